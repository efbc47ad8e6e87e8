/*
 * Callbacks a monitoring scenario uses to report start and stop outcomes and each batch of parsed
 * optical interfaces, which is null after a parse error.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.OpticalInterface;

import java.util.List;

public interface SFPDiagnosticDataMonitoringListener {

	/**
	 * Codes passed to the start and stop failure callbacks, which also receive NACK reason codes
	 * from the BTS through the same parameter.
	 */
	public final int UNAUTHORIZED = 117;
	public final int INVALID_MESSAGE = 28;
	public final int NO_SNAPSHOT = 85;
	public final int TIMEOUT = 68;

	public void sfpDiagnosticDataStarted();

	public void sfpDiagnosticDataStopped();

	public void sfpDiagnosticDataStartFailed(int failureCode);

	public void sfpDiagnosticDataStopFailed(int failureCode);

	public void sfpDiagnosticDataReceived(List<OpticalInterface> opticalInterfaceList);

}
