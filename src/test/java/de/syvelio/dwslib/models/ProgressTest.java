/*
 * Captures System.out while a Progress with interval 2 is incremented five times, and checks what
 * it prints.
 */
package de.syvelio.dwslib.models;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ProgressTest {

	@Test
	public void printsTheCountOnEveryIntervalthCall() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			Progress progress = new Progress(2, "lines read");
			for (int i = 0; i < 5; i++)
				progress.IncrementAndPrint();
		} finally {
			System.setOut(stdout);
		}
		String nl = System.lineSeparator();
		// Five calls with interval 2 reach counts 2 and 4, and the fifth call prints nothing, so
		// there are exactly two lines.
		assertEquals("2 lines read" + nl + "4 lines read" + nl, out.toString());
	}
}
