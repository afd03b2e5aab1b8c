package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.lang.ref.WeakReference;

import retrofit2.Response;

/**
 * The theme the lucky box recommends: the first theme of the store's recommendations that is not
 * installed. It is fetched when a screen asks for it and none is held yet; the screen's listener
 * (held weakly, one at a time) hears it when it arrives.
 */
public final class LuckyBoxHelper {
    public static final Companion Companion = new Companion();

    private static volatile Launcher recommendTheme;
    private static WeakReference<RecommendThemeUpdateListener> listenerRef;
    private static boolean loading;

    private LuckyBoxHelper() {
    }

    public interface RecommendThemeUpdateListener {
        void onRecommendThemeUpdate(Launcher launcher);
    }

    public static final class Companion {
        private Companion() {
        }

        public boolean isRecommendThemeReady() {
            return recommendTheme != null;
        }

        public Launcher getRecommendTheme() {
            return recommendTheme;
        }

        /** Sets the one listener; with no theme held yet, the fetch starts now. */
        public void setRecommendThemeUpdateListener(RecommendThemeUpdateListener listener) {
            synchronized (LuckyBoxHelper.class) {
                listenerRef = new WeakReference<>(listener);
            }
            if (recommendTheme == null) {
                loadRecommendTheme();
            }
        }
    }

    private static synchronized void loadRecommendTheme() {
        if (loading) {
            return;
        }
        loading = true;
        final Context context = LauncherApplication.getAppContext();
        RequestManager.getInstance().getKikaApi().fetchRecommend(context.getPackageName())
                .enqueue(new RequestManager.KikaCallback<ResultData<RecommendList>>() {
                    @Override
                    public void onSuccess(Response<ResultData<RecommendList>> response, ResultData<RecommendList> data) {
                        loading = false;
                        if (data == null || data.data == null || data.data.recommendList == null) {
                            return;
                        }
                        for (Recommend recommend : data.data.recommendList) {
                            if (!TextUtils.isEmpty(recommend.pkgName)
                                    && !MarketUtils.isPackageInstalled(context, recommend.pkgName)) {
                                onThemeLoaded(toLauncher(recommend));
                                return;
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        loading = false;
                    }
                });
    }

    private static void onThemeLoaded(Launcher theme) {
        recommendTheme = theme;
        RecommendThemeUpdateListener listener;
        synchronized (LuckyBoxHelper.class) {
            listener = listenerRef != null ? listenerRef.get() : null;
        }
        if (listener != null) {
            listener.onRecommendThemeUpdate(theme);
        }
    }

    private static Launcher toLauncher(Recommend recommend) {
        Launcher launcher = new Launcher();
        launcher.key = recommend.key;
        launcher.name = recommend.name;
        launcher.description = recommend.description;
        launcher.preview = recommend.image;
        launcher.imgGif = recommend.imgGif;
        launcher.url = recommend.url;
        launcher.pkgName = recommend.pkgName;
        return launcher;
    }
}
