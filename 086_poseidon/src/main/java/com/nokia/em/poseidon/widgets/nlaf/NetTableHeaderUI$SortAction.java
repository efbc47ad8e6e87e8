/*
 * Key-stroke sort action for the table header. It ignores events whose source is not an enabled
 * JTableHeader or whose table model is not a PSortableTableModel. It maps the first character of
 * the action command to a column index through the owning UI's mnemonic table and asks the UI to
 * sort that column. If no column matches, the index stays -1, and the UI's sort routine returns
 * without doing anything.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.em.poseidon.widgets.uicl.table.PSortableTableModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

class NetTableHeaderUI$SortAction extends AbstractAction {
    /**
     * Keeps the UI that owns the mnemonic table and sort routine; createActionMap builds instances
     * through the two-argument constructor below, passing null as the tag argument.
     */
    private NetTableHeaderUI$SortAction(NetTableHeaderUI ui) {
        super();
        headerUi = ui;
    }

    /* synthetic */NetTableHeaderUI$SortAction(NetTableHeaderUI ui,
            NetTableHeaderUI$1 accessTag) {
        this(ui);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        PSortableTableModel ptm;
        JTableHeader theHeader;
        if ( !(source instanceof JTableHeader) )
            return;

        theHeader = (JTableHeader) e.getSource();
        if ( !(theHeader.isEnabled()) )
            return;

        TableModel model = theHeader.getTable().getModel();
        if ( !(model instanceof PSortableTableModel) )
            return;

        ptm = (PSortableTableModel) model;
        String actionCommand = e.getActionCommand();
        int column = -1;
        if (actionCommand != null && actionCommand.length() > 0) {
            // Only the first character is looked up; for example a command of "b" gives 98, which
            // the shift below turns into 66 (98 - 97 + 65).
            int keyChar = actionCommand.charAt(0);
            // Mnemonics are registered under upper case key codes
            if (keyChar >= 97 && keyChar <= 122)
                keyChar = keyChar - 97 + 65;

            // The table maps Integer key codes to the Integer column index that bindSortKey
            // recorded; a key with no entry leaves column at -1.
            Integer columnInt = (Integer) NetTableHeaderUI
                    .getColumnByMnemonic(this.headerUi).get(
                            new Integer(keyChar));
            if (columnInt != null)
                column = columnInt.intValue();
        }
        NetTableHeaderUI.sortTableRowsFor(this.headerUi,
                theHeader, ptm, column);

    }

    /**
     * Owning UI, reached through its static accessors for the header, mnemonic table and sort
     * routine.
     */
    final NetTableHeaderUI headerUi;
}
