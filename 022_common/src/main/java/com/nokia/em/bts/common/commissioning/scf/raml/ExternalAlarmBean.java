/*
 * Carries one external alarm line's settings on top of EACBean: polarity and severity as display
 * strings, start and cancel delays, and a UTRAN usage flag. The setters take the EACLine enums and
 * store the matching fixed strings, while the constructors accept the strings directly. The
 * getters then return those strings unchanged.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.eac.model.EACLine;

public class ExternalAlarmBean extends EACBean {

    public static final String USED_IN_GERAN = "usedInGeran";

    /**
     * Text stored for each polarity and severity; the enum setters map EACLine values onto these,
     * and the getters return them.
     */
    private static String EXTERNALALARM_POLARITY_NORMALLY_CLOSED = "Normally_closed";
    private static String EXTERNALALARM_POLARITY_NORMALLY_OPEN = "Normally_open";

    private static String EXTERNALALARM_SEVERITY_MAJOR = "Major";
    private static String EXTERNALALARM_SEVERITY_MINOR = "Minor";
    private static String EXTERNALALARM_SEVERITY_CRITICAL = "Critical";

    public static final String EXTERNALALARM_EXTERNALALARMLIST = "extAlList";
    public static final String EXTERNALALARM_POLARITY = "polarity";
    public static final String EXTERNALALARM_SERVERITY = "severity";
    public static final String EXTERNALALARM_START_DELAY = "startDelay";
    public static final String EXTERNALALARM_CANCEL_DELAY = "cancelDelay";
    
    private String myPolarity;
    private String mySeverity;
    private int myStartDelay;
    private int myCancelDelay;
    private boolean myUsedInUtran;
    
    /**
     * Passes false as EACBean's in-use flag and records UTRAN usage in this class's own field
     * instead.
     */
    public ExternalAlarmBean(int id, boolean usedInUtran, boolean usedInGeran, String description, String module,
            String polarity, String severity, int startDelay, int cancelDelay) {
        super(id, false, description, module);
        myPolarity = polarity;
        mySeverity = severity;
        myStartDelay = startDelay;
        myCancelDelay = cancelDelay;
        myUsedInUtran = usedInUtran;
    }
 
    /**
     * Stores the caller's in-use flag in EACBean; myUsedInUtran keeps its default false.
     */
    public ExternalAlarmBean(int id, boolean inUse, String description, String module, String polarity, String severity, int startDelay, int cancelDelay) {
        super(id, inUse, description, module);
        myPolarity = polarity;
        mySeverity = severity;
        myStartDelay = startDelay;
        myCancelDelay = cancelDelay;
    }

    /**
     * Leaves polarity and severity null and both delays 0 until the setters run.
     */
    public ExternalAlarmBean() {
    }
    
    public String getPolarity() {
        return myPolarity;
    }

    /**
     * Only the two known polarities change the field; any other value leaves the previous string,
     * and a null argument throws NullPointerException from the equals call.
     */
    public void setPolarity(EACLine.Polarity polarity) {
        if (polarity.equals(EACLine.Polarity.NORMALLY_CLOSED)) {
            this.myPolarity = EXTERNALALARM_POLARITY_NORMALLY_CLOSED;
        } else if (polarity.equals(EACLine.Polarity.NORMALLY_OPEN)) {
            this.myPolarity = EXTERNALALARM_POLARITY_NORMALLY_OPEN;
        }
    }

    public String getSeverity() {
        return mySeverity;
    }

    /**
     * CRITICAL, MAJOR and MINOR map to their strings; any other value leaves mySeverity unchanged,
     * and null throws NullPointerException.
     */
    public void setSeverity(EACLine.Severity severity) {
        if (severity.equals(EACLine.Severity.CRITICAL)) {
            this.mySeverity = EXTERNALALARM_SEVERITY_CRITICAL;
        } else if (severity.equals(EACLine.Severity.MAJOR)) {
            this.mySeverity = EXTERNALALARM_SEVERITY_MAJOR;
        } else if (severity.equals(EACLine.Severity.MINOR)) {
            this.mySeverity = EXTERNALALARM_SEVERITY_MINOR;
        }
    }

    public int getStartDelay() {
        return myStartDelay;
    }

    public void setStartDelay(int startDelay) {
        this.myStartDelay = startDelay;
    }

    public int getCancelDelay() {
        return myCancelDelay;
    }

    public void setCancelDelay(int cancelDelay) {
        this.myCancelDelay = cancelDelay;
    }

    public boolean getUsedInUtran() {
        return myUsedInUtran;
    }

    public void setUsedInUtran(boolean usedInUtran) {
        this.myUsedInUtran = usedInUtran;
    }

}
