/*
 * Extracts a zip archive into a target directory on a worker thread. It creates the directory
 * first and can delete the archive afterwards.
 */
package com.ixvonix.lib;

import java.io.File;
import java.util.concurrent.Callable;

public final class UnzipWallpaperTask implements Callable<Boolean> {
	private final String targetDir;
	private final String zipPath;
	private final boolean deleteSource;

	public UnzipWallpaperTask(String targetDir, String zipPath, boolean deleteSource) {
		this.targetDir = targetDir;
		this.zipPath = zipPath;
		this.deleteSource = deleteSource;
	}

	public Boolean call() {
		File target = new File(this.targetDir);
		if (!target.exists()) {
			// mkdir creates only the last path component, and its result is not checked.
			target.mkdir();
		}

		boolean success = FileStorage.unzipFile(this.zipPath, this.targetDir);
		// The archive is deleted regardless of what unzipFile returned, and the delete result is
		// ignored.
		if (this.deleteSource) {
			(new File(this.zipPath)).delete();
		}

		return success;
	}
}
