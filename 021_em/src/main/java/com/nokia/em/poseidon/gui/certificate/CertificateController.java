package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.common.DefaultButtonStore;
import com.nokia.em.poseidon.gui.common.events.DialogCloseEvent;
import com.nokia.em.poseidon.services.certificate.CertKeyStoreManager;
import com.nokia.em.poseidon.services.certificate.CertificateListener;
import com.nokia.em.poseidon.services.certificate.CertificateService;
import com.nokia.em.poseidon.services.certificate.event.AddCertificateEvent;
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
import com.nokia.em.poseidon.services.event.EventService;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.Window;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * This is the controller class of the Certificate Mangement MVC.
 **/
public class CertificateController extends ControllerBase implements CertificateListener, DefaultButtonStore {

    private CertificateService myService;

    private boolean myIsStandAlone;

    // The keystore manager when run in stand alone mode
    private CertKeyStoreManager myKeyStore;

    // Map of the properties
    private Map<CertificateUIFactory.PROPERTY,Object> myProperties = new HashMap<CertificateUIFactory.PROPERTY,Object>();

    // variable to store the CMP configuration information
    private CMP_STATUS myCmpConfigurationStatus;

    private CA_CERTIFICATE_STATUS myCaCertificateStatus;
    
    // timer for update
    private Timer myTimer = new Timer();
    // running timer flag
    private boolean myTimerRunning;
    
    // Variable to save the state of the ongoing operation
    private ONGOING_OPERATION myOperationOngoing = ONGOING_OPERATION.NO_OPERATION_ONGOING;

    private JButton myStoredButton;
    
    private EventService myEventService;
    
    /**
     * Initialize method of the controller
     */
    public void initController() {
        // if controller is not in stand alone mode, add this controller as listener to the certificate
        // service.
        if (!myIsStandAlone) {
            // Service mode needs both services at init time. The controller registers as a
            // certificate listener and as an event processor, and destroyWithOutCheck removes both
            // registrations.
            myService = PoseidonRuntime.getRuntime().getService(CertificateService.class);
            myService.addListener(this);
            myEventService = PoseidonRuntime.getRuntime().getService(EventService.class);
            myEventService.addProcessor(this);
            // The service is initialised only when at least one keystore or snapshot related
            // property was supplied. Absent entries are passed on as null.
            if (myProperties
                    .containsKey(CertificateUIFactory.PROPERTY.KEYSTORE_PATH)
                    || myProperties
                            .containsKey(CertificateUIFactory.PROPERTY.KEYSTORE_PASSWORD)
                    || myProperties
                            .containsKey(CertificateUIFactory.PROPERTY.SNAPSHOT_STATE)
                    || myProperties
                            .containsKey(CertificateUIFactory.PROPERTY.VALIDATE_CHAIN_ONCE)) {
                // Chain validation runs only once unless VALIDATE_CHAIN_ONCE is explicitly given
                // as false.
                boolean validateChainOnce = true;
                if (myProperties.containsKey(CertificateUIFactory.PROPERTY.VALIDATE_CHAIN_ONCE)) {
                    validateChainOnce = (Boolean) myProperties.get(CertificateUIFactory.PROPERTY.VALIDATE_CHAIN_ONCE);
                }
                // if we have properties to handle for
                myService.processEvent(new InitializeServiceEvent(this,
                        (String) myProperties
                                .get(CertificateUIFactory.PROPERTY.KEYSTORE_PATH),
                        (char[]) myProperties
                                .get(CertificateUIFactory.PROPERTY.KEYSTORE_PASSWORD),
                        (Map) myProperties
                                .get(CertificateUIFactory.PROPERTY.SNAPSHOT_STATE),
                        validateChainOnce,
                        false));
            }
            // initialize the update timer
            runTimer(true);
            // for the first check we support CMP
            if (myProperties.containsKey(CertificateUIFactory.PROPERTY.CMP_TAB)
                    && (Boolean) myProperties
                            .get(CertificateUIFactory.PROPERTY.CMP_TAB)) {
                // we expect CMP is configured for the first run
                myCmpConfigurationStatus = CMP_STATUS.CMP_CONFIGURED;
            }
            // When NE_TAB or CMP_TAB is absent, the matching status field stays null until a
            // setter is called.
            if (myProperties.containsKey(CertificateUIFactory.PROPERTY.NE_TAB)
                    && (Boolean) myProperties
                            .get(CertificateUIFactory.PROPERTY.NE_TAB)) {
                // we expect CA certificates are not configured for remote tab for the first run
                myCaCertificateStatus = CA_CERTIFICATE_STATUS.CA_CERTIFICATE_NOT_INSTALLED;
            }
         } else {
            // Stand-alone mode works directly on a local keystore with no certificate service.
            // myIsStandAlone comes from handleProperties, so setProperties has to run before
            // initController.
            myKeyStore = new CertKeyStoreManager();
            if (myProperties
                    .containsKey(CertificateUIFactory.PROPERTY.KEYSTORE_PATH)) {
                // KEYSTORE_PASSWORD is read only when KEYSTORE_PATH is present. A path given
                // without a password passes null.
                myKeyStore
                        .initKeyStore(
                                (String) myProperties
                                        .get(CertificateUIFactory.PROPERTY.KEYSTORE_PATH),
                                (char[]) myProperties
                                        .get(CertificateUIFactory.PROPERTY.KEYSTORE_PASSWORD));
            }
        }
    }
    
