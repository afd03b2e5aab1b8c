/*
 * A process-wide manager fetches the H5 game list, decides for each game whether to play a local
 * unpacked copy or an online URL, and keeps zips, game folders and a footer image under rootDir.
 * getGameUrl drives the per-game flow. It downloads a missing zip, re-downloads one whose MD5
 * differs, posts a matching zip that is not yet unpacked to a worker thread for unzipping, or
 * returns a file URL once the game is unpacked. After unzipping, and after a finished download it
 * listens to, applyKeyboardImage swaps the bundled keyboard image for the footer. refreshGameList
 * fills games and tells weakly held listeners the outcome.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.obtetix.lib.game.request.MGRequestManager;
import com.obtetix.lib.game.utils.MGGame;
import com.obtetix.lib.game.utils.MGGameList;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class H5GameManager implements Handler.Callback, DownloadTask.DownloadListener {
    /**
     * The what of the unzip message that getGameUrl sends and handleMessage handles.
     */
    public final int                        messageWhat = 112;
    /**
     * Blocks a second fetch while one is in flight; each callback path resets it.
     */
    public       boolean                    loading = false;
    public final List<WeakReference<GameListener>> listeners = new ArrayList<>();
    public final String rootDir;
    /**
     * The live list: refreshGameList clears and refills it in place, getGameList returns it, and
     * the store receives the same object.
     */
    public       List<MGGame> games = new ArrayList<>();
    /**
     * Bound to the "work" thread started in the constructor, so unzipping runs off the caller's
     * thread through handleMessage.
     */
    public Handler mHandler;
    public GameAnimateScheduler store;

    /**
     * The holder class is initialized on the first getInstance call, so the manager is built
     * lazily and only once.
     */
    public static class GameManagerHolder {
        public static H5GameManager INSTANCE = new H5GameManager();
    }

    public static List getGames(H5GameManager manager) {
        return manager.games;
    }

    public static boolean setLoading(H5GameManager manager, boolean loading) {
        manager.loading = loading;
        return loading;
    }

    public static GameAnimateScheduler storeOf(H5GameManager manager) {
        return manager.store;
    }

    public static void dispatchLoaded(H5GameManager manager) {
        manager.notifyLoaded();
    }

    public static void dispatchLoading(H5GameManager manager) {
        manager.notifyLoading();
    }

    public H5GameManager() {
        // AppGlobals must already hold a context when the first instance is built.
        this.rootDir = FileUtils.getDir(AppGlobals.getContext(), "/h5/games").getAbsolutePath();
        HandlerThread thread = new HandlerThread("work");
        thread.start();
        this.mHandler = new Handler(thread.getLooper(), this);
        this.store = new GameAnimateScheduler();
    }

    public static H5GameManager getInstance() {
        return GameManagerHolder.INSTANCE;
    }

    @Nullable
    public String getGameUrl(@NonNull MGGame game, @Nullable DownloadTask.DownloadListener listener) {
        if (game.getUseZip() == 0) {
            return game.getUrl();
        } else if (!this.isInside(this.rootDir, this.getGameZipPath(game))
                || !this.isInside(this.getGameDir(game), this.getGameDir(game) + File.separator + game.getZipEntry())) {
            return !FooterConfig.allowOnlinePlay() ? null : game.getUrl();
        } else {
            String zipPath = this.getGameZipPath(game);
            File zipFile = new File(zipPath);
            // An absent zip starts a download on each call and is served online meanwhile.
            if (!zipFile.exists()) {
                this.downloadGame(game, listener);
                return !FooterConfig.allowOnlinePlay() ? null : game.getUrl();
            } else if (TextUtils.equals(FileHasher.md5(new File(zipPath)), game.getZipMd5())) {
                if(!new File(this.getGameDir(game) + File.separator + game.getZipEntry()).exists()) {
                    // unpack on the worker thread, play online meanwhile
                    Message message = Message.obtain();
                    message.what = messageWhat;
                    message.obj = game;
                    this.mHandler.sendMessage(message);
                    // This fallback returns the online URL without consulting FooterConfig.
                    return game.getUrl();
                } else {
                    return "file://" + this.getGameDir(game) + File.separator + game.getZipEntry();
                }
            } else {
                // Hash mismatch, so the zip is dropped and fetched again. The unpacked folder is
                // removed together with its contents.
                zipFile.delete();
                File gameDir = new File(this.getGameDir(game));
                if(gameDir.exists()) {
                    this.deleteDir(gameDir);
                }

                this.downloadGame(game, listener);
                return !FooterConfig.allowOnlinePlay() ? null : game.getUrl();
            }
        }
    }

    /**
     * Canonical paths resolve ".." and links. The added separator keeps a sibling such as "/r2"
     * from passing for base "/r", and base never counts as inside itself. An IOException counts as
     * outside.
     */
    private boolean isInside(@NonNull String base, @NonNull String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes children depth-first. listFiles gives null for a plain file, which is then deleted
     * directly, and failed deletes are ignored.
     */
    private void deleteDir(@NonNull File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                this.deleteDir(child);
            }
        }
        dir.delete();
    }

    private boolean fileExists(@NonNull String path) {
        try {
            return (new File(path)).exists();
        } catch (Exception e) {
            return false;
        }
    }

    private void downloadGame(@NonNull MGGame game, @Nullable DownloadTask.DownloadListener listener) {
        // Without a caller listener the manager handles completion itself; a caller listener
        // replaces it, so onDownloadFinished does not run for that download.
        String zipPath = this.getGameZipPath(game);
        (new DownloadTask()).setUrl(game.getZipUrl()).setPath(zipPath).setListener(listener == null ? this : listener).start();
    }

    /**
     * Null and collected references are skipped but stay in the list. The lock is held during
     * callbacks, so a listener must not add or remove listeners from inside one.
     */
    private void notifyLoading() {
        synchronized(this.listeners) {
            for (WeakReference<GameListener> reference : this.listeners) {
                GameListener listener;
                if(reference == null) {
                    listener = null;
                } else {
                    listener = reference.get();
                }

                if(listener != null) {
                    listener.onGamesLoading();
                }
            }
        }
    }

    private void notifyLoaded() {
        synchronized(this.listeners) {
            for (WeakReference<GameListener> reference : this.listeners) {
                GameListener listener;
                if(reference == null) {
                    listener = null;
                } else {
                    listener = reference.get();
                }

                if(listener != null) {
                    listener.onGamesLoaded();
                }
            }
        }
    }

    public void addListener(@NonNull GameListener listener) {
        synchronized(this.listeners) {
            this.listeners.add(new WeakReference<>(listener));
        }
    }

    public void removeListener(@NonNull GameListener listener) {
        synchronized(this.listeners) {
            for (Iterator<WeakReference<GameListener>> it = this.listeners.iterator(); it.hasNext(); ) {
                WeakReference<GameListener> reference = it.next();
                if (reference != null && reference.get() == listener) {
                    it.remove();
                }
            }
        }
    }

    public boolean hasGames() {
        return this.games.size() > 0;
    }

    private String getGameZipPath(MGGame game) {
        // The game name doubles as the file name, so "snake" maps to rootDir/snake.zip and to
        // folder rootDir/snake.
        return this.rootDir + File.separator + game.getName() + ".zip";
    }

    private String getGameDir(MGGame game) {
        return this.rootDir + File.separator + game.getName();
    }

    private String getKeyboardImagePath() {
        return "img" + File.separator + "img_kikakeyboard.png";
    }

    private String getFooterPath() {
        return this.rootDir + File.separator + "customize" + File.separator + "footer.png";
    }

    private boolean hasFooter() {
        return this.fileExists(this.getFooterPath());
    }

    @Override
    public boolean handleMessage(Message message) {
        // Runs on the worker thread. Both paths are checked again before unzipping, and every
        // message returns true, so the handler's own handleMessage is never used.
        if(message.what == messageWhat) {
            MGGame game = (MGGame)message.obj;
            if (!this.isInside(this.rootDir, this.getGameZipPath(game)) || !this.isInside(this.rootDir, this.getGameDir(game))) {
                return true;
            }

            try {
                ZipUtils.unzip(this.getGameZipPath(game), this.getGameDir(game));
                this.applyKeyboardImage(game);
            } catch (IOException e) {
                // A failed unzip is only logged; if the entry file was not written, the next
                // getGameUrl posts another unzip.
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Acts on every game whose zip URL equals the task's URL, and only when error is null.
     */
    @Override
    public void onDownloadFinished(int code, Exception error, DownloadTask task) {
        // The status code is not consulted, and the image swap happens only if the unpacked image
        // file already exists.
        if(error == null) {
            for(int i = 0; i < this.games.size(); ++i) {
                MGGame game = this.games.get(i);
                if(game.getZipUrl().equals(task.getUrl())) {
                    this.applyKeyboardImage(game);
                }
            }
        }

    }

    public void downloadFooter() {
        // Downloads once: an existing footer file is never refreshed, and no listener is told when
        // the download finishes.
        if(!this.hasFooter()) {
            (new DownloadTask()).setUrl(FooterConfig.getFooterUrl()).setPath(this.getFooterPath()).setListener(null).start();
        }

    }

    public void refreshGameList() {
        // Below KitKat the list is never fetched and listeners hear nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;
        // Without a network, listeners get onGamesLoading, which therefore also reports a fetch
        // that never started.
        if (!NetworkUtils.isNetworkAvailable(AppGlobals.getContext())) {
            this.loading = false;
            this.notifyLoading();
        } else if (!this.loading) {
            this.loading = true;
            MGRequestManager.getInstance().getKikaApi().fetchH5GameList().enqueue(new Callback<MGGameList>() {
                @Override
                public void onResponse(Call<MGGameList> call, Response<MGGameList> response) {
                    if (response.isSuccessful()) {
                        // The old list is cleared before the body is checked, so a successful
                        // response with no body leaves games empty and returns without telling
                        // listeners.
                        H5GameManager.getGames(H5GameManager.this).clear();
                        if (response.body() == null) {
                            H5GameManager.setLoading(H5GameManager.this, false);
                            return;
                        }

                        List<MGGame> loadedGames = response.body().data;
                        // An empty or null data list leaves games empty and does not update the
                        // store.
                        if (loadedGames != null && loadedGames.size() > 0) {
                            H5GameManager.getGames(H5GameManager.this).addAll(loadedGames);
                            H5GameManager.storeOf(H5GameManager.this).setGames(H5GameManager.getGames(H5GameManager.this));
                        }

                        H5GameManager.setLoading(H5GameManager.this, false);
                    } else {
                        // An unsuccessful response keeps the previous games and still notifies
                        // onGamesLoaded.
                        H5GameManager.setLoading(H5GameManager.this, false);
                    }

                    H5GameManager.dispatchLoaded(H5GameManager.this);
                }

                @Override
                public void onFailure(Call<MGGameList> call, Throwable t) {
                    H5GameManager.setLoading(H5GameManager.this, false);
                    // A failed request is reported through onGamesLoading, not onGamesLoaded.
                    H5GameManager.dispatchLoading(H5GameManager.this);
                }
            });
        }

    }

    /** Makes sure the list is there: fetches it when no games are known yet. */
    public void init() {
        if (!this.hasGames()) {
            this.refreshGameList();
        }
    }

    /** Remembers the game last opened and when (Prefs "mg_last_game", "mg_last_game_time"). */
    public void recordGame(@NonNull MGGame game) {
        Prefs.putString(AppGlobals.getContext(), "mg_last_game", game.getName());
        Prefs.putLong(AppGlobals.getContext(), "mg_last_game_time", System.currentTimeMillis());
    }

    public GameAnimateScheduler getStore() {
        return this.store;
    }

    public List<MGGame> getGameList() {
        return this.games;
    }

    // replaces the game's bundled keyboard image with the downloaded footer image
    public void applyKeyboardImage(@NonNull MGGame game) {
        // Keeps the folder part of the entry with its trailing separator, so "game/index.html"
        // becomes "game/". An entry without a separator has no folder part, so nothing is kept.
        String entryDir = game.getZipEntry();
        int lastSeparator = entryDir.lastIndexOf(File.separator);
        if(lastSeparator >= 0) {
            entryDir = entryDir.substring(0, lastSeparator + 1);
        } else {
            entryDir = "";
        }

        // With entry "snake/index.html" this yields rootDir/snake/snake/img/img_kikakeyboard.png.
        String imagePath = (new StringBuilder(this.getGameDir(game))).append(File.separator).append(entryDir).append(this.getKeyboardImagePath()).toString();
        if(!this.isInside(this.rootDir, this.getGameDir(game)) || !this.isInside(this.getGameDir(game), imagePath)) {
            return;
        }

        if(this.hasFooter() && this.fileExists(imagePath)) {
            try {
                File imageFile = new File(imagePath);
                File footerFile = new File(this.getFooterPath());
                // The old image is deleted first, and the footer is copied only if that succeeds;
                // an exception during the copy is swallowed, leaving the image missing.
                if(imageFile.delete()) {
                    FileUtils.copyFile(footerFile, imageFile);
                }
            } catch (Exception ignored) {
            }
        }

    }

    public interface GameListener {
        void onGamesLoaded();

        void onGamesLoading();
    }
}
