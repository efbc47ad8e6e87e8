package com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring;

import java.util.List;

/**
 * Receives the results of a PIM monitoring scenario. Nack reasons passed to the failure callbacks
 * are either codes from the BTS or the client-local codes below.
 */
public interface PIMMonitoringListener
{
  public static final int UNAUTHORIZED = 117;

  public static final int LICENCE_USE_DENIED = 40;

  public static final int BUSY = 27;

  public static final int INVALID_MESSAGE = 28;

  public static final int BAD_VALUE = 29;

  public static final int EXECUTION_ERROR = 30;

  public static final int UNKNOWN_OBJECT = 31;

  // Client local reason codes
  public static final int FAILED = 37;

  /**
   * Client-local code like FAILED. It is never raised by the BTS itself.
   */
  public static final int REJECTED = 125;

  public static final int TIMEOUT = 68;

  /**
   * Passed to startMonitoringFailed when a snapshot is being opened. In that case no request is
   * sent.
   */
  public final static int NO_SNAPSHOT = 85;

  /**
   * Callback notification on result of start monitoring request.
   */
  public void startMonitoringSuccess();

  /**
   * aNackReason is the BTS nack reason, TIMEOUT after 60 s without an answer, or INVALID_MESSAGE
   * for any other reply.
   */
  public void startMonitoringFailed(int aNackReason);

  /**
   * Callback notification on PIM monitoring report.
   * 
   * @param aReportList
   *          Monitoring data report list the BTS sends. Each element in the List
   *          represents PIM values of a specified PIM target.
   */
  public void monitoringNotifcation(List<PIMMonitoringData> aReportList);

  /**
   * Callback notification on result of stop monitoring request.
   */
  public void stopMonitoringSuccess();

  /**
   * Also called with TIMEOUT when no stop Ack arrives before the stop timer fires. Monitoring may
   * still be running afterwards.
   */
  public void stopMonitoringFailed(int aNackReason);

  /**
   * Callback notification on abort of monitoring, when the BTS stops responding.
   */
  public void abortMonitoring();
}
