/*
 * Wraps each server call as a blocking method that hands its endpoint name, result class and
 * argument name/value pairs to the private post helper. post encodes the pairs as a UTF-8 form
 * body, POSTs it to basePath/api/<name>, throws IOException on any status but 200, and passes the
 * whole response text to JsonUtil to build the model. The base address is the only field, so calls
 * share no other state. Every call does network I/O on the calling thread and so must not run on
 * Android's main thread.
 */
package io.swagger.client.api;

import com.zalvivik.lfan.io.swagger.client.JsonUtil;

import io.swagger.client.model.AboutResult;
import io.swagger.client.model.ApiError;
import io.swagger.client.model.AppVersionResult;
import io.swagger.client.model.CaptchaResult;
import io.swagger.client.model.LoginResult;
import io.swagger.client.model.MeritLikeResult;
import io.swagger.client.model.MeritRatingInfoResult;
import io.swagger.client.model.MeritRatingResult;
import io.swagger.client.model.MeritSummaryList;
import io.swagger.client.model.PersonalResult;
import io.swagger.client.model.RegisterResult;
import io.swagger.client.model.UserList;
import io.swagger.client.model.UserMeritSummaryList;
import io.swagger.client.model.UserResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

/**
 * The server's calls: each POSTs its arguments as form fields to {@code <base>/api/<name>} and
 * reads the JSON answer as its model. A transport or HTTP failure throws.
 */
public class DefaultApi {

    /**
     * Fixed at construction, so setting lfan.api.base later affects only instances made
     * afterwards.
     */
    private String basePath = base();

    /** The server's address: the system property lfan.api.base, else the server on this machine. */
    public static String base() {
        // Without the property, the default written here is used, and login then goes to that base
        // plus /api/login.
        return System.getProperty("lfan.api.base", "http://localhost:28080/lfsx");
    }

    public MeritLikeResult apiMeritLikePost(String key, String meritId) throws IOException {
        return post("meritLike", MeritLikeResult.class, "key", key, "meritId", meritId);
    }

    public ApiError apiDeleteMeritPost(String key, String meritId) throws IOException {
        return post("deleteMerit", ApiError.class, "key", key, "meritId", meritId);
    }

    public ApiError apiSetMeritObScopePost(String key, String meritId, String obScope) throws IOException {
        return post("setMeritObScope", ApiError.class, "key", key, "meritId", meritId, "obScope", obScope);
    }

    public MeritRatingResult apiGetMeritRatingPost(String key) throws IOException {
        return post("getMeritRating", MeritRatingResult.class, "key", key);
    }

    public MeritRatingInfoResult apiGetMeritRatingInfoPost(String key, String meritId, Boolean br) throws IOException {
        // br is a Boolean sent as the text true or false, or left out when null.
        return post("getMeritRatingInfo", MeritRatingInfoResult.class, "key", key, "meritId", meritId, "br", br);
    }

    public MeritSummaryList apiGetMeritSummaryListPost(String key, Integer startIndex, Integer maxNum) throws IOException {
        // startIndex and maxNum are sent as decimal text, e.g. 20 and 10 become
        // startIndex=20&maxNum=10.
        return post("getMeritSummaryList", MeritSummaryList.class, "key", key, "startIndex", startIndex, "maxNum", maxNum);
    }

    public MeritSummaryList apiGetHotMeritPost(String key, Integer startIndex, Integer maxNum) throws IOException {
        return post("getHotMerit", MeritSummaryList.class, "key", key, "startIndex", startIndex, "maxNum", maxNum);
    }

    public MeritSummaryList apiGetNewMeritPost(String key, Integer startIndex, Integer maxNum) throws IOException {
        return post("getNewMerit", MeritSummaryList.class, "key", key, "startIndex", startIndex, "maxNum", maxNum);
    }

    public MeritSummaryList apiGetMeritNearListPost(String lon, String lat, String key, String range) throws IOException {
        // Coordinates and range are sent as the strings given, with no parsing or checking.
        return post("getMeritNearList", MeritSummaryList.class, "lon", lon, "lat", lat, "key", key, "range", range);
    }

    public UserMeritSummaryList apiGetUserMeritSummaryListPost(String userId, Integer startIndex, Integer maxNum, String key) throws IOException {
        return post("getUserMeritSummaryList", UserMeritSummaryList.class, "userId", userId, "startIndex", startIndex, "maxNum", maxNum, "key", key);
    }

    public ApiError apiImpeachMeritPost(String meritId, String content, String key, String extra) throws IOException {
        return post("impeachMerit", ApiError.class, "meritId", meritId, "content", content, "key", key, "extra", extra);
    }

    /** Publishes a merit under the fields that MeritSummary names; photos are Base64 images. */
    public ApiError apiPublishMeritPost(String key, String meritType, String meritPoint, String meritInfo, String meritPosition,
                                        String positionLng, String positionLat, String meritObscope, List<String> photos) throws IOException {
        // Each element of photos becomes its own photos field in list order, and an empty or null
        // list sends no photos field. The Base64 characters +, / and = are percent-encoded as %2B,
        // %2F and %3D.
        return post("publishMerit", ApiError.class, "key", key, "meritType", meritType, "meritPoint", meritPoint,
                "meritInfo", meritInfo, "meritPosition", meritPosition, "positionLng", positionLng,
                "positionLat", positionLat, "meritObscope", meritObscope, "photos", photos);
    }

