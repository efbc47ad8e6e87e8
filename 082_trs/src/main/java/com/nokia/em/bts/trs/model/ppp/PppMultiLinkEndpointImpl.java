package com.nokia.em.bts.trs.model.ppp;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * <code>PppMultiLinkEndpointImpl</code> represents a model object
 *  for Modular PPP3 multiple endpoint 
 */
public class PppMultiLinkEndpointImpl
extends PppEndpointImpl 
implements PppMultiLinkEndpoint
{
	/**
	 * Zero until set; the data mapper sets 1500 as the default for new endpoints.
	 */
	private int myMrruSize;
	
	/**
	 * Default constructor
	 */
	public PppMultiLinkEndpointImpl()
	{
	}

	/**
	 * Use the create methods in <code>PppModelGroup</code> to add instances to the model.
	 * 
	 * @param objectId id of the object
	 * @param modelGroupImpl owning model group
	 */
	public PppMultiLinkEndpointImpl( Object objectId, ModelGroupImpl modelGroupImpl )
	{
		super( objectId, modelGroupImpl );
	}
	
	/**
	 * Returns the MRRU size of this PPP endpoint.
	 * 
	 * @return the MRRU size
	 */
	public int getMrruSize()
	{
		return myMrruSize;
	}
	
	/**
	 * Sets the MRRU size of this PPP endpoint.
	 */
	public void setMrruSizeImpl( int mrruSize )
	{
		myMrruSize = mrruSize;
	}
	
	/**
	 * Overrides the <code>ModelObjectImpl.isModified</code> to compare
	 * is there modifications made to the target object.
	 */
	public boolean isModified( ModelObject object )
	{
		// A null argument counts as not modified, not as an error.
		if( object == null )
		{
			return false;
		}
		
		if( object instanceof PppMultiLinkEndpointImpl )
		{
			return !compare( ( PppMultiLinkEndpointImpl ) object );
		}
		else
		{
			// Only another PppMultiLinkEndpointImpl can be compared; any other type throws rather
			// than returning true.
			throw new IllegalArgumentException( "PppMultiLinkEndpoint can't be checked for modifications against " +
					object.getClass().getName() );
		}
	}

	/**
	 * Overrides the <code>ModelObjectImpl.compare</code> to compare
	 * this instance to the target object.
	 */
	public boolean compare( ModelObject object )
	{
		if( null == object )
		{
			return false;
		}
		else if( object instanceof PppMultiLinkEndpointImpl )
		{
			return compare( ( PppMultiLinkEndpointImpl ) object );
		}
		else
		{
			throw new IllegalArgumentException( "PppMultiLinkEndpoint can't be compared with " +
					object.getClass().getName() );
		}
	}
	
	/**
	 * Overrides the <code>ModelObjectImpl.setValuesFrom</code> to set values of
	 * this model object from the given model object.
	 */
	public void setValuesFrom( ModelObjectImpl objectImpl )
	{
		if( objectImpl instanceof PppMultiLinkEndpointImpl )
		{
			// The cast selects the private overload below; without it this method would call
			// itself without end.
			setValuesFrom( ( PppMultiLinkEndpointImpl ) objectImpl );
		}
		else
		{
			// A null argument fails on the instanceof test and throws NullPointerException here,
			// not IllegalArgumentException.
			throw new IllegalArgumentException( "PppMultiLinkEndpoint can't set the values of the " +
					objectImpl.getClass().getName() );
		}
	}
	
	/**
	 * Overrides the <code>ModelObjectImpl.getCopy</code> to copy all values to the new instance.
	 */
	public ModelObject getCopy()
	{
		// gets the copy from super class and..
		PppMultiLinkEndpointImpl theCopy = ( PppMultiLinkEndpointImpl ) super.getCopy();
		
		// and adds the values from this class
		theCopy.myMrruSize = myMrruSize;
		
		return theCopy;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuilder buf =new StringBuilder();
		buf.append( "PppMultiLinkEndpointImpl\n" );
		buf.append( "------------------------------\n" );
		buf.append( "MRRU Size: " );
		buf.append( myMrruSize );
		buf.append( '\n' );
		buf.append( super.toString() );
		
		return buf.toString();
	}
		
	private boolean compare( PppMultiLinkEndpointImpl object ) 
	{
		// Base fields are compared first; the MRRU size is read only if they match.
		return super.compare( object ) && this.myMrruSize == object.getMrruSize();
	}
	
	private void setValuesFrom( PppMultiLinkEndpointImpl objectImpl )
	{
		// Base values are copied first, then the MRRU size.
		super.setValuesFrom( objectImpl );
		
		myMrruSize = objectImpl.getMrruSize();
	}

}
