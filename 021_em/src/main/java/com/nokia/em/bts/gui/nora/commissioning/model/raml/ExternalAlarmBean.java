package com.nokia.em.bts.gui.nora.commissioning.model.raml;

/**
 * External Alarm Bean.
 */
public class ExternalAlarmBean extends EACBean
{
    /**
     * These names are static but not final, so they can be reassigned at runtime.
     */
    public static String  EXTERNALALARM_EXTERNALALARMLIST = "extAlList";
    public static String  EXTERNALALARM_LINEID            = "id";
    public static String  EXTERNALALARM_INUSE             = "inUse";
    public static String  EXTERNALALARM_POLARITY          = "polarity";
    public static String  EXTERNALALARM_SERVERITY         = "severity";
    public static String  EXTERNALALARM_DESCRIPTION       = "descr";
    public static String  EXTERNALALARM_STRATDELAY        = "startDelay";
    public static String  EXTERNALALARM_CANCELDELAY       = "cancelDelay";
    
    public static final int DELAY_DEFAULT   				= 0;        
    public static final String CRITICAL					= "Critical";   	
    public static final String MAJOR					= "Major";   		
    public static final String MINOR					= "Minor"; 
    /**
     * The polarity values are the texts "Normally_open" and "Normally_closed", not numbers.
     */
    public static final String ACTIVE_HIGH				= "Normally_open";		        
    public static final String ACTIVE_LOW			    = "Normally_closed";
   
    /*
     * These fields are private; other classes access them through the
     * getters and setters
     */

    private String              myPolarity;
    private String              mySeverity;
    private int              myStartDelay;
    private int			     	myCancelDelay;
    private boolean				myMainsAlarm;
    
    /*
     * Initialize EAS with its id, in use, description, polarity, severity
     * and delays
     */
    public ExternalAlarmBean(int id, int inUse, String description,
            String polarity, String severity, int startDelay,
            int cancelDelay)
    {
        myId = id;
        myInUse = inUse;
        myPolarity = polarity;
        mySeverity = severity;
        myDescription = description;
        
        myStartDelay = startDelay;
        myCancelDelay = cancelDelay;
        
        // Only the eight-argument constructor or setMainsAlarm marks a bean as the mains alarm.
        myMainsAlarm = false;
    }
    
    public ExternalAlarmBean(int id, int inUse, String description, String polarity, String severity, int startDelay, int cancelDelay, boolean mainsAlarm)
    {
    	// The seven-argument constructor sets every field first, and then mainsAlarm replaces its
    	// false default.
    	this(id, inUse, description, polarity, severity, startDelay, cancelDelay);
    	myMainsAlarm = mainsAlarm;
    }
    
    /*
     * Parameterless constructor
     */
    
    public ExternalAlarmBean()
    {
    }

    /* get Polarity of selected alarm */
    public String getPolarity()
    {
        return myPolarity;
    }

    /* Set Polarity of selected or new alarm */
    public void setPolarity(String polarity)
    {
        this.myPolarity = polarity;
    }

    /* get Level of selected alarm */
    public String getSeverity()
    {
        return this.mySeverity;
    }

    /* Set Level of selected or new alarm */
    public void setSeverity(String severity)
    {
        this.mySeverity = severity;
    }
    
    /**
     * Get delay before making a permanent alarm state after detection.
     * @return Delay
     */
    public int getStartDelay()
    {
    	return myStartDelay;
    }

    /**
     * Set delay before making a permanent alarm state after detection.
     * @param startDelay Delay
     */
    public void setStartDelay(int startDelay)
    {
    	myStartDelay = startDelay;
    }
    
    /**
     * Get delay before cancelling a permanent alarm state after it's no longer detected.
     * @return Delay
     */
    
    public int getCancelDelay()
    {
    	return myCancelDelay;
    }
    
    /**
     * Set delay before cancelling a permanent alarm state after it's no longer detected
     * @param cancelDelay Delay
     */
    public void setCancelDelay(int cancelDelay)
    {
    	myCancelDelay = cancelDelay;
    }
    
    /**
     * True if this Alarm is mains power alarm. If this is true, then GUI should 
     * not allow changing severity to Critical.
     * @return true for the mains power alarm
     */
    public boolean isMainsAlarm()
    {
    	return myMainsAlarm;   	
    }
    
    /**
     * Setting this on a bean changes how the GUI treats its severity (see isMainsAlarm).
     */
    public void setMainsAlarm(boolean b)
    {
    	myMainsAlarm = b;
    }
    
}
