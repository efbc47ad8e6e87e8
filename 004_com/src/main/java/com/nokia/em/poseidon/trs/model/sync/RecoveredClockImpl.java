package com.nokia.em.poseidon.trs.model.sync;

import com.nokia.em.poseidon.trs.model.ModelAssociation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.hw.Interface;

/**
 * Recovered clock timing source. The physical interface is held as a ModelAssociation bound to
 * this object's model group, not as a direct object reference.
 */
public class RecoveredClockImpl extends TimingSourceImpl implements RecoveredClock
{

    /**
     * Null until an interface is set.
     */
    private ModelAssociation myInterface;

    public RecoveredClockImpl()
    {
    }

    public RecoveredClockImpl(Object objectId, ModelGroupImpl group, SynchronizationImpl oSynchronization)
    {
        super(objectId, group, oSynchronization);
    }

    public RecoveredClockImpl(Object objectId, ModelGroupImpl group)
    {
        super(objectId, group);
    }

    /**
     * destroy local references
     */
    public void destroyImpl()
    {
        // The local association is dropped before the base destruction runs.
        myInterface = null;
        super.destroyImpl();
    }

    public void setInterfaceImpl(ModelObjectImpl model)
    {
        // The association uses the model group current at call time.
        myInterface = new ModelAssociation(model, getModelGroup());
    }

    public void setInterfaceImpl(Object objectId)
    {
        // Associates by object id only. The object is looked up through the association when
        // requested.
        myInterface = new ModelAssociation(objectId, getModelGroup());
    }

    public Object getInterfaceObjectId()
    {
        // Returns null when no interface has been set.
        return ((myInterface != null) ? myInterface.getObjectId() : null);
    }

    public Interface getInterfaceObject()
    {
        // The cast assumes the associated model object is an Interface.
        return ((myInterface != null) ? (Interface)myInterface.getModelObject() : null);
    }

    public void setInterface(ModelObject model)
    {
        checkIsModifiable();
        // The cast means the argument must be a ModelObjectImpl, otherwise a ClassCastException is
        // thrown. Modifiability is checked first, so a read-only object is never changed.
        setInterfaceImpl((ModelObjectImpl)model);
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

        if (model instanceof RecoveredClock)
        {
            return isModified((RecoveredClockImpl)model);
        }

        throw new IllegalArgumentException("RecoveredClock can't be checked for modifications against " +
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

        if (model instanceof RecoveredClock)
        {
            return compare((RecoveredClockImpl)model);
        }

        throw new IllegalArgumentException("RecoveredClock can't be compared with " + model.getClass().getName());
    }

    /**
     * Returns a copy of the object, without any child objects.
     *
     * @return ModelObject pointer this object without children
     * @see ModelObjectImpl#getCopy()
     */
    public ModelObject getCopy()
    {
        RecoveredClockImpl copy = (RecoveredClockImpl)super.getCopy();

        // The copy shares the same association instance, whereas setValuesFrom takes its own copy.
        copy.myInterface = myInterface;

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
        if (model instanceof RecoveredClock)
        {
            setValuesFrom((RecoveredClockImpl)model);
        }
        else
        {
            throw new IllegalArgumentException("RecoveredClock can't set the values of the " +
                model.getClass().getName());
        }
    }

    /**
     * Returns a string representation of a RecoveredClockImpl object.
     *
     * @see Object#toString
     * @return a readable string to be used in display context
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();

        result.append("Timing Source Type: Recovered Clock\n");
        result.append("Physical interface: ");

        // Only the interface id is printed. The associated object is not resolved.
        if (myInterface != null)
        {
            result.append(myInterface.getObjectId());
        }
        else
        {
            result.append("null");
        }

        result.append('\n');
        result.append('\n');
        result.append(super.toString());

        return result.toString();

    }

    /**
     * Helper method. checks all values of RecoveredClockImpl given parameter. No child
     * object values are checked.
     *
     * @param RecoveredClockImpl object pointer object to compare with
     * @return boolean true if all values are equal, otherwise false otherwise
     * false
     * @see ModelObjectImpl#compare(ModelObjectImpl)
     */
    private boolean compare(RecoveredClockImpl object)
    {
        // The base values are checked first. Interface equality is decided by
        // ModelAssociation.equals.
        return super.compare(object) && hasSameInterface(object);
    }

    /**
     *  Helper method. Checks if the this RecoveredClockImpl object is modified according to the parameter.
     *
     * @param RecoveredClockImpl object pointer object to compare with
     * @return boolean true if modfied, otherwise false 
     * @see ModelObjectImpl#isModified(ModelObjectImpl)
     */
    private boolean isModified(RecoveredClockImpl object)
    {
        // Modified if the base values differ or the associations are not equal.
        return super.isModified(object) || !hasSameInterface(object);
    }

    /**
     * Two missing associations are equal; otherwise ModelAssociation.equals decides.
     */
    private boolean hasSameInterface(RecoveredClockImpl object)
    {
        return (myInterface == null) ? (object.myInterface == null)
            : (object.myInterface != null) && myInterface.equals(object.myInterface);
    }

    /**
     * Helper method. Sets the values of this RecoveredClockImpl from the given parameter.
     *
     * @param RecoveredClockImpl object pointer object to set the values from
     */
    private void setValuesFrom(RecoveredClockImpl model)
    {
        super.setValuesFrom(model);

        // Takes a separate association copy so that later changes to the source's association do
        // not affect this object.
        myInterface = ((model.myInterface != null) ? model.myInterface.getCopy() : null);
    }

}
