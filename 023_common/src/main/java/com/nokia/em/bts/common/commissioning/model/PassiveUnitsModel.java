/*
 * Keeps the state behind a page that lists passive units: a table of PassiveUnit rows, an
 * in-memory map from unit name to product code that is read from and written back to an XML file,
 * and the two sorted combo lists built from that map and the table rows. Calls must come in order:
 * initObjectRelations sets up the stored relations and the map, initComboItems builds the lists,
 * and initTableModel fills the table before the update, save or report methods read them.
 * updateObjectRelations copies unit/product pairs from the table into the map, and
 * saveObjectRelations refreshes the lists and hands a copy of the map to StoredObjectRelations to
 * persist. getPassiveReportNode turns the valid table rows into a read-only report table. The
 * static maximum-length fields are only stored and returned here.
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 *
 * This model class of Basic Passive Units Page
 *
 */
public class PassiveUnitsModel extends CommissioningPageModel
{
    /**
     * Created from the constructor through the overridable createTableModel, so it is non-null
     * once construction finishes unless an override leaves it unset.
     */
    protected PassiveUnitsTableModel myTableModel;
    /**
     * Null until initComboItems runs. After that it is sorted, holds no duplicates, and has the
     * blank entry "" at index 0.
     */
    private List<String> myUnitItems;
    private List<String> myProductCodeItems;

    private StoredObjectRelations myStoredObjectRelations;
    /**
     * Keys are unit names and values are product codes, as getProductCodeCandidate reads them. It
     * stays null until initObjectRelations runs, and the lookup methods dereference it without a
     * check.
     */
    private Map<Object, Object> myObjectRelations;

    /**
     * A relative path, so FileInputStream resolves it against the process working directory.
     */
    private static final String STORED_RELATIONS_FILE_NAME = "FlexiMapEntries.xml";

    // I18n
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    // Header of the delete unit column
    protected static final String COLUMN_DELETE_UNIT_PLACE_HOLDER = "";

    // for Report Sheet Column Length
    private static int myMaxInventoryUnitTypeValueLength;
    /**
     * Like the field above, these are static, so one setter call changes the value seen by every
     * instance. Nothing in this class computes them.
     */
    private static int myMaxManufacturerDataValueLength;
    private static int myMaxSerialNumberValueLength;
    private static int myMaxUnitPositionValueLength;
    private static int myMaxVendorNameValueLength;
    private static int myMaxVendorUnitFamilyTypeValueLength;
    private static int myMaxVendorUnitTypeNumberValueLength;
    private static int myMaxVersionNumberValueLength;
    private static int myMaxDeviceDescriptionValueLength;

    /**
     * Constructor.
     */
    public PassiveUnitsModel(CommissioningModel commissioningModel,
                             PageModelSCFProcessor scfProcessor)
    {
        super(commissioningModel, scfProcessor);

        // Runs after super, so the table model exists before any page method can reach it.
        createTableModel();
    }

    /**
     * Creates the tablemodel for the Passive Units page.
     */
    protected void createTableModel()
    {
        myTableModel = new PassiveUnitsTableModel();
    }

    /**
     * Save object relations to .xml file.
     */
    public void saveObjectRelations()
    {
        // Does nothing if initObjectRelations never ran. updateComboItems needs initComboItems to
        // have run, because it adds to the existing lists.
        if (myObjectRelations != null)
        {
            updateComboItems();

            // The LinkedHashMap copy keeps the map's iteration order, and later edits to
            // myObjectRelations do not reach the map passed to updateRelations.
            Map<Object, Object> storedRelations
                        = new LinkedHashMap<Object, Object>(myObjectRelations);
            myStoredObjectRelations.updateRelations(storedRelations, STORED_RELATIONS_FILE_NAME);
        }
    }

    /**
     * Gets the unit items in JCombo Box of Table.
     *
     * @return List
     */
    public List<String> getUnitComboItems()
    {
        return myUnitItems;
    }

    /**
     * Gets the product code items in JCombo Box of Table.
     *
     * @return List
     */
    public List<String> getProductCodeComboItems()
    {
        return myProductCodeItems;
    }

    /**
     * Gets Passive Units Table Model
     *
     * @return PassiveUnitsTableModel
     */
    public PassiveUnitsTableModel getTableModel()
    {
        return myTableModel;
    }

