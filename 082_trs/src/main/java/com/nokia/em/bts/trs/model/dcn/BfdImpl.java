/*
 * Holds the BFD settings of an IP network element as a model object. These are a primary and a
 * secondary peer address, each with its own in-use and alarm flags, plus shared timing values, a
 * source port and a type. Each public setter first calls checkIsModifiable and then hands off to a
 * matching ...Impl setter, which assigns with no checks and can be called directly by code that
 * fills the model. getCopy, setValuesFrom, isModified and compare each handle the same eleven
 * fields, so a new field has to be added to all four. The parent IpNeImpl and the group link are
 * kept apart from those eleven and are set only through setIpNe and setBfdGroup.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;

/**
 * 
 * Implementation of the Bfd.
 * 
 * 
 */
public class BfdImpl extends ModelObjectImpl implements Bfd
{

    // primary bfd address
    private IpAddress myBfdAddress = IpAddress.EMPTY_ADDRESS;

    // secondary bfd address
    private IpAddress myBfd2Address = IpAddress.EMPTY_ADDRESS;

    // is BFD in use
    private boolean myBfdInUse;

    // is BFD2 in use
    private boolean myBfd2InUse;
    
    // desired minimum tx interval
    private int myDesiredMinTxInterval;
    
    // required minimum rx interval
    private int myRequiredMinRxInterval;
    
    // detection multiplier
    private int myDetectionMultiplier;

    // are BFD alarms enabled
    private boolean myBfdAlarmsEnabled;

    // are BFD2 alarms enabled
    private boolean myBfd2AlarmsEnabled;

    // source port
    private int mySourcePort;

    // BFD type
    private EthernetDcnIface.BfdType myType;

    // parent
    private IpNeImpl myIpNe;

    /**
     * Link to the owning group, null until setBfdGroup is first called; getBfdGroup resolves it
     * through getModelObject instead of holding the group directly.
     */
    private ModelAssociation myBfdGroup;


    /**
     * Constructor
     */
    public BfdImpl()
    {

    }


    /**
     * Constructor with creator
     * 
     * @param creator
     */
    public BfdImpl(Object creator, ModelGroupImpl modelGroup)
    {
        // Hands creator and model group to ModelObjectImpl; the no-argument constructor skips this
        // and leaves the base class with its own defaults.
        super(creator, modelGroup);
    }


	public void setTypeImpl(EthernetDcnIface.BfdType type) {
		// Stores the type without a modifiability check; myType stays null until this, setType,
		// getCopy or setValuesFrom sets it.
		this.myType = type;
	}

	public void setSourcePortImpl(int sourcePort) {
		// Stores the port as given; no range check is made here or in setSourcePort.
		this.mySourcePort = sourcePort;
	}

	/**
     * Sets BFD address to the implementation. Doesn't perform any correctness
     * checks.
     * 
     * @param bfdAddress
     */
    public void setBfdAddressImpl(IpAddress bfdAddress)
    {
        myBfdAddress = bfdAddress;
    }


    /**
     * Sets BFD2 address to the implementation. Doesn't perform any correctness
     * checks.
     * 
     * @param bfdAddress
     */
    public void setBfd2AddressImpl(IpAddress bfdAddress)
    {
        myBfd2Address = bfdAddress;
    }


    /**
     * Sets BFD in use the implementation. Doesn't perform any correctness
     * checks.
     * 
     * @param bfdInUse
     */
    public void setBfdInUseImpl(boolean bfdInUse)
    {
        myBfdInUse = bfdInUse;
    }


    /**
     * Sets BFD2 in use the implementation. Doesn't perform any correctness
     * checks.
     * 
     * @param bfdInUse
     */
    public void setBfd2InUseImpl(boolean bfdInUse)
    {
        myBfd2InUse = bfdInUse;
    }


    /**
     * @param ipNe
     *            the ipNe to set
     */
    public void setIpNe(IpNeImpl ipNe)
    {
        // The only place myIpNe is set, so getParent returns null until this is called; unlike the
        // other public setters it does not call checkIsModifiable.
        myIpNe = ipNe;
    }


