package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Wraps a tilt unit model as a row of the RET table, together with its configuration combo contents and its hardware
 * values.
 */
public class RetDataItem
{
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(RetDataItem.class);

    private RetComboValue myComboContents;

    /**
     * Values are stored as Objects so that File items from the combo can be held as well as
     * strings.
     */
    private Object[] myHwValues; // Use Objects here, not Strings

    private final TiltModel myDelegate;
    private int myTableIndex;
    private boolean blnUploaded;

    private PropertyChangeListener myChangeListener;

    private int myRadioComparableNumber;

    /**
     * Constructor.
     */
    protected RetDataItem(TiltModel theModel)
    {
        // The combo starts with an empty string because its toString fails on a null current
        // value.
        myComboContents = new RetComboValue("", new ArrayList<Object>());

        myHwValues = null;
        myDelegate = theModel;
        this.myTableIndex = -1;
        this.blnUploaded = false;
        this.myChangeListener = null;

        // Integer.MAX_VALUE is the fallback when no antenna line owner is found, which sorts such
        // RETs last.
        this.myRadioComparableNumber = Integer.MAX_VALUE;
        myRadioComparableNumber = findRadioComparableNumber(theModel);
    }

    /**
     * Get the antenna line comparable number that will be used for sorting the RET table. In case there is no proper
     * antenna line device the maximum number will be assigned.
     */
    public final int getRadioComparableNumber()
    {
        return myRadioComparableNumber;
    }

    /**
     * Registers the property change listener to the {@link TiltModel}.
     */
    public final void addPropertyChangeListener(PropertyChangeListener theListener)
    {
        // Only the most recent listener is remembered, so removePropertyChangeListener detaches
        // only that one.
        this.myChangeListener = theListener;
        myDelegate.addPropertyChangeListener(theListener);
    }

    /**
     * Remove registered unique property change listener.
     */
    public final void removePropertyChangeListener()
    {
        myDelegate.removePropertyChangeListener(this.myChangeListener);
    }

    /**
     * Return the custom property change listener registered to this {@link TiltModel}.
     */
    public final PropertyChangeListener getPropertyChangeListener()
    {
        return myChangeListener;
    }

    /**
     * Returns the angle of the tilt for the given key.
     * 
     * @param theKey
     *            the angle key.
     */
    public final BigDecimal getAngle(String theKey)
    {
        return myDelegate.getAngle(theKey);
    }

    /**
     * Exposes the present tilt state as received from the hardware in its string representation.
     */
    public final String getState()
    {
        return myDelegate.getTiltingState();
    }

    /**
     * Sets the current index of the item corresponding to this object in the table.
     * 
     * @param theIndex
     *            the index contained by the table.
     */
    public final void setTableIndex(int theIndex)
    {
        this.myTableIndex = theIndex;
    }

    /**
     * Returns the index of this mapping instance to a table data row.
     */
    public final int getTableIndex()
    {
        return this.myTableIndex;
    }

    /**
     * Tells if this RET has been marked as uploaded.
     * 
     * @return <code>true</code> if it was marked.
     */
    public final boolean isUploaded()
    {
        return this.blnUploaded;
    }

    /**
     * To be called by the controller component only.
     */
    public final void setUploaded(boolean theFlag)
    {
        this.blnUploaded = theFlag;

        if (theFlag)
        {
            // Marking as uploaded copies the combo selection into hardware value slot 1 and throws
            // if hardware values were never set.
            this.myHwValues[1] = getCurrentComboValue();
        }
    }

    /**
     * Always <code>true</code>.
     */
    public final boolean isConfigured()
    {
        // Always true, so the configured checks in the controller always pass.
        return true;
    }

    /**
     * Tells if a RET has reported error for not being calibrated.
     * 
     * @return <code>true</code> if the error was received.
     */
    public final boolean hasNotCalibratedError()
    {
        // Error code 14 is the one reported for a RET that is not calibrated.
        return ModuleTiltProperties.isErrorCodeSet(14, myDelegate.getErrorCode());
    }

    /**
     * Exposes the currently selected value. Useful for selecting the default contents in the GUI table cell combo.
     * 
     * @return the selected combo item.
     */
    public final Object getCurrentComboValue()
    {
        return myComboContents.getCurrentValue();
    }

    /**
     * Query RET table values waiting to be shown into GUI.
     * 
     * @param theIndex
     *            the column index to extract.
     * @return the requested object value, or <code>null</code> if no values are set.
     */
    public final Object getHwValue(int theIndex)
    {
        if (this.myHwValues == null)
        {
            return null;
        }
        // Throws ArrayIndexOutOfBoundsException for an index beyond the array that was set.
        return this.myHwValues[theIndex];
    }

    /**
     * Returns the underlying hardware tilt unit model that this item wraps up.
     */
    public final TiltModel getModel()
    {
        return myDelegate;
    }

    /**
     * Tells if the tilt exists and its software state is 39.
     */
    public final boolean getExist()
    {
        // A tilt counts as existing only when the model reports it and its software state is
        // exactly 39.
        return myDelegate.exists() && myDelegate.getSWState() == 39;
    }

    /**
     * Returns the commissioning name of the scanned antenna interface, or "-" if there is none.
     */
    public final String getScannedAntIf()
    {
        AntennaModel myModel = myDelegate.getScannedAntennaInterface();
        // "-" gathers all RETs without a scanned interface under one shared queue key.
        return ((myModel != null) ? myModel.getScannedInterfaceCommissioningName() : "-");
    }

    /**
     * Getter.
     */
    public int getNumber()
    {
        return myDelegate.getNumber();
    }

    /**
     * Getter.
     */
    public int getId()
    {
        return myDelegate.getId();
    }

    /**
     * Getter.
     */
    public String getUnitType()
    {
        return myDelegate.getType();
    }

    /**
     * Getter.
     */
    public RetComboValue getConfigComboValues()
    {
        return myComboContents;
    }

    /**
     * Setter.
     */
    public void setHwValues(Object[] theHwValues)
    {
        this.myHwValues = theHwValues;
    }

    /**
     * Setter.
     */
    public void setHwValue(Object theHwValue, int theIndex)
    {
        // Ignored when no hardware values are set; it never creates the array.
        if (this.myHwValues != null)
        {
            this.myHwValues[theIndex] = theHwValue;
        }
    }

    /**
     * Setter.
     */
    public void setConfigComboValues(RetComboValue theConfigComboValues)
    {
        this.myComboContents = theConfigComboValues;
    }

    /**
     * Find the comparable number of the owner of the scanned antenna interface of this RET.
     * 
     * @param theModel
     *            the device model of which we are searching the comparable number.
     * @return the comparable number. In case it cannot be found the maximum integer will be returned.
     */
    private final int findRadioComparableNumber(TiltModel theModel)
    {
        try
        {
            // Any missing link in the chain, such as a null interface or owner, throws and is
            // caught below.
            return theModel.getScannedAntennaInterface().getOwner().getComparableNumber();
        }
        catch (Exception ex)
        {
            // The failure is only logged, and the RET keeps the maximum value as its sort key.
            Logger.getLogger(RetDataItem.class).error("Unknown antenna line devices text for TILT <" + theModel.getNumber() + ">");
        }

        return Integer.MAX_VALUE;
    }
}
