/*
 * Loads font data into read-only memory-mapped ByteBuffers, either from a raw resource or from a
 * content URI. For a resource, a uniquely named file is created in the app cache directory, the
 * resource is copied into it, and the file is mapped. The file is then deleted in every outcome;
 * on Linux a mapping outlives the deleted file. I/O failures return null or false rather than
 * throwing.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class FontFileUtil {

    public static final String TAG = "TypefaceCompatUtil";
    /**
     * Used as the start of temp file names, not as an ending.
     */
    public static final String FONT_SUFFIX = ".font";

    /**
     * Accepts null and swallows close errors, so calls in finally blocks never hide the real
     * result or exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore.
            }
        }
    }

    /**
     * Copy the bytes from the InputStream to a new temp file, then use mmap to map to a ByteBuffer.
     */
    @Nullable
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public static ByteBuffer loadFontBuffer(Context context, Resources res, int resId) {
        // Null when the cache directory is missing or all 100 candidate names are already taken.
        File tempFile = createTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (!writeResourceToFile(tempFile, res, resId)) {
                return null;
            }
            return mapFileToBuffer(tempFile);
        } finally {
            // Runs even after a successful mapping; the returned buffer stays readable because it
            // maps the file's data, not its name.
            tempFile.delete();
        }
    }

    /**
     * The stream is always closed. An invalid resource id makes openRawResource throw
     * Resources.NotFoundException, which is unchecked and is not caught here.
     */
    public static boolean writeResourceToFile(File file, Resources res, int resId) {
        InputStream is = null;
        try {
            is = res.openRawResource(resId);
            return copyStreamToFile(file, is);
        } finally {
            closeQuietly(is);
        }
    }

    public static boolean copyStreamToFile(File file, InputStream in) {

        // Allows disk writes for this copy even on a thread whose StrictMode policy forbids them;
        // the earlier policy is restored in finally.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream out = null;
        try {
            // append is false, so any existing content in the file is overwritten.
            out = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int readLen = 0;
            // Copies in 1024-byte chunks and writes only the bytes actually read. A 2500-byte
            // resource is written as 1024, 1024 and 452 bytes.
            while ((readLen = in.read(buffer)) != -1) {
                out.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(out);
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    @Nullable
    public static File createTempFile(Context context) {
        final File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }

        // Names look like .font1234-1250-0 for pid 1234 and tid 1250, so different processes and
        // threads do not pick the same files.
        final String prefix = FONT_SUFFIX + android.os.Process.myPid() + "-" + android.os.Process.myTid()
                + "-";

        for (int cnt = 0; cnt < 100; cnt++) {
            final File file = new File(cacheDir, prefix + cnt);
            try {
                // createNewFile atomically returns false when the name exists, and the loop then
                // tries the next counter up to 99.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // ignore.
            }
        }
        return null;
    }

    @Nullable
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public static ByteBuffer mapUriToBuffer(Context context, CancellationSignal cancellationSignal, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        // try-with-resources closes the descriptor and stream, and the mapping stays valid because
        // it does not depend on the channel that created it.
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r", cancellationSignal)) {
            // A content provider can return no descriptor, and that case yields null like an I/O
            // failure does.
            if (pfd == null) {
                return null;
            }
            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = fis.getChannel();
                final long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * mmap the ByteBuffer from given file.
     */
    @Nullable
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public static ByteBuffer mapFileToBuffer(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            FileChannel channel = fis.getChannel();
            final long size = channel.size();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
        } catch (IOException e) {
            return null;
        }
    }
}
