package com.nokia.em.bts.common.commissioning.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * 
 * Class used as model for editable combo box.
 * 
 */
public class ComboItemListModel extends AbstractListModel implements ComboBoxModel {
    /* Owner hw binding */
    private HwBinding owner;
    /* true if value is editable */
    private boolean editable;
    /* Static empty item for the combobox list */
    public static final Object EMPTY_ITEM = "";
    /* List to represent available selections for editable combos */
    private List items;

    /**
     * Constructor 
     * 
     * @param owner hw binding
     * @param editable Editable flag
     */
    public ComboItemListModel(HwBinding owner, boolean editable) {
        this.items = new ArrayList();
        items.add(EMPTY_ITEM);
        this.owner = owner;
        this.editable = editable;
    }
 
    /**
     * Constructor 
     * 
     * @param owner hw binding
     * @param editable Editable flag
     * @param items available items
     */
    public ComboItemListModel(HwBinding owner, boolean editable, List items) {
        this.items  = items;
        this.owner = owner;
        this.editable = editable;
    }

    /**
     * Fires that the contents have changed.
     */
    public void fireChanged() {
        fireContentsChanged(this, 0, items.size() - 1);
    }

    /**
     * Gets element at.
     * 
     * @param index
     *            selected index
     * @return element
     */
    @Override
    public Object getElementAt(int index) {
        if (editable) {

            return items.get(index);
        }
        return owner.getValue();
    }

    /**
     * Sets selected item
     * 
     * @param itemObject
     *            object
     */
    @Override
    public void setSelectedItem(Object itemObject) {
        if (editable) {
            // The empty item is not a value
            if (EMPTY_ITEM.equals(itemObject)) {
                itemObject = null;
            }
            owner.setValue(itemObject);
            // Something is changed
            fireContentsChanged(this, -1, -1);
        }
    }

    /**
     * Gets selected item
     * 
     * @return selected item
     */
    @Override
    public Object getSelectedItem() {
        return owner.getValue() != null ? owner.getValue() : EMPTY_ITEM;
    }

    /**
     * Set available items list.
     * @param list
     */
    public void setItems(List list) {
        items = list;
        fireContentsChanged(this, 0, items.size() - 1);
    }

    /**
     * Gets items list size.
     * @return Size
     */
    @Override
    public int getSize() {
        if (editable) {
            return items.size();
        }
        // Read only text field
        return 1;
    }
}
