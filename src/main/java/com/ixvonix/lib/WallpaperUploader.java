package com.ixvonix.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralerix.request.Empty;
import com.github.aurae.retrofit2.LoganSquareConverterFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Sends user wallpapers and reports to the wallpaper server. The server's address is BASE_URL
 * unless the Java property BASE_URL_PROPERTY names another.
 */
public class WallpaperUploader {
    public static final String BASE_URL = "https://ugc.wallpaper.example/v1/";
    public static final String BASE_URL_PROPERTY = "wallpaper.api.base.url";

    private static final WallpaperUploader INSTANCE = new WallpaperUploader();

    @Nullable
    private Context context;
    @Nullable
    private Api api;
    @Nullable
    private String apiBaseUrl;

    public interface UploadCallback {
        void onSuccess();

        void onError(@NonNull Throwable e);
    }

    /** The server's calls. */
    public interface Service {
        @Multipart
        @POST("wallpaper/upload")
        Call<Empty> upload(@Header("Authorization") String token, @Part("author") RequestBody author,
                           @Part MultipartBody.Part file);

        @POST("wallpaper/report")
        Call<Empty> report(@Body RequestBody body);
    }

    /** The calls as the screens make them. */
    public static class Api {
        public final Service service;

        Api(Service service) {
            this.service = service;
        }

        /** Reports resource resourceId: who reports it, the reason (action), the user's words and any extra note. */
        public Call<Empty> report(@NonNull String resourceId, @NonNull String identifier, @NonNull String action,
                                  @Nullable String detail, @Nullable String extra) throws JSONException {
            JSONObject json = new JSONObject();
            json.put("id", resourceId);
            json.put("user", identifier);
            json.put("action", action);
            json.put("detail", detail == null ? "" : detail);
            if (extra != null) {
                json.put("extra", extra);
            }
            return service.report(RequestBody.create(MediaType.parse("application/json"), json.toString()));
        }
    }

    public static WallpaperUploader getInstance() {
        return INSTANCE;
    }

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, BASE_URL);
    }

    public WallpaperUploader with(@NonNull Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    /** The API for the current base URL, built again when the setting changes. */
    public synchronized Api getApi(@NonNull Context context) {
        String baseUrl = getBaseUrl();
        if (api == null || !baseUrl.equals(apiBaseUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(LoganSquareConverterFactory.create())
                    // Callbacks on the main thread, as Retrofit does on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            api = new Api(retrofit.create(Service.class));
            apiBaseUrl = baseUrl;
        }
        return api;
    }

    /** Sends the file as the user's wallpaper, signed by token; the callback runs on the main thread. */
    public void upload(@NonNull String token, @Nullable String author, @NonNull File file,
                       @NonNull final UploadCallback callback) {
        RequestBody authorBody = RequestBody.create(MediaType.parse("text/plain"), author == null ? "" : author);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        getApi(context).service.upload(token, authorBody, filePart).enqueue(new Callback<Empty>() {
            @Override
            public void onResponse(Call<Empty> call, Response<Empty> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess();
                } else {
                    callback.onError(new IllegalStateException("Upload refused: HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<Empty> call, Throwable t) {
                callback.onError(t);
            }
        });
    }
}
