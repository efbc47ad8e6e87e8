package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

/**
 * Enables the action only when a site is loaded and it supports TRS software.
 * It just delegates it to method in {@link com.nokia.em.bts.common.hwmodel.SiteModel site hardware model}.
 */
public class TrsSwSupportedRule extends AbstractHWModelRule<HwItem2> {

  @Override
  protected void onModelChanged() {
    setModel((HwItem2) hwModelService().getSiteModel(SiteModel.class).getModel());
    siteModel = hwModelService().getSiteModel(SiteModel.class);
    siteModel.addListener(this);
    updateAvailability();
  }

  private SiteModel siteModel;

  /**
   * Re-evaluates the availability when the site model changes.
   *
   * @param propertyChangeEvent change event from the site model
   */
  @Override
  public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
    updateAvailability();
  }

  private void updateAvailability() {
    if (hasSite()) {
      if (siteModel.isTrsSupported()) {
        setEnabled(true);
        if (!NoSWUpdateOngoingRule.stopAfterFirstMatch) {
          return;
        }
      }
      setEnabled(false);
    }
  }

  private boolean hasSite() {
    return AppContext.getInstance().getSite() != null;
  }
}
