/*
 * Builds an antenna group message from a DOM element. After checking the root element's name,
 * parseElements reads the message type and validation mode and hands the groups container to
 * parseGroups. parseGroups calls parseGroup for each group element. parseGroup collects the
 * group's item children into a fresh set and stores it in a map, keyed by the number read from the
 * group's number child. If the root name does not match, the map stays null and getGroups returns
 * null.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaGroupItem;
import com.nokia.em.bts.rp.master.tool.XmlTool;

public class AntennaGroupMessage extends BaseMessage{

	private Map<Integer,Set<AntennaGroupItem>> groups;
	/**
	 * Scratch field that each parseGroup call replaces, so after parsing it holds only the last
	 * group's set.
	 */
	private Set<AntennaGroupItem> group;
	public AntennaGroupMessage(int direction,Node node){
		super(direction);
		if(tagNames[6].equals(node.getNodeName())){
			groups = new HashMap<Integer,Set<AntennaGroupItem>>();
		}else{
			return;
		}
		// Reached only when the map exists, because the other branch has already returned.
		parseElements(node);
	}
	private final static String[] tagNames;
	private void parseElements(Node node){
		NodeList childNodes = node.getChildNodes();
		for(int i = 0; i < childNodes.getLength(); i++) {
		    Node childNode = childNodes.item(i);
		    String name = childNode.getNodeName();
		    if(tagNames[1].equals(name)) {
		    	messageType = decode(childNode.getTextContent());
		    }else if(tagNames[2].equals(name)) {
		    	parseGroups(childNode);
		    }else if(tagNames[0].equals(name)){
		    	validationMode = XmlTool.parseValue(childNode);
		    }
		}
	}
	
	private void parseGroups(Node node){
		NodeList childNodes = node.getChildNodes();
		for(int i = 0; i < childNodes.getLength(); i++) {
		    Node childNode = childNodes.item(i);
		    if(tagNames[5].equals(childNode.getNodeName())){
		    	parseGroup(childNode);
		    }
		}
	}
	
	private void parseGroup(Node node){
		NodeList childNodes = node.getChildNodes();
		// Defaults to 0, so a group without a number child is stored under key 0.
		int rrhnum = 0;
		group = new HashSet<AntennaGroupItem>();
		for(int i = 0; i < childNodes.getLength(); i++) {
		    Node childNode = childNodes.item(i);
		    String name = childNode.getNodeName();
		    AntennaGroupItem antcong = new AntennaGroupItem();
		    if(tagNames[3].equals(name)){
		    	// Integer.valueOf throws NumberFormatException on text that is not a decimal
		    	// integer, and that exception escapes the constructor.
		    	rrhnum = Integer.valueOf(childNode.getTextContent());
		    }
		    else if(tagNames[4].equals(name)){
		    	readAntennaGroup(childNode,antcong);
		    	group.add(antcong);
		    }
		}
		// put replaces any earlier entry with the same key, so if two groups are both numbered 3,
		// only the later set remains.
		groups.put(rrhnum, group);
	}
	
	/**
	 * Fills antgp in place from its named children; if a field's tag repeats, the later child
	 * overwrites the earlier value.
	 */
	private void readAntennaGroup(Node node,AntennaGroupItem antgp){
		NodeList childNodes = node.getChildNodes();
		for(int i = 0; i < childNodes.getLength(); i++) {
		    Node childNode = childNodes.item(i);
		    String name = childNode.getNodeName();
		    String value =  childNode.getTextContent();
		    if(tagNames[8].equals(name)){
		    	antgp.setName(value);
		    }
		    else if(tagNames[9].equals(name)){
		    	antgp.setId(value);
		    }
		    else if(tagNames[7].equals(name)){
		    	antgp.setValue(value);
		    }
		}
	}
	public Map<Integer,Set<AntennaGroupItem>> getGroups() {
		return groups;
	}

	static {
		final String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", ""};
		final String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decodeTag(encoded[i]);
		}
		tagNames = decoded;
	}

	// XOR-decodes an obfuscated tag name with a five-step rotating key
	private static String decodeTag(String encoded) {
		final char[] c = encoded.toCharArray();
		// Same XOR scheme as the other message classes but with its own key sequence; for example,
		// position 12 gives 12 % 5 = 2, so key 18.
		for (int j = 0; j < c.length; j++) {
			int key;
			switch (j % 5) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 18;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 40;
				break;
			}
			c[j] = (char) (c[j] ^ key);
		}
		return new String(c).intern();
	}

}