    /**
     * Gets the vendor name corresponding to the input vendor type number.
     * Returns null if no corresponding value is found.
     */
    public String getUnitCandidate(String productCode)
    {
        String returnValue = null;
        // Reverse lookup by linear scan. The first key in the map's iteration order whose value
        // equals productCode wins. With {"A"->"X1", "B"->"X1"} iterated in that order, "X1" gives
        // "A". A null productCode never matches and yields null.
        Set<Map.Entry<Object, Object>> relations = myObjectRelations.entrySet();
        for (Map.Entry<Object, Object> relation : relations)
        {
            if (relation.getValue() != null && relation.getValue().equals(productCode))
            {
                returnValue = relation.getKey().toString();
                break;
            }
        }
        return returnValue;

    }

    /**
     * Gets the vendor type number corresponding to the input vendor name.
     * Returns null if no corresponding value is found.
     */
    public String getProductCodeCandidate(String unit)
    {
        String returnValue = null;
        // Direct key lookup. A missing unit or a null value yields null, otherwise the value's
        // toString.
        Object returnObject = myObjectRelations.get(unit);
        if (returnObject != null)
        {
            returnValue = returnObject.toString();
        }

        return returnValue;
    }

    /**
     * Init table model
     */
    public void initTableModel(List<PassiveUnit> unitModels)
    {
        // The order matters to the table model: it treats index 9 as the delete-checkbox column
        // and indices 0 and 7 as mandatory. updateObjectRelations reads the unit from column 0 and
        // the product code from column 1.
        final String[] columnNames =
            {
                myRB.getString("PassiveUnits.UnitColumnName_Text"),
                myRB.getString("PassiveUnits.ProductCodeColumnName_Text"),
                myRB.getString("PassiveUnits.SerialNumberColumnName_Text"),
                myRB.getString("PassiveUnits.VersionColumnName_Text"),
                myRB.getString("PassiveUnits.CommentColumnName_Text"),
                myRB.getString("PassiveUnits.UnitPositionColumnName_Text"),
                myRB.getString("PassiveUnits.VendorUnitFamilyTypeColumnName_Text"),
                myRB.getString("PassiveUnits.InventoryUnitTypeColumnName_Text"),
                myRB.getString("PassiveUnits.ManufacturerDataColumnName_Text"),
                COLUMN_DELETE_UNIT_PLACE_HOLDER
            };

        myTableModel.init(unitModels, columnNames);
    }

