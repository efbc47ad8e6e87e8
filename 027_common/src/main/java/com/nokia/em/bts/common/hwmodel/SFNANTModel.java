/*
 * Models an SFN antenna unit in the hardware tree. It tracks whether the unit exists from its
 * operational state, keeps the radio models it contains, and links commissioning RMOD beans to
 * those radios. Radios enter the list through addContainedUnit, which takes each model from the
 * cabinet and registers this object as its owner and property listener. setRadioInstance then
 * finds a radio by number and binds a bean to it in both directions. Operational states 29 to 33
 * count as known, and handleExistStatusUpdate fires an event only when the derived existence value
 * flips.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class SFNANTModel extends EACUnitModel
{
    /**
     * Custom attribute key read by getSFNANTSiteID.
     */
    private static final String SITE_ID = "siteId";
    /**
     * Radios contained in this antenna; init creates the list empty and addContainedUnit fills it,
     * while getRFModels hands out only copies.
     */
    private List<RFModel> myRadioModelList;

    public SFNANTModel(Unit unit)
    {
        super(unit);
        // Only this constructor enables events and seeds myExistState; the time-stamped
        // constructor leaves both to the superclass.
        enableEvents();
        myExistState = !isUnknownState(unit);
    }

    public SFNANTModel(Unit unit, long timeStamp)
    {
        super(unit, timeStamp);
    }

    @Override
    public String getType()
    {
        return "SFN Antenna";
    }

    @Override
    protected void init(BTSConfigObject caUnit)
    {
        super.init(caUnit);
        handleCustomAttributes();
        myRadioModelList = new ArrayList<>();
    }

    public List<RFModel> getRFModels()
    {
        // A copy, so callers cannot change the contained list; changes go through
        // addContainedUnit.
        return new ArrayList<>(myRadioModelList);
    }
    
    public void setRadioInstance(int radioNumber, RMODBean rmodBean)
    {
        // Nothing happens when no contained radio has this number; a non-numeric bean id makes
        // parseInt throw NumberFormatException before either link is made.
        getRFModelByNumber(radioNumber).ifPresent((RFModel rfModel) -> 
            {
                rfModel.setInstanceId(Integer.parseInt(rmodBean.getId()));
                rfModel.setManagedObejct(rmodBean);
                rmodBean.setObjectModel(rfModel);
            });
    }
    
    private Optional<RFModel> getRFModelByNumber(int number)
    {
       // Returns the first radio in insertion order whose number matches.
       return myRadioModelList.stream().filter(rfModel -> rfModel.getNumber() == number).findFirst();
    }

    @Override
    protected String getLocationRamlParameterValue()
    {
        return getRamlParameterValue("ANTMOD", "moduleLocation");
    }

    @Override
    public void createContainedUnitsCopy(List<UnitModel> targetList)
    {
       // Tolerates a list that init has not yet created.
       if(myRadioModelList != null)
       {
           targetList.addAll(myRadioModelList);
       }
    }

    @Override
    public void addContainedUnit(Unit unit)
    {
        // Non-radio units are ignored.
        if(UnitHelper.isRadioUnit(unit))
        {
            // Any earlier model with the same id is unsubscribed and dropped first, so re-adding a
            // unit replaces it instead of duplicating it or leaving a second listener
            // registration.
            RFModel rfModel = myRadioModelList.stream().filter(rf -> rf.getId() == unit.getId()).findFirst().orElse(null);
            if(rfModel != null)
            {
                rfModel.removePropertyChangeListener(this);
                myRadioModelList.remove(rfModel);
            }
            // Uses the cabinet's shared model for this unit, so owner and listener are set on that
            // shared instance.
            rfModel = getCabinetModel().getRFModel(unit.getId());
            myRadioModelList.add(rfModel);
            rfModel.setOwner(this); 
            rfModel.addPropertyChangeListener(this);
        }
    }

    @Override
    public boolean exists()
    {
        // An editable model always counts as existing, whatever its state.
        if(isEditable())
            return true;
        else
            return !isUnknownState(myUnit);
    }

    private boolean isUnknownState(Unit unit)
    {
        int operationalState = unit.getOperationalState();
        
        // Only states 29 to 33 count as known; for example 31 returns false here, so exists() is
        // true, while 0 or 34 return true.
        if(operationalState != 29
                && operationalState != 30
                && operationalState != 31
                && operationalState != 32
                && operationalState != 33)
        {
            return true;
        }
        return false;
    }
    
    @Override
    public String getOperationalStateText()
    {
        String value = "";
        // The keyed cases are the same five states that isUnknownState accepts; every other value
        // gets the unknown text.
        switch (getOperationalState())
        {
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
    public String getLocalisedModuleType()
    {
        return myRB.getString("Module_SFN_ANT_Text"); 
    }

    public String getSFNANTSiteID()
    {
        String siteId = myUnit.getCustomAttributeValue(SITE_ID);
        // Returns an empty string, never null, when the attribute is missing.
        return (siteId != null) ? siteId : "";
    }
    
    @Override
    protected boolean handleExistStatusUpdate(Unit unit)
    {
        boolean existStatusChanged = isExistStatusChanged(unit);
        if(existStatusChanged)
        {
            fireExistStateEvent();
        }
        return existStatusChanged;
    }

    @Override
    public boolean isExistStatusChanged(Unit newUnit)
    {
        // Stores the new value as a side effect, so a second call with the same unit returns
        // false; e.g. stored true and new state 40 returns true and stores false.
        boolean newExistState = !isUnknownState(newUnit);
        boolean returnValue = (myExistState != newExistState) ? true : false;
        myExistState = newExistState;
        return returnValue;
    }

    @Override
    public int compareTo(Object o)
    {
        UnitModel comparable = (UnitModel)o;
        // Equal models compare as 0 before their numbers are looked at; an argument that is not a
        // UnitModel throws ClassCastException.
        if(equals(comparable))
            return 0;
        Integer original = Integer.valueOf(getNumber());
        int intValue = original.compareTo(Integer.valueOf(comparable.getNumber()));
        
        return intValue;
    }
}
