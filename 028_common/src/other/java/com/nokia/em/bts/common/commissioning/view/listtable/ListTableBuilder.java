/*
 * Builds the Swing table that lists an edit node's values. createTable creates a ListTableModel
 * from the editor and the editable flag, registers the callback as its listener, and then calls
 * buildTable. buildTable picks a disabled table when the model reports read-only and applies fixed
 * header, drag and focus settings. buildTable reads the model from the field, so it needs a prior
 * createTable call, and each createTable call replaces the model.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.widgets.table.BaseTable;

public class ListTableBuilder {

    /**
     * Public key, not read within this class; CLIENT_KEY is the client property set on each built
     * table.
     */
    public static final String TABLE_PROPERTY;
    private static final String CLIENT_KEY;
    static {
        CLIENT_KEY = decode("");
        TABLE_PROPERTY = decode("");
    }
    private final EditNode editor;
    private ListTableModel tableModel;
    private final TableCallback callback;
    private final boolean editable;

    public ListTableBuilder(EditNode editor, TableCallback callback, boolean editable) {
        this.editor = editor;
        this.callback = callback;
        this.editable = editable;
    }

    public BaseTable createTable() {
        tableModel = new ListTableModel(editor, editable);
        tableModel.setListener(callback);
        return buildTable();
    }

    protected BaseTable buildTable() {
        // The DisabledListTable branch must still be a ValueListTable so that both kinds of table
        // get the same configuration below.
        final ValueListTable table = (tableModel.isReadOnly()) ? new DisabledListTable(tableModel) : new ValueListTable(tableModel);
        configureTable(table);
        table.getTableHeader().setResizingAllowed(true);
        table.getTableHeader().setReorderingAllowed(false);
        table.setDragEnabled(false);
        table.putClientProperty(CLIENT_KEY, Boolean.TRUE);
        // A keystroke in a cell starts editing and hands focus to the editor component, not just
        // to the table.
        table.setSurrendersFocusOnKeystroke(true);
        table.setFocusTraversalKeysEnabled(true);
        return table;
    }

    private void configureTable(final ValueListTable table) {
        // Sets each preferred size to its current computed value, which pins that value until it
        // is set again.
        table.setPreferredSize(table.getPreferredSize());
        table.getTableHeader().setPreferredSize(table.getTableHeader().getPreferredSize());
    }

    /** Reverses the XOR scrambling of the stored string constants. */
    private static String decode(final String text) {
        // Same cycling XOR as the other list-table classes but with its own five keys, so text
        // encoded for one class decodes only with that class's routine.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
