/*
 * Turns an XML reply into an integer result code, plus detail and extra text for one outcome. The
 * constructor searches the whole owner document for tagNames[4]. If there is none, the code is 34.
 * Otherwise the element's trimmed text is compared with three tag-name values to pick 75, 138 or
 * 76, and any other text gives 28. Only the 138 branch reads detail from tagNames[3] and extra
 * from tagNames[5]. In every other branch both keep their empty-string defaults, and the getters
 * just return what the constructor set.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.Optional;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultCodeMessage extends BaseMessage2 { 
	
	private int resultCode;
	/**
	 * Empty defaults remain whenever the chosen branch does not read these values.
	 */
	private String  detail = "";
	private String extra = "";

	public ResultCodeMessage(final int aType, final Node aNode) throws Exception {

		super(aType);
		
		Document doc = aNode.getOwnerDocument();
		// The search covers the entire document, not only aNode, and the first match in document
		// order decides the code.
		NodeList nodes = doc.getElementsByTagName(tagNames[4]);
		if(nodes.getLength()==0)
			resultCode = 34;
		else {
			Node node = nodes.item(0).getFirstChild();
			// An element with no child node is compared as the empty string.
			final String caseString = node!=null?node.getNodeValue().trim():"";
			if(caseString.compareTo(tagNames[1])==0)
				resultCode = 75;
			else{
				// Detail and extra are read before the code is set, and only on this path.
				if(caseString.compareTo(tagNames[2])==0) {
					nodes = doc.getElementsByTagName(tagNames[3]);
					if(nodes.getLength()>0) 
						detail = (nodes.item(0).getFirstChild()!=null?nodes.item(0).getFirstChild().getNodeValue().trim():"");
					readExtra(doc);
					resultCode = 138;
				}
				else if(caseString.compareTo(tagNames[0])==0)
					resultCode = 76;
				else
					resultCode = 28;
			}
				
		}
		
	}

	/**
	 * Leaves extra as the empty string when no tagNames[5] element exists.
	 */
	private void readExtra(final Document doc) {
		NodeList nodes = doc.getElementsByTagName(tagNames[5]);
		if(nodes.getLength()!=0)
			extra = extractText(nodes);
	}

	/**
	 * Each map step turns a null into an empty Optional, so a null list, a missing first item, a
	 * missing child or a null value all yield "".
	 */
	private String extractText(final NodeList nodes) {
		return Optional
				.ofNullable(nodes)
				.map(nodeList -> nodeList.item(0))
				.map(node -> node.getFirstChild())
				.map(node -> node.getNodeValue())
				.map(value -> value.trim())
				.orElse("");
	}
	
	public final int getResultCode() {
		return resultCode;
	}

	public String getDetail() {
		return detail;
	}

	public final String getExtra() {
		return extra;
	}
	
	private static final String unusedKey1;
	private static final String unusedKey2;
	private static final String unusedKey3;
	private static final String unusedKey4;
	private static final String unusedKey5;
	private static final String unusedKey6;
	private static final String[] tagNames;
	static {
		unusedKey6 = decode("");
		unusedKey4 = decode("");
		unusedKey3 = decode("");
		unusedKey2 = decode("");
		unusedKey5 = decode("");
		unusedKey1 = decode("");
		String[] names = new String[6];
		names[0] = decode("");
		names[1] = decode("");
		names[2] = decode("");
		names[3] = decode("");
		names[4] = decode("");
		names[5] = decode("");
		tagNames = names;
	}

	// Decodes an obfuscated string constant by XOR with a repeating five-value key.
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for(int n=0;n<chars.length;n++) {
			int key;
			switch(n%5) {
				// Key selection by position modulo 5: index 8 gives 8 % 5 = 3, so that character
				// is XORed with 47.
				case 0: key = 42; break;
				case 1: key = 79; break;
				case 2: key = 52; break;
				case 3: key = 47; break;
				default: key = 35; break;
			}
			chars[n] = (char)(chars[n]^key);
		}
		return new String(chars).intern();
	}
	
}
