package kk.octopusx.mraid;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvonix.lib.AdCallback;
import com.ixvonix.lib.AdConfig2;
import com.ixvonix.lib.AdNetworkClient;
import com.ixvonix.lib.AdResponse;
import com.ixvonix.lib.BannerAd;
import com.ixvonix.lib.BannerListener;
import com.ixvonix.lib.MraidBannerView;

import kk.octopusx.OXRequest;

public class OXCacheBannerView extends MraidBannerView {
    public static final String className = BannerListener.class.getSimpleName();

    public OXCacheBannerView(Context context) {
        super(context);
    }

    public OXCacheBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OXCacheBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static String getClassName() {
        return className;
    }

    public void initMraid() {
        initMraid(getOxMraid(), getMraidListener());
    }

    public void loadBanner(OXRequest oxRequest, BannerListener bannerListener) {
        setBannerListener(bannerListener);
        AdNetworkClient.getInstance().postAd(AdConfig2.getInstance().getServerUrl(), oxRequest, new CacheLoadListener(this, bannerListener));
    }

    private final class CacheLoadListener implements AdCallback {
        private final OXCacheBannerView view;
        private final BannerListener listener;

        CacheLoadListener(OXCacheBannerView view, BannerListener listener) {
            this.view = view;
            this.listener = listener;
        }

        @Override
        public void onError(int errorCode, String message) {
            if (null != listener) {
                view.postOnMain(new ErrorRunnable(this, errorCode, message));
            }
        }

        @Override
        public void onSuccess(Object object) {
            AdResponse response = (AdResponse) object;
            String type = response.getAdType();
            if (!type.equalsIgnoreCase("banner")) {
                // not a banner ad, reported as a failure
                onError(-1, "Invalid ad type: ".concat(String.valueOf(type)));
                return;
            }
            view.setOxMraid((BannerAd) response);
            if (null != listener) {
                view.postOnMain(new SuccessRunnable(this));
            }
        }

        private final class ErrorRunnable implements Runnable {
            private final CacheLoadListener loader;
            private final int code;
            private final String message;

            ErrorRunnable(CacheLoadListener loader, int code, String message) {
                this.loader = loader;
                this.code = code;
                this.message = message;
            }

            @Override
            public void run() {
                loader.listener.onBannerFailed(code, message);
            }
        }

        private final class SuccessRunnable implements Runnable {
            private final CacheLoadListener loader;

            SuccessRunnable(CacheLoadListener loader) {
                this.loader = loader;
            }

            @Override
            public void run() {
                loader.listener.onBannerLoaded();
            }
        }
    }
}
