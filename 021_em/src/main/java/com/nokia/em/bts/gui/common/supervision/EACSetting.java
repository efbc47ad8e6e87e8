package com.nokia.em.bts.gui.common.supervision;

import java.beans.PropertyVetoException;

import org.apache.log4j.Logger;

/**
 * This class represents the settings of one External Alarm Channel (EAC) line.
 */
public class EACSetting
{
    /**
     * Used as the "not set" value for the string fields; the setters compare against it with
     * equals.
     */
    public final static String EMPTY = "";

    // The External Alarm Channel is enabled
    public final static String ENABLED = "1";

    // The External Alarm Channel is disabled
    public final static String DISABLED = "0";

    // A contact closure will trigger the EAC
    public final static String ACTIVE_HIGH = "Normally_open";
    //  A contact opening will trigger the EAC
    public final static String ACTIVE_LOW = "Normally_closed";

    public final static String ACTIVE = "On";
    public final static String INACTIVE = "Off";

    public final static String CRITICAL = "Critical";

    public final static String MAJOR = "Major";

    public final static String MINOR = "Minor";

    /**
     * Delay limits in seconds, inclusive; 86400 is one day.
     */
    public final static int DELAY_RANGE_MIN = 0;
    public final static int DELAY_RANGE_MAX = 86400;

    /**
     * Test status values; the constructor always starts a line at TEST_UNDONE.
     */
    public final static int TEST_UNDONE = 0;
    public final static int TEST_FAULTY = 1;
    public final static int TEST_OK = 2;

    public final static int INPUT = 0;
    public final static int OUTPUT = 1;

    // Default start and cancel delays for EAC
    public final static String DELAY_DEFAULT = "0";

    // Quote characters stripped from the ends of a name
    private final char QUOTATION = '\"';
    private final char APOSTROPHE = '\'';
    private Logger myLogger;
    // True if the EAC object points to the input line, false in the case of output
    private boolean isThisInputLine;
    private String strId;
    private String strEnabled = EMPTY;
    private String strName;
    private String strPolarity = EMPTY;
    private String strSeverity = EMPTY;
    private String strState = EMPTY;
    private String startDelay = DELAY_DEFAULT;
    private String cancelDelay = DELAY_DEFAULT;
    private int intTestStatus;
    private boolean blnMainsAlarm;

    /**
     * Constructor
     *
     */
    public EACSetting (boolean isInputLine, String id) throws PropertyVetoException
    {
        this(isInputLine, id, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, DELAY_DEFAULT, DELAY_DEFAULT, false);
    }

    public EACSetting(boolean isInputLine, String id, String enabled, String name, String polarity,
                      String severity, String state, String startDelay, String cancelDelay, boolean mainsAlarm) throws PropertyVetoException
    {
        try {

            myLogger = Logger.getLogger(this.getClass());
            isThisInputLine = isInputLine;
            setId(id);
            setEnabled(enabled);
            setName(name);
            setTestStatus(TEST_UNDONE);
            // Setting enabled before polarity, severity and state matters: those setters accept an
            // empty value only when isEnabled() is already false.
            if(isInputLine) {
                setPolarity(polarity);
                setSeverity(severity);
                // The state is set only when non-empty for an input line, so an input line built
                // with an empty state keeps the field default; an output line always goes through
                // setState, which keeps an empty state only while the line is disabled.
                if(!state.equalsIgnoreCase(EMPTY))
                    setState(state);
            } else {
                setState(state);
            }

            setMainsAlarm(mainsAlarm);
            // An empty delay is mapped to the default here because the delay setters ignore an
            // empty string and would otherwise keep the current value.
            if(startDelay.equals(EMPTY))
                setStartDelay(DELAY_DEFAULT);
            else
                setStartDelay(startDelay);
            if(cancelDelay.equals(EMPTY))
                setCancelDelay(DELAY_DEFAULT);
            else
                setCancelDelay(cancelDelay);

        } catch(PropertyVetoException e) {
            myLogger.error("Failed when creating EAC object. " + e.getMessage());
            throw e;
        }
    }

    public boolean isInputLine()
    {
        return (isThisInputLine);
    }

    /**
     * Gets the identification number of this External alarm Channel
     * @return the id
     */

    public String getId()
    {
        return strId;
    }

    public String getStartDelay()
    {
        return startDelay;
    }

    public String getCancelDelay()
    {
        return cancelDelay;
    }

    /**
     * Returns if External Alarm Channel is enabled or disabled
     * @return the enabled
     */
    public String getEnabled()
    {
        return strEnabled;
    }

    /**
     * Returns a boolean value representing this alarm being enabled or disabled
     * @return true if this alarm is enabled.
     */
    public boolean isEnabled()
    {
        return strEnabled.equals(ENABLED);
    }

    /**
     * Returns External Alarm Channel name
     */
    public String getName()
    {
        return strName;
    }

    /**
     * The contact closure or opening that will trigger an alarm
     */
    public String getPolarity()
    {
        return strPolarity;
    }

    /**
     * The severity of the Alarm
     * @return the severity
     */

    public String getSeverity()
    {
        return strSeverity;
    }

    /**
    * The test status for this ExternalAlarmChannel
    * @return the status, integer
    */

    public int getTestStatus()
    {
        return intTestStatus;
    }

