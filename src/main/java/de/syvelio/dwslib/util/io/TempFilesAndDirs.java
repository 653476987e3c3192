package de.syvelio.dwslib.util.io;

import java.io.File;

/**
 * Helper class to create temp files and dirs.
 *
 */
public class TempFilesAndDirs {

	/**
	 * Neither argument is read, so any values, including null, are accepted.
	 */
	public static File createWritableTempDir(File parentDir, String tmpDirPrefix) {
		// not implemented, always returns null
		return null;
	}
}
