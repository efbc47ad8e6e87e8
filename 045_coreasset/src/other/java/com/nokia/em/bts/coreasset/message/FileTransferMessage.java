/*
 * Holds a numeric code, a text and an optional FileTransferRequest, set either directly by the
 * first two constructors or by reading the child elements of a DOM node. The node constructor
 * compares each child's name against entries of lookupKeys. One child's trimmed text is mapped to
 * one of four fixed codes, another child supplies the text, and a third child's children go to
 * parseTransfer, which fills host, user, path and password. lookupKeys is filled by the static
 * initializer through decode when the class is initialised, so it is ready before any constructor
 * runs.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage
extends BaseMessage {
    /**
     * Starts at -1 in the node constructor and stays -1 if no child matches the code element, or
     * if that child's value matches none of the four known strings.
     */
    private int code;
    private String text;
    private FileTransferRequest transfer;
    private static final String tagKeyB;
    private static final String tagKeyC;
    private static final String tagKeyD;
    private static final String tagKeyE;
    private static final String tagKeyF;
    private static final String tagKeyG;
    private static final String tagKeyH;
    private static final String tagKeyI;
    private static final String tagKeyJ;
    private static final String tagKeyK;
    private static final String[] lookupKeys;

    /**
     * Leaves transfer at null, so getTransfer returns null for messages built this way.
     */
    public FileTransferMessage(int id, int code, String text) {
        super(id);
        this.code = code;
        this.text = text;
    }

    /**
     * Leaves text at null, unlike the node constructor, which starts text from lookupKeys[4].
     */
    public FileTransferMessage(int id, int code, FileTransferRequest transfer) {
        super(id);
        this.code = code;
        this.transfer = transfer;
    }

    /**
     * With singlePass false, every child is visited and the first matching name check breaks out
     * of handled, so a later duplicate element overwrites an earlier one. With singlePass true,
     * all three checks run but only the first child is read. For example, for children code then
     * text, only the code is taken and text keeps its default.
     */
    public FileTransferMessage(int id, Node node) throws Exception {
        super(id);
        boolean singlePass = ConstantsHolder.singlePass;
        this.code = -1;
        this.text = lookupKeys[4];
        this.transfer = null;
        NodeList nodeList = node.getChildNodes();
        int i = 0;
        while (i < nodeList.getLength()) {
            handled: {
                // Children with no first child are passed over here and in the two checks below,
                // so an empty element leaves the default in place.
                if (nodeList.item(i).getNodeName().compareTo(lookupKeys[5]) == 0 && nodeList.item(i).getFirstChild() != null) {
                    String errorCode = nodeList.item(i).getFirstChild().getNodeValue().trim();
                    codes: {
                        // The codes block works like an if-else chain when singlePass is false. A
                        // value equal to lookupKeys[8] skips the first test, sets 11 and breaks,
                        // and the tests for 43 and 54 never run.
                        if (errorCode.compareTo(lookupKeys[6]) == 0) {
                            this.code = 10;
                            if (!singlePass) break codes;
                        }
                        if (errorCode.compareTo(lookupKeys[8]) == 0) {
                            this.code = 11;
                            if (!singlePass) break codes;
                        }
                        if (errorCode.compareTo(lookupKeys[10]) == 0) {
                            this.code = 43;
                            if (!singlePass) break codes;
                        }
                        if (errorCode.compareTo(lookupKeys[11]) == 0) {
                            this.code = 54;
                        }
                    }
                    if (!singlePass) break handled;
                }
                if (nodeList.item(i).getNodeName().compareTo(lookupKeys[9]) == 0 && nodeList.item(i).getFirstChild() != null) {
                    this.text = nodeList.item(i).getFirstChild().getNodeValue().trim();
                    if (!singlePass) break handled;
                }
                // Only the child nodes of this element go to parseTransfer, and the result
                // replaces any transfer already read.
                if (nodeList.item(i).getNodeName().compareTo(lookupKeys[7]) == 0 && nodeList.item(i).getFirstChild() != null) {
                    this.transfer = this.parseTransfer(nodeList.item(i).getChildNodes());
                }
            }
            ++i;
            if (singlePass) break;
        }
    }

    public final int getCode() {
        return this.code;
    }

    public final String getText() {
        return this.text;
    }

    public final FileTransferRequest getTransfer() {
        return this.transfer;
    }

    /**
     * Builds a new request from the name and text of each child. Host, user and path are trimmed
     * strings. A repeated name overwrites the earlier value, and an unmatched name is ignored.
     */
    private FileTransferRequest parseTransfer(NodeList nodeList) {
        boolean singlePass = ConstantsHolder.singlePass;
        FileTransferRequest fileTransfer = new FileTransferRequest();
        // Host is set to null first, so a transfer element without a host child gives a request
        // whose host is null.
        fileTransfer.setHost(null);
        int i = 0;
        while (i < nodeList.getLength()) {
            Node node = nodeList.item(i);
            handled: {
                // Skips children that have no first child or whose first child has no value, such
                // as an empty element or one whose first child is itself an element.
                if (node.getFirstChild() != null && node.getFirstChild().getNodeValue() != null) {
                    if (node.getNodeName().compareTo(lookupKeys[1]) == 0) {
                        fileTransfer.setHost(node.getFirstChild().getNodeValue().trim());
                        if (!singlePass) break handled;
                    }
                    if (node.getNodeName().compareTo(lookupKeys[3]) == 0) {
                        fileTransfer.setUser(node.getFirstChild().getNodeValue().trim());
                        if (!singlePass) break handled;
                    }
                    if (node.getNodeName().compareTo(lookupKeys[0]) == 0) {
                        fileTransfer.setPath(node.getFirstChild().getNodeValue().trim());
                        if (!singlePass) break handled;
                    }
                    if (node.getNodeName().compareTo(lookupKeys[2]) == 0) {
                        // The password is stored as a char array of the trimmed text rather than
                        // as a String.
                        fileTransfer.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }
            }
            ++i;
            if (singlePass) break;
        }
        return fileTransfer;
    }

    // Strings are stored XOR-encoded with a five-character key
    private static String decode(String encoded) {
        // The key cycles through 51, 122, 98, 39 and 123 by index modulo 5, so index 7 uses 98.
        // XOR with the same key twice restores the character, which makes encoding and decoding
        // the same operation.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    static {
        tagKeyK = decode("");
        tagKeyH = decode("");
        tagKeyC = decode("");
        tagKeyI = decode("");
        tagKeyJ = decode("");
        tagKeyD = decode("");
        tagKeyF = decode("");
        tagKeyG = decode("");
        tagKeyB = decode("");
        tagKeyE = decode("");
        // The table is filled in a local array and assigned to the static final field only once
        // all twelve entries are set.
        String[] keys = new String[12];
        keys[0] = decode("");
        keys[1] = decode("");
        keys[2] = decode("");
        keys[3] = decode("");
        keys[4] = decode("");
        keys[5] = decode("");
        keys[6] = decode("");
        keys[7] = decode("");
        keys[8] = decode("");
        keys[9] = decode("");
        keys[10] = decode("");
        keys[11] = decode("");
        lookupKeys = keys;
    }
}
