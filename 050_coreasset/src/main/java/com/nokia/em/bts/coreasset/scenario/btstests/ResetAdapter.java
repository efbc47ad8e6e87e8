package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Default implementation for the ResetListener interface.
 *
 */
public class ResetAdapter
    implements ResetListener {

  /**
   * Reset process at BTS has started.
   *
   */
  @Override
  public void resetStarted() {
  }

  /**
   * BTS initializing has failed.
   *
   * @param intNackReason Reason code indicating BTS initializing failure.
   *
   */
  @Override
  public void initializingFailed(int intNackReason) {
  }

  /**
   * BTS reset has failed.
   *
   * @param intNackReason Reason code indicating BTS reset failure.
   *
   */
  @Override
  public void resetFailed(int intNackReason) {
  }

  /**
   * BTS has completed the reset.
   *
   * @param intBtsOperationalState BTS operational state after reset.
   *
   */
  @Override
  public void initializingCompleted(int intBtsOperationalState) {
  }

}
