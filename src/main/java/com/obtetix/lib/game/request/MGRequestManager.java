/*
 * Singleton that holds the app context, a LoganSquare converter factory, three lazily built
 * OkHttpClients and one Retrofit MGKikaApi for the game API. getInstance creates the instance and
 * runs init, which must happen before getCacheClient or getKikaApi, since both read the stored
 * context. The plain client serves executeSync and so cacheResponse, the caching client with
 * RequestInterceptor backs the Retrofit API, and the retry client runs enqueueCall and
 * newPostCall. Static helpers build the User-Agent and app signature strings and drop single
 * entries from a client's cache.
 */
package com.obtetix.lib.game.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.ixvonix.lib.AppGlobals;
import com.ixvonix.lib.CompatMarker;
import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.FileHasher;
import com.ixvonix.lib.FileUtils;
import com.ixvonix.lib.FooterConfig;
import com.ixvonix.lib.RequestInterceptor;
import com.ixvonix.lib.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.cache.InternalCache;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Retrofit;

public class MGRequestManager{

    public static final String REQUEST_TAG = "Request";

    /**
     * Of the three directory names, getCacheClient uses CACHE_DIR_NAME for its disk cache.
     */
    public static final String CACHE_DIR_NAME = "request-cache";
    public static final String CACHE_DIR_NAME_2 = "request-cache-2";
    public static final String CACHE_DIR_NAME_3 = "request-cache-3";
    /**
     * getBaseUrl does not read this mutable field; it takes BASE_URL_PROPERTY, falling back to
     * KIKA_API_URL.
     */
    public static String baseUrl = "https://api.appservice.example/v1/";
    public static final String KIKA_API_URL = "https://api.appservice.example/v1/";
    public static final String KIKA_API_URL_BACKUP = "https://api.appservice.example/v1/";
    public static final String API_URL = "http://api.aiservice.example/v3/";
    public static final String KIKA_API_URL_SECONDARY = "https://api.appservice.example/v1/";
    public static final String KIKA_API_URL_EXTRA =  "https://api.appservice.example/v1/";
    public static final String DEV_API_URL = "http://api-dev.aiservice.example/v3/";
    public static final String PRE_API_URL = "https://api-pre.appservice.example/v1/";
    public static final String OEM_API_URL= "https://oemapi.appservice.example/v1/";

    public static final String OEM_MANAGE_URL = "http://oem-manage.oemportal.example/";

    public static final String RIFFSY_API_URL = "http://api.riffsy.com/v1/";
    public static final String GIPHY_API_URL = "http://api.giphy.com/v1/";
    public static final String REDDIT_URL = "https://www.reddit.com/r/";
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, the size limit given to the cache client's Cache.
     */
    public static final long CACHE_SIZE=50*1024*1024;// 50M

    public static final String JSON_MEDIA_TYPE = "application/json";

    public static int getDefaultFlag() {
        return 0;
    }
    /**
     * 单例对象
     */
    public  static MGRequestManager sInstance;

    /**
     * init sets it only while it is null; getCacheClient and getKikaApi need it to be non-null.
     */
    public Context context;

    /**
     * 设置了连接超时和读取超时的OkHttpClient，允许重定向
     */
    public  OkHttpClient httpClient;
    /**
     * 用于缓存的OkHttpClient
     */
    public  OkHttpClient cacheClient;
    /**
     * 用于重试的OkHttpClient
     */
    public  OkHttpClient retryClient;

    /**
     * Created by init; createKikaApi hands it to Retrofit, so building the API before init would
     * pass null.
     */
    public  LoganSquareConverterFactory converterFactory;
    /**
     * Guards only the lazy build of cacheClient; the other two clients rely on their synchronized
     * getters, which lock on this instance instead.
     */
    public final Object lock = new Object();
    
    /**
     * Shape of an error body, a numeric code plus a message, read and written by
     * MGRequestManager$Error$$JsonObjectMapper.
     */
    @JsonObject
    public static class Error {
        @JsonField
        public int errorCode;
        @JsonField
        public String errorMsg;
    }

    /**
     * Calls init on every call, but init only fills fields that are still null, so the first
     * context and converter are kept.
     */
    public static synchronized MGRequestManager getInstance() {
        if (MGRequestManager.sInstance == null) {
            MGRequestManager.sInstance = new MGRequestManager();
        }
        MGRequestManager.sInstance.init(AppGlobals.getContext());

        return MGRequestManager.sInstance;
    }