    /**
     * Sets desired minimum tx interval to the implementation. Doesn't perform
     * any correctness checks.
     * 
     * @param desiredMinTxInterval
     */
    public void setDesiredMinTxIntervalImpl(int desiredMinTxInterval)
    {
        myDesiredMinTxInterval = desiredMinTxInterval;
    }


    /**
     * Sets required minimum rx interval to the implementation. Doesn't perform
     * any correctness checks.
     * 
     * @param requiredMinRxInterval
     */
    public void setRequiredMinRxIntervalImpl(int requiredMinRxInterval)
    {
        myRequiredMinRxInterval = requiredMinRxInterval;
    }


    /**
     * Sets detection multiplier to the implementation. Doesn't perform
     * any correctness checks.
     * 
     * @param detectionMultiplier
     */
    public void setDetectionMultiplierImpl(int detectionMultiplier)
    {
        myDetectionMultiplier = detectionMultiplier;
    }


    /**
     * Sets alarms enabled to the implementation. Doesn't perform any
     * correctness checks.
     * 
     * @param bfdAlarmsEnabled
     */
    public void setBfdAlarmsEnabledImpl(boolean bfdAlarmsEnabled)
    {
        myBfdAlarmsEnabled = bfdAlarmsEnabled;
    }


    /**
     * Sets alarms enabled to the implementation. Doesn't perform any
     * correctness checks.
     * 
     * @param bfdAlarmsEnabled
     */
    public void setBfd2AlarmsEnabledImpl(boolean bfdAlarmsEnabled)
    {
        myBfd2AlarmsEnabled = bfdAlarmsEnabled;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public IpAddress getBfdAddress()
    {
        return myBfdAddress;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public IpAddress getBfd2Address()
    {
        return myBfd2Address;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setBfdAddress(IpAddress address)
    {
        // The check runs before the assignment, so a failure it raises leaves the stored address
        // as it was.
        checkIsModifiable();
        setBfdAddressImpl(address);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setBfd2Address(IpAddress address)
    {
        // Same check-then-assign order as setBfdAddress, applied to the secondary address.
        checkIsModifiable();
        setBfd2AddressImpl(address);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isBfdInUse()
    {
        return myBfdInUse;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isBfd2InUse()
    {
        return myBfd2InUse;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setBfdInUse(boolean inUse)
    {
        // Modifiability is checked before the flag changes.
        checkIsModifiable();
        setBfdInUseImpl(inUse);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setBfd2InUse(boolean inUse)
    {
        checkIsModifiable();
        setBfd2InUseImpl(inUse);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isBfdAlarmsEnabled()
    {
        return myBfdAlarmsEnabled;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isBfd2AlarmsEnabled()
    {
        return myBfd2AlarmsEnabled;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setBfdAlarmsEnabled(boolean enabled)
    {
        checkIsModifiable();
        setBfdAlarmsEnabledImpl(enabled);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setBfd2AlarmsEnabled(boolean enabled)
    {
        checkIsModifiable();
        setBfd2AlarmsEnabledImpl(enabled);
    }

    
	@Override
	public void setDesiredMinTxInterval(int interval) {
		// The interval is stored as given; the int is not validated for range or sign here or in
		// the Impl setter.
		checkIsModifiable();
		setDesiredMinTxIntervalImpl(interval);		
	}

	
	@Override
	public int getDesiredMinTxInterval() {
		return myDesiredMinTxInterval;
	}

	
	@Override
	public void setRequiredMinRxInterval(int interval) {
		checkIsModifiable();
		setRequiredMinRxIntervalImpl(interval);		
	}

	
	@Override
	public int getRequiredMinRxInterval() {
		return myRequiredMinRxInterval;
	}

	
	@Override
	public void setDetectionMultiplier(int multiplier) {
		// Stored as given, so zero or a negative multiplier is accepted.
		checkIsModifiable();
    	setDetectionMultiplierImpl(multiplier);		
	}

	
	@Override
	public int getDetectionMultiplier() {
		return myDetectionMultiplier;
	}

	
	@Override
	public EthernetDcnIface.BfdType getType()
	{
		return myType;
	}


	@Override
	public void setType(final EthernetDcnIface.BfdType type)
	{
	  	// Same check-then-assign pattern as the other public setters; a null type is stored as is.
	  	checkIsModifiable();
    	setTypeImpl(type);		
	}


	@Override
	public int getSourcePort()
	{
		return mySourcePort;
	}


	@Override
	public void setSourcePort(final int port)
	{
	  	checkIsModifiable();
    	setSourcePortImpl(port);		
	}


    @Override
    public void setValuesFrom(ModelObjectImpl object)
    {
        // A null argument fails the instanceof test and reaches the else branch, where getClass()
        // throws NullPointerException.
        if (object instanceof BfdImpl)
        {
            // The cast makes the call bind to the private BfdImpl overload, so this does not
            // recurse into itself.
            setValuesFrom((BfdImpl)object);
        }
        else
        {
            throw new IllegalArgumentException("Bfd can't set the values "
                + "of the " + object.getClass().getName());
        }
    }


    @Override
    public ModelObject getCopy()
    {
        // The base class builds the copy and its own fields; the cast throws ClassCastException if
        // that copy is not a BfdImpl.
        BfdImpl copy = (BfdImpl)super.getCopy();

        // The IpAddress objects are assigned by reference, so the copy and this object share the
        // same address instances.
        copy.setBfdAddressImpl(myBfdAddress);
        copy.setBfdInUseImpl(myBfdInUse);
        
        // Direct field assignment works because both objects are the same class and has the same
        // effect as the Impl setters.
        copy.myRequiredMinRxInterval = myRequiredMinRxInterval;
        copy.myDesiredMinTxInterval = myDesiredMinTxInterval;
        copy.myDetectionMultiplier = myDetectionMultiplier;
        
        copy.myBfdAlarmsEnabled = myBfdAlarmsEnabled;
        
        copy.myBfd2Address = myBfd2Address;
        copy.myBfd2AlarmsEnabled = myBfd2AlarmsEnabled;
        copy.myBfd2InUse = myBfd2InUse;
        
        copy.mySourcePort = mySourcePort;
        copy.myType = myType;
        return copy;
    }


    @Override
    public boolean isModified(ModelObject modelObject)
    {
        if (null == modelObject)
        {
            // A null argument counts as not modified, while compare returns false for null, which
            // means not equal.
            return false;
        }
        else if (modelObject instanceof BfdImpl)
        {
            // True if any of the eleven fields differ; for example, objects equal except for
            // detection multiplier 3 against 5 give true.
            return isModified((BfdImpl)modelObject);
        }
        else
        {
            throw new IllegalArgumentException("BfdImpl can't be checked for"
                + " modifications against " + modelObject.getClass().getName());
        }
    }


    @Override
    public boolean compare(ModelObject modelObject)
    {
        if (null == modelObject)
        {
            // Null is never equal; any other type than BfdImpl is rejected with
            // IllegalArgumentException.
            return false;
        }
        else if (modelObject instanceof BfdImpl)
        {
            return compare((BfdImpl)modelObject);
        }
        else
        {
            throw new IllegalArgumentException("Bfd can't be compared "
                + "with " + modelObject.getClass().getName());
        }
    }


    @Override
    public Object getParent()
    {
        // Returns the IpNeImpl given to setIpNe, or null if none was set.
        return myIpNe;
    }


    @Override
    public String toString()
    {
        // Builds one line per field in the order primary, secondary, then timing and port; the
        // type and the parent are not printed.
        StringBuffer result = new StringBuffer();

        result.append("BfdImpl\n");
        result.append("------------------------------\n");
        result.append('\n');

        result.append("BfdAddress: ");
        result.append(myBfdAddress);
        result.append('\n');

        result.append("BfdInUsed: ");
        result.append(myBfdInUse);
        result.append('\n');

        result.append("BfdAlarmsEnabled: ");
        result.append(myBfdAlarmsEnabled);
        result.append('\n');

        result.append("Bfd2Address: ");
        result.append(myBfd2Address); 
        result.append('\n');

        result.append("Bfd2InUsed: ");
        result.append(myBfd2InUse);
        result.append('\n');

        result.append("Bfd2AlarmsEnabled: ");
        result.append(myBfd2AlarmsEnabled);
        result.append('\n');
        
        result.append("RequiredMinRxInterval: ");
        result.append(myRequiredMinRxInterval);
        result.append('\n');
        
        result.append("DesiredMinTxInterval: ");
        result.append(myDesiredMinTxInterval);
        result.append('\n');
        
        result.append("DetectionMultiplier: ");
        result.append(myDetectionMultiplier);
        result.append('\n');
        
        result.append("Source port: ");
        result.append(mySourcePort);
        result.append('\n');        

        // The base class text goes last, after all the BFD fields.
        result.append(super.toString());

        return result.toString();
    }


    private void setValuesFrom(BfdImpl object)
    {
        // Base fields are copied first, then the eleven BFD fields, matching the set handled by
        // getCopy.
        super.setValuesFrom(object);

        myBfdAddress = object.myBfdAddress;
        // Read through the getter, which returns the same field, so the result equals a direct
        // field read.
        myBfdInUse = object.isBfdInUse();
        
        myRequiredMinRxInterval = object.myRequiredMinRxInterval;
        myDesiredMinTxInterval = object.myDesiredMinTxInterval;
        myDetectionMultiplier = object.myDetectionMultiplier;
        
        myBfdAlarmsEnabled = object.myBfdAlarmsEnabled;
        
        myBfd2Address = object.myBfd2Address;
        myBfd2AlarmsEnabled = object.myBfd2AlarmsEnabled;
        myBfd2InUse = object.myBfd2InUse;
        
        myType = object.myType;
        mySourcePort = object.mySourcePort;
    }


    private boolean isModified(BfdImpl modelObject)
    {
        // The exact negation of compare: addresses go through Helper.compareObjects, and all other
        // fields, the enum type included, use == or !=.
        return (!Helper.compareObjects(modelObject.myBfdAddress, myBfdAddress)
            || myBfdInUse != modelObject.myBfdInUse
            || !Helper.compareObjects(modelObject.myBfd2Address, myBfd2Address)
            || myBfd2InUse != modelObject.myBfd2InUse
            || myRequiredMinRxInterval != modelObject.myRequiredMinRxInterval
            || myDesiredMinTxInterval != modelObject.myDesiredMinTxInterval
            || myDetectionMultiplier != modelObject.myDetectionMultiplier
            || myBfdAlarmsEnabled != modelObject.isBfdAlarmsEnabled()
            || myBfd2AlarmsEnabled != modelObject.isBfd2AlarmsEnabled()
            || myType != modelObject.myType
            || mySourcePort != modelObject.mySourcePort
            );
    }


    private boolean compare(BfdImpl modelObject)
    {
        // True only when all eleven fields match; for example, equal addresses and flags but
        // source ports 3784 and 4784 give false at the last term.
        return (Helper.compareObjects(myBfdAddress, modelObject.myBfdAddress)
            && myBfdInUse == modelObject.myBfdInUse
            && Helper.compareObjects(myBfd2Address, modelObject.myBfd2Address)
            && myBfd2InUse == modelObject.myBfd2InUse
            && myRequiredMinRxInterval == modelObject.myRequiredMinRxInterval
            && myDesiredMinTxInterval == modelObject.myDesiredMinTxInterval
            && myDetectionMultiplier == modelObject.myDetectionMultiplier
            && myBfdAlarmsEnabled == modelObject.myBfdAlarmsEnabled
            && myBfd2AlarmsEnabled == modelObject.myBfd2AlarmsEnabled
            && myType == modelObject.myType
            && mySourcePort == modelObject.mySourcePort
            );
    }


	@Override
	public BfdGroup getBfdGroup()
	{
	    // Null means no group has been set since this object was constructed.
	    if (null != myBfdGroup)
	    {
	        // The cast throws ClassCastException if the association holds something other than a
	        // BfdGroup.
	        return (BfdGroup)myBfdGroup.getModelObject();
	    }
	    else
	    {
	        return null;
	    }
	}


	@Override
	public void setBfdGroup(final BfdGroup group)
	{
        // Each call replaces the association with a new one bound to the inherited model group. A
        // null group is still wrapped, so myBfdGroup stays non-null afterwards. No modifiability
        // check is made here.
        myBfdGroup = new ModelAssociation(group, myModelGroup); 
		
	}

}
