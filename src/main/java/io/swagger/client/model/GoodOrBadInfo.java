/*
 * Describes one grade entry read from JSON by Gson: an id, a grade type id and an explanation
 * text, all strings. It implements Serializable and has only String fields, so Java serialization
 * can write it. MeritRatingInfoResult holds a list of these, and that list's equality and hash
 * depend on the equals and hashCode defined here.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

@ApiModel(description = "")
public class GoodOrBadInfo implements Serializable {

    @SerializedName("id")
    private String id = null;

    /**
     * Kept as text even though the documented values are numbers. equals compares strings, so "1"
     * and "01" count as different grades.
     */
    @SerializedName("type_id")
    private String typeId = null;

    /**
     * Unlike type_id, this JSON key is camelCase, so the keys in this class follow two spellings
     * and each must stay exactly as written.
     */
    @SerializedName("explainDetail")
    private String explainDetail = null;

    /**
     * id
     */
    @ApiModelProperty("id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 等级id(例如:1 -微善  5 -极善)
     */
    @ApiModelProperty("等级id(例如:1 -微善  5 -极善)")
    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * 功过详解
     */
    @ApiModelProperty("功过详解")
    public String getExplainDetail() {
        return explainDetail;
    }

    public void setExplainDetail(String explainDetail) {
        this.explainDetail = explainDetail;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GoodOrBadInfo goodOrBadInfo = (GoodOrBadInfo) o;
        return Objects.equals(id, goodOrBadInfo.id) &&
                Objects.equals(typeId, goodOrBadInfo.typeId) &&
                Objects.equals(explainDetail, goodOrBadInfo.explainDetail);
    }

    @Override
    public int hashCode() {
        // For example, when all three fields are null the result is 17 * 31 * 31 * 31 = 506447.
        int result = 17;
        result = 31 * result + Objects.hashCode(id);
        result = 31 * result + Objects.hashCode(typeId);
        result = 31 * result + Objects.hashCode(explainDetail);
        return result;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class GoodOrBadInfo {\n");

        sb.append("  id: ").append(id).append("\n");
        sb.append("  typeId: ").append(typeId).append("\n");
        sb.append("  explainDetail: ").append(explainDetail).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

}
