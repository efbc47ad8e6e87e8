/*
 * Gives typed access to the parameters of an EAC_IN managed object. The getters and most setters
 * pass strings straight through the inherited parameter methods. setPolarity and setSeverity map
 * EACLine enum values to fixed text values. generateEACINData fills all seven parameters from one
 * EACSettingLine by calling these setters, converting numbers and the in-use flag with
 * String.valueOf. These objects cannot be copied or deleted.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.commissioning.model.EACSettingLine;
import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class EACINBean extends ManagedObjectBean {

    public static final String EACIN_CLASS_NAME = "EAC_IN";

    public static final String CANCEL_DELAY = "cancelDelay";

    public static final String DESCR = "descr";

    public static final String IN_USE = "inUse";

    public static final String POLARITY = "polarity";

    /**
     * Text values written for the polarity parameter; only setPolarity uses them.
     */
    private static String EXTERNALALARM_POLARITY_NORMALLY_CLOSED = "Normally_closed";

    private static String EXTERNALALARM_POLARITY_NORMALLY_OPEN = "Normally_open";

    public static final String PORT_ID = "portId";

    public static final String SEVERITY = "severity";

    /**
     * Text values written for the severity parameter by setSeverity.
     */
    private static String EXTERNALALARM_SEVERITY_MAJOR = "Major";

    private static String EXTERNALALARM_SEVERITY_MINOR = "Minor";

    private static String EXTERNALALARM_SEVERITY_CRITICAL = "Critical";

    public static final String START_DELAY = "startDelay";

    public EACINBean(RAMLManagedObject externalAlarmMo, String distName) {
        super(externalAlarmMo, distName);
    }

    public String getCancelDelay() {
        return getParameterValue(CANCEL_DELAY);
    }

    public void setCancelDelay(String cancelDelay) {
        setParameterValue(CANCEL_DELAY, cancelDelay);
    }

    public String getDescr() {
        return getParameterValue(DESCR);
    }

    public void setDescr(String descr) {
        setParameterValue(DESCR, descr);
    }

    public String getInUse() {
        return getParameterValue(IN_USE);
    }

    public void setInUse(String inUse) {
        setParameterValue(IN_USE, inUse);
    }

    public String getPolarity() {
        return getParameterValue(POLARITY);
    }

    public void setPolarity(EACLine.Polarity polarity) {
        // A null argument throws NullPointerException because equals is called on it; a value
        // other than the two handled leaves the parameter unchanged.
        if (polarity.equals(EACLine.Polarity.NORMALLY_CLOSED)) {
            setParameterValue(POLARITY, EXTERNALALARM_POLARITY_NORMALLY_CLOSED);
        } else if (polarity.equals(EACLine.Polarity.NORMALLY_OPEN)) {
            setParameterValue(POLARITY, EXTERNALALARM_POLARITY_NORMALLY_OPEN);
        }
    }

    public String getPortId() {
        return getParameterValue(PORT_ID);
    }

    public void setPortId(String portId) {
        setParameterValue(PORT_ID, portId);
    }

    public String getSeverity() {
        return getParameterValue(SEVERITY);
    }

    public void setSeverity(EACLine.Severity severity) {
        // Maps CRITICAL, MAJOR and MINOR to their text values; null throws NullPointerException,
        // and any other value leaves severity unchanged.
        if (severity.equals(EACLine.Severity.CRITICAL)) {
            setParameterValue(SEVERITY, EXTERNALALARM_SEVERITY_CRITICAL);
        } else if (severity.equals(EACLine.Severity.MAJOR)) {
            setParameterValue(SEVERITY, EXTERNALALARM_SEVERITY_MAJOR);
        } else if (severity.equals(EACLine.Severity.MINOR)) {
            setParameterValue(SEVERITY, EXTERNALALARM_SEVERITY_MINOR);
        }
    }

    public String getStartDelay() {
        return getParameterValue(START_DELAY);
    }

    public void setStartDelay(String startDelay) {
        setParameterValue(START_DELAY, startDelay);
    }

    public void generateEACINData(EACSettingLine alarmLine) {
        // Numbers and flags become text through String.valueOf, so a delay of 5 is stored as "5"
        // and a used line as "true".
        setCancelDelay(String.valueOf(alarmLine.getCancelDelay()));
        setDescr(alarmLine.getName());
        setInUse(String.valueOf(alarmLine.isUsed()));
        setPolarity(alarmLine.getPolarity());
        // The port id comes from the setting line's id.
        setPortId(String.valueOf(alarmLine.getId()));
        // Severity and polarity go through the enum mapping, so an unmapped value keeps the
        // previous parameter value.
        setSeverity(alarmLine.getSeverity());
        setStartDelay(String.valueOf(alarmLine.getStartDelay()));

    }

    @Override
    public boolean isCopyable() {
        return false;
    }

    @Override
    public boolean isDeletable() {
        return false;
    }
}
