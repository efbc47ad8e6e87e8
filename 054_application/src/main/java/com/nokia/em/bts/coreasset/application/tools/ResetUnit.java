package com.nokia.em.bts.coreasset.application.tools;

/**
 * This interface is used by the Reset Unit tool.
 */
public interface ResetUnit {
    
    /**
     * Reset a single unit.
     */
    public void resetUnit( final String aIP,
            String aUserName,
            String aPassword,
            String aUnitType,
            int aUnitNumber,
            boolean aResetCell,
            String aPriority,
            int aDelay );
    
}
