/*
 * Keeps a metadata element in the model without checking anything, because validate does nothing.
 * Besides the inherited value, the constructor reads a second attribute, and getValue returns that
 * attribute instead of the inherited field.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument2;

import org.w3c.dom.Node;

public class NoOpElement extends MetadataElement
{
    private static final long serialVersionUID = 1537542195323821602L;

    /**
     * Text of the second attribute, null when it is absent; inside validate, the parameter of the
     * same name hides this field.
     */
    private String value2;

    /**
     * Constructor.
     * 
     * @param node
     *            XML DOM node
     * @param parent
     *            Parent element
     */
    public NoOpElement(Node node, RamlNode parent)
    {

        super(node, parent);
        // valueKey is set by the static block, so it is ready before any constructor runs.
        value2 = getAttribute(node.getAttributes(), valueKey);
    }

    @Override
    public void validate(RamlDocument2 document, Object value1, Object value2)
    {
        // No operation
    }

    public String getValue()
    {

        // Returns the second attribute, not the inherited value field that MetadataElement read.
        return value2;
    }

    private static final String valueKey;

    // Decodes the obfuscated string constant.
    static
    {

        char chars[] = "".toCharArray();
        int index = 0;
        do
        {
            int key;
            // The same XOR cycle, with the key chosen by position modulo 5.
            switch (index % 5)
            {
            case 0:
                key = 8;
                break;
            case 1:
                key = 116;
                break;
            case 2:
                key = 112;
                break;
            case 3:
                key = 31;
                break;
            default:
                key = 41;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        valueKey = new String(chars).intern();
    }

}
