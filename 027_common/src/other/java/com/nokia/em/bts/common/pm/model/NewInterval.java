/*
 * Holds an interval option's numeric value and text and, at construction, derives a display string
 * from text of the form "<n>min".
 */
package com.nokia.em.bts.common.pm.model;

public class NewInterval {
    private int myValue;
    private String myText;
    private String myUiValue;
    
    public NewInterval(int value, String text) {
        setValue(value);
        setText(text);
        setUiValue(computeUIValue(text));        
    }
    
    /**
     * Examples: "60min" gives "1 h", "120 min" gives "2 h", "15min" gives "15 min". Null, empty,
     * "disabled" or text without the suffix give "". A non-integer before "min" makes the
     * constructor throw NumberFormatException.
     */
    private String computeUIValue(String textVal) {
        if(textVal==null || "disabled".equals(textVal) || textVal.length() == 0) {
            return "";
        }        
        // strip the "min" suffix and show whole hours in hours
        if(textVal.endsWith("min")) {
            textVal = textVal.substring(0, textVal.lastIndexOf("min")).trim();
            int i = Integer.parseInt(textVal);
            int divisible = i%60;
            if( divisible == 0 ) {
                return (i / 60) + " h";
            } else {
                return i + " min";
            }
        }
        return "";
    }
    
    public int getValue() {
        return myValue;
    }

    public void setValue(int value) {
        this.myValue = value;
    }

    public String getText() {
        return myText;
    }

    public void setText(String text) {
        this.myText = text;
    }

    public String getUiValue() {
        return myUiValue;
    }

    public void setUiValue(String uiValue) {
        this.myUiValue = uiValue;
    }
}
