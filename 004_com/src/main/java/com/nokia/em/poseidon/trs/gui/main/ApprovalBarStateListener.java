/*
 * Callback that ApprovalBar invokes once per registered listener whenever its state changes.
 */
package com.nokia.em.poseidon.trs.gui.main;

import java.util.EventListener;

public interface ApprovalBarStateListener extends EventListener
{

  /**
   * ApprovalBar catches and ignores any exception thrown from here.
   */
  public void stateChanged(ApprovalBarStateChangeEvent evt);
}
