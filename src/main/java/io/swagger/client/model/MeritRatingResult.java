/*
 * Has the same shape as MeritRatingInfoResult, but its list holds Merit elements under the same
 * meritGradeResults key, next to an ApiError. The getter and setter pass the list reference
 * through unchanged. Equality depends on List.equals and therefore on Merit.equals for each
 * element, compared in order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

@ApiModel(description = "")
public class MeritRatingResult implements Serializable {

    /**
     * This JSON key is the same one MeritRatingInfoResult uses, so the class Gson is asked to
     * build decides whether the elements become Merit or GoodOrBadInfo.
     */
    @SerializedName("meritGradeResults")
    private List<Merit> meritGradeResults = null;

    @SerializedName("error")
    private ApiError error = null;

    /**
     * 功过等级分数标准
     */
    @ApiModelProperty("功过等级分数标准")
    public List<Merit> getMeritGradeResults() {
        return meritGradeResults;
    }

    public void setMeritGradeResults(List<Merit> meritGradeResults) {
        this.meritGradeResults = meritGradeResults;
    }

    @ApiModelProperty("")
    public ApiError getError() {
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MeritRatingResult meritRatingResult = (MeritRatingResult) o;
        return Objects.equals(meritGradeResults, meritRatingResult.meritGradeResults) &&
                Objects.equals(error, meritRatingResult.error);
    }

    @Override
    public int hashCode() {
        // With both fields null the result is 17 * 31 * 31 = 16337. A non-null list adds its
        // List.hashCode in the first fold, before the multiplication by 31.
        int result = 17;
        result = 31 * result + Objects.hashCode(meritGradeResults);
        result = 31 * result + Objects.hashCode(error);
        return result;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MeritRatingResult {\n");

        sb.append("  meritGradeResults: ").append(meritGradeResults).append("\n");
        sb.append("  error: ").append(error).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

}
