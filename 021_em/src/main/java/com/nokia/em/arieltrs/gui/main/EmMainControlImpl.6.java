package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.arieltrs.gui.alarms.ArielAlarmMediator;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.eqview.EquipmentControl;
import com.nokia.em.arieltrs.gui.siteinfo.SiteInfoDataController;
import com.nokia.em.arieltrs.model.ModelFactory;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.error.PErrorDialog;
import com.nokia.em.bts.trs.gui.error.PErrorHandler;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.TrsApplication;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.properties.SubviewControlBase;
import com.nokia.em.bts.trs.gui.views.login.ConnectRequestListener;
import com.nokia.em.bts.trs.model.ModelConnectionInfo;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationListener;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.ModelStateListener;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.SaveChangesOperation;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.hw.xoh.SystemVersionException;
import com.nokia.em.bts.trs.util.ProgressAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AllowedValueType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnumValidator;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.services.appcomm.PCommPathListener;
import com.nokia.em.poseidon.services.appcomm.PCommPathService;
import com.nokia.em.poseidon.services.certificate.CertificateMediator;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.gui.status.PStatusBarView;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Main control of the TRS element manager application.
 */
public class EmMainControlImpl extends ControlBase 
        implements EmMainControl, Application, ModelStateListener, PCommPathListener, 
        ModelOperationListener, ConnectRequestListener, TrsApplication, Configurable {
    
    protected final Logger myLogger;
    protected AutoConnectionStateMonitorImpl myAutoConnectionStateMonitor;
    
    private PErrorHandler myErrorHandler;    
    private PErrorDialog myErrorDialog;
    private boolean myDevelopmentMode = false;

    private SiteInfoDataController mySiteInfoDataControl;
    private CommissioningStateNotificator myCommStateNotificator;
    private CommissioningMainControl myCommissioningMainControl;
    private CertificateMediator myCertificateMediator;
    private ArielAlarmMediator myAlarmsMediator;
    private PCommPathService myCommPathService;
    
    protected void handleCmdLineParams() {
        try {
            //Only when running as a standalone application
            if (StateControlImpl.isStandaloneApplication()) {
                handleLoginParams(PoseidonRuntime.getRuntime().getParameters());
                myLogger.debug("Handling command line parameters"); // NOI18N
            }
        } catch (Throwable ex) {
            handleProgrammingError(ex);
        }
    }

    /**
     * The current GUI state. The states used in this class are 1 disconnected, 3 connected, 6
     * offline, 8 snapshot and 10 saving.
     */
    private int myGuiState = 0;

    /**
     * The state that returnToLastPermanentState goes back to. It starts at 1, so with nothing
     * stored the GUI returns to disconnected.
     */
    private int myPrevPermanentGuiState = 1;

    //! metadata files by version
    protected final Map<String, RAMLMetaDataFile> myMetadataMap = new HashMap<String, RAMLMetaDataFile>(10);

    protected StateControlImpl myStateControl;

    protected void handleConnectFailed(ModelConnectionInfo connectionInfo, Throwable cause) {
        try {
            myLogger.debug("Connect operation failed", cause); // NOI18N
            
            //Only when running as a standalone application
            if (StateControlImpl.isStandaloneApplication()) {
                //Create a list of params for the dialog
                List<String> params = new ArrayList<String>(3);
                params.add(myEmName);
                params.add(connectionInfo.getHost());
                params.add(connectionInfo.getUser());
                
                PErrorDescription desc = new PErrorDescription();
                desc.setUserOperation("ConnectActionFailedUserOp_Text", myProductNameParam);
                desc.setShortDescription("ConnectActionFailedShort_Text", myProductNameParam);
                desc.setDescription("ConnectActionFailedDescription_Text", params);
                
                // Version mismatches get their own recovery text instead of the generic retry
                // advice.
                if (cause instanceof SystemVersionException) {
                    desc.setRecoveryActions("ConnectActionSystemVerRecover_Text");
                } else {
                    desc.setRecoveryActions("ConnectActionFailedRecover_Text", myProductNameParam);
                }
                
                desc.setHelpId("top");
                desc.setExceptionChainRoot(cause);
                handleError(desc);
                // The dialog has already been shown by handleError, so the state abort is asked to
                // show none.
                myStateControl.abortState(cause, false);
            }
            else {
                //Version problems are aborted with a dialog
                if (cause instanceof SystemVersionException) {
                    myStateControl.abortState(cause, true);
                }
                else {
                    myStateControl.abortState(cause, false);
                }
            }
        } catch (Throwable ex) {
            handleProgrammingError(ex);
        }
    }

    protected void handleDisconnectFailed(Throwable cause) {
        myLogger.debug("DisconnectFailed", cause); // NOI18N
        // A failed disconnect always aborts the state with a dialog.
        myStateControl.abortState(cause, true);
    }

    protected void handleRefreshAllFailed(Throwable cause) {
        try {
            List<String> params = new ArrayList<String>(2);
            params.add(myEmName);
            params.add(myProductName);
            PErrorDescription desc = new PErrorDescription(
                    "RefreshAllFailedUserOp_Text", myProductNameParam,
                    "RefreshAllFailedShort_Text", myProductNameParam,
                    "RefreshAllFailedDescr_Text", params,
                    null, null,
                    "RefreshAllFailedRecover_Text", myProductNameParam,
                    null, null,
                    0,
                    "top", null, cause);
            handleError(desc);
        } catch (Throwable ex) {
            handleProgrammingError(ex);
        }
    }

    protected void handleSaveChangesOfflineFailed(Throwable cause) {
        try {
            List<String> params = new ArrayList<String>(2);
            params.add(myEmName);
            
            PErrorDescription desc = new PErrorDescription(
                    "SaveChangesOfflineFailedUserOp_Text", null,
                    "SaveChangesOfflineFailedShort_Text", null,
                    "SaveChangesOfflineFailedDescr_Text", params,
                    null, null,
                    "SaveChangesOfflineFailedRecover_Text", params,
                    null, null,
                    0,
                    "top", null, cause);
            handleError(desc);
        } catch (Throwable ex) {
            handleProgrammingError(ex);
        }
    }

    protected void handleSaveChangesOnlineFailed(Throwable cause) {
        try {
            List<String> params = new ArrayList<String>();
            params.add(myEmName);
            params.add(myProductName);
            
            PErrorDescription desc = new PErrorDescription(
                    "SaveChangesToNeFailedUserOp_Text", myProductNameParam,
                    "SaveChangesToNeFailedShort_Text", myProductNameParam,
                    "SaveChangesToNeFailedDescr_Text", params,
                    null, null,
                    "SaveChangesToNeFailedRecover_Text", myProductNameParam,
                    null, null,
                    0,
                    "top", null, cause);
            handleError(desc);
        } catch (Throwable ex) {
            handleProgrammingError(ex);
        }
    }

    protected void init() throws Throwable {
    }

    protected boolean isOnlyFtfaOrFtfb() {
        HwModelGroup hwGroup = (HwModelGroup) myModelRoot.getModelGroup(HwModelGroup.class);
        
        // Returns false on the first unit whose actual type is not 12, 19 or 22; with no units at
        // all the result is true.
        for (Unit u : (List<Unit>) (List) hwGroup.getUnits()) {
            int unitType = u.getActualType();
            if (unitType != 12 && unitType != 19 && unitType != 22) {
                return false;
            }
        }
        
        return true;
    }

    ModelRoot myModelRoot;

    protected GlobalActionFactory myActionFactory;
    
    protected RefreshOperation myRefreshAllOperation;
    protected ModelOperation refreshAll() {
        //Is refresh already ongoing
        if (myRefreshAllOperation == null) {
            try {
                createProgressController("RefreshAllOperation_Text", myProductNameParam,
                        ProgressAdapter.OperDirection.Read);
                
                myRefreshAllOperation = myModelRoot.refresh(new PProgressListener() {
                    public void operationCompleted(PProgressEvent event) {
                        try {
                            // The dialog is stopped and destroyed before the adapter gets the
                            // final event. Both fields are set to null so a later operation
                            // creates fresh ones.
                            if (myCurrentProgress != null) {
                                myCurrentProgress.getProgressController().stop();
                                myCurrentProgress.destroy();
                                myCurrentProgress = null;
                            }

                            if (null != myProgAdapter) {
                                myProgAdapter.updateProgress(event);
                                myProgAdapter.destroy();
                                myProgAdapter = null;
                            }

                            // The cast assumes the model always reports completion with a
                            // ModelProgressEvent. Cancellations are filtered out and never reach
                            // the error dialog.
                            Throwable error = ((ModelProgressEvent) event).getError();
                            //Cancelled operations are not reported
                            if (error != null && !(error instanceof PCancelledException)) {
                                handleRefreshAllFailed(error);
                            }
                        } finally {
                            // Cleared in finally so that even when a completion step throws, a
                            // later refreshAll call can start a new refresh. Action states are
                            // then updated to match.
                            myRefreshAllOperation = null;
                            myActionFactory.updateActionStates();
                        }
                    }

                    public void operationUpdated(PProgressEvent event) {
                        //Forward event to progress controller
                        if (myProgAdapter != null) {
                            myProgAdapter.updateProgress(event);
                        }
                    }
                });

                // Progress starts only when both the dialog controller and the adapter exist,
                // since operationUpdated forwards events through the adapter.
                if (myCurrentProgress != null && myProgAdapter != null) {
                    startProgress(myRefreshAllOperation);
                }
                
                myActionFactory.updateActionStates();
                return myRefreshAllOperation;
            } catch (PException ex) {
                handleRefreshAllFailed(ex);
            } catch (Throwable ex) {
                // The refresh operation is cleared here so the next refresh request is not
                // blocked. The PException branch above does not clear it.
                myRefreshAllOperation = null;
                handleProgrammingError(ex);
            }
        }
        
        return null;
    }

    protected void returnToLastPermanentState() {
        // The GUI goes back only when it is in a transient state that differs from the stored
        // permanent one, so a permanent state is never overwritten.
        if (myPrevPermanentGuiState != myGuiState && !isPermanentState(myGuiState)) {
            setState(myPrevPermanentGuiState);
        }
    }

    protected ModelOperation saveModelChangesOffline(String userOp) {
        try {
            // The saving flag and state 10 are set before saveChanges, so the GUI is already in
            // the saving state when completion arrives. Both catch blocks reset the flag if the
            // request cannot be issued.
            myIsSaving = true;
            // The same flag and state 10 are used by online saves, so the two kinds of save share
            // the saving state.
            setState(10);

            // If we are saving offline file, we always have changes
            setHasUnsavedFileChanges(true);
            
            ModelOperation saveChanges = myModelRoot.saveChanges(new PProgressListener() {
                public void operationCompleted(PProgressEvent event) {
                    myIsSaving = false;

                    Throwable error = ((ModelProgressEvent) event).getError();

                    //Was I setting enabled blocker?
                    if (getBlocker() == EmMainControlImpl.this) {
                        setBlocked(null);
                    }

                    //Return to offline state
                    setState(6);

                    if (error != null && !(error instanceof PCancelledException)) {
                        handleSaveChangesOfflineFailed(error);
                    }
                }

                public void operationUpdated(PProgressEvent event) {
                }
            });
            
            return saveChanges;
        } catch (PException ex) {
            myIsSaving = false;
            handleSaveChangesOfflineFailed(ex);
        } catch (Throwable ex) {
            myIsSaving = false;
            handleProgrammingError(ex);
        }
        return null;
    }

    protected ModelOperation saveModelChangesOnline(boolean includeWaitDialog, String userOp) {
        try {
            boolean requestSave;

            //Get save confirmation from user
            requestSave = TrafficLossControl.showSaveConfirmation(this, myModelRoot, userOp);

            if (requestSave) {
                if (includeWaitDialog) {
                    createProgressController("SaveChangesToNeOperation_Text", myProductNameParam,
                            ProgressAdapter.OperDirection.Send);
                } else if (myCurrentProgress != null) {
                    // Destroy progress controller
                    myCurrentProgress.destroy();
                    myCurrentProgress = null;
                }

                //State is set before the save request is issued
                myIsSaving = true;
                // Set before the request is issued, so an early completion callback still sees the
                // saving state and resets it.
                setState(10);
                SaveChangesOperation saveChanges = myModelRoot.saveChanges(new PProgressListener() {
                    public void operationCompleted(PProgressEvent event) {
                        myIsSaving = false;

                        if (myCurrentProgress != null) {
                            myCurrentProgress.getProgressController().stop();
                            // Destroy progress controller
                            myCurrentProgress.destroy();
                            myCurrentProgress = null;
                        }

                        if (null != myProgAdapter) {
                            myProgAdapter.updateProgress(event);
                            myProgAdapter.destroy();
                            myProgAdapter = null;
                        }

                        Throwable error = ((ModelProgressEvent) event).getError();

                        //Was I setting enabled blocker?
                        if (getBlocker() == EmMainControlImpl.this) {
                            setBlocked(null);
                        }

                        //Return to connected state
                        setState(3);

                        if (error != null && !(error instanceof PCancelledException)) {
                            handleSaveChangesOnlineFailed(error);
                        }
                        //Refresh after a failed save when the model state is 2
                        if (null != error && 2 == myModelRoot.getModelState()) {
                            refreshAllRequest();
                        }
                    }

                    public void operationUpdated(PProgressEvent event) {
                        //Forward event to progress controller
                        if (myProgAdapter != null) {
                            myProgAdapter.updateProgress(event);
                        }
                    }
                });

                if (myCurrentProgress != null && myProgAdapter != null) {
                    // The default animation is used, and the adapter is told not to animate, so
                    // the save shows plain progress.
                    ProgressBarModel pbm = (ProgressBarModel) (Object) myCurrentProgress.getProgressControllerModel();
                    // Use the default progress bar animation
                    pbm.setUseIndeterminatedAnimationFile(false);
                    
                    myProgAdapter.SetDirection(ProgressAdapter.OperDirection.AnimationPrevented);
                    
                    startProgress(saveChanges);
                }

                return saveChanges;
            } else {
                //User did not confirm the save
                myModelRoot.clearChanges();
            }

        } catch (PException ex) {
            myIsSaving = false;
            handleSaveChangesOnlineFailed(ex);
        } catch (Throwable ex) {
            myIsSaving = false;
            handleProgrammingError(ex);
        }

        return null;
    }
    
    boolean myIsSaving;
    
    @Override
    public boolean isLnProduct() {
        // This compares against the "Product" setting. A missing setting yields null, so the
        // result is false rather than an exception.
        return "LN"
                .equals(getSettings().get("Product", null));
    }
    
    @Override
    public boolean isWnProduct() {
        return "WN"
                .equals(getSettings().get("Product", null));
    }
    
    public boolean isWxProduct() {
        return false;
    }

    protected void startupImpl() {
        try {

            // Secure connection icon and SCF collector only for the standalone application
            if (StateControlImpl.isStandaloneApplication()) {
                getAppDescription().setProperty("statusbarConnectionSecurity",
                        PStatusBarView.SECURE_CONNECTION);
                
                PoseidonRuntime.getRuntime().addService(new TrsScfCollector(), "ScfCollector", false);
            }

            myLogger.info("Starting " + getProductPrefix() + " TRS EM: " + myDescription.getProperty("version")
                    + " " + myDescription.getProperty("build")); // NOI18N

            myDevelopmentMode = PoseidonRuntime.getRuntime().getParameters().isDefined(
                    "devmode");
            myTrsDevelopmentMode = PoseidonRuntime.getRuntime().getParameters().isDefined(
                    "trsdevmode");

            //Create initial error handler
            createInitialErrorHandler();
            
            //Load the metadata files listed in settings, keyed by metadata version
            PSettings cfg = getSettings();
            String metadata_versions = cfg.get("metadata_versions", "");
            StringTokenizer metadataToken = new StringTokenizer(metadata_versions, ";");

            while (metadataToken.hasMoreTokens()) {
                String init = metadataToken.nextToken();
                String fileName = cfg.get(init + "_metadata_file", "");
                com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile metadataFile = null;
                // A token with an empty file setting is still put in the map with a null value.
                // Every listed version therefore has a key, even when it has no parsed file.
                if (init != null && fileName != null && !init.isEmpty() && !fileName.isEmpty()) {
                    metadataFile = new RAMLMetaDataFile(getClass().getResourceAsStream(fileName));
                    metadataFile.setValidator("enumeration", new RAMLEnumValidator(AllowedValueType.TEXT));
                }
                myMetadataMap.put(init, metadataFile);
            }


            //Register as listener of the TRS communication path
            myCommPathService = (PCommPathService) PoseidonRuntime.getRuntime().getService(
                    PCommPathService.class);
            // The control registers on the "TRS" path before the model root exists, so path
            // callbacks can arrive while myModelRoot is still null.
            myCommPathService.add("TRS", this);

            // Create action factory
            myLogger.debug("Creating action factory"); // NOI18N
            myActionFactory = new GlobalActionFactory(this);
            
            // Create model root
            myLogger.debug("About to create model root"); // NOI18N
            myModelRoot = ModelFactory.createRoot(getSettings(), this); 
            // This runs after the model root is created, which suggests isCltMode depends on that
            // model.
            getSettings().set("StandAloneTrsStartedInCltMode", isCltMode());
            myModelRoot.addModelStateListener(this);
            myLogger.debug("Model root created.");

            //If prevalidation enabled create prevalidation service
            if (isPrevalidation()) {
                PoseidonRuntime.getRuntime().addObject(new TrsPrevalidationMediator(myModelRoot, myMetadataMap));
            }
            
            myAutoConnectionStateMonitor = new AutoConnectionStateMonitorImpl(this);
            myStateControl = new StateControlImpl(this,
                    (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class));
            
            myCommStateNotificator = new CommissioningStateNotificator(this);
            
            //Create error dialog hosted under Poseidon main window
            myLogger.debug("Creating error dialog hosted under Poseidon main window"); // NOI18N

            // The error handler first shows errors in its initial view. Only after this dialog
            // exists is it switched to the main window dialog.
            myErrorDialog = new PErrorDialog(myErrorHandler, ((UserInterface)
                    PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame());
                        
            //Change error handler to use the main error dialog
            myErrorHandler.setView(myErrorDialog);

            //When not standalone and not the state master, follow the master's connect state
            if (!StateControlImpl.isStandaloneApplication()
                    && this != ((PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class)).getMaster()) {
                if (myStateControl.getState() instanceof DisconnectState) {
                    PState masterState = myStateControl.getStateService().getMaster().getState();

                    //If master is currently connected
                    if (masterState != null && masterState instanceof ConnectState
                            && masterState.getStatus() == PState.Status.CURRENT) {
                        //Set same state for this too
                        myStateControl.changeState(new PStateEvent(this, masterState));
                    }
                }
            }
        } catch (Throwable e) {
            // Startup errors are shown with severity 3 and are not rethrown, so the code below
            // still runs. If the model root was never created, addOperationListener below throws.
            myLogger.error("ArielTrsEm: Main Application component startup failed", e); // NOI18N
            PErrorDescription error = new PErrorDescription();
            error.setUserOperation("StartingManagerUserOp_Text", myEmNameParam);
            error.setShortDescription("StartingManagerShort_Text", myEmNameParam);
            error.setDescription("StartManagerFailedDescription_Text", myEmNameParam);
            error.setRecoveryActions("StartManagerFailedRecovery_Text", myEmNameParam);
            error.setSeverity(3);
            error.setExceptionChainRoot(e);

            handleError(error);
        }


        //Add model listener
        myModelRoot.addOperationListener(this);

        //Create equipment control service
        myEquipmentControl = new EquipmentControl(this);
        
        //Create alarm mediator
        myAlarmsMediator = new ArielAlarmMediator(this);
                        
        //Initialize SiteInfo view control
        initTrsSiteInfo();
        
        //Register Poseidon objects
        PoseidonRuntime.getRuntime().addObject(this);
        PoseidonRuntime.getRuntime().addObject(mySiteInfoDataControl);
        PoseidonRuntime.getRuntime().addObject(getSnapshotControl());
        
        //Create commissioning main controller
        myCommissioningMainControl = new CommissioningMainControl(this);
        PoseidonRuntime.getRuntime().addObject(myCommissioningMainControl);
        
        //Create mediator of user authentication
        PoseidonRuntime.getRuntime().addObject(new UserAuthenticationMediatorImpl(this));
        //Create mediator of certificates
        myCertificateMediator = new CertificateMediatorImpl(this);
        PoseidonRuntime.getRuntime().addObject(myCertificateMediator);
    }

    protected void storeLastPermanentState() {
        // Only permanent states are stored; transient ones such as 10 never become the return
        // target of returnToLastPermanentState.
        if (isPermanentState(myGuiState)) {
            myPrevPermanentGuiState = myGuiState;
        }
    }

    protected void storeLastPermanentState(int state) {
        if (isPermanentState(state)) {
            myPrevPermanentGuiState = state;
        }
    }

    private String myConnectedTitle;

    private String myDisconnectedTitle;

    private String myOfflineUnknownFileTitle;

    private String myOfflineTitle;
    
    private String mySnapshotTitle;

    private String myUnsavedFileChangesTitlePostfix;
    
    private String myCurrentTitle = "";
    
    /**
     * Updates the window title from the permanent state. Only done in standalone mode.
     */
    protected void updateTitle() {
        if (!StateControlImpl.isStandaloneApplication()) {
            return;
        }
        int state = getPermanentState();
        
        switch (state) {
            case 1:
            {
                myCurrentTitle = myDisconnectedTitle;
                break;
            }
                
            case 3:
            {
                // Arguments {0} NE name, {1} host and {2} disconnected title are filled into the
                // connected title pattern.
                Object args[] = { getNeName(), myConnectionInfo.getHost(), myDisconnectedTitle };
                myCurrentTitle = "";
                myCurrentTitle = MessageFormat.format(myConnectedTitle, args);
                break;
            }
                
            case 6:
            {
                Object args[];
                
                //Is filename known
                if (null != myOfflineFile) {
                    // With a known file, the pattern gets the file name and the disconnected
                    // title. Without one, it gets only the disconnected title.
                    args = new Object[] { myOfflineFile.getName(), myDisconnectedTitle };
                    myCurrentTitle = "";
                    myCurrentTitle = MessageFormat.format(myOfflineTitle, args);
                } else {
                    args = new Object[] { myDisconnectedTitle };
                    myCurrentTitle = "";
                    myCurrentTitle = MessageFormat.format(myOfflineUnknownFileTitle, args);
                }
                
                // The unsaved-changes suffix is added only in the offline state.
                if (myHasUnsavedFileChanges) {
                    myCurrentTitle = myCurrentTitle + myUnsavedFileChangesTitlePostfix;
                }
                break;
            }
                
            case 8:
            {
                // mySnapshotFile must be set before entering state 8; the "Snapshot:" value is
                // always replaced by the formatted title.
                Object args[] = { mySnapshotFile.getName(), myDisconnectedTitle };
                myCurrentTitle = "Snapshot:";
                myCurrentTitle = MessageFormat.format(mySnapshotTitle, args);
                break;
            }
        }
        
        ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame().setTitle(
                myCurrentTitle);        
    }

    private boolean myHasUnsavedFileChanges = false;

    protected SubviewControlBase myActiveSubviewControl;

    private boolean myTrsDevelopmentMode;

    private AppDescription myDescription;

    /**
     * Method for helping to decide save indication to user.
     * 
     * @return TRUE if there are unsaved changes in window
     */
    protected boolean hasUnsavedDataChanges() {
        //The active subview control may not be set
        if (myActiveSubviewControl != null && myActiveSubviewControl.hasSubtreeUnsavedChanges()) {
            return true;
        }

        return false;
    }

    //Progress dialog related members
    protected ProgressAdapter myProgAdapter;
    protected ProgressDialogController myCurrentProgress;

    //connection related members
    protected ModelConnectionInfo myConnectionInfo;
    protected File myOfflineFile;
    protected File mySnapshotFile;

    //equipment control related members
    private EquipmentControl myEquipmentControl;
     
    /**
     * Element manager name and its message parameters.
     */
    private List<String> myEmNameParam;
    private String myEmName;
    
    /**
     * Product name and its message parameters used in error dialogs.
     */
    private String myProductName;
    protected List<String> myProductNameParam;
}
