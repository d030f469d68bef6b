/*
 * Carries one merit record as shown in a feed, with who posted it, where, its tag and its photos,
 * as Gson deserializes it from JSON. Every scalar field is a String, including ones the API
 * describes as numbers, coordinates or true/false flags, so callers must parse or compare the text
 * themselves. Fields start as null and each setter stores its argument as given, so the object is
 * a plain mutable holder with no checks between fields. photoList nests PhotoResult objects, which
 * Gson builds from the same JSON.
 */
package com.zalvivik.lfan.io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

@ApiModel(description = "")
public class MeritSummary implements Serializable {

    @SerializedName("msid")
    private String msid = null;

    @SerializedName("userId")
    private String userId = null;

    @SerializedName("userPic")
    private String userPic = null;

    @SerializedName("userNickname")
    private String userNickname = null;

    @SerializedName("userFollowed")
    private String userFollowed = null;

    @SerializedName("meritType")
    private String meritType = null;

    @SerializedName("meritPoint")
    private String meritPoint = null;

    @SerializedName("meritDate")
    private String meritDate = null;

    @SerializedName("meritTime")
    private String meritTime = null;

    @SerializedName("meritPosition")
    private String meritPosition = null;

    @SerializedName("positionLng")
    private String positionLng = null;

    @SerializedName("positionLat")
    private String positionLat = null;

    @SerializedName("meritInfo")
    private String meritInfo = null;

    @SerializedName("evaluateNumber")
    private String evaluateNumber = null;

    @SerializedName("meritObscope")
    private String meritObscope = null;

    @SerializedName("shareUrl")
    private String shareUrl = null;

    @SerializedName("isDeleted")
    private String isDeleted = null;

    @SerializedName("isLiked")
    private String isLiked = null;

    @SerializedName("tagId")
    private String tagId = null;

    @SerializedName("tagName")
    private String tagName = null;

    @SerializedName("medal")
    private String medal = null;

    @SerializedName("memo")
    private String memo = null;

    @SerializedName("photoList")
    private List<PhotoResult> photoList = null;

