package com.nokia.em.bts.common.test.rfdiagnostic.command;

import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel;

/**
 * This class represents an update configuration.
 * 
 */
public class UpdateRFPowerErrorLowThresholdConfiguration extends
		AbstractUpdateConfiguration {

	/**
	 * Initialize the configuration object.
	 * 
	 * @param rfDiagnosticModel
	 *            Configuration model
	 * @param newValue
	 *            New value for the attribute
	 * @param oldValue
	 *            Old value for the attribute
	 */
	public UpdateRFPowerErrorLowThresholdConfiguration(
			final RFDiagnosticModel rfDiagnosticModel, final Object owner, final double newValue,
			final double oldValue) {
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
		// Converts through text; a boxed double round-trips exactly, for example -2.5 becomes
		// "-2.5" and then -2.5 again.
		myRFDiagnosticModel.setRFPowerErrorLowThreshold(Double.parseDouble(String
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
		// Uses the same text conversion as execute, so the old threshold is restored with the same
		// value.
		myRFDiagnosticModel.setRFPowerErrorLowThreshold(Double.parseDouble(String
				.valueOf(myOldValue)));
	}
}
