/*
 * Holds one measurement type read from metadata and keeps its interval in two linked forms, a
 * stored value such as 60min and a display name such as 1 h, both taken from the Interval enum.
 * setValue and setInUse keep these two forms and the in-use flag consistent with each other.
 * getValuesName turns the allowed stored values into display names for selection.
 */
package com.nokia.em.bts.common.pm.model;

import java.util.ArrayList;
import java.util.List;

public class MeasurementType {

    enum Interval {
        DISABLED("disabled", ""),
        _15MIN("15min", "15 min"),
        _30MIN("30min", "30 min"),
        _60MIN("60min", "1 h"),
        _6H("360min", "6 h"),
        _12H("720min", "12 h"),
        _24H("1440min", "24 h");
        
        private String myPddbValue;
        private String myUiValue;
        private Interval(String pddbValue, String uiValue){
            myPddbValue = pddbValue;
            myUiValue = uiValue;
        }
        /**
         * Matches either form of each constant in declaration order; text that matches neither
         * form of any constant, including null, gives DISABLED.
         */
        public static Interval detect(String name) {
            Interval result = DISABLED;
            for(Interval i : values()) {
                if(i.myPddbValue.equals(name) || i.myUiValue.equals(name)) {
                    result = i;
                    break;
                }
            }
            return result;
        }
    }

    /** Name of parameter */
    private String myName;

    /** Values of parameter */
    private List<String> myValues;

    /** ID if parameter */
    private String myId;

    /** Description */
    private String myDesc;
    
    /** Default value */
    private String myDef = null;

    /** Interval time */
    private String interval = myDef;
    
    /**
     * Starts true while the interval starts null, until setValue is called.
     */
    private boolean isInUse = true;
    
    private List<String> valuesName;
    
    private String intervalName;
    
    /** Text value for muting measurement */
    public static final String PMMEASUREMENT_DISABLED = "";
    public String getName() {
        return myName;
    }

    public void setName(String name) {
        this.myName = name;
    }

    public List<String> getValues() {
        return myValues;
    }

    public void setValues(List<String> values) {
        this.myValues = values;
    }

    public String getId() {
        return myId;
    }

    public void setId(String id) {
        this.myId = id;
    }

    public String getDesc() {
        return myDesc;
    }

    public void setDesc(String desc) {
        this.myDesc = desc;
    }

    public String getDef() {
        return myDef;
    }

    public void setDef(String def) {
        this.myDef = def;
    }

    @Override
    public String toString() {
        return myId + ": " + myName + "; default: " + myDef + "; interval: " + interval + "; intervalName: " + intervalName;
    }
    
    public void setInUse(boolean enable) {
        isInUse = enable;
        
        // Disabling replaces the display name with myDef, so re-enabling resolves the interval
        // from myDef rather than from the last chosen interval.
        if( !enable ) {
            intervalName = myDef;
            interval = "disabled";
        }
        else {
            // For example, display name 1 h detects _60MIN and sets interval to 60min.
            interval = Interval.detect(intervalName).myPddbValue;
        }
    }
    
    public void setValue(String val) { 
        
        Interval i = Interval.detect(val);
        interval = i.myPddbValue;
        intervalName = i.myUiValue;
        // For a disabled value this calls setInUse(false), which replaces DISABLED's display name
        // with myDef.
        setInUse(!"disabled".equals(interval));
    }
    
    public String getValue() {
        return interval;
    }

    public boolean isInUse() {
        return isInUse;
    }
    
    public List<String> getValuesName() {
        // The list is rebuilt on every call and also stored in the field.
        valuesName = new ArrayList<String>();
        for( String value : myValues ) {
            valuesName.add(Interval.detect(value).myUiValue);
        }
        // Removes one occurrence of DISABLED's display text, so disabled is not listed as an
        // interval choice.
        valuesName.remove("");
        return valuesName;
    }

    public String getIntervalName() {
        return intervalName;
    }
    
}
