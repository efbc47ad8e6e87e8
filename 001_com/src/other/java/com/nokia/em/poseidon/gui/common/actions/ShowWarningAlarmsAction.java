/*
 * Toggles the alarms view's warning filter. perform reads from the filtering criteria whether
 * warnings are shown now and requests the opposite, so each invocation flips the setting.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.alarmsview.AlarmsView;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public class ShowWarningAlarmsAction extends PoseidonAction
{
  public ShowWarningAlarmsAction()
  {
    super(ShowWarningAlarmsAction.class.getSimpleName());
  }

  @Override
  public void perform(ActionEvent paramActionEvent)
  {
    AlarmsView localAlarmsView = PoseidonRuntime.getInstance().getService(AlarmsView.class);
    localAlarmsView.showWarnings(!localAlarmsView.getFilteringCriteria().isShowingWarnings());
  }
}
