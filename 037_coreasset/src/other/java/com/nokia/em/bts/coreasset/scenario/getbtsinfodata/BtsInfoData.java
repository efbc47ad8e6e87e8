/*
 * Turns a received XML data node into a message carrying optional file-transfer credentials, a
 * readiness flag and an info text. The constructor walks the node's direct children once and
 * matches each element name against the static names table. It fills fields that the three getters
 * expose, and anything absent stays null or false. The static initializer builds the names table
 * when the class loads, so the table is complete before any instance is parsed.
 */
package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BtsInfoData extends BaseMessage
{
    /**
     * Element names and the ready status value, read by fixed index in the constructor; changing a
     * slot changes which XML element fills which field.
     */
    private static final String[] names;
    private static final String tagTransfer;
    private static final String tagInfo;
    private static final String tagSoftware;
    private static final String tagCell;
    private static final String tagStatus;
    private static final String tagVersion;
    private static final String tagRole;
    private static final String tagIdentity;
    private FileTransferInfo fileTransfer;
    private String info;
    private boolean ready;
    
    public BtsInfoData(final int receiverId, final Node dataNode) throws Exception {
        super(receiverId);
        final NodeList nodeList = dataNode.getChildNodes();
        // Names are compared with compareTo == 0, meaning exact, case-sensitive equality, and
        // children matching no entry are ignored; a repeated transfer element replaces the earlier
        // FileTransferInfo.
        for (int i = 0; i < nodeList.getLength(); ++i) {
            if (nodeList.item(i).getNodeName().compareTo(BtsInfoData.names[0]) == 0) {
                this.fileTransfer = new FileTransferInfo();
                final NodeList fileTransferList = nodeList.item(i).getChildNodes();
                for (int j = 0; j < fileTransferList.getLength(); ++j) {
                    final Node currentItem = fileTransferList.item(j);
                    // Empty children are skipped, so their setter is never called; only the first
                    // child's value is read, with surrounding whitespace trimmed.
                    if (currentItem.hasChildNodes()) {
                        if (currentItem.getNodeName().compareTo(BtsInfoData.names[1]) == 0) {
                            this.fileTransfer.setHost(currentItem.getFirstChild().getNodeValue().trim());
                        }
                        else if (currentItem.getNodeName().compareTo(BtsInfoData.names[6]) == 0) {
                            this.fileTransfer.setUserName(currentItem.getFirstChild().getNodeValue().trim());
                        }
                        else if (currentItem.getNodeName().compareTo(BtsInfoData.names[4]) == 0) {
                            this.fileTransfer.setDirectory(currentItem.getFirstChild().getNodeValue().trim());
                        }
                        else if (currentItem.getNodeName().compareTo(BtsInfoData.names[3]) == 0) {
                            this.fileTransfer.setPassword(currentItem.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }
                }
            }
            else if (nodeList.item(i).getNodeName().compareTo(BtsInfoData.names[7]) == 0) {
                // The status element is expected to have a text child; ready becomes true only
                // when the trimmed text equals names[2] and is never set back to false.
                final String statusInfo = nodeList.item(i).getFirstChild().getNodeValue().trim();
                if (statusInfo.compareTo(BtsInfoData.names[2]) == 0) {
                    this.ready = true;
                }
            }
            else if (nodeList.item(i).getNodeName().compareTo(BtsInfoData.names[5]) == 0) {
                // Unlike the other fields, info uses getTextContent without trimming, so it
                // includes nested text and keeps whitespace.
                this.info = nodeList.item(i).getTextContent();
            }
        }
    }
    
    public final FileTransferInfo getFileTransfer() {
        return this.fileTransfer;
    }
    
    public final String getInfo() {
        return this.info;
    }
    
    public final boolean isReady() {
        return this.ready;
    }
    
    // String constants are stored XOR-encoded with a repeating five-value key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int k = 0; k < chars.length; ++k) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        return new String(chars).intern();
    }
    
    static {
        tagStatus = decode("");
        tagTransfer = decode("");
        tagRole = decode("");
        tagInfo = decode("");
        tagIdentity = decode("");
        tagVersion = decode("");
        tagCell = decode("");
        tagSoftware = decode("");
        names = new String[8];
        BtsInfoData.names[0] = decode("");
        BtsInfoData.names[1] = decode("");
        BtsInfoData.names[2] = decode("");
        BtsInfoData.names[3] = decode("");
        BtsInfoData.names[4] = decode("");
        BtsInfoData.names[5] = decode("");
        BtsInfoData.names[6] = decode("");
        BtsInfoData.names[7] = decode("");
    }
}
