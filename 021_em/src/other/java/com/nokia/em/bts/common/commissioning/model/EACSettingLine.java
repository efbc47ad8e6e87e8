/*
 * Holds the commissioning settings of one external alarm line on top of the inherited EACLine
 * data: line type, initial state, severity, a commissioning name, and polarity through the
 * inherited setter. The String overloads translate settings text into these enum values. When the
 * text matches no known spelling, they leave the current value untouched.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;

/**
 * Represents an external alarm input or an external alarm output connected to a hardware module.
 */
public class EACSettingLine extends EACLine {

    /**
     * Accepted spellings for the String setters; matching is exact and case sensitive, and
     * severity also accepts the numeric codes 1, 2 and 3.
     */
    private final String INITIAL_STATE_OFF = "Off";
    private final String INITIAL_STATE_ON = "On";
    private final String POLARITY_NORMALLY_OPEN = "Normally_open";
    private final String POLARITY_NORMALLY_CLOSED = "Normally_closed";
    private final String SEVERITY_MINOR = "Minor";
    private final String SEVERITY_MINOR_XML = "1";
    private final String SEVERITY_MAJOR = "Major";
    private final String SEVERITY_MAJOR_XML = "2";
    private final String SEVERITY_CRITICAL = "Critical";
    private final String SEVERITY_CRITICAL_XML = "3";

    private EACLine.InitialState myInitialState;
    /**
     * Has no default, so it stays null until setLineType is called; the table models compare it
     * against MAINSBREAK.
     */
    private LineType myLineType;
    private Severity mySeverity;
    private String myCommissioningName;
    
    
    /**
     * All types of lines
     */
	public enum LineType{
		NORMAL, MAINSBREAK
	};


    /**
     * Constructor for the EAC line.
     *
     * @param type
     */
    public EACSettingLine( EACStateChangeListener.EAC_TYPE type ) {
        // After the superclass sets up the type, polarity (an inherited field), severity and
        // initial state start at EMPTY, which the table models report as missing until a value is
        // chosen.
        super( type );
        
        //default values
        myPolarity = Polarity.EMPTY;
        mySeverity = Severity.EMPTY;
        myInitialState =InitialState.EMPTY;
        
    }
    
    public void setLineType( LineType lineType ){
        myLineType=lineType;
    }
    
    public LineType getLineType(){
        return myLineType;
    }

    public void setInitialState( InitialState initialState ){
        myInitialState=initialState;
    }

    /**
     * Convenience setting of Initial state
     * @param initialState as String value
     */
    public void setInitialState( String initialState ) {
        // A null argument throws NullPointerException because equals is called on it; text other
        // than On or Off is ignored.
        if (initialState.equals(INITIAL_STATE_ON)) {
            setInitialState(InitialState.ON);
        } else if(initialState.equals(INITIAL_STATE_OFF)) {
            setInitialState(InitialState.OFF);
        }
    }

    public InitialState getInitialState(){
    	return myInitialState;
    }

    public EACLine.Severity getSeverity() {
        return mySeverity;
    }

    public void setSeverity( Severity mySeverity ) {
        this.mySeverity = mySeverity;
    }
    
    public void setSeverity( String severity ) {
        // The display name and its numeric form map to the same level, so "2" and "Major" both
        // give MAJOR; anything else leaves the severity unchanged.
        if (severity.equals(SEVERITY_MINOR) || severity.equals(SEVERITY_MINOR_XML)) {
            setSeverity(EACLine.Severity.MINOR);
        } else if(severity.equals(SEVERITY_MAJOR) || severity.equals(SEVERITY_MAJOR_XML)) {
            setSeverity(EACLine.Severity.MAJOR);
        } else if(severity.equals(SEVERITY_CRITICAL) || severity.equals(SEVERITY_CRITICAL_XML)) {
            setSeverity(EACLine.Severity.CRITICAL);
        }
    }

	/**
	 * Sets polarity based on string value
	 * @param polarity as string (Normally_open / Normally_closed)
	 */
	public void setPolarity(String polarity) {
        // Delegates to the inherited enum setter; unknown text keeps the current polarity.
        if(polarity.equals(POLARITY_NORMALLY_OPEN)) {
            setPolarity(Polarity.NORMALLY_OPEN);
        } else if(polarity.equals(POLARITY_NORMALLY_CLOSED)) {
            setPolarity(Polarity.NORMALLY_CLOSED);
        } 
	}
	
	public void setCommissioningName(String commissioningName){
	    myCommissioningName=commissioningName;
	}
	
	public String getCommissioningName(){
	    return myCommissioningName;
	}
}
