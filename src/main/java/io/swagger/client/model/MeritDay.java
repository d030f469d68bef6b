/*
 * Holds one day's tally read from JSON by Gson: a day number, counts of good and evil records, and
 * a summary string that arrives already formatted. The counts are boxed Integers, so a missing key
 * leaves null rather than 0, and unboxing such a value throws a NullPointerException. equals,
 * hashCode and toString each cover all four fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

@ApiModel(description = "")
public class MeritDay implements Serializable {

    /**
     * Only the day number is stored; no month or year travels with it.
     */
    @SerializedName("day")
    private Integer day = null;

    @SerializedName("good_record_count")
    private Integer goodRecordCount = null;

    @SerializedName("evil_record_count")
    private Integer evilRecordCount = null;

    /**
     * Not computed from goodRecordCount and evilRecordCount anywhere in this class, so the two can
     * disagree if they are set separately.
     */
    @SerializedName("good_evil_str")
    private String goodEvilStr = null;

    /**
     * 天
     */
    @ApiModelProperty("天")
    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    /**
     * (当天)善行次数
     */
    @ApiModelProperty("(当天)善行次数")
    public Integer getGoodRecordCount() {
        return goodRecordCount;
    }

    public void setGoodRecordCount(Integer goodRecordCount) {
        this.goodRecordCount = goodRecordCount;
    }

    /**
     * (当天)过失次数
     */
    @ApiModelProperty("(当天)过失次数")
    public Integer getEvilRecordCount() {
        return evilRecordCount;
    }

    public void setEvilRecordCount(Integer evilRecordCount) {
        this.evilRecordCount = evilRecordCount;
    }

    /**
     * 功过描述信息，例如(功：1 过：2)
     */
    @ApiModelProperty("功过描述信息，例如(功：1 过：2)")
    public String getGoodEvilStr() {
        return goodEvilStr;
    }

    public void setGoodEvilStr(String goodEvilStr) {
        this.goodEvilStr = goodEvilStr;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MeritDay meritDay = (MeritDay) o;
        // Objects.equals calls Integer.equals, which compares the boxed counts by value. Comparing
        // them with == would compare identity instead.
        return Objects.equals(day, meritDay.day) &&
                Objects.equals(goodRecordCount, meritDay.goodRecordCount) &&
                Objects.equals(evilRecordCount, meritDay.evilRecordCount) &&
                Objects.equals(goodEvilStr, meritDay.goodEvilStr);
    }

    @Override
    public int hashCode() {
        // For example, with day = 1 and the rest null: 17 → 31*17+1 = 528 → 16368 → 507408 →
        // 15729648.
        int result = 17;
        result = 31 * result + Objects.hashCode(day);
        result = 31 * result + Objects.hashCode(goodRecordCount);
        result = 31 * result + Objects.hashCode(evilRecordCount);
        result = 31 * result + Objects.hashCode(goodEvilStr);
        return result;
    }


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
