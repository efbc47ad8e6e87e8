/*
 * Relays hardware change events to one RfViewModel, which publishes each of them to its observers
 * through modelUpdated.
 */
package com.nokia.em.bts.common.rfview;

import com.nokia.em.bts.common.hwmodel.HwChangeListener;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.validation.ValidationResult;

class HwChangeHandler implements HwChangeListener {
	final RfViewModel viewModel;
	
	HwChangeHandler (RfViewModel view) {
		viewModel = view;
	}
	
	@Override
	public void validationChanged(ValidationResult result) {
		viewModel.modelUpdated(viewModel);
	}
	
	@Override
	public void unitDeactivated(HwModel newModel) {
		// Only units that report their own type as supported carry the view model as listener; a
		// deactivated unit is detached like a removed one, and the notification below is sent
		// either way.
		if (newModel.isTypeSupported(newModel.getTypeId()) == true) {
			newModel.removeListener(viewModel);
		}
		viewModel.modelUpdated(viewModel);
	}
	
	@Override
	public void unitRemoved(HwModel oldModel) {
		if (oldModel.isTypeSupported(oldModel.getTypeId()) == true) {
			oldModel.removeListener(viewModel);
		}
		viewModel.modelUpdated(viewModel);
	}
	
	@Override
	public void unitAdded(HwModel newModel) {
		if (newModel.isTypeSupported(newModel.getTypeId()) == true) {
			newModel.addListener(viewModel);
		}
		viewModel.modelUpdated(viewModel);
	}
}
