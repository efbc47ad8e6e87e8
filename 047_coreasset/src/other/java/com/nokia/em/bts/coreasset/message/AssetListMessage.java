/*
 * Builds an asset list from a DOM node. The first child's text is looked up in a small table to
 * give an integer code. Each later child is read by position into an AssetEntry, with a nested
 * fourth child that holds the device details. The node constructor must build the lookup map
 * before parsing, because parsing reads it. The id-only constructor leaves the map and the code
 * null and starts with an empty list. Callers get a read-only view of the entries, plus the code.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class AssetListMessage extends MasterMessage
{
    
    private final String typeName;
    private Map<String, Integer> typeCodes;
    private List<AssetEntry> entries;
    private Integer code;
    
    public AssetListMessage(int messageId)
    {
        super(messageId);
        // The static initializer has already filled strings by the time any constructor runs, so
        // the index lookup is safe here.
        typeName = strings[0];
        entries = new ArrayList<AssetEntry>();
    }
    
    public AssetListMessage(int messageId, Node node)
    {
        super(messageId);
        typeName = strings[1];
        // This must run before parseEntries, because the lookup on typeCodes there would otherwise
        // throw a NullPointerException.
        typeCodes = buildTypeCodes();
        entries = new ArrayList<AssetEntry>(10);
        parseEntries(node);
    }
    
    /**
     * The map holds one key, strings[2], mapped to 0x22 (34), so any other header text leaves code
     * null.
     */
    private Map<String, Integer> buildTypeCodes()
    {
        Map<String, Integer> map = new HashMap<String, Integer>(3);
        map.put(strings[2], Integer.valueOf(0x22));
        return map;
    }
    
    private void parseEntries(Node node)
    {
label0:
        {
            NodeList nodelist = node.getChildNodes();
            // A node with no children leaves code null and the entry list empty.
            if(nodelist.item(0) == null)
                break label0;
            // This assumes the header child has a child whose value is the lookup key.
            String s = nodelist.item(0).getChildNodes().item(0).getNodeValue();
            code = (Integer)typeCodes.get(s);
            // Index 0 is the header, so entries start at child 1.
            int i = 1;
            do
            {
                // The loop exits here once every child after the header is read; for example, 4
                // children give 3 entries.
                if(i >= nodelist.getLength())
                    break;
                AssetEntry assetentry = new AssetEntry();
                NodeList nodelist1 = nodelist.item(i).getChildNodes();
                // Fields are read strictly by position, so child order must match exactly,
                // whitespace text nodes between elements would shift the indexes, and a missing
                // child or text node throws a NullPointerException.
                assetentry.setId(nodelist1.item(0).getFirstChild().getNodeValue());
                assetentry.setName(nodelist1.item(1).getFirstChild().getNodeValue());
                assetentry.setType(nodelist1.item(2).getFirstChild().getNodeValue());
                // The fourth child holds seven nested values, read in the order vendor, model,
                // serial number, hardware version, software version, location, status.
                NodeList nodelist2 = nodelist1.item(3).getChildNodes();
                assetentry.setVendor(nodelist2.item(0).getFirstChild().getNodeValue());
                assetentry.setModel(nodelist2.item(1).getFirstChild().getNodeValue());
                assetentry.setSerialNumber(nodelist2.item(2).getFirstChild().getNodeValue());
                assetentry.setHardwareVersion(nodelist2.item(3).getFirstChild().getNodeValue());
                assetentry.setSoftwareVersion(nodelist2.item(4).getFirstChild().getNodeValue());
                assetentry.setLocation(nodelist2.item(5).getFirstChild().getNodeValue());
                assetentry.setStatus(nodelist2.item(6).getFirstChild().getNodeValue());
                entries.add(assetentry);
                i++;
            } while(AppConfig.flag == 0);
        }
    }
    
    public List getEntries()
    {
        // Callers cannot add or remove entries through this view.
        return Collections.unmodifiableList(entries);
    }
    
    public Integer getCode()
    {
        // This is null when the message was built from an id only, or when the header text was not
        // a key in the map.
        return code;
    }
    private static final String strings[];
    /**
     * This fills the table once at class load, before any instance exists.
     */
    static 
    {
        String as[] = new String[3];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        strings = as;
    }

    // XOR-decodes an obfuscated string literal.
    private static String decode(String s)
    {
        // Each char is XORed with a key that cycles through five values by index mod 5, so
        // applying the method twice returns the input.
        char ac[] = s.toCharArray();
        for(int k = 0; k < ac.length; k++)
        {
            int k1;
            switch(k % 5)
            {
            case 0:
                k1 = 81;
                break;

            case 1:
                k1 = 9;
                break;

            case 2:
                k1 = 114;
                break;

            case 3:
                k1 = 28;
                break;

            default:
                k1 = 34;
                break;
            }
            ac[k] = (char)(ac[k] ^ k1);
        }
        return (new String(ac)).intern();
    }
}
