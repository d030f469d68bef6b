/*
 * Holds the personal-center flags that say whether messages, follows and settings have something
 * new, read from JSON by Gson.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description = "个人中心通知，提示收藏、关注等是否有新的信息。")
public class PersonalNotice implements Serializable {

    /**
     * A boxed Boolean has three states: true, false, or null when the key was absent. An if on an
     * unboxed null throws NullPointerException, so test it with Boolean.TRUE.equals(...).
     */
    @SerializedName("messageTips")
    private Boolean messageTips = null;

    @SerializedName("favoritesTips")
    private Boolean favoritesTips = null;

    @SerializedName("setTips")
    private Boolean setTips = null;

    @ApiModelProperty("消息是否有新提示.")
    public Boolean getMessageTips() {
        return messageTips;
    }

    public void setMessageTips(Boolean messageTips) {
        this.messageTips = messageTips;
    }

    @ApiModelProperty("关注是否有新提示.")
    public Boolean getFavoritesTips() {
        return favoritesTips;
    }

    public void setFavoritesTips(Boolean favoritesTips) {
        this.favoritesTips = favoritesTips;
    }

    @ApiModelProperty("设置是否有新提示.")
    public Boolean getSetTips() {
        return setTips;
    }

    public void setSetTips(Boolean setTips) {
        this.setTips = setTips;
    }


    /**
     * A null flag shows as null rather than false, so the missing case stays visible.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class PersonalNotice {\n");

        sb.append("  messageTips: ").append(messageTips).append("\n");
        sb.append("  favoritesTips: ").append(favoritesTips).append("\n");
        sb.append("  setTips: ").append(setTips).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
