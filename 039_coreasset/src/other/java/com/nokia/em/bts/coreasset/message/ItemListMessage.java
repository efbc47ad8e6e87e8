/*
 * Parses a DOM node into a count-derived value and a list of asset items that are read by
 * position. The table entries are decoded once at class load. The node constructor sets up the
 * counts map and the item list before calling parse, which depends on both being non-null. The
 * single-argument constructor sets only the type and leaves counts, items and value null.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ItemListMessage extends MasterMessage
{
    private final String type;
    /**
     * Maps a header text to a number and currently holds only one entry, from table entry 2 to 34.
     */
    private Map<String, Integer> counts;
    private List<AssetItem> items;
    /**
     * Result of looking up the header text in counts; it stays null when the header is absent or
     * unmatched.
     */
    private Integer value;
    private static final String[] strings;

    // Strings are stored XOR-obfuscated and decoded at class load.
    static {
        final String[] encoded = { "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public ItemListMessage(final int instance) {
        super(instance);
        this.type = ItemListMessage.strings[1];
    }
    
    public ItemListMessage(final int instance, final Node node) {
        super(instance);
        this.type = ItemListMessage.strings[0];
        this.counts = this.createCounts();
        this.items = new ArrayList<AssetItem>(10);
        this.parse(node);
    }
    
    private Map<String, Integer> createCounts() {
        final Map<String, Integer> map = new HashMap<String, Integer>(3);
        map.put(ItemListMessage.strings[2], 34);
        return map;
    }
    
    private void parse(final Node node) {
        final NodeList children = node.getChildNodes();
        // If the node has no children, parsing stops early, leaving value null and items empty.
        if (children.item(0) == null) {
            return;
        }
        // The first child acts as a header: the value of its first grandchild is the lookup key.
        // If that text equals table entry 2, value becomes 34; any other text gives null.
        final String nodeValue = children.item(0).getChildNodes().item(0).getNodeValue();
        this.value = this.counts.get(nodeValue);
        // Starts at 1 because index 0 was the header, and each later child becomes one item.
        int n = 1;
        while (n < children.getLength()) {
            final AssetItem item = new AssetItem();
            final NodeList children2 = children.item(n).getChildNodes();
            // Fields are taken strictly by position rather than by element name. The item needs
            // three value children followed by a fourth child holding seven attribute children,
            // and any interleaved node shifts the mapping.
            item.setFirstValue(children2.item(0).getFirstChild().getNodeValue());
            item.setSecondValue(children2.item(1).getFirstChild().getNodeValue());
            item.setThirdValue(children2.item(2).getFirstChild().getNodeValue());
            final NodeList children3 = children2.item(3).getChildNodes();
            item.setFirstAttribute(children3.item(0).getFirstChild().getNodeValue());
            item.setSecondAttribute(children3.item(1).getFirstChild().getNodeValue());
            item.setThirdAttribute(children3.item(2).getFirstChild().getNodeValue());
            item.setFourthAttribute(children3.item(3).getFirstChild().getNodeValue());
            item.setFifthAttribute(children3.item(4).getFirstChild().getNodeValue());
            item.setSixthAttribute(children3.item(5).getFirstChild().getNodeValue());
            item.setSeventhAttribute(children3.item(6).getFirstChild().getNodeValue());
            this.items.add(item);
            ++n;
        }
    }
    
    /**
     * Returns the internal list itself, so changes made by a caller affect this message; it is
     * null for instances built with the single-argument constructor.
     */
    public final List getItems() {
        return this.items;
    }
    
    public Integer getValue() {
        return this.value;
    }
}
