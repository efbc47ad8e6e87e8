/*
 * Reads a metadata DOM node into a list of ComponentId entries plus an optional Description, and
 * renders the result as text. loadEntries walks the node's direct children: one element kind
 * becomes the section description, another becomes an entry built from three attributes, and
 * loadEntryChildren attaches tags found among that entry's own children. All element and attribute
 * names come from STRINGS, which decodeStrings builds once at class load using keyAt. Entries
 * accumulate across calls, because loadEntries never clears the list.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents a metadata section: a list of entries, each built from three
 * attributes of an entry element, and an optional description.
 */
public class MetadataSection implements Serializable
{
    private static final long serialVersionUID = -1130278006989780121L;
    private List<ComponentId> entries = new ArrayList<ComponentId>() ;
    private Description description = null;
    private static final String[] STRINGS = decodeStrings(new String[] {
        "", "", "", "", "", "", "", "", "", ""
    });

    /*
     * Decodes the obfuscated string table in place by XOR-ing each
     * character with a repeating five-value key.
     */
    private static String[] decodeStrings(String[] encoded)
    {
        for(int index=0; index<encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();

            for(int pos=0; pos<chars.length; pos++)
            {
                // The key cycles with the character position, so position 7 gives 7 % 5 = 2 and is
                // XOR-ed with 84.
                chars[pos] = (char) (chars[pos] ^ keyAt(pos));
            }

            encoded[index] = new String(chars).intern();
        }

        return encoded;
    }

    private static int keyAt(int pos)
    {
        switch(pos % 5)
        {
            case 0:
                return 68;
            case 1:
                return 107;
            case 2:
                return 84;
            case 3:
                return 58;
            default:
                return 86;
        }
    }
    
    public void loadEntries(Node metadata)
    {
        Node node ;
        NodeList children = metadata.getChildNodes() ;
        
        for(int i=0; i<children.getLength(); i++)
        {
            node = children.item(i);

            // Checked before the entry case; if several description children appear, each replaces
            // the previous one and the last wins.
            if(node.getNodeName().equals(STRINGS[4]))
            {
                description = new Description(node);
                continue;
            }
            
            if(node.getNodeName().equals(STRINGS[0]))
            {
                ComponentId entry ;
                NamedNodeMap attributes = node.getAttributes();
                // getNamedItem returns null for an absent attribute, so an entry element lacking
                // any of the three attributes throws a NullPointerException here. The attributes
                // reach the constructor in the order STRINGS[2], STRINGS[3], STRINGS[1].
                String firstAttribute = attributes.getNamedItem(STRINGS[2]).getNodeValue();
                String secondAttribute = attributes.getNamedItem(STRINGS[3]).getNodeValue();
                String thirdAttribute = attributes.getNamedItem(STRINGS[1]).getNodeValue();
                
                entry = new ComponentId(firstAttribute, secondAttribute, thirdAttribute);
                
                // Tags are attached before the entry joins the list.
                loadEntryChildren(node, entry);
                
                entries.add(entry) ;
            }
        }
    }
    
    private void loadEntryChildren(Node entryNode, ComponentId entry)
    {
        Node node ;
        NodeList children = entryNode.getChildNodes() ;
        
        for(int i=0; i<children.getLength(); i++)
        {
            node = children.item(i);

            if(node.getNodeName().equals(STRINGS[5]))
            {
               // Called once for every matching child, in document order.
               entry.setTag(new Description(node));
            }
        }
    }
    
    public List<ComponentId> getEntries()
    {
        // Returns the live list, so changes made by callers alter this section.
        return entries;
    }
    
    public Description getDescription()
    {
        return description;
    }

    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder() ;

        buf.append(STRINGS[9]) ;
        // StringBuilder appends the text "null" when no description was loaded.
        buf.append(description) ;
        buf.append(STRINGS[8]) ;
        buf.append(entries) ;

        return buf.toString();
    }

    public String toText()
    {
        StringBuilder markup = new StringBuilder();
        
        markup.append(STRINGS[6]);
        markup.append("\n");
        
        for(ComponentId entry: entries)
        {
            markup.append(entry.toMarkup()) ;
        }
        
        // The description, when present, follows every entry, between the opening and closing
        // markers.
        if(description != null)
        {
            markup.append(description.asText()) ;
        }

        markup.append(STRINGS[7]);
        markup.append("\n");
        
        return markup.toString() ;
    }
}
