/*
 * Callbacks that receive a Selection when one is added or removed.
 */
package com.nokia.em.bts.common.hwmodel;

public interface CellSelectionListener {
    void onSelectionAdded(Selection sel);

    void onSelectionRemoved(Selection sel);
}
