/*
 * Recovered-clock timing source that adds one model association, an SSM timeout and an SSM enabled
 * flag to the state kept by TimingSourceImpl. Public setters call checkIsModifiable() and then
 * delegate to the matching *Impl setter, which writes the field with no check. isModified,
 * compare, getCopy, setValuesFrom and toString each run the superclass logic and extend it with
 * these three fields. Both the hardware interface and the associated model object are held in the
 * same association field.
 */
package com.nokia.em.bts.trs.model.sync;

import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.hw.Interface;

import java.util.Objects;

/**
 * Model class for a recovered clock. See interface description for available operations.
 * 
 * @see RecoveredClock
 * @see TimingSourceImpl
 */
public class RecoveredClockImpl extends TimingSourceImpl implements RecoveredClock {

    /**
     * Holds the interface and the associated model object alike, so setting either one replaces
     * the other; null means nothing is set.
     */
    private ModelAssociation myModelAssociation;
    /**
     * Defaults of 5 and true; initDefaultValues restores these same values, so change both places
     * together.
     */
    private int mySsmTimeout = 5;
    private boolean mySsmEnabled = true;

    /**
     * Constructor used mainly by model group to create a new object of this type
     * 
     * @param objectId object id of the new clock
     * @param synchronizationGroup owning model group
     * @param synchronization owning synchronization object
     */
    public RecoveredClockImpl(Object objectId, ModelGroupImpl synchronizationGroup, SynchronizationImpl synchronization) {
        super(objectId, synchronizationGroup, synchronization);
    }

    /**
     * Constructor used mainly by model group to create a new object of this type without a synchronization set
     * 
     * @param objectId object id of the new clock
     * @param synchronizationGroup owning model group
     */
    public RecoveredClockImpl(Object objectId, ModelGroupImpl synchronizationGroup) {
        super(objectId, synchronizationGroup);
    }

    public RecoveredClockImpl() {
        super();
    }

    @Override
    public void destroyImpl() {
        myModelAssociation = null;
        super.destroyImpl();
    }

    public void setInterfaceImpl(ModelObjectImpl itf) {
        // Each call builds a fresh association bound to the model group this clock belongs to at
        // the time of the call.
        myModelAssociation = new ModelAssociation(itf, getModelGroup());
    }

    public void setInterfaceImpl(Object objectId) {
        myModelAssociation = new ModelAssociation(objectId, getModelGroup());
    }

    public Object getInterfaceObjectId() {
        // With no association set, the id is null rather than an exception.
        if (myModelAssociation != null) {
            return myModelAssociation.getObjectId();
        } else {
            return null;
        }
    }

    public void setAssociatedModelObjectImpl(ModelObjectImpl associatedModelObject) {
        myModelAssociation = new ModelAssociation(associatedModelObject, getModelGroup());
    }

    public void setAssociatedModelObjectImpl(Object objectId) {
        myModelAssociation = new ModelAssociation(objectId, getModelGroup());
    }

