/*
 * Holds the answer to the personal-info and rename calls: a User under user and an ApiError under
 * error.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description = "个人信息")
public class PersonalResult implements Serializable {

    /**
     * Stays null when the JSON lacks the user key, so check it before reading its fields.
     */
    @SerializedName("user")
    private User user = null;

    @SerializedName("error")
    private ApiError error = null;

    @ApiModelProperty("当前用户")
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @ApiModelProperty("")
    public ApiError getError() {
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;
    }
}
