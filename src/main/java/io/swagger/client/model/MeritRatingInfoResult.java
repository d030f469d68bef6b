/*
 * Wraps a list of GoodOrBadInfo grade entries together with an ApiError, mapped by Gson from the
 * meritGradeResults and error keys. The getter and setter pass the list reference through without
 * copying it, so changes made to the returned list show up in this object. Equality and hashing
 * rely on List.equals and List.hashCode, which compare the elements in order using GoodOrBadInfo's
 * own methods.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

@ApiModel(description = "")
public class MeritRatingInfoResult implements Serializable {

    /**
     * Null when the key is absent, which is different from an empty list: equals treats null and
     * [] as unequal.
     */
    @SerializedName("meritGradeResults")
    private List<GoodOrBadInfo> meritGradeResults = null;

    @SerializedName("error")
    private ApiError error = null;

    /**
     * 功过等级信息详解
     */
    @ApiModelProperty("功过等级信息详解")
    public List<GoodOrBadInfo> getMeritGradeResults() {
        return meritGradeResults;
    }

    public void setMeritGradeResults(List<GoodOrBadInfo> meritGradeResults) {
        this.meritGradeResults = meritGradeResults;
    }

    @ApiModelProperty("")
    public ApiError getError() {
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MeritRatingInfoResult meritRatingInfoResult = (MeritRatingInfoResult) o;
        return Objects.equals(meritGradeResults, meritRatingInfoResult.meritGradeResults) &&
                Objects.equals(error, meritRatingInfoResult.error);
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + Objects.hashCode(meritGradeResults);
        result = 31 * result + Objects.hashCode(error);
        return result;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MeritRatingInfoResult {\n");

        // For standard lists such as ArrayList, this prints each GoodOrBadInfo's multi-line text
        // nested inside the brackets.
        sb.append("  meritGradeResults: ").append(meritGradeResults).append("\n");
        sb.append("  error: ").append(error).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

}
