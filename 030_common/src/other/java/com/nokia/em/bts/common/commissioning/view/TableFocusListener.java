/*
 * Focus listener on the help button: when focus moves permanently from it to the table, the
 * selection jumps to cell (0, 0), and temporary focus losses are ignored.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Listen focus returning to table.
 */
class TableFocusListener extends FocusAdapter {

    final PassiveUnitsDialog dialog;

    TableFocusListener(PassiveUnitsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (dialog.table.equals(e.getOppositeComponent()) && !(e.isTemporary())) {
            dialog.table.changeSelection(0, 0, false, false);
        }
    }
}
