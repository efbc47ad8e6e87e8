package com.nokia.em.elm.model.cm.xc;

import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.cfgitem.Column;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the changes of a table as separate lists instead of the whole table: the created rows in
 * the list named table id plus "Create", the deleted rows in id plus "Delete" and the modified rows
 * in id plus "Update". The key column is sent only when the ids are communicated with the node;
 * a deleted row is then named by its key alone, otherwise by all its sent columns. Rows are read
 * back as in the list mode.
 */
public class TableToDiffListsRAMLMode extends TableToListRAMLMode {

    private static final String CREATED = "Create";
    private static final String DELETED = "Delete";
    private static final String UPDATED = "Update";

    public TableToDiffListsRAMLMode() {
    }

    public TableToDiffListsRAMLMode(CfgTable table) {
        super(table);
    }

    /**
     * Lists are added in the order Create, Delete, Update, and a kind with no rows is left out, so
     * the result is empty when nothing changed.
     */
    @Override
    public List<RAMLItemList> getRAMLItemLists() {
        List<RAMLItemList> itemLists = new ArrayList<RAMLItemList>();
        List<Column> columns = getTable().getColumns();

        List<List<Object>> newRows = getTable().getNewRows();
        if (!newRows.isEmpty()) {
            itemLists.add(createItemList(CREATED, newRows, columns, false));
        }
        List<List<Object>> deletedRows = getTable().getDeletedRows();
        if (!deletedRows.isEmpty()) {
            itemLists.add(createItemList(DELETED, deletedRows, columns, isCommunicateIdWithNode()));
        }
        List<List<Object>> modifiedRows = getTable().getModifiedRows();
        if (!modifiedRows.isEmpty()) {
            itemLists.add(createItemList(UPDATED, modifiedRows, columns, false));
        }
        return itemLists;
    }

    /**
     * @param keyOnly send only the key column of each row
     */
    private RAMLItemList createItemList(String listType, List<List<Object>> rows, List<Column> columns,
            boolean keyOnly) {
        RAMLItemList itemList = new RAMLItemList();
        // The list name is the table's item id with the list type appended; an item id T gives
        // "TCreate", "TDelete" and "TUpdate".
        itemList.setName(getTable().getItemId() + listType);
        int keyColumnIndex = getTable().getKeyColumnIndex();
        // Each row must hold one entry per column, since cells are read by column index.
        for (List<Object> row : rows) {
            RAMLItem ramlItem = new RAMLItem();
            for (int i = 0; i < columns.size(); i++) {
                // With keyOnly only the key column goes out. Otherwise every other column goes
                // out, plus the key when ids are communicated. Example: columns [key, a, b] with
                // key index 0 and no id communication send a and b.
                boolean sent = keyOnly ? i == keyColumnIndex
                    : i != keyColumnIndex || isCommunicateIdWithNode();
                if (sent) {
                    ramlItem.addParameter(new RAMLParameter(columns.get(i).getColumnId(), cellValue(row.get(i))));
                }
            }
            itemList.add(ramlItem);
        }
        return itemList;
    }

    /**
     * A CfgItem cell is sent as its string value, any other cell through String.valueOf.
     */
    private static String cellValue(Object cell) {
        if (cell instanceof CfgItem) {
            return ((CfgItem) cell).getValueAsString();
        }
        return String.valueOf(cell);
    }
}
