package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterfaceParameter;

import java.io.OutputStream;

/**
 * RxTxMonitoringViewListener is listener interface for actions performed on
 * Rx/Tx View(RxTxMonitoringView).
 */
public interface RxTxMonitoringViewListener {

	/**
	 * Listener for Start of Monitoring.
	 */
	void onStartMonitoring();

	/**
	 * Listener for Stop of Monitoring.
	 */
	void onStopMonitoring();

	/**
	 * Listener for Print button.
	 */
	void onPrint();

	/**
	 * Listener for Save functionality
	 * 
	 * @param outputStream
	 *            OutputStream instance to save file.
	 */
	void onSave(OutputStream outputStream);

	/**
	 * Listener for reset of monitoring timers for optical interface modules
	 * 
	 * @param interfaceName
	 *            The unique interface name.
	 * @param opif
	 *            The specific OPIF to reset.
	 */
	void onOpticalInterfaceParameterReset(String interfaceName,
			OpticalInterfaceParameter opif);
}
