/*
 * Holds an angle's degree, minute and second parts as strings, as AngleFormat.splitDegrees fills
 * them in, together with a sign flag and three allow flags that decide whether hasAnyPart reports
 * any part as set.
 */
package com.nokia.em.poseidon.util;

public class DmsParts {
    private String hours;
    private String minutes;
    private String seconds;
    private String offset;  //numeric value; a negative one marks the parts as negative
    private boolean negative=false;
    private boolean allowHours=true;
    private boolean allowMinutes=true;
    private boolean allowSeconds=true;

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getSeconds() {
        return seconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public String getOffset() {
        return offset;
    }

    /**
     * Sets negative only when the offset is numeric and parses below zero; it never clears the
     * flag, so a later non-negative offset leaves an earlier true in place.
     */
    public void setOffset(String hOffset) {
        this.offset = hOffset;
        if(TextUtils.isNumeric(offset)&&(Integer.parseInt(offset)<0))
            this.setNegative(true);
    }

    /**
     * Builds a new array each call, in the order hours, minutes, seconds.
     */
    public String[] getParts(){
        return new String[]{hours,minutes,seconds};
    }
    
    public boolean isNegative() {
        return negative;
    }
    public void setNegative(boolean negative) {
        this.negative = negative;
    }
    private boolean isAllowHours() {
        return allowHours;
    }
    public void setAllowHours(boolean allowHours) {
        this.allowHours = allowHours;
    }
    private boolean isAllowMinutes() {
        return allowMinutes;
    }
    public void setAllowMinutes(boolean allowMinutes) {
        this.allowMinutes = allowMinutes;
    }
    private boolean isAllowSeconds() {
        return allowSeconds;
    }
    public void setAllowSeconds(boolean allowSeconds) {
        this.allowSeconds = allowSeconds;
    }
    
    public boolean hasAnyPart() {
        if (isPartSet(hours) || isPartSet(minutes) || isPartSet(seconds)) {
            return true;
        }
        return false;
    }

    /**
     * While all three allow flags keep their default of true this returns false, so hasAnyPart
     * stays false even when parts are set; once any one flag is cleared, it tests each part for
     * being non-null and non-empty.
     */
    private boolean isPartSet(String part) {
        if (isAllowHours() && isAllowMinutes() && isAllowSeconds()) {
            return false;
        }
        return (part != null && !part.isEmpty());
    }
    
    
}
