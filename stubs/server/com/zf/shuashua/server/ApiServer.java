// Stand-in for the app's API server (the real one can't be had): answers every HttpData call from its own state.
package com.zf.shuashua.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The API of HttpData's contract under /api/, uploaded images under /uploads/. Media and seed avatar
 * paths (/media/...) are made absolute with the request's Host and are not served.
 */
public class ApiServer {
    public static final int PORT = 8089;
    private static final int PER_PAGE = 10;
    private static final String[] FOLLOW_TEXT = {"关注", "已关注", "互相关注"};
    private static ApiServer shared;

    /** One watch-log upload. userId is null when it came logged out. */
    public static final class WatchLog {
        public final Integer userId;
        public final String mediaId;
        public final long time;
        public final int percent;

        WatchLog(Integer userId, String mediaId, long time, int percent) {
            this.userId = userId;
            this.mediaId = mediaId;
            this.time = time;
            this.percent = percent;
        }
    }

    /** A refused request: HTTP code and the message the app shows. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private int port;
    private State s;

    public ApiServer() {
        reset();
    }

    /**
     * The JVM's server on PORT, started on first use. Robolectric loads this class once per sandbox, so
     * the running HttpServer is kept in the system properties: a server another class loader started
     * is stopped and this one takes the port.
     */
    public static synchronized ApiServer start() {
        if (shared == null) {
            shared = new ApiServer();
        }
        if (shared.http == null || System.getProperties().get(globalKey(PORT)) != shared.http) {
            shared.start(PORT);
        }
        return shared;
    }

    public static void main(String[] args) {
        start();
        System.out.println("API stand-in on http://127.0.0.1:" + PORT + "/api/ (stop with Ctrl-C)");
    }

