/*
 * Describes a user as read from the server's JSON: one integer id and seven strings for name,
 * points, phone, avatar images, follow flag and badge. Gson fills each field from the key in its
 * SerializedName annotation, and a key missing from the JSON leaves that field null. It arrives
 * nested under the user key of PersonalResult.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description = "用户")
public class User implements Serializable {

    @SerializedName("userId")
    private Integer userId = null;

    @SerializedName("nickName")
    private String nickName = null;

    /**
     * integral is a string even though it holds points, so parse it before doing arithmetic.
     */
    @SerializedName("integral")
    private String integral = null;

    @SerializedName("telephone")
    private String telephone = null;

    @SerializedName("headImg")
    private String headImg = null;

    @SerializedName("headImgThumb")
    private String headImgThumb = null;

    /**
     * isFollowed is text; compare it with "true" or use Boolean.parseBoolean rather than treating
     * it as a boolean.
     */
    @SerializedName("isFollowed")
    private String isFollowed = null;

    /**
     * memo carries the badge level as a string, e.g. Integer.parseInt("3") gives 3; a null memo
     * makes parseInt throw.
     */
    @SerializedName("memo")
    private String memo = null;

    @ApiModelProperty("用户ID")
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @ApiModelProperty("昵称")
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @ApiModelProperty("积分")
    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    @ApiModelProperty("手机号")
    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @ApiModelProperty("头像")
    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    @ApiModelProperty("头像缩略图")
    public String getHeadImgThumb() {
        return headImgThumb;
    }

    public void setHeadImgThumb(String headImgThumb) {
        this.headImgThumb = headImgThumb;
    }

    @ApiModelProperty("是否已关注，'true'/'false'")
    public String getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    @ApiModelProperty("勋章，'1'到'5'")
    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
