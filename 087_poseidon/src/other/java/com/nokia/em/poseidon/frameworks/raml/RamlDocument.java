/*
 * Holds a document title plus resources and traits, each kept both in a name-keyed HashMap for
 * lookup and in an ArrayList that fixes their order. Adding an entry whose name is already present
 * replaces it at the same list position instead of appending, so order reflects first insertion.
 * Getters hand out shallow copies of the lists, and toString and toXml walk traits first, then
 * resources. dispose releases every collection, after which the document can no longer be used.
 */
package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.util.xml.XmlEscaper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Object model for a whole RAML document: its title, traits and resources.
 */
public class RamlDocument implements Serializable {

	private static final long serialVersionUID = 8164144828081843749L;

	private static final String[] STRINGS = { "", "", "", "", "", "", "", "" };

	/**
	 * Each map and its list hold the same entries; only the add and remove methods keep them in
	 * step.
	 */
	private Map<String, Node2<?>> resourcesByName = new HashMap<String, Node2<?>>();
	private Map<String, Property> traitsByName = new HashMap<String, Property>();

	private ArrayList<Node2<?>> resourceList = new ArrayList<Node2<?>>(); // To manage order of nodes
	private ArrayList<Property> traitList = new ArrayList<Property>();

	private String title; // A document title

	// ---------------------- Methods

	public RamlDocument() {
		// Starting empty, with setTitle ignoring null, keeps getTitle from returning null until
		// dispose.
		title = "";
	}

	/**
	 * @return document title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Set document title; null is ignored.
	 */
	public void setTitle(String title) {
		if (title != null) {
			this.title = title;
		}
	}

	/**
	 * @param name
	 *            name of the resource to find
	 * @return resource by name
	 */
	public Node2<?> getResource(String name) {
		// Returns null when no resource has that name.
		return resourcesByName.get(name);
	}

	/**
	 * @param name
	 *            name of the trait to find
	 * @return trait by name
	 */
	public Property getTrait(String name) {
		return traitsByName.get(name);
	}

	public void addResource(Node2<?> resource) {
		// Null resources and ones with an empty name are skipped. For list [a, b], adding a new b
		// replaces index 1, giving [a, b'] rather than [a, b, b'].
		if (null != resource && resource.getName().length() > 0) {
			if (resourcesByName.containsKey(resource.getName())) {

				for (int i = 0; i < resourceList.size(); i++) {
					if (resourceList.get(i).getName().equals(resource.getName())) {
						resourceList.set(i, resource);
					}
				}

			} else {
				resourceList.add(resource);
			}

			resourcesByName.put(resource.getName(), resource);
		}
	}

	public void removeResource(String name) {

		// An unknown name yields null, and since addResource never stores null, removing null from
		// the list changes nothing.
		Node2<?> resource = resourcesByName.get(name);

		resourceList.remove(resource);
		resourcesByName.remove(name);

	}

	/**
	 * Unlike addResource, an empty trait name is accepted; the trait also gets this document as
	 * its owner before being indexed.
	 */
	public void addTrait(Property trait) {
		if (null != trait) {
			if (traitsByName.containsKey(trait.getName())) {

				for (int i = 0; i < traitList.size(); i++) {
					if (traitList.get(i).getName().equals(trait.getName())) {
						traitList.set(i, trait);
					}
				}

			} else {
				traitList.add(trait);

			}

			trait.setDocument(this);
			traitsByName.put(trait.getName(), trait);
		}
	}

	/**
	 * @return document resources
	 */
	public List<Node2<?>> getResources() {
		// A caller can reorder or edit the copy without touching this document, but the nodes
		// themselves are shared.
		return (ArrayList<Node2<?>>) resourceList.clone();
	}

	public List<Property> getTraits() {
		return (ArrayList<Property>) traitList.clone();
	}

	public void removeTrait(String name) {

		Property trait = traitsByName.get(name);

		traitList.remove(trait);
		traitsByName.remove(name);

	}

	/**
	 * Some cleanup.
	 */
	protected void dispose() {
		// Every field ends null, so later calls other than getTitle and setTitle throw
		// NullPointerException, and getTitle then returns null.
		for (Node2<?> resource : resourceList) {
			resource.dispose();
		}
		resourcesByName.clear();
		resourcesByName = null;

		traitsByName.clear();
		traitsByName = null;

		resourceList.clear();
		resourceList = null;

		traitList.clear();
		traitList = null;

		title = null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[3] + getTitle());
		sb.append(STRINGS[6]);

		for (Property trait : getTraits()) {
			sb.append(STRINGS[7] + trait.toString() + "\n");
		}

		sb.append(STRINGS[4]);

		for (Node2<?> resource : getResources()) {
			sb.append(STRINGS[5] + resource.toString() + "\n");
		}
		return sb.toString();
	}

	public String toXml() {
		StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[0]);
		// Only the title goes through XmlEscaper; traits and resources supply their own XML.
		sb.append(XmlEscaper.escape(getTitle()));
		sb.append(STRINGS[1]);

		for (Property trait : getTraits()) {
			sb.append(trait.toXml());
		}
		for (Node2<?> res : getResources()) {
			sb.append(res.toXml());
		}
		sb.append(STRINGS[2]);
		return sb.toString();
	}
}
