/*
 * Callback for a mode change that reports success, or failure with an integer reason such as the
 * constants listed here.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface ChangeModeListener
{
    
    public static final int INVALID_MESSAGE = 28;
    public static final int FAILED = 37;
    public static final int INTERRUPTED_BY_USER = 62;
    public static final int NO_SNAPSHOT = 85;
    
    public void changeSuccessful();
    
    public void changeFailed(int reason);

}
