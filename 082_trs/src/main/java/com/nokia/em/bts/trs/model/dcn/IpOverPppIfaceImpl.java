package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ppp.PppEndpoint;
import com.nokia.em.bts.trs.model.ppp.PppEndpointImpl;

/**
 * This class implements the {@link IpOverPppIface}.
 *
 */
public class IpOverPppIfaceImpl
	extends DcnIfaceImpl
	implements IpOverPppIface
{
	/**
	 * Holds the PPP endpoint through a model association rather than directly, so the endpoint can
	 * be swapped or shared without changing this object's identity.
	 */
	private ModelAssociation myPppEndpointAssociation;



	public
	IpOverPppIfaceImpl()
	{
	}


	/**
	 * Constructor.
	 *
	 * The model object and the model group associated to this object do not change.<br>
	 * The ppp endpoint association is created here.
	 *
	 * @param id The id associated to this model object.
	 * @param modelGroup The model group owning the associated object.
	 * @param pppEndpoint The Ppp endpoint associated to this object.
	 */
	public
	IpOverPppIfaceImpl( final Object id, final ModelGroupImpl modelGroup, final PppEndpoint pppEndpoint )
	{
		// The base class must be set up first, since the association below is built with the same
		// model group.
		super( id, modelGroup );

		// The 'Ppp Endpoint' association is an inner association.
		myPppEndpointAssociation = new ModelAssociation( (ModelObjectImpl)pppEndpoint, modelGroup );
	}



	/**
	 * The association is dropped before the base class tears down the object, so getPppEndpoint
	 * fails with a null reference once the object is destroyed.
	 */
	@Override
	public void
	destroyImpl()
	{
		myPppEndpointAssociation = null;
		super.destroyImpl();
	}


	public void
	setPppEndpointImpl(
			final PppEndpointImpl pppEndpoint )
	{
		// Repoints the existing association in place, so any holder of that same association sees
		// the new endpoint as well.
		myPppEndpointAssociation.setModelObject( pppEndpoint );
	}



	/**
	 * Replaces the association object itself; getCopy uses this so a copy never shares its
	 * association with the original.
	 */
	public void
	setPppEndpointAssociationImpl(
			final ModelAssociation pppEndpointAssociation )
	{
		myPppEndpointAssociation = pppEndpointAssociation;
	}



	/**
	 * The cast assumes the association only ever holds a PppEndpoint, as the constructor and
	 * setPppEndpointImpl ensure.
	 */
	@Override
	public PppEndpoint
	getPppEndpoint()
	{
		return (PppEndpoint)myPppEndpointAssociation.getModelObject();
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
		IpOverPppIfaceImpl copy = (IpOverPppIfaceImpl)super.getCopy();

		// Now set the remaining values specific to the 'IpOverPppIfaceImpl' object.
		copy.setPppEndpointAssociationImpl( new ModelAssociation( myPppEndpointAssociation.getModelObject(), myModelGroup ) );

		// The copy points at the same endpoint object as the original, but through a new
		// association, so repointing one leaves the other alone.
		return copy;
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

		if ( modelObject instanceof IpOverPppIface ) {
			// Any IpOverPppIface is cast to the Impl class, so another implementation of the
			// interface would raise ClassCastException here.
			return this.compare( (IpOverPppIfaceImpl)modelObject );
		}
		// Any other type is treated as a programming error instead of simply being unequal.
		throw new IllegalArgumentException( "IpOverPppIface can't be compared with " + modelObject.getClass().getName() );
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
			// A null reference counts as not modified, the same as in the other model objects
			// here.
			return false;
		}

		if ( modelObject instanceof IpOverPppIface ) {
			return this.isModified( (IpOverPppIfaceImpl)modelObject );
		}
		throw new IllegalArgumentException( "IpOverPppIface can't be checked for modifications against " + modelObject.getClass().getName() );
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
		if ( modelObjectSrc instanceof IpOverPppIfaceImpl ) {
			this.setValuesFrom( (IpOverPppIfaceImpl)modelObjectSrc );
		}
		else {
			// A null source also reaches this branch and fails with NullPointerException while
			// building the message.
			throw new IllegalArgumentException( "IpOverPppIface can't set the values of the " + modelObjectSrc.getClass().getName() );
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

		info.append( "IpOverPppIfaceImpl\n" );
		info.append( "------------------------------\n" );
		info.append( super.toString() );
		info.append( '\n' );
		// Only the endpoint id is printed, to keep this output short and avoid dumping the whole
		// endpoint.
		info.append( "PppEndpoint:" + ((PppEndpointImpl)this.getPppEndpoint()).getObjectId() );
		info.append( '\n' );

		return info.toString();
	}



	/**
	 * Compare this object with the given object.
	 *
	 * @param modelObject The model object that will be used in rhs.
	 * @return True if all data of this object are the same than the one in the given object.
	 */
	private boolean
	compare(
			final IpOverPppIfaceImpl modelObject )
	{
		// The endpoint is compared by its data, not by identity, so two interfaces on equal but
		// distinct endpoints compare equal.
		return super.compare( modelObject )
				&& modelObject.getPppEndpoint().compare( this.getPppEndpoint() );
	}



	/**
	 * Returns true if this object is modified relatively to the given object.
	 *
	 * @param modelObject The model object to be used in rhs.
	 * @return True if any data differs between both models. False otherwise.
	 */
	private boolean
	isModified(
			final IpOverPppIfaceImpl modelObject )
	{
		return super.isModified( modelObject )
				|| !modelObject.getPppEndpoint().compare( this.getPppEndpoint() );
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
			final IpOverPppIfaceImpl src )
	{
		super.setValuesFrom( src );

		// Copies the endpoint reference into this object's existing association; the association
		// object itself is kept.
		this.setPppEndpointImpl( (PppEndpointImpl)src.getPppEndpoint() );
	}
}
