/*
 * Holds one photo's index and two image paths as Gson-mapped JSON strings, with null-safe value
 * equality, a matching hash and a debug string over all three fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description = "")
public  class PhotoResult implements Serializable{
  
  @SerializedName("photoIndex")
  private String photoIndex = null;
  @SerializedName("photoUrl")
  private String photoUrl = null;
  /**
   * photoUrl2 is set independently of photoUrl; nothing here derives one from the other.
   */
  @SerializedName("photoUrl2")
  private String photoUrl2 = null;

  /**
   * 照片序号名
   **/
  @ApiModelProperty("照片序号名")
  public String getPhotoIndex() {
    return photoIndex;
  }
  public void setPhotoIndex(String photoIndex) {
    this.photoIndex = photoIndex;
  }

  /**
   * 照片路径(原图)
   **/
  @ApiModelProperty("照片路径(原图)")
  public String getPhotoUrl() {
    return photoUrl;
  }
  public void setPhotoUrl(String photoUrl) {
    this.photoUrl = photoUrl;
  }

  /**
   * 照片路径2(缩略图)
   **/
  @ApiModelProperty("照片路径2(缩略图)")
  public String getPhotoUrl2() {
    return photoUrl2;
  }
  public void setPhotoUrl2(String photoUrl2) {
    this.photoUrl2 = photoUrl2;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PhotoResult photoResult = (PhotoResult) o;
    // All three fields must match, with two nulls counting as equal. List.equals relies on this
    // method when it compares MeritSummary.photoList element by element.
    return (photoIndex == null ? photoResult.photoIndex == null : photoIndex.equals(photoResult.photoIndex)) &&
        (photoUrl == null ? photoResult.photoUrl == null : photoUrl.equals(photoResult.photoUrl)) &&
        (photoUrl2 == null ? photoResult.photoUrl2 == null : photoUrl2.equals(photoResult.photoUrl2));
  }

  @Override
  public int hashCode() {
    // With all three fields null this yields 527 * 31 * 31 = 506,447, so every empty photo gets
    // that same hash, consistent with equals treating them as equal.
    return (((photoIndex == null ? 0: photoIndex.hashCode()) + 527) * 31 + (photoUrl == null ? 0: photoUrl.hashCode())) * 31 + (photoUrl2 == null ? 0: photoUrl2.hashCode());
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class PhotoResult {\n");
    
    sb.append("  photoIndex: ").append(photoIndex).append("\n");
    sb.append("  photoUrl: ").append(photoUrl).append("\n");
    sb.append("  photoUrl2: ").append(photoUrl2).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
