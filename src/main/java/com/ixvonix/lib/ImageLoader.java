package com.ixvonix.lib;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/** Loads the icons of suggestion rows by their address. */
public interface ImageLoader {
    /** The address the icon is cached under, or null when uriString names none. */
    Uri getIconUri(String uriString);

    ImageTask<Drawable> getIcon(String uriString);
}
