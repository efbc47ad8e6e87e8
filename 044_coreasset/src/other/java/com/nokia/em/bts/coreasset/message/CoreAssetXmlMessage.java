/*
 * Builds a master message that carries a numeric code together with either a text or file-transfer
 * details, set directly by the value constructors or read from the children of an XML DOM element.
 * The DOM constructor starts from defaults and overwrites them from matching child elements, so
 * when the same element appears twice the later one wins. The transfer details are collected by
 * parseTransfer into a new FileTransferInfo. Every element name and value compared here comes from
 * the static tagNames table, which is filled through decode when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetXmlMessage extends MasterMessage {

    private String text;

    private int code;

    private FileTransferInfo transfer;

    /**
     * Text-only form: the transfer stays null.
     */
    public CoreAssetXmlMessage(int id, int code, String text) {
        super(id);
        this.code = code;
        this.text = text;
    }

    /**
     * Transfer-only form: the text stays null.
     */
    public CoreAssetXmlMessage(int id, int code, FileTransferInfo transfer) {
        super(id);
        this.code = code;
        this.transfer = transfer;
    }

    public CoreAssetXmlMessage(int id, Node node) throws Exception {
        super(id);
        // The defaults stay in place for any field whose element is absent or has no content.
        code = -1;
        text = tagNames[8];
        transfer = null;
        NodeList nodeList = node.getChildNodes();
        for(int i = 0; i < nodeList.getLength(); i++) {
            // The getFirstChild check skips empty elements, so an empty element keeps the default.
            if(nodeList.item(i).getNodeName().compareTo(tagNames[7]) == 0 && nodeList.item(i).getFirstChild() != null) {
                // Trimming lets whitespace around the value still match a table entry.
                String data = nodeList.item(i).getFirstChild().getNodeValue().trim();
                // Map the textual value onto its numeric code; unknown values leave the code unchanged
                if( data.compareTo(tagNames[10]) == 0 ) {
                    code = 10;
                } else if (data.compareTo(tagNames[11]) == 0) {
                    code = 11;
                } else if( data.compareTo(tagNames[4]) == 0 ) {
                    // The codes are not the table indices: a value matching tagNames[4] gives 43,
                    // and one matching tagNames[9] gives 54.
                    code = 43;
                } else if( data.compareTo(tagNames[9]) == 0 ) {
                    code = 54;
                }
            } else if(nodeList.item(i).getNodeName().compareTo(tagNames[6]) == 0 && nodeList.item(i).getFirstChild() != null) {
                text = nodeList.item(i).getFirstChild().getNodeValue().trim();
            } else if(nodeList.item(i).getNodeName().compareTo(tagNames[5]) == 0 && nodeList.item(i).getFirstChild() != null) {
                // The whole child list of the transfer element is passed on, and each new transfer
                // element replaces the previous result.
                transfer = parseTransfer(nodeList.item(i).getChildNodes());
            }
        }
    }

    public final int getCode() {
        return code;
    }

    public final String getText() {
        return text;
    }

    public final FileTransferInfo getTransfer() {
        return transfer;
    }

    private FileTransferInfo parseTransfer(NodeList nodeList) {
        FileTransferInfo transferInfo = new FileTransferInfo();
        // A transfer block without a host element therefore yields a null host.
        transferInfo.setHost(null);
        for(int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            // Children without text are skipped, such as whitespace text nodes, which have no
            // first child.
            if(node.getFirstChild() != null && node.getFirstChild().getNodeValue() != null) {
                if(node.getNodeName().compareTo(tagNames[1]) == 0) {
                    transferInfo.setHost(node.getFirstChild().getNodeValue().trim());
                }
                if(node.getNodeName().compareTo(tagNames[0]) == 0) {
                    transferInfo.setUser(node.getFirstChild().getNodeValue().trim());
                }
                if(node.getNodeName().compareTo(tagNames[3]) == 0) {
                    transferInfo.setPath(node.getFirstChild().getNodeValue().trim());
                }
                if(node.getNodeName().compareTo(tagNames[2]) == 0) {
                    // The password is stored as a char array instead of a String.
                    transferInfo.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
                }
            }
        }

        return transferInfo;
    }

    /**
     * Code refers to entries only by their position, so reordering the table changes which
     * elements and values match.
     */
    private static final String tagNames[];
    static {
        tagNames = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    // Strings are stored masked with a rotating five-value XOR key
    private static String decode(String masked) {
        // Each character is XORed with the key chosen by its position modulo 5. For example, index
        // 7 gives 7 % 5 = 2, so it uses key 78, and an empty input returns an empty string.
        char[] chars = masked.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
