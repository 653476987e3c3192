/*
 * Stand-in for the processor base of the Web Data Commons framework, which no package registry
 * serves: reads N-Quads files, groups their lines into entities and hands each typed one on.
 */
package org.webdatacommons.structureddata;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.webdatacommons.structureddata.model.Entity;
import org.webdatacommons.structureddata.model.EntityFileLoader;

public abstract class EntityProcessor {

	private static final String TERM = "(<[^>]*>|_:\\S+|\"(?:[^\"\\\\]|\\\\.)*\"(?:@[A-Za-z0-9-]+|\\^\\^<[^>]*>)?)";
	private static final Pattern QUAD = Pattern.compile("\\s*" + TERM + "\\s+" + TERM + "\\s+" + TERM + "(?:\\s+" + TERM + ")?\\s*\\.\\s*");

	public static PrintWriter logger;

	/**
	 * The quads of the subject being read, each as its four terms; kept from one file to the next.
	 */
	protected List<String[]> quads = new ArrayList<String[]>();

	private final File inputFolder;
	private final EntityFileLoader loader = new EntityFileLoader();

	public EntityProcessor(String inputFolder, String outputFolder, int threads) throws Exception {
		this.inputFolder = new File(inputFolder);
		new File(outputFolder).mkdirs();
	}

	/**
	 * @return the files of the input folder, sorted by name
	 */
	public List<File> fillListToProcess() {
		File[] files = inputFolder.listFiles(File::isFile);
		Arrays.sort(files);
		return Arrays.asList(files);
	}

	/**
	 * Reads the N-Quads lines of the file (gunzipped when its name ends in .gz), skipping lines that
	 * do not parse. A line of another subject or graph ends the entity in quads.
	 */
	public void process(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		if (file.getName().endsWith(".gz"))
			in = new GZIPInputStream(in);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				Matcher m = QUAD.matcher(line);
				if (!m.matches())
					continue;
				String[] quad = { m.group(1), m.group(2), m.group(3), m.group(4) };
				if (!quads.isEmpty() && !(quads.get(0)[0].equals(quad[0]) && Objects.equals(quads.get(0)[3], quad[3]))) {
					Entity e = loader.loadEntityFromQuads(quads);
					if (null != e.getType())
						processEntity(e);
					quads = new ArrayList<String[]>();
				}
				quads.add(quad);
			}
		}
	}

	protected abstract void processEntity(Entity e);
}
