package com.nokia.em.bts.trs.model.pm;

import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 
 * Implementation of the interface PmMeasurement. Counter information for a
 * pm measurement.
 * 
 * 
 */
public class PmMeasurementImpl extends ModelObjectImpl implements PmMeasurement {

    /**
     * Values and times are kept as parallel lists; the getters return copies, but setValues and
     * setTimes store the caller's list as given.
     */
    private List<Long> myValues = new ArrayList<Long>();
    private List<Date> myTimes = new ArrayList<Date>();
    /**
     * May be null; toString prints nothing for it and the private compare would throw
     * NullPointerException on it.
     */
    private Calendar myRefreshTime;
    /**
     * Holds an association rather than the object itself; getAssociatedModelObject resolves it on
     * each call and returns null when unset.
     */
    private ModelAssociation myAssociatedModelObject;
    private String myName;
    private String myDistName;
    private boolean myHasDefault;
    private Number myDefaultThreshold;
    private String myCounterId;
    private Object thresholdValue;
    private Number thresholdCoefficientValue;

    public PmMeasurementImpl() {
    }

    public PmMeasurementImpl(Object theId, ModelGroupImpl theModelGroup) {
        super(theId, theModelGroup);
    }

    /**
     * Gets the associatedModelObject.
     * 
     * @return the associatedModelObject
     */
    public ModelObject getAssociatedModelObject() {
        if (null != myAssociatedModelObject) {
            return myAssociatedModelObject.getModelObject();
        }
        return null;
    }

    /**
     * Gets the name.
     * 
     * @return the name
     */
    public String getName() {
        return this.myName;
    }

    /**
     * Gets the mo distname.
     * 
     * @return the mo distname
     */
    public String getDistName() {
        return this.myDistName;
    }

    /**
     * Gets the values.
     * 
     * @return the values
     */
    public List<Long> getValues() {
        // Returns a fresh list, so callers can change it without touching this measurement; throws
        // NullPointerException after destroyImpl, which sets the field to null.
        return new ArrayList<Long>(this.myValues);
    }

    /**
     * Gets the times.
     * 
     * @return the times
     */
    public List<Date> getTimes() {
        return new ArrayList<Date>(this.myTimes);
    }

    /**
     * Gets the refresh time.
     * 
     * @return the refresh time
     */
    public Calendar getRefreshTime() {
        return this.myRefreshTime;
    }

    /**
     * Checks for default threshold.
     * 
     * @return true, if successful
     */
    public boolean hasDefaultThreshold() {
        return this.myHasDefault;
    }

    /**
     * Gets the default threshold.
     * 
     * @return the default threshold
     */
    public Number getDefaultThreshold() {
        return this.myDefaultThreshold;
    }

    /**
     * Clears the value list before dropping it, so any holder of the same list (see
     * setTimes/setValues) also sees it emptied. The times list is dropped without being cleared.
     */
    @Override
    public void destroyImpl() {
        this.myName = null;
        if (null != this.myValues) {
            this.myValues.clear();
        }
        this.myValues = null;
        this.myTimes = null;
        this.myAssociatedModelObject = null;
        this.myRefreshTime = null;
        super.destroyImpl();
    }

    /**
     * Sets the model object.
     * 
     * @param theObject
     *            the new model object
     */
    public void setModelObject(ModelAssociation theObject) {
        this.myAssociatedModelObject = theObject;
    }

    /**
     * Sets the model object.
     * 
     * @param theId
     *            the new model object
     */
    public void setAssociatedModelObject(Object theId) {
        // Builds the association against this object's own model group, so call it only once that
        // group is set.
        this.myAssociatedModelObject = new ModelAssociation(theId, getModelGroup());
    }

    /**
     * Sets the name.
     * 
     * @param theName
     *            the new name
     */
    public void setName(String theName) {
        this.myName = theName;
    }

    /**
     * Sets the mo distname.
     * 
     * @param theMODistname
     *            the new mo distname
     */
    public void setDistName(String theMODistname) {
        this.myDistName = theMODistname;
    }

    /**
     * Sets the values.
     * 
     * @param theValues
     *            the new values
     */
    public void setValues(List<Long> theValues) {
        this.myValues = theValues;
    }

    /**
     * Sets the times.
     * 
     * @param theTimes
     *            the new times
     */
    public void setTimes(List<Date> theTimes) {
        this.myTimes = theTimes;
    }

    /**
     * Sets the refresh time.
     * 
     * @param theRefreshTime
     *            the new refresh time
     */
    public void setRefreshTime(Calendar theRefreshTime) {
        this.myRefreshTime = theRefreshTime;
    }

