/*
 * Holds the SDH-specific state of one interface: the laser flag, RDI mode, RS and VC transmitted,
 * expected and received trace strings, the J1 maximum trace length and the received optical power
 * string. Each writable attribute has a public setter that runs checkIsModifiable and then calls a
 * matching ...Impl setter, which writes the field without that check. getCopy and setValuesFrom
 * carry every field between instances. isModified and compare add field-by-field checks to the
 * superclass result, and their own field lists differ only in the optical power. setTypeImpl
 * accepts only the four SDH type codes, while setType goes straight to the superclass and resets
 * the trace length.
 */
package com.nokia.em.bts.trs.model.hw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.util.Objects;

/**
 * Interface object that provides access to interface types that belong to SDH interface types. 
 * @see SdhInterface
 *
 */
public class SdhInterfaceImpl extends InterfaceImpl implements SdhInterface {
    private boolean              myLaserOn;
	/**
	 * Defaults to auto. Values follow the RDI_MODE_ constants, but any int is stored as given.
	 */
	private int                 myRDIMode = RDI_MODE_AUTO;
	/**
	 * Trace strings start empty rather than null because isModified and compare call equals on
	 * this object's values, so they must stay non-null for those checks.
	 */
	private String              myRSTransmittedTrace   = "";
	private String              myRSExpectedTrace      = "";
	private String              myRSReceivedTrace      = "";
	private String              myVCTransmittedTrace   = "";
	private String              myVCExpectedTrace      = "";
	private String              myVCReceivedTrace      = "";
    /**
     * Starts null and has no public setter; only setRxOpticalPowerImpl, setValuesFrom and getCopy
     * write it.
     */
    private String				myRxOpticalPower;
	/**
	 * Package-visible and defaults to 16 characters; setType resets it to this value.
	 */
	MaxJ1TraceLength myMaxJ1TraceLength = MaxJ1TraceLength.TRACE_LENGTH_16;

	/**
	 * Lists each SDH field on its own line, then a blank line, then the superclass text.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer(); 
		result.append("Is Laser On: ");
		result.append(myLaserOn);
		result.append('\n');
		result.append("RDI Mode: ");
		result.append(myRDIMode);
		result.append('\n');
		result.append("RS Transmitted Trace: ");
		result.append(myRSTransmittedTrace);
		result.append('\n');
		result.append("RS Expected Trace: ");
		result.append(myRSExpectedTrace);
		result.append('\n');
        result.append("RS Received Trace: ");
		result.append(myRSReceivedTrace);
		result.append('\n');
		result.append("VC Transmitted Trace: ");
		result.append(myVCTransmittedTrace);
		result.append('\n');
		result.append("VC Expected Trace: ");
		result.append(myVCExpectedTrace);
		result.append('\n');
		result.append("VC Received Trace: ");
		result.append(myVCReceivedTrace);
		result.append('\n');
		result.append("Maximum Trace Length: ");
		result.append(myMaxJ1TraceLength);
		result.append('\n');
		result.append("Rx Optical Power: ");
		result.append(myRxOpticalPower);
		result.append('\n');
		result.append('\n');
		result.append(super.toString());
		return result.toString();
    }

	public SdhInterfaceImpl() {
		super();
	}

	public SdhInterfaceImpl(Object aModelObjectId, ModelGroupImpl aModelGroup) {
		super(aModelObjectId, aModelGroup);
	}

    /**
     * Like every public setter here, this checks modifiability first and then delegates to the
     * Impl setter, which writes without the check.
     */
    public void setRSReceivedTrace(String aRSReceivedTrace) {
		checkIsModifiable();
		setRSReceivedTraceImpl(aRSReceivedTrace);
	}

    public void setRSReceivedTraceImpl(String aRSReceivedTrace) {
		myRSReceivedTrace = aRSReceivedTrace;
	}

    public void setVCReceivedTrace(String aVCReceivedTrace) {
		checkIsModifiable();
		setVCReceivedTraceImpl(aVCReceivedTrace);
	}

	public void setVCReceivedTraceImpl(String aVCReceivedTrace) {
		myVCReceivedTrace = aVCReceivedTrace;
	}

	public void setMaxJ1TraceLengthImpl(MaxJ1TraceLength aMaxJ1TraceLength) {
		myMaxJ1TraceLength = aMaxJ1TraceLength;
	}

    public void setRxOpticalPowerImpl(String aRxOpticalPower) {
		myRxOpticalPower = aRxOpticalPower;
	}


    /**
     * Only the four SDH type codes, 100 to 103, reach the superclass; any other value is dropped
     * silently and the current type stays. Example: 101 is stored, while 5 leaves the type
     * unchanged.
     */
    public void setTypeImpl(int aType) {
    	switch (aType) {
    	  case SDH_IF_TYPE_STM_0:
    	  case SDH_IF_TYPE_STM_1:
    	  case SDH_IF_TYPE_STS_1:
    	  case SDH_IF_TYPE_STS_3C:
    		  super.setTypeImpl(aType);
    		  break;
    	  default:
    	}
	}


	public boolean isLaserOn() {
		return myLaserOn;
	}