    public  LoganSquareConverterFactory getConverterFactory(){
        return this.converterFactory;
    }

    /**
     * Builds a User-Agent of package/10 (duid/appKey) followed by Country, Language,
     * System/android, Version (SDK level) and Screen (system density in dpi); a country or
     * language that StringUtils.isValid rejects becomes US or en. Example: package a.b, a German
     * locale, SDK 30 and 440 dpi give a.b/10 (duid/key) Country/DE Language/de System/android
     * Version/30 Screen/440.
     */
    public static String buildUserAgent(Context context) {
        String country = Locale.getDefault().getCountry();
        String countryCode = !StringUtils.isValid(country) ? "US" : country;
        String language = Locale.getDefault().getLanguage();
        String languageCode = !StringUtils.isValid(language) ? "en" : language;
        String duid = DeviceUtils.getDuid(context);
        int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        return String.format(Locale.US, "%s/%s (%s/%s) Country/%s Language/%s System/android Version/%s Screen/%s",
                context.getPackageName(), String.valueOf(10), duid, FooterConfig.getAppKey(), countryCode, languageCode,
                String.valueOf(Build.VERSION.SDK_INT), String.valueOf(densityDpi));
    }

    /**
     * Hashes the labels and values run together with FileHasher; for app key K and device id D the
     * input is app_keyKapp_version10duidD.
     */
    public static String buildAppSignature(Context context) {
        String appKey = FooterConfig.getAppKey();
        String versionCode = String.valueOf(10);
        String duid = DeviceUtils.getDuid(context);
        String src = String.format((Locale) null, "app_key%1$sapp_version%2$sduid%3$s",
                appKey, versionCode, duid);
        return FileHasher.hash(src);
    }

    /**
     * Plain client with a one-minute connect and five-minute read timeout and no cache, used by
     * executeSync; synchronized so concurrent first calls build one client.
     */
    public  synchronized OkHttpClient getHttpClient(){
        if(this.httpClient == null) {
            this.httpClient = new OkHttpClient
                    .Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .build();
        }
        return this.httpClient;
    }

    public  OkHttpClient getCacheClient(){
        // Double-checked build: the unlocked test avoids locking once the client exists, and the
        // second test under the lock stops two threads from creating two clients on the same cache
        // directory.
        if(this.cacheClient == null ){
            synchronized (lock){
                if(this.cacheClient == null) {
                    // Needs this.context, which init sets. Responses are stored on disk under
                    // CACHE_DIR_NAME, up to CACHE_SIZE.
                    File cacheDir = FileUtils.getCacheDir(this.context, CACHE_DIR_NAME);
                    this.cacheClient = new OkHttpClient
                            .Builder()
                            .addInterceptor(new RequestInterceptor(this.context))
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .cache(new Cache(cacheDir, CACHE_SIZE))
                            .followRedirects(true)
                            .build();
                }
            }
        }
        return this.cacheClient;
    }

