/*
 * Builds a list message from a DOM node: the node's direct children supply a status code and any
 * number of items, and each item's own children supply three texts plus a nested group of seven
 * fields. parseChildren walks the top level and hands each item element to parseItem, which hands
 * the field group to parseItemFields; that method fills the fields and appends the finished item
 * to the shared list. The node constructor must create the code map and the list before parsing
 * starts, because both are used during the walk.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ItemListMessage extends BaseMessage {
	private final String category;
	/**
	 * Maps trimmed code text to a number; it is only set up by the node constructor.
	 */
	private Map<String,Integer> codes;
	private Integer code;
	private List<ListItem> items;
	private static final String[] elementNames;

	static {
		String[] strs = new String[16];
		strs[0] = decode("");
		strs[1] = decode("");
		strs[2] = decode("");
		strs[3] = decode("");
		strs[4] = decode("");
		strs[5] = decode("");
		strs[6] = decode("");
		strs[7] = decode("");
		strs[8] = decode("");
		strs[9] = decode("");
		strs[10] = decode("");
		strs[11] = decode("");
		strs[12] = decode("");
		strs[13] = decode("");
		strs[14] = decode("");
		strs[15] = decode("");
		elementNames = strs;
	}

	// xors each character with a five-value rolling key; the first character is always processed
	private static String decode(String str) {
		char[] chars = str.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 9;
				break;
			case 1:
				key = 22;
				break;
			case 2:
				key = 34;
				break;
			case 3:
				key = 10;
				break;
			default:
				key = 94;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Sets only the category, so codes and items stay null and nothing is parsed.
	 */
	public ItemListMessage(int messageId) {
		super(messageId);
		category=elementNames[7];
	}
	
	public ItemListMessage(int messageId,org.w3c.dom.Node node) {
		super(messageId);
		category = elementNames[6];
		// Created before parseChildren runs, since the walk reads codes and appends to items.
		codes = createCodeMap();
		items = new ArrayList<ListItem>(10);
		parseChildren(node);
	}

	private Map<String,Integer> createCodeMap() {
		// Holds a single entry mapped to 34; any other code text makes get return null, leaving
		// code null.
		Map<String,Integer> map = new HashMap<String,Integer>(3);
		map.put(elementNames[8], 34);
		return map;
	}

	private void parseChildren(org.w3c.dom.Node n) {
		int sentinelValue = Config.sentinelValue;
		NodeList nodeList = n.getChildNodes();
		// with a non-zero sentinel the first pass skips the bound check
		for (int i = 0; (sentinelValue != 0 && i == 0) || i < nodeList.getLength(); i++) {
			n =nodeList.item(i);
			// Whitespace text between elements is skipped only when the sentinel is zero;
			// otherwise text nodes go on to the name checks.
			if(n.getNodeType()==org.w3c.dom.Node.TEXT_NODE && sentinelValue==0) continue;
			if (elementNames[0].equals(n.getNodeName())) {
				String code = n.getTextContent().trim();						
				// A later code element overwrites the value from an earlier one.
				this.code = codes.get(code);
			}
			if (elementNames[1].equals(n.getNodeName())) {
				parseItem(n);
			}
		}
	}
	
	private void parseItem(org.w3c.dom.Node n) {
		int sentinelValue = Config.sentinelValue;
		ListItem li = new ListItem();
		NodeList nl = n.getChildNodes();
		
		for (int i = 0; (sentinelValue != 0 && i == 0) || i < nl.getLength(); i++) {
			n =nl.item(i);
			if(n.getNodeType()==org.w3c.dom.Node.TEXT_NODE && sentinelValue==0) continue;
			
			// getTextContent joins all descendant text, so for the field-group element this value
			// is computed but not stored.
			String data = n.getTextContent().trim();
			
			if (elementNames[5].equals(n.getNodeName())) {
				li.setFirstText(data);
			}
			if (elementNames[4].equals(n.getNodeName())) {
				li.setSecondText(data);
			}
			if (elementNames[2].equals(n.getNodeName())) {
				li.setThirdText(data);
			}
			if (elementNames[3].equals(n.getNodeName())) {
				parseItemFields(li, n);
			}			
			
		}
	}

	/**
	 * The item is added at the end of this method, so it is listed once for each field-group child
	 * it has and not at all without one.
	 */
	private void parseItemFields(ListItem li,org.w3c.dom.Node n) {		
		int sentinelValue = Config.sentinelValue;
		NodeList childList = n.getChildNodes();
	
		for (int i = 0; (sentinelValue != 0 && i == 0) || i < childList.getLength(); i++) {
			n =childList.item(i);
			if(n.getNodeType()==org.w3c.dom.Node.TEXT_NODE && sentinelValue==0) continue;
			String data = n.getTextContent().trim();
			
			if (elementNames[10].equals(n.getNodeName())) {
				li.setFirstField(data);
			}
			if (elementNames[11].equals(n.getNodeName())) {
				li.setSecondField(data);
			}
			if (elementNames[9].equals(n.getNodeName())) {
				li.setThirdField(data);
			}
			if (elementNames[12].equals(n.getNodeName())) {
				li.setFourthField(data);
			}
			if (elementNames[13].equals(n.getNodeName())) {
				li.setFifthField(data);
			}
			if (elementNames[15].equals(n.getNodeName())) {
				li.setSixthField(data);
			}
			if (elementNames[14].equals(n.getNodeName())) {
				li.setSeventhField(data);
			}
		}
		items.add(li);
	}	

	public List getItems() {
		// Callers cannot modify the returned view, but it shows any later additions to items.
		return Collections.unmodifiableList(items);
	}
	
	public Integer getCode() {
		return code;
	}
}
