/*
 * Holds one day's entry of a merit calendar as Gson reads it from JSON: each @SerializedName maps
 * a snake_case key such as good_record_count onto a camelCase field, and the getters and setters
 * only read and write those fields. All values are boxed and start as null, so a key missing from
 * the JSON stays null rather than 0.
 */
package com.zalvivik.lfan.io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description = "")
public class MeritDay implements Serializable {

    @SerializedName("day")
    private Integer day = null;

    @SerializedName("good_record_count")
    private Integer goodRecordCount = null;

    @SerializedName("evil_record_count")
    private Integer evilRecordCount = null;

    @SerializedName("good_evil_str")
    private String goodEvilStr = null;

    /**
     * Returns null when the day key was absent, and unboxing that null to int throws
     * NullPointerException.
     */
    @ApiModelProperty("天")
    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    @ApiModelProperty("(当天)善行次数")
    public Integer getGoodRecordCount() {
        return goodRecordCount;
    }

    public void setGoodRecordCount(Integer goodRecordCount) {
        this.goodRecordCount = goodRecordCount;
    }

    @ApiModelProperty("(当天)过失次数")
    public Integer getEvilRecordCount() {
        return evilRecordCount;
    }

    public void setEvilRecordCount(Integer evilRecordCount) {
        this.evilRecordCount = evilRecordCount;
    }

    @ApiModelProperty("功过描述信息，例如(功：1 过：2)")
    public String getGoodEvilStr() {
        return goodEvilStr;
    }

    public void setGoodEvilStr(String goodEvilStr) {
        this.goodEvilStr = goodEvilStr;
    }


    /**
     * Writes one line per field, and StringBuilder prints a null field as the text null. So day 3
     * with no evil_record_count gives the lines day: 3 and evilRecordCount: null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MeritDay {\n");

        sb.append("  day: ").append(day).append("\n");
        sb.append("  goodRecordCount: ").append(goodRecordCount).append("\n");
        sb.append("  evilRecordCount: ").append(evilRecordCount).append("\n");
        sb.append("  goodEvilStr: ").append(goodEvilStr).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
