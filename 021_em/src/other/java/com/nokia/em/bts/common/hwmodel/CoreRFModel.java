/*
 * Wraps an RF unit configuration object and tracks its contained TX and RX units in a list created
 * in init. addContainedUnit stores only TX and RX units but fires an event for every unit.
 * removeContainedUnitModel drops matching TX or RX units by id and also fires in all cases.
 * hasContainedUnit answers from that list, and the name combines unit type, variant and the owning
 * RFModel's identifier.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * CoreRFModel is wrapper class for RF BTS configuration object.
 */
public class CoreRFModel extends UnitModel
{
    /**
     * Holds contained units whose type is TX or RX.
     */
    private List<Unit>    myTxUnits;
    private Logger        myLogger;
    private RFModel       myRFModel;    
    
    public static final String PROPERTY_CONTAINED_UNIT_ADDED = "containedUnitAdded";
    public static final String PROPERTY_CONTAINED_UNIT_REMOVED = "containedUnitRemoved";
    
    /**
     * CoreRFModel is constructed by RFModel.
     * @param unit model data
     * @param rfModel owner of the relation - required for model initialization purposes.
     */
    public CoreRFModel(Unit unit,RFModel rfModel)
    {
        super(unit);
        myRFModel = rfModel;
    }    

    protected CoreRFModel(final Unit unit, final long timeStamp,RFModel rfModel)
    {
        super(unit, timeStamp);
        myRFModel = rfModel;
    }

    @Override
    protected void init(BTSConfigObject coreModel)
    {
        // The parent init runs first; the logger and unit list exist only after this method has
        // run.
        super.init(coreModel);
        myLogger = Logger.getLogger(getClass());
        myTxUnits = new ArrayList<Unit>(10);
    }
    
    
    @Override
    public void addContainedUnit(final Unit unit)
    {
        if (unit.getUnitType().equals(HWConstants.TX)
                || unit.getUnitType().equals(HWConstants.RX))
        {
            myLogger.debug(getCreationInfo() + "[Relation] stored " + unit.getUnitType() + unit.getNumber());
            myTxUnits.add(unit);
        }
        myLogger.debug(getCreationInfo() + "[Relation] notifying unit addition to listeners");
        firePropertyChange(PROPERTY_CONTAINED_UNIT_ADDED, ObjectModel.NULL_OBJECT, unit);
    }
    
    @Override
    public void removeContainedUnitModel(final UnitModel unitModel)
    {
        if (unitModel.getType().equals(HWConstants.TX)
                || unitModel.getType().equals(HWConstants.RX))
        {
            // Iterates a copy so entries can be removed from myTxUnits inside the loop without a
            // ConcurrentModificationException; every entry with the same id is removed.
            for (Unit unit : new ArrayList<Unit>(myTxUnits))
            {
                if (unit.getId() == unitModel.getId())
                {
                    myTxUnits.remove(unit);
                }
            }
        }
        firePropertyChange(PROPERTY_CONTAINED_UNIT_REMOVED, unitModel, ObjectModel.NULL_OBJECT);
    }

    @Override
    protected boolean hasContainedUnit(int unitId, List<UnitModel> myUnits)
    {
        boolean exists = false;
        for (Unit unit : myTxUnits)
        {
            if (unit.getId() == unitId)
            {
                exists = true;
                break;
            }
        }
        return exists;
    }

    @Override
    public boolean isShownInEM()
    {
        return isCustomAttributeTrue("Showed.In.EM");
    }


    @Override
    protected boolean isValidRelation(final int relType, final Unit unit)
    {
        return super.isValidRelation(relType, unit);
    }

    @Override
    public String getName()
    {
        // A variant of Unknown, in any letter case, is left out; the result is the unit type, the
        // variant, a space, then the RF model's identifier joined with dots.
        final String variant = myUnit.getVariant().equalsIgnoreCase("Unknown") ? "" : myUnit.getVariant();
        return myUnit.getUnitType() + variant + ' ' + myRFModel.getIdentifier(".");
    }
}
