package com.nokia.em.bts.trs.model.sync;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of Synchronization MO. 
 *
 */
public class SynchronizationImpl extends ModelObjectImpl implements Synchronization 
{
	/**
	 * Default lowest priority
	 */
	private static final int DEFAULT_LOWEST_PRIORITY = 1;
	
	/**
	 * Internal clock mode
	 */
	private int myInternalClockMode;
	
	/**
	 * Maximum number of protection units
	 */
	private int myMaxProtectionUnits;
	
	/**
	 * Source selection policy (1 = priority)
	 */
	private int mySourceSelectionPolicy = 1;
	
	/**
	 * Timing sources
	 */
	private List<TimingSourceImpl> myTimingSources = new ArrayList<TimingSourceImpl>();
	
	/**
	 * Priority comparator
	 */
	private PriorityComparator myPriorityComparator = new PriorityComparator();
	
	/**
	 * Quality comparator
	 */
	private QualityComparator myQualityComparator = new QualityComparator();
	
	/**
	 * Operational state
	 */
	private boolean myIsOperational = true;

	/**
	 * Constructor
	 * 
	 */
	public SynchronizationImpl()
	{
		super();		
	}
	
	/**
	 * Constructor
	 * 
	 * @param aCopiedObject copied object
	 * @param aModelGroup parent model
	 */
	public SynchronizationImpl( Object aCopiedObject, ModelGroupImpl aModelGroup )
	{
		super( aCopiedObject, aModelGroup );
	}
	
	/**
	 * @see com.nokia.em.bts.trs.model.ModelObjectImpl#destroyImpl
	 */
	public void destroyImpl()
	{
		myTimingSources.clear();
		myTimingSources = null;
		myPriorityComparator = null;
		myQualityComparator = null;
		super.destroyImpl();
	}

	/**
	 * Set internal clock mode
	 * 
	 * @param aInternalClockMode internal clock mode
	 */
	public void setInternalClockModeImpl( int aInternalClockMode )
	{
		myInternalClockMode = aInternalClockMode;
	}
	
	/**
	 * Set maximum number of protection units
	 * 
	 * @param aMaxProtectionUnits maximum number of protection units
	 */
	public void setMaxProtectionUnitsImpl( int aMaxProtectionUnits )
	{
		myMaxProtectionUnits = aMaxProtectionUnits;
	}

	/**
	 * Set source selection policy
	 * 
	 * @param aSourceSelectionPolicy source selection policy (1 = priority, 2 = quality, 0 = none)
	 */
	public void setSelectionPolicyImpl( int aSourceSelectionPolicy )
	{
		if( (aSourceSelectionPolicy == 1) || 
			(aSourceSelectionPolicy == 2) || 
			(aSourceSelectionPolicy == 0) )
		{
			mySourceSelectionPolicy = aSourceSelectionPolicy;
		}
		else
		{
			throw new IllegalArgumentException
			( "Unknown selection policy for synchronization, value: " + aSourceSelectionPolicy );
		}		
	}

	/**
	 * Get maximum number of protection units
	 * 
	 * @return maximum number of protection units
	 */
	public int getMaxProtectionUnits()
	{
		return myMaxProtectionUnits;
	}
	
	/**
	 * Remove timing source from hierarchy
	 * 
	 * @param aTimingSource timing source
	 */
	public void removeSourceImpl( TimingSource aTimingSource )
	{
		// Removes at most one entry, then renumbers the remaining sources 1..N in priority
		// order so no gap is left by the removed priority.
		if( myTimingSources.contains(aTimingSource) == true )
		{
			myTimingSources.remove(aTimingSource);
			resetPriority();
		}
	}
	
