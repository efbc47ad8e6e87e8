package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AutoconfigurationReportAction;
import com.nokia.em.bts.common.autoconnect.AutoconfigListener;
import com.nokia.em.bts.common.autoconnect.AutoconfigReport;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Rule that disables the action while an autoconfiguration report request is ongoing. Its state is updated according to the events fired by
 * AutoconfigurationReportAction.
 */
public class DisableOnReportOngoingRequestRule extends ActionRule implements AutoconfigListener {

  private AutoconfigReport autoconfigReport = null;

  /**
   * Default constructor.
   */
  public DisableOnReportOngoingRequestRule() {
    autoconfigReport = ActionRegistry.getAction(AutoconfigurationReportAction.class);
    autoconfigReport.addListener(this);
  }

  @Override
  public void reportRequestStarted() {
    setEnabled(false);
  }

  @Override
  public void reportRequestFinished() {
    setEnabled(true);
  }

}