    /**
     * Method to start/stop the timer which will take care of the automatic refresh
     * of the certificates in case it is needed.
     * @param aStart true will start the timer and false will stop it.
     */
    protected void runTimer(boolean aStart) {
        // A java.util.Timer cannot schedule new tasks once cancelled, so a fresh Timer is created
        // on every start. A restart cancels the previous one first so two refresh tasks never run
        // together.
        if (aStart) {
            // if timer is running stop it first
            if (myTimerRunning) {
                myTimerRunning = false;
                myTimer.cancel();
            }
            // if the time is set to a value greater than 0 we will add a timer task that will do
            // the certificate refresh.
            if (myProperties.containsKey(CertificateUIFactory.PROPERTY.CERTIFICATE_REFRESHER) &&
                    (Integer) myProperties.get(CertificateUIFactory.PROPERTY.CERTIFICATE_REFRESHER) > 0) {
                // initialize a new timer
                myTimer = new Timer();
                // the timer value is seconds
                final int timerValue = (Integer) myProperties.get(CertificateUIFactory.PROPERTY.CERTIFICATE_REFRESHER);
                // schedule the task to run with the specific delay and rate
                myTimer.schedule(new TimerTask() {
                    
                    // This runs on the timer's own thread, not the Swing thread. A tick is skipped
                    // rather than queued while any operation is ongoing, so a refresh never
                    // overlaps an add, delete or send.
                    @Override
                    public void run() {
                        // only do the update if there is no operation ongoing
                        if (getOngoingOperation().equals(ONGOING_OPERATION.NO_OPERATION_ONGOING)) {
                            // send the refresh event
                            myService.processEvent(new RefreshCertificatesEvent(this));
                        }
                    }
                }, timerValue * 1000, timerValue * 1000);
                // This is set only when a task was actually scheduled. A missing value or a value
                // of 0 or less leaves no refresh running.
                myTimerRunning = true;
            }
        } else if (myTimer != null) {
            // if input parameter was for stopping the timer stop it.
            myTimer.cancel();
            // The Timer is not replaced here. A later runTimer(true) builds a new one.
            myTimerRunning = false;
        }
    }

    /**
     * This method is used to show the help dialog of the certificate ui.
     * @param anOwnerFrame - Owner frame for the certificate management UI.
     * @param aHelpKey     - Key of the service module to be shown in the help text.
     */
    protected void showHelpRequest(Window anOwnerFrame, String aHelpKey) {
        // retrieve the PHelp service 
        PHelp helpService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        if (helpService != null) {
            // Show the help through the help service
            helpService.showHelp(anOwnerFrame, aHelpKey);
        }
    }

    /**
     * Method to return the status of the CMP configuration.
     */
    protected CMP_STATUS isCmpConfigured() {
        // CMP_TAB explicitly false always wins. If it is absent, the stored status is returned,
        // which is null until set.
        if (myProperties.containsKey(CertificateUIFactory.PROPERTY.CMP_TAB)
                && !(Boolean) myProperties
                        .get(CertificateUIFactory.PROPERTY.CMP_TAB)) {
            return CMP_STATUS.CMP_NOT_SUPPORTED;
        }
        return myCmpConfigurationStatus;
    }

