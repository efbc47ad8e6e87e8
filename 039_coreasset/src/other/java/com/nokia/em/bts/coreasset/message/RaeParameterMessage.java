/*
 * Reads a command and a value from a DOM node's children into a RaeParameters object, then
 * classifies the command. A child whose name matches one table entry supplies the command as its
 * text content. A child matching another entry supplies the value as the whole child serialised by
 * XmlTool.nodeToString. getKind maps the command to 36, 37 or -1, and hasValidTarget builds on
 * that result.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeParameters;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlTool;

public class RaeParameterMessage extends MasterMessage {

	private RaeParameters raeParams;	

	public RaeParameterMessage(int messageId, Node node) throws Exception {
		super(messageId);
		raeParams = new RaeParameters();        

		NodeList childrenData = node.getChildNodes();

		// The setters run for every matching child, so when names repeat, the last matching child
		// wins.
		for (int n1 = 0; n1 < childrenData.getLength(); ++n1) {
			Node child = childrenData.item(n1);

			if (child != null) {


				try {
					if (child.getNodeName().equals(strings[4])) {
						raeParams.setCommand(child.getTextContent());
					}

					else if (child.getNodeName().equals(strings[3])) {
						// Unlike the command, the value holds the serialised child element itself,
						// markup included, not just its text.
						raeParams.setValue(XmlTool.nodeToString(child));
					}

				} catch (Exception e) {
					throw e;					
				}
			}
		}        
	}	

	public RaeParameters getRaeParams() {
		return raeParams;
	}
	
	public boolean hasValidTarget() {
		if (getKind() == 37) {
			if(raeParams.getValue() != null) {
				// This check is exact and case-sensitive, unlike the case-insensitive command
				// checks in getKind. It returns true only for kind 37 with a non-null value
				// different from this entry.
				if (!strings[0].equals(raeParams.getValue())) {
					return true;
				}
			}
		}
		return false;		
	}
	
	public int getKind() {
		int kind = -1;
		
		// The two checks are not exclusive. If a command matched both entries, the later check
		// would win and give 37. A command matching neither gives -1.
		if (strings[1].equalsIgnoreCase(raeParams.getCommand())) {
			kind = 36;			
		}
		
		if (strings[2].equalsIgnoreCase(raeParams.getCommand())) {
			kind = 37;
		}
		
		return kind;
	}	
		
	public String getValue() {
		return raeParams.getValue();
	}

	private static final String[] strings;

	// the strings are stored XOR-masked and unmasked once when the class loads
	static {
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 89;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 61;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}

		strings = decoded;
	}
				
}