    /**
     * init the object relations in the memory
     */
    public void initObjectRelations()
    {
        FileInputStream is = null;
        try
        {
            // If the file is missing, is stays null and the failure is only logged at debug level,
            // so the relations object is still built, just from a null stream.
            try
            {
                is = new FileInputStream(STORED_RELATIONS_FILE_NAME);
            }
            catch (FileNotFoundException ex)
            {
                Logger.getLogger(getClass()).debug("file not found: ", ex);
            }
            myStoredObjectRelations = new StoredObjectRelations(is,
                                                                PassiveUnitsView.class);
            // The map is whatever StoredObjectRelations returns. Later code treats it as mutable
            // (put, putAll, remove).
            myObjectRelations = myStoredObjectRelations.getRelations();
        }
        finally
        {
            // The finally block closes the stream even if building the relations throws. A failed
            // close is only logged.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException ex)
                {
                    Logger.getLogger(getClass()).debug(
                                                    "Failed to close input stream", ex);
                }
            }
        }
    }

    /**
     * Get passive units from table model.
     *
     * @return List<PassiveUnit>
     */
    public List<PassiveUnit> getPassiveUnits()
    {
        return myTableModel.getUnits();
    }

    /**
     * Init the combo item of vendor name and vendor type number.
     */
    public void initComboItems(List<PassiveUnit> unitModels)
    {
        // New lists are made on each call, so earlier additions and removals are dropped.
        myUnitItems = new LinkedList<String>();
        myProductCodeItems = new LinkedList<String>();

        // When the stored relations are null, the lists are built only from the given units.
        if (myStoredObjectRelations.getRelations() != null)
        {
            // Each contains check is a linear scan, which keeps the lists free of duplicates at
            // the cost of quadratic time for large maps.
            Set unitNames = myStoredObjectRelations.getRelations().keySet();
            Iterator<String> iter = unitNames.iterator();
            while (iter.hasNext())
            {
                String unitName = iter.next();
                if (!myUnitItems.contains(unitName))
                {
                    myUnitItems.add(unitName);
                }
            }

            Collection productCodes = myStoredObjectRelations.getRelations().values();
            Iterator<String> iter1 = productCodes.iterator();
            while (iter1.hasNext())
            {
                String productCode = iter1.next();
                if (!myProductCodeItems.contains(productCode))
                {
                    myProductCodeItems.add(productCode);
                }
            }
        }

        // add the values of the given units.
        for (PassiveUnit someUnit : unitModels)
        {
            if (!myUnitItems.contains(someUnit.getVendorName()))
            {
                myUnitItems.add(someUnit.getVendorName());
            }

            if (!myProductCodeItems.contains(someUnit.getVendorUnitTypeNumber()))
            {
                myProductCodeItems.add(someUnit.getVendorUnitTypeNumber());
            }

        }

        // Sorting happens before the blank is inserted. Because "" sorts before every other
        // string, it ends up at index 0 whether or not it was already present.
        Collections.sort(myUnitItems);
        Collections.sort(myProductCodeItems);

        if (!myUnitItems.contains(""))
        {
            myUnitItems.add(0, "");
        }

        if (!myProductCodeItems.contains(""))
        {
            myProductCodeItems.add(0, "");
        }
    }

    /**
     * Adds the units and product codes of the table to the combo items.
     */
    public void updateComboItems()
    {
        // No blank is re-added here: "" is already in the lists after initComboItems and
        // re-sorting keeps it first.
        updateUnitComboItems();

        updateProductCodeComboItems();

        // Marks the page model as changed through the inherited setChanged.
        setChanged();
    }

    public void updateObjectRelations()
    {
        // Pairs are collected first and then merged. A later row with the same unit replaces an
        // earlier one. Example: map {"A"->"1"} and rows ("A","2"), ("B", null) give {"A"->"2"},
        // because the row with a null product code is skipped.
        Map<Object, Object> storedItems = new LinkedHashMap<Object, Object>();

        for (int i = 0; i < myTableModel.getRowCount(); i++)
        {
            Object from = myTableModel.getValueAt(i, 0);
            Object to = myTableModel.getValueAt(i, 1);

            if (from != null && to != null)
            {
                storedItems.put(from, to);
            }
        }

        // putAll only adds or replaces entries. A pair no longer in the table stays in the map
        // until cancelComboItems removes it.
        myObjectRelations.putAll(storedItems);
    }

    /**
     * Cancel the combo item of vendor name and product code.
     *
     * @param unitItems unit items list
     * @param productCodeItems product code items list
     */
    public void cancelComboItems(List<String> unitItems, List<String> productCodeItems)
    {
        // Both lists lose the given items, but only unit items are removed as keys from the map.
        // Product codes are not used to remove relations.
        removeUnitComboItems(unitItems);

        removeProductCodeComboItems(productCodeItems);

        for (Object next : unitItems)
        {
            myObjectRelations.remove(next);
        }
    }

    /**
     * Returns a new empty list, so this page adds nothing to the parameter report.
     */
    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel level)
    {
        // no parameter report for this page
        return new ArrayList<PAbstractNode>();
    }

    public PAbstractNode getPassiveReportNode()
    {
        // The report table is built before the title so the title node can be told whether any
        // rows exist.
        PTableLeafNode passiveUnitsNode = new PTableLeafNode(false, true);
        TableModel tablemModel = createDefaultTableModel();
        passiveUnitsNode.setTableModel(tablemModel);

        PTitleNode passiveUnitsTitleNode = new PTitleNode(
                                                          myRB.getString("PassiveUnits.ReportMainTitle_Text"),
                                                          tablemModel.getRowCount() > 0, 1, null);
        // With no valid units, the title node is returned with no child table.
        if (tablemModel.getRowCount() > 0)
        {
            passiveUnitsTitleNode.addChild(passiveUnitsNode);
        }

        return passiveUnitsTitleNode;
    }

    //// GETTER AND SETTER

    public int getMaxInventoryUnitTypeValueLength()
    {
        return myMaxInventoryUnitTypeValueLength;
    }

    /**
     * The parameter has the same name as the static field, so the assignment qualifies the field
     * with the class name.
     */
    public static void setMaxInventoryUnitTypeValueLength(
                                                          int myMaxInventoryUnitTypeValueLength)
    {
        PassiveUnitsModel.myMaxInventoryUnitTypeValueLength = myMaxInventoryUnitTypeValueLength;
    }

    public int getMaxManufacturerDataValueLength()
    {
        return myMaxManufacturerDataValueLength;
    }

    public static void setMaxManufacturerDataValueLength(
                                                         int myMaxManufacturerDataValueLength)
    {
        PassiveUnitsModel.myMaxManufacturerDataValueLength = myMaxManufacturerDataValueLength;
    }

    public int getMaxSerialNumberValueLength()
    {
        return myMaxSerialNumberValueLength;
    }

    public static void setMaxSerialNumberValueLength(int myMaxSerialNumberValueLength)
    {
        PassiveUnitsModel.myMaxSerialNumberValueLength = myMaxSerialNumberValueLength;
    }

    public int getMaxUnitPositionValueLength()
    {
        return myMaxUnitPositionValueLength;
    }

    public static void setMaxUnitPositionValueLength(int myMaxUnitPositionValueLength)
    {
        PassiveUnitsModel.myMaxUnitPositionValueLength = myMaxUnitPositionValueLength;
    }

    public int getMaxVendorNameValueLength()
    {
        return myMaxVendorNameValueLength;
    }

    public static void setMaxVendorNameValueLength(int myMaxVendorNameValueLength)
    {
        PassiveUnitsModel.myMaxVendorNameValueLength = myMaxVendorNameValueLength;
    }

    public int getMaxVendorUnitFamilyTypeValueLength()
    {
        return myMaxVendorUnitFamilyTypeValueLength;
    }

    public static void setMaxVendorUnitFamilyTypeValueLength(
                                                             int myMaxVendorUnitFamilyTypeValueLength)
    {
        PassiveUnitsModel.myMaxVendorUnitFamilyTypeValueLength = myMaxVendorUnitFamilyTypeValueLength;
    }

    public int getMaxVendorUnitTypeNumberValueLength()
    {
        return myMaxVendorUnitTypeNumberValueLength;
    }

    public static void setMaxVendorUnitTypeNumberValueLength(
                                                             int myMaxVendorUnitTypeNumberValueLength)
    {
        PassiveUnitsModel.myMaxVendorUnitTypeNumberValueLength = myMaxVendorUnitTypeNumberValueLength;
    }

    public int getMaxVersionNumberValueLength()
    {
        return myMaxVersionNumberValueLength;
    }

    public static void setMaxVersionNumberValueLength(int myMaxVersionNumberValueLength)
    {
        PassiveUnitsModel.myMaxVersionNumberValueLength = myMaxVersionNumberValueLength;
    }

    public int getMaxDeviceDescriptionValueLength()
    {
        return myMaxDeviceDescriptionValueLength;
    }

    public static void setMaxDeviceDescriptionValueLength(
                                                          int myMaxDeviceDescriptionValueLength)
    {
        PassiveUnitsModel.myMaxDeviceDescriptionValueLength = myMaxDeviceDescriptionValueLength;
    }

    //// PROTECTED METHODS

    protected DefaultTableModel createDefaultTableModel()
    {
        // The unit list is read directly from the table model, so the report reflects the current
        // edits.
        List<PassiveUnit> passiveUnits = myTableModel.getUnits();
        List<PassiveUnit> tempPassiveUnits = new LinkedList<PassiveUnit>();
        // To avoid empty fields
        Iterator ite = passiveUnits.iterator();
        while (ite.hasNext())
        {
            PassiveUnit passiveUnit = (PassiveUnit)ite.next();
            // Rows whose unit is not valid, such as the blank row the table model keeps for new
            // input, are left out of the report.
            if (!passiveUnit.isValid())
            {
                continue;
            }
            tempPassiveUnits.add(passiveUnit);
        }
        int rows = tempPassiveUnits.size();
        // The last column is the delete checkbox. After initTableModel, 10 columns become 9 report
        // columns, and copyOf keeps the first 9 names.
        int columns = myTableModel.getColumnCount() - 1;

        DefaultTableModel defModel = new DefaultTableModel(rows, columns);
        defModel.setColumnIdentifiers(Arrays.copyOf(myTableModel.getColumnNames(), myTableModel
                .getColumnCount() - 1));

        int nActualRows = (rows == PassiveUnitsTableModel.MAXIMUM_ROW_COUNT) ? PassiveUnitsTableModel.MAXIMUM_ROW_COUNT
                                                                             : rows;

        // Every cell is stored as a string, with "" for null. For example, 3 table rows with one
        // blank row give a 2 × 9 report.
        for (int i = 0; i < nActualRows; i++)
        {
            for (int j = 0; j < columns; j++)
            {
                Object value = tempPassiveUnits.get(i).getValue(j);
                value = (value != null) ? value.toString() : "";
                defModel.setValueAt(value, i, j);
            }
        }

        return defModel;
    }

    //// PRIVATE METHODS

    /* This method to update Unit ComboBox Items*/

    private void updateUnitComboItems()
    {
        // Expects initComboItems to have created the list, then adds the vendor name of each
        // current row that is not yet present.
        List<PassiveUnit> passiveUnits = myTableModel.getUnits();

        for (PassiveUnit passiveUnit : passiveUnits)
        {
            String unitName = passiveUnit.getVendorName();
            if (!myUnitItems.contains(unitName))
            {
                myUnitItems.add(unitName);
            }
        }

        Collections.sort(myUnitItems);
    }

    /**
     * Remove the unit items in JComboBox
     *
     * @param items List<String>
     */
    private void removeUnitComboItems(List items)
    {
        // List.remove(Object) deletes only the first match. The list holds no duplicates, so each
        // given item is removed fully, and absent items are ignored.
        Iterator iter = items.iterator();
        while (iter.hasNext())
        {
            myUnitItems.remove(iter.next());
        }
    }

    /* This method to update ProductCode ComboBox Items*/

    private void updateProductCodeComboItems()
    {
        // Same as updateUnitComboItems, but for the vendor unit type number of each row.
        List<PassiveUnit> passiveUnits = myTableModel.getUnits();

        for (PassiveUnit passiveUnit : passiveUnits)
        {
            String productCode = passiveUnit.getVendorUnitTypeNumber();
            if (!myProductCodeItems.contains(productCode))
            {
                myProductCodeItems.add(productCode);
            }
        }

        Collections.sort(myProductCodeItems);
    }

    /**
     * Remove the product code items in JComboBox
     *
     * @param items List<String>
     */
    private void removeProductCodeComboItems(List items)
    {
        // Removes the first occurrence of each given product code. Codes that are not present are
        // skipped.
        Iterator iter = items.iterator();
        while (iter.hasNext())
        {
            myProductCodeItems.remove(iter.next());
        }
    }

    public void setModelChanged()
    {
        // Lets callers outside the class mark the model changed without touching the combo lists,
        // unlike updateComboItems.
        this.setChanged();
    }

    /**
     * A second set of shared static lengths, stored and returned by the accessors below without
     * any check.
     */
    private static int myMaxPUNameValueLength;
    private static int myMaxPUCommentValueLength;
    private static int myMaxPUProdCodeValueLength;
    private static int myMaxPUSerNumValueLength;
    private static int myMaxPUVersionValueLength;

	public int getMaxPUNameValueLength() {
		return myMaxPUNameValueLength;
	}

	/**
	 * The parameter name differs from the field, so the field can be assigned without
	 * qualification.
	 */
	public static void setMaxPUNameValueLength( final int puNameLength ) {
		myMaxPUNameValueLength = puNameLength;
	}

	public int getMaxPUCommentValueLength() {
		return myMaxPUCommentValueLength;
	}

	public static void setMaxPUCommentValueLength( final int puCommentLength ) {
		myMaxPUCommentValueLength = puCommentLength;
	}

	public int getMaxPUProdCodeValueLength() {
		return myMaxPUProdCodeValueLength;
	}

	public static void setMaxPUProdCodeValueLength( final int puProdCodeLength ) {
		myMaxPUProdCodeValueLength = puProdCodeLength;
	}

	public int getMaxPUSerNumValueLength() {
		return myMaxPUSerNumValueLength;
	}

	public static void setMaxPUSerNumValueLength( final int puSerNumLength ) {
		myMaxPUSerNumValueLength = puSerNumLength;
	}

	public int getMaxPUVersionValueLength() {
		return myMaxPUVersionValueLength;
	}

	public static void setMaxPUVersionValueLength( final int puVersionLength ) {
		myMaxPUVersionValueLength = puVersionLength;
	}
}
