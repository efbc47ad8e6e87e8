/*
 * Reads an antenna configuration reply from a DOM tree into a list of RaeEntry objects, four
 * descriptive strings and a list of Range bounds. The constructor checks the root tag and hands
 * each matching child section to one of three parsers. Those parsers fill the instance fields,
 * which the getters later return as they are. Every tag name comes from lookupStrings, which the
 * static initializer builds when the class loads, before any constructor can run.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEntry;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.Range;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AntennaConfigMessage extends MasterMessage {

    /**
     * The constructor creates this list, so getEntries never returns null, even when the root tag
     * does not match.
     */
    private List<RaeEntry> entries;

    /**
     * Only parseInfo sets these four strings, so each stays null when no info section or matching
     * child appears.
     */
    private String label;
    private String code;
    private String version;
    private String description;
    private List<Range> values;

    /**
     * If the root's name differs from the tag at index 11, nothing is parsed and the message keeps
     * two empty lists and four null strings.
     */
    public AntennaConfigMessage(int type, Node root) {
        super(type);

        entries = new ArrayList<RaeEntry>();
        values = new ArrayList<Range>();
        if (lookupStrings[11].equals(root.getNodeName())){
            this.parseChildren(root);
        }
    }

    /**
     * Only direct children are examined, in document order, and children with other names, such as
     * whitespace text nodes, are ignored.
     */
    private void parseChildren(Node root) {
        NodeList children = root.getChildNodes();
        for(int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();
            if (lookupStrings[8].equals(name)) {
                parseValues(child);
            } else if (lookupStrings[10].equals(name)) {
                parseInfo(child);
            } else if (lookupStrings[9].equals(name)) {
                parseEntries(child);
            }
        }
    }

    private void parseEntries(Node root) {
        NodeList children = root.getChildNodes();
        // Each call replaces the list, so when two entry sections appear only the entries of the
        // last one survive.
        this.entries = new ArrayList<RaeEntry>();
        for(int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Each matching child yields one RaeEntry, even when none of its three fields is
            // present. A repeated field child overwrites the earlier value.
            if(lookupStrings[6].equals(child.getNodeName())) {
                RaeEntry entry = new RaeEntry();
                NodeList entryChildren = child.getChildNodes();
                for(int j = 0; j < entryChildren.getLength(); j++) {
                    Node entryChild = entryChildren.item(j);
                    String name = entryChild.getNodeName();
                    // getTextContent joins all text in the child's subtree, so any nested markup
                    // inside a field is flattened into one string.
                    String content = entryChild.getTextContent();
                    if(lookupStrings[7].equals(name))
                        entry.setName(content);
                    else if(lookupStrings[5].equals(name))
                        entry.setType(content);
                    else if(lookupStrings[4].equals(name))
                        entry.setDescription(content);
                }
                entries.add(entry);
            }
        }
    }

    private void parseInfo(Node root) {
        NodeList children = root.getChildNodes();
        for(int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();
            String content = child.getTextContent();
            // A repeated info child overwrites the earlier value, so the last one in document
            // order wins.
            if(lookupStrings[3].equals(name))
                this.label = content;
            else if(lookupStrings[1].equals(name))
                this.code = content;
            else if(lookupStrings[2].equals(name))
                this.version = content;
            else if(lookupStrings[0].equals(name))
                this.description = content;
        }
    }

    private void parseValues(Node root) {
        NodeList children = root.getChildNodes();
        // As in parseEntries, a later values section discards the ranges read from an earlier one.
        this.values = new ArrayList<Range>();
        for(int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if(lookupStrings[12].equals(child.getNodeName())) {
                Range range = new Range();
                NodeList valuesChildren = child.getChildNodes();
                for(int j = 0; j < valuesChildren.getLength(); j++) {
                    Node valuesChild = valuesChildren.item(j);
                    String name = valuesChild.getNodeName();
                    // The text is parsed before the name is checked, so every child of a range
                    // element, whatever its name, must hold integer text or a
                    // NumberFormatException escapes the constructor. For example, a range whose
                    // index-14 child holds 10 and whose index-13 child holds 20 yields a Range
                    // with low 10 and high 20.
                    int value = Integer.valueOf(valuesChild.getTextContent());
                    if(lookupStrings[14].equals(name))
                        range.setLow(value);
                    else if(lookupStrings[13].equals(name))
                        range.setHigh(value);
                }
                values.add(range);
            }
        }
    }

    /**
     * The getters return the live lists rather than copies, so a caller's changes show up in this
     * message.
     */
    public List<RaeEntry> getEntries() {
        return entries;
    }
    public String getLabel() {
        return label;
    }
    public String getCode() {
        return code;
    }
    public String getVersion() {
        return version;
    }
    public String getDescription() {
        return description;
    }
    public List<Range> getValues() {
        return values;
    }

    /**
     * The parsers read tag names from this array by fixed index, so the index order must match the
     * order of the encoded array below.
     */
    private static final String lookupStrings[];

    // Decodes the XOR-obfuscated lookup strings.
    static {
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[15];
        // Each character is XORed with a key chosen by its position modulo 5, and the five keys
        // repeat; position 7, for instance, gives 7 % 5 = 2 and uses key 98. Interning makes equal
        // strings share one instance.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 77;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 98;
                        break;
                    case 3:
                        key = 98;
                        break;
                    default:
                        key = 44;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        lookupStrings = decoded;
    }
}
