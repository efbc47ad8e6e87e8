/*
 * Backs an editable Swing table of SDH/SONET interface rows: each SdhInterface is wrapped in an
 * SdhInterfaceData row object, and cell reads and writes go through that wrapper to the
 * interface's getters and setters. Columns are matched by their localized header text, not by
 * position, so the TableColumn array passed in decides which attributes appear. The view's
 * commissioning flag switches behaviour throughout: it picks the icon set, decides whether the HW
 * model group is kept for sync checks, and chooses between sync-based cell disabling and
 * alarm-severity icons. Each accepted edit is reported back to the view with a flag telling
 * whether any row now differs.
 */
package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.arieltrs.gui.commissioning.hwproperties.InterfaceTableModelBase;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.table.TableColumn;

/**
 * Table Model class for HWP SDH Interface Parameters View. Holds actual
 * SdhInterfaces and functionality to change the values.
 */
public class SdhInterfaceTableModel extends InterfaceTableModelBase
{
    // CONSTANTS

    public static final int ALARM_SEVERITY_NO_ALARM            = 0;
    /**
     * Severity codes 0 to 4 are stored per row through setAlarmSeverity and picked in
     * getModifyStateIcon; a code outside this range falls to the unmodified icon there.
     */
    public static final int ALARM_SEVERITY_WARNING             = 1;
    public static final int ALARM_SEVERITY_MINOR               = 2;
    public static final int ALARM_SEVERITY_MAJOR               = 3;
    public static final int ALARM_SEVERITY_CRITICAL            = 4;

    // Column indexes
    protected static final int ICON_COLUMN_INDEX               = 0;
    /**
     * isCellEditable uses this index as a bound: any column before it, that is the icon/number
     * column at index 0, is never editable.
     */
    protected static final int IN_USE_COLUMN_INDEX             = 1;
    protected static final int LASER_COLUMN_INDEX              = 2;
    protected static final int RDI_COLUMN_INDEX                = 3;
    protected static final int FIFTH_COLUMN_INDEX              = 4;

    // Resource bundle for this table model
    private ResourceBundle myResourceBundle;

    // Text localization for table headers
    private static String theNumberLocalization                = null;
    /**
     * These header texts are static and shared by every instance; getValueAt, setValueAt,
     * getColumnClass and getCellClass compare a column's header value against them ignoring case,
     * so a header matching none of them reads as "" and has class Object.
     */
    private static String theTypeLocalization                  = null;
    private static String theInUseLocalization                 = null;
    private static String theLaserLocalization                 = null;
    private static String theRdiEberLocalization               = null;
    private static String theRxPowerLocalization               = null;

    /**
     * getOpticalPower swaps the raw device strings "not supported", "not connected" and "-inf" for
     * these localized texts.
     */
    protected static String theRxPowerNotSupportedLocalization = null;
    protected static String theRxPowerNotConnectedLocalization = null;
    protected static String theRxPowerNegativeInfLocalization  = null;

    // Text localization for cell values
    private static String theTypeStm0Text                      = null;
    /**
     * The four type texts stand for the integer type codes 100 to 103, in that order, in
     * getTypeValueAsObject and getTypeValueAsInt.
     */
    private static String theTypeStm1Text                      = null;
    private static String theTypeSts1Text                      = null;
    private static String theTypeSts3cText                     = null;

    // array of object combovalues per type
    protected static Object[] theSdhTypeValues                 = null;
    /**
     * Combo choice lists: an SDH row may only choose between the codes 100 and 101, and a SONET
     * row only between 102 and 103, so the type combo never switches an interface from one family
     * to the other.
     */
    protected static Object[] theSonetTypeValues               = null;

    // List of actual interfaces
    private List<SdhInterfaceData> mySdhInterfaces             = new ArrayList<SdhInterfaceData>();

    // Actual columns
    private TableColumn[] myColumns                            = null;

    // Parent view for this table model
    protected SdhInterfacePropView myView;

    // Internal icons
    protected ImageIcon theModifiedIcon                        = null;
    /**
     * The pen and placeholder icons differ by commissioning mode (initIcons); each row wraps them
     * together with its position text.
     */
    protected ImageIcon theUnModifiedIcon                      = null;

    /**
     * Alarm icons shown in the first column outside commissioning, chosen by the row's stored
     * severity.
     */
    protected ImageIcon theWarningAlarmIcon                    = null;
    protected ImageIcon theMinorAlarmIcon                      = null;
    protected ImageIcon theMajorAlarmIcon                      = null;
    protected ImageIcon theCriticalAlarmIcon                   = null;

