/*
 * Represents a status message, built either from explicit label, kind and status values or by
 * parsing a DOM element. Parsing walks the element's direct children and fills the three fields
 * from three named child tags. Tag names and values are matched against strings decoded in the
 * static block, which completes at class load, before any constructor reads texts.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlStatusMessage extends BaseMessage
{

    private int status;
    private int kind;
    private String label;
    private static final String tagCode;
    private static final String tagType;
    private static final String tagId;
    private static final String tagValue;
    private static final String tagSize;
    private static final String tagNote;
    private static final String tagRef;
    private static final String tagName;
    private static final String texts[];

    /**
     * Stores the given values as they are, with no validation; unlike the parsing constructor, it
     * reads no decoded strings.
     */
    public XmlStatusMessage(int msgId, String label, int kind, int status)
    {
        super(msgId);
        
        this.label = label;
        this.kind = kind;
        this.status = status;
    }

    public XmlStatusMessage(int msgId, Node node) throws Exception
    {
        super(msgId);
        
        // These defaults hold when a tag is absent, and, for kind and status, also when its value
        // matches none of the recognised strings: -1 for status and kind, and the decoded texts[2]
        // for the label.
        status = -1;
        kind = -1;
        label = texts[2];
        NodeList nl = node.getChildNodes();
        int counter = 0;
        do
        {
            if (counter >= nl.getLength())
            {
                break;
            }
            
            // Tag names are compared with compareTo == 0, which is plain string equality; a child
            // without a first child is skipped for every tag.
            if (nl.item(counter).getNodeName().compareTo(texts[1]) == 0 && nl.item(counter).getFirstChild() != null)
            {
                label = nl.item(counter).getFirstChild().getNodeValue().trim();
            }
            else if (nl.item(counter).getNodeName().compareTo(texts[0]) == 0 && nl.item(counter).getFirstChild() != null)
            {
                String code = nl.item(counter).getFirstChild().getNodeValue().trim();
                // Three code values map to kinds 72, 73 and 74. Any other code leaves kind at its
                // current value, which is -1 unless an earlier sibling set it.
                if (code.compareTo(texts[7]) == 0)
                {
                    kind = 72;
                }
                else if (code.compareTo(texts[4]) == 0)
                {
                    kind = 73;
                }
                else if (code.compareTo(texts[8]) == 0)
                {
                    kind = 74;
                }
            }
            else if (nl.item(counter).getNodeName().compareTo(texts[5]) == 0 && nl.item(counter).getFirstChild() != null)
            {
                String value = nl.item(counter).getFirstChild().getNodeValue().trim();
                // Status becomes 36 or 37 for the two recognised values and otherwise keeps its
                // previous value.
                if (value.compareTo(texts[6]) == 0)
                {
                    status = 36;
                }
                else if (value.compareTo(texts[3]) == 0)
                {
                    status = 37;
                }
            }
            
            // Siblings are processed in document order, so a repeated tag overwrites the result of
            // an earlier one.
            ++counter;
        } while (true);
    }

    public final int getStatus()
    {
        return status;
    }

    public final int getKind()
    {
        return kind;
    }

    public final String getLabel()
    {
        return label;
    }

    private static String[] decodeTexts()
    {
        String[] decoded = new String[9];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        return decoded;
    }

    // Strings are kept XOR-encoded and decoded once when the class is loaded.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do
        {
            int key;
            // The key depends on index % 5: index 3 uses 77, and index 8 uses 77 again.
            switch(index % 5)
            {
            case 0:
                key = 89;
                break;

            case 1:
                key = 5;
                break;

            case 2:
                key = 75;
                break;

            case 3:
                key = 77;
                break;

            default:
                key = 81;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        while(index < chars.length);
        return new String(chars).intern();
    }

    static 
    {
        tagSize = decode("");
        tagId = decode("");
        tagValue = decode("");
        tagType = decode("");
        tagNote = decode("");
        tagName = decode("");
        tagRef = decode("");
        tagCode = decode("");
        texts = decodeTexts();
    }
}
