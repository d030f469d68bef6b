/*
 * Names one photo attached to a merit record, as held in MeritSummary's photoList. It has an index
 * label and two URL strings that the API describes as the original image and the thumbnail. Gson
 * fills the fields from the JSON keys; every value is a String that starts as null, and nothing
 * here checks its format.
 */
package com.zalvivik.lfan.io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description = "")
public class PhotoResult implements Serializable {

    @SerializedName("photoIndex")
    private String photoIndex = null;

    @SerializedName("photoUrl")
    private String photoUrl = null;

    @SerializedName("photoUrl2")
    private String photoUrl2 = null;

    @ApiModelProperty("照片序号名")
    public String getPhotoIndex() {
        return photoIndex;
    }

    public void setPhotoIndex(String photoIndex) {
        this.photoIndex = photoIndex;
    }

    @ApiModelProperty("照片路径(原图)")
    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @ApiModelProperty("照片路径2(缩略图)")
    public String getPhotoUrl2() {
        return photoUrl2;
    }

    public void setPhotoUrl2(String photoUrl2) {
        this.photoUrl2 = photoUrl2;
    }


    /**
     * Produces multi-line output. Inside MeritSummary's toString, each photo adds its own class
     * PhotoResult block.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class PhotoResult {\n");

        sb.append("  photoIndex: ").append(photoIndex).append("\n");
        sb.append("  photoUrl: ").append(photoUrl).append("\n");
        sb.append("  photoUrl2: ").append(photoUrl2).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
