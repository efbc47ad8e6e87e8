/*
 * Reverses the parent rule's enabling: found activity enables the action, and destroying the
 * hardware model disables it.
 */
package com.nokia.em.bts.common.action.rules.impl;

public class SWUpdateOngoingRule extends NoSWUpdateOngoingRule {

  @Override
  protected void updateEnabledState(boolean activityFound) {
    setEnabled(activityFound);
  }

  @Override
  protected void refreshSiteState() {
    super.refreshSiteState();
    setEnabled(!updateOngoing);
  }

  @Override
  public void hwModelDestroyed() {
    setEnabled(false);
  }
}