	public void setLaserOn(boolean aIsLaserOn) {
		checkIsModifiable();
		setLaserOnImpl(aIsLaserOn);
	}

    public void setLaserOnImpl(boolean aIsLaserOn) {
		myLaserOn = aIsLaserOn;
	}

    /**
     * Returns the RDI mode
     * @return the RDI mode
     */
	public int getRDIMode() {
		return myRDIMode;
	}

    /**
     * Sets the RDI mode to the given value. The following values have been specified:<br>
     * <ul>
     * <li>0: Unknown</li>
     * <li>1: Auto -> Default mode</li>
     * <li>2: Force ON</li>
     * <li>3: Force OFF</li>
     * </ul>
     * @param aRDIMode the RDI mode to set
     */
	public void setRDIMode(int aRDIMode) {
		checkIsModifiable();
		setRDIModeImpl(aRDIMode);
	}

    /**
     * Stores any int; values outside 0 to 3 are not rejected.
     */
    public void setRDIModeImpl(int aRDIMode) {
		myRDIMode = aRDIMode;
	}


    public String getRSTransmittedTrace() {
		return myRSTransmittedTrace;
	}


    public void setRSTransmittedTrace(String aRSTransmittedTrace) {
		checkIsModifiable();
		setRSTransmittedTraceImpl(aRSTransmittedTrace);
	}

	public void setRSTransmittedTraceImpl(String aRSTransmittedTrace) {
		myRSTransmittedTrace = aRSTransmittedTrace;
	}

	
	public String getRSExpectedTrace() {
		return myRSExpectedTrace;
	}


    public void setRSExpectedTrace(String aRSExpectedTrace) {
		checkIsModifiable();
		setRSExpectedTraceImpl(aRSExpectedTrace);
	}

    public void setRSExpectedTraceImpl(String aRSExpectedTrace) {
		myRSExpectedTrace = aRSExpectedTrace;
	}

	public String getRSReceivedTrace() {
		return myRSReceivedTrace;
	}

	public String getVCTransmittedTrace() {
		return myVCTransmittedTrace;
	}


    public void setVCTransmittedTrace(String aVCTransmittedTrace) {
		checkIsModifiable();
		setVCTransmittedTraceImpl(aVCTransmittedTrace);
	}

    public void setVCTransmittedTraceImpl(String aVCTransmittedTrace) {
		myVCTransmittedTrace = aVCTransmittedTrace;
	}


    public String getVCExpectedTrace() {
		return myVCExpectedTrace;
	}


    public void setVCExpectedTrace(String aVCExpectedTrace) {
		checkIsModifiable();
		setVCExpectedTraceImpl(aVCExpectedTrace);
	}

    public void setVCExpectedTraceImpl(String aVCExpectedTrace) {
		myVCExpectedTrace = aVCExpectedTrace;
	}


	public String getVCReceivedTrace() {
		return myVCReceivedTrace;
	}


    public void setMaxJ1TraceLength(MaxJ1TraceLength aMaxJ1TraceLength) {
		checkIsModifiable();
		setMaxJ1TraceLengthImpl(aMaxJ1TraceLength);
	}


    public MaxJ1TraceLength getMaxJ1TraceLength() {
		return myMaxJ1TraceLength;
	}

	/**
	 * Calls super.setTypeImpl directly, so the SDH filter in this class's setTypeImpl is not
	 * applied and any type code is stored. Each type change also resets the J1 trace length to 16.
	 */
	public void setType(int aType) {
    	checkIsModifiable();
		super.setTypeImpl(aType);
		myMaxJ1TraceLength  = MaxJ1TraceLength.TRACE_LENGTH_16;
    }


    public String getRxOpticalPower() {
    	return myRxOpticalPower;
    }


	public void setValuesFrom(ModelObjectImpl aModelObject) {
		// Accepts any SdhInterface and casts it to SdhInterfaceImpl; other types are rejected with
		// IllegalArgumentException.
		if (aModelObject instanceof SdhInterface) {
			setValuesFrom((SdhInterfaceImpl) aModelObject);
		}
		else {
			throw new IllegalArgumentException("SdhInterface can't set the values of the " + aModelObject.getClass().getName());
		}
	}


    /**
     * Copies every SDH field onto the superclass copy. The strings are immutable, so sharing the
     * references is enough.
     */
    public ModelObject getCopy() {
		SdhInterfaceImpl aCopiedObject = (SdhInterfaceImpl) super.getCopy();
		aCopiedObject.myLaserOn = myLaserOn;
		aCopiedObject.myRDIMode = myRDIMode;
		aCopiedObject.myRSTransmittedTrace   = myRSTransmittedTrace;
		aCopiedObject.myRSExpectedTrace      = myRSExpectedTrace;
		aCopiedObject.myRSReceivedTrace      = myRSReceivedTrace;
		aCopiedObject.myVCTransmittedTrace   = myVCTransmittedTrace;
		aCopiedObject.myVCExpectedTrace      = myVCExpectedTrace;
		aCopiedObject.myVCReceivedTrace      = myVCReceivedTrace;
		aCopiedObject.myMaxJ1TraceLength     = myMaxJ1TraceLength;
		aCopiedObject.myRxOpticalPower       = myRxOpticalPower;
		return aCopiedObject;
	}

