package com.nokia.em.bts.common.antenna.ret;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener that restores the table's saved row and column selection when the table gains
 * focus.
 */
class RetView$7 extends FocusAdapter {
    final  RetView view;
    final  RetView$MyTable table;
    
    RetView$7(final RetView view, final RetView$MyTable table) {
        this.view = view;
        this.table = table;
    }
    
    @Override
    public void focusGained(final FocusEvent focusEvent) {
        // With flowFlag false, the saved cell is restored only when the view's focus row is -1.
        if (!RetView.flowFlag && RetView.getFocusRow(this.view) != -1) {
            return;
        }
        // Both false flags make this replace the current selection, rather than toggle or extend
        // it.
        this.table.changeSelection(RetView.getSavedRow(this.view), RetView.getSavedColumn(this.view), false, false);
    }
}
