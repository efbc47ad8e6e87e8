package com.nokia.em.bts.common.test.rfdiagnostic.command;

import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel;

/**
 * This class represents an update configuration.
 *
 */
public class UpdateRTWPHighThresholdConfiguration extends
        AbstractUpdateConfiguration {

    /**
     * Initialize the configuration object.
     *
     * @param rfDiagnosticModel Configuration model
     * @param newValue New value for the attribute
     * @param oldValue Old value for the attribute
     */
    public UpdateRTWPHighThresholdConfiguration(
            final RFDiagnosticModel rfDiagnosticModel,
            final Object owner,
            final double newValue, final double oldValue) {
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
        // Converts through text; any value whose text is not a valid double throws
        // NumberFormatException, and the model is left unchanged.
        myRFDiagnosticModel.setRTWPHighThreshold(Double.parseDouble(String
                .valueOf(myNewValue)));
    }

    /**
     * Restores the old value in the model.
     */
    @Override
    public void rollback() {
        if (null == myOldValue) {
            return;
        }
        // Restores the previous high threshold using the same text-to-double conversion as
        // execute.
        myRFDiagnosticModel.setRTWPHighThreshold(Double.parseDouble(String
                .valueOf(myOldValue)));
    }
}
