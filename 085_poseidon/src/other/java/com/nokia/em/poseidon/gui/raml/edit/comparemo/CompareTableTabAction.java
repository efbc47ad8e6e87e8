/*
 * Handles Tab in the compare table. Outside column 2 it runs the default tab action itself, then
 * calls CompareTable.dispatchTab with dispatching off.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

    class CompareTableTabAction extends AbstractAction {
        private final CompareTable.CompareTableAction tabAction;
        private final JTable table;
        private final Action defaultTab;

        CompareTableTabAction(JTable table, Action defaultTab, CompareTable.CompareTableAction tabAction) {
            this.table = table;
            this.defaultTab = defaultTab;
            this.tabAction = tabAction;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            boolean dispatchEvent = true;

            if (table.getSelectedColumn() != 2) {
                defaultTab.actionPerformed(e);
                dispatchEvent = false;
            }
            // dispatchEvent is false exactly when defaultTab has already run above.
            CompareTable.dispatchTab(table, tabAction, defaultTab, e, dispatchEvent);
        }
    }
