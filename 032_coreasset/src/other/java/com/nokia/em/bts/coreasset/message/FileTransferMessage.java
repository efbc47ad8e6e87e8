/*
 * Builds a message that pairs a FileTransferInfo with an active flag, either from values given
 * directly or by walking the children of a DOM node. The node constructor matches child element
 * names and text against entries of xmlTags. The static initializer fills xmlTags by passing each
 * stored string through decode. One kind of child sets the active flag from its text, and another
 * holds nested elements whose trimmed text goes into the FileTransferInfo setters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage extends BaseMessage
{
    private boolean           active;
    private FileTransferInfo  transfer;
    /**
     * Each spare text and each xmlTags entry is assigned exactly once in the static initializer
     * from the result of decode.
     */
    private static final String firstSpareText;
    private static final String secondSpareText;
    private static final String thirdSpareText;
    private static final String fourthSpareText;
    private static final String fifthSpareText;
    private static final String sixthSpareText;
    private static final String seventhSpareText;
    private static final String eighthSpareText;
    private static final String[] xmlTags;
    
    /**
     * Keeps the given FileTransferInfo reference as it is; no parsing happens on this path.
     */
    public FileTransferMessage(final int operationId, final FileTransferInfo transfer, final boolean active) {
        super(operationId);
        this.transfer = transfer;
        this.active = active;
    }
    
    public FileTransferMessage(final int operationId, final Node messageNode) throws Exception {
        super(operationId);
        // Starts from an empty FileTransferInfo and an inactive state, so any value not found in
        // the node keeps its default.
        this.transfer = new FileTransferInfo();
        this.active = false;
        final NodeList componentsList = messageNode.getChildNodes();
        int counter = 0;
        while (counter < componentsList.getLength()) {
            // A compareTo result of 0 is an exact, case-sensitive name match. The matched element
            // must have a first child, because its value is read without a null check.
            if (componentsList.item(counter).getNodeName().compareTo(FileTransferMessage.xmlTags[3]) == 0) {
                String data = componentsList.item(counter).getFirstChild().getNodeValue().trim();
                // Text equal to entry 7 sets the flag and text equal to entry 6 clears it; any
                // other text leaves it unchanged. If several such elements appear, the last
                // matching one wins.
                if (data.compareTo(FileTransferMessage.xmlTags[7]) == 0) {
                    this.active = true;
                }
                else if (data.compareTo(FileTransferMessage.xmlTags[6]) == 0) {
                    this.active = false;
                }
            }
            else if (componentsList.item(counter).getNodeName().compareTo(FileTransferMessage.xmlTags[5]) == 0) {
                final NodeList nodes = componentsList.item(counter).getChildNodes();
                // Children whose names match none of entries 1, 0, 4 or 2 are skipped, and a
                // repeated name overwrites the earlier value.
                for (int counter2 = 0; counter2 < nodes.getLength(); ++counter2) {
                    final Node childNode = nodes.item(counter2);
                    if (childNode.getNodeName().compareTo(FileTransferMessage.xmlTags[1]) == 0) {
                        this.transfer.setFirstValue(childNode.getFirstChild().getNodeValue().trim());
                    }
                    else if (childNode.getNodeName().compareTo(FileTransferMessage.xmlTags[0]) == 0) {
                        this.transfer.setSecondValue(childNode.getFirstChild().getNodeValue().trim());
                    }
                    else if (childNode.getNodeName().compareTo(FileTransferMessage.xmlTags[4]) == 0) {
                        this.transfer.setThirdValue(childNode.getFirstChild().getNodeValue().trim());
                    }
                    else if (childNode.getNodeName().compareTo(FileTransferMessage.xmlTags[2]) == 0) {
                        final String data = childNode.getFirstChild().getNodeValue().trim();
                        // This value is handed over as a char array rather than as a String.
                        this.transfer.setSecretValue(data.toCharArray());
                    }
                }
            }
            ++counter;
            // The counter is advanced first, so the walk stops after the current child whenever
            // CoreAssetMessage.returnFlag is nonzero, leaving the remaining children unread.
            if (CoreAssetMessage.returnFlag != 0) {
                break;
            }
        }
    }
    
    public final boolean isActive() {
        return this.active;
    }
    
    public final FileTransferInfo getTransfer() {
        return this.transfer;
    }
    
    // XORs each character with a rotating five-value key; the first character is always processed.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key depends only on the position modulo 5, so positions 0 and 5 share key 15.
            // For example, a char of value 65 at position 7 uses key 50 (7 % 5 = 2) and becomes
            // 115.
            switch (index % 5) {
                case 0: {
                    key = 15;
                    break;
                }
                case 1: {
                    key = 19;
                    break;
                }
                case 2: {
                    key = 50;
                    break;
                }
                case 3: {
                    key = 40;
                    break;
                }
                default: {
                    key = 29;
                    break;
                }
            }
            chars[index] = (char)(chars[index] ^ key);
            ++index;
        } while (index < chars.length);
        // Interning returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }
    
    static {
        fifthSpareText = decode("");
        secondSpareText = decode("");
        fourthSpareText = decode("");
        firstSpareText = decode("");
        seventhSpareText = decode("");
        sixthSpareText = decode("");
        eighthSpareText = decode("");
        thirdSpareText = decode("");
        // Entries are filled in a local array and assigned to xmlTags only once all eight are set.
        final String[] decoded = new String[8];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        xmlTags = decoded;
    }
}
