/*
 * Carries app version data read from JSON by Gson: a version string, a download URL, a version
 * name and a version log. Nothing here parses or orders versions, because the version stays plain
 * text. equals, hashCode and toString each cover all four fields, which keeps equals and hashCode
 * consistent when instances are used in collections.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "")
public class AppVersionResult {

    /**
     * Stored as text, so equals compares it character by character: "1.0.0" and "1.0" are
     * different, and any numeric comparison has to parse the string first.
     */
    @SerializedName("version")
    private String version = null;

    @SerializedName("url")
    private String url = null;

    @SerializedName("vername")
    private String vername = null;

    @SerializedName("verlog")
    private String verlog = null;

    /**
     * 三段式，版本号
     */
    @ApiModelProperty("三段式，版本号")
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 下载地址URL
     */
    @ApiModelProperty("下载地址URL")
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 版本名字
     */
    @ApiModelProperty("版本名字")
    public String getVername() {
        return vername;
    }

    public void setVername(String vername) {
        this.vername = vername;
    }

    /**
     * 版本日志
     */
    @ApiModelProperty("版本日志")
    public String getVerlog() {
        return verlog;
    }

    public void setVerlog(String verlog) {
        this.verlog = verlog;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AppVersionResult appVersionResult = (AppVersionResult) o;
        return Objects.equals(version, appVersionResult.version) &&
                Objects.equals(url, appVersionResult.url) &&
                Objects.equals(vername, appVersionResult.vername) &&
                Objects.equals(verlog, appVersionResult.verlog);
    }

    @Override
    public int hashCode() {
        // With all four fields null the result is 17 * 31^4 = 15699857, since
        // Objects.hashCode(null) is 0.
        int result = 17;
        result = 31 * result + Objects.hashCode(version);
        result = 31 * result + Objects.hashCode(url);
        result = 31 * result + Objects.hashCode(vername);
        result = 31 * result + Objects.hashCode(verlog);
        return result;
    }


    @Override
    public String toString() {
        // Lists the fields one per line in declaration order, and a null value shows as the word
        // null.
        StringBuilder sb = new StringBuilder();
        sb.append("class AppVersionResult {\n");

        sb.append("  version: ").append(version).append("\n");
        sb.append("  url: ").append(url).append("\n");
        sb.append("  vername: ").append(vername).append("\n");
        sb.append("  verlog: ").append(verlog).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

}
