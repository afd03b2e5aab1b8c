/*
 * Performs HTTP requests for ad content on a shared thread pool and reports results through
 * AdCallback. The single shared instance holds the user agent, which is set from outside through
 * setUserAgent, and an executor that is created on first use. fetchTextAsync, postAd and
 * loadBitmap each open a connection with 5-second connect and read timeouts on a worker thread,
 * and each disconnects in a finally block. postAd sends a signed OXRequest as JSON, and
 * parseAdResponse turns the JSON reply into a BannerAd, AdData or VideoAd chosen by its adType.
 * fetchString is a blocking GET, and readStream collects any stream into a string.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.net.ssl.HttpsURLConnection;

import kk.octopusx.OXRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AdNetworkClient {
    public static final String TAG = "com.ixvonix.lib.hx1";

    public static AdNetworkClient instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares one executor and one user agent.
     */
    public static AdNetworkClient getInstance() {
        if (instance == null) {
            instance = new AdNetworkClient();
        }
        return instance;
    }

    public String userAgent;

    public ScheduledExecutorService executor;

    public Context context;

    /**
     * Static accessors that take the client explicitly; the worker Runnables read the enclosing
     * instance's field through getUserAgent(AdNetworkClient.this). setUserAgent returns the value
     * it was given.
     */
    public static String getUserAgent(AdNetworkClient client) {
        return client.userAgent;
    }

    public static String setUserAgent(AdNetworkClient client, String userAgent) {
        client.userAgent = userAgent;
        return userAgent;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Built on the first submission with a core pool of 10 threads and reused by every later
     * request, so at most 10 requests run at once and the rest queue.
     */
    private ScheduledExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(10);
        }
        return executor;
    }

    public static String readBody(InputStream in) throws IOException {
        return readStream(in);
    }

    public static String buildUrl(String url, RequestParams params) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is null");
        }

        StringBuilder fullUrl = new StringBuilder(url);
        if (params != null) {
            String paramStr = params.toQueryString();
            if (!TextUtils.isEmpty(paramStr)) {
                fullUrl.append("?");
                fullUrl.append(paramStr);
            }
        }
        return fullUrl.toString();
    }

    // Blocking GET; throws on any non-200 response.
    public static String fetchString(URL url) throws IOException {
        // Runs on the calling thread and sends no User-Agent header. The result stays null when
        // getInputStream returns null, so callers must accept a null body.
        String body = null;
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(5 * 1000);
            connection.setConnectTimeout(5 * 1000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP error code: " + responseCode);
            }
            in = connection.getInputStream();
            if (in != null) {
                body = readStream(in);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return body;
    }

    /**
     * The callback runs on an executor thread, not the main thread. A null callback is allowed:
     * the request still runs but nothing is reported. Any IOException, including a malformed URL,
     * becomes NETWORK_ERROR.
     */
    public final void fetchTextAsync(final String url, final AdCallback<String> callback) {
        getExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                String fullUrl = AdNetworkClient.buildUrl(url, null);
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(fullUrl.toString()).openConnection();

                    connection.setConnectTimeout(5 * 1000);
                    connection.setReadTimeout(5 * 1000);
                    connection.setDoInput(true);
                    connection.setRequestMethod("GET");
                    connection.addRequestProperty("User-Agent", AdNetworkClient.getUserAgent(AdNetworkClient.this));
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    if (callback != null) {
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            InputStream in = connection.getInputStream();
                            String body;
                            // The body is read only when the stream is non-null, so a null stream
                            // and an empty body both lead to the same "response data null"
                            // SERVER_ERROR.
                            if (in != null && !TextUtils.isEmpty(body = AdNetworkClient.readBody(in))) {
                                callback.onSuccess(body);
                            } else {
                                callback.onError(ErrorCode.SERVER_ERROR, "response data null");
                            }
                        } else {
                            callback.onError(ErrorCode.SERVER_ERROR, "server response error");
                        }
                    }
                } catch (IOException e) {
                    Log.e(AdNetworkClient.getTag(), "", e);
                    if (callback != null) {
                        callback.onError(ErrorCode.NETWORK_ERROR, "network error");
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * createSign runs on the caller's thread before the task is queued, so the request already
     * carries its signature when the worker serializes it.
     */
    public final void postAd(final String url, final OXRequest data, final AdCallback<AdResponse> callback) {
        data.createSign();
        getExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                HttpURLConnection connection = null;
                try {
                    String fullUrl = AdNetworkClient.buildUrl(url, null);
                    connection = (HttpURLConnection) new URL(fullUrl).openConnection();
                    connection.setConnectTimeout(5 * 1000);
                    connection.setReadTimeout(5 * 1000);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("User-Agent", userAgent);
                    // The body is written, flushed and closed before getResponseCode, because
                    // asking for the response code ends the sending phase of the request.
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    // The JSON text is encoded as UTF-8 bytes, which matches the application/json
                    // Content-Type set above.
                    out.write(JsonSerializer2.toJson(data).getBytes("UTF-8"));
                    out.flush();
                    out.close();
                    int responseCode = connection.getResponseCode();
                    String responseMsg = connection.getResponseMessage();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        parseAdResponse(connection.getInputStream(), callback);
                    } else {
                        // The raw HTTP status and reason are passed on, so an error code here can
                        // be an HTTP status such as 404 with "Not Found", not an ErrorCode value.
                        callback.onError(responseCode, responseMsg);
                    }
                } catch (IOException e) {
                    Log.e(AdNetworkClient.getTag(), "", e);
                    if (callback != null) {
                        callback.onError(ErrorCode.NETWORK_ERROR, "network error");
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Expects {"code":..,"msg":..,"data":{"adType":..,...}}. A missing required key or a wrong
     * JSON type throws JSONException, which is reported as CONTENT_ERROR, and a read failure is
     * reported as NETWORK_ERROR. Callbacks run on the thread that calls this method.
     */
    public static void parseAdResponse(InputStream in, AdCallback<AdResponse> callback) {
        try {
            String json = readStream(in);
            try {
                JSONObject responseJson = new JSONObject(json);
                int code = responseJson.getInt("code");
                // msg is read with getString before code is checked, so it must be present even on
                // success. A non-zero code is passed through with the server's own message.
                String msg = responseJson.getString("msg");
                if (code != 0) {
                    callback.onError(code, msg);
                    return;
                }
                JSONObject data = responseJson.getJSONObject("data");
                if (data == null) {
                    callback.onError(ErrorCode.CONTENT_ERROR, "response is null");
                    return;
                }
                if (data.has("creativeId")) {
                    data.getString("creativeId");
                }

                // The comparison is exact and case-sensitive: "Banner" falls through to the
                // unknown-type error.
                String adType = data.getString("adType");
                if (adType.equals("banner")) {
                    // Both dimensions default to 0 when the server leaves them out.
                    int width = 0;
                    int height = 0;
                    if (data.has("width")) {
                        width = data.getInt("width");
                    }
                    if (data.has("height")) {
                        height = data.getInt("height");
                    }
                    JSONObject bannerAdObj = (JSONObject) data.get("bannerAd");
                    BannerAd bannerAd = new BannerAd();
                    bannerAd.width = width;
                    bannerAd.height = height;
                    bannerAd.content = bannerAdObj.getString("content");
                    callback.onSuccess(bannerAd);
                } else if (adType.equals("native")) {
                    // Native ads sit two levels down, at data.nativeAd.native. assets, imptrackers
                    // and link are optional, but a link object must contain url, and its
                    // clicktrackers are optional.
                    JSONObject nativeAdObj = (JSONObject) data.get("nativeAd");
                    JSONObject nativeObj = (JSONObject) nativeAdObj.get("native");
                    AdData nativeAd = new AdData();
                    if (nativeObj.has("assets")) {
                        nativeAd.setAssets(nativeObj.getJSONArray("assets"));
                    }
                    if (nativeObj.has("imptrackers")) {
                        nativeAd.setImpressionTrackers(nativeObj.getJSONArray("imptrackers"));
                    }
                    if (nativeObj.has("link")) {
                        JSONObject linkObj = (JSONObject) nativeObj.get("link");
                        nativeAd.clickUrl = linkObj.getString("url");
                        if (linkObj.has("clicktrackers")) {
                            nativeAd.setClickTrackers(linkObj.getJSONArray("clicktrackers"));
                        }
                    }

                    callback.onSuccess(nativeAd);
                } else if (adType.equals("video")) {
                    JSONObject videoAdObj = (JSONObject) data.get("videoAd");
                    VideoAd videoAd = new VideoAd();
                    videoAd.content = videoAdObj.getString("content");
                    callback.onSuccess(videoAd);
                } else {
                    // Example: adType "interstitial" yields CONTENT_ERROR with "unknown ad type:
                    // interstitial".
                    callback.onError(ErrorCode.CONTENT_ERROR, "unknown ad type: " + adType);
                }
            } catch (JSONException e) {
                callback.onError(ErrorCode.CONTENT_ERROR, "content parse error");
            }
        } catch (IOException e) {
            callback.onError(ErrorCode.NETWORK_ERROR, "network error");
        }
    }

    /**
     * The connection is cast to HttpsURLConnection, so an https URL is expected. The callback is
     * called only with a decodable image or on IOException. A non-200 response, or a body
     * BitmapFactory cannot decode, produces no callback.
     */
    public final void loadBitmap(final String url, final AdCallback<Bitmap> callback) {
        getExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                HttpsURLConnection connection = null;
                try {
                    connection = (HttpsURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5 * 1000);
                    connection.setReadTimeout(5 * 1000);
                    connection.setDoInput(true);
                    connection.setRequestMethod("GET");
                    connection.addRequestProperty("User-Agent", AdNetworkClient.getUserAgent(AdNetworkClient.this));
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        Bitmap bmp = BitmapFactory.decodeStream(in);
                        if (bmp != null) {
                            callback.onSuccess(bmp);
                        }
                    }
                } catch (IOException e) {
                    callback.onError(ErrorCode.NETWORK_ERROR, "network error");
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Decodes with the platform default charset in 1024-char chunks until end of stream; an empty
     * stream gives "". The stream is not closed here, so callers close it.
     */
    public static String readStream(InputStream in) throws IOException {
        int n;
        StringBuilder sb = new StringBuilder();

        InputStreamReader reader = new InputStreamReader(in);
        BufferedReader buffer = new BufferedReader(reader);
        char[] chars = new char[1024];
        while ((n = buffer.read(chars)) != -1) {
            sb.append(chars, 0, n);
        }
        return sb.toString();
    }
}