    /**
     * Method to set the information regarding the Cmp configuration
     * @param aCmpStatus Status of the CMP configuration
     */
    protected void setCmpConfStatus(CMP_STATUS aCmpStatus) {
        // The field is updated before the view is notified because the view reads it back through
        // isCmpConfigured.
        myCmpConfigurationStatus = aCmpStatus;
        // tell the view to update the information regarding the cmp status
        ((CertificateView)getView()).cmpConfigurationUpdated();
    }
    
    /**
     * Method to return the status of the CA Certificate installation
     */
    protected CA_CERTIFICATE_STATUS isCaCertificateConfigured() {
        // NE_TAB explicitly false always reports remote CA certificates as unsupported. Otherwise
        // the stored status is returned, which may be null.
        if (myProperties.containsKey(CertificateUIFactory.PROPERTY.NE_TAB)
                && !(Boolean) myProperties
                        .get(CertificateUIFactory.PROPERTY.NE_TAB)) {
            return CA_CERTIFICATE_STATUS.REMOTE_CA_CERTIFICATE_NOT_SUPPORTED;
        }
        return myCaCertificateStatus;
    }
    
    /**
     * Method to set the status of the Remote CA certificates
     * @param aCaStatus Status of the remote CA certificates
     */
    protected void setCACertConfStatus(CA_CERTIFICATE_STATUS aCaStatus) {
        // The view is refreshed through the same callback used for CMP changes.
        myCaCertificateStatus = aCaStatus;
        // tell the view to update the information regarding the cmp status
        ((CertificateView)getView()).cmpConfigurationUpdated();
    }
    
    /**
     * Method to get a property with a certain name
     * @param aProperty The name of the property
     * @return The instance of the property if it was found otherwise null
     */
    protected Object getProperty(CertificateUIFactory.PROPERTY aProperty) {
        return myProperties.get(aProperty);
    }
    
    /**
     * Method to set the properties on the controller
     * @param aProperties - Map containing the properties for the Certificate service module.
     */
    protected void setProperties(Map<CertificateUIFactory.PROPERTY,Object> aProperties) {
        // The map is kept as given, not copied, so later changes by the caller are seen here.
        // Stand-alone mode is re-derived on every call.
        myProperties = aProperties;
        handleProperties();
    }

    /**
     * Method to handle the properties for the controller
     */
    @SuppressWarnings("unchecked")
    protected void handleProperties() {
        // Set stand alone mode to true if application is running in stand alone mode
        if (myProperties.containsKey(CertificateUIFactory.PROPERTY.STAND_ALONE_INSTALLER)) {
            // Stand-alone mode changes only when the key is present. Without it, the previous
            // value, initially false, is kept.
            myIsStandAlone = (Boolean) myProperties
                        .get(CertificateUIFactory.PROPERTY.STAND_ALONE_INSTALLER);
        }
    }

    /**
     * Method to add the certificate
     * @param aCertificate The certificate to be added.
     */
    protected void addCertificate(X509Certificate aCertificate) {
        // In stand-alone mode the keystore and view are updated at once with no ongoing operation.
        // Otherwise the view waits for the service reply.
        if (myIsStandAlone) {
            // add a certificate in stand alone mode
            myKeyStore.saveCertificate(aCertificate, null);
            List<X509Certificate> certList = new ArrayList<X509Certificate>();
            certList.add(aCertificate);
            ((CertificateView)getView()).addLocalCertificates(certList);
        } else {
            // The operation is marked before the request is sent, so a reply arriving quickly on
            // another thread still finds it set and clears it.
            setOperationOngoing(ONGOING_OPERATION.ADD_CERTIFICATE);
            // pass request to the certificate service
            myService.processEvent(new AddCertificateEvent(this, aCertificate, null));
        }
    }
    
