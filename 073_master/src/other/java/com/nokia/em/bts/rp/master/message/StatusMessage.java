/*
 * Carries a status reading made of an empty flag, an integer code and a string value. Objects are
 * built either empty with a default value, or from a DOM node whose children are scanned. A child
 * matching table entry 8 that has content supplies the value, which is mapped to a code through a
 * fixed set of table comparisons. When controlFlag is zero, any other child that is not a text
 * node aborts construction. After the scan, a summary is built from getName, the sequence number
 * and getDetails and passed to setSummary.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusMessage extends BaseMessage {

    /**
     * True until a status child with content is found.
     */
    private boolean empty;
    /**
     * -1 means no recognised value was seen.
     */
    private int code;
    private String value;

    private static final String[] stringTable;
    // Decodes the XOR-obfuscated string table.
    static {
        // Fifteen entries are transformed in one loop with key 'j', '\006', '8', '\025', '/';
        // position 4 uses '/' since 4 % 5 = 4.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] tmp = new String[15];
        for(int n = 0;n < encoded.length;n++)
        {
            char[] c_ = encoded[n].toCharArray();
            for(int i = 0;i < c_.length;i++)
            {
                char c;
                switch(i % 5)
                {
                case 0:
                    c = 'j';
                    break;

                case 1:
                    c = '\006';
                    break;

                case 2:
                    c = '8';
                    break;

                case 3:
                    c = '\025';
                    break;

                default:
                    c = '/';
                    break;
                }
                c_[i] = (char)(c_[i] ^ c);
            }
            tmp[n] = (new String(c_)).intern();
        }
        stringTable = tmp;
    }
    public StatusMessage(int seqnum) {
        // Delegates with empty set to true.
        this(seqnum, true);
    }

    public StatusMessage(int seqnum, boolean empty) {
        super(seqnum);
        this.empty = empty;
        code = -1;
        // The default value here is table entry 0, while the DOM constructor starts from entry 5.
        value = stringTable[0];
    }

    public StatusMessage(int seqnum, Node node) throws Exception {
        super(seqnum);
        empty = true;
        code = -1;
        value = stringTable[5];
        NodeList children = node.getChildNodes();
        for(int i = 0;i < children.getLength();i++)
        {
            // Only a child named by table entry 8 that has a first child is treated as the status
            // value.
            if(children.item(i).getNodeName().compareTo(stringTable[8]) == 0
                    && children.item(i).getFirstChild() != null)
            {
                // empty becomes false for any such child, even if its value matches no known
                // string.
                empty = false;
                value = children.item(i).getFirstChild().getNodeValue().trim();
                // Value to code mapping: table 12 gives 27, 1 gives 28, 11 gives 29, 6 gives 30, 2
                // gives 31, 10 gives 37, 9 gives 125 and 3 gives 68. A value equal to table 6 sets
                // code 30, and continue skips the remaining checks. With several status children
                // the last one wins, and an unmatched value keeps the earlier code or -1.
                if(value.compareTo(stringTable[12]) == 0)
                {
                    code = 27;
                    // continue also skips the controlFlag check at the bottom of the loop.
                    if(controlFlag == 0)
                        continue;
                }
                if(value.compareTo(stringTable[1]) == 0)
                {
                    code = 28;
                    if(controlFlag == 0)
                        continue;
                }
                if(value.compareTo(stringTable[11]) == 0)
                {
                    code = 29;
                    if(controlFlag == 0)
                        continue;
                }
                if(value.compareTo(stringTable[6]) == 0)
                {
                    code = 30;
                    if(controlFlag == 0)
                        continue;
                }
                if(value.compareTo(stringTable[2]) == 0)
                {
                    code = 31;
                    if(controlFlag == 0)
                        continue;
                }
                if(value.compareTo(stringTable[10]) == 0)
                {
                    code = 37;
                    if(controlFlag == 0)
                        continue;
                }
                if(value.compareTo(stringTable[9]) == 0)
                {
                    code = 125;
                    if(controlFlag == 0)
                        continue;
                }
                if(value.compareTo(stringTable[3]) == 0)
                {
                    code = 68;
                    // Node type 3 is Node.TEXT_NODE; this check runs only when controlFlag is
                    // nonzero.
                    if(controlFlag != 0 && children.item(i).getNodeType() != 3)
                        throw new InstantiationException(stringTable[13]);
                }
            }
            // Any other child must be a text node
            else if(children.item(i).getNodeType() != 3)
                throw new InstantiationException(stringTable[13]);
            // When controlFlag is nonzero, only the first child is processed.
            if(controlFlag != 0)
                break;
        }

        // The summary joins the name, table 4, the sequence number, table 7, the details and table
        // 14, in that order.
        setSummary((new StringBuilder()).append(getName()).append(stringTable[4]).append(getSeqnum()).append(stringTable[7]).append(getDetails()).append(stringTable[14]).toString());
    }

    public final boolean isEmpty() {
        return empty;
    }

    public final int getCode() {
        return code;
    }

    public final String getValue() {
        return value;
    }

}
