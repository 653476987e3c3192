package de.syvelio.dwslib.util.io;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Helper class to create writers for output files.
 *
 */
public class OutputUtil {

	/**
	 * @return a writer of UTF-8 text that is gzip-compressed into the given file
	 */
	public static BufferedWriter getGZIPBufferedWriter(File file) throws IOException {
		return new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(file)), StandardCharsets.UTF_8));
	}
}
