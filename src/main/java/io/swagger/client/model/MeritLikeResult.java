/*
 * Reports the outcome of a like or unlike action, read from JSON by Gson: the new like count, a
 * flag string and an ApiError. The count and the flag are both strings, so callers parse them
 * themselves. equals, hashCode and toString cover the same three fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

@ApiModel(description = "点赞/取消结果")
public class MeritLikeResult implements Serializable {

    /**
     * Kept as text, and converting it to a number is left to the caller. It stays null when the
     * key is missing.
     */
    @SerializedName("likeNum")
    private String likeNum = null;

    /**
     * Holds the text 'true' or 'false' as the getter doc describes. Boolean.parseBoolean reads any
     * other value, including null, as false.
     */
    @SerializedName("isLike")
    private String isLike = null;

    @SerializedName("error")
    private ApiError error = null;

    /**
     * 当前功过的点赞数
     */
    @ApiModelProperty("当前功过的点赞数")
    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * 是点赞还是取消，'true'代表点赞， 'false'代表取消点赞
     */
    @ApiModelProperty("是点赞还是取消，'true'代表点赞， 'false'代表取消点赞")
    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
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
        MeritLikeResult meritLikeResult = (MeritLikeResult) o;
        return Objects.equals(likeNum, meritLikeResult.likeNum) &&
                Objects.equals(isLike, meritLikeResult.isLike) &&
                Objects.equals(error, meritLikeResult.error);
    }

    @Override
    public int hashCode() {
        // For example, likeNum "0" (hash 48) with the other two fields null gives (31*17+48) * 31
        // * 31 = 575 * 961 = 552575.
        int result = 17;
        result = 31 * result + Objects.hashCode(likeNum);
        result = 31 * result + Objects.hashCode(isLike);
        result = 31 * result + Objects.hashCode(error);
        return result;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MeritLikeResult {\n");

        sb.append("  likeNum: ").append(likeNum).append("\n");
        sb.append("  isLike: ").append(isLike).append("\n");
        sb.append("  error: ").append(error).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

}
