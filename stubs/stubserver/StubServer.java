package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvivik.lfan.io.swagger.client.JsonUtil;

import io.swagger.client.model.*;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/**
 * A stand-in for the app's backend, which cannot be had. It answers the calls of
 * {@code io.swagger.client.api.DefaultApi} (form POSTs to {@code /lfsx/api/<name>}) and does the
 * real work in memory: accounts, sessions, SMS codes (handed back as authCode, as there is no SMS
 * gateway), third-party bindings, follows, merits with likes, visibility, reports and photos, and
 * the 功过格 table read from gongguoge.json. It also serves the images, share pages, about pages
 * and the APK it names. Nothing is kept after stop(). Every call runs under the server's lock.
 *
 * Codes: 0 success; -2 unknown or logged-out key (or no key where a login is needed); -1 a
 * third-party id with no bound account; 1 any other refusal, with a Chinese message.
 */
public class StubServer {

    private static final int MAX_THUMB = 160;
    private static final Comparator<Post> NEWEST = (x, y) -> Integer.compare(y.id, x.id);

    /** The settings from server.properties; tests may change them at run time. */
    public final Properties settings = new Properties();

    private final HttpServer http;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private final List<Item> table;

    private final Map<Integer, Account> users = new LinkedHashMap<>();
    private final Map<Integer, Post> merits = new LinkedHashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> bindings = new HashMap<>();
    private final Map<Integer, byte[]> images = new HashMap<>();
    private final Map<Integer, byte[]> thumbs = new HashMap<>();
    private int nextUserId = 10001;
    private int nextMeritId = 1;
    private int nextImageId = 1;

    /** A registered user; password is null for an account made by a third-party binding. */
    public static class Account {
        public int id;
        public String phone, password, nickName, headImg, headImgThumb;
        public final Set<Integer> follows = new LinkedHashSet<>();
    }

    /** A published merit (type "0", 功) or fault (type "1", 过). */
    public static class Post {
        public int id, userId, point;
        public String type, info, position, lng, lat, date, time;
        public boolean privateScope;
        public final Set<Integer> likes = new LinkedHashSet<>();
        public final List<PhotoResult> photos = new ArrayList<>();
    }

    /** A report (举报) of a merit. */
    public static class Report {
        public int meritId, userId;
        public String content, extra;
    }

    /** One line of the 功过格 table with its explanations in both editions. */
    static class Item {
        String id, type, name;
        int point;
        List<String> newEdition, oldEdition;
    }

    static class Table {
        List<Item> items;
    }

    /** A refused call: answered as its result type with this code and message. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The form fields of a request, and the base address the caller reached. */
    static class Form {
        final Map<String, List<String>> fields = new HashMap<>();
        String base;