    @ApiModelProperty("功过信息id")
    public String getMsid() {
        return msid;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    @ApiModelProperty("用户id")
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @ApiModelProperty("用户头像")
    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    @ApiModelProperty("用户昵称")
    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    /**
     * Kept as text. The API description says true means the viewer follows the publisher, so a
     * check such as "true".equals(getUserFollowed()) also treats null as not followed.
     */
    @ApiModelProperty("登陆用户是否关注了功过发布者,true代表关注，否则未关注")
    public String getUserFollowed() {
        return userFollowed;
    }

    public void setUserFollowed(String userFollowed) {
        this.userFollowed = userFollowed;
    }

    /**
     * The type code arrives as a String. The API description lists 0 and 1, but nothing here
     * checks the value, so any other text is stored as is.
     */
    @ApiModelProperty("功过类型(0-功,1-过)")
    public String getMeritType() {
        return meritType;
    }

    public void setMeritType(String meritType) {
        this.meritType = meritType;
    }

    /**
     * The score is text. Turning it into a number with Integer.parseInt throws
     * NumberFormatException for null or non-numeric input, and the range given in the API
     * description is not enforced here.
     */
    @ApiModelProperty("功过分数(正负1485之间合法)")
    public String getMeritPoint() {
        return meritPoint;
    }

    public void setMeritPoint(String meritPoint) {
        this.meritPoint = meritPoint;
    }

    /**
     * Date and time come in two separate strings that are not parsed here, so the caller must
     * combine them.
     */
    @ApiModelProperty("功过日期(年月日)")
    public String getMeritDate() {
        return meritDate;
    }

    public void setMeritDate(String meritDate) {
        this.meritDate = meritDate;
    }

    @ApiModelProperty("功过时间(时分秒)")
    public String getMeritTime() {
        return meritTime;
    }

    public void setMeritTime(String meritTime) {
        this.meritTime = meritTime;
    }

    @ApiModelProperty("功过位置")
    public String getMeritPosition() {
        return meritPosition;
    }

    public void setMeritPosition(String meritPosition) {
        this.meritPosition = meritPosition;
    }

    /**
     * Longitude and latitude are strings too. Double.parseDouble on either throws
     * NullPointerException when the key was missing.
     */
    @ApiModelProperty("位置经度")
    public String getPositionLng() {
        return positionLng;
    }

    public void setPositionLng(String positionLng) {
        this.positionLng = positionLng;
    }

    @ApiModelProperty("位置纬度")
    public String getPositionLat() {
        return positionLat;
    }

    public void setPositionLat(String positionLat) {
        this.positionLat = positionLat;
    }

    @ApiModelProperty("功过详细内容")
    public String getMeritInfo() {
        return meritInfo;
    }

    public void setMeritInfo(String meritInfo) {
        this.meritInfo = meritInfo;
    }

    /**
     * One count field serves both kinds of record. Per the API description it holds likes or eggs
     * depending on the type, so read it together with meritType.
     */
    @ApiModelProperty("评价数量(根据类型返回相应的点赞数或是扔鸡蛋数量)")
    public String getEvaluateNumber() {
        return evaluateNumber;
    }

    public void setEvaluateNumber(String evaluateNumber) {
        this.evaluateNumber = evaluateNumber;
    }

    @ApiModelProperty("功过信息公开范围(自己的显示公开/私密,关注的人返回好友,其他例如热搜就显示热搜)")
    public String getMeritObscope() {
        return meritObscope;
    }

    public void setMeritObscope(String meritObscope) {
        this.meritObscope = meritObscope;
    }

    @ApiModelProperty("分享url")
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * The API description presents this as whether the viewer may delete the entry, given as the
     * text true, rather than a deleted state.
     */
    @ApiModelProperty("用户是否有权限删除该信息,true代表可以，否则不可以")
    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Another text flag. Per the API description, true means the viewer has liked the entry.
     */
    @ApiModelProperty("用户是否点赞过该信息,true代表点赞了，否则表示没有赞过")
    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    @ApiModelProperty("标签ID")
    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @ApiModelProperty("标签名称")
    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @ApiModelProperty("勋章ID")
    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    @ApiModelProperty("备用字段")
    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object. It is null, not
     * empty, when photoList was absent.
     */
    @ApiModelProperty("")
    public List<PhotoResult> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<PhotoResult> photoList) {
        this.photoList = photoList;
    }


    /**
     * photoList is printed through the list's own toString, which for the usual list types embeds
     * each PhotoResult's multi-line text. The output is therefore not one line per field there.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MeritSummary {\n");

        sb.append("  msid: ").append(msid).append("\n");
        sb.append("  userId: ").append(userId).append("\n");
        sb.append("  userPic: ").append(userPic).append("\n");
        sb.append("  userNickname: ").append(userNickname).append("\n");
        sb.append("  userFollowed: ").append(userFollowed).append("\n");
        sb.append("  meritType: ").append(meritType).append("\n");
        sb.append("  meritPoint: ").append(meritPoint).append("\n");
        sb.append("  meritDate: ").append(meritDate).append("\n");
        sb.append("  meritTime: ").append(meritTime).append("\n");
        sb.append("  meritPosition: ").append(meritPosition).append("\n");
        sb.append("  positionLng: ").append(positionLng).append("\n");
        sb.append("  positionLat: ").append(positionLat).append("\n");
        sb.append("  meritInfo: ").append(meritInfo).append("\n");
        sb.append("  evaluateNumber: ").append(evaluateNumber).append("\n");
        sb.append("  meritObscope: ").append(meritObscope).append("\n");
        sb.append("  shareUrl: ").append(shareUrl).append("\n");
        sb.append("  isDeleted: ").append(isDeleted).append("\n");
        sb.append("  isLiked: ").append(isLiked).append("\n");
        sb.append("  tagId: ").append(tagId).append("\n");
        sb.append("  tagName: ").append(tagName).append("\n");
        sb.append("  medal: ").append(medal).append("\n");
        sb.append("  memo: ").append(memo).append("\n");
        sb.append("  photoList: ").append(photoList).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
