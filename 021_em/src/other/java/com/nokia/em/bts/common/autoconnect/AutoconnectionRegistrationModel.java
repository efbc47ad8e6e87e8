/*
 * Tracks one autoconnection registration of a site ID. It holds the editable site ID document, the
 * GPS, serial and state values read from the site model, and a Status state machine. send() starts
 * the update scenario, which calls back autoConnectionParametersUpdated or
 * autoConnectionParameterUpdateFailed. After that, property-change events from the site model
 * drive handleDataChangeNotif towards COMPLETED or FAILED, and a one-minute Swing timer ends the
 * wait if no final state arrives. Observers are notified after each status change, reset() returns
 * a finished model to READY, and destroy() detaches the site model listener.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.UpdateAutoConnectionParametersListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.jalsalor.widgets.text.PFixedLengthDocument;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class AutoconnectionRegistrationModel extends ModelBase implements UpdateAutoConnectionParametersListener, PropertyChangeListener {
    /**
     * isInProgress treats every WAITING_* value as in progress, and READY, FAILED and COMPLETED as
     * idle.
     */
    public static enum Status { READY, WAITING_ACK, WAITING_CONNECTING, WAITING_SENDING, WAITING_COMLETE, COMPLETED, FAILED }
    private final int ERR_SAVING_COMPLETE = 2147483646;

    private AutoconnectionRegistrationModel.Status myStatus = AutoconnectionRegistrationModel.Status.READY;
    private static final int EMPTY_ID = -1;
    private SiteModel mySiteModel;
    private GPSModel myGpsModel;
    private String myGpsNotFoundText;
    private PFixedLengthDocument mySiteIdDocument;
    /**
     * The string "-1" marks that no site ID has been read or sent yet; getLastValidSiteID turns it
     * into an empty string.
     */
    private String myLastSiteId = String.valueOf(-1);
    private String mySerialNumber;
    /**
     * Reset to 0 by send and reset. It is -1 on rejection, 2147483646 when the parameters count as
     * saved, or otherwise the code passed in by the scenario.
     */
    private int myFailureCode;
    private Timer myTimer;
    private boolean myIsViewClosedByUser = false;

    private final Logger myLogger = Logger.getLogger(AutoconnectionRegistrationModel.class);
    private String myCurrentAutoconnectionState;
    private String myCurrentAutoconnectionDetails;

    /**
     * The document must exist before readSiteModelValues writes into it, and the site model must
     * be fetched before the state and details snapshots are read from it.
     */
    public AutoconnectionRegistrationModel() {
        this.mySiteIdDocument = new PFixedLengthDocument(50);
        this.mySiteIdDocument.addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent event) {
            }

            // Each insert or remove notifies observers with null, so the view re-checks
            // isSiteIdModified and updates the Send button while the user types.
            public void insertUpdate(DocumentEvent event) {
                AutoconnectionRegistrationModel.this.notifyObservers(null);
            }

            public void removeUpdate(DocumentEvent event) {
                AutoconnectionRegistrationModel.this.notifyObservers(null);
            }
        });
        this.mySiteModel = ((BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);
        this.myCurrentAutoconnectionState = this.getAutoconnectionState();
        this.myCurrentAutoconnectionDetails = this.getAutoconnectionDetails();
        this.readSiteModelValues();
    }

    public void propertyChange(PropertyChangeEvent event) {
        this.handleDataChangeNotif();
    }

    public void autoConnectionParametersUpdated() {
        // Storing the sent value as the last valid ID makes isSiteIdModified false from now on.
        this.myLastSiteId = this.mySiteIdDocument.getValue();
        // If the state is still Disconnected or Connecting, the update finishes at once as saved.
        // For example, "Disconnected" leads to COMPLETED with code 2147483646. Any other state
        // starts the timer and waits for property changes.
        if (!"Disconnected".equals(this.getAutoconnectionState()) && !"Connecting".equals(this.getAutoconnectionState())) {
            this.startTimer();
        } else {
            this.myStatus = AutoconnectionRegistrationModel.Status.COMPLETED;
            this.myFailureCode = 2147483646;
            this.notifyObservers(this);
        }

    }

    public void autoConnectionParameterUpdateFailed(int errorCode) {
        this.fail(errorCode);
    }

    /**
     * The timer is stopped first so it cannot fire a second failure. Code and status are set
     * before observers are notified so they read the final values.
     */
    private void fail(int failureCode) {
        this.stopTimer();
        this.logFailedEvent();
        this.myFailureCode = failureCode;
        this.myStatus = AutoconnectionRegistrationModel.Status.FAILED;
        this.notifyObservers(this);
    }

    public String getAltitude() {
        // The GPS getters fall back to the text given by setGpsNotFoundText, which stays null
        // until it is set.
        return this.myGpsModel != null ? this.myGpsModel.getAltitudeText() : this.myGpsNotFoundText;
    }

    public String getAutoconnectionDetails() {
        return this.mySiteModel.getAutoconnectionDetails();
    }

    public String getAutoconnectionState() {
        return this.mySiteModel.getAutoconnectionState();
    }

    public String getCoreSerialNumber() {
        return this.mySerialNumber;
    }

    public int getFailureCode() {
        return this.myFailureCode;
    }

    public String getLatitude() {
        return this.myGpsModel != null ? this.myGpsModel.getLatitudeText() : this.myGpsNotFoundText;
    }

    public String getLongitude() {
        return this.myGpsModel != null ? this.myGpsModel.getLongitudeText() : this.myGpsNotFoundText;
    }

    public PFixedLengthDocument getSiteIdDocument() {
        return this.mySiteIdDocument;
    }

    public AutoconnectionRegistrationModel.Status getStatus() {
        return this.myStatus;
    }

    private String getString(String key) {
        return I18n.getI18n().getBundle(this.getClass()).getString(key);
    }

    public boolean isSiteIdModified() {
        // A null document value counts as unmodified. Otherwise the typed text is compared with
        // the last read or sent ID.
        if (this.mySiteIdDocument.getValue() == null) {
            return false;
        } else {
            return !this.mySiteIdDocument.getValue().equals(this.myLastSiteId);
        }
    }

    public void send() {
        // The status and the cleared state/details are published before the scenario runs, so the
        // view shows progress without an old label. The status moves to WAITING_CONNECTING after
        // execute returns, without a notification.
        this.myFailureCode = 0;
        this.myStatus = AutoconnectionRegistrationModel.Status.WAITING_ACK;
        this.resetAutoconnectionStatus();
        this.notifyObservers(this);
        ManagerBundle.getScenarioManager().getUpdateAutoConnectionParatemersScenario(CoreUtils.spinOver(this), this.getSiteIdDocument().getValue()).execute();
        this.myStatus = AutoconnectionRegistrationModel.Status.WAITING_CONNECTING;
    }

    public void setGpsNotFoundText(String gpsNotFoundString) {
        this.myGpsNotFoundText = gpsNotFoundString;
    }

    /**
     * The current state and details are copied for the view's label. Connecting sets
     * WAITING_SENDING, and details "sending" sets WAITING_COMLETE and notifies. Registered-NOK or
     * Rejected fails with -1. Completed or Registered finishes the update only while it is in
     * progress. Any other state leaves the status unchanged.
     */
    private void handleDataChangeNotif() {
        this.setCurrentAutoconnectionState(this.getAutoconnectionState());
        this.setCurrentAutoconnectionDetails(this.getAutoconnectionDetails());
        if ("Connecting".equals(this.getAutoconnectionState())) {
            this.myStatus = AutoconnectionRegistrationModel.Status.WAITING_SENDING;
        }

        if ("sending".equals(this.getAutoconnectionDetails())) {
            this.myStatus = AutoconnectionRegistrationModel.Status.WAITING_COMLETE;
            this.notifyObservers(this);
        } else if (!"Completed".equals(this.getAutoconnectionState()) && !"Registered".equals(this.getAutoconnectionState())) {
            if ("Registered-NOK".equals(this.getAutoconnectionState()) || "Rejected".equals(this.getAutoconnectionState())) {
                this.fail(-1);
            }
        } else if (this.isInProgress()) {
            this.stopTimer();
            this.logOkEvent();
            this.readSiteModelValues();
            this.myStatus = AutoconnectionRegistrationModel.Status.COMPLETED;
            this.notifyObservers(this);
        }

    }

    /**
     * Rereads the site ID, GPS model and serial number, which discards any unsent edit in the
     * document.
     */
    public void readSiteModelValues() {
        this.myLastSiteId = String.valueOf(-1);
        CabinetModel cabinetModel = this.mySiteModel.getCabinet();
        // Removing before adding avoids registering this model twice when the method is called
        // again from reset or the view.
        this.mySiteModel.removePropertyChangeListener(this);
        this.mySiteModel.addPropertyChangeListener(this);
        this.myGpsModel = cabinetModel.getGPSModel();
        if (this.mySiteModel.getAutoconnectionSiteId() != null) {
            // "Unknown" is shown as an empty field. For example, a site ID of "Unknown" sets both
            // the last ID and the document to "", so the field counts as unmodified.
            this.myLastSiteId = this.mySiteModel.getAutoconnectionSiteId().equals("Unknown") ? "" : this.mySiteModel.getAutoconnectionSiteId();
            this.mySiteIdDocument.setValue(this.myLastSiteId);
        } else {
            this.mySiteIdDocument.setValue("");
        }

        // The serial number changes only when a master BB model exists; otherwise the previous
        // value (initially null) stays.
        if (cabinetModel.getMasterBBModel() != null) {
            this.mySerialNumber = cabinetModel.getMasterBBModel().getCoreBBModel().getSerialNumber();
        }

    }

    private void startTimer() {
        // The timer is created once and reused. restart() begins the 60-second countdown again on
        // each call.
        if (this.myTimer == null) {
            // After one minute without a final state, the parameters are treated as saved
            this.myTimer = new Timer(60000, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // On timeout the typed value is taken as the last valid ID, and the model ends
                    // as FAILED with the saving-completed code. The view then shows the
                    // saving-completed text rather than an error.
                    AutoconnectionRegistrationModel.this.myLastSiteId = AutoconnectionRegistrationModel.this.mySiteIdDocument.getValue();
                    AutoconnectionRegistrationModel.this.fail(2147483646);
                }
            });
        }

        this.myTimer.restart();
    }

    private void stopTimer() {
        if (this.myTimer != null) {
            this.myTimer.stop();
        }

    }

    public void destroy() {
        this.mySiteModel.removePropertyChangeListener(this);
    }

    private void logOkEvent() {
        StaticInfo.addEvent(TextUtils.format(this.getString("Autoconnection.Event.successful_Text"), this.mySiteModel.getName()), null, false);
    }

    private void logFailedEvent() {
        StaticInfo.addEvent(TextUtils.format(this.getString("Autoconnection.Event.Failed_Text"), this.mySiteModel.getName()), null, false);
    }

    public boolean isSavingCompleted() {
        // True for the timeout and for the immediate-finish path, so the status may be either
        // COMPLETED or FAILED when this holds.
        return this.getFailureCode() == 2147483646;
    }

    public void reset() {
        // Calls made while READY or still waiting are ignored; only a finished update can be
        // reset.
        if (this.myStatus == AutoconnectionRegistrationModel.Status.FAILED || this.myStatus == AutoconnectionRegistrationModel.Status.COMPLETED) {
            this.myFailureCode = 0;
            this.myStatus = AutoconnectionRegistrationModel.Status.READY;
            this.readSiteModelValues();
            this.notifyObservers(this);
        }

    }

    public boolean isInProgress() {
        return !this.myStatus.equals(AutoconnectionRegistrationModel.Status.READY) && !this.myStatus.equals(AutoconnectionRegistrationModel.Status.FAILED) && !this.myStatus.equals(AutoconnectionRegistrationModel.Status.COMPLETED);
    }

    public void setViewHasBeenClosed() {
        this.myIsViewClosedByUser = true;
    }

    public boolean isViewHasEverBeenClosed() {
        return this.myIsViewClosedByUser;
    }

    public String getLastValidSiteID() {
        return String.valueOf(-1).equals(this.myLastSiteId) ? "" : this.myLastSiteId;
    }

    public void setCurrentAutoconnectionState(String myCurrentAutoconnectionState) {
        this.myCurrentAutoconnectionState = myCurrentAutoconnectionState;
    }

    public String getCurrentAutoconnectionState() {
        return this.myCurrentAutoconnectionState;
    }

    public void setCurrentAutoconnectionDetails(String myCurrentAutoconnectionDetails) {
        this.myCurrentAutoconnectionDetails = myCurrentAutoconnectionDetails;
    }

    public String getCurrentAutoconnectionDetails() {
        return this.myCurrentAutoconnectionDetails;
    }

    public void resetAutoconnectionStatus() {
        // Cleared on each send so the label does not show the outcome of the previous attempt.
        this.myCurrentAutoconnectionDetails = null;
        this.myCurrentAutoconnectionState = null;
    }
}
