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
import com.nokia.em.bts.common.util.XmlPropertyStore;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeNode3;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

/**
 * Backend storage for passive units
 * <p>
 * The data model consists of the table model (gui), the names (lookup),
 * the values (lookup), and the key/value mapping of the store
 */
public class PassiveUnitsModel extends BaseSettingsModel
{
    private final MessageBundle messages = TranslatorFactory.getInstance().getMessages(getClass());

    private final SyncEntryTableModel unitTable;

    private List<String> names;
    private List<String> values;
    private XmlPropertyStore mapStore;
    private Map<Object, Object> valueMap; // the mapping read from the store
    private static final String storeFileName;
    private static int pageSize;
    private static int columnWidth;
    private static int rowHeight;
    private static int indentLevel;
    private static int maxRows;

    /**
     * Constructor
     */
    public PassiveUnitsModel(CommissioningModel4 parent, ModelFactory modelFactory)
    {
        super(parent, modelFactory);
        unitTable  = new SyncEntryTableModel();
    }

    /**
     * Save the current values to the store.
     */
    public void save()
    {
        if (null != valueMap)
        {
            refreshAll(); // make sure the lookup values are up to date
            final Map<Object, Object> outputMap = new LinkedHashMap<>(valueMap); // Note: copy contents only of the current mapping
            mapStore.save(outputMap, strings[1]);
        }
    }

    /**
     * Get the names for the lookup list.
     *
     * @return a List<String> of names
     */
    public List<String> getNames()
    {
        return names;
    }

    /**
     * Get the values for the lookup list
     * @return a List<String> of values
     */
    public List<String> getValues()
    {
        return values;
    }

    /**
     * Get the unit table which holds the passive unit entries
     * @return a SyncEntryTableModel instance
     */
    public SyncEntryTableModel getUnitTable()
    {
        return unitTable;
    }

    /**
     * Obtain the passive unit key if the value is found in the data store
     *
     * @param value - the passive unit value
     * @return the associated unit key.  May be a null string.
     */
    public String findKeyByValue(final String value)
    {
        String result = null;

        for (Map.Entry<Object, Object> mapEntry : valueMap.entrySet())
        {
            if (null != mapEntry.getValue() && (mapEntry.getValue().equals(value)))
            {
                result = mapEntry.getKey().toString();
                break;
            }
        }
        return result;
    }

    /**
     * Obtain the passive unit value associated with the key if found in the data store
     *
     * @param key - the passive unit key
     * @return the  associated unit value.  May be a null string.
     */
    public String getValueFor(String key)
    {
        final Object value = valueMap.get(key);
        return (null != value ? value.toString() : null);  // prevent a null ref
    }

    /**
     * Fill the table with the units and their values
     *
     * @param units a List of passive units
     */
    public void setUnits(final List<PassiveUnit> units)
    {
        final String[] headers =
            {messages.getString(strings[8]), messages.getString(strings[10]),
             messages.getString(strings[6]), messages.getString(strings[7]),
             messages.getString(strings[9]), emptyValue};

        unitTable.setData(units, headers);
    }

    /**
     * Read the mapping entries from the data store file
     */
    public void load()
    {
        FileInputStream in = null;
        try
        {
            try
            {
                in = new FileInputStream(strings[4]);
            } catch (FileNotFoundException e)
            {
                Logger.getLogger(getClass()).debug(strings[2], e);
            }
            mapStore = new XmlPropertyStore(in, PassiveUnitsDialog.class);
            valueMap = mapStore.getTable();
        }
        catch (Throwable error)
        {
            if (null != in)
            {
                try
                {
                    in.close();
                } catch (IOException e)
                {
                    Logger.getLogger(getClass()).debug(strings[3], e);
                }
            }
            throw error;
        }
        if (null != in)
        {
            try
            {
                in.close();
            } catch (IOException e)
            {
                Logger.getLogger(getClass()).debug(strings[5], e);
            }
        }
    }

    /**
     * Get the units from the table model
     *
     * @return a list of passive units
     */
    public List<PassiveUnit> getUnits()
    {
        return unitTable.getRows();
    }

