/*
 * Runs Trello.main with no arguments while System.out is redirected to a buffer, and checks that
 * exactly one fixed line is printed.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TrelloTest {

	@Test
	public void printsTheHashWithTheWordItReversesTo() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			Trello.main(new String[0]);
		} finally {
			// Restoring in finally keeps later tests printing to the console even when main
			// throws.
			System.setOut(stdout);
		}
		assertEquals("hash 956446786872726 -> trellises" + System.lineSeparator(), out.toString());
	}
}
