package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.synchronisation.SynchronisationSupport;

/**
 * Disables the action if dual mode is supported by BTS and the current BTS is acting as synchronisation slave.
 */
public class ExtDualModeSyncSlaveRule extends AbstractBTSOperationalStateRule {

  @Override
  protected void applyOperationalState(int newOperationState) {
    if (FeatureFlags.isDualModeSupported()) {
      setEnabled(!getSlaveSync().booleanValue());
    }
  }

  /**
   * Retrieves whether the current BTS acts as synchronisation slave. 
   * @return true, if BTS is acting as synchronisation slave. 
   */
  public Boolean getSlaveSync() {
    SynchronisationSupport support = new SynchronisationSupport();
    return support.isSyncSlave();
  }

}
