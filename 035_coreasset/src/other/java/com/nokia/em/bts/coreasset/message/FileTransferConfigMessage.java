/*
 * Holds an enable flag and a FileTransferRequest. The first constructor stores them as given; the
 * second parses them from a DOM node's children. One element's trimmed text switches enabled by
 * comparing it with two table values. Another element's children set host, user name, path and
 * password on the request, each read from the element's first child node. The getters return the
 * stored values directly, with no copy.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferConfigMessage extends MasterMessage {

    private boolean enabled;
    private FileTransferRequest transferInfo;

    private static final String stringConst1;
    private static final String stringConst2;
    private static final String stringConst3;
    private static final String stringConst4;
    private static final String stringConst5;
    private static final String stringConst6;
    private static final String stringConst7;
    private static final String stringConst8;
    
    /**
     * Holds the element names plus the two accepted enable values, filled once in the static
     * block.
     */
    private static final String[] tagTable;

    static {
        stringConst4 = decode("");
        stringConst8 = decode("");
        stringConst3 = decode("");
        stringConst5 = decode("");
        stringConst1 = decode("");
        stringConst2 = decode("");
        stringConst7 = decode("");
        stringConst6 = decode("");

        String[] table = new String[8];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        table[7] = decode("");
        tagTable = table;
    }

    // Reverses the XOR encoding of the string constants; the first character is always decoded.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int i = 0;
        do {
            int key;
            // Positions 1 and 4 of each five-character cycle share the key 4.
            switch (i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Stores the given request reference itself, so later changes to info show through
     * getTransferInfo.
     */
    public FileTransferConfigMessage(int sequenceNumber,
    							  FileTransferRequest info, boolean enabled) {
        super(sequenceNumber);

        this.transferInfo = info;
        this.enabled = enabled;
    }

    public FileTransferConfigMessage(int sequenceNumber, Node data)
    throws Exception {
        // Read once. When it is 0, a child that matches a tag skips the remaining tag checks for
        // that child.
        int ode = ParseFlags.flag;
        super(sequenceNumber);
        // These defaults, an empty request and false, stay in place for any element the data
        // omits.
        this.transferInfo = new FileTransferRequest();
        this.enabled = false;
        
        NodeList children = data.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if (n.getNodeName().compareTo(tagTable[0]) == 0) {
                // An element with no child node makes getFirstChild return null, and the resulting
                // NullPointerException leaves the constructor.
                String v = n.getFirstChild().getNodeValue().trim();
                if (v.compareTo(tagTable[4]) == 0) {
                    this.enabled = true;
                    if (ode == 0)
                        continue;
                }
                // A value matching tagTable[4] sets true; tagTable[6] sets false. Any other value
                // reaches the else branch and leaves enabled unchanged, for example false when
                // nothing matched earlier.
                if (v.compareTo(tagTable[6]) == 0) {
                    this.enabled = false;
                    if (ode == 0)
                        continue;
                } else {
                    continue;
                }
            }
            if (n.getNodeName().compareTo(tagTable[5]) == 0) {
            	// This is the same node as n, so its children are the transfer fields.
            	NodeList ftList = children.item(i).getChildNodes();
            	for (int f = 0; f < ftList.getLength(); f++) {
                    Node ft = ftList.item(f);
                    if (ft.getNodeName().compareTo(tagTable[3]) == 0) {
                        // A repeated field tag overwrites the earlier value, so the last one wins.
                        this.transferInfo.setHost(ft.getFirstChild().getNodeValue().trim());
                        if (ode == 0)
                            continue;
                    }
                    if (ft.getNodeName().compareTo(tagTable[1]) == 0) {
                        this.transferInfo.setUserName(ft.getFirstChild().getNodeValue().trim());
                        if (ode == 0)
                            continue;
                    }
                    if (ft.getNodeName().compareTo(tagTable[2]) == 0) {
                    	this.transferInfo.setPath(ft.getFirstChild().getNodeValue().trim());
                        if (ode == 0)
                            continue;
                    }
                    if (ft.getNodeName().compareTo(tagTable[7]) == 0) {
                        // The password is stored as a char array built from the trimmed text.
                        this.transferInfo.setPassword(ft.getFirstChild().getNodeValue().trim().toCharArray());
                    }
            	}
            }
        }
    }
    
    public final boolean isEnabled() {
        return enabled;
    }

    public final FileTransferRequest getTransferInfo() {
        // Returns the held object, so callers' changes to it change this message.
        return transferInfo;
    }
    
}
