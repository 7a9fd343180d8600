package com.zf.shuashua.api;

/*
 * The app's HTTP API, relative to R.string.api_base_url. Replies are JSON whose keys are the bean
 * fields; an HTTP error may carry {"message": "..."}. When logged in every call sends
 * "Authorization: <token_type> <access_token>" (Store.getAuthorization()). POST bodies are form-encoded.
 *
 * GET  home?page=&per_page=                  BaseListData<VideoInfo>   {status, data:[video]}
 * GET  follow/videos?page=                   BaseListData<VideoInfo>   {status, data:[video]} of followed users
 * GET  video/{id}                            BaseData<VideoInfo>       {status, data:video}
 * POST video/{id}/like                       ToggleLikeBean            {data:{...}} toggles the caller's like
 * POST video/{id}/point                      BaseData<VideoPointInfo>  {status, data:{value, video_play_get_point_time}}
 * POST video/{id}/forward                    ForwardIncreaseBean       {status, data:{forward_count}}
 * GET  video/{id}/comments                   CommentBean               {data:[comment]}
 * POST video/{id}/comments  content          StoreBean                 {status}
 * POST comments/{id}/reply  content          ReplyStoreBean            {status}
 * POST log  media_id, time (s), percent      BaseData<LogBean>         {status, data:{}}
 * GET  config                                BaseData<ConfigInfo>      {status, data:{video_play_get_point_time}}
 * POST user/{id}/follow                      FocusType                 {status, data:{follow_status, follow_status_text}} toggles
 * GET  wallet                                Wallet                    {status, data:{balance, point}}
 * GET  me                                    Me                        {status, data:profile, meta:{video_like:[like], video_list:{data:[video]}}}
 * GET  me/videos?page=                       ListVideo                 {status, data:[video + user_id], meta:{pagination:{count, per_page}}}
 * GET  me/likes?page=                        LikeVideo                 same paging, data:[like]
 * GET  me/follows?page=                      FocusList                 same paging, data:[{follow_status, follow_status_text, user:person}]
 * GET  me/fans?page=                         FansList                  same paging, data:[{follow_status, follow_status_text, fans:person}]
 * POST me  name, sex, signature, birthday, city, avatar ("" = unchanged)  EditMe  {status, message, data:profile}
 * POST upload  multipart file field "image"  UpImage                   {status, data:{url}}
 * POST login/wechat  code                    WXLoginBean               {data:{open_id, access_token, token_type}}
 * POST login/qq  open_id, access_token       BaseData<OtherLoginBean>  {status, data:{open_id, access_token, token_type}}
 * POST sms  phone                            VerifyCode                {status, message}
 * POST login  phone, code[, open_id, type]  LoginBean                 {data:{token_type, access_token, is_new_user, alert:{title, valet}}}
 *            open_id/type ("wechat"/"qq") are the stored unbound sign-in ("" if none), which the login binds to the phone
 *
 * video   = {id, media_id, media_url, avatar (cover), description, type, title, location, comment_count,
 *            praise_count, forward_count, is_praise_user, follow_status, created_time, user:{id, name, avatar}}
 * like    = {id, user_id, likable:video}
 * comment = {id, content, created_time, praise_count, user:{name, avatar}, replys:[{content, created_time, user}]}
 * profile = {login_user_id, name, sex, city, signature, avatar, birthday ("y-M-d"),
 *            follow_count_text, fans_count_text, praise_count_text}
 * person  = {id, name, signature, avatar}
 */

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.mode.CacheResult;
import com.zf.shuashua.R;
import com.zf.shuashua.ShuaApplication;
import com.zf.shuashua.bean.BaseData;
import com.zf.shuashua.bean.BaseListData;
import com.zf.shuashua.bean.CommentBean;
import com.zf.shuashua.bean.ConfigInfo;
import com.zf.shuashua.bean.EditMe;
import com.zf.shuashua.bean.FansList;
import com.zf.shuashua.bean.FocusList;
import com.zf.shuashua.bean.FocusType;
import com.zf.shuashua.bean.ForwardIncreaseBean;
import com.zf.shuashua.bean.LikeVideo;
import com.zf.shuashua.bean.ListVideo;
import com.zf.shuashua.bean.LogBean;
import com.zf.shuashua.bean.LoginBean;
import com.zf.shuashua.bean.Me;
import com.zf.shuashua.bean.OtherLoginBean;
import com.zf.shuashua.bean.ReplyStoreBean;
import com.zf.shuashua.bean.StoreBean;
import com.zf.shuashua.bean.ToggleLikeBean;
import com.zf.shuashua.bean.UpImage;
import com.zf.shuashua.bean.VerifyCode;
import com.zf.shuashua.bean.VideoInfo;
import com.zf.shuashua.bean.VideoPointInfo;
import com.zf.shuashua.bean.WXLoginBean;
import com.zf.shuashua.bean.Wallet;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpData {
    private static HttpData instance;

    /**
     * One client serves every call, so they share its connection pool and threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HttpUrl baseUrl;

    private HttpData() {
        // ShuaApplication must have set its context, so the first getInstance must come after its
        // onCreate. HttpUrl.get throws if the resource is not a valid http(s) URL.
        baseUrl = HttpUrl.get(ShuaApplication.getContext().getString(R.string.api_base_url));
    }

    public static synchronized HttpData getInstance() {
        if (instance == null) {
            instance = new HttpData();
        }
        return instance;
    }

    public void getHomeData(int page, int size, ACallback<BaseListData<VideoInfo>> callback) {
        get(url("home", "page", page, "per_page", size), callback);
    }

    public void getFollowVideo(int page, ACallback<BaseListData<VideoInfo>> callback) {
        get(url("follow/videos", "page", page), callback);
    }

    public void getVideoInfo(int videoId, ACallback<BaseData<VideoInfo>> callback) {
        get(url("video/" + videoId), callback);
    }

    public void toToggleLike(int videoId, ACallback<ToggleLikeBean> callback) {
        post("video/" + videoId + "/like", callback);
    }

    public void getVideoPoint(int videoId, ACallback<BaseData<VideoPointInfo>> callback) {
        post("video/" + videoId + "/point", callback);
    }

    /** Reports a share of the video the share button stored in Store. */
    public void toForwardIncrease(ACallback<ForwardIncreaseBean> callback) {
        // The id must have been stored with setVideoId before this call.
        post("video/" + Store.getInstance().getVideoId() + "/forward", callback);
    }

    public void getComment(int videoId, ACallback<CommentBean> callback) {
        get(url("video/" + videoId + "/comments"), callback);
    }

    public void toStore(int videoId, String content, ACallback<StoreBean> callback) {
        post("video/" + videoId + "/comments", callback, "content", content);
    }

    public void replyStore(int commentId, String content, ACallback<ReplyStoreBean> callback) {
        post("comments/" + commentId + "/reply", callback, "content", content);
    }

    /** mediaId is the video's media_id (may be ""), time the seconds watched. */
    public void uploadLog(ACallback<BaseData<LogBean>> callback, String mediaId, long time, int percent) {
        post("log", callback, "media_id", mediaId, "time", time, "percent", percent);
    }

    public void getConfigInfo(ACallback<BaseData<ConfigInfo>> callback) {
        get(url("config"), callback);
    }

    /** Toggles following the user. */
    public void getFocusType(int userId, ACallback<FocusType> callback) {
        post("user/" + userId + "/follow", callback);
    }

    public void getWallet(ACallback<Wallet> callback) {
        get(url("wallet"), callback);
    }

    public void getMe(ACallback<CacheResult<Me>> callback) {
        get(url("me"), callback);
    }

    public void getListVideo(int page, ACallback<CacheResult<ListVideo>> callback) {
        get(url("me/videos", "page", page), callback);
    }

    public void getLikeVideo(int page, ACallback<CacheResult<LikeVideo>> callback) {
        get(url("me/likes", "page", page), callback);
    }

    public void getFocusList(int page, ACallback<CacheResult<FocusList>> callback) {
        get(url("me/follows", "page", page), callback);
    }

    public void getFansList(int page, ACallback<CacheResult<FansList>> callback) {
        get(url("me/fans", "page", page), callback);
    }

    /** Saves the profile; an empty value leaves that field unchanged. */
    public void getEditMe(String name, String sex, String signature, String birthday, String city,
                          String avatar, ACallback<EditMe> callback) {
        post("me", callback, "name", name, "sex", sex, "signature", signature,
                "birthday", birthday, "city", city, "avatar", avatar);
    }

    public void getUploadImg(File file, ACallback<UpImage> callback) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", file.getName(), RequestBody.create(MediaType.get("image/*"), file))
                .build();
        // The upload goes through enqueue, so it gets the same Authorization header and
        // main-thread delivery.
        enqueue(new Request.Builder().url(baseUrl.resolve("upload")).post(body), callback);
    }

    public void wxLogin(String code, ACallback<WXLoginBean> callback) {
        post("login/wechat", callback, "code", code);
    }

    public void qqLogin(String openId, String accessToken, ACallback<BaseData<OtherLoginBean>> callback) {
        post("login/qq", callback, "open_id", openId, "access_token", accessToken);
    }

    public void getVerifyCode(String phone, ACallback<VerifyCode> callback) {
        post("sms", callback, "phone", phone);
    }

    public void login(String phone, String code, ACallback<LoginBean> callback) {
        Store store = Store.getInstance();
        post("login", callback, "phone", phone, "code", code,
                "open_id", store.getOpenId(), "type", store.getType());
    }

    /** path resolved against the base URL, plus query name/value pairs. */
    private HttpUrl url(String path, Object... query) {
        // Resolution is relative to the base. With base ".../api/", "video/5" becomes
        // ".../api/video/5". A base without a trailing "/" loses its last segment.
        HttpUrl.Builder builder = baseUrl.resolve(path).newBuilder();
        // Arguments come as name/value pairs, and an odd count throws. For example, url("home",
        // "page", 2, "per_page", 10) gives home?page=2&per_page=10.
        for (int i = 0; i < query.length; i += 2) {
            builder.addQueryParameter(String.valueOf(query[i]), String.valueOf(query[i + 1]));
        }
        return builder.build();
    }

    private <T> void get(HttpUrl url, ACallback<T> callback) {
        enqueue(new Request.Builder().url(url), callback);
    }

    /** POST with form name/value pairs. */
    private <T> void post(String path, ACallback<T> callback, Object... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            // String.valueOf turns a null value into the text "null", so callers pass "" for
            // nothing, as Store's getters do.
            body.add(String.valueOf(form[i]), String.valueOf(form[i + 1]));
        }
        enqueue(new Request.Builder().url(baseUrl.resolve(path)).post(body.build()), callback);
    }

    private <T> void enqueue(Request.Builder request, ACallback<T> callback) {
        Store store = Store.getInstance();
        if (store.isLogin()) {
            // The header is sent only while an access token is stored. Logged-out requests go
            // without Authorization.
            request.header("Authorization", store.getAuthorization());
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No HTTP status exists here, so -1 marks a network failure.
                fail(callback, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The try-with-resources closes the body on every path. string() reads the whole
                // body and can be called only once, so json is reused below.
                try (ResponseBody body = response.body()) {
                    String json = body.string();
                    // Error replies skip parsing into T. The message comes from {"message"} or
                    // else the HTTP reason phrase.
                    if (!response.isSuccessful()) {
                        fail(callback, response.code(), errorMessage(json, response.message()));
                        return;
                    }
                    // Gson runs on OkHttp's thread, before anything is posted. Only the finished
                    // result reaches the main thread.
                    T data = parse(json, callback);
                    // Success and failure callbacks are both posted to the main thread, so callers
                    // can update views directly.
                    mainHandler.post(() -> callback.onSuccess(data));
                } catch (IOException | RuntimeException e) {
                    // RuntimeException covers Gson's syntax errors as well as the reflection cast
                    // in parse.
                    fail(callback, -1, e.getMessage());
                }
            }
        });
    }

    /**
     * Parses the reply as the T of the caller's anonymous ACallback&lt;T&gt; subclass. A
     * CacheResult&lt;X&gt; is parsed as X and wrapped as a fresh (not cached) result.
     */
    @SuppressWarnings("unchecked")
    private <T> T parse(String json, ACallback<T> callback) {
        // Reflection reads T from the callback's generic superclass, so callers must pass an
        // anonymous subclass such as new ACallback<X>() {}. With a non-parameterized class the
        // cast throws, and onResponse's catch reports it as a failure with code -1.
        Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == CacheResult.class) {
            Object data = gson.fromJson(json, ((ParameterizedType) type).getActualTypeArguments()[0]);
            return (T) new CacheResult<>(false, data);
        }
        return gson.fromJson(json, type);
    }

    private String errorMessage(String json, String fallback) {
        try {
            JsonElement message = JsonParser.parseString(json).getAsJsonObject().get("message");
            if (message != null && message.isJsonPrimitive()) {
                return message.getAsString();
            }
        } catch (RuntimeException ignored) {
            // not a JSON object: keep the HTTP reason
        }
        return fallback;
    }

    private void fail(ACallback<?> callback, int code, String message) {
        mainHandler.post(() -> callback.onFail(code, message));
    }
}
