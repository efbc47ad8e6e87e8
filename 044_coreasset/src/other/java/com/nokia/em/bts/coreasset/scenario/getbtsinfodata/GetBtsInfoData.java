/*
 * Turns a DOM element into a message holding file-transfer settings, a validity flag and a status
 * text. The constructor walks the node's direct children once and matches each child's name
 * against entries of tagNames, filled by the static block when the class loads. One matching child
 * builds a FileTransferInfo from its own children, another sets the flag when its text equals a
 * given tag value, and a third supplies the status text. The getters only return what the
 * constructor stored, so each of the three stays at its default (null or false) when its child is
 * absent.
 */
package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class GetBtsInfoData
    extends MasterMessage
{
    private boolean valid;
    private String statusText;
    private FileTransferInfo transferInfo;
    // Element names and values looked up while reading the node, decoded at class load
    private static final String[] tagNames;
    private static final String fieldNameA;
    private static final String fieldNameB;
    private static final String fieldNameC;
    private static final String fieldNameD;
    private static final String fieldNameE;
    private static final String fieldNameF;
    private static final String fieldNameG;
    private static final String fieldNameH;
    
    public GetBtsInfoData(final int messageId, final Node node) throws Exception {
        super(messageId);
        final NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); ++i) {
            final String nodeName = childNodes.item(i).getNodeName();
            // A second matching child replaces the FileTransferInfo built from an earlier one, so
            // only the last such child's settings are kept.
            if (nodeName.compareTo(GetBtsInfoData.tagNames[4]) == 0) {
                this.transferInfo = new FileTransferInfo();
                final NodeList childNodes2 = childNodes.item(i).getChildNodes();
                for (int j = 0; j < childNodes2.getLength(); ++j) {
                    final Node item = childNodes2.item(j);
                    // Only children that have content are read, and the first child must be a text
                    // node, because the DOM returns a null node value for element children.
                    if (item.hasChildNodes()) {
                        if (item.getNodeName().compareTo(GetBtsInfoData.tagNames[0]) == 0) {
                            this.transferInfo.setHost(item.getFirstChild().getNodeValue().trim());
                        }
                        else if (item.getNodeName().compareTo(GetBtsInfoData.tagNames[5]) == 0) {
                            this.transferInfo.setUserName(item.getFirstChild().getNodeValue().trim());
                        }
                        else if (item.getNodeName().compareTo(GetBtsInfoData.tagNames[3]) == 0) {
                            this.transferInfo.setPath(item.getFirstChild().getNodeValue().trim());
                        }
                        else if (item.getNodeName().compareTo(GetBtsInfoData.tagNames[6]) == 0) {
                            // The password is kept as a char array, not as a String.
                            this.transferInfo.setPassword(item.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }
                }
            }
            else if (childNodes.item(i).getNodeName().compareTo(GetBtsInfoData.tagNames[2]) == 0) {
                // This element is expected to have text, since getFirstChild is used without a
                // check. Valid is only ever set to true here and never reset, so any one matching
                // child is enough.
                if (childNodes.item(i).getFirstChild().getNodeValue().trim().compareTo(GetBtsInfoData.tagNames[1]) == 0) {
                    this.valid = true;
                }
            }
            else if (childNodes.item(i).getNodeName().compareTo(GetBtsInfoData.tagNames[7]) == 0) {
                // getTextContent joins the text of all descendants, unlike the first-child reads
                // above, and a later matching child overwrites an earlier one.
                this.statusText = childNodes.item(i).getTextContent();
            }
        }
    }
    
    public final FileTransferInfo getTransferInfo() {
        return this.transferInfo;
    }
    
    public final String getStatusText() {
        return this.statusText;
    }
    
    public final boolean isValid() {
        return this.valid;
    }
    
    // XORs each character with a five-value repeating key
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 31;
                    break;
                }
                case 1: {
                    key = 118;
                    break;
                }
                case 2: {
                    key = 66;
                    break;
                }
                case 3: {
                    key = 65;
                    break;
                }
                default: {
                    key = 60;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    static {
        fieldNameG = decode("");
        fieldNameE = decode("");
        fieldNameF = decode("");
        fieldNameA = decode("");
        fieldNameH = decode("");
        fieldNameD = decode("");
        fieldNameB = decode("");
        fieldNameC = decode("");
        // The constructor reads indexes 0 to 7, so the array must keep all eight entries in this
        // order.
        final String[] names = new String[8];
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
}
