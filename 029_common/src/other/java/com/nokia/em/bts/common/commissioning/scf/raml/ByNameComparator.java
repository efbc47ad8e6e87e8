/*
 * Orders edit entries by comparing their names with compareTo, so a sort gives the natural
 * ascending order of the names; the stored outer node takes no part in the comparison.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.gui.raml.edit.EditEntry;

import java.util.Comparator;

class ByNameComparator implements Comparator<EditEntry>
{
    ByNameComparator(RamlNode outer)
    {
        this.outer = outer;
    }

    @Override
    public int compare(EditEntry object1, EditEntry object2)
    {
        // just sort by name
        return (object1.getName().compareTo(object2.getName()));
    }

    final RamlNode outer;
}
