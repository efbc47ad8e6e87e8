/*
 * Sorts metadata entries case-insensitively by label or display name, with root RamlNodes placed
 * ahead of everything else.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.util.Comparator;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListEntryValue;

/**
 * Comparator that orders metadata based on display name
 * 
 */
public class MetadataOrderComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        // A root object1 is handled before object2 is checked, so a root sorts ahead of any
        // non-root.
        if (object1 instanceof RamlNode && ((RamlNode) object1).isRoot()) {
            return -1;
        }
        if (object2 instanceof RamlNode && ((RamlNode) object2).isRoot()) {
            return 1;
        }

        // Anything that is not a ListEntryValue is cast to RamlNode, so other types throw
        // ClassCastException.
        final String name1 =
            (object1 instanceof ListEntryValue) ? ((ListEntryValue) object1)
                .getLabel().toUpperCase() : ((RamlNode) object1)
                .getDisplayName().toUpperCase();
        final String name2 =
            (object2 instanceof ListEntryValue) ? ((ListEntryValue) object2)
                .getLabel().toUpperCase() : ((RamlNode) object2)
                .getDisplayName().toUpperCase();

        // Both names are upper-cased, so "abc" and "ABC" compare equal.
        return name1.compareTo(name2);
    }
}
