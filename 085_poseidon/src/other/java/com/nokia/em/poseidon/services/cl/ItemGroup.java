/*
 * Mutable holder for an id, a label and a list of Item objects. The list is stored and returned as
 * given, so callers share it with the group.
 */
package com.nokia.em.poseidon.services.cl;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup {
    private List<Item> items = new ArrayList<>();
    private String label;
    private String uniqueId;

    /**
     * The supplied list replaces the default empty ArrayList, so passing null makes addItem and
     * removeItem throw.
     */
    public ItemGroup(String uniqueId, String label, List<Item> items) {
        this.uniqueId = uniqueId;
        this.label = label;
        this.items = items;
    }

    public String getId() {
        return this.uniqueId;
    }

    public void setId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<Item> getItems() {
        return this.items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public boolean addItem(Item item) {
        return this.items.add(item);
    }

    /**
     * Removes the first equal element and reports whether one was found.
     */
    public boolean removeItem(Item item) {
        return this.items.remove(item);
    }
}
