package de.syvelio.dwslib.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Helper class to create temp files and dirs.
 *
 */
public class TempFilesAndDirs {

	/**
	 * Creates a new, empty, writable directory in parentDir (the system temp folder when null)
	 * whose name starts with tmpDirPrefix; returns null when it cannot be made.
	 */
	public static File createWritableTempDir(File parentDir, String tmpDirPrefix) {
		try {
			return (null == parentDir ? Files.createTempDirectory(tmpDirPrefix)
					: Files.createTempDirectory(parentDir.toPath(), tmpDirPrefix)).toFile();
		} catch (IOException e) {
			return null;
		}
	}
}
