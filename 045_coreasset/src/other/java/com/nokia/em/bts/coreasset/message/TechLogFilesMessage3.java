/*
 * Builds a message from an XML node: the base message text is read first, then the matching
 * children are walked to collect key/value pairs as Sample objects, which getEntries exposes. A
 * parse error inside one matching child is logged and ends only that child, so samples added
 * before it stay and later children are still read.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.Sample;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.NodeTools;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TechLogFilesMessage3 extends BaseMessage {

	public TechLogFilesMessage3(int slotID, Node node) throws Exception {
		super(slotID);

		String msg = NodeTools.readMessage(node);
		this.setMessage(msg);

		// go through all items
		NodeList children = node.getChildNodes();
		for(int i=0; i<children.getLength(); i++) {
			Node c = children.item(i);
			if(c.getNodeName().equals(strings[3])) {
				try {  //to ignore parsing errors
					NodeList itemInfos = c.getChildNodes();
					for(int j=0; j<itemInfos.getLength(); j++) {
						Node ccc = itemInfos.item(j);
						if(ccc.getNodeName().equals(strings[5])) {
							// Key and value reset for each item; an item with a key but no value
							// child yields a value of 0.0, and one without a key is dropped.
							String key = null;
							double value = 0.0;
							NodeList dataChildren = ccc.getChildNodes();
							for(int k=0; k<dataChildren.getLength(); k++) {
								Node cccc = dataChildren.item(k);
								try {
									// Childless nodes such as whitespace text are skipped; named
									// nodes that match neither field are logged and ignored.
									if(cccc.hasChildNodes()) {
										if(cccc.getNodeName().equals(strings[0])) {
											// If an item holds several key nodes, the last one
											// wins.
											key = cccc.getFirstChild().getNodeValue().trim();
										} else if(cccc.getNodeName().equals(strings[6])) {
											String str = cccc.getFirstChild().getNodeValue().trim();
											// Non-numeric text makes Double.valueOf throw, which
											// ends this child's item loop through the outer catch.
											value = Double.valueOf(str);
										} else {
											this.logger.error(strings[2]+cccc.getNodeName());
										}
									}
								} catch(Exception e) {
									throw e;
								}
							}
							if(key!=null) {
								this.logger.trace(strings[4]+key+strings[1]+value);
								this.entries.add(new Sample(key, value));
							}
						}
					}
				} catch(Exception e) {
					this.logger.error(strings[7],e);
				}
			}
		}
	}
	/**
	 * Returns the live list, so changes by callers alter this message's entries.
	 */
	public List<Sample> getEntries() { return this.entries; }

	// private data
	private List<Sample> entries = new ArrayList<Sample>();
	private static final String fourthSpare;
	private static final String thirdSpare;
	private static final String firstSpare;
	private static final String secondSpare;
	private Logger logger = Logger.getLogger(this.getClass());

	// Extracted string constants
	private static final String[] strings;

	// static String class constants initialization
	static {
		String[] strs = new String[8];
		firstSpare = decode("");
		secondSpare = decode("");
		thirdSpare = decode("");
		fourthSpare = decode("");
		strs[0] = decode("");
		strs[1] = decode("");
		strs[2] = decode("");
		strs[3] = decode("");
		strs[4] = decode("");
		strs[5] = decode("");
		strs[6] = decode("");
		strs[7] = decode("");
		strings = strs;
	}

	// XOR de-obfuscation of a string constant with a five character key cycle
	private static String decode(String tempCst) {
		char[] chars = tempCst.toCharArray();
		for (int byteIndex = 0; byteIndex < chars.length; byteIndex++) {
			int phaseKey;
			switch (byteIndex % 5) {
			case 0:
				phaseKey = 4;
				break;
			case 1:
				phaseKey = 49;
				break;
			case 2:
				phaseKey = 115;
				break;
			case 3:
				phaseKey = 18;
				break;
			default:
				phaseKey = 108;
				break;
			}
			chars[byteIndex] = (char) (chars[byteIndex] ^ phaseKey);
		}
		return new String(chars).intern();
	}

}
