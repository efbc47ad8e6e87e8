package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeListener;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * FileModeHWChangeMonitor class is used to monitor hardware changes in the HW model in the Commissioning Mode
 * 
 */
public class FileModeHWChangeMonitor implements ObjectChangeListener {

    private Cabinet myCabinet;

    private HWSelectionListener myHwChangeListener;

    private Unit myUnit;

    /**
     * The cabinet-level monitor never changes this, so it starts as existing.
     */
    private boolean myUnitExistStatus = true;

    private List<FileModeHWChangeMonitor> myInstances;

    private FileModeHWChangeMonitor myParent;

    /**
     * Constructor
     * 
     * @param hwChangeListener
     *            The component that should be informed of the configuration changed.
     * @param cabinet
     *            The cabinet to be monitored.
     */
    public FileModeHWChangeMonitor(HWSelectionListener hwChangeListener, Cabinet cabinet) {
        myCabinet = cabinet;
        myHwChangeListener = hwChangeListener;
        myUnit = null;
        myParent = null;
        myInstances = new ArrayList<FileModeHWChangeMonitor>();
        registerListeners();
    }

    /**
     * Constructor. Used when we need to monitor a unit.
     * 
     * @param parent
     *            The parent HWChangeMonitor of this instance.
     * @param hwChangeListener
     *            The component that should be informed of the configuration changed.
     * @param unit
     *            The unit whose changes would be informed to the listener.
     * @param cabinet
     *            The cabinet in which the unit is present.
     */
    private FileModeHWChangeMonitor(FileModeHWChangeMonitor parent, HWSelectionListener hwChangeListener, Unit unit,
            Cabinet cabinet) {
        myHwChangeListener = hwChangeListener;
        myParent = parent;
        myUnit = unit;
        // Stores the unit's existence now so objectChanged can tell add and remove apart from a
        // data change.
        myUnitExistStatus = myUnit.getExist();
        myCabinet = cabinet;
        myInstances = new ArrayList<FileModeHWChangeMonitor>();
    }

    /**
     * Destroys the HWChangeMonitor instance. Must be called to unregister from the listeners.
     */
    public void destroy() {
        // A null list marks a destroyed monitor, so a second destroy call does nothing.
        if (myInstances == null) {
            // Already destroyed.
            // Return.
            return;
        }
        if (myCabinet != null) {
            myCabinet.removeObjectChangeListener(CoreUtils.spinOver(this));
            // Remove any object listeners registered to the children.
            for (FileModeHWChangeMonitor hwChangeMonitor : myInstances) {
                // Children listen on their units, not on the cabinet; listeners are removed
                // through the same spinOver wrapping used when they were added.
                myCabinet.removeObjectChangeListener(CoreUtils.spinOver(hwChangeMonitor));
                if (hwChangeMonitor.myUnit != null) {
                    hwChangeMonitor.myUnit.removeObjectChangeListener(CoreUtils.spinOver(hwChangeMonitor));
                }
            }
        }
        if (myUnit != null) {
            myUnit.removeObjectChangeListener(CoreUtils.spinOver(this));
            // Remove any object listeners registered to the children.
            for (FileModeHWChangeMonitor hwChangeMonitor : myInstances) {
                myUnit.removeObjectChangeListener(CoreUtils.spinOver(hwChangeMonitor));
            }
        }
        myInstances.clear();
        myCabinet = null;
        myHwChangeListener = null;
        // Nulling the list is what marks this monitor as destroyed.
        myInstances = null;
        myUnit = null;
    }

    /**
     * Registers the listeners for cabinet and the units present in it.
     */
    private void registerListeners() {
        FileModeHWChangeMonitor someMonitor = null;
        // One child monitor is created per unit so each unit's changes reach the listener with
        // that unit.
        List<Unit> units = myCabinet.getUnits();
        for (Unit unit : units) {
            someMonitor = new FileModeHWChangeMonitor(this, myHwChangeListener, unit, myCabinet);
            unit.addObjectChangeListener(CoreUtils.spinOver(someMonitor));
            myInstances.add(someMonitor);
        }
        myCabinet.addObjectChangeListener(CoreUtils.spinOver(this));
    }

    /**
     * Removes one of the children and their registered listeners.
     * 
     * @param monitor
     *            The Monitor object to be removed from the instances list.
     */
    public void removeChild(FileModeHWChangeMonitor monitor) {
        if (myInstances != null) {
            myInstances.remove(monitor);
        }
    }

    /**
     * Entry point where the notifications for data changes in units and AISC are coming.
     * 
     * @param obj
     *            The modified AISC or the Unit.
     */
    public void objectChanged(BTSConfigObject obj) {
        // Object type 4 (AISC) changes are ignored; only unit changes are handled.
        if (obj.getObjectType() == 4) {
            return;
        }
        // Any object other than type 4 is assumed to be a Unit; another type throws
        // ClassCastException.
        Unit paramUnit = (Unit) obj;
        // A changed existence flag counts as an add or remove; an unchanged flag counts as a data
        // change.
        if (paramUnit.getExist() != myUnitExistStatus) {
            if (!paramUnit.getExist()) {
                // Unit is removed as parameter unit does not exist.
                myHwChangeListener.unitRemoved(myUnit);
            } else {
                // Unit added as parameter unit exists.
                myHwChangeListener.unitAdded(myUnit);
            }
        } else {
            // We got a data change. Inform the same to the listener.
            myHwChangeListener.unitChanged(myUnit);
        }
        // The flag is read again from myUnit, which is the unit this monitor was made for.
        myUnitExistStatus = myUnit.getExist();
    }

    /**
     * Entry point for remove requests coming from model.
     */
    public void objectRemoveRequested() {

    }
    
    /**
     * Entry point where the notifications for new unit additions are coming.
     * 
     * @param intObjectId
     *            The id of the added object.
     * @param intObjectType
     *            The type of the added object.
     */
    public void childAdded(int intObjectId, int intObjectType) {
        // Object type 10 is a unit
        if (intObjectType == 10 && myCabinet != null) {
            // New units get their own child monitor and listener, then the listener is told of the
            // addition.
            Unit offlineUnit = myCabinet.getUnit(intObjectId);
            FileModeHWChangeMonitor monitor = new FileModeHWChangeMonitor(this, myHwChangeListener, offlineUnit,
                    myCabinet);
            myInstances.add(monitor);
            offlineUnit.addObjectChangeListener(CoreUtils.spinOver(monitor));
            myHwChangeListener.unitAdded(offlineUnit);
        }
    }

    /**
     * Entry point where the notifications for removed units are coming.
     */
    public void objectRemoved() {
        // Unregisters, detaches from the parent, then reports; the cabinet-level monitor has no
        // unit and reports nothing.
        if (myUnit != null) {
            myUnit.removeObjectChangeListener(CoreUtils.spinOver(this));
        }
        if (myParent != null) {
            myParent.removeChild(this);
        }
        if (myUnit != null) {
            myHwChangeListener.unitRemoved(myUnit);
        }
    }

    public void objectRemoveFailed(int nackReason) {

    }

    public void childRemoved(int intObjectId, int intObjectType) {

    }

}
