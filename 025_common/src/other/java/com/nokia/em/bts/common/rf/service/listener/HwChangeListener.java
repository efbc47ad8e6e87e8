/*
 * Forwards hardware model events to a HwModelMonitor: validation only calls notifyListeners, while
 * attach and detach or change first attach or detach the model and then notify. Detach and change
 * also cross-update two static counters, ScfDeliveryListener.testCounter and
 * ScfUpdateState.counter.
 */
package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelChangeListener;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.util.HwModelMonitor;
import com.nokia.em.bts.common.util.validation.ValidationResult;

/**
 * Listens to changes related to specific HwModels and relays them to
 * {@link HwModelMonitor}.
 */
public class HwChangeListener implements HwModelChangeListener {

	private HwModelMonitor service;

	/**
	 * @param monitor
	 *            {@link HwModelMonitor} notified of changes
	 */
	public HwChangeListener(HwModelMonitor monitor) {
		this.service = monitor;
	}

	/** notifies the monitor's listeners */
	@Override
	public void onValidation(ValidationResult value) {

		service.notifyListeners();
	}

	@Override
	public void onHwAttached(HwModel model) {

		service.attachTo(model);
		service.notifyListeners();
	}

	@Override
	public void onHwDetached(HwModel model) {

		// Read before detaching; when ScfUpdateState.counter is non-zero, testCounter becomes this
		// value plus one, e.g. 3 becomes 4.
		int count = ScfDeliveryListener.testCounter;
		service.detachFrom(model);
		service.notifyListeners();
		if (ScfUpdateState.counter != 0) {
			count++;
			ScfDeliveryListener.testCounter = count;
		}
	}

	@Override
	public void onHwChanged(HwModel model) {

		int count = ScfDeliveryListener.testCounter;
		service.detachFrom(model);
		service.notifyListeners();
		if (count != 0) {
			ScfUpdateState.counter++;
		}
	}
}