    /**
     * Method to request the certificates
     */
    protected void requestCertificates() {
        // request certificates from the certificate service
        if (myIsStandAlone) {
            ((CertificateView)getView()).addLocalCertificates(myKeyStore.getCertificates());
        } else {
            // No ongoing operation is set for a plain request, so the timer and destroy() are not
            // held back by it.
            myService.processEvent(new RequestCertificatesEvent(this));
        }
    }
    
    /**
     * Method to remove a certificate.
     * @param aCertificate The certificate to be removed.
     */
    protected void removeCertificate(X509Certificate aCertificate, boolean aIsLocalCert) {
        // Only local certificates are removed directly in stand-alone mode. Non-local certificates
        // always go through the service path and mark a delete as ongoing.
        if (myIsStandAlone && aIsLocalCert) {
            // remove the certificate in stand alone mode
            myKeyStore.removeCertificate(aCertificate, null);
            ((CertificateView)getView()).removeCertificate(aCertificate, aIsLocalCert);
        } else {
            setOperationOngoing(ONGOING_OPERATION.DELETE_CERTIFICATE);
            // pass request to the certificate service
            myService.processEvent(new RemoveCertificateEvent(this, aCertificate, null, aIsLocalCert));
        }
    }    
    
    /**
     * Method called when a new certificate is needed to be installed on the Remote
     * @param aTrustedCertificate The ca certificate to be sent
     * @param aPeerCertificate The peer certificate to be sent
     * @param aPeerPrivateSignatureKey The private signature key to be sent
     */
    protected void sendCertificate(X509Certificate aTrustedCertificate, X509Certificate aPeerCertificate, byte[] aPeerPrivateSignatureKey) {
        // Trusted and peer certificates plus the key are sent together as one operation. Its reply
        // clears the ongoing state.
        setOperationOngoing(ONGOING_OPERATION.SEND_CERTIFICATES);
        // send the trusted certificates to the remote end
        myService.processEvent(new SendCertificateEvent(this, aTrustedCertificate, aPeerCertificate, aPeerPrivateSignatureKey));
    }
    
    /**
     * Method called to install remote vendor certificates remotely.
     * @param aTrustedCertificate The ca certificate that will be used
     * @param aPeerPrivateSignatureKey The private signature key to be used in the installation
     */
    protected void sendVendorCertificates(X509Certificate aTrustedCertificate, byte[] aPeerPrivateSignatureKey) {
        // This uses the event form without a peer certificate but marks the same operation kind as
        // a full send.
        setOperationOngoing(ONGOING_OPERATION.SEND_CERTIFICATES);
        // send the trusted certificates to the remote end
        myService.processEvent(new SendCertificateEvent(this, aTrustedCertificate, aPeerPrivateSignatureKey));
    }
    
    /**
     * Method to restore the vendor trusted certificate information remotely.
     */
    protected void restoreVendorCertificate() {
        // The restore request holds off the timer and destroy() until a reply or failure arrives.
        setOperationOngoing(ONGOING_OPERATION.RESTORE_VENDOR_CERTIFICATE);
        // call the restore procedure on the process service
        myService.processEvent(new RestoreVendorCertificatesEvent(this));
    }
    
    /**
     * Method called when CMP configuration is needed to be send
     * @param aRaMae ra name
     * @param aCaName ca name
     * @param aSubjectDn subject
     * @param aCmpServer
     * @param aUserName
     * @param aPassword
     * @param aPort
     * @param aRetries
     * @param aRaProfile
     * @param aRetryTime
     */
    protected void sendCmpConfiguration(String aRaMae, String aCaName, 
            String aSubjectDn, String aCmpServer,
            String aUserName, String aPassword, int aPort, 
            int aRetries, String aRaProfile,
            int aRetryTime) {
        // All CMP parameters are passed through unchecked. Port, retries and retry time reach the
        // service as given.
        setOperationOngoing(ONGOING_OPERATION.SEND_CMP_CONFIGURATION);
        // pass cmp configuration to the certificate service
        myService.processEvent(new SendCmpConfigurationEvent(this,aRaMae, aCaName, 
                aSubjectDn, aCmpServer,
                aUserName, aPassword, aPort, aRetries, aRaProfile,
                aRetryTime));
    }
    