    /*************************************************************************
    * Constructor
    *************************************************************************/
    public SdhInterfaceTableModel( final TableColumn[] pColumns , SdhInterfacePropView pView)
    {
        // The column array is kept by reference; getColumnCount and getColumnName read it
        // directly, so its length and header values set the whole table shape.
        myColumns       = pColumns;
        myView          = pView;

        // getClass() gives the runtime class, so the bundle is looked up for the actual instance's
        // class.
        myResourceBundle = I18n.getI18n().getBundle(getClass());

        // Order matters: the texts must be loaded before initArrays puts them into the combo
        // lists, and the icons before any row wrapper is built in setUsedModel.
        initTextLocalizations();
        initIcons();
        initArrays();
    }

    /**************************************************************************
     * Update method for the model. Replaces all the current data with
     * data from pSdhInterfaceList.
     * 
     * @param pSdhInterfaceList  list of SdhInterface-objects, which contains
     *                           data.
     * 
     *************************************************************************/
    public void setUsedModel( final List<SdhInterface> pSdhInterfaceList, final HwModelGroup pHwModelGroup )
    {
        // The HW model group is kept only in commissioning mode; outside it the field stays as it
        // is, and getUsedInSync passes a null model root when the field is null.
        if (myView.isCommissioning())
        {
            myHwModelGroup = pHwModelGroup;
        }

        // Old wrappers are destroyed and new ones built before any listener is notified, so
        // listeners see the new row count.
        setInterfaceList(pSdhInterfaceList);
        fireTableDataChanged();
        // A structure change is fired as well, because listeners may need to rebuild their
        // columns, not only repaint the data.
        fireTableStructureChanged();
    }

    /**************************************************************************
     * Clear interface-data
     *
     *************************************************************************/
     public void clear()
    {
        // Row wrappers are released and the list emptied, so getRowCount returns 0 afterwards.
        destroyInterfaceCopies();

    	// Only a data change is fired, since the column set is unchanged.
    	fireTableDataChanged();
    }

    public boolean doModificationsExist()
    {
        // Stops at the first changed row; it asks each interface directly through hasObjectChanged
        // rather than reading the row's cached flag.
        for(SdhInterfaceData actual : mySdhInterfaces)
        {
            if (hasObjectChanged(actual.getInterface(), actual.getSyncPriority()))
            {
                return true;
            }
        }

        // An empty table counts as having no modifications.
        return false;
    }
    
    /**************************************************************************
     * Initialize text localizations
     *
     *************************************************************************/
    private void initTextLocalizations() {
        // The texts are static, so only the first instance loads them; later instances reuse them
        // even if they were built with a different bundle.
        if (theNumberLocalization != null)
        {
            return;
        }

        // Keys under the view prefix name the column headers; the ones below under the table-model
        // prefix name the type cell values.
        theNumberLocalization               = myResourceBundle.getString("SdhInterfacePropertiesView.column.InterfaceNumber_Text");
        theTypeLocalization                 = myResourceBundle.getString("SdhInterfacePropertiesView.column.Type_Text");
        theInUseLocalization                = myResourceBundle.getString("SdhInterfacePropertiesView.column.InUse_Text");
        theLaserLocalization                = myResourceBundle.getString("SdhInterfacePropertiesView.column.Laser_Text");
        theRdiEberLocalization              = myResourceBundle.getString("SdhInterfacePropertiesView.column.RdiEber_Text");
        theRxPowerLocalization              = myResourceBundle.getString("SdhInterfacePropertiesView.column.RxPower_Text");
        theRxPowerNotSupportedLocalization  = myResourceBundle.getString("SdhInterfacePropertiesView.column.RxPowerNotSupported_Text");
        theRxPowerNotConnectedLocalization  = myResourceBundle.getString("SdhInterfacePropertiesView.column.RxPowerNotConnected_Text");
        theRxPowerNegativeInfLocalization   = myResourceBundle.getString("SdhInterfacePropertiesView.column.RxPowerNegativeInf_Text");

        // Type_0 to Type_3 line up with the type codes 100 to 103.
        theTypeStm0Text                     = myResourceBundle.getString("SdhInterfacePropertiesTableModel.Type_0_Text");
        theTypeStm1Text                     = myResourceBundle.getString("SdhInterfacePropertiesTableModel.Type_1_Text");
        theTypeSts1Text                     = myResourceBundle.getString("SdhInterfacePropertiesTableModel.Type_2_Text");
        theTypeSts3cText                    = myResourceBundle.getString("SdhInterfacePropertiesTableModel.Type_3_Text");
    }

