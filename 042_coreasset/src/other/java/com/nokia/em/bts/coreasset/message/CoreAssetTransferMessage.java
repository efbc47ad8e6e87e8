/*
 * Reads file transfer settings from a DOM node into a FileTransferRequest that the getter returns.
 * The constructor goes through each child of the node. For every child whose name matches table
 * entry 3, it goes through that child's own children and, by exact name, sets the address, user
 * name, directory or password from their trimmed content. The lookup table is filled by decode
 * during class initialisation. The address is preset so that it holds a value even when no address
 * element appears.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetTransferMessage extends MasterMessage
{
    /**
     * Created once in the constructor and never replaced, so every call to the getter returns this
     * same object.
     */
    private FileTransferRequest fileTransfer;
    private static final String THIRD_UNUSED_TEXT;
    private static final String FIFTH_UNUSED_TEXT;
    private static final String FOURTH_UNUSED_TEXT;
    private static final String SECOND_UNUSED_TEXT;
    private static final String FIRST_UNUSED_TEXT;
    /**
     * Indexes used: 3 names the outer transfer element, 1 the address, 2 the user name, 4 the
     * directory and 0 the password.
     */
    private static final String[] slotIdLookup;
    
    static {
        FIRST_UNUSED_TEXT = decode("");
        SECOND_UNUSED_TEXT = decode("");
        THIRD_UNUSED_TEXT = decode("");
        FOURTH_UNUSED_TEXT = decode("");
        FIFTH_UNUSED_TEXT = decode("");
        final String[] array = new String[5];
        array[0] = decode("");
        array[1] = decode("");
        array[2] = decode("");
        array[3] = decode("");
        array[4] = decode("");
        slotIdLookup = array;
    }
    
    // XOR-decodes a stored string; a string of at most one character has its first character decoded before any length check
    private static String decode(final String encoded) {
        final char[] charArray = encoded.toCharArray();
        int index = 0;
        boolean checkLength = charArray.length > 1;
        while (!checkLength || index < charArray.length) {
            final int key;
            // This key cycle differs from the state message's; for example, index 6 gives 6 % 5 =
            // 1 and key 43.
            switch (index % 5) {
                case 0: {
                    key = 78;
                    break;
                }
                case 1: {
                    key = 43;
                    break;
                }
                case 2: {
                    key = 67;
                    break;
                }
                case 3: {
                    key = 102;
                    break;
                }
                default: {
                    key = 35;
                    break;
                }
            }
            charArray[index] = (char) (charArray[index] ^ key);
            index++;
            checkLength = true;
        }
        return new String(charArray).intern();
    }
    
    public CoreAssetTransferMessage(final int source, final Node node) throws Exception {
        super(source);
        final boolean fallThrough = CoreAssetFlags.fallThrough;
        final NodeList childNodes = node.getChildNodes();
        this.fileTransfer = new FileTransferRequest();
        // If no address element matches, the address stays as this empty string.
        this.fileTransfer.setAddress("");
        int index = 0;
        // with the flag set the first child is read before the length is checked, and a match does not skip the later checks
        boolean checkLength = !fallThrough;
        while (!checkLength || index < childNodes.getLength()) {
            checkLength = true;
            // Each matching outer child is scanned in turn, so values in a later block overwrite
            // those from an earlier one.
            if (childNodes.item(index).getNodeName().compareTo(slotIdLookup[3]) == 0) {
                final NodeList transferNodes = childNodes.item(index).getChildNodes();
                int transferIndex = 0;
                // The inner loop keeps its own length flag, so with fallThrough set its first item
                // is also read before any length check.
                boolean checkTransferLength = !fallThrough;
                while (!checkTransferLength || transferIndex < transferNodes.getLength()) {
                    checkTransferLength = true;
                    final Node item = transferNodes.item(transferIndex);
                    fieldBlock:
                    if (item.hasChildNodes()) {
                        if (item.getNodeName().compareTo(slotIdLookup[1]) == 0) {
                            this.fileTransfer.setAddress(item.getFirstChild().getNodeValue().trim());
                            if (!fallThrough) {
                                break fieldBlock;
                            }
                        }
                        if (item.getNodeName().compareTo(slotIdLookup[2]) == 0) {
                            this.fileTransfer.setUserName(item.getFirstChild().getNodeValue().trim());
                            if (!fallThrough) {
                                break fieldBlock;
                            }
                        }
                        if (item.getNodeName().compareTo(slotIdLookup[4]) == 0) {
                            this.fileTransfer.setDirectory(item.getFirstChild().getNodeValue().trim());
                            if (!fallThrough) {
                                break fieldBlock;
                            }
                        }
                        if (item.getNodeName().compareTo(slotIdLookup[0]) == 0) {
                            // The password is stored as a char array made from the trimmed text.
                            this.fileTransfer.setPassword(item.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }
                    ++transferIndex;
                }
            }
            ++index;
        }
    }
    
    public FileTransferRequest getFileTransfer() {
        return this.fileTransfer;
    }
}
