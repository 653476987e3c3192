/*
 * Runs RDFEcommerceAnalysis.main on the N-Quads test folder with a temporary output folder, thread
 * count 1 and a log file. It then checks the per-type count files, the ebay.com folder, the log
 * and the type names printed to stdout. Every output file is read as a set of lines, so line order
 * is never checked.
 */
package implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RDFEcommerceAnalysisTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The input holds three products: one of www.ebay.com whose quads run on into the second file,
	 * one of a .co.uk shop and one of localhost, which has no PLD; and entities of other types, one
	 * untyped among them.
	 */
	@Test
	public void countsProductsAndPrintsEachTypeOnce() throws Exception {
		// The output path is given with a trailing slash because each expected file path below is
		// built by appending a name to it.
		String out = tmp.getRoot() + "/";
		File log = new File(tmp.getRoot(), "run.log");
		ByteArrayOutputStream stdout = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(stdout, true));
		try {
			RDFEcommerceAnalysis.main(new String[] { "src/test/resources/nquads", out, "1", log.getPath() });
		} finally {
			System.setOut(console);
		}
		// The localhost product has no PLD, so its row, and its row in the TLD file, is keyed by
		// the text null.
		assertEquals(set("ebay.com\t1", "example.co.uk\t1", "null\t1"), lines(out + "productAllplds.txt"));
		assertEquals(set("com\t1", "uk\t1", "null\t1"), lines(out + "productAlltlds.txt"));
		assertEquals(set("http://schema.org/\t3", "http://purl.org/goodrelations/v1#\t1"), lines(out + "productAllvocabs.txt"));
		assertEquals(set("http://schema.org/Product/name\t3", "http://purl.org/goodrelations/v1#hasCurrency\t1"), lines(out + "productAllprops.txt"));
		assertEquals(set("product\t3"), lines(out + "productAllclasses.txt"));
		// readAllLines fails on a missing file, so these empty sets also require the offer and
		// review files to exist.
		assertEquals(set(), lines(out + "offerAllplds.txt"));
		assertEquals(set(), lines(out + "reviewAllclasses.txt"));
		// the ebay product keeps the property of the second file: two properties, one entity
		assertEquals(set("product\t2"), lines(out + "ebay.com/classes.txt"));
		assertEquals(set("http://schema.org/Product/name\t1", "http://purl.org/goodrelations/v1#hasCurrency\t1"), lines(out + "ebay.com/prop.txt"));
		assertEquals(set("http://schema.org/\t1", "http://purl.org/goodrelations/v1#\t1"), lines(out + "ebay.com/vocab.txt"));
		// The two input files are processed in sorted name order, so the last log entry names the
		// second one.
		assertTrue(lines(log.getPath()).contains("Files 2 out of 2 processed: part2.nq"));

		List<String> printed = Arrays.asList(stdout.toString().split(System.lineSeparator()));
		// Only lines after the marker count as types; if the marker were absent, indexOf gives -1
		// and the whole output would be taken.
		List<String> types = printed.subList(printed.indexOf("Print to main path:" + out) + 1, printed.size());
		assertEquals(10, types.size());
		assertEquals(set("product", "http://schema.org/Offer", "http://schema.org/Hotel", "http://schema.org/Review",
				"http://schema.org/Rating", "http://schema.org/AggregateRating", "http://schema.org/MusicAlbum",
				"http://schema.org/MusicGroup", "http://www.schema.org/MusicGroup", "http://schema.org/MusicRecording"),
				new HashSet<>(types));
	}

	private static Set<String> set(String... lines) {
		return new HashSet<>(Arrays.asList(lines));
	}

	/**
	 * Files.readAllLines decodes as UTF-8, and the set folds repeated lines into one.
	 */
	private static Set<String> lines(String path) throws Exception {
		return new HashSet<>(Files.readAllLines(new File(path).toPath()));
	}
}
