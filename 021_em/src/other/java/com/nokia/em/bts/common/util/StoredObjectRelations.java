package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.component.xml.XmlTools;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * holds "from"-"to" relations per class name, stored in an xml file
 * 
 */
public class StoredObjectRelations {
	private Map<String, Map<Object, Object>> myMap;
	private Class myOwner;


	private static final String FROM_NODE_NAME = "From";
	private static final String TO_NODE_NAME = "To";

	private static final String RELATIONS_NODE_NAME = "Relations";
	private static final String RELATION_NODE_NAME = "Relation";


	/**
	 * instantiates Stored Object Relation.
	 * 
	 * @param in
	 *            inputstream representing xml file containing relations
	 * @param clazz
	 *            facility's class
	 */
	public StoredObjectRelations(InputStream in, Class clazz) {
		this.myOwner = clazz;
		// only the owner class's map exists up front, so getRelations never returns null; init
		// then adds one map per other class name found in the file.
		myMap = new LinkedHashMap<String, Map<Object, Object>>();
		myMap.put(this.myOwner.getName(), new LinkedHashMap());
		if (in != null) {
			init(in);
		}
	}


	/**
	 * @return all "from" keys and related "to" values belonging to facility
	 */
	public Map<Object, Object> getRelations() {
		return myMap.get(this.myOwner.getName());
	}


	/**
	 * updates (overrides) the map with given information
	 * 
	 * @param newMap
	 *            values to put into map
	 * @param filePath
	 *            path to the file to store the map into
	 */
	public void updateRelations(Map<Object, Object> newMap,
			String filePath) {


		//update part of existing map
		for (Object next : newMap.values()) {
			// every existing pair whose "to" value reappears in newMap is dropped first, so each
			// "to" value stays tied to a single "from" key after the merge.
			if (getRelations().containsValue(next)) {
				Object from = getFrom(next);
				getRelations().remove(from);
			}
		}
		// keying by value and then swapping back drops duplicate "to" values inside newMap; the
		// last key seen for a value wins but keeps the position of its first occurrence.
		Map<Object, Object> map2 = new LinkedHashMap<Object, Object>();
		for (Entry<Object, Object> next : newMap.entrySet()) {
			map2.put(next.getValue(), next.getKey());
		}
		Map tmp = new LinkedHashMap();
		for (Entry<Object, Object> next : map2.entrySet()) {
			tmp.put(next.getValue(), next.getKey());
		}
		getRelations().putAll(tmp);

		//save updated map.
		Document doc = XmlTools.createEmptyDocument();
		Node rootNode = doc.appendChild(doc
				.createElement(RELATIONS_NODE_NAME));
		// all classes' maps are written, not only the owner's, so the file keeps relations read
		// for other classes.
		Iterator<Entry<String, Map<Object, Object>>> iter = myMap
		.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry entry = iter.next();
			String classname = (String) entry.getKey();
			Map map = (Map) entry.getValue();
			// the class name becomes an element name, so it must be a valid XML name; a nested
			// class name containing '$' is not.
			Node classRealtionNode = rootNode.appendChild(doc
					.createElement(classname));
			Iterator tempIter = map.entrySet().iterator();
			while (tempIter.hasNext()) {
				Map.Entry mapEntry = (Entry<Object, Object>) tempIter.next();
				//do not write objects with empty values into xml file.
				if (mapEntry.getKey().toString().length() > 0 && mapEntry.getValue().toString().length() > 0) {
					Node relationNode = classRealtionNode.appendChild(doc.createElement(RELATION_NODE_NAME));
					Node fromNode = relationNode.appendChild(doc.createElement(FROM_NODE_NAME));
					Node toNode = relationNode.appendChild(doc.createElement(TO_NODE_NAME));

					fromNode.setTextContent(mapEntry.getKey().toString());
					toNode.setTextContent(mapEntry.getValue().toString());
				}
			}
		}


		//write updated map to xml file.
		try {
			XmlTools.saveXmlDocInFile(doc, filePath);
		} catch (TransformerException e) {
			// a failed save is only printed; the in-memory map is already changed and the caller
			// is not told.
			e.printStackTrace();
		}
	}


	/**
	 * @param value
	 *            "to" value
	 * @return "from" key or null if not found
	 */
	public Object getFrom(Object value) {
		Map map = getRelations();


		if (map != null) {
			Iterator<Entry<Object, Object>> iter = map.entrySet().iterator();


			while (iter.hasNext()) {
				Map.Entry entry = iter.next();
				if (entry.getValue().equals(value)) {
					return entry.getKey();
				}
			}
		}


		return null;
	}


	/**
	 * @param key
	 *            "from" key
	 * @return "to" value or null if not found
	 */
	public Object getTo(Object key) {
		Map map = getRelations();


		if (map != null) {
			return map.get(key);
		}


		return null;
	}


	/**
	 * parses all relation nodes and puts their "from" and "to" values into
	 * the map of the class named by the parent node
	 * 
	 * 
	 * @param in
	 *            inputstream representing xml file containing relations
	 */
	private void init(InputStream in) {

		//creates document from inputstream
		Document doc = XmlTools.parseDoc(in, true);
		NodeList nodes = doc.getElementsByTagName(RELATION_NODE_NAME);
		Node node = null;
		String parentName = null;
		String value = null;
		String key = null;
		Object tmpFrom = null;
		Object tmpTo = null;
		NodeList childs;
		Map relationsMap = null;
		//iterates through nodes
		for (int i = 0; i < nodes.getLength(); i++) {
			//get i-th node
			node = nodes.item(i);
			// the map key is the parent element's name, so a Relation placed directly under the
			// root is stored under "Relations".
			parentName = node.getParentNode().getNodeName();
			//get/create map for concrete classname
			relationsMap = myMap.get(parentName);
			if (relationsMap == null) {
				relationsMap = new LinkedHashMap();
				myMap.put(parentName, relationsMap);
			}
			//add from-to nodes to the map of classname
			childs = node.getChildNodes();
			for (int j = 0; j < childs.getLength(); j++) {
				Node tmp = childs.item(j);
				if (tmp.getNodeName().equals(FROM_NODE_NAME)) {
					// key and value are not reset per Relation, so a Relation missing From or To
					// reuses the previous one's text; an empty From or To element has no child
					// text node and throws a NullPointerException.
					key = tmp.getFirstChild().getNodeValue();
				}
				else if (tmp.getNodeName().equals(TO_NODE_NAME)) {
					value = tmp.getFirstChild().getNodeValue();
				}
			}
			relationsMap.put(key, value);
		}
	}
}
