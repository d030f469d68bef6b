/*
 * Holds the answer to a verification-code request: the code text under authCode and, under error,
 * the ApiError that reports how the request went.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description = "验证码")
public class CaptchaResult implements Serializable {

    @SerializedName("authCode")
    private String authCode = null;

    /**
     * Nested ApiError; null when the JSON has no error object.
     */
    @SerializedName("error")
    private ApiError error = null;

    @ApiModelProperty("短信验证码")
    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    @ApiModelProperty("")
    public ApiError getError() {
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;
    }
}
