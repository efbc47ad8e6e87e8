/*
 * Builds a message that holds a list of core asset entries, either empty or filled by walking a
 * DOM element. The parsing constructor scans the element's children. One child's text is looked up
 * in a one-key map to set the numeric code. Each entry child goes to parseEntry, which reads id,
 * name and description and passes a nested child to parseEntryFields for version, vendor, state,
 * type, build, size and checksum. Text nodes are skipped at every level, all values are trimmed,
 * and callers read the result through getEntries and getCode.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetEntriesMessage extends MasterMessage
{

    /**
     * Creates an empty message with the second type text; codeMap is never built here, so code
     * stays null.
     */
    public CoreAssetEntriesMessage(int i)
    {
        super(i);
        type = texts[1];
        entries = new ArrayList<>();
    }

    /**
     * The code map must exist before parseChildren runs, because that method looks code texts up
     * in it.
     */
    public CoreAssetEntriesMessage(int i, Node node)
    {
        super(i);
        type = texts[0];
        codeMap = createCodeMap();
        entries = new ArrayList<>(10);
        parseChildren(node);
    }

    private Map<String, Integer> createCodeMap()
    {
        Map<String, Integer> map = new HashMap<>(3);
        // The map has a single key mapped to 34, so any other code text gives null from get.
        map.put(texts[2], 34);
        return map;
    }

    private void parseChildren(Node node)
    {
        NodeList nodelist = node.getChildNodes();
        for(int i = 0; i < nodelist.getLength(); i++)
        {
            Node node1 = nodelist.item(i);
            // Node type 3 is the DOM text node, so whitespace between elements is ignored; unknown
            // element names fall through both checks.
            if(node1.getNodeType() != 3)
            {
                if(texts[4].equals(node1.getNodeName()))
                {
                    String s = node1.getTextContent().trim();
                    // An unknown code text leaves code null, and a later code child overwrites an
                    // earlier one.
                    code = codeMap.get(s);
                } else
                if(texts[3].equals(node1.getNodeName()))
                    parseEntry(node1);
            }
        }

    }

    private void parseEntry(Node node)
    {
        CoreAssetEntry coreassetentry;
        String s;
        // A fresh entry is built for each entry element; children with names matching none of the
        // four checks are ignored.
        coreassetentry = new CoreAssetEntry();
        NodeList nodelist = node.getChildNodes();
        for(int i = 0; i < nodelist.getLength(); i++)
        {
            node = nodelist.item(i);
            if(node.getNodeType() != 3)
            {
                s = node.getTextContent().trim();
                if(texts[15].equals(node.getNodeName()))
                    coreassetentry.setId(s);
                else
                if(texts[14].equals(node.getNodeName()))
                    coreassetentry.setName(s);
                else
                if(texts[13].equals(node.getNodeName()))
                    coreassetentry.setDescription(s);
                else
                if(texts[12].equals(node.getNodeName()))
                    parseEntryFields(coreassetentry, node);
            }
        }

    }

    private void parseEntryFields(CoreAssetEntry coreassetentry, Node node)
    {
        NodeList nodelist = node.getChildNodes();
        for(int i = 0; i < nodelist.getLength(); i++)
        {
            node = nodelist.item(i);
            if(node.getNodeType() != 3)
            {
                String s = node.getTextContent().trim();
                if(texts[11].equals(node.getNodeName()))
                    coreassetentry.setVersion(s);
                else
                if(texts[5].equals(node.getNodeName()))
                    coreassetentry.setVendor(s);
                else
                if(texts[7].equals(node.getNodeName()))
                    coreassetentry.setState(s);
                else
                if(texts[6].equals(node.getNodeName()))
                    coreassetentry.setType(s);
                else
                if(texts[8].equals(node.getNodeName()))
                    coreassetentry.setBuild(s);
                else
                if(texts[9].equals(node.getNodeName()))
                    coreassetentry.setSize(s);
                else
                if(texts[10].equals(node.getNodeName()))
                    coreassetentry.setChecksum(s);
            }
        }

        // The entry is stored only here, so an entry without a fields child is never listed, and
        // one with two fields children is listed twice.
        entries.add(coreassetentry);
    }

    /**
     * Returns a read-only view over the live list, so callers cannot add or remove entries but
     * still see later additions.
     */
    public List getEntries()
    {
        return Collections.unmodifiableList(entries);
    }

    public Integer getCode()
    {
        return code;
    }

    // Reverses the XOR obfuscation of the text constants
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int key;
            // Each char is XORed with a key picked by its index modulo 5, so index 7 uses 118 and
            // index 10 starts the cycle again at 92.
            switch(index % 5)
            {
            case 0:
                key = 92;
                break;
            case 1:
                key = 14;
                break;
            case 2:
                key = 118;
                break;
            case 3:
                key = 1;
                break;
            default:
                key = 123;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }

    private final String type;
    private Map<String, Integer> codeMap;
    /**
     * Holds entries in document order, one per stored fields block.
     */
    private List<CoreAssetEntry> entries;
    private Integer code;
    private static final String texts[];

    static 
    {
        // The parser uses these indices as follows: 0 and 1 are the two type texts, 2 the only
        // code key, 3 and 4 the entry and code element names, 12 the fields element, 13 to 15
        // description, name and id, and 5 to 11 the field names.
        texts = (new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), 
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        });
    }
}
