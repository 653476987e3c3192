/*
 * Checks TempFilesAndDirs.createWritableTempDir against a JUnit TemporaryFolder. Two calls with
 * the same prefix must give distinct writable directories directly under the parent, and a parent
 * that is a regular file must give null.
 */
package de.syvelio.dwslib.util.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TempFilesAndDirsTest {

	/**
	 * The rule makes a fresh root before each test and deletes it afterwards, so directories made
	 * here don't carry over.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createsANewWritableDirInTheParentEachCall() {
		File first = TempFilesAndDirs.createWritableTempDir(tmp.getRoot(), "job-");
		File second = TempFilesAndDirs.createWritableTempDir(tmp.getRoot(), "job-");
		assertNotEquals(first, second);
		for (File dir : new File[] { first, second }) {
			assertTrue(dir.isDirectory() && dir.canWrite() && dir.getName().startsWith("job-"));
			assertEquals(tmp.getRoot(), dir.getParentFile());
		}
	}

	@Test
	public void givesNullWhenTheParentIsAPlainFile() throws Exception {
		// newFile creates a real regular file, so the parent exists but cannot hold a directory.
		assertNull(TempFilesAndDirs.createWritableTempDir(tmp.newFile("plain"), "job-"));
	}
}
