/*
 * Keeps an in-memory game list and user/game tokens for a game service. The list is loaded first
 * from a cached JSON file and then from the server once the cache is more than an hour old. init
 * starts GameListCacheCallable and ServerGameListCallable on the io scheduler, and their
 * subscribers on the main thread replace the shared static gameList and notify weakly held
 * GameListListeners. The static flags gameListLoading and tokenLoading stop duplicate loads and
 * are cleared by the subscribers. requestToken fetches tokens through TokenCallable when any is
 * missing or expired, and they are saved to SharedPreferences with an absolute expiry.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.game.cmgame.model.GameInfo;
import com.android.launcher3.game.cmgame.model.GameListResponse;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class CMGameManager {
    public static final String LOG_TAG = "CMGameManager";
    public static final String KEY_UID = "uk";
    public static final String KEY_GAME_TOKEN = "gtk";
    public static final String KEY_EXPIRE_TIME = "exp";
    public static final String PREF_NAME = "game_pref_name";
    public static final String KEY_CACHE_TIME = "ctk";
    public static final String GAME_LIST_CACHE_FILE = "cm_game_list.dat";

    public static final String KEY_USER_TOKEN = "utk";

    public static final String PLAYER_NUM_PREF_NAME = "game_pref_player_num";

    /**
     * The age after which the cached list counts as stale, 3,600,000 ms. Both init and getGameUrl
     * compare it against the stored KEY_CACHE_TIME.
     */
    public static final long CACHE_TTL_MILLI = TimeUnit.HOURS.toMillis(1);

    public static final String APP_ID = "YOUR_APP_ID";
    // 游戏密钥
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    @JvmStatic
    @NotNull
    public static String getAppId() {
        return APP_ID;
    }

    /**
     * The single instance used by the static methods, and by the callables and subscribers through
     * the static accessors ending in Of.
     */
    public static final CMGameManager INSTANCE = new CMGameManager();

    public static final String APP_KEY = "YOUR_APP_KEY";

    // 请求超时时间
    public static final long TIMEOUT_SECONDS = 30;
    public static final String BASE_URL = "https://cpl-gateway.xyx-svc.zhhainiao.com";
    /** Java property naming another CM game server (e.g. the stand-in: http://127.0.0.1:port); BASE_URL when unset. */
    public static final String BASE_URL_PROPERTY = "cm.game.api.base.url";
    // 游戏列表
    public static final String GAME_LIST_URL = BASE_URL + "/xyx_sdk/gw/get_game";
    /**
     * Both endpoint URLs begin with BASE_URL. buildRequest relies on that prefix to replace the
     * base with the BASE_URL_PROPERTY value.
     */
    public static final String TOKEN_URL = BASE_URL + "/xyx_sdk/gw/get_token";

    /**
     * Created lazily by getHttpClient and reused by the list and token requests.
     */
    public static OkHttpClient httpClient;
    /**
     * Listeners are held weakly, so one that nothing else references is dropped. Callers must keep
     * their own reference to go on receiving callbacks.
     */
    public static final List<WeakReference<GameListListener>> gameListeners = new ArrayList<>();
    /**
     * Replaced wholesale by the cache and server subscribers on the main thread; getGameList and
     * getGameUrl read it.
     */
    public static final List<GameInfo> gameList = new ArrayList<>();
    /**
     * Null until loadPlayerNums runs and again after flushPlayerNums. While it is null,
     * getPlayerNum does not remember the counts it returns.
     */
    public static HashMap<String, Integer> playerNums;

    /**
     * gameListLoading stays true from init until a subscriber finishes. tokenLoading is true while
     * a server list fetch runs and is the guard checked by fetchGameListFromServer.
     */
    public static boolean gameListLoading;
    public static boolean tokenLoading;

    /**
     * Builds the client once with 30-second connect and read timeouts; later calls return the same
     * instance.
     */
    private OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    private SharedPreferences getPlayerNumPreferences() {
        return LauncherApplication.getInstance().getSharedPreferences(PLAYER_NUM_PREF_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences getPreferences() {
        return LauncherApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @JvmStatic
    @NotNull
    public static String getUid() {
        SharedPreferences prefs = INSTANCE.getPreferences();
        // An absent uid gives "0", and that value is what request bodies carry before any tokens
        // have been saved.
        String uid = prefs.getString(KEY_UID, "0");
        return uid == null ? "0" : uid;
    }

    @JvmStatic
    @NotNull
    public static String getGameToken() {
        SharedPreferences prefs = INSTANCE.getPreferences();
        String token = prefs.getString(KEY_GAME_TOKEN, "");
        return token == null ? "" : token;
    }

    private String getUserToken() {
        SharedPreferences prefs = INSTANCE.getPreferences();
        String userToken = prefs.getString(KEY_USER_TOKEN, "");
        return userToken == null ? "" : userToken;
    }

    @JvmStatic
    public static void requestToken(@Nullable TokenCallback callback) {
        // While all three values are stored and unexpired, no network call is made and the
        // callback succeeds at once on the calling thread.
        if (INSTANCE.needsTokenRefresh()) {
            INSTANCE.requestTokenFromServer(callback);
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    // Check needs refresh game token or not.
    private boolean needsTokenRefresh() {
        SharedPreferences prefs = getPreferences();
        // A refresh is needed if any of the three values is missing or the stored expiry has
        // passed. A missing expiry reads as 0, so it always counts as passed.
        return !prefs.contains(KEY_GAME_TOKEN)
                || !prefs.contains(KEY_USER_TOKEN)
                || !prefs.contains(KEY_UID)
                || System.currentTimeMillis() > prefs.getLong(KEY_EXPIRE_TIME, 0);
    }

    public void loadPlayerNums() {
        playerNums = new HashMap<>();
        Map<String, ?> nums = getPlayerNumPreferences().getAll();
        for (Map.Entry entry : nums.entrySet()) {
            // Only Integer values are kept; entries of any other type in that preferences file are
            // skipped.
            Integer value = entry.getValue() instanceof Integer ? (Integer) entry.getValue() : null;
            if (value != null) {
                playerNums.put((String) entry.getKey(), value);
            }
        }
    }

    /**
     * Add game list change listener.
     *
     * @param gameListener GameListListener
     */
    public void addGameListener(@NotNull GameListListener gameListener) {

        // 去掉过期的弱引用
        boolean shouldAdd = true;
        // One pass both drops cleared references and checks for the same listener by equals, so
        // adding a listener twice registers it once.
        for (Iterator<WeakReference<GameListListener>> iterator = gameListeners.iterator();
             iterator.hasNext(); ) {
            GameListListener gameListListener = iterator.next().get();
            if (gameListListener == null) {
                iterator.remove();
            } else if (gameListListener.equals(gameListener)) {
                shouldAdd = false;
            }
        }
        if (shouldAdd) {
            gameListeners.add(new WeakReference<>(gameListener));
        }

    }

    public void flushPlayerNums() {
        if (playerNums != null) {
            SharedPreferences.Editor editor = getPlayerNumPreferences().edit();
            for (Map.Entry<String, Integer> kv : playerNums.entrySet()) {
                editor.putInt(kv.getKey(), kv.getValue());
            }
            editor.apply();
            playerNums.clear();
        }
        // Nulling the map stops accumulation, so later getPlayerNum calls read preferences until
        // loadPlayerNums runs again.
        playerNums = null;
    }

    public void removeGameListener(@NotNull GameListListener gameListListener) {
        for (Iterator<WeakReference<GameListListener>> iterator = gameListeners.iterator(); iterator.hasNext(); ) {
            WeakReference<GameListListener> iteratorWeakReference = iterator.next();
            GameListListener listener = iteratorWeakReference.get();
            // Cleared references are pruned in the same pass that removes the given listener.
            if (listener == null || listener.equals(gameListListener)) {
                iterator.remove();
            }
        }

    }

    /**
     * Init the CMGameManager, try request game list
     */
    public void init() {
        // The guard keeps repeated calls, such as those from getGameUrl while the list is empty,
        // from starting a second load before a subscriber resets the flag.
        if (gameListLoading) {
            return;
        }
        gameListLoading = true;

        // 先加载缓存
        fetchGameListFromCache();
        // With no stored cache time, the default of 0 makes the cache stale and the server is
        // queried. For example, a cache written 30 minutes ago skips the fetch, while one written
        // 61 minutes ago starts it.
        long lastUpdateTime = getPreferences().getLong(KEY_CACHE_TIME, 0);
        if (System.currentTimeMillis() > lastUpdateTime + CACHE_TTL_MILLI) {
            fetchGameListFromServer();
        }
    }

    /**
     * The list of games from the configuration.
     *
     * @param type the type filter.
     * @return the filtered games list
     */
    @NotNull
    public List<GameInfo> getGameList(@NotNull CMGameManager.GameListType type) {
        List<GameInfo> infos = new ArrayList<>();
        for (GameInfo gameInfo : gameList) {
            boolean add;
            // MORE has no case of its own and falls to default, so it returns every game, like
            // ALL.
            switch (type) {
                case NEW:
                    add = gameInfo.isNew();
                    break;
                case RECOMMEND:
                    add = gameInfo.isRecommend();
                    break;
                case ALL:
                default:
                    add = true;
                    break;
            }
            if (add) {
                infos.add(gameInfo);
            }
        }
        return CollectionsKt.toList(infos);
    }

    /**
     * The player count shown for a game. The first time a random count is used,
     * afterwards it grows by a small random amount on each call.
     *
     * @param gameId the game id
     * @return the player count
     */
    @SuppressWarnings("UnnecessaryUnboxing")
    public int getPlayerNum(@NotNull String gameId) {
        // Example: with playerNums loaded and no saved count, the first call returns a value in
        // 10000–19999, say 12500, and the next call returns 12500 plus 0–49. Without the map, each
        // call reads preferences, and with nothing saved there it returns a fresh random value
        // each time.
        Integer old = playerNums != null ? playerNums.get(gameId) : null;
        int playerNum;
        if (old == null) {
            playerNum = getPlayerNumPreferences().getInt(gameId, (int) (10000 + 10000 * Math.random()));
        } else {
            playerNum = old + (int) (50 * Math.random());
        }
        // Storing the new count lets the next call grow from it; flushPlayerNums later writes all
        // counts to preferences.
        if (playerNums != null) {
            playerNums.put(gameId, playerNum);
        }
        return playerNum;
    }

    /**
     * Look up the game complete url by gameId.
     *
     * @param gameId the game id
     * @return the complete url, or null while the game list is not ready
     */
    @Nullable
    public String getGameUrl(@NotNull final String gameId) {
        // With no list yet, this starts loading and returns null. The URL becomes available on a
        // later call once onGameListLoaded has fired.
        if (gameList.isEmpty()) {
            init();
            return null;
        }

        long lastUpdateTime = getPreferences().getLong(KEY_CACHE_TIME, 0);
        // A stale cache starts a server refresh; the loaded list is still used meanwhile.
        if (System.currentTimeMillis() > lastUpdateTime + CACHE_TTL_MILLI) {
            fetchGameListFromServer();
        }

        // Returns the URL of the first game whose id matches, or null if none does.
        for (final GameInfo gameInfo : gameList) {
            if (gameId.equals(gameInfo.getGameId())) {
                return gameInfo.getGameObject().getCompleteUrl();
            }
        }
        return null;
    }

    private void notifyGameListLoaded(final List<? extends GameInfo> gameList) {
        // Iterating over a copy lets a listener add or remove listeners from inside its callback
        // without disturbing this loop.
        for (WeakReference<GameListListener> gameListenerWeakReference : new ArrayList<>(gameListeners)) {
            GameListListener gameListener = gameListenerWeakReference.get();
            if (gameListener != null) {
                gameListener.onGameListLoaded(gameList);
            }
        }
    }

    private void notifyError(Throwable throwable) {
        for (WeakReference<GameListListener> gameListenerWeakReference : new ArrayList<>(gameListeners)) {
            GameListListener gameListener = gameListenerWeakReference.get();
            if (gameListener != null) {
                gameListener.onError(throwable);
            }
        }
    }

    /**
     * Stores the whole response as JSON so GameListCacheCallable can parse it back into the same
     * GameListResponse type. It then records the current time as the point the one-hour TTL is
     * measured from.
     */
    private void cacheGameList(GameListResponse response) {
        Gson gson = new Gson();
        String gameJson = gson.toJson(response);
        FileStorage.write(gameJson, GAME_LIST_CACHE_FILE);
        getPreferences()
                .edit()
                .putLong(KEY_CACHE_TIME, System.currentTimeMillis())
                .apply();
    }

    /**
     * The file is read on the io scheduler and the result is delivered to CacheGameListSubscriber
     * on the main thread.
     */
    private void fetchGameListFromCache() {
        Logger.log(LOG_TAG, "Method: fetchGameListFromCache, start.");
        Single
                .fromCallable(new GameListCacheCallable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CacheGameListSubscriber());
    }

    private void fetchGameListFromServer() {
        Logger.log(LOG_TAG, "Method: fetchGameListFromServer, start.");
        // The flag is set here synchronously, before the async work starts, so a second call made
        // before the subscriber runs returns at once.
        if (tokenLoading) {
            return;
        }
        tokenLoading = true;

        Single
                .fromCallable(new ServerGameListCallable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerGameListSubscriber());
    }

    /**
     * Example: with the property set to some base B, GAME_LIST_URL becomes B followed by
     * /xyx_sdk/gw/get_game. A URL that does not start with BASE_URL is used unchanged.
     */
    private Request buildRequest(String url, String body) {

        Request.Builder builder = new Request.Builder();

        // The headers carry a signature of the body made with APP_SECRET and the time in whole
        // seconds, truncated; for example, 12,345 ms gives "12".
        builder.post(RequestBody.create(MediaType.parse("application/octet-stream"), body))
                .addHeader("X-CF-Secret", SignUtil.sign(body, APP_SECRET))
                .addHeader("X-CF-Appid", APP_ID)
                .addHeader("X-CF-Appkey", APP_KEY)
                .addHeader("X-CF-Ts", String.valueOf(System.currentTimeMillis() / 1000));
        // The request goes to the server the setting names, BASE_URL's paths kept.
        String base = System.getProperty(BASE_URL_PROPERTY, BASE_URL);
        return builder.url(url.startsWith(BASE_URL) ? base + url.substring(BASE_URL.length()) : url).build();
    }

    /**
     * Runs TokenCallable on the io scheduler, and TokenSubscriber reports the outcome to the
     * callback on the main thread.
     */
    private void requestTokenFromServer(TokenCallback callback) {
        Logger.log(LOG_TAG, "Method: getTokenFromServer, start.");

        Single
                .fromCallable(new TokenCallable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TokenSubscriber(callback));
    }

    /**
     * apply updates the in-memory preferences at once, so needsTokenRefresh sees the new values
     * immediately while the disk write happens later.
     */
    private void saveTokens(String uid, String userToken, String token, long expireTime) {
        getPreferences().edit()
                .putString(KEY_UID, uid)
                .putString(KEY_USER_TOKEN, userToken)
                .putString(KEY_GAME_TOKEN, token)
                .putLong(KEY_EXPIRE_TIME, expireTime)
                .apply();
    }

    // Accessors used by the request callables and subscribers.

    public static void fetchGameListFromServerOf(CMGameManager manager) {
        manager.fetchGameListFromServer();
    }

    public static OkHttpClient getClientOf(CMGameManager manager) {
        return manager.getHttpClient();
    }

    /**
     * The manager argument does not pick the state: these accessors read and write the same static
     * fields whichever instance is passed.
     */
    public static List<GameInfo> getGameListOf(CMGameManager manager) {
        return gameList;
    }

    public static boolean isGameListLoadingOf(CMGameManager manager) {
        return gameListLoading;
    }

    public static boolean isTokenLoadingOf(CMGameManager manager) {
        return tokenLoading;
    }

    public static Request buildRequestOf(CMGameManager manager, String url, String body) {
        return manager.buildRequest(url, body);
    }

    public static String getUserTokenOf(CMGameManager manager) {
        return manager.getUserToken();
    }

    public static void notifyErrorOf(CMGameManager manager, Throwable throwable) {
        manager.notifyError(throwable);
    }

    public static void notifyGameListLoadedOf(CMGameManager manager, List<? extends GameInfo> gameList) {
        manager.notifyGameListLoaded(gameList);
    }

    public static void setGameListLoadingOf(CMGameManager manager, boolean loading) {
        gameListLoading = loading;
    }

    public static void setTokenLoadingOf(CMGameManager manager, boolean loading) {
        tokenLoading = loading;
    }

    public static void cacheGameListOf(CMGameManager manager, GameListResponse response) {
        manager.cacheGameList(response);
    }

    public static void saveTokensOf(CMGameManager manager, String uid, String userToken, String token, long expireTime) {
        manager.saveTokens(uid, userToken, token, expireTime);
    }

    public interface TokenCallback {

        void onSuccess();

        void onError(@NotNull Throwable throwable);
    }

    public interface TokenResultCallback {

        void onSuccess(@NotNull String token);

        void onError(@NotNull Throwable throwable);
    }

    /**
     * getGameList filters by NEW and RECOMMEND; ALL and MORE both return the full list.
     */
    public enum GameListType {
        // 全部
        ALL,
        RECOMMEND,
        // 新游
        NEW,
        // 更多
        MORE
    }

    /**
     * The game list change listener.
     */
    public interface GameListListener {

        /**
         * The game list load success.
         *
         * @param gameList the list of games
         */
        void onGameListLoaded(@NotNull List<? extends GameInfo> gameList);

        /**
         * The game list load occur error.
         *
         * @param throwable throwable
         */
        void onError(@NotNull Throwable throwable);
    }
}
