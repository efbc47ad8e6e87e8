/*
 * Holds, in static fields shared by the whole program, the icons and label strings used by the
 * trail traces GUI, plus two fixed trace length limits. Some caller must store each value through
 * its setter before others read it through the matching getter; until then every getter returns
 * null. No setter checks its argument, and nothing here synchronizes access, so the last value
 * stored wins.
 */
package com.nokia.em.arieltrs.gui.trailtraces;

import javax.swing.Icon;

public class TrailTracesResource {    
    /**
     * Icon slots start empty; each is filled only by its own setter, and passing null empties it
     * again.
     */
    private static Icon theModifiedIcon = null;
    private static Icon theHiddenPenIcon = null;
    private static Icon theWarningIcon = null;
    private static Icon theHiddenWarningIcon = null;
    /**
     * Text slots start null, so reading a label before it is set yields null, not an empty string.
     */
    private static String theInterfaceStr = null;
    private static String theTransmittedStr = null;
    private static String theExpectedStr = null;
    private static String theReceivedStr = null;
    private static String theTraceJ0Str = null;
    private static String theTraceJ1Str = null;
    /**
     * Three separate J1 length labels are kept; nothing here ties them to each other or to the
     * constants below, so the caller picks which one to show.
     */
    private static String theTraceJ1LengthStr = null;
    private static String theTraceJ1Length15Str = null;
    private static String theTraceJ1Length63Str = null;
    
    
    // Trace length
    public static final int MAX_TRACE_LENGTH_15CHAR = 15;
    /**
     * The limits are 15 and 63; unlike the slots above they are final and cannot change at run
     * time.
     */
    public static final int MAX_TRACE_LENGTH_63CHAR = 63;
    
    
    // ---------------------------------
    // Icons
    //
    public static Icon getHiddenPenIcon() {
        // Returns whatever setHiddenPenIcon stored last, or null if it was never called.
        return theHiddenPenIcon;
    }
    
    public static void setHiddenPenIcon(Icon theHiddenPenIcon) {
        // The parameter shadows the field, hence the class-qualified assignment; without it the
        // parameter would be assigned to itself and the field would stay unchanged.
        TrailTracesResource.theHiddenPenIcon = theHiddenPenIcon;
    }

    public static Icon getHiddenWarningIcon() {
        return theHiddenWarningIcon;
    }

    public static void setHiddenWarningIcon(Icon theHiddenWarningIcon) {
        TrailTracesResource.theHiddenWarningIcon = theHiddenWarningIcon;
    }

    public static Icon getModifiedIcon() {
        return theModifiedIcon;
    }

    public static void setModifiedIcon(Icon theModifiedIcon) {
        TrailTracesResource.theModifiedIcon = theModifiedIcon;
    }

    public static Icon getWarningIcon() {
        return theWarningIcon;
    }

    public static void setWarningIcon(Icon theWarningIcon) {
        TrailTracesResource.theWarningIcon = theWarningIcon;
    }
    
    
    // ---------------------------------
    // Strings
    //
    public static String getInterfaceString() {
        // Like every string getter here, returns the stored value as is, with no default or
        // lookup.
        return theInterfaceStr;
    }

    public static void setInterfaceString(String theInterfaceStr) {
        TrailTracesResource.theInterfaceStr = theInterfaceStr;
    }

    public static String getExpectedString() {
        return theExpectedStr;
    }

    public static void setExpectedString(String theExpectedStr) {
        TrailTracesResource.theExpectedStr = theExpectedStr;
    }

    public static String getReceivedString() {
        return theReceivedStr;
    }

    public static void setReceivedString(String theReceivedStr) {
        TrailTracesResource.theReceivedStr = theReceivedStr;
    }

    public static String getTraceJ0String() {
        return theTraceJ0Str;
    }

    public static void setTraceJ0String(String theTraceJ0Str) {
        TrailTracesResource.theTraceJ0Str = theTraceJ0Str;
    }

    public static String getTraceJ1String() {
        return theTraceJ1Str;
    }

    public static void setTraceJ1String(String theTraceJ1Str) {
        TrailTracesResource.theTraceJ1Str = theTraceJ1Str;
    }

    public static String getTransmittedString() {
        return theTransmittedStr;
    }

    public static void setTransmittedString(String theTransmittedStr) {
        TrailTracesResource.theTransmittedStr = theTransmittedStr;
    }
    
    public static String getTraceJ1Length15String() {
        return theTraceJ1Length15Str;
    }
    
    public static void setTraceJ1Length15String(String theTraceJ1Length15Str) {
        TrailTracesResource.theTraceJ1Length15Str = theTraceJ1Length15Str;
    }
    
    public static String getTraceJ1Length63String() {
        return theTraceJ1Length63Str;
    }
    
    public static void setTraceJ1Length63String(String theTraceJ1Length63Str) {
        TrailTracesResource.theTraceJ1Length63Str = theTraceJ1Length63Str;
    }
    
    /**
     * The general J1 length label is distinct from the 15 and 63 variants above; each must be set
     * on its own.
     */
    public static String getTraceJ1LengthString() {
        return theTraceJ1LengthStr;
    }
    
    public static void setTraceJ1LengthString(String theTraceJ1LengthStr) {
        TrailTracesResource.theTraceJ1LengthStr = theTraceJ1LengthStr;
    }
}
