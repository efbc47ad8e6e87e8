package com.nokia.em.bts.common.test.rfdiagnostic.command;

import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel;

/**
 * This class represents an update configuration.
 * 
 */
public class UpdateInitiateTestConfiguration extends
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
	public UpdateInitiateTestConfiguration(final RFDiagnosticModel rfDiagnosticModel,
			final Object owner, final String newValue, final String oldValue) {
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
		// The new value is stored as its text form; a null value leaves the model unchanged.
		myRFDiagnosticModel.setStartTestForCellId(String
				.valueOf(myNewValue));
	}

	/**
	 * Restores the old value in the model.
	 */
	@Override
	public void rollback() {
		if (null == myOldValue) {
			return;
		}
		// The old value is restored as text; a null value leaves the model unchanged.
		myRFDiagnosticModel.setStartTestForCellId(String
				.valueOf(myOldValue));
	}
}
