/*
 * Holds one merit record as stored for a user: its numeric id, the owner, a name and details, an
 * image and a thumbnail, a visibility status and a position. Gson maps the JSON keys onto the
 * fields. The keys mix snake_case such as record_id with camelCase such as thingsName and the
 * hybrid thingsImg_thumb. All values start as null and the class does no checks.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 功过数据结果
 **/
@ApiModel(description = "功过数据结果")
public class Record implements Serializable {

    /**
     * The id is a Long, so values above Integer.MAX_VALUE fit. A missing key leaves it null, which
     * throws NullPointerException when unboxed to long.
     */
    @SerializedName("record_id")
    private Long recordId = null;

    @SerializedName("user_id")
    private String userId = null;

    @SerializedName("thingsName")
    private String thingsName = null;

    @SerializedName("thingsDetails")
    private String thingsDetails = null;

    @SerializedName("thingsImg")
    private String thingsImg = null;

    /**
     * Only the annotation ties this field to the thingsImg_thumb key. If that text changes, Gson
     * ignores the JSON key and the thumbnail silently stays null.
     */
    @SerializedName("thingsImg_thumb")
    private String thingsImgThumb = null;

    /**
     * Visibility is text rather than a boolean. The API description only says it tells whether the
     * record is public, so no accepted values are fixed here.
     */
    @SerializedName("status")
    private String status = null;

    /**
     * Both coordinates stay as strings. Double.parseDouble on either throws NumberFormatException
     * for non-numeric text.
     */
    @SerializedName("field_lng")
    private String fieldLng = null;

    @SerializedName("field_lat")
    private String fieldLat = null;

    @ApiModelProperty("功过id")
    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    @ApiModelProperty("用户id")
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @ApiModelProperty("功过名")
    public String getThingsName() {
        return thingsName;
    }

    public void setThingsName(String thingsName) {
        this.thingsName = thingsName;
    }

    @ApiModelProperty("功过详情")
    public String getThingsDetails() {
        return thingsDetails;
    }

    public void setThingsDetails(String thingsDetails) {
        this.thingsDetails = thingsDetails;
    }

    @ApiModelProperty("功过图")
    public String getThingsImg() {
        return thingsImg;
    }

    public void setThingsImg(String thingsImg) {
        this.thingsImg = thingsImg;
    }

    @ApiModelProperty("功过缩略图")
    public String getThingsImgThumb() {
        return thingsImgThumb;
    }

    public void setThingsImgThumb(String thingsImgThumb) {
        this.thingsImgThumb = thingsImgThumb;
    }

    @ApiModelProperty("是否公开")
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @ApiModelProperty("所在精度")
    public String getFieldLng() {
        return fieldLng;
    }

    public void setFieldLng(String fieldLng) {
        this.fieldLng = fieldLng;
    }

    @ApiModelProperty("所在纬度")
    public String getFieldLat() {
        return fieldLat;
    }

    public void setFieldLat(String fieldLat) {
        this.fieldLat = fieldLat;
    }


    /**
     * Each field gets one line. A record with recordId 42 and nothing else set prints recordId:
     * 42, then eight lines ending in null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Record {\n");

        sb.append("  recordId: ").append(recordId).append("\n");
        sb.append("  userId: ").append(userId).append("\n");
        sb.append("  thingsName: ").append(thingsName).append("\n");
        sb.append("  thingsDetails: ").append(thingsDetails).append("\n");
        sb.append("  thingsImg: ").append(thingsImg).append("\n");
        sb.append("  thingsImgThumb: ").append(thingsImgThumb).append("\n");
        sb.append("  status: ").append(status).append("\n");
        sb.append("  fieldLng: ").append(fieldLng).append("\n");
        sb.append("  fieldLat: ").append(fieldLat).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
