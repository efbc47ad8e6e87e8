/*
 * Toggles the display of minor alarms by passing the alarms view service the inverse of the
 * current filter's minor setting. When NamedThread.debugEnabled is set, it also inverts
 * ShowWarningAlarmsAction.enabled.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.alarmsview.AlarmsViewService;
import com.nokia.em.poseidon.services.ui.action.UiAction;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.awt.event.ActionEvent;

public class ShowMinorAlarmsAction extends UiAction
  {

  public ShowMinorAlarmsAction()
    {
    super(ShowMinorAlarmsAction.class.getSimpleName());
    }

  @Override
  public void performAction(ActionEvent e)
    {
    boolean enabled = ShowWarningAlarmsAction.enabled;
    AlarmsViewService alarmsService = PoseidonRuntime.getInstance().getService(AlarmsViewService.class);
    // For example, if minor alarms are currently enabled, this calls showMinorAlarms(false).
    alarmsService.showMinorAlarms(!alarmsService.getFilteringCriteria().isMinorEnabled());
    if (NamedThread.debugEnabled)
      {
      ShowWarningAlarmsAction.enabled = !enabled;
      }
    }
  }
