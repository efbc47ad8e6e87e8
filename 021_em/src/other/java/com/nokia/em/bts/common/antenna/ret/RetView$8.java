package com.nokia.em.bts.common.antenna.ret;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener on the table. It records the row where a press happens and, on release, may
 * update the notes value of the row under the pointer.
 */
class RetView$8 extends MouseAdapter
{
    final  RetView view;
    final  RetView$MyTable table;
    
    RetView$8(final RetView view, final RetView$MyTable table) {
        this.view = view;
        this.table = table;
    }
    
    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
        final boolean flowFlag = RetView.flowFlag;
        final int row = this.table.rowAtPoint(mouseEvent.getPoint());
        int value = this.table.columnAtPoint(mouseEvent.getPoint());
        // Traced with flowFlag false, a release in a column other than 8 returns at once.
        int limit = 8;
        checks: {
            if (!flowFlag) {
                if (value != limit) {
                    return;
                }
                // The recorded press row is used only to check that a press landed on a row; -1
                // from rowAtPoint means it did not.
                value = RetView.getPressedRow(this.view);
                if (flowFlag) {
                    break checks;
                }
                limit = -1;
            }
            // With flowFlag set, the test is instead column > 8, and the emptiness check is
            // skipped.
            if (value <= limit) {
                return;
            }
            if (flowFlag) {
                RetView.setNotesValueForRow(this.view, row);
                return;
            }
            // A release in column 8 updates the release row only when that row's column 8 cell is
            // not empty. For example, a press and release on row 2 with a filled cell calls
            // setNotesValueForRow for row 2.
            value = RetView.getModel(this.view).isCellEmpty(row, 8) ? 1 : 0;
        }
        if (value != 0) {
            return;
        }
        RetView.setNotesValueForRow(this.view, row);
    }
    
    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
        // rowAtPoint gives -1 outside any row, and mouseReleased then ignores the gesture.
        RetView.setPressedRow(this.view, this.table.rowAtPoint(mouseEvent.getPoint()));
    }
}