    /**
     * The state for this ExternalAlarmChannel
     * @return the state, String
     */

    public String getState()
    {
        return strState;
    }

    /**
    * Returns, if this EAC belongs to MainsAlarm EAC or not
    *
    * @return boolean
    */
    public boolean isMainsAlarm()
    {
        return blnMainsAlarm;
    }

    /**
     * Sets the name of the External alarm channel
     */
    public void setName(String name)
    {
        String tName = name;
        // Only names of two or more characters are unquoted, and only when both ends carry the
        // same quote mark, so "\"abc\"" becomes "abc" and "\"abc'" stays as it is. A single quote
        // character is kept unchanged.
        if(name.length() > 1) {
            if((name.charAt(0) == QUOTATION && name.charAt(name.length() - 1) == QUOTATION) ||
                    (name.charAt(0) == APOSTROPHE && name.charAt(name.length() - 1) == APOSTROPHE)) {
                tName = name.substring(1, name.length() - 1);
            }
        }
        strName = tName;
    }

    public void setId(String id)
    {
        strId = id;
    }

    public void setStartDelay(String delay)
    {
        if(delay != null && !delay.equals(EMPTY)) {
            try {
                // Accepts whole seconds from 0 to 86400 inclusive. The value is stored in
                // re-formatted form, so "007" is stored as "7"; out-of-range values such as "-1"
                // or "90000" and non-numbers fall back to "0". A null or empty argument leaves the
                // current value unchanged.
                if(DELAY_RANGE_MIN <= Integer.parseInt(delay) && Integer.parseInt(delay) <= DELAY_RANGE_MAX) {
                    startDelay = Integer.valueOf(delay).toString();
                } else {
                    startDelay = DELAY_DEFAULT;
                }
            } catch (NumberFormatException e) {
                startDelay = DELAY_DEFAULT;
            }
        }
    }

    public void setCancelDelay(String delay)
    {
        if(delay != null && !delay.equals(EMPTY)) {
            try {
                // Same rule as the start delay: 0 to 86400, stored re-formatted, otherwise "0";
                // null or empty keeps the current value.
                if(DELAY_RANGE_MIN <= Integer.parseInt(delay) && Integer.parseInt(delay) <= DELAY_RANGE_MAX) {
                    cancelDelay = Integer.valueOf(delay).toString();
                } else {
                    cancelDelay = DELAY_DEFAULT;
                }
            } catch (NumberFormatException e) {
                cancelDelay = DELAY_DEFAULT;
            }
        }
    }

    /**
    * Sets if the External Alarm Channel is enabled or disabled
    * @param strEnabled is the enable status parameter of the External Alarm Channel
    */

    public void setEnabled(String strEnabled)
    {
        // Only "1" and "0" are kept; empty or any other text means disabled.
        if(strEnabled.equals(EMPTY)) {
            this.strEnabled = DISABLED;
        } else if(strEnabled.equals(ENABLED) || strEnabled.equals(DISABLED)) {
            this.strEnabled = strEnabled;
        } else {
            this.strEnabled = DISABLED;
        }
    }

    /**
    * Sets the polarity of the externalalarm channel
    * @param strPolarity polarity of the external alarm channel
    */

    public void setPolarity(String strPolarity)
    {
        // An empty polarity is kept only for a disabled line; any other value, including an empty
        // one on an enabled line, is stored as EMPTY.
        if(strPolarity.equals(ACTIVE_HIGH) || strPolarity.equals(ACTIVE_LOW) || (strPolarity.equals(EMPTY)&&!isEnabled())) {
            this.strPolarity = strPolarity;
        } else {
            this.strPolarity = EMPTY;
        }
    }

    /**
    * Sets the severity of the alarm
    * @param strSeverity severity
    */

    public void setSeverity(String strSeverity)
    {
        if(strSeverity.equals(CRITICAL) || strSeverity.equals(MAJOR) || strSeverity.equals(MINOR) || (strSeverity.equals(EMPTY)&&!isEnabled())) {
            this.strSeverity = strSeverity;
        } else {
            this.strSeverity = EMPTY;
        }
    }

    /**
    * Sets the test status of the external alarm channel
    * @param intTestStatus test status of the external alarm channel
    */

    public void setTestStatus(int intTestStatus)
    {
        this.intTestStatus = intTestStatus;
    }

    /**
    * Sets the state of the ExternalAlarmChannel
    * @param strState state
    */

    public void setState(String strState) throws PropertyVetoException
    {
        // Matching ignores case but the stored value is the constant, so "on" or "ON" is stored as
        // "On" and "off" as "Off". Anything else is stored as EMPTY, and so is an empty state on
        // an enabled line.
        if(strState.equalsIgnoreCase(ACTIVE) || strState.equalsIgnoreCase(INACTIVE) || (strState.equals(EMPTY)&&!isEnabled())) {
            strState = strState.equalsIgnoreCase(ACTIVE) ? ACTIVE : strState;
            strState = strState.equalsIgnoreCase(INACTIVE) ? INACTIVE : strState;
            this.strState = strState;
        } else {
            this.strState = EMPTY;
        }
    }

    /**
     * Sets this EAC to belong MainsAlarm or not
     */
    public void setMainsAlarm(boolean mains)
    {
        blnMainsAlarm = mains;
    }
} // End of class
