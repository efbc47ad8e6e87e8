/*
 * Orders field nodes alphabetically by display name, ignoring case. RamlNode applies it after each
 * field insertion or removal, so its field list stays in that order.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.util.Comparator;

class FieldNameComparator implements Comparator<ChildNode> {

    final RamlNode owner;

    FieldNameComparator(RamlNode owner) {
        this.owner = owner;
    }

    @Override
    public int compare(ChildNode f1, ChildNode f2) {
        return f1.getDisplayName().compareToIgnoreCase(f2.getDisplayName());
    }
}
