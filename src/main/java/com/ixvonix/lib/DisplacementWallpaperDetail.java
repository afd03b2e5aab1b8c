/*
 * Models a displacement wallpaper: list fields inherited from WallpaperItem plus preview and
 * content URLs, a key index, and two download states. Instances come from a DisplacementWallpaper
 * model, from an id with name and author, or from JSON through Companion.fromJson, and toJson
 * writes the same keys back. refreshDownloadState checks files on disk and sets previewState to
 * match. It builds paths with getPreviewPath and the superclass's getResourcePath, so the state
 * depends on where those files live.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtetix.lib.kika.model.DisplacementWallpaper;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplacementWallpaperDetail extends WallpaperItem {
    /**
     * JSON keys shared by toJson and Companion.fromJson; changing one breaks reading of JSON
     * already written with the old key.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_THUMB = "thumb";
    public static final String KEY_PREVIEW = "preview";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_DOWNLOAD_COUNT = "download_count";
    public static final String KEY_LIKE_COUNT = "like_count";
    public static final String KEY_AUTHOR = "author";
    public static final String KEY_KEY_INDEX = "ki";
    public static final String KEY_LOCK_TYPE = "lock_type";
    /**
     * Mirrors a Kotlin companion object so callers can write
     * DisplacementWallpaperDetail.Companion.fromJson(...).
     */
    public static final Companion Companion = new Companion(null);
    public static final String TAG = DisplacementWallpaperDetail.class.getSimpleName();

    @Nullable
    public String preview;
    @Nullable
    public String content;
    @NonNull
    public String keyIndex = "";
    @NonNull
    public ContentState previewState = ContentState.None;
    @NonNull
    public ContentState contentState = previewState;

    public DisplacementWallpaperDetail(@NonNull String id) {
        super(id);
    }

    public DisplacementWallpaperDetail(@NonNull String id, @NonNull String name, @NonNull String author) {
        this(id);
        setName(name);
        setAuthor(author);
    }

    public DisplacementWallpaperDetail(@NonNull DisplacementWallpaper wallpaper) {
        this(wallpaper.id);
        setName(wallpaper.name);
        setThumb(wallpaper.thumb);
        this.preview = wallpaper.preview;
        this.content = wallpaper.content;
        setDownloadCount(wallpaper.download_count);
        setLikeCount(wallpaper.like_count);
        setAuthor(wallpaper.author);
        // Only the exact REWARD_AD value maps to REWARD_AD; any other integer becomes NONE, so
        // unknown lock types fall back to unlocked.
        setLockType(wallpaper.lock_type == LockType.REWARD_AD.getValue() ? LockType.REWARD_AD : LockType.NONE);
    }

    public static final String getTag() {
        return TAG;
    }

    @NonNull
    public final String getPreviewPath(@NonNull Context context) {
        // The directory path is joined with no separator added, so a directory of "/files/wp/"
        // yields "/files/wp/preview.zip". An empty directory returns "" rather than a bare
        // relative "preview.zip".
        String wallpaperPath = getDirectoryPath(context);
        return TextUtils.isEmpty(wallpaperPath) ? "" : wallpaperPath + "preview.zip";
    }

    @NonNull
    public final String getContentPath(@NonNull Context context) {
        String wallpaperPath = getDirectoryPath(context);
        return TextUtils.isEmpty(wallpaperPath) ? "" : wallpaperPath + "content.zip";
    }

    public final void setContentState(@NonNull ContentState contentState) {
        this.contentState = contentState;
    }

    @NonNull
    public final ContentState getPreviewState() {
        return this.previewState;
    }

    public final void setPreview(@Nullable String preview) {
        this.preview = preview;
    }

    @Nullable
    public final String getContent() {
        return this.content;
    }

    /**
     * Serializes this wallpaper to a JSON object.
     */
    @NonNull
    public final JSONObject toJson() throws JSONException {
        // org.json drops a key whose value is null, so a null preview or content is left out of
        // the output. fromJson's has() checks then skip it and the field stays null, so the round
        // trip holds.
        JSONObject wallpaperInfoObj = new JSONObject();
        wallpaperInfoObj.put(KEY_ID, getId());
        wallpaperInfoObj.put(KEY_NAME, getName());
        wallpaperInfoObj.put(KEY_THUMB, getThumb());
        wallpaperInfoObj.put(KEY_PREVIEW, this.preview);
        wallpaperInfoObj.put(KEY_CONTENT, this.content);
        wallpaperInfoObj.put(KEY_DOWNLOAD_COUNT, getDownloadCount());
        wallpaperInfoObj.put(KEY_LIKE_COUNT, getLikeCount());
        wallpaperInfoObj.put(KEY_AUTHOR, getAuthor());
        wallpaperInfoObj.put(KEY_KEY_INDEX, this.keyIndex);
        // Stores the lock type as its integer value, which fromJson maps back through the same
        // REWARD_AD comparison.
        wallpaperInfoObj.put(KEY_LOCK_TYPE, getLockType().getValue());
        return wallpaperInfoObj;
    }

    @NonNull
    public final ContentState getContentState() {
        return this.contentState;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString() + ", previewState: " + this.previewState + ", contentState: " + this.contentState;
    }

    /**
     * Check the wallpaper files, and update the preview state.
     */
    public synchronized final void refreshDownloadState(@NonNull Context context) {
        // Synchronized so two refreshes on one instance cannot interleave their file checks and
        // writes to previewState.
        String contentPath = getResourcePath(context);
        ContentState state;
        // A full resource file takes priority: if it exists the state is Ready even when
        // preview.zip is also present.
        if (!TextUtils.isEmpty(contentPath) && new File(contentPath).exists()) {
            state = ContentState.Ready;
        } else {
            String previewPath = this.getPreviewPath(context);
            // Without the resource file, an existing preview.zip gives Downloaded; a missing file
            // or an empty directory path gives None.
            state = TextUtils.isEmpty(previewPath) ? ContentState.None :
                    (new File(previewPath)).exists() ? ContentState.Downloaded : ContentState.None;
        }
        this.previewState = state;
    }

    @NonNull
    public final String getKeyIndex() {
        return this.keyIndex;
    }

    public final void setKeyIndex(@NonNull String keyIndex) {
        this.keyIndex = keyIndex;
    }

    public final void setPreviewState(@NonNull ContentState previewState) {
        this.previewState = previewState;
    }

    public final void setContent(@Nullable String content) {
        this.content = content;
    }

    @Nullable
    public final String getPreview() {
        return this.preview;
    }

    public static final class Companion {
        public Companion() {
        }

        @Nullable
        public final DisplacementWallpaperDetail fromJson(@NonNull String wallpaperInfo) {
            try {
                JSONObject wallpaperInfoObj = new JSONObject(wallpaperInfo);
                // KEY_ID is required, because getString throws JSONException when it is absent,
                // and the whole parse then returns null. The other keys are optional and keep
                // their defaults when missing.
                DisplacementWallpaperDetail wallpaper = new DisplacementWallpaperDetail(wallpaperInfoObj.getString(KEY_ID));
                if (wallpaperInfoObj.has(KEY_NAME)) {
                    wallpaper.setName(wallpaperInfoObj.getString(KEY_NAME));
                }
                if (wallpaperInfoObj.has(KEY_THUMB)) {
                    wallpaper.setThumb(wallpaperInfoObj.getString(KEY_THUMB));
                }
                if (wallpaperInfoObj.has(KEY_PREVIEW)) {
                    wallpaper.setPreview(wallpaperInfoObj.getString(KEY_PREVIEW));
                }
                if (wallpaperInfoObj.has(KEY_CONTENT)) {
                    wallpaper.setContent(wallpaperInfoObj.getString(KEY_CONTENT));
                }
                if (wallpaperInfoObj.has(KEY_DOWNLOAD_COUNT)) {
                    // getInt throws JSONException when the value is not numeric, for example
                    // "abc", so one bad count discards the whole object instead of only that
                    // field.
                    wallpaper.setDownloadCount(wallpaperInfoObj.getInt(KEY_DOWNLOAD_COUNT));
                }
                if (wallpaperInfoObj.has(KEY_LIKE_COUNT)) {
                    wallpaper.setLikeCount(wallpaperInfoObj.getInt(KEY_LIKE_COUNT));
                }
                if (wallpaperInfoObj.has(KEY_AUTHOR)) {
                    wallpaper.setAuthor(wallpaperInfoObj.getString(KEY_AUTHOR));
                }
                if (wallpaperInfoObj.has(KEY_KEY_INDEX)) {
                    wallpaper.setKeyIndex(wallpaperInfoObj.getString(KEY_KEY_INDEX));
                }
                if (wallpaperInfoObj.has(KEY_LOCK_TYPE)) {
                    wallpaper.setLockType(wallpaperInfoObj.getInt(KEY_LOCK_TYPE) == LockType.REWARD_AD.getValue() ? LockType.REWARD_AD : LockType.NONE);
                }
                return wallpaper;
            } catch (JSONException e) {
                Logger.error(DisplacementWallpaperDetail.getTag(), "Fail to parse displacement wallpaper", e);
                return null;
            }
        }

        /**
         * Exists only so the static field at the top of the class can construct the companion; it
         * ignores its argument and delegates to the no-arg constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