	/**
	 * Add existing timing source to hierarchy 
	 * 
	 * @param aTimingSource timing source
	 */
	public void addTimingSourceImpl( TimingSource aTimingSource )
	{
		// Throws ClassCastException when the source is not a TimingSourceImpl.
		TimingSourceImpl tmpSource = (TimingSourceImpl) aTimingSource;
		addSourceImpl(tmpSource);
		// The protection unit count grows to fit the list but never shrinks here; with 3 sources
		// and a maximum of 2, the maximum becomes 3.
		if( myTimingSources.size() > myMaxProtectionUnits )
		{
			myMaxProtectionUnits = myTimingSources.size();
		}
		// Sorting uses the current selection policy, so under policy 2 the list order is by
		// quality, not priority.
		sortTimingSources();
	}

	/**
	 * Set operational state
	 * 
	 * @param aIsOperational operational state
	 */
	public void setOperationalStateImpl( boolean aIsOperational )
	{
		myIsOperational = aIsOperational;
	}
	
	/**
	 * Get active timing source.
	 * 
	 * @return timing source
	 */
	public TimingSource getActiveSource()
	{
		TimingSource retValue = null;
		
		// Returns the first active source in the current list order; if none is active, or the
		// list is empty, returns null.
		Iterator iter = myTimingSources.iterator();
		while( iter.hasNext() )
		{
			TimingSource tmpSource = (TimingSource)iter.next();
			if( tmpSource.isActive() == true )
			{
				retValue = tmpSource;
				break;
			}
		}
		
		return retValue;
	}

	/**
	 * Get timing source with the highest priority.
	 * 
	 * @return primary timing source, or null if there are no timing sources
	 */
	public TimingSource getPrimarySource()
	{
		TimingSource retVal = null;
		// Always sorted by priority, whatever the selection policy, so "primary" means lowest
		// priority number.
		List<TimingSource> srcList = getTimingSources(1);
		if (srcList.size() > 0)
		{
			retVal = srcList.get(0);
		}
		return retVal;
	}
	
	/**
	 * Get internal clock mode
	 * 
	 * @return internal clock mode
	 */
	public int getInternalClockMode()
	{
		return myInternalClockMode;
	}

	/**
	 * Get source selection policy
	 * 
	 * @return source selection policy
	 */
	public int getSelectionPolicy()
	{
		return mySourceSelectionPolicy;
	}
	
	/**
	 * Set source selection policy
	 * 
	 * @param aSelectionPolicy the selection policy to set
	 */
	public void setSelectionPolicy( int aSelectionPolicy )
	{
		checkIsModifiable();
		setSelectionPolicyImpl(aSelectionPolicy);
	}

	/**
	 * Create recovered clock with the next free priority.
	 * 
	 * @return created recovered clock
	 */
	public RecoveredClock createRecoveredClock()
	{
		RecoveredClock retValue = null;
		
		RecoveredClockImpl tmpClock = new RecoveredClockImpl
		( null, getModelGroup(), this );
		
		// The clock is created with this object as its synchronization but is not added to the
		// list, so it stays out of getTimingSources() until addTimingSource is called.
		tmpClock.setPriority(getDefaultPriority());
		retValue = tmpClock;
		return retValue;
	}
	
	/**
	 * Create external clock with the next free priority.
	 * 
	 * @return created external clock
	 */
	public ExternalClock createExternalClock()
	{
		ExternalClock retValue = null;
		
		ExternalClockImpl tmpClock = new ExternalClockImpl
		( null, getModelGroup(), this );
		tmpClock.setPriority(getDefaultPriority());
		retValue = tmpClock;
		
		return retValue;
	}
	
	/**
	 * Create BTS clock with the next free priority.
	 * 
	 * @return created BTS clock
	 */
	public BtsClock createBtsClock()
	{
		BtsClock retValue = null;
		
		BtsClockImpl tmpClock = new BtsClockImpl
		( null, getModelGroup(), this );
		tmpClock.setPriority(getDefaultPriority());
		retValue = tmpClock;
		
		return retValue;
	}	
	
	/**
	 * Add timing source to list of active sources
	 * 
	 * @param aTimingSource timing source
	 */
	public void addTimingSource( TimingSource aTimingSource )
	{
		checkIsModifiable();
		addTimingSourceImpl(aTimingSource);
	}

