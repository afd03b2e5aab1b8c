/*
 * Keeps the application Context and a main-thread Handler in static fields set by init, which also
 * starts the request manager, the ads manager and AppContextHolder5 with the same context.
 * showToast posts through the main handler, so init must run before any toast is requested,
 * because getMainHandler returns null until then.
 */
package com.ixvonix.lib;

import androidx.annotation.StringRes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obtetix.lib.kika.request.RequestManager;

/**
 * 全局上下文
 */

public class AppContextHolder {

    public static Context appContext;
    public static Handler mainHandler;

    public static void init(Context context) {
        appContext = context;
        RequestManager.getInstance().init(appContext);
        // Binding to the main looper lets showToast be called from any thread.
        mainHandler = new Handler(Looper.getMainLooper());
        AdsManager.init(context);
        AppContextHolder5.init(context);
    }

    public static void register(ErrorReporter.ErrorHandler handler) {
        ErrorReporter.getInstance().setErrorHandler(handler);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void showToast(@StringRes int resId) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Checked when the posted task runs rather than when it was posted.
                if (AppContextHolder.getAppContext() == null) {
                    return;
                }

                Toast.makeText(AppContextHolder.getAppContext(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the same field as getAppContext; both return null before init.
     */
    public static Context getContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

}
