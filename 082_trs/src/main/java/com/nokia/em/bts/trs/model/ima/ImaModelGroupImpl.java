package com.nokia.em.bts.trs.model.ima;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.hw.Interface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** See also the the {@link ImaModelGroup} interface.
 * 
 */
public class ImaModelGroupImpl
	extends ModelGroupImpl
	implements ImaModelGroup, Comparator<ImaGroupImpl>
{
    /** Collection of IMA groups, kept sorted by group ID.
     */
    private List<ImaGroupImpl> myImaGroups =
        new ArrayList<ImaGroupImpl>();

            
	
    /** Creates this object.
     */
    public ImaModelGroupImpl( final ModelRootImpl root, 
                              final ModelOperationFactory operationFactory,
                              final ModelDataMapper modelDataMapper )
    {
        super( root, operationFactory, modelDataMapper );
    }

        
    /** {@inheritDoc}
     *
     * Destroys all the IMA objects created into the
     *  IMA Model Group.
     */
    public void destroy()
    {
    	// Clears and destroys the groups before the parent teardown.
    	clear();
    	
    	super.destroy();
    }
  
    
    /** Gets the next free IMA group ID. Iterates throughout the IMA groups
     * and checks those which ID is greater or equal to one that is to be checked.
     * 
     * @param imaGroupId ID of the IMA group
     * 
     * @return The next free IMA group ID.
     */
    public int findNextFreeImaGroupId( final int imaGroupId )
    {
        int retVal =  imaGroupId;
        
        for ( ImaGroupImpl currentIma : myImaGroups )
        {
	    	// Relies on myImaGroups being sorted by ascending ID. Example: IDs 1,2,4 and a request
	    	// for 1 give 3; a request for 3 also gives 3, because the loop stops at 4.
	    	if ( currentIma.getGroupId() > retVal )
	    	{
	    		break;
	    	}
	    	else if ( currentIma.getGroupId() == retVal )
	    	{
	    	    retVal++;
	    	}
    	}
        	
        return retVal;
    }    

    
    /** Adds the IMA model object to the model group. The given type of
     * the model object must comply with the type of the IMA model group.
     * 
     * @param modelObject Model object to be added.
     */
	public void addImaModelObject( final ModelObjectImpl modelObject )
    {
    	if ( modelObject instanceof ImaGroupImpl )
    	{
    	    addImaGroup( (ImaGroupImpl) modelObject );
    	}
        else
    	{
    		myLogger.error( "Given model object does not belong to IMA Model Group; " +
                "Model object: " + modelObject.getClass().getName() );
    	}
    }
    

    /** Removes the IMA model object from the model group. The given type of
     * the model object must comply with the type of the IMA model group.
     * 
     * @param modelObject Model object to be removed.
     */
	public void removeImaModelObject( final ModelObjectImpl modelObject )
    {
    	if ( modelObject instanceof ImaGroupImpl )
    	{
    	    removeImaGroup( (ImaGroupImpl) modelObject );
    	}
        else
    	{
    		myLogger.error( "Given model object cannot be removed from IMA Model Group; " +
                "Model object: " + modelObject.getClass().getName() );
    	}
    }
    

	/** Returns the list of IMA Groups.
	*/
	public List<ImaGroup> getImaGroups()
	{
		// Returns a snapshot copy, so callers cannot reorder or change the sorted internal list.
		return new ArrayList<ImaGroup>( myImaGroups );
	}

    
    /** Creates a new IMA Group object to the Model through the
	 * data mapper.
	 * 
	 * @return the created IMA Group
	 */
	public ImaGroup createImaGroup()
	{
        ImaModelDataMapper dataMapper = (ImaModelDataMapper) getDataMapper();
        ImaGroup newGroup = dataMapper.createImaGroup();
		return newGroup;
	}
	
	
   	/** Finds an IMA group matching the given ATM interface.
	 * 
	 * @param atmInterface the ATM interface associated to the IMA group.
	 * 
	 * @return the IMA group matching the given ATM interface.
	 */
	public ImaGroup findImaGroup( final Object atmInterface )
	{
		for ( ImaGroup currentGroup : myImaGroups )
		{
			// Every group needs a non-null ATM interface, or this throws. The first match in ID
			// order wins.
			if ( currentGroup.getAtmInterface().equals( atmInterface ) )
			{
			    return currentGroup;	
			}
		}
		
        return null;
	}
    

	/** Finds an IMA Link matching the given HW interface.
	 * 
	 * @param hwInterface the physical HW interface associated 
     * to the IMA Link
	 * 
	 * @return the IMA Link matching the given HW interface.
	 */
	public ImaLink findImaLink( final Interface hwInterface )
	{
		// Searches groups in ascending ID order and returns the first link found. It returns null
		// when no group holds one.
		for ( ImaGroup currentGroup : myImaGroups )
		{
		    ImaLink link = currentGroup.findImaLink( hwInterface );
            if ( null != link )
            {
            	return link;
            }
		}
		
		return null;
	}

    
	/** Returns the capacity of the given IMA Group. Calculates the capacity
	 * based on the amount of links in an IMA group and provided structure.
	 * 
	 * @param linkCount the amount of active links in one IMA group not
	 * taking into account the minimum active setting of the IMA group.
	 * @param mode the line mode of the links
	 * 
	 * @return total capacity of the given IMA Group
	 */
	public int getCapacity( final int linkCount, final int mode )
	{
		int retVal = 0;
		int timeSlots = 0;
		
		// Modes 2 and 3 use 24 timeslots; mode 1 and any other value, including 0 and negatives,
		// fall back to 30.
		switch( mode )
		{
		case 1:
    		timeSlots = 30;
			break;
		case 2:        
    		timeSlots = 24;
			break;
		case 3:
    		timeSlots = 24;
			break;
        default:
	    	timeSlots = 30;
		}
    
		// Capacity in ATM cells per second: timeslots times 64000 bit/s, divided by 424 bits per
		// 53-byte cell, then scaled by two fixed factors. Worked example: mode 1, two links gives
		// 2 * (30 * 64000 / 424) = 9056.6, times 0.9921875 = 8985.8, times 0.99951... = 8981 after
		// truncation toward zero.
		retVal = (int) ( linkCount * ( ( timeSlots * 64000D ) / 424D ) * 0.9921875D * 0.9995119570522206D ) ;
		
		return retVal;
	}
        
    /** Compares two IMA groups by their group IDs.
     *     
     * @param firstImaGroup First object to compare.
     * @param secondImaGroup Second object to compare.
     * 
     * @return The difference of the group IDs, or 0 if either
     * object is null.
     */
    public int compare( final ImaGroupImpl firstImaGroup, 
                        final ImaGroupImpl secondImaGroup )
    {    
        int retVal = 0;
        
        if( null != firstImaGroup && null != secondImaGroup )
        {
            // Subtraction can overflow for IDs of opposite sign far apart. A null on either side
            // counts as equal.
            retVal =
            	firstImaGroup.getGroupId() - secondImaGroup.getGroupId();
        }
        
        return retVal;
    }
    

    /** {@inheritDoc}
     * 
     * Clears all items off the IMA Model Group.
     */
    public void clearImpl()
    {
        if ( null != myImaGroups )
        {
            clearImaGroups();
        }
        super.clearImpl();
    }
	
		
    /** {@inheritDoc}
     * 
     * Returns the IMA group child objects of this model group.
     * 
     * @return The IMA group child objects of this model group.
     */
    public Collection<ImaGroupImpl> getChildren()
    {
        return new ArrayList<ImaGroupImpl>( myImaGroups );
    }
    
    
    /** Adds an IMA group to the model group.
     * 
     * @param group The IMA group
     */
    private void addImaGroup( final ImaGroupImpl group )
    {
    	// Removes any earlier entry first so that re-adding the same group leaves one copy. It
    	// then re-sorts to keep the ascending order that findNextFreeImaGroupId depends on.
    	myImaGroups.remove( group );
        myImaGroups.add( group );
        Collections.sort( myImaGroups, this );
    }


    /** Removes an IMA group from the model group
     * 
     * @param group The IMA group
     */
    private void removeImaGroup( final ImaGroupImpl group )
    {
        if ( myImaGroups.contains( group ) )
        {
            myImaGroups.remove( group );
        }
    }

    
    /** Clears all items from the collection.
     */
    private void clearImaGroups()
    {
        // Deep-destroys every group before emptying the list. Destroy code must not add to or
        // remove from myImaGroups during this loop, or iteration fails.
        for( ImaGroupImpl currentGroup : myImaGroups )
        {
            currentGroup.deepDestroyImpl();
        }
        myImaGroups.clear();
    }    
}
