package com.nokia.em.bts.common.commissioning.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

public abstract class ObjectListModel extends AbstractListModel {
    
    private List items;
    
    public ObjectListModel() {
        items = new ArrayList();
    }

    public ObjectListModel(List items) {
        this.items = items;
    }
    
    /**
     * Set the items for this list model.
     */
    public void setItems(List items) {
        this.items = items;
    }
    
    /**
     * Add an item to the list model.
     */
    public void addItem(Object item) {
        this.items.add(item);
    }
    
    /**
     * Remove an item from the list model.
     */
    public void removeItem(Object item) {
        this.items.remove(item);
    }
    
    /**
     * Remove the item at the given index from the list model.
     */
    public void removeItemAt(int index) {
        this.items.remove(index);
    }
    
    public void clearItems() {
	    this.items.clear();
    }
    
    @Override
    public int getSize() {
        return items != null ? items.size() : 0;
    }
    
    @Override
    public Object getElementAt(int index) {
        return items != null && items.size() > index && index > -1 ? items.get(index) : null;
    }

    abstract public Tally getEntryAt(int i);
    
}
