package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.beans.PropertyChangeListener;

/**
 * Unit model that tracks power related custom attributes and reports changes to them as named
 * property events.
 */
public class FPFModel extends UnitModel {
    /**
     * The empty defaults are replaced in both constructors by the attribute values, which may be
     * null.
     */
    private String myVoltageOutList = "";
    private String myOutputMeaSup = "";
    private String myPwrOutIfsList;
    private String myRFPorSupported;

    /**
     * Constructor for a new FPFModel
     * 
     * @param caUnit
     */
    public FPFModel(Unit caUnit) {
        super(caUnit);
        myVoltageOutList = myUnit.getCustomAttributeValue("VoltageOutList");
        myOutputMeaSup = myUnit.getCustomAttributeValue("Output.Measurement.Supported");
        myRFPorSupported = myUnit.getCustomAttributeValue("RF.POR.Supported");
    }
    
    public FPFModel(Unit caUnit, long timeStamp) {
        super(caUnit,timeStamp);
        myVoltageOutList = myUnit.getCustomAttributeValue("VoltageOutList");
        myOutputMeaSup = myUnit.getCustomAttributeValue("Output.Measurement.Supported");
        myRFPorSupported = myUnit.getCustomAttributeValue("RF.POR.Supported");
    }
   
    @Override
    public void objectChanged(BTSConfigObject obj) {
        if (obj instanceof Unit)  {
            Unit unit = (Unit) obj;
            // The SW state is copied from the unit only when it changed, so the events below fire
            // once per change.
            boolean swStateChanged = isSWStateChanged(unit);
            if (swStateChanged) {
                setSWState(myUnit.getSWState());
            }
            // The fire events will not be fired from copy, and they will be fired only
            // if the state has been changed.
            if (!isCopy() && swStateChanged) {
                // This repeats the outer check and is always true here.
                if (swStateChanged) {
                    // SW state 70 is treated as "unit not present"; exists uses the same value.
                    if (getSWState() == 70) {
                        // Unit is no longer in the model
                        myHwService.fireUnitLost(this);
                    } else {
                        // Unit is in the model again
                        myHwService.fireUnitAdded(this);
                    }
                }
                myHwService.fireHWStateChanged();
            }
            // This runs for copies too, and it also updates the cached RF POR value as a side
            // effect.
            if (isRFPorSupportedChanged()) {
                myHwService.fireHWStateChanged();
            }
            firePropertyChange();
        }
        
        // These updates run for any changed object, not only for a Unit.
        handlePowerControlState();
        
        String oldOutputMeaSup = myOutputMeaSup;
        myOutputMeaSup = getOutputMeasurementSupported();
        // PropertyChangeSupport fires nothing when old and new values are equal and not null, so
        // unchanged attributes give no event.
        firePropertyChange("Output.Measurement.Supported", oldOutputMeaSup, myOutputMeaSup);
        
        String oldVoltageOutList = myVoltageOutList;
        myVoltageOutList = myUnit.getCustomAttributeValue("VoltageOutList");
        firePropertyChange("VoltageOutList", oldVoltageOutList, myVoltageOutList);
    }

    /**
     * Check the RF POR support online state is changed
     * 
     * @return true if the new value is null or differs from the previous one, else false
     */
    private boolean isRFPorSupportedChanged() {
        String oldRFPorSupportedState = myRFPorSupported;
        myRFPorSupported = getPowerControlRFPORSupported();
        // A null new value always counts as changed, so it triggers another HW state event each
        // time.
        return myRFPorSupported != null ? !myRFPorSupported
                .equalsIgnoreCase(oldRFPorSupportedState) : true;
    }

    /**
     * Check the output power interface online state is changed
     */
    private void handlePowerControlState() {
        String oldPowerState = myPwrOutIfsList;
        try {
            // When the read fails the previous value is kept and the event below carries equal old
            // and new values.
            myPwrOutIfsList = readCustomAttribute("PwrOutIfsList");
        } catch (CustomAttributeException e) {
            myLogger.debug(e.getMessage());
        }       
        firePropertyChange("PwrOutIfsList", oldPowerState, myPwrOutIfsList);
    }
        
    /**
     * The listener is registered both for all properties and for each named property, so a named
     * change may reach it twice.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener p) {        
        super.addPropertyChangeListener(p);
        addPropertyChangeListener("VoltageOutList", p);
        addPropertyChangeListener("Output.Measurement.Supported", p);
        addPropertyChangeListener("PwrOutIfsList", p);
    }
    
    /**
     * Returns the voltage output list
     * 
     * @return voltage output list
     */
    public String getVoltageOutList() {
        return myVoltageOutList;
    }
    
    public String getPowerOutInterfaceList() {
        return myUnit.getCustomAttributeValue("PwrOutIfsList");
    }
    /**
     * Returns the power PDU interfaces
     */
    public String getPowerPDUInterfaces() {
        return myUnit.getCustomAttributeValue("PDU.Interfaces");
    }
    
    /**
     * Indicates the power control RF POR support status
     */
    public String getPowerControlRFPORSupported() {
        return myUnit.getCustomAttributeValue("RF.POR.Supported");
    }
    
    /**
     * @return The Output Measurement Supported
     */
    public String getOutputMeasurementSupported() {
        return myUnit.getCustomAttributeValue("Output.Measurement.Supported");
    }
    
    /**
     * @return true when Output Measurement Supported else false
     */
    public boolean isOutputMeasurementSupported() {
        return "TRUE".equalsIgnoreCase(getOutputMeasurementSupported());
    }
    
    /**
     * Returns Power Control unit name
     * @return unit name
     */
    public String getPowerControlUnitName() {
        return myUnit.getUnitName();
    }
        
    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.hwmodel.UnitModel#exists()
     */
    @Override
    public boolean exists() {
        return getSWState() != 70;
    }

    /**
     * @return Localized string of Unit Type
     */
    @Override
    public String getLocalisedModuleType() {
        return myRB.getString("Module_FPF_HW.Unit.Type_Text");

    }
}