    /**************************************************************************
     * Initialize icons
     *
     *************************************************************************/
    private void initIcons()
    {
        // The icon fields belong to the instance, so this guard only stops a second load within
        // the same model.
        if (theModifiedIcon == null)
        {
            // Commissioning uses a narrower pen icon; the other mode uses a wide pen and a
            // separate placeholder image.
            if (myView.isCommissioning())
            {
                theModifiedIcon   = myResourceBundle.getImageIcon("ModifiedPen_Icon");
                theUnModifiedIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
            }
            else
            {
                theModifiedIcon   = myResourceBundle.getImageIcon("WideModifiedPen_Icon");
                theUnModifiedIcon = myResourceBundle.getImageIcon("ModifiedPlaceholder_Icon");
            }

            // Alarm icons load in both modes, although only the non-commissioning path in
            // getModifyStateIcon shows them.
            theWarningAlarmIcon     = myResourceBundle.getImageIcon("WarningAlarm_Icon");
            theMinorAlarmIcon       = myResourceBundle.getImageIcon("MinorAlarm_Icon");
            theMajorAlarmIcon       = myResourceBundle.getImageIcon("MajorAlarm_Icon");
            theCriticalAlarmIcon    = myResourceBundle.getImageIcon("CriticalAlarm_Icon");
        }
    }

    /**************************************************************************
     * Initialize arrays, containing object combovalues
     *
     *************************************************************************/
    private void initArrays()
    {
        // These static arrays are rebuilt on every construction and hold whatever texts the static
        // fields carry at that moment.
        theSdhTypeValues    = new Object[] {  theTypeStm0Text, theTypeStm1Text };
        theSonetTypeValues  = new Object[] {  theTypeSts1Text, theTypeSts3cText };
    }

    /*************************************************************************
     * Initialize actual data model with given list of SdhInterfaces
     *
     * @param pSdhInterfaceList
     *
     ************************************************************************/
    private void setInterfaceList( final List<SdhInterface> pSdhInterfaceList )
    {
    	// destroy old data
        destroyInterfaceCopies();

        // A null list leaves the table empty, with the earlier rows already destroyed.
        if (pSdhInterfaceList != null)
        {
    	// The row index follows add order, so it always names the row just appended.
    	int lRowIndex = 0;

    	//Commissioning
        if (myView.isCommissioning())
        {
        	// Commissioning rows only wrap the interface; no alarm severity is set, which suits
        	// getModifyStateIcon ignoring severity in this mode.
        	for (SdhInterface currentInterface : pSdhInterfaceList)
        	{
        		mySdhInterfaces.add(new SdhInterfaceData(currentInterface));
        	}
        }
        else // MO HMC
        {
        	// Each row is appended before setValueAt is called on it, because setValueAt only
        	// accepts row indexes below getRowCount.
        	for (SdhInterface currentInterface : pSdhInterfaceList)
        	{
        		mySdhInterfaces.add(new SdhInterfaceData(currentInterface));

        		// Resets the row's severity to no alarm; this reaches setAlarmSeverity only if
        		// column 0's header is the number text, and the boxed Integer takes the early
        		// return, so the view is not notified.
        		setValueAt(0, lRowIndex, 0);

        		// The view supplies the most critical alarm for this interface, or null when there
        		// is none.
        		AlarmEntry lHighestSeverityAlarm = myView.getMostCriticalAlarmForTheObject(currentInterface);
        		if (lHighestSeverityAlarm != null)
        		{
        			// Example: an alarm with severity 3 stores 3, and the row then shows the
        			// major-alarm icon unless its data has been modified.
        			setValueAt(lHighestSeverityAlarm.getSeverity(), lRowIndex, 0);
        		}
        	  
        		// The index advances only in this branch, the only place it is read.
        		lRowIndex++;
        	}
        }
      }
    }

    /*************************************************************************
     * Destroy SdhInterfaceCopies that we have created
     *
     ************************************************************************/
    private void destroyInterfaceCopies()
    {
        // Each wrapper drops its interface reference before the list is emptied.
        for(SdhInterfaceData sdata : mySdhInterfaces)
        {
            sdata.destroy();
        }

        // The list object itself is kept and reused, so getRowCount reads 0 rather than failing.
        mySdhInterfaces.clear();
    }

    /**************************************************************************
     * Get value as Object from int-type
     *
     * @param pTypeValue type in integer
     *
     * @return object value of the type in localized string
     *
     *************************************************************************/
    protected Object getTypeValueAsObject(int pTypeValue)
    {
        // Example: code 102 yields the third type text; any code outside 100 to 103 yields an
        // empty string.
        switch(pTypeValue) {
            case 100:           return theTypeStm0Text;
            case 101:           return theTypeStm1Text;
            case 102:           return theTypeSts1Text;
            case 103:           return theTypeSts3cText;
            default:            return "";
        }
    }

