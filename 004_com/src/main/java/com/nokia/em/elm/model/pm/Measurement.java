package com.nokia.em.elm.model.pm;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.List;

/**
 * Measurement objects contain information pertaining to all related measurements.
 * 
 * <p>
 * A measurement can have several values.
 * 
 */
public interface Measurement extends ModelObject {
    
    public enum Nature {
        COUNTER,
        MEASUREMENT,
        AVERAGE,
        MINIMUM,
        MAXIMUM
    }
    
    public enum Operation {
        READ_15_MIN, READ_24_HOUR, READ_CURRENT, READ_AND_RESET, RESET, READ_LEVEL;
        
        /**
         * READ_AND_RESET and RESET have no value type, so no type maps back to them. A null type
         * and any unmapped type both give null.
         */
        public static Operation forPerformanceValueType(
                PerformanceValue.Type type){
            if(type == null){
                return null;
            }
            // A value type added without a case here falls through and returns null.
            switch(type){
                case AVERAGE_15_MIN: return READ_15_MIN;
                case AVERAGE_24_HOUR: return READ_24_HOUR;
                case CURRENT: return READ_CURRENT;
                case LEVEL: return READ_LEVEL;
            }
            return null;
        }
    }
    
    /**
     * @return The nature of this measurement (see {@link Nature}).
     */
    public Nature getMeasurementNature();
    /**
     * @return The measurement name, as shown in command line interface. This is not
     *         a full SDN. You need to combine supervision block, class, measurement family,
     *         and eventually the unit SDN to obtain that.
     */
    public String getMeasurementName();
    /**
     * @return The measurement name, as shown in the GUI but fully human readable.
     */
    public String getHumanReadableMeasurementName();
    /**
     * Adds a performance value to this measurement. Performance values are maintained
     * as a list. Each new value is added to the last position.
     * 
     * @param newPerformanceValue The new performance value to add.
     */
    public void addPerformanceValue(PerformanceValue newPerformanceValue);
    /**
     * @return The measurement values inside this measurement object. 
     */
    public List<PerformanceValue> getMeasures();
    /**
     * Returns all measures of a particular type.
     * 
     * @param type The type of measures such list should contain.
     * @return List of measures of given type, sorted with most recent measure
     *         on top. The list may be empty, but not null.
     */
    public List<PerformanceValue> getMeasures(PerformanceValue.Type type);
    /**
     * Removes a performance value from this measurement.
     * 
     * @param aValueToBeRemoved  The value to be removed
     */
    public void removePerformanceValue(PerformanceValue aValueToBeRemoved);
    /**
     * @return The full SDN of the unit (MX, MT, STP...) where the measurement resides.
     */
    public String getUnitSdn();
    /**
     * @return The supervision block where this measurement is associated with. Most of the cases
     *         this is the basic supervision block.
     */
    public String getBlockName();
    /**
     * @return The measurement family. May return null if there is no family.  
     */
    public String getMeasurementFamily();
    /**
     * @return The measurement data type.
     */
    public PerformanceDataType getDataType();
    /**
     * Empties this measurement so that all values are destroyed both from the
     * measurement, as well as the model group. To be used for example when 
     * refreshing measurement data.
     */
    public void clear();
}
