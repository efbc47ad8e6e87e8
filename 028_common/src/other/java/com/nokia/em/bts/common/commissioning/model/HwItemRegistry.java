/*
 * Tracks HwItem registrations by a kind string. Only HwModelConstants.KEY maps to a backing list;
 * every other kind, null included, is ignored.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;

import java.util.List;
import java.util.Vector;

public class HwItemRegistry {

    /**
     * Vector synchronizes each add and remove. Duplicates are allowed, so an item registered twice
     * needs two unregisters to leave the list.
     */
    private List<HwItem> items = new Vector<HwItem>();

    public void register(HwItem item, String kind) {
        List<HwItem> list = listFor(kind);
        if (list != null) {
            list.add(item);
        }
    }

    public void unregister(HwItem item, String kind) {
        List<HwItem> list = listFor(kind);
        if (list != null) {
            list.remove(item);
        }
    }

    public boolean contains(HwItem item, String kind) {
        boolean contains = false;
        List<HwItem> list = listFor(kind);
        if (list != null) {
            contains = list.contains(item);
        }
        return contains;
    }

    public int count(String kind) {
        int count = 0;
        List<HwItem> list = listFor(kind);
        if (list != null) {
            count = list.size();
        }
        return count;
    }

    /**
     * Returns null for unknown kinds. Register and unregister then do nothing, contains gives
     * false and count gives 0.
     */
    private List<HwItem> listFor(String kind) {
        List<HwItem> list = null;
        if (kind != null) {
            if (kind.equals(HwModelConstants.KEY)) {
                list = items;
            }
        }
        return list;
    }

}
