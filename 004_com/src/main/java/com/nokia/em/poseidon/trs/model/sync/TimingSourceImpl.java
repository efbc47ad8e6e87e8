package com.nokia.em.poseidon.trs.model.sync;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

/**
 * TimingSource implementation
 */
public abstract class TimingSourceImpl extends ModelObjectImpl implements TimingSource{

    /**
     * The reference to the synchronization this timing source belongs to.
     */
    private SynchronizationImpl mySynchronization;

    /**
     * The priority by which TRS shall consider automatically switching from the
     * current reference signal to another one in case of selection by priority.
     */
    private int myPriority = Integer.MIN_VALUE;

    /**
     * This is indication if the TimingSource is current active source in the
     * Synchronization.
     */
    private boolean myIsActive;

    /**
     * The current Timing source information.
     */
    private int mySsmValue = TimingSource.SSM_QUALITY_UNKNOWN;

    /**
     * The ssm value threshold.
     */
    private int mySsmThreshold = TimingSource.SSM_QUALITY_UNKNOWN;

    /**
     * The timing source is operational. This means that there is a cable
     * connected at the Timing port.
     */
    private boolean myIsOperational = true;

    /**
     * Priority value marking a timing source that is not part of the model.
     */
    public static final int TIMING_SOURCE_NOT_IN_MODEL = Integer.MIN_VALUE;

    /**
     * Empty constructor.
     */
    public TimingSourceImpl() {
    }

    /**
     * Creates a TimingSourceImpl with the given unique identifier, and the
     * model group in which it will be contained. The synchronization is
     * provided too.
     * 
     * @param id The unique identifier of the TimingSourceImpl instance
     * @param modelGroup The reference to the model group in which the
     *            TimingSourceImpl will be located
     * @param synchronization The reference to the SynchronizationImpl instance
     */
    public TimingSourceImpl(Object id, ModelGroupImpl modelGroup, SynchronizationImpl synchronization) {
        // The synchronization may be null here; setPriority and destroyImpl skip it when null.
        super(id, modelGroup);
        mySynchronization = synchronization;
    }

    /**
     * Creates a TimingSourceImpl with the given unique identifier, and the
     * model group in which it will be contained. Synchronization to which this
     * TimingSourceImpl is set later.
     * 
     * @param id The unique identifier of the TimingSourceImpl instance
     * @param modelGroup The reference to the model group in which the
     *            TimingSourceImpl will be located
     */
    public TimingSourceImpl(Object id, ModelGroupImpl modelGroup) {
        // mySynchronization stays null until setSynchronizationImpl is called, so setPriority only
        // stores the value and does not ask for priorities to be updated.
        super(id, modelGroup);
    }

    /**
     * Does the clean up of the destroyed model object instance.
     * 
     * @see com.nokia.em.poseidon.trs.model.ModelObjectImpl#destroyImpl()
     */
    public void destroyImpl() {
        // Only a synchronization that is a copy gets this source removed from it; a non-copy
        // synchronization keeps its reference to this object.
        if(mySynchronization != null) {
            if(mySynchronization.isCopy()) {
                mySynchronization.removeSourceImpl(this);
            }
        }
        // The link is cleared whether or not the removal happened, so a destroyed source never
        // reaches its synchronization again.
        mySynchronization = null;
        super.destroyImpl();
    }

    /**
     * Sets the copy of the synchronization which the current
     * TimingSourceImpl instance belongs to.
     * 
     * @param synchronizationImpl The synchronization copy this TimingSourceImpl
     *            instance belongs to
     */
    public void setSynchronizationImpl(SynchronizationImpl synchronizationImpl) {
        mySynchronization = synchronizationImpl;
    }

    /**
     * Sets the indication that the current is the active timing source.
     * 
     * @param isActive The new indication to set
     */
    public void setActiveImpl(boolean isActive) {
        myIsActive = isActive;
    }

    /**
     * Sets the current priority to the timing source.
     * 
     * @param priority The timing source priority
     */
    public void setPriorityImpl(int priority) {
        // Passing TIMING_SOURCE_NOT_IN_MODEL (Integer.MIN_VALUE) here marks the source as detached
        // from the model, because isAttachedToCurrentModel depends only on this value.
        myPriority = priority;
    }

    /**
     * Returns if the TimingSource is attached to the model. This information is
     * implicitly based on the priority value.
     * 
     * @return true if the TimingSource is part of model, false otherwise
     */
    public boolean isAttachedToCurrentModel() {
        // The field starts at Integer.MIN_VALUE, so a source reports false until a priority is
        // set. Any other int, including zero or a negative number, counts as attached.
        return myPriority != TIMING_SOURCE_NOT_IN_MODEL;
    }