    /**************************************************************************
     * Get type of object combovalue, describing SDH Interface type
     *
     * @param pObject combovalue, describing SDH Interface type
     *
     * @return integer value of the type
     *
     *************************************************************************/
    protected int getTypeValueAsInt(final Object pObject)
    {
        // Matching ignores case and uses the combo value's toString(), so the object must render
        // as the plain type text.
        if (pObject.toString().equalsIgnoreCase(theTypeStm0Text))  { return 100; }
        if (pObject.toString().equalsIgnoreCase(theTypeStm1Text))  { return 101; }
        if (pObject.toString().equalsIgnoreCase(theTypeSts1Text))  { return 102; }
        if (pObject.toString().equalsIgnoreCase(theTypeSts3cText)) { return 103; }

        // Text that matches none of the four type texts yields 0, which setTypeValue then writes
        // to the interface if it differs from the current type.
        return 0;
    }

    /**************************************************************************
     * Get SdhInterfaceData for row index
     *
     * @param pRowIndex index of the row
     *
     * @return SdhInterfaceData for the row
     *
     *************************************************************************/
    private SdhInterfaceData getSdhInterfaceByIndex(int pRowIndex)
    {
        try
        {
            // An out-of-range index, negative or too large, becomes null here instead of an
            // exception, which isCellModified relies on.
            return mySdhInterfaces.get(pRowIndex);
        }
        catch (IndexOutOfBoundsException e)
        {
            return null;
        }
    }

    /*************************************************************************
     * Check whether object has been changed / modified
     *
     * @param  pInterface
     * @param  pPriority
     *
     * @return True if object has changed
     *
     ************************************************************************/
    protected boolean hasObjectChanged(final SdhInterface pInterface, final int pPriority)
    {
        // Both modes answer the same way, from the interface's own modified flag; the priority
        // argument is not read.
        if (myView.isCommissioning())
        {
            return pInterface.isModified();
        }
        else
        {
            return pInterface.isModified();
        }
    }

    // TableModel implementations

    /**************************************************************************
     * Get column count
     *
     * @return Column count
     *
     *************************************************************************/
    @Override
    public int getColumnCount() { return myColumns.length; }

    /**************************************************************************
     * Get row count
     *
     * @return Row count
     *
     *************************************************************************/
    @Override
    public int getRowCount() { return (mySdhInterfaces == null) ? 0 : ( mySdhInterfaces.size() ); }

    /**************************************************************************
     * Get value for given cell
     *
     * @return Value for the given cell
     *
     * @param  pRow
     * @param  pColumn
     *
     *************************************************************************/
    @Override
    public Object getValueAt (int pRow, int pColumn)
    {
        // The upper row bound is checked here, but a negative row passes this test and is caught
        // by the try below, which returns "".
        if ((pRow <= (getRowCount()-1)) && pColumn >= 0 && pColumn <= (getColumnCount()-1))
        {
            SdhInterfaceData lData = null;

            try
            {
                // Any lookup failure makes the cell read as an empty string.
                lData = mySdhInterfaces.get(pRow);
            }
            catch (Exception e)
            {
                return "";
            }

            // The header text, not the column index, picks the attribute; for example a header
            // equal to the laser text returns the laser flag wherever that column sits.
            String lDataId = getColumnName(pColumn);

            // The number column shows the row's state icon with its position, not a plain number.
            if (lDataId.equalsIgnoreCase(theNumberLocalization)) {
                return lData.getModifyStateIcon();
            }
            else if (lDataId.equalsIgnoreCase(theTypeLocalization))
            {
                return lData.getTypeValue();
            }
            else if (lDataId.equalsIgnoreCase(theInUseLocalization))
            {
                return lData.getInUse();
            }
            else if (lDataId.equalsIgnoreCase(theLaserLocalization))
            {
                return lData.getIsLaser();
            }
            else if (lDataId.equalsIgnoreCase(theRdiEberLocalization))
            {
                return lData.getIsRdiOnEber();
            }
            else if (lDataId.equalsIgnoreCase(theRxPowerLocalization))
            {
                return lData.getOpticalPower();
            }

            // A valid cell whose header matches no known text shows as empty.
            return "";
        }

        return "";
    }

    /**************************************************************************
     * Get name of given column
     *
     * @return name of the given column
     *
     * @param  pColumn index of the column
     *
     *************************************************************************/
    @Override
    public String getColumnName(final int pColumn)
    {
        if ( (pColumn >= 0) && (pColumn <= (getColumnCount() - 1)) )
        {
            // Assumes every header value is a String; another type would fail this cast.
            return (String)myColumns[pColumn].getHeaderValue();
        }

        return "";
    }

