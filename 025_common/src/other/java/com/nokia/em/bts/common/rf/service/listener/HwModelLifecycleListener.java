package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.rf.service.util.HwModelMonitor;
import com.nokia.em.bts.common.rf.service.util.RfHardwareModel;

/**
 * Refreshes the RF hardware model and detaches or re-attaches the
 * {@link HwModelMonitor} when the HW model is destroyed or created.
 */
public class HwModelLifecycleListener implements HwModelListener {

	private HwModelMonitor service;

	/**
	 * @param service
	 *            the monitor to detach and re-attach
	 */
	public HwModelLifecycleListener(HwModelMonitor service) {
		this.service = service;
	}

	/**
	 * Refreshes the model and detaches the monitor.
	 */
	@Override
	public void hwModelDestroyed() {

		RfHardwareModel.getInstance().refreshModelService();
		
		service.detachAll();
	}

	/**
	 * Refreshes the model and re-attaches the monitor.
	 */
	@Override
	public void hwModelCreated() {

		RfHardwareModel.getInstance().refreshModelService();
		service.attachAll();
	}

}
