/*
 * Wraps an FPF hardware unit and caches several of its custom attributes as strings, so that
 * changes can be reported as property change events. objectChanged receives each changed
 * configuration object. It syncs the SW state and fires unit lost, unit added and HW state events
 * through the HW service. It then re-reads the cached attributes and fires a property change for
 * each one, giving the previous value. The logical parent unit is read once at construction and is
 * never refreshed.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.beans.PropertyChangeListener;

public class FPFModel extends UnitModel {
    private String myVoltageOutList = "";
    private String myOutputMeaSup = "";
    private String myPwrOutIfsList = "";
    private String myRFPorSupported;
    private Unit myParentUnit;

    public FPFModel(Unit caUnit) {
        super(caUnit);

        // Caches the starting values so that the first objectChanged call has old values to report
        // against.
        myPwrOutIfsList = myUnit.getCustomAttributeValue("PwrOutIfsList");
        myVoltageOutList = myUnit.getCustomAttributeValue("VoltageOutList");
        myOutputMeaSup = myUnit.getCustomAttributeValue("Output.Measurement.Supported");
        myRFPorSupported = myUnit.getCustomAttributeValue("RF.POR.Supported");

        // Add also the Logical Parent here
        // This information is static so no need to listen for parent unit anymore
        myParentUnit = caUnit.getParentUnit();
    }

    public FPFModel(Unit caUnit, long timeStamp) {
        // Sets up the same state as the single-argument constructor, but passes the timestamp to
        // the superclass.
        super(caUnit, timeStamp);

        myPwrOutIfsList = myUnit.getCustomAttributeValue("PwrOutIfsList");
        myVoltageOutList = myUnit.getCustomAttributeValue("VoltageOutList");
        myOutputMeaSup = myUnit.getCustomAttributeValue("Output.Measurement.Supported");
        myRFPorSupported = myUnit.getCustomAttributeValue("RF.POR.Supported");

        // Add also the Logical Parent here
        // This information is static so no need to listen for parent unit anymore
        myParentUnit = caUnit.getParentUnit();
    }

    @Override
    public void objectChanged(BTSConfigObject obj) {

        if (obj instanceof Unit) {
            Unit unit = (Unit) obj;
            boolean swStateChanged = isSWStateChanged(unit);

            if (swStateChanged) {
                // A copy model still updates its own SW state, even though it fires no events
                // below.
                setSWState(myUnit.getSWState());
            }

            if (!isCopy() && swStateChanged) {

                if (swStateChanged) {
                    // SW state is changed
                    if (getSWState() == 70) {
                        // Unit is destroyed
                        myHwService.fireUnitLost(this);
                    } else {
                        // Unit is created
                        myHwService.fireUnitAdded(this);
                    }

                }

                myHwService.fireHWStateChanged();

            }

            // Re-reads the RF POR value on every Unit event, so the comparison is against the
            // value from the previous event. A null current value always counts as a change.
            if (isRFPorSupportedChanged()) {
                myHwService.fireHWStateChanged();
            }

            firePropertyChange();

        }
        // These three run for any changed object, not only for Unit instances.
        handlePowerControlState();
        handleOutputMeasSupState();
        handleVoltageOutListState();
    }

    private boolean isRFPorSupportedChanged() {
        String oldRFPorSupportedState = myRFPorSupported;
        myRFPorSupported = getPowerControlRFPORSupported();
        return myRFPorSupported == null ? true : !myRFPorSupported.equalsIgnoreCase(oldRFPorSupportedState);
    }

    private void handlePowerControlState() {
        String oldPowerState = myPwrOutIfsList;

        myPwrOutIfsList = myUnit.getCustomAttributeValue("PwrOutIfsList");
        firePropertyChange("PwrOutIfsList", oldPowerState, myPwrOutIfsList);
    }


    private void handleOutputMeasSupState() {
        String oldOutputMeaSup = myOutputMeaSup;

        myOutputMeaSup = getOutputMeasurementSupported();
        firePropertyChange("Output.Measurement.Supported", oldOutputMeaSup, myOutputMeaSup);
    }

    private void handleVoltageOutListState() {
        String oldVoltageOutList = myVoltageOutList;

        myVoltageOutList = myUnit.getCustomAttributeValue("VoltageOutList");
        firePropertyChange("VoltageOutList", oldVoltageOutList, myVoltageOutList);
    }


    @Override
    public void addPropertyChangeListener(PropertyChangeListener p) {
        super.addPropertyChangeListener(p);
        // Besides the general registration, subscribes the listener to the three named attribute
        // properties that objectChanged fires.
        addPropertyChangeListener("VoltageOutList", p);
        addPropertyChangeListener("Output.Measurement.Supported", p);
        addPropertyChangeListener("PwrOutIfsList", p);
    }


    public String getVoltageOutList() {
        // Returns the value cached at construction or at the last objectChanged call, whereas most
        // getters below read the unit's attribute each time.
        return myVoltageOutList;
    }

    public String getPowerOutInterfaceList() {
        return myUnit.getCustomAttributeValue("PwrOutIfsList");
    }

    public String getPowerPDUInterfaces() {
        return myUnit.getCustomAttributeValue("PDU.Interfaces");
    }


    public String getPowerControlRFPORSupported() {
        return myUnit.getCustomAttributeValue("RF.POR.Supported");
    }

    public String getOutputMeasurementSupported() {
        return myUnit.getCustomAttributeValue("Output.Measurement.Supported");
    }

    public boolean isOutputMeasurementSupported() {
        return "TRUE".equalsIgnoreCase(getOutputMeasurementSupported());
    }

    public String getPowerControlUnitName() {
        return myUnit.getUnitName();
    }

    /**
     * @return true if the unit exists in hardware
     */
    @Override
    public boolean exists() {
        // Tests the same SW state value that objectChanged reports as unit lost.
        return getSWState() != 70;
    }

    /**
     * Returns the user readable module type a unit is handling. E.g. "RM".
     *
     * @return Localised module type.
     */
    @Override
    public String getLocalisedModuleType() {
        return myRB.getString("Module_FPF_HW.Unit.Type_Text");
    }

    public String getPowerPDUType() {
        return myUnit.getCustomAttributeValue("PDU.Type");
    }

    public boolean isSupportsPowerControl() {
        // Only a case-insensitive TRUE counts, and a missing attribute gives false.
        return (getPowerControlRFPORSupported() == null) ? false
                : "TRUE".equalsIgnoreCase(getPowerControlRFPORSupported());
    }

    public String getParentInstanceName() {
        // Returns a single space when there is no parent. Otherwise it returns the parent's name
        // and number separated by a space, for example "PARENT 2".
        return myParentUnit == null ? " " : myParentUnit.getUnitName() + " " + myParentUnit.getNumber();
    }

    public int getParentId() {
        // Returns -1 when there is no parent.
        return myParentUnit == null ? -1 : myParentUnit.getId();
    }

}