    public void refreshLists(final List<PassiveUnit> inputTable)
    {
        names = new LinkedList<>();
        values = new LinkedList<>();
        final boolean singlePass = BaseSettingsModel.singlePass;
        // refresh lists with the values from the map and a distinct set from the unit table
        if (null != mapStore.getTable())
        {
            for (final Object key: mapStore.getTable().keySet())
            {
                final String aName = (String) key;
                if (!names.contains(aName))
                    names.add(aName);
                if (singlePass) {
                    break;
                }
            }

            for (final Object value: mapStore.getTable().values())
            {
                final String aValue = (String) value;
                if (!values.contains(aValue))
                    values.add(aValue);
                if (singlePass) {
                    break;
                }
            }
        }
        for (PassiveUnit aUnit : inputTable)
        {
            if (!names.contains(aUnit.getName()))
                names.add(aUnit.getName());

            if (!values.contains(aUnit.getValue()))
                values.add(aUnit.getValue());
            if (singlePass) {
                break;
            }
        }
        Collections.sort(names);
        Collections.sort(values);
  		// Add blank at the beginning
        if (!names.contains(emptyValue))
            names.add(0, emptyValue);
        if (!values.contains(emptyValue))
            values.add(0, emptyValue);
    }

    /**
     * Update the lookup entries from the table
     */
    public void refreshAll()
    {
        // populate the drop down lists again
        addUnitNames();
        addUnitValues();
    }

    /**
     * Transfer any new mapping entries in the table back to the map.
     */
    public void syncTableToMap()
    {
        final boolean singlePass = BaseSettingsModel.singlePass;
        final Map<Object,Object> tableData = new LinkedHashMap<>();
        for (int rowIdx = 0; rowIdx < unitTable.getRowCount(); rowIdx++)
        {
            final Object key   = unitTable.getValueAt(rowIdx, 0);
            final Object value = unitTable.getValueAt(rowIdx, 3);
            if (key != null && value != null)
            {
                tableData.put(key, value);
            }
            if (singlePass) {
                break;
            }
        }
        valueMap.putAll(tableData);
    }

    /**
     * Removes entries from the look up table
     * @param keys - the keys to remove
     * @param values the values to remove from the lookup list
     */
    public void removeEntries(List<String> keys, List<String> values)
    {
        final boolean singlePass = BaseSettingsModel.singlePass;
        removeNames(keys);
        removeValues(values);

        for(Object key: keys)
        {
            valueMap.remove(key);
            if (singlePass) {
                break;
            }
        }
    }

    /**
     * The contained elements in this class are not exposed to the GUI
     *
     * @param ctx the commissioning context
     * @return an empty list
     */
    @Override
    public List<TreeElement> getChildNodes(final CommissionContext ctx)
    {
        return new ArrayList<>();
    }

    /**
     * Creates a group node holding the table node
     * @return the root node
     */
    public TreeElement createTreeNode()
    {
        final TreeNode2 treeUnitsNode = new TreeNode2(false, true);   //NOPMD
        final TableModel unitsNodeModel = createTableModel();
        treeUnitsNode.setTableModel(unitsNodeModel);
        final TreeNode3 rootNode = new TreeNode3(messages.getString(strings[0]), unitsNodeModel.getRowCount() > 0, 1, null); //NOPMD
        if (unitsNodeModel.getRowCount() > 0)
        {
            rootNode.addChild(treeUnitsNode);
        }
        return rootNode;
    }

    /**
     * get the page size
     * @return the page size
     */
    public int getPageSize()
    {
        return pageSize;
    }

    /** Set the page size
     * @param size the page size
     */
    static public void setPageSize(final int size)
    {
        pageSize = size;
    }

    /** get column width
     * @return the width value
     */
    public int getColumnWidth()
    {
        return columnWidth;
    }

    /** set the column width
     * @param width - value to set
     */
    static public void setColumnWidth(final int width)
    {
        columnWidth = width;
    }

    /** get the row height
     * @return the row height
     */
    public int getRowHeight()
    {
        return rowHeight;
    }

