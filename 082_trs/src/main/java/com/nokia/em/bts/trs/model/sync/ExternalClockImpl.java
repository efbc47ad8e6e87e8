package com.nokia.em.bts.trs.model.sync;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * Model class for an external clock. See interface description for available operations.
 * 
 * @see ExternalClock
 * @see TimingSourceImpl
 */
public class ExternalClockImpl extends TimingSourceImpl implements ExternalClock {

    /** Stores the external clock frequency information. */
    private int myClockFrequency = 0;

    /**
     * Constructor used mainly by model group to create a new object of this type.
     * 
     * @param objectId object id of the new clock
     * @param synchronizationGroup owning model group
     * @param synchronization owning synchronization object
     */
    public ExternalClockImpl(Object objectId, ModelGroupImpl synchronizationGroup, SynchronizationImpl synchronization) {
        super(objectId, synchronizationGroup, synchronization);
    }

    /**
     * Constructor used mainly by model group to create a new object of this type
     * 
     * @param objectId object id of the new clock
     * @param synchronizationGroup owning model group
     */
    public ExternalClockImpl(Object objectId, ModelGroupImpl synchronizationGroup) {
        super(objectId, synchronizationGroup);
    }

    /**
     * Constructor used to create just an uninitialized object.
     */
    public ExternalClockImpl() {
        super();
    }

    /**
     * Writes the field without checkIsModifiable, so it also works on objects that the public
     * setter would reject.
     */
    public void setClockFrequencyImpl(int clockFrequency) {
        myClockFrequency = clockFrequency;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.ExternalClock#getClockFrequency()
     */
    @Override
    public int getClockFrequency() {
        return myClockFrequency;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.ExternalClock#setClockFrequency(int)
     */
    @Override
    public void setClockFrequency(int clockFrequency) {
        // The modifiability check must come first so that a rejected call leaves the frequency
        // unchanged.
        checkIsModifiable();
        setClockFrequencyImpl(clockFrequency);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.TimingSourceImpl#isModified(com.nokia.em.bts.trs.model.ModelObject)
     */
    @Override
    public boolean isModified(ModelObject modelObject) {
        if (null == modelObject) {
            return false;
        } else if (modelObject instanceof ExternalClock) {
            return isModified((ExternalClockImpl) modelObject);
        } else {
            throw new IllegalArgumentException("ExternalClock can't be checked for modifications against "
                    + modelObject.getClass().getName());
        }
    }

    private boolean isModified(ExternalClockImpl externalClock) {
        // Modified if the parent fields differ or the frequency code differs.
        return super.isModified(externalClock) || getClockFrequency() != externalClock.getClockFrequency();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.TimingSourceImpl#compare(com.nokia.em.bts.trs.model.ModelObject)
     */
    @Override
    public boolean compare(ModelObject modelObject) {

        if (null == modelObject) {
            return false;
        } else if (modelObject instanceof ExternalClock) {
            return compare((ExternalClockImpl) modelObject);
        }

        throw new IllegalArgumentException("ExternalClock can't be compared with " + modelObject.getClass().getName());
    }

    private boolean compare(ExternalClockImpl externalClock) {
        // Equal only when the parent fields and the frequency code both match; this is the exact
        // negation of isModified for non-null input.
        return super.compare(externalClock) && getClockFrequency() == externalClock.getClockFrequency();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.TimingSourceImpl#getCopy()
     */
    @Override
    public ModelObject getCopy() {
        // The parent copy must already be an ExternalClockImpl; only the frequency needs copying
        // here.
        ExternalClockImpl externalClockCopy = (ExternalClockImpl) super.getCopy();
        externalClockCopy.myClockFrequency = myClockFrequency;

        return externalClockCopy;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.TimingSourceImpl#setValuesFrom(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    @Override
    public void setValuesFrom(ModelObjectImpl modelObject) {
        // A null argument throws NullPointerException while building the message.
        if (modelObject instanceof ExternalClock) {
            setValuesFrom(((ExternalClockImpl) modelObject));
        } else {
            throw new IllegalArgumentException("ExternalClock can't set the values of the "
                    + modelObject.getClass().getName());
        }
    }

    private void setValuesFrom(ExternalClockImpl externalClock) {
        // Parent values are applied first, then the frequency, so a partial failure in the parent
        // leaves the frequency untouched.
        super.setValuesFrom(externalClock);
        myClockFrequency = externalClock.myClockFrequency;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.TimingSourceImpl#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("Timing Source Type: External Clock\n");
        sb.append("Clock frequency: ");
        // Prints a readable label rather than the raw code.
        sb.append(getFrequency());
        sb.append('\n');
        sb.append('\n');
        sb.append(super.toString());

        return sb.toString();
    }

    private String getFrequency() {

        // Any code outside the known constants, including negative values, falls through to the
        // default and prints "Unknown".
        switch (myClockFrequency) {
        case EXTERNAL_CLOCK_FREQUENCY_TWO_MHZ:
            return "2 MHz";

        case EXTERNAL_CLOCK_FREQUENCY_TWO_MBIT:
            return "2 MBit";

        case EXTERNAL_CLOCK_FREQUENCY_ONEANDAHALF_MHZ:
            return "1,5 MHz";

        case EXTERNAL_CLOCK_FREQUENCY_SIXTYFOUR_KHZ:
            return "64 KHz";

        default:
        case EXTERNAL_CLOCK_FREQUENCY_UNKNOWN:
            return "Unknown";

        }
    }

    /**
     * Resets the clock frequency to unknown.
     */
    public void initDefaultValues() {
        // Only the frequency is reset; the parent fields keep their values, and no modifiability
        // check is made.
        myClockFrequency = EXTERNAL_CLOCK_FREQUENCY_UNKNOWN;
    }
}
