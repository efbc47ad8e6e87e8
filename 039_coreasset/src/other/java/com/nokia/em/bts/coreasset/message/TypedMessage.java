/*
 * Gives a message a numeric type, either passed in directly or read from the text of the first
 * element in a node's document whose tag equals a table entry. Four text entries map to 36, 37, 62
 * and 71. The public static validationMode is also read by the other message classes, and in mode
 * 0 the first match returns at once.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TypedMessage extends MasterMessage {
    public TypedMessage(int code, int messageType) {
	super(code);
	this.messageType = messageType;
    }

    public TypedMessage (int code, Node node) throws Exception {
	super(code);
	messageType = -1;
	// item(0) returns null on an empty list, so a missing element or one without a first child
	// ends in a NullPointerException, which the catch blocks rethrow unchanged.
	NodeList nodeList = node.getOwnerDocument().getElementsByTagName(decodedStrings[2]);
	try{
	    if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(decodedStrings[1]) == 0) {
		messageType = 36;
		if (validationMode == 0) {
		    return;
		}
	    }
	} catch (Exception e) {
	    throw e;
	}
	try{
	    if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(decodedStrings[0]) == 0) {
		messageType = 37;
		if (validationMode == 0) {
		    return;
		}
	    }
	} catch (Exception e) {
	    throw e;
	}
	try{
	    if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(decodedStrings[5]) == 0) {
		messageType = 62;
		if (validationMode == 0) {
		    return;
		}
	    }
	} catch (Exception e) {
	    throw e;
	}
	try{
	    if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(decodedStrings[4]) == 0) {
		messageType = 71;
		if (validationMode == 0) {
		    return;
		}
	    }
	} catch (Exception e) {
	    throw e;
	}
	// Reached when the text matches none of the four entries, or in any mode other than 0, since
	// only the mode-0 branches return before this point.
	throw new InstantiationException(decodedStrings[3]);
    }
    public final int getMessageType() {
	return messageType;
    }
    private int messageType;
    /**
     * Shared switch that defaults to 0, where each matching branch returns at once; other values
     * let the later checks run.
     */
    public static int validationMode = 0;

    private static final String[] decodedStrings;

    static {
	String[] str = new String[6];
	str[0] = decode("");
	str[1] = decode("");
	str[2] = decode("");
	str[3] = decode("");
	str[4] = decode("");
	str[5] = decode("");
	decodedStrings = str;
    }

    // XOR-decodes a string with this class's five-value key
    private static String decode(String encoded) {
	// Each character is XORed with a key picked by its position modulo 5, so position 6 gets key
	// 1, and the result is interned.
	char[] chars = encoded.toCharArray();
	int length = chars.length;
	int i = 0;
	do {
	    int key;
	    switch (i % 5) {
		case 0: key = 118; break;
		case 1: key = 1; break;
		case 2: key = 71; break;
		case 3: key = 119; break;
		default: key = 42; break;
	    }
	    chars[i] = (char)(chars[i] ^ key);
	    i++;
	} while (i < length);
	return (new String(chars)).intern();
    }
}