    /**
     * Always reports unmodified, whatever object is passed.
     */
    public boolean isModified(ModelObject theModelObject) {
        return false;
    }

    /**
     * Null gives false; any type other than PmMeasurementImpl throws IllegalArgumentException
     * instead of returning false.
     */
    public boolean compare(ModelObject theModelObject) {
        if (null == theModelObject) {
            return false;
        }
        if (theModelObject instanceof PmMeasurementImpl) {
            return this.compare((PmMeasurementImpl) theModelObject);
        }
        throw new IllegalArgumentException(
                "PmMeasurement can't be compared with " + theModelObject.getClass().getName());
    }

    /**
     * Copies only name, times, values, association and refresh time; distname, counter id and
     * threshold fields keep their old values. Times and association end up shared with the source,
     * while values are a copy.
     */
    public void setValuesFrom(PmMeasurementImpl theModelObjectImpl) {
        if (null != theModelObjectImpl) {
            this.myName = theModelObjectImpl.getName();
            this.myTimes = theModelObjectImpl.myTimes;
            this.myValues = theModelObjectImpl.getValues();
            this.myAssociatedModelObject = theModelObjectImpl.myAssociatedModelObject;
            this.myRefreshTime = theModelObjectImpl.getRefreshTime();
        }
    }

    public String toString() {
        StringBuffer myStr = new StringBuffer();
        myStr.append("PmMeasurementImpl\n");
        myStr.append("------------------------------\n");
        myStr.append("Counter ID: ");
        myStr.append(getCounterId());
        myStr.append('\n');
        myStr.append("Measurement name: ");
        myStr.append(getName());
        myStr.append('\n');
        myStr.append("Measurement values: ");
        myStr.append(getValues());
        myStr.append('\n');
        myStr.append("Measured object: ");
        if (null != this.myAssociatedModelObject) {
            myStr.append(this.myAssociatedModelObject.getObjectId());
        }
        myStr.append('\n');
        myStr.append("Refresh Time: ");
        if (null != getRefreshTime()) {
            // Formats in GMT with day-first order, e.g. 05.03.2024 14:07:09, whatever the local
            // zone.
            SimpleDateFormat myDtFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            myDtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            myStr.append(myDtFormat.format(getRefreshTime().getTime()));
        }
        myStr.append('\n');
        myStr.append("\n\n");
        myStr.append(super.toString());
        return myStr.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.model.ModelObject#getCopy()
     */
    public ModelObject getCopy() {
        // Time list, association and calendar are shared with the copy, not duplicated; the value
        // list is copied.
        // Counter id, threshold and threshold coefficient are not carried over.
        PmMeasurementImpl myResult = (PmMeasurementImpl) super.getCopy();
        myResult.myAssociatedModelObject = this.myAssociatedModelObject;
        myResult.myName = this.myName;
        myResult.myValues = null != this.myValues ? new ArrayList<Long>(this.myValues) : null;
        myResult.myTimes = this.myTimes;
        myResult.myRefreshTime = this.myRefreshTime;
        myResult.myDistName = this.myDistName;
        myResult.myDefaultThreshold = this.myDefaultThreshold;
        myResult.myHasDefault = this.myHasDefault;
        return myResult;
    }

    /**
     * Counter id, distname and times are not part of the comparison. A null name, association or
     * refresh time on this object throws NullPointerException.
     */
    private boolean compare(PmMeasurementImpl theModelObject) {
        boolean myResult = this.getValues().equals(theModelObject.getValues());
        myResult = myResult && this.getName().equals(theModelObject.getName());
        myResult = myResult
                && this.getAssociatedModelObject().equals(theModelObject.getAssociatedModelObject());
        myResult = myResult && this.getRefreshTime().equals(theModelObject.getRefreshTime());
        return myResult;

    }

    @Override
    public void setCounterId(String theCounterId) {
        this.myCounterId = theCounterId;
    }

    @Override
    public String getCounterId() {
        return this.myCounterId;
    }

    @Override
    public void setThreshold(Object theThresholdValue) {
        this.thresholdValue = theThresholdValue;
    }

    @Override
    public Object getThreshold() {
        return this.thresholdValue;
    }

    @Override
    public void setThresholdCoefficientValue(Number theThresholdCoeffValue) {
        this.thresholdCoefficientValue = theThresholdCoeffValue;
    }

    @Override
    public Number getThresholdCoefficientValue() {
        return this.thresholdCoefficientValue;
    }

}
