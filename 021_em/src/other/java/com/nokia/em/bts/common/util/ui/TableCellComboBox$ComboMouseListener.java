/*
 * Handles mouse presses and releases on a combo box used to edit a table cell. A press while the
 * popup is closed ends editing in the column, and a release opens the popup if it is closed. Both
 * handlers read the static ManagerDialogView.bypassChecks flag. When it is set, presses leave
 * editing alone and releases always show the popup. A failure to show the popup is logged rather
 * than thrown.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.IllegalComponentStateException;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

class TableCellComboBox$ComboMouseListener extends MouseAdapter {
    private JComboBox comboBox;
    private TableColumn column;
    final TableCellComboBox owner;
    
    /**
     * Computed once at class load and placed in front of logged popup errors.
     */
    private static final String errorPrefix = decode("");
    
    // Reverses the XOR masking applied to the string literal
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The XOR key repeats every five characters, so character 7 uses the key for 7 % 5 =
            // 2, which is 54.
            switch (i % 5) {
                case 0:
                    mask = 103;
                    break;
                case 1:
                    mask = 24;
                    break;
                case 2:
                    mask = 54;
                    break;
                case 3:
                    mask = 89;
                    break;
                default:
                    mask = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    TableCellComboBox$ComboMouseListener(TableCellComboBox tcComboBox, TableCellComboBox comboBox, TableColumn column) {
        owner = tcComboBox;
        this.comboBox = comboBox;
        this.column = column;
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
        boolean isPopupVisible = comboBox.isPopupVisible();
        boolean bypassOneIteration = ManagerDialogView.bypassChecks;
        if (!bypassOneIteration && !isPopupVisible)
            column.getCellEditor().stopCellEditing();
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {
        boolean bypassOneIteration = ManagerDialogView.bypassChecks;
        try {
            if (bypassOneIteration || !comboBox.isPopupVisible())
                comboBox.showPopup();
            return;
        } catch (IllegalComponentStateException ex) {
            // showPopup can throw this when the combo box is not showing on screen. The message
            // goes to the error log, and the stack trace is logged only at debug level.
            Logger.getLogger(getClass()).error(errorPrefix + ex.getMessage());
            Logger.getLogger(getClass()).debug("", ex);
        }
    }
}
