/*
 * Bridges the certificate service's UI events to the element manager's certificate model.
 * processEvent queues each incoming event onto the Swing event thread, re-reads the cached
 * CertificateManager and dispatches to a handler. The handler either answers straight from the
 * model or starts an asynchronous node operation. Each asynchronous operation sets myIsSending and
 * gets a MediatorProgressListener whose operationCompleted clears the flag and reports back
 * through return events or an OperationFailedEvent. The constructor registers the mediator with
 * the service and as a status listener, so GUI state changes become AVAILABLE or NOT_AVAILABLE
 * status events. initCertificateProperties configures the shared CertificateUIFactory with the CMP
 * and subject name validators defined here, and certificate validation prompts get a timer that
 * fires the reject action when the user does not answer.
 */
package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.security.CertificateManager;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.certificate.CertificateUIFactory;
import com.nokia.em.poseidon.gui.certificate.CmpServerValidator;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.certificate.CertificateMediator;
import com.nokia.em.poseidon.services.certificate.CertificateService;
import com.nokia.em.poseidon.services.certificate.event.CertificateRemovedEvent;
import com.nokia.em.poseidon.services.certificate.event.CmpRegenerateCompletedEvent;
import com.nokia.em.poseidon.services.certificate.event.CmpRegenerateRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.CrlUpdateRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.InitializeServiceEvent;
import com.nokia.em.poseidon.services.certificate.event.OperationFailedEvent;
import com.nokia.em.poseidon.services.certificate.event.RefreshCertificatesEvent;
import com.nokia.em.poseidon.services.certificate.event.RemoveCertificateEvent;
import com.nokia.em.poseidon.services.certificate.event.RequestCertificatesEvent;
import com.nokia.em.poseidon.services.certificate.event.RestoreVendorCertificatesEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCertificatesEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCmpConfigurationEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCrlStatusEvent;
import com.nokia.em.poseidon.services.certificate.event.SendCertificateEvent;
import com.nokia.em.poseidon.services.certificate.event.SendCmpConfigurationEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.ValidationResponseEvent;
import com.nokia.em.poseidon.services.certificate.event.ValidationResponseQueryEvent;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.timer.TimerService;
import com.nokia.em.sitemgr.gui.SitemgrValidator;
import com.nokia.em.sitemgr.gui.certificate.CertificateConfirmationRequestInfoBuilder;
import com.nokia.em.poseidon.gui.certificate.DefaultCmpValidator;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;

import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * Implementation of Certificate mediator in Element Manager.
 * 
 */
public class CertificateMediatorImpl implements CertificateMediator, PropertyChangeListener {
    /**
     * Upper limit on CA certificates, handed to the certificate UI factory in
     * initCertificateProperties; no method of this class checks it itself.
     */
    private static final int MAX_NUMBER_OF_CA_CERTS = 4;
    /**
     * Delay passed to the timer service for the automatic reject of a certificate validation
     * prompt; see buildActions and CertificateConfirmationTimeoutTimer.start.
     */
    private static final long REJECT_DELAY = 20000;

    // refresh interval for certificate validation
    private static final int CERTIFICATE_REFRESH_TIME = 10;

    /**
     * Loaded in the constructor before initCertificateProperties runs, because
     * MediatorCmpValidator reads its localized strings while being created there.
     */
    protected ResourceBundle myResourceBundle;
    protected CertificateService myCertificateService;
    /**
     * Cached model object, replaced by refreshModel from the security model group on each
     * processed event and before each reply is built. It stays null until the first refresh, which
     * is why the return methods check it for null before reading values.
     */
    protected CertificateManager myCertificateManager;
    /**
     * True while a node operation started here is in flight. It is set just before each
     * asynchronous call and cleared by that call's completion listener, or directly when starting
     * the operation fails. requestStatus reports it as SENDING_IN_PROGRESS.
     */
    protected boolean myIsSending;
    protected EmMainControl myMainControl;
    protected Logger myLogger;
    /**
     * Save operation returned for the latest CMP configuration send; it is kept only so the CMP
     * completion listener can be attached to it.
     */
    private ModelOperation myModelOperation;
    /**
     * Last availability reported, seeded in the constructor from connected-or-snapshot so that
     * propertyChange sends a status event only when the value actually flips.
     */
    private boolean myPrevCertifAvailable;

    /**
     * CMP validator providing the validation listeners and validation messages for the CMP configuration fields.
     * 
     */
    private class MediatorCmpValidator extends DefaultCmpValidator {
        /**
         * One instance is shared by every CA subject name field that asks getValidator for a
         * listener.
         */
        protected SubjectNameValidator mySubjectNameValidator;
        /**
         * Result of the most recent IP validation, written by the listener from
         * createIpValidationListener and read by getValidationMessage for its balloon texts. The
         * CMP and repository IP fields share this field, so the result of whichever field was
         * validated last is the one shown.
         */
        protected ValidationResult myIpValidationResult;
        private String myInvalidCmpPortHeadline;
        private String myInvalidCmpPortMessage;
        private String myInvalidCrPortHeadline;
        private String myInvalidCrPortMessage;
        private String myInvalidCaSubjectNameHeadline;
        private String myInvalidCaSubjectNameMessage;

        /** Creates a new instance of MediatorCmpValidator. */
        public MediatorCmpValidator() {
            super();

            // Created before the strings below are read; getValidator hands out this same object
            // for CA_SUBJECT_NAME instead of building a new one each time.
            mySubjectNameValidator = new SubjectNameValidator();

            myInvalidCmpPortHeadline = myResourceBundle.getString("CertificateMediatorImp.InvalidCmpPortHeadline_Text");
            // The message pattern receives 1 and 65535 as its two arguments, matching the bounds
            // enforced by createPortValidationListener, so the text and the check agree.
            myInvalidCmpPortMessage = MessageFormat.format(myResourceBundle
                    .getString("CertificateMediatorImp.InvalidCmpPortMsg_Text"), String.valueOf(1),
                    String.valueOf(65535));

            myInvalidCrPortHeadline = myResourceBundle.getString("CertificateMediatorImp.InvalidCrPortHeadline_Text");
            myInvalidCrPortMessage = MessageFormat.format(myResourceBundle.getString("CertificateMediatorImp.InvalidCrPortMsg_Text"),
                    String.valueOf(1), String.valueOf(65535));

            myInvalidCaSubjectNameHeadline = myResourceBundle.getString("CertificateMediatorImp.InvalidCaSubjectName_Title");
            myInvalidCaSubjectNameMessage = myResourceBundle.getString("CertificateMediatorImp.InvalidCaSubjectName_Message");
        }