	/**
	 * Get timing sources
	 */
	public List<TimingSource> getTimingSources()
	{
		// A new list is returned each time; adding to or removing from it does not change this
		// object's sources.
		return new ArrayList<TimingSource>(myTimingSources);
	}

	/**
	 * Get timing sources
	 * 
	 * @param aSort sort order (2 = by quality, otherwise by priority)
	 */
	public List<TimingSource> getTimingSources( int aSort )
	{
		ArrayList<TimingSource> list = new ArrayList<TimingSource>(myTimingSources);
		
		// Any value other than 2 sorts by priority, including 0 and unknown values.
		switch( aSort )
		{
			case 2:
				Collections.sort(list, myQualityComparator);
				break;
			case 1:
			default:
				Collections.sort(list, myPriorityComparator);
				break;
		}
		
		return list;
	}

	/**
	 * Get operational state
	 * 
	 * @return operational state
	 */
	public boolean isOperational()
	{
		return myIsOperational;
	}

	/**
	 * Check if object is modified
	 * 
	 * @return true, if object modified, false otherwise
	 */
	public boolean isModified( ModelObject aModelObject )
	{
		boolean retValue = false;
		// A null argument counts as not modified rather than raising an error.
		if( null != aModelObject )
		{
			// The check accepts any Synchronization, but the cast needs SynchronizationImpl, so
			// other implementations cause ClassCastException.
			if(aModelObject instanceof Synchronization)
			{
				retValue = isModified((SynchronizationImpl)aModelObject);
			}
			else
			{
				throw new IllegalArgumentException
				("Synchronization can't be checked for modifications against " + aModelObject.getClass().getName());
			}
		}
		
		return retValue;
	}
	
	/**
	 * Compare two objects if their parameters are the same
	 * 
	 * @return true, if parameters are the same, false otherwise.
	 */
	public boolean compare( ModelObject aModelObject )
	{
		boolean retValue = false;
		if( null != aModelObject )
		{
			if(aModelObject instanceof SynchronizationImpl)
			{
				retValue = compare((SynchronizationImpl)aModelObject);
			}
			else
			{
				throw new IllegalArgumentException
				("Synchronization can't be compared with " + aModelObject.getClass().getName());
			}
		}
		
		return retValue;
	}

	/**
	 * Get copy of object.
	 * 
	 * @return object copy.
	 */
	public ModelObject getCopy()
	{
		// Timing sources are not copied here; only getDeepCopy copies the children.
		SynchronizationImpl retValue = 
			(SynchronizationImpl)super.getCopy();
		
		retValue.myInternalClockMode = myInternalClockMode;
		retValue.myMaxProtectionUnits = myMaxProtectionUnits;
		retValue.mySourceSelectionPolicy = mySourceSelectionPolicy;
		retValue.myIsOperational = myIsOperational;
		
		return retValue;
	}
	
	/**
	 * Get deep copy of object with full content.
	 * 
	 * @return object deep copy.
	 */
	public ModelObject getDeepCopy()
	{
		SynchronizationImpl retVal = (SynchronizationImpl) super.getDeepCopy();
		
		// Each child is deep-copied and pointed at the new parent, so changes to the copy's
		// sources do not reach this object's sources.
		List<TimingSourceImpl> tmpChildren = getChildCopyImpl(myTimingSources, retVal);
		retVal.myTimingSources.addAll(tmpChildren);
		
		return retVal;
	}

	/**
	 * Get list of child model objects
	 */
	public Collection<TimingSourceImpl> getChildren()
	{
		return new ArrayList<TimingSourceImpl>(myTimingSources);
	}

	/**
	 * Set values from another model object
	 * 
	 * @param aSetFrom from which MO values are set
	 */
	public void setValuesFrom( ModelObjectImpl aSetFrom )
	{
		// A null argument fails the instanceof test and then throws NullPointerException when
		// building the message.
		if( aSetFrom instanceof SynchronizationImpl )
		{
			setValuesFrom( (SynchronizationImpl)aSetFrom);
		}
		else
		{
			throw new IllegalArgumentException
			("Synchronization can't set the values of the " + aSetFrom.getClass().getName());
		}
	}