    /**
     * Method to update the certificates on the NE
     */
    protected void regenerateCertificates() {
        // The operation stays pending until a CmpRegenerateCompletedEvent, a failure or a
        // NOT_AVAILABLE status arrives.
        setOperationOngoing(ONGOING_OPERATION.UPDATE_CERTIFICATES);
        // send a regenerate event to the service
        myService.processEvent(new CmpRegenerateRequestEvent(this));
    }

    /**
     * Method to update the CRL on the NE
     */
    protected void updateCrl() {
        // The operation stays pending until a CRL status reply, a failure or a NOT_AVAILABLE
        // status arrives.
        setOperationOngoing(ONGOING_OPERATION.UPDATE_CRL);
        // pass crl update request to the service for processing
        myService.processEvent(new CrlUpdateRequestEvent(this));
    }
    
    /**
     * Method to get the ongoing operation status.
     * @return the ongoing operation, or NO_OPERATION_ONGOING if there isn't one
     */
    protected ONGOING_OPERATION getOngoingOperation() {
        return myOperationOngoing;
    }
    
    /**
     * Method to set the operation ongoing status
     * @param aStatus - Status of the operation
     */
    protected void setOperationOngoing(ONGOING_OPERATION aStatus) {
        myOperationOngoing = aStatus;
        // Only a CertificateDialog view is told about the state, for example to reflect it in its
        // controls. Other views just rely on the field.
        if (getView() instanceof CertificateDialog) {
            ((CertificateDialog)getView()).setOperationOngoing(myOperationOngoing);
        }
    }
    
    /**
     * Method to destroy the controller with out checking if there is an operation ongoing.
     */
    protected void destroyWithOutCheck() {
        // The timer is cancelled so no refresh fires after the listeners are gone.
        if (myService != null) {
            myService.removeListener(this);
        }
        if (myEventService != null) {
            myEventService.removeProcessor(this);
        }
        if (myTimer != null) {
            myTimer.cancel();
        }
        super.destroy();
    }
    
    @Override
    public void setVisible(boolean aVisible) {
    	// Certificates are requested before the view is shown so its lists fill on every reopen.
    	if (aVisible) {
    		requestCertificates();
    	}
    	super.setVisible(aVisible);
    }
    
    @Override
    public void destroy() {
        // Closing is deferred while a request is outstanding so its reply still has a view to
        // update. Teardown then happens through a DialogCloseEvent or a later destroy() call.
        if (!getOngoingOperation().equals(ONGOING_OPERATION.NO_OPERATION_ONGOING)) {
            // keep the view until operation is ended
            return;
        }
        destroyWithOutCheck();
    }

