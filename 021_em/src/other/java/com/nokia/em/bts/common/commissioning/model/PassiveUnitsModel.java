/*
 * Backs the passive units commissioning page. A PassiveUnitsTableModel holds the rows, two sorted
 * combo lists offer unit names and product codes, and a map from unit name to product code lets
 * one value suggest the other. The map is read and saved through StoredObjectRelations.
 * initObjectRelations must come first because it creates the store and the map, then
 * initComboItems, with updateObjectRelations and saveObjectRelations copying edits back. The
 * maximum value lengths are static, so every instance shares them. The report comes from
 * getPassiveReportNode, while getReportNode returns an empty list.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.view.PassiveUnitsView;
import com.nokia.em.bts.common.util.StoredObjectRelations;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

public class PassiveUnitsModel extends CommissioningPageModel
{
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    /**
     * A relative name, so FileInputStream resolves it against the process working directory.
     */
    private final String STORED_RELATIONS_FILE_NAME = "FlexiMapEntries.xml";
    private final PassiveUnitsTableModel myTableModel;
    /**
     * Static limits: the static setters change them for all instances at once.
     */
    private static int myMaxPUNameValueLength;
    private static int myMaxPUCommentValueLength;
    private static int myMaxPUProdCodeValueLength;
    private static int myMaxPUSerNumValueLength;
    private static int myMaxPUVersionValueLength;
    private List<String> myUnitItems;
    private List<String> myProductCodeItems;
    /**
     * Unit name to product code pairs; null until initObjectRelations runs, so the lookup and
     * update methods depend on that call.
     */
    private Map<Object,Object> myObjectRelations;
    private StoredObjectRelations myStoredObjectRelations;

    public PassiveUnitsModel(final CommissioningModel parent, final PageModelSCFProcessor scfReader, final PageModelSCFProcessor scfWriter)
    {
        super(parent, scfReader, scfWriter);
        myTableModel = new PassiveUnitsTableModel();
    }

    /**
     * Skipped until initObjectRelations has run. Combo lists are refreshed first, and the store
     * receives a LinkedHashMap copy instead of the live map.
     */
    public void saveObjectRelations()
    {
        if(myObjectRelations!=null)
        {
            updateComboItems();
            Map<Object,Object> tempMap = new LinkedHashMap<Object, Object>(myObjectRelations);
            myStoredObjectRelations.updateRelations(tempMap, STORED_RELATIONS_FILE_NAME);
        }
    }

    public List<String> getUnitComboItems()
    {
        return myUnitItems;
    }

    public List<String> getProductCodeComboItems()
    {
        return myProductCodeItems;
    }

    public PassiveUnitsTableModel getTableModel()
    {
        return myTableModel;
    }

    /**
     * Reverse lookup: returns the key of the first entry in map iteration order whose product code
     * equals code, or null if none does; when several units share a code, only that first one is
     * returned.
     */
    public String getUnitCandidate(String code)
    {
        String unit = null;
        for(Map.Entry<Object,Object> entry : myObjectRelations.entrySet())
        {
            if(entry.getValue() != null && entry.getValue().equals(code))
            {
                unit = entry.getKey().toString();
                break;
            }
        }
        return unit;
    }

    /**
     * Direct lookup by unit name; null when no relation is stored for it.
     */
    public String getProductCodeCandidate(String unitName)
    {
        Object unitProductCode = myObjectRelations.get(unitName);
        return unitProductCode != null ? unitProductCode.toString() : null;
    }

    public void initTableModel(final List<PassiveUnit> units)
    {
        // The header order must match the PassiveUnit VALUE_INDEX constants, because other methods
        // read table cells with those constants as column indices.
        final String[] columnNames = { myRB.getString("PassiveUnits.UnitColumnName_Text"),
                                       myRB.getString("PassiveUnits.CommentColumnName_Text"),
                                       myRB.getString("PassiveUnits.VersionColumnName_Text"),
                                       myRB.getString("PassiveUnits.ProductCodeColumnName_Text"),
                                       myRB.getString("PassiveUnits.SerialNumberColumnName_Text") };
        myTableModel.init(units, columnNames);
    }

    public void initObjectRelations()
    {
        FileInputStream fis = null;
        try
        {
            // When the file cannot be opened, fis stays null and StoredObjectRelations is
            // constructed with null.
            fis = new FileInputStream(STORED_RELATIONS_FILE_NAME);
        }
        catch(FileNotFoundException e)
        {
            // Do nothing
        }
        myStoredObjectRelations = new StoredObjectRelations(fis, PassiveUnitsView.class);
        myObjectRelations =  myStoredObjectRelations.getRelations();
    }

    public List<PassiveUnit> getPassiveUnits()
    {
        return myTableModel.getUnits();
    }

    public void initComboItems(final List<PassiveUnit> passiveUnits)
    {
        // Both lists are rebuilt from scratch: stored keys and values go in first, then the names
        // and codes of the given units, each distinct value added once. Keys and values are cast
        // to String, so other types throw ClassCastException. After sorting, an empty string is
        // put at index 0 as the blank choice; e.g. stored keys B and A plus unit name C give "",
        // A, B, C.
        myUnitItems = new LinkedList<String>();
        myProductCodeItems = new LinkedList<String>();
        if(myStoredObjectRelations.getRelations() != null)
        {
            for(Iterator iterator = (myStoredObjectRelations.getRelations()).keySet().iterator(); iterator.hasNext();)
            {
                String initValue = (String)iterator.next();
                if(!myUnitItems.contains(initValue))
                {
                    myUnitItems.add(initValue);
                }
            }
            for(Iterator iterator = (myStoredObjectRelations.getRelations()).values().iterator(); iterator.hasNext();)
            {
                String initValue = (String)iterator.next();
                if(!myProductCodeItems.contains(initValue))
                {
                    myProductCodeItems.add(initValue);
                }
            }
        }
        for (PassiveUnit passiveUnit : passiveUnits)
        {
            if(!myUnitItems.contains(passiveUnit.getName()))
            {
                myUnitItems.add(passiveUnit.getName());
            }
            if(!myProductCodeItems.contains(passiveUnit.getProductCode()))
            {
                myProductCodeItems.add(passiveUnit.getProductCode());
            }
        }
        Collections.sort(myUnitItems);
        Collections.sort(myProductCodeItems);
        myUnitItems.add(0, "");
        myProductCodeItems.add(0, "");
    }

    public void updateComboItems()
    {
        updateUnitComboItems();
        updateProductCodeComboItems();
    }

    /**
     * Rows with a null name or code are skipped, and when two rows share a name the later row's
     * code wins. putAll overwrites or adds entries but never removes any, so relations for deleted
     * rows remain.
     */
    public void updateObjectRelations()
    {
        final Map<Object,Object> relations = new LinkedHashMap<Object,Object>();
        for (int row = 0; row < myTableModel.getRowCount(); ++row)
        {
            Object name = myTableModel.getValueAt(row, PassiveUnit.VALUE_INDEX_NAME);
            Object productCode = myTableModel.getValueAt(row, PassiveUnit.VALUE_INDEX_PRODUCT_CODE);
            if (name != null && productCode != null)
            {
                relations.put(name, productCode);
            }
        }
        myObjectRelations.putAll(relations);
    }

    /**
     * Each given item is removed once from its combo list, and relations keyed by the given unit
     * names are dropped; relations keyed by other units that map to a removed product code stay in
     * the map.
     */
    public void cancelComboItems(final List<String> unitItems, final List<String> productCodeItems)
    {
        removeUnitComboItems(unitItems);
        removeProductCodeComboItems(productCodeItems);
        for(String unitName : unitItems)
        {
            myObjectRelations.remove(unitName);
        }
    }
    
    /**
     * Empty here; the passive units report is built by getPassiveReportNode instead.
     */
    public List<PAbstractNode> getReportNode(final ParameterLevel level)
    {
        return new ArrayList<PAbstractNode>();
    }
    
    public PAbstractNode getPassiveReportNode()
    {
            PTableLeafNode node = new PTableLeafNode(false, true);
            final DefaultTableModel modelForTreeView = createDefaultTableModel();
            node.setTableModel(modelForTreeView);
            // The title's boolean is true when the table has any row, but the table is attached
            // only with more than one row; e.g. one row gives a title with no table.
            PTitleNode titleNode = new PTitleNode(myRB.getString("PassiveUnits.ReportMainTitle_Text"), modelForTreeView.getRowCount()>0,1, null);
            if(modelForTreeView.getRowCount() > 1)
            {
                titleNode.addChild(node);
            }
            return titleNode;
    }
    
    public int getMaxPUNameValueLength()
    {
        return myMaxPUNameValueLength;
    }
    
    public static void setMaxPUNameValueLength(final int maxPUNameValueLength)
    {
        myMaxPUNameValueLength = maxPUNameValueLength;
    }
    
    public int getMaxPUCommentValueLength()
    {
        return myMaxPUCommentValueLength;
    }
    
    public static void setMaxPUCommentValueLength(final int maxPUCommentValueLength)
    {
        myMaxPUCommentValueLength = maxPUCommentValueLength;
    }
    
    public int getMaxPUProdCodeValueLength()
    {
        return myMaxPUProdCodeValueLength;
    }
    
    public static void setMaxPUProdCodeValueLength(final int maxPUProdCodeValueLength)
    {
        myMaxPUProdCodeValueLength = maxPUProdCodeValueLength;
    }
    
    public int getMaxPUSerNumValueLength()
    {
        return myMaxPUSerNumValueLength;
    }
    
    public static void setMaxPUSerNumValueLength(final int maxPUSerNumValueLength)
    {
        myMaxPUSerNumValueLength = maxPUSerNumValueLength;
    }
    
    public int getMaxPUVersionValueLength()
    {
        return myMaxPUVersionValueLength;
    }
    
    public static void setMaxPUVersionValueLength(final int maxPUVersionValueLength)
    {
        myMaxPUVersionValueLength = maxPUVersionValueLength;
    }
    
    private DefaultTableModel createDefaultTableModel()
    {
        int rowCount = myTableModel.getRowCount();
        int columnCount = myTableModel.getColumnCount();
        DefaultTableModel model = new DefaultTableModel(rowCount, columnCount);
        model.setColumnIdentifiers(myTableModel.getColumnNames());
        // Copies rowCount-1 rows, so the last row keeps the nulls DefaultTableModel starts with,
        // except at exactly 100 rows, where all are copied; e.g. 5 rows copy rows 0 to 3.
        rowCount = rowCount == 100 ? 100 : rowCount -1;
        for(int row = 0; row < rowCount; ++row)
        {
            for(int column = 0; column < columnCount; ++column)
            {
                Object value = myTableModel.getValueAt(row, column);
                // Null cells become empty strings, and other cells are stored as their toString
                // text.
                model.setValueAt(value != null ? value.toString() : "", row, column);
            }
        }
        return model;
    }
    
    private void updateUnitComboItems()
    {
        for (PassiveUnit passiveUnit : myTableModel.getUnits())
        {
            String name = passiveUnit.getName();
            if(!myUnitItems.contains(name))
            {
                myUnitItems.add(name);
            }
        }
        // Sorting keeps the blank entry at index 0, because "" compares lower than any non-empty
        // string.
        Collections.sort(myUnitItems);
    }
    
    private void removeUnitComboItems(final List unitItems)
    {
        // The loop body sits in the update clause; each given item removes only its first
        // occurrence in myUnitItems.
        for(Iterator iterator = unitItems.iterator(); iterator.hasNext(); myUnitItems.remove(iterator.next()));
    }
    
    private void updateProductCodeComboItems()
    {
        for (PassiveUnit passiveUnit : myTableModel.getUnits())
        {
            String productCode = passiveUnit.getProductCode();
            if(!myProductCodeItems.contains(productCode))
            {
                myProductCodeItems.add(productCode);
            }
        }
        Collections.sort(myProductCodeItems);
    }
    
    private void removeProductCodeComboItems(final List productCodeItems)
    {
        // Same pattern as removeUnitComboItems, applied to the product code list.
        for(Iterator iterator = productCodeItems.iterator(); iterator.hasNext(); myProductCodeItems.remove(iterator.next()));
    }
}