    /**************************************************************************
     * Get column class
     *
     * @param  pColumn index of the column
     *
     * @return Column class.
     *
     *************************************************************************/
    @Override
    public Class<?> getColumnClass(int pColumn)
    {
        // The mapping matches getValueAt: icon value, combo, three Boolean flags and an Integer
        // class for the power column, although getValueAt returns a String for that column.
        String lColumnName = getColumnName(pColumn);

        if (lColumnName.equalsIgnoreCase(theNumberLocalization))
        {
            return PTextIconValue.class;
        }
        else if (lColumnName.equalsIgnoreCase(theTypeLocalization))
        {
            return PComboValue.class;
        }
        else if (lColumnName.equalsIgnoreCase(theInUseLocalization) ||
                 lColumnName.equalsIgnoreCase(theLaserLocalization) ||
                 lColumnName.equalsIgnoreCase(theRdiEberLocalization))
        {
            return Boolean.class;
        }
        else if (lColumnName.equalsIgnoreCase(theRxPowerLocalization))
        {
            return Integer.class;
        }

        return Object.class;
    }

    /**************************************************************************
     * Check whether the given cell is editable
     * 
     *@return True if given cell is editable
     *
     *@param pRow
     *@param pColumn
     *
     *************************************************************************/
    @Override
    public boolean isCellEditable(final int pRow, int pColumn) {

         // In commissioning, every column from the in-use column on is editable unless
         // isCellDisabled blocks it.
         if (myView.isCommissioning())
        {
            // Column 0 holds the icon and position and is never editable.
            if (pColumn < IN_USE_COLUMN_INDEX)
            {
                return false;
            }

            return !isCellDisabled(pRow, pColumn);
        }
        else
        {
            // Outside commissioning both the first and the last column are read-only; with six
            // columns, getColumnCount()-2 is 4, so columns 1 to 4 are editable and column 5 is
            // not.
            if (pColumn < IN_USE_COLUMN_INDEX || pColumn > (getColumnCount()-2))
            {
                return false;
            }
        }

        // Reached only outside commissioning, for columns inside the editable range.
        return true;
    }

    /**************************************************************************
     * Set actual value for the given cell
     * 
     * @param pValue
     * @param pRow
     * @param pColumn
     * 
     *************************************************************************/
    @Override
    public void setValueAt(final Object pValue, final int pRow, int pColumn)
    {
        // The same bounds test as getValueAt; an out-of-range call is ignored silently.
        if ((pRow <= (getRowCount()-1)) && pColumn >= 0 && pColumn <= (getColumnCount()-1))
        {
            final String lDataId = getColumnName(pColumn);
            // A negative row passes the bounds test and makes this get throw.
            final SdhInterfaceData lData = mySdhInterfaces.get(pRow);

            // Writing an Integer to the number column stores an alarm severity, not an edit; it
            // returns early so the view's edited state is not touched.
            if (lDataId.equalsIgnoreCase(theNumberLocalization) && pValue instanceof Integer) {
            	if (!myView.isCommissioning())
            	{
            		// Commissioning rows keep no severity, since their icon never shows alarms.
            		lData.setAlarmSeverity(((Integer)pValue).intValue());
            	}
            	// Returning here skips the modification notice below.
            	return;

            } else if (lDataId.equalsIgnoreCase(theTypeLocalization) &&
                pValue instanceof PComboValue) {
                // Each setter writes to the interface only when the value differs, and then
                // refreshes the row's modified flag.
                lData.setTypeValue((PComboValue)pValue);
            } else if (lDataId.equalsIgnoreCase(theInUseLocalization) &&
                    pValue instanceof Boolean) {
                lData.setInUse((Boolean)pValue);
            } else if (lDataId.equalsIgnoreCase(theLaserLocalization) &&
                    pValue instanceof Boolean) {
                lData.setLaser((Boolean)pValue);
            } else if (lDataId.equalsIgnoreCase(theRdiEberLocalization) &&
                    pValue instanceof Boolean) {
                lData.setRdiOnEber((Boolean)pValue);
            } else {
                // A header or value type that matches no branch, such as the power column or a
                // String value, changes nothing and sends no notice.
                return;
            }

            // Sent after every accepted write, even one equal to the current value; the flag
            // covers all rows, not just this one.
            myView.viewEditedNotify(doModificationsExist());

        }
    }

    /**************************************************************************
     * Checks whether the given value is "deleted".
     * 
     * @param pRow
     * @param pColumn
     *
     * @return Always returns false because deleting is not possible in
     *         this implementation.
     * 
     ************************************************************************/
    @Override
    public boolean isCellDeleted(int pRow, int pColumn) {
        // Rows can't be deleted here, so no cell is ever in the deleted state.
        return false;
    }

