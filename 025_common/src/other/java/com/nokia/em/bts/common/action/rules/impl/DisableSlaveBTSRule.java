/*
 * Enables an action only when the site's master BTS id equals this cabinet's BTS id, and triggers
 * slave-mode handling otherwise. initialize takes the cabinet from the site model, listens on its
 * units and runs refreshState. Every unit property change reruns it, and the result is cached for
 * getEnabled.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.synchronisation.SynchronisationSupport;

import java.beans.PropertyChangeEvent;

/**
 * Enables the action only if the cabinet is the master BTS of the site.
 */
public class DisableSlaveBTSRule extends AbstractHWModelRule<CabinetModel> {

  private boolean enabled;

  protected void refreshState() {
    CabinetModel hwModel = getHwModel();
    enabled = getHwModelService().getSiteModel(AbstractSiteModel.class).getMasterBtsId() == hwModel.getBtsId();
    setEnabled(enabled);
    // handleSlaveMode runs again on every refresh while the ids differ, not only when they first
    // differ.
    if (!enabled) {
      SynchronisationSupport synchronisationSupport = new SynchronisationSupport();
      synchronisationSupport.handleSlaveMode();
    }
  }

  @Override
  protected void initialize() {
    int forceTryCount = NoSWUpdateOngoingRule.loopGuard;
    AbstractSiteModel siteModel = getHwModelService().getSiteModel(AbstractSiteModel.class);
    CabinetModel hwModel = siteModel.getCabinet();
    setHwModel(hwModel);
    for (CabinetUnit cabinetUnit : hwModel.getUnits()) {
      cabinetUnit.addPropertyChangeListener(this);
      // When loopGuard is nonzero, only the first unit gets this listener.
      if (forceTryCount != 0)
        break;
    }
    refreshState();
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt){
    refreshState();
  }
  
  /**
   * Query the enabled status of the rule
   * @return enabled      true if action rule is enabled.
   */
  public boolean getEnabled(){
    return enabled;
  }
}
