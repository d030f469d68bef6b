/*
 * Describes one merit-ledger item with an id, a type string, a display name and an integer point
 * value, read from JSON by Gson through the SerializedName keys.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description = "功过格条目")
public class Merit implements Serializable {

    @SerializedName("id")
    private String id = null;

    /**
     * type is text, not a number, so compare it with the strings "0" and "1" using equals.
     */
    @SerializedName("type")
    private String type = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Boxed Integer, so unboxing a null point throws NullPointerException.
     */
    @SerializedName("point")
    private Integer point = null;

    @ApiModelProperty("条目ID")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @ApiModelProperty("'0'功，'1'过")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @ApiModelProperty("名称")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty("分数")
    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }
}
