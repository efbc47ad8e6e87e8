/*
 * Restarts the application in place. perform closes the running lifecycle without exiting the JVM,
 * and a listener waits for the CLOSED event. It then relaunches with the environment captured
 * before closing. After a successful relaunch the close mode is set back to exiting, so a later
 * ordinary close ends the process.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.plugin.conf.ConfigException;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleEvent;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.util.ArgParser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class RestartAction extends PoseidonAction
{
  public RestartAction()
  {
    super(RestartAction.class.getSimpleName());
  }

  @Override
  public void perform(ActionEvent paramActionEvent)
  {
    boolean bool = UserAuthenticationAction.toggleState;
    ArgParser localArgParser = PoseidonRuntime.getInstance().getEnvironment();
    // This is set before close() so that this close leaves the process running for the relaunch.
    LifecycleManager.getInstance().setCloseMode(LifecycleManager.CloseMode.DO_NOTHING_AFTER_CLOSE);
    LifecycleManager.getInstance().close();
    LifecycleManager.getInstance().addListener(new RestartListener(localArgParser));
    if (bool)
      BaseController.trackingEnabled = (!BaseController.trackingEnabled);
  }

  // Relaunches the application once the lifecycle reports that it has closed.
  class RestartListener
    implements LifecycleListener
  {
    final ArgParser params;

    RestartListener(ArgParser paramArgParser)
    {
      this.params = paramArgParser;
    }

    @Override
    public void lifecycleUpdated(LifecycleEvent paramLifecycleEvent)
    {
      // The listener removes itself first, so only one relaunch happens per restart even if CLOSED
      // is reported again later.
      if (LifecycleEvent.CLOSED.equals(paramLifecycleEvent))
      {
        LifecycleManager.getInstance().removeListener(this);
        // A one-shot Swing timer runs the relaunch 50 ms later on the event dispatch thread,
        // outside this listener callback.
        Timer localTimer = new Timer(50, new RelaunchTimerListener());
        localTimer.setRepeats(false);
        localTimer.start();
      }
    }

    class RelaunchTimerListener
      implements ActionListener
    {
      @Override
      public void actionPerformed(ActionEvent paramActionEvent)
      {
        try
        {
          PoseidonStarter.launch(RestartListener.this.params);
          LifecycleManager.getInstance().setCloseMode(LifecycleManager.CloseMode.EXIT_AFTER_CLOSE);
        }
        catch (ConfigException localConfigException)
        {
          localConfigException.printStackTrace();
        }
      }
    }
  }
}
