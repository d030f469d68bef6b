/*
 * Holds one merit record as exchanged in JSON: Gson maps each @SerializedName key onto a private
 * field, and the getters and setters read and write those fields with no checks or conversions. Of
 * the 23 fields, 22 are Strings, including numbers, coordinates, dates and true/false flags, and
 * nothing here parses them. The photos come as a nested list of PhotoResult objects. equals,
 * hashCode and toString all walk the same 23 fields in declaration order, so a new field must be
 * added to all three and given a getter/setter pair to take part in comparison and printing.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

@ApiModel(description = "")
public  class MeritSummary implements Serializable{
  
  /**
   * Every field starts as null, and Gson leaves a field at that value when its key is missing from
   * the JSON, so any getter may return null. In this class the JSON keys match the Java field
   * names exactly.
   */
  @SerializedName("msid")
  private String msid = null;
  @SerializedName("userId")
  private String userId = null;
  @SerializedName("userPic")
  private String userPic = null;
  @SerializedName("userNickname")
  private String userNickname = null;
  /**
   * userFollowed, isDeleted and isLiked are text rather than boolean, and equals compares them
   * case-sensitively, so "true" and "TRUE" make two objects unequal.
   */
  @SerializedName("userFollowed")
  private String userFollowed = null;
  /**
   * meritType is a text code rather than a number, so "0" and "00" are different values to equals
   * and hashCode.
   */
  @SerializedName("meritType")
  private String meritType = null;
  /**
   * meritPoint is stored exactly as given; nothing in this class parses it or checks the range
   * named on its getter.
   */
  @SerializedName("meritPoint")
  private String meritPoint = null;
  /**
   * Date and time arrive as separate strings, and this class never joins or validates them, so
   * their format is whatever the JSON carries.
   */
  @SerializedName("meritDate")
  private String meritDate = null;
  @SerializedName("meritTime")
  private String meritTime = null;
  @SerializedName("meritPosition")
  private String meritPosition = null;
  /**
   * Longitude and latitude are also kept as text, so a caller needing numbers has to parse them
   * and handle a null or empty value there.
   */
  @SerializedName("positionLng")
  private String positionLng = null;
  @SerializedName("positionLat")
  private String positionLat = null;
  @SerializedName("meritInfo")
  private String meritInfo = null;
  /**
   * evaluateNumber is a count held as text. Which count it is depends on meritType, but this class
   * does not link the two fields.
   */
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
  /**
   * This is the only non-String field. It is null when the key is absent, and Gson builds it from
   * a JSON array using the element type declared here.
   */
  @SerializedName("photoList")
  private List<PhotoResult> photoList = null;

  /**
   * 功过信息id
   **/
  @ApiModelProperty("功过信息id")
  public String getMsid() {
    return msid;
  }
  public void setMsid(String msid) {
    this.msid = msid;
  }

  /**
   * 用户id
   **/
  @ApiModelProperty("用户id")
  public String getUserId() {
    return userId;
  }
  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * 用户头像
   **/
  @ApiModelProperty("用户头像")
  public String getUserPic() {
    return userPic;
  }
  public void setUserPic(String userPic) {
    this.userPic = userPic;
  }

  /**
   * 用户昵称
   **/
  @ApiModelProperty("用户昵称")
  public String getUserNickname() {
    return userNickname;
  }
  public void setUserNickname(String userNickname) {
    this.userNickname = userNickname;
  }

  /**
   * 登陆用户是否关注了功过发布者,true代表关注，否则未关注
   **/
  @ApiModelProperty("登陆用户是否关注了功过发布者,true代表关注，否则未关注")
  public String getUserFollowed() {
    return userFollowed;
  }
  public void setUserFollowed(String userFollowed) {
    this.userFollowed = userFollowed;
  }

  /**
   * 功过类型(0-功,1-过)
   **/
  @ApiModelProperty("功过类型(0-功,1-过)")
  public String getMeritType() {
    return meritType;
  }
  public void setMeritType(String meritType) {
    this.meritType = meritType;
  }

  /**
   * 功过分数(正负1485之间合法)
   **/
  @ApiModelProperty("功过分数(正负1485之间合法)")
  public String getMeritPoint() {
    return meritPoint;
  }
  public void setMeritPoint(String meritPoint) {
    this.meritPoint = meritPoint;
  }

  /**
   * 功过日期(年月日)
   **/
  @ApiModelProperty("功过日期(年月日)")
  public String getMeritDate() {
    return meritDate;
  }
  public void setMeritDate(String meritDate) {
    this.meritDate = meritDate;
  }

  /**
   * 功过时间(时分秒)
   **/
  @ApiModelProperty("功过时间(时分秒)")
  public String getMeritTime() {
    return meritTime;
  }
  public void setMeritTime(String meritTime) {
    this.meritTime = meritTime;
  }

  /**
   * 功过位置
   **/
  @ApiModelProperty("功过位置")
  public String getMeritPosition() {
    return meritPosition;
  }
  public void setMeritPosition(String meritPosition) {
    this.meritPosition = meritPosition;
  }

  /**
   * 位置经度
   **/
  @ApiModelProperty("位置经度")
  public String getPositionLng() {
    return positionLng;
  }
  public void setPositionLng(String positionLng) {
    this.positionLng = positionLng;
  }

  /**
   * 位置纬度
   **/
  @ApiModelProperty("位置纬度")
  public String getPositionLat() {
    return positionLat;
  }
  public void setPositionLat(String positionLat) {
    this.positionLat = positionLat;
  }

  /**
   * 功过详细内容
   **/
  @ApiModelProperty("功过详细内容")
  public String getMeritInfo() {
    return meritInfo;
  }
  public void setMeritInfo(String meritInfo) {
    this.meritInfo = meritInfo;
  }

  /**
   * 评价数量(根据类型返回相应的点赞数或是扔鸡蛋数量)
   **/
  @ApiModelProperty("评价数量(根据类型返回相应的点赞数或是扔鸡蛋数量)")
  public String getEvaluateNumber() {
    return evaluateNumber;
  }
  public void setEvaluateNumber(String evaluateNumber) {
    this.evaluateNumber = evaluateNumber;
  }

  /**
   * 功过信息公开范围(自己的显示公开/私密,关注的人返回好友,其他例如热搜就显示热搜)
   **/
  @ApiModelProperty("功过信息公开范围(自己的显示公开/私密,关注的人返回好友,其他例如热搜就显示热搜)")
  public String getMeritObscope() {
    return meritObscope;
  }
  public void setMeritObscope(String meritObscope) {
    this.meritObscope = meritObscope;
  }

  /**
   * 分享url
   **/
  @ApiModelProperty("分享url")
  public String getShareUrl() {
    return shareUrl;
  }
  public void setShareUrl(String shareUrl) {
    this.shareUrl = shareUrl;
  }

  /**
   * 用户是否有权限删除该信息,true代表可以，否则不可以
   **/
  @ApiModelProperty("用户是否有权限删除该信息,true代表可以，否则不可以")
  public String getIsDeleted() {
    return isDeleted;
  }
  public void setIsDeleted(String isDeleted) {
    this.isDeleted = isDeleted;
  }

  /**
   * 用户是否点赞过该信息,true代表点赞了，否则表示没有赞过
   **/
  @ApiModelProperty("用户是否点赞过该信息,true代表点赞了，否则表示没有赞过")
  public String getIsLiked() {
    return isLiked;
  }
  public void setIsLiked(String isLiked) {
    this.isLiked = isLiked;
  }

  /**
   * 标签ID
   **/
  @ApiModelProperty("标签ID")
  public String getTagId() {
    return tagId;
  }
  public void setTagId(String tagId) {
    this.tagId = tagId;
  }

  /**
   * 标签名称
   **/
  @ApiModelProperty("标签名称")
  public String getTagName() {
    return tagName;
  }
  public void setTagName(String tagName) {
    this.tagName = tagName;
  }

  /**
   * 勋章ID
   **/
  @ApiModelProperty("勋章ID")
  public String getMedal() {
    return medal;
  }
  public void setMedal(String medal) {
    this.medal = medal;
  }

  /**
   * 备用字段
   **/
  @ApiModelProperty("备用字段")
  public String getMemo() {
    return memo;
  }
  public void setMemo(String memo) {
    this.memo = memo;
  }

  @ApiModelProperty("")
  public List<PhotoResult> getPhotoList() {
    return photoList;
  }
  /**
   * The setter stores the caller's list reference itself, not a copy. Later changes to that list
   * show up in this object and change its hashCode, so do not mutate the list while the object is
   * a key in a hash-based collection.
   */
  public void setPhotoList(List<PhotoResult> photoList) {
    this.photoList = photoList;
  }


  /**
   * Two summaries are equal only if they are of exactly the same class (getClass, so a subclass
   * never matches) and all 23 fields match, with two nulls counting as a match.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MeritSummary meritSummary = (MeritSummary) o;
    // Each term is a null-safe comparison: if this side is null the other must be null too;
    // otherwise String.equals or List.equals decides. photoList matches only when both lists hold
    // equal PhotoResult elements in the same order. The && chain stops at the first mismatch.
    return (msid == null ? meritSummary.msid == null : msid.equals(meritSummary.msid)) &&
        (userId == null ? meritSummary.userId == null : userId.equals(meritSummary.userId)) &&
        (userPic == null ? meritSummary.userPic == null : userPic.equals(meritSummary.userPic)) &&
        (userNickname == null ? meritSummary.userNickname == null : userNickname.equals(meritSummary.userNickname)) &&
        (userFollowed == null ? meritSummary.userFollowed == null : userFollowed.equals(meritSummary.userFollowed)) &&
        (meritType == null ? meritSummary.meritType == null : meritType.equals(meritSummary.meritType)) &&
        (meritPoint == null ? meritSummary.meritPoint == null : meritPoint.equals(meritSummary.meritPoint)) &&
        (meritDate == null ? meritSummary.meritDate == null : meritDate.equals(meritSummary.meritDate)) &&
        (meritTime == null ? meritSummary.meritTime == null : meritTime.equals(meritSummary.meritTime)) &&
        (meritPosition == null ? meritSummary.meritPosition == null : meritPosition.equals(meritSummary.meritPosition)) &&
        (positionLng == null ? meritSummary.positionLng == null : positionLng.equals(meritSummary.positionLng)) &&
        (positionLat == null ? meritSummary.positionLat == null : positionLat.equals(meritSummary.positionLat)) &&
        (meritInfo == null ? meritSummary.meritInfo == null : meritInfo.equals(meritSummary.meritInfo)) &&
        (evaluateNumber == null ? meritSummary.evaluateNumber == null : evaluateNumber.equals(meritSummary.evaluateNumber)) &&
        (meritObscope == null ? meritSummary.meritObscope == null : meritObscope.equals(meritSummary.meritObscope)) &&
        (shareUrl == null ? meritSummary.shareUrl == null : shareUrl.equals(meritSummary.shareUrl)) &&
        (isDeleted == null ? meritSummary.isDeleted == null : isDeleted.equals(meritSummary.isDeleted)) &&
        (isLiked == null ? meritSummary.isLiked == null : isLiked.equals(meritSummary.isLiked)) &&
        (tagId == null ? meritSummary.tagId == null : tagId.equals(meritSummary.tagId)) &&
        (tagName == null ? meritSummary.tagName == null : tagName.equals(meritSummary.tagName)) &&
        (medal == null ? meritSummary.medal == null : medal.equals(meritSummary.medal)) &&
        (memo == null ? meritSummary.memo == null : memo.equals(meritSummary.memo)) &&
        (photoList == null ? meritSummary.photoList == null : photoList.equals(meritSummary.photoList));
  }

  /**
   * hashCode uses the same fields as equals, so equal objects always get equal hash codes, as
   * hash-based collections require.
   */
  @Override
  public int hashCode() {
    // Folds the fields in declaration order. The seed 527 is 17 * 31; each step multiplies by 31
    // and adds the next field's hash, or 0 for null. For example, msid "a" (hash 97) with userId
    // null gives (97 + 527) * 31 + 0 = 19,344 after two fields. The int arithmetic wraps silently
    // on overflow after this many steps, with no exception.
    return (((((((((((((((((((((((msid == null ? 0: msid.hashCode()) + 527)
        * 31 + (userId == null ? 0: userId.hashCode()))
        * 31 + (userPic == null ? 0: userPic.hashCode()))
        * 31 + (userNickname == null ? 0: userNickname.hashCode()))
        * 31 + (userFollowed == null ? 0: userFollowed.hashCode()))
        * 31 + (meritType == null ? 0: meritType.hashCode()))
        * 31 + (meritPoint == null ? 0: meritPoint.hashCode()))
        * 31 + (meritDate == null ? 0: meritDate.hashCode()))
        * 31 + (meritTime == null ? 0: meritTime.hashCode()))
        * 31 + (meritPosition == null ? 0: meritPosition.hashCode()))
        * 31 + (positionLng == null ? 0: positionLng.hashCode()))
        * 31 + (positionLat == null ? 0: positionLat.hashCode()))
        * 31 + (meritInfo == null ? 0: meritInfo.hashCode()))
        * 31 + (evaluateNumber == null ? 0: evaluateNumber.hashCode()))
        * 31 + (meritObscope == null ? 0: meritObscope.hashCode()))
        * 31 + (shareUrl == null ? 0: shareUrl.hashCode()))
        * 31 + (isDeleted == null ? 0: isDeleted.hashCode()))
        * 31 + (isLiked == null ? 0: isLiked.hashCode()))
        * 31 + (tagId == null ? 0: tagId.hashCode()))
        * 31 + (tagName == null ? 0: tagName.hashCode()))
        * 31 + (medal == null ? 0: medal.hashCode()))
        * 31 + (memo == null ? 0: memo.hashCode()))
        * 31 + (photoList == null ? 0: photoList.hashCode());
  }

  /**
   * Builds a multi-line debug string with one "name: value" line per field in declaration order;
   * null fields print as the word null.
   */
  @Override
  public String toString()  {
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
    // The list prints through its own toString, which calls PhotoResult.toString on each element,
    // so the nested blocks appear inline inside brackets without extra indentation.
    sb.append("  photoList: ").append(photoList).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
