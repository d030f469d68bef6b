/*
 * Describes one month of a user's merit calendar as returned in JSON. It holds the year and month,
 * a per-day list of MeritDay entries, the month's good, evil and total point counts, and an error
 * value of type ApiError from the io.swagger.client.model package. Gson fills the fields through
 * keys such as month_str and good_point_count. The class computes nothing, so the totals are only
 * what the JSON carried.
 */
package com.zalvivik.lfan.io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import io.swagger.client.model.ApiError;

@ApiModel(description = "")
public class MyMeritSummary implements Serializable {

    @SerializedName("year")
    private Integer year = null;

    @SerializedName("month")
    private Integer month = null;

    @SerializedName("month_str")
    private String monthStr = null;

    /**
     * The setter and getter pass this list by reference, and it stays null when the days key is
     * missing.
     */
    @SerializedName("days")
    private List<MeritDay> days = null;

    @SerializedName("good_point_count")
    private Integer goodPointCount = null;

    @SerializedName("evil_point_count")
    private Integer evilPointCount = null;

    /**
     * Not derived from the two counts above: nothing here adds goodPointCount and evilPointCount,
     * so all three can disagree if the JSON does.
     */
    @SerializedName("all_point_count")
    private Integer allPointCount = null;

    /**
     * Deserialized like any other field. Nothing in this class links it to the rest, so a caller
     * has to check it separately.
     */
    @SerializedName("error")
    private ApiError error = null;

    @ApiModelProperty("年份")
    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    @ApiModelProperty("月份")
    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    @ApiModelProperty("月份,汉字大写")
    public String getMonthStr() {
        return monthStr;
    }

    public void setMonthStr(String monthStr) {
        this.monthStr = monthStr;
    }

    @ApiModelProperty("日期列表")
    public List<MeritDay> getDays() {
        return days;
    }

    public void setDays(List<MeritDay> days) {
        this.days = days;
    }

    @ApiModelProperty("(当月)善行分数")
    public Integer getGoodPointCount() {
        return goodPointCount;
    }

    public void setGoodPointCount(Integer goodPointCount) {
        this.goodPointCount = goodPointCount;
    }

    @ApiModelProperty("(当月)过失分数")
    public Integer getEvilPointCount() {
        return evilPointCount;
    }

    public void setEvilPointCount(Integer evilPointCount) {
        this.evilPointCount = evilPointCount;
    }

    @ApiModelProperty("(当月)总分数")
    public Integer getAllPointCount() {
        return allPointCount;
    }

    public void setAllPointCount(Integer allPointCount) {
        this.allPointCount = allPointCount;
    }

    @ApiModelProperty("")
    public ApiError getError() {
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;
    }


    /**
     * days is printed through the list's toString, which nests each MeritDay's own block.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MyMeritSummary {\n");

        sb.append("  year: ").append(year).append("\n");
        sb.append("  month: ").append(month).append("\n");
        sb.append("  monthStr: ").append(monthStr).append("\n");
        sb.append("  days: ").append(days).append("\n");
        sb.append("  goodPointCount: ").append(goodPointCount).append("\n");
        sb.append("  evilPointCount: ").append(evilPointCount).append("\n");
        sb.append("  allPointCount: ").append(allPointCount).append("\n");
        sb.append("  error: ").append(error).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
