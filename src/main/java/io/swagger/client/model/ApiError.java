/*
 * Carries a numeric result code and its message from the server's JSON; Gson fills the two fields
 * from the code and msg keys.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description = "错误码与信息；0 成功，-2 登录失效")
public class ApiError implements Serializable {

    /**
     * Stays null when the answer has no code key.
     */
    @SerializedName("code")
    private Integer code = null;

    @SerializedName("msg")
    private String msg = null;

    @ApiModelProperty("错误码")
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    @ApiModelProperty("错误信息")
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
