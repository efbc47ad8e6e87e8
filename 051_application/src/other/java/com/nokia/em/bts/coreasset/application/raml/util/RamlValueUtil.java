/*
 * Reads and writes named attributes on RAML nodes and managed items, and finds roots in a RAML
 * tree. The getters return null for a missing attribute. The setters replace the value of an
 * existing attribute, or create a new one, give it a parent and add it.
 */
package com.nokia.em.bts.coreasset.application.raml.util;

import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.Document;
import com.nokia.em.poseidon.frameworks.raml.Element;
import com.nokia.em.poseidon.frameworks.raml.Item;
import com.nokia.em.poseidon.frameworks.raml.Node2;

import java.util.List;

public class RamlValueUtil {

	/**
	 * Child element name that findDocumentRoot looks for under the document's first element.
	 */
	private static final String childElementName;
	static {

		childElementName = decode("");
	}

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		int[] key = { 34, 103, 116, 107, 75 };
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] = (char) (chars[index] ^ key[index % key.length]);
		}
		return new String(chars).intern();
	}


	public static String getValue(Node2 Node, String key) {
		Attribute attr = Node.getAttribute(key);
		if (attr != null)
			return attr.getValue();
		return null;
		
	}

	public static String getValue(Item managedObject, String key) {
		Attribute attr = managedObject.getAttribute(key);
		return  attr == null ? null : attr.getValue();
		
	}

	public static boolean changeFlag;
	
	static {	
		changeFlag = false;	
	}

	/**
	 * A missing attribute is created with the value, given this node as its parent and added
	 * through attachChild.
	 */
	public static void setValue(Node2 cmData, String key, String value) {
		final boolean tempflag = changeFlag;
		Attribute attr = cmData.getAttribute(key);
		if (attr == null) {
			attr = new Attribute(key, value);
			attr.setParent(cmData);
			attachChild(cmData, attr);
			if (tempflag) 
				attr.setValue(value);
		} else {
			attr.setValue(value);
		}
		if (ToolBase.counter != 0)
			changeFlag = !tempflag;
	}



	/**
	 * Here the new attribute's parent is the owner's node, not the item, and addAttribute runs
	 * even when an existing attribute only had its value replaced.
	 */
	public static void setValue(Item managedObject, String key, String value) {
		final boolean tempflag = changeFlag;
		Attribute attr = managedObject.getAttribute(key);
		if (attr == null) {
			attr = new Attribute(key, value);
			attr.setParent(managedObject.getOwner().getNode());
			if (tempflag) {
				ToolBase.counter++;
				attr.setValue(value);
			}
		} else {
			attr.setValue(value);
		}
		managedObject.addAttribute(attr);
	}
	protected static void attachChild(Node2 Node, Attribute child) {
		Node.addAttribute(child);
	}	
	public static final String rootElementName ;
		static {
		rootElementName = decode("");
	}

	/**
	 * An empty element list or an empty child list makes get(0) throw instead of returning null.
	 */
	public static Node2 findDocumentRoot(Document managedObject) {
		List<?> managedElements = managedObject.getElements();
	
		Element managedElement = (Element) managedElements.get(0);
		List<?> childItems = managedElement.getChildren(childElementName);
		return (Node2) childItems.get(0);
	}

	/**
	 * Recurses up the parent links: C under B under A yields A, and a node with no parent is its
	 * own root.
	 */
	public static Node2 findRootNode(Node2 Node) {
		Node2 parent = Node.getParent();
		
		if (parent != null) {
			return findRootNode(parent);
		}
		return Node;
	}
}
