package com.nokia.em.bts.common.commissioning.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * ListModel backed by a list of items.
 */
public abstract class ItemListModel extends AbstractListModel {

    /**
     * The items in the list.
     */
    private List items;

    /**
     * Creates an empty ItemListModel.
     */
    public ItemListModel() {
        this.items = new ArrayList();
    }

    /**
     * Creates a new ItemListModel containing the items in the given List.
     *
     * @param items The items used in this model.
     */
    public ItemListModel(List items) {
        this.items = items;
    }

    /**
     * Set the items displayed on the list.
     *
     * @param items A list containing the objects that will be displayed
     * in the list.
     */
    public void setItems(List items) {
        this.items = items;
    }

    /**
     * Adds an item to the list.
     *
     * @param item The item to add.
     */
    public void addItem(Object item) {
        items.add(item);
    }

    /**
     * Removes an item from the list.
     *
     * @param item The item to remove.
     */
    public void removeItem(Object item) {
        items.remove(item);
    }

    /**
     * Removes an item from the list at the given index.
     *
     * @param index The index of the item to remove.
     */
    public void removeItemAt(int index) {
        items.remove(index);
    }

    /**
     * Clears the list of items.
     */
    public void clear() {
        items.clear();
    }

    /**
     * @see javax.swing.ListModel#getSize
     */
    @Override
    public int getSize() {
        return (items != null ? items.size() : 0);
    }

    /**
     * @see javax.swing.ListModel#getElementAt
     */
    @Override
    public Object getElementAt(int index) {
        return (items != null && items.size() > index && index > -1) ? items.get(index) : null;
    }

    /**
     * Returns the tally for the item at the given index.
     *
     * @param index index
     * @return tally
     */
    abstract public Tally getRow(int index);
}
