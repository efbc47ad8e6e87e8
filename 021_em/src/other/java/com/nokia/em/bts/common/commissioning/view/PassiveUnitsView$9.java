/*
 * Runnable that starts editing the given table cell and puts keyboard focus into the editor
 * component that appears.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.Component;

/**
 * Start the table editing
 */
class PassiveUnitsView$9 implements Runnable {
    PassiveUnitsView$9(PassiveUnitsView v, int r, int c) {
        view = v;
        row = r;
        column = c;
    }

    @Override
    public void run() {
        PassiveUnitsView.getTable(view).editCellAt(row, column);
        Component ed = PassiveUnitsView.getTable(view).getEditorComponent();
        // The editor component is fetched after editCellAt so that focus goes to the editor just
        // created for this cell.
        ed.requestFocusInWindow();
    }

    private final PassiveUnitsView view;
    private final int row;
    private final int column;
}
