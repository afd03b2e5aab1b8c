/*
 * Builds and holds one shared OkHttpClient and one Retrofit API proxy per backend, handed out
 * through a process-wide instance. init must run first, because every API getter throws when no
 * context is stored. Each proxy is built lazily on first request and cached. The HTTP client is
 * shared by all proxies and built once under lock. KikaCallback turns Retrofit results into
 * per-status hooks that all fall back to onFailed. getUserAgent, getSign and removeCache are
 * static helpers that need no instance.
 */
package com.obtetix.lib.kika.request;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.ixvonix.lib.AppConfig;
import com.ixvonix.lib.AppConstants;
import com.ixvonix.lib.FileUtils;
import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.FileHasher;
import com.ixvonix.lib.AppLog;
import com.ixvonix.lib.StringUtils;
import com.ixvonix.lib.UserAgentInterceptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.internal.cache.InternalCache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class RequestManager {

    public static final String logTag = AppLog.truncateTag("Request");

    /**
     * Public and mutable, so code can read or replace the singleton without going through
     * getInstance.
     */
    public static RequestManager instance;

    public static final String devApiUrl = "https://api-dev.service.example/v1/";
    public static final String apiUrl = "https://api.service.example/v1/";

    public static final String cdnUrl = "https://s3-us-west-2.amazonaws.com/example-cdn/";
    public static final String cdnUrlBackup = "https://s3-us-west-2.amazonaws.com/example-cdn/";


    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes of on-disk HTTP cache.
     */
    public static final long cacheSize = 50 * 1024 * 1024;
    public static final String cacheDirName = "request-cache";

    /**
     * Set by init. It is read by the API getters' null check and by getHttpClient for the cache
     * directory and the user-agent interceptor.
     */
    public Context context;

    public OkHttpClient httpClient;
    public LoganSquareConverterFactory converterFactory;

    public KikaApi kikaApi;
    public HiLockerApi hiLockerApi = null;
    public KikaWallpaperApi wallpaperApi = null;
    public KikaLauncherApi launcherApi = null;

    /**
     * Builds a header value from the device locale, the app, the device id and the screen. For
     * example, a locale with empty country and language fields becomes "Country/US Language/en".
     */
    public static String getUserAgent(Context context){
        String country = Locale.getDefault().getCountry();
        if (!StringUtils.isNotEmpty(country)) {
            country = "US";
        }
        String language = Locale.getDefault().getLanguage();
        if (!StringUtils.isNotEmpty(language)) {
            language = "en";
        }

        String duid = DeviceUtils.getDuid(context);
        // Uses the system resources, so the density is the device's, not one scaled for this app.
        int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;

        // Locale.US keeps the number formatting the same whatever the device locale is.
        return String.format(Locale.US,
                "%s/%s (%s/%s) Country/%s Language/%s System/android Version/%s Screen/%s",
                context.getPackageName(),
                String.valueOf(AppConfig.getVersionCode()),
                duid,
                AppConfig.getAppKey(),
                country,
                language,
                String.valueOf(android.os.Build.VERSION.SDK_INT),
                String.valueOf(densityDpi));
    }


    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }

        return instance;
    }

    /**
     * Init should be called before using.
     */
    public void init(@NonNull Context appContext) {
        context = appContext;
        converterFactory = LoganSquareConverterFactory.create();
    }

    @NonNull
    private Retrofit createRetrofit(@NonNull String baseUrl) {
        return new Retrofit.Builder()
                .client(getHttpClient())
                .addConverterFactory(LoganSquareConverterFactory.create())
                .baseUrl(baseUrl).build();
    }

    /**
     * Guards the one-time build of httpClient in getHttpClient.
     */
    public final Object lock = new Object();

    public OkHttpClient getHttpClient() {
        // The outer null check skips locking once the client exists. The inner check stops a
        // second thread that waited on the lock from building a second client.
        if (httpClient == null) {
            synchronized (lock) {
                if (httpClient == null) {
                    // setup cache
                    File cacheDir = FileUtils.getCacheDir(context, cacheDirName);

                    httpClient = new OkHttpClient.Builder()
                            .addInterceptor(new UserAgentInterceptor(context))
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .cache(new Cache(cacheDir, cacheSize))
                            .followRedirects(true)
                            .build();
                }
            }
        }

        return httpClient;
    }

    /**
     * Each API getter is synchronized on this instance, so a proxy is created at most once, then
     * reused until replaced.
     */
    public synchronized KikaApi getKikaApi() {

        // Fails fast with a clear message instead of failing later inside the client setup.
        if (context == null) {
            throw new NullPointerException("Please call init(context) first");
        }

        if (kikaApi == null) {
            // KikaApi and KikaLauncherApi use the API base URL. HiLockerApi and KikaWallpaperApi
            // use the CDN base URL.
            kikaApi = createKikaApi(getApiUrl());
        }

        return kikaApi;
    }

    public synchronized HiLockerApi getHiLockerApi() {
        if (context == null) {
            throw new NullPointerException("Please call init(context) first");
        }

        if (hiLockerApi == null){
            hiLockerApi = createHiLockerApi(getCdnUrl());
        }
        return hiLockerApi;
    }

    public synchronized KikaWallpaperApi getWallpaperApi() {

        if (context == null) {
            throw new NullPointerException("Please call init(context) first");
        }

        if (wallpaperApi == null) {
            wallpaperApi = createWallpaperApi(getCdnUrl());
        }
        return wallpaperApi;
    }

    public synchronized KikaLauncherApi getLauncherApi() {

        if (context == null) {
            throw new NullPointerException("Please call init(context) first");
        }

        if (launcherApi == null) {
            launcherApi = createLauncherApi(getApiUrl());
        }
        return launcherApi;
    }

    /**
     * Joins app key, version code and device id into one labelled string, for example "app_key" +
     * key + "app_version" + code + "duid" + id. FileHasher then hashes it, and the result is
     * returned.
     */
    public static String getSign(Context context){
        String duid = DeviceUtils.getDuid(context);
        String signSource = String.format((Locale) null,
                "app_key%1$sapp_version%2$sduid%3$s",
                AppConfig.getAppKey(),
                String.valueOf(AppConfig.getVersionCode()),
                duid);
        String sign = FileHasher.hash(signSource);
        if (AppLog.isVerbose(logTag)) {
            String logFormat = String.format("sign original string %1$s %n%2$s", signSource, sign);
        }
        return sign;
    }

    /**
     * Points both store URLs at another server (a setting; e.g. a store on this machine). Unset,
     * the constants above are used.
     */
    public static final String BASE_URL_PROPERTY = "kika.store.base.url";

    /**
     * The system property, when set, wins over both built-in URLs. Otherwise the debug flag picks
     * the dev or production API URL.
     */
    public static String getApiUrl() {
        return System.getProperty(BASE_URL_PROPERTY, AppConstants.debugEnabled ? devApiUrl : apiUrl);
    }

    /**
     * The same property overrides the CDN URL, so setting it sends API and CDN calls to one
     * server.
     */
    public static String getCdnUrl() {
        return System.getProperty(BASE_URL_PROPERTY, cdnUrl);
    }

    private KikaApi createKikaApi(@NonNull String url) {

        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit retrofit = builder.client(getHttpClient())
                .addConverterFactory(converterFactory)
                .baseUrl(url)
                .build();

        return retrofit.create(KikaApi.class);
    }

    private HiLockerApi createHiLockerApi(@NonNull String url) {

        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit retrofit = builder.client(getHttpClient())
                .addConverterFactory(LoganSquareConverterFactory.create())
                .baseUrl(url)
                .build();

        return retrofit.create(HiLockerApi.class);
    }

    private KikaLauncherApi createLauncherApi(@NonNull String url) {

        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit retrofit = builder.client(getHttpClient())
                .addConverterFactory(LoganSquareConverterFactory.create())
                .baseUrl(url)
                .build();
        return retrofit.create(KikaLauncherApi.class);
    }

    private KikaWallpaperApi createWallpaperApi(@NonNull String url) {
        Retrofit retrofit = createRetrofit(url);
        return retrofit.create(KikaWallpaperApi.class);
    }


    @JsonObject
    public static class Error {
        @JsonField
        public int errorCode;

        @JsonField
        public String errorMsg;
    }

    /**
     * A non-null value set here is returned by getKikaApi without building a new proxy.
     */
    public void setKikaApi(KikaApi kikaApi) {
        this.kikaApi = kikaApi;
    }

    /**
     * Retrofit callback that sorts each outcome into one hook. Subclasses must implement
     * onSuccess. The other hooks call onFailed unless overridden.
     */
    public static abstract class KikaCallback<T> implements Callback<T> {

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A cancelled call triggers no hook at all.
            if (call != null && call.isCanceled()) {
                return;
            }

            // Network and stream failures go to onIoFailure, and everything else goes to
            // onUnexpectedError.
            if (t instanceof IOException) {
                onIoFailure((IOException) t);
            } else {
                onUnexpectedError(t);
            }

        }

        @Override
        public void onResponse(Call<T> call, retrofit2.Response<T> response) {
            if (response == null) {
                onUnexpectedError(new RuntimeException("Unexpected response empty"));
                return;
            }

            int code = response.code();

            // Any 2xx reaches onSuccess, and the body may be null, for example on a 204.
            if (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE) {
                onSuccess(response, response.body());
            } else if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                onUnauthorized(response);
            } else if (code >= HttpURLConnection.HTTP_BAD_REQUEST && code < HttpURLConnection.HTTP_INTERNAL_ERROR) {

                // For other 4xx codes the error body is parsed as an Error JSON object. A parse
                // failure is logged and treated like an absent body.
                Error error = null;
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {
                    try {
                        InputStream inputStream = errorBody.byteStream();
                        if (inputStream != null) {
                            error = LoganSquare.parse(inputStream, Error.class);
                        }
                    } catch (Exception e) {
                        AppLog.logError(logTag,"json parse error", e);
                    }
                }

                // Without a parsable body, onApiError still gets an Error, with code -1 and a
                // generic message.
                if (error == null) {
                    error = new Error();
                    error.errorCode = -1;
                    error.errorMsg = "Unknown Error!";
                }

                onApiError(response, error, error.errorMsg);
                Bundle bundle = new Bundle();
                bundle.putString("error_code", String.valueOf(code));
                bundle.putString("message", response.message());
                if (call != null && call.request() != null && call.request().url() != null) {
                    bundle.putString("url", call.request().url().toString());
                }

            } else if (code >= HttpURLConnection.HTTP_INTERNAL_ERROR && code < 600) {
                onServerError(response, "Server Error!");
                Bundle bundle = new Bundle();
                bundle.putString("error_code", String.valueOf(code));
                bundle.putString("message", response.message());
                if (call != null && call.request() != null && call.request().url() != null) {
                    bundle.putString("url", call.request().url().toString());
                }
            } else {
                // Codes outside 2xx–5xx, such as 1xx, 3xx or 600 and above, are reported as
                // unexpected and logged.
                RuntimeException e = new RuntimeException("Unexpected response " + response);
                onUnexpectedError(e);
                AppLog.logExceptionFlag(e, false);
            }
        }


        public abstract void onSuccess(retrofit2.Response<T> response, T data);

        public void onFailed() {
        }

        public void onIoFailure(IOException e) {
            onFailed();
        }

        public void onUnexpectedError(Throwable t) {
            onFailed();
        }

        public void onUnauthorized(retrofit2.Response<T> response) {
            onFailed();
        }

        public void onApiError(retrofit2.Response<T> response, Error errorBody, String msg) {
            onFailed();
        }

        public void onServerError(retrofit2.Response<T> response, String msg) {
            onFailed();
        }
    }

    /**
     * Uses reflection to call OkHttpClient's non-public internalCache method, then removes the
     * stored response for this request. Any exception on the way, from lookup, access or removal,
     * is logged and not rethrown.
     */
    public static void removeCache(OkHttpClient httpClient, Request request) {
        try {
            Method getInternalCache = OkHttpClient.class.getDeclaredMethod("internalCache");
            getInternalCache.setAccessible(true);
            InternalCache internalCache = (InternalCache) getInternalCache.invoke(httpClient);
            internalCache.remove(request);
            if (AppLog.isVerbose(logTag)) {
                String format = "remove cache succeed!\n" + request.url();
            }
        } catch (Exception e) {
            AppLog.logError(logTag, "remove cache failed", e);
        }
    }
}
