/*
 * Gson-mapped response body that carries a list of MeritSummary under the JSON key "result" and an
 * ApiError under "error". Both fields start null and stay null unless the JSON or a setter fills
 * them. The Swagger annotations only document the model.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

@ApiModel(description = "用户的功过列表")
public class UserMeritSummaryList implements Serializable {

    @SerializedName("result")
    private List<MeritSummary> result = null;

    @SerializedName("error")
    private ApiError error = null;

    @ApiModelProperty("功过")
    public List<MeritSummary> getResult() {
        return result;
    }

    public void setResult(List<MeritSummary> result) {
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
