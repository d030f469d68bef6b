/*
 * JUnit tests that call the app's DefaultApi client against a StubServer running in the same
 * process. They check both the answers and the server's own lists of users, merits, reports and
 * settings. Each test starts a fresh server on port 0, reads back the port it got, and points the
 * client at it through the lfan.api.base system property. The server is stopped again after the
 * test, so no data carries from one test to the next. Helpers register users with numbered phones,
 * publish merits, build PNG uploads and fetch the URLs the server hands out, checking the HTTP
 * status and content type as they go.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.AboutResult;
import io.swagger.client.model.ApiError;
import io.swagger.client.model.AppVersionResult;
import io.swagger.client.model.LoginResult;
import io.swagger.client.model.Merit;
import io.swagger.client.model.MeritLikeResult;
import io.swagger.client.model.MeritSummary;
import io.swagger.client.model.User;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Drives the stand-in server through the app's own DefaultApi. */
public class StubServerApiTest {

    private StubServer server;
    private DefaultApi api;
    /**
     * JUnit makes a new instance for each test, so this count restarts at zero. The first
     * newUser() in a test therefore always gets 13800000001, which several tests type in directly.
     */
    private int phones;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // The property is set before the client is built on the next line.
        System.setProperty("lfan.api.base", "http://localhost:" + server.getPort() + "/lfsx");
        api = new DefaultApi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Registers a fresh phone with password "pw" and answers a login key. */
    private String newUser() throws Exception {
        // %04d pads the count, so the first call gives "13800000001" and the second "13800000002".
        String phone = "1380000" + String.format("%04d", ++phones);
        // The server returns the verification code in its answer, so registration can use it at
        // once; a null type is the plain registration request.
        String code = api.apiGetVerificationCodePost(phone, null).getAuthCode();
        // An error code of 0 means the account was created; the login that follows uses platform 1
        // and version "1.0", as every login in these tests does.
        assertEquals(0, (int) api.apiRegisterByPhoneNumPost(phone, code, "pw", "pw").getError().getCode());
        return api.apiLoginPost(phone, "pw", 1, "1.0").getKey();
    }

    private User me(String key) throws Exception {
        return api.apiPersonalInfoPost(key).getUser();
    }

    private String publish(String key, String type, int point, String scope) throws Exception {
        ApiError e = api.apiPublishMeritPost(key, type, String.valueOf(point), "扶老人过马路", "人民广场",
                "121.4737", "31.2304", scope, null);
        assertEquals(0, (int) e.getCode());
        // The new merit's id is read from the last entry of the server's merit list, which relies
        // on publishing appending there; it is returned as a string because the API takes ids as
        // strings.
        return server.merits().get(server.merits().size() - 1).id + "";
    }

