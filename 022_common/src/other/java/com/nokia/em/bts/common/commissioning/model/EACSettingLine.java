package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;

/**
 * Defines the Alarm configurations, and EAC output specific data
 *
 * 
 */
public class EACSettingLine extends EACLine {
   
    public static final String INITIAL_STATE_OFF = "Off";
    public static final String INITIAL_STATE_ON = "On";

   
    public static final String POLARITY_NORMALLY_OPEN = "Normally_open";
    public static final String POLARITY_NORMALLY_CLOSED = "Normally_closed";

   
    public static final String SEVERITY_MINOR  = "Minor";
    /**
     * Numeric codes are accepted alongside display names when reading from XML.
     */
    private static final String SEVERITY_MINOR_XML  = "1";
    public static final String SEVERITY_MAJOR  = "Major";
    private static final String SEVERITY_MAJOR_XML  = "2";
    public static final String SEVERITY_CRITICAL  = "Critical";
    private static final String SEVERITY_CRITICAL_XML  = "3";
    
   
    private EACLine.InitialState myInitialState;
    
    private LineType              myLineType;
    private EACLine.Severity           mySeverity;
    private String             myCommissioningName;
    private String             myIdentifier;
    private String             myDistName;
    
    public enum LineType {
        NORMAL,
        MAINSBREAK,
        DISABLED;
    }

    
    public EACSettingLine(EACStateChangeListener.EAC_TYPE designType) {
        super(designType);
        // myPolarity is inherited from EACLine. The line type has no default and stays null until
        // set.
        myPolarity = EACLine.Polarity.EMPTY;
        mySeverity = EACLine.Severity.EMPTY;
        myInitialState = EACLine.InitialState.EMPTY;
    }
    
    /**
     * Sets the input line type (see LineType)
     * @param lineType 
     */
    public void setLineType(LineType lineType){
        myLineType = lineType;
    }
    
    /**
     * Gets the input line type (see LineType)     
     * @return type of input line (see LineType)
     */    
    public LineType getLineType(){
        return myLineType;
    }
    
    public void setInitialState(EACLine.InitialState state) {
        myInitialState = state;
    }

    public void setInitialState(String state) {
        // A null state throws NullPointerException. An unrecognized string leaves the current
        // state unchanged.
        if(state.equals(INITIAL_STATE_ON))
            setInitialState(EACLine.InitialState.ON);
        else if (state.equals(INITIAL_STATE_OFF))
            setInitialState(EACLine.InitialState.OFF);

    }

    public EACLine.InitialState getInitialState() {
        return myInitialState;
    }

    public EACLine.Severity getSeverity() {
        return mySeverity;
    }

    public void setSeverity(EACLine.Severity severity) {
        mySeverity = severity;
    }

    public void setSeverity(String state) {
        // Accepts either a display name or its XML code, for example "Major" or "2". Anything else
        // leaves the severity unchanged.
        if(state.equals(SEVERITY_MINOR) || state.equals(SEVERITY_MINOR_XML))
            setSeverity(EACLine.Severity.MINOR);
        else if (state.equals(SEVERITY_MAJOR) || state.equals(SEVERITY_MAJOR_XML))
            setSeverity(EACLine.Severity.MAJOR);
        else if (state.equals(SEVERITY_CRITICAL)|| state.equals(SEVERITY_CRITICAL_XML))
            setSeverity(EACLine.Severity.CRITICAL);

    }



    public void setPolarity(String state) {
        // As with the other string setters, unknown values are ignored and null throws.
        if(state.equals(POLARITY_NORMALLY_OPEN))
            setPolarity(EACLine.Polarity.NORMALLY_OPEN);
        else if (state.equals(POLARITY_NORMALLY_CLOSED))
            setPolarity(EACLine.Polarity.NORMALLY_CLOSED);

    }
    
    public void setCommissioningName(String name){
        myCommissioningName = name;
    }
    
    public String getCommissioningName(){
        return myCommissioningName;
    }
    
    /**
     * Getter method for identifier of this represented line
     * @return returns identifier of this represented line
     */
    public String getIdentifier() {
        return myIdentifier;
    }

    /**
     * Setter method for identifier of this represented line
     * @param identifier identifier of this represented line
     */
    public void setIdentifier(final String identifier) {
        this.myIdentifier = identifier;
    }
    /**
     * Getter method for dist.name of this represented line
     * @return returns distname of this represented line
     */
    public String getDistName() {
        return myDistName;
    }

    /**
     * Setter method for distname of this represented line
     * @param distName distName of this represented line
     */
    public void setDistName(final String distName) {
        this.myDistName = distName;
    }
	/**
	 * Resets the output specific data (name, used flag and initial state).
	 */
	public void clearOutputData() {
		// Only output data is reset. Polarity, severity, line type, identifier and distinguished
		// name keep their values.
		myName = "";
		myUsed = false;
		myInitialState = EACLine.InitialState.EMPTY;
	}
}
