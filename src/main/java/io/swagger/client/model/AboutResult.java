/*
 * Holds an about-us response: five URL strings and an ApiError, filled by Gson through the
 * @SerializedName keys and read back through plain getters. Setters replace fields without checks,
 * and any field stays null when the JSON lacks its key. equals, hashCode and toString each walk
 * the same six fields in the same order, so a new field has to be added to all three.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "关于我们。")
public class AboutResult {

    /**
     * Gson matches this field to the snake_case JSON key, not to the Java name. Renaming the Java
     * field leaves parsing unchanged, but changing the key string does not.
     */
    @SerializedName("about_url")
    private String aboutUrl = null;

    @SerializedName("share_url")
    private String shareUrl = null;

    @SerializedName("help_url")
    private String helpUrl = null;

    @SerializedName("agreement_url")
    private String agreementUrl = null;

    @SerializedName("private_url")
    private String privateUrl = null;

    /**
     * Filled from the "error" key and left null when the JSON omits it.
     */
    @SerializedName("error")
    private ApiError error = null;

    /**
     * 关于我们的url
     */
    @ApiModelProperty("关于我们的url")
    public String getAboutUrl() {
        return aboutUrl;
    }

    public void setAboutUrl(String aboutUrl) {
        this.aboutUrl = aboutUrl;
    }

    /**
     * 分享APP的url
     */
    @ApiModelProperty("分享APP的url")
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * 帮助中心的url
     */
    @ApiModelProperty("帮助中心的url")
    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    /**
     * 用户协议的url
     */
    @ApiModelProperty("用户协议的url")
    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    /**
     * 隐私策略的url
     */
    @ApiModelProperty("隐私策略的url")
    public String getPrivateUrl() {
        return privateUrl;
    }

    public void setPrivateUrl(String privateUrl) {
        this.privateUrl = privateUrl;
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
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain AboutResult, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AboutResult aboutResult = (AboutResult) o;
        return Objects.equals(aboutUrl, aboutResult.aboutUrl) &&
                Objects.equals(shareUrl, aboutResult.shareUrl) &&
                Objects.equals(helpUrl, aboutResult.helpUrl) &&
                Objects.equals(agreementUrl, aboutResult.agreementUrl) &&
                Objects.equals(privateUrl, aboutResult.privateUrl) &&
                Objects.equals(error, aboutResult.error);
    }

    @Override
    public int hashCode() {
        // Starts at 17 and folds in each field as 31 * result + hash, and a null field adds 0
        // through Objects.hashCode. With six fields the products exceed the int range and wrap, as
        // Java int arithmetic does, so equal objects still get equal values.
        int result = 17;
        result = 31 * result + Objects.hashCode(aboutUrl);
        result = 31 * result + Objects.hashCode(shareUrl);
        result = 31 * result + Objects.hashCode(helpUrl);
        result = 31 * result + Objects.hashCode(agreementUrl);
        result = 31 * result + Objects.hashCode(privateUrl);
        result = 31 * result + Objects.hashCode(error);
        return result;
    }


    @Override
    public String toString() {
        // Writes one line per field in declaration order. A null field prints as the text null,
        // and error is shown through ApiError's own toString.
        StringBuilder sb = new StringBuilder();
        sb.append("class AboutResult {\n");

        sb.append("  aboutUrl: ").append(aboutUrl).append("\n");
        sb.append("  shareUrl: ").append(shareUrl).append("\n");
        sb.append("  helpUrl: ").append(helpUrl).append("\n");
        sb.append("  agreementUrl: ").append(agreementUrl).append("\n");
        sb.append("  privateUrl: ").append(privateUrl).append("\n");
        sb.append("  error: ").append(error).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

}