    /**
     * Builds a blank size-by-size RGB image, encodes it as PNG and then as Base64 text, which is
     * the form the upload calls accept.
     */
    private static String png(int size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /**
     * The assertion message is the actual content type, so a failure shows what came back;
     * expectedType is a prefix, so "image/" accepts any image type.
     */
    public static byte[] fetch(String url, String expectedType) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType(), c.getContentType().startsWith(expectedType));
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Keeps the order of the list, so feed order can be compared as a list of ids.
     */
    private static List<String> ids(List<MeritSummary> list) {
        return list.stream().map(MeritSummary::getMsid).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void accounts() throws Exception {
        String phone = "13912345678";
        String code = api.apiGetVerificationCodePost(phone, null).getAuthCode();
        assertTrue(code.matches("\\d{6}"));
        // Mismatched passwords are refused before any account is made, so the same code still
        // registers on the next line.
        assertEquals("两次密码不一致", api.apiRegisterByPhoneNumPost(phone, code, "a", "b").getError().getMsg());
        String regKey = api.apiRegisterByPhoneNumPost(phone, code, "secret", "secret").getKey();
        User u = me(regKey);
        // The first user on a fresh server gets id 10001, and the default nickname ends with the
        // phone's last four digits, giving "用户5678".
        assertEquals(10001, (int) u.getUserId());
        assertEquals("用户5678", u.getNickName());

        LoginResult login = api.apiLoginPost(phone, "secret", 1, "1.0");
        assertEquals(1, (int) login.getUserRole());
        // Each login issues a new key, distinct from the one registration returned.
        assertNotEquals(regKey, login.getKey());

        code = api.apiGetVerificationCodePost(phone, "2").getAuthCode();
        // Type "2" requests a code for binding; binding a QQ id to an already registered phone
        // attaches it to that user (10001) instead of creating a new one.
        LoginResult bound = api.apiCellPhoneBindingPost("qq", "openid-1", 1, "1.0", phone, code, "QQ昵称", "http://pic");
        assertEquals(10001, (int) me(bound.getKey()).getUserId());
        assertEquals(10001, (int) me(api.apiAuthorizedLoginPost("qq", "openid-1", 1, "1.0").getKey()).getUserId());
        code = api.apiGetVerificationCodePost("13600000000", "2").getAuthCode();
        // Binding with a phone that has no account creates one, taking the nickname and head image
        // given in the call.
        String newKey = api.apiCellPhoneBindingPost("sina", "s-9", 1, "1.0", "13600000000", code, "微博用户", "http://p").getKey();
        assertEquals("微博用户", me(newKey).getNickName());
        assertEquals("http://p", me(newKey).getHeadImg());

        // Type "1" is the forgotten-password request, which needs an existing account.
        assertEquals("该手机号未注册", api.apiGetVerificationCodePost("13700000000", "1").getError().getMsg());
        code = api.apiGetVerificationCodePost(phone, "1").getAuthCode();
        assertEquals(0, (int) api.apiForgetPasswordPost(phone, code, "new1", "new1").getCode());
        assertEquals(0, (int) api.apiLoginPost(phone, "new1", 1, "1.0").getError().getCode());

        String key = login.getKey();
        // "secret" was replaced by "new1" above, so the old password no longer passes the check.
        assertEquals("原密码不正确", api.apiResetPasswordPost(key, "secret", "x", "x").getMsg());
        assertEquals(0, (int) api.apiResetPasswordPost(key, "new1", "new2", "new2").getCode());
        assertEquals(0, (int) api.apiLoginPost(phone, "new2", 1, "1.0").getError().getCode());
        assertEquals(0, (int) api.apiLogoutPost(key, 1, "1.0").getCode());
    }

    @Test
    public void wrongPasswordRefused() throws Exception {
        newUser();
        LoginResult r = api.apiLoginPost("13800000001", "nope", 1, "1.0");
        assertEquals(1, (int) r.getError().getCode());
        assertEquals("用户名或密码错误", r.getError().getMsg());
        assertNull(r.getKey());
    }

    @Test
    public void phoneAlreadyTakenRefused() throws Exception {
        newUser();
        assertEquals("该手机号已注册", api.apiGetVerificationCodePost("13800000001", null).getError().getMsg());
        assertEquals("手机号码格式不正确", api.apiGetVerificationCodePost("123", null).getError().getMsg());
    }

    @Test
    public void wrongCodeRefused() throws Exception {
        String code = api.apiGetVerificationCodePost("13811112222", null).getAuthCode();
        // Picks a six-digit code that is sure to differ from the real one.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("验证码不正确", api.apiRegisterByPhoneNumPost("13811112222", wrong, "p", "p").getError().getMsg());
        // A refused registration leaves the server with no users.
        assertTrue(server.users().isEmpty());
    }

    @Test
    public void keyDeadAfterLogout() throws Exception {
        String key = newUser();
        api.apiLogoutPost(key, 1, "1.0");
        assertEquals(-2, (int) api.apiPersonalInfoPost(key).getError().getCode());
        assertEquals(-2, (int) api.apiGetHotMeritPost(key, 0, 5).getError().getCode());
        assertEquals(-2, (int) api.apiLogoutPost(key, 1, "1.0").getCode());
        // The followed-users feed needs a key, so a null key gets the same -2 as a logged-out one.
        assertEquals(-2, (int) api.apiGetMeritSummaryListPost(null, 0, 5).getError().getCode());
    }

    @Test
    public void unboundPlatformIdGetsMinusOne() throws Exception {
        LoginResult r = api.apiAuthorizedLoginPost("wechat", "unknown", 1, "1.0");
        assertEquals(-1, (int) r.getError().getCode());
        assertEquals("该账号未绑定手机号", r.getError().getMsg());
    }

    @Test
    public void profileAvatarNicknameFollowSearch() throws Exception {
        String a = newUser();
        String b = newUser();
        // A nickname made only of spaces is refused as empty.
        assertEquals("请输入新昵称", api.apiModifyNamePost(a, " ").getError().getMsg());
        assertEquals("行善者", api.apiModifyNamePost(a, "行善者").getUser().getNickName());

        User avatar = api.apiUploadAvatarPost(a, png(480)).getAccountInfo();
        BufferedImage full = ImageIO.read(new ByteArrayInputStream(fetch(avatar.getHeadImg(), "image/")));
        BufferedImage thumb = ImageIO.read(new ByteArrayInputStream(fetch(avatar.getHeadImgThumb(), "image/")));
        assertEquals(480, full.getWidth());
        // Uploading a 480-pixel image gives a full image of that width and a smaller thumbnail,
        // both served at URLs the server hands back.
        assertTrue(thumb.getWidth() < 480);

        int idA = me(a).getUserId();
        assertEquals("不能关注自己", api.apiUserFollowPost(a, idA + "").getMsg());
        assertEquals(0, (int) api.apiUserFollowPost(b, idA + "").getCode());
        // The follow flag is the string "true" or "false" and depends on who asks: b follows a,
        // while an anonymous viewer gets "false".
        assertEquals("true", api.apiUserInfoPost(idA, b).getAccountInfo().getIsFollowed());
        assertEquals("false", api.apiUserInfoPost(idA, null).getAccountInfo().getIsFollowed());
        List<User> followed = api.apiMyFollowedUsersPost(b, 10, 0).getResult();
        assertEquals("行善者", followed.get(0).getNickName());
        // Following again toggles the follow off, so b's list becomes empty.
        api.apiUserFollowPost(b, idA + "");
        assertTrue(api.apiMyFollowedUsersPost(b, 10, 0).getResult().isEmpty());

        // A user can be looked up by phone or by id; a is the first user, so its phone is
        // 13800000001.
        assertEquals(idA, (int) api.apiVerificationUserPost(b, "13800000001").getAccountInfo().getUserId());
        assertEquals(idA, (int) api.apiVerificationUserPost(b, idA + "").getAccountInfo().getUserId());
        assertEquals("用户不存在", api.apiVerificationUserPost(b, "99999").getError().getMsg());
        assertEquals("用户不存在", api.apiUserInfoPost(99999, null).getError().getMsg());
    }

    @Test
    public void merits() throws Exception {
        String a = newUser();
        String b = newUser();
        String idA = me(a).getUserId() + "";
        assertEquals("请输入功过内容",
                api.apiPublishMeritPost(a, "0", "10", "", null, null, null, "0", null).getMsg());
        // Merit ids follow publishing order on a fresh server: this one is "1", m2 is "2" and b's
        // Beijing merit is "3".
        api.apiPublishMeritPost(a, "0", "100", "救起落水儿童", "江边", "121.4737", "31.2304", "0", Arrays.asList(png(300)));
        String m2 = publish(a, "1", 5, "0");
        assertEquals("发布成功", api.apiPublishMeritPost(b, "0", "10", "北京的善行", "北京", "116.4074", "39.9042", "0", null).getMsg());
        // a published +100 (type "0") and then a type "1" merit of 5 points, and the check expects
        // 95, so type "1" counts against the total.
        assertEquals("95", me(a).getIntegral());
        assertNull(me(a).getMemo());

        // Newest first: with three merits, index 2 is the first one published.
        MeritSummary first = api.apiGetNewMeritPost(null, 0, 5).getResult().get(2);
        assertEquals("救起落水儿童", first.getMeritInfo());
        assertEquals("功", first.getTagName());
        assertEquals("公开", first.getMeritObscope());
        assertTrue(first.getMeritDate().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(fetch(first.getPhotoList().get(0).getPhotoUrl2(), "image/").length > 0);
        assertTrue(new String(fetch(first.getShareUrl(), "text/html"), "UTF-8").contains("救起落水儿童"));

        MeritLikeResult like = api.apiMeritLikePost(b, "1");
        assertEquals("1", like.getLikeNum());
        assertEquals("true", like.getIsLike());
        // Merit 1, the only one liked, leads the hot list; Beijing merit 3 comes before m2.
        assertEquals(Arrays.asList("1", "3", "2"), ids(api.apiGetHotMeritPost(null, 0, 5).getResult()));
        assertEquals("true", api.apiGetHotMeritPost(b, 0, 1).getResult().get(0).getIsLiked());
        // A second like by the same user toggles the like off.
        assertEquals("false", api.apiMeritLikePost(b, "1").getIsLike());

        api.apiUserFollowPost(b, idA);
        // b's feed of followed users holds both b's own merit and a's, newest first.
        assertEquals(Arrays.asList("3", m2, "1"), ids(api.apiGetMeritSummaryListPost(b, 0, 5).getResult()));
        List<MeritSummary> mine = api.apiGetUserMeritSummaryListPost(idA, 0, 5, a).getResult();
        assertEquals("true", mine.get(0).getIsDeleted());
        // Without a radius only the two Shanghai merits near the given point are returned; a
        // radius of "5000" also takes in the Beijing one.
        assertEquals(Arrays.asList(m2, "1"), ids(api.apiGetMeritNearListPost("121.48", "31.23", null, null).getResult()));
        assertEquals(3, api.apiGetMeritNearListPost("121.48", "31.23", null, "5000").getResult().size());

        assertEquals(0, (int) api.apiSetMeritObScopePost(a, m2, "1").getCode());
        assertEquals("私密", api.apiGetUserMeritSummaryListPost(idA, 0, 5, a).getResult().get(0).getMeritObscope());
        assertEquals(0, (int) api.apiDeleteMeritPost(a, m2).getCode());
        // Deleting the type "1" merit gives back its 5 points (95 back to 100), and memo changes
        // from null to "1".
        assertEquals("100", me(a).getIntegral());
        assertEquals("1", me(a).getMemo());

        assertEquals("请输入举报内容", api.apiImpeachMeritPost("1", "", b, "").getMsg());
        assertEquals(0, (int) api.apiImpeachMeritPost("1", "内容不实", b, "").getCode());
        // The report is stored on the server as sent.
        assertEquals("内容不实", server.reports().get(0).content);
    }

    @Test
    public void deletingAnotherUsersMeritRefused() throws Exception {
        String a = newUser();
        String id = publish(a, "0", 10, "0");
        ApiError e = api.apiDeleteMeritPost(newUser(), id);
        assertEquals(1, (int) e.getCode());
        assertEquals("只能删除自己的功过", e.getMsg());
        // The refused delete leaves the merit in place.
        assertEquals(1, server.merits().size());
    }

    @Test
    public void privateMeritHiddenFromOthers() throws Exception {
        String a = newUser();
        String b = newUser();
        String id = publish(a, "0", 10, "1");
        String idA = me(a).getUserId() + "";
        // The owner still sees their private merit in the new feed; every other view checked below
        // leaves it out.
        assertEquals("私密", api.apiGetNewMeritPost(a, 0, 5).getResult().get(0).getMeritObscope());
        assertTrue(api.apiGetNewMeritPost(b, 0, 5).getResult().isEmpty());
        assertTrue(api.apiGetHotMeritPost(null, 0, 5).getResult().isEmpty());
        assertTrue(api.apiGetUserMeritSummaryListPost(idA, 0, 5, b).getResult().isEmpty());
        api.apiUserFollowPost(b, idA);
        assertTrue(api.apiGetMeritSummaryListPost(b, 0, 5).getResult().isEmpty());
        // A private merit cannot be liked by another user.
        assertEquals(1, (int) api.apiMeritLikePost(b, id).getError().getCode());
    }

    @Test
    public void pagingPastTheEndGivesEmptyList() throws Exception {
        String a = newUser();
        publish(a, "0", 1, "0");
        publish(a, "0", 2, "0");
        // The second argument acts as a starting row: of two merits, row 1 onward gives one, and
        // row 2 onward gives none.
        assertEquals(1, api.apiGetNewMeritPost(null, 1, 5).getResult().size());
        assertEquals(Collections.emptyList(), api.apiGetNewMeritPost(null, 2, 5).getResult());
        // Starting past the end is not an error; the error code stays 0.
        assertEquals(0, (int) api.apiGetNewMeritPost(null, 9, 5).getError().getCode());
    }

    @Test
    public void ratingTableAndInfo() throws Exception {
        List<Merit> table = api.apiGetMeritRatingPost(null).getMeritGradeResults();
        assertEquals(16, table.size());
        assertEquals("0", table.get(0).getType());
        assertEquals("1", table.get(15).getType());
        assertEquals("救一人命", table.get(0).getName());
        assertEquals(100, (int) table.get(0).getPoint());
        String id = table.get(0).getId();
        // The third argument picks between two explanation texts for the same rating entry, and
        // the check expects them to differ.
        String newer = api.apiGetMeritRatingInfoPost(null, id, true).getMeritGradeResults().get(0).getExplainDetail();
        String older = api.apiGetMeritRatingInfoPost(null, id, false).getMeritGradeResults().get(0).getExplainDetail();
        assertNotEquals(newer, older);
        assertEquals(1, (int) api.apiGetMeritRatingInfoPost(null, "nope", true).getError().getCode());
    }

    @Test
    public void versionAndAbout() throws Exception {
        AppVersionResult v = api.apiAppVersionCheckPost(1);
        assertEquals("1.1.0", v.getVersion());
        assertFalse(v.getVerlog().isEmpty());
        HttpURLConnection c = (HttpURLConnection) new URL(v.getUrl()).openConnection();
        assertEquals("application/vnd.android.package-archive", c.getContentType());
        assertTrue(c.getContentLengthLong() > 0);
        // The server reads app.version from its settings on each check, so changing it during the
        // test changes the next answer.
        server.settings.setProperty("app.version", "1.2.0");
        assertEquals("1.2.0", api.apiAppVersionCheckPost(1).getVersion());

        AboutResult about = api.apiAboutPost();
        assertEquals(0, (int) about.getError().getCode());
        assertTrue(new String(fetch(about.getAgreementUrl(), "text/html"), "UTF-8").contains("用户协议"));
        for (String url : Arrays.asList(about.getAboutUrl(), about.getShareUrl(), about.getHelpUrl(), about.getPrivateUrl())) {
            assertTrue(fetch(url, "text/html").length > 0);
        }
    }
}
