/*
 * Gson-mapped response body that carries a single User under the JSON key "accountInfo" (not
 * "result") and an ApiError under "error". Both fields start null and are exposed through plain
 * getters and setters. The Swagger annotations only document the model.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description = "用户信息")
public class UserResult implements Serializable {

    @SerializedName("accountInfo")
    private User accountInfo = null;

    @SerializedName("error")
    private ApiError error = null;

    @ApiModelProperty("用户")
    public User getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(User accountInfo) {
        this.accountInfo = accountInfo;
    }

    @ApiModelProperty("")
    public ApiError getError() {
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;
    }
}