    /**
     * 20-second connect and read timeouts with retry on connection failure; enqueueCall and
     * newPostCall use it.
     */
    public  synchronized OkHttpClient getRetryClient() {
        if (retryClient == null) {
            retryClient = (new OkHttpClient
                    .Builder())
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return retryClient;
    }

    /**
     * Deletes the stored cache files of whichever clients have been built; an unbuilt client is
     * skipped, and Cache.delete may throw IOException to the caller.
     */
    public void clearCaches() throws IOException {
        if (cacheClient != null) {
            cacheClient.cache().delete();
        }
        if(httpClient != null && httpClient.cache() != null) {
            httpClient.cache().delete();
        }
    }

    /**
     * Invokes OkHttpClient's internalCache accessor by reflection and removes the entry stored for
     * the request; any failure, such as no such method or a null cache, is swallowed, leaving the
     * call a no-op.
     */
    public static void removeFromInternalCache(OkHttpClient client, Request request)  {
        try {
            Method cacheMethod = OkHttpClient.class.getDeclaredMethod("internalCache");
            cacheMethod.setAccessible(true);
            InternalCache internalCache = (InternalCache) cacheMethod.invoke(client);
            internalCache.remove(request);
        } catch (Exception e) {}
    }

    public void init(@NonNull Context context){
        if(this.context == null) {
            this.context = context;
        }
        if(this.converterFactory == null) {
            this.converterFactory = LoganSquareConverterFactory.create();
        }
    }

    /**
     * Fetches the request with the plain client and streams the body into value 0 of the cache
     * entry for key, returning the bytes written. It returns 0 for a status of 300 or more, when
     * edit gives null because the entry is already being edited, or on IOException, where the edit
     * is aborted. For example, a 200 with a 2,500-byte body is copied in reads of up to 1,024
     * bytes and returns 2500.
     */
    public  long cacheResponse(@NonNull Request request, DiskLruCache cache, String key) {
        Response response = null;
        long contentLength = 0;
        InputStream is = null;
        BufferedSink sink = null;
        DiskLruCache.Editor editor = null;
        try {
            response = executeSync(request);
            if(response == null) {
                return 0;
            }
            if (response.code() >= 300) {
                return 0;
            }
            editor = cache.edit(key);
            if (editor == null) {
                return 0;
            }
            sink = Okio.buffer(editor.newSink(0));
            is = response.body().byteStream();
            byte[] b = new byte[1024];
            int read;
            while (-1 != (read = is.read(b))) {
                sink.write(b, 0, read);
                contentLength += read;
            }
            // The sink is closed before commit so buffered bytes reach the entry; the finally
            // block repeats the closes for the early-return and error paths.
            sink.close();
            is.close();
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            contentLength = 0;
            if (editor != null) {
                try {
                    editor.abort();
                } catch (IOException ignored) {
                }
            }
        } finally {
            if (response != null) {
                // Closing the response releases its connection on every path, the early returns
                // above included.
                response.close();
            }
            try {
                if (is != null){
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (sink != null){
                    sink.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return contentLength;
    }

    @CompatMarker
    public  Response executeSync(@NonNull Request request) throws IOException {
        OkHttpClient client = this.getHttpClient();
        return client.newCall(request).execute();
    }

    /** Java system property that points the game API at another server (default KIKA_API_URL). */
    public static final String BASE_URL_PROPERTY = "mg.api.base.url";

    public static String getBaseUrl(Context context) {
        return System.getProperty(BASE_URL_PROPERTY, KIKA_API_URL);
    }

    /**
     * Throws until init has set a context. The instance is built once against getBaseUrl (KIKA_API_URL unless BASE_URL_PROPERTY is set);
     * getBaseUrl ignores its context. setKikaApi can replace the instance.
     */
    public synchronized MGKikaApi getKikaApi(){
        if(this.context == null){
            throw new NullPointerException(
                    "Please call init(context) first");
        }

        if(null == kikaApi){
            kikaApi = createKikaApi(context,getBaseUrl(context));
        }

        return kikaApi;
    }

    /**
     * Cached API instance, public and replaceable through setKikaApi; getKikaApi builds one only
     * while it is null.
     */
    public MGKikaApi kikaApi;

    /**
     * Uses the cache client, so every call passes through RequestInterceptor and the disk cache.
     * converterFactory must already be set by init.
     */
    public MGKikaApi createKikaApi(@NonNull Context context, @NonNull String baseUrl){
        Retrofit retrofit = new Retrofit.Builder()
                .client(this.getCacheClient())
                .addConverterFactory(converterFactory)
                .baseUrl(baseUrl)
                // Callbacks on the main thread, as Retrofit does on a device, also where it does not detect Android.
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
        // Each call builds a new Retrofit bound to the cache client; getKikaApi is the path that
        // reuses one.
        return retrofit.create(com.obtetix.lib.game.request.MGKikaApi.class);
    }

    /**
     * Execute an async call.
     */
    public  Call enqueueCall(@NonNull Request request, Callback callback) {
        // The callback runs on an OkHttp dispatcher thread, not the main thread; the returned Call
        // can be used to cancel.
        Call call = this.getRetryClient().newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Builds the POST but does not start it; given headers replace every header on the builder,
     * and the caller must execute or enqueue the Call.
     */
    public  Call newPostCall(@NonNull HttpUrl url, @NonNull RequestBody body, @Nullable Headers headers){
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if(headers != null){
            builder.headers(headers);
        }
        Request request = builder.build();
        return this.getRetryClient().newCall(request);
    }

    /**
     * A null argument makes the next getKikaApi build a fresh instance from getBaseUrl.
     */
    public void setKikaApi(MGKikaApi kikaApi) {
        this.kikaApi = kikaApi;
    }
}
