/*
 * Wraps an XML node and reads one boolean flag from it. The constructor keeps the node and scans
 * its direct children for a single element name, parsing the first child's text of that element
 * with Boolean.valueOf. The flag stays true when no matching child has content. That element name
 * comes from the XOR routine in the static initializer.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeFlagMessage extends BaseMessage2 {

    /**
     * Kept as given, so getNode returns the very node the message was built from.
     */
    private Node node;

    private boolean enabled;

    private static final String tagName;

    private static final String elementName;

    public NodeFlagMessage(int i, Node node1)
    {
        super(i);
        // This is the default that remains when no matching child carries content.
        enabled = true;
        node = node1;
        NodeList nodelist = node1.getChildNodes();
        int j = 0;
        do
        {
            if(j < nodelist.getLength())
            {
                Node node2 = nodelist.item(j);
                // Boolean.valueOf yields true only for "true" in any letter case, so text such as
                // "yes" or "1" sets false. When several children match, the last one wins.
                if(node2.getNodeName().equals(elementName) && node2.hasChildNodes())
                    enabled = Boolean.valueOf(node2.getFirstChild().getTextContent()).booleanValue();
                j++;
            } else
            {
                // This is the loop's only exit, reached after every child has been examined.
                return;
            }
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

    static 
    {
        elementName = decode("");
        tagName = decode("");
    }

    // Decodes an obfuscated string constant with a five-value XOR key
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        int i = 0;
        do
        {
            int k;
            switch(i % 5)
            {
            case 0: // '\0'
                k = 28;
                break;

            case 1: // '\001'
                k = 18;
                break;

            case 2: // '\002'
                k = 93;
                break;

            case 3: // '\003'
                k = 73;
                break;

            default:
                k = 14;
                break;
            }
            // The key repeats every five characters, so character 7 is XOR-ed with 93, the same as
            // character 2.
            ac[i] = (char)(ac[i] ^ k);
            i++;
        } while(i < ac.length);
        return (new String(ac)).intern();
    }
}