        String get(String name) {
            List<String> v = fields.get(name);
            return v == null ? null : v.get(0);
        }
    }

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("server.properties")) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        try (InputStream in = StubServer.class.getResourceAsStream("gongguoge.json")) {
            table = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Table.class).items;
        }
        http = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/lfsx/", this::handle);
    }

    /** Starts a server on the port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Runs the stand-in on args[0] (default 28080) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 28080);
        System.out.println("http://localhost:" + s.getPort() + "/lfsx");
    }

    // ---- state for tests (copies of the lists; the objects are live) ----

    public synchronized List<Account> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized List<Post> merits() {
        return new ArrayList<>(merits.values());
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/lfsx".length());
            String host = ex.getRequestHeaders().getFirst("Host");
            Form form = new Form();
            form.base = "http://" + (host != null ? host : "localhost:" + getPort()) + "/lfsx";
            parse(ex.getRequestURI().getRawQuery(), form);
            if (path.startsWith("/api/")) {
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
                Object answer = call(path.substring(5), form);
                send(ex, answer == null ? 404 : 200, "application/json; charset=UTF-8", answer == null ? null : utf8(JsonUtil.serialize(answer)));
            } else if (path.startsWith("/img/")) {
                byte[] img = image(path.substring(5), "1".equals(form.get("thumb")));
                String type = img == null ? null : URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(img));
                send(ex, img == null ? 404 : 200, type != null ? type : "application/octet-stream", img);
            } else if (path.equals("/download/lfan.apk")) {
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=lfan.apk");
                // The body is one line of text labelled with the APK content type, so the download
                // does not install as an app, where a real release server sends the app's package.
                send(ex, 200, "application/vnd.android.package-archive", utf8("功过格 stand-in: not a real application package.\n"));
            } else {
                String name = path.startsWith("/page/") ? path.substring(6) : settings.getProperty("path." + path);
                String html = name == null ? null : page(name);
                send(ex, html == null ? 404 : 200, "text/html; charset=UTF-8", html == null ? null : utf8(html));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", utf8(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        byte[] b = body != null ? body : new byte[0];
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        }
    }

    private static void parse(String raw, Form form) {
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.fields.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    /**
     * Runs the call method of the same name (each takes a Form and returns its model); a Fail is
     * answered as that model with the error set; success gets code 0 unless the call set one.
     * Null when there is no such call.
     */
    private synchronized Object call(String name, Form form) throws Exception {
        Method m;
        try {
            m = StubServer.class.getDeclaredMethod(name, Form.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
        Class<?> type = m.getReturnType();
        Object answer;
        ApiError error;
        try {
            answer = m.invoke(this, form);
            error = error(0, "成功");
        } catch (InvocationTargetException e) {
            if (!(e.getCause() instanceof Fail)) {
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
            answer = type.getDeclaredConstructor().newInstance();
            error = error(((Fail) e.getCause()).code, e.getCause().getMessage());
        }
        if (type == ApiError.class) {
            return ((ApiError) answer).getCode() != null ? answer : error;
        }
        try {
            if (type.getMethod("getError").invoke(answer) == null) {
                type.getMethod("setError", ApiError.class).invoke(answer, error);
            }
        } catch (NoSuchMethodException e) {
            // AppVersionResult has no error field.
        }
        return answer;
    }

    private static ApiError error(int code, String msg) {
        return with(new ApiError(), e -> {
            e.setCode(code);
            e.setMsg(msg);
        });
    }

    /** The object after the setter calls. */
    private static <T> T with(T object, Consumer<T> fill) {
        fill.accept(object);
        return object;
    }

    // ---- helpers ----

    /** Refuses the call with code 1 and the message unless ok. */
    private static void check(boolean ok, String msg) {
        if (!ok) {
            throw new Fail(1, msg);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The caller: null for a guest (no key) when guests are allowed; -2 for a dead key. */
    private Account caller(Form f, boolean loginNeeded) {
        String key = f.get("key");
        if (empty(key)) {
            if (loginNeeded) {
                throw new Fail(-2, "请先登录");
            }
            return null;
        }
        Integer id = sessions.get(key);
        if (id == null || !users.containsKey(id)) {
            throw new Fail(-2, "登录已失效，请重新登录");
        }
        return users.get(id);
    }

    /** The number in the text, or -1. */
    private static int idOf(String s) {
        try {
            return s == null ? -1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int number(String s, int dflt) {
        try {
            return empty(s) ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(1, "参数格式不正确");
        }
    }

    private static Double coordinate(String s) {
        try {
            return empty(s) ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The slice from startIndex of at most maxNum items (default page.size); empty past the end. */
    private <T> List<T> page(List<T> all, Form f) {
        int start = Math.max(0, number(f.get("startIndex"), 0));
        int max = Math.max(0, number(f.get("maxNum"), number(settings.getProperty("page.size"), 10)));
        int end = (int) Math.min(all.size(), (long) start + max);
        return start >= end ? new ArrayList<>() : new ArrayList<>(all.subList(start, end));
    }

    private Account byPhone(String phone) {
        return users.values().stream().filter(a -> a.phone.equals(phone)).findFirst().orElse(null);
    }

    private Account byId(String userId) {
        return users.get(idOf(userId));
    }

    /** Checks the latest code sent to the phone and uses it up. */
    private void useCode(String phone, String code) {
        check(!empty(code) && code.equals(codes.get(phone)), "验证码不正确");
        codes.remove(phone);
    }

    private static void checkPhone(String phone) {
        check(phone != null && phone.matches("\\d{11}"), "手机号码格式不正确");
    }

    private static void checkPasswords(String password, String password2) {
        check(!empty(password), "请输入密码");
        check(password.equals(password2), "两次密码不一致");
    }

    private Account newAccount(String phone, String password, String nickName) {
        Account a = new Account();
        a.id = nextUserId++;
        a.phone = phone;
        a.password = password;
        a.nickName = empty(nickName) ? "用户" + phone.substring(phone.length() - 4) : nickName;
        users.put(a.id, a);
        return a;
    }

    /** Logs the account in under a new random key. */
    private LoginResult session(Account a) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, a.id);
        return with(new LoginResult(), r -> {
            r.setKey(key);
            r.setUserRole(1);
        });
    }

    /** The running total of the user's merit points: merits add, faults subtract. */
    private int integral(Account a) {
        return merits.values().stream().filter(p -> p.userId == a.id).mapToInt(p -> "0".equals(p.type) ? p.point : -p.point).sum();
    }

    /** The medal "1".."5" reached by the integral, or null below the first threshold. */
    private String medal(Account a) {
        int total = integral(a);
        String medal = null;
        String[] limits = settings.getProperty("medal.thresholds", "").split(",");
        for (int i = 0; i < limits.length && i < 5; i++) {
            if (!empty(limits[i]) && total >= Integer.parseInt(limits[i].trim())) {
                medal = String.valueOf(i + 1);
            }
        }
        return medal;
    }

    private User user(Account a, Account viewer) {
        User u = new User();
        u.setUserId(a.id);
        u.setNickName(a.nickName);
        u.setIntegral(String.valueOf(integral(a)));
        u.setTelephone(a.phone);
        u.setHeadImg(a.headImg);
        u.setHeadImgThumb(a.headImgThumb);
        u.setIsFollowed(String.valueOf(viewer != null && viewer.follows.contains(a.id)));
        u.setMemo(medal(a));
        return u;
    }

    private static boolean visible(Post p, Account viewer) {
        return !p.privateScope || viewer != null && viewer.id == p.userId;
    }

    /** The merit named by the meritId field, if the caller may see it. */
    private Post merit(Form f, Account viewer) {
        Post p = merits.get(idOf(f.get("meritId")));
        check(p != null && visible(p, viewer), "功过不存在");
        return p;
    }

    /** The caller's own merit named by the meritId field. */
    private Post own(Form f, String msg) {
        Account a = caller(f, true);
        Post p = merit(f, a);
        check(p.userId == a.id, msg);
        return p;
    }

    private MeritSummary summary(Post p, Account viewer, String base) {
        Account a = users.get(p.userId);
        MeritSummary s = new MeritSummary();
        s.setMsid(String.valueOf(p.id));
        s.setUserId(String.valueOf(a.id));
        s.setUserPic(a.headImgThumb);
        s.setUserNickname(a.nickName);
        s.setUserFollowed(String.valueOf(viewer != null && viewer.follows.contains(a.id)));
        s.setMeritType(p.type);
        s.setMeritPoint(String.valueOf(p.point));
        s.setMeritDate(p.date);
        s.setMeritTime(p.time);
        s.setMeritPosition(p.position);
        s.setPositionLng(p.lng);
        s.setPositionLat(p.lat);
        s.setMeritInfo(p.info);
        s.setEvaluateNumber(String.valueOf(p.likes.size()));
        s.setMeritObscope(p.privateScope ? "私密" : "公开");
        s.setShareUrl(base + "/page/merit/" + p.id);
        s.setIsDeleted(String.valueOf(viewer != null && viewer.id == p.userId));
        s.setIsLiked(String.valueOf(viewer != null && p.likes.contains(viewer.id)));
        s.setTagName("0".equals(p.type) ? "功" : "过");
        s.setMedal(medal(a));
        s.setPhotoList(new ArrayList<>(p.photos));
        return s;
    }

    /** The merits the caller may see that pass the filter, in order, paged and filled in for the caller. */
    private List<MeritSummary> feed(Form f, Account viewer, Predicate<Post> keep, Comparator<Post> order) {
        List<Post> list = merits.values().stream().filter(p -> visible(p, viewer) && keep.test(p)).sorted(order).collect(Collectors.toList());
        return page(list, f).stream().map(p -> summary(p, viewer, f.base)).collect(Collectors.toList());
    }

    /** Stores a Base64 image and its thumbnail; answers the image's address. */
    private String store(String base64, String base) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64.replaceFirst("^data:[^,]*,", ""));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        check(bytes.length > 0, "图片格式不正确");
        int id = nextImageId++;
        images.put(id, bytes);
        thumbs.put(id, thumbnail(bytes));
        return base + "/img/" + id;
    }

    /** The image scaled down to MAX_THUMB as PNG, or the same bytes when they do not decode. */
    private static byte[] thumbnail(byte[] bytes) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
            if (img == null) {
                return bytes;
            }
            double scale = Math.min(1.0, (double) MAX_THUMB / Math.max(img.getWidth(), img.getHeight()));
            AffineTransformOp op = new AffineTransformOp(AffineTransform.getScaleInstance(scale, scale), AffineTransformOp.TYPE_BILINEAR);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(op.filter(img, null), "png", out);
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return bytes;
        }
    }

    private synchronized byte[] image(String id, boolean thumb) {
        return (thumb ? thumbs : images).get(idOf(id));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    /**
     * A served page: merit/<id> (the share page of a public merit), ranking.html (the users by
     * their integral, highest first) or <name>.html from the settings.
     */
    private synchronized String page(String name) {
        if (name.equals("ranking.html")) {
            StringBuilder list = new StringBuilder("<ol>");
            users.values().stream().map(a -> new AbstractMap.SimpleEntry<>(a.nickName, integral(a)))
                    .sorted(Map.Entry.comparingByValue(Comparator.reverseOrder()))
                    .forEach(e -> list.append("<li>").append(esc(e.getKey())).append(" ").append(e.getValue()).append("分</li>"));
            return html("善行榜", list + "</ol>");
        }
        if (name.startsWith("merit/")) {
            Post p = merits.get(idOf(name.substring(6)));
            if (p == null || p.privateScope) {
                return null;
            }
            String sign = "0".equals(p.type) ? "功 +" : "过 -";
            return html(users.get(p.userId).nickName + "的功过", "<p>" + esc(p.info) + "</p><p>" + sign + p.point
                    + " · " + p.date + " " + p.time + " · " + esc(p.position) + "</p>");
        }
        String text = name.endsWith(".html") ? settings.getProperty("page." + name.substring(0, name.length() - 5)) : null;
        if (text == null) {
            return null;
        }
        String[] parts = text.split("\\|", 2);
        return html(parts[0], "<p>" + esc(parts.length > 1 ? parts[1] : "") + "</p>");
    }

    // ---- accounts ----

    private CaptchaResult getVerificationCode(Form f) {
        String phone = f.get("phone");
        String purpose = f.get("forgetPwd");
        checkPhone(phone);
        boolean known = byPhone(phone) != null;
        check(!empty(purpose) || !known, "该手机号已注册");
        check(!"1".equals(purpose) || known, "该手机号未注册");
        check(empty(purpose) || "1".equals(purpose) || "2".equals(purpose), "参数错误");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return with(new CaptchaResult(), r -> r.setAuthCode(code));
    }

    private RegisterResult registerByPhoneNum(Form f) {
        String phone = f.get("phone");
        checkPhone(phone);
        check(byPhone(phone) == null, "该手机号已注册");
        checkPasswords(f.get("password"), f.get("password2"));
        useCode(phone, f.get("code"));
        return with(new RegisterResult(), r -> r.setKey(session(newAccount(phone, f.get("password"), null)).getKey()));
    }

    private LoginResult login(Form f) {
        Account a = byPhone(f.get("mobile"));
        check(a != null && a.password != null && a.password.equals(f.get("password")), "用户名或密码错误");
        return session(a);
    }

    private LoginResult authorizedLogin(Form f) {
        Integer id = bindings.get(f.get("type") + ":" + f.get("id"));
        if (id == null) {
            throw new Fail(-1, "该账号未绑定手机号");
        }
        return session(users.get(id));
    }

    private LoginResult cellPhoneBinding(Form f) {
        String phone = f.get("phone");
        check(!empty(f.get("type")) && !empty(f.get("id")), "第三方账号信息不完整");
        checkPhone(phone);
        useCode(phone, f.get("code"));
        Account a = byPhone(phone);
        if (a == null) {
            a = newAccount(phone, null, f.get("nickname"));
            a.headImg = f.get("pic");
            a.headImgThumb = f.get("pic");
        }
        bindings.put(f.get("type") + ":" + f.get("id"), a.id);
        return session(a);
    }

    private ApiError forgetPassword(Form f) {
        String phone = f.get("phone");
        checkPhone(phone);
        Account a = byPhone(phone);
        check(a != null, "该手机号未注册");
        checkPasswords(f.get("password"), f.get("password2"));
        useCode(phone, f.get("code"));
        a.password = f.get("password");
        return error(0, "密码重置成功");
    }

    private ApiError resetPassword(Form f) {
        Account a = caller(f, true);
        check(a.password == null ? empty(f.get("oldPassword")) : a.password.equals(f.get("oldPassword")), "原密码不正确");
        checkPasswords(f.get("password"), f.get("password2"));
        a.password = f.get("password");
        return error(0, "密码修改成功");
    }

    private ApiError logout(Form f) {
        caller(f, true);
        sessions.remove(f.get("key"));
        return error(0, "已退出登录");
    }

    // ---- profiles and follows ----

    private PersonalResult personalInfo(Form f) {
        Account a = caller(f, true);
        return with(new PersonalResult(), r -> r.setUser(user(a, a)));
    }

    private UserResult userInfo(Form f) {
        Account viewer = caller(f, false);
        Account a = byId(f.get("userId"));
        check(a != null, "用户不存在");
        return with(new UserResult(), r -> r.setAccountInfo(user(a, viewer)));
    }

    private UserResult uploadAvatar(Form f) {
        Account a = caller(f, true);
        check(!empty(f.get("avatar")), "请选择头像");
        a.headImg = store(f.get("avatar"), f.base);
        a.headImgThumb = a.headImg + "?thumb=1";
        UserResult r = new UserResult();
        r.setAccountInfo(user(a, a));
        r.setError(error(0, "头像上传成功"));
        return r;
    }

    private PersonalResult modifyName(Form f) {
        Account a = caller(f, true);
        check(!empty(f.get("nickName")), "请输入新昵称");
        a.nickName = f.get("nickName").trim();
        return with(new PersonalResult(), r -> r.setUser(user(a, a)));
    }

    /** Follows the user, or unfollows one already followed. */
    private ApiError userFollow(Form f) {
        Account a = caller(f, true);
        Account other = byId(f.get("userId"));
        check(other != null, "用户不存在");
        check(other != a, "不能关注自己");
        if (a.follows.remove(other.id)) {
            return error(0, "已取消关注");
        }
        a.follows.add(other.id);
        return error(0, "关注成功");
    }

    private UserList myFollowedUsers(Form f) {
        Account a = caller(f, true);
        List<User> list = a.follows.stream().map(id -> user(users.get(id), a)).collect(Collectors.toList());
        return with(new UserList(), r -> r.setResult(page(list, f)));
    }

    /** Finds a user by phone number or by id. */
    private UserResult verificationUser(Form f) {
        Account viewer = caller(f, true);
        String p = f.get("parameter") == null ? "" : f.get("parameter").trim();
        Account a = byPhone(p) != null ? byPhone(p) : byId(p);
        check(a != null, "用户不存在");
        return with(new UserResult(), r -> r.setAccountInfo(user(a, viewer)));
    }

    // ---- merits ----

    private ApiError publishMerit(Form f) {
        Account a = caller(f, true);
        check(!empty(f.get("meritInfo")), "请输入功过内容");
        check("0".equals(f.get("meritType")) || "1".equals(f.get("meritType")), "功过类型不正确");
        check(!empty(f.get("meritPoint")), "功过分数不正确");
        Post p = new Post();
        p.point = number(f.get("meritPoint"), 0);
        List<String> photos = f.fields.getOrDefault("photos", Collections.emptyList());
        for (int i = 0; i < photos.size(); i++) {
            PhotoResult photo = new PhotoResult();
            photo.setPhotoIndex(String.valueOf(i));
            photo.setPhotoUrl(store(photos.get(i), f.base));
            photo.setPhotoUrl2(photo.getPhotoUrl() + "?thumb=1");
            p.photos.add(photo);
        }
        p.id = nextMeritId++;
        p.userId = a.id;
        p.type = f.get("meritType");
        p.info = f.get("meritInfo").trim();
        p.position = f.get("meritPosition");
        p.lng = f.get("positionLng");
        p.lat = f.get("positionLat");
        p.privateScope = "1".equals(f.get("meritObscope"));
        Date now = new Date();
        p.date = new SimpleDateFormat("yyyy-MM-dd").format(now);
        p.time = new SimpleDateFormat("HH:mm:ss").format(now);
        merits.put(p.id, p);
        return error(0, "发布成功");
    }

    /** Most liked first, newer first on ties. */
    private MeritSummaryList getHotMerit(Form f) {
        Comparator<Post> hot = (x, y) -> Integer.compare(y.likes.size(), x.likes.size());
        return with(new MeritSummaryList(), r -> r.setResult(feed(f, caller(f, false), p -> true, hot.thenComparing(NEWEST))));
    }

    private MeritSummaryList getNewMerit(Form f) {
        return with(new MeritSummaryList(), r -> r.setResult(feed(f, caller(f, false), p -> true, NEWEST)));
    }

    /** The merits of the users the caller follows, and the caller's own. */
    private MeritSummaryList getMeritSummaryList(Form f) {
        Account a = caller(f, true);
        return with(new MeritSummaryList(), r -> r.setResult(feed(f, a, p -> p.userId == a.id || a.follows.contains(p.userId), NEWEST)));
    }

    private UserMeritSummaryList getUserMeritSummaryList(Form f) {
        Account viewer = caller(f, false);
        Account a = byId(f.get("userId"));
        check(a != null, "用户不存在");
        return with(new UserMeritSummaryList(), r -> r.setResult(feed(f, viewer, p -> p.userId == a.id, NEWEST)));
    }

    /** The merits within range km (default near.radius.km) of lon/lat, nearest first. */
    private MeritSummaryList getMeritNearList(Form f) {
        Account viewer = caller(f, false);
        Double lon = coordinate(f.get("lon"));
        Double lat = coordinate(f.get("lat"));
        check(lon != null && lat != null, "无法获取您的位置");
        Double range = coordinate(empty(f.get("range")) ? settings.getProperty("near.radius.km", "10") : f.get("range"));
        check(range != null, "参数格式不正确");
        Map<Post, Double> distance = new HashMap<>();
        merits.values().stream().filter(p -> coordinate(p.lng) != null && coordinate(p.lat) != null)
                .forEach(p -> distance.put(p, km(lat, lon, coordinate(p.lat), coordinate(p.lng))));
        return with(new MeritSummaryList(), r -> r.setResult(feed(f, viewer, p -> distance.getOrDefault(p, range + 1) <= range,
                Comparator.comparing((Post p) -> distance.get(p)).thenComparing(NEWEST))));
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Likes the merit, or takes back a like already given. */
    private MeritLikeResult meritLike(Form f) {
        Account a = caller(f, true);
        Post p = merit(f, a);
        boolean liked = !p.likes.remove(a.id) && p.likes.add(a.id);
        MeritLikeResult r = new MeritLikeResult();
        r.setLikeNum(String.valueOf(p.likes.size()));
        r.setIsLike(String.valueOf(liked));
        return r;
    }

    private ApiError deleteMerit(Form f) {
        merits.remove(own(f, "只能删除自己的功过").id);
        return error(0, "删除成功");
    }

    /** obScope "0" public, "1" private. */
    private ApiError setMeritObScope(Form f) {
        Post p = own(f, "只能设置自己的功过");
        check("0".equals(f.get("obScope")) || "1".equals(f.get("obScope")), "参数错误");
        p.privateScope = "1".equals(f.get("obScope"));
        return error(0, p.privateScope ? "已设为私密" : "已设为公开");
    }

    private ApiError impeachMerit(Form f) {
        Account a = caller(f, true);
        check(!empty(f.get("content")), "请输入举报内容");
        Report r = new Report();
        r.meritId = merit(f, a).id;
        r.userId = a.id;
        r.content = f.get("content").trim();
        r.extra = f.get("extra");
        reports.add(r);
        return error(0, "举报成功，我们会尽快处理");
    }

    // ---- 功过格 table ----

    /** All items, merits then faults. */
    private MeritRatingResult getMeritRating(Form f) {
        caller(f, false);
        List<Merit> list = table.stream().sorted(Comparator.comparing((Item i) -> i.type)).map(i -> with(new Merit(), m -> {
            m.setId(i.id);
            m.setType(i.type);
            m.setName(i.name);
            m.setPoint(i.point);
        })).collect(Collectors.toList());
        return with(new MeritRatingResult(), r -> r.setMeritGradeResults(list));
    }

    /** The item's explanations: br=true (or left out) the new edition, false the old one. */
    private MeritRatingInfoResult getMeritRatingInfo(Form f) {
        caller(f, false);
        boolean newEdition = !"false".equalsIgnoreCase(f.get("br"));
        Item item = table.stream().filter(i -> i.id.equals(f.get("meritId"))).findFirst().orElse(null);
        check(item != null, "功过条目不存在");
        List<String> lines = newEdition ? item.newEdition : item.oldEdition;
        List<GoodOrBadInfo> list = new ArrayList<>();
        for (int n = 0; n < lines.size(); n++) {
            GoodOrBadInfo info = new GoodOrBadInfo();
            info.setId(item.id + (newEdition ? "-n" : "-o") + (n + 1));
            info.setTypeId(item.id);
            info.setExplainDetail(lines.get(n));
            list.add(info);
        }
        return with(new MeritRatingInfoResult(), r -> r.setMeritGradeResults(list));
    }

    // ---- app ----

    private AppVersionResult appVersionCheck(Form f) {
        AppVersionResult r = new AppVersionResult();
        r.setVersion(settings.getProperty("app.version"));
        r.setVername(settings.getProperty("app.vername"));
        r.setVerlog(settings.getProperty("app.verlog"));
        r.setUrl(f.base + "/download/lfan.apk");
        return r;
    }

    private AboutResult about(Form f) {
        AboutResult r = new AboutResult();
        r.setAboutUrl(f.base + "/page/about.html");
        r.setShareUrl(f.base + "/page/share.html");
        r.setHelpUrl(f.base + "/page/help.html");
        r.setAgreementUrl(f.base + "/page/agreement.html");
        r.setPrivateUrl(f.base + "/page/privacy.html");
        return r;
    }
}
