/*
 * Extends the scenario-based manager adapter with certificate handling. It registers as a mediator
 * with the certificate service, turns validation queries and confirmation state events into GUI
 * confirmation requests, and routes the user's answers back. Each request gets a numeric id from a
 * synchronized counter, and its listener waits in pendingMediators until the matching response
 * removes it. A validation response of 4 or a certificate cancel starts at most one
 * cancel-after-timeout scenario, guarded by closing. Closing unregisters the mediator and, unless
 * an error occurred, starts the after-connect scenario.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.certificate.CertificateMediator;
import com.nokia.em.poseidon.services.certificate.CertificateService;
import com.nokia.em.poseidon.services.certificate.event.CertificateCancelEvent;
import com.nokia.em.poseidon.services.certificate.event.ValidationResponseEvent;
import com.nokia.em.poseidon.services.certificate.event.ValidationResponseQueryEvent;
import com.nokia.em.poseidon.services.cl.ClAdapterConfig;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.cl.ConfirmationListener;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.gui.certificate.CertificateConfirmationRequestInfoBuilder;
import com.nokia.em.sitemgr.services.state.ObjectState;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A base class for the adapters which support Generic Certificate Management.
 */
public class CertificateAwareAdapter extends BaseManagerAdapter implements
    CertificateMediator, ConfirmationListener
{

  /**
   * The pending state object.
   */
  protected PState pendingState;

  /**
   * The Certificate Service Object
   */
  protected CertificateService certificateService;

  /**
   * Map of pending mediators.
   */
  protected Map<String, ConfirmationListener> pendingMediators;

  /**
   * A counter for issued requests
   */
  protected int requestCounter = 0;

  /**
   * Bundle loaded for getClass(), so a subclass supplies its own texts. It is separate from the
   * base class's private static bundle.
   */
  protected ResourceBundle messages;

  /**
   * Set once a timeout cancel has been sent, so later timeout responses or cancel events send no
   * second one; only the constructor clears it.
   */
  protected boolean closing;

  private static final String[] CERT_STRINGS;

  // Decodes the masked string table
  static
  {
    final String[] encoded = { "", "", "", "", "", "", "", "", "" };
    final String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      final char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int mask;
        // Same per-position XOR as the base class, with a different cycle of five masks.
        switch (pos % 5)
        {
          case 0:
            mask = 61;
            break;
          case 1:
            mask = 68;
            break;
          case 2:
            mask = 46;
            break;
          case 3:
            mask = 112;
            break;
          default:
            mask = 101;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
      }
      decoded[index] = new String(chars).intern();
    }
    CERT_STRINGS = decoded;
  }

  /**
   * Creates a new certificate aware adapter.
   * 
   * @param aAdapter
   *          CLAdapter object
   * @param aConfig
   *          ClAdapterConfig object
   * @param aProductName
   *          the product name.
   */
  public CertificateAwareAdapter(final CLAdapter aAdapter,
      final ClAdapterConfig aConfig,
      final String aProductName)
  {

    // Registration happens only when the runtime offers a certificate service; closeAdapter
    // removes it again.
    super(aAdapter, aConfig, aProductName);

    certificateService = PoseidonRuntime.getRuntime()
        .getService(CertificateService.class);
    if (certificateService != null)
    {
      certificateService.addMediator(this);
    }
    logger = Logger.getLogger(getClass());
    pendingMediators = new HashMap<String, ConfirmationListener>();
    messages = I18n.getI18n().getBundle(
        getClass());
    closing = false;
  }

  @Override
  public void receiveCloseRequestMessage(
      final String anOperationCancellable,
      final CLErrorInfo aCloseRequest)
  {
    // closeAdapter runs first, so when no error has occurred the after-connect scenario is created
    // before the close-init scenario.
    closeAdapter();
    scenarioRunner.createCloseEMCLInitScenario(
        anOperationCancellable, aCloseRequest);

  }

  /**
   * Called from adapter when a cancel/abort request is received.
   */
  @Override
  public void receiveCancelConnectMessage()
  {
    // First abort the certificate request
    final PStateManager stateManager = PoseidonRuntime
        .getRuntime().getService(PStateManager.class);

    // Aborts the state change that targets pendingState, with this adapter as the event source.
    stateManager.abortStateChange(new PStateEvent(this,
        pendingState));

    // Send a response message.
    messageSender.sendResponseMessage("");

    // Setting the flag before closeAdapter keeps the after-connect scenario from starting.
    errorOccurred = true;
    closeAdapter();
  }

  /**
   * A validation query becomes a GUI confirmation request. A response value of 4, or a certificate
   * cancel, triggers the timeout cancel unless closing is already set. Any other event is ignored.
   */
  public void processEvent(final EventObject aEvent)
  {
    if (aEvent instanceof ValidationResponseQueryEvent)
    {
      final ValidationResponseQueryEvent requestEvent = (ValidationResponseQueryEvent) aEvent;
      final ConfirmationRequestInfo request = new CertificateConfirmationRequestInfoBuilder(
          requestEvent).getConfirmationRequestInfo();
      scenarioRunner.sendConfirmationRequest(this, request);
      return;
    }

    if (aEvent instanceof ValidationResponseEvent)
    {
      if (((ValidationResponseEvent) aEvent).getResponse() == 4
          && !closing)
      {
        sendTimeoutCancel();
        return;
      }
    }

    if (aEvent instanceof CertificateCancelEvent && !closing)
    {
      sendTimeoutCancel();
    }

  }

  private void sendTimeoutCancel()
  {
    // closing is set first so that events arriving while this cancel is under way cannot start a
    // second one.
    closing = true;
    final String orig = messages
        .getString(CERT_STRINGS[8]);
    final String tPart = messages
        .getString(CERT_STRINGS[7]);
    // The title is one bundle entry formatted with a second entry; it is passed with a fixed table
    // string to the scenario runner.
    final String title = CompatibilityChecker.formatMessage(
        orig, tPart);
    logger.debug(CERT_STRINGS[6] + tPart);

    scenarioRunner.sendCancelOperationAfterTimeout(title,
        CERT_STRINGS[5]);

  }

  /**
   * Stores the requesting handler and sends the confirmation request to the GUI.
   */
  public void requestConfirmation(final ConfirmationListener mediator,
      final ConfirmationRequestInfo confirmationRequest)
  {
    // Add request to map of pending mediators identified by a requestId
    final String requestId = Integer.toString(nextRequestId());
    // Ids are decimal counter values, so the first request is keyed "0" and the next "1"; the
    // listener stays here until its response arrives.
    pendingMediators.put(requestId, mediator);

    // Escaping confirmation text so that lines break when needed.
    confirmationRequest.setText(CompatibilityChecker
        .escapeNewlines(confirmationRequest.getText()));

    // Sending the confirmation request GUI as a message
    messageSender.sendConfirmationRequestMessage(requestId,
        confirmationRequest);
  }

  /**
   * Synchronized so concurrent requests never draw the same counter value.
   */
  private synchronized int nextRequestId()
  {
    return requestCounter++;
  }

  @Override
  public void confirmationResponseReceived(final java.lang.String choice)
  {
    // The choice is parsed as an int for the certificate service. A non-numeric choice, including
    // the empty string substituted for a missing one, throws NumberFormatException before the
    // cancel check. Choice "0" also cancels the operation.
    certificateService.processEvent(new ValidationResponseEvent(
        this, Integer.parseInt(choice)));

    if (choice.equals(Integer.toString(0)))
    {
      // User cancelled operation!
      scenarioRunner
          .sendCancelOperationAfterConfirmation();
    }
  }

  @Override
  public void receiveConfirmationResponseMessage(
      final String requestId,
      final Map<String, String> data)
  {

    // Retrieving correlated mediator
    final ConfirmationListener mediator = pendingMediators
        .get(requestId);
    // An unknown id, or one already answered, is logged and ignored. Removing the entry before the
    // hand-off means each id is delivered at most once.
    if (mediator == null)
    {
      logger
          .debug(CERT_STRINGS[1] + requestId + CERT_STRINGS[0]);
      return;
    }
    pendingMediators.remove(requestId);

    // Retrieving choice from data
    String choice = data.get(CERT_STRINGS[2]);
    if (choice == null)
    {
      choice = "";
    }

    // Hand off the choice to the mediator
    mediator.confirmationResponseReceived(choice);
  }

  @Override
  public void stateChanged(final PStateEvent stateChangeRequest)
  {
    // Two object-state identifiers are intercepted. The first carries a ConfirmationListener as
    // context and a ConfirmationRequestInfo as payload and becomes a confirmation request. The
    // second cancels the operation after confirmation. All other events go to the base handling.
    if (stateChangeRequest instanceof ObjectState)
    {
      if (((ObjectState) stateChangeRequest).getIdentifier()
          .equals(CERT_STRINGS[3]))
      {
        final ObjectState objectState = (ObjectState) stateChangeRequest;
        requestConfirmation(
            (ConfirmationListener) objectState.getContext(),
            (ConfirmationRequestInfo) objectState.getPayload());
        return;
      }
      if (((ObjectState) stateChangeRequest).getIdentifier()
          .equals(CERT_STRINGS[4]))
      {
        scenarioRunner.sendCancelOperationAfterConfirmation();
        return;
      }

    }
    super.stateChanged(stateChangeRequest);
  }

  @Override
  protected void closeAdapter()
  {
    // The base close cancels progress and closes the running scenario. Unregistering afterwards
    // stops further certificate events, and the after-connect scenario follows only when no error
    // was flagged.
    super.closeAdapter();

    // Remove mediator from certificate service
    if (certificateService != null)
      certificateService.removeMediator(this);

    if (!errorOccurred)
      scenarioRunner.createAfterConnectScenario();
  }
}
