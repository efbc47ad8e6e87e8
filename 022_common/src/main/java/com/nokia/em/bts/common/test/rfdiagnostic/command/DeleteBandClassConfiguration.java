package com.nokia.em.bts.common.test.rfdiagnostic.command;

import com.nokia.em.bts.common.commissioning.scf.raml.RFTestBandThresholdsBean;
import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel;

/**
 * This class represents an update configuration.
 *
 */
public class DeleteBandClassConfiguration extends AbstractUpdateConfiguration {

    /**
     * Initialize the configuration object.
     *
     * @param rfDiagnosticModel Configuration model
     * @param owner
     * @param newValue New value for the attribute
     * @param oldValue Old value for the attribute
     */
    public DeleteBandClassConfiguration(final RFDiagnosticModel rfDiagnosticModel,
            final Object owner,
            final boolean newValue, final boolean oldValue) {
        super(rfDiagnosticModel, owner, newValue, oldValue);
    }

    /**
     * Applies the new delete state to the model.
     */
    @Override
    public void execute() {
        // Primitive arguments are boxed in the constructor, so myNewValue holds a Boolean.
        if (null == myNewValue) {
            return;
        }
        // Any value that is not Boolean.TRUE counts as false.
        boolean value = Boolean.TRUE.equals(myNewValue);
        // The owner must be an RFTestBandThresholdsBean, or the cast throws ClassCastException.
        myRFDiagnosticModel.updateBandClassDeleteState((RFTestBandThresholdsBean) myOwner, value);
    }

    /**
     * Restores the old delete state in the model.
     */
    @Override
    public void rollback() {
        if (null == myOldValue) {
            return;
        }
        // Same rule as execute: only Boolean.TRUE restores the deleted state.
        boolean value = Boolean.TRUE.equals(myOldValue);
        myRFDiagnosticModel.updateBandClassDeleteState((RFTestBandThresholdsBean) myOwner, value);
    }
}
