/*
 * Holds one metadata item parsed from a DOM element: four attributes read by fixed name and an
 * optional Documentation child. The values are exposed read-only. toString renders them on one
 * line, and format renders a block ending with the documentation's own format.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MetadataItem implements Serializable
{
    private static final long serialVersionUID = -4529011217887373312L;
    private String name;
    private String type;
    private String unit;
    private String description;
    /**
     * Holds the last matching Documentation child element, or null when there is none.
     */
    private Documentation child;
    /**
     * Members read this table by fixed index, so the order of its entries must stay as filled
     * here.
     */
    private static final String[] strings;

    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            strings[i] = decode(encoded[i]);
        }
    }

    // Undoes the XOR mask the stored strings are kept under.
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key depends only on the character's position mod 5, so positions 0 and 5 share a
            // key.
            switch (i % 5)
            {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // XOR with the same key undoes itself; intern makes equal results share one instance.
        return new String(chars).intern();
    }

    public MetadataItem(final Node node)
    {
        load(node);
    }

    /**
     * Each of the four attributes is required. getNamedItem returns null for a missing one, and
     * the chained getNodeValue then throws NullPointerException.
     */
    public void load(final Node node)
    {
        NamedNodeMap attributes = node.getAttributes();

        this.name = attributes.getNamedItem(strings[10]).getNodeValue();
        this.type = attributes.getNamedItem(strings[12]).getNodeValue();
        this.unit = attributes.getNamedItem(strings[13]).getNodeValue();
        this.description = attributes.getNamedItem(strings[14]).getNodeValue();

        NodeList list = node.getChildNodes();
        // Each matching child overwrites the field, so when several match, the last one in
        // document order is kept.
        for (int i = 0; i < list.getLength(); i++)
        {
            Node childNode = list.item(i);

            if (childNode.getNodeName().equals(strings[11]))
            {
                child = new Documentation(childNode);
            }

        }

    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    public String getUnit()
    {
        return unit;
    }

    public String getDescription()
    {
        return description;
    }

    public Documentation getChild()
    {
        return child;
    }

    /**
     * child goes through String.valueOf, so a missing Documentation prints as the text null.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(strings[3]);
        builder.append(this.name);
        builder.append(strings[2]);
        builder.append(this.type);
        builder.append(strings[0]);
        builder.append(this.unit);
        builder.append(strings[1]);
        builder.append(this.description);
        builder.append(" ");
        builder.append(this.child);
        return builder.toString();
    }

    public String format()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(strings[4]);
        builder.append(strings[5]);
        builder.append(getName());
        builder.append(strings[8]);
        builder.append(getType());
        builder.append(strings[6]);
        builder.append(getUnit());
        builder.append(strings[9]);
        builder.append(getDescription());
        builder.append("");
        builder.append("");
        builder.append("\n");
        // Unlike toString, a missing Documentation contributes nothing here.
        builder.append(child == null ? "" : child.format());
        builder.append(strings[7]);
        builder.append("\n");
        return builder.toString();
    }

    
}
