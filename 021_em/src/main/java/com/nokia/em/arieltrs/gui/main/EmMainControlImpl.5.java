package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.arieltrs.gui.atmproperties.AtmSubviewControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.eqview.EquipmentView;
import com.nokia.em.arieltrs.gui.hwproperties.HwSubviewsControl;
import com.nokia.em.arieltrs.gui.ifloops.InterfaceLoopsControl;
import com.nokia.em.arieltrs.gui.ipconnectivity.IpConnectivityTestControl;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.arieltrs.gui.sw.SwMgmtController;
import com.nokia.em.arieltrs.gui.sync.SynchronizationDialogControl;
import com.nokia.em.arieltrs.gui.systemtime.SystemTimeControl;
import com.nokia.em.arieltrs.gui.trailtraces.TrailTracesControl;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.macrorecorder.MacroRecordControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.TrsApplication;
import com.nokia.em.bts.trs.gui.modeldebugger.ModelDebuggerControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.properties.SubviewControlBase;
import com.nokia.em.bts.trs.gui.views.login.ConnectRequestListener;
import com.nokia.em.bts.trs.model.ModelOperationListener;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.ModelStateEvent;
import com.nokia.em.bts.trs.model.ModelStateListener;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.sw.SwModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.ProgressAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.services.appcomm.PCommPathListener;
import com.nokia.em.poseidon.services.appcomm.PCommPathService;
import com.nokia.em.poseidon.services.certificate.CertificateMediator;
import com.nokia.em.poseidon.services.snapshot.PSnapshotService;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.concurrency.IterativeOperation;
import com.nokia.em.poseidon.util.concurrency.IterativeOperationExecutor;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.poseidon.util.probe.ProbeManager;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.nokia.em.sitemgr.services.state.SnapshotState;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class EmMainControlImpl extends ControlBase implements EmMainControl,
        Application,
        ModelStateListener,
        PCommPathListener,
        ModelOperationListener,
        ConnectRequestListener,
        TrsApplication,
        Configurable
{
    protected ProgressDialogController myCurrentProgress;
    protected final Logger myLogger;
    protected File myOfflineFile;
    protected ProgressAdapter myProgAdapter;
    protected ResourceBundle myResourceBundle;
    protected File mySnapshotFile;
    protected StateControlImpl myStateControl;
    ModelRoot myModelRoot;
    protected GlobalActionFactory myActionFactory;
    protected SubviewControlBase myActiveSubviewControl;
    private CertificateMediator myCertificateMediator;
    private List<PropertyChangeListener> myChangeListeners = new LinkedList<>();
    private PCommPathService myCommPathService;
    private boolean myDevModeIsForcedModelessDialogs;
    private int myGuiState = 0;
    private InterfaceLoopsControl myIntfLoopsControl;
    private IpConnectivityTestControl myIpConnectivityTestControl;
    private MacroRecordControl myMacroRecordControl;
    private ModelDebuggerControl myModelBrowser;
    private SwMgmtController mySwMgmtControl;
    private SynchronizationDialogControl mySyncControl;
    private SystemTimeControl mySystemTimeControl;
    private TrailTracesControl myTrailTracesControl;
    
    @Override
    public void showPMViewRequest() {
        try {
            if ((isConnected() || isOfflineMode() || isSnapshotMode()))
            {
                setActiveSubviewControl(getPmManagementSubview());
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }
    
    @Override
    public void showPreferencesRequest() {
        try {
            myLogger.info("Preferences requested: Preferences not implemented");
            GuiHelper.showMessage(
                    this,
                    new PAppMessage(
                            "Unimplemented Feature",
                            "Preferences not implemented",
                            "Preferences haven't been implemented.",
                            PAppMessage.MessageLevel.INFO
                    )
            );
        } catch(Throwable t) {
            handleProgrammingError(t);
        }
    }
    
    @Override
    public void showSwDownloadRequest() {
        try {
            if(mySwMgmtControl == null) {
                myLogger.info("Creating SW Download dialog");
                
                mySwMgmtControl = new SwMgmtController(
                        this,
                        (SwModelGroup)myModelRoot.getModelGroup(SwModelGroup.class),
                        ((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame()
                );
                
                // Forcing the dialog modeless only works if the view is a JDialog, since it is
                // cast to one here. The controller is created once and reused on later calls.
                if(myDevModeIsForcedModelessDialogs) {
                    ((JDialog)mySwMgmtControl.getView()).setModal(false);
                }
            }
            
            mySwMgmtControl.showWindow();
        } catch (PException e) {
            List errParams = new ArrayList<Object>();
            errParams.add(getEmShortName());
            errParams.add(getProductShortName());
            handleError(new PErrorDescription(
                    "ShowSwDownloadActionUserOp_Text",
                    null,
                    "ShowSwDownloadActionShort_Text",
                    null,
                    "ShowSwDownloadActionDescription_Text",
                    errParams,
                    null,
                    null,
                    "ShowSwDownloadActionRecovery_Text",
                    getEmShortNameParam(),
                    null,
                    null,
                    0,
                    null,
                    null,
                    e));
        } catch (Throwable e) {
            handleProgrammingError(e);
        }
    }
    
    @Override
    public void showTestsDlgRequest(Unit unit) {
        if (myIntfLoopsControl == null) {
            myLogger.info("Creating Interface Loops NE Tests dialog");
            
            // Create dialog
            myIntfLoopsControl = new InterfaceLoopsControl(
                    this,
                    ((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame()
            );
            
            if(myDevModeIsForcedModelessDialogs) {
                ((JDialog)myIntfLoopsControl.getView()).setModal(false);
            }
        }
        
        myIntfLoopsControl.showWindow(unit);
    }
    
    @Override
    public void showTrailTracesDialog() {
        EquipmentView eqv = (EquipmentView)getSharedEquipmentController().getView();
        
        HwModelGroup hwGroup = (HwModelGroup)getModelRoot().getModelGroup(HwModelGroup.class);
        Unit unit = hwGroup.findUnit(
                eqv.getSelectedRackPosition(),
                eqv.getSelectedUnitPosition()
        );
        // A missing unit, or one that is not an SDH unit, is passed on as null so that the trail
        // traces dialog picks its own default.
        if ((null == unit) || (!ModelHelper.isUnitSdhType(unit))) {
            // nothing but default selected in the EQ view; default will be set
            unit = null;
        }
        showTrailTracesDlgRequest(unit, null);
    }
    
    @Override
    public void showTrailTracesDlgRequest(Unit unit, CommissioningMainControl source) {
        if (myTrailTracesControl == null) {
            myLogger.info("Creating Trail Traces NE Tests dialog");
            
            myTrailTracesControl = new TrailTracesControl(
                    this,
                    ((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame()
            );
        }
        
        // The modeless override is applied on every call, not only on creation, unlike the other
        // dialogs.
        if(myDevModeIsForcedModelessDialogs) {
            ((JDialog)myTrailTracesControl.getView()).setModal(false);
        }
        
        // A null source detaches any commissioning control left over from an earlier call, because
        // the dialog instance is reused.
        myTrailTracesControl.setCommissioningControl(source);
        myTrailTracesControl.showWindow(unit);
    }
    
    @Override
    public void shutDown() {
        destroy();
    }
    
    @Override
    public void startUp() {
        ProbeManager.startProbe("trs init");
        Runnable r = new Runnable() {
            @Override
            public void run() {
                startupImpl();
                
                // In CLT mode no subviews are preloaded and no window listener is installed, so
                // the executor is never started from here.
                if(!isCltMode()) {
                    IterativeOperationExecutor.getInstance().add(new IterativeOperation() {
                        private int myState = 3;
                        
                        @Override
                        public Status doIteration() {
                            // Reached only if the executor calls again after case 0 has already
                            // reported COMPLETE; it keeps a repeat call from decrementing into
                            // negative states.
                            if(myState == 0) {
                                return Status.COMPLETE;
                            } else {
                                // The counter starts at 3 and is decremented before the switch, so
                                // successive iterations preload the HW subview (2), then the IP
                                // subview (1), then the ATM subview (0, WN products only). Each
                                // call queues exactly one subview, so the work is spread over
                                // separate executor iterations instead of blocking one.
                                switch(--myState) {
                                case 2:
                                    {
                                        HwSubviewsControl hwmc =
                                            getHwManagementSubview(false);
                                        IterativeOperationExecutor.getInstance().
                                            add(hwmc);
                                        break;
                                    }
                                case 1:
                                    {
                                        IpSubviewControl ipmc =
                                            getIpManagementSubview(false);
                                        IterativeOperationExecutor.getInstance().
                                            add(ipmc);
                                        break;
                                    }
                                case 0:
                                    {
                                        if (isWnProduct()) {
                                            final AtmSubviewControl atmmc =
                                                getAtmManagementSubview(false);
                                            IterativeOperationExecutor.getInstance().
                                                add(atmmc);
                                        }
                                        return Status.COMPLETE;
                                    }
                                }
                                return Status.INCOMPLETE;
                            }
                        }
                    });
                    
                    final JFrame mainView = ((UserInterface)PoseidonRuntime.
                            getRuntime().getService(UserInterface.class)).getFrame();
                    mainView.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowActivated(WindowEvent we) {
                            // The listener removes itself first, so the executor is started only
                            // on the first activation of the main frame and not again on later
                            // focus changes.
                            mainView.removeWindowListener(this);
                            // Background subview preloading is held back until the main window is
                            // activated, so the queued operations do not compete with the frame
                            // while it is first being shown.
                            IterativeOperationExecutor.getInstance().start();
                        }
                    });
                }
            }
        };
        
        try {
            // startupImpl() touches Swing components and must run on the event dispatch thread. If
            // startUp() is already on the EDT, calling invokeAndWait would throw an Error, so the
            // runnable is run directly instead.
            if(SwingUtilities.isEventDispatchThread()) {
                r.run();
            } else {
                try {
                    SwingUtilities.invokeAndWait(r);
                } catch (InvocationTargetException e) {
                    myLogger.debug("TRS Plug-in failed 1", e.getCause());
                    throw new RuntimeException("TRS Plug-in failed", e.getCause());
                } catch (Throwable t) {
                    myLogger.debug("TRS Plug-in failed 2", t);
                    throw new RuntimeException("TRS Plug-in failed", t);
                }
            }
            
            ((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).
                addPropertyChangeListener(new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent pce) {
                        // Action enablement can depend on the loaded UI configuration, so states
                        // are recomputed once it arrives. The update is posted to the EDT because
                        // this event may be fired from another thread.
                        if ("ui_conf_loaded".equals(pce.getPropertyName())) {
                            EventQueue.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    myActionFactory.updateActionStates();
                                }
                            });
                        }
                    }
                });
        } finally {
            ProbeManager.stopProbe("trs init",
                                   "startUp()");
        }
    }
    
    @Override
    public void stateChanged(ModelStateEvent event) {
        switch(event.getCurrentState()) {
        // Model state 1 resets the GUI to state 1 and clears the offline file reference and the
        // unsaved-changes flag.
        case 1:
            try {
                setState(1);
                setHasUnsavedFileChanges(false);
                myOfflineFile = null;
            } catch (Throwable t) {
                handleProgrammingError(t);
            }
            break;
        case 2:
            try {
                // When the GUI is still in state 1, it passes through state 2 before reaching 3,
                // so any handling tied to state 2 runs in order.
                if (getGuiState() == 1) {
                    setState(2);
                }
                setState(3);
                // The center panel is rebuilt only while this application is the active one;
                // otherwise it is refreshed later, when the application is shown.
                if (isActiveApp()) {
                    updateCenterPanelSubview();
                }
                setHasUnsavedFileChanges(false);
                myOfflineFile = null;
            } catch (Throwable t) {
                handleProgrammingError(t);
            }
            break;
        case 3:
            try {
                // Entering model state 3 from state 2 only discards the offline model. Coming from
                // any other state, the GUI moves to state 6 and the center panel is redrawn.
                if (event.getPreviousState() == 2) {
                    myModelRoot.destroyOfflineModel();
                } else {
                    setState(6);
                    updateCenterPanelSubview();
                }
            } catch (Throwable t) {
                handleProgrammingError(t);
            }
            break;
        }
        
    }
    
    @Override
    public void stateChanged(PStateEvent event) {
        // nop
    }
    
    @Override
    public String stateToDebugString(int state) {
        String testStr = "UNKNOWN";
        
        try {
            // This relies on the table lookup throwing for an out-of-range state, and a negative
            // state is caught the same way. In both cases the method returns "UNKNOWN" instead of
            // failing.
            testStr = STATE_TO_NAME_LUT[state];
        } catch (IndexOutOfBoundsException iobex) {
            myLogger.debug( "Unknown state passed to stateToDebugString() " +
                    "method; Either the states lookup table hasn't been " +
                    "updated correctly after new states have been added or " +
                    "the state is illegal. If subclasses define new states " +
                    "they must override the " +
                    "stateToDebugString( state :int ) : String method and " +
                    "handle the custom states before calling " +
                    "super.stateToDebugString().\n" +
                    "Original error was " + iobex );
        }
        
        return testStr;
    }
    
    @Override
    public void stopMacroRecordingRequest() {
        try {
            myLogger.info("Stop macro recording requested");
            
            myMacroRecordControl.stopRecordingRequest();
            
            getActionFactory().updateActionStates();
        }catch(Throwable t){
            handleProgrammingError(t);
        }
    }
    
    @Override
    public void showEqView() {
        if (( isConnected() || isSnapshotMode() )) {
            // Identifications are configured when this application is inactive or the PM subview
            // is in front. Otherwise the equipment view is assumed to be shown already.
            if (!isActiveApp() || isPmSubviewShown()) {
                configureIdentificationsRequest();
            }
        }
    }
    
    @Override
    public void updateSubviews() {
        try {
            // GUI state 0 means nothing has been set up yet, so no refresh is attempted until a
            // state has been set and a subview is active.
            if(myGuiState != 0 && myActiveSubviewControl != null) {
                myActiveSubviewControl.refresh();
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }
    
    @Override
    public void viewBarVisibilityChanged(boolean isViewBarVisible) {
        getActionFactory().updateActionStates();
    }
    
    protected void centerToMainView( JDialog dialog )
    {
        
        Dimension d = dialog.getSize();
        
        Rectangle r = 
            ((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).
            getFrame().getBounds();
        
        // Centers the dialog over the main frame. Example: with frame x=100, width=1000 and dialog
        // width=400, x = (1000-400)/2 + 100 = 400. A dialog larger than the frame gets an offset
        // smaller than the frame origin, and may start before it.
        int x = ( ( r.width - d.width ) / 2 ) + r.x;
        int y = ( ( r.height - d.height ) / 2 ) + r.y;
        
        dialog.setBounds( new Rectangle( x, y, d.width, d.height ) );
    }
    
    protected void createProgressController(String progressTitleKey,
                                            List<?> titleParams,
                                            ProgressAdapter.OperDirection defaultDir ) {
        // Only one progress dialog is kept at a time; any previous one is destroyed before it is
        // replaced.
        if( myCurrentProgress != null ) {
            myCurrentProgress.destroy();
        }
        
        String progressTitle = myResourceBundle.getString(progressTitleKey);
        
        // The title is formatted only when parameters are given. With no parameters, the resource
        // text is used as-is, without MessageFormat processing.
        if ((titleParams != null) && (titleParams.size() > 0)) {
            progressTitle =
                MessageFormat.format(progressTitle, titleParams.toArray());
        } else {
            // nothing to do here, default value already set
        }
        
        ProgressDialogModel progressModel = new ProgressDialogModel();
        progressModel.setTitle( progressTitle );
        progressModel.setActionButtonVisible( false );
        progressModel.setBlocking( false );
        progressModel.setAutoCloseDelay( 1 );
        
        myCurrentProgress = ProgressFactory.createProgressBarDialog(
                getParentFrame(),
                progressModel);
        // The dialog is modal unless the development setting forces dialogs to be modeless.
        myCurrentProgress.getView().setModal( !myDevModeIsForcedModelessDialogs );
        
        ProgressBarModel pbmodel =
            (ProgressBarModel)myCurrentProgress.getProgressControllerModel();
        pbmodel.setActionButtonVisible( false );
        pbmodel.setEstimatedDurationVisible( false );
        pbmodel.setProgressTextVisibile( true );
        
        myProgAdapter = new ProgressAdapter(
                myCurrentProgress.getModel(),
                pbmodel,
                defaultDir);
        
        if( defaultDir == ProgressAdapter.OperDirection.AnimationPrevented )
        {
            // direction is already chosen
        }else if ( defaultDir == ProgressAdapter.OperDirection.Send )
        {
            // Send operations swap the progress bar icons. AnimationPrevented and the dynamic case
            // leave the icons unchanged.
            pbmodel.swapIcons();
        }else
        {
            // direction will be determined by the ProgressAdapter dynamically
        }
        
        // The adapter becomes the close listener, so closing the dialog is reported to the adapter
        // created here.
        myCurrentProgress.setCloseListener(myProgAdapter);
        myCurrentProgress.getView().setResizable(false);
    }
    
    protected void disconnectAndExit( final int errorLevel ) {
        try {
            // The process exits only after the disconnect reports completion. If the disconnect
            // call itself throws, the process exits at once with the same error level.
            myModelRoot.disconnect( new PProgressListener() {
                @Override
                public void operationUpdated( PProgressEvent evt ) {
                    // nop
                }
                
                @Override
                public void operationCompleted( PProgressEvent evt ) {
                    System.exit(errorLevel);
                }
            } );
        } catch ( Throwable t ) {
            myLogger.warn( "Disconnect failed", t );
            System.exit( errorLevel );
        }
    }
    
    @Override
    protected void doDestroy() {
        
        if ( mySyncControl != null )
        {
            mySyncControl.destroy();
            mySyncControl = null;
        }
        
        if ( myIntfLoopsControl != null )
        {
            myIntfLoopsControl.destroy();
            myIntfLoopsControl = null;
        }
        
        if ( myIpConnectivityTestControl != null )
        {
            myIpConnectivityTestControl.destroy();
            myIpConnectivityTestControl = null;
        }
        
        if ( mySystemTimeControl != null )
        {
            mySystemTimeControl.destroy();
            mySystemTimeControl = null;
        }
        
        if ( myTrailTracesControl != null )
        {
            myTrailTracesControl.destroy();
            myTrailTracesControl = null;
        }
        
        if ( myModelBrowser != null )
        {
            myModelBrowser.destroy();
            myModelBrowser = null;
        }
        
        // The "TRS" communication path is removed unconditionally, so myCommPathService must
        // already be set when destroy runs.
        myCommPathService.remove( "TRS" );
        
        if ( myModelRoot != null )
        {
            // Listeners are removed before the model is destroyed, so this object receives no
            // state events from a model that is being torn down.
            myModelRoot.removeModelStateListener( this );
            myModelRoot.removeOperationListener( this );
            myModelRoot.destroy();
        }
        
        // Settings are saved last, after all child dialogs and the model have been destroyed.
        getSettings().save();
    }
    
    protected void doOpenSnapshotZipFile() {
        try
        {
            // Create and initialize the file chooser for file access
            javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
            chooser.setFileSelectionMode( javax.swing.JFileChooser.FILES_ONLY );
            
            chooser.setFileFilter( new PFileFilter(
                    myResourceBundle.getString(
                            "SnapshotFileHandler.FilenameZip_Text" ),
                            myResourceBundle.getString(
                                    "SnapshotFileHandler.FilenameZipLong_Text" ) ) );
            
            Dimension fileSelecDim = new Dimension( 500, 350 );
            
            chooser.setPreferredSize( fileSelecDim );
            chooser.setSize( fileSelecDim );
            
            String previousLocation =
                getSettings().get( "SnapshotPreviousFileLocation", "" );
            
            // An empty stored location on first use gives File(""). The chooser's handling of that
            // path decides which directory opens.
            chooser.setCurrentDirectory( new File( previousLocation ) );
            chooser.setDialogTitle( myResourceBundle.getString(
                    "SnapshotFileHandler.FileOpen_Text" ) );
            
            // Open the selected file
            if ( chooser.showOpenDialog(((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame()) ==
                    javax.swing.JFileChooser.APPROVE_OPTION ) {
                
                File openFile = chooser.getSelectedFile();
                
                SnapshotState snapShotState = new SnapshotState();
                URL fileUrl = openFile.toURI().toURL();
                
                snapShotState.setSnapshotUrlMappings(
                    ((PSnapshotService)PoseidonRuntime.getRuntime().
                        getService(PSnapshotService.class)).openSnapshot(fileUrl) );
                
                // The target state is set before the open-snapshot state is installed, and the
                // snapshot file is recorded before the state change. This ensures both are in
                // place when the state activates.
                myStateControl.setTargetState( snapShotState );

                OpenSnapshotState openSnapshotState = new OpenSnapshotState(
                        this,
                        snapShotState
                );
                
                mySnapshotFile = openFile;
                myStateControl.setState( openSnapshotState );
                openSnapshotState.activateStateRelatedOperations();
                
                // The parent directory is remembered so the next open dialog starts in the same
                // place.
                getSettings().set( "SnapshotPreviousFileLocation", openFile.getParent() );
            }
            
        } catch ( Exception e )
        {
            List errParams = new ArrayList<Object>();
            errParams.add(getEmShortName());
            errParams.add(getProductShortName());
            handleError(
                    new PErrorDescription(
                            "SnapshotFileHandler.UserOp_Text",
                            null,
                            "SnapshotFileHandler.Short_Text",
                            null,
                            "SnapshotFileHandler.Description_Text",
                            errParams,
                            null,
                            null,
                            "SnapshotFileHandler.Recovery_Text",
                            getEmShortNameParam(),
                            null,
                            null,
                            0,
                            null,
                            null,
                            e ) );
        }
    }
    
    protected void fireStateChanged(String prop, Object oldVal, Object newVal) {
        try {
            PropertyChangeEvent evt = new PropertyChangeEvent(this, prop, oldVal, newVal);
            
            Throwable firstProblem = null;
            
            // Listeners are called on a copy of the list, so a listener may add or remove
            // listeners during dispatch. Each listener is called even if an earlier one throws;
            // only the first throwable is reported.
            for(PropertyChangeListener l : new ArrayList<PropertyChangeListener>(myChangeListeners)) {
                try {
                    l.propertyChange(evt);
                } catch(Throwable t) {
                    if(firstProblem == null) {
                        firstProblem = t;
                    }
                }
            }
            
            if(firstProblem != null) {
                handleProgrammingError(firstProblem);
            }
        } catch(Throwable t) {
            handleProgrammingError(t);
        }
    }
    
    protected CertificateMediator getCertificateMediator() {
        return myCertificateMediator;
    }
    
    @Override
    public void resetCertificateValidation() {
        myLogger.debug("Trs resets certificate validation");
        ((CertificateMediatorImpl) myCertificateMediator).
            resetCertificateValidation();
    }

    protected String getDescAndVersion() {
    	NetworkElement ne = ((HwModelGroup)myModelRoot.getModelGroup(HwModelGroup.class)).getNetworkElement();
    	String descVer = ne.getDescription() +
				 " " +
				 ne.getSystemVersion();
        return descVer;
    }
    
    protected String getNeName() {
        HwModelGroup model = 
            (HwModelGroup)myModelRoot.getModelGroup(HwModelGroup.class);
        String neName = myResourceBundle.getString( "UnspecifiedNeName_Text" );
        NetworkElement networkElement = model.getNetworkElement();
        
        // A null element, a null name or an empty name falls back to the localized unspecified
        // name. Only a non-empty name is trimmed, so a name of only blanks comes back as "".
        if ( ( null != networkElement )
                && ( null != networkElement.getName() )
                && ( !networkElement.getName().equals( "" ) ) )
        {
            neName = networkElement.getName().trim();
        }
        
        return neName;
    }
    
    protected File getSaveAsConfigFile() {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
        fileChooser.setFileFilter( new PFileFilter(  myResourceBundle.getString(
                "FileHandler.FilenameAml_Text" ),  myResourceBundle.getString(
                        "FileHandler.FilenameAmlLong_Text" ) ) );
        Dimension fileSelecDim = new Dimension( 500, 350 );
        fileChooser.setPreferredSize( fileSelecDim );
        fileChooser.setSize( fileSelecDim );
        fileChooser.setDialogTitle( myResourceBundle.getString(
                "FileHandler.FileSaveAs_Text" ) );
        
        if ( fileChooser.showSaveDialog(((UserInterface)PoseidonRuntime.
                getRuntime().getService(UserInterface.class)).getFrame()) == JFileChooser.APPROVE_OPTION
                && ( null != fileChooser.getSelectedFile().toString() ) )
        {
            // The AML suffix is added to the selected file. Cancelling the dialog returns null.
            return addSuffixToFile( fileChooser.getSelectedFile(),
                    myResourceBundle.getString(
                            "FileHandler.FilenameAml_Text" ) );
        }
        
        return null;
    }

}
