/*
 * Stand-in for the vocabulary helper of the WBSG LOD description tools, which no package registry
 * serves: the namespace a predicate belongs to.
 */
package de.wbsg.loddesc.util;

public class VocabularyUtils {

	private static final String[] WELL_KNOWN = { "http://schema.org/", "http://www.schema.org/",
			"http://data-vocabulary.org/", "http://purl.org/goodrelations/v1#", "http://ogp.me/ns#",
			"http://xmlns.com/foaf/0.1/", "http://purl.org/dc/terms/",
			"http://www.w3.org/1999/02/22-rdf-syntax-ns#", "http://www.w3.org/2000/01/rdf-schema#" };

	/**
	 * @return the well-known vocabulary namespace the predicate starts with, else the predicate up to
	 * and including its last # or /
	 */
	public static String getWellKnownVocab(String predicate) {
		for (String vocab : WELL_KNOWN) {
			if (predicate.startsWith(vocab))
				return vocab;
		}
		return predicate.substring(0, Math.max(predicate.lastIndexOf('#'), predicate.lastIndexOf('/')) + 1);
	}
}
