/*
 * Callback for an autoconfiguration enabled-state change, together with the integer reason codes
 * that the scenarios in this package pass to the failed callback. The nested EnabledState enum
 * chooses which state a request asks for.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface ChangeAutoconfStateListener
{
    
    public static final int BUSY = 27;
    
    public static final int INVALID_MESSAGE = 28;

    public static final int BAD_VALUE = 29;

    public static final int EXECUTION_ERROR = 30;

    public static final int UNKNOWN_OBJECT = 31;
    
    public static final int TIMEOUT = 68;
    
    public static final int NO_SNAPSHOT = 85;
    
    public static final int CONNECTION_LOST = 87; 
    
    public static final int SUCCEEDED = 36;
    
    public void autoconfEnabledStateChanged();
    
    public void autoconfEnabledStateChangeFailed(int reason);

    public enum EnabledState
    {
        ENABLED, DISABLED;
        
        /**
         * Lower-cases the constant name, so ENABLED prints as "enabled" and DISABLED as
         * "disabled".
         */
        public String toString() 
        {
             return super.toString().toLowerCase();
        }

    }

}
