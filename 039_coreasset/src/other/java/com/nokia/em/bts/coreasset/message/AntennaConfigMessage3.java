/*
 * Builds an antenna configuration message from a DOM element. The constructor checks the element's
 * name, then parseElements walks its direct children and dispatches each one by name. This fills
 * the message type, the validation mode, a list of configuration items, and two string sets of
 * names and codes. Every tag name comes from the tagNames table, which the static block fills
 * before any instance exists. The collections are created only when the root name matches, so for
 * any other element all three getters return null.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaConfigItem;
import com.nokia.em.bts.rp.master.tool.XmlTool;

public class AntennaConfigMessage3  extends BaseMessage{
	/**
	 * Filled by parseSets through readSet; as a HashSet, a value listed twice is kept once.
	 */
	private Set<String> names;
	private Set<String> codes;
	private List<AntennaConfigItem> items;
	public AntennaConfigMessage3(int direction,Node node){
		super(direction);
		// On a name mismatch the constructor returns before creating the collections, so names,
		// codes and items stay null.
		if(tagNames[10].equals(node.getNodeName())){
			names = new HashSet<String>();
			codes = new HashSet<String>();
			items = new ArrayList<AntennaConfigItem>();
			// Must run after the three collections exist, since parseSets and parseItems add to
			// them.
			parseElements(node);
		}else{
			return;
		}
	}
	
	/**
	 * Indexed by position throughout the class and assigned once in the static block, so every
	 * index used here must stay within its twelve entries.
	 */
	private final static String[] tagNames;
	
	/**
	 * Only direct children are examined and unknown names are ignored; a repeated message-type or
	 * validation-mode child overwrites the earlier value.
	 */
	private void parseElements(Node node){
		NodeList childNodes = node.getChildNodes();
		for(int i = 0; i < childNodes.getLength(); i++) {
		    Node childNode = childNodes.item(i);
		    String name = childNode.getNodeName();
		    if(tagNames[4].equals(name)) {
		    	messageType = decode(childNode.getTextContent());
		    }else if(tagNames[3].equals(name)) {
		    	parseItems(childNode);
		    }else if(tagNames[2].equals(name)) {
		    	parseSets(childNode);
		    }else if(tagNames[5].equals(name)){
		    	validationMode = XmlTool.parseValue(childNode);
		    }
		}
	}
	
	private void parseSets(Node node){
		NodeList childNodes = node.getChildNodes();
		for(int i = 0; i < childNodes.getLength(); i++) {
		    Node childNode = childNodes.item(i);
		    if(tagNames[0].equals(childNode.getNodeName())){
		    	readSet(childNode,names);
		    }
    		else if(tagNames[1].equals(childNode.getNodeName())){
    			readSet(childNode,codes);
		    }
		}
	}
	
	/**
	 * Takes a raw Set so one method serves both names and codes; children with other names, such
	 * as whitespace text nodes, add nothing.
	 */
	private void readSet(Node node,Set set){
		NodeList childNodes = node.getChildNodes();
		for(int i = 0; i < childNodes.getLength(); i++) {
		    Node childNode = childNodes.item(i);
		    String name = childNode.getNodeName();
		    String value =  childNode.getTextContent();
		    if(tagNames[11].equals(name)){
		    	set.add(value);
		    }
		}
	}
	
	private void parseItems(Node node)
	{
		NodeList childNodes = node.getChildNodes();
		for(int i = 0; i < childNodes.getLength(); i++) {
		    Node childNode = childNodes.item(i);
		    AntennaConfigItem item = new AntennaConfigItem();
		    // Compared ignoring case, unlike the exact matches in the other parsing methods.
		    if(tagNames[7].equalsIgnoreCase(childNode.getNodeName())){
		    	NodeList itemNodes = childNode.getChildNodes();
				for(int j = 0; j < itemNodes.getLength(); j++) {
				    Node itemNode = itemNodes.item(j);
				    String name = itemNode.getNodeName();
				    String value =  itemNode.getTextContent();
				    if(tagNames[8].equalsIgnoreCase(name)){
				    	item.setName(value);
				    }
				    else if(tagNames[6].equalsIgnoreCase(name)){
				    	item.setCode(value);
				    }
				    else if(tagNames[9].equalsIgnoreCase(name)){
				    	item.setValue(value);
				    }
				}
		    }
		    items.add(item);
		}
	}
	
	public Set<String> getNames() {
		return names;
	}

	public Set<String> getCodes() {
		return codes;
	}

	public List<AntennaConfigItem> getItems() {
		return items;
	}
	
	static {
		final String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", ""};
		final String[] decoded = new String[encoded.length];
		// Decodes in order, so tagNames[i] always pairs with encoded[i].
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decodeTag(encoded[i]);
		}
		tagNames = decoded;
	}

	// XOR-decodes an obfuscated tag name with a five-step rotating key
	private static String decodeTag(String encoded) {
		// Each character is XORed with a key picked by its position modulo 5; for example,
		// position 7 gives 7 % 5 = 2, so key 115.
		final char[] c = encoded.toCharArray();
		for (int j = 0; j < c.length; j++) {
			int key;
			switch (j % 5) {
			case 0:
				key = 83;
				break;
			case 1:
				key = 38;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 99;
				break;
			default:
				key = 31;
				break;
			}
			c[j] = (char) (c[j] ^ key);
		}
		return new String(c).intern();
	}
}
