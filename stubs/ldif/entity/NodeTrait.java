/*
 * Stand-in for the node type of the LDIF framework, which no package registry serves: one node of an
 * N-Quads line, kept as it is written there, with only the value() that the processors call.
 */
package ldif.entity;

public class NodeTrait {

	/** The letters that may follow a backslash in a literal, each standing for a character below. */
	private static final String ESCAPES = "tbnrf\"'\\";

	private final String term;

	/**
	 * @param term the node as an N-Quads line writes it: <iri>, _:label, or "literal" with an
	 * optional @lang or ^^<datatype>
	 */
	public NodeTrait(String term) {
		this.term = term;
	}

	/**
	 * @return an IRI without its angle brackets, a literal's text with its escapes undone, a blank
	 * node as written
	 */
	public String value() {
		if (term.startsWith("<"))
			return term.substring(1, term.length() - 1);
		if (!term.startsWith("\""))
			return term;
		String text = term.substring(1, term.lastIndexOf('"'));
		StringBuilder value = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int escape = c == '\\' && i + 1 < text.length() ? ESCAPES.indexOf(text.charAt(i + 1)) : -1;
			if (escape >= 0) {
				c = "\t\b\n\r\f\"'\\".charAt(escape);
				i++;
			}
			value.append(c);
		}
		return value.toString();
	}
}
