package com.nokia.em.bts.trs.model.sync;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * Base implementation of TimingSource MO.
 *
 */
public abstract class TimingSourceImpl extends ModelObjectImpl implements TimingSource 
{
	/**
	 * Describes default priority for timing source that
	 * is not in model or not yet inserted in model.
	 * When a timing source is created, default priority
	 * is set as Integer.MIN_VALUE.
	 * After insertion into the list of timing sources
	 * priority is set to the appropriate value.
	 */
	public final static int TIMING_SOURCE_NOT_IN_MODEL = Integer.MIN_VALUE;
	
	/**
	 * Timing source priority
	 */
	private int myPriority = TIMING_SOURCE_NOT_IN_MODEL;
	
	/**
	 * Active state
	 */
	private boolean myIsActive;
	
	/**
	 * Synchronization to which timing source belongs
	 */
	private SynchronizationImpl mySynchronization;

	/**
	 * SSM threshold
	 */
	private int mySsmThreshold = 0;

	/**
	 * SSM value
	 */
	private int mySsmValue = 0;
	
	/**
	 * Operational state
	 */
	private boolean myIsOperational = true;
	
	/**
	 * Constructor
	 */
	public TimingSourceImpl()
	{
		super();
	}
	/**
	 * Constructor
	 * 
	 * @param aCopiedObject copied object
	 * @param aModelGroup parent model
	 * @param aSynchronization synchronization object
	 */
	public TimingSourceImpl( Object aCopiedObject, ModelGroupImpl aModelGroup, SynchronizationImpl aSynchronization )
	{
		super( aCopiedObject, aModelGroup );
		mySynchronization = aSynchronization;
	}

	/**
	 * Constructor
	 * 
	 * @param aCopiedObject copied object
	 * @param aModelGroup parent model
	 */
	public TimingSourceImpl( Object aCopiedObject, ModelGroupImpl aModelGroup )
	{
		super( aCopiedObject, aModelGroup );
	}
	
	/**
	 * @see com.nokia.em.bts.trs.model.ModelObjectImpl#destroyImpl
	 */
	public void destroyImpl()
	{
		// Removal from the list only happens when the parent is a copy; a live parent keeps its
		// entry.
		if( (mySynchronization != null) && (mySynchronization.isCopy() == true) )
		{
			mySynchronization.removeSourceImpl(this);
		}
		mySynchronization = null;
		
		super.destroyImpl();
	}
	
	/**
	 * Set synchronization to which timing source belongs
	 * 
	 * @param aSyncImpl synchronization object
	 */
	public void setSynchronizationImpl( SynchronizationImpl aSyncImpl )
	{
		mySynchronization = aSyncImpl;
	}
	
	/**
	 * Set active state
	 * 
	 * @param aActive true if the source is selected for synchronization input, false otherwise
	 */
	public void setActiveImpl( boolean aActive )
	{
		myIsActive = aActive;
	}

	/**
	 * Set priority
	 * 
	 * @param aPriority priority to set
	 */
	public void setPriorityImpl( int aPriority )
	{
		myPriority = aPriority;
	}
	
	/**
	 * Check if timing source is attached to the model
	 * Non-attached sources have priority TIMING_SOURCE_NOT_IN_MODEL.
	 * 
	 * @return true if attached, false otherwise
	 */
	public boolean isAttachedToCurrentModel()
	{
		boolean retValue = true;
		// Attachment is judged only by priority, so a source whose priority is set to MIN_VALUE
		// counts as detached even while it is in a list.
		if( myPriority == TIMING_SOURCE_NOT_IN_MODEL )
		{
			retValue = false;
		}
		
		return retValue;
	}
	
	/**
	 * Set SSM value
	 * 
	 * @param aSsmValue ssm value
	 */
	public void setSsmValueImpl( int aSsmValue )
	{
		mySsmValue = aSsmValue;
	}
	
