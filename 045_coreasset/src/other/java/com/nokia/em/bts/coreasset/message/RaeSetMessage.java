/*
 * Parses a DOM element into numbered groups of RaeEntry objects, plus a duration and a key held in
 * inherited fields. The constructor accepts only a node named keys[9]. parseChildren dispatches
 * each child by name, and parseGroups selects the group elements. parseGroup collects entries
 * under a group number, and parseEntry fills each entry's three values. currentSet is replaced at
 * the start of every parseGroup call and holds only the group being built.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEntry;
import com.nokia.em.bts.rp.master.tool.NodeTools;

public class RaeSetMessage extends ConstantsHolder {

    private static final String extraKey1;
    private static final String extraKey2;
    private static final String extraKey3;
    private static final String extraKey4;
    private static final String extraKey5;
    private static final String extraKey6;
    private static final String extraKey7;
    private static final String extraKey8;
    private static final String extraKey9;
    private static final String extraKey10;

    private Set<RaeEntry> currentSet;
    private Map<Integer, Set<RaeEntry>> groups;

    public RaeSetMessage(final int messageId, final Node node) {

        super(messageId);

        // Any other node name leaves groups null, so getGroups then returns null rather than an
        // empty map.
        if (!keys[9].equals(node.getNodeName())) {
            return;
        }

        // The map is created before parsing because parseGroup puts each finished set into it.
        this.groups = new HashMap<Integer, Set<RaeEntry>>();

        parseChildren(node);

    }

    private void parseChildren(final Node node) {
        final NodeList nodes = node.getChildNodes();
        Node temp;
        for (int i = 0; i < nodes.getLength(); i++) {
            temp = nodes.item(i);
            final String name = temp.getNodeName();
            if (name.equals(keys[6])) {
                parseGroups(temp);
            } else if (name.equals(keys[8])) {
                // duration, key and parseValue are not declared here, so they come from
                // ConstantsHolder; the element's whole text content is passed to parseValue.
                this.duration = this.parseValue(temp.getTextContent());
            } else if (name.equals(keys[7])) {
                this.key = NodeTools.readKey(temp);
            }
        }
    }

    private void parseGroups(final Node node) {
        final NodeList nodes = node.getChildNodes();
        Node temp;
        for (int i = 0; i < nodes.getLength(); i++) {
            temp = nodes.item(i);
            if (keys[3].equals(temp.getNodeName())) {
                parseGroup(temp);
            }
        }
    }

    private void parseGroup(final Node node) {
        final NodeList nodes = node.getChildNodes();
        Node temp;
        // The group number defaults to 0 when the group has no number element, and a later number
        // element overrides an earlier one.
        int groupNumber = 0;
        this.currentSet = new HashSet<RaeEntry>();
        for (int i = 0; i < nodes.getLength(); i++) {
            temp = nodes.item(i);
            final String name = temp.getNodeName();
            // A new entry is created for every child, but only those from keys[4] elements are
            // filled and added.
            final RaeEntry entry = new RaeEntry();
            if (keys[5].equals(name)) {
                // Non-numeric text throws NumberFormatException out of the constructor.
                groupNumber = Integer.valueOf(temp.getTextContent());
            } else if (keys[4].equals(name)) {
                this.parseEntry(temp, entry);
                this.currentSet.add(entry);
            }
        }
        // Groups that share a number replace each other, so only the last group with a given
        // number remains in the map.
        this.groups.put(groupNumber, this.currentSet);
    }

    private void parseEntry(final Node node, final RaeEntry entry) {
        final NodeList nodes = node.getChildNodes();
        Node temp;
        for (int i = 0; i < nodes.getLength(); i++) {
            temp = nodes.item(i);
            final String name = temp.getNodeName();
            // getTextContent includes the text of all descendants, and a repeated child name
            // overwrites the earlier value.
            final String value = temp.getTextContent();
            if (keys[1].equals(name)) {
                entry.setValueA(value);
            } else if (keys[2].equals(name)) {
                entry.setValueB(value);
            } else if (keys[0].equals(name)) {
                entry.setValueC(value);
            }

        }
    }

    public Map<Integer, Set<RaeEntry>> getGroups() {
        return this.groups;
    }

    private static final String[] keys;
    static {
        // XOR-obfuscated string table, decoded with a repeating five-value key
        final String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "" };
        final String[] decoded = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int i = 0;
            while (i < chars.length) {
                // Each character is XORed with a value picked by its index modulo 5; for example,
                // index 4 uses 118 and index 5 starts again at 50.
                chars[i] ^= (char) ((i % 5 == 0) ? 50 : (i % 5 == 1) ? 123 : (i % 5 == 2) ? 83 : (i % 5 == 3) ? 15
                        : 118);
                i++;
            }
            decoded[n] = new String(chars).intern();
        }

        extraKey9 = decoded[0];
        extraKey6 = decoded[1];
        extraKey4 = decoded[2];
        extraKey10 = decoded[3];
        extraKey3 = decoded[4];
        extraKey1 = decoded[5];
        extraKey5 = decoded[6];
        extraKey7 = decoded[7];
        extraKey2 = decoded[8];
        extraKey8 = decoded[9];

        // decoded[0] to decoded[9] fill the extraKey fields, and decoded[10] to decoded[19] become
        // keys[0] to keys[9].
        final String[] table = new String[10];
        System.arraycopy(decoded, 10, table, 0, table.length);
        keys = table;
    }

}
