/*
 * Orders metadata elements for display: if the first element is primary it sorts ahead, otherwise
 * a primary second element sorts ahead, otherwise names compare case-insensitively.
 * MetadataDocDialog.showModule sorts its element list with it, putting primary elements before the
 * alphabetical rest.
 */
package com.nokia.em.poseidon.gui.raml.edit.pddbbrowser;

import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;

import java.util.Comparator;

class ElementOrderComparator
    implements Comparator<MetadataElement2>
{
    final MetadataDocDialog dialog;
    
    
    ElementOrderComparator(MetadataDocDialog dialog)
    {
        super();
        
        this.dialog = dialog;
    }
    
    
    @Override
    public int compare(MetadataElement2 el1, MetadataElement2 el2)
    {
        if (el1.isPrimary()) {
            return -1;
        }
        if (el2.isPrimary()) {
            return 1;
        }
        return el1.getName().compareToIgnoreCase(el2.getName());
    }
    
}
