/*
 * Declares what a monitoring state needs from its owner: a way to read and replace the current
 * state, plus one action callback for each outcome of start, stop, data receipt and connection
 * change, which a state invokes in response to events.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.test.rxtxmonitoring.state.RxTxMonitoringState;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.OpticalInterface;

import java.util.List;

public interface RxTxMonitoringContext
{
	public void setState(RxTxMonitoringState state);
	public RxTxMonitoringState getState();
	
    //Action methods
	public void doStartMonitoringAction();
	public void doStopMonitoringAction();
	public void doStartMonitoringSuccessAction();
	public void doStartMonitoringTimeoutAction();
	public void doStartMonitoringUnauthorizedAction();
	public void doStartMonitoringFailedAction();
	public void doStopMonitoringSuccessAction();
	public void doStopMonitoringTimeoutAction();
	public void doStopMonitoringUnauthorizedAction();
	public void doStopMonitoringFailedAction();
	/**
	 * In the shown model, this list replaces all the interface data held so far.
	 */
	public void doSfpDiagnosticDataReceivedAction(List<OpticalInterface> opticalInterfaceList);
	public void doConnectionInterruptedAction();
	public void doConnectionResumedAction();
}
