/*
 * Callback told that a selection changed, given as a from and a to index.
 */
package com.nokia.em.bts.common.util.ui;

public interface SelectionListener {

    void onSelectionChanged(int from, int to);
    
}
