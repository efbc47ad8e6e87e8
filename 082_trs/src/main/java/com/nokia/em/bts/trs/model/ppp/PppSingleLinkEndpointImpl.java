package com.nokia.em.bts.trs.model.ppp;

import com.nokia.em.bts.trs.model.ModelGroupImpl;

/**
 * <code>PppSingleLinkEndpointImpl</code> class represents a model object
 * for Modular PPP3 protocol configuration.
 * 
 */
public class PppSingleLinkEndpointImpl 
extends PppEndpointImpl 
implements PppSingleLinkEndpoint
{
	/**
	 * Default constructor
	 */
	public PppSingleLinkEndpointImpl()
	{
	}

	/**
	 * Use the create methods in <code>PppModelGroup</code> to add instances to the model.
	 * 
	 * @param objectId id of the object
	 * @param modelGroupImpl owning model group
	 */
	public PppSingleLinkEndpointImpl( Object objectId, ModelGroupImpl modelGroupImpl )
	{
		// Same as the base constructor; the create methods in PppModelGroup are the intended way
		// to make instances.
		super( objectId, modelGroupImpl );
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// The subclass header comes first, then the base class output.
		StringBuilder buf =new StringBuilder();
		buf.append( "PppSingleLinkEndpointImpl\n" );
		buf.append( "------------------------------\n" );
		buf.append( super.toString() );
		
		return buf.toString();
	}
}
