/*
 * Holds a timeout as a long, either parsed from the children of a DOM node or given directly by a
 * caller. The DOM constructor scans the node's direct children and parses the trimmed text of each
 * one named attributeNames[3], keeping -1 when none is found. A parse failure becomes a plain
 * Exception whose message puts attributeNames entries around the offending text.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class TimeoutMessage extends MasterMessage {
    /**
     * -1 when the DOM constructor found no matching child; otherwise the last value parsed.
     */
    private long timeout;
    public final long getTimeout() {
	return timeout;
    }
    public TimeoutMessage(int msgId, Node node) throws Exception {
        super(msgId);
	// The local keyName starts as attributeNames[2], so the error message has text even if reading
	// the node value fails before it is reassigned. This local hides the static field of the same
	// name.
	String keyName = attributeNames[2];
	this.timeout = -1;
	NodeList elements = node.getChildNodes();
	for(int i=0; i < elements.getLength(); i++){
	    // Children without a first child, such as empty elements, are skipped.
	    if (elements.item(i).getFirstChild() != null) {
		if (elements.item(i).getNodeName().equals(attributeNames[3])) {
		    try {
			keyName = elements.item(i).getFirstChild().getNodeValue().trim();
			// Example: text " 500 " trims to "500" and parses to 500, and a later matching child
			// overwrites it. Non-numeric text, or a value beyond the long range, throws
			// NumberFormatException.
			this.timeout = Long.parseLong(keyName);
		    }
		    catch (Exception e) {
			// The message is attributeNames[1], then the offending text, then attributeNames[0];
			// only this message string is passed to the new exception.
			throw new Exception(new StringBuilder(attributeNames[1]).append(keyName).append(attributeNames[0]).toString());
		    }
		}
	    }
	}
    }
    /**
     * Sets the timeout directly with no parsing or range check, so a negative value is kept as
     * given.
     */
    public TimeoutMessage(int mId, long to) {
        super(mId);
        this.timeout=to;
    }
    private static final String keyName;
    private static final String[] attributeNames;
    // Decodes the obfuscated string constants.
    static {
		// Same XOR loop as the other message classes, using this class's five-character key cycled
		// by index mod 5, with the result interned.
		char ac4[];
		int i2 = (ac4 = "".toCharArray()).length;
		for (int j2 = 0; i2 > j2; j2++) {
		    char c4 = ac4[j2];
		    switch (j2 % 5) {
			case 0: // '\0'
			    c4 ^= 'E';
			    break;
			case 1: // '\001'
			    c4 ^= 'v';
			    break;
			case 2: // '\002'
			    c4 ^= 'f';
			    break;
			case 3: // '\003'
			    c4 ^= 'j';
			    break;
			default:
			    c4 ^= 'e';
			    break;
		    }
		    ac4[j2] = c4;
		}
		keyName = (new String(ac4)).intern();
		// Four entries, indices 0 to 3, are built locally and assigned to attributeNames only
		// after all of them exist.
		String as[] = new String[4];
		char ac[];
		int i = (ac = "".toCharArray()).length;
		for (int j = 0; i > j; j++) {
		    char c = ac[j];
		    switch (j % 5) {
			case 0: // '\0'
			    c ^= 'E';
			    break;
			case 1: // '\001'
			    c ^= 'v';
			    break;
			case 2: // '\002'
			    c ^= 'f';
			    break;
			case 3: // '\003'
			    c ^= 'j';
			    break;
			default:
			    c ^= 'e';
			    break;
		    }
		    ac[j] = c;
		}
		as[0] = (new String(ac)).intern();
		char ac1[];
		int k = (ac1 = "".toCharArray()).length;
		for (int l = 0; k > l; l++) {
		    char c1 = ac1[l];
		    switch (l % 5) {
			case 0: // '\0'
			    c1 ^= 'E';
			    break;
			case 1: // '\001'
			    c1 ^= 'v';
			    break;
			case 2: // '\002'
			    c1 ^= 'f';
			    break;
			case 3: // '\003'
			    c1 ^= 'j';
			    break;
			default:
			    c1 ^= 'e';
			    break;
		    }
		    ac1[l] = c1;
		}
		as[1] = (new String(ac1)).intern();
		char ac2[];
		int i1 = (ac2 = "".toCharArray()).length;
		for (int j1 = 0; i1 > j1; j1++) {
		    char c2 = ac2[j1];
		    switch (j1 % 5) {
			case 0: // '\0'
			    c2 ^= 'E';
			    break;
			case 1: // '\001'
			    c2 ^= 'v';
			    break;
			case 2: // '\002'
			    c2 ^= 'f';
			    break;
			case 3: // '\003'
			    c2 ^= 'j';
			    break;
			default:
			    c2 ^= 'e';
			    break;
		    }
		    ac2[j1] = c2;
		}
		as[2] = (new String(ac2)).intern();
		char ac3[];
		int k1 = (ac3 = "".toCharArray()).length;
		for (int l1 = 0; k1 > l1; l1++) {
		    char c3 = ac3[l1];
		    switch (l1 % 5) {
			case 0: // '\0'
			    c3 ^= 'E';
			    break;
			case 1: // '\001'
			    c3 ^= 'v';
			    break;
			case 2: // '\002'
			    c3 ^= 'f';
			    break;
			case 3: // '\003'
			    c3 ^= 'j';
			    break;
			default:
			    c3 ^= 'e';
			    break;
		    }
		    ac3[l1] = c3;
		}
		as[3] = (new String(ac3)).intern();
		attributeNames = as;
    }
}
