// Stand-in for the Android 16 class android.app.wallpaper.WallpaperDescription, which the host's
// android-all (SDK 35) lacks but Robolectric 4.18's ShadowWallpaperManager names in its method
// signatures: without it WallpaperManager cannot even be initialised in the tests. Only the member
// the shadow calls; on SDK 35 the shadow never reaches it.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    private final SparseArray<Rect> cropHints = new SparseArray<>();

    public SparseArray<Rect> getCropHints() {
        return cropHints;
    }
}
