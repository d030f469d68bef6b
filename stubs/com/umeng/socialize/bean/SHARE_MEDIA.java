// Stand-in for the Umeng social SDK's SHARE_MEDIA (the SDK is not served by Maven Central).
// The platforms this app offers; getName() is the platform key sent to the server as the login type.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA("sina"), QQ("qq"), QZONE("qzone"), WEIXIN("wxsession"), WEIXIN_CIRCLE("wxtimeline");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
