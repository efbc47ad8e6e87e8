package com.nokia.em.bts.coreasset.application.tools;

/**
 * Class that stores the information about reset operation results.
 *
 */
public class ResetResults extends OperationResult {
    
    /**
     * A result counts as OK only after setResetOk(true).
     */
    private boolean resetOk = false;
    
    public void setResetOk( final boolean aValue ) {
        this.resetOk = aValue;
    }
    
    @Override
    public boolean isOk() {
        return this.resetOk;
    }
}
