package com.nokia.em.bts.common.pm;

import java.util.HashMap;
import java.util.Map;

/**
 * LocalCellModel stores the original, displayed, sort and print names of a cell.
 */
 
public class LocalCellModel {
	
    public enum LocalCellNameDisplay {
        CSV_FORMAT, TXT_FORMAT
    }

    /**
     * Maps each display format to its naming strategy; the CSV strategy extends the text one and
     * differs only in separators.
     */
    private static final Map<LocalCellNameDisplay, LocalCellNameForTextFile> theDisplayNameMap = new HashMap<LocalCellNameDisplay, LocalCellNameForTextFile>();
    static {
        theDisplayNameMap.put(LocalCellNameDisplay.TXT_FORMAT, new LocalCellNameForTextFile());
        theDisplayNameMap.put(LocalCellNameDisplay.CSV_FORMAT, new LocalCellNameForCSVFile());
    }

    protected String myCellName;
    protected String myDisplayedCellName;
    protected String mySortCellName;
    protected String myPrintName;
    protected Object myObject;

    /**
     * Constructor for class.
     */
    public LocalCellModel(String cellName, LocalCellNameDisplay displayFormat) {
        myCellName = cellName;
        // Element 0 is the displayed name, element 1 the sort name; an empty bts name is passed
        // because this constructor has none.
        String[] displayNameAndSortName = theDisplayNameMap.get(displayFormat).getDisplayName(cellName, "");
        myDisplayedCellName = displayNameAndSortName[0];
        mySortCellName = displayNameAndSortName[1];
        // A format missing from the map throws a NullPointerException here and in the line above.
        myPrintName = theDisplayNameMap.get(displayFormat).getPrintName(cellName);
    }

    /**
     * Uses the text format and sets no print name, so getPrintName returns null for cells built
     * this way.
     */
    public LocalCellModel(String cellName, String btsName) {
        myCellName = cellName;
        String[] displayNameAndSortName = theDisplayNameMap.get(LocalCellNameDisplay.TXT_FORMAT).getDisplayName(
                cellName, btsName);
        myDisplayedCellName = displayNameAndSortName[0];
        mySortCellName = displayNameAndSortName[1];
    }

    /**
     * Gets the Cell name.
     * 
     * @return Returns the cell name.
     */
    public String getCellName() {
        return myCellName;
    }

    /**
     * Gets formatted String used in PM table.
     * 
     * @return PM table names to be displayed
     */
    public String getDisplayedCellName() {
        return myDisplayedCellName;
    }

    /**
     * Getter for sort Cell name
     * 
     * @return Sort cell name.
     */
    public String getSortCellName() {
        return mySortCellName;
    }

    /**
     * Getter for print name
     * @return Print Name.
     */
    public String getPrintName() {
        return myPrintName;
    }

    /**
     * Gets the user object stored with this cell.
     * 
     * @return Returns object.
     */
    public Object getUserObject() {
        return myObject;
    }

    /**
     * Sets the user object stored with this cell.
     */
    public void setUserObject(Object object) {
        myObject = object;
    }

    @Override
    public String toString() {
        // Tree and table views show the displayed name, not the raw cell name.
        return myDisplayedCellName;
    }
}
