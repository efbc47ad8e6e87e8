package com.nokia.em.bts.common.test.rfdiagnostic.command;

import com.nokia.em.bts.common.commissioning.scf.raml.RFTestBandThresholdsBean;
import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel;

/**
 * This class represents an update configuration.
 *
 */
public class UpdateBandClassConfiguration extends AbstractUpdateConfiguration {

    /**
     * Initialize the configuration object.
     *
     * @param rfDiagnosticModel Configuration model
     * @param owner
     * @param newValue New value for the attribute
     * @param oldValue Old value for the attribute
     */
    public UpdateBandClassConfiguration(final RFDiagnosticModel rfDiagnosticModel, final Object owner,
            final Integer newValue, final Integer oldValue) {
        super(rfDiagnosticModel, owner, newValue, oldValue);
    }

    /**
     * Applies the new value to the model.
     */
    @Override
    public void execute() {
        // Null is passed on to the model unchanged. Any other value must print as a whole number:
        // for example, 3 works, but a Double 3.0 prints as "3.0" and throws NumberFormatException.
        Integer value = null == myNewValue ? null : Integer.valueOf(String.valueOf(myNewValue));
        // The owner must be an RFTestBandThresholdsBean, or the cast throws ClassCastException.
        myRFDiagnosticModel.setBandClass((RFTestBandThresholdsBean) myOwner, value);
    }

    /**
     * Restores the old value in the model.
     */
    @Override
    public void rollback() {
        // The same null and whole-number rules as execute apply to the old value.
        Integer value = null == myOldValue ? null : Integer.valueOf(String.valueOf(myOldValue));
        myRFDiagnosticModel.setBandClass((RFTestBandThresholdsBean) myOwner, value);
    }
}
