package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.cl.ClAdapterConfig;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.sitemgr.services.state.ConnectState;

import org.apache.log4j.Logger;

/**
 * The Client Launcher scenario of a reconnection after the connection to the site was
 * interrupted. When the launcher answers that the site's software was updated so that only a
 * software download is possible with this manager, the launcher's error is shown to the user;
 * until the manager is connected again, the others ask {@link #isSWUpdatedErrorMessageShow()}
 * so as not to cover that message with a reconnection progress.
 */
public class ReconnectScenario extends BaseAdapter
{

  /** The launcher's reconnection failure reason when only a software download is possible. */
  public static final String ONLY_SW_DOWNLOAD_POSSIBLE = "onlySoftwareDownloadPossible";

  /**
   * Static and volatile: one flag is shared by all instances and can be read from other threads
   * without a lock.
   */
  private static volatile boolean theSWUpdatedErrorMessageShow;

  private final Logger myLogger = Logger.getLogger(ReconnectScenario.class);

  public ReconnectScenario(final CLAdapter aAdapter, final ClAdapterConfig aConfig,
      final String aId)
  {
    super(aAdapter, aConfig, aId);
  }

  /**
   * @return true while the error of a software update found on reconnection is shown
   */
  public static boolean isSWUpdatedErrorMessageShow()
  {
    return theSWUpdatedErrorMessageShow;
  }

  @Override
  public void receiveReconnectFailedMessage(final String failureReason,
      final CLErrorInfo errorInfo)
  {
    myLogger.debug("Reconnect failed: " + failureReason);
    // Other failure reasons are only logged, and the flag is left as it was.
    if (!ONLY_SW_DOWNLOAD_POSSIBLE.equals(failureReason))
    {
      return;
    }
    // The manager's progress is stopped before the error is shown, so the progress does not cover
    // the error.
    stopProgressAndClose();
    // The flag is set even when errorInfo is null or no notification service exists, so the others
    // hold back the progress though no message is shown.
    theSWUpdatedErrorMessageShow = true;
    if (errorInfo != null)
    {
      final PAppMessage message = new PAppMessage(errorInfo.getFailureText());
      message.setMessageLevel(PAppMessage.MessageLevel.ERROR);
      final NotificationService service = PoseidonRuntime
          .getRuntime().getService(NotificationService.class);
      if (service != null)
      {
        service.sendMessage(message);
      }
    }
  }

  /**
   * A new connection to the site ends the scenario: the message is no longer current.
   */
  public void stateChanged(final PStateEvent event)
  {
    // The desired state is checked, not the state being left.
    final PState state = event.getDesiredState();
    // Only a ConnectState that has become CURRENT ends the scenario.
    if (state instanceof ConnectState && PState.Status.CURRENT.equals(state.getStatus()))
    {
      theSWUpdatedErrorMessageShow = false;
      // After cleanup this instance no longer listens, so it handles no further reconnect
      // failures.
      cleanup();
    }
  }
}
