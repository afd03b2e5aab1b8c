package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;

/**
 * A helper class to provide a compatibility layer to {@link EditorInfo}.
 */
public final class EditorInfoCompat {
    public static final int IME_FLAG_CONTENT_SUPPORT = 0x01000000;
    public static final int IME_FLAG_SIGN_BIT = 0x80000000;

    public static final String CONTENT_MIME_TYPES_KEY =
            "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES";
    public static final String LEGACY_CONTENT_MIME_TYPES_KEY =
            "android.support.v13.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES";
    /**
     * This array has zero length and is shared, so returning it to every caller cannot leak
     * changes between them.
     */
    public static final String[] EMPTY_MIME_TYPES = new String[0];

    /**
     * @deprecated This class is not supposed to be instantiated.
     */
    @Deprecated
    public EditorInfoCompat() {}

    /**
     * Get a list of MIME types accepted downstream from EditorInfo.
     *
     * <p>From API level 25 on, the value is read from {@link EditorInfo#contentMimeTypes};
     * before that, from {@link EditorInfo#extras}, trying the current key first and the legacy
     * key second.
     *
     * @param editorInfo a destination to read MIME types array for accepting for the content from
     * @return an array of String for MIME types accepted by the downstream input connection.
     *         Note that this method never returns {@code null}; if no MIME types are specified then
     *         this returns an empty array instead.
     */
    @NonNull
    public static String[] getContentMimeTypes(EditorInfo editorInfo) {
        if (Build.VERSION.SDK_INT >= 25) {
            // The platform field itself is returned, not a copy, so changing the array changes
            // editorInfo.
            final String[] contentMimeTypes = editorInfo.contentMimeTypes;
            return contentMimeTypes == null ? EMPTY_MIME_TYPES : contentMimeTypes;
        } else {
            final Bundle extras = editorInfo.extras;

            if (extras == null) {
                return EMPTY_MIME_TYPES;
            }

            // The current key wins when both keys are set. The legacy key is read only if the
            // current one yields null.
            String[] contentMimeTypes =
                    extras.getStringArray(EditorInfoCompat.CONTENT_MIME_TYPES_KEY);

            if (contentMimeTypes == null) {
                contentMimeTypes =
                        editorInfo.extras.getStringArray(EditorInfoCompat.LEGACY_CONTENT_MIME_TYPES_KEY);
            }

            return contentMimeTypes == null ? EMPTY_MIME_TYPES : contentMimeTypes;
        }
    }

    /**
     * Returns where the content MIME types are from. It can be used for debugging.
     *
     * @param editorInfo an {@link EditorInfo} to check where the content MIME types are from
     * @return 1 for the platform field (API level 25 and later), 4 if the extras hold both the
     *         current and the legacy key, 3 for the current key only, 2 for the legacy key only,
     *         and 0 if none is found.
     */
    public static int getContentMimeTypesSource(EditorInfo editorInfo) {
        if (Build.VERSION.SDK_INT >= 25) {
            return 1;
        } else {
            final Bundle extras = editorInfo.extras;

            if (extras == null) {
                return 0;
            }

            // Bundle.containsKey also reports a key stored with a null value. So after
            // setContentMimeTypes(info, null) below API 25, this returns 4 while
            // getContentMimeTypes returns the empty array.
            final boolean containsNewKey =
                    extras.containsKey(EditorInfoCompat.CONTENT_MIME_TYPES_KEY);
            final boolean containsLegacyKey =
                    editorInfo.extras.containsKey(EditorInfoCompat.LEGACY_CONTENT_MIME_TYPES_KEY);

            if (containsNewKey && containsLegacyKey) {
                return 4;
            }

            if (containsNewKey) {
                return 3;
            }

            if (containsLegacyKey) {
                return 2;
            }

            return 0;
        }
    }

    /**
     * Sets a list of MIME types for accepting the content.
     *
     * <p>If the API level is less than 25, it stores the MIME types in {@link
     * EditorInfo#extras} under both the current and the legacy key. Otherwise, it stores MIME
     * types in {@link EditorInfo#contentMimeTypes}.
     *
     * @param editorInfo a destination of the sink to save a list of MIME types
     * @param mimeTypes an array of String containing MIME types to pass to the downstream; may be
     *                  {@code null}
     * @throws NullPointerException if {@code editorInfo} is {@code null}
     */
    public static void setContentMimeTypes(@NonNull EditorInfo editorInfo, @CanBeNull String[] mimeTypes) {
        if (Build.VERSION.SDK_INT >= 25) {
            editorInfo.contentMimeTypes = mimeTypes;
        } else {
            // Extras are created on demand so the writes below never hit a null Bundle.
            if (editorInfo.extras == null) {
                editorInfo.extras = new Bundle();
            }

            // Writing both keys lets readers that look for either key find the types. On API 25
            // and later the extras are left untouched, so any old values stored there remain.
            editorInfo.extras.putStringArray(EditorInfoCompat.CONTENT_MIME_TYPES_KEY, mimeTypes);
            editorInfo.extras.putStringArray(EditorInfoCompat.LEGACY_CONTENT_MIME_TYPES_KEY, mimeTypes);
        }
    }
}