    /**
     * Sets the timing source value information.
     * 
     * @param value The ssm information
     */
    public void setSsmValueImpl(int value) {
        mySsmValue = value;
    }

    /**
     * Sets the ssm value threshold.
     * 
     * @param value The ssm threshold to set
     */
    public void setSsmThresholdImpl(int value) {
        mySsmThreshold = value;
    }

    /**
     * Sets the TimingSource operational state. of the internal model.
     * 
     * @param isOperational The boolean information indicating the operational
     *            state of the TimingSource
     */
    public void setOperationalStateImpl(boolean isOperational) {
        myIsOperational = isOperational;
    }

    /**
     * Returns the priority of the time source in the synchronization.
     * 
     * @see com.nokia.em.poseidon.trs.model.sync.TimingSource#getPriority()
     */
    public int getPriority() {
        return myPriority;
    }
    
    /**
     * Sets the priority of the timing source in the synchronization.
     * 
     * @see com.nokia.em.poseidon.trs.model.sync.TimingSource#setPriority(int)
     */
    public void setPriority(int priority) {
        // The modifiability check comes first so that a rejected call leaves both the priority and
        // the synchronization unchanged.
        checkIsModifiable();
        setPriorityImpl(priority);
        // The synchronization is told only after the new priority is stored, so updatePriorities
        // sees the new value.
        if(mySynchronization != null) {
            mySynchronization.updatePriorities(this);
        }
    }

    /**
     * Returns if the timing source is active source. This means if this is the
     * current selected source in the synchronization.
     * 
     * @see com.nokia.em.poseidon.trs.model.sync.TimingSource#isActive()
     */
    public boolean isActive() {
        return myIsActive;
    }

    /**
     * Returns the ssm threshold value.
     * 
     * @see com.nokia.em.poseidon.trs.model.sync.TimingSource#getSsmThreshold()
     */
    public int getSsmThreshold() {
        return mySsmThreshold;
    }
    
    /**
     * Sets the ssm threshold value.
     * 
     * @see com.nokia.em.poseidon.trs.model.sync.TimingSource#setSsmThreshold(int)
     */
    public void setSsmThreshold(int threshold) {
        checkIsModifiable();
        // Unlike setPriority, this does not notify the synchronization.
        setSsmThresholdImpl(threshold);
    }
	
    /**
     * Returns current ssm quality of the TimingSource.
     * 
     * @see com.nokia.em.poseidon.trs.model.sync.TimingSource#getSsmValue()
     */
    public int getSsmValue() {
        return mySsmValue;
    }

    /**
     * Returns if the TimingSource is operational in sense that there is the
     * cable connected to the timing port or not.
     * 
     * @see com.nokia.em.poseidon.trs.model.sync.TimingSource#isOperational()
     */
    public boolean isOperational() {
        return myIsOperational;
    }

    // Methods implemented from the ModelObjectImpl
    /**
     * Checks if the current state of the object has been modified in regard to the given <code>ModelObject</code> instance.
     * 
     * @param object The <code>ModelObject</code> instance to compare against
     * @return true if the current state is not equal to the state of the given <code>ModelObject</code> instance, otherwise false
     */
    public boolean isModified(ModelObject object) {
        // A null argument is reported as "not modified" rather than throwing.
        if(null == object) {
            return false;
        }

        if(object instanceof TimingSource) {
            // The check is against the TimingSource interface but the cast is to TimingSourceImpl.
            // An object that implements only the interface passes the check and then fails the
            // cast with ClassCastException.
            return isModified((TimingSourceImpl) object);
        }
        else {
            throw new IllegalArgumentException("TimingSource can't be checked for modifications against "
                    + object.getClass().getName());
        }
    }

    /**
     * Compares the current state of the object against the state of the given <code>ModelObject</code>
     * @param object The <code>ModelObject</code> instance to compare against
     * @return true if objects states are the same, otherwise false
     */
    public boolean compare(ModelObject object) {
        if(null == object) {
            return false;
        }

        if(object instanceof TimingSource) {
            // The same interface-check and implementation-cast pattern as in isModified applies
            // here.
            return compare((TimingSourceImpl) object);
        }
        else {
            throw new IllegalArgumentException("TimingSource can't be compared with "
                    + object.getClass().getName());
        }
    }

