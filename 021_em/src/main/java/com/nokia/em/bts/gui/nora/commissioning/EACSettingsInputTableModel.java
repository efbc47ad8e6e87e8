/*
 * Adapts an EACSettingsModel to a Swing table of external alarm lines, with one row per entry of
 * the model's settings list and seven columns fixed by the COL_ constants. getValueAt turns the
 * stored polarity and severity codes into localised texts through parallel arrays built in
 * createTextArrays, and setValue maps the texts back, so each text and its code must sit at the
 * same index. isCellEditable combines column rules with the BBU type set through setBBUTypeIndex
 * to lock mains and PSM alarm lines. isCellDisabled and the validation methods derive from that
 * result and from each row's enabled flag.
 */
package com.nokia.em.bts.gui.nora.commissioning;

import com.nokia.em.bts.gui.nora.commissioning.model.EACSettingsInputModel;
import com.nokia.em.bts.gui.nora.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.EACBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.ExternalAlarmBean;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.table.PDisabledTableModel;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class EACSettingsInputTableModel extends AbstractTableModel implements PValidatableTableModel, PDisabledTableModel
{
    /**
     * These indexes must follow the order in which createTextArrays adds the column names.
     */
    public static final int COL_LINE_ID = 0;
    public static final int COL_ENABLED = 1;
    public static final int COL_NAME = 2;
    public static final int COL_POLARITY = 3;
    public static final int COL_SEVERITY = 4;
    public static final int COL_START_DELAY = 5;
    public static final int COL_CANCEL_DELAY = 6;
    
    public static  final int IDX_NOKIA = 0;
    public static  final int IDX_OTHER = 1;

    /**
     * Static, so each new instance's createTextArrays replaces them for all instances; each texts
     * array pairs index by index with its settings array.
     */
    public static String[] myPolaritySettings = null;
    public static String[] myPolarityTexts = null;
    public static String[] mySeveritySettings = null;
    public static String[] mySeverityTexts = null;

    public static final String NORMALLY_CLOSED = "Normally_closed";
    public static final String NORMALLY_OPEN = "Normally_open";
    public static final int NOT_SELECTED = -1;
    public static final int NUM_POLARITIES = 3;
    public static final int NUM_SEVERITIES = 4;
    
    public final static int PSM_ALARM_MAX_ID = 24;  // max id
    public final static int PSM_ALARM_MIN_ID = 22;  // min id

    private final static int ID_NOKIA_L1 = 19;      // first Line in list

    /**
     * Indexes into the severity and polarity arrays; the same number is reused in both, so 2 means
     * Major for severity and high for polarity.
     */
    private final static int IDX_CRITICAL = 3;
    private final static int IDX_MAJOR = 2;
    private final static int IDX_MINOR = 1;
    private final static int IDX_HIGH = 2;
    private final static int IDX_LOW = 1;

    private final static int IDX_NONE = 0;

    /**
     * -1 means no BBU type is set, which turns off the mains and PSM line locks.
     */
    private int myBBUTypeIndex = -1;

    
    private Vector myColumnNames = new Vector();
    private Logger myLogger;
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
    private EACSettingsModel myEACModel;

    public EACSettingsInputTableModel(EACSettingsModel aEACModel) {
        super();
        myLogger = Logger.getLogger(this.getClass());
        myEACModel = aEACModel;
        createTextArrays();
    }

    public Class getColumnClass(int columnIndex)
    {
        Class columnClass = null;
        switch (columnIndex)
        {
            case COL_LINE_ID:
                columnClass = Integer.class;
                break;
            case COL_ENABLED:
                columnClass = Boolean.class;
                break;
            case COL_NAME:
                columnClass = String.class;
            break;
            case COL_POLARITY:
                columnClass = String.class;
            break;
            case COL_SEVERITY:
                columnClass = String.class;
            break;
            default:
                // Covers the two delay columns by reading the class of row 0's value, so it needs
                // at least one row.
                columnClass=getValueAt(0, columnIndex).getClass();
            break;
        }


        return columnClass;
    }


    public String getColumnName(int column)
    {
        if (column==COL_START_DELAY || column==COL_CANCEL_DELAY)
        {
            // For a model range of 0 to 60 the header becomes the column name followed by "
            // (0...60s)".
            return myColumnNames.get(column).toString()+" ("+myEACModel.getMinDelayValue()+"..."+myEACModel.getMaxDelayValue()+"s)";
        }
        else {
        return myColumnNames.get(column).toString();
    }
    }

    /**
     * Reads the bean for the row from the model on every call; columns from polarity onward cast
     * it to ExternalAlarmBean, so those rows must be of that type.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = null;
        EACBean bean = myEACModel.getSettings().get(rowIndex);
        
        switch (columnIndex)
        {
            case COL_LINE_ID:
                {
                    value = bean.getId();
                }
                break;

            case COL_ENABLED:
                {
                    value = new Boolean(bean.isEnabled());
                }
                break;

            case COL_NAME:
                {
                    value = bean.getDescription();
                }
                break;

            case COL_POLARITY:
                {
                    // A polarity code not found in myPolaritySettings leaves the value null, which
                    // isMissing then reports as missing.
                    if (getItemIndex(((ExternalAlarmBean) bean).getPolarity(),
                                     myPolaritySettings) != -1)
                    {
                        value = myPolarityTexts[getItemIndex(((ExternalAlarmBean)bean).getPolarity(), myPolaritySettings)];
                    }
                }
                break;

            case COL_SEVERITY:
                {
                    if (getItemIndex(((ExternalAlarmBean)bean).getSeverity(), mySeveritySettings)!=-1)
                    {
                        value = mySeverityTexts[getItemIndex(((ExternalAlarmBean)bean).getSeverity(), mySeveritySettings)];
                    }
                    else
                    {
                        // An unknown severity code shows the None text at index 0 instead of null.
                        value = mySeverityTexts[0];
                    }
                }
                break;

            case COL_START_DELAY:
                {
                    value = ((ExternalAlarmBean)bean).getStartDelay();
                }
                break;

            case COL_CANCEL_DELAY:
                {
                    value = ((ExternalAlarmBean)bean).getCancelDelay();
                }
                break;
        }

        return value;
    }

    /**
     * Returns the first index whose entry equals aValue ignoring case, or -1; for example
     * normally_open against myPolaritySettings gives 2, and a null aValue gives -1.
     */
    public int getItemIndex(String aValue, String[] aArray)
    {
        int index=-1;
        for(int i=0; i<aArray.length; i++)
        {
            if (aArray[i].equalsIgnoreCase(aValue))
            {
                index=i;
                break;
            }
        }
        return index;
    }


    /**
     * Delay and polarity cells are always editable, and the line id never is.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        if (columnIndex == COL_LINE_ID) {
            return false;
        }
        // Because && binds tighter than ||, the PSM test applies only to the severity column: a
        // severity cell is editable unless its row is a PSM line, in which case it falls through
        // to the lock check below.
        if (columnIndex == COL_START_DELAY || columnIndex == COL_CANCEL_DELAY || columnIndex==COL_POLARITY 
                || columnIndex == COL_SEVERITY && !isPSMAlarmLine(rowIndex)) {
                return true;
            }
        
        // Name, enabled and PSM-line severity cells reach this check; with a BBU type set they are
        // locked on mains and PSM lines, and without one they stay editable.
        if (myBBUTypeIndex!=-1){ 
            if (isMainsAlarmLine(rowIndex) || isPSMAlarmLine(rowIndex)) {
                return false;
            }
        }
        return true;
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        setValue(value, rowIndex, columnIndex);
        // The cell update is fired even when setValue fails and only logs the error.
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    private final boolean isMainsAlarmLine(int rowIndex)
    {
        int lineId = getLineId(rowIndex);
        if (myBBUTypeIndex==-1) {
            return false;
        }
        if (myBBUTypeIndex==IDX_NOKIA){
            // For index 0 the mains lines are ids 19 to 21, from the first line id up to just
            // below the lowest PSM id, so 21 is mains and 22 is not.
            return lineId>=ID_NOKIA_L1 && lineId<PSM_ALARM_MIN_ID;
        }
        else { //IDX_OTHER
            // Any other type index uses the single mains id that the model reports.
            return lineId == myEACModel.getMainsPowerAlarmId();
        }
    }

    private final int getLineId(int rowIndex)
    {
        // Requires the line id value to be an Integer; isPSMAlarmLine instead parses its string
        // form.
        return ((Integer) getValueAt(rowIndex, COL_LINE_ID)).intValue();
    }

    /**
     * Writes into the model's bean for the row; any exception, such as a failed cast, is caught at
     * the end and logged, and the bean then misses that change.
     */
    private void setValue(Object aValue, int rowIndex, int columnIndex)
    {
        EACBean bean = myEACModel.getSettings().get(rowIndex);

        try
        {
            switch (columnIndex)
            {
                case COL_ENABLED:
                {
                    int inUse;

                    try
                    {
                        inUse = (((Boolean) aValue).booleanValue()) ? 1 : 0;
                    }
                    catch (Exception ex)
                    {
                        // A value that is not a Boolean is stored as not in use.
                        inUse =
                            0;
                    }
                        bean.setInUse(inUse);
                }
                break;

                case COL_NAME:
                {
                    bean.setDescription(aValue.toString());
                }
                break;

                // A text not found in myPolarityTexts gives index -1; the array access then throws
                // and the outer catch logs it, so the bean keeps its polarity.
                case COL_POLARITY:
                {
                    ((ExternalAlarmBean)bean).setPolarity(myPolaritySettings[getItemIndex((String)aValue, myPolarityTexts)]);
                }
                break;

                case COL_SEVERITY:
                {
                    // Known severity texts are stored as their code, for example the major text as
                    // Major; any other text is stored unchanged.
                    int severityIndex = getItemIndex(aValue.toString(), mySeverityTexts);
                    ((ExternalAlarmBean)bean).setSeverity(severityIndex != -1 ? mySeveritySettings[severityIndex] : aValue.toString());
                }
                break;

                case COL_START_DELAY:
                {
                    int startDelay = 0;
                    try
                    {
                        // Text that is not a whole number, such as 2.5, is stored as 0; the cancel
                        // delay below follows the same rule.
                        startDelay = Integer.parseInt(aValue.toString());
                    }
                    catch (Exception ex)
                    {
                        startDelay = 0;
                    }
                    ((ExternalAlarmBean)bean).setStartDelay(startDelay);
                }
                break;

                case COL_CANCEL_DELAY:
                {
                    int cancelDelay = 0;
                    try
                    {
                        cancelDelay = Integer.parseInt(aValue.toString());
                    }
                    catch (Exception ex)
                    {
                        cancelDelay = 0;
                    }
                    ((ExternalAlarmBean)bean).setCancelDelay(cancelDelay);
                }
                break;
            }
        }
        catch (Exception ex)
        {
            myLogger.error("Exception occur when set value for table:", ex);
        }
    }


    /**
     * Called once from the constructor; the order of the seven column names fixes the column
     * indexes and getColumnCount.
     */
    private void createTextArrays()
    {
        myColumnNames.add(myRB.getString("LineIdColumn_Text"));
        myColumnNames.add(myRB.getString("EnabledColumn_Text"));
        myColumnNames.add(myRB.getString("NameColumn_Text"));
        myColumnNames.add(myRB.getString("PolarityColumn_Text"));
        myColumnNames.add(myRB.getString("SeverityColumn_Text"));
        myColumnNames.add(myRB.getString("StartDelayColumn_Text"));
        myColumnNames.add(myRB.getString("CancelDelayColumn_Text"));

        // Texts and codes are filled at the same index, so a lookup in one array gives the slot in
        // the other; for example index 3 pairs the critical text with Critical.
        mySeverityTexts = new String[NUM_SEVERITIES];
        mySeverityTexts[IDX_NONE]     = myRB.getString("None_Text");
        mySeverityTexts[IDX_CRITICAL] = myRB.getString("SeverityCritical_Text");
        mySeverityTexts[IDX_MAJOR]    = myRB.getString("SeverityMajor_Text");
        mySeverityTexts[IDX_MINOR]    = myRB.getString("SeverityMinor_Text");
        mySeveritySettings = new String[NUM_SEVERITIES];
        mySeveritySettings[IDX_NONE]     = "";
        mySeveritySettings[IDX_CRITICAL] = "Critical";
        mySeveritySettings[IDX_MAJOR]    = "Major";
        mySeveritySettings[IDX_MINOR]    = "Minor";
        myPolarityTexts = new String[NUM_POLARITIES];
        myPolarityTexts[IDX_NONE] = myRB.getString("None_Text");
        myPolarityTexts[IDX_LOW] = myRB.getString("PolarityLow_Text");
        myPolarityTexts[IDX_HIGH] = myRB.getString("PolarityHigh_Text");
        myPolaritySettings = new String[NUM_POLARITIES];
        myPolaritySettings[IDX_NONE] = "";
        myPolaritySettings[IDX_LOW] = NORMALLY_CLOSED;
        myPolaritySettings[IDX_HIGH] = NORMALLY_OPEN;
    }


    private final boolean isPSMAlarmLine(int rowIndex) {

        // Casts the model to EACSettingsInputModel, so it needs that subtype; ids 22 to 24 count
        // as PSM lines only while the model reports at least one PSM alarm.
        int lineId = Tools.parseInt(getValueAt(rowIndex, COL_LINE_ID).toString());
        return (((EACSettingsInputModel)myEACModel).getPSMAlarmCount() > 0 &&
            lineId >= PSM_ALARM_MIN_ID && lineId <= PSM_ALARM_MAX_ID);
    }

    public boolean isMandatory(int row, int column)
    {
        // Every cell of an enabled row is mandatory, whatever the column.
        return myEACModel.getSettings().get(row).isEnabled();
    }    

    public boolean isMissing(int row, int column)
    {
       
        // String columns count null or an empty text as missing; other columns count only null.
        if (getColumnClass(column) == String.class) {
            return (getValueAt(row, column) == null || getValueAt(row, column).equals(""));
        } else {
            return (getValueAt(row, column) == null);
        }
    }
         
    public boolean isValid(int row, int column) {
        return true;
    }

    public int getColumnCount()
    {
        return myColumnNames.size();
    }

    public int getRowCount()
    {
        return  myEACModel.getSettings().size();
    }

    public boolean isCellDisabled(int row, int column)
    {
        // The line id column is never shown disabled even though it cannot be edited; every other
        // cell is disabled exactly when it is not editable.
        if (column == COL_LINE_ID) {
            return false;
        }
        return !isCellEditable(row, column);
    }

    public void setBBUTypeIndex(int bbuTypeIndex) {
        // Takes -1 or one of the two type indexes; editability changes on the next query, and no
        // table event is fired.
        this.myBBUTypeIndex = bbuTypeIndex;
        
    }

    public Vector getColumnNames() {
        return this.myColumnNames;
    }
    
}
