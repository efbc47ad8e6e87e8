package com.nokia.em.bts.common.test.rfdiagnostic.command;

import com.nokia.em.bts.common.commissioning.scf.raml.RFTestBandThresholdsBean;
import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel;

/**
 * This class represents an update configuration.
 * 
 */
public class UpdateTotalRFPowerLowThresholdConfiguration extends
		AbstractUpdateConfiguration {

	/**
	 * Initialize the configuration object.
	 * 
	 * @param rfDiagnosticModel
	 *            Configuration model
	 * @param owner
	 * @param newValue
	 *            New value for the attribute
	 * @param oldValue
	 *            Old value for the attribute
	 */
	public UpdateTotalRFPowerLowThresholdConfiguration(
			final RFDiagnosticModel rfDiagnosticModel, final Object owner,
			final Double newValue, final Double oldValue) {
		super(rfDiagnosticModel, owner, newValue, oldValue);
	}

	/**
	 * Applies the new value to the model.
	 */
	@Override
	public void execute() {
		// Null is passed to the model rather than skipped, so applying a null value clears this
		// band's threshold.
		Double value = null == myNewValue ? null : Double.valueOf(String
				.valueOf(myNewValue));
		// The owner must be an RFTestBandThresholdsBean, or the cast throws ClassCastException.
		myRFDiagnosticModel
				.setTotalRFPowerLowThreshold((RFTestBandThresholdsBean) myOwner, value);
	}

	/**
	 * Restores the old value in the model.
	 */
	@Override
	public void rollback() {
		// A null old value clears the threshold again, which restores a band that had none before.
		Double value = null == myOldValue ? null : Double.valueOf(String
				.valueOf(myOldValue));
		myRFDiagnosticModel
				.setTotalRFPowerLowThreshold((RFTestBandThresholdsBean) myOwner, value);
	}
}
