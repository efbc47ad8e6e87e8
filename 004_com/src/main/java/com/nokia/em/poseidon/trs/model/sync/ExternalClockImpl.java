package com.nokia.em.poseidon.trs.model.sync;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

/**
 * External clock timing source. Its frequency takes one of the ExternalClock
 * EXTERNAL_CLOCK_FREQUENCY_* constants.
 */
public class ExternalClockImpl extends TimingSourceImpl implements ExternalClock
{
    /**
     * This starts as unknown until it is mapped or set.
     */
    private int myClockFrequency = EXTERNAL_CLOCK_FREQUENCY_UNKNOWN;

    public ExternalClockImpl()
    {
    }

    public ExternalClockImpl(Object objectId, ModelGroupImpl group, SynchronizationImpl oSynchronization)
    {
        super(objectId, group, oSynchronization);
    }

    public ExternalClockImpl(Object objectId, ModelGroupImpl group)
    {
        super(objectId, group);
    }

    /**
     * Stores any int with no range check and no modifiability check. Values outside the constants
     * display as "Unknown".
     */
    public void setClockFrequencyImpl(int frequency)
    {
        myClockFrequency = frequency;
    }

    public int getClockFrequency()
    {
        return myClockFrequency;
    }

    public void setClockFrequency(int frequency)
    {
        // The public setter must refuse read-only objects before the value changes.
        checkIsModifiable();
        setClockFrequencyImpl(frequency);
    }

    /**
     * Checks if this object or a child is modified according to the parameter.
     *
     * @param Object object pointer object to compare with
     * @return boolean true if modfied, otherwise false 
     * @see ModelObjectImpl#isModified(ModelObjectImpl)
     */
    public boolean isModified(ModelObject model)
    {
        // A null counterpart counts as unmodified.
        if (null == model)
        {
            return false;
        }

        // A non-ExternalClockImpl implementation of ExternalClock fails at the cast with
        // ClassCastException.
        if (model instanceof ExternalClock)
        {
            return isModified((ExternalClockImpl)model);
        }

        throw new IllegalArgumentException("ExternalClock can't be checked for modifications against " +
            model.getClass().getName());
    }

    /**
     * Checks all values of this object against the given parameter. No child
     * object values are checked.
     *
     * @param Object object pointer object to compare with
     * @return boolean true if all values are equal, otherwise false otherwise
     * false
     * @see ModelObjectImpl#compare(ModelObjectImpl)
     */
    public boolean compare(ModelObject model)
    {
        // Null never compares equal.
        if (null == model)
        {
            return false;
        }

        if (model instanceof ExternalClock)
        {
            return compare((ExternalClockImpl)model);
        }

        throw new IllegalArgumentException("ExternalClock can't be compared with " + model.getClass().getName());
    }

    /**
     * Returns a copy of the object, without any child objects.
     *
     * @return ModelObject pointer this object without children
     * @see ModelObjectImpl#getCopy()
     */
    public ModelObject getCopy()
    {
        ExternalClockImpl copy = (ExternalClockImpl)super.getCopy();

        // The base copy knows nothing of the frequency, so it is copied here.
        copy.myClockFrequency = myClockFrequency;

        return copy;
    }

    /**
     * Sets the values of this object from the given parameter.
     *
     * @param ModelObjectImpl object pointer object to set the values from
     * @see ModelObjectImpl#setValuesFrom(ModelObjectImpl)
     */
    public void setValuesFrom(ModelObjectImpl model)
    {
        if (model instanceof ExternalClock)
        {
            setValuesFrom((ExternalClockImpl)model);
        }
        else
        {
            throw new IllegalArgumentException("ExternalClock can't set the values of the " +
                model.getClass().getName());
        }
    }

    /**
     * Returns a string representation of an ExternalClockImpl object.
     *
     * @see Object#toString
     * @return a readable string to be used in display context
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();

        result.append("Timing Source Type: External Clock\n");
        result.append("Clock frequency: ");
        // Shows a readable label, not the raw constant.
        result.append(getFrequency());
        result.append('\n');
        result.append('\n');
        result.append(super.toString());

        return result.toString();

    }

    /**
     * Helper method. checks all values of ExternalClockImpl given parameter. No child
     * object values are checked.
     *
     * @param ExternalClockImpl object pointer object to compare with
     * @return boolean true if all values are equal, otherwise false otherwise
     * false
     * @see ModelObjectImpl#compare(ModelObjectImpl)
     */
    private boolean compare(ExternalClockImpl object)
    {
        // Equal only if the base values and the frequency constant both match.
        return super.compare(object) && 
            getClockFrequency() == object.getClockFrequency();
    }

    /**
     *  Helper method. Checks if the this ExternalClockImpl object is modified according to the parameter.
     *
     * @param ExternalClockImpl object pointer object to compare with
     * @return boolean true if modfied, otherwise false 
     * @see ModelObjectImpl#isModified(ModelObjectImpl)
     */
    private boolean isModified(ExternalClockImpl object)
    {
        // Modified if either the base values or the frequency differ.
        return super.isModified(object) || 
            getClockFrequency() != object.getClockFrequency();
    }

    /**
     * Helper method. Sets the values of this ExternalClockImpl from the given parameter.
     *
     * @param ExternalClockImpl object pointer object to set the values from
     */
    private void setValuesFrom(ExternalClockImpl model)
    {
        super.setValuesFrom(model);

        // The frequency is copied after the base values.
        myClockFrequency = model.myClockFrequency;
    }

    /**
     * Maps the frequency constant to a display label. The default branch covers UNKNOWN and any
     * value outside the constants.
     */
    private String getFrequency()
    {
        switch (myClockFrequency)
        {
            case EXTERNAL_CLOCK_FREQUENCY_TWO_MHZ:
            {
                return "2 MHz";
            }

            case EXTERNAL_CLOCK_FREQUENCY_TWO_MBIT:
            {
                return "2 MBit";
            }

            case EXTERNAL_CLOCK_FREQUENCY_ONEANDAHALF_MHZ:
            {
                return "1,5 MHz";
            }

            case EXTERNAL_CLOCK_FREQUENCY_SIXTYFOUR_KHZ:
            {
                return "64 KHz";
            }

            default:
            {
                return "Unknown";
            }
        }
    }
}
