/*
 * Holds the passive units table used in commissioning, a key-to-value map loaded from and saved to
 * a properties file, and two sorted name lists built from both. load must run before the map-based
 * methods. rebuildNames must run before refresh, save or removeEntries, because the fields those
 * use start out null. copyTableToValues moves table edits into the map, reading each row's first
 * and fourth columns as key and value. createTreeNode shows the rows that hold any value as a
 * table under a single tree node, and the selection, sort, filter and visible-count settings are
 * static, so every instance shares them.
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
import com.nokia.em.bts.common.util.PropertyStore;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

/**
 * Passive units model.
 */
public class PassiveUnitsModel extends BaseModel
{
    /**
     * Sorted key names without duplicates; null until rebuildNames runs, and refresh and
     * removeEntries depend on it.
     */
    private List<String> keyNames;
    /**
     * Sorted value names without duplicates, kept the same way as keyNames.
     */
    private List<String> valueNames;
    /**
     * Created by load from the file stream; save writes back through it.
     */
    private PropertyStore propertyStore;
    /**
     * Map taken from the store by load; copyTableToValues and removeEntries change it, and save
     * writes it out.
     */
    private Map<Object, Object> propertyMap;
    private static final String selectionKey;

    private final Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());

    // Initial selection
    private static int selectedIndex = 0;
    /**
     * These are static, so one selection, sort, filter and visible count is shared by all
     * instances and changed only through the static setters.
     */
    private static int selectedColumn = 0;
    private static int sortMode = 0;
    private static int filterMode = 0;
    private static int visibleCount = 0;
    private static final String emptyText = "";
    /**
     * Translation keys.
     */
    private static final String messages[];

    /**
     * Runs once at class load, passing each constant through decode to fill selectionKey and the
     * eleven-entry messages table that the methods index from 0 to 10.
     */
    static
    {
        selectionKey = decode("");
        String messageOutput[] = new String[11];
        messageOutput[0] = decode("");
        messageOutput[1] = decode("");
        messageOutput[2] = decode("");
        messageOutput[3] = decode("");
        messageOutput[4] = decode("");
        messageOutput[5] = decode("");
        messageOutput[6] = decode("");
        messageOutput[7] = decode("");
        messageOutput[8] = decode("");
        messageOutput[9] = decode("");
        messageOutput[10] = decode("");
        messages = messageOutput;
    }

    /**
     * Backs getUnits, setUnits, the name collection and the tree view; created once in the
     * constructor and never replaced.
     */
    private final ItemTableModel unitTable;

    /**
     * Reverses the XOR masking of the string constants.
     * 
     * @param text masked text.
     * @return plain text.
     */
    private static String decode(String text)
    {
        // Works on a char copy: each character is XORed with one of five fixed values chosen by
        // its position modulo 5, so position 7 uses the third value and position 10 wraps to the
        // first. Because XOR undoes itself, masking the output again gives back the input.
        char secretMessage[] = text.toCharArray();
        for (int i = 0; i < secretMessage.length; i++)
        {
            int keyByte;
            switch (i % 5)
            {
            case 0:
                keyByte = 91;
                break;
            case 1:
                keyByte = 21;
                break;
            case 2:
                keyByte = 65;
                break;
            case 3:
                keyByte = 107;
                break;
            default:
                keyByte = 58;
                break;
            }
            secretMessage[i] = (char) (secretMessage[i] ^ keyByte);
        }
        // Interning returns the pooled instance, so equal decoded texts share one String.
        return (new String(secretMessage)).intern();
    }

    /**
     * Initializes the data model instance.
     * 
     * @param modelContext Top level model context.
     * @param modelSource Source of model data.
     */
    public PassiveUnitsModel(ModelContext modelContext,
            ModelSource modelSource)
    {
        super(modelContext, modelSource);
        unitTable = new ItemTableModel();
    }

    /**
     * Loads the saved key and value pairs from file.
     */
    public void load()
    {
        // When the file is missing, ins stays null and the store below is built from a null stream
        // instead of failing here.
        FileInputStream ins = null;
        try
        {
            try
            {
                ins = new FileInputStream(messages[8]);
            }
            catch (FileNotFoundException exc)
            {
                Logger.getLogger(getClass()).debug(messages[9], exc);
            }

            // The store reads the stream, and propertyMap is the map it hands back; save later
            // writes out whatever propertyMap then holds.
            propertyStore = new PropertyStore(ins, PassiveUnitsDialog.class);
            propertyMap = propertyStore.getProperties();
        }
        catch (Throwable exc)
        {
            // A failure while building the store closes the stream before rethrowing, so the file
            // handle is not left open; a close error on this path is only logged.
            if (ins != null)
            {
                try
                {
                    ins.close();
                }
                catch (IOException closeExc)
                {
                    Logger.getLogger(getClass()).debug(messages[6], closeExc);
                }
            }
            throw exc;
        }

        // Normal path: the stream is closed once the store has read it, and a close failure is
        // logged at debug level rather than reported.
        if (ins != null)
        {
            try
            {
                ins.close();
            }
            catch (IOException exc)
            {
                Logger.getLogger(getClass()).debug(messages[7], exc);
            }
        }
    }

    /**
     * Saves the key and value pairs.
     */
    public void save()
    {
        // Does nothing until load has set propertyMap. refresh only updates the name lists; table
        // edits reach the saved map only through copyTableToValues.
        if (propertyMap != null)
        {
            refresh();
            // Insertion order preserving copy of the values
            Map<Object, Object> valuesMap = new LinkedHashMap<Object, Object>(
                    propertyMap);

            // The LinkedHashMap copy keeps the map's iteration order; messages[10] is passed as
            // the store's second argument.
            propertyStore.store(valuesMap, messages[10]);
        }
    }

    /**
     * Returns key names of user settings.
     * 
     * @return key names of user settings.
     */
    public List<String> getKeyNames()
    {
        return keyNames;
    }

    /**
     * Returns value names of user settings.
     * 
     * @return value names of user settings.
     */
    public List<String> getValueNames()
    {
        return valueNames;
    }

    /**
     * Gets value in map with given key.
     * @param key key
     * @return value
     */
    public String getValueForKey(String key)
    {
        // Needs load to have run first; returns null both for a missing key and for a key mapped
        // to null.
        Object value = propertyMap.get(key);

        if (value != null)
        {
            return value.toString();
        }

        return null;
    }

    /**
     * Returns items in table model.
     * @return items in table model.
     */
    public List<FieldGroup> getUnits()
    {
        return unitTable.getRows();
    }

    /**
     * Sets items in table model.
     * @param aRows items in table model.
     */
    public void setUnits(List<FieldGroup> aRows)
    {
        // There are six headers: five are translated from messages entries in a fixed,
        // non-sequential order, and the sixth is left untranslated.
        String colLabels[] = new String[6];

        colLabels[0] = translator.translate(messages[2]);
        colLabels[1] = translator.translate(messages[4]);
        colLabels[2] = translator.translate(messages[1]);
        colLabels[3] = translator.translate(messages[3]);
        colLabels[4] = translator.translate(messages[0]);
        colLabels[5] = "";

        unitTable.setData(aRows, colLabels);
    }

    public ItemTableModel getUnitTable()
    {
        return unitTable;
    }

    /**
     * Rebuilds the name collections.
     * 
     * @param aRows
     *            units in table.
     */
    public void rebuildNames(List<FieldGroup> aRows)
    {
        // The shared flag is read once; when it is set, each loop below stops after its first
        // element.
        boolean shortCircuit = BaseModel.shortCircuit;
        // Fresh lists are made on each call, so names added earlier by refresh are dropped.
        keyNames = new LinkedList<String>();
        valueNames = new LinkedList<String>();

        // Names come from the store's current properties, not from propertyMap, so unsaved map
        // changes are not seen. Keys and values are cast to String, so a non-string entry throws
        // ClassCastException.
        if (propertyStore.getProperties() != null)
        {
            // Add the names from the previously saved results
            for (Object key : propertyStore.getProperties().keySet())
            {
                String keyName = (String) key;
                if (!keyNames.contains(keyName))
                {
                    keyNames.add(keyName);
                }
                if (shortCircuit)
                {
                    break;
                }
            }

            for (Object value : propertyStore.getProperties().values())
            {
                String valueName = (String) value;
                if (!valueNames.contains(valueName))
                {
                    valueNames.add(valueName);
                }
                if (shortCircuit)
                {
                    break;
                }
            }
        }

        // Add the non-duplicate names of the rows
        for (FieldGroup row : aRows)
        {
            // Each row adds its first value to the keys and its fourth value to the values,
            // skipping any name already present.
            if (!keyNames.contains(row.getFirstValue()))
            {
                keyNames.add(row.getFirstValue());
            }

            if (!valueNames.contains(row.getFourthValue()))
            {
                valueNames.add(row.getFourthValue());
            }
            if (shortCircuit)
            {
                break;
            }
        }

        // Sort them to get an alphabetical order
        Collections.sort(keyNames);
        // Example: saved keys b and a plus a row key a give [a, b] after sorting, and emptyText is
        // then inserted at index 0, giving three entries.
        Collections.sort(valueNames);

        // Prepend an empty name
        if (!keyNames.contains(emptyText))
        {
            // emptyText is inserted after sorting so it sits at the head of the list.
            keyNames.add(0, emptyText);
        }

        if (!valueNames.contains(emptyText))
        {
            valueNames.add(0, emptyText);
        }
    }

    /**
     * Updates the names collections with latest values.
     */
    public void refresh()
    {
        // Unlike rebuildNames, this keeps every name already in the lists and only adds names from
        // the current table rows, resorting afterwards.
        collectKeyNames();
        collectValueNames();
    }

    /**
     * Adds values from table to properties map.
     */
    public void copyTableToValues()
    {
        // Reads column 0 as the key and column 3 as the value of each row; a row with either cell
        // null is skipped.
        boolean shortCircuit = BaseModel.shortCircuit;
        Map<Object, Object> tableKeyValues = new LinkedHashMap<Object, Object>();

        for (int i = 0; i < unitTable.getRowCount(); i++)
        {
            Object keyObject = unitTable.getValueAt(i, 0);
            Object valueObject = unitTable.getValueAt(i, 3);

            if ((keyObject != null) && (valueObject != null))
            {
                // A later row with the same key replaces an earlier one in this map.
                tableKeyValues.put(keyObject, valueObject);
            }
            if (shortCircuit)
            {
                break;
            }
        }

        // Merges into the loaded map: matching keys are overwritten, and keys that are not in the
        // table are kept.
        propertyMap.putAll(tableKeyValues);
    }

    /**
     * Removes the given key and value names.
     * 
     * @param aKeyNames
     *            key names.
     * @param aValueNames
     *            value names.
     */
    public void removeEntries(List<String> aKeyNames,
            List<String> aValueNames)
    {
        // Only the key names are removed from propertyMap. The value names are removed from
        // valueNames alone, so map entries holding those values stay.
        boolean shortCircuit = BaseModel.shortCircuit;
        // Remove from the local collections and the loaded saved options as well
        removeKeyNames(aKeyNames);
        removeValueNames(aValueNames);

        for (Object key : aKeyNames)
        {
            propertyMap.remove(key);
            if (shortCircuit)
            {
                break;
            }
        }
    }

    /**
     * Collects the key names.
     */
    private void collectKeyNames()
    {
        boolean shortCircuit = BaseModel.shortCircuit;
        // Appends first values that are not yet listed, then resorts the whole list.
        for (FieldGroup row : unitTable.getRows())
        {
            String key = row.getFirstValue();

            if (!keyNames.contains(key))
            {
                keyNames.add(key);
            }
            if (shortCircuit)
            {
                break;
            }
        }

        Collections.sort(keyNames);
    }

    /**
     * Removes key names.
     * 
     * @param keysToRemove
     *            key names to remove.
     */
    private void removeKeyNames(List<String> keysToRemove)
    {
        boolean shortCircuit = BaseModel.shortCircuit;
        for (Object keyName : keysToRemove)
        {
            // List.remove drops only the first equal element, which is enough here because the
            // names are unique; names that are not in the list are ignored.
            keyNames.remove(keyName);
            if (shortCircuit)
            {
                break;
            }
        }
    }

    /**
     * Collects the value names.
     */
    private void collectValueNames()
    {
        boolean shortCircuit = BaseModel.shortCircuit;
        for (FieldGroup row : unitTable.getRows())
        {
            // Uses the fourth value, which matches the column that copyTableToValues stores as the
            // value.
            String value = row.getFourthValue();

            if (!valueNames.contains(value))
            {
                valueNames.add(value);
            }
            if (shortCircuit)
            {
                break;
            }
        }

        Collections.sort(valueNames);
    }

    /**
     * Removes value names.
     * 
     * @param valuesToRemove
     *            value names to remove.
     */
    private void removeValueNames(List<String> valuesToRemove)
    {
        boolean shortCircuit = BaseModel.shortCircuit;
        for (Object valueName : valuesToRemove)
        {
            valueNames.remove(valueName);
            if (shortCircuit)
            {
                break;
            }
        }
    }

    /**
     * Gets key from map by value.
     * @param value value to search
     * @return key
     */
    public String findKeyForValue(String value)
    {
        String keyField = null;

        // A linear scan in the map's iteration order that returns the first key whose value equals
        // the argument. Entries with null values are skipped, and no match, or a null argument,
        // gives null.
        for (Map.Entry<Object, Object> propertyEntry : propertyMap.entrySet())
        {
            if (propertyEntry.getValue() != null)
            {
                if (propertyEntry.getValue().equals(value))
                {
                    keyField = propertyEntry.getKey().toString();
                    break;
                }
            }
        }

        return keyField;
    }

    /**
     * Create a table model for the units table.
     * 
     * @return table model for the units table.
     */
    protected DefaultTableModel createTableModel()
    {
        // Rows with no value are dropped unless the flag is set; in that case only the first row
        // is taken, whatever it holds.
        boolean shortCircuit = BaseModel.shortCircuit;
        List<FieldGroup> allRows = unitTable.getRows();
        List<FieldGroup> visibleRows = new LinkedList<FieldGroup>();

        for (FieldGroup row : allRows)
        {
            // Rows with a value only
            if (!row.hasAnyValue() && !shortCircuit)
            {
                continue;
            }
            visibleRows.add(row);
            if (shortCircuit)
            {
                break;
            }
        }

        int rowCount = visibleRows.size();
        // The model has one column fewer than the unit table, so the last column and its header
        // are left out.
        int colCount = unitTable.getColumnCount() - 1;

        DefaultTableModel srcModel = new DefaultTableModel(rowCount, colCount);
        srcModel.setColumnIdentifiers(Arrays.copyOf(unitTable.getColumnNames(),
                unitTable.getColumnCount() - 1));

        int rowLimit = rowCount == 100 ? 100 : rowCount;

        for (int i = 0; i < rowLimit; i++)
        {
            for (int j = 0; j < colCount; j++)
            {
                int colId = j;
                Object cellValue = visibleRows.get(i).getValue(colId);
                // Null cells become emptyText, so every cell in the model holds a String.
                srcModel.setValueAt(
                        cellValue != null ? cellValue.toString() : emptyText, i,
                        j);
                if (shortCircuit)
                {
                    break;
                }
            }
            if (shortCircuit)
            {
                return srcModel;
            }
        }

        return srcModel;
    }

    /**
     * Creates tree node of the model.
     * 
     * @return tree node.
     */
    public TreeItem createTreeNode()
    {
        TreeRow rowNode = new TreeRow(false, true);
        // The table is rebuilt from the current rows on each call, so the tree shows the table as
        // it is at that moment.
        TableModel tableModel = createTableModel();
        rowNode.setTableModel(tableModel);

        TreeNode2 firstRow = new TreeNode2(translator.translate(messages[5]),
                tableModel.getRowCount() > 0, 1, null);

        // The table row is attached only when at least one row is visible; the same test is also
        // passed to the TreeNode2 constructor.
        if (tableModel.getRowCount() > 0)
        {
            firstRow.addChild(rowNode);
        }

        return firstRow;
    }

    /**
     * Returns child tree items; this model has none.
     * 
     * @param context commission context
     */
    @Override
    public List<TreeItem> getChildren(CommissionContext context)
    {
        // Returns a new empty list on each call, so a caller may change it without affecting
        // anything else.
        return new ArrayList<TreeItem>();
    }

    /**
     * The setters are static while the matching getters are instance methods; a value set here is
     * seen by every instance.
     */
    public static void setSelectedIndex(int aSelectedIndex)
    {
        selectedIndex = aSelectedIndex;
    }

    public static void setSelectedColumn(int aSelectedColumn)
    {
        selectedColumn = aSelectedColumn;
    }

    public int getSortMode()
    {
        return sortMode;
    }

    public static void setSortMode(int aSortMode)
    {
        sortMode = aSortMode;
    }

    public int getFilterMode()
    {
        return filterMode;
    }

    public static void setFilterMode(int aFilterMode)
    {
        filterMode = aFilterMode;
    }

    public int getVisibleCount()
    {
        return visibleCount;
    }

    public static void setVisibleCount(int aVisibleCount)
    {
        visibleCount = aVisibleCount;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public int getSelectedColumn()
    {
        return selectedColumn;
    }
}
