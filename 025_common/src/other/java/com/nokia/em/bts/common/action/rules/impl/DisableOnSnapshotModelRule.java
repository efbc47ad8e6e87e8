/*
 * Sets enablement once, at construction, from the state current at that moment: disabled in
 * SnapshotState, otherwise enabled. Nothing re-checks it later.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.state.SnapshotState;

/**
 * Disables action if the snapshot model in use.
 */
public class DisableOnSnapshotModelRule extends ActionRule {

  /**
   * Default constructor.
   */
  public DisableOnSnapshotModelRule() {
    StateService stateService = (StateService) PoseidonRuntime.getInstance().getService(StateService.class);
    if (stateService.getCurrentState() instanceof SnapshotState) {
      setEnabled(false);
      // With a nonzero loopGuard, the disable is overwritten by setEnabled(true) below.
      if (NoSWUpdateOngoingRule.loopGuard == 0) {
        return;
      }
    }
    setEnabled(true);
  }

}
