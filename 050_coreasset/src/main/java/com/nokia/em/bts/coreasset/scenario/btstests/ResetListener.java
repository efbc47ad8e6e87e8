package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.EventListener;

/**
 * ResetListener is an interface that provides callback methods to report the status of
 * an ongoing BTS reset process.
 * 
 */
public interface ResetListener
    extends EventListener {

  /**
   * Result codes handed to listeners as start or abort outcomes; BerTestScenario uses
   * INVALID_MESSAGE, NO_SNAPSHOT and TIMEOUT as arguments to testModelStarted.
   */
  static int BUSY = 27;
  static int INVALID_MESSAGE = 28;
  static int BAD_VALUE = 29;
  static int EXECUTION_ERROR = 30;
  static int UNKNOWN_OBJECT = 31;
  static int READY = 53;
  static int STARTING = 52;
  static int RESET = 51;
  static int FAILED = 37;

  /**
   * Indicates that there is no valid snapshot file on the CoreAsset.
   */
  static int NO_SNAPSHOT = 85;

  /**
   * Sent when the start reply does not arrive within the 150000 ms wait.
   */
  static int TIMEOUT = 68;

  /**
   * Reset process at BTS has started.
   *
   */
  public void resetStarted();

  /**
   * BTS reset has failed.
   *
   * @param intNackReason Reason code indicating BTS reset failure.
   *
   */
  public void resetFailed(int intNackReason);

  /**
   * BTS has completed the reset.
   *
   * @param intBtsOperationalState BTS operational state after reset.
   *
   */
  public void initializingCompleted(int intBtsOperationalState);

  /**
   * BTS initializing has failed.
   *
   * @param intNackReason Reason code indicating BTS initializing failure.
   *
   */
  public void initializingFailed(int intNackReason);
}
