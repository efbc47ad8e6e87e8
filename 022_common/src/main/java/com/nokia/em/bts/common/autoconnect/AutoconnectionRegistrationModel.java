package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.UpdateAutoConnectionParametersListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.text.FixedLengthAlphaNumericDocument;
import com.nokia.widgets.text.PFixedLengthDocument;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * The model for the Autoconnection registration.
 *
 */
public class AutoconnectionRegistrationModel extends ModelBase implements UpdateAutoConnectionParametersListener,
        PropertyChangeListener, BTSHwModelListener {

    /**
     * The autoconnection process status.
     */
    public enum Status {
        /** Initial configuration */
        READY,

        /** Waiting for receiving reply */
        WAITING_ACK,

        /** Connecting */
        WAITING_CONNECTING,

        /** Sending the Autoconnection data */
        WAITING_SENDING,

        /** Waiting for the Autoconnection to complete */
        WAITING_COMLETE,

        /** Autoconnection completed (successfully). */
        COMPLETED,

        /** Autoconnection failed. */
        FAILED;
    }

    /**
     * Used to replace timeout failure code from backend and activate Close button. 
     * Call for such failure code only happens when triggered to save data.
     */
    private final int ERR_SAVING_COMPLETE = 2147483646;

    /**
     * The current status of this autoconnection.
     */
    private Status myStatus;

    /**
     * The associated GPS model.
     */
    private GPSModel myGpsModel;

    /**
     * To be used when altitude, longitude, and latitude are not present.
     */
    private String myGpsNotFoundText;

    /**
     * The site ID.
     */
    private FixedLengthAlphaNumericDocument mySiteIdDocument;

    /**
     * Used to hold site id that would be sent to backend
     */
    private String myLastSiteId = "";

    /**
     * Serial number.
     */
    private String mySerialNumber;

    /**
     * Detail failure reason.
     */
    private int myFailureCode;

    /**
     * Timer for the autoconnection saving timeout.
     */
    private Timer myTimer;

    /**
     * The logger, used to print debugging info.
     */
    private final Logger myLogger = Logger.getLogger(AutoconnectionRegistrationModel.class);

    /**
     * Boolean keeping the flag has the user closed the view.
     */
    private boolean myIsViewClosedByUser = false;

    /**
     * The dialog controller.
     */
    private Controller myController;

    /**
     * Current auto-connection state
     */
    private String myCurrentAutoconnectionState;

    /**
     * previous auto-connection state
     */
    private String myPreviousAutoconnectionState;

    /**
     * auto-connection details
     */
    private String myCurrentAutoconnectionDetails;

    /**
     * 
     * Constructor.
     * @param dlgController the dialog controller.
     */
    public AutoconnectionRegistrationModel(Controller dlgController) {
        myController = dlgController;

        myStatus = Status.READY;

        mySiteIdDocument = new FixedLengthAlphaNumericDocument(50, true);

        BTSHwModelService hwService = PoseidonRuntime.getRuntime()
                .getService(BTSHwModelService.class);
        hwService.addHWModelListener(this);

        // Add the listener to the GPS model
        addGPSListener();

        mySiteIdDocument.addDocumentListener(new DocumentListener() {

            /**
             * {@inheritDoc}
             */
            @Override
            public void changedUpdate(DocumentEvent e) {
                // Do not listen to changedUpdate
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void insertUpdate(DocumentEvent e) {
                if ((myStatus == Status.COMPLETED) || (myStatus == Status.FAILED)) {
                    myStatus = Status.READY;
                }

                notifyObservers(null);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void removeUpdate(DocumentEvent e) {
                if ((myStatus == Status.COMPLETED) || (myStatus == Status.FAILED)) {
                    myStatus = Status.READY;
                }

                notifyObservers(null);
            }
        });

        readSiteModelValues();
    }

    /**
     * Add the listener to the GPS model.
     */
    private void addGPSListener() {
        BTSHwModelService hwService = PoseidonRuntime.getRuntime()
                .getService(BTSHwModelService.class);
        AbstractCabinetModel cabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);

        List<GPSModel> gpsList = cabinetModel.getFreeStandingUnitModel(GPSModel.class, "FYG");
        for (GPSModel gps : gpsList) {
            if (gps != null) {
                gps.addPropertyChangeListener(this);
            }
        }
    }

    /**
     * Listen to PropertyChange notifications relating to the following objects.
     * - GPSModel
     * - SiteModel
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The event may carry a null property name and null values (the controller sends one like
        // that to force a refresh), and the format then prints them as "null".
        myLogger.debug(String.format("%1$s: %2$s -> %3$s", evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
        handleDataChangeNotif();
        modelUpdated(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void autoConnectionParametersUpdated() {
        myLastSiteId = mySiteIdDocument.getValue();
        // Only the "Disconnected" and "Connecting" states complete at once; any other state waits
        // up to 60 seconds for the site model to report a result before the timer marks it as
        // failed.
        if (!"Disconnected".equals(getAutoconnectionState()) && !"Connecting".equals(getAutoconnectionState())) {
            startTimer();            
        } else {
            myStatus = Status.COMPLETED;
            // The marker code is set together with COMPLETED so isSavingCompleted() reports true
            // for this path as well as after a timeout.
            myFailureCode = ERR_SAVING_COMPLETE;
            notifyObservers(this);
        }
        // Move the focus to the close button of the current view
        if(myController.getView()!=null) {
            AutoconnectionRegistrationView view = (AutoconnectionRegistrationView)myController.getView();
            view.focusOnCloseButton();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void autoConnectionParameterUpdateFailed(int reason) {
        fail(reason);
    }

    /**
     * The update autoconnection parameter scenario has failed.
     * @param reason Reason for failure.
     */
    private void fail(int reason) {
        // On the timeout marker the site model is not re-read, which keeps the site ID the user
        // just saved in myLastSiteId.
        if (reason != ERR_SAVING_COMPLETE) {
            readSiteModelValues();
        }

        stopTimer();
        logFailedEvent();

        // The code is stored after readSiteModelValues(), which zeroes myFailureCode; the other
        // order would always leave 0.
        myFailureCode = reason;
        myStatus = Status.FAILED;

        notifyObservers(this);
    }

    /**
     * @return the altitude.
     */
    public String getAltitude() {
        return (myGpsModel != null ? myGpsModel.getAltitudeText() : myGpsNotFoundText);
    }

    /**
     * @return the autoconnection details.
     */
    public String getAutoconnectionDetails() {
        return (getSiteModel().getAutoconnectionDetails());
    }

    /**
     * @return the autoconnection state.
     */
    public String getAutoconnectionState() {
        return (getSiteModel().getAutoconnectionState());
    }

    /**
     *
     * @return the serial number
     */
    public String getSerialNumber() {
        return mySerialNumber;
    }

    /**
     *
     * @return the detail failure reason.
     */
    public int getFailureCode() {
        return myFailureCode;
    }

    /**
     * @return the latitude.
     */
    public String getLatitude() {
        return (myGpsModel != null ? myGpsModel.getLatitudeText() : myGpsNotFoundText);
    }

    /**
     * @return the longitude.
     */
    public String getLongitude() {
        return (myGpsModel != null ? myGpsModel.getLongitudeText() : myGpsNotFoundText);
    }

    /**
     * @return the site ID document.
     */
    public FixedLengthAlphaNumericDocument getSiteIdDocument() {
        return mySiteIdDocument;
    }

    /**
     * @return the status.
     */
    public Status getStatus() {
        return myStatus;
    }

    /**
     * Gets the i18n of called bundle using bundle's key.
     * @param key the key of the given bundle
     * @return the i18n equivalent of the given key
     */
    private String getString(String key) {
        return I18n.getI18n().getBundle(getClass()).getString(key);
    }

    /**
     *
     * @return Whether the site id has changed.
     */
    public boolean isSiteIdModified() {
        // A null document value counts as unmodified, so the equals call below never runs on null.
        if (mySiteIdDocument.getValue() == null) {
            return false;
        }
        return !mySiteIdDocument.getValue().equals(myLastSiteId);
    }

    /**
     * @return the site id.
     */
    public String getLastValidSiteID() {
        return myLastSiteId;
    }

    /**
     * Start the autoconnection registration.
     */
    public void send() {
        myFailureCode = 0;
        myStatus = Status.WAITING_ACK;
        // The previous and current states are cleared so logOkEvent and logFailedEvent cannot
        // compare against the outcome of an earlier attempt.
        resetAutoconnectionStatus();

        notifyObservers(this);

        Scenario scenario = ManagerBundle.getScenarioManager().getUpdateAutoConnectionParatemersScenario(
                CoreUtils.spinOver(this), getSiteIdDocument().getValue());
        scenario.execute();
        // The status is set after execute() returns, so a notification delivered during execute is
        // overwritten with WAITING_CONNECTING.
        myStatus = Status.WAITING_CONNECTING;
    }

    /**
     * @param gpsNotFoundText the gpsNotFoundText to set.
     */
    public void setGpsNotFoundText(String gpsNotFoundText) {
        myGpsNotFoundText = gpsNotFoundText;
    }

    /**
     * Handle the data change notification
     */
    private void handleDataChangeNotif() {
        // The current state is shifted to previous before the new one is read, so the event
        // logging sees the transition. For example, "Connecting" then "Registered" gives previous
        // "Connecting" and current "Registered".
        setPreviousAutoconnectionState(getCurrentAutoconnectionState());
        myLogger.debug("handleDataChangeNotif---previousState:" + getPreviousAutoconnectionState());
        setCurrentAutoconnectionState(getAutoconnectionState());
        myLogger.debug("handleDataChangeNotif---currentState:" + getCurrentAutoconnectionState());
        setCurrentAutoconnectionDetails(getAutoconnectionDetails());
        // The checks run in order and later ones win: "sending" details override the "Connecting"
        // result, and the final states replace both.
        if ("Connecting".equals(getAutoconnectionState())) {
            myStatus = Status.WAITING_SENDING;
        }
        if ("sending".equals(getAutoconnectionDetails())) {
            myStatus = Status.WAITING_COMLETE;
        } else if ("Completed".equals(getAutoconnectionState()) || "Registered".equals(getAutoconnectionState())) { // Registered means Autoconnection registration OK
            stopTimer();
            logOkEvent();
            myStatus = Status.COMPLETED;
        } else if ("Registered-NOK".equals(getAutoconnectionState()) || "Rejected".equals(getAutoconnectionState())) {
            // -1 is passed rather than the timeout marker, so fail() re-reads the site model.
            fail(-1);
        }
        readSiteModelValues();
    }

    /**
     * Read the site model values.
     */
    public void readSiteModelValues() {
        try {
            // Each read clears the failure code; callers that set one must do so afterwards.
            myFailureCode = 0;

            // Listen only once
            getSiteModel().removePropertyChangeListener(this);
            getSiteModel().addPropertyChangeListener(this);

            // site ID
            if (getSiteModel().getAutoconnectionSiteId() != null) {
                if (getSiteModel().getAutoconnectionSiteId() != null) {
                    // The "Coreasset_Unknown" placeholder is shown as an empty site ID.
                    String siteId = (getSiteModel().getAutoconnectionSiteId().equals("Coreasset_Unknown") ? "" : 
                            getSiteModel().getAutoconnectionSiteId());

                    // The document is written only when the value differs, which avoids resetting
                    // a COMPLETED or FAILED status through the document listener.
                    if (!siteId.equals(myLastSiteId)) {
                        myLastSiteId = siteId;
                        mySiteIdDocument.setValue(myLastSiteId);
                        modelUpdated(this);
                    }
                }
            } else {
                // A null site ID clears the field but leaves myLastSiteId unchanged.
                mySiteIdDocument.setValue("");
            }

            // External GPS
            AbstractCabinetModel cabinetModel = getSiteModel().getCabinet();
            if (cabinetModel != null) {
                if (cabinetModel.getExternalGPSModel() != null) {
                    myGpsModel = cabinetModel.getExternalGPSModel();
                } else {
                    myGpsModel = cabinetModel.getInternalGPSModel();
                }

                // Serial Number: either external or internal BB.
                if (cabinetModel.getMasterBBModel() != null) {
                    if (cabinetModel.isConfigurationSmallCell()) {
                        mySerialNumber = cabinetModel.getMasterBBModel().getSerialNumber();
                    } else {
                        mySerialNumber = cabinetModel.getMasterBBModel().getCoreBBModel().getSerialNumber();
                    }
                }
            }
        } catch (Exception e) {
            myLogger.error("Unexpected error happened when reading the site ID", e);
        }
    }

    /**
     * @return the site model.
     */
    private AbstractSiteModel getSiteModel() {
        BTSHwModelService hwService = PoseidonRuntime.getRuntime()
                .getService(BTSHwModelService.class);
        return hwService.getSiteModel(AbstractSiteModel.class);
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.BTSHwModelListener#hwModelCreated()
     */
    @Override
    public void hwModelCreated() {
        getSiteModel().addPropertyChangeListener(this);
        readSiteModelValues();
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.BTSHwModelListener#hwModelDestroyed()
     */
    @Override
    public void hwModelDestroyed() {
        getSiteModel().removePropertyChangeListener(this);
    }

    /**
     * Start the appropriate timer.
     */
    private void startTimer() {
        if (myTimer == null) {
            // The timer is created once and reused. restart() sets the full 60 seconds again on
            // every save, and the timer repeats until stopTimer() is called.
            myTimer = new Timer(60000, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // When the timer fires, the current field value is accepted as the last site
                    // ID before the failure is reported with the marker code.
                    myLastSiteId = mySiteIdDocument.getValue();
                    fail(ERR_SAVING_COMPLETE);
                }
            });

        }
        myTimer.restart();

    }

    /**
     * Stop the autoconnection timer.
     */
    private void stopTimer() {
        if (myTimer != null) {
            myTimer.stop();
        }
    }

    /**
     * Log when successful.
     */
    private void logOkEvent() {
        myLogger.debug("logOKEvent---previousState:" + getPreviousAutoconnectionState() + "---currentState:"
                + getCurrentAutoconnectionState());
        // The event is logged only on a change into "Registered" from a known, non-empty previous
        // state, so a null previous state after a reset logs nothing.
        if (null != getPreviousAutoconnectionState() && !getPreviousAutoconnectionState().isEmpty()
                && !"Registered".equals(getPreviousAutoconnectionState())
                && "Registered".equals(getCurrentAutoconnectionState())) {

            StaticInfo.addEvent(TextUtils.format(getString("Autoconnection.Event.successful_Text"), getSiteModel()
                    .getInstanceName()), null, false);
        }
    }

    /**
     * Log when failed.
     */
    private void logFailedEvent() {
        myLogger.debug("logFailedEvent---previousState:" + getPreviousAutoconnectionState() + "---currentState:"
                + getCurrentAutoconnectionState());
        // The same rule applies to "Registered-NOK": only a transition into it is logged, not a
        // repeat of it.
        if (null != getPreviousAutoconnectionState() && !getPreviousAutoconnectionState().isEmpty()
                && !"Registered-NOK".equals(getPreviousAutoconnectionState())
                && "Registered-NOK".equals(getCurrentAutoconnectionState())) {

            StaticInfo.addEvent(TextUtils.format(getString("Autoconnection.Event.Failed_Text"), getSiteModel()
                    .getInstanceName()), null, false);
        }
    }

    /**
     * Destruction.
     */
    public void destroy() {
        getSiteModel().removePropertyChangeListener(this);
        BTSHwModelService hwService = PoseidonRuntime.getRuntime()
                .getService(BTSHwModelService.class);
        hwService.removeHWModelListener(this);
        AbstractCabinetModel cabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);
        if (cabinetModel != null) {
            for (GPSModel gps : cabinetModel.getFreeStandingUnitModel(GPSModel.class, "FYG")) {
                if (gps != null) {
                    gps.removePropertyChangeListener(this);
                }
            }
        }
    }

    /**
     * @return true if the saving is completed.
     */
    public boolean isSavingCompleted() {
        // The marker code 2147483646 (Integer.MAX_VALUE minus 1) is set both when the timer fires
        // and on the immediate-complete path.
        return getFailureCode() == ERR_SAVING_COMPLETE;
    }

    /**
     * Set the Autoconnection registration status to ready if it has already completed (or failed)
     * so as to enable the buttons. 
     */
    public void resetStatus() {
        // Statuses that are in progress are left as they are, so a running registration is never
        // reset to READY.
        if (myStatus == Status.COMPLETED || myStatus == Status.FAILED) {
            myFailureCode = 0;
            myStatus = Status.READY;
            notifyObservers(this);
        }
    }

    /**
     * @return true if the autoconnection is neither ready, failed nor completed.
     */
    public boolean isInProgress() {
        return !myStatus.equals(Status.READY) && !myStatus.equals(Status.FAILED) && !myStatus.equals(Status.COMPLETED);
    }

    /**
     * Sets the boolean keeping the flag has the user closed the view
     */
    public void setViewHasBeenClosed() {
        //
        // Set the boolean to true. So that if the view is shown again, the size and
        // movement will not be forced
        //
        myIsViewClosedByUser = true;
    }

    /**
     * @return the myIsViewClosedByUser.
     */
    public boolean isViewHasEverBeenClosed() {
        return myIsViewClosedByUser;
    }

    /**
     * Reset commissioning screen's site ID textField to previous(or empty in case of very first launch) Site ID
     */
    public void resetSiteID() {
        mySiteIdDocument.setValue(myLastSiteId);
    }

    /**
     * @param siteId the site id
     */
    public void setMyLastSiteId(String siteId) {
        myLastSiteId = siteId;
    }

    /**
     * Sets the current auto-connection state, get from backend
     * @param state
     */
    public void setCurrentAutoconnectionState(String state) {
        myCurrentAutoconnectionState = state;
    }

    /**
     * Gets the current auto-connection state 
     * @return myCurrentAutoconnectionState
     */
    public String getCurrentAutoconnectionState() {
        return myCurrentAutoconnectionState;
    }

    /**
     * Gets the previous auto-connection state
     * @return  myPreviousAutoconnectionState
     */
    public String getPreviousAutoconnectionState() {
        return myPreviousAutoconnectionState;
    }

    /**
     * Sets the previous auto-connection state
     * @param state
     */
    public void setPreviousAutoconnectionState(String state) {
        myPreviousAutoconnectionState = state;
    }

    /**
     * Sets the auto-connection details
     * @param detail
     */
    public void setCurrentAutoconnectionDetails(String detail) {
        myCurrentAutoconnectionDetails = detail;
    }

    /**
     * Gets the auto-connection details
     * @return myCurrentAutoconnectionDetails
     */
    public String getCurrentAutoconnectionDetails() {
        return myCurrentAutoconnectionDetails;
    }

    /**
     * Reset auto-connection status
     */
    public void resetAutoconnectionStatus() {
        myCurrentAutoconnectionDetails = null;
        myCurrentAutoconnectionState = null;
        myPreviousAutoconnectionState = null;
    }
}
