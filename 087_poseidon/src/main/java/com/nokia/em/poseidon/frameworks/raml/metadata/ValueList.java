package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Collects the values listed under an XML node.
 */
public class ValueList implements Serializable {

	private static final long serialVersionUID = 2534665842964714032L;
	private List<String> values;

	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};

	/** Decodes an obfuscated string literal */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 56;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 117;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/** Constructor of the class */
	public ValueList() {
		values = new ArrayList<String>();
	}
	
	/** Reads all values from XML tree
	 * @param node XML node
	 */
	public void readValues(Node node){
		NodeList list = node.getChildNodes();
		Node item = null;
		Node value = null;
		
		for(int i = 0; i < list.getLength(); i++){
			item = list.item(i);
			if(item.getNodeName().equals(STRINGS[1])){
				value = item.getAttributes().getNamedItem(STRINGS[0]);
				if(value!=null){
					values.add(value.getNodeValue());
				}
			}
		}
	}

	/** Returns values
	 * @return list of values
	 */
	public List<String> getValues() {
		return values;
	}
	
	/** Describes value list
	 * @see Object#toString()
	 * */
	@Override
	public String toString(){
		StringBuilder tmp =  new StringBuilder();
		tmp.append(STRINGS[7]);
		tmp.append(values);
		return tmp.toString();
	}
	
	/** Builds a description of the value list
	 * @return description
	 */
	public String describe(){
		StringBuilder result = new StringBuilder();
		result.append(STRINGS[2]);
		result.append("\n");
		
		for(String value: values){
			result.append(STRINGS[5]);
			result.append(STRINGS[6]);
			result.append(value);
			result.append(STRINGS[3]);
			result.append("\n");
		}
		result.append(STRINGS[4]);
		result.append("\n");
		return result.toString();
	}
}
