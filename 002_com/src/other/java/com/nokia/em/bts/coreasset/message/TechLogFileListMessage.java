/*
 * Keeps the whole node as serialized content, then builds a list of log files from it. Inside each
 * child named tagNames[7], every grandchild named tagNames[2] is one file record. Within a record,
 * the child named tagNames[5] gives the name and the child named tagNames[6] gives a size parsed
 * as a double. Each record with a name becomes a TechLogFile in entries, in document order, and
 * other tags are logged as errors.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TechLogFileListMessage extends BaseMessage {
	
	public TechLogFileListMessage(final int code_p, Node data_p) throws Exception {
		super(code_p);
		String fileNode = null;
		double fileSize = 0;
		
		// Content is set before parsing, so the raw XML is kept even when a record later fails to
		// parse.
		setContent(FileTools.nodeToString(data_p));
		
		NodeList contents = data_p.getChildNodes();
		
		for (int contentIndex = 0; contentIndex < contents.getLength(); contentIndex++) {
			
			final Node contentNode = contents.item(contentIndex);
			
			try {
				if (contentNode.getNodeName().equals(tagNames[7])) { 
					
					try {
						
						NodeList fileList = contentNode.getChildNodes();
						
						for (int fileItemIndex=0; fileItemIndex < fileList.getLength(); fileItemIndex++) {
							
							final Node fileListItem = fileList.item(fileItemIndex);
							
							if (fileListItem.getNodeName().equals(tagNames[2])) {
								// Resetting for each record means a record without a size gets 0.
								// It also stops the previous record's name from carrying over.
								fileNode = null;
								fileSize = 0;
								NodeList fileTag = fileListItem.getChildNodes();
								for (int fileTagIndex=0; fileTagIndex < fileTag.getLength(); fileTagIndex++) {
									try {
										final Node fileTagItem = fileTag.item(fileTagIndex);
										if (fileTagItem.hasChildNodes()) {
											if (fileTagItem.getNodeName().equals(tagNames[5]))
												fileNode = fileTagItem.getFirstChild().getNodeValue().trim();
											else if (fileTagItem.getNodeName().equals(tagNames[6]))
												fileSize = Double.valueOf(fileTagItem.getFirstChild().getNodeValue().trim());
											else
												log.error(tagNames[1] + fileTagItem.getNodeName()); 
										}
									} catch (Exception err) {
										throw err;
									};
								}
								
								try {
									// A record without a name tag adds nothing, even if it has a
									// size.
									if (fileNode != null) {
										log.trace(tagNames[3] + fileNode + tagNames[0] + fileSize);
										entries.add(new TechLogFile(fileNode, fileSize));
									}
								} catch (Exception err) {
									throw err;
								};
								
							}
						}
					} catch (Exception err) {
						// The failure is logged and the rest of this list element is abandoned.
						// Entries added before it stay, and later list elements are still read.
						log.error(tagNames[4], err);
					}
					
				}
			} catch (Exception err) {
				throw err;
			}
			
		}
		
	}

	/**
	 * Returns the same list the constructor filled, so changes made by the caller show up in this
	 * message.
	 */
	public List<TechLogFile> getEntries() {
		return entries;
	}

	/**
	 * Field initializers run after super() and before the constructor body, so the list exists
	 * before the loop adds to it.
	 */
	private List<TechLogFile> entries = new ArrayList<TechLogFile>();
	private static final String[] tagNames;

	private static final String keyA;
	private static final String keyB;
	private static final String keyC;
	private static final String keyD;

	static
	{
		keyC = decode("");
		keyA = decode("");
		keyB = decode("");
		keyD = decode("");
		String[] names = new String[8];
		names[0] = decode("");
		names[1] = decode("");
		names[2] = decode("");
		names[3] = decode("");
		names[4] = decode("");
		names[5] = decode("");
		names[6] = decode("");
		names[7] = decode("");
		tagNames = names;
	}

	// Restores an encoded string constant by XOR with a repeating five-value mask
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 27;
					break;
				case 3:
					mask = 11;
					break;
				default:
					mask = 74;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * getClass() picks the runtime class, so a subclass logs under its own name.
	 */
	private Logger log = Logger.getLogger(this.getClass()); 
}