    /**
     * Returns the copy of the TimingSourceImpl object.
     * 
     * @return The copy of the object
     */
    public ModelObject getCopy() {
        TimingSourceImpl copy = (TimingSourceImpl) super.getCopy();
        copy.myPriority = myPriority;
        copy.myIsActive = myIsActive;
        // The copy shares the same synchronization object; the reference is copied, not
        // duplicated.
        copy.mySynchronization = mySynchronization;
        copy.mySsmValue = mySsmValue;
        copy.mySsmThreshold = mySsmThreshold;
        copy.myIsOperational = myIsOperational;
        return copy;
    }

    /**
     * Makes the operation with two objects of the same type and compares and sets their state to be same in field by field manner.
     * @param object The ModelObject to get the values from.
     */
    public void setValuesFrom(ModelObjectImpl object) {
        // A null argument fails the instanceof check and then throws NullPointerException from
        // getClass, not IllegalArgumentException.
        if(object instanceof TimingSource) {
            setValuesFrom((TimingSourceImpl) object);
        }
        else {
            throw new IllegalArgumentException("TimingSource can't set the values of the " + object.getClass().getName());
        }
    }

    // Auxiliary and Object methods
    /**
     * {@inheritDoc}
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Is Operational: ");
		buffer.append(myIsOperational);
        buffer.append('\n');
        buffer.append("Is Attached to the Model: ");
        buffer.append(isAttachedToCurrentModel());
        buffer.append('\n');
        buffer.append("Priority: ");
        buffer.append(myPriority);
        buffer.append('\n');
        buffer.append("Active: ");
        buffer.append(myIsActive);
        buffer.append('\n');
        buffer.append("SSM Value: ");
        buffer.append(getSsmValueText(mySsmValue));
        buffer.append('\n');
        buffer.append("SSM Threshold: ");
        buffer.append(getSsmValueText(mySsmThreshold));
        buffer.append('\n');
        buffer.append('\n');
        // The subclass fields come first and the base class text follows after a blank line.
        buffer.append(super.toString());
        return buffer.toString();
    }

    /**
     * Compares the state of the current TimingSourceImpl instance with the given one.
     * 
     * @param timingSourceImpl The TimingSourceImpl instance to be compared with
     * @return true if the states are equal, otherwise false
     */
    private boolean compare(TimingSourceImpl timingSourceImpl) {
        // This compares five fields, including the ssm value, while isModified ignores the ssm
        // value. Two sources can therefore differ under compare yet report not modified.
        return getPriority() == timingSourceImpl.getPriority()
                && getSsmThreshold() == timingSourceImpl.getSsmThreshold()
                && getSsmValue() == timingSourceImpl.getSsmValue()
                && isActive() == timingSourceImpl.isActive()
                && isOperational() == timingSourceImpl.isOperational();
    }

    /**
     * Checks if the state of given TimingSourceImpl instance is modified in regard to the current one.
     * 
     * @param timingSourceImpl The TimingSourceImpl instance to be compared with
     * @return true if the state of the given TimingSourceImpl is different to the current one, otherwise false
     */
    private boolean isModified(TimingSourceImpl timingSourceImpl) {
        // The ssm value is left out, so a change in received ssm quality alone is not counted as a
        // modification.
        return getPriority() != timingSourceImpl.getPriority()
                || getSsmThreshold() != timingSourceImpl.getSsmThreshold()
                || isActive() != timingSourceImpl.isActive()
                || isOperational() != timingSourceImpl.isOperational();
    }

    /**
     * Sets the values of the TimingSourceImpl instance from the given one.
     * 
     * @param timingSourceImpl The TimingSourceImpl instance containing the values to be set to the current one.
     */
    private void setValuesFrom(TimingSourceImpl timingSourceImpl) {
        // The base class state is copied first and then every field of this class. The
        // synchronization reference is not copied, so this object keeps its own parent.
        super.setValuesFrom(timingSourceImpl);
        myPriority = timingSourceImpl.myPriority;
        myIsActive = timingSourceImpl.myIsActive;
        mySsmThreshold = timingSourceImpl.mySsmThreshold;
        mySsmValue = timingSourceImpl.mySsmValue;
        myIsOperational = timingSourceImpl.myIsOperational;
    }

    /**
     * @param value The ssm value
     * @return The String value of the ssm value
     */
    private String getSsmValueText(int value) {
        // Any value outside 1 to 4, including SSM_QUALITY_UNKNOWN, prints as "Unknown".
        switch(value) {
        case TimingSource.SSM_G811_PRIMARY:
            return "G811 Primary";
        case TimingSource.SSM_G812_TRANSIT:
            return "G812 Transit";
        case TimingSource.SSM_G812_LOCAL:
            return "G812 Local";
        case TimingSource.SSM_G813:
            return "G813";
        default:
            return "Unknown";
        }
    }

}
