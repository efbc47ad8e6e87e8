/*
 * Wraps a BB unit configuration object, exposes its links, and turns child and contained-unit
 * notifications into property change events for listeners.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Link;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.List;

/**
 * CoreBBModel is wrapper class for BB BTS configuration object.
 * 
 */
public class CoreBBModel extends UnitModel
{
    public static final String PROPERTY_CONTAINED_UNIT_ADDED = "containedUnitAdded";
    public static final String PROPERTY_CONTAINED_UNIT_REMOVED = "containedUnitRemoved";
    public static final String PROPERTY_LINK_COUNT_CHANGED = "linkCountChanged";
	
    /**
     * Constructs a CoreBBModel object and initializes it with supplied BTS configuration
     * object.
     * 
     * @param unit BTS configuration object assigned to this object
     */
    public CoreBBModel(Unit unit)
    {
        super(unit);
    }
	
    protected CoreBBModel(final Unit unit, final long timeStamp)
    {
        super(unit, timeStamp);
    }
    
    protected List<Link> getLinks()
    {
        return myUnit.getLinks();
    }
    
    /**
     * True when the unit has a link at the given index.
     */
    protected boolean hasLink(final int index)
    {
        return myUnit.getLink(index) != null;
    }
    
    @Override
    public void childAdded(final int id, final int type)
    {
        // Only children of type 13 raise an event; every other type is ignored.
        if (type == 13)
        {
            // The old value is always -1 and the new value the child id, the same as in
            // childRemoved, so listeners cannot tell an addition from a removal by this event.
            firePropertyChange(PROPERTY_LINK_COUNT_CHANGED, Integer.valueOf(-1), Integer.valueOf(id));
        }
    }
    
    @Override
    public void childRemoved (final int id, final int type)
    {
        if (type == 13)
        {
            firePropertyChange(PROPERTY_LINK_COUNT_CHANGED, Integer.valueOf(-1), Integer.valueOf(id));
        }
    }
    
    @Override
    public void addContainedUnit(final Unit unit)
    {
        // Nothing is stored; the unit only travels as the new value of the event.
        firePropertyChange(PROPERTY_CONTAINED_UNIT_ADDED, ObjectModel.NULL_OBJECT, unit);
    }
    
    @Override
    public void removeContainedUnitModel(final UnitModel unitModel)
    {
        firePropertyChange(PROPERTY_CONTAINED_UNIT_REMOVED, unitModel, ObjectModel.NULL_OBJECT);
    }

}