    /**************************************************************************
     * Check if given cell is disabled (non-editable) or not
     *
     * @param  pRowIndex
     * @param  pColumnIndex
     *
     * @return true if cell is disabled
     *
     *************************************************************************/
    @Override
    public boolean isCellDisabled(final int pRowIndex, final int pColumnIndex)
    {
    	// Only the in-use cell of an interface used in synchronisation is disabled, and only in
    	// commissioning; the row index must be valid, because get throws otherwise.
    	if (myView.isCommissioning() && 
            mySdhInterfaces.get(pRowIndex).getUsedInSync() &&
            getColumnName(pColumnIndex).equalsIgnoreCase(theInUseLocalization) )
        {
            return true;
        }

        return false;
    }

    /**************************************************************************
     * Check whether given cell has been modified or not
     *
     * @param  pRow
     * @param  pColumnIndex
     *
     * @return true if the row of the given cell has changed from the original version
     *
     *************************************************************************/
    public boolean isCellModified(int pRow, int pColumnIndex)
    {
        // An out-of-range row gives null from the helper, so such a cell reports not modified.
        SdhInterfaceData sdhInterface = getSdhInterfaceByIndex(pRow);

        if (sdhInterface != null)
        {
            // The answer covers the whole row: every cell of a changed row reports modified,
            // whatever the column index.
            return sdhInterface.isDataChanged();
        }

        return false;
    }

    /**************************************************************************
     * Get cell class for given row index and column index
     * 
     * @return Cell class.
     * 
     * @param pRow
     * @param pColumn
     * 
     *************************************************************************/
    public Class<?> getCellClass(int pRow, int pColumn) {
        // The row is ignored; the class depends only on the column header, the same way as in
        // getColumnClass.
        String lColumnName = getColumnName(pColumn);
    
        if (lColumnName.equalsIgnoreCase(theNumberLocalization)) {
            return PTextIconValue.class;
        } else if (lColumnName.equalsIgnoreCase(theTypeLocalization)) {
            return PComboValue.class;
        } else if (lColumnName.equalsIgnoreCase(theInUseLocalization) ||
                   lColumnName.equalsIgnoreCase(theLaserLocalization) ||
                   lColumnName.equalsIgnoreCase(theRdiEberLocalization)) {
            return Boolean.class;
        } else if (lColumnName.equalsIgnoreCase(theRxPowerLocalization)) {
            return Integer.class;
        }
    
        return Object.class;
    }

    /**************************************************************************
     * Get tooltiptext for the given cell
     * 
     *@return tooltiptext for given row index and column index
     * 
     *@param pRow index  
     *@param pColumn index 
     * 
     *************************************************************************/
    public String getCellToolTipText(int pRow, int pColumn) {
        // Uses the same condition as isCellDisabled, so the tooltip appears exactly on the
        // disabled in-use cells and null is returned for every other cell.
        if (myView.isCommissioning() &&
            mySdhInterfaces.get(pRow).getUsedInSync() &&
            getColumnName(pColumn).equalsIgnoreCase(theInUseLocalization) )
        {
                return myResourceBundle.getString("PdhInterfacePropertiesView.column.UsedInSync_Tooltip");
        }

        return null;
    }

    @Override
	public void destroy() {
		// Wrappers are released before the list reference is dropped; once the list is null,
		// getRowCount returns 0.
		destroyInterfaceCopies();
		mySdhInterfaces = null;
		myColumns = null;
		myView = null;
		// The base class is torn down last, after this model's own references are cleared.
		super.destroy();
	}

	// Data instance for row in interface table. Wrapper for data from SdhInterface
	// -- Start ---
	private class SdhInterfaceData {

        /**
         * Holds its default of 0; it is passed to hasObjectChanged, which answers from the
         * interface alone.
         */
        private int mySyncPriority;
        /**
         * One of the ALARM_SEVERITY codes, set from setInterfaceList through setValueAt on column
         * 0.
         */
        private int myAlarmBySeverity;
        /**
         * Cached result of hasObjectChanged, refreshed by setDataModified after each effective
         * edit and read by the icon and isCellModified.
         */
        private boolean myDataChanged;

        /**
         * The wrapped interface is edited in place; every setter below writes straight to it.
         */
        protected SdhInterface myInterface;
        /**
         * Six display values are built once per row, each pairing one icon with the interface's
         * position text, so getModifyStateIcon only picks one.
         */
        private PTextIconValue myUnmodifiedValue;
        private PTextIconValue myModifiedValue;
        private PTextIconValue myCriticalAlarmValue;
        private PTextIconValue myMajorAlarmValue;
        private PTextIconValue myMinorAlarmValue;
        private PTextIconValue myWarningAlarmValue;

