/*
 * Runs the hotel and music CSV creators on the shared N-Quads folder and reads back their
 * gzip-compressed, semicolon-separated files from a temporary folder. Each file holds a header of
 * node, URL, PLD and one column per property, then one row per entity. Values appear in angle
 * brackets, and a semicolon inside a value or URL is escaped with a backslash. The third test
 * inserts a blank second line into every props file and expects the same rows as before.
 */
package implementation;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Both creators read the same input: one entity of each handled type, a review on localhost (no
 * PLD), and products, an offer and an untyped entity, which get no line.
 */
public class SchemaOrgCSVFilesCreatorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The index-3 entry is the props folder, which the third test replaces; a new array is built
	 * on each call, so that change stays local.
	 */
	private String[] args() {
		return new String[] { "src/test/resources/nquads", tmp.getRoot().getPath(), "1", "src/main/resources/props",
				new File(tmp.getRoot(), "run.log").getPath() };
	}

	@Test
	public void writesOneHotelLinePerEntityWithSuperclassPropertiesMerged() throws Exception {
		SchemaOrgCSVFilesCreatorHotel.main(args());
		String s = "http://schema.org/";
		assertEquals(Arrays.asList("node;URL;PLD;" + s + "Hotel/name;" + s + "Hotel/address;" + s + "Hotel/telephone;" + s + "Hotel/priceRange",
				"_:h1;http://www.seaview.co.uk/hotel;seaview.co.uk;<Sea View|Seaview Inn>;<1 Shore Rd\\; Brighton>;<+44 1234>;"), csv("hotel.csv.zip"));
		// The localhost review gets an empty PLD field, not the text null used by the analysis
		// files; its body keeps a backslash-n and raw double quotes.
		assertEquals(Arrays.asList("node;URL;PLD;" + s + "Review/name;" + s + "Review/reviewBody;" + s + "Review/author;" + s + "Review/datePublished",
				"_:r1;http://localhost/reviews;;;<Quiet,\\n\"clean\">;;"), csv("review.csv.zip"));
		assertEquals(Arrays.asList("_:ra1;http://www.seaview.co.uk/hotel;seaview.co.uk;<4>;;"), rows("rating.csv.zip"));
		assertEquals(Arrays.asList("node;URL;PLD;" + s + "AggregateRating/ratingValue;" + s + "AggregateRating/bestRating;" + s + "AggregateRating/reviewCount;" + s + "AggregateRating/ratingCount",
				"_:ag1;http://www.seaview.co.uk/hotel;seaview.co.uk;<4.5>;;<12>;"), csv("aggreRating.csv.zip"));
	}

	@Test
	public void writesOneMusicLinePerEntityAndKeepsTheWwwHostApart() throws Exception {
		SchemaOrgCSVFilesCreatorMusic.main(args());
		assertEquals(Arrays.asList("_:a1;http://www.records.com/a/1;records.com;<Blue>;;;<1971>"), rows("musicAlbum.csv.zip"));
		assertEquals(Arrays.asList("_:g1;http://www.records.com/g/1;records.com;<The Band>;;;"), rows("musicGroup.csv.zip"));
		// A semicolon inside the URL is escaped just like one inside a literal, and the PLD still
		// comes from the host.
		assertEquals(Arrays.asList("_:m1;http://www.records.com/a/1\\;jsessionid=7;records.com;<River\\; live>;;;"), rows("musicRecording.csv.zip"));
		String w = "http://www.schema.org/MusicGroup/";
		assertEquals(Arrays.asList("node;URL;PLD;" + w + "name;" + w + "genre;" + w + "album;" + w + "url",
				"_:g2;http://www.records.com/g/2;records.com;<Other Band>;;;"), csv("wwwmusicGroup.csv.zip"));
	}

	@Test
	public void blankPropsLinesSkipTheSameColumnsInHeaderAndRows() throws Exception {
		File props = tmp.newFolder("props");
		// Copies every props file with an empty line inserted at index 1, right after its first
		// line.
		for (File f : new File("src/main/resources/props").listFiles()) {
			List<String> lines = new ArrayList<>(Files.readAllLines(f.toPath()));
			lines.add(1, "");
			Files.write(new File(props, f.getName()).toPath(), lines);
		}
		String[] args = args();
		args[3] = props.getPath();
		SchemaOrgCSVFilesCreatorHotel.main(args);
		SchemaOrgCSVFilesCreatorMusic.main(args);
		// These rows match the ones expected from the unmodified props files.
		assertEquals(Arrays.asList("_:h1;http://www.seaview.co.uk/hotel;seaview.co.uk;<Sea View|Seaview Inn>;<1 Shore Rd\\; Brighton>;<+44 1234>;"), rows("hotel.csv.zip"));
		assertEquals(Arrays.asList("_:a1;http://www.records.com/a/1;records.com;<Blue>;;;<1971>"), rows("musicAlbum.csv.zip"));
	}

	private List<String> rows(String name) throws Exception {
		List<String> lines = csv(name);
		// Drops the header; an empty file makes subList(1, 0) throw, which fails the test.
		return lines.subList(1, lines.size());
	}

	private List<String> csv(String name) throws Exception {
		// try-with-resources closes the whole reader, gzip and file stream chain once the lines
		// are collected.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				new GZIPInputStream(new FileInputStream(new File(tmp.getRoot(), name))), StandardCharsets.UTF_8))) {
			return reader.lines().collect(Collectors.toList());
		}
	}
}
