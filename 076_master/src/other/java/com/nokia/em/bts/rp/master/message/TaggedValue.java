/*
 * Holds a piece of text for a tree element, taken either directly as a string or from a DOM node
 * through NodeText. It renders that text wrapped between two delimiters from a static table that
 * unmask fills once at class load. A name can be attached by the node-and-name constructor or
 * later through setName. The three-argument string constructor also links the value to a parent
 * element.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.tool.NodeText;
import org.w3c.dom.Node;

public class TaggedValue extends Element2 {
	/**
	 * Stays null unless the node-and-name constructor or setName sets it; render does not use it.
	 */
	private String name = null;
	private String text;
	
    /**
     * Chains to the two-argument string constructor first, then assigns the inherited parent
     * field, so the parent is set after the text.
     */
    public TaggedValue(int code, String s, ElementTree.Element p_Parent) {
        this(code, s);
        this.parent = p_Parent;
    }

    public TaggedValue(int code, Node node) {
        super(code);
        text = NodeText.getText(node);
    }

    public TaggedValue(int code, Node node, String name) {
        super(code);
        text = NodeText.getText(node);
        this.name = name;
    }

    public TaggedValue(int code, String s) {
        super(code);
        text = s;
    }

    @Override
    public String render() {
        StringBuilder sb = new StringBuilder();
        // Delimiter at index 1 goes before the text and index 0 after it; a null text is appended
        // as the word null by StringBuilder.
        sb.append(delims[1]).append(text).append(delims[0]);
        return sb.toString();
    }
    
    public void setName(String name) {
    	this.name = name;
    }
    
    public String getName() {
    	return name;
    }
    
    private static final String delims[]; 

    // Strings are stored XOR-masked with a five-value key.
    private static String unmask(String s) {
        // Key is chosen by index mod 5, so index 5 wraps back to the first key; the result is
        // interned.
        char ac[] = s.toCharArray();
        for (int i = 0; i < ac.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 83;
                    break;
            }
            ac[i] = (char) (ac[i] ^ key);
        }
        return new String(ac).intern();
    }

    static 
    {
        String masked[] = { "", "" };
        delims = new String[masked.length];
        for (int i = 0; i < masked.length; i++)
            delims[i] = unmask(masked[i]);
    }
}
