package com.nokia.em.poseidon.trs.gui.main;

import javax.swing.event.ChangeEvent;

/**
 * Class to store the event which is notified every time the state of the
 * approvalbar is changed.
 * 
 */
public class ApprovalBarStateChangeEvent extends ChangeEvent
{

  /**
   * The state is fixed at construction. It is the state the bar had just switched to.
   */
  private ApprovalBarState myApprovalBarState;

  /**
   * @param source
   *          the source of the event
   * @param state
   *          the new state of the bar
   */
  public ApprovalBarStateChangeEvent(final Object source, final ApprovalBarState state)
  {
    super(source);
    myApprovalBarState = state;
  }

  public ApprovalBarState getApprovalBarState()
  {
    return myApprovalBarState;
  }

  /**
   * Describes the current state of the <code>ApprovalBar</code>
   * 
   */
  public static enum ApprovalBarState
  {
    /**
     * The BECOMING states last while the timer animates the height. HIDDEN and VISIBLE are the
     * resting states.
     */
    HIDDEN, VISIBLE, BECOMING_HIDDEN, BECOMING_VISIBLE
  }
}
