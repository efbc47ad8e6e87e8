/*
 * Keeps from-to object relations for each owner class in memory and persists them as XML. The
 * constructor creates an empty map for the owner and, given a stream, loads every owner's
 * relations from it. updateRelations merges new pairs into the current owner's map and rewrites
 * the whole document, all owners included. getTo looks a relation up by key, and getFrom looks it
 * up by value.
 */
package com.nokia.em.bts.gui.common.util;

import com.nokia.em.bts.common.component.xml.XmlTools;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class stores mappings between two classes and makes those persistent.
 * 
 */
public class StoredObjectRelations {
	/**
	 * Owner class name to that owner's relation map; insertion order is kept so the saved file
	 * lists owners and relations in the order they were added.
	 */
	private Map<String, Map<Object, Object>> myMap;
	private Class myOwner;

	private static final String FROM_NODE_NAME = "From";
	private static final String TO_NODE_NAME = "To";
	private static final String RELATIONS_NODE_NAME = "Relations";
	private static final String RELATION_NODE_NAME = "Relation";

	@SuppressWarnings("unchecked")
	public StoredObjectRelations(InputStream configFile, Class _Owner) {
		myOwner = _Owner;
		myMap = new LinkedHashMap();
		// The owner's map exists before init runs, so init reuses it when the file has that
		// owner's element, and getRelations has a map even with no stream.
		myMap.put(myOwner.getName(), new LinkedHashMap());

		if (configFile != null) {
			init(configFile);
		}
	}

	/**
	 * 
	 * @return map for current owner
	 */
	public Map<Object, Object> getRelations() {
		return myMap.get(myOwner.getName());
	}

	/**
	 * Merges the given relations into the current owner's map and saves all
	 * relations to the given file.
	 */
	@SuppressWarnings("unchecked")
	public void updateRelations(Map<Object, Object> _Relations, String configFile) {

		Iterator iter = _Relations.values().iterator();
		Object objelem = null;

		// A value already in the owner's map has its old key removed first, so one value never
		// ends up under two keys.
		while (iter.hasNext()) {
			objelem = iter.next();
			if (getRelations().containsValue(objelem)) {
				getRelations().remove(getFrom(objelem));
			}
		}
		iter = _Relations.entrySet().iterator();

		// Invert the map so that each value keeps only its last key.
		Map helpmap = new LinkedHashMap();

		while (iter.hasNext()) {

			Map.Entry elem = (Map.Entry) iter.next();

			helpmap.put(elem.getValue(), elem.getKey());
		}

		// Invert it back.
		Map restmap = new LinkedHashMap();

		iter = helpmap.entrySet().iterator();

		while (iter.hasNext()) {

			Map.Entry elem = (Map.Entry) iter.next();

			restmap.put(elem.getValue(), elem.getKey());
		}
		// Example: input {a=x, b=x, c=y} gives helpmap {x=b, y=c} and restmap {b=x, c=y}, so only
		// the last key for each value is merged.
		getRelations().putAll(restmap);

		// Create document for storing
		Document doc = XmlTools.createEmptyDocument();
		Node relations = doc.createElement(RELATIONS_NODE_NAME);
		relations = doc.appendChild(relations);

		Map tempRelMap;
		Map.Entry elem;

		iter = myMap.entrySet().iterator();
		Node rel, from, to, rela;

		while (iter.hasNext()) {
			elem = (Map.Entry) iter.next();
			String owner = (String) elem.getKey();
			// Map for specific object
			tempRelMap = (Map) elem.getValue();

			// The owner's class name becomes the element tag, and init reads it back as the parent
			// name of each Relation element.
			rel = doc.createElement(owner);
			rel = relations.appendChild(rel);

			Iterator iterNested = tempRelMap.entrySet().iterator();
			while (iterNested.hasNext()) {
				elem = (Map.Entry) iterNested.next();
				// Entries whose key or value text is empty are not written, so they are gone after
				// the next load.
				if (elem.getKey().toString().length() > 0 && elem.getValue().toString().length() > 0) {

					rela = doc.createElement(RELATION_NODE_NAME);
					rela = rel.appendChild(rela);

					from = doc.createElement(FROM_NODE_NAME);
					from = rela.appendChild(from);
					to = doc.createElement(TO_NODE_NAME);
					to = rela.appendChild(to);

					from.setTextContent(elem.getKey().toString());
					to.setTextContent(elem.getValue().toString());
				}
			}
		}

		try {
			XmlTools.saveXmlDocInFile(doc, configFile);
		} catch (TransformerException e) {
			// A failed save is only printed, and the in-memory relations stay updated.
			e.printStackTrace();
		}
	}

	/**
	 * Reverse lookup: returns the key mapped to the given value.
	 */
	public Object getFrom(Object Id) {

		if (getRelations() != null) {
			Iterator iter = getRelations().entrySet().iterator();
			// The search is linear in insertion order and returns the first key whose value
			// matches, or null when none does.
			while (iter.hasNext()) {
				Map.Entry element = (Map.Entry) iter.next();
				if (element.getValue().equals(Id)) {
					return element.getKey();
				}
			}
		}
		return null;
	}

	public Object getTo(Object Id) {
		if (getRelations() != null) {
			return getRelations().get(Id);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private void init(InputStream configStream) {

		Document doc = XmlTools.parseDoc(configStream, true);

		// Relation elements are found anywhere in the document, and each one is filed under the
		// name of its parent element.
		NodeList rel = doc.getElementsByTagName(RELATION_NODE_NAME);

		Object fromObj = null;
		String from = null;
		String to = null;

		Object toObj = null;
		Node element = null;
		String tofr = null;
		Object tempkey = null;

		Map tempMap;
		for (int i = 0; i < rel.getLength(); i++) {
			element = rel.item(i);
			tofr = element.getParentNode().getNodeName();
			tempMap = myMap.get(tofr);

			if (tempMap == null) {
				tempMap = new LinkedHashMap();
				myMap.put(tofr, tempMap);
			}
			NodeList nested = element.getChildNodes();

			for (int j = 0; j < nested.getLength(); j++) {
				Node elem = nested.item(j);
				if (elem.getNodeName().equals(FROM_NODE_NAME)) {
					from = elem.getFirstChild().getNodeValue();
				} else {
					if (elem.getNodeName().equals(TO_NODE_NAME)) {
						to = elem.getFirstChild().getNodeValue();
					}
				}
			}
			// A later Relation with the same From text replaces the earlier one in that owner's
			// map.
			tempMap.put(from, to);

		}
		return;
	}
}
