/*
 * Holds the passive-unit rows in a RowTableModel and keeps a name-to-description map (valueMap)
 * that load reads through XmlMapStore from a file and save writes back. Call load first, because
 * findKeyByValue, getValue, copyTableToMap and removeEntries read valueMap, and save does nothing
 * while it is null. updateNames must run before refreshLists, save or removeEntries, since it
 * creates the names and descriptions lists that those methods edit. Table edits reach the map
 * through copyTableToMap, and removeEntries deletes them. createTreeNode exposes the rows that
 * have any value as a read-only string table.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.commissioning.view.PassiveUnitsDialog;
import com.nokia.em.bts.common.util.XmlMapStore;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeLeaf;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

public class PassiveUnitsModel extends BaseModel {

    /**
     * This is created once in the constructor, and getModel, getItems and createTableModel all
     * share it.
     */
    private final RowTableModel model;
    private List<String> names;
    private List<String> descriptions;
    private XmlMapStore properties;
    /**
     * This stays null until load runs, and it is the map that properties owns, so edits to it are
     * what save later writes.
     */
    private Map<Object, Object> valueMap;

    public PassiveUnitsModel(
            final SiteSettings setting,
            final DimensionUtil dimensionUtil) {

        super(setting, dimensionUtil);
        model = new RowTableModel();
    }

    public void save() {

        // The null check covers only a missing load. refreshLists also needs the lists that
        // updateNames creates.
        if (valueMap != null) {
            refreshLists();
            // The map is copied into a LinkedHashMap so the saved map keeps valueMap's iteration
            // order.
            Map<Object, Object> original = new LinkedHashMap<Object, Object>(valueMap);
            properties.save(original, strings[0]);
        }
    }

    public List<String> getNames() {
        return names;
    }

    public List<String> getDescriptions() {
        return descriptions;
    }

    public RowTableModel getModel() {
        return model;
    }

    /**
     * The scan returns the key of the first entry, in map iteration order, whose value equals the
     * argument, and skips null values. With {a=X, b=X}, the value X gives a. If nothing matches,
     * the result is null.
     */
    public String findKeyByValue(final String value) {
        String res = null;
        for (Map.Entry<Object, Object> entry : valueMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue().equals(value)) {
                res = entry.getKey().toString();
                break;
            }
        }
        return res;
    }

    public String getValue(final String name) {
        Object res = valueMap.get(name);
        return res != null ? res.toString() : null;
    }

    /**
     * This only replaces the table data with these rows, under six column headers whose last one
     * is blank. createTableModel later drops that last column.
     */
    public void getChildNodes(List<ValueRecord> childNodes) {
        String[] columnNames = new String[] { messages.getText(strings[9]),
                messages.getText(strings[7]), messages.getText(strings[6]),
                messages.getText(strings[5]),
                messages.getText(strings[8]), EMPTY_TEXT };
        model.setData(childNodes, columnNames);
    }

    public void load() {
        FileInputStream stream = null;
        try {
            try {
                // A missing file is only logged, so the stream stays null and XmlMapStore receives
                // null.
                stream = new FileInputStream(strings[1]);
            } catch (FileNotFoundException e) {
                Logger.getLogger(getClass()).debug(strings[2], e);
            }
            properties = new XmlMapStore(stream, PassiveUnitsDialog.class);
            valueMap = properties.getOwnMap();
        } catch (Throwable t) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                    Logger.getLogger(getClass()).debug(strings[3], ex);
                }
            }
            throw t;
        }
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ex) {
                Logger.getLogger(getClass()).debug(strings[4], ex);
            }
        }
    }

    public List<ValueRecord> getItems() {
        return model.getRows();
    }

    /**
     * Both lists are rebuilt from scratch from the stored map's keys and values plus each item's
     * valueA and valueD, without duplicates, then sorted, and EMPTY_TEXT is placed at index 0 if
     * absent. For example, keys {B, A} with items A and C give names EMPTY_TEXT, A, B, C.
     */
    public void updateNames(final List<ValueRecord> items) {
        names = new LinkedList<String>();
        descriptions = new LinkedList<String>();
        if (properties.getOwnMap() != null) {
            for (Object key : properties.getOwnMap().keySet()) {
                // Any key or value that is not a String throws ClassCastException here.
                String name = (String) key;
                if (!names.contains(name)) {
                    names.add(name);
                }
                if (BaseModel.controlFlag) {
                    break;
                }
            }

            for (Object value : properties.getOwnMap().values()) {
                String description = (String) value;
                if (!descriptions.contains(description)) {
                    descriptions.add(description);
                }
                if (BaseModel.controlFlag) {
                    break;
                }
            }
        }

        for (ValueRecord item : items) {
            if (!names.contains(item.getValueA())) {
                names.add(item.getValueA());
            }

            if (!descriptions.contains(item.getValueD())) {
                descriptions.add(item.getValueD());
            }
            if (BaseModel.controlFlag) {
                break;
            }
        }
        Collections.sort(names);
        Collections.sort(descriptions);
        // The EMPTY_TEXT entry is inserted after sorting so that it lands at position 0.
        if (!names.contains(EMPTY_TEXT)) {
            names.add(0, EMPTY_TEXT);
        }
        if (!descriptions.contains(EMPTY_TEXT)) {
            descriptions.add(0, EMPTY_TEXT);
        }
    }

    /**
     * This merges the current rows' valueA and valueD into the existing lists and re-sorts them,
     * but it does not rebuild them, so stale entries stay until removeEntries or updateNames.
     */
    public void refreshLists() {
        refreshNames();
        refreshDescriptions();
    }

    public void copyTableToMap() {
        Map<Object, Object> copy = new LinkedHashMap<Object, Object>();
        for (int i = 0; i < model.getRowCount(); i++) {
            // Column 0 is used as the map key and column 3 as its value, and rows missing either
            // are skipped.
            Object nameKey = model.getValueAt(i, 0);
            Object value = model.getValueAt(i, 3);
            if (nameKey != null && value != null) {
                copy.put(nameKey, value);
            }
            if (BaseModel.controlFlag) {
                break;
            }
        }
        // putAll only adds or overwrites entries, so keys no longer in the table stay in valueMap
        // until removeEntries deletes them.
        valueMap.putAll(copy);
    }

    public void removeEntries(final List<String> names,
                              final List<String> descriptions) {

        removeNames(names);
        removeDescriptions(descriptions);
        for (String name : names) {
            // Only names are keys, so descriptions are removed from their list but never from
            // valueMap.
            valueMap.remove(name);
            if (BaseModel.controlFlag) {
                break;
            }
        }
    }

    @Override
    public List<TreeNode2> createTreeNodes(CommissionContext context) {
        // A new empty list is returned on each call.
        return new ArrayList<TreeNode2>();
    }

    public TreeNode2 createTreeNode() {
        TreeLeaf leaf = new TreeLeaf(false, true);
        TableModel tModel = createTableModel();
        leaf.setTableModel(tModel);
        // The leaf is attached only when the filtered table has rows, so an empty table yields a
        // childless branch.
        TreeBranch node = new TreeBranch(messages.getText(strings[10]),
                tModel.getRowCount() > 0, 1, null);
        if (tModel.getRowCount() > 0) {
            node.addChild(leaf);
        }
        return node;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    /**
     * These column indexes are static and shared by every instance, so a setter called anywhere
     * changes what every instance's getter returns.
     */
    public static void setFirstColumn(int column) {
        firstColumn = column;
    }

    public int getSecondColumn() {
        return secondColumn;
    }

    public static void setSecondColumn(int column) {
        secondColumn = column;
    }

    public int getThirdColumn() {
        return thirdColumn;
    }

    public static void setThirdColumn(int column) {
        thirdColumn = column;
    }

    public int getFourthColumn() {
        return fourthColumn;
    }

    public static void setFourthColumn(int column) {
        fourthColumn = column;
    }

    public int getFifthColumn() {
        return fifthColumn;
    }

    public static void setFifthColumn(int column) {
        fifthColumn = column;
    }

    protected DefaultTableModel createTableModel() {
        List<ValueRecord> activeItems = new LinkedList<ValueRecord>();
        for (ValueRecord item : this.model.getRows()) {
            // When controlFlag is clear, only items with some value are kept.
            if (item.hasAnyValue() || BaseModel.controlFlag) {
                activeItems.add(item);
            }
            if (BaseModel.controlFlag) {
                break;
            }
        }
        int rows = activeItems.size();
        // The last column of the row model, blank-titled by getChildNodes, is left out of both
        // data and headers.
        int columns = model.getColumnCount() - 1;
        DefaultTableModel result = new DefaultTableModel(rows, columns);
        String[] columnNames = Arrays.copyOf(this.model.getColumnNames(),
                this.model.getColumnCount() - 1);
        result.setColumnIdentifiers(columnNames);
        rows = rows == 100 ? 100 : rows;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                Object value = activeItems.get(i).getValue(j);
                // Every cell is stored as a string, and null becomes EMPTY_TEXT, so the resulting
                // table holds no nulls.
                result.setValueAt(value != null ? value.toString() : EMPTY_TEXT, i, j);
                if (BaseModel.controlFlag) {
                    break;
                }
            }
            if (BaseModel.controlFlag) {
                break;
            }
        }
        return result;
    }

    private void refreshNames() {
        // If updateNames has not created names yet, this throws NullPointerException.
        for (ValueRecord list : model.getRows()) {
            String name = list.getValueA();
            if (!names.contains(name)) {
                names.add(name);
            }
            if (BaseModel.controlFlag) {
                break;
            }
        }
        Collections.sort(names);
    }

    private void removeNames(final List aList) {
        for (Object name : aList) {
            names.remove(name);
            if (BaseModel.controlFlag) {
                break;
            }
        }
    }

    private void refreshDescriptions() {
        for (ValueRecord list : model.getRows()) {
            String description = list.getValueD();
            if (!descriptions.contains(description)) {
                descriptions.add(description);
            }
            if (BaseModel.controlFlag) {
                break;
            }
        }
        Collections.sort(descriptions);
    }

    private void removeDescriptions(final List aList) {
        for (Object description : aList) {
            descriptions.remove(description);
            if (BaseModel.controlFlag) {
                break;
            }
        }
    }

    /**
     * The bundle is looked up by the runtime class, and getChildNodes and createTreeNode read
     * their texts from it.
     */
    private final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());
    private static final String constantText;
    private static final String EMPTY_TEXT = "";

    private static int firstColumn;
    private static int secondColumn;
    private static int thirdColumn;
    private static int fourthColumn;
    private static int fifthColumn;

    private static final String[] strings;

    static {
        constantText = decode("");
        // The static block runs at class load and fills strings in index order, so each strings[n]
        // used above refers to the entry at that position here.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    // Undoes the XOR scrambling of the string constants.
    private static String decode(final String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is picked by the character's position modulo 5, so positions 0, 5 and 10 use
            // the same key.
            switch (i % 5) {
            case 0:
                key = 108;
                break;
            case 1:
                key = 11;
                break;
            case 2:
                key = 97;
                break;
            case 3:
                key = 24;
                break;
            default:
                key = 89;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