        /**
         * This method creates a map of headline and messge strings, for different validation types. In case different types is not handled
         * here, the super class (CmpServerValidator) takes care of it.
         */
        public HashMap<String, String> getValidationMessage(CmpServerValidator.VALIDATOR_TYPE type) {
            // Each handled type sets a headline; a headline still null at the end means there is
            // no text of our own, and the superclass message is used instead.
            String headline = null;
            String message = null;

            if (type == CmpServerValidator.VALIDATOR_TYPE.CMP_PORT) {
                headline = myInvalidCmpPortHeadline;
                message = myInvalidCmpPortMessage;
            } else if (type == CmpServerValidator.VALIDATOR_TYPE.CR_PORT) {
                headline = myInvalidCrPortHeadline;
                message = myInvalidCrPortMessage;
            }
            // check if the validation results of the three probes is available,
            // if not, just call the super class for default validation message
            else if (type == CmpServerValidator.VALIDATOR_TYPE.CMP_IP || type == CmpServerValidator.VALIDATOR_TYPE.CR_IP) {
                // For IP types the text comes from the last IP validation. If none has run yet, or
                // it succeeded, headline stays null and the superclass default applies.
                if (myIpValidationResult != null && !myIpValidationResult.isSuccessful()) {
                    headline = myIpValidationResult.getBalloonHeader();
                    message = myIpValidationResult.getBalloonText();
                }
            } else if (type == CmpServerValidator.VALIDATOR_TYPE.CA_SUBJECT_NAME) {
                headline = myInvalidCaSubjectNameHeadline;
                message = myInvalidCaSubjectNameMessage;
            }
            // The returned map always carries both keys; for CR_PORT, for example, it holds the
            // repository port headline and the 1 to 65535 range message.
            if (headline != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("cmp_validation_fail_headline", headline);
                map.put("cmp_validation_fail_message", message);
                return map;
            }
            return super.getValidationMessage(type);
        }

        /**
         * This method will create a validation listener, for different validation types. In case different types is not handled here, the
         * super class (CmpServerValidator) takes care of it.
         */
        public PValidationListener getValidator(CmpServerValidator.VALIDATOR_TYPE type) {
            // Port types get a fresh listener on every call; the listener keeps no state between
            // validations.
            if (type == CmpServerValidator.VALIDATOR_TYPE.CMP_PORT || type == CmpServerValidator.VALIDATOR_TYPE.CR_PORT) {
                return createPortValidationListener();
            }

            if (type == CmpServerValidator.VALIDATOR_TYPE.CMP_IP || type == CmpServerValidator.VALIDATOR_TYPE.CR_IP) {
                // The type is captured so the listener knows whether to put the text into the CMP
                // server address or the repository address of the model copy.
                return createIpValidationListener(type);
            }

            if (type == CmpServerValidator.VALIDATOR_TYPE.CA_SUBJECT_NAME) {
                return mySubjectNameValidator;
            }

            return super.getValidator(type);
        }

        /**
         * Creates a listener that validates the CMP server or certificate repository IP address with the IP address validator of the
         * model. An empty address is not validated.
         */
        private PValidationListener createIpValidationListener(final CmpServerValidator.VALIDATOR_TYPE validationType) {
            return new PValidationListener() {
                public void validate(PValidationEvent event) throws PValidationException {
                    Document doc = event.getDocument();
                    String ipAddress = null;
                    try {
                        // Any failure reading the document text is turned into a validation
                        // failure; blank text returns early so an empty field is never checked.
                        ipAddress = doc.getText(0, doc.getLength());
                        // nothing to be validated, so just return
                        // to the validation event process
                        if (ipAddress.length() <= 0) {
                            return;
                        }
                    } catch (Exception e) {
                        throw new PValidationException();
                    }
                    // clear possible previous validation result
                    // of the old IP address
                    IpAddressValidator validator = IpAddressValidatorFactory.getValidator(myMainControl.getModelRoot());
                    validator.clear();

                    // Only CMP_IP maps to CMP_SERVER; CR_IP, the only other type this listener is
                    // created for, maps to CERT_REPOSITORY.
                    AddressType ipAddressType = validationType == CmpServerValidator.VALIDATOR_TYPE.CMP_IP
                            ? AddressType.CMP_SERVER : AddressType.CERT_REPOSITORY;
                    // The candidate address is set on a copy of the manager, so the validator sees
                    // the typed value without the cached model object being changed.
                    CertificateManager cert = (CertificateManager) myCertificateManager.getCopy();
                    if (ipAddressType == AddressType.CMP_SERVER) {
                        cert.setCmpServerAddress(new IpAddress(ipAddress));
                    } else if (ipAddressType == AddressType.CERT_REPOSITORY) {
                        cert.setCertRepServerAddress(new IpAddress(ipAddress));
                    }
                    // The result is stored in the shared field before it is checked, so a later
                    // getValidationMessage call for an IP type can show this result's balloon
                    // header and text.
                    myIpValidationResult = validator.validate(ipAddressType, cert, false);
                    if (!myIpValidationResult.isSuccessful()) {
                        throw new PValidationException();
                    }
                }
            };
        }

        /**
         * Verify that the requested port is in range of acceptable port value or not. If its value is not within this range, a
         * PValidationException will be thrown. If the port number is an empty string, just return without any action to let the event
         * validation go on.
         */
        private PValidationListener createPortValidationListener() {
            return new PValidationListener() {
                public void validate(PValidationEvent event) throws PValidationException {
                    Document doc = event.getDocument();
                    int port;
                    try {
                        // Empty text returns before parsing, so a blank field is accepted.
                        // Non-numeric text such as "80a" makes parseInt throw, which is turned
                        // into a validation failure.
                        String portValue = doc.getText(0, doc.getLength());
                        // nothing to be validated, so just return
                        // to the validation event process
                        if (portValue.length() <= 0) {
                            return;
                        }
                        port = Integer.parseInt(portValue);
                    } catch (Exception e) {
                        throw new PValidationException();
                    }
                    // Range check after a successful parse: "0" and "65536" fail, while "1" and
                    // "65535" pass.
                    if (port < 1 || port > 65535) {
                        throw new PValidationException();
                    }
                }
            };
        }
    }

    /**
     * An instance of this class is used for accepting and cancelling suppressable events. The account to the existing horizons of the
     * certificates is suppressable. The user can accept the automatic rejection with confirmation or the user can cancel the event by
     * choosing the right action. If the user waits too long, the rejection will happen automatically.
     * 
     */
    protected final class CertificateConfirmationTimeoutTimer implements ActionListener {
        /**
         * Action run on timeout; set by start and cleared by stop or after it fires, so a tick
         * arriving after the user already answered does nothing.
         */
        private Action myDefaultAction;

        public void actionPerformed(ActionEvent e) {
                // Null when stop already ran, for example because the user picked an action before
                // the delay ran out.
                if (myDefaultAction != null) {
                    myLogger.debug("CertificateMediatorImpl: timeout => automatic reject");
                    // mark the default action as performed
                    myDefaultAction.putValue("actionPerformed", true);

                    // In buildActions the reject action's own listener calls stop on this same
                    // timer, which clears the field and stops the timer service entry; the
                    // assignment below also covers an action whose listener does not do that.
                    myDefaultAction.actionPerformed(new ActionEvent(this, hashCode(), (String) myDefaultAction
                            .getValue(Action.ACTION_COMMAND_KEY)));
                    myDefaultAction = null;
                }
        }

        public void start(Action defaultAction, long delay) {
            // Replaces any earlier action. The arguments after the delay are passed to the timer
            // service unchanged.
            myDefaultAction = defaultAction;
            TimerService.getInstance().startTimer(this, delay, true, 1);
        }

        public void stop() {
            // Clearing the action before stopping means a tick that still arrives finds nothing to
            // run.
            myDefaultAction = null;
            TimerService.getInstance().stopTimer(this);
        }
    }

