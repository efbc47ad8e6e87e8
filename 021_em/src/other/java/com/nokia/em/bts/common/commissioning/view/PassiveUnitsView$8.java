/*
 * JTable subclass with two changes. It shows each cell's text as that cell's tooltip. It also lets
 * Tab and Shift+Tab move focus out of the table at its edges instead of wrapping inside it. Key
 * events other than a Tab press go to the standard JTable handling unchanged.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * shows cell values as tooltips and lets tab leave the table at its first and last cell
 */
class PassiveUnitsView$8 extends JTable {
    private final PassiveUnitsView view;
    PassiveUnitsView$8(PassiveUnitsView view) {
        this.view = view;
    }

    @Override
    public String getToolTipText(MouseEvent me)
    {
        final int rowAtPoint = PassiveUnitsView.getTable(view).rowAtPoint(me.getPoint());
        final int columnAtPoint = PassiveUnitsView.getTable(view).columnAtPoint(me.getPoint());
        // The tooltip is built only when the pointer is inside the table's row and column counts.
        if ((rowAtPoint < PassiveUnitsView.getTable(view).getRowCount())
                && (columnAtPoint < PassiveUnitsView.getTable(view).getColumnCount())) {
            final Object value = PassiveUnitsView.getTable(view).getValueAt(rowAtPoint, columnAtPoint);
            if (value == null)
                return null;
            final String ttip = value.toString();
            // A null value or an empty string returns null, which shows no tooltip at all.
            if (ttip.length() > 0) {
                return value.toString();
            }
        }
        return null;
    }

    @Override
    protected void processKeyEvent(final KeyEvent e)
    {
        // The key char is compared with VK_TAB, whose value matches the tab character, and only
        // the press event is acted on.
        if ((e.getKeyChar() == KeyEvent.VK_TAB) && (e.getID() == KeyEvent.KEY_PRESSED)) {
            final KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();

            final int row = getSelectedRow();
            final int col = getSelectedColumn();
            final int rowCount = getRowCount() - 1;
            final int colCount = getColumnCount() - 1;
            // Both counts hold the last index. For example, with 3 rows and 4 columns, Tab leaves
            // only from (2, 3) and Shift+Tab only from (0, 0).
            boolean canTabTab = ((row == rowCount) && (col == colCount));
            boolean canReturnReturn = ((row == 0) && (col == 0));

            if ((e.isShiftDown())&&(canReturnReturn)) {
                // shift + tab on the first cell leaves the table
                kfm.focusPreviousComponent();
                // The event is consumed so the table does not also move its own selection.
                e.consume();
            } else if(!e.isShiftDown()&&(canTabTab)) {
                // tab on the last cell leaves the table
                kfm.focusNextComponent();
                e.consume();
            }
            else
            {
                // stay in table
                super.processKeyEvent(e);
            }

        } else {
            super.processKeyEvent(e);
        }
    }
}
