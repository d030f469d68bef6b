/*
 * Gson-mapped response body that carries a list of User under the JSON key "result" and an
 * ApiError under "error". Both fields start null and are read and replaced only through plain
 * getters and setters. The Swagger annotations document the model and do not change its behaviour.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

@ApiModel(description = "用户列表")
public class UserList implements Serializable {

    @SerializedName("result")
    private List<User> result = null;

    @SerializedName("error")
    private ApiError error = null;

    @ApiModelProperty("用户")
    public List<User> getResult() {
        return result;
    }

    public void setResult(List<User> result) {
        this.result = result;
    }

    @ApiModelProperty("")
    public ApiError getError() {
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;
    }
}
