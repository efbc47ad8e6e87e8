/*
 * Reacts when the user closes the hint balloon that replaced a cell editor: it clears the view's
 * balloon, opens the editor on the stored cell, and then gives that editor keyboard focus.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.jalsalor.widgets.balloon.BalloonListener;

import javax.swing.SwingUtilities;

class RetView$MyTable$1 implements BalloonListener {

    final int row;
    final int column;
    final RetView$MyTable table;

    RetView$MyTable$1(RetView$MyTable table, int row, int column)
    {
        this.table = table;
        this.row = row;
        this.column = column;
    }

    public void userClosedBalloon() {
        RetView.setBalloon(table.view, null);
        RetView.getTable(table.view).editCellAt(row, column);
        // The focus request is queued for a later event-queue pass, so it runs after editCellAt
        // has finished installing the editor.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                RetView.getTable(table.view).getEditorComponent()
                        .requestFocus();
            }
        });
    }
}
