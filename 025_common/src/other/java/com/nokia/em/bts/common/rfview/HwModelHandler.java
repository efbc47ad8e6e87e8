/*
 * Keeps the view model's listeners in step with the hardware model's life: detached on
 * destruction, reattached on creation.
 */
package com.nokia.em.bts.common.rfview;

import com.nokia.em.bts.common.hwmodel.HwModelListener;

class HwModelHandler implements HwModelListener {
	final RfViewModel viewModel;
	
	HwModelHandler(RfViewModel view) {
		viewModel = view;
	}
	
	@Override
	public void hwModelDestroyed() {
		viewModel.detachListeners();
	}
	
	@Override
	public void hwModelCreated() {
		viewModel.attachListeners();
	}
}
