package com.nokia.em.elm.model.pm;

import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.Calendar;

/**
 * Base interface for performance values. The implementation might have different
 * types of values (counter, level etc) but others may be shared. This interface
 * defines all such shared types.
 * 
 */
public interface PerformanceValue extends ModelObject {
    
    /**
     * All types of distinct values present.
     */
    public enum Type {
        CURRENT,
        AVERAGE_15_MIN,
        AVERAGE_24_HOUR,
        LEVEL;
        
        public static Type forOperation(Measurement.Operation operation) {
            Type returnValue = null;
            
            // A null operation throws a NullPointerException at the switch. READ_AND_RESET and any
            // unlisted operation give null, as RESET does.
            switch (operation) {
            case READ_15_MIN:
                returnValue = AVERAGE_15_MIN;
                break;
            case READ_24_HOUR:
                returnValue = AVERAGE_24_HOUR;
                break;
            case READ_CURRENT:
                returnValue = CURRENT;
                break;
            case READ_AND_RESET:
                break;
            case READ_LEVEL:
                returnValue = LEVEL;
                break;
            case RESET:
                // Reset does not carry any values
                break;
            }
            
            return returnValue;
        }
    }
    
    /**
     * Data status. Relates to availability of data and quality of data.
     */
    public enum DataStatus {
        // Data is ok
        OK,
        
        // Data is declared suspect by the logging function.
        SUSPECT_INTERVAL,
        
        // Data does not exist yet (on target)
        NO_DATA,
        
        // No real time available (when needed)
        NO_REALTIME_STAMP,
    }

    /**
     * @return Status for this PM data point. 
     */
    public DataStatus getStatus();
    
    /**
     * @return Start time for this PM data point. If this is a base slip or a measurement
     *         value then the date and time, if available, represents the time when the
     *         measure was obtained. This is also the start time for average values.
     */
    public Calendar getStartTime();
    
    /**
     * @return The end time for a measure. Normally this (begin + end) defines the interval the
     *         value represents.
     */
    public Calendar getEndTime();
    
   

    /**
     * @return The measured value. Usually this can be casted to the required type.
     *         Each concrete implementation is typically able to handle specific datatypes.
     */
    public Object getValue();

    /**
     * Checks if a value is current.
     * 
     * 
     * @return true If this is a real time value.
     */
    public boolean isCurrent();
    
    /**
     * @return The measured value type (see {@link Type}).
     */
    public Type getValueType();

    /**
     * NOTE: this method is declared here to avoid casting upon retrieval.
     * <p>
     * Returns object's ID.
     * 
     * @return The unique ID of this object if set, null otherwise.
     */
    public Object getObjectId();
    
    /**
     * <p>
     * Sets all the external values of this object to match those of a source
     * object (all fields except id and parent).
     * 
     * @param sourceValue The source object
     */
    public void setValuesFrom(ModelObjectImpl sourceValue);
    
    
}
