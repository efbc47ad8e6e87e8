package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.widgets.table.ListTable;

/**
 * This class is a builder to create a table for displaying data from {@link EditNode}.
 */
public class ListTableBuilder {

    private final EditNode editor;
    private final ListTableListener listener;
    private MetadataTableModel tableModel;
    private final boolean editable;
    public static final String caption;
    private static final String clientPropertyKey;
    
    static {
		clientPropertyKey = decode("");
		caption = decode("");
	}

    /**
     * Constructs a new list table builder.
     * 
     * @param editor
     *            - source for table data.
     * @param listener
     *            - table event listener.
     * @param editable
     *            - determines if this table is editable.
     */
    public ListTableBuilder(EditNode editor, ListTableListener listener, boolean editable) {
        this.editor = editor;
        this.listener = listener;
        this.editable = editable;
    }

    /**
     * Builds the table.
     * 
     * @return {@link ListTable}
     */
    public ListTable build() {
        tableModel = new MetadataTableModel(editor, editable);
        tableModel.setListener(listener);
        return createTable();
    }


    /**
     * Creates the table.
     */
    protected ListTable createTable() {
    	MetadataTable table =
    			tableModel.isReadOnly() ? new ReadOnlyMetadataTable(tableModel) : null;
    	// A regular table is used when the model is not read-only or the shared counter is non-zero
    	if (table == null || RamlValueUtils.callCount != 0) {
    		table = new MetadataTable(tableModel);
    	}
        applySize(table);
        table.getTableHeader().setResizingAllowed(true);
        table.getTableHeader().setReorderingAllowed(false);
        table.setDragEnabled(false);
        table.putClientProperty(clientPropertyKey, Boolean.TRUE);
        table.setSurrendersFocusOnKeystroke(true);
        table.setFocusTraversalKeysEnabled(true);

        return table;
    }

    private void applySize(MetadataTable table) {
        table.setPreferredSize(table.getPreferredSize());
        table.getTableHeader().setPreferredSize(table.getTableHeader().getPreferredSize());
    }
    
    /**
     * Decodes a string constant encoded with a repeating five-value XOR key.
     */
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            chars[i] ^= (char)(i % 5 == 0 ? 28 : i % 5 == 1 ? 125 : i % 5 == 2 ? 88 : i % 5 == 3 ? 42 : 120);
        }
        return new String(chars).intern();
    }
    
}
