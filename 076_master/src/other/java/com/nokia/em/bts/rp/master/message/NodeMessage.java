/*
 * Builds a message from a DOM node by scanning its children for one element tag. It keeps that
 * element's trimmed text as the value and maps known texts to a numeric code. Any child that is
 * neither that element nor text stops construction. The flag starts true and turns false once the
 * tag is found with content, and the code stays -1 when no known token matches. Lookup strings
 * come from a static table that unmask fills once at class load.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeMessage
    extends BaseMessage
{

    /**
     * True unless the node constructor found the tag with content; the int-only constructors let
     * the caller choose it.
     */
    private boolean flag;
    private int code;
    private String value;
    private static final String tokens[];

    /**
     * Delegates with flag true, so code starts at -1 and value is the first table entry.
     */
    public NodeMessage(int type)
    {
        this(type, true);
    }

    public NodeMessage(int type, boolean flag)
    {
        super(type);
        this.flag = flag;
        code = -1;
        value = tokens[0];
    }

    public NodeMessage(int type, Node node)
        throws Exception
    {
        super(type);
        flag = true;
        code = -1;
        value = tokens[0];
        NodeList nodelist = node.getChildNodes();
        for(int i = 0; i < nodelist.getLength(); i++)
        {
            // Only a matching element that has a first child counts here; an empty element of that
            // tag falls to the type check below and, not being text, throws.
            if(nodelist.item(i).getNodeName().compareTo(tokens[13]) == 0 && nodelist.item(i).getFirstChild() != null)
            {
                flag = false;
                // If the tag appears more than once, each occurrence overwrites value, so the last
                // one wins; code is not reset, so a text matching no token keeps the code from an
                // earlier occurrence or -1.
                value = nodelist.item(i).getFirstChild().getNodeValue().trim();
                if(value.compareTo(tokens[2]) == 0)
                {
                    code = 27;
                } else
                if(value.compareTo(tokens[5]) == 0)
                {
                    code = 28;
                } else
                if(value.compareTo(tokens[1]) == 0)
                {
                    code = 29;
                } else
                if(value.compareTo(tokens[6]) == 0)
                {
                    code = 30;
                } else
                if(value.compareTo(tokens[9]) == 0)
                {
                    code = 31;
                } else
                if(value.compareTo(tokens[7]) == 0)
                {
                    code = 37;
                } else
                if(value.compareTo(tokens[10]) == 0)
                {
                    code = 125;
                } else
                if(value.compareTo(tokens[4]) == 0)
                {
                    code = 68;
                }
            } else
            // 3 is a text node
            if(nodelist.item(i).getNodeType() != 3)
            {
                throw new InstantiationException(tokens[11]);
            }
        }

        // Built only after every child passed the loop; the label and the two parts come from
        // inherited getters, joined by separators from the table.
        setDescription((new StringBuilder(String.valueOf(getLabel()))).append(tokens[12]).append(getFirstPart()).append(tokens[3]).append(getSecondPart()).append(tokens[8]).toString());
    }

    public final boolean isFlag()
    {
        return flag;
    }

    public final int getCode()
    {
        return code;
    }

    public final String getValue()
    {
        return value;
    }

    // Strings are stored XOR-masked with a five-value key.
    private static String unmask(String s)
    {
        // Works on a copy of the characters and picks the key by position, so index 7 gives 7 % 5
        // = 2 and uses the third key; applying the routine twice restores the input.
        char ac[] = s.toCharArray();
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 16;
                break;

            case 1:
                key = 23;
                break;

            case 2:
                key = 82;
                break;

            case 3:
                key = 120;
                break;

            default:
                key = 107;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }

        // Interned so equal table entries share one instance.
        return new String(ac).intern();
    }

    static 
    {
        String masked[] = {
            "", "", "", "", "", "", "", "", "", "", 
            "", "", "", ""
        };
        // Filled in the static initializer because every constructor reads tokens[0], so the table
        // must be ready before any instance exists.
        tokens = new String[masked.length];
        for(int i = 0; i < masked.length; i++)
            tokens[i] = unmask(masked[i]);

    }
}
