/*
 * Carries one broadcast item as three strings, a title, a time and a thumbnail reference, filled
 * by Gson from the keys in the SerializedName annotations.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description = "小广播")
public class Radio implements Serializable {

    @SerializedName("title")
    private String title = null;

    /**
     * time is kept as the raw string from the JSON; no date parsing happens here.
     */
    @SerializedName("time")
    private String time = null;

    /**
     * The thumbnail reference is stored exactly as the server sent it.
     */
    @SerializedName("picThumb")
    private String picThumb = null;

    @ApiModelProperty("标题")
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @ApiModelProperty("时间")
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @ApiModelProperty("图片缩略图")
    public String getPicThumb() {
        return picThumb;
    }

    public void setPicThumb(String picThumb) {
        this.picThumb = picThumb;
    }
}
