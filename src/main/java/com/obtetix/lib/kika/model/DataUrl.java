/*
 * Wraps an inline image data URI string as a Glide cache key, so equality, hash and disk-cache
 * digest all come from the string itself.
 */
package com.obtetix.lib.kika.model;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import android.os.Build;
import android.text.TextUtils;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public class DataUrl implements Key {
    public static final String PREFIX = "data:image/";
    public static final String BASE64_IDENTIFER = "base64,";
    public String mData;

    public DataUrl(String data) {
        mData = data;
    }

    public static boolean isDataUrl(String url) {
        // Requires a non-empty string starting with "data:image/"; null or empty gives false.
        return !TextUtils.isEmpty(url) && url.startsWith(PREFIX);
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof DataUrl && ((DataUrl) o).mData.equals(mData));
    }

    public String getData() {
        return mData;
    }

    public int hashCode() {
        return mData != null ? mData.hashCode() : 0;
    }

    @RequiresApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Feeds the string's bytes, encoded in Glide's Key.CHARSET, into the digest, so equal
        // strings share one disk-cache entry.
        messageDigest.update(mData.getBytes(CHARSET));
    }

}
