/*
 * Holds the state shared by all performance values (a raw value, data status, start time, value
 * type and measurement SDN) and implements the PerformanceValue contract over it. Subclasses add
 * typed accessors that wrap and unwrap the value through setValue and getValue. No setter stores
 * the end time. Instead, getEndTime derives it from the start time and value type. compare and
 * setValuesFrom both work over the same five fields.
 */
package com.nokia.em.elm.model.pm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.Calendar;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Abstract base class for all performance value implementations.
 * 
 * <p>
 * This class implements the bulk of the performance value contract. The only
 * thing the inheriting classes are expected to implement is handling of
 * different value types (getter and setters).
 */
public abstract class AbstractPerformanceValue extends ModelObjectImpl implements PerformanceValue {
    
    /**
     * Kept as Object so that subclasses can store Float, Long or other wrappers and cast them
     * back.
     */
    private Object value;
    private DataStatus status;
    private Calendar startTime;
    /**
     * Stays null until getEndTime first computes it.
     */
    private Calendar endTime = null;
    private Type valueType;
    private String measurementSdn;
    
    /**
     * Needed by persistence.
     * Constructor.
     */
    protected AbstractPerformanceValue() { }
    
    /**
     * Constructor.
     * 
     * @param id           Performance value id
     * @param modelGroup   Model group the value intends to belong to.
     */
    protected AbstractPerformanceValue(Object id, ModelGroupImpl modelGroup) {
        super(id, modelGroup);
    }

    @Override
    public boolean compare(ModelObject inputObject) {
        boolean compare = false;
        
        if (inputObject instanceof AbstractPerformanceValue) {
            AbstractPerformanceValue input = (AbstractPerformanceValue)inputObject;
            // Only the SDN, value type, value, start time and status are compared. Object ID,
            // model group and end time are not, so values with different IDs can compare true.
            compare = (input.getMeasurementSdn().equals(getMeasurementSdn()) &&
                       input.getValueType() == getValueType() &&
                       input.getValue().equals(getValue()) &&
                       input.getStartTime().equals(getStartTime()) &&
                       input.getStatus().equals(getStatus()));
        }
        
        return compare;
    }
    
    @Override
    public boolean isModified(ModelObject object){
        // Always reports no modification.
        return false;
    }
    
    @Override
    public final DataStatus getStatus() {
        return this.status;
    }
    
    public final void setStatus(DataStatus aStatus) {
        this.status = aStatus;
    }
    
    @Override
    public final Calendar getStartTime() {
        return this.startTime;
    }
    
    public final void setStartTime(Calendar timestamp) {
        this.startTime = timestamp;
    }
    
    @Override
    public final Calendar getEndTime() {
        if (this.endTime == null) {
            // lazy creation of end time
            int updatedHours = (this.valueType == Type.AVERAGE_24_HOUR) ? 24 : 0;
            int updatedMinutes = (this.valueType == Type.AVERAGE_15_MIN) ? 15 : 0;
            // Cloning stops the adds from moving startTime itself. The result is kept in endTime,
            // so later calls return that same Calendar.
            this.endTime = (Calendar)this.startTime.clone();
            this.endTime.add(Calendar.HOUR, updatedHours);
            this.endTime.add(Calendar.MINUTE, updatedMinutes);
        }
        return this.endTime;
    }
    
    public void setValueType(Type aValueType) {
        this.valueType = aValueType;
    }
    
    @Override
    public Type getValueType() {
        return this.valueType;
    }
    
    public final void setValue(Object newValue) {
        this.value = newValue;
    }
    
    @Override
    public Object getValue() {
        return this.value;
    }
    
    /**
     * @return the full SDN of the measurement. 
     */
    public final String getMeasurementSdn() {
        return measurementSdn;
    }
    
    /**
     * Sets the measurement SDN (parent doesn't have this information for
     * performance values) - needed so that value can be persisted.
     * 
     * @param aMeasurementSdn
     */
    public final void setMeasurementSdn(String aMeasurementSdn) {
        measurementSdn = aMeasurementSdn;
    }
    
    @Override
    public final boolean isCurrent() {
        return valueType == Type.CURRENT;
    }
    
    @Override
    public void setValuesFrom(ModelObjectImpl sourceValue){
        super.setValuesFrom(sourceValue);
        
        if(sourceValue instanceof AbstractPerformanceValue){
            // Runs after the base class copies its own fields. The start time Calendar is assigned
            // by reference, and a source of another type leaves these fields unchanged.
            AbstractPerformanceValue source = (AbstractPerformanceValue)sourceValue;
            status = source.getStatus();
            value = source.getValue();
            startTime = source.getStartTime();
            valueType = source.getValueType();
            measurementSdn = source.getMeasurementSdn();
        }
    }
    
    @Override
    public String toString() {
        // Also prints the base-class flags and IDs, read straight from its protected fields.
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
            .append("value", value)
            .append("type", valueType)
            .append("measurementSdn", measurementSdn)
            .append("myIsDeleted", myIsDeleted)
            .append("myIsDestroyed", myIsDestroyed)
            .append("myObjectId", myObjectId)
            .append("myModelGroup", myModelGroup)
            .append("timestamp", startTime)
            .append("status", status)
            .append("myIsDeepCopy", myIsDeepCopy)
            .append("myIsCopy", myIsCopy).toString();
    }
}
