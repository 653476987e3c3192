/*
 * Stand-in for the entity loader of the Web Data Commons framework, which no package registry
 * serves: builds one Entity from the quads of one subject.
 */
package org.webdatacommons.structureddata.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ldif.entity.NodeTrait;

public class EntityFileLoader {

	private static final String RDF_TYPE = "http://www.w3.org/1999/02/22-rdf-syntax-ns#type";

	/**
	 * @param quads the quads of one subject and graph, each as its four N-Quads terms (the graph
	 * null when the line has none)
	 */
	public Entity loadEntityFromQuads(List<String[]> quads) {
		NodeTrait type = null;
		Map<String, List<NodeTrait>> properties = new LinkedHashMap<String, List<NodeTrait>>();
		for (String[] quad : quads) {
			String predicate = new NodeTrait(quad[1]).value();
			if (!predicate.equals(RDF_TYPE)) {
				properties.computeIfAbsent(predicate, p -> new ArrayList<NodeTrait>()).add(new NodeTrait(quad[2]));
			} else if (null == type) {
				type = new NodeTrait(quad[2]);
			}
		}
		String[] first = quads.get(0);
		return new Entity(new NodeTrait(first[0]), type, null == first[3] ? null : new NodeTrait(first[3]).value(), properties);
	}
}
