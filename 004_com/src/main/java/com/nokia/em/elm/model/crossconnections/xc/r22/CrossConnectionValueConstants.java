package com.nokia.em.elm.model.crossconnections.xc.r22;

/**
 * Value strings taken from the XC profile. The UI may need other forms, so these must be converted
 * before display rather than shown directly.
 */
public interface CrossConnectionValueConstants
{
    /* !! IMPORTANT NOTE !!
     * Related to XC profile.
     * If any of the following values are needed by UI the value set in XC profile should be converted to one used by UI.
     */
    public final static String CONNECTION_TYPE_2M = "2M";
    
    public final static String CONNECTION_TYPE_B2 = "B2";
    
    public final static String CONNECTION_TYPE_M2 = "M2";
    
    public final static String CONNECTION_TYPE_D1 = "D1";
    
    public final static String CONNECTION_TYPE_PB2 = "PB2";
    
    public final static String CONDITION_TYPE_EQUAL = "equal";
    
    public final static String CONDITION_TYPE_PRIORITY = "priority";
}
