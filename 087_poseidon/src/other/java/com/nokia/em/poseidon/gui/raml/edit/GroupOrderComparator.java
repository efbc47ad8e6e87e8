/*
 * Orders RAML metadata entries by category for display. Objects that are not RamlNode, and nodes
 * with an empty category, count as uncategorized. Two uncategorized items compare by upper-cased
 * label or display name. A categorized item sorts before an uncategorized one. Two categorized
 * items are ranked by sortRank against three category names held in STRINGS, which the static
 * initializer fills once at class load.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.util.Comparator;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListEntryValue;

/**
 * Comparator that orders metadata based on metadata grouping
 * 
 */
public class GroupOrderComparator implements Comparator {

    /**
     * The three category names that sortRank checks; they are filled by the static block before
     * any compare call can run.
     */
    private static final String[] STRINGS;

    static {
        // Fills slots 0, 1 and 2 in that order, one pass of the labelled loop per slot. Each pass
        // interns a string whose characters have been XOR-ed with a key chosen by position.
        String[] strings = new String[3];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key cycles through five values by position modulo 5, so positions 0
                        // and 5 use the same key.
                        switch (pos % 5) {
                            case 0:
                                key = 115;
                                break;
                            case 1:
                                key = 96;
                                break;
                            case 2:
                                key = 54;
                                break;
                            case 3:
                                key = 26;
                                break;
                            default:
                                key = 55;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= pos) {
                    String decoded = new String(buffer).intern();
                    // current selects the slot just produced: -1 writes slot 0, 0 writes slot 1,
                    // and 1 writes slot 2, publishes the array and ends the loop.
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            STRINGS = strings;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    @Override
    public int compare(Object object1, Object object2) {

        // Non-RamlNode objects, such as list entries, get an empty category, so they fall into the
        // name-ordered branch.
        final String grouping1 =
            (object1 instanceof RamlNode) ? ((RamlNode) object1).getCategory()
                : "";
        final String grouping2 =
            (object2 instanceof RamlNode) ? ((RamlNode) object2).getCategory()
                : "";

        if (grouping1.isEmpty() && grouping2.isEmpty()) {
            // Both uncategorized: a ListEntryValue uses its label and anything else is cast to
            // RamlNode for its display name. Upper-casing makes the order case-insensitive, so
            // "alpha" sorts before "Beta".
            return ((object1 instanceof ListEntryValue) ? ((ListEntryValue) object1)
                .getLabel().toUpperCase() : ((RamlNode) object1)
                .getDisplayName().toUpperCase())
                .compareTo(((object2 instanceof ListEntryValue) ? ((ListEntryValue) object2)
                    .getLabel().toUpperCase() : ((RamlNode) object2)
                    .getDisplayName().toUpperCase()));
        }

        // Exactly one side has a category, and the categorized item comes first.
        if (grouping2.isEmpty()) {
            return -1;
        } else if (grouping1.isEmpty()) {
            return 1;
        }

        // Both categorized: the lower rank comes first. Categories of equal rank, including any
        // two unknown ones, compare as equal.
        return Integer.valueOf(sortRank(grouping1)).compareTo(
            Integer.valueOf(sortRank(grouping2)));
    }

    /**
     * Maps STRINGS[1] to 0, STRINGS[0] to 1, STRINGS[2] to 2 and anything else to 3, so unknown
     * categories sort after the three known ones.
     */
    private int sortRank(String grouping1) {
        if (STRINGS[1].equals(grouping1)) {
            return 0;
        }
        if (STRINGS[0].equals(grouping1)) {
            return 1;
        }
        if (STRINGS[2].equals(grouping1)) {
            return 2;
        }
        return 3;
    }

}
