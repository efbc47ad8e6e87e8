/*
 * Enables the action exactly while AppContext holds a site. The rule starts disabled and rechecks
 * the site after each model change, property change and validator change, each time after the
 * parent's handling has run.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;

import java.beans.PropertyChangeEvent;

public class SiteConfAvailableRule extends AbstractHWModelRule<HwItem2> {

  public SiteConfAvailableRule() {
    super.setEnabled(false);
  }

  @Override
  protected void onModelChanged() {
    super.onModelChanged();
    super.setEnabled(hasSite());
  }

  @Override
  public void propertyChange(PropertyChangeEvent e) {
    super.propertyChange(e);
    setEnabled(hasSite());
  }

  @Override
  public void onValidatorsChanged(ValidatorRegistry registry) {
    super.onValidatorsChanged(registry);
    setEnabled(hasSite());
  }

  private boolean hasSite() {
    // Any non-null site counts; its contents are not examined.
    return AppContext.getInstance().getSite() != null;
  }
}