	/**
	 * Get string representation of object content
	 */
	public String toString()
	{
		StringBuffer tmpStr = new StringBuffer();
		
		tmpStr.append("Is Operational: ");
		tmpStr.append(myIsOperational);
		tmpStr.append('\n');		

		tmpStr.append("Internal clock mode: ");
		tmpStr.append(getInternalClockText());
		tmpStr.append('\n');
		
		tmpStr.append("Maximum protection units: ");
		tmpStr.append(myMaxProtectionUnits);
		tmpStr.append('\n');
		
		tmpStr.append("Source selection policy: ");
		tmpStr.append(getSourceSelectionPolicyText());
		tmpStr.append('\n');
		
		tmpStr.append('\n');
		
		tmpStr.append(super.toString());
		
		return tmpStr.toString();
	}
	
	/**
	 * Update priorities after the selected source is inserted
	 * in the list of timing sources.
	 * 
	 * @param aSelectedSource selected source
	 */
	protected void updatePriorities( TimingSourceImpl aSelectedSource )
	{
		// Cascades duplicates down: if sources have priorities 1,2,3 and the selected one is set
		// to 2, the old 2 becomes 3 and the old 3 becomes 4.
		int tmpNewPriority = aSelectedSource.getPriority();
		
		// The list is sorted by priority before the walk, so each shift only meets the next equal
		// value further down.
		List<TimingSource> tmpList = getTimingSources(1);
		
		Iterator<TimingSource> iter = tmpList.iterator();
		while( iter.hasNext() == true )
		{
			TimingSourceImpl tmpSource = (TimingSourceImpl)iter.next();
			// Identity comparison keeps the selected source at the priority it was given.
			if( (tmpSource != aSelectedSource) &&
				(tmpSource.getPriority() == tmpNewPriority) )
			{
				tmpSource.setPriorityImpl(tmpNewPriority+1);
				tmpNewPriority++;
			}
		}
	}
	
	/**
	 * Sort timing sources with respect to the source selection policy
	 */
	public void sortTimingSources()
	{
		// Policy 0 sorts by priority, the same as policy 1.
		switch( mySourceSelectionPolicy )
		{
			case 2:
				Collections.sort(myTimingSources, myQualityComparator);
				break;
			case 1:
			case 0:
			default:
				Collections.sort(myTimingSources, myPriorityComparator);
				break;
		}
	}
	
	private void addSourceImpl( TimingSourceImpl aTimingSource )
	{
		// make sure only one entry is in list
		myTimingSources.remove(aTimingSource);
		myTimingSources.add(aTimingSource);
	}
	
	/**
	 * Get default priority
	 * 
	 * @return default priority
	 */
	private int getDefaultPriority()
	{
		int retValue = DEFAULT_LOWEST_PRIORITY;
		
		List<TimingSource> tmpList = getTimingSources(1);
		
		// With an empty list the default is 1; otherwise it is one past the largest priority, e.g.
		// priorities 1,2,5 give 6.
		if( myTimingSources.size() > 0 )
		{
			retValue = tmpList.get(myTimingSources.size()-1).getPriority() + 1;
		}
		
		return retValue;
	}

	/**
	 * Set correct priority if some interfaces have priorities
	 * out of range (e.g. for newly inserted interfaces, that have
	 * Integer.MIN_VALUE priority).
	 */
	private void resetPriority()
	{
		// After sorting, priorities are reassigned as positions 1..N, so sources with
		// TIMING_SOURCE_NOT_IN_MODEL are numbered as well; the numbers follow priority
		// order whatever the selection policy.
		Collections.sort(myTimingSources, myPriorityComparator);
		
		for( int i=0; i<myTimingSources.size(); i++ )
		{
			TimingSourceImpl tmpSource = myTimingSources.get(i);
			tmpSource.setPriorityImpl(i+1);
		}
		sortTimingSources();
	}
	
