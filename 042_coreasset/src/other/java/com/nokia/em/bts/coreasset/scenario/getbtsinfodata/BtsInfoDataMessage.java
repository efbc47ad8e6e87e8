/*
 * Parses a DOM node into a master message that carries file transfer settings, a label and an
 * active flag. The constructor walks the node's direct children and compares each child's name
 * with entries of tagNames, which the static block fills through decode before any message is
 * built. A child matching tagNames[3] has its own children copied into a new FileTransferRequest.
 * A child matching tagNames[7] sets the active flag, and a child matching tagNames[4] supplies the
 * label. The getters expose what the parse found.
 */
package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BtsInfoDataMessage extends MasterMessage
{
    private static final String nodeTagV;
    private static final String nodeTagW;
    private static final String nodeTagX;
    private static final String nodeTagY;
    private static final String nodeTagZ;
    private static final String nodeTag0;
    private static final String nodeTag1;
    private static final String nodeTag2;
    /**
     * Stays null unless a child matches tagNames[3]; each such child replaces it with a fresh
     * request, so the last one wins.
     */
    private FileTransferRequest transferInfo;
    private String label;
    /**
     * Remains false unless a tagNames[7] child's trimmed text equals tagNames[6].
     */
    private boolean active;
    /**
     * Roles by index as read in the constructor: 0 user name, 1 address, 2 directory, 3 transfer
     * element, 4 label, 5 password, 6 active value, 7 active element.
     */
    private static final String[] tagNames;
    
    static {
        nodeTagZ = decode("");
        nodeTagX = decode("");
        nodeTag1 = decode("");
        nodeTagY = decode("");
        nodeTag0 = decode("");
        nodeTag2 = decode("");
        nodeTagV = decode("");
        nodeTagW = decode("");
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
    
    // Restores a masked string constant by XOR with a five-value key.
    private static String decode(final String s) {
        // The key depends only on position: index 7 gives 7 % 5 = 2, so key 96, and index 5 wraps
        // back to key 127. XOR with the same key twice restores a character, and intern hands back
        // the shared pooled instance.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 127;
                    break;
                }
                case 1: {
                    key = 122;
                    break;
                }
                case 2: {
                    key = 96;
                    break;
                }
                case 3: {
                    key = 125;
                    break;
                }
                default: {
                    key = 79;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public BtsInfoDataMessage(final int n, final Node node) throws Exception {
        super(n);
        // A nonzero mode runs each loop body once before the bound check and
        // lets a matched branch fall through to the following checks.
        final int mode = BtsInfoDataControl.flowMode;
        // Only direct children are matched here; deeper elements are read only inside the transfer
        // element.
        final NodeList childNodes = node.getChildNodes();
        boolean skipCheck = mode != 0;
        for (int i = 0; skipCheck || i < childNodes.getLength(); i++) {
            skipCheck = false;
            if (childNodes.item(i).getNodeName().compareTo(BtsInfoDataMessage.tagNames[3]) == 0) {
                this.transferInfo = new FileTransferRequest();
                final NodeList childNodes2 = childNodes.item(i).getChildNodes();
                boolean skipInnerCheck = mode != 0;
                for (int k = 0; skipInnerCheck || k < childNodes2.getLength(); k++) {
                    skipInnerCheck = false;
                    final Node item = childNodes2.item(k);
                    // Empty elements and text nodes have no children and are skipped, so every
                    // branch below can rely on getFirstChild being non-null.
                    if (!item.hasChildNodes()) {
                        continue;
                    }
                    if (item.getNodeName().compareTo(BtsInfoDataMessage.tagNames[1]) == 0) {
                        // Takes the trimmed value of the first child only, which assumes the
                        // element's content is a single text node.
                        this.transferInfo.setAddress(item.getFirstChild().getNodeValue().trim());
                        if (mode == 0) {
                            continue;
                        }
                    }
                    if (item.getNodeName().compareTo(BtsInfoDataMessage.tagNames[0]) == 0) {
                        this.transferInfo.setUserName(item.getFirstChild().getNodeValue().trim());
                        if (mode == 0) {
                            continue;
                        }
                    }
                    if (item.getNodeName().compareTo(BtsInfoDataMessage.tagNames[2]) == 0) {
                        this.transferInfo.setDirectory(item.getFirstChild().getNodeValue().trim());
                        if (mode == 0) {
                            continue;
                        }
                    }
                    if (item.getNodeName().compareTo(BtsInfoDataMessage.tagNames[5]) == 0) {
                        // The password is kept as a char array rather than a String.
                        this.transferInfo.setPassword(item.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }
                if (mode == 0) {
                    continue;
                }
            }
            if (childNodes.item(i).getNodeName().compareTo(BtsInfoDataMessage.tagNames[7]) == 0) {
                // Unlike the inner loop, there is no child check here, so an empty tagNames[7]
                // element makes getFirstChild return null and the call throws.
                final String value = childNodes.item(i).getFirstChild().getNodeValue().trim();
                if (value.compareTo(BtsInfoDataMessage.tagNames[6]) != 0) {
                    // Any other value moves on to the next sibling in every mode, so the label
                    // check never runs for this child.
                    continue;
                }
                this.active = true;
                if (mode == 0) {
                    continue;
                }
            }
            if (childNodes.item(i).getNodeName().compareTo(BtsInfoDataMessage.tagNames[4]) == 0) {
                // getTextContent is neither trimmed nor limited to the first child; it joins the
                // text of all descendants. A later matching child overwrites an earlier one.
                this.label = childNodes.item(i).getTextContent();
            }
        }
    }
    
    /**
     * Returns null when no child matched tagNames[3].
     */
    public final FileTransferRequest getTransferInfo() {
        return this.transferInfo;
    }
    
    public final String getLabel() {
        return this.label;
    }
    
    public final boolean isActive() {
        return this.active;
    }
}
