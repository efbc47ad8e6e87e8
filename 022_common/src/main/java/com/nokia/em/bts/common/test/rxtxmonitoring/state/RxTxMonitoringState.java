package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringContext;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SFPDiagnosticData;

import java.io.Serializable;

/**
 * Common base type of all Rx/Tx Monitoring Model States.<br>
 * <br>
 * State transition diagram:
 * <ul>
 * <li>Idle (see {@link RxTxMonitoringIdle})
 * <ul>
 * <li>triggerStartMonitoringEvent() -> run the scenario, fire "msg" event, transit to {@link RxTxMonitoringStarting}
 * <li>triggerSfpDiagnosticDataReceivedEvent() -> ignore
 * <li>triggerConnectionInterruptedEvent() -> fire "msg" event, clean up the scenario
 * <li>triggerConnectionResumedEvent() -> update the Optical Interface Map, fire "msg" event
 * <li>other triggers -> throw exceptions
 * </ul>
 * </li>
 * <li>Starting (see {@link RxTxMonitoringStarting})
 * <ul>
 * <li>triggerStartMonitoringEvent() -> throw exception
 * <li>triggerStopMonitoringEvent() -> throw exception
 * <li>triggerSfpDiagnosticDataStartedEvent() -> fire "msg" event, transit to {@link RxTxMonitoringReceiving}
 * <li>triggerSfpDiagnosticDataStartFailedEvent() -> fire "msg" event, transit to {@link RxTxMonitoringIdle}
 * <li>triggerSfpDiagnosticDataStoppedEvent() -> throw exception
 * <li>triggerSfpDiagnosticDataStopFailedEvent() -> throw exception
 * <li>triggerSfpDiagnosticDataReceivedEvent() -> ignore
 * <li>triggerConnectionInterruptedEvent() -> fire "msg" event, transit to {@link RxTxMonitoringIdle}
 * <li>triggerConnectionResumedEvent() -> throw exception
 * </ul>
 * </li>
 * <li>Receiving (see {@link RxTxMonitoringReceiving})
 * <ul>
 * <li>triggerStartMonitoringEvent() -> throw exception
 * <li>triggerStopMonitoringEvent() -> abort the scenario, fire "msg" event, transit to {@link RxTxMonitoringStopping}
 * <li>triggerSfpDiagnosticDataStartedEvent() -> throw exception
 * <li>triggerSfpDiagnosticDataStartFailedEvent() -> throw exception
 * <li>triggerSfpDiagnosticDataStoppedEvent() -> throw exception
 * <li>triggerSfpDiagnosticDataStopFailedEvent() -> throw exception
 * <li>triggerSfpDiagnosticDataReceivedEvent() -> update the Optical Interface Map, fire "msg" event
 * <li>triggerConnectionInterruptedEvent() -> fire "msg" event, transit to {@link RxTxMonitoringIdle}
 * <li>triggerConnectionResumedEvent() -> throw exception
 * </ul>
 * </li>
 * <li>Stopping (see {@link RxTxMonitoringStopping})
 * <ul>
 * <li>triggerStartMonitoringEvent() -> throw exception
 * <li>triggerStopMonitoringEvent() -> throw exception
 * <li>triggerSfpDiagnosticDataStartedEvent() -> throw exception
 * <li>triggerSfpDiagnosticDataStartFailedEvent() -> throw exception
 * <li>triggerSfpDiagnosticDataStoppedEvent() -> fire "msg" event, transit to {@link RxTxMonitoringIdle}
 * <li>triggerSfpDiagnosticDataStopFailedEvent() -> fire "msg" event, transit to {@link RxTxMonitoringReceiving}
 * <li>triggerSfpDiagnosticDataReceivedEvent() -> update the Optical Interface Map, fire "msg" event
 * <li>triggerConnectionInterruptedEvent() -> fire "msg" event, transit to {@link RxTxMonitoringIdle}
 * <li>triggerConnectionResumedEvent() -> throw exception
 * </ul>
 * </li>
 * </ul>
 * 
 * @see RxTxMonitoringContext
 */
public interface RxTxMonitoringState extends Serializable {

    /**
     * Each trigger is called with the owning context; the state acts through the context and moves
     * it by calling setState. Calls that are invalid for a state throw IllegalStateException.
     */
    public void triggerStartMonitoringEvent(final RxTxMonitoringContext rxTxMonitoringContext);

    public void triggerStopMonitoringEvent(final RxTxMonitoringContext rxTxMonitoringContext);

    public void triggerSfpDiagnosticDataStartedEvent(final RxTxMonitoringContext rxTxMonitoringContext);

    /**
     * errorCode 68 is treated as a timeout by the states that accept this event; other values
     * count as a plain failure.
     */
    public void triggerSfpDiagnosticDataStartFailedEvent(final RxTxMonitoringContext rxTxMonitoringContext, int errorCode);

    public void triggerSfpDiagnosticDataStoppedEvent(final RxTxMonitoringContext rxTxMonitoringContext);

    /**
     * Same code rule as the start failure: 68 means a timeout, anything else a failure.
     */
    public void triggerSfpDiagnosticDataStopFailedEvent(final RxTxMonitoringContext rxTxMonitoringContext, int errorCode);

    /**
     * Only Receiving and Stopping store this data; Idle and Starting drop it without a word.
     */
    public void triggerSfpDiagnosticDataReceivedEvent(final RxTxMonitoringContext rxTxMonitoringContext, final SFPDiagnosticData sfpData);

    /**
     * Accepted in every state; every state cleans up the scenario, and all except Idle then go to
     * Idle.
     */
    public void triggerConnectionInterruptedEvent(final RxTxMonitoringContext rxTxMonitoringContext);

    /**
     * Only Idle accepts this event; all other states throw.
     */
    public void triggerConnectionResumedEvent(final RxTxMonitoringContext rxTxMonitoringContext);

    @Override
    public String toString();
}