	/**
	 * Compare this object with parameter object.
	 * 
	 * @param aSynchronization synchronization object
	 * @return true if the objects equals, false otherwise
	 */
	private boolean compare( SynchronizationImpl aSynchronization )
	{
		boolean retValue = true;
		
		// define criteria for equal synchronization object
		
		if( getInternalClockMode() != aSynchronization.getInternalClockMode() )
		{
			retValue = false;
		}
		else if( getSelectionPolicy() != aSynchronization.getSelectionPolicy() )
		{
			retValue = false;
		}
		else if( isOperational() != aSynchronization.isOperational() )
		{
			retValue = false;
		}
		
		return retValue;
	}

	/**
	 * Check if this object is modified against parameter object
	 * 
	 * @param aSynchronization synchronization object
	 * @return true if the objects are modified, false otherwise.
	 */
	private boolean isModified( SynchronizationImpl aSynchronization )
	{
		boolean retValue = false;
		
		// define criteria for modified synchronization object
		
		if( getInternalClockMode() != aSynchronization.getInternalClockMode() )
		{
			retValue = true;
		}
		else if( getSelectionPolicy() != aSynchronization.getSelectionPolicy() )
		{
			retValue = true;
		}
		else if( isOperational() != aSynchronization.isOperational() )
		{
			retValue = true;
		}
		
		return retValue;
	}
	
	/**
	 * Get copy of all timing sources
	 * 
	 * @param aTimingSources timing sources from which copy shall be made
	 * @param aParent synchronization parent object
	 * 
	 * @return copy of timing sources
	 */
	private List<TimingSourceImpl> getChildCopyImpl
	( Collection<TimingSourceImpl> aTimingSources, SynchronizationImpl aParent )
	{
		List<TimingSourceImpl> retValue = new ArrayList<TimingSourceImpl>( aTimingSources.size() ); 
				
		Iterator iter = aTimingSources.iterator();
		while( iter.hasNext() == true )
		{
			TimingSourceImpl tmpSource = (TimingSourceImpl)iter.next();
			TimingSourceImpl tmpSourceCpy = (TimingSourceImpl)tmpSource.getDeepCopy();
			tmpSourceCpy.setSynchronizationImpl(aParent);
			retValue.add(tmpSourceCpy);
		}
		
		return retValue;
	}
	
	/**
	 * Set values of this object from child object
	 * 
	 * @param aSyncImpl object from which to set values
	 */
	private void setValuesFrom( SynchronizationImpl aSyncImpl )
	{
		// set values from parent MO
		super.setValuesFrom(aSyncImpl);
		
		// set values from synchronization MO
		myInternalClockMode = aSyncImpl.myInternalClockMode;
		myMaxProtectionUnits = aSyncImpl.myMaxProtectionUnits;
		mySourceSelectionPolicy = aSyncImpl.mySourceSelectionPolicy;
		myIsOperational = aSyncImpl.myIsOperational;
	}
	
	/**
	 * Get internal clock mode text
	 * 
	 * @return internal clock mode text
	 */
	private String getInternalClockText()
	{
		String retValue = "Unknown";
		
		switch(myInternalClockMode)
		{
			case 2:
				retValue = "Freerun";
				break;
				
			case 1:
				retValue = "Holdover";
				break;
				
			default:
				retValue = "Unknown";
				break;
		}
		
		return retValue;
	}

	/**
	 * Get source selection policy text
	 * 
	 * @return source selection policy text
	 */
	private String getSourceSelectionPolicyText()
	{
		String retValue = "Unknown";
		
		switch(mySourceSelectionPolicy)
		{
			case 1:
				retValue = "Priority";
				break;
				
			case 2:
				retValue = "Quality";
				break;
			// Policy 0 is valid but has no text of its own and prints as "Unknown".
			case 0:
				
			default:
				retValue = "Unknown";
				break;
		}
		
		return retValue;
	}

	/**
	 * Initialize the synchronization object with default values.
	 * Only source selection policy and operational state are set.
	 */
	public void initDefaultValues()
	{
		// Other fields and the timing source list are left unchanged.
		mySourceSelectionPolicy = 1;
		myIsOperational = true;
	}
}
