package com.nokia.em.poseidon.trs.model.sync;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

/**
 * BTS clock timing source. It adds no fields, so comparing, copying and value transfer all fall
 * back to TimingSourceImpl.
 */
public class BtsClockImpl extends TimingSourceImpl implements BtsClock
{

    public BtsClockImpl()
    {
    }

    public BtsClockImpl(Object objectId, ModelGroupImpl group, SynchronizationImpl oSynchronization)
    {
        super(objectId, group, oSynchronization);
    }

    public BtsClockImpl(Object objectId, ModelGroupImpl group)
    {
        super(objectId, group);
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
        // A null counterpart counts as unmodified rather than as an error.
        if (null == model)
        {
            return false;
        }

        // The check is against the interface but the cast is to BtsClockImpl, so any other
        // BtsClock implementation fails with ClassCastException.
        if (model instanceof BtsClock)
        {
            return isModified((BtsClockImpl)model);
        }

        // Any other timing source type is rejected instead of being reported as modified.
        throw new IllegalArgumentException("BtsClock can't be checked for modifications against " +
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

        if (model instanceof BtsClock)
        {
            // Only the base timing source values are compared, because this type has no values of
            // its own.
            return compare((BtsClockImpl)model);
        }

        throw new IllegalArgumentException("BtsClock can't be compared with " + model.getClass().getName());
    }

    /**
     * Returns a copy of the object, without any child objects.
     *
     * @return ModelObject pointer this object without children
     * @see ModelObjectImpl#getCopy()
     */
    public ModelObject getCopy()
    {
        // The cast relies on super.getCopy() returning an instance of this runtime class. There
        // are no extra fields to copy.
        return (BtsClockImpl)super.getCopy();
    }

    /**
     * Sets the values of this object from the given parameter.
     *
     * @param ModelObjectImpl object pointer object to set the values from
     * @see ModelObjectImpl#setValuesFrom(ModelObjectImpl)
     */
    public void setValuesFrom(ModelObjectImpl model)
    {
        if (model instanceof BtsClock)
        {
            // Only base timing source values are transferred.
            setValuesFrom((BtsClockImpl)model);
        }
        else
        {
            throw new IllegalArgumentException("BtsClock can't set the values of the " +
                model.getClass().getName());
        }
    }

    /**
     * Returns a string representation of a BtsClockImpl object.
     *
     * @see Object#toString
     * @return a readable string to be used in display context
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();

        // The type header goes before the shared timing source text so the subtype can be seen
        // first.
        result.append("Timing Source Type: BTS Clock\n");
        result.append('\n');
        result.append(super.toString());

        return result.toString();

    }

    /**
     * Helper method. checks all values of BtsClockImpl given parameter. No child
     * object values are checked.
     *
     * @param BtsClockImpl object pointer object to compare with
     * @return boolean true if all values are equal, otherwise false otherwise
     * false
     * @see ModelObjectImpl#compare(ModelObjectImpl)
     */
    private boolean compare(BtsClockImpl object)
    {
        return super.compare(object);
    }

    /**
     *  Helper method. Checks if the this BtsClockImpl object is modified according to the parameter.
     *
     * @param BtsClockImpl object pointer object to compare with
     * @return boolean true if modfied, otherwise false 
     * @see ModelObjectImpl#isModified(ModelObjectImpl)
     */
    private boolean isModified(BtsClockImpl object)
    {
        return super.isModified(object);
    }

    /**
     * Helper method. Sets the values of this BtsClockImpl from the given parameter.
     *
     * @param BtsClockImpl object pointer object to set the values from
     */
    private void setValuesFrom(BtsClockImpl model)
    {
        super.setValuesFrom(model);
    }

}
