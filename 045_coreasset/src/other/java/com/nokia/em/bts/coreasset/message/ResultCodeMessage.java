/*
 * Holds an integer result code on top of a base message, either supplied directly or derived from
 * an XML document. The parsing constructor finds the first element whose tag name comes from a
 * decoded string table. It takes the trimmed text of that element's first child and tests it
 * against ten other table entries in a fixed order, each paired with a code such as 34 or 108. The
 * static block builds the table once at class load with decode, and getResultCode returns whatever
 * the chosen constructor stored.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultCodeMessage extends BaseMessage {

    /**
     * Stays -1 when no table entry matched, and the parsing constructor also sets it back to -1 at
     * its last step.
     */
    private int resultCode = -1;
    private static final String lookupKey1;
    private static final String lookupKey2;
    private static final String lookupKey10;
    private static final String lookupKey11;
    private static final String lookupKey3;
    private static final String lookupKey4;
    private static final String lookupKey5;
    private static final String lookupKey6;
    private static final String lookupKey7;
    private static final String lookupKey8;
    private static final String lookupKey9;
    private static final String[] lookupKeys;

    static {
        // Each constant is filled once at class load through decode, and each call is independent
        // of the others.
        lookupKey6 = decode("");
        lookupKey5 = decode("");
        lookupKey8 = decode("");
        lookupKey7 = decode("");
        lookupKey2 = decode("");
        lookupKey10 = decode("");
        lookupKey4 = decode("");
        lookupKey3 = decode("");
        lookupKey11 = decode("");
        lookupKey9 = decode("");
        lookupKey1 = decode("");

        // The table has eleven slots: index 7 names the element to look up, and the other ten are
        // texts, each tied to one result code in the parsing constructor.
        String[] stringArr = new String[11];
        stringArr[0] = decode("");
        stringArr[1] = decode("");
        stringArr[2] = decode("");
        stringArr[3] = decode("");
        stringArr[4] = decode("");
        stringArr[5] = decode("");
        stringArr[6] = decode("");
        stringArr[7] = decode("");
        stringArr[8] = decode("");
        stringArr[9] = decode("");
        stringArr[10] = decode("");
        lookupKeys = stringArr;
    }

    // Strings are stored XOR-encoded with a key that cycles every five characters.
    private static String decode(String encoded) {
        // XOR with the same key gives back the input, so this one routine both encodes and
        // decodes. The key depends only on position, e.g. index 7 gives 7 % 5 = 2 and key 38.
        char[] aC = encoded.toCharArray();
        for (int n = 0; n < aC.length; n++) {
            int n3;
            switch (n % 5) {
                // The default branch covers n % 5 == 4.
                default:
                    n3 = 106;
                    break;
                case 0:
                    n3 = 46;
                    break;
                case 1:
                    n3 = 59;
                    break;
                case 2:
                    n3 = 38;
                    break;
                case 3:
                    n3 = 19;
                    break;
            }
            aC[n] = (char) (aC[n] ^ n3);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(aC).intern();
    }

    /**
     * Takes the code as given, with no lookup.
     */
    public ResultCodeMessage(int messageType, int resultCode) {
        super(messageType);
        this.resultCode = resultCode;
    }

    /**
     * The message type is passed through unchanged, and only the result code is derived from the
     * XML.
     */
    public ResultCodeMessage(int messageType, Node resultNode) throws Exception {
        super(messageType);
        boolean continueMatching = MessageFlags.continueMatching;

        // The search runs over the whole owning document, not just below resultNode, and only the
        // first match is read. If none exists, item(0) is null and the resulting
        // NullPointerException leaves the constructor.
        NodeList es = resultNode.getOwnerDocument().getElementsByTagName(lookupKeys[7]);

        try {
        	// Each step compares the trimmed text of that element's first child to one table entry
        	// with exact, case-sensitive equality and, on a match, sets the paired code; the inner
        	// catch blocks only rethrow. With the flag false, the first match returns at once, so
        	// later steps can't overwrite it.
        	try {if (es.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[10]) == 0)
        		{ this.resultCode = 34; if (!continueMatching) return; }} catch (Exception e) { throw (e);}
	        try { 
				try {if (es.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[1]) == 0)
				    { this.resultCode = 39; if (!continueMatching) return; }}catch (Exception e) { throw (e);}
		        try { 
					try {if (es.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[3]) == 0)
					    { this.resultCode = 40; if (!continueMatching) return; }} catch (Exception e) { throw (e);}
			        try { 
						try {if (es.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[5]) == 0)
						    { this.resultCode = 58; if (!continueMatching) return; }} catch (Exception e) { throw (e);}
				        try {
							try {if (es.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[6]) == 0)
							    { this.resultCode = 59; if (!continueMatching) return; }} catch (Exception e) { throw (e);}
							try {
								try {if (es.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[8]) == 0)
								    { this.resultCode = 105; if (!continueMatching) return; }} catch (Exception e) { throw (e);}
			     				try {
									try {if (es.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[9]) == 0)
									    { this.resultCode = 106; if (!continueMatching) return; }} catch (Exception e) { throw (e);}
				     				try {
										try {if (es.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[2]) == 0)
										    { this.resultCode = 107; if (!continueMatching) return; }} catch (Exception e) { throw (e);}
									    try { 
											try {if (es.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[0]) == 0)
											    { this.resultCode = 108; if (!continueMatching) return; }} catch (Exception e) { throw (e);}
							    		try {
											try {if (es.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupKeys[4]) == 0)
											    { this.resultCode = 27; if (!continueMatching) return; }} //0x1B
											catch (Exception e) { throw (e);}
						     				try {
												// Reaching this step, whether nothing matched or the
												// flag let every comparison run, leaves the code at
												// -1.
												this.resultCode = -1;} catch (Exception e) { throw (e);}
										} catch (Exception e) { throw (e);}
									} catch (Exception e) { throw (e);}
	     						} catch (Exception e) { throw (e);}
							} catch (Exception e) { throw (e);}
						} catch (Exception e) { throw (e);}
					} catch (Exception e) { throw (e);}
				} catch (Exception e) { throw (e);}
			} catch (Exception e) { throw (e);}
		} catch (Exception e) { throw (e);}
        } catch (Exception e) { throw (e);}
    }

    /**
     * Final, so subclasses can't change what the stored code reports.
     */
    public final int getResultCode() {
        return resultCode;
    }

}
