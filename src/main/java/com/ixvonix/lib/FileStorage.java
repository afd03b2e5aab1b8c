package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.io.ByteArrayOutputStream;

/**
 * Small text files in the app's private files directory (the CM game list cache and the like).
 * Failures are logged, not thrown: a file that cannot be read reads as null.
 */
public final class FileStorage {
    private static final String TAG = "FileStorage";

    private FileStorage() {
    }

    private static File fileOf(String fileName) {
        return new File(LauncherApplication.getInstance().getFilesDir(), fileName);
    }

    /** The whole file as UTF-8 text, or null when it does not exist or cannot be read. */
    public static String read(String fileName) {
        File file = fileOf(fileName);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.error(TAG, "read " + fileName, e);
            return null;
        }
    }

    /** Replaces the file's content with the text; written to a temporary file first, then renamed. */
    public static void write(String content, String fileName) {
        File file = fileOf(fileName);
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error(TAG, "write " + fileName, e);
            tmp.delete();
            return;
        }
        if (!tmp.renameTo(file)) {
            Logger.error(TAG, "rename " + fileName);
            tmp.delete();
        }
    }
}
