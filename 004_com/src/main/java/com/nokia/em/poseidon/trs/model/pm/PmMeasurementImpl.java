package com.nokia.em.poseidon.trs.model.pm;

import com.nokia.em.poseidon.trs.model.ModelAssociation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Implementation of PmMeasurement interface.
 * 
 */
public class PmMeasurementImpl extends ModelObjectImpl implements PmMeasurement {
    /**
     * Name of the measurement
     */
    private String myName;

    /**
     * Values of the measurement
     */
    private Collection myValues;

    /**
     * Modelobject which is associated with the measurement
     */
    private ModelAssociation myAssociatedModelObject;

    /**
     * The refresh time of the measurement
     */
    private Date myRefreshTime;

    /**
     * Constructs a PmMeasurementImpl object.
     */
    public PmMeasurementImpl() {
        super();
        // Starts empty rather than null, so getValues can copy it on a fresh object.
        myValues = new ArrayList();
    }

    /**
     * Constructor.
     * 
     * @param thatModelGroupId
     *            <code>ModelObject</code> id.
     * @param thatModelGroup
     *            Parent model group.
     */
    public PmMeasurementImpl(Object thatModelGroupId, ModelGroupImpl thatModelGroup) {
        super(thatModelGroupId, thatModelGroup);
        // Starts empty rather than null, so getValues can copy it before setValues is called.
        myValues = new ArrayList();
    }

    /**
     * @see com.nokia.em.poseidon.trs.model.ModelObjectImpl#destroyImpl()
     */
    public void destroyImpl() {
        myName = null;
        // The guard lets destroyImpl run twice; the second call finds the collection already null.
        if (null != myValues) {
            myValues.clear();
        }
        // After this call getValues throws NullPointerException, since it copies myValues.
        myValues = null;
        myAssociatedModelObject = null;
        myRefreshTime = null;
        super.destroyImpl();
    }

    /**
     * Returns associated model object.
     * 
     * @return Associated model object.
     */
    public ModelObject getAssociatedModelObject() {
        // No association set means no associated object; callers get null, not an exception.
        if (null != myAssociatedModelObject) {
            return myAssociatedModelObject.getModelObject();
        }
        return null;
    }

    /**
     * @see com.nokia.em.poseidon.trs.model.pm.PmMeasurement#getName()
     */
    public String getName() {
        return myName;
    }

    /**
     * @see com.nokia.em.poseidon.trs.model.pm.PmMeasurement#getValues()
     */
    public Collection getValues() {
        // Returns a new list each call, so callers cannot change the stored values through the
        // result.
        return new ArrayList(myValues);
    }

    /**
     * @see com.nokia.em.poseidon.trs.model.pm.PmMeasurement#getRefreshTime()
     */
    public Date getRefreshTime() {
        return myRefreshTime;
    }

    /**
     * Sets associated model object.
     * 
     * @param thatModelObject
     *            Associated model object.
     */
    public void setModelObject(ModelAssociation thatModelObject) {
        myAssociatedModelObject = thatModelObject;
    }

    /**
     * Sets associated model object.
     * 
     * @param thatModelObjectId
     *            Id of the associated model object.
     */
    public void setAssociatedModelObject(Object thatModelObjectId) {
        // The association is resolved within this measurement's own model group.
        myAssociatedModelObject = new ModelAssociation(thatModelObjectId, getModelGroup());
    }

    /**
     * Sets name of the measurement.
     * 
     * @param thatName
     *            Measurement name.
     */
    public void setName(String thatName) {
        myName = thatName;
    }

    /**
     * Sets measurement values
     * 
     * @param thatValues
     *            Values of the measurement in Collection of <code>String</code>.
     */
    public void setValues(Collection thatValues) {
        // The given collection is stored as it is, so later changes to it by the caller show up
        // here; null is accepted, but then getValues throws.
        myValues = thatValues;
    }

    /**
     * Sets the refresh time of the measurement.
     * 
     * @param aRefreshTime
     *            The refresh time of the measurement.
     */
    public void setRefreshTime(Date aRefreshTime) {
        myRefreshTime = aRefreshTime;
    }

    /**
     * @see com.nokia.em.poseidon.trs.model.ModelObjectImpl#isModified(ModelObject thatModelObject)
     */
    public boolean isModified(ModelObject thatModelObject) {
        // Always reports unmodified, whatever object is passed.
        return false;
    }

    /**
     * @see com.nokia.em.poseidon.trs.model.ModelObjectImpl#compare(ModelObject thatModelObject)
     */
    public boolean compare(ModelObject thatModelObject) {
        // A null argument is simply unequal; any other type is rejected with
        // IllegalArgumentException.
        if (null == thatModelObject) {
            return false;
        }
        if (thatModelObject instanceof PmMeasurementImpl) {
            return compare((PmMeasurementImpl) thatModelObject);
        } else {
            throw new IllegalArgumentException(
                    "PmMeasurement can't be compared with "
                            + thatModelObject.getClass().getName());
        }
    }

    /**
     * Sets the values of the object.
     * 
     * @param thatMeasurementImpl
     *            PmMeasurementImpl object to get the values from.
     */
    public void setValuesFrom(PmMeasurementImpl thatMeasurementImpl) {
        if (null != thatMeasurementImpl) {
            // The values come through getValues, so this object holds its own list, not the
            // source's.
            myName = thatMeasurementImpl.getName();
            myValues = thatMeasurementImpl.getValues();
            // The association itself is taken over, not the model object it resolves to.
            myAssociatedModelObject = thatMeasurementImpl
                    .myAssociatedModelObject;
            myRefreshTime = thatMeasurementImpl.getRefreshTime();
        }
    }

    /**
     * Returns a <code>String</code> representation of the object.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("PmMeasurementImpl\n");
        buffer.append("------------------------------\n");
        buffer.append("Measurement name: ");
        buffer.append(getName());
        buffer.append('\n');
        buffer.append("Measurement values: ");
        buffer.append(getValues());
        buffer.append('\n');
        buffer.append("Measured object: ");
        // With no association set, null is shown as the measured object.
        buffer.append(null != myAssociatedModelObject ? myAssociatedModelObject.getObjectId() : null);
        buffer.append('\n');
        buffer.append("Refresh Time: ");
        buffer.append(getRefreshTime());
        buffer.append('\n');
        buffer.append("\n\n");
        buffer.append(super.toString());

        return buffer.toString();
    }

    /**
     * @see com.nokia.em.poseidon.trs.model.ModelObjectImpl#getCopy()
     */
    public ModelObject getCopy() {
        // Fields are shared with the copy, not duplicated, except the values collection, which is
        // copied.
        PmMeasurementImpl copy = (PmMeasurementImpl) super.getCopy();

        copy.myAssociatedModelObject = myAssociatedModelObject;
        copy.myName = myName;
        copy.myValues = null != myValues ? new ArrayList(myValues) : null;
        copy.myRefreshTime = myRefreshTime;

        return copy;
    }

    /**
     * Compares another PmMeasurementImpl to this object
     * 
     * @param thatModelObject
     *            <code>ModelObject</code> to be compared.
     * @return True, if values same, false otherwise.
     */
    private boolean compare(PmMeasurementImpl thatModelObject) {
        // Each getter is dereferenced, so a null name, association or refresh time throws
        // NullPointerException rather than returning false.
        return (getValues().equals(thatModelObject.getValues())
                && getName().equals(thatModelObject.getName())
                && getAssociatedModelObject().equals(
                        thatModelObject.getAssociatedModelObject()) && getRefreshTime()
                .equals(thatModelObject.getRefreshTime()));
    }
}
