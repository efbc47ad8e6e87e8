/*
 * Holds the outcome of one commissioning attempt, where isOk is true only when neither the
 * commissioning step nor the activation step was set to failed.
 */
package com.nokia.em.bts.coreasset.application.tools;

public class CommissioningResults extends OperationResult {

    private boolean commissioningOk = true;
    private boolean activationOk = true;

    public void setCommissioningOk(boolean b) {
        commissioningOk = b;
    }

    public boolean isOk() {
        if (commissioningOk && activationOk) {
            return true;
        } else {
            return false;
        }
    }

    public void setActivationOk(boolean b) {
        activationOk = b;
    }
}
