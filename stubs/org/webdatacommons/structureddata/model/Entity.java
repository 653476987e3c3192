/*
 * Stand-in for the entity model of the Web Data Commons framework, which no package registry serves:
 * the quads of one subject in one graph, as EntityFileLoader builds them.
 */
package org.webdatacommons.structureddata.model;

import java.util.List;
import java.util.Map;

import ldif.entity.NodeTrait;

public class Entity {

	private final NodeTrait subject;
	private final NodeTrait type;
	private final String graph;
	private final Map<String, List<NodeTrait>> properties;

	public Entity(NodeTrait subject, NodeTrait type, String graph, Map<String, List<NodeTrait>> properties) {
		this.subject = subject;
		this.type = type;
		this.graph = graph;
		this.properties = properties;
	}

	public NodeTrait getSubject() {
		return subject;
	}

	/**
	 * @return the object of the entity's first rdf:type quad, null when it has none
	 */
	public NodeTrait getType() {
		return type;
	}

	/**
	 * @return the graph IRI, the page the entity was found on
	 */
	public String getGraph() {
		return graph;
	}

	/**
	 * @return each predicate but rdf:type, mapped to its objects in input order; the map and its
	 * lists can be changed
	 */
	public Map<String, List<NodeTrait>> getProperties() {
		return properties;
	}
}
