/*
 * Wraps a configuration Unit as a hardware-model unit and turns its configuration notifications
 * into property-change events for listeners. The unit's links are read directly from the wrapped
 * unit. Child notifications for links become a link-count event. Contained-unit additions and
 * removals are only announced, not stored. Product code and serial number are copied at
 * construction and compared on every objectChanged, so a differing value is reported once and then
 * becomes the new baseline.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Link;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.List;

public class CoreBBModel extends UnitModel
{
	public final static String PROPERTY_CONTAINED_UNIT_ADDED = "containedUnitAdded";
	public final static String PROPERTY_CONTAINED_UNIT_REMOVED = "containedUnitRemoved";
	public final static String PROPERTY_LINK_COUNT_CHANGED = "linkCountChanged";
	
	public final static String PROPERTY_CORE_PRODUCTCODE = "coreBBModelProductCode";
	public final static String PROPERTY_CORE_SERIALNUMBER = "coreBBModelSerialNumber";
	
	/**
	 * Last product code and serial number seen on the wrapped unit; set by the constructors and
	 * changed only in objectChanged, right after the matching event is fired.
	 */
	private String productCode;
    private String serialNro;

	public CoreBBModel(Unit caUnit)
	{
		super(caUnit);
		
		this.productCode = caUnit.getProductCode();
	    this.serialNro = caUnit.getSerialNro();
	}
	
	public CoreBBModel(Unit caUnit, long timeStamp)
	{
		super(caUnit, timeStamp);
		
		this.productCode = caUnit.getProductCode();
	    this.serialNro = caUnit.getSerialNro();
	}
	
	public List<Link> getLinks()
	{
		return myUnit.getLinks();
	}

	/**
	 * True when the wrapped unit resolves the id to a link; no list is scanned here.
	 */
	public boolean hasLink(int linkId)
	{
		return (myUnit.getLink(linkId) != null);
	}
	
	@Override
	public void childAdded(int intObjectId, int intObjectType)
	{
		// object type 13 is a link
		if (intObjectType == 13)
		{
			// Additions and removals fire the same property with -1 as old value and the link id
			// as new value, so listeners re-read getLinks rather than count from the event.
			firePropertyChange(PROPERTY_LINK_COUNT_CHANGED, -1, intObjectId);
		}
	}

	@Override
	public void childRemoved(int intObjectId, int intObjectType)
	{
		if (intObjectType == 13)
		{
			firePropertyChange(PROPERTY_LINK_COUNT_CHANGED, -1, intObjectId);
		}
	}

	@Override
	public void addContainedUnit(Unit unit)
	{
		// The unit is not kept in this model; NULL_OBJECT as old value marks an addition, and
		// removeContainedUnitModel swaps the two sides to mark a removal.
		firePropertyChange(PROPERTY_CONTAINED_UNIT_ADDED, ObjectModel.NULL_OBJECT, unit);
	}

	@Override
	public void removeContainedUnitModel(UnitModel unit)
	{
		firePropertyChange(PROPERTY_CONTAINED_UNIT_REMOVED, unit, ObjectModel.NULL_OBJECT);
	}
	
    @Override
    public void objectChanged(BTSConfigObject obj)
    {
        // The base class handles the change before any core property event is fired.
        super.objectChanged(obj);

        if (obj instanceof Unit)
        {
            Unit unit = (Unit) obj;
            // The checks are exclusive: when both values differ in one call, only the product code
            // is reported and stored, and the serial number is compared again on a later change.
            if (!this.productCode.equals(unit.getProductCode()))
            {
                firePropertyChange(PROPERTY_CORE_PRODUCTCODE, this.productCode, unit.getProductCode());

                this.productCode = unit.getProductCode();
            }
            else if (!this.serialNro.equals(unit.getSerialNro()))
            {
                firePropertyChange(PROPERTY_CORE_SERIALNUMBER, this.serialNro, unit.getSerialNro());

                this.serialNro = unit.getSerialNro();
            }
        }
    }
}
