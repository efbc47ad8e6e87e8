package com.nokia.em.bts.common.test.rfdiagnostic.command;

import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel;

/**
 * This class represents an update configuration.
 *
 */
public class UpdateActiveRemoteRFDiagnosticTestConfiguration
        extends AbstractUpdateConfiguration {

    /**
     * Initialize the configuration object.
     *
     * @param rfDiagnosticModel Configuration model
     * @param newValue New value for the attribute
     * @param oldValue Old value for the attribute
     */
    public UpdateActiveRemoteRFDiagnosticTestConfiguration(
            final RFDiagnosticModel rfDiagnosticModel,
            final Object owner,
            final boolean newValue, final boolean oldValue) {
        super(rfDiagnosticModel, owner, newValue, oldValue);
    }

    /**
     * Applies the new value to the model.
     */
    @Override
    public void execute() {
        if (null == myNewValue) {
            return;
        }
        // Converts through text, so only a value that prints as "true" in any letter case sets the
        // flag; anything else clears it.
        myRFDiagnosticModel.setActRemoteRfDiag(Boolean.parseBoolean(String.valueOf(myNewValue)));
    }

    /**
     * Restores the old value in the model.
     */
    @Override
    public void rollback() {
        if (null == myOldValue) {
            return;
        }
        // Uses the same text-based conversion as execute, so the restored flag follows the same
        // true or false rule.
        myRFDiagnosticModel.setActRemoteRfDiag(Boolean.parseBoolean(String.valueOf(myOldValue)));
    }
}
