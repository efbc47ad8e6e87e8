/*
 * Declares a scan controller contract: queries for scanning and readiness state, access to the
 * current RFScan, a stop request, and RfScanListener registration.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.service.listener.RfScanListener;
import com.nokia.em.bts.rfview.RFScan;

/**
 * RF scan service.
 *
 */
public interface RfScanController {

	boolean isScanning();

	boolean isReady();

	RFScan getScan();

	void stopScan();

	void addListener(RfScanListener listener);

	void removeListener(RfScanListener listener);

}
