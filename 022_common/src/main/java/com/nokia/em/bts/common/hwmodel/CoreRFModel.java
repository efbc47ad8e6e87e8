package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * The purpose of this class is to wrap the physical product in the hardware model. One Unit containing
 * this model in a bts can contain several logical RF model. Several RF model are positioned on the
 * same product. This model hides this fact from the rest of the application.
 */
public class CoreRFModel extends UnitModel
{
	/**
	 * Despite the name, this holds both TX and RX units; it is created in init, which runs from
	 * the super constructor before the fields below are assigned.
	 */
	private List<Unit> myTxUnits;
	private RFModel myRFModel;
	public static final String PROPERTY_CONTAINED_UNIT_ADDED = "containedUnitAdded";
	public static final String PROPERTY_CONTAINED_UNIT_REMOVED = "containedUnitRemoved";
	
	public static final String PROPERTY_CORE_PRODUCTCODE = "coreRFModelProductCode";
	public static final String PROPERTY_CORE_SERIALNUMBER = "coreRFModelSerialNumber";
	
	private String productCode;
    private String serialNro;
	

	/**
	 * CoreModel is constructed on top of Unit that is registered to
	 * hardware model.
	 * 
	 * @param coreUnit is model of coreUnit
	 * @param rfModel is model of current RF unit
	 */
	public CoreRFModel(Unit coreUnit, RFModel rfModel)
	{
		super(coreUnit);
		this.myRFModel = rfModel;
		
		this.productCode = coreUnit.getProductCode();
	    this.serialNro = coreUnit.getSerialNro();
	}

	protected CoreRFModel(Unit coreUnit, long timeStamp, RFModel rfModel)
	{
		super(coreUnit, timeStamp);
		this.myRFModel = rfModel;
		
		this.productCode = coreUnit.getProductCode();
	    this.serialNro = coreUnit.getSerialNro();
	}

	@Override
	protected void init(BTSConfigObject caUnit)
	{
		super.init(caUnit);
		
		myTxUnits = new ArrayList<Unit>(10);
	}
	
	/**
	 * Stores contained TX and RX units and notifies listeners of the addition.
	 * 
	 * @param unit is unit that needs to be stored containedUnit list
	 */
	@Override
	public void addContainedUnit(Unit unit)
	{
		if ((unit.getUnitType().equals("TX") || unit.getUnitType().equals("RX")))
		{
			myLogger.debug(getCreationInfo() + "[Relation] stored "+unit.getUnitType()+unit.getNumber());
			// Only TX and RX units are stored, but listeners hear about every added unit.
			myTxUnits.add(unit);
		}
		
		myLogger.debug(getCreationInfo() + "[Relation] notifying unit addition to listeners");
		firePropertyChange(PROPERTY_CONTAINED_UNIT_ADDED, ObjectModel.NULL_OBJECT, unit);
	}
	
	/**
	 * Removes model from containedUnit list
	 * 
	 * @param unit is model that will be removed
	 */
	@Override
	public void removeContainedUnitModel(UnitModel unit)
	{
		if (unit.getType().equals("TX") || unit.getType().equals("RX"))
		{
			// Iterates a copy so matching entries can be removed from myTxUnits without a
			// concurrent-modification failure; all entries with the id are removed.
			List<Unit> tmp = new ArrayList<Unit>(myTxUnits);
			for (Unit tmpUnit : tmp) {
				if(tmpUnit.getId() == unit.getId()){
					myTxUnits.remove(tmpUnit);
				}
			}
		}
		firePropertyChange(PROPERTY_CONTAINED_UNIT_REMOVED, unit, ObjectModel.NULL_OBJECT);
	}

	@Override
	protected boolean hasContainedUnit(int containedUnitId, List<UnitModel> copyOfContainedUnits)
	{
		boolean result = false;
		for (Unit tmpUnit : myTxUnits) {
			if(tmpUnit.getId() == containedUnitId){
				return true;
			}
			
		}
		return result;
	}

    @Override
	public boolean isShownInEM()
	{
		return isCustomAttributeTrue("Showed.In.EM");
	}
    
	@Override
	protected boolean isValidRelation(int relatedObjectId, Unit owner)
	{
		boolean valid = super.isValidRelation(relatedObjectId, owner);
		return valid;
	}

	@Override
	public String getInstanceName()
	{
		return getName();
	}
	
	public String getName()
	{
		//return unitname + identifier
		return getUnitName() +" " + (myRFModel != null ? myRFModel.getIdentifier() : getNumber());
	}
	
    @Override
    public void objectChanged(BTSConfigObject obj)
    {
        super.objectChanged(obj);

        if (obj instanceof Unit)
        {
            Unit unit = (Unit) obj;
            // Reports at most one change per update; a serial number change alongside a product
            // code change is lost.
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
    
	@Override
	public boolean equals(Object o)
	{
		return super.equals(o);
	}

	@Override
	public int hashCode()
	{
		// Adds the RF model hash so models sharing one unit spread across buckets; equals still
		// comes from the superclass, so equal objects keep equal hashes only if they share the RF
		// model.
		return (myRFModel == null ? super.hashCode() : (super.hashCode() + myRFModel.hashCode()));
	}
}