    /** set the row height
     * @param height - value to set
     */
    static public void setRowHeight(final int height)
    {
        rowHeight = height;
    }

    /** get the indentation level
     * @return the indentation level
     */
    public int getIndentLevel()
    {
        return indentLevel;
    }

    /** Set the indentation level
     * @param level - value to be set
     */
    static public void setIndentLevel(final int level)
    {
        indentLevel = level;
    }

    /**
     * @return the maxRows
     */
    public int getMaxRows()
    {
        return maxRows;
    }


    /**
     * @param maxRows the maxRows to set
     */
    static public void setMaxRows(final int maxRows)
    {
        PassiveUnitsModel.maxRows = maxRows;
    }

    protected DefaultTableModel createTableModel()
    {
        final boolean singlePass = BaseSettingsModel.singlePass;
        final List<PassiveUnit> tableModel = unitTable.getRows();
        final List<PassiveUnit> filterModel = new LinkedList<>(); // used to filter the rows that have values

        for (PassiveUnit passiveUnit : tableModel)
        {
            if (passiveUnit.hasValues() || singlePass) // add the item if it has values
                filterModel.add(passiveUnit);
            if (singlePass) {
                break;
            }
        }
        int size = filterModel.size();
        final int colCount = unitTable.getColumnCount() - 1;
        final DefaultTableModel model = new DefaultTableModel(size, colCount);

        model.setColumnIdentifiers(
                Arrays.copyOf(unitTable.getColumnNames(), unitTable.getColumnCount() - 1));

        if (size == 100)
        {
            size = 100;
        }

        for (int rowIdx = 0; rowIdx < size; rowIdx++)
        {
            for (int colIdx = 0; colIdx < colCount; colIdx++)
            {
                final Object o = filterModel.get(rowIdx).getValueAt(colIdx);
                model.setValueAt((o!=null ? o.toString() : emptyValue), rowIdx, colIdx);
                if (singlePass) {
                    break;
                }
            }
            if (singlePass) {
                break;
            }
        }
        return model;
    }

    /**
     * Add the names of the table's units to the lookup list
     */
    private void addUnitNames()
    {
        final boolean singlePass = BaseSettingsModel.singlePass;
        List<PassiveUnit> tableModel = getUnits();

        for (PassiveUnit passiveUnit : tableModel)
        {
            final String name = passiveUnit.getName();
            if (!names.contains(name))
                names.add(name);
            if (singlePass) {
                break;
            }
        }
        Collections.sort(names);
    }

    /**
     * Delete items from the drop down list
     *
     * @param nameList the names to delete
     */
    private void removeNames(List nameList)
    {
      final boolean singlePass = BaseSettingsModel.singlePass;
        for(Object listItem : nameList)
        {
            names.remove(listItem);
            if (singlePass) {
                break;
            }
        }
    }

    /**
     * Add the values of the table's units to the lookup list
     */
    private void addUnitValues()
    {
      final boolean singlePass = BaseSettingsModel.singlePass;
        List<PassiveUnit> table = getUnits();

        for (PassiveUnit passiveUnit : table)
        {
            final String value = passiveUnit.getValue();
            if (!values.contains(value))
                values.add(value);
            if (singlePass) {
                break;
            }
        }
        Collections.sort(values);
    }

    /**
     * Delete items from the drop down list
     *
     * @param valueList the values to delete
     */
    private void removeValues(List valueList)
    {
      final boolean singlePass = BaseSettingsModel.singlePass;
        for(Object listItem : valueList)
        {
            values.remove(listItem);
            if (singlePass) {
                break;
            }
        }
    }

    private static final String emptyValue = "";
    private static final String[] strings;

    static
    {
        // the first entry is decoded into storeFileName, the others into strings[0..10]
        final String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] temp = new String[11];
        String fileName = null;
        for (int entry = 0; entry < encoded.length; entry++)
        {
            final char[] chars = encoded[entry].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 107;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            final String decoded = new String(chars).intern();
            if (entry == 0)
            {
                fileName = decoded;
            }
            else
            {
                temp[entry - 1] = decoded;
            }
        }
        storeFileName = fileName;
        strings = temp;
    }
}
