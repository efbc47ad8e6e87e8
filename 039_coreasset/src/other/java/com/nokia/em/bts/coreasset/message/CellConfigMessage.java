/*
 * Builds a cell configuration message from a DOM element. Once the root name matches,
 * parseElements reads the message type and validation mode. It then passes the sets container to
 * parseSets, which routes each set child through readSet into either names or codes. Tag names
 * come from the tagNames table built in the static block. For a non-matching root, both sets stay
 * null.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.tool.XmlTool;

public class CellConfigMessage extends BaseMessage{

	private Set<String> names;
	private Set<String> codes;
	
	public CellConfigMessage(int direction,Node node){
		super(direction);
		if(tagNames[3].equals(node.getNodeName())){
			names = new HashSet<String>();
			codes = new HashSet<String>();
		}else{
			return;
		}
		// Runs only after both sets are created, since readSet adds to them.
		parseElements(node);
	}
	/**
	 * Seven entries, indexes 0 to 6, assigned once when the class initializes.
	 */
	private final static String[] tagNames;
	private void parseElements(Node node){
		NodeList childNodes = node.getChildNodes();
		for(int i = 0; i < childNodes.getLength(); i++) {
		    Node childNode = childNodes.item(i);
		    String name = childNode.getNodeName();
		    if(tagNames[2].equals(name)) {
		    	messageType = decode(childNode.getTextContent());
		    }else if(tagNames[1].equals(name)) {
		    	parseSets(childNode);
		    }else if(tagNames[0].equals(name)){
		    	validationMode = XmlTool.parseValue(childNode);
		    }
		}
	}
	
	private void parseSets(Node node){
		NodeList childNodes = node.getChildNodes();
		for(int i = 0; i < childNodes.getLength(); i++) {
		    Node childNode = childNodes.item(i);
		    if(tagNames[5].equals(childNode.getNodeName())){
		    	readSet(childNode,names);
		    }
    		else if(tagNames[4].equals(childNode.getNodeName())){
    			readSet(childNode,codes);
		    }
		}
	}
	
	/**
	 * Adds the text of each matching child; because both targets are HashSets, a code listed twice
	 * is kept once.
	 */
	private void readSet(Node node,Set set){
		NodeList childNodes = node.getChildNodes();
		for(int i = 0; i < childNodes.getLength(); i++) {
		    Node childNode = childNodes.item(i);
		    String name = childNode.getNodeName();
		    String value =  childNode.getTextContent();
		    if(tagNames[6].equals(name)){
		    	set.add(value);
		    }
		}
	}
	
	public Set<String> getNames() {
		return names;
	}
	public Set<String> getCodes() {
		return codes;
	}
	static {
		final String[] encoded = new String[] {"", "", "", "", "", "", ""};
		final String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decodeTag(encoded[i]);
		}
		tagNames = decoded;
	}

	// XOR-decodes an obfuscated tag name with a five-step rotating key
	private static String decodeTag(String encoded) {
		final char[] c = encoded.toCharArray();
		// Position j takes key j % 5 from the sequence 114, 66, 24, 55, 90; for example, position
		// 5 wraps back to key 114.
		for (int j = 0; j < c.length; j++) {
			int key;
			switch (j % 5) {
			case 0:
				key = 114;
				break;
			case 1:
				key = 66;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 55;
				break;
			default:
				key = 90;
				break;
			}
			c[j] = (char) (c[j] ^ key);
		}
		return new String(c).intern();
	}
}
