/*
 * Parses an XML configuration node into three parts: a list of RaeEntry records with string id,
 * name and value, a list of CellEntry records with integer id and value, and four header strings.
 * The constructor checks the root element's name, then parseChildren walks its direct children and
 * passes each recognised section to the matching parse method. Those methods fill the fields that
 * the getters return. Elements with unrecognised names, and text nodes, are skipped at every
 * level.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.CellEntry;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEntry;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class RaeConfigMessage extends MasterMessage
{
    /**
     * Starts empty, so a message whose root or sections don't match still returns an empty list
     * rather than null.
     */
    private List<RaeEntry> raeEntries = new ArrayList <RaeEntry>();
    /**
     * The four header strings stay null unless a header section supplies the matching child.
     */
    private String label;
    private String status;
    private String type;
    private String description;
    private List<CellEntry> cellEntries = new ArrayList <CellEntry>();
    
    /**
     * Element names for lookups: index 11 is the expected root, 12 to 14 are the section names,
     * and the rest are child names inside the sections.
     */
    private static final String[] lookupNames;
    
    static {
        final String[] array = new String[15];
        array[0] = decode("");
        array[1] = decode("");
        array[2] = decode("");
        array[3] = decode("");
        array[4] = decode("");
        array[5] = decode("");
        array[6] = decode("");
        array[7] = decode("");
        array[8] = decode("");
        array[9] = decode("");
        array[10] = decode("");
        array[11] = decode("");
        array[12] = decode("");
        array[13] = decode("");
        array[14] = decode("");
        lookupNames = array;
    }
    
    // Reverses the XOR encoding of the stored element names.
    private static String decode(final String encoded) {
        // Each character is XORed with a key that cycles every five positions through 23, 40, 55,
        // 78 and 73, so position 5 uses 23 again; the result is interned.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public RaeConfigMessage(final int instanceNumber , final Node node) {
        super(instanceNumber);
        // A root with any other name yields a message with empty lists and null headers instead of
        // an error.
        if (!RaeConfigMessage.lookupNames[11].equals(node.getNodeName())) {
        	return;
        }
        this.parseChildren(node);
    }
    
    private void parseChildren(final Node node) {
        final NodeList childNodes = node.getChildNodes();
        int i = 0 ;
        int n = 1 ;
        // n acts as a phase flag: when it is 1 the index is checked against the child count and
        // the method returns at the end, and when it is 0 one child is handled and n goes back to
        // 1, so the loop behaves as a plain for loop over i.
        while (true) {
            if (n != 0) {
                if (i >= childNodes.getLength()) {
                    return;
                }
                n = 0 ;
            }
            else {
                final Node item = childNodes.item(i);
                final String nodeName = item.getNodeName();
                // Dispatch on the child element's name
                switch (nodeName.hashCode()) {
                    case -1200548134: {
                        if (nodeName.equals(RaeConfigMessage.lookupNames[12])) {
                            this.parseCellEntries(item);
                        }
                        break;
                    }
                    case -523735390: {
                        if (nodeName.equals(RaeConfigMessage.lookupNames[13])) {
                            this.parseHeaderValues(item);
                        }
                        break;
                    }
                    case 67881559: {
                        if (nodeName.equals(RaeConfigMessage.lookupNames[14])) {
                            this.parseRaeEntries(item);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                ++i;
                n = 1 ;
            }
        }
    }
    
    private void parseRaeEntries(Node raeEntry) {
        final NodeList childNodes = raeEntry.getChildNodes();
        // Each section replaces the list, so if the root holds two such sections only the later
        // one's entries remain.
        this.raeEntries = new ArrayList<RaeEntry>();
        int i = 0 ;
        int n = 1 ;
        while (true) {
            if (n != 0) {
                if (i >= childNodes.getLength()) {
                    return;
                }
                n = 0 ;
            }
            else {
                raeEntry = childNodes.item(i);
                // Only children with this name become entries, and each of them adds one RaeEntry
                // even when none of its fields is present, leaving those fields at RaeEntry's own
                // defaults.
                if (RaeConfigMessage.lookupNames[4].equals(raeEntry.getNodeName())) {
                    final RaeEntry entry = new RaeEntry();
                    final NodeList childNodes2 = raeEntry.getChildNodes();
                    int j = 0;
                    int n2 = 1 ;
                    while (true) {
                        if (n2 != 0) {
                            if (j >= childNodes2.getLength()) {
                                break;
                            }
                            n2 = 0 ;
                        }
                        else {
                            final Node item = childNodes2.item(j);
                            final String nodeName = item.getNodeName();
                            // getTextContent returns the text of the child's whole subtree without
                            // trimming, so surrounding whitespace stays in the stored strings.
                            final String textContent = item.getTextContent();
                            if (RaeConfigMessage.lookupNames[3].equals(nodeName)) {
                                entry.setId(textContent);
                            }
                            else if (RaeConfigMessage.lookupNames[6].equals(nodeName)) {
                                entry.setName(textContent);
                            }
                            else if (RaeConfigMessage.lookupNames[5].equals(nodeName)) {
                                entry.setValue(textContent);
                            }
                            ++j;
                            n2 = 1 ;
                        }
                    }
                    this.raeEntries.add(entry);
                }
                ++i;
                n = 1 ;
            }
        }
    }
    
    private void parseHeaderValues(final Node node) {
        final NodeList childNodes = node.getChildNodes();
        int i = 0 ;
        int n = 1 ;
        while (true) {
            if (n != 0) {
                // Same bounded walk as the other loops; the continue jumps straight to the branch
                // that handles child i.
                if (i < childNodes.getLength()) {
                    n = 0 ;
                    continue;
                }
                return;
            }
            else {
                final Node item = childNodes.item(i);
                final String nodeName = item.getNodeName();
                final String textContent = item.getTextContent();
                // Header fields are not cleared first, so with several header sections a later
                // value overwrites an earlier one, and a field missing from all of them stays
                // null.
                if (RaeConfigMessage.lookupNames[10].equals(nodeName)) {
                    this.label = textContent;
                }
                else if (RaeConfigMessage.lookupNames[8].equals(nodeName)) {
                    this.status = textContent;
                }
                else if (RaeConfigMessage.lookupNames[7].equals(nodeName)) {
                    this.type = textContent;
                }
                else if (RaeConfigMessage.lookupNames[9].equals(nodeName)) {
                    this.description = textContent;
                }
                ++i;
                n = 1 ;
            }
        }
    }
    
    private void parseCellEntries(Node cellEntry) {
        final NodeList childNodes = cellEntry.getChildNodes();
        // As with the RAE list, a later cell section discards the entries parsed from an earlier
        // one.
        this.cellEntries = new ArrayList<CellEntry>();
        int i = 0 ;
        int n = 1 ;
        while (true) {
            if (n != 0) {
                if (i >= childNodes.getLength()) {
                    return;
                }
                n = 0 ;
            }
            else {
                cellEntry = childNodes.item(i);
                if (RaeConfigMessage.lookupNames[1].equals(cellEntry.getNodeName())) {
                    final CellEntry entry = new CellEntry();
                    final NodeList childNodes2 = cellEntry.getChildNodes();
                    int j = 0;
                    int n2 = 1 ;
                    while (true) {
                        if (n2 != 0) {
                            if (j >= childNodes2.getLength()) {
                                break;
                            }
                            n2 = 0 ;
                        }
                        else {
                            final Node item = childNodes2.item(j);
                            final String nodeName = item.getNodeName();
                            // The text is parsed before the name is checked, so every child of a
                            // cell element, whatever its name, must hold integer text or
                            // NumberFormatException leaves the constructor.
                            final int intValue = Integer.valueOf(item.getTextContent());
                            if (RaeConfigMessage.lookupNames[2].equals(nodeName)) {
                                entry.setId(intValue);
                            }
                            else if (RaeConfigMessage.lookupNames[0].equals(nodeName)) {
                                entry.setValue(intValue);
                            }
                            ++j;
                            n2 = 1 ;
                        }
                    }
                    this.cellEntries.add(entry);
                }
                ++i;
                n = 1 ;
            }
        }
    }
    
    /**
     * Returns the field itself, so a caller's changes to the list are seen by this message and by
     * every other caller.
     */
    public List<RaeEntry> getRaeEntries() {
        return this.raeEntries;
    }
    
    public String getLabel() {
        return this.label;
    }
    
    public String getStatus() {
        return this.status;
    }
    
    public String getType() {
        return this.type;
    }
    
    public String getDescription() {
        return this.description;
    }
    
    public List<CellEntry> getCellEntries() {
        return this.cellEntries;
    }
}