    @Override
    public void processEvent(final EventObject anEvent) {
        // Every event is handled later on the Swing event thread, so the view is only touched from
        // that thread. Service callbacks can arrive from other threads, and the order in which
        // they were posted is kept.
        SwingUtilities.invokeLater(new Runnable() {
            
            @Override
            public void run() {
                // The view is already gone, for example after destroyWithOutCheck. The ongoing
                // state is still cleared so the refresh timer and a later destroy() are not
                // blocked by an operation that nothing will finish.
                if (getView() == null) {
                    setOperationOngoing(ONGOING_OPERATION.NO_OPERATION_ONGOING);
                    return;
                }
                // A certificates reply goes to one of three lists: local first, then remote CA
                // plus NE certificate, otherwise the vendor list. A reply also ends whichever
                // operation was pending, including the add, send and restore requests.
                if (anEvent instanceof ReturnCertificatesEvent) {
                    ReturnCertificatesEvent returnEvent = (ReturnCertificatesEvent) anEvent;
                    if (returnEvent.isLocalCertificates()) {
                        ((CertificateView)getView()).addLocalCertificates(returnEvent.getCaCertificates());
                    } else if (!returnEvent.isVendorCertificates()) {
                        ((CertificateView)getView()).addRemoteCertificates(returnEvent.getCaCertificates(),returnEvent.getNeCertificate());
                    }  else {
                        ((CertificateView)getView()).addVendorCertificates(returnEvent.getNeCertificate());
                    }
                    // set operation completed
                    setOperationOngoing(ONGOING_OPERATION.NO_OPERATION_ONGOING);
                } else if (anEvent instanceof CertificateRemovedEvent) {
                    // The local flag from the service chooses which list in the view loses the
                    // certificate.
                    CertificateRemovedEvent returnEvent = (CertificateRemovedEvent) anEvent;
                    ((CertificateView)getView()).removeCertificate(returnEvent.getCertificate(),returnEvent.isLocalCertificate());
                    setOperationOngoing(ONGOING_OPERATION.NO_OPERATION_ONGOING);
                } else if (anEvent instanceof OperationFailedEvent) {
                    ((CertificateView)getView()).operationFailed((OperationFailedEvent) anEvent);
                    // set operation completed
                    setOperationOngoing(ONGOING_OPERATION.NO_OPERATION_ONGOING);                
                } else if (anEvent instanceof ReturnCmpConfigurationEvent) {
                    ((CertificateView)getView()).updateCmpConfiguration((ReturnCmpConfigurationEvent) anEvent);
                    // set operation completed
                    setOperationOngoing(ONGOING_OPERATION.NO_OPERATION_ONGOING);                  
                } else if (anEvent instanceof ReturnCrlStatusEvent) {
                    // update the status of the CRL with the returned event
                    ((CertificateView)getView()).updateCrlStatus((ReturnCrlStatusEvent) anEvent);
                    // set operation completed
                    setOperationOngoing(ONGOING_OPERATION.NO_OPERATION_ONGOING);
                } else if (anEvent instanceof CmpRegenerateCompletedEvent) {
                    ((CertificateView)getView()).cmpRegenerated((CmpRegenerateCompletedEvent) anEvent);
                    // Each reply branch clears the ongoing operation after the view is updated.
                    // That lets destroy() and the timer proceed again.
                    setOperationOngoing(ONGOING_OPERATION.NO_OPERATION_ONGOING);
                } else if (anEvent instanceof StatusEvent) {               
                    ((CertificateView)getView()).statusUpdated((StatusEvent)anEvent);
                    // A status event ends the operation only when the status is NOT_AVAILABLE. Any
                    // other status leaves the pending operation running and waits for its own
                    // reply event.
                    switch (((StatusEvent)anEvent).getStatus()) {
                    case NOT_AVAILABLE:
                        // we recognized a problem we just end the operation anyway
                        setOperationOngoing(ONGOING_OPERATION.NO_OPERATION_ONGOING);
                        break;
                    default:
                        break;
                    }
                } else if (anEvent instanceof DialogCloseEvent) {
                    // A dialog close tears the controller down even while an operation is pending,
                    // unlike destroy(). Nothing listens for the outstanding reply afterwards.
                    destroyWithOutCheck();
                }
            }
        });
    }

    /**
     * Enumeration for the certificate ongoing operation.
     */
    public static enum ONGOING_OPERATION {
        /**
         * NO_OPERATION_ONGOING is the idle state that the timer, destroy() and processEvent
         * compare against. Every other value blocks them.
         */
        SEND_CERTIFICATES,
        ADD_CERTIFICATE,
        SEND_CMP_CONFIGURATION,
        UPDATE_CERTIFICATES,
        UPDATE_CRL,
        DELETE_CERTIFICATE,
        NO_OPERATION_ONGOING, 
        RESTORE_VENDOR_CERTIFICATE
    }
    
    /**
     * Enum for the CMP configuration status
     */
    public static enum CMP_STATUS {
        /**
         * CMP_NOT_SUPPORTED is only ever derived from CMP_TAB being false and is never stored by
         * initController.
         */
        CMP_NOT_SUPPORTED,
        CMP_NOT_CONFIGURED,
        CMP_CONFIGURED
    }
    
    /**
     * Enum for the CA configuration
     */
    public static enum CA_CERTIFICATE_STATUS {
        CA_CERTIFICATE_INSTALLED,
        CA_CERTIFICATE_NOT_INSTALLED, 
        /**
         * Like CMP_NOT_SUPPORTED, this is returned when NE_TAB is false rather than being stored.
         */
        REMOTE_CA_CERTIFICATE_NOT_SUPPORTED
    }

    @Override
    public JButton retrieveDefaultButton() {
        // This is null until storeDefaultButton has been called.
        return myStoredButton;
    }

    @Override
    public void storeDefaultButton(JButton aStoredButton) {
        myStoredButton = aStoredButton;
    }
}