	/**
	 * Set SSM threshold
	 * 
	 * @param aSsmThreshold ssm threshold
	 */
	public void setSsmThresholdImpl( int aSsmThreshold )
	{
		mySsmThreshold = aSsmThreshold;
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
	 * Get priority
	 * Priorities range from 1..N, where lower number means the higher priority.
	 * 
	 * @return priority
	 */
	public int getPriority()
	{
		return myPriority;
	}
	
	/**
	 * Set priority.
	 * Priorities range from 1..N, where lower number means the higher priority.
	 * 
	 * @param aPriority priority
	 */
	public void setPriority( int aPriority )
	{
		checkIsModifiable();
		// The value is stored before updatePriorities runs, because that method reads the new
		// priority back from this source.
		setPriorityImpl(aPriority);
		
		// one priority can be held only by one interface
		if( mySynchronization != null )
		{
			mySynchronization.updatePriorities(this);
		}
	}

	/**
	 * Get active status of timing source.
	 * 
	 * @return true, if timing source is active, false otherwise
	 */
	public boolean isActive()
	{
		return myIsActive;
	}

	/**
	 * Get SSM threshold.
	 * Minimum quality level of incoming SSM messages to be considered in ESMC.
	 * 
	 * @return SSM threshold
	 */
	public int getSsmThreshold()
	{
		return mySsmThreshold;
	}

	/**
	 * Set SSM threshold.
	 * Minimum quality level of incoming SSM messages to be considered in ESMC.
	 * 
	 * @param aSsmThreshold ssm threshold
	 */
	public void setSsmThreshold( int aSsmThreshold )
	{
		checkIsModifiable();
		setSsmThresholdImpl(aSsmThreshold);
	}
	
	/**
	 * Get SSM value
	 * 
	 * @return ssm value
	 */
	public int getSsmValue()
	{
		return mySsmValue;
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
		if( null != aModelObject )
		{
			// Any TimingSource passes the check, but the cast needs TimingSourceImpl.
			if(aModelObject instanceof TimingSource)
			{
				retValue = isModified((TimingSourceImpl)aModelObject);
			}
			else
			{
				throw new IllegalArgumentException
				("TimingSource can't be checked for modifications against " + aModelObject.getClass().getName());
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
			if(aModelObject instanceof TimingSource)
			{
				retValue = compare((TimingSourceImpl)aModelObject);
			}
			else
			{
				throw new IllegalArgumentException
				("TimingSource can't be compared with " + aModelObject.getClass().getName());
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
		TimingSourceImpl retValue = 
			(TimingSourceImpl)super.getCopy();

		retValue.myPriority = myPriority;
		retValue.myIsActive = myIsActive;
		
		// The copy refers to the same synchronization object and is not placed in its list.
		retValue.mySynchronization = mySynchronization;

		retValue.mySsmValue = mySsmValue;
		retValue.mySsmThreshold = mySsmThreshold;
		
		retValue.myIsOperational = myIsOperational;
		
		return retValue;
	}

	/**
	 * Set values from another model object
	 * 
	 * @param aSetFrom from which MO values are set
	 */
	public void setValuesFrom( ModelObjectImpl aSetFrom )
	{
		if( aSetFrom instanceof TimingSource )
		{
			setValuesFrom((TimingSourceImpl)aSetFrom);
		}
		else
		{
			throw new IllegalArgumentException
			("TimingSource can't set the values of the " + aSetFrom.getClass().getName());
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

		tmpStr.append("Is Attached to the Model: ");
		tmpStr.append(isAttachedToCurrentModel());
		tmpStr.append('\n');

		tmpStr.append("Priority: ");
		tmpStr.append(myPriority);
		tmpStr.append('\n');
		
		tmpStr.append("Active: ");
		tmpStr.append(myIsActive);
		tmpStr.append('\n');
		
		tmpStr.append("SSM Value: ");
		tmpStr.append(getSsmValueText(mySsmValue));
		tmpStr.append('\n');
		
		tmpStr.append("SSM Threshold: ");
		// The threshold is shown with the same quality names as the SSM value.
		tmpStr.append(getSsmValueText(mySsmThreshold));
		tmpStr.append('\n');

		tmpStr.append('\n');
		
		tmpStr.append(super.toString());
		
		return tmpStr.toString();
	}

	/**
	 * Compare this object with parameter object.
	 * 
	 * @param aTimingSource timing source
	 * @return true if the objects equals, false otherwise
	 */
	private boolean compare( TimingSourceImpl aTimingSource )
	{
		boolean retValue = true;
		
		// define criteria for equal interface object
		
		if( getPriority() != aTimingSource.getPriority() )
		{
			retValue = false;
		}
		else if( getSsmThreshold() != aTimingSource.getSsmThreshold() )
		{
			retValue = false;
		}
		else if( getSsmValue() != aTimingSource.getSsmValue() )
		{
			retValue = false;
		}
		else if( isActive() != aTimingSource.isActive() )
		{
			retValue = false;
		}
		else if( isOperational() != aTimingSource.isOperational() )
		{
			retValue = false;
		}
		
		return retValue;
	}

	/**
	 * Check if this object is modified against parameter object
	 * 
	 * @param aTimingSource timing source
	 * @return true if the objects are modified, false otherwise.
	 */
	private boolean isModified( TimingSourceImpl aTimingSource )
	{
		boolean retValue = false;
		
		// define criteria for modified interface object
		
		if( getPriority() != aTimingSource.getPriority() )
		{
			retValue = true;
		}
		else if( getSsmThreshold() != aTimingSource.getSsmThreshold() )
		{
			retValue = true;
		}
		else if( isActive() != aTimingSource.isActive() )
		{
			retValue = true;
		}
		else if( isOperational() != aTimingSource.isOperational() )
		{
			retValue = true;
		}
		
		return retValue;
	}

	/**
	 * Set values of this object from child object
	 * 
	 * @param aTsImpl object from which to set values
	 */
	private void setValuesFrom( TimingSourceImpl aTsImpl )
	{
		// set values from parent MO
		super.setValuesFrom(aTsImpl);
		
		// set values from timing source MO
		myPriority = aTsImpl.myPriority;
		myIsActive = aTsImpl.myIsActive;
		mySsmThreshold = aTsImpl.mySsmThreshold;
		mySsmValue = aTsImpl.mySsmValue;
		myIsOperational = aTsImpl.myIsOperational;		
	}
	
	/**
	 * Get SSM value text
	 * 
	 * @param aSsmValue one of (e.g. SSM_QUALITY_PRC)
	 * @return ssm value text representation
	 */
	private String getSsmValueText( int aSsmValue )
	{
		String retValue = "Unknown";
		
		switch( aSsmValue )
		{
			case SSM_QUALITY_DO_NOT_USE:
				retValue = "ssmDoNotUse";
				break;
				
			case SSM_QUALITY_UNKNOWN:
				retValue = "ssmQualityUnknown";
				break;

			case SSM_QUALITY_PRC:
				retValue = "ssmQualityPRC";
				break;
				
			case SSM_QUALITY_SSU_A:
				retValue = "ssmQualitySSU_A";
				break;
				
			case SSM_QUALITY_SSU_B:
				retValue = "ssmQualitySSU_B";
				break;
				
			case SSM_QUALITY_PRS:
				retValue = "ssmQualityPRS";
				break;
				
			case SSM_QUALITY_SMC:
				retValue = "ssmQualitySMC";
				break;
				
			case SSM_QUALITY_ST2:
				retValue = "ssmQualityST2";
				break;
				
			case SSM_QUALITY_ST3E:
				retValue = "ssmQualityST3E";
				break;
				
			case SSM_QUALITY_EEC1:
				retValue = "ssmQualityEEC1";
				break;
				
			case SSM_QUALITY_EEC2:
				retValue = "ssmQualityEEC2";
				break;
				
			case SSM_QUALITY_PROV:
				retValue = "ssmQualityPROV";
				break;
			
			// Codes not listed, such as SSM_G813 as a threshold, fall back to "Unknown".
			default:
				retValue = "Unknown";
		}
		
		return retValue;
	}
}
