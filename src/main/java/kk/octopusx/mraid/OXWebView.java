package kk.octopusx.mraid;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ixvonix.lib.AdCallback;
import com.ixvonix.lib.AdNetworkClient;
import com.ixvonix.lib.BannerAd;
import com.ixvonix.lib.ConfigManager;
import com.ixvonix.lib.ExpandProperties;
import com.ixvonix.lib.MraidBannerView;
import com.ixvonix.lib.MraidListener;
import com.ixvonix.lib.OverlayInterface;
import com.ixvonix.lib.ResizeProperties;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OXWebView extends WebView implements OverlayInterface {

    public BannerAd properties;
    public MraidBannerView parentView;

    public boolean ready = false;
    public MraidListener mraidListener;

    public Handler handler;

    public Map<String, String> headers = new HashMap<String, String>();

    public final String requestedWithHeader = "X-Requested-With";

    public OXWebView(Context context, BannerAd properties, MraidBannerView parentView) {
        super(context);
        this.properties = properties;
        this.parentView = parentView;

        ConfigManager.Cab cab = ConfigManager.getInstance().config.cab;
        if (null != cab && cab.enabled) {
            headers.put(requestedWithHeader, cab.value);
        }

        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        ready = true;

        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (isReady()) {
                    // ready
                    if (getMraidListener() != null) {
                        getMraidListener().onAdLoaded();
                    }
                    ready = false;
                }

                fireEvent(Event.ready.name());
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return interceptRequest(request.getUrl().toString(), request.getRequestHeaders());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return interceptRequest(url, null);
            }

            private WebResourceResponse interceptRequest(String url, Map<String, String> headers) {
                HttpURLConnection connection = null;
                WebResourceResponse response = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setReadTimeout(5000);
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    if (null != headers && headers.size() > 0) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            if (!requestedWithHeader.equalsIgnoreCase(entry.getKey())) {
                                connection.setRequestProperty(entry.getKey(), entry.getValue());
                            }
                        }
                    }

                    for (Map.Entry<String, String> entry : getHeaders().entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }

                    if (null == connection.getRequestProperty(requestedWithHeader)) {
                        connection.setRequestProperty(requestedWithHeader, null);
                    }

                    connection.connect();

                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();
                        String mimeType = connection.getHeaderField("Content-Type");
                        if (mimeType != null && mimeType.contains(";")) {
                            mimeType = mimeType.split(";")[0];
                        }
                        String encoding = connection.getHeaderField("Content-Encoding");
                        if (encoding == null) {
                            encoding = "utf-8";
                        }
                        response = new WebResourceResponse(mimeType, encoding, inputStream);
                    }
                } catch (Exception e) {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return response;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openUrl(url);
                return true;
            }
        });

        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        this.setBackgroundColor(0x00000000);
        this.setScrollContainer(false);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        this.addJavascriptInterface(new JsBridge(), "bridge");
    }

    private void postToMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        this.handler.post(runnable);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, 0);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return false;
    }

    public static int pxToDp(float px) {
        return (int) ((px / Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }

    public void setMraidListener(MraidListener mraidListener) {
        this.mraidListener = mraidListener;
    }

    public final void fireEvent(String event) {
        final String js = "mraid.onEvent('" + event + "');";
        executeJs(js);
    }

    public final void fireError(String message) {
        final String js = "mraid.onError('" + message + "','" + Event.error.name() + "');";
        executeJs(js);
    }

    private void executeJs(String js) {
        final String reallyJs = "javascript:" + js;
        this.postToMain(new Runnable() {
            @Override
            public void run() {
                loadUrl(reallyJs);
            }
        });
    }

    private boolean isReady() {
        return ready;
    }

    public final class JsBridge {

        @JavascriptInterface
        public void resize(String dataStr) {
            parentView.resize(ResizeProperties.parse(dataStr));
        }

        @JavascriptInterface
        public void open(final String uriStr) {
            openUrl(uriStr);
        }

        @JavascriptInterface
        public void expand(String uriStr, String dataStr) {
            parentView.expand(uriStr, ExpandProperties.parse(dataStr));
        }

        @JavascriptInterface
        public void close() {
            parentView.close();
        }

        @JavascriptInterface
        public void storePicture(String url) {
            AdNetworkClient.getInstance().loadBitmap(url, new StorePictureListener(this));
        }

        @JavascriptInterface
        public void playVideo(final String url) {
            openUrl(url);
        }

        @JavascriptInterface
        public void createCalendarEvent(String hashMapStr) {
            boolean permitted;
            permitted = getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
            if (permitted) {
                try {
                    DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
                    JSONObject hashMapObject = new JSONObject(hashMapStr);

                    final Intent calendarIntent = new Intent(Intent.ACTION_EDIT);
                    calendarIntent.setType("vnd.android.cursor.item/event");

                    if (hashMapObject.has("onLoad")) {
                        long startTime = dateformat.parse(hashMapObject.getString("onLoad")).getTime();
                        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
                    }

                    if (hashMapObject.has("end")) {
                        long endTime = dateformat.parse(hashMapObject.getString("end")).getTime();
                        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
                    }

                    if (hashMapObject.has("description")) {
                        calendarIntent.putExtra(CalendarContract.Events.TITLE, hashMapObject.getString("description"));
                    }

                    if (hashMapObject.has("summary")) {
                        calendarIntent.putExtra(CalendarContract.Events.DESCRIPTION, hashMapObject.getString("summary"));
                    }

                    if (hashMapObject.has("location")) {
                        calendarIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, hashMapObject.getString("location"));
                    }

                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (OXWebView.canHandleIntent(OXWebView.this, calendarIntent)) {
                                    if (!(getContext() instanceof Activity)) {
                                        calendarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    getContext().startActivity(calendarIntent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (JSONException e) {
                    fireError("data error");
                } catch (ParseException e) {
                    fireError("data error");
                }
            } else {
                fireError("calendar permission not granted");
            }
        }

        @JavascriptInterface
        public boolean supportFeature(String feature) {
            if (feature.equals(Feature.sms.name())) {
                return getContext().checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
            } else if (feature.equals(Feature.tel.name())) {
                return getContext().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
            } else if (feature.equals(Feature.calendar.name())) {
                return getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
            } else if (feature.equals(Feature.storePicture.name())) {
                return getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            } else if (feature.equals(Feature.inlineVideo.name())) {
                return false;
            }

            return false;
        }

        @JavascriptInterface
        public void useCustomClose(boolean custom) {
            properties.useCustomClose = custom;
        }

        @JavascriptInterface
        public boolean isViewable() {
            return isShown();
        }

        @JavascriptInterface
        public String getState() {
            return properties.state.name().toLowerCase();
        }

        @JavascriptInterface
        public String getPlacementType() {
            return properties.placementType.name();
        }

        @JavascriptInterface
        public String getCurrentPosition() {
            int[] xy = new int[2];
            if (properties.state == State.Resized) {
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                xy[0] = layoutParams.leftMargin;
                xy[1] = layoutParams.topMargin;
            } else {
                getLocationOnScreen(xy);
            }

            int x = pxToDp(xy[0]), y = pxToDp(xy[1]);
            int width = pxToDp(getWidth()), height = pxToDp(getHeight());

            final Formatter formatter = new Formatter(java.util.Locale.US);
            formatter.format("{x:%d,y:%d,width:%d,height:%d}", x, y, width, height);
            String ret = formatter.toString();
            formatter.close();

            return ret;
        }

        @JavascriptInterface
        public String getDefaultPosition() {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            // screen size
            int defaultWidth = pxToDp(displayMetrics.widthPixels);
            int defaultHeight = pxToDp(displayMetrics.heightPixels);

            float parentWidthPx = getParentView().getWidth();
            float parentHeightPx = getParentView().getHeight();
            // parent size
            int parentWidth = pxToDp(parentWidthPx);
            int parentHeight = pxToDp(parentHeightPx);

            int[] position = new int[2];
            getParentView().getLocationOnScreen(position);
            // position
            int defaultX = pxToDp(position[0]);
            int defaultY = pxToDp(position[1]);

            PlacementType placementType = properties.placementType;
            // interstitial all screen
            if (placementType == PlacementType.interstitial) {
                defaultX = 0;
                defaultY = 0;
            } else { // inline all parent view
                defaultWidth = parentWidth;
                defaultHeight = parentHeight;
            }

            final Formatter formatter = new Formatter(java.util.Locale.US);
            formatter.format("{x:%d,y:%d,width:%d,height:%d}", defaultX, defaultY, defaultWidth, defaultHeight);
            String ret = formatter.toString();
            formatter.close();

            return ret;
        }

        @JavascriptInterface
        public String getMaxSize() {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            int width = displayMetrics.widthPixels, height = displayMetrics.heightPixels;
            // interstitial all screen
            // inline
            PlacementType placementType = properties.placementType;
            if (placementType == PlacementType.inline) {
                View view = getParentView().getRootView();

                width = view.getWidth();
                height = view.getHeight();
            }
            width = pxToDp(width);
            height = pxToDp(height);

            final Formatter formatter = new Formatter(java.util.Locale.US);
            formatter.format("{width:%d,height:%d}", width, height);
            String ret = formatter.toString();
            formatter.close();

            return ret;
        }

        @JavascriptInterface
        public String getScreenSize() {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            int width = displayMetrics.widthPixels, height = displayMetrics.heightPixels;

            final Formatter formatter = new Formatter(java.util.Locale.US);
            formatter.format("{width:%d,height:%d}", width, height);
            String ret = formatter.toString();
            formatter.close();

            return ret;
        }

        private final class StorePictureListener implements AdCallback {
            private final JsBridge bridge;

            private StorePictureListener(JsBridge bridge) {
                this.bridge = bridge;
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess(Object object) {
                Bitmap bitmap = (Bitmap) object;
                runOnMain(new SavePictureRunnable(this, bitmap));
            }

            private final class SavePictureRunnable implements Runnable {

                private final StorePictureListener listener;
                private final Bitmap bitmap;

                private SavePictureRunnable(StorePictureListener listener, Bitmap bitmap) {
                    this.listener = listener;
                    this.bitmap = bitmap;
                }

                public void run() {
                    boolean permitted;
                    try {
                        permitted = getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        if (permitted) {
                            String url = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, "AdImage", "Image created by rich media ad.");
                            if (TextUtils.isEmpty(url)) {
                                fireError("store failed!");
                            } else {
                                MediaScannerConnection.scanFile(getContext(), new String[]{url}, null, null);
                            }
                        } else {
                            fireError("storage permission not granted");
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private void runOnMain(Runnable runnable) {
        postToMain(runnable);
    }

    private MraidBannerView getParentView() {
        return parentView;
    }

    public static boolean canHandleIntent(OXWebView view, Intent intent) {
        List<ResolveInfo> resolveInfo = view.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null && resolveInfo.size() > 0;
    }

    private MraidListener getMraidListener() {
        return mraidListener;
    }

    private Map<String, String> getHeaders() {
        return headers;
    }

    private final class OpenUrlRunnable implements Runnable {
        private final OXWebView view;
        private final String url;

        OpenUrlRunnable(OXWebView view, String url) {
            this.view = view;
            this.url = url;
        }

        public void run() {
            try {
                String urlStr = url;
                Uri uri;
                String urlStrL = url.toLowerCase();
                if (urlStrL.startsWith("file://")) { // redirect
                    urlStr = "http://" + urlStr.substring(7);
                }
                uri = Uri.parse(urlStr);
                if (view.getMraidListener() != null) {
                    view.getMraidListener().onAdClicked();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                if (view.canHandleIntent(view, intent)) {
                    if (!(view.getContext() instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    view.getContext().startActivity(intent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void openUrl(String url) {
        OpenUrlRunnable action = new OpenUrlRunnable(this, url);
        runOnMain(action);
    }
}
