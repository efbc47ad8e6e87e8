/*
 * Builds a file-transfer request from the element children of a DOM node. The constructor walks
 * the node's direct children, and for each one whose name matches lookupStrings[2] it reads that
 * child's own children, copying their trimmed text into the request's primary, secondary and
 * tertiary text and its secret. The static initializer fills the lookup table once at class load,
 * so it is ready before any constructor runs. Primary text starts as "", so it is never null after
 * construction even when no matching element is present.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AssetFileInfoMessage extends MasterMessage {
    /**
     * Filled by the constructor; the getter returns this same instance, so changes made through it
     * change this message.
     */
    private FileTransferRequest fileInfo;
    /**
     * These single constants are set in the static block, but the constructor reads only
     * lookupStrings.
     */
    private static final String fifthConstant;
    private static final String thirdConstant;
    private static final String fourthConstant;
    private static final String firstConstant;
    private static final String secondConstant;
    /**
     * Index 2 names the container element; indices 0, 4, 1 and 3 name the primary, secondary,
     * tertiary and secret fields, in the order they are tested.
     */
    private static final String[] lookupStrings;

    public FileTransferRequest getFileInfo() {
        return this.fileInfo;
    }

    /**
     * Children are read in document order, so a repeated field element overwrites the value set by
     * an earlier one; DOM exceptions propagate to the caller.
     */
    public AssetFileInfoMessage(int seqNumber, Node node) throws Exception {
        super(seqNumber);
        // When Settings.flag is non-zero the first bound check of each loop is
        // skipped and later matches are not exclusive of earlier ones.
        int isconf = Settings.flag;
        NodeList nodeList = node.getChildNodes();
        this.fileInfo = new FileTransferRequest();
        this.fileInfo.setPrimaryText("");
        int i = 0;
        boolean skipCheck = isconf != 0;

        while(true) {
            if (!skipCheck && i >= nodeList.getLength()) {
                return;
            }

            skipCheck = false;
            // Children with any other name are not descended into; the loop just moves on to the
            // next sibling.
            if (nodeList.item(i).getNodeName().compareTo(lookupStrings[2]) == 0) {
                NodeList childlist = nodeList.item(i).getChildNodes();
                boolean skipInnerCheck = isconf != 0;

                for(int j = 0; skipInnerCheck || j < childlist.getLength(); ++j) {
                    skipInnerCheck = false;
                    Node chNode = childlist.item(j);
                    // Empty elements are skipped, so an empty field tag leaves any earlier value
                    // in place.
                    if (chNode.hasChildNodes()) {
                        if (chNode.getNodeName().compareTo(lookupStrings[0]) == 0) {
                            // When isconf is zero, continue jumps straight to ++j, so each child
                            // sets at most one field; a name matching index 0 skips the tests for
                            // 4, 1 and 3.
                            this.fileInfo.setPrimaryText(chNode.getFirstChild().getNodeValue().trim());
                            if (isconf == 0) {
                                continue;
                            }
                        }

                        if (chNode.getNodeName().compareTo(lookupStrings[4]) == 0) {
                            this.fileInfo.setSecondaryText(chNode.getFirstChild().getNodeValue().trim());
                            if (isconf == 0) {
                                continue;
                            }
                        }

                        if (chNode.getNodeName().compareTo(lookupStrings[1]) == 0) {
                            this.fileInfo.setTertiaryText(chNode.getFirstChild().getNodeValue().trim());
                            if (isconf == 0) {
                                continue;
                            }
                        }

                        if (chNode.getNodeName().compareTo(lookupStrings[3]) == 0) {
                            // The secret is stored as a char array, not a String.
                            this.fileInfo.setSecret(chNode.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }
                }
            }

            ++i;
        }
    }

    // Strings are stored XOR-encoded and decoded once when the class loads.
    private static String decode(String encoded) {
        // toCharArray gives a new array, so the in-place XOR leaves the argument unchanged.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with period 5 by position; for example, position 7 gives 7 % 5 = 2,
            // so key 32.
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 96;
                    break;
            }
            // XOR is its own inverse, so the same routine turns plain text into encoded text.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        firstConstant = decode("");
        secondConstant = decode("");
        thirdConstant = decode("");
        fourthConstant = decode("");
        fifthConstant = decode("");
        // Five entries, matching indices 0 to 4 used by the constructor.
        String[] strings = new String[5];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = decode("");
        }
        lookupStrings = strings;
    }
}
