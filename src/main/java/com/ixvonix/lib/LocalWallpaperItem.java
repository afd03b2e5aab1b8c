package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A displacement wallpaper read back from the local_wallpaper table (or made on the device):
 * the stored resource_status name becomes its content state (an unknown name is None) and the
 * stored lock_type value its lock.
 */
public class LocalWallpaperItem extends DisplacementWallpaperDetail {

    public LocalWallpaperItem(@NonNull String id, @Nullable String thumbnail, @Nullable String name,
            @Nullable String author, @Nullable String previewZip, @Nullable String contentZip,
            @Nullable String resourceStatus, int lockType) {
        super(id);
        setThumb(thumbnail);
        setName(name);
        setAuthor(author);
        setPreview(previewZip);
        setContent(contentZip);
        setContentState(stateOf(resourceStatus));
        setLockType(LockType.fromValue(lockType));
    }

    private static ContentState stateOf(@Nullable String name) {
        for (ContentState state : ContentState.values()) {
            if (state.name().equals(name)) {
                return state;
            }
        }
        return ContentState.None;
    }
}
