package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.srvc.ServiceAccessSubject;
import com.nokia.em.bts.common.srvc.model.ServiceAccessCCNHelper;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

/**
 * Notifies service access model listeners with secadm state information.
 * 
 * @see ServiceAccessModelListener
 */
public class ServiceAccessCCNListener implements ConfigurationChangeListener, ConfigurationChangeBufferListener {

    /**
     * {@value}
     * <p>
     * Key to get correct title for view from resource bundle.
     */
    private static final String PASSWORD_KEY_VIEW_TITLE = "ServiceAccessSettings.PasswordTab.Title_Text";

    /**
     * Reference to current local ResourceBundle.
     * 
     * @see com.nokia.em.poseidon.frameworks.i18n.I18n#getBundle
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * Boolean expressing that if SECADM MO has somehow changed, this is used when the buffer is entirely received to allow only one notification.
     */
    private boolean isSECADMModified;

    /**
     * Called when change notification message is received for BTS. In this case it is not used and implementation is empty.
     */
    @Override
    public void configurationChangeNotificationMessageReceived() {
    }

    /**
     * The main method that handles the Configuration Change Notifications for SECADM MO. Called when single Configuration Change Notification is received for any BTS. The CCN's
     * related to SECADM managed object modification are forwarded to service access observers.
     * 
     * @param configurationChangeObject
     *            ConfigurationChangeObject that includes notification details like MO class and changed RAMLParameters.
     * @see RAMLManagedObject
     */
    @Override
    public void configurationChangeNotificationReceived(ConfigurationChangeObject configurationChangeObject) {
        // Every notification is inspected, but only SECADM objects lead to any notification.
        RAMLManagedObject managedObject = configurationChangeObject.getManagedObject();

        if ("SECADM".equals(managedObject.getMOClass())) {
            // Observers get the "CCN ongoing" label only once a full SCF is present and no
            // transfer runs; only then is the flag set, so the refresh on buffer end is sent just
            // for such changes.
            if (isSCFReceivedAndNoTransferOngoing()) {
                ServiceAccessSubject.getInstance().notifyObservers(
                        new ServiceAccessState(5, "", ServiceAccessCCNHelper.getCCNIsOngoingLabelText()));
                isSECADMModified = true;
            }

            // Checked on every SECADM change, whatever the SCF state, so the password view tracks
            // the history length even during a transfer.
            RAMLParameter parameter = managedObject.getParameter("passwdHistoryLength");
            if (parameter != null) {
                String viewID = myRB.getString(PASSWORD_KEY_VIEW_TITLE);
                // A non-integer parameter is reported as 0 rather than skipped.
                int value = parameter.isInteger() ? parameter.getValueAsInt() : 0;

                // State 16 carries the password tab title as view ID and a boxed Integer, matching
                // the cast in PasswordHistoryLengthListener.
                ServiceAccessSubject.getInstance().notifyObservers(
                        new ServiceAccessState(16, viewID, Integer.valueOf(value)));
            }
        }
    }

    /**
     * When bulk of notifications are received. Sends refresh information string if the bulk includes secadm modifications and if one is allowed to send.
     * 
     * @see ServiceAccessSubject#notifyObservers
     * @see ServiceAccessCCNHelper#checkIfOnlyFullCommissioningAllowed()
     */
    @Override
    public void configurationChangeNotificationBufferEmpty() {
        // Many SECADM changes in one buffer give a single refresh, because the flag is cleared
        // after sending.
        if (isSECADMModified && isSCFReceivedAndNoTransferOngoing()) {
            sendRefreshNotifyIfAllowed();
            // Cleared only when the refresh was sent; if a transfer is ongoing the flag stays set
            // and the refresh comes on a later buffer end.
            isSECADMModified = false;
        }
    }

    /**
     * Check if only full sending is allowed and sends refresh information if so.
     * 
     * @see ServiceAccessSubject#notifyObservers
     * @see ServiceAccessCCNHelper#checkIfOnlyFullCommissioningAllowed()
     */
    public void checkOnlyFullSendFlag() {
        if (ServiceAccessCCNHelper.checkIfOnlyFullCommissioningAllowed()) {
            ServiceAccessSubject.getInstance().notifyObservers(
                    new ServiceAccessState(5, "", ServiceAccessCCNHelper.getOnlyFullInfoLabelText()));
        }
    }

    /**
     * Sends notification about that only full send is allowed or enables send button, if only full send is allowed or not.
     * 
     * @see ServiceAccessSubject#notifyObservers
     * @see ServiceAccessCCNHelper#checkIfOnlyFullCommissioningAllowed()
     */
    private void sendRefreshNotifyIfAllowed() {

        // Either the "only full send" info (state 5) or state 13 is sent, never both.
        if (ServiceAccessCCNHelper.checkIfOnlyFullCommissioningAllowed()) {
            ServiceAccessSubject.getInstance().notifyObservers(
                    new ServiceAccessState(5, "", ServiceAccessCCNHelper.getOnlyFullInfoLabelText()));
        } else {
            ServiceAccessSubject.getInstance().notifyObservers(new ServiceAccessState(13, ""));
        }
    }

    /**
     * Checks if full SCF is received for the site manager base and that not other transfer is on going
     * 
     * @return Boolean true if full SCF is received and no other transfer is on-going, false otherwise
     * @see SCFReceiver#isSCFReceived()
     * @see SCFReceiver#isSCFTransfeOngoging()
     */
    private boolean isSCFReceivedAndNoTransferOngoing() {
        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        // The runtime must provide an SCFReceiver, or this throws.
        return scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging();
    }

}
