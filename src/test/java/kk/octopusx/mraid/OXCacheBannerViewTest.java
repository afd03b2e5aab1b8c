package kk.octopusx.mraid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.ixvonix.lib.AdConfig2;
import com.ixvonix.lib.BannerListener;
import com.ixvonix.lib.NativeAdView2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import adserver.AdServer;
import kk.octopusx.OXRequest;

@RunWith(RobolectricTestRunner.class)
public class OXCacheBannerViewTest {
    private AdServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final StringBuilder events = new StringBuilder();
    private final BannerListener listener = new BannerListener() {
        @Override
        public void onBannerLoaded() {
            events.append("loaded");
        }

        @Override
        public void onBannerFailed(int code, String message) {
            events.append(code).append(' ').append(message);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = AdServer.start(0);
        System.setProperty(AdConfig2.SERVER_URL_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theBannerShowsTheAdTheServerBuiltFromTheSignedRequest() throws Exception {
        OXCacheBannerView banner = new OXCacheBannerView(app);
        banner.loadBanner(OXRequest.onBuild(app, "launcher_banner", "user-1"), listener);
        waitFor(() -> events.length() > 0);
        assertEquals("loaded", events.toString());

        banner.initMraid();
        WebView web = (WebView) banner.getChildAt(0);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Ad for " + app.getString(app.getApplicationInfo().labelRes) + " (launcher_banner)"));
        JSONObject request = server.getRequests().get(0);
        assertEquals("launcher", request.getString("app_key"));
        assertEquals(32, request.getString("sign").length());
    }

    @Test
    public void aRequestWithoutPlacementTakesTheFailurePath() throws Exception {
        new OXCacheBannerView(app).loadBanner(OXRequest.onBuild(app, null, "user-1"), listener);
        waitFor(() -> events.length() > 0);
        assertEquals("400 no placement", events.toString());
    }

    @Test
    public void aNativeAdAnsweringABannerRequestIsReportedAsAFailure() throws Exception {
        new OXCacheBannerView(app).loadBanner(OXRequest.onBuild(app, "search_native", "user-1"), listener);
        waitFor(() -> events.length() > 0);
        assertEquals("-1 Invalid ad type: native", events.toString());
    }

    @Test
    public void aNativeAdIsLaidOutFromItsAssets() throws Exception {
        NativeAdView2 view = new NativeAdView2(app);
        view.loadAd(OXRequest.onBuild(app, "search_native", "user-1"));
        waitFor(() -> view.buttonText != null && "Open".contentEquals(view.buttonText.getText()));
        assertTrue(view.titleText.getText().toString().startsWith("Try "));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
