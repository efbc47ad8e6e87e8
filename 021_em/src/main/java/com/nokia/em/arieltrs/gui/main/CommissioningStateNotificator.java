/*
 * Derives the TRS commissioning status from the model and the connection state, and publishes each
 * change to three places: the application status bar, registered CommissioningStateListener
 * objects and the "BTS" comm path. Model changes and "state" property changes both lead into
 * modelChanged. That method picks COMMISSIONED, NOT_COMMISSIONED or UNKNOWN and hands it to
 * setCommissioningStatus, which does nothing unless the value differs from the stored one. Comm
 * path requests of type 7 are answered with the stored value. The constructor registers every
 * listener and destroy removes them. After destroy the listener list is null, so no listener may
 * be added or removed.
 */
package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.arieltrs.gui.util.ModelChangeListenerHelper;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.appcomm.PCommPathListener;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.gui.status.PAppStatusBarMessage;
import com.nokia.em.sitemgr.gui.status.PAppStatusBarMessage.MessageTarget;
import com.nokia.em.sitemgr.services.appcom.AppCommMessageIdDefinitions.CommissioningStatus;
import com.nokia.em.sitemgr.services.state.FileModeState;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class CommissioningStateNotificator implements ModelChangeListener, PropertyChangeListener, PCommPathListener {

    private NotificationService myHandler;

    private EmMainControlImpl  myControl;

    private ModelChangeListenerHelper myModelChangeListenerHelper;

    private String myNonCommissionedText;

    private String myCommissionedText;

    private Icon myCommIcon;

    private Icon myNonCommIcon;

    /**
     * Starts as UNKNOWN, so a first computed UNKNOWN publishes nothing; only a change away from it
     * is sent out.
     */
    private CommissioningStatus myCommissioningStatus = CommissioningStatus.UNKNOWN;

    private StateControlImpl   myStateControl;

    /**
     * Kept in registration order; addCommissioningStateListener refuses duplicates.
     */
    private List<CommissioningStateListener> myCommStateListeners = Collections.synchronizedList(new ArrayList<CommissioningStateListener>(5));

    /**
     * Registers itself as comm path, model change, state and status listener; destroy() undoes all
     * of these.
     */
    public CommissioningStateNotificator(EmMainControlImpl control) {
        myHandler = PoseidonRuntime.getRuntime().getService(NotificationService.class);
        myControl = control;
        myControl.addCommPathListener(this);

        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        myNonCommissionedText = bundle.getString("CommissioningStateNotificator.NonCommissioned_Text");
        myCommissionedText = bundle.getString("CommissioningStateNotificator.Commissioned_Text");
        myCommIcon = bundle.getImageIcon("Commissioned16_Icon");
        myNonCommIcon = bundle.getImageIcon("NotCommissioned16_Icon");

        myModelChangeListenerHelper = new ModelChangeListenerHelper(control.getModelRoot(), this);
        myStateControl = (StateControlImpl) myControl.getStateControl();
        myStateControl.addStateListener(this);
        control.addStatusListener(this);
    }

    public void destroy() {
        myModelChangeListenerHelper.destroy();
        myModelChangeListenerHelper = null;
        myControl.removeCommPathListener(this);
        myStateControl.removeStateListener(this);
        myControl.removeStatusListener(this);
        myCommStateListeners.clear();
        myCommStateListeners = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.model.ModelChangeListener#modelChanged(com.nokia.em.bts.trs.model.ModelChangeEvent)
     */
    public void modelChanged(ModelChangeEvent event) {
        // With no connection, no snapshot and no offline mode the status is UNKNOWN, and the
        // calculator is not consulted at all.
        if (!myControl.isConnected() && !myControl.isSnapshotMode() && !myControl.isOfflineMode()) {
            setCommissioningStatus(CommissioningStatus.UNKNOWN);
            return;
        }
         boolean isCommissioned = CommissioningStateCalculator.isCommissioned(myControl.getModelRoot());
        // When the configuration mode is INCOMPATIBLE, or the state control is neither connected
        // nor in snapshot, the computed value is used only in a standalone application or in file
        // mode. For example, offline mode inside a non-standalone, non-file state yields UNKNOWN
        // even when the calculator reports commissioned.
        if ((myControl.getConfigurableInfo().getMode() == Mode.INCOMPATIBLE)
                || (!myStateControl.isConnect() && !myStateControl.isSnapshot())) {
            if (StateControlImpl.isStandaloneApplication() || (myControl.getState() instanceof FileModeState) ) {
                setCommissioningStatus(isCommissioned ? CommissioningStatus.COMMISSIONED : CommissioningStatus.NOT_COMMISSIONED);
            } else {
                setCommissioningStatus(CommissioningStatus.UNKNOWN);
            }
        } else {
            setCommissioningStatus(isCommissioned ? CommissioningStatus.COMMISSIONED : CommissioningStatus.NOT_COMMISSIONED);
        }
    }

    private void setCommissioningStatus(CommissioningStatus status) {
        // Repeated identical statuses stop here, so listeners, the status bar and the BTS see only
        // transitions.
        if (myCommissioningStatus != status) {
            // In file mode the status bar is left alone, but listeners and the BTS are still
            // informed.
            if (!(myControl.getState() instanceof FileModeState)) {
                PAppStatusBarMessage appMessage = new PAppStatusBarMessage(MessageTarget.TRS_COMMISSIONING_STATE, "");
                switch (status) {
                    case COMMISSIONED:
                        appMessage.setMessage(myCommissionedText);
                        appMessage.setIcon(myCommIcon);
                        break;
                    case NOT_COMMISSIONED:
                        appMessage.setMessage(myNonCommissionedText);
                        appMessage.setIcon(myNonCommIcon);
                        break;
                    // UNKNOWN falls through with the empty text and no icon set.
                    default:
                        break;
                }
                myHandler.sendMessage(appMessage);
            }
            fireCommissioningStateChanged(new CommissioningStateEvent(this, status));
            sendToBts(new PMessage("TRS", 4, status));
            // The field is updated only after the notifications. A listener that calls
            // isCommissioned(), or a type 7 request handled during the notification, therefore
            // still sees the previous status.
            myCommissioningStatus = status;
        }
    }

    public boolean isCommissioned() {
        return myCommissioningStatus == CommissioningStatus.COMMISSIONED;
    }

    private void sendToBts(PMessage message) {
        try {
            // A missing "BTS" path shows up as IllegalArgumentException, which is only logged at
            // debug level. The caller still stores the status, so it is not resent until it
            // changes again.
            myControl.sendCommPathMessage(message, "BTS");
            Logger.getLogger(getClass()).debug("sendToBts: Commissioning status sent to BTS: " + message.getMessage());
        } catch (IllegalArgumentException e) {
            Logger.getLogger(getClass()).debug("sendToBTS: BTS not available");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Any state property change recomputes from scratch; modelChanged never reads its event
        // argument, so passing null works.
        if (evt.getPropertyName() == "state") {
            modelChanged(null);
        }
    }

    public void addCommissioningStateListener(CommissioningStateListener listener) {
        if (listener != null) {
            // Holding the list lock makes the contains check and the add one step, since a
            // synchronized list guards only single calls; two threads therefore cannot both add
            // the same listener.
            synchronized (myCommStateListeners) {
                if (!myCommStateListeners.contains(listener)) {
                    myCommStateListeners.add(listener);
                }
            }
        }
    }

    public void removeCommissioningStateListener(CommissioningStateListener listener) {
        myCommStateListeners.remove(listener);
    }

/* (non-Javadoc)
 * @see com.nokia.em.poseidon.services.appcomm.PCommPathListener#processMessage(com.nokia.em.poseidon.services.appcomm.PMessage)
 */
    public Object processMessage(PMessage request) {
        // Type 7 is the only request answered; every other message type gets null.
        if (request.getMessageTypeId() == 7) {
            Logger.getLogger(getClass()).debug(
                    "processMessage: Returning commission status");
            return myCommissioningStatus;
        }
        return null;
    }

    private void fireCommissioningStateChanged(CommissioningStateEvent event) {

        if ((null != event) && (!myCommStateListeners.isEmpty())) {
            // Iterates over a copy, so a listener may add or remove listeners during its callback
            // without disturbing the loop.
            for (CommissioningStateListener csl : new ArrayList<CommissioningStateListener>(myCommStateListeners)) {
                try {
                    csl.commissioningStateChanged(event);
                } catch (Exception e) {
                    // A failing listener is logged and the remaining ones are still called.
                    Logger.getLogger(getClass()).error(
                            "fireCommissioningStateChanged: Could not nofify commissioning state change");
                }
            }
        }
    }

}