        /**************************************************************************
         * Constructor
         *
         * @param pInterface
         *
         *************************************************************************/
        public SdhInterfaceData( final SdhInterface pInterface )
        {

            // The interface must be non-null, because its position is read below.
            myInterface = pInterface;

            myInterface.getParent();

            // Uses the model's icon fields, so initIcons must have run before any row is built.
            myModifiedValue     = new PTextIconValue(theModifiedIcon, Integer.toString(myInterface.getPosition()));
            myUnmodifiedValue   = new PTextIconValue(theUnModifiedIcon, Integer.toString(myInterface.getPosition()));

            // A row built over an interface that is already modified starts with the modified
            // icon.
            myDataChanged = hasObjectChanged(myInterface, mySyncPriority);

            myWarningAlarmValue     = new PTextIconValue(theWarningAlarmIcon, Integer.toString(myInterface.getPosition()));
            myMinorAlarmValue       = new PTextIconValue(theMinorAlarmIcon, Integer.toString(myInterface.getPosition()));
            myMajorAlarmValue       = new PTextIconValue(theMajorAlarmIcon, Integer.toString(myInterface.getPosition()));
            myCriticalAlarmValue    = new PTextIconValue(theCriticalAlarmIcon, Integer.toString(myInterface.getPosition()));

            // Rows start without an alarm; setInterfaceList sets the real severity right after
            // creating the row.
            myAlarmBySeverity = ALARM_SEVERITY_NO_ALARM;
        }

        /**************************************************************************
         * Destructor
         *
         *************************************************************************/
        public void destroy()
        {
            // Clears only the interface reference; after this, calls that read the interface would
            // fail, so the wrapper must not be used again.
            myInterface = null;
        }

        /**************************************************************************
         * Return value whether data has changed from the original or not
         *
         * @return True if data has changed
         *
         *************************************************************************/
        public boolean isDataChanged()
        {
            // Returns the cached flag, which can lag behind the interface if the interface is
            // changed outside this row's setters.
            return myDataChanged;
        }

        /**************************************************************************
         * Get modified/alarm state icon for the row
         * 
         * @return icon for the row
         * 
         *************************************************************************/
        public PTextIconValue getModifyStateIcon()
        {
            // In commissioning the placeholder icon is always shown, whatever the modified or
            // alarm state.
            if (myView.isCommissioning())
            {
                return myUnmodifiedValue;
            }
            else
            {
                // If data has been modified, show modified icon.
                if (myDataChanged)
                {
                    return myModifiedValue;
                }

                // Outside commissioning a modified row shows the pen before any alarm icon;
                // otherwise severity picks the icon, for example 4 picks critical.
                switch (myAlarmBySeverity)
                {
                case ALARM_SEVERITY_NO_ALARM:
                    // myDataChanged is already known to be false here, so this always yields the
                    // unmodified value.
                    return myDataChanged ? myModifiedValue : myUnmodifiedValue;
                case ALARM_SEVERITY_WARNING:
                    return myWarningAlarmValue;
                case ALARM_SEVERITY_MINOR:
                    return myMinorAlarmValue;
                case ALARM_SEVERITY_MAJOR:
                    return myMajorAlarmValue;
                case ALARM_SEVERITY_CRITICAL:
                    return myCriticalAlarmValue;
                default:
                    // Unknown severity codes show as unmodified.
                    return myUnmodifiedValue;
                }
            }
        }

        /**************************************************************************
         * Get combobox-value for the type
         * 
         * @return combobox-value of type
         * 
         *************************************************************************/
        public PComboValue getTypeValue()
        {
            // 100/101 are SDH types, 102/103 are SONET types
            if (myInterface.getType() == 100 || myInterface.getType() == 101)
            {
                // Example: type 101 gives a combo showing the second type text, with only the two
                // SDH texts as choices.
                return new PComboValue(getTypeValueAsObject(myInterface.getType()), theSdhTypeValues);
            }
            else if (myInterface.getType() == 102 || myInterface.getType() == 103)
            {
                return new PComboValue(getTypeValueAsObject(myInterface.getType()), theSonetTypeValues);
            }
            else
            {
                // Any other type shows a one-choice "-" combo.
                return new PComboValue("-", new Object[] {"-"});
            }
        }
        
        /**************************************************************************
         * Get inUse-value
         * 
         * @return True if interface is in use
         * 
         *************************************************************************/
        public Boolean getInUse()
        {
            // The Boolean returned by the interface is passed through as the cell value, matching
            // the Boolean column class.
            return myInterface.isInUse();
        }

        /**************************************************************************
         * Getter for isLaser-boolean
         * 
         * @return True if laser is on.
         * 
         *************************************************************************/
        public Boolean getIsLaser()
        {
            return myInterface.isLaserOn();
        }

