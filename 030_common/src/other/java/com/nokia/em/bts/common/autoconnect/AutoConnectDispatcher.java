/*
 * Relays hardware-management outcomes. Completion goes to the listeners of the shared
 * AutoConnectRegistry, while an error code is handed to the handlers given at construction, in
 * their given order.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementObserver;

public class AutoConnectDispatcher implements HwManagementObserver {

	private AutoConnectHandler[] handlers;
	private AutoConnectRegistry registry;

	public AutoConnectDispatcher(AutoConnectHandler... handlers) {
		this.handlers = handlers;
		// The registry singleton is captured here, so a later setInstance does not redirect this
		// dispatcher.
		registry = AutoConnectRegistry.getInstance();
	}

	@Override
	public void onFinished() {
		registry.notifyListeners();
	}

	@Override
	public void onError(int errorCode) {
		boolean verbose = AutoConnectManager.verbose;
		for (AutoConnectHandler handler : handlers) {
			handler.onError(errorCode);
			if (verbose) {
				break;
			}
		}
	}

}