    public synchronized ApiServer start(int port) {
        stop();
        Object previous = System.getProperties().get(globalKey(port));
        if (previous instanceof HttpServer) {
            ((HttpServer) previous).stop(0);
        }
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.port = port;
        http.createContext("/", this::handle);
        http.start();
        System.getProperties().put(globalKey(port), http);
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            System.getProperties().remove(globalKey(port), http);
            http.stop(0);
            http = null;
        }
    }

    /** Back to the seed: codes, tokens, bindings, uploads and logs are dropped. */
    public synchronized void reset() {
        s = State.load(GSON);
    }

    // ---- read-only views for the start and the tests ----

    /** The code of the last SMS "sent" to the phone, null if none is pending. */
    public synchronized String lastCode(String phone) {
        return s.codes.get(phone);
    }

    public synchronized Integer userId(String phone) {
        State.User u = s.userByPhone(phone);
        return u == null ? null : u.id;
    }

    public synchronized int points(int userId) {
        return s.user(userId).points;
    }

    public synchronized int forwards(int videoId) {
        return s.video(videoId).forward_count;
    }

    public synchronized int likeCount(int videoId) {
        return s.likeCount(videoId);
    }

    public synchronized boolean liked(int userId, int videoId) {
        return s.like(userId, videoId) != null;
    }

    /** 0, 1 or 2 as the app's follow_status, seen from userId. */
    public synchronized int followStatus(int userId, int otherId) {
        return s.followStatus(userId, otherId);
    }

    public synchronized int commentCount(int videoId) {
        return (int) s.comments.stream().filter(c -> c.video_id == videoId).count();
    }

    public synchronized int replyCount(int commentId) {
        return s.comment(commentId).replys.size();
    }

    public synchronized List<WatchLog> watchLog() {
        return new ArrayList<>(s.watchLog);
    }

    /** name, sex, city, signature, avatar, birthday as stored (avatar may be a path on this server). */
    public synchronized Map<String, String> profile(int userId) {
        State.User u = s.user(userId);
        Map<String, String> p = new LinkedHashMap<>();
        p.put("name", u.name);
        p.put("sex", u.sex);
        p.put("city", u.city);
        p.put("signature", u.signature);
        p.put("avatar", u.avatar);
        p.put("birthday", u.birthday);
        return p;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readAllBytes();
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                JsonObject reply;
                synchronized (this) {
                    reply = api(ex, path.substring("/api/".length()), body);
                }
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            } else {
                State.Upload upload;
                synchronized (this) {
                    upload = "GET".equals(ex.getRequestMethod()) ? s.uploads.get(path) : null;
                }
                if (upload == null) {
                    throw new Fail(404, "not found");
                }
                type = upload.type;
                out = upload.bytes;
            }
        } catch (Fail f) {
            code = f.code;
            out = message(f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = message(String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] message(String text) {
        return GSON.toJson(obj("message", text)).getBytes(StandardCharsets.UTF_8);
    }

    private JsonObject api(HttpExchange ex, String route, byte[] body) {
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port);
        Map<String, String> query = decode(ex.getRequestURI().getRawQuery());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                ? decode(new String(body, StandardCharsets.UTF_8)) : Collections.emptyMap();
        Integer me = caller(ex.getRequestHeaders().getFirst("Authorization"));

        // Numeric segments become "#": "video/14/like" is routed as "video/#/like" with id 14.
        String[] seg = route.split("/");
        int id = 0;
        for (int i = 0; i < seg.length; i++) {
            if (seg[i].matches("-?\\d{1,9}")) {
                id = Integer.parseInt(seg[i]);
                seg[i] = "#";
            }
        }
        Render r = new Render(base, me);
        switch (ex.getRequestMethod() + " " + String.join("/", seg)) {
            case "GET home":
                return page(s.videosWhere(v -> true), query, r::video);
            case "GET follow/videos": {
                int user = need(me);
                return page(s.videosWhere(v -> s.follows(user, v.user_id)), query, r::video);
            }
            case "GET video/#":
                return ok(r.video(video(id)));
            case "POST video/#/like":
                return toggleLike(need(me), video(id));
            case "POST video/#/point": {
                State.User user = s.user(need(me));
                video(id);
                user.points += s.points_per_claim;
                return ok(obj("value", s.points_per_claim,
                        "video_play_get_point_time", String.valueOf(s.watch_interval)));
            }
            case "POST video/#/forward": {
                need(me);
                State.Video v = video(id);
                v.forward_count++;
                return ok(obj("forward_count", v.forward_count));
            }
            case "GET video/#/comments": {
                int videoId = video(id).id;
                List<State.Comment> list = s.comments.stream().filter(c -> c.video_id == videoId)
                        .sorted((a, b) -> b.id - a.id).collect(Collectors.toList());
                return ok(array(list, r::comment));
            }
            case "POST video/#/comments": {
                State.Comment c = new State.Comment();
                c.user_id = need(me);
                c.video_id = video(id).id;
                c.content = content(form);
                c.id = s.nextCommentId();
                c.created_time = now();
                s.comments.add(c);
                return ok(r.comment(c));
            }
            case "POST comments/#/reply": {
                State.Reply reply = new State.Reply();
                reply.user_id = need(me);
                State.Comment c = s.comment(id);
                if (c == null) {
                    throw new Fail(404, "评论不存在");
                }
                reply.content = content(form);
                reply.created_time = now();
                c.replys.add(reply);
                return ok(r.comment(c));
            }
            case "POST log":
                try {
                    s.watchLog.add(new WatchLog(me, form.getOrDefault("media_id", ""),
                            Long.parseLong(form.get("time")), Integer.parseInt(form.get("percent"))));
                } catch (NumberFormatException e) {
                    throw new Fail(422, "time 和 percent 须为数字");
                }
                return ok(new JsonObject());
            case "GET config":
                return ok(obj("video_play_get_point_time", String.valueOf(s.watch_interval)));
            case "POST user/#/follow":
                return toggleFollow(need(me), id);
            case "GET wallet": {
                State.User user = s.user(need(me));
                return ok(obj("balance", user.balance, "point", user.points));
            }
            case "GET me": {
                int user = need(me);
                JsonObject reply = ok(r.profile(s.user(user)));
                reply.add("meta", obj("video_list", obj("data", array(first10(ownVideos(user)), r::video)),
                        "video_like", array(first10(likesOf(user)), r::like)));
                return reply;
            }
            case "GET me/videos":
                return page(ownVideos(need(me)), query, r::video);
            case "GET me/likes":
                return page(likesOf(need(me)), query, r::like);
            case "GET me/follows":
                return page(s.followPeers(need(me), 0), query, u -> r.peer(u, "user"));
            case "GET me/fans":
                return page(s.followPeers(need(me), 1), query, u -> r.peer(u, "fans"));
            case "POST me":
                return editMe(s.user(need(me)), form, r);
            case "POST upload":
                need(me);
                return upload(contentType, body, base);
            case "POST login/wechat": {
                String code = form.get("code");
                if (code == null || code.isEmpty()) {
                    throw new Fail(422, "缺少微信授权码");
                }
                // Stands in for WeChat's code exchange: the same code always gives the same open id.
                return openIdLogin("wechat", "wx_" + sha256(code).substring(0, 16));
            }
            case "POST login/qq": {
                String openId = form.get("open_id");
                String token = form.get("access_token");
                if (openId == null || openId.isEmpty() || token == null || token.isEmpty()) {
                    throw new Fail(422, "缺少 QQ 授权信息");
                }
                return openIdLogin("qq", openId);
            }
            case "POST sms": {
                String phone = phone(form);
                String code = String.format("%05d", random.nextInt(100000));
                s.codes.put(phone, code);
                // The code only goes to the console and to lastCode; no text message is sent to
                // the phone, as the app's real server would send one.
                System.out.println("SMS to " + phone + ": " + code);
                JsonObject reply = ok(null);
                reply.addProperty("message", "验证码已发送");
                return reply;
            }
            case "POST login":
                return login(form);
            default:
                throw new Fail(404, "没有这个接口: " + ex.getRequestMethod() + " " + route);
        }
    }

    private JsonObject toggleLike(int user, State.Video v) {
        State.Like like = s.like(user, v.id);
        if (like != null) {
            s.likes.remove(like);
        } else {
            like = new State.Like();
            like.id = s.likes.stream().mapToInt(l -> l.id).max().orElse(0) + 1;
            like.user_id = user;
            like.video_id = v.id;
            s.likes.add(like);
        }
        return ok(obj("is_praise_user", s.like(user, v.id) != null, "praise_count", s.likeCount(v.id)));
    }

    private JsonObject toggleFollow(int user, int other) {
        if (s.user(other) == null) {
            throw new Fail(404, "用户不存在");
        }
        if (other == user) {
            throw new Fail(422, "不能关注自己");
        }
        if (!s.follows.removeIf(f -> f[0] == user && f[1] == other)) {
            s.follows.add(new int[]{user, other});
        }
        int status = s.followStatus(user, other);
        return ok(obj("follow_status", status, "follow_status_text", FOLLOW_TEXT[status]));
    }

    /** "" or a missing field leaves it unchanged; a too long name or signature changes nothing. */
    private JsonObject editMe(State.User u, Map<String, String> form, Render r) {
        String name = form.getOrDefault("name", "");
        String signature = form.getOrDefault("signature", "");
        String avatar = form.getOrDefault("avatar", "");
        String problem = name.length() > 10 ? "昵称不能超过10个字符"
                : signature.length() > 30 ? "签名不能超过30个字符" : null;
        String avatarPath = avatar.isEmpty() ? "" : pathOf(avatar);
        if (problem == null && !avatar.isEmpty() && !s.uploads.containsKey(avatarPath)) {
            problem = "头像须先上传";
        }
        if (problem == null) {
            u.name = name.isEmpty() ? u.name : name;
            u.signature = signature.isEmpty() ? u.signature : signature;
            u.avatar = avatar.isEmpty() ? u.avatar : avatarPath;
            u.sex = form.getOrDefault("sex", "").isEmpty() ? u.sex : form.get("sex");
            u.birthday = form.getOrDefault("birthday", "").isEmpty() ? u.birthday : form.get("birthday");
            u.city = form.getOrDefault("city", "").isEmpty() ? u.city : form.get("city");
        }
        JsonObject reply = ok(r.profile(u));
        reply.addProperty("status", problem == null);
        reply.addProperty("message", problem == null ? "保存成功" : problem);
        return reply;
    }

    /** Keeps the multipart part "image" and answers the URL it is served from. */
    private JsonObject upload(String contentType, byte[] body, String base) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (boundary.find()) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"image\"")) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                Matcher name = Pattern.compile("filename=\"[^\"]*?(\\.[A-Za-z0-9]{1,5})?\"").matcher(head);
                String ext = name.find() && name.group(1) != null ? name.group(1).toLowerCase() : "";
                Matcher partType = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                String type = partType.find() && !partType.group(1).contains("*") ? partType.group(1)
                        : URLConnection.guessContentTypeFromName("x" + ext);
                byte[] bytes = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                String path = "/uploads/" + (s.uploads.size() + 1) + ext;
                s.uploads.put(path, new State.Upload(type != null ? type : "application/octet-stream", bytes));
                return ok(obj("url", base + path));
            }
        }
        throw new Fail(422, "缺少图片");
    }

    private static String pathOf(String url) {
        try {
            return URI.create(url).getPath();
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    private JsonObject openIdLogin(String type, String openId) {
        Integer user = s.openIds.get(type + ":" + openId);
        return ok(user == null ? obj("open_id", openId)
                : obj("open_id", openId, "token_type", "Bearer", "access_token", newToken(user)));
    }

    private JsonObject login(Map<String, String> form) {
        String phone = phone(form);
        String code = s.codes.get(phone);
        if (code == null || !code.equals(form.get("code"))) {
            throw new Fail(422, "验证码错误");
        }
        String openId = form.getOrDefault("open_id", "");
        String type = form.getOrDefault("type", "");
        if (!openId.isEmpty() && !type.equals("wechat") && !type.equals("qq")) {
            throw new Fail(422, "未知的登录方式: " + type);
        }
        s.codes.remove(phone);
        State.User u = s.userByPhone(phone);
        boolean isNew = u == null;
        if (isNew) {
            u = new State.User();
            u.id = s.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            u.phone = phone;
            u.name = "用户" + phone.substring(7);
            u.sex = u.city = u.signature = u.avatar = u.birthday = "";
            u.balance = "0.00";
            s.users.add(u);
        }
        if (!openId.isEmpty()) {
            s.openIds.put(type + ":" + openId, u.id);
        }
        JsonObject data = obj("token_type", "Bearer", "access_token", newToken(u.id), "is_new_user", isNew);
        if (isNew) {
            data.add("alert", GSON.toJsonTree(s.invite_alert));
        }
        return ok(data);
    }

    // ---- helpers ----

    private Integer caller(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return s.tokens.get(authorization.substring("Bearer ".length()).trim());
    }

    private static int need(Integer me) {
        if (me == null) {
            throw new Fail(401, "请先登录");
        }
        return me;
    }

    private State.Video video(int id) {
        State.Video v = s.video(id);
        if (v == null) {
            throw new Fail(404, "视频不存在");
        }
        return v;
    }

    private static String phone(Map<String, String> form) {
        String phone = form.getOrDefault("phone", "");
        if (!phone.matches("\\d{11}")) {
            throw new Fail(422, "手机号有误");
        }
        return phone;
    }

    private static String content(Map<String, String> form) {
        String content = form.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            throw new Fail(422, "内容不能为空");
        }
        return content;
    }

    private String newToken(int user) {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        s.tokens.put(token.toString(), user);
        return token.toString();
    }

    private List<State.Video> ownVideos(int user) {
        return s.videosWhere(v -> v.user_id == user);
    }

    /** The user's likes, newest first. */
    private List<State.Like> likesOf(int user) {
        return s.likes.stream().filter(l -> l.user_id == user).sorted((a, b) -> b.id - a.id)
                .collect(Collectors.toList());
    }

    private static <T> List<T> first10(List<T> list) {
        return list.subList(0, Math.min(10, list.size()));
    }

    /** {status, data: one page, meta.pagination {count (on this page), per_page, current_page, total}}. */
    private static <T> JsonObject page(List<T> all, Map<String, String> query, Function<T, JsonObject> render) {
        int page = Math.max(1, intParam(query, "page", 1));
        int perPage = Math.min(50, Math.max(1, intParam(query, "per_page", PER_PAGE)));
        int from = (int) Math.min(all.size(), (long) (page - 1) * perPage);
        List<T> items = all.subList(from, Math.min(all.size(), from + perPage));
        JsonObject reply = ok(array(items, render));
        reply.add("meta", obj("pagination", obj("count", items.size(), "per_page", perPage,
                "current_page", page, "total", all.size())));
        return reply;
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        try {
            return Integer.parseInt(query.getOrDefault(name, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            throw new Fail(422, name + " 须为数字");
        }
    }

    private static <T> JsonArray array(List<T> items, Function<T, JsonObject> render) {
        JsonArray array = new JsonArray();
        items.forEach(item -> array.add(render.apply(item)));
        return array;
    }

    /** A JSON object from key/value pairs. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static Map<String, String> decode(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String globalKey(int port) {
        return ApiServer.class.getName() + ".running." + port;
    }

    /** Turns state into reply JSON for one request: URLs made absolute, flags seen from the caller. */
    private final class Render {
        final String base;
        final Integer viewer;

        Render(String base, Integer viewer) {
            this.base = base;
            this.viewer = viewer;
        }

        String url(String value) {
            return value != null && value.startsWith("/") ? base + value : value;
        }

        JsonObject video(State.Video v) {
            return obj("id", v.id, "user_id", v.user_id, "media_id", v.media_id, "media_url", url(v.media_url),
                    "avatar", url(v.avatar), "description", v.description, "type", v.type, "title", v.title,
                    "location", v.location, "comment_count", commentCount(v.id), "praise_count", s.likeCount(v.id),
                    "forward_count", v.forward_count, "is_praise_user", viewer != null && s.like(viewer, v.id) != null,
                    "follow_status", s.followStatus(viewer, v.user_id), "created_time", v.created_time,
                    "user", user(s.user(v.user_id)));
        }

        JsonObject user(State.User u) {
            return obj("id", u.id, "name", u.name, "avatar", url(u.avatar));
        }

        JsonObject like(State.Like l) {
            return obj("id", l.id, "user_id", l.user_id, "likable", video(s.video(l.video_id)));
        }

        JsonObject comment(State.Comment c) {
            JsonArray replys = new JsonArray();
            for (int i = c.replys.size() - 1; i >= 0; i--) {
                State.Reply reply = c.replys.get(i);
                replys.add(obj("content", reply.content, "created_time", reply.created_time,
                        "user", user(s.user(reply.user_id))));
            }
            return obj("id", c.id, "content", c.content, "created_time", c.created_time,
                    "praise_count", c.praise_count, "user", user(s.user(c.user_id)), "replys", replys);
        }

        /** A follows/fans row: the caller's follow state toward the person, under key "user" or "fans". */
        JsonObject peer(State.User u, String key) {
            int status = s.followStatus(viewer, u.id);
            JsonObject person = user(u);
            person.addProperty("signature", u.signature);
            return obj("follow_status", status, "follow_status_text", FOLLOW_TEXT[status], key, person);
        }

        JsonObject profile(State.User u) {
            long praises = s.likes.stream().filter(l -> s.video(l.video_id).user_id == u.id).count();
            return obj("login_user_id", u.id, "name", u.name, "sex", u.sex, "city", u.city,
                    "signature", u.signature, "avatar", url(u.avatar), "birthday", u.birthday,
                    "follow_count_text", String.valueOf(s.followPeers(u.id, 0).size()),
                    "fans_count_text", String.valueOf(s.followPeers(u.id, 1).size()),
                    "praise_count_text", String.valueOf(praises));
        }
    }
}
