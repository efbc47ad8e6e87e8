package com.nokia.em.bts.trs.model.ima;

import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.InterfaceImpl;
import com.nokia.em.bts.trs.util.Helper;

/** See also the {@link ImaLink}.
 * 
 */
public class ImaLinkImpl
	extends ModelObjectImpl
	implements ImaLink
{
	/** State of the RX link at the far-end of the ATM PVC.
	 */
	private int myFarEndRxState;

	/** State of the TX link at the far-end of the ATM PVC.
	 */
	private int myFarEndTxState;

	/** The IMA group this link belongs.
	 */
	private ImaGroupImpl myImaGroup;

	/** State of the RX link at the near-end.
	 */
	private int myNearEndRxState;

	/** State of the TX link at the near-end.
	 */
	private int myNearEndTxState;

	/** Operational state.
	 */
	private boolean myOperState;

	/** The physical interface this link belongs.
	 */
	private ModelAssociation myHwInterace;

	/** The relative delay between links in a group.
	 */
	private int myRelativeDelay;

	/** TX link ID.
	 */
	private int myTxLinkId;

	/** RX link ID.
	 */
	private int myRxLinkId;

	
	/** Constructor for the object
	 */
	public ImaLinkImpl()
	{
		
	}
	
		
	/** Constructor for the object
	 * 
	 * @param id Id of the IMA Link
	 * @param imaGroup Model group it belongs to
	 * @param hwInterface Interface which is part of the IMA Link
	 * @param imaGroupImpl IMA Group   
	 */
	public ImaLinkImpl( final Object id, 
						final ModelGroupImpl imaGroup, 
						final Interface hwInterface, 
						final ImaGroupImpl imaGroupImpl )
	{
		super( id, imaGroup );
		// The cast requires every Interface passed here to be a ModelObjectImpl, or a
		// ClassCastException is thrown. The association is bound to the model group set by super,
		// so super must run first.
		myHwInterace = new ModelAssociation( (ModelObjectImpl) hwInterface, getModelGroup() );
		myImaGroup= imaGroupImpl;
		
	}


	/** Constructor for the object
	 * 
	 * @param id Id of the IMA Link
	 * @param imaGroup Model group it belongs to
	 */
	public ImaLinkImpl( final Object id, 
						final ModelGroupImpl imaGroup )
	{
		super( id, imaGroup );
		
	}
	
	
	/** {@inheritDoc}
	 *
	 * Removes the link data from the IMA group and
	 * nullifies the pointers.
	 */
	public void destroyImpl()
	{
		// Unregisters from the group before dropping the reference, so the group no longer lists a
		// destroyed link. A link with no group skips this.
		if ( null != myImaGroup )
		{
			myImaGroup.removeImaLinkImpl( this );
			myImaGroup = null;
		}
		myHwInterace = null;
        // The parent teardown runs last, after this link's own references are cleared.
        super.destroyImpl();
	}



	/** Set the state of the RX link at the far-end of the
	 * ATM PVC.
	 * 
	 * @param state The state of the RX link.
	 * 
	 * @exception IllegalArgumentException If the state is unsupported.
	 */
	public void setFarEndRxStateImpl( final int state )
	{
		checkLinkStateValidity( state );
		
		  myFarEndRxState = state;
	}

	/** Set the state of the TX link at the far-end of the
	 * ATM PVC.
	 * 
	 * @param state The state of the TX link.
	 * 
	 * @exception IllegalArgumentException If the state is unsupported.
	 */
	public void setFarEndTxStateImpl( final int state  )
	{
		checkLinkStateValidity( state );
		
		myFarEndTxState = state;
	}
	
	
	/** Set an IMA group this link belongs to.
	 * 
	 * @param imaGroup The IMA Group this link belongs to.
	 */
	public void setImaGroupImpl( final ImaGroupImpl imaGroup )
	{
		// Only stores the reference. It neither registers this link with the new group nor removes
		// it from the old one.
		myImaGroup = imaGroup;
	}


	/** Set the state of the RX link at the near-end
	 * 
	 * @param state The state of the RX link.
	 * 
	 * @exception IllegalArgumentException If the state is unsupported.
	 */
	public void setNearEndRxStateImpl( final int state  )
	{
		checkLinkStateValidity( state );
		
		myNearEndRxState = state;
	}

	/** Set the state of the TX link at the near-end.
	 * 
	 * @param state The state of the TX link.
	 * 
	 * @exception IllegalArgumentException If the state is unsupported.
	 */
	public void setNearEndTxStateImpl( final int state  )
	{
		checkLinkStateValidity( state );
		
		myNearEndTxState = state;
	}

	
	/** Set the physical interface this link belongs.
	 * 
	 * @param hwInterface The physical interface
	 */
	public void setHwInterfaceImpl( final Interface hwInterface )
	{
		// Replaces the association. The same cast rule as in the constructor applies.
		myHwInterace = new ModelAssociation( (ModelObjectImpl) hwInterface, getModelGroup() );
	}

	/** Set the physical interface this link belongs.
	 * 
	 * @param id Id of the physical interface
	 * 
	 */
	public void setHwInterfaceImpl( final Object id )
	{
		// Binds by ID only. The interface object is looked up later through the association.
		myHwInterace = new ModelAssociation( id, getModelGroup() );
	}
		

	
	/** Set the relative delay.
	 * 
	 * @param delay The relative delay.
	 */
	public void setRelativeDelayImpl( final int delay )
	{
		myRelativeDelay = delay;
	}

	
	/** Set the operational state; True if the link
	 * is operational, otherwise false.
	 * 
	 * @param operstate The operational state.
	 */
	public void setOperationalStateImpl( final boolean operstate )
	{
		myOperState = operstate;
	}
		
	
	/** Set transmission TX ID.
	 * 
     * @param id TX link ID.
	 */
	public void setTxLinkIdImpl( final int id )
	{
		myTxLinkId = id;
	}


	/**
	 * Set transmission RX ID.
	 *
	 * @param id RX link ID.
	 */
	public void setRxLinkIdImpl( final int id )
	{
		myRxLinkId = id;
	}


	/** {@inheritDoc}
	 */
	public int getFarEndRxState()
	{
		return myFarEndRxState;
	}


	/** {@inheritDoc}
	 */
	public int getFarEndTxState()
	{
		return myFarEndTxState;
	}


	/** {@inheritDoc}
	 */
	public ImaGroup getImaGroup()
	{
		return myImaGroup;
	}


	/** {@inheritDoc}
	 */
	public int getNearEndRxState()
	{
		return myNearEndRxState;
	}


	/** {@inheritDoc}
	 */
	public int getNearEndTxState()
	{
		return myNearEndTxState;
	}


	/** {@inheritDoc}
	 */
	public boolean getOperState()
	{
		return myOperState;
	}


	/** {@inheritDoc}
	 * 
	 * Returns null if no physical interface is associated.
	 */
	public Interface getPhysicalInterface()
	{
		// A link built with the two-argument constructor, or after destroyImpl, has no association
		// and reports null.
		if ( null != myHwInterace )
		{
			return (Interface) myHwInterace.getModelObject();
		}
		
		return null;
	}


	/** {@inheritDoc}
	 */
	public int getRelativeDelay()
	{
		return myRelativeDelay;
	}


	/** {@inheritDoc}
	 */
	public int getTxLinkId()
	{
		return myTxLinkId;
	}


	/** {@inheritDoc}
	 */
	public int getRxLinkId()
	{
		return myRxLinkId;
	}


	/** {@inheritDoc}
	 * 
	 * Always returns false.
	 */
	public boolean isModified( final ModelObject other )
	{
		return false;
	}

	
	/** Compares the value of this object to the given one. Returns
	 * true if both contain same data, otherwise false.
	 * 
	 * @param other The object to be compared
	 * 
	 * @return True if both contain same data, otherwise false.
	 * 
	 * @exception IllegalArgumentException If the given object cannot
	 * be compared with this object.
	 */
	public boolean compare( final ModelObject other )
	{
		boolean retVal = false;
		
		if ( null == other )
		{
			retVal = false;
		}
		else if ( other instanceof ImaLink )
		{
			// Any ImaLink that is not an ImaLinkImpl fails this cast with ClassCastException
			// instead of the IllegalArgumentException below.
			retVal = compare( (ImaLinkImpl) other );
		}
		else
		{
			throw new IllegalArgumentException(
					"ImaLink can't be compared with " + other.getClass().getName() );
		}
		
		return retVal;
	}

	/** {@inheritDoc}
	 * 
	 * Creates and returns a copy of this object.
	 */
	public ModelObject getCopy()
	{
		// The IMA group and the interface association are shared with the copy, not duplicated, so
		// the copy points at the same group and association object.
		ImaLinkImpl retVal = (ImaLinkImpl) super.getCopy();
		
		retVal.myFarEndRxState = myFarEndRxState;
		retVal.myFarEndTxState =  myFarEndTxState;
		retVal.myNearEndRxState = myNearEndRxState;
		retVal.myNearEndTxState = myNearEndTxState;
        retVal.myOperState = myOperState;
        retVal.myRelativeDelay = myRelativeDelay;
		retVal.myImaGroup = myImaGroup;
		retVal.myHwInterace = myHwInterace;
        retVal.myTxLinkId = myTxLinkId;
		retVal.myRxLinkId = myRxLinkId;
		
		return retVal;
	}
	
	
	/** {@inheritDoc}
	 *  
     *  @exception IllegalArgumentException If the source object
     *  cannot be cast into this type of object.
	 */
	public void setValuesFrom( final ModelObjectImpl source )
	{
		if ( source instanceof ImaLink ) 
		{ 
			setValuesFrom( (ImaLinkImpl) source );
		}
    else
    {
      throw new IllegalArgumentException(
        "ImaLink can't set the values of the " + source.getClass().getName() );
    }
  }
	
	
	/** {@inheritDoc}
	 * 
	 * Returns the config details of this object as text.
	 */
	public String toString()
	{
		final StringBuffer buf = new StringBuffer();
		
		synchronized( buf )
		{
		    buf.append( "Is Operational: " );
		    buf.append( myOperState );
		    buf.append( '\n' );
		    buf.append( "Far end RX state: ");
		    buf.append( linkStateToText( myFarEndRxState ) );
		    buf.append( '\n' );
		    buf.append( "Far end TX state: ");
		    buf.append( linkStateToText( myFarEndTxState ));
		    buf.append( '\n' );
	    	buf.append( "Near end RX state: " );
	    	buf.append( linkStateToText( myNearEndRxState ) );
	    	buf.append( '\n' );
	    	buf.append( "Near end TX state: " );
	    	buf.append( linkStateToText( myNearEndTxState ) );
	    	buf.append( '\n' );
	    	buf.append( "Relative delay: " );
	    	// A relative delay of -1 is shown as "Not supported".
	    	buf.append( (-1)==myRelativeDelay ? "Not supported" : (Object)myRelativeDelay );
	    	buf.append( '\n' );
			buf.append( "Tx Link ID: " );
			// The TX and RX link IDs are also shown as "Not supported" whenever the relative
			// delay, not the ID itself, is -1.
			buf.append( (-1)==myRelativeDelay ? "Not supported" : (Object)myTxLinkId );
			buf.append( '\n' );
			buf.append( "Rx Link ID: " );
			buf.append( (-1)==myRelativeDelay ? "Not supported" : (Object)myRxLinkId );
			buf.append( '\n' );
	    	buf.append( "Physical interface: " );
	    	// Prints the associated object ID rather than resolving the interface, so this works
	    	// even when the association points to no object.
	    	buf.append( myHwInterace == null ? '-' : myHwInterace.getObjectId() );
	    	buf.append( '\n' );
	    	buf.append( super.toString() );
	    	
	    	return buf.toString();
		}
	}

	/** Checks that the given link state is supported.
	 *
	 *  @param state The link state
	 *
	 *  @exception IllegalArgumentException if the link state
	 *  is unsupported.
	 */
	private void checkLinkStateValidity( final int state )
	{
		// Valid states are 0 through 9, matching the texts in linkStateToText. Anything else is
		// rejected before the field changes, so a failed set leaves the old state.
		switch( state )
		{
        case 0:
		case 1:
		case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
			break;
			default:
               throw new IllegalArgumentException( 
            		   "Unsupported link state: " + state );
		}
	}

	
	/** Compares the value of this object to the given one. Returns
	 * true if both contain same data, otherwise false.
	 * 
	 * @param other The object to be compared
	 * 
	 * @return True if both contain same data, otherwise false.
	 */
	private boolean compare( final ImaLinkImpl other )
	{
	// A missing IMA group or an interface that resolves to no object matches only another
	// missing one; all other fields are always checked.
		{		
		// Both IMA group and interface are compared with equals on the resolved objects, so two
		// links in different model groups can still match if those objects are equal.
		return ( myFarEndRxState         == other.getFarEndRxState() &&
				     myFarEndTxState     	 == other.getFarEndTxState() &&
				     Helper.compareObjects( myImaGroup, other.getImaGroup() ) &&
				     myNearEndRxState        == other.getNearEndRxState() &&
				     myNearEndTxState        == other.getNearEndTxState() &&
				     myOperState             == other.getOperState() &&
				     Helper.compareObjects( getPhysicalInterface(), other.getPhysicalInterface() ) &&
				     myRelativeDelay         == other.getRelativeDelay() &&
                     myTxLinkId              == other.getTxLinkId() &&
					 myRxLinkId              == other.getRxLinkId() );
		}
	}


	/** Sets the values of this object from the given object.
	 * 
	 * @param source The object from which the values should
	 * be copied from.
	 */
	private void setValuesFrom( final ImaLinkImpl source )
	{
		super.setValuesFrom( source );
			
		myFarEndRxState      =   source.getFarEndRxState();
		myFarEndTxState      =   source.getFarEndTxState();
		myNearEndRxState     =   source.getNearEndRxState();
		myNearEndTxState     =   source.getNearEndTxState();
        myOperState          =   source.getOperState();
        myRelativeDelay      =   source.getRelativeDelay();
        myTxLinkId           =   source.getTxLinkId();
		myRxLinkId           =   source.getRxLinkId();

		// The group reference is shared, not copied, and this link is not added to or removed from
		// either group's link list here.
		myImaGroup      = (ImaGroupImpl) source.getImaGroup();
	    // Always builds a new association in this object's own model group. The cast requires the
	    // source interface to be an InterfaceImpl.
	    myHwInterace    = new ModelAssociation( (InterfaceImpl) source.getPhysicalInterface(),
	    										getModelGroup() );
	}

    
	/** Converts a link state into a human readable text. This
     * is helpful when printing out the objects content.
     * 
     * @param state State of the link
     * 
     * @return Text for the requested state.
     */
    private String linkStateToText( final int state ) 
    {
        String retVal = "Unknown";

        // States outside 0 to 9 also yield "Unknown".
        switch ( state ) 
        {
            case 0: 
                retVal = "Unknown";
                break;                
            case 1: 
                retVal = "Active";
                break;
            case 2: 
                retVal = "Usable";
                break;
            case 3: 
                retVal = "Unusable - No reason";
                break;
            case 4: 
                retVal = "Unusable - Misconnected";
                break;
            case 5: 
                retVal = "Unusable - Inhibited";
                break;
            case 6: 
                retVal = "Unusable - Failed";
                break;
            case 7: 
                retVal = "Unusable - Fault";
                break;
            case 8: 
                retVal = "Not in group";
                break;
            case 9: 
                retVal = "Not available";
                break;
        }
        
        return retVal;
    }
}
