/*
 * Recomputes RF test results on SCF activity: file deliveries, failed deliveries and each
 * acceptsSCF query call onDataChanged, while a delivery start does nothing.
 */
package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.impl.RfServiceNotifier;
import com.nokia.em.bts.common.scf.SCFListener;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;

import java.io.File;

public class ScfDeliveryListener implements SCFListener {
	private RfServiceNotifier rfService;
	/**
	 * Static counter that HwChangeListener reads and updates; this class only initialises it.
	 */
	public static int testCounter = 0;

	public ScfDeliveryListener(RfServiceNotifier rfService) {
		this.rfService = rfService;
	}

	@Override
	public void scfDeliveryStarted() {

	}

	@Override
	public void scfDelivered(RamlFile paramRamlFile, String paramString) {
		rfService.onDataChanged();
	}

	@Override
	public void nonRAMLFileDelivered(File paramFile, String paramString) {
		rfService.onDataChanged();
	}

	@Override
	public void scfDeliveryFailed(String paramString) {
		rfService.onDataChanged();
	}

	@Override
	public boolean acceptsSCF(String paramString) {
		rfService.onDataChanged();
		// Always accepts, after triggering the refresh.
		return true;
	}

}
