package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Text files kept in the app's private files folder. */
public final class FileCache {
    private FileCache() {
    }

    private static File file(String name) {
        return new File(LauncherApplication.getInstance().getFilesDir(), name);
    }

    /** The file's text, or null when there is no such file. */
    public static String readFromFile(String name) throws IOException {
        File f = file(name);
        if (!f.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            byte[] bytes = new byte[(int) f.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        }
    }

    /** Replaces the file's text; a failure is logged and the old file may stay. */
    public static void writeToFile(String content, String name) {
        try (OutputStream out = new FileOutputStream(file(name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error("FileCache", "writeToFile " + name + ": " + e);
        }
    }
}
