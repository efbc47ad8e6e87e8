/*
 * Backs a combo box whose selection lives in a ValueHolder rather than in the model. In editable
 * mode the combo lists the items and writes each selection into the holder, with emptyValue turned
 * into null. In non-editable mode it shows a single entry, the holder's current value, and ignores
 * selection calls. getSelectedItem turns a null holder value back into emptyValue, so the combo
 * never shows null.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class SelectionComboModel extends AbstractListModel implements ComboBoxModel {

    private List items;
    private ValueHolder model;
    private boolean editable;
    /**
     * Represents "no value": setSelectedItem stores null when given it, and getSelectedItem
     * returns it while the holder is null.
     */
    public final static Object emptyValue = "";
    
    public SelectionComboModel(ValueHolder model, boolean editable) {
        items = new ArrayList();
        // Seeding the list with emptyValue gives the editable combo an entry that clears the
        // holder.
        items.add(emptyValue);
        this.model = model;
        this.editable = editable;
    }
    
    public SelectionComboModel(ValueHolder model, boolean editable, List items) {
        this.items = items;
        this.model = model;
        this.editable = editable;
    }
    
    /**
     * Refresh the contents. This is to be maintained by whatever manages the underlying items list.
     */
    public void refreshContents() {
        fireContentsChanged(this, 0, items.size() - 1);
    }
    
    @Override
    public Object getElementAt(int index) {
        // Non-editable mode reports a size of 1, so the only row asked for is index 0, which shows
        // the holder's value whatever the items are.
        if(editable) {
            return items.get(index);
        }
        else {
            return model.getValue();
        }
    }

    @Override
    public void setSelectedItem(Object item) {
        if(editable) {
            if(emptyValue.equals(item)) {
                item = null;
            }
            model.setValue(item);
            // The range -1,-1 signals a selection change, so listeners reread getSelectedItem
            // instead of the item list.
            fireContentsChanged(this, -1, -1);
        }
    }

    @Override
    public Object getSelectedItem() {
        return (model.getValue() != null) ? model.getValue() : emptyValue;
    }

    public void setItems(List items) {
        this.items = items;
        fireContentsChanged(this, 0, items.size()-1);
    }
    
    @Override
    public int getSize() {
        if(editable) {
            return items.size();
        }
        else {
            return 1;
        }
    }
}
