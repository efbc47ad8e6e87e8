package com.nokia.em.bts.common.test.rfdiagnostic.command;

import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel;

/**
 * This class represents an update configuration.
 *
 */
public class UpdateTXAntennaVSWRHighThresholdConfiguration extends
        AbstractUpdateConfiguration {

    /**
     * Initialize the configuration object.
     *
     * @param rfDiagnosticModel Configuration model
     * @param newValue New value for the attribute
     * @param oldValue Old value for the attribute
     */
    public UpdateTXAntennaVSWRHighThresholdConfiguration(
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
        // Converts through text; an integer such as 2 also parses and becomes 2.0.
        myRFDiagnosticModel.setTXAntennaVSWRHighThreshold(Double.parseDouble(String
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
        // Restores the previous VSWR threshold using the same text-to-double conversion as
        // execute.
        myRFDiagnosticModel.setTXAntennaVSWRHighThreshold(Double.parseDouble(String
                .valueOf(myOldValue)));
    }
}