        /**************************************************************************
         * Getter for isRdiOnEber-boolean
         * 
         * @return True if RDI is On EBER
         * 
         *************************************************************************/
        public Boolean getIsRdiOnEber()
        {
            return myInterface.isRdiOnEber();
        }

        /**************************************************************************
         * Returns boolean to indicate whether this interface is used in sync
         *
         * @return boolean value indicating whether this interface is used in sync
         * 
         *************************************************************************/
        public boolean getUsedInSync()
        {
            // A null model group, as when not commissioning, passes a null root to the helper.
            return ModelHelper.isInterfaceUsedInSync(myInterface, myHwModelGroup == null ? null : myHwModelGroup.getModelRoot());
        }

        /**************************************************************************
         * Getter for sync priority
         * 
         * @return Current sync priority.
         * 
         *************************************************************************/
        public int getSyncPriority()
        {
            return mySyncPriority;
        }

        /**************************************************************************
         * Getter for alarm severity
         * 
         * @return alarm severity.
         * 
         *************************************************************************/
        public int getAlarmSeverity()
        {
            return myAlarmBySeverity;
        }

        /**************************************************************************
         * Get optical power a string
         * 
         * @return Optical Power
         * 
         *************************************************************************/
        public String getOpticalPower()
        {
            // Raw value straight from the interface; the checks below only translate known
            // markers.
            String opticalPower = myInterface.getRxOpticalPower();
            if (opticalPower == null || opticalPower.equals(""))
            {
                // A missing or empty reading shows as "-".
                opticalPower = "-";
            }
            else if (opticalPower.equalsIgnoreCase("not supported"))
            {
                // Matching ignores case, so "Not Supported" also maps to the localized text; any
                // other string, such as a numeric reading, is shown unchanged.
                opticalPower = theRxPowerNotSupportedLocalization;
            }
            else if (opticalPower.equalsIgnoreCase("not connected"))
            {
                opticalPower = theRxPowerNotConnectedLocalization;
            }
            else if (opticalPower.equalsIgnoreCase("-inf"))
            {
                opticalPower = theRxPowerNegativeInfLocalization;
            }
            return opticalPower;
        }

        /**************************************************************************
         * Getter for SdhInterface
         * 
         * @return SdhInterface for the data
         * 
         *************************************************************************/
        public SdhInterface getInterface() { return myInterface; }

        /**************************************************************************
         * Update modification status of the row from the interface.
         *
         *************************************************************************/
        public void setDataModified()
        {
                // Asks the interface again instead of just setting true, so the flag follows the
                // interface's own view of modification.
                myDataChanged = hasObjectChanged(myInterface, mySyncPriority);
        }

        /**************************************************************************
         * Set value of type
         * 
         * @param  pType type value in PComboValue -format
         * 
         *************************************************************************/
        public void setTypeValue(PComboValue pType)
        {
            // The combo's text is converted back to a type code, 100 to 103, or 0 if unknown.
            int type = getTypeValueAsInt(pType);

            // An unchanged selection writes nothing and keeps the modified flag as it is.
            if (type != myInterface.getType())
            {
                myInterface.setType(type);
                setDataModified();
            }
        }

        /**************************************************************************
         * Switch inUse-value
         * 
         * @param pInUse boolean indicating whether in use or not
         * 
         *************************************************************************/
        public void setInUse(Boolean pInUse)
        {
            // Compares with the unboxed value, so a null argument throws; setValueAt only passes
            // Boolean instances.
            if (myInterface.isInUse() != pInUse.booleanValue())
            {
                myInterface.setInUse(pInUse);
                setDataModified();
            }
        }

        /**************************************************************************
         * Switch laser value
         * 
         * @param pLaser boolean indicating whether laser is on or not
         * 
         *************************************************************************/
        public void setLaser(Boolean pLaser)
        {
            if (myInterface.isLaserOn() != pLaser.booleanValue())
            {
                myInterface.setLaserOn(pLaser);
                setDataModified();
            }
        }

        /**************************************************************************
         * Switch RDI on EBER -value
         * 
         * @param pRDI boolean indicating that RDI on EBER
         * 
         *************************************************************************/
        public void setRdiOnEber(Boolean pRDI)
        {
            if (myInterface.isRdiOnEber() != pRDI.booleanValue())
            {
                myInterface.setRdiOnEber(pRDI);
                setDataModified();
            }
        }

        /**************************************************************************
         * Set alarm values for Interface
         * 
         * @param pAlarmSeverity integer indicating alarm severity
         * 
         *************************************************************************/
        public void setAlarmSeverity(int pAlarmSeverity)
        {
            // Stored as given with no range check; getModifyStateIcon maps unknown codes to the
            // unmodified icon.
            myAlarmBySeverity = pAlarmSeverity;
        }

    }
    // --- End ---
}
