/*
 * Carries one month of merit results as Gson-mapped JSON: a year and month, a list of MeritDay
 * objects, three point counts and an error object, each reached through a plain getter/setter
 * pair. Unlike the other models here, its JSON keys are snake_case, and @SerializedName maps them
 * onto camelCase fields. Its numbers are boxed Integers. equals, hashCode and toString walk the
 * same eight fields in the same order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

@ApiModel(description = "")
public  class MyMeritSummary implements Serializable{
  
  @SerializedName("year")
  private Integer year = null;
  @SerializedName("month")
  private Integer month = null;
  /**
   * The JSON key month_str maps to monthStr. Renaming the Java field leaves the JSON mapping
   * intact only while this annotation keeps the key.
   */
  @SerializedName("month_str")
  private String monthStr = null;
  @SerializedName("days")
  private List<MeritDay> days = null;
  /**
   * The counts are boxed Integer rather than int, so a count missing from the JSON stays null
   * instead of 0, and unboxing it into an int would throw NullPointerException.
   */
  @SerializedName("good_point_count")
  private Integer goodPointCount = null;
  @SerializedName("evil_point_count")
  private Integer evilPointCount = null;
  /**
   * allPointCount is stored as received; nothing here derives it from the good and evil counts or
   * checks that they agree.
   */
  @SerializedName("all_point_count")
  private Integer allPointCount = null;
  @SerializedName("error")
  private ApiError error = null;

  /**
   * 年份
   **/
  @ApiModelProperty("年份")
  public Integer getYear() {
    return year;
  }
  public void setYear(Integer year) {
    this.year = year;
  }

  /**
   * 月份
   **/
  @ApiModelProperty("月份")
  public Integer getMonth() {
    return month;
  }
  public void setMonth(Integer month) {
    this.month = month;
  }

  /**
   * 月份,汉字大写
   **/
  @ApiModelProperty("月份,汉字大写")
  public String getMonthStr() {
    return monthStr;
  }
  public void setMonthStr(String monthStr) {
    this.monthStr = monthStr;
  }

  /**
   * 日期列表
   **/
  @ApiModelProperty("日期列表")
  public List<MeritDay> getDays() {
    return days;
  }
  /**
   * The setter keeps the given list reference, not a copy, so mutating that list afterwards alters
   * this object's equals and hashCode results.
   */
  public void setDays(List<MeritDay> days) {
    this.days = days;
  }

  /**
   * (当月)善行分数
   **/
  @ApiModelProperty("(当月)善行分数")
  public Integer getGoodPointCount() {
    return goodPointCount;
  }
  public void setGoodPointCount(Integer goodPointCount) {
    this.goodPointCount = goodPointCount;
  }

  /**
   * (当月)过失分数
   **/
  @ApiModelProperty("(当月)过失分数")
  public Integer getEvilPointCount() {
    return evilPointCount;
  }
  public void setEvilPointCount(Integer evilPointCount) {
    this.evilPointCount = evilPointCount;
  }

  /**
   * (当月)总分数
   **/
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


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MyMeritSummary myMeritSummary = (MyMeritSummary) o;
    // Integer.equals compares values, so a count of 500 matches even when boxed into two different
    // objects. days and error defer to MeritDay's and ApiError's own equals, and two nulls count
    // as a match.
    return (year == null ? myMeritSummary.year == null : year.equals(myMeritSummary.year)) &&
        (month == null ? myMeritSummary.month == null : month.equals(myMeritSummary.month)) &&
        (monthStr == null ? myMeritSummary.monthStr == null : monthStr.equals(myMeritSummary.monthStr)) &&
        (days == null ? myMeritSummary.days == null : days.equals(myMeritSummary.days)) &&
        (goodPointCount == null ? myMeritSummary.goodPointCount == null : goodPointCount.equals(myMeritSummary.goodPointCount)) &&
        (evilPointCount == null ? myMeritSummary.evilPointCount == null : evilPointCount.equals(myMeritSummary.evilPointCount)) &&
        (allPointCount == null ? myMeritSummary.allPointCount == null : allPointCount.equals(myMeritSummary.allPointCount)) &&
        (error == null ? myMeritSummary.error == null : error.equals(myMeritSummary.error));
  }

  @Override
  public int hashCode() {
    // Uses the same 17/31 fold as the other models, over eight fields. An Integer hashes to its
    // own value, so year 1 alone gives (1 + 527) * 31 = 16,368 before month's hash is added.
    return ((((((((year == null ? 0: year.hashCode()) + 527)
        * 31 + (month == null ? 0: month.hashCode()))
        * 31 + (monthStr == null ? 0: monthStr.hashCode()))
        * 31 + (days == null ? 0: days.hashCode()))
        * 31 + (goodPointCount == null ? 0: goodPointCount.hashCode()))
        * 31 + (evilPointCount == null ? 0: evilPointCount.hashCode()))
        * 31 + (allPointCount == null ? 0: allPointCount.hashCode()))
        * 31 + (error == null ? 0: error.hashCode());
  }

  @Override
  public String toString()  {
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
