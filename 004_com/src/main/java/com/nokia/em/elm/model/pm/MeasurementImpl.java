package com.nokia.em.elm.model.pm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * The <code>Measurement</code> object contains information pertaining to the measurement
 * which quantifies it, as well as the measure itself.
 * 
 */
public class MeasurementImpl extends ModelObjectImpl implements Measurement {
    
    public static String COMMUNICATION_DATA_KEY_Q1_SB = "SB";
    public static String COMMUNICATION_DATA_KEY_Q1_MC = "MC";
    
    public static String COMMUNICATION_DATA_KEY_Q1_15MIN_DEPTH = "15MinDepth";
    public static String COMMUNICATION_DATA_KEY_Q1_24H_DEPTH = "24HDepth";
    
    private PerformanceDataType dataType;
    /**
     * These fields have package access, so other classes in this package can set them without the
     * setters.
     */
    Measurement.Nature   measurementNature;
    String               measurementName;
    String measurementNameHumanReadable = null;
    List<Measurement.Operation> supportedOperations;
    
    private String blockName = null;
    private String measurementFamily = null;
    private String unitSdn;
    private final Map<String, String> communicationData = new HashMap<String, String>();
    private final List<PerformanceValue> measurementValues = new ArrayList<PerformanceValue>();
    
    /**
     * Constructor.
     */
    public MeasurementImpl() { 
        super();
    }
    
    /**
     * Constructor.
     * 
     * @param objectId The object ID for this object.
     */
    public MeasurementImpl(Object objectId, ModelGroupImpl modelGroup) {
        super(objectId, modelGroup);            
    }
    
    @Override
    public Measurement.Nature getMeasurementNature() {
        return measurementNature;
    }

    @Override
    public String getMeasurementName() {
        return measurementName;
    }
    
    @Override
    public String getHumanReadableMeasurementName() {
    	// An unset human-readable name falls back to the plain name, which may itself be null.
    	if(measurementNameHumanReadable!=null){
    		return measurementNameHumanReadable;
    	}else{
    		return measurementName;
    	}
    }
    
    @Override
    public List<PerformanceValue> getMeasures(){
        // This returns the live list, so changes made by callers alter the measurement's values
        // directly.
        return measurementValues;
    }
    
    @Override
    public List<PerformanceValue> getMeasures(PerformanceValue.Type type){
        List<PerformanceValue> values = new ArrayList<PerformanceValue>();
        for(PerformanceValue ppv: measurementValues){
            if(ppv.getValueType() == type){
                values.add(ppv);
            }
        }
        // The comparator sorts by start time in descending order, newest first. Any value with a
        // null start time throws a NullPointerException.
        Collections.sort(values, new Comparator<PerformanceValue>(){
            @Override
            public int compare(PerformanceValue o1, PerformanceValue o2) {
                return o2.getStartTime().compareTo(o1.getStartTime());
            }});
        return values;
    }
    
    @Override
    public void removePerformanceValue(PerformanceValue valueToBeRemoved){
        measurementValues.remove(valueToBeRemoved);
    }
    
    @Override
    public boolean compare(ModelObject inputObject){
        return equals(inputObject);
    }
    
    /**
     * This overloads rather than overrides Object.equals, so collections and hashing still use
     * identity. The comparison ignores case and throws if the input's name is null.
     */
    public boolean equals(ModelObject inputObject){
        boolean result = false;
        if(inputObject instanceof MeasurementImpl){
            result = ((MeasurementImpl)inputObject).getMeasurementName().equalsIgnoreCase(measurementName);
        }
        return result;
    }
    
    @Override
    public boolean isModified(ModelObject inputObject){
        return false;
    }

    /**
     * Stores a certain communication data element. Normally,
     * this would hold vendor/protocol specific data used to
     * guide PM operations. One way to use this is to store a
     * concatenation of the object's instance ID(s) and any other
     * relevant data in the value of this attribute.
     * 
     * @param aKey   Key used to retrieve the value of a communication data item.
     * @param aValue Value of communication data item for a request.
     */
    public void putCommunicationData(String aKey, String aValue) {
        // A null key or value is silently ignored, so the map never holds nulls.
        if (aKey != null && aValue != null) {
            communicationData.put(aKey, aValue);
        }
    }
    
