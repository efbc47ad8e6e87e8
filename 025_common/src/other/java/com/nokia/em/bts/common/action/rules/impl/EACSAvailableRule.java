/*
 * Enables an action when the site's cabinet has at least one EAC line. It re-checks whenever any
 * site-model property changes.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;

import java.beans.PropertyChangeEvent;

/**
 * Disables the action if EAC lines are not available.
 */
public class EACSAvailableRule extends AbstractHWModelRule {

  @Override
  protected void initialize() {
    AbstractSiteModel siteModel = getHwModelService().getSiteModel(AbstractSiteModel.class);
    siteModel.addPropertyChangeListener(this);
    CabinetModel hwModel = siteModel.getCabinet();
    // The first check runs before setHwModel is called.
    updateFromModel(hwModel);
    setHwModel(hwModel);
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    updateFromModel(getHwModelService().getSiteModel(AbstractSiteModel.class).getCabinet());
  }

  private void updateFromModel(CabinetModel model) {
    // Until the core reports the HW model or the EAC lines ready, enablement is left unchanged, so
    // an early empty line list cannot disable the action.
    if (CoreContext.getInstance().isHWModelReady() || CoreContext.getInstance().isEACLinesReady())
      setEnabled(model.getEacLines().size() > 0);
  }
}
