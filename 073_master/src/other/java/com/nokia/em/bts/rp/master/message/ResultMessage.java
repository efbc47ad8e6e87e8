/*
 * Turns a reply into a numeric status, either given directly or derived from an XML document. When
 * controlFlag is zero, the DOM constructor searches the whole owning document for elements named
 * by table entry 2. It sets status 34 when none exist and 37 when the first one's trimmed text
 * equals table entry 1. In any other case it throws InstantiationException carrying table entry 0.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultMessage extends BaseMessage {

    /**
     * Either 34 or 37 when parsed from XML, or any value passed to the second constructor.
     */
    private int status;

    /**
     * Index 0 is the exception message, 1 the expected text and 2 the tag name searched for.
     */
    private static final String[] stringTable;
    // Decodes the XOR-obfuscated string table.
    static {
        // Same scheme as the other messages with key 'B', '\\', '-', '\007', '_'; position 3 uses
        // '\007' because 3 % 5 = 3.
        String[] tmp = new String[3];
        String s = "",
               s_ = s;
        char[] c_ = s_.toCharArray();
        for(int i = 0;i < c_.length;i++)
        {
            char c;
            switch(i % 5)
            {
            case 0: // '\0'
                c = 'B';
                break;

            case 1: // '\001'
                c = '\\';
                break;

            case 2: // '\002'
                c = '-';
                break;

            case 3: // '\003'
                c = '\007';
                break;

            default:
                c = '_';
                break;
            }
            c_[i] = (char)(c_[i] ^ c);
        }

        tmp[0] = (new String(c_)).intern();
        s = "";
        s_ = s;
        c_ = s_.toCharArray();
        for(int i = 0;i < c_.length;i++)
        {
            char c;
            switch(i % 5)
            {
            case 0: // '\0'
                c = 'B';
                break;

            case 1: // '\001'
                c = '\\';
                break;

            case 2: // '\002'
                c = '-';
                break;

            case 3: // '\003'
                c = '\007';
                break;

            default:
                c = '_';
                break;
            }
            c_[i] = (char)(c_[i] ^ c);
        }

        tmp[1] = (new String(c_)).intern();
        s = "";
        s_ = s;
        c_ = s_.toCharArray();
        for(int i = 0;i < c_.length;i++)
        {
            char c;
            switch(i % 5)
            {
            case 0: // '\0'
                c = 'B';
                break;

            case 1: // '\001'
                c = '\\';
                break;

            case 2: // '\002'
                c = '-';
                break;

            case 3: // '\003'
                c = '\007';
                break;

            default:
                c = '_';
                break;
            }
            c_[i] = (char)(c_[i] ^ c);
        }

        tmp[2] = (new String(c_)).intern();
        stringTable = tmp;
    }

    public ResultMessage(int seqnum, Node dataNode) throws InstantiationException {
        super(seqnum);
        // getOwnerDocument makes the search cover the whole document, not just dataNode; only the
        // first match in document order is examined.
        NodeList nl = dataNode.getOwnerDocument().getElementsByTagName(stringTable[2]);
        if(nl.getLength() == 0)
        {
            // No matching element at all yields status 34.
            status = 34;
            if(controlFlag == 0)
                return;
        }
        // Compares the trimmed text of the first child of the first match.
        if(nl.item(0).getFirstChild().getNodeValue().trim().compareTo(stringTable[1]) == 0)
        {
            status = 37;
            if(controlFlag == 0)
                return;
        }
        // Reached when the text differs from the expected value, so no object is created.
        throw new InstantiationException(stringTable[0]);
    }

    /**
     * Stores the given status as is, without checking it.
     */
    public ResultMessage(int seqnum, int status) {
        super(seqnum);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