    public boolean isModified(ModelObject aModelObject) {
    	boolean aIsModified = false;
		// A null argument returns false at once and counts as unmodified.
		if (null == aModelObject) {
			return aIsModified;
		}
    	else if (aModelObject instanceof SdhInterface) {
			aIsModified = isModified((SdhInterfaceImpl) aModelObject);
    	}
    	else {
    		throw new IllegalArgumentException("SdhInterface can't be checked for modifications against " + aModelObject.getClass().getName());
    	}
    	return aIsModified;  
    }

    public boolean compare(ModelObject aModelObject) {
    	boolean aModelObjectsIdentical = false;
		// A null argument is never identical.
		if (null == aModelObject) {
			return aModelObjectsIdentical;
		}
    	else if (aModelObject instanceof SdhInterface) {
			aModelObjectsIdentical = compare((SdhInterfaceImpl) aModelObject);
    	}
    	else {
    		throw new IllegalArgumentException("SdhInterface can't be compared with " + aModelObject.getClass().getName());
    	}
    	return aModelObjectsIdentical;
    }

	/**
	 * Nulls the traces and the trace length; after this, isModified and compare cannot run on this
	 * object because they call equals on these fields.
	 */
	public void destroyImpl() {
		super.destroyImpl();
		myRSTransmittedTrace   = null;
		myRSExpectedTrace      = null;
		myRSReceivedTrace      = null;
		myVCTransmittedTrace   = null;
		myVCExpectedTrace      = null;
		myVCReceivedTrace      = null;
		myMaxJ1TraceLength     = null; 
    }

	private void setValuesFrom(SdhInterfaceImpl aSdhInterface) {
		// Superclass values are taken over first, then every SDH field, including the optical
		// power.
		super.setValuesFrom(aSdhInterface);
		myLaserOn            = aSdhInterface.isLaserOn();
		myRDIMode            = aSdhInterface.getRDIMode();
		myRSTransmittedTrace = aSdhInterface.getRSTransmittedTrace();
		myRSExpectedTrace    = aSdhInterface.getRSExpectedTrace();
		myRSReceivedTrace    = aSdhInterface.getRSReceivedTrace();
		myVCTransmittedTrace = aSdhInterface.getVCTransmittedTrace();
		myVCExpectedTrace    = aSdhInterface.getVCExpectedTrace();
		myVCReceivedTrace    = aSdhInterface.getVCReceivedTrace();
		myMaxJ1TraceLength   = aSdhInterface.getMaxJ1TraceLength();
		myRxOpticalPower     = aSdhInterface.getRxOpticalPower();
	}

	/**
	 * The optical power is left out of the modification check; compare includes it.
	 */
	private boolean isModified(SdhInterfaceImpl aInterface) {
    	// Each trace is compared with equals on this object's value, so these fields must be
    	// non-null. Example: one side's laser on and the other's off is enough to report a
    	// modification.
    	return super.isModified(aInterface) || 
            isLaserOn() != aInterface.isLaserOn() ||
            getRDIMode() != aInterface.getRDIMode() ||
            !getRSTransmittedTrace().equals(aInterface.getRSTransmittedTrace()) ||
            !getRSExpectedTrace().equals(aInterface.getRSExpectedTrace()) ||
            !getRSReceivedTrace().equals(aInterface.getRSReceivedTrace()) ||
            !getVCTransmittedTrace().equals(aInterface.getVCTransmittedTrace()) ||
            !getVCExpectedTrace().equals(aInterface.getVCExpectedTrace()) ||
            !getVCReceivedTrace().equals(aInterface.getVCReceivedTrace()) ||
            !getMaxJ1TraceLength().equals(aInterface.getMaxJ1TraceLength());
    }

	private boolean compare(SdhInterfaceImpl aSdhInterface) {
		// Same checks as isModified plus the optical power, which uses Objects.equals because it
		// may be null, for example when it was never set.
		boolean aModelObjectsIdentical = super.compare(aSdhInterface) &&
			(isLaserOn() == aSdhInterface.isLaserOn()) &&
			(getRDIMode() == aSdhInterface.getRDIMode()) &&
			(getRSTransmittedTrace().equals(aSdhInterface.getRSTransmittedTrace())) &&
			(Objects.equals(getRxOpticalPower(), aSdhInterface.getRxOpticalPower())) &&
			(getRSExpectedTrace().equals(aSdhInterface.getRSExpectedTrace())) &&
			(getRSReceivedTrace().equals(aSdhInterface.getRSReceivedTrace())) &&
			(getVCTransmittedTrace().equals(aSdhInterface.getVCTransmittedTrace())) &&
			(getVCExpectedTrace().equals(aSdhInterface.getVCExpectedTrace())) &&
			(getVCReceivedTrace().equals(aSdhInterface.getVCReceivedTrace())) &&
			(getMaxJ1TraceLength().equals(aSdhInterface.getMaxJ1TraceLength()));
		return aModelObjectsIdentical;

	}
}
