/*
 * Holds one external alarm line's commissioning settings on top of the base EACLine: initial
 * state, polarity, severity, line type, names, and links to the EAC unit model, the input bean and
 * the unit managed object. The string setters turn display text into enum values, and for severity
 * they also accept a numeric XML code. Text that matches no value leaves the current setting
 * unchanged. The constructor starts polarity, severity and initial state at EMPTY, and
 * clearOutputData resets only the output part. Equality adds a check that both EAC units are of
 * the same class to the base comparison.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.scf.raml.EACINBean;
import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.common.hwmodel.EACUnitModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Class to present current EAC configuration settings
 */
public class EACSettingLine extends EACLine
{
    /**
     * Texts accepted by setInitialState(String); the match is case sensitive, so "on" is ignored.
     */
    public static final String INITIAL_STATE_OFF = "Off";
    public static final String INITIAL_STATE_ON = "On";
    
    /**
     * Texts accepted by setPolarity(String); any other text keeps the current polarity.
     */
    public static final String POLARITY_NORMALLY_OPEN = "Normally_open";
    public static final String POLARITY_NORMALLY_CLOSED = "Normally_closed";
    
   
    /**
     * Each severity has a display text and a numeric XML code, and setSeverity(String) accepts
     * either: "2" and "Major" both give MAJOR.
     */
    public static final String SEVERITY_MINOR = "Minor";
    private static final String SEVERITY_MINOR_XML = "1";
   
   
    public static final String SEVERITY_MAJOR = "Major";
    private static final String SEVERITY_MAJOR_XML = "2";
    
    
    public static final String SEVERITY_CRITICAL = "Critical";
    private static final String SEVERITY_CRITICAL_XML = "3";
    
    private InitialState myInitialState;
    private LineType myLineType;
    private Severity mySeverity;
    private String myCommissioningName;
    private String myIdentifier;
    private String myDistName;
    private EACUnitModel myEACUnit;
    private EACINBean myEACINBean;
    private RAMLManagedObject myUnitMO;
    /**
        * The type of the line: normal, mains break or disabled.
        */
    public enum LineType
    {
        NORMAL, MAINSBREAK, DISABLED
    };
    /**
        * Constructs a new EAC line
        *
        * @param type The type (direction) of the EAC
        */
     public EACSettingLine(EACStateChangeListener.EAC_TYPE type)
     {
         super(type);

         // Every enum setting starts at EMPTY except the line type, which stays null until
         // setLineType is called.
         myPolarity = Polarity.EMPTY;
         mySeverity = Severity.EMPTY;
         myInitialState = InitialState.EMPTY;
     }

    /**
     * Setter for LineType.
    *
     *
     * @param lineType The lineType to set.
     */
    public void setLineType(LineType lineType)
    {
        myLineType = lineType;
    }

    /**
     * Getter for LineType.
     *
     * @return Returns the lineType.
     */
    public LineType getLineType()
    {
        return myLineType;
    }

    public void setInitialState(InitialState state)
    {
        myInitialState = state;
    }
    
    public void setInitialState(String state)
    {
       // state must not be null, because equals is called on it and null throws
       // NullPointerException.
       if (state.equals(INITIAL_STATE_ON))
       {
           setInitialState(InitialState.ON);
       }
       else if (state.equals(INITIAL_STATE_OFF))
       {
           setInitialState(InitialState.OFF);
       }
    }

    public InitialState getInitialState()
    {
        return myInitialState;
    }

    public Severity getSeverity()
    {
        return mySeverity;
    }

    public void setSeverity(Severity severity)
    {
        mySeverity = severity;
    }
    
    public void setSeverity(String state)
    {
       // Display text is checked before the XML code at each level; null throws, and text such as
       // "4" or "minor" keeps the current severity.
       if (state.equals(SEVERITY_MINOR) || state.equals(SEVERITY_MINOR_XML))
       {
           setSeverity(Severity.MINOR);
       }
       else if (state.equals(SEVERITY_MAJOR) || state.equals(SEVERITY_MAJOR_XML))
       {
           setSeverity(Severity.MAJOR);
       }
       else if (state.equals(SEVERITY_CRITICAL) || state.equals(SEVERITY_CRITICAL_XML))
       {
           setSeverity(Severity.CRITICAL);
       }
    }
    
    public void setPolarity(String state)
    {
       // Matching is exact and case sensitive; null throws NullPointerException.
       if (state.equals(POLARITY_NORMALLY_OPEN))
       {
           setPolarity(Polarity.NORMALLY_OPEN);
       }
       else if (state.equals(POLARITY_NORMALLY_CLOSED))
       {
           setPolarity(Polarity.NORMALLY_CLOSED);
       }
    }
    
    public void setCommissioningName(String name)
    {
       myCommissioningName = name;
    }
    
    public String getCommissioningName()
    {
       return myCommissioningName;
    }

    public String getIdentifier()
    {
        return myIdentifier;
    }

    public void setIdentifier(String identifier)
    {
        myIdentifier = identifier;
    }

    public String getDistName()
    {
        return myDistName;
    }

    public void setDistName(String distName)
    {
        myDistName = distName;
    }
    
    /**
     * Clears outputdata from line
     */
    public void clearOutputData()
    {
        // Severity, polarity, line type, names and unit links are kept; only the output data is
        // cleared.
        myName = "";
        myUsed = false;
        myInitialState = InitialState.EMPTY;
    }

    public EACUnitModel getEACUnit()
    {
        return myEACUnit;
    }

    public void setEACUnit(EACUnitModel myEACUnit)
    {
        this.myEACUnit = myEACUnit;
    }

    public EACINBean getEACINBean()
    {
        return myEACINBean;
    }

    public void setEACINBean(EACINBean eacinBean)
    {
        this.myEACINBean = eacinBean;
    }
    
    public RAMLManagedObject getUnitMO()
    {
        return myUnitMO;
    }

    public void setUnitMO(RAMLManagedObject unitMO)
    {
        this.myUnitMO = unitMO;
    }

    /**
     * Lines are equal when the base comparison matches and their EAC units
     * are of the same class.
     */
    @Override
    public boolean equals(Object obj)
    {
        if(!super.equals(obj))
        {
            return false;
        }

        EACSettingLine other = (EACSettingLine) obj;
        // Both lines must have an EAC unit set, because a null unit on either side throws
        // NullPointerException here.
        return this.getEACUnit().getClass().equals(other.getEACUnit().getClass());
    }
}
