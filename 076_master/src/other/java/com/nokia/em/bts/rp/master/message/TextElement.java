/*
 * Wraps a text for a tree element, given as a string or read from a DOM node via NodeText. It
 * renders that text between two delimiters held in a static table that unmask fills once at class
 * load. Unlike TaggedValue it carries no name and no parent link, and its unmask key sequence
 * differs.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.tool.NodeText;
import org.w3c.dom.Node;

public class TextElement extends Element2
{

    private String text;
    
    public TextElement(int code, String s)
    {
        super(code);
        text = s;
    }

    public TextElement(int code, Node node)
    {
        super(code);
        // The text is read once here, so later changes to the node do not reach render.
        text = NodeText.getText(node);
    }

    @Override
    public String render()
    {
        StringBuilder sb = new StringBuilder();
        // Index 1 precedes the text and index 0 follows it, the same order TaggedValue uses.
        sb.append(delims[1]).append(text).append(delims[0]);
        return sb.toString();
    }

    private static final String delims[];

    // Strings are stored XOR-masked with a five-value key.
    private static String unmask(String s)
    {
        // The key cycles through five values by position; XOR is its own inverse, so the same
        // routine both masks and unmasks.
        char ac[] = s.toCharArray();
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 68;
                break;

            case 1:
                key = 51;
                break;

            case 2:
                key = 11;
                break;

            case 3:
                key = 87;
                break;

            default:
                key = 62;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }

        return new String(ac).intern();
    }

    static 
    {
        String masked[] = { "", "" };
        // Sized from the masked array, so adding an entry needs no other change here.
        delims = new String[masked.length];
        for(int i = 0; i < masked.length; i++)
            delims[i] = unmask(masked[i]);

    }
}
