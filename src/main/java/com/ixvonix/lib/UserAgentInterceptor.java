package com.ixvonix.lib;

import android.content.Context;

import com.obtetix.lib.kika.request.RequestManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the store's User-Agent (RequestManager.getUserAgent) on every request.
 */
public class UserAgentInterceptor implements Interceptor {
    private final Context context;

    public UserAgentInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("User-Agent", RequestManager.getUserAgent(context))
                .build();
        return chain.proceed(request);
    }
}
