/*
 * Turns an XML node into a list of file transfer requests, one per child element whose name equals
 * tagNames[5]. Each such element's child elements are matched by name against the other tag names
 * to set path, user name, host and password on a FileTransferRequest. Text children are skipped,
 * and any other child node makes the constructor throw. Callers read the parsed requests through
 * getEntries.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class AssetEntryMessage extends BaseMessage {
	
	/**
	 * Filled only by the constructor, in document order.
	 */
	private List<FileTransferRequest> entries = new ArrayList<>();
	
	private static final String		tagOne;
	private static final String		tagTwo;
	private static final String		tagThree;
	private static final String		tagFour;
	private static final String		tagFive;
	/**
	 * Indexes 0, 1, 2 and 4 name the fields of an entry, 5 names the entry element, and 3 is the
	 * exception message.
	 */
	private static final String[] 	tagNames;
	
	static {
		tagOne = decode("");
		tagFive = decode("");
		tagThree = decode("");
		tagTwo = decode("");
		tagFour = decode("");
		
		String[] result = new String[6];
		result[0] = decode("");
		result[1] = decode("");
		result[2] = decode("");
		result[3] = decode("");
		result[4] = decode("");
		result[5] = decode("");
		tagNames = result;
	}
	
	/**
	 * XOR-decodes an embedded string with a five character repeating key.
	 * At least the first character is always processed.
	 */
	private static String decode(String builder) {
		// Each character is XORed with a key picked by its position modulo 5, so position 5 reuses
		// the key of position 0; the result is interned.
		char[] tempIn = builder.toCharArray();
		int blockCT = 0;
		do {
			int key;
			switch (blockCT % 5) {
				case 0:
					key = 4;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 56;
					break;
			}
			tempIn[blockCT] = (char) (tempIn[blockCT] ^ key);
			blockCT++;
		} while (blockCT < tempIn.length);
		return new String(tempIn).intern();
	}
	

	public AssetEntryMessage(int transactionId, Node xmlNode) throws Exception {
		super(transactionId);
		int this_length = 0, blockCT;
		// Walks only the direct children of the given node.
		for (NodeList list = xmlNode.getChildNodes(); this_length < list.getLength(); this_length++) {
            if (list.item(this_length).getNodeName().compareTo(AssetEntryMessage.tagNames[5]) == 0) {
                FileTransferRequest ftReq = new FileTransferRequest();
                // An entry with no matching path element keeps a null path.
                ftReq.setPath(null);
                
                NodeList nList = list.item(this_length).getChildNodes();
                for (blockCT = 0; blockCT < nList.getLength(); blockCT++) {
                    Node nd = nList.item(blockCT);
                    // Only elements with children are read, so getFirstChild is non-null and empty
                    // elements are skipped.
                    if (nd.hasChildNodes()) {
                        if (nd.getNodeName().compareTo(AssetEntryMessage.tagNames[0]) == 0) {
                            ftReq.setPath(nd.getFirstChild().getNodeValue().trim());
                            continue;
                        }
                        if (nd.getNodeName().compareTo(AssetEntryMessage.tagNames[2]) == 0) {
                            ftReq.setUserName(nd.getFirstChild().getNodeValue().trim());
                            continue;
                        }
                        if (nd.getNodeName().compareTo(AssetEntryMessage.tagNames[4]) == 0) {
                            ftReq.setHost(nd.getFirstChild().getNodeValue().trim());
                            continue;
                        }
                        if (nd.getNodeName().compareTo(AssetEntryMessage.tagNames[1]) == 0) {
                            ftReq.setPassword(nd.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }
                }
                
                // Added even when none of its child elements matched.
                entries.add(ftReq);
                continue;
            }
            
            // Any node that is neither an entry element nor text, such as a comment or another
            // element, aborts parsing.
            if (list.item(this_length).getNodeType() != Node.TEXT_NODE) {
                throw new InstantiationException(AssetEntryMessage.tagNames[3]);
            }
        }
	}
	

	/**
	 * @return the entries
	 */
	public final List<FileTransferRequest> getEntries() {
		// Returns the live list, not a copy.
		return this.entries;
	}
	
}
