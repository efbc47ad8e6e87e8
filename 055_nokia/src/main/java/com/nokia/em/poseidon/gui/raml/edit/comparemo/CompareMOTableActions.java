package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Implements Compare MO related table actions like Enter key and Tab key actions.
 */
public class CompareMOTableActions {
    
    /**
     * List of tab actions that are overridden for handling focus traversal.
     */
    public enum TabAction {
        /**
         * Each constant names a key in the table's action map whose action is replaced, and
         * records whether it is the Shift variant.
         */
        SELECT_NEXT_COLUMN_CELL("selectNextColumnCell", false), SELECT_PREVIOUS_COLUMN_CELL("selectPreviousColumnCell", true),;

        private String myActionName;
        private boolean myHasShiftMask;
        
        private TabAction(final String actionName, final boolean hasShiftMask) {
            myActionName = actionName;
            myHasShiftMask = hasShiftMask;
        }

        /**
         * @return name of this tab action.
         */
        public String getActionName() {
            return myActionName;
        }

        /**
         * Checks if this tab action is overridden with SHIFT mask.
         * 
         * @return true if this action is mapped for Shift key.
         */
        public boolean hasShiftMask() {
            return myHasShiftMask;
        }
    };

    /**
     * Overrides Enter key for making buttons in merge column editable through Enter key event.
     * 
     * @param table {@link JTable} on which the merge column button cell's Enter key press action
     *            is overridden.
     */
    public static void overrideEnterKeyEventOnMergeColumn(final JTable table) {
        final KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        // The action bound to Enter in the focused-ancestor input map is looked up first so that
        // non-merge columns can still fall back to it.
        final String enterStringName = (String) table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(enterKeyStroke);
        final Action tabAction = table.getActionMap().get(enterStringName);
        final Action modifiedEnterAction = new AbstractAction() {

            /**
             * {@inheritDoc}
             */
            public void actionPerformed(final ActionEvent e) {
                final int row = table.getSelectedRow();
                final int column = table.getSelectedColumn();
                // column 2 is the merge column
                if (column == 2) {
                    final CompareMOButtonEditorAndRenderer cellEditor =
                            (CompareMOButtonEditorAndRenderer) table.getCellEditor(row, column);
                    if (cellEditor.getLeftButton().hasFocus()) {
                        e.setSource(cellEditor.getLeftButton());
                    } else if (cellEditor.getRightButton().hasFocus()) {
                        e.setSource(cellEditor.getRightButton());
                    }
                    cellEditor.actionPerformed(e);
                } else {
                    tabAction.actionPerformed(e);
                }
            }
        };
        // The replacement is stored under the same action name, so any other key bound to that
        // name also gets the merge-column handling.
        table.getActionMap().put(enterStringName, modifiedEnterAction);
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(enterKeyStroke, enterStringName);
    }

    /**
     * Handles focus traversal on merge column via Tab action. It is veriffied that whether tab is
     * pressed on embedded buttons in merge column.
     * 
     * @param table table on which Tab action events will be handled.
     * @param tabAction Tab Action to override
     */
    public static void handleTabActionOnMergeColumn(final JTable table, final TabAction tabAction) {
        final Action defaultTab = table.getActionMap().get(tabAction.getActionName());
        final Action modifiedTab = new AbstractAction() {

            /**
             * {@inheritDoc}
             */
            public void actionPerformed(final ActionEvent e) {
                // For other columns the default move runs first, and the focus handling below then
                // sees the cell it moved to, which lets a Tab that lands on the merge column enter
                // its buttons.
                boolean isTabPressedOnMergeColumn = true;
                if (table.getSelectedColumn() != 2) {
                    defaultTab.actionPerformed(e);
                    isTabPressedOnMergeColumn = false;
                }
                handleFocusTraversalOnMergeColumn(table, tabAction, defaultTab, e, isTabPressedOnMergeColumn);
            }
        };
        table.getActionMap().put(tabAction.getActionName(), modifiedTab);
    }

    /**
     * Manually handles focus traversal on merge column cell, i.e. on embedded merge left and merge
     * right buttons.
     * 
     * @param table table on which focus traversal handling is done.
     * @param tabActionToOverride action to override
     * @param defaultTabBehavior default action that is overridden.
     * @param event event with which focus traversal handling is required.
     * @param isTabPressedOnMergeColumn true if tab is pressed on merge column; otherwise false.
     */
    private static void handleFocusTraversalOnMergeColumn(final JTable table,
            final TabAction tabActionToOverride,
            final Action defaultTabBehavior,
            final ActionEvent event,
            final boolean isTabPressedOnMergeColumn) {
        final int column = table.getSelectedColumn();
        final int row = table.getSelectedRow();
        if (column == 2) {
            // Editing is started first so that the editor returned below is the live one holding
            // the buttons that take focus.
            table.editCellAt(row, column);
            final CompareMOButtonEditorAndRenderer cellEditor =
                    (CompareMOButtonEditorAndRenderer) table.getCellEditor(row, column);
            // Shift-mapped actions move backward through the buttons and the others move forward.
            final CompareMOButtonEditorAndRenderer.FocusTraversal forwardOrBackward = tabActionToOverride.hasShiftMask()
                    ? CompareMOButtonEditorAndRenderer.FocusTraversal.BACKWARD
                    : CompareMOButtonEditorAndRenderer.FocusTraversal.FORWARD;
            // A false result means the cell is disabled or focus has run past the last button in
            // this direction.
            final boolean isCellDisabledOrTraversalEnded = !cellEditor.transferFocus(forwardOrBackward);
            // Only a Tab that began on the merge column leaves the cell here; a Tab that just
            // arrived from another column stays on it, or only stops editing when there is no
            // button to focus.
            if (isTabPressedOnMergeColumn
                    && (isCellDisabledOrTraversalEnded || !table.isCellEditable(row, column))) {
                defaultTabBehavior.actionPerformed(event);
            } else if (isCellDisabledOrTraversalEnded) {
                cellEditor.stopCellEditing();
            }
        }
    }
}
