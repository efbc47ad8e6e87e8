/*
 * Turns an XML DOM reply into a message that carries an integer result code, plus an optional
 * header and name/value parameters. The XML constructor finds the first status element anywhere in
 * the node's owner document and maps its trimmed text to a code. For some statuses it also fills
 * the MessageHeader or MessageParams from a further element in that document. The other
 * constructor sets the code directly and leaves header and params unfilled. The static initializer
 * fills every lookup string before any constructor reads the table.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlConfigMessage extends NullMessage
{
    private static final String lookupD;
    private static final String lookupO;
    private static final String lookupB;
    private static final String lookupG;
    private static final String lookupM;
    private static final String lookupP;
    private static final String lookupF;
    private static final String lookupK;
    private static final String lookupL;
    private static final String lookupN;
    private static final String lookupQ;
    public static final String lookupS;
    private static final String lookupE;
    private static final String lookupC;
    private static final String lookupR;
    public static final String lookupT;
    private static final String lookupI;
    private static final String lookupH;
    private static final String lookupJ;
    public static final String lookupU;
    public static final String lookupV;
    public static final String lookupW;
    /**
     * Indexed lookup table that supplies tag names, status texts, child node names, the flag text
     * and the exception prefix; the constructors and parsers use every index from 0 to 20.
     */
    private static final String[] strings;
    
    /**
     * Set to -1 at the start of XML parsing, but every branch that does not throw replaces it, so
     * a fully built XML message never keeps -1.
     */
    private int resultCode;
    private MessageParams params;
    private MessageHeader header;
    
    public final int getResultCode() {
        return this.resultCode;
    }
    
    public final MessageHeader getHeader() {
        return this.header;
    }
    
    /**
     * Header and params are fresh, empty objects here, so getters never return null but carry no
     * parsed content.
     */
    public XmlConfigMessage(final int type, final int resultCode) {
        super(type);
        this.params = new MessageParams();
        this.header = new MessageHeader();
        this.resultCode = resultCode;
    }
    
    public MessageParams getParams() {
        return this.params;
    }
    
    public XmlConfigMessage(final int type, final Node node) throws Exception {
        super(type);
        this.params = new MessageParams();
        this.header = new MessageHeader();
        this.resultCode = -1;
        // Searching the owner document rather than the node means a matching element outside the
        // given node's subtree still counts, and only the first one in document order is read.
        final NodeList byTagName = node.getOwnerDocument().getElementsByTagName(XmlConfigMessage.strings[9]);
        // A reply without a status element gets code 34, and its header is parsed only when the
        // header element exists.
        if (byTagName.getLength() == 0) {
            this.resultCode = 34;
            final NodeList byTagName2 = node.getOwnerDocument().getElementsByTagName(XmlConfigMessage.strings[2]);
            if (byTagName2.getLength() > 0) {
                this.parseHeader(byTagName2);
            }
        }
        else {
            // compareTo(...) == 0 below is exact, case-sensitive equality, and surrounding
            // whitespace has already been removed here.
            final String trim = byTagName.item(0).getFirstChild().getNodeValue().trim();
            if (trim.compareTo(XmlConfigMessage.strings[1]) == 0) {
                this.resultCode = 75;
            }
            else if (trim.compareTo(XmlConfigMessage.strings[5]) == 0) {
                this.resultCode = 30;
            }
            else if (trim.compareTo(XmlConfigMessage.strings[0]) == 0) {
                this.resultCode = 76;
            }
            else if (trim.compareTo(XmlConfigMessage.strings[13]) == 0) {
                this.resultCode = 116;
                final NodeList byTagName3 = node.getOwnerDocument().getElementsByTagName(XmlConfigMessage.strings[4]);
                // Params are parsed only when exactly one matching element exists; with zero or
                // several, the code stays 116 and params stay empty, and the return just ends
                // construction early.
                if (byTagName3.getLength() != 1) {
                    return;
                }
                this.parseParams(byTagName3);
            }
            else if (trim.compareTo(XmlConfigMessage.strings[7]) == 0) {
                this.resultCode = 140;
                final NodeList byTagName4 = node.getOwnerDocument().getElementsByTagName(XmlConfigMessage.strings[11]);
                if (byTagName4.getLength() <= 0) {
                    return;
                }
                this.parseHeader(byTagName4);
            }
            else if (trim.compareTo(XmlConfigMessage.strings[3]) == 0 || trim.compareTo(XmlConfigMessage.strings[6]) == 0) {
                this.resultCode = 118;
            }
            else if (trim.compareTo(XmlConfigMessage.strings[12]) == 0) {
                this.resultCode = 141;
            }
            else if (trim.compareTo(XmlConfigMessage.strings[8]) == 0) {
                this.resultCode = 142;
            }
            else {
                // Any unrecognised status aborts construction, and the exception text is the
                // prefix followed by the trimmed status.
                throw new InstantiationException(XmlConfigMessage.strings[10] + trim);
            }
        }
    }
    
    /**
     * Reads only the first element of the list and dispatches on the names of its direct children;
     * children with other names, such as whitespace text nodes, are skipped, and a repeated name
     * overwrites the earlier value.
     */
    private void parseHeader(final NodeList list) {
        final NodeList childNodes = list.item(0).getChildNodes();
        for (int n = 0; n < childNodes.getLength(); ++n) {
            final Node item = childNodes.item(n);
            if (XmlConfigMessage.strings[17].equals(item.getNodeName())) {
                // A flag child with no content leaves the header flag unchanged, while any text
                // other than the expected one, ignoring case, sets it false.
                if (item.hasChildNodes()) {
                    this.header.setFlag(XmlConfigMessage.strings[18].equalsIgnoreCase(item.getFirstChild().getNodeValue()));
                }
            }
            else if (XmlConfigMessage.strings[14].equals(item.getNodeName())) {
                this.header.setLabel(item.getFirstChild().getNodeValue().trim());
            }
            else if (XmlConfigMessage.strings[16].equals(item.getNodeName())) {
                this.header.setDetail(item.getFirstChild().getNodeValue().trim());
            }
            else if (XmlConfigMessage.strings[15].equals(item.getNodeName())) {
                this.header.setValue(item.getFirstChild().getNodeValue().trim());
            }
        }
    }
    
    /**
     * Like parseHeader, walks only the first element's direct children; the null guard skips empty
     * elements and text nodes with no child, and the last child with a given name wins.
     */
    private void parseParams(final NodeList list) {
        final NodeList childNodes = list.item(0).getChildNodes();
        for (int n = 0; n < childNodes.getLength(); ++n) {
            final Node item = childNodes.item(n);
            if (item != null && item.getFirstChild() != null && item.getFirstChild().getNodeValue() != null) {
                if (item.getNodeName().equals(XmlConfigMessage.strings[20])) {
                    this.params.setName(item.getFirstChild().getNodeValue().trim());
                }
                else if (item.getNodeName().equals(XmlConfigMessage.strings[19])) {
                    this.params.setValue(item.getFirstChild().getNodeValue().trim());
                }
            }
        }
    }
    
    // String literals are stored XOR-encoded with a rolling five-value key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final int key;
            // The key cycles by position, so index 7 takes the case for 7 % 5 = 2, which is 93,
            // and index 10 wraps back to 88.
            switch (i % 5) {
                case 0: {
                    key = 88;
                    break;
                }
                case 1: {
                    key = 90;
                    break;
                }
                case 2: {
                    key = 93;
                    break;
                }
                case 3: {
                    key = 114;
                    break;
                }
                default: {
                    key = 83;
                    break;
                }
            }
            // XOR is its own inverse, so running decode on its own output restores the input.
            chars[i] = (char)(chars[i] ^ key);
        }
        // Interning returns the JVM's canonical instance, so equal decoded strings share one
        // object.
        return new String(chars).intern();
    }
    
    static {
        // Runs once at class load, so decoding cost is paid a single time and all lookups are
        // ready before either constructor can run.
        lookupE = decode("");
        lookupK = decode("");
        lookupJ = decode("");
        lookupR = decode("");
        lookupN = decode("");
        lookupM = decode("");
        lookupI = decode("");
        lookupH = decode("");
        lookupL = decode("");
        lookupO = decode("");
        lookupC = decode("");
        lookupT = decode("");
        lookupF = decode("");
        lookupV = decode("");
        lookupB = decode("");
        lookupP = decode("");
        lookupW = decode("");
        lookupS = decode("");
        lookupQ = decode("");
        lookupG = decode("");
        lookupU = decode("");
        lookupD = decode("");
        final String[] strings2 = new String[21];
        strings2[0] = decode("");
        strings2[1] = decode("");
        strings2[2] = decode("");
        strings2[3] = decode("");
        strings2[4] = decode("");
        strings2[5] = decode("");
        strings2[6] = decode("");
        strings2[7] = decode("");
        strings2[8] = decode("");
        strings2[9] = decode("");
        strings2[10] = decode("");
        strings2[11] = decode("");
        strings2[12] = decode("");
        strings2[13] = decode("");
        strings2[14] = decode("");
        strings2[15] = decode("");
        strings2[16] = decode("");
        strings2[17] = decode("");
        strings2[18] = decode("");
        strings2[19] = decode("");
        strings2[20] = decode("");
        // The shared field is assigned only after all 21 entries are filled, so no reader can see
        // a partly built table.
        strings = strings2;
    }
}
