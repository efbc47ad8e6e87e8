/*
 * Keeps several key/value maps, each stored under a name, in one XML document. The map for the
 * owner class, named by that class's name, is created first and then filled, along with any other
 * named maps, from the optional source. save merges the given map into the owner's map, keeping
 * one key per value, then writes every named map back out: a root element holds one element per
 * map name, and each of those holds entry elements with key and value children. getOwnMap and
 * findKey work only on the owner's map.
 */
package com.nokia.em.bts.common.util;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.common.component.xml.XmlHelper;

public class XmlMapStore {
	
	/**
	 * Map name to its key/value map; LinkedHashMap keeps insertion order, so the owner's map is
	 * written first and the others follow in the order they were loaded.
	 */
	private Map<String,Map<Object,Object>> entries;
	private Class ownerClass;
	
	private static final String keyPrefix;
	private static final String keySuffix;
	private static final String valueSeparator;
	private static final String keyMarker;
	private static final String[] strings;
	static {
		keyMarker = decode("");
		keyPrefix = decode("");
		keySuffix = decode("");
		valueSeparator = decode("");
		String[] s = new String[7];
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		s[5] = decode("");
		s[6] = decode("");
		strings = s;
	}

	// Reverses the XOR encoding of the string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0: key = 13; break;
				case 1: key = 85; break;
				case 2: key = 25; break;
				case 3: key = 111; break;
				default: key = 48; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	public XmlMapStore(InputStream source, Class ownerClass) {
		this.ownerClass = ownerClass;
		
		entries = new LinkedHashMap();
		// Added before load runs, so load reuses this map when the XML has entries for the owner
		// and does not replace it.
		entries.put(ownerClass.getName(),new LinkedHashMap<Object,Object>());
		
		if(source != null) {
			load(source);
		}
	}
	
	public Map<Object,Object> getOwnMap() {
		return entries.get(ownerClass.getName());
	}
	
	public void save(Map<Object,Object> toBeSaved, String targetPath) {
		for(Object value : toBeSaved.values()) {
			// A value already stored in the owner's map loses its old key; findKey returns only
			// the first matching key, so one old key is removed per value.
			if(getOwnMap().containsValue(value)) {
				getOwnMap().remove(findKey(value));
			}

			if (WindowPositioner.flag) {
				break;
			}
		}
		
		// Example: {a=1, b=1, c=2} inverts to {1=b, 2=c} and reverts to {b=1, c=2}, so the last
		// key given for a repeated value wins.
		Map<Object,Object> inverted = new LinkedHashMap<Object, Object>();
		for(Map.Entry<Object,Object> e : toBeSaved.entrySet()) {
			inverted.put(e.getValue(), e.getKey());

			if (WindowPositioner.flag) {
				break;
			}
		}

		// Inverting twice leaves a single key for each value
		Map<Object,Object> reverted = new LinkedHashMap<Object, Object>();
		for(Map.Entry<Object,Object> e : inverted.entrySet()) {
			reverted.put(e.getValue(), e.getKey());

			if (WindowPositioner.flag) {
				break;
			}
		}
		
		// Keys already in the owner's map are overwritten with the new values.
		getOwnMap().putAll(reverted);

		Document temp = XmlHelper.newDocument2();
		Node root = temp.appendChild(temp.createElement(strings[3]));
		for (Map.Entry<String,Map<Object,Object>> namedMap : entries.entrySet()) {
			String entryName = namedMap.getKey();

			Map<Object,Object> entryValues = namedMap.getValue();
			Node ownerNode = root.appendChild(temp.createElement(entryName));

			for (Map.Entry<Object,Object> e : entryValues.entrySet()) {
				// Entries whose key or value text is empty are left out of the document.
				if(e.getKey().toString().length() > 0 && e.getValue().toString().length() > 0) {
					Node entryNode = ownerNode.appendChild(temp.createElement(strings[1]));
					Node keyNode = entryNode.appendChild(temp.createElement(strings[2]));
					Node valueNode = entryNode.appendChild(temp.createElement(strings[0]));

					keyNode.setTextContent(e.getKey().toString());
					valueNode.setTextContent(e.getValue().toString());
				}

				if (WindowPositioner.flag) {
					break;
				}
			}

			if (WindowPositioner.flag) {
				break;
			}
		}
		
		try {
			// A write failure is only printed; the caller gets no exception or return value to
			// signal it.
			XmlHelper.saveTo(temp, targetPath);
		} catch (TransformerException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Looks up in insertion order and returns the first key whose value equals the argument, or
	 * null when no entry matches.
	 */
	public Object findKey(Object value) {
		if(getOwnMap() == null) {
			return null;
		}
		for(Map.Entry<Object,Object> entry : getOwnMap().entrySet()) {
			if(entry.getValue().equals(value)) {
				return entry.getKey();
			}

			if (WindowPositioner.flag) {
				break;
			}
		}
		return null;
	}
	
	private void load(InputStream source) {
		Document doc = XmlHelper.parseDocument(source, true);
		NodeList entryList = doc.getElementsByTagName(strings[6]);
		
		String key=null, value=null;
		String entryName=null;
		Node entryNode = null;
		NodeList entryNodeElements = null;
		Node entryNodeElement = null;
		Map<Object,Object> entryMap = null;
		
		for(int i=0; i < entryList.getLength(); i++) {
			entryNode = entryList.item(i);
			// The enclosing element's name selects the map, so entries are grouped by their parent
			// element in the XML.
			entryName = entryNode.getParentNode().getNodeName();
			
			entryMap = entries.get(entryName);
			if(entryMap == null) {
				entryMap = new LinkedHashMap<Object, Object>();
				entries.put(entryName, entryMap);
			}
			
			entryNodeElements = entryNode.getChildNodes();
			for(int j=0; j <entryNodeElements.getLength(); j++) {
				entryNodeElement = entryNodeElements.item(j);
				
				// key and value are declared outside the loops, so an entry without a key or value
				// child reuses the previous entry's text, or null for the first entry.
				if(entryNodeElement.getNodeName().equals(strings[4])) {
					key = entryNodeElement.getFirstChild().getNodeValue();
					if (!WindowPositioner.flag) {
						// Skips the value check once this child has matched the key element.
						continue;
					}
				}
				
				if(entryNodeElement.getNodeName().equals(strings[5])) {
					value = entryNodeElement.getFirstChild().getNodeValue();
				}

				if (WindowPositioner.flag) {
					break;
				}
			}
			// A key that appears twice under the same map name keeps the value from the later
			// entry.
			entryMap.put(key,value);

			if (WindowPositioner.flag) {
				break;
			}
		}
	}
	
}
