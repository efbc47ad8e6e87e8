package com.nokia.em.bts.trs.model.sync;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * Model class for a BTS clock.
 */
public class BtsClockImpl extends TimingSourceImpl implements BtsClock {

    /**
     * Constructor used mainly by model group to create a new object of this type.
     * 
     * @param objectId object id of the new clock
     * @param synchronizationGroup owning model group
     * @param synchronization owning synchronization object
     */
    public BtsClockImpl(Object objectId, ModelGroupImpl synchronizationGroup, SynchronizationImpl synchronization) {
        super(objectId, synchronizationGroup, synchronization);
    }

    /**
     * Constructor used mainly by model group to create a new object of this type without a synchronization set
     * 
     * @param objectId object id of the new clock
     * @param synchronizationGroup owning model group
     */
    public BtsClockImpl(Object objectId, ModelGroupImpl synchronizationGroup) {
        super(objectId, synchronizationGroup);
    }

    /**
     * Creates an uninitialized clock with no id or owning group.
     */
    public BtsClockImpl() {
        super();
    }

    /* (non-Javadoc)
     * @see
     * com.nokia.em.bts.trs.model.sync.TimingSourceImpl#isModified(com.nokia.em
     * .bts.trs.model.ModelObject)
     */
    @Override
    public boolean isModified(ModelObject modelObject) {

        // A null argument counts as "not modified"; any other type than BtsClock is rejected with
        // IllegalArgumentException.
        if (null == modelObject) {
            return false;
        } else if (modelObject instanceof BtsClock) {
            // The clock adds no fields of its own, so the result is exactly the TimingSourceImpl
            // check.
            return isModified((BtsClockImpl) modelObject);
        } else {
            throw new IllegalArgumentException("BtsClock can't be checked for modifications against "
                    + modelObject.getClass().getName());
        }
    }

    private boolean isModified(BtsClockImpl btsClock) {
        return super.isModified(btsClock);
    }

    /* (non-Javadoc)
     * @see
     * com.nokia.em.bts.trs.model.sync.TimingSourceImpl#compare(com.nokia.em.
     * bts.trs.model.ModelObject)
     */
    @Override
    public boolean compare(ModelObject modelObject) {

        // A null argument compares as unequal rather than throwing.
        if (null == modelObject) {
            return false;
        } else if (modelObject instanceof BtsClock) {
            return compare((BtsClockImpl) modelObject);
        }

        // Reached only for a non-null object of another type; a different timing source kind is
        // never equal to a BtsClock.
        throw new IllegalArgumentException("BtsClock can't be compared with " + modelObject.getClass().getName());
    }

    private boolean compare(BtsClockImpl btsClock) {
        return super.compare(btsClock);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.TimingSourceImpl#getCopy()
     */
    @Override
    public ModelObject getCopy() {
        // The cast relies on the parent copy producing an instance of this runtime class; there
        // are no extra fields to copy.
        BtsClockImpl clockCopy = (BtsClockImpl) super.getCopy();
        return clockCopy;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.TimingSourceImpl#setValuesFrom(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    @Override
    public void setValuesFrom(ModelObjectImpl modelObject) {
        // A null argument fails the instanceof test and then throws NullPointerException while
        // building the message, not IllegalArgumentException.
        if (modelObject instanceof BtsClock) {
            setValuesFrom(((BtsClockImpl) modelObject));
        } else {
            throw new IllegalArgumentException("BtsClock can't set the values of the "
                    + modelObject.getClass().getName());
        }
    }

    private void setValuesFrom(BtsClockImpl btsClock) {
        super.setValuesFrom(btsClock);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.sync.TimingSourceImpl#toString()
     */
    @Override
    public String toString() {
        // The type line is printed first, then a blank line, then the shared timing source fields.
        StringBuffer sb = new StringBuffer();

        sb.append("Timing Source Type: BTS Clock\n");

        sb.append('\n');
        sb.append(super.toString());

        return sb.toString();
    }
}
