/*
 * Builds the commissioning list table for one item editor. createTable makes a new
 * ConfigTableModel from the editor and the editable flag and registers the TableListener as its
 * change listener. It then calls buildTable, which wraps that model in a CommissioningListTable,
 * pins its sizes and sets header, drag, focus and client-property options. buildTable reads the
 * model field that createTable sets, so it must not run first.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.gui.raml.edit.ItemEditor;
import com.nokia.widgets.table.ExtendedTable;

public class TableBuilder {

    /** The editor of the subject. */
    private final ItemEditor editor;

    /** The listener of the changed cells and their values. */
    private final TableListener listener;

    /**
     * Replaced on every createTable call, so each table gets its own fresh model rather than
     * sharing the previous one.
     */
    private ConfigTableModel model;

    private final boolean editable;

    public static final String label = decode("");

    private static final String resizeKey = decode("");

    /**
     * Default constructor.
     * 
     * @param editor
     *            the editor of the subject.
     * @param listener
     *            the listener of the changed cells and their values.
     */
    public TableBuilder(ItemEditor editor, TableListener listener, boolean editable) {
        this.editor = editor;
        this.listener = listener;
        this.editable = editable;
    }

    /**
     * Build table instance.
     * 
     * @return JTable instance.
     */
    public ExtendedTable createTable() {
        // The listener is attached before the table exists, so changes made while the table is
        // built already reach it.
        model = new ConfigTableModel(editor, editable);
        model.setChangeListener(listener);
        return buildTable();
    }

    /**
     * Build table instance.
     */
    protected ExtendedTable buildTable() {
        boolean resizable = true;
        boolean reorderable = false;
        boolean surrender = true;
        boolean focusable = true;
        boolean drag = false;

        CommissioningListTable table = new CommissioningListTable(model);
        // Sizes are pinned before the header and focus options are set.
        adjustSizes(table);

        table.getTableHeader().setResizingAllowed(resizable);
        table.getTableHeader().setReorderingAllowed(reorderable);
        table.setDragEnabled(drag);
        table.putClientProperty(resizeKey, Boolean.TRUE);
        table.setSurrendersFocusOnKeystroke(surrender);
        table.setFocusTraversalKeysEnabled(focusable);
        return table;
    }

    private void adjustSizes(CommissioningListTable table) {
        // Sets each preferred size to the value computed right now, fixing it so that later layout
        // changes do not recompute it.
        table.setPreferredSize(table.getPreferredSize());
        table.getTableHeader().setPreferredSize(table.getTableHeader().getPreferredSize());
    }

    /**
     * Reverses the XOR encoding of the string constants.
     */
    private static String decode(String encoded) {
        // XORs each character with one of five keys, chosen by the position modulo 5, so positions
        // 0, 5, 10 share a key; applying it twice restores the input, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
