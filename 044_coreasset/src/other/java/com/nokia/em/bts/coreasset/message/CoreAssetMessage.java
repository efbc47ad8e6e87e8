/*
 * Parses a DOM node into a cell type code, a sub type code and a text value for the master message
 * layer. The constructor walks the node's children once. Children named tagNames[12] map their
 * trimmed text to a cellType code, and children named tagNames[2] map theirs to a subType code.
 * Children named tagNames[11] supply value through XmlUtils.getText. Fields that are never matched
 * keep their defaults of -1, -1 and the empty string. A later child with the same name overwrites
 * an earlier one. The tag names come from the static tagNames table, which is filled at class load
 * before any instance is built.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage extends MasterMessage {
    private int cellType = -1;
    private int subType = -1;
    private String value = "";

    public CoreAssetMessage(int messageType, Node node) throws Exception {
        super(messageType);
        // The flag is read once, so every child in this construction sees the same value.
        boolean flag = BuildFlags.flag;
        NodeList nodeList = node.getChildNodes();
        // With the flag set, the first bounds check is skipped and a match does not end its chain.
        for (int i = 0; (flag && i == 0) || i < nodeList.getLength(); i++) {
            Node childNode = nodeList.item(i);
            // The label covers only the text-bearing branch. A break out of it skips the remaining
            // name checks for this child, but the value check below still runs.
            parse:
            if (childNode.hasChildNodes() && childNode.getFirstChild() != null
                && childNode.getFirstChild().getNodeValue() != null) {
                if (childNode.getNodeName().equals(tagNames[12])) {
                    // Trimmed so that surrounding whitespace or newlines in the XML text still
                    // match the names.
                    String cellName = childNode.getFirstChild().getNodeValue().trim();
                    if (cellName.equals(tagNames[7])) {
                        this.cellType = 36;
                        if (!flag) {
                            break parse;
                        }
                    }
                    if (cellName.equals(tagNames[13])) {
                        this.cellType = 37;
                        if (!flag) {
                            break parse;
                        }
                    }
                    if (cellName.equals(tagNames[1])) {
                        this.cellType = 66;
                        if (!flag) {
                            break parse;
                        }
                    }
                    if (cellName.equals(tagNames[3])) {
                        this.cellType = 88;
                        if (!flag) {
                            break parse;
                        }
                    }
                    if (cellName.equals(tagNames[8])) {
                        this.cellType = 89;
                        if (!flag) {
                            break parse;
                        }
                    }
                    if (cellName.equals(tagNames[9])) {
                        this.cellType = 27;
                        if (!flag) {
                            break parse;
                        }
                    }
                    // Without the flag, this line is reached only when none of the six names above
                    // matched. For example, an unrecognised cell name falls through all six checks
                    // and ends up as 28.
                    this.cellType = 28;
                    if (!flag) {
                        break parse;
                    }
                }
                if (childNode.getNodeName().equals(tagNames[2])) {
                    String subTypeName = childNode.getFirstChild().getNodeValue().trim();
                    if (subTypeName.equals(tagNames[4])) {
                        this.subType = 90;
                        if (!flag) {
                            break parse;
                        }
                    }
                    if (subTypeName.equals(tagNames[0])) {
                        this.subType = 91;
                        if (!flag) {
                            break parse;
                        }
                    }
                    if (subTypeName.equals(tagNames[10])) {
                        this.subType = 92;
                        if (!flag) {
                            break parse;
                        }
                    }
                    if (subTypeName.equals(tagNames[6])) {
                        this.subType = 93;
                        if (!flag) {
                            break parse;
                        }
                    }
                    // This is the last sub type check. If nothing matched, subType keeps its
                    // earlier value, which is -1 if no sub type was set.
                    if (subTypeName.equals(tagNames[5])) {
                        this.subType = 94;
                    }
                }
            }
            // This check runs for every child, including those already mapped above.
            if (childNode.getNodeName().equals(tagNames[11])) {
                String message = XmlUtils.getText(childNode);
                // If several children carry this name, the text of the last one wins.
                this.value = message;
            }
        }
    }

    public int getCellType() {
        return this.cellType;
    }

    public int getSubType() {
        return this.subType;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The constructor uses fixed indices into this table, so reordering the entries changes which
     * names map to which codes.
     */
    private final static String[] tagNames;

    static {
        tagNames = new String[]{
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }

    // Strings are stored XOR-scrambled and decoded once at class load.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 68;
                    break;
                case 3:
                    mask = 15;
                    break;
                default:
                    mask = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the pooled instance, so equal decoded names share one object.
        return new String(chars).intern();
    }
}
