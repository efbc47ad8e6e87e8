package com.nokia.em.bts.gui.nora.commissioning;

import com.nokia.em.bts.gui.nora.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.ExternalControlBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.table.PDisabledTableModel;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * This class defines the model for the commissioning file data to be used
 * in the control output line settings wizard step
 */
public class EACSettingsOutputTableModel extends AbstractTableModel implements PValidatableTableModel, PDisabledTableModel
{
/*
 *  CONSTANTS
 */
    public static final int COL_LINE_ID = 0;
    public static final int COL_ENABLED = 1;
    public static final int COL_NAME = 2;
    public static final int COL_STATE = 3;
    public static final int NUM_STATES = 3;
/*
 *  MEMBERS
 */

    private ResourceBundle myRB;

    /** Instance of logger for this class. */
    private Logger myLogger;

    private EACSettingsModel myEACModel;

    /**
     * Filled in column-index order by createTextArrays, so entries must stay aligned with the COL_
     * constants.
     */
    private Vector myColumnNames = new Vector();

    /**
     * Static, so every instance shares these arrays and each constructor overwrites them with
     * texts from its own bundle.
     */
    public static String[] stateSettings;
    public static String[] stateTexts;

    private static final int IDX_NONE = 0;
    private static final int IDX_INACTIVE = 1;
    private static final int IDX_ACTIVE = 2;
    
/**
 * Constructor
 *
 * @param aEAC - The model containing the table data
 */
public EACSettingsOutputTableModel( EACSettingsModel aEAC )
{
    myRB = I18n.getI18n().getBundle(getClass());
    myLogger = Logger.getLogger(this.getClass());

    myEACModel = aEAC;

    createTextArrays();

}// constructor

/**
 * Returns Class instance of values in given column.
 * @param column Column number
 * @return Data type of column
 */
public Class getColumnClass( int column )
{
    Object value = null;
    Class c;

    switch(column)
    {
        case COL_LINE_ID :
            c = Integer.class;
            break;
        case COL_ENABLED :
            c = Boolean.class;
            break;
        case COL_NAME :
            // fall through
        case COL_STATE :
            c = String.class;
            break;
        default:
            // Unknown columns take the class of row 0's value, which throws when the model has no
            // rows or that cell is null.
            c = getValueAt(0, column).getClass();
            break;
    }    
    return c;
}
/**
 * Returns name of column.
 * Returned values are from list stored in member variable myColumnNames.
 * @param column Column number
 * @return Name of column
 */
public String getColumnName(int column)
{
    return myColumnNames.get(column).toString();
}
/**
 * @param row
 * @param column
 * @return value of cell with given coordinates
 */
public Object getValueAt(int row, int column)
{
    Object value = null;

    ExternalControlBean bean = (ExternalControlBean)myEACModel.getSettings().get(row);

    switch (column)
    {
        case COL_LINE_ID :
            value = bean.getId();
            break;

        case COL_ENABLED :
            value = new Boolean(bean.isEnabled());
            break;

        case COL_NAME :
            value = bean.getDescription() ;
            break;

        case COL_STATE :
            // An init state not found in stateSettings leaves the cell null, which isMissing then
            // reports as missing. The lookup is case-insensitive, so "ON" also maps to the active
            // text.
            if (getItemIndex(bean.getInitState(), stateSettings) != -1)
                value = stateTexts[getItemIndex(bean.getInitState(), stateSettings)];
            break;
    }
    return value;
}//getValueAt
/**
 *
 * @param row row of cell
 * @param column column of cell
 * @return True if cell can be edited. False otherwise.
 */
public boolean isCellEditable(int row, int column)
{
    if(column == COL_LINE_ID)
        return false;

    return true;
}//isCellEditable
/**
 * Searches a String array for a given String.
 *
 * @param anItem String to search for in the array
 * @param theItems String array to search
 * @return Index of anItem in the theItems array
 */
public int getItemIndex( String anItem, String[] theItems )
{
    int index = -1;
    for(int i = 0; i < theItems.length; i++)
    {
        if (theItems[i].equalsIgnoreCase(anItem))
        {
            index = i;
            break;
        }
    }
    return index;

}//getItemIndex
/**
 * Sets value to EACModel object.
 * @param value Wanted value of cell.
 * @param row row of cell
 * @param column column of cell
 */
public void setValueAt( Object value, int row, int column )
{
    setValue(value, row, column);
    fireTableCellUpdated(row, column);

}//setValueAt
/**
 * Checks if cell is mandatory.
 *
 * @param row row of cell
 * @param column column of cell
 * @return True if cell is mandatory. False otherwise.
 */
public boolean isMandatory( int row, int column )
{
    // TODO: Maybe column check needed also
    return myEACModel.getSettings().get(row).isEnabled();

}//isMandatory
/**
 * Checks if cell is missing, that is cell should have a value but there
 * is no value in it.
 *
 * @param row row of cell
 * @param column column of cell
 * @return True if cell is missing. False otherwise.
 */
public boolean isMissing( int row, int column )
{
    // For string columns an empty string counts as missing, the same as null.
    if (getColumnClass(column) == String.class)
    {
        return (getValueAt(row, column) == null ||
            getValueAt(row, column).equals(""));
    }
    else
    {
        return (getValueAt(row, column) == null);
    }
}//isMissing
/**
 * Checks if value of cell is valid.
 * @param row row of cell
 * @param column column of cell
 * @return True if value of cell is valid. False otherwise.
 */
public boolean isValid( int row, int column )
{
    // TODO: Needs also value check
    return true;

}//isValid
/**
 * @return Number of columns in this table
 */
public int getColumnCount()
{
    return myColumnNames.size();
}//getColumnCount
/**
 * @return Number of rows in the model
 */
public int getRowCount()
{
    return myEACModel.getSettings().size();
}//getRowCount
/**
 * Checks if cell content is editable.
 *
 * @param row row of cell
 * @param column column of cell
 * @return True if cell is NOT editable. False otherwise.
 */
public boolean isCellDisabled(int row, int column)
{
    // The line id column is neither editable nor reported as disabled. Every other column is
    // editable, so this returns false for all cells.
    if(column == COL_LINE_ID)
        return false;

    return !isCellEditable(row,column);
}
/**
 * Build arrays required by the myState column editors.
 */
private void createTextArrays()
{
    myColumnNames.add(myRB.getString("LineIdColumn_Text"));
    myColumnNames.add(myRB.getString("EnabledColumn_Text"));
    myColumnNames.add(myRB.getString("NameColumn_Text"));
    myColumnNames.add(myRB.getString("StateColumn_Text"));
    stateTexts = new String[NUM_STATES];
    stateTexts[IDX_NONE] = myRB.getString("None_Text");
    stateTexts[IDX_INACTIVE] = myRB.getString("StateInactive_Text");
    stateTexts[IDX_ACTIVE] = myRB.getString("StateActive_Text");

    stateSettings = new String[NUM_STATES];
    // The empty setting pairs with the "None" text, so clearing the state in the table writes ""
    // back to the bean.
    stateSettings[IDX_NONE] = "";
    stateSettings[IDX_INACTIVE] = "Off";
    stateSettings[IDX_ACTIVE] = "On";
}//createTextArrays
/**
 * Set value to EACModel object acording to cell coordinates.
 * @param value Wanted value of cell.
 * @param row row of cell
 * @param column column of cell
 */
private void setValue(Object value, int row, int column)
{
    ExternalControlBean bean = (ExternalControlBean)myEACModel.getSettings().get(row);
    try {
        switch (column)
        {
             case COL_ENABLED :
                int enabled = 0;
                try {
                    // A non-Boolean or null value falls back to 0, so a bad editor value disables
                    // the line rather than failing.
                    enabled = ((Boolean)value).booleanValue() ? 1 : 0;
                }
                catch (Exception e) {
                    enabled = 0;
                }
                bean.setInUse(enabled);
                break;
            case COL_NAME :
                bean.setDescription(value.toString());
                break;
            case COL_STATE :
                // Maps the displayed text back to the stored setting. Text not found gives index
                // -1, the array access throws, and the outer catch logs it, leaving the bean
                // unchanged.
                bean.setInitState(stateSettings[getItemIndex((String)value, stateTexts)]);
                break;

        }//switch
    }
    catch (Exception e) {
        myLogger.error("Exception occur when set value for table:", e);
    }
}//setValue
/**
 * Returns the live vector, so changes made by the caller affect the headers of this model.
 */
public Vector getColumnNames()
{
    return myColumnNames;
}
}
