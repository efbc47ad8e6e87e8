package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.ui.notification.PAbstractAppMessage;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.text.MessageFormat;

/**
 * Creates the notifications of the compatibility check: reduced compatibility with a network
 * element's software version, and incompatibility.
 */
public final class NotificationFactory
{

  private static NotificationFactory instance;

  private final ResourceBundle messages;

  private NotificationFactory()
  {
    messages = I18n.getI18n().getBundle(NotificationFactory.class);
  }

  /**
   * Created once, under the class lock, on first use; the resource bundle is loaded at that point.
   */
  public static synchronized NotificationFactory getInstance()
  {
    if (instance == null)
    {
      instance = new NotificationFactory();
    }
    return instance;
  }

  /**
   * A warning that the manager works with reduced functions for the given software release.
   */
  public PAbstractAppMessage createVersionNotification(final String aReleaseVersion)
  {
    // MessageFormat fills {0} with the release version; a single quote in the text must be doubled
    // to show.
    final PAppMessage message = new PAppMessage(MessageFormat.format(
        messages.getString("Notification.ReducedVersion_Text"), aReleaseVersion));
    message.setTitle(messages.getString("Notification.Compatibility_Title"));
    message.setMessageLevel(PAppMessage.MessageLevel.WARNING);
    return message;
  }

  /**
   * The notification of an element's compatibility mode, or null when the element is fully
   * compatible.
   * 
   * @param aMode the element's compatibility mode.
   * @param aConnection whether the element is the one the manager connects to.
   * @param aReleaseVersion the element's software release.
   * @param aElementVersion the element's full version.
   * @param aManagerVersion the manager's version when compatibility is reduced.
   */
  public PAbstractAppMessage createStateNotification(final Mode aMode,
      final boolean aConnection, final String aReleaseVersion,
      final String aElementVersion, final String aManagerVersion)
  {
    // A null mode is treated as fully compatible and gives no notification.
    if (aMode == null || Mode.FULLY_COMPATIBLE.equals(aMode))
    {
      return null;
    }
    final boolean incompatible = Mode.INCOMPATIBLE.equals(aMode);
    // Any mode other than INCOMPATIBLE uses the Reduced text. For example, an incompatible mode on
    // the connection gives "Notification.IncompatibleConnection_Text", and a reduced mode on
    // another element gives "Notification.ReducedElement_Text".
    final String key = (incompatible ? "Notification.Incompatible" : "Notification.Reduced")
        + (aConnection ? "Connection" : "Element") + "_Text";
    // The placeholders are {0} release version, {1} element version and {2} manager version.
    final PAppMessage message = new PAppMessage(MessageFormat.format(
        messages.getString(key), aReleaseVersion, aElementVersion, aManagerVersion));
    message.setTitle(messages.getString("Notification.Compatibility_Title"));
    // Incompatibility is shown as an error, reduced compatibility as a warning.
    message.setMessageLevel(incompatible ? PAppMessage.MessageLevel.ERROR
        : PAppMessage.MessageLevel.WARNING);
    return message;
  }
}
