package com.nokia.em.bts.common.antenna.pim;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Monitor Object
 *
 */
public class PIMMonitorObject implements Comparable
{

    /** Value index for Monitor */
    public static final int VALUE_INDEX_MONITOR = 0;

    /** Value index for ANT */
    public static final int VALUE_INDEX_ANTS = VALUE_INDEX_MONITOR + 1;

    /** Class name used in messages */
    private static final String CLASS_NAME = "PIMMonitorObject";

    private AntennaModel myAntModel;

    /** indicates if the Monitor is in use or not */
    private boolean monitorInUse;

    private String antInstanceName;

    /**
     * Holds -1 only until the constructor assigns the sort key.
     */
    private int antComparableNumber = -1;

    /**
     * Must be set through setRowIndex after sorting; it is the row reported to listeners.
     */
    private int rowIndex;
    /** list of listeners for this object */
    private List<MonitorObjectListener> listMonitorObjectListeners;

    /**
     * Default constructor for PIMMonitorObject class
     *
     * @param ant
     *            The Antenna object (antModel)
     * @param antCompareNumber
     *            The number used for sorting the antennas
     */
    public PIMMonitorObject(AntennaModel ant, int antCompareNumber)
    {
        myAntModel = ant;
        antComparableNumber = antCompareNumber;
        monitorInUse = false;
        // Display text is the radio instance name, a space, then the antenna instance name. Both
        // the antenna and its owner must be non-null.
        antInstanceName = ant.getOwner().getInstanceName() + " " + ant.getInstanceName();
        listMonitorObjectListeners = new ArrayList<MonitorObjectListener>();
    }

    /**
     * Add a listener to the listener list.
     *
     * @param listener
     *            the listener to add
     */
    public void addMonitorObjectListener(MonitorObjectListener listener)
    {
        if (listener == null)
        {
            throw new IllegalArgumentException("PIMMonitorObject: tried to add listener that is null");
        }

        // A null listener is rejected. Listeners are stored wrapped by CoreUtils.spinOver, and
        // adding the same one twice notifies it twice.
        listMonitorObjectListeners.add(CoreUtils.spinOver(listener));
    }

    /**
     * Orders ascending by antComparableNumber. A non-PIMMonitorObject argument throws
     * ClassCastException, as Comparable permits.
     */
    @Override
    public int compareTo(Object o)
    {
        if (this.equals(o))
        {
            return 0;
        }

        if (!(o instanceof PIMMonitorObject))
        {
            throw new ClassCastException("Not instance of " + CLASS_NAME);
        }

        PIMMonitorObject pimMonitorObject = (PIMMonitorObject) o;
        return antComparableNumber - pimMonitorObject.antComparableNumber;
    }

    /**
     * Returns column values for columns
     *
     * @param valueIndex
     *            the value index for different column
     * @return the value of the given column, or null for an unknown index
     */
    public Object getValue(int valueIndex)
    {
        Object value = null;
        switch (valueIndex)
        {

        case VALUE_INDEX_MONITOR:
            // The primitive flag is boxed to a Boolean, matching the Boolean class of the monitor
            // column.
            value = monitorInUse;
            break;
        case VALUE_INDEX_ANTS:
            value = antInstanceName;
            break;
        default:
            break;
        }
        return value;
    }

    /**
     * Sets column values for columns
     *
     * @param valueIndex
     *            the value index for different column
     * @param value
     *            the value that need to set
     */
    public void setValue(int valueIndex, Object value)
    {
        // Only the monitor value can be set. A non-Boolean value throws ClassCastException, and
        // null throws NullPointerException. Listeners are notified on every monitor set, even when
        // the value is unchanged.
        switch (valueIndex)
        {
        case VALUE_INDEX_MONITOR:
            monitorInUse = ((Boolean) value).booleanValue();
            break;

        default:
            break;
        }

        if (valueIndex == VALUE_INDEX_MONITOR)
        {
            fireDataChanged(rowIndex, valueIndex, value);
        }
    }

    /**
     * Informs all registered listeners of the changed data
     *
     * @param row
     *            The row index of the table the object is placed at
     * @param column
     *            The column index of the table the object is placed at
     * @param value
     *            The new value of the object
     */
    void fireDataChanged(int row, int column, Object value)
    {
        for (MonitorObjectListener listener : listMonitorObjectListeners)
        {
            listener.objectChanged(row, column, value);
        }
    }

    /**
     * set row index to this object
     * 
     * @param row
     *            row index
     */
    public void setRowIndex(int row)
    {
        rowIndex = row;
    }

    public boolean isMonitorInUse()
    {
        return monitorInUse;
    }

    public AntennaModel getAntModel()
    {
        return myAntModel;
    }

}