    /**
     * Returns a certain communication data value.
     * 
     * @param key  Key used to retrieve the value of a communication data item.
     * @return The value of the communication data item associated with the input key. If
     *         no such data exists returns null.
     * @see #putCommunicationData(String, String)
     */
    public String getCommunicationData(String key) {
        String returnValue = null;
        
        if (key != null) {
            returnValue = communicationData.get(key);
        }
        
        return returnValue;
    }
    
    @Override
    public final PerformanceDataType getDataType() {
        return this.dataType;
    }
    
    /**
     * Sets the data type for this measurement.
     * 
     * @param aDataType The data type to set
     */
    public final void setDataType(PerformanceDataType aDataType) {
        dataType = aDataType;
    }
    
    public List<Measurement.Operation> getSupportedOperations(){
        return supportedOperations;
    }
    
    public void setSupportedOperations(List<Measurement.Operation> supportedOperations){
        this.supportedOperations = supportedOperations;
    }
    
    @Override
    public final String getUnitSdn() {
        return this.unitSdn;
    }

    /**
     * Sets the SDN of the unit.
     * 
     * @param anUnitSdn New SDN
     */
    public final void setUnitSdn(String anUnitSdn){
        unitSdn = anUnitSdn;
    }
    
    /**
     * Sets the measurement name
     * 
     */
    public final void setMeasurementName(String aMeasurementName){
        measurementName = aMeasurementName;
    }
    
    /**
     * Sets the human readable measurement name
     * 
     */
    public final void setHumanReadableMeasurementName(String aMeasurementNameHumanReadable){
    	measurementNameHumanReadable = aMeasurementNameHumanReadable;
    }
    
    /**
     * Sets the measurement nature.
     * 
     * @param aMeasurementNature the Nature to set.   
     */
    public void setMeasurementNature(Measurement.Nature aMeasurementNature){
        measurementNature = aMeasurementNature;
    }
    
    @Override
    public final String getBlockName() {
        return this.blockName;
    }
    
    @Override
    public String getMeasurementFamily() {
        return this.measurementFamily;
    }
    
    /**
     * Sets the SDN of a supervision block.
     * 
     * @param aBlockName New supervision block.
     */
    public final void setBlockName(String aBlockName) {
        this.blockName = aBlockName;
    }
    
    /**
     * Sets the measurement (set) family.
     * 
     * @param aMeasurementFamily The measurement family, null for none.
     */
    public void setMeasurementFamily(String aMeasurementFamily) {
        this.measurementFamily = aMeasurementFamily;
    }

    @Override
    public String toString() {
        String toString = new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
                          .append("unitSdn", unitSdn)
                          .append("blockName", blockName)
                          .append("measurementNature", measurementNature)
                          .append("supportedOperations", supportedOperations)
                          .append("measurementName", measurementName)
                          .append("communicationData", communicationData)
                          .append("measurementUnit", dataType)
                          .append("measurementValues",measurementValues).toString() + "\n" + super.toString();
        return toString;
    }
    
    @Override
    public void addPerformanceValue(PerformanceValue aNewPerformanceValue) {
         measurementValues.add(aNewPerformanceValue);
    }

    @Override
    public Collection<PerformanceValue> getChildren() {
        return measurementValues;
    }

    @Override
    public void clear() {
        // Each value is also removed from the model root by object ID, so the measurement and the
        // root stay in step. This requires myModelGroup to be set.
        for (PerformanceValue value : measurementValues) {
            Object valueObjectId = ((AbstractPerformanceValue)value).getObjectId();
            myModelGroup.getModelRootImpl().removeObject(valueObjectId);
        }
        measurementValues.clear();
    }
    
    /**
     * @param aType  The type of value to remove from measurement.
     */
    public void clearValuesOfType(PerformanceValue.Type aType) {
        for (int index = 0; index < measurementValues.size(); ++index) {
            AbstractPerformanceValue value = (AbstractPerformanceValue)measurementValues.get(index);
            if (value.getValueType() == aType) {
                // After a removal the index is decremented so the element shifted into this slot
                // is not skipped. Example: removing index 2 of 5 retries index 2 next.
                measurementValues.remove(index);
                myModelGroup.getModelRootImpl().removeObject(value.getObjectId());
                index--;
            }
        }
    }
}