    public LoginResult apiLoginPost(String mobile, String password, Integer client, String version) throws IOException {
        // client goes as decimal text, and a null version is left out of the form.
        return post("login", LoginResult.class, "mobile", mobile, "password", password, "client", client, "version", version);
    }

    public LoginResult apiAuthorizedLoginPost(String type, String id, Integer client, String version) throws IOException {
        return post("authorizedLogin", LoginResult.class, "type", type, "id", id, "client", client, "version", version);
    }

    public LoginResult apiCellPhoneBindingPost(String type, String id, Integer client, String version, String phone,
                                               String code, String nickname, String pic) throws IOException {
        return post("cellPhoneBinding", LoginResult.class, "type", type, "id", id, "client", client, "version", version,
                "phone", phone, "code", code, "nickname", nickname, "pic", pic);
    }

    public ApiError apiLogoutPost(String key, Integer client, String version) throws IOException {
        return post("logout", ApiError.class, "key", key, "client", client, "version", version);
    }

    public CaptchaResult apiGetVerificationCodePost(String phone, String forgetPwd) throws IOException {
        return post("getVerificationCode", CaptchaResult.class, "phone", phone, "forgetPwd", forgetPwd);
    }

    public RegisterResult apiRegisterByPhoneNumPost(String phone, String code, String password, String password2) throws IOException {
        return post("registerByPhoneNum", RegisterResult.class, "phone", phone, "code", code, "password", password, "password2", password2);
    }

    public ApiError apiForgetPasswordPost(String phone, String code, String password, String password2) throws IOException {
        return post("forgetPassword", ApiError.class, "phone", phone, "code", code, "password", password, "password2", password2);
    }

    public ApiError apiResetPasswordPost(String key, String oldPassword, String password, String password2) throws IOException {
        return post("resetPassword", ApiError.class, "key", key, "oldPassword", oldPassword, "password", password, "password2", password2);
    }

    public PersonalResult apiPersonalInfoPost(String key) throws IOException {
        return post("personalInfo", PersonalResult.class, "key", key);
    }

    /**
     * userId is an Integer here but a String in apiUserFollowPost; both become the same text in
     * the form.
     */
    public UserResult apiUserInfoPost(Integer userId, String key) throws IOException {
        return post("userInfo", UserResult.class, "userId", userId, "key", key);
    }

    public UserResult apiUploadAvatarPost(String key, String avatar) throws IOException {
        return post("uploadAvatar", UserResult.class, "key", key, "avatar", avatar);
    }

    public PersonalResult apiModifyNamePost(String key, String nickName) throws IOException {
        return post("modifyName", PersonalResult.class, "key", key, "nickName", nickName);
    }

    public ApiError apiUserFollowPost(String key, String userId) throws IOException {
        return post("userFollow", ApiError.class, "key", key, "userId", userId);
    }

    /**
     * The arguments come as maxNum before startIndex, the reverse of the merit list calls, while
     * the form field names keep the two apart.
     */
    public UserList apiMyFollowedUsersPost(String key, Integer maxNum, Integer startIndex) throws IOException {
        return post("myFollowedUsers", UserList.class, "key", key, "maxNum", maxNum, "startIndex", startIndex);
    }

    public UserResult apiVerificationUserPost(String key, String parameter) throws IOException {
        return post("verificationUser", UserResult.class, "key", key, "parameter", parameter);
    }

    public AppVersionResult apiAppVersionCheckPost(Integer type) throws IOException {
        return post("appVersionCheck", AppVersionResult.class, "type", type);
    }

    /** The about, share, help, agreement and privacy page addresses. */
    public AboutResult apiAboutPost() throws IOException {
        // No fields are passed, so the request body is empty.
        return post("about", AboutResult.class);
    }

    /** Sends the name/value pairs as a form, leaving out null values; a list sends one field per item. */
    private <T> T post(String name, Class<T> type, Object... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            Object value = fields[i + 1];
            // A null value is dropped together with its name, so a null argument and an absent one
            // look the same to the server.
            if (value == null) {
                continue;
            }
            // A single value is wrapped in a one-item list so that lists and scalars share one
            // loop.
            for (Object one : value instanceof List ? (List<?>) value : Collections.singletonList(value)) {
                // The & goes only between pairs, e.g. key "a b" and meritId "7" give
                // key=a+b&meritId=7.
                if (form.length() > 0) {
                    form.append('&');
                }
                // Names are appended unencoded, which works because every name passed here is a
                // plain literal; values go through String.valueOf, so Integer 3 becomes 3.
                form.append(fields[i]).append('=').append(URLEncoder.encode(String.valueOf(one), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(basePath + "/api/" + name).openConnection();
        try {
            conn.setRequestMethod("POST");
            // The connect waits up to 10 s and each read up to 30 s before a
            // SocketTimeoutException.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body has to be written before getResponseCode, which sends the request and waits
            // for the status.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Any status but 200 throws, e.g. "login: HTTP 500", and the error body is not read; a
            // 201 also counts as failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(name + ": HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                // The body is copied 8192 bytes at a time until read returns -1 at end of stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            // The whole body is decoded as UTF-8 text before JsonUtil turns it into the requested
            // class.
            return JsonUtil.deserializeToObject(body.toString("UTF-8"), type);
        } finally {
            // disconnect runs on every path, including the HTTP error throw.
            conn.disconnect();
        }
    }
}
