/*
 * Callback contract pairing a start notification with a query for whether something is active.
 */
package com.nokia.em.bts.common.rf.view.test.listener;

public interface TestStateListener {
  void onStart();

  boolean isActive();
}
