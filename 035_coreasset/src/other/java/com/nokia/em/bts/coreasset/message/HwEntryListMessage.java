/*
 * Builds a list of HwEntry values, each pairing an int key with a float, from XML elements of a
 * DOM document. The parsing constructor fills the list once and getEntries hands it to callers,
 * while the constructor that takes only an instance number leaves the list unset.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEntry;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class HwEntryListMessage extends MasterMessage
{
    /**
     * Null until the parsing constructor runs; getEntries returns this field itself, so callers
     * share the same list.
     */
    private List<HwEntry> entries;
    
    /**
     * Element names used for lookups: index 0 is the tag of each entry, index 1 the float child
     * and index 2 the int child.
     */
    private static final String[] lookupNames;
    
    static {
        final String[] array = new String[3];
        array[0] = decode("");
        array[1] = decode("");
        array[2] = decode("");
        lookupNames = array;
    }
    
    // Reverses the XOR encoding of the stored element names.
    private static String decode(final String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so positions 0, 5
        // and 10 use 35 and positions 4 and 9 use 56; the result is interned.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public HwEntryListMessage(final int instanceNumber) {
        super(instanceNumber);
    }
    
    public HwEntryListMessage(final int instanceNumber , final Node node) throws Exception {
        super(instanceNumber);
        // The search runs over the whole owner document, not only beneath node, so matching
        // elements anywhere in that document become entries.
        final NodeList elementsByTagName = node.getOwnerDocument().getElementsByTagName(HwEntryListMessage.lookupNames[0]);
        this.entries = new ArrayList<HwEntry>();
        for (int i = 0; i < elementsByTagName.getLength(); i++) {
            final NodeList childNodes = elementsByTagName.item(i).getChildNodes();
            // A field that is absent keeps its default, so an entry with neither child becomes
            // HwEntry(-1, -1.0f).
            int key = -1;
            float float1 = -1.0f;
            for (int j = 0; j < childNodes.getLength(); j++) {
                final Node item = childNodes.item(j);
                // Only children that have children of their own are read, which skips bare
                // whitespace text nodes; names match case-insensitively and text is trimmed, so "
                // 7 " parses as 7.
                if (item.hasChildNodes()) {
                    final String nodeName = item.getNodeName();
                    final String s = item.getFirstChild().getNodeValue().trim();
                    if (HwEntryListMessage.lookupNames[2].equalsIgnoreCase(nodeName)) {
                        // Non-numeric text throws NumberFormatException out of the constructor, as
                        // its throws clause allows; if a name repeats inside one entry, the last
                        // value wins.
                        key = Integer.valueOf(s);
                    }
                    else if (HwEntryListMessage.lookupNames[1].equalsIgnoreCase(nodeName)) {
                        float1 = Float.valueOf(s);
                    }
                }
            }
            this.entries.add(new HwEntry(key, float1));
        }
    }
    
    public final List<HwEntry> getEntries() {
        return this.entries;
    }
}
