package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the ospf area model object.
 *
 */
public class OspfAreaImpl
	extends ModelObjectImpl
	implements OspfArea
{
	/**
	 * The area address may be null; compare, isModified and toString all allow for that.
	 */
	private IpAddress myAreaIpAddress;
	private boolean myIsStubArea;
	private int myStubCost;



	public
	OspfAreaImpl()
	{
	}



	public
	OspfAreaImpl(
			final Object id,
			final ModelGroupImpl modelGroup )
	{
		super( id, modelGroup );
	}



	/**
	 * Unregisters from the DCN group before the base teardown, since this relies on getModelGroup
	 * still returning the group.
	 */
	@Override
	public void
	destroyImpl()
	{
		((DcnModelGroupImpl)getModelGroup()).removeDcnModelObject( this );
		myAreaIpAddress = null;
		super.destroyImpl();
	}



	/**
	 * The Impl setters skip the checkIsModifiable check; they are for copying and restoring
	 * internal state, while the public setters keep the check.
	 */
	public void
	setAreaIpAddrImpl(
			final IpAddress ipAddr )
	{
		this.myAreaIpAddress = ipAddr;
	}



	public void
	setIsStubAreaImpl(
			final boolean isStub )
	{
		this.myIsStubArea = isStub;
	}



	public void
	setStubCostImpl(
			final int stubCost )
	{
		myStubCost = stubCost;
	}



	/**
	 * Get list of ATM IP interfaces using this OSPF area.
	 *
	 * @return List of ATM IP interfaces using this OSPF area.
	 */
	@SuppressWarnings( { "unchecked", "rawtypes" } )
	public List<AtmDcnIfaceImpl>
	getUsingDcnInterfaces()
	{
		// Built on every call by scanning all ATM DCN interfaces in the group, so it costs time in
		// proportion to that number of interfaces.
		List<AtmDcnIfaceImpl> dcnIfaceList = new ArrayList<AtmDcnIfaceImpl>();

		// The raw List cast reinterprets the group's interface list as AtmDcnIfaceImpl; a
		// different element type would fail later, inside the loop.
		List<AtmDcnIfaceImpl> ifaceList = (List<AtmDcnIfaceImpl>)(List)((DcnModelGroup)this.getModelGroup()).getAtmDcnIfaces();
		for ( AtmDcnIfaceImpl dcnIface : ifaceList ) {
			// OSPF use is checked first, so an interface whose OSPF is off is skipped before its
			// area is read.
			if ( dcnIface.isOspfInUse()
					&& dcnIface.getOspfArea().equals( this ) ) {
				dcnIfaceList.add( dcnIface );
			}
		}
		return dcnIfaceList;
	}



	/*
	 * @see com.nokia.em.bts.trs.model.dcn.OspfArea#getAreaIpAddr()
	 */
	@Override
	public IpAddress
	getAreaIpAddr()
	{
		return myAreaIpAddress;
	}



	/*
	 * @see com.nokia.em.bts.trs.model.dcn.OspfArea#setAreaIpAddr(com.nokia.em.bts.trs.util.IpAddress)
	 */
	@Override
	public void
	setAreaIpAddr(IpAddress ipAddr)
	{
		// Throws before any change when the object is not modifiable, so a failed call leaves the
		// value unchanged.
		checkIsModifiable();

		setAreaIpAddrImpl( ipAddr );
	}



	/*
	 * @see com.nokia.em.bts.trs.model.dcn.OspfArea#isStubArea()
	 */
	@Override
	public boolean
	isStubArea()
	{
		return this.myIsStubArea;
	}



	/*
	 * @see com.nokia.em.bts.trs.model.dcn.OspfArea#setIsStubArea(boolean)
	 */
	@Override
	public void
	setIsStubArea(boolean isStub)
	{
		checkIsModifiable();

		setIsStubAreaImpl( isStub );
	}



	/*
	 * @see com.nokia.em.bts.trs.model.dcn.OspfArea#getStubCost()
	 */
	@Override
	public int
	getStubCost()
	{
		return myStubCost;
	}



	/**
	 * @see com.nokia.em.bts.trs.model.dcn.OspfArea#setStubCost(int)
	 */
	@Override
	public void
	setStubCost(int ospfCost)
	{
		checkIsModifiable();

		setStubCostImpl( ospfCost );
	}



	/*
	 * @see com.nokia.em.bts.trs.model.dcn.OspfArea#isInUse()
	 */
	@Override
	public boolean
	isInUse()
	{
		// True as soon as one ATM interface has OSPF enabled and points at this area.
		return !getUsingDcnInterfaces().isEmpty();
	}



	/**
	 * Compare an object with the current one.
	 *
	 * This test is only made on the data and do not take into account model group and ids.
	 *
	 * @param modelObject The object to compare.
	 * @return True if all data of modelObject matches with the data of the current object, false otherwise.
	 */
	@Override
	public boolean
	compare(
			final ModelObject modelObject )
	{
		if ( null == modelObject ) {
			return false;
		}

		if ( modelObject instanceof OspfArea ) {
			// Any OspfArea is cast to OspfAreaImpl, so another implementation of the interface
			// raises ClassCastException.
			return this.compare( (OspfAreaImpl)modelObject );
		}
		throw new IllegalArgumentException( "OspfArea can't be compared with " + modelObject.getClass().getName() );
	}



	/**
	 * Check if this object is modified relatively to the given one.
	 *
	 * This test is only made on the data and do not take into account model group and ids.
	 *
	 * @param modelObject The object to compare.
	 * @return true if the data of this object differ from the given one.
	 */
	@Override
	public boolean
	isModified(
			final ModelObject modelObject )
	{
		if ( null == modelObject ) {
			return false;
		}

		if ( modelObject instanceof OspfArea ) {
			return this.isModified( (OspfAreaImpl)modelObject );
		}
		throw new IllegalArgumentException( "OspfArea can't be checked for modifications against " + modelObject.getClass().getName() );
	}



	/**
	 * Creates a copy of the current object and returns a reference on it.<br>
	 * The new object is not added to the model group (see {@link ModelObjectImpl#getCopy()}
	 * for details).
	 *
	 * @return A reference on the new created copy of the current object.
	 * @see ModelObjectImpl#getCopy()
	 */
	@Override
	public ModelObject
	getCopy()
	{
		// Create the new object and set all known values.
		OspfAreaImpl copy = (OspfAreaImpl)super.getCopy();

		// Now set the remaining values specific to the 'OspfAreaImpl' object.
		copy.setAreaIpAddrImpl( myAreaIpAddress );
		// The stub cost is copied even when the area is not a stub, so a copy keeps it in case the
		// flag is turned back on.
		copy.setIsStubAreaImpl( myIsStubArea );
		copy.setStubCostImpl( myStubCost );

		return copy;
	}



	/**
	 * Set all member values on this object from the given source object.<br>
	 * However the model object and the model group used by this object will be not modified.<br>
	 * WARNING: This method will not check or modify member objects of this object.
	 *
	 * @param modelObjectSrc The object from which all values will be taken.
	 */
	@Override
	public void
	setValuesFrom(
			final ModelObjectImpl modelObjectSrc )
	{
		if ( modelObjectSrc instanceof OspfAreaImpl ) {
			this.setValuesFrom( (OspfAreaImpl)modelObjectSrc );
		}
		else {
			throw new IllegalArgumentException( "OspfArea can't set the values of the " + modelObjectSrc.getClass().getName() );
		}
	}



	/**
	 * Returns a string describing the object.
	 *
	 * @return A string containing all data of the object.
	 */
	@Override
	public String
	toString()
	{
		StringBuffer info = new StringBuffer();

		info.append( "Ospf Area: " );
		info.append( myAreaIpAddress );
		info.append( '\n' );

		info.append( "Is a stub area: " );
		info.append( myIsStubArea );
		info.append( '\n' );

		info.append( "Ospf cost (stub cost): " );
		info.append( myStubCost );
		info.append( '\n' );

		info.append( super.toString() );

		return info.toString();
	}



	private boolean
	compare(
			final OspfAreaImpl ospfArea )
	{
		// Helper.compareObjects is used for the address because either side may be null.
		return Helper.compareObjects( ospfArea.getAreaIpAddr(), myAreaIpAddress )
				&& ospfArea.isStubArea() == myIsStubArea
				&& ospfArea.getStubCost() == myStubCost;
	}



	private boolean
	isModified(
			final OspfAreaImpl ospfArea )
	{
		// This must stay the exact negation of compare; any field added there needs adding here
		// too.
		return !Helper.compareObjects( ospfArea.getAreaIpAddr(), myAreaIpAddress )
				|| ospfArea.isStubArea() != myIsStubArea
				|| ospfArea.getStubCost() != myStubCost;
	}



	/**
	 * Set all member values on this object from the given source object.<br>
	 * However the model object and the model group used by this object will be not modified.<br>
	 * WARNING: This method will not check or modify member objects of this object.
	 *
	 * @param src The object from which all values will be taken.
	 */
	private void
	setValuesFrom(
			final OspfAreaImpl src )
	{
		// Base values are set first, and then the area fields, taken through the source's getters.
		super.setValuesFrom( src );

		this.setAreaIpAddrImpl( src.getAreaIpAddr() );
		this.setIsStubAreaImpl( src.isStubArea() );
		this.setStubCostImpl( src.getStubCost() );
	}
}
