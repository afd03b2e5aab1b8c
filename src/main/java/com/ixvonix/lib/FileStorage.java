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

    /**
     * Unpacks the zip file into the directory (made if missing); entries that would land outside
     * it are refused. False when the zip cannot be read or written out.
     */
    public static boolean unzipFile(String zipPath, String targetDir) {
        File target = new File(targetDir);
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new FileInputStream(zipPath))) {
            String root = target.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            int count = 0;
            java.util.zip.ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    Logger.error(TAG, "unzip: entry outside target " + entry.getName());
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
                count++;
            }
            return count > 0;
        } catch (IOException e) {
            Logger.error(TAG, "unzip " + zipPath, e);
            return false;
        }
    }

    /** Deletes the file, or the folder with everything in it; true when nothing is left of it. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
