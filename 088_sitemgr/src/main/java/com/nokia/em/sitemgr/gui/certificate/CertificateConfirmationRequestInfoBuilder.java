package com.nokia.em.sitemgr.gui.certificate;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.certificate.event.ValidationResponseEvent;
import com.nokia.em.poseidon.services.certificate.event.ValidationResponseQueryEvent;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;

import java.util.List;

/**
 * Builds the confirmation the user answers when a network element's certificate chain fails
 * validation: the failing reasons as details, and the answers reject (the default), accept once and
 * accept always, named by the answer codes of {@link ValidationResponseEvent}.
 */
public class CertificateConfirmationRequestInfoBuilder
{

  private final ValidationResponseQueryEvent myEvent;

  private final ResourceBundle myMessages;

  public CertificateConfirmationRequestInfoBuilder(final ValidationResponseQueryEvent aEvent)
  {
    myEvent = aEvent;
    // Texts come from the bundle of this class, so every key used below must be present there.
    myMessages = I18n.getI18n().getBundle(getClass());
  }

  public ConfirmationRequestInfo getConfirmationRequestInfo()
  {
    final String reject = Integer.toString(ValidationResponseEvent.REJECT);
    final ConfirmationRequestInfo info = new ConfirmationRequestInfo(
        ConfirmationRequestInfo.ICON.WARNING,
        myMessages.getString("CertificateConfirmation.Header_Text"),
        myMessages.getString("CertificateConfirmation.Question_Text"), reject);
    info.setDetails(createDetails(myEvent.getFailingReasons()));

    final ConfirmationAction rejectAction = createAction(ValidationResponseEvent.REJECT,
        "Reject");
    // Reject is the automatic default, so an answer given without the user choosing rejects the
    // chain.
    rejectAction.setAsAutomaticDefault();
    info.addConfirmationAction(rejectAction);
    info.addConfirmationAction(createAction(ValidationResponseEvent.ONCE, "Once"));
    info.addConfirmationAction(createAction(ValidationResponseEvent.ALWAYS, "Always"));
    return info;
  }

  private ConfirmationAction createAction(final int aResponse, final String aName)
  {
    // Each action is identified by its answer code in decimal, so the chosen answer maps back to a
    // ValidationResponseEvent code.
    final ConfirmationAction action = new ConfirmationAction(Integer.toString(aResponse));
    // Each name needs two keys, e.g. "CertificateConfirmation.Once_Text" and
    // "CertificateConfirmation.Once_Mnemonic".
    action.setText(myMessages.getString("CertificateConfirmation." + aName + "_Text"));
    action.setMnemonic(myMessages.getString("CertificateConfirmation." + aName + "_Mnemonic"));
    return action;
  }

  private String createDetails(final List<Integer> aReasons)
  {
    final StringBuilder details = new StringBuilder();
    // No reasons give empty details rather than an exception.
    if (aReasons != null)
    {
      for (final Integer reason : aReasons)
      {
        if (details.length() > 0)
        {
          // One reason per line, with no trailing newline.
          details.append('\n');
        }
        // One key per reason code, e.g. reason 3 reads "CertificateConfirmation.Reason_3"; a null
        // element gives "CertificateConfirmation.Reason_null".
        details.append(myMessages.getString("CertificateConfirmation.Reason_" + reason));
      }
    }
    return details.toString();
  }
}
