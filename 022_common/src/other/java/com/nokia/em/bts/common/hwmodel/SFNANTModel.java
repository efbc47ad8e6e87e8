/*
 * Models an SFN antenna unit that contains radio modules and tracks whether the unit exists from
 * its operational state. addContainedUnit keeps the radio list in step with the cabinet, replacing
 * an entry with the same id and subscribing this model to the radio's property changes. Existence
 * holds only for operational states 29 to 33; isExistStatusChanged compares against and then
 * stores the last known state, and handleExistStatusUpdate fires an event when it changes.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class SFNANTModel extends UnitModel {

    private static final String SITE_ID = "siteId";

    private List< RFModel > myRadioModelList;

    public SFNANTModel(Unit unit) {
        super(unit);
        enableEvents();
        // Sets the initial exist state so the first later update can be compared against it.
        myExistState = !isUnknownState(unit);
    }

    /**
     * Creates a new SFN antenna model with the given time stamp.
     * @param unit Coreasset unit presentation.
     * @param timeStamp time stamp of the model.
     */
    public SFNANTModel(Unit unit, long timeStamp) {
        super(unit, timeStamp);
    }

    public String getType() {
        return "SFN Antenna";
    }

    @Override
    protected void init(BTSConfigObject caUnit) {
        super.init(caUnit);
        handleCustomAttributes();
        // The radio list is created fresh here, after custom attributes are handled.
        myRadioModelList = new ArrayList<RFModel>();
    }

    /**
     * @return a shallow copy of the list of RF containers */
    public List< RFModel > getRFModels() {
        return new ArrayList<RFModel>(myRadioModelList);
    }

    public void setRadioInstanceId(int radioNumber, String rmodId) {
        // A radio number with no matching module is ignored; a non-numeric rmodId throws
        // NumberFormatException from parseInt.
        getRFModelByNumber(radioNumber).ifPresent(rfModel -> rfModel.setInstanceId(Integer.parseInt(rmodId)));
    }

    private Optional<RFModel> getRFModelByNumber(int number) {
        return myRadioModelList.stream()
                .filter(rfModel -> rfModel.getNumber() == number)
                .findFirst();
    }

    @Override
    protected String getLocationRamlParameterValue() {
        return getRamlParameterValue("ANTMOD", "moduleLocation");
    }

    @Override
    public void createContainedUnitsCopy(List< UnitModel > targetList) {
        if (myRadioModelList != null) {
            targetList.addAll(myRadioModelList);
        }
    }

    @Override
    public void addContainedUnit(Unit unit) {
        // Only radio units are accepted; any other contained unit is ignored.
        if (UnitHelper.isRadioUnit(unit)) {
            RFModel rfModel = myRadioModelList.stream()
                    .filter(rf -> rf.getId() == unit.getId())
                    .findFirst().orElse(null);
            // Drops an older model with the same id and stops listening to it, so a re-added radio
            // is neither listed nor listened to twice.
            if (rfModel != null) {
                rfModel.removePropertyChangeListener(this);
                myRadioModelList.remove(rfModel);
            }
            // The radio model is taken from the cabinet rather than created here, so this antenna
            // shares the cabinet's instance and becomes its owner.
            rfModel = getCabinetModel().getRFModel(unit.getId());
            myRadioModelList.add(rfModel);
            rfModel.setOwner(this);
            rfModel.addPropertyChangeListener(this);
        }
    }


    public boolean exists() {
        // An editable model always exists; otherwise existence follows the unit's operational
        // state.
        if (isEditable()) {
            return true;
        } else {
            return !isUnknownState(myUnit);
        }
    }

    private boolean isUnknownState(Unit unit) {
        int operationalState = unit.getOperationalState();
        // 29..33: module commissioned, not commissioned, configured, integrated to RAN, on air
        return !(operationalState == 29
                || operationalState == 30
                || operationalState == 31
                || operationalState == 32
                || operationalState == 33);
    }

    @Override
    public String getOperationalStateText() {
        String value = "";
        switch (getOperationalState()) {
            case 29:
                value = myRB.getString("DeviceStatus_Module_Commissioned");
                break;
            case 30:
                value = myRB.getString("DeviceStatus_Module_NotCommissioned");
                break;
            case 31:
                value = myRB.getString("DeviceStatus_Module_Configured");
                break;
            case 32:
                value = myRB.getString("DeviceStatus_Module_IntegratedToRan");
                break;
            case 33:
                value = myRB.getString("DeviceStatus_OnAir");
                break;
            default:
                value = myRB.getString("UnknownStatus_Text");
                break;
        }
        return value;
    }

    @Override
    public String getLocalisedModuleType() {
        return myRB.getString("Module_SFN_ANT_Text");
    }

    public String getSFNANTSiteID() {
        String siteId = myUnit.getCustomAttributeValue(SITE_ID);
        return (siteId != null) ? siteId : "";
    }

    @Override
    protected boolean handleExistStatusUpdate(Unit unit) {
        boolean existStatusChanged = isExistStatusChanged(unit);
        if (existStatusChanged) {
            fireExistStateEvent();
        }
        return existStatusChanged;
    }

    @Override
    public boolean isExistStatusChanged(Unit newUnit) {
        boolean newExistState = !isUnknownState(newUnit);
        // Stores the new state as a side effect, so a second call with the same unit returns
        // false.
        boolean returnValue = myExistState != newExistState;
        myExistState = newExistState;
        return returnValue;
    }

    /**
     * Equal units compare as 0; otherwise units are ordered ascending by number.
     */
    public int compareTo(Object o) {
        UnitModel comparable = (UnitModel) o;
        if (equals(comparable)) {
            return 0;
        }
        Integer original = getNumber();
        return original.compareTo(comparable.getNumber());
    }
}