    /**
     * Creates a new instance of CertificateMediatorImpl.
     * 
     * @param mainControl
     *            Paramater to the aplication context object.
     */
    public CertificateMediatorImpl(EmMainControl mainControl) {
        myMainControl = mainControl;
        // The certificate service is looked up from the runtime; registering with it below is what
        // lets the UI's events reach processEvent.
        myCertificateService = PoseidonRuntime.getRuntime().getService(CertificateService.class);
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myLogger = Logger.getLogger(getClass());
        // Connected or snapshot mode both count as available; this seeds the value that
        // propertyChange compares against.
        myPrevCertifAvailable = myMainControl.isConnected() || myMainControl.isSnapshotMode();
        myCertificateService.addMediator(this);
        // State changes of the main control arrive in propertyChange from here on.
        myMainControl.addStatusListener(this);
        myLogger.debug("Certificate mediator created.");
        // Runs last, after the resource bundle is set, because the validator and warning maps it
        // builds read localized strings.
        initCertificateProperties();
    }

    /**
     * Requests from certificate view controller are forwarded to proper methods.
     * 
     * @param e
     *            Certificate service event.
     */
    public void processEvent(final EventObject e) {
        // Handling is deferred to the Swing event dispatch thread, so the caller returns at once
        // and each handler below runs on that thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The cached manager is re-read before dispatch so each handler works on the model
                // group's current object. Event types not listed below are ignored after this
                // refresh.
                refreshModel();
                if (e instanceof StatusRequestEvent) {
                    requestStatus();
                } else if (e instanceof RequestCertificatesEvent) {
                    requestCertificates();
                } else if (e instanceof SendCertificateEvent) {
                    sendCertificates((SendCertificateEvent) e);
                } else if (e instanceof RemoveCertificateEvent) {
                    removeCertificate((RemoveCertificateEvent) e);
                } else if (e instanceof SendCmpConfigurationEvent) {
                    sendCMPConfiguration((SendCmpConfigurationEvent) e);
                } else if (e instanceof CmpRegenerateRequestEvent) {
                    regenerateCMP();
                } else if (e instanceof RefreshCertificatesEvent) {
                    refreshCertificates();
                } else if (e instanceof ValidationResponseQueryEvent) {
                    processValidationResponseQueryEvent(e);
                } else if (e instanceof RestoreVendorCertificatesEvent) {
                    processRestoreVendorCertificatesEvent((RestoreVendorCertificatesEvent) e);
                } else if (e instanceof CrlUpdateRequestEvent) {
                    processCrlUpdateEvent();
                }
            }
        });
    }

    /**
     * Informs the certificate service when the availability of the certificate functionality changes with the GUI state.
     * 
     * @param event
     *            Property change event.
     */
    public void propertyChange(PropertyChangeEvent event) {

        // check if the current state of the GUI has just changed and is the certificate
        // functionality still available or not
        if (event != null && event.getPropertyName().equals("state")) {
            // Snapshot mode counts as available as well as a live connection, matching the
            // constructor's seed value.
            boolean isConnected = myMainControl.isConnected() || myMainControl.isSnapshotMode();
            // Only transitions are reported. Going offline while connected sends one
            // NOT_AVAILABLE, and further state events while still offline send nothing.
            if (isConnected != myPrevCertifAvailable) {
                if (isConnected) {
                    myLogger.debug("TRS status changed. Updating certificate mediator availability: AVAILABLE");

                    myCertificateService.processEvent(new StatusEvent(this, StatusEvent.STATUS.AVAILABLE));
                } else {
                    myLogger.debug("TRS status changed. Updating certificate mediator availability: NOT_AVAILABLE");

                    myCertificateService.processEvent(new StatusEvent(this, StatusEvent.STATUS.NOT_AVAILABLE));
                }
                myPrevCertifAvailable = isConnected;
            }
        }

    }

    public void resetCertificateValidation() {
        // Asks the service to reinitialize through an InitializeServiceEvent whose three object
        // arguments are null and both boolean arguments true.
        myCertificateService.processEvent(new InitializeServiceEvent(this, null, null, null, true, true));
    }

    protected PProgressListener createSendCaCertifListener() {
        // Completion listener for adding a root CA certificate, used both for a CA-only send and
        // as the second step after an NE certificate send.
        return new MediatorProgressListener() {
            public void operationCompleted(PProgressEvent e) {
                // Clearing the flag here also ends the NE-then-CA chain, because the NE listener
                // leaves the flag set while it hands over to the CA step.
                myIsSending = false;
                Throwable t = ((ModelProgressEvent) e).getError();
                if (t != null) {
                    // The error's message is used as a resource key, so the logged and shown cause
                    // is the localized text for that key.
                    String message = myResourceBundle.getString(t.getMessage());
                    myLogger.debug("Sending CA certificate failed. Cause:" + message);
                    message = formatMessage(message);

                    sendOperationFailedEvent(
                            myResourceBundle.getString("CertificateMediatorImp.SendCaFailedErrorTitle_Text"), message);
                } else {
                    myLogger.debug("Sending CA certificate succeed.");
                }
                // The certificate list is returned after both success and failure, so the view
                // gets the model's current certificates either way.
                sendReturnCertificates();
            }
            /**
             * Format message to have one line for each sentence.
             * 
             * @param message message string
             * @return return formatted message string
             */
            private String formatMessage(String message) {
                String formatedMessage = "";
                // Removes the literal two-character sequence slash-n; real newline characters are
                // not touched.
                message = message.replace("/n", "");
                // Get the actual error message (after the last ':')
                String[] splitedErrors = message.substring(message.lastIndexOf(':') + 1).split("[.]");
                StringBuilder sb = new StringBuilder();
                for (String split : splitedErrors) {
                    // append each error to new line
                    sb.append(split).append(".\n");
                }
                formatedMessage = sb.toString();
                return formatedMessage;
            }
        };
    }

    // Refreshes the certificates.
    protected void refreshCertificates() {

        // Only in connected mode refresh, not in OFFLINE mode or snapshot mode
        if (!myMainControl.isConnected()) {
            return;
        }
        // Passing false as refreshCmp means a successful refresh returns only the certificates,
        // not the CMP or CRL configuration.
        SecurityModelGroup smg = myMainControl.getModelRoot().getModelGroup(SecurityModelGroup.class);
        try {
            // Refresh only certificate manager
            myIsSending = true;
            myLogger.debug("Refreshing certificates. ");
            smg.refresh(CertificateManager.class, createRefreshCertifManagerListener(false));
        } catch (PException ex) {
            // Starting the refresh failed, so no listener will run to clear the flag; it is reset
            // here. The service gets no failure event on this path, only a log entry.
            myIsSending = false;
            myLogger.debug("Refresh of certificates failed. Cause: " + myResourceBundle.getString(ex.getMessage()));
        }

    }

    protected void regenerateCMP() {
        // Check if node is in snapshot mode, then regeneration not possible
        if (myMainControl.getPermanentState() == 8) {
            // A permanent state of 8 is handled here as snapshot mode, as in the other
            // node-changing handlers: the request is refused with the snapshot message and the
            // flag is not touched.
            myLogger.debug("Regenerating certificates failed because of snapshot mode.");
            sendSnapshotInfoMessage();
        } else {
            myIsSending = true;
            myLogger.debug("Sending CMP regeneration request to node.");
            // Completion is reported through createRegenerateCmpListener, which clears the flag
            // and, on success, returns the certificates.
            myCertificateManager.regenerateCertificate(createRegenerateCmpListener());
        }
    }

    protected void processCrlUpdateEvent() {
        // Check if node is in snapshot mode, then CRL update not possible
        if (myMainControl.getPermanentState() == 8) {
            myLogger.debug("Regenerating certificates failed because of snapshot mode.");
            sendSnapshotInfoMessage();
        } else {
            myIsSending = true;
            myLogger.debug("Updating CRL. ");
            // The listener returns the CRL status on success. The refused path above leaves
            // myIsSending unchanged.
            myCertificateManager.getCrlDataFromRaServer(createUpdateCrlListener());
        }

    }

    protected void processRestoreVendorCertificatesEvent(RestoreVendorCertificatesEvent e) {
        // Check if node is in snapshot mode, then Vendor certificate restore is not possible
        if (myMainControl.getPermanentState() == 8) {
            myLogger.debug("Regenerating certificates failed because of snapshot mode.");
            sendSnapshotInfoMessage();
        } else {
            myIsSending = true;
            myLogger.debug("Sending Restore Vendor Certificates request to node.");
            // On success the service receives a CmpRegenerateCompletedEvent, the same event used
            // for regeneration; this listener returns no certificate list.
            myCertificateManager.restoreVendorCertificates(createListenerForRestoreVendorCertificatesCmd());
        }
    }

    protected void removeCertificate(RemoveCertificateEvent event) {
        // Check if node is in snapshot mode
        if (myMainControl.getPermanentState() == 8) {
            myLogger.debug("Removing certificate failed because of snapshot mode.");
            sendSnapshotInfoMessage();
        } else {
            X509Certificate certificate = event.getCertificate();
            // A null certificate is only logged: no request is sent, the flag stays unchanged and
            // the service gets no reply.
            if (certificate != null) {
                myLogger.debug("Removing root CA certificate from the node.");
                myIsSending = true;
                // The remove event is captured by the listener, so the removed certificate can be
                // reported back in a CertificateRemovedEvent.
                myCertificateManager.removeRootCaCertificateFromNode(certificate, createRemoveCertifListener(event));
            } else {
                myLogger.debug("Could not remove null certificate.");
            }
        }
    }

    protected void requestCertificates() {
        SecurityModelGroup smg = myMainControl.getModelRoot().getModelGroup(SecurityModelGroup.class);
        // Only an incomplete security model on a connected node triggers a node refresh. In every
        // other case, such as snapshot mode or an already complete model, the cached values are
        // returned at once.
        if (!smg.isComplete() && myMainControl.isConnected()) {
            try {
                myIsSending = true;
                myLogger.debug("Refreshing certificate manager model. ");
                // true makes the listener also return the CMP and CRL configuration after the
                // certificates.
                smg.refresh(CertificateManager.class, createRefreshCertifManagerListener(true));
            } catch (PException e) {
                myIsSending = false;
                myLogger.debug("Refresh of certificate manager failed. Cause: " + myResourceBundle.getString(e.getMessage()));
            }
        } else {
            // Replies go out in this order: certificates, then CMP configuration, then CRL status,
            // which is skipped when CRL is not supported.
            sendReturnCertificates();
            sendReturnCmpConfiguration();
            sendReturnCrlConfiguration();
        }
    }

    protected void requestStatus() {
        StatusEvent.STATUS status;
        // Unavailability takes precedence over an operation in flight: offline and not in snapshot
        // mode gives NOT_AVAILABLE even when myIsSending is true.
        if (!myMainControl.isConnected() && !myMainControl.isSnapshotMode()) {
            status = StatusEvent.STATUS.NOT_AVAILABLE;
        } else if (myIsSending) {
            status = StatusEvent.STATUS.SENDING_IN_PROGRESS;
        } else {
            status = StatusEvent.STATUS.AVAILABLE;
        }
        myLogger.debug("Status request. Current status: " + status);
        myCertificateService.processEvent(new StatusEvent(this, status));
    }

    protected void sendCertificates(SendCertificateEvent event) {
        // Check if node is in snapshot mode
        if (myMainControl.getPermanentState() == 8) {
            myLogger.debug("Sending certificate failed because of snapshot mode.");
            sendSnapshotInfoMessage();
        } else {
            // Branches on which certificates the event carries: NE and CA, CA only, NE only, and
            // vendor only when neither NE nor CA is present.
            X509Certificate caCertificate = event.getCaCertificate();
            X509Certificate neCertificate = event.getNeCertificate();
            X509Certificate vendorCertificate = event.getCertificate(SendCertificateEvent.CERTIFICATE_TYPE.VENDOR_NE_CERTIFICATE);
        if (neCertificate != null && caCertificate != null) {
            // Both present: the NE certificate goes first with its key, and the CA certificate is
            // sent from the NE listener once that step succeeds.
            byte[] keyCertificate = event.getKeyCertificate();
            sendNeCertificate(keyCertificate, neCertificate, caCertificate);
        } else if (caCertificate != null && neCertificate == null) {
            myLogger.debug("Sending only CA certificate to node.");
            myIsSending = true;
            // CA only: the completion listener clears the flag and returns the certificate list.
            myCertificateManager.addRootCaCertificateToNode(caCertificate, createSendCaCertifListener());
        } else if (caCertificate == null && neCertificate != null) {
            myLogger.debug("Sending only NE certificate to node.");
            myIsSending = true;
            // NE only: caCertificate is null here, so the NE listener returns the list after
            // success instead of chaining a CA send.
            myCertificateManager.setNeCertificateToNode(event.getKeyCertificate(), neCertificate, createSendNeCertifListener(caCertificate));
        } else if (vendorCertificate != null) {
            myLogger.debug("Sending VENDOR certificate to node.");
            myIsSending = true;
            // The vendor key is taken from the event by its own certificate type, separate from
            // the key used by getKeyCertificate.
            byte[] vendorKey = event.getKey(SendCertificateEvent.CERTIFICATE_TYPE.VENDOR_PRIVATE_KEY);
            myCertificateManager.setVendorCertificateToNode(vendorKey, vendorCertificate, createSendVendorCertifListener());
        } else {
            // Nothing to send: this is only logged, with no reply to the service and the flag left
            // unchanged.
            myLogger.debug("Sending sertificates failed. Both NA and CA certificates are null.");
        }
        }
    }

    protected void sendCMPConfiguration(SendCmpConfigurationEvent event) {
        // Check if node is in snapshot mode
        if (myMainControl.getPermanentState() == 8) {
            myLogger.debug("Sending CMP configuration failed because of snapshot mode.");
            sendSnapshotInfoMessage();
        } else {
            // Create copy from CertificateManager instance where changes will be done
            CertificateManager cm = (CertificateManager) myCertificateManager.getCopy();

            // Set changes into copy
            cm.setCmpServerAddress(new IpAddress(event.getCmpAddress()));
            // A null port is stored as Integer.MAX_VALUE, the value sendReturnCmpConfiguration
            // maps back to null; any other text is parsed as a decimal integer.
            cm.setCmpServerPort(event.getCmpPort() == null ? Integer.MAX_VALUE : Integer.parseInt(event.getCmpPort()));
            cm.setCertRepServerAddress(new IpAddress(event.getCrAddress()));
            cm.setCertRepServerPort(event.getCrPort() == null ? Integer.MAX_VALUE : Integer.parseInt(event.getCrPort()));
            cm.setCmpPsk(event.getPreSharedKey());
            cm.setCmpRefnum(event.getRefNum());

            // Update times and CA subject name
            if (myMainControl.isLnProduct()) { // Certificate renewal times are Liquid Net specific features
                cm.setBtsCertificateUpdateTime(event.getNeRenewalTime());
                cm.setCaCertificateUpdateTime(event.getCaRenewalTime());
                // A null CA subject name becomes an empty string before it is set on the copy.
                cm.setCaSubjectName(event.getCaSubjectName() == null ? "" : event.getCaSubjectName());
            }

            // If where are changes in copied instance -> do save
            if (cm.isModified()) {
                // The flag is set before the save request. If the main control rejects the save it
                // is cleared below; otherwise the CMP listener clears it on completion.
                myIsSending = true;
                myLogger.debug("Sending CMP configuration changes to node.");
                SecurityModelGroup smg = myMainControl.getModelRoot().getModelGroup(SecurityModelGroup.class);

                // Add changes into Model Group group in order to be able to do the save
                smg.addChanges(cm);

                // Save changes
                myModelOperation = myMainControl.saveModelChangesRequest(false,
                        "CertificateDialog.Title_Text");
                if (myModelOperation != null ){
                    // Save is accepted to queue -> wait for result
                    myModelOperation.addProgressListener(createSendCmpConfListener());
                } else {
                    // Save is rejected
                    myIsSending = false;
                }
            } else {
                // do silent refresh
                myLogger
                        .debug("No changes in CMP configuration. Refreshing the current CMP configuration to Poseidon.");
                sendReturnCmpConfiguration();
            }
        }
    }

    protected void sendOperationFailedEvent(String message, String cause) {
        // The event carries code 0, the fixed certificate-management title, the caller's first
        // argument (callers pass a localized failure title there) and the cause wrapped by
        // TextUtils.textWrap.
        OperationFailedEvent event = new OperationFailedEvent(this, 0,
                myResourceBundle.getString("CertificateMediatorImp.CertificateManagementTitle_Text"), message,
                TextUtils.textWrap(cause));
        myCertificateService.processEvent(event);
    }

    protected void sendReturnCertificates() {
        // Re-reads the manager first so the values sent match the model at the moment of the call.
        refreshModel();

        // Defaults keep both events well formed when the manager is null: an empty CA list and
        // null NE and vendor certificates.
        List<X509Certificate> caList = Collections.emptyList();
        X509Certificate neCertificate = null;
        X509Certificate vendorCertificate = null;

        if (myCertificateManager != null) {
            caList = myCertificateManager.getRootCaCertificates();
            neCertificate = myCertificateManager.getNeCertificate();
            vendorCertificate = myCertificateManager.getVendorCertificate();
        }

        // The log reports no valid certificates only when the CA list is empty and no NE
        // certificate exists; the vendor certificate plays no part in that choice.
        myLogger.debug((caList.isEmpty() && neCertificate == null ? "No valid certificates found." : "Found " + caList.size()
                + " CA certificates." + (neCertificate != null ? "Found NE certificate." : "No NE certificate found.")
                + (vendorCertificate != null ? "Found VENDOR certificate." : "No VENDOR certificate found.")));

        // The first event carries the CA list and the NE certificate.
        ReturnCertificatesEvent event = new ReturnCertificatesEvent(this, false, caList, neCertificate);
        myCertificateService.processEvent(event);

        // Send event to Poseidon also for new VENDOR Certificate
        ReturnCertificatesEvent vd_event = new ReturnCertificatesEvent(this, false, null, vendorCertificate, true);
        // The vendor event passes a null CA list, the vendor certificate and a trailing true flag;
        // it is sent even when the vendor certificate is null.
        myCertificateService.processEvent(vd_event);

    }

    protected void sendReturnCmpConfiguration() {
        refreshModel();
        // Defaults sent when no manager exists: empty addresses, null ports, zero update times and
        // period, and an empty subject name.
        IpAddress cmpServerAddress = IpAddress.EMPTY_ADDRESS;
        IpAddress crServerAddress = IpAddress.EMPTY_ADDRESS;
        String cmpServerPort = null;
        String crServerPort = null;
        int caUpdateTime = 0;
        int neUpdateTime = 0;
        String caSubjectName = "";
        int crlUpdatePeriod = 0;

        if (myCertificateManager != null) { // Return only if CertificateManager instances exist
            cmpServerAddress = (myCertificateManager.getCmpServerAddress() != null ? myCertificateManager.getCmpServerAddress()
                    : IpAddress.EMPTY_ADDRESS);
            crServerAddress = (myCertificateManager.getCertRepServerAddress() != null ? myCertificateManager
                    .getCertRepServerAddress() : IpAddress.EMPTY_ADDRESS);

            // Integer.MAX_VALUE marks an unset port and is returned as null; a port of 8080, for
            // example, is returned as "8080".
            cmpServerPort = (myCertificateManager.getCmpServerPort() == Integer.MAX_VALUE ? null : String
                    .valueOf(myCertificateManager.getCmpServerPort()));

            crServerPort = (myCertificateManager.getCertRepServerPort() == Integer.MAX_VALUE ? null : String
                    .valueOf(myCertificateManager.getCertRepServerPort()));

            caUpdateTime = myCertificateManager.getCaCertificateUpdateTime();
            neUpdateTime = myCertificateManager.getBtsCertificateUpdateTime();

            caSubjectName = myCertificateManager.getCaSubjectName();

            crlUpdatePeriod = myCertificateManager.getCrlUpdatePeriod();

        }

        // Addresses are sent in their string form through getAddress, not as IpAddress objects.
        ReturnCmpConfigurationEvent event = new ReturnCmpConfigurationEvent(this, cmpServerAddress.getAddress(), cmpServerPort,
                crServerAddress.getAddress(), crServerPort, caUpdateTime, neUpdateTime, caSubjectName, crlUpdatePeriod);
        myLogger.debug("Returning CMP configuration: CMP IP = " + cmpServerAddress + ", CMP PORT = " + cmpServerPort + ", CRT IP = "
                + crServerAddress + ", CRT PORT = " + crServerPort + ", CA SubjectName = " + caSubjectName + ", UpdatePeriod = " + crlUpdatePeriod);
        myCertificateService.processEvent(event);

    }

    protected void sendReturnCrlConfiguration() {
        // Without CRL support nothing is sent and the model is not even re-read.
        if (!FlagManager.isCrlSupported()) {
            return;
        }
        refreshModel();
        String issiuerAddr = "";
        Calendar today= null;
        Calendar nextUpdateDate = null;
        int numOfRevokedCerts = 0;

        // With no manager no CRL event is sent at all, unlike the certificate and CMP replies,
        // which send default values.
        if (myCertificateManager != null) { // Return only if CertificateManager instances exist
            issiuerAddr =  myCertificateManager.getCrlIssuer();
            today = myCertificateManager.getCrlThisUpdate();
            nextUpdateDate= myCertificateManager.getCrlNextUpdate();
            numOfRevokedCerts = myCertificateManager.getCrlRevokedCertificates();

            ReturnCrlStatusEvent event = new ReturnCrlStatusEvent(this, issiuerAddr , today, nextUpdateDate, numOfRevokedCerts);
            myCertificateService.processEvent(event);
        }

    }

    /**
     * Creates a list of actions for certificate validation failures. Options include accept, reject, once and always.
     * 
     * @param info
     *            The confirmation request information of the validation failure.
     * 
     * @return a list of actions for the certificate validation failure.
     */
    private Action[] buildActions(ConfirmationRequestInfo info) {
        // One timer per prompt, shared by all its actions. Whichever action runs first stops it,
        // so the automatic reject cannot follow a choice the user already made.
        final CertificateConfirmationTimeoutTimer rejectTimer = new CertificateConfirmationTimeoutTimer();
        List<ConfirmationAction> confirmationActions = info.getConfirmationActions();
        List<Action> actions = new ArrayList<Action>(confirmationActions.size());
        // Each confirmation action is matched by its name: "1" accept, "0" reject, "2" once and
        // "3" always, as the log lines name them. Any other name produces no action.
        for (ConfirmationAction action : confirmationActions) {
            if (action.getName().equals(Integer.toString(1))) {
                // The mnemonic is the first character of the action's mnemonic string, so that
                // string must not be empty. The accept response carries code 1.
                actions.add(new CustomAction(action.getText(), action.getMnemonic().charAt(0), new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        rejectTimer.stop();
                        myLogger.debug("CertificateMediatorImpl handles ACCEPT event.");
                        myCertificateService.processEvent(new ValidationResponseEvent(e, 1));
                    }
                }));
            } else if (action.getName().equals(Integer.toString(0))) {
                // The reject action is the default one: it is the action the timer fires when the
                // user does not answer in time.
                CustomAction defaultAction = new CustomAction(action.getText(), action.getMnemonic().charAt(0),
                        new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                rejectTimer.stop();
                                myLogger.debug("CertificateMediatorImpl handles REJECT event.");
                                myCertificateService.processEvent(new ValidationResponseEvent(e, 0));
                            }
                        });

                actions.add(defaultAction);
                // The timer starts while the actions are still being built, so the delay counts
                // from here. If no action is named "0", no timer starts and the prompt waits for
                // the user.
                rejectTimer.start(defaultAction, REJECT_DELAY);
            } else if (action.getName().equals(Integer.toString(2))) {
                actions.add(new CustomAction(action.getText(), action.getMnemonic().charAt(0), new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        rejectTimer.stop();
                        myLogger.debug("CertificateMediatorImpl handles ONCE event.");
                        myCertificateService.processEvent(new ValidationResponseEvent(e, 2));
                    }
                }));
            } else if (action.getName().equals(Integer.toString(3))) {
                actions.add(new CustomAction(action.getText(), action.getMnemonic().charAt(0), new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        rejectTimer.stop();
                        myLogger.debug("CertificateMediatorImpl handles ALWAYS event.");
                        myCertificateService.processEvent(new ValidationResponseEvent(e, 3));
                    }
                }));
            }
        }

        // The array keeps the order of the confirmation actions in the info, leaving out any with
        // unmatched names.
        return actions.toArray(new Action[actions.size()]);
    }

    /**
     * This method creates an anonymous inner class for ProgressListener that is listening certificate manager refresh events.
     */
    private PProgressListener createRefreshCertifManagerListener(final boolean refreshCmp) {
        return new MediatorProgressListener() {
            public void operationCompleted(PProgressEvent e) {
                // The flag is cleared before anything is reported, in both outcomes.
                myIsSending = false;
                Throwable t = ((ModelProgressEvent) e).getError();
                if (t != null) {
                    // On failure the service gets an OperationFailedEvent with the refresh-failed
                    // title, and no certificates or configuration are returned.
                    String cause = myResourceBundle.getString(t.getMessage());
                    myLogger.debug("Refreshing certificate manager from node failed. Cause: " + cause);

                    sendOperationFailedEvent(
                            myResourceBundle.getString("CertificateMediatorImp.RefreshCertifsFailedErrorTitle_Text"), cause);
                } else {
                    sendReturnCertificates();
                    if (refreshCmp) { // CMP configuration refresh only when it was really done
                        sendReturnCmpConfiguration();
                        sendReturnCrlConfiguration();
                    }
                }
            }
        };
    }

    /**
     * This method creates an anonymous inner class for ProgressListener that is listening CMP regeneration events.
     * 
     */
    private PProgressListener createRegenerateCmpListener() {
        return new MediatorProgressListener() {
            public void operationCompleted(PProgressEvent e) {
                myIsSending = false;
                Throwable t = ((ModelProgressEvent) e).getError();
                if (t != null) {
                    String cause = myResourceBundle.getString(t.getMessage());
                    sendOperationFailedEvent(myResourceBundle.getString("CertificateMediatorImp.CmpRegenerationFailedErrorTitle_Text"),
                            cause);
                    myLogger.debug("CMP regeneration failed. Cause: " + cause);
                } else {
                    // Success first tells the service that regeneration completed, then sends the
                    // refreshed certificate list.
                    myCertificateService.processEvent(new CmpRegenerateCompletedEvent(this));
                    myLogger.debug("CMP regeneration succeed.");
                    sendReturnCertificates();
                }
            }
        };
    }

    /**
     * This method creates an anonymous inner class for ProgressListener that is listening Update CRL events.
     * 
     */
    private PProgressListener createUpdateCrlListener() {
        return new MediatorProgressListener() {
            public void operationCompleted(PProgressEvent e) {
                myIsSending = false;
                Throwable t = ((ModelProgressEvent) e).getError();
                if (t != null) {
                    String cause = myResourceBundle.getString(t.getMessage());
                    myLogger.debug("Update CRL from node failed. Cause: " + cause);
                    sendOperationFailedEvent(myResourceBundle.getString("CertificateMediatorImp.UpdateCrlFailedErrorTitle_Text"), cause);
                } else {
                    // Only the CRL status is returned on success; with CRL support off,
                    // sendReturnCrlConfiguration sends nothing.
                    sendReturnCrlConfiguration();
                }
            }
        };
    }

    /**
     * This method creates an anonymous inner class for ProgressListener that is listening restore vendor certificates events.
     */
    private PProgressListener createListenerForRestoreVendorCertificatesCmd() {
        return new MediatorProgressListener() {
            public void operationCompleted(PProgressEvent e) {
                myIsSending = false;
                Throwable t = ((ModelProgressEvent) e).getError();
                if (t != null) {
                    String cause = myResourceBundle.getString(t.getMessage());
                    // showing errorDialog only if command was failed
                    sendOperationFailedEvent(myResourceBundle
                            .getString("CertificateMediatorImp.RestoreVendorCertificatesFailedErrorTitle_Text"), cause);
                    myLogger.debug("Restore Vendor Certificates command failed. Cause: " + cause);
                } else {
                    // Success reuses CmpRegenerateCompletedEvent to signal completion to the
                    // service.
                    myCertificateService.processEvent(new CmpRegenerateCompletedEvent(this));
                    myLogger.debug("Restore Vendor Certificates command succeed.");
                }
            }
        };
    }

    /**
     * This method creates an anonymous inner class for ProgressListener that is listening certificate removal.
     * 
     * @param removeEvent
     *            Object for user remove event.
     */
    private PProgressListener createRemoveCertifListener(final RemoveCertificateEvent removeEvent) {
        return new MediatorProgressListener() {
            public void operationCompleted(PProgressEvent e) {
                myIsSending = false;
                Throwable t = ((ModelProgressEvent) e).getError();
                if (t != null) {
                    // The builder only assembles the log line; the service receives the localized
                    // cause through the failure event.
                    StringBuilder buffer = new StringBuilder(50);

                    String message = myResourceBundle.getString(t.getMessage());
                    buffer.append("Removing CA certificate failed. Cause: ").append(message);
                    myLogger.debug(buffer);
                    sendOperationFailedEvent(myResourceBundle.getString("CertificateMediatorImp.RemoveFailedErrorTitle_Text"),
                            message);
                } else {
                    myLogger.debug("Removing certificate succeed.");
                    // Success reports the certificate taken from the original remove event, with
                    // null and false for the remaining arguments.
                    myCertificateService.processEvent(new CertificateRemovedEvent(this, removeEvent.getCertificate(), null, false));
                }
            }
        };
    }

    /**
     * This method creates an anonymous inner class for ProgressListener that is listening send CMP configuration events.
     * 
     */
    private PProgressListener createSendCmpConfListener() {
        return new MediatorProgressListener() {
            public void operationCompleted(PProgressEvent e) {
                // Unlike the other listeners, a failed save sends no OperationFailedEvent; it is
                // only logged, and the configuration is returned in both outcomes.
                myIsSending = false;
                Throwable t = ((ModelProgressEvent) e).getError();
                if (t != null) {
                    String cause = myResourceBundle.getString(t.getMessage());
                    myLogger.debug("Sending CMP configuration failed. Cause: " + cause);
                    // If sending failed, refresh dialog with current CMP configuration
                    // in order
                    // to keep dialog and node configuration in sync
                    sendReturnCmpConfiguration();
                } else {
                    myLogger.debug("Sending CMP configuration succeed.");
                    // Refresh after successful send (in addition to fail cases)
                    sendReturnCmpConfiguration();
                }
            }

        };
    }

    /**
     * This method creates an anonymous inner class for ProgressListener that is listening send NE certificate
     * 
     * @param caCertificate
     *            CA certificate to be send after NE Certificate
     */
    private PProgressListener createSendNeCertifListener(final X509Certificate caCertificate) {
        return new MediatorProgressListener() {
            public void operationCompleted(final PProgressEvent e) {
                // The flag is not cleared at the start, unlike in the other listeners, because a
                // successful NE send may go on to the CA send below.
                Throwable t = ((ModelProgressEvent) e).getError();
                if (t != null) {
                    myIsSending = false; // if NE cert send fails don't attempt to send CA Cert
                    String cause = myResourceBundle.getString(t.getMessage());
                    myLogger.debug("Sending NE certificate failed. Cause: " + cause);

                    sendOperationFailedEvent(myResourceBundle.getString("CertificateMediatorImp.SendNeFailedErrorTitle_Text"), cause);
                } else {

                    if (caCertificate != null) {
                        myLogger.debug("Sending NE certificate succeed. Next sending CA certificate.");
                        // The flag stays true here; the listener from createSendCaCertifListener
                        // clears it and returns the certificate list when the CA step finishes.
                        myCertificateManager.addRootCaCertificateToNode(caCertificate, createSendCaCertifListener());
                    } else {
                        myLogger.debug("Sending NE certificate succeed.");
                        myIsSending = false;
                        sendReturnCertificates();
                    }
                }
            }
        };
    }

    /**
     * This method creates an anonymous inner class for ProgressListener that is listening send Vendor NE certificate.
     */
    private PProgressListener createSendVendorCertifListener() {
        return new MediatorProgressListener() {
            public void operationCompleted(final PProgressEvent e) {
                Throwable t = ((ModelProgressEvent) e).getError();
                if (t != null) {
                    myIsSending = false;
                    String cause = myResourceBundle.getString(t.getMessage());
                    myLogger.debug("Sending VENDOR certificate failed. Cause: " + cause);

                    sendOperationFailedEvent(myResourceBundle.getString("CertificateMediatorImp.SendVendorFailedErrorTitle_Text"),
                            cause);
                } else {
                    // On success the flag is cleared and the certificates are returned, which
                    // includes the separate vendor certificate event.
                    myLogger.debug("Sending NE certificate succeed.");
                    myIsSending = false;
                    sendReturnCertificates();
                }
            }
        };
    }

    private void initCertificateProperties() {
        // All settings go into the shared CertificateUIFactory instance. This runs once per
        // mediator, from the constructor.
        CertificateUIFactory certFactory = CertificateUIFactory.getInstance();
        certFactory.setProperty(CertificateUIFactory.PROPERTY.MAX_CA_CERT, MAX_NUMBER_OF_CA_CERTS);
        // The deletion warning for the last CA certificate is passed as a map with the keys
        // "Title" and "Message".
        HashMap<String, String> lastCACertMap = new HashMap<String, String>();
        lastCACertMap.put("Title", myResourceBundle.getString("CertificateMediatorImp.DeleteLastCACertTitle_Text"));
        lastCACertMap.put("Message", myResourceBundle.getString("CertificateMediatorImp.DeleteLastCACertMsg_Text"));
        certFactory.setProperty(CertificateUIFactory.PROPERTY.LAST_CA_CERT_WARNING, lastCACertMap);
        certFactory.setProperty(CertificateUIFactory.PROPERTY.NE_NAME, myResourceBundle.getString("CertificateMediatorImp.NeName_Text"));
        certFactory.setProperty(CertificateUIFactory.PROPERTY.CMP_TAB, true);
        // CERTIFICATE_REFRESHER receives the refresh interval constant, 10.
        certFactory.setProperty(CertificateUIFactory.PROPERTY.CERTIFICATE_REFRESHER, CERTIFICATE_REFRESH_TIME);
        certFactory.setProperty(CertificateUIFactory.PROPERTY.EM_TAB, true);

        // Added update time if LN product.
        if (myMainControl.isLnProduct()) {
            certFactory.setProperty(CertificateUIFactory.PROPERTY.PKCS12_FORMAT_SUPPORT, true);
            certFactory.setProperty(CertificateUIFactory.PROPERTY.CERTIFICATE_RENEWAL_TIME_SUPPORT, true);

            // Vendor certificate support is enabled only for LN products and only in development
            // mode; the cast requires the main control to be an EmMainControlImpl.
            if (((EmMainControlImpl) myMainControl).isDevelopmentMode()) {
                certFactory.setProperty(CertificateUIFactory.PROPERTY.VENDOR_CERTIFICATE_SUPPORT, true);
            }
        }

        // CRL_SUPPORT
        if(FlagManager.isCrlSupported()){
            certFactory.setProperty(CertificateUIFactory.PROPERTY.CRL_SUPPORT, true);
        }

        // CA_SUBJECT_NAME_SUPPORTED && CRL_UPDATE_PERIOD_SUPPORT
        if(FlagManager.isCertSubjectNameClrUpdateSupported()){
            certFactory.setProperty(CertificateUIFactory.PROPERTY.CA_SUBJECT_NAME_SUPPORTED, true);
            // The supported CRL update period range is given as the pair 0 and 8760.
            int periodSupported[] = { 0, 8760 };
            certFactory.setProperty(CertificateUIFactory.PROPERTY.CRL_UPDATE_PERIOD_SUPPORTED, periodSupported);
        }

        // Progress model for certificate operations: indeterminate and animated, with no action or
        // duration shown.
        ProgressBarModel cpm = new ProgressBarModel();
        cpm.setProperty("showaction", false);
        cpm.setProperty("showduration", false);
        cpm.setProperty("indeterminated", true);
        cpm.setProperty("animation", true);

        certFactory.setProperty(CertificateUIFactory.PROPERTY.CERTIFICATE_PROGRESS_MODEL, cpm);

        // The CMP progress model also shows progress text, set to a single space at first.
        ProgressBarModel cmpInfoModel = new ProgressBarModel();
        cmpInfoModel.setProperty("showaction", false);
        cmpInfoModel.setProperty("showduration", false);
        cmpInfoModel.setProperty("showprogresstext", true);
        cmpInfoModel.setProperty("progresstext", " ");
        cmpInfoModel.setProperty("indeterminated", true);
        cmpInfoModel.setProperty("animation", true);
        certFactory.setProperty(CertificateUIFactory.PROPERTY.CMP_PROGRESS_MODEL, cmpInfoModel);

        // The validator is built here, so its localized strings come from the bundle loaded in the
        // constructor.
        MediatorCmpValidator validator = new MediatorCmpValidator();
        certFactory.setProperty(CertificateUIFactory.PROPERTY.CMP_VALIDATOR, validator);

    }

    /**
     * Handles certificate validation request events. Collects information from the event and shows it to the user with the
     * actions to choose from.
     * 
     * @param object
     *            the validation response event
     * 
     */
    protected void processValidationResponseQueryEvent(EventObject object) {
        // The event is handled only when the StandAloneTrsApplication setting is true (default
        // false). Otherwise it is dropped and the service gets no response.
        boolean standAlone = myMainControl.getSettings().get("StandAloneTrsApplication", false);
        if (standAlone) {
            myLogger.debug("CertificateMediatorImpl received ValidationResponseQueryEvent.");

            // if the node is connected or in CmdLineMode, then process this event as accept
            if (myMainControl.isConnected() || ((EmMainControlImpl) myMainControl).isCltMode()) {
                myLogger.debug("Already connected to NE or in Cmd Line Mode, ValidationResponseQueryEvent accepted automatically.");
                // Code 1 is the same accept response that the accept action in buildActions sends.
                myCertificateService.processEvent(new ValidationResponseEvent(object, 1));
            } else {
                ValidationResponseQueryEvent e = (ValidationResponseQueryEvent) object;

                // With no failing reasons nothing is shown and no response is sent.
                if (e.getFailingReasons().size() > 0) {
                    // otherwise, build a ConfirmationRequestInfo for the failure
                    // and present it
                    ConfirmationRequestInfo info = new CertificateConfirmationRequestInfoBuilder(e).getConfirmationRequestInfo();
                    // Building the actions also starts the reject timer for this prompt.
                    Action[] actions = buildActions(info);

                    // The header text is used as both title and header; the body joins the info
                    // text and the details with a single space.
                    GuiHelper.showMessage(myMainControl, new PAppMessage(info.getHeaderText(), info.getHeaderText(), info.getText()
                            + " " + info.getDetails(), PAppMessage.MessageLevel.WARNING, actions));
                }
            }
        }
    }

    private void refreshModel() {
        // Takes the CertificateManager that the security model group holds now on every call,
        // rather than keeping the first one, so handlers always work on the group's current
        // object.
        SecurityModelGroup sec = myMainControl.getModelRoot().getModelGroup(SecurityModelGroup.class);
        myCertificateManager = sec.getCertificateManager();
    }

    /**
     * Send NE certificate and with it, CA certificate if it exists.
     * 
     * @param keyCertificate The key store file
     * @param neCertificate The NE certificate
     * @param caCertificate The CA certificate
     */
    private void sendNeCertificate(byte[] keyCertificate, X509Certificate neCertificate, X509Certificate caCertificate) {
        // Without a key nothing is sent, the flag is not set and only a log line records it. With
        // a key, the CA certificate is handed to the NE listener for the follow-up send.
        if (keyCertificate != null) {
            myLogger.debug("Sending NE- and CA certificates to node.");
            myIsSending = true;
            myCertificateManager.setNeCertificateToNode(keyCertificate, neCertificate, createSendNeCertifListener(caCertificate));
        } else {
            myLogger.debug("Sending NE certificate failed. The key certificate is null.");
        }
    }

    /**
     * Base for every completion listener here: progress updates are dropped, and subclasses
     * implement only operationCompleted, which reads the error from the event cast to
     * ModelProgressEvent.
     */
    protected abstract class MediatorProgressListener implements PProgressListener {
        /**
         * We are ignoring updates from the model.
         * 
         * @param e
         *            progress event
         */
        public void operationUpdated(PProgressEvent e) {
            // ignore
        }

    }

    /**
     * Sends a message to the user that the operation is not supported in snapshot mode.
     */
    private void sendSnapshotInfoMessage() {
        // Uses code 1 instead of the 0 used by sendOperationFailedEvent, and takes its three texts
        // from the send-view strings rather than the certificate titles; no cause is wrapped.
        myCertificateService.processEvent(new OperationFailedEvent(this, 1, myResourceBundle
                .getString("EmMainControl.SendingChanges_Text"), myResourceBundle
                .getString("SendView.SendParams_Not_Supported_Headline"), myResourceBundle
                .getString("SendView.SendParams_Not_Supported_Message")));
    }

    /**
     * Validates the CA subject name field. Empty text is accepted; otherwise checkLength is called
     * with the bounds 1 and 128 and the characters must pass checkCharactersForSubjectName.
     */
    private class SubjectNameValidator extends SitemgrValidator implements PValidationListener {
        protected static final int SUBJECT_NAME_MAX_LENGTH = 128;
        protected static final int SUBJECT_NAME_MIN_LENGTH = 1;

        public SubjectNameValidator() {
            super();
        }

        public void validate(PValidationEvent event) throws PValidationException {
            Document doc = event.getDocument();
            try {
                // Errors while reading the document return without an exception, so they count as
                // valid.
                String value = doc.getText(0, doc.getLength());

                // if CA subject name value is empty string, it is valid
                if (value.equals(""))
                    return;

                // Both checks must pass for an early return; otherwise control falls through to
                // the exception at the end.
                if (checkLength(SUBJECT_NAME_MIN_LENGTH, SUBJECT_NAME_MAX_LENGTH, value) && checkCharactersForSubjectName(value)) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            throw new PValidationException();
        }

        public boolean checkCharactersForSubjectName(String str)
        {
            int cpCount = str.codePointCount(0, str.length());
            for (int i = 0; i < cpCount; i++)
            {
                int c = str.codePointAt(i);
                // Accepted values lie from 32 to 126 inclusive, except 34, 60, 62 and 96. "CN=Test
                // CA", for example, passes, while a tab (9) or any value above 126 fails.
                if ((c < 32) || (c > 126) || (c == 34) || (c == 60) || (c == 62) || (c == 96)){
                    return false;
                }
            }
            return true;
        }
    }

}
