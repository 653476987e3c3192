/*
 * Lists four file compression choices as enum constants.
 */
package de.syvelio.dwslib.models;

public enum FileCompressionTypes {

	PLAIN,
	GZIP,
	ZIP,
	BZIP2
}
