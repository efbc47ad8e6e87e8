/*
 * Mutable table row holding a label and a selection flag; CheckableItemTableModel creates these
 * unchecked and toggles the flag from its checkbox column.
 */
package com.nokia.em.bts.common.logcollection;

public class CheckableItem {

    private String label;

    private boolean selected;

    public CheckableItem( boolean selected, String idString ) {
        this.selected = selected;
        this.label = idString;
    }

    public boolean isSelected() {
        return (selected);
    }

    public void setSelected( boolean selected ) {
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

}
