package com.nokia.em.bts.gui.nora.commissioning.model.raml;

/*
 * External Control Bean - Defines the external output signals (control)
 * "ExternalControl"
 * 
 */

public class ExternalControlBean extends EACBean
{
    /**
     * These names are static but not final, so they can be reassigned at runtime.
     */
    public static String EXTERNALCONTROL_LISTNAME            = "extCtrlList";
    public static String EXTERNALCONTROL_LINEID              = "id";
    public static String EXTERNALCONTROL_INUSE               = "inUse";
    public static String EXTERNALCONTROL_INTIALSTATE         = "initState";
    public static String EXTERNALCONTROL_DESCRIPTION         = "descr";
    
    /**
     * The values of initState are "On" and "Off".
     */
    public static final String ACTIVE    					= "On";
    public static final String INACTIVE					= "Off";   	
   
    private String              myInitState;

    /**
     * The argument order is initState first and description second, which is different from
     * ExternalAlarmBean.
     */
    public ExternalControlBean(int id, int inUse, String initState,
            String description)
    {
        myId = id;
        myInUse = inUse;
        myInitState = initState;
        myDescription = description;
    }

    /* 
     * Parameterless constructor
     */
    public ExternalControlBean()
    {
    }

    /*
     * Get initial state of selected or new external control ("On"
     * or "Off")
     */
    public String getInitState()
    {
        return myInitState;
    }

    /* Set state of selected or new control */
    public void setInitState(String initState)
    {
        this.myInitState = initState;
    }
}
