package com.ixvonix.lib;

import android.content.Context;

import com.obtetix.lib.game.request.MGRequestManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's User-Agent and signature headers (built by MGRequestManager) to every request.
 */
public class RequestInterceptor implements Interceptor {
    public static final String HEADER_SIGN = "Kika-Sign";
    private final Context context;

    public RequestInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("User-Agent", MGRequestManager.buildUserAgent(context))
                .header(HEADER_SIGN, MGRequestManager.buildAppSignature(context))
                .build();
        return chain.proceed(request);
    }
}
