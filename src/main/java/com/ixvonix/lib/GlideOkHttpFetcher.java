/*
 * Glide data fetcher that loads a GlideUrl through an OkHttp Call.Factory and hands Glide the
 * response body wrapped in ContentLengthInputStream. loadData builds a request carrying the URL's
 * headers, executes it synchronously and reports either data or failure to the callback. cancel
 * may run on another thread and stops the current call. cleanup closes the stream and body that
 * loadData kept.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GlideOkHttpFetcher implements DataFetcher<InputStream> {
    public final Call.Factory callFactory;
    public final GlideUrl glideUrl;
    /**
     * volatile so that cancel, called from another thread, sees the Call created in loadData.
     */
    public volatile Call call;
    public ResponseBody responseBody;
    public InputStream inputStream;

    public GlideOkHttpFetcher(Call.Factory client, GlideUrl url) {
        this.callFactory = client;
        this.glideUrl = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull final DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        try {
            call = callFactory.newCall(request);
            // Blocks the calling thread until the response headers arrive. A cancelled call makes
            // execute throw an IOException.
            Response response = call.execute();
            responseBody = response.body();
            // The body is already stored on this failure path, so cleanup still closes it. The
            // message carries the status, for example "Request failed with code: 404".
            if (!response.isSuccessful()) {
                callback.onLoadFailed(new IOException("Request failed with code: " + response.code()));
                return;
            }
            long contentLength = responseBody.contentLength();
            this.inputStream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(this.inputStream);
        } catch (Exception e) {
            // Any exception, including the IOException from a cancelled call, goes to onLoadFailed
            // instead of escaping.
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        // The stream is closed before the body. An IOException on close is ignored so that the
        // body is still closed.
        try {
            if (null != this.inputStream) {
                this.inputStream.close();
            }
        } catch (IOException ignored) {
        }
        if (null != this.responseBody) {
            this.responseBody.close();
        }
    }

    @Override
    public void cancel() {
        // Reads the field once, so the null check and cancel act on the same Call.
        final Call local = call;
        if (null != local) {
            local.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
