package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.cl.CLCommunicationImpl;
import com.nokia.em.poseidon.services.cl.CLCommunicationListenerAdapter;
import com.nokia.em.poseidon.services.cl.ClAdapterConfig;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;

import java.util.TimerTask;

/**
 * The base of the Client Launcher adapters: it listens to the launcher's messages and to the
 * state changes of the manager, and answers the launcher through the message sender.
 */
public abstract class BaseAdapter extends CLCommunicationListenerAdapter implements PStateListener
{

  /**
   * The channel to the launcher.
   */
  protected CLCommunication messageSender;

  /**
   * The service running the launcher scenarios.
   */
  protected CLAdapter scenarioRunner;

  /**
   * The service giving the manager information of the launcher.
   */
  protected CLAdapter managerInfo;

  /**
   * The adapter's configuration.
   */
  protected ClAdapterConfig config;

  /**
   * The identifier (product name) of the adapter.
   */
  protected String id;

  public BaseAdapter(final CLAdapter aAdapter, final ClAdapterConfig aConfig,
      final String aId)
  {
    scenarioRunner = aAdapter;
    // Both fields hold the same adapter.
    managerInfo = aAdapter;
    config = aConfig;
    id = aId;
    // The configured communication is used when there is one, else the shared CLCommunicationImpl
    // instance; cleanup removes the listener from this same sender.
    messageSender = aConfig != null && aConfig.getCommunication() != null ? aConfig
        .getCommunication() : CLCommunicationImpl.getInstance();
    // From here on the adapter receives launcher messages, and it keeps receiving them until
    // cleanup runs.
    messageSender.addCommunicationListener(this);
    final PStateManager stateManager = PoseidonRuntime
        .getRuntime().getService(PStateManager.class);
    // Without a state manager no state events arrive, and stateChanged is never called.
    if (stateManager != null)
    {
      stateManager.addStateListener(this);
    }
  }

  public String getId()
  {
    return id;
  }

  /**
   * An empty block never throws, so an adapter never vetoes a state change.
   */
  public void block(final PBlockEvent event) throws PStateException
  {
    // adapters do not block state changes
  }

  /**
   * Stops the manager's progress display; the launcher shows the progress.
   */
  protected void stopProgressAndClose()
  {
    if (scenarioRunner != null)
    {
      scenarioRunner.stopProgressAndClose();
    }
  }

  /**
   * Stops listening to the launcher and to the state changes.
   */
  protected void cleanup()
  {
    messageSender.removeCommunicationListener(this);
    final PStateManager stateManager = PoseidonRuntime
        .getRuntime().getService(PStateManager.class);
    if (stateManager != null)
    {
      stateManager.removeStateListener(this);
    }
  }

  /**
   * Tells the launcher, while a progress task runs, that the manager is still alive.
   */
  protected class ProgressTickTask extends TimerTask
  {
    @Override
    public void run()
    {
      // Each run of the task sends one still-alive message; how often it runs is set by whoever
      // schedules it.
      messageSender.sendStillAliveMessage();
    }
  }
}