    public Object getAssociatedModelObjectId() {
        if (myModelAssociation != null) {
            return myModelAssociation.getObjectId();
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.RecoveredClock#getInterfaceObject()
     */
    @Override
    public Interface getInterfaceObject() {
        // Returns null whenever the association's target is not an Interface, for example after
        // setAssociatedModelObject was given some other model object.
        if ((myModelAssociation != null) && (myModelAssociation.getModelObject() instanceof Interface)) {
            return (Interface) myModelAssociation.getModelObject();
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.RecoveredClock#setInterface(com.nokia.em.bts.trs.model.ModelObject)
     */
    @Override
    public void setInterface(ModelObject itf) {
        // Rejects the write when the object is not modifiable; the *Impl setters skip this check.
        checkIsModifiable();
        // The argument must be a ModelObjectImpl or null, otherwise the cast throws
        // ClassCastException; the cast also selects the ModelObjectImpl overload over the
        // Object-id one.
        setInterfaceImpl((ModelObjectImpl) itf);
    }

    /* (non-Javadoc)
     * @see
     * com.nokia.em.bts.trs.model.sync.RecoveredClock#getAssociatedModelObject
     * ()
     */
    @Override
    public ModelObjectImpl getAssociatedModelObject() {
        if (myModelAssociation != null) {
            return myModelAssociation.getModelObject();
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see
     * com.nokia.em.bts.trs.model.sync.RecoveredClock#setAssociatedModelObject
     * (com.nokia.em.bts.trs.model.ModelObject)
     */
    @Override
    public void setAssociatedModelObject(ModelObject associatedModelObject) {
        checkIsModifiable();
        setAssociatedModelObjectImpl((ModelObjectImpl) associatedModelObject);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.RecoveredClock#setSsmEnabled(boolean)
     */
    @Override
    public void setSsmEnabled(boolean ssmEnabled) {
        checkIsModifiable();
        setSsmEnabledImpl(ssmEnabled);
    }

    public void setSsmEnabledImpl(boolean ssmEnabled) {
        mySsmEnabled = ssmEnabled;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.RecoveredClock#getSsmEnabled()
     */
    @Override
    public boolean getSsmEnabled() {
        return mySsmEnabled;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.RecoveredClock#setSsmTimeout(int)
     */
    @Override
    public void setSsmTimeout(int ssmTimeout) {
        checkIsModifiable();
        setSsmTimeoutImpl(ssmTimeout);
    }

    public void setSsmTimeoutImpl(int ssmTimeout) {
        mySsmTimeout = ssmTimeout;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.RecoveredClock#getSsmTimeout()
     */
    @Override
    public int getSsmTimeout() {
        return mySsmTimeout;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.TimingSourceImpl#isModified(com.nokia.em.bts.trs.model.ModelObject)
     */
    @Override
    public boolean isModified(ModelObject modelObject) {

        // A null argument counts as unmodified, and a non-RecoveredClock argument is rejected with
        // IllegalArgumentException.
        if (null == modelObject) {
            return false;
        } else if (modelObject instanceof RecoveredClock) {
            return isModified((RecoveredClockImpl) modelObject);
        } else {
            throw new IllegalArgumentException("RecoveredClock can't be checked for modifications against "
                    + modelObject.getClass().getName());
        }
    }

    private boolean isModified(RecoveredClockImpl recovered) {

        // Objects.equals treats two null associations as equal and otherwise relies on
        // ModelAssociation.equals; evaluation stops at the first difference found.
        return super.isModified(recovered) || !Objects.equals(myModelAssociation, recovered.myModelAssociation)
                || mySsmTimeout != recovered.mySsmTimeout || mySsmEnabled != recovered.mySsmEnabled;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.TimingSourceImpl#compare(com.nokia.em.bts.trs.model.ModelObject)
     */
    @Override
    public boolean compare(ModelObject modelObject) {

        if (null == modelObject) {
            return false;
        } else if (modelObject instanceof RecoveredClock) {
            return compare((RecoveredClockImpl) modelObject);
        }

        throw new IllegalArgumentException("RecoveredClock can't be compared with " + modelObject.getClass().getName());
    }

    private boolean compare(RecoveredClockImpl recovered) {

        // Exact mirror of the private isModified: true only when the superclass and all three
        // local fields match.
        return super.compare(recovered) && Objects.equals(myModelAssociation, recovered.myModelAssociation)
                && mySsmTimeout == recovered.mySsmTimeout && mySsmEnabled == recovered.mySsmEnabled;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.TimingSourceImpl#getCopy()
     */
    @Override
    public ModelObject getCopy() {
        // The cast assumes the superclass copy already has this runtime class.
        RecoveredClockImpl recoveredClockCopy = (RecoveredClockImpl) super.getCopy();
        recoveredClockCopy.mySsmTimeout = mySsmTimeout;
        recoveredClockCopy.mySsmEnabled = mySsmEnabled;
        // The copy gets the same association reference, whereas setValuesFrom stores the
        // association's getCopy() result.
        recoveredClockCopy.myModelAssociation = myModelAssociation;

        return recoveredClockCopy;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.TimingSourceImpl#setValuesFrom(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    @Override
    public void setValuesFrom(ModelObjectImpl modelObject) {
        // A null argument fails instanceof, and the else branch then throws NullPointerException
        // while building the message.
        if (modelObject instanceof RecoveredClock) {
            setValuesFrom(((RecoveredClockImpl) modelObject));
        } else {
            throw new IllegalArgumentException("RecoveredClock can't set the values of the "
                    + modelObject.getClass().getName());
        }
    }

    private void setValuesFrom(RecoveredClockImpl recovered) {
        super.setValuesFrom(recovered);
        // Takes a copy of the source's association so the two clocks do not hold the same
        // instance; a null association stays null.
        myModelAssociation = recovered.myModelAssociation != null ? recovered.myModelAssociation.getCopy() : null;
        mySsmEnabled = recovered.mySsmEnabled;
        mySsmTimeout = recovered.mySsmTimeout;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.TimingSourceImpl#toString()
     */
    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();

        sb.append("Timing Source Type: Recovered Clock\n");
        sb.append("ssmTimeout: ");
        sb.append(mySsmTimeout);
        sb.append('\n');
        sb.append("ssmEnabled: ");
        sb.append(mySsmEnabled);
        sb.append('\n');
        sb.append("Associated model object: ");
        // Only the association's object id is printed, so the output does not depend on whether
        // the associated object is loaded.
        if (myModelAssociation != null) {
            sb.append(myModelAssociation.getObjectId());
        } else {
            sb.append("null");
        }
        sb.append('\n');
        sb.append('\n');
        sb.append(super.toString());

        return sb.toString();
    }

    /**
     * Resets the SSM timeout and SSM enabled flag to their default values.
     */
    public void initDefaultValues() {
        // Only the SSM fields are reset; the association and the superclass state are left as they
        // are.
        mySsmTimeout = 5;
        mySsmEnabled = true;
    }
}
