/*
 * Reads an on/off setting from a DOM node's children and keeps the node itself. The flag starts
 * true. The constructor scans the children in order, and each child named by the decoded tag that
 * has content resets the flag, so the last such child decides.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FlagMessage
    extends BaseMessage
{
    private Node node;
    private boolean enabled;
    private static final String enabledTagName;
    
    static 
    {
        enabledTagName = decode("");
    }

    // XOR-decodes a string constant with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int key;
            // Positions 3, 8 and 13 use key 55; the key cycles every five characters.
            switch(i % 5)
            {
            case 0:
                key = 123;
                break;

            case 1:
                key = 70;
                break;

            case 2:
                key = 86;
                break;

            case 3:
                key = 55;
                break;

            default:
                key = 9;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        } while(i < chars.length);
        return (new String(chars)).intern();
    }

    public FlagMessage(int i, Node node1)
    {
        super(i);
        enabled = true;
        node = node1;
        NodeList nodelist = node1.getChildNodes();
        int j = 0;
        // Uses the same alternating check and process scheme as the entry-list parser: with
        // modulFlag zero the bound is checked before the first child.
        byte c = (byte) (super.modulFlag == 0 ? (byte) 1 : 0);
        do
        {
            if(c != 0)
            {
                if(j >= nodelist.getLength())
                    return;
                c = 0;
                continue;
            }
            Node node2 = nodelist.item(j);
            if(node2.getNodeName().equals(enabledTagName) && node2.hasChildNodes())
                enabled = Boolean.valueOf(node2.getFirstChild().getTextContent()).booleanValue();
            j++;
            c = 1;
        } while(true);
    }

    public Node getNode()
    {
        return node;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
