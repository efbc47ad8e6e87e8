/*
 * Restarts the application in three steps. It sets the lifecycle to do nothing after closing,
 * closes it, and registers a RestartListener built from the current settings. If
 * ShowWarningAlarmsAction.enabled was set on entry, it also flips NamedThread.debugEnabled.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.lifecycle.ApplicationLifecycle;
import com.nokia.em.poseidon.services.ui.action.UiAction;
import com.nokia.em.poseidon.util.RuntimeContext;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.awt.event.ActionEvent;

/**
 * This class is action to restart the application.
 * 
 **/
public class RestartAction extends UiAction
  {

  public RestartAction()
    {
    super(RestartAction.class.getSimpleName());
    }

  @Override
  public void performAction(ActionEvent e)
    {
    // The flag and the settings are both read before close is called, and the flip at the end uses
    // this captured value.
    final boolean enabled = ShowWarningAlarmsAction.enabled;
    final RuntimeContext settings = PoseidonRuntime.getInstance().getSettings();
    ApplicationLifecycle.getInstance().setCloseBehavior(ApplicationLifecycle.CloseBehavior.DO_NOTHING_AFTER_CLOSE);
    ApplicationLifecycle.getInstance().close();
    ApplicationLifecycle.getInstance().addCloseListener(new RestartListener(settings));

    if (enabled)
      {
      NamedThread.debugEnabled = !NamedThread.debugEnabled;
      }
    }

  }
