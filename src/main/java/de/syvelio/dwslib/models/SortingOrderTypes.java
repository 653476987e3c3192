package de.syvelio.dwslib.models;

/**
 * Sort direction by magnitude; each constant shows an example ordering.
 */
public enum SortingOrderTypes {

	/**
	 * Ascending sort order means ascending magnitude. e.g. 1, 2, 3, 10 ..
	 */
	ASCENDING,

	/**
	 * Descending sort order means descending magnitude. e.g. 10, 3, 2, 1 ..
	 */
	DESCENDING
}
