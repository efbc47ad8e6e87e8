/*
 * Wraps one TiltModel as a row of the RET table, keeping the row index, the combo values offered
 * for configuration, the values last read from hardware and an upload flag, while angle, state,
 * id, number and error queries go straight to the wrapped model. The radio comparable number is
 * computed once in the constructor and stays fixed afterwards. setHwValues must be called before
 * setUploaded(true), because marking an item as sent writes the current combo value into slot 1 of
 * the hardware array.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;

import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class RetDataItem {

    private RetComboValue myComboContents = new RetComboValue("", new ArrayList<>());
    /**
     * Stays null until setHwValues is called; until then getHwValue returns null and setHwValue
     * ignores writes.
     */
    private Object[] myHwValues = null;

    private final TiltModel myDelegate;
    /**
     * Stays -1 until setTableIndex assigns a row.
     */
    private int myTableIndex = -1;
    private boolean blnUploaded = false;

    /**
     * Only the last listener passed in is kept, so removePropertyChangeListener detaches just that
     * one from the delegate.
     */
    private PropertyChangeListener myChangeListener = null;

    /**
     * Integer.MAX_VALUE is also what findRadioComparableNumber returns when the lookup fails.
     */
    private int myRadioComparableNumber = Integer.MAX_VALUE;

    protected RetDataItem(TiltModel unit) {
        myDelegate = unit;
        myRadioComparableNumber = findRadioComparableNumber(unit);
    }

    public final int getRadioComparableNumber() {
        return myRadioComparableNumber;
    }

    public final void addPropertyChangeListener(PropertyChangeListener listener) {
        myChangeListener = listener;
        myDelegate.addPropertyChangeListener(listener);
    }

    public final void removePropertyChangeListener() {
        myDelegate.removePropertyChangeListener(myChangeListener);
    }

    public final PropertyChangeListener getPropertyChangeListener() {
        return myChangeListener;
    }

    public final BigDecimal getAngle(String attrKey) {
        return myDelegate.getAngle(attrKey);
    }

    public final String getState() {
        return myDelegate.getTiltingState();
    }

    public final void setTableIndex(int index) {
        myTableIndex = index;
    }

    public final int getTableIndex() {
        return myTableIndex;
    }

    public final boolean isUploaded() {
        return blnUploaded;
    }

    public final void setUploaded(boolean isSent) {
        blnUploaded = isSent;
        // Copies the selected combo value into hardware column 1, so getHwValue(1) then matches
        // the combo; myHwValues must already be set or this throws.
        if (isSent) {
            myHwValues[1] = getCurrentComboValue();
        }
    }

    public final boolean isConfigured() {
        return true;
    }

    public final boolean hasNotCalibratedError() {
        return (ModuleTiltProperties.isErrorCodeSet(14, myDelegate.getErrorCode()));
    }

    public final Object getCurrentComboValue() {
        return myComboContents.getCurrentValue();
    }

    public final Object getHwValue(int col) {
        if (myHwValues == null) {
            return null;
        }
        return myHwValues[col];
    }

    public final TiltModel getModel() {
        return myDelegate;
    }

    public final boolean getExist() {
        // 39 is the configured SW state
        return myDelegate.exists() && myDelegate.getSWState() == 39;
    }

    public final String getScannedAntIf() {
        AntennaModel am = myDelegate.getScannedAntennaInterface();
        // Tilts without a scanned interface all get "-", and RetControllerImpl keys its operation
        // queues by this string, so such tilts share one queue.
        return am != null ? am.getScannedInterfaceCommissioningName() : "-";
    }

    public int getNumber() {
        return myDelegate.getNumber();
    }

    public int getId() {
        return myDelegate.getId();
    }


    public RetComboValue getConfigComboValues() {
        return myComboContents;
    }

    public void setHwValues(final Object[] values) {
        myHwValues = values;
    }

    public void setHwValue(final Object value, final int col) {
        if (myHwValues != null) {
            myHwValues[col] = value;
        }
    }

    public void setConfigComboValues(final RetComboValue values) {
        myComboContents = values;
    }

    private int findRadioComparableNumber(TiltModel unit) {
        // Any exception in this chain, such as a null scanned interface, is logged and turned into
        // Integer.MAX_VALUE instead of failing construction.
        try {
            return unit.getScannedAntennaInterface().getOwner().getComparableNumber();
        } catch (Exception e) {
            Logger.getLogger(RetDataItem.class).error("Unknown antenna line devices text for TILT <" + unit.getNumber() +
                ">");
            return Integer.MAX_VALUE;
        }
    }
}
