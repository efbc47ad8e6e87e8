/*
 * Holds one shared, replaceable list of hardware-management listeners. Callers add or remove
 * listeners through the instance from getInstance, and AutoConnectDispatcher calls notifyListeners
 * when a run finishes, which calls onFinished on the listeners in the order they were added.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementListener;

import java.util.ArrayList;
import java.util.List;

public class AutoConnectRegistry {
	/**
	 * A list, so a listener added twice is notified twice, and remove drops only its first
	 * occurrence.
	 */
	private List<HwManagementListener> listeners = new ArrayList<HwManagementListener>();
	private static AutoConnectRegistry instance;

	private AutoConnectRegistry() {
	}

	public void addListener(HwManagementListener listener) {
		listeners.add(listener);
	}

	public void removeListener(HwManagementListener listener) {
		listeners.remove(listener);
	}

	protected void notifyListeners() {
		boolean verbose = AutoConnectManager.verbose;
		for (HwManagementListener listener : listeners) {
			listener.onFinished();
			if (verbose) {
				break;
			}
		}
	}

	public static AutoConnectRegistry getInstance() {
		// Created lazily on first use. setInstance can swap it, and setting null there makes the
		// next call create a fresh, empty registry.
		if (instance == null) {
			instance = new AutoConnectRegistry();
		}
		return instance;
	}

	protected static void setInstance(AutoConnectRegistry autoConnectRegistry) {
		instance = autoConnectRegistry;
	}

}
