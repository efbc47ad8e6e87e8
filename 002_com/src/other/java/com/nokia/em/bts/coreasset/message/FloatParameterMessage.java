/*
 * Reads one float from a DOM node. Each non-empty child whose name matches stringTable[1],
 * ignoring case, has its trimmed text passed to parseValue. The value starts at 0.0 and holds the
 * last successful parse. A parse failure is logged and does not change the stored value.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FloatParameterMessage extends BaseMessage {

	private static final String tagName;

	private float value = 0.0F;
	private static final String[] stringTable;
	
	static{
		tagName=decode("");
		stringTable=new String[]{
			decode(""),
			decode("")
		};
	}

	// Decodes an obfuscated string literal with a repeating five-value XOR key.
	private static String decode(String encoded)
	{
		char[] a=encoded.toCharArray();
		for(int i=0;i<a.length;i++)
		{
			int x;
			switch(i%5)
			{
				case 0:
					x=0x35;
					break;
				case 1:
					x=0x53;
					break;
				case 2:
					x=0x20;
					break;
				case 3:
					x=0x42;
					break;
				default:
					x=0x04;
					break;
			}
			a[i]=(char)(a[i]^x);
		}
		return new String(a).intern();
	}

	/**
	 * Builds the message from the child elements of the given XML node.
	 */
	public FloatParameterMessage(int messageId, Node messageNode) throws Exception {
		super(messageId);

		NodeList childNodes = messageNode.getChildNodes();
		for(int i=0;i<childNodes.getLength();i++){
			Node n = childNodes.item(i);
			// Skipping childless nodes ensures that getFirstChild below returns a node.
			if(!n.hasChildNodes())
				continue;
			if (n.getNodeName().equalsIgnoreCase(stringTable[1])) {
				parseValue(n.getFirstChild().getNodeValue().trim());
			}	
		}
		
	}

	public final float getValue() {
		return this.value;
	}
		
	private void parseValue(String stringValue){
		try{
			// For example, " 3.5 " becomes "3.5" after the caller trims it, giving 3.5f. Text such
			// as "abc" throws, and the catch keeps the previous value.
			this.value = Float.parseFloat(stringValue);
		} catch (Exception e){
			// The log message is stringTable[0] followed by the rejected text, with the exception
			// attached.
			Logger.getLogger(this.getClass()).error(stringTable[0] + stringValue, e);
		}
		
	}
}
