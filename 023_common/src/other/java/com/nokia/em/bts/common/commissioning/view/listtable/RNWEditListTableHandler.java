/*
 * Builds the Swing list table for editing a RAML list node. generateListTable creates a table
 * model from the node and the vendor-specific flag and attaches the listener. It then lets
 * createTable choose a permanently disabled table or an editable one and set its header, drag and
 * focus behaviour. Each call replaces the stored model and returns a new table.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.widgets.table.PTable;

import javax.swing.table.TableColumnModel;

public class RNWEditListTableHandler {
    private final RAMLNode myList;

    private final RNWEditListTableModelListener myListener;

    private final boolean myShowVendorSpecificParams;
    public static final String TERMINATE_EDIT_ON_FOCUS_LOST = "terminateEditOnFocusLost";

    /**
     * RNWEditListTableHandler
     *
     * @param list Table data to be shown in List table
     * @param listener Status of the edits
     * @param showVendorSpecificParams Is extended parameter enabled
     */
    public RNWEditListTableHandler(RAMLNode list, RNWEditListTableModelListener listener,
            boolean showVendorSpecificParams) {
        super();
        myList = list;
        myListener = listener;
        myShowVendorSpecificParams = showVendorSpecificParams;
    }

    /**
     * Stays null until generateListTable runs; createTable reads it, so calling createTable first
     * throws NullPointerException.
     */
    private RNWEditListTableModel myListTableModel;

    public PTable generateListTable() {
        myListTableModel = new RNWEditListTableModel(myList, myShowVendorSpecificParams);
        myListTableModel.setListTableModelListener(myListener);
        return createTable();
    }

    protected PTable createTable() {
        RNWEditListTable table = null;

        // The disabled variant is still an RNWEditListTable, so the same setup below applies to
        // both.
        if (myListTableModel.isPerpetuallyDisabled()) {
            table = new PerpetuallyDisabledTable(myListTableModel);
        } else {
            table = new RNWEditListTable(myListTableModel);
        }

        // Assigning each component its current preferred size pins that value, so later layout
        // uses it instead of recomputing it.
        setUpdatedTablePreferredSize(table);

        //allow resizing of the table columns, except the last one.
        table.getTableHeader().setResizingAllowed(true);

        TableColumnModel columnModel = table.getTableHeader().getColumnModel();
        // The guard covers a table with no columns; otherwise the last column is made
        // non-resizable.
        if (columnModel != null && columnModel.getColumnCount() > 0) {
            columnModel.getColumn(columnModel.getColumnCount() - 1).setResizable(false);
        }

        table.getTableHeader().setReorderingAllowed(false);

        // Disabling the option of drag and drop for cells
        table.setDragEnabled(false);

        // JTable reads this client property and ends the current edit when focus moves to another
        // component.
        table.putClientProperty(TERMINATE_EDIT_ON_FOCUS_LOST, Boolean.TRUE);
        // A keystroke that starts editing passes focus to the cell editor.
        table.setSurrendersFocusOnKeystroke(true);
        table.setFocusTraversalKeysEnabled(true);
        return table;
    }

    private void setUpdatedTablePreferredSize(RNWEditListTable table) {
        table.setPreferredSize(table.getPreferredSize());
        table.getTableHeader().setPreferredSize(table.getTableHeader().getPreferredSize());
    }
}
