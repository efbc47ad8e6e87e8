package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.RFModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the information for Monitor objects for each FR and its antennas
 * 
 */
public class VSWRMonitorObject implements Comparable
{

    public static final int VALUE_INDEX_MONITOR = 0;
    public static final int VALUE_INDEX_RFS = 1;

    private static final String CLASS_NAME = "VSWRMonitorObject";

    // Inuse flag to update the UI
    private boolean monitorInUse;
    // RF Instance Name
    private String rfInstanceName;
    // RF Model Reference
    private RFModel myRfModel;
    // frcomparable Number
    private int frComparableNumber = -1;
    // Row INdex of the control Panel for antennas
    private int rowIndex;
    // Object Listener List
    private List<VSWRMonitorObjectListener> listMonitorObjectListeners;

    public VSWRMonitorObject(final RFModel rf, final int frCompareNumber)
    {
        myRfModel = rf;
        frComparableNumber = frCompareNumber;
        this.monitorInUse = false;
        // The RF model must not be null because its instance name is read here.
        this.rfInstanceName = rf.getInstanceName();
        listMonitorObjectListeners = new ArrayList<VSWRMonitorObjectListener>();
    }

    public void addMonitorObjectListener(final VSWRMonitorObjectListener listener)
    {
        if (listener == null)
        {
            throw new IllegalArgumentException("VSWRMonitorObject: tried to add listener that is null");
        }
        // The listener is wrapped by CoreUtils.spinOver before it is stored; the raw listener is
        // not kept.
        listMonitorObjectListeners.add(CoreUtils.<VSWRMonitorObjectListener> spinOver(listener));
    }

    /**
     * Orders by the comparable number given at construction; equal objects compare as 0 before any
     * type check.
     */
    public int compareTo(final Object o)
    {
        if (this.equals(o))
        {
            return 0;
        }
        else if (o instanceof VSWRMonitorObject)
        {
            VSWRMonitorObject vswrMonitorObject = (VSWRMonitorObject) o;
            // Plain subtraction, so numbers far apart can overflow and give the wrong sign.
            return (this.frComparableNumber - vswrMonitorObject.frComparableNumber);
        }

        else
        {
            // Any non-VSWRMonitorObject argument is rejected.
            throw new ClassCastException("Not instance of VSWRMonitorObject");
        }
    }

    /**
     * Gets the value for value index
     * 
     * @param valueIndex
     */
    public Object getValue(final int valueIndex)
    {
        Object value = null;
        // Indexes other than the monitor and RFS indexes return null.
        switch (valueIndex)
        {
        case VALUE_INDEX_MONITOR:
            value = monitorInUse;
            break;
        case VALUE_INDEX_RFS:
            value = rfInstanceName;
            break;
        default:
            break;
        }
        return value;
    }


    /**
     * Sets the value for value index
     * 
     * @param valueIndex
     * @param value
     */
    public void setValue(final int valueIndex, final Object value)
    {
        switch (valueIndex)
        {
        case VALUE_INDEX_MONITOR:
            // Only the monitor flag can be set; the value must be a Boolean, and a null value
            // throws when unboxed.
            this.monitorInUse = (Boolean) value;
            break;
        default:
            break;
        }
        // Only a monitor change notifies listeners, using the row index last set by setRowIndex (0
        // if it was never set).
        if (valueIndex == VALUE_INDEX_MONITOR)
        {
            fireDataChanged(rowIndex, valueIndex, value);
        }
    }

    /**
     * fires the change for listeners
     * 
     * @param row
     * @param column
     * @param value
     */
    void fireDataChanged(final int row, final int column, final Object value)
    {
            for (VSWRMonitorObjectListener listener : listMonitorObjectListeners)
            {
                listener.objectChanged(row, column, value);
            }
    }

    /**
     * Sets the Row Index
     * 
     * @param row
     */
    public void setRowIndex(final int row)
    {
        this.rowIndex = row;
    }

    /**
     * Check for Montior in Use
     */
    public boolean isMonitorInUse()
    {
        return monitorInUse;
    }

    /**
     * Returns the RF Model
     */
    public RFModel getRFModel()
    {
        return myRfModel;
    }

}
