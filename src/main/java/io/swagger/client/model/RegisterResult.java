/*
 * Holds the answer to a phone registration: a key string and an ApiError, both read by Gson and
 * null when their JSON keys are missing.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description = "注册结果")
public class RegisterResult implements Serializable {

    /**
     * Returned through apiRegisterByPhoneNumPost in DefaultApi.
     */
    @SerializedName("key")
    private String key = null;

    @SerializedName("error")
    private ApiError error = null;

    @ApiModelProperty("注册令牌")
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @ApiModelProperty("")
    public ApiError getError() {
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;
    }
}
