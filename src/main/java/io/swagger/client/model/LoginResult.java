/*
 * Holds a login answer: the key token string, an integer role and an ApiError, each filled by Gson
 * from the matching JSON key and left null when that key is absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description = "登录结果")
public class LoginResult implements Serializable {

    @SerializedName("key")
    private String key = null;

    /**
     * An Integer, so a missing role is null rather than 0.
     */
    @SerializedName("userRole")
    private Integer userRole = null;

    @SerializedName("error")
    private ApiError error = null;

    @ApiModelProperty("登录令牌")
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @ApiModelProperty("用户角色")
    public Integer getUserRole() {
        return userRole;
    }

    public void setUserRole(Integer userRole) {
        this.userRole = userRole;
    }

    @ApiModelProperty("")
    public ApiError getError() {
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;
    }
}
