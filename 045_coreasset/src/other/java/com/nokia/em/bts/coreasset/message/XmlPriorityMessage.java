/*
 * Builds a message from a DOM element by scanning its direct children. One named child sets a
 * priority code, chosen by comparing its trimmed text against two decoded strings, and another
 * named child supplies the message text. The tag strings are decoded in the static block at the
 * end of the class, which runs at class load, before any constructor can read texts.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlPriorityMessage extends BaseMessage
{

    private String text;
    private int priority;
    private static final String tagBody;
    private static final String tagHead;
    private static final String tagFirst;
    private static final String tagLast;
    private static final String texts[];

    public XmlPriorityMessage(int msgId, Node node)
        throws Exception
    {
        super(msgId);
        
        // This default priority is kept when no matching child appears or when the child's value
        // matches neither string.
        priority = 28;
        NodeList nl = node.getChildNodes();
        int counter = 0;
        do
        {
            // The loop ends once every child has been visited; an element with no children leaves
            // the defaults in place, with text staying null.
            if(counter >= nl.getLength())
                break;
            Node n = nl.item(counter);
            // Only children whose first child has a non-null node value are examined, so empty
            // children and children whose first child is an element are skipped.
            if(n.hasChildNodes() && n.getFirstChild() != null && n.getFirstChild().getNodeValue() != null)
                if(n.getNodeName().equals(texts[3]))
                {
                    String value = n.getFirstChild().getNodeValue().trim();
                    if(value.equals(texts[2]))
                        priority = 36;
                    else if(value.equals(texts[1]))
                        priority = 37;
                } else
                if(n.getNodeName().equals(texts[0]))
                    text = n.getFirstChild().getNodeValue().trim();
            // Later matching siblings overwrite the values from earlier ones, so the last
            // occurrence wins.
            counter++;
        } while(true);
    }

    public int getPriority()
    {
        return priority;
    }

    public String getText()
    {
        return text;
    }

    private static String[] decodeTexts()
    {
        String[] decoded = new String[4];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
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
            switch(index % 5)
            {
            case 0:
                key = 12;
                break;

            case 1:
                key = 64;
                break;

            case 2:
                key = 2;
                break;

            case 3:
                key = 54;
                break;

            default:
                key = 58;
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
        tagFirst = decode("");
        tagBody = decode("");
        tagLast = decode("");
        tagHead = decode("");
        texts = decodeTexts();
    }
}
