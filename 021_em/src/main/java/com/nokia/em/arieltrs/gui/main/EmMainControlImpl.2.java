package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.arieltrs.gui.alarms.ArielAlarmMediator;
import com.nokia.em.arieltrs.gui.atmproperties.AtmSubviewControl;
import com.nokia.em.arieltrs.gui.atmproperties.trde.TrafficDescriptorsControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningSubViewControl;
import com.nokia.em.arieltrs.gui.eqview.EquipmentControl;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.arieltrs.gui.ipproperties.top.TimingOverPacketControl;
import com.nokia.em.arieltrs.gui.newpm.PmFileLoader;
import com.nokia.em.arieltrs.gui.newpm.PmSubviewControl;
import com.nokia.em.arieltrs.gui.newpm.PmTestDataCreator;
import com.nokia.em.arieltrs.gui.newpm.configuration.PmConfigurationControl;
import com.nokia.em.arieltrs.gui.sync.SynchronizationDialogControl;
import com.nokia.em.arieltrs.gui.systemtime.SystemTimeControl;
import com.nokia.em.arieltrs.model.ArielModelRootImpl;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.TrsApplication;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.properties.SubviewControlBase;
import com.nokia.em.bts.trs.gui.util.ConfigurableInfo;
import com.nokia.em.bts.trs.gui.views.login.ConnectRequestListener;
import com.nokia.em.bts.trs.gui.views.login.LoginInfo;
import com.nokia.em.bts.trs.model.DisconnectOperation;
import com.nokia.em.bts.trs.model.ModelConnectionInfo;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationListener;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.ModelStateListener;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.util.AbstractActionFactory;
import com.nokia.em.bts.trs.util.ProgressAdapter;
import com.nokia.em.bts.trs.util.Settings;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.appcomm.PCommPathListener;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.models.ProgressBarModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class EmMainControlImpl extends ControlBase
    implements EmMainControl,
               Application,
               ModelStateListener,
               PCommPathListener,
               ModelOperationListener,
               ConnectRequestListener,
               TrsApplication,
               Configurable
    {
    protected final Logger myLogger;

    private PSettings myPSettings;

    /**
     * The GUI starts in state 0. getPermanentState falls back to myPrevPermanentGuiState while the
     * current state is not permanent.
     */
    private int myGuiState = 0;

    private String myEmName;

    private String myProductName;

    private AppDescription myDescription;

    protected StateControlImpl myStateControl;

    ModelRoot myModelRoot;

    private EquipmentControl myEquipmentControl;

    private ArielAlarmMediator myAlarmsMediator;

    protected CommissioningSubViewControl myCommissioningTool;

    private CommissioningMainControl myCommissioningMainControl;

    private CommissioningStateNotificator myCommStateNotificator;

    protected boolean myIsLocalConnect;

    private IpSubviewControl myIpManagementSubviewGroup;

    private AtmSubviewControl myAtmManagementSubviewGroup;

    private PmSubviewControl myPmManagementSubviewGroup;

    protected GlobalActionFactory myActionFactory;

    protected SubviewControlBase myActiveSubviewControl;

    protected ProgressDialogController myCurrentProgress;

    protected ProgressAdapter myProgAdapter;
    
    private boolean myDevModeIsForcedModelessDialogs;

    private SystemTimeControl mySystemTimeControl;
    private SynchronizationDialogControl mySyncControl;

    private final ConfigurableInfo myConfigurableInfo = new ConfigurableInfo();

    protected ModelConnectionInfo myConnectionInfo;

    /**
     * Maps a version key to its RAML metadata file. getSupportedVersions hands out this map
     * itself, not a copy.
     */
    protected final Map<String, RAMLMetaDataFile> myMetadataMap =
            new HashMap<String, RAMLMetaDataFile>(10);

    private List<String> myEmNameParam;

    private List<String> myErrorDescParams;

    protected List<String> myProductNameParam;

    protected AutoConnectionStateMonitorImpl myAutoConnectionStateMonitor;

    private int myPrevPermanentGuiState = 1;




    private void configurePmConfigurationRequest()
        {
        // select pm management subview node on the left tree
        setActiveSubviewControl(getPmManagementSubview());

        // set current view:
        final PmConfigurationControl pmConfigView = myPmManagementSubviewGroup.findChildControl(PmConfigurationControl.class);

        // then make view visible on the right panel
        myPmManagementSubviewGroup.setSelectedItem(pmConfigView);
        }

    private void configureSynchronizationRequest()
        {
        try
            {
            // The dialog is created once and reused, so settings entered earlier stay in it
            // between openings.
            if (mySyncControl == null)
                {
                myLogger.info("Creating Synchronization Configuration dialog");
                UserInterface ui = (UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class);
                mySyncControl = new SynchronizationDialogControl(this, ui.getFrame());
                // In developer mode the dialog is made modeless, so the main window stays usable
                // while it is open.
                if (myDevModeIsForcedModelessDialogs) 
                    {
                    JDialog dlg = (JDialog)mySyncControl.getView();
                    dlg.setModal(false);
                    }
                }
            mySyncControl.showWindow();
            }
        catch (Throwable th)
            {
            handleProgrammingError(th);
            }

        }
    private void configureSystemtimeRequest()
        {
        try
            {
            // Same lazy, single-instance pattern as the synchronization dialog.
            if (mySystemTimeControl == null)
                {
                myLogger.info("Creating System Time Configuration dialog");
                UserInterface ui = (UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class);
                mySystemTimeControl = new SystemTimeControl(this, ui.getFrame());
                if (myDevModeIsForcedModelessDialogs) 
                    {
                    JDialog dlg = (JDialog)mySystemTimeControl.getView();
                    dlg.setModal(false);
                    }
                }
            mySystemTimeControl.showWindow();
            }
        catch (Throwable th)
            {
            handleProgrammingError(th);
            }
        }

    private void configureTimingOverPacketRequest()
        {
        // select ip management subview node on the left tree
        setActiveSubviewControl(getIpManagementSubview());

        // set current view:
        final TimingOverPacketControl
                timingOverPacketControl = myIpManagementSubviewGroup
                .findChildControl(
                        TimingOverPacketControl.class);

        // then make view visible on the right panel
        myIpManagementSubviewGroup
                .setSelectedItem(timingOverPacketControl);
        }

    private void configureTrafficDescriptorsRequest()
        {
        // select atm management subview node on the left tree
        setActiveSubviewControl(getAtmManagementSubview());

        // set current view:
        final TrafficDescriptorsControl
                trafficDescriptorsControl = myAtmManagementSubviewGroup
                .findChildControl(
                        TrafficDescriptorsControl.class);

        // then make view visible on the right panel
        myAtmManagementSubviewGroup
                .setSelectedItem(trafficDescriptorsControl);
        }

    public void configureTransportModeRequest()
        {
        try
            {
            myLogger.info("Configuring Transport mode");
            // The transport mode dialog is built anew on every request from the current DCN model
            // group.
            DcnModelGroup modelGroup = (DcnModelGroup)myModelRoot.getModelGroup(DcnModelGroup.class);

            TransportModeConfigDialog dlg = new TransportModeConfigDialog(getParentFrame(), modelGroup);
            dlg.setVisible(true);
            }
        catch (Throwable th)
            {
            handleProgrammingError(th);
            }
        }

    public void testAutoconnectStateRequest()
        {
        try
            {
            myLogger.info("Test Autoconnect State");
            final AutoConnectTestDialog dlg = new AutoConnectTestDialog(getParentFrame());
            dlg.setVisible(true);
            }
        catch (Throwable th)
            {
            handleProgrammingError(th);
            }
        }

    public void configureUnitPhysicalInterfacesRequest(final int unitIndex)
        {
        // The hardware subview must be active before the unit is selected, so that the selection
        // is shown in the visible view.
        setActiveSubviewControl(getHwManagementSubview());
        myEquipmentControl.selectUnit(unitIndex);
        }

    @Override
    public ModelOperation connectRequest(final LoginInfo connInfo, final PProgressListener progListener)
        {
        // Connections made through this entry point count as remote.
        return connectRequest(connInfo, progListener, true);
        }

    public ModelOperation connectRequest(final LoginInfo connInfo, final PProgressListener progListener, final boolean isRemote)
        {
        // A new connection replaces offline or snapshot work, so the open file is closed first.
        // The result of the close is ignored here, unlike in the single argument connectRequest.
        if (isOfflineMode() || isSnapshotMode())
            closeFileRequest();

        try
            {
            // For a local connection the fixed local address is put at the front of the address
            // list, so it is tried before any address the user entered.
            if (connInfo.myRemoteConnect == false)
                {
                String adrToAdd = "192.168.255.129";
                connInfo.myAddressList.insertElementAt(adrToAdd, 0);
                }
            // The first call moves the state machine into ConnectingState and returns that state's
            // operation. The connecting state then calls back here, and the second call, made
            // while already connecting, does the actual model connect.
            if(!myStateControl.isConnecting())
                {
                final ConnectingState connecting = new ConnectingState(myStateControl, progListener, connInfo, isRemote);
                myStateControl.setState(connecting);
                connecting.activateStateRelatedOperations();
                return connecting.getOperation();
                }
            else
                {
                // The connection info is saved before connecting, so that handleConnectFailed and
                // getHost see the address that was attempted.
                myConnectionInfo = new ModelConnectionInfo(connInfo.getAddress(), connInfo.myUserName, connInfo.myPassword, connInfo.getPort());
                myLogger.debug("Connecting to NE: " + myConnectionInfo.toString());
                final ModelOperation connectOper = myModelRoot.connect(myConnectionInfo, new ConnectOperationListener(isRemote));

                // A null progress listener is allowed; the operation simply runs without one.
                if (progListener != null) connectOper.addProgressListener(progListener);

                return connectOper;
                }
            }
        catch (PException pEx)
            {
            handleConnectFailed(myConnectionInfo, pEx);
            }
        catch (Throwable th)
            {
            handleProgrammingError(th);
            }

        // Null means the connect failed or threw, and the error has already been reported.
        return null;
        }

    public void connectRequest(final Object params)
        {
        try
            {
            myLogger.info("Connect request");
            // Model state 2 is treated like connected here, so that state also has to be
            // disconnected before reconnecting.
            if (isConnected() || myModelRoot.getModelState() == 2)
                {
                myLogger.info("Closing previous connection");
                
                // register a listener to retry connection if disconnect is successful
                final ModelOperation disconnOp = disconnect();
                // If disconnect returns null it failed and was already reported, so no reconnect
                // is tried.
                if (disconnOp != null)
                    {
                    final PProgressListener connectAfterDisconnect = new PProgressListener()
                        {
                        public void operationCompleted(final PProgressEvent progressevent)
                            {
                            final ModelProgressEvent mEvent = (ModelProgressEvent) progressevent;
                            // The reconnect is tried only when the disconnect finished without an
                            // error. A failed disconnect stops the chain, so it cannot retry in a
                            // loop.
                            if (mEvent.getError() == null)
                                EmMainControlImpl.this.connectRequest(params);
                            }
    
                        public void operationUpdated(final PProgressEvent progressevent) {}
                        };
                
                    disconnOp.addProgressListener(connectAfterDisconnect);
                    }
                }
            else
                {
                if (isOfflineMode())
                    {
                    myLogger.debug("Closing current offline mode");
                    // If the user cancels closing the offline file, the connect is dropped and the
                    // file stays open.
                    if (!closeFileRequest())
                        return; // close request cancelled
                    }
                doConnect(params);
                }
            }
        catch(Throwable th)
            {
            handleProgrammingError(th);
            }
        }

    public void createPmTestDataRequest()
        {
        try
            {
            myLogger.info("Creating PM test data");
            PmTestDataCreator dataCreator = new PmTestDataCreator(myModelRoot);
            dataCreator.createPmTestData();
            }
        catch (Throwable th)
            {
            handleProgrammingError(th);
            }
        }

    public void loadPmFileRequest()
        {
        try
            {
            myLogger.info("Loading PM test data");
            PmFileLoader loader = new PmFileLoader(this);
            loader.loadFile();
            }
        catch (Throwable th)
            {
            handleProgrammingError(th);
            }
        }

    public void saveTrsPmRequest()
        {
        PmSubviewControl pmControl = getPmManagementSubview();
        pmControl.getPmMeasurementsControl().saveAllMeasurementsToFileRequest();
        }

    public ModelOperation disconnect()
        {
        try
            {
            // A progress dialog is created only when the application runs standalone. Otherwise
            // myCurrentProgress may be null, and the disconnect runs without one.
            boolean singleComponent = StateControlImpl.isStandaloneApplication();
            if (singleComponent)
                {
                if(myIsLocalConnect)
                    {
                    createProgressController("DisconnectLocalOperation_Text", null, ProgressAdapter.OperDirection.Send);
                    }
                else
                    {
                    // The list is copied so that adding the host does not change the shared
                    // product name parameter list.
                    final List<String> boardType = new ArrayList<String>(myProductNameParam);
                    // The host name is added to the message only when the model is in state 2,
                    // which is the state in which getConnectionInfo is read here.
                    if(((ArielModelRootImpl)myModelRoot).getModelState() == 2)
                        {
                        boardType.add(myModelRoot.getConnectionInfo().getHost());
                        }
                    createProgressController("DisconnectRemoteOperation_Text", boardType, ProgressAdapter.OperDirection.Send);
                    }
                }

            final DisconnectOperation dop = myModelRoot.disconnect(new DisconnectOperationListener());
            // Progress is driven only when both a controller and an adapter exist. The disconnect
            // runs without visible progress otherwise.
            if(myCurrentProgress != null && myProgAdapter != null)
                {
                ((ProgressBarModel) myCurrentProgress.getProgressControllerModel()).setUseIndeterminatedAnimationFile(true);

                myProgAdapter.SetDirection(ProgressAdapter.OperDirection.Send);
                startProgress(dop);
                }

            return (ModelOperation) dop;
            }
        catch (PException pEx)
            {
            handleDisconnectFailed(pEx);
            }
        catch (Throwable th)
            {
            handleProgrammingError(th);
            }
        return null;
        }

    public void disconnectRequest()
        {
        try
        {
            myLogger.info("Disonnect request");
            myLogger.debug("Disconnecting from NE");

            // The state is set to disconnecting before the user is asked. Choosing cancel
            // therefore has to undo it with returnToLastPermanentState.
            final DisconnectingState disconnState =
                    new DisconnectingState(myStateControl, null);
            myStateControl.setState(disconnState);

            // With no unsaved changes, the disconnect goes ahead at once without a dialog.
            if (!myModelRoot.hasChanges())
                {
                disconnState.activateStateRelatedOperations();
                return;
                }

            ConfirmDialog dialog = new ConfirmDialog(this, myEmName, "SaveChangesOnDisconnectConfirm");

            dialog.show();
            switch(dialog.getUserSelection())
                {
                // 0 = save first, then disconnect. The disconnect starts only after the save
                // operation completes, whatever its result. If the save could not start (null),
                // the state stays disconnecting and no disconnect is run.
                case 0:
                    final ModelOperation saveConfOperation =
                        saveModelChangesRequest(true, "SaveChangesOnDisconnectConfirm_Title");
                    if (saveConfOperation != null)
                        {
                        final PProgressListener listener = new PProgressListener()
                            {
                            public void operationCompleted(PProgressEvent progressEvent)
                                {
                                disconnState.activateStateRelatedOperations();
                                }
                            public void operationUpdated(PProgressEvent progressEvent) {}
                            };
                        saveConfOperation.addProgressListener(listener);
                        }
                    break;
                // 1 = disconnect without saving; the changes are lost.
                case 1:
                    disconnState.activateStateRelatedOperations();
                    break;
                // 2 = cancel; the GUI goes back to the last permanent state.
                case 2:
                    returnToLastPermanentState();
                    break;
                }
            }
        catch (Throwable th)
            {
            handleProgrammingError(th);
            }
        }

    @Override
    public boolean doModificationsExist()
        {
        // This method is not meant to be called and always throws an Error.
        throw new Error("not used");
        }

    public RAMLFile doSaveConfig()
        {
        return doSaveConfig(null);
        }

    public RAMLFile doSaveConfig(final ModelRoot modelRoot)
        {
        try
            {
            // A null argument means the current model root is written.
            final ModelRoot root = modelRoot == null ? getModelRoot() : modelRoot;
            return root.writeToRamlFile();
            }
        catch (PException pEx)
            {
            final PErrorDescription pErrDescr =
                    new PErrorDescription("SaveConfigFile.UserOp_Text", "SaveConfigFile.Short_Text",
                                          pEx);
            pErrDescr.setDescription("SaveConfigFile.Description_Text", myErrorDescParams);
            pErrDescr.setRecoveryActions("SaveConfigFile.Recovery_Text", myEmNameParam);
            pHandleError(pErrDescr);

            // Null tells the caller the save failed and the error has already been shown to the
            // user.
            return null;
            }
        }

    public boolean doSaveConfigFile(final File fileName)
        {
        try
            {
            FileOutputStream fos = null;
            try
                {
                // When opening the file fails, the code tries once more after creating it
                // explicitly. A second failure becomes a PException that names the file.
                fos = new FileOutputStream(fileName);
                }
            catch (FileNotFoundException fnfEx)
                {
                try
                    {
                    fileName.createNewFile();
                    fos = new FileOutputStream(fileName);
                    }
                catch (IOException ioEx)
                    {
                    final List<Object> params = new ArrayList<Object>();
                    params.add(fileName);
                    throw new PException("SaveConfigFile.CouldntCreateFileError_Text",
                                         1, params);
                    }
                }

            // The stream is not closed if writeTo throws, because the close happens only after a
            // successful write.
            myModelRoot.writeTo(fos, 1);

            // A failed close is reported as the same "couldn't create file" error, since buffered
            // data may not have reached the file.
            try
                {
                fos.close();
                }
            catch (Exception ex)
                {
                final List<Object> params = new ArrayList<Object>();
                params.add(fileName);
                throw new PException("SaveConfigFile.CouldntCreateFileError_Text",
                                     1, params);
                }

            return true;
            }
        catch (PException pEx)
            {
            final List<String> shortDescParams = new ArrayList<String>();
            shortDescParams.add(getEmShortName());
            shortDescParams.add(getProductShortName());

            final String descID = "SaveConfigFile.UserOp_Text";
            final String shortDescID = "SaveConfigFile.Short_Text";
            final String descDescrID = "SaveConfigFile.Description_Text";
            final String recID = "SaveConfigFile.Recovery_Text";
            handleError(new PErrorDescription(descID,
                                                   null,
                                                   shortDescID,
                                                   null,
                                                   descDescrID,
                                                   shortDescParams,
                                                   null,
                                                   null,
                                                   recID,
                                                   getEmShortNameParam(),
                                                   null, null,
                                                   0,
                                                   null, null, pEx));

            return false;
            }
        }

    public void exit()
        {
        }

    public void exitApplicationRequest()
        {
        // The close request is queued on the AWT event thread, so it runs after the current event
        // has finished.
        EventQueue.invokeLater(new Runnable()
            {
            public void run()
            {
            try
                {
                myLogger.info("Exit application request");
                LifecycleManager.getInstance().closeRequest();
                }
            catch (Throwable th)
                {
                handleProgrammingError(th);
                }
            }
            });
        }

    public AbstractActionFactory getActionFactory()
        {
        return myActionFactory;
        }

    public SubviewControlBase getActiveSubviewControl()
        {
        return myActiveSubviewControl;
        }

    public AppDescription getAppDescription()
        {
        return getDescription();
        }

    @Override
    public String getAppVersion()
        {
        // The field is read once into a local variable, so the null check and the use see the same
        // object.
        final AppDescription description = myDescription;
        if(description != null)
            {
            Object prop = description.getProperty("version");
            if(prop != null)
                return  prop.toString();
            else
                return "WN4.1";
            }
        else
            {
            return "WN4.1";
            }
        }

    public Object getBlocker()
        {
        return myStateControl.getBlocker();
        }

    @Override
    public EmMainControl getMainControl()
        {
        return this;
        }

    @Override
    public boolean isAutoConnectionRunning()
        {
        final AutoConnectionStateMonitor autoConnMonitor = getAutoConnectionStateMonitor();

        return autoConnMonitor.isRunning();
        }

    @Override
    public void setAutoConnectionIpState(final String ipState)
        {
        myAutoConnectionStateMonitor.setIpState(ipState);
        }

    @Override
    public void setAutoConnectionDhcpState(final String dhcpState)
        {
        myAutoConnectionStateMonitor.setDhcpState(dhcpState);
        }

    @Override
    public String getAutoConnectionIpState()
        {
        return myAutoConnectionStateMonitor.getIpStateAsString();
        }

    @Override
    public String getAutoConnectionDhcpState()
        {
        return myAutoConnectionStateMonitor.getDhcpStateAsString();
        }

    public Calendar getBtsTime()
        {
        // Standalone there is no BTS to ask, so null is returned without sending a message.
        if (StateControlImpl.isStandaloneApplication())
            {
            return null;
            }

        PMessage msg = new PMessage("TRS", 5, null);

        try
            {
            final Object resp = sendCommPathMessage(msg, "BTS");
            Logger.getLogger(getClass()).debug("getBtsTime: BTS time retrieved");
            // Any failure, including a reply that is not a Calendar, is logged and gives null.
            // Callers must handle null.
            return (Calendar) resp;
            }
        catch (Throwable ex)
            {
            Logger.getLogger(getClass()).error("getBtsTime: BTS not available", ex);
            return null;
            }
        }

    @Override
    public Map<String, RAMLMetaDataFile> getSupportedVersions()
        {
        return myMetadataMap;
        }

    public CommissioningMainControl getCommissioningMainControl()
        {
        return myCommissioningMainControl;
        }

    public CommissioningSubViewControl getCommissioningTool()
        {
        // The commissioning tool is created on first access, and its wizard starts right away,
        // only that first time.
        if (myCommissioningTool == null)
            {
            myCommissioningTool = new CommissioningSubViewControl(this);
            myCommissioningTool.startWizardRequest();
            }
        return myCommissioningTool;
        }

    public CommissioningStateNotificator getCommissioningStateNotifier()
        {
        return myCommStateNotificator;
        }

    public ConfigurableInfo getConfigurableInfo()
        {
        return myConfigurableInfo;
        }

    public ModelConnectionInfo getConnectionInfo()
        {
        return myConnectionInfo;
        }

    public JPanel getDefaultAlarmsView()
        {
        // The default views are null until their controls exist.
        if (myAlarmsMediator == null)
            return null;
        return myAlarmsMediator.getView();
        }

    public JPanel getDefaultAlarmDetailsView()
        {
        if (myAlarmsMediator == null)
            return null;
        return myAlarmsMediator.getDetailsView();
        }

    public JPanel getDefaultEquipmentView()
        {
        if (myEquipmentControl == null)
            return null;
        return (JPanel)myEquipmentControl.getView();
        }

    public AppDescription getDescription()
        {
        return myDescription;
        }

    public String getEmShortName()
        {
        return myEmName;
        }

    public List<String> getEmShortNameParam()
        {
        return myEmNameParam;
        }

    @Override
    public int getGuiState()
        {
        return myGuiState;
        }

    public String getHost()
        {
        // With no connection info yet this returns an empty string, not null.
        return myConnectionInfo == null ? "" : myConnectionInfo.getHost();
        }

    public PLicenceService getLicenceService()
        {
        try
            {
            return (PLicenceService) PoseidonRuntime.getRuntime().getService(PLicenceService.class);
            }
        catch (Throwable th)
            {
            // If the service lookup fails this returns null; callers must check for it.
            return null;
            }
        }

    @Override
    public ModelRoot getModelRoot()
        {
        return myModelRoot;
        }

    @Override
    public JFrame getParentFrame()
        {
        UserInterface userInt =
            (UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class);
        return userInt.getFrame();
        }

    @Override
    public int getPermanentState()
        {
        // While the GUI is in a passing state, the last permanent state is reported instead. It
        // starts at 1.
        if(isPermanentState(myGuiState))
            {
            return myGuiState;
            }
        else
            {
            return myPrevPermanentGuiState;
            }
        }

    public String getProductShortName()
        {
        return myProductName;
        }

    @Override
    public PSettings getSettings()
        {
        // Settings are built and loaded once, on first call; later calls return the same instance
        // even if loading failed part way.
        if (myPSettings == null)
            {
            myPSettings = new Settings("ArielTrsEm");

            // A missing or unreadable user settings file is only logged, so the application still
            // starts with the defaults that the transient product file supplies.
            try
                {
                myPSettings.load(new BufferedInputStream(
                        new FileInputStream("ArielTrsEm.properties")));
                }
            catch (Exception ex)
                {
                myLogger.error("Loading settings failed", ex);
                }

            // Product settings come from the class path as "<product
            // prefix>TrsManager.properties". Unlike the user file, a failure here is rethrown as a
            // RuntimeException, so callers of getSettings see it.
            try
                {
                final ClassLoader loader = getClass().getClassLoader();
                final String propsPath = getProductPrefix() + "TrsManager" + ".properties";
                final InputStream is = loader.getResourceAsStream(propsPath);

                ((Settings)myPSettings).loadTransient(new BufferedInputStream(is));
                
                // show the settings table in developer mode
                PCmdLineParams flags = PoseidonRuntime.getRuntime().getParameters();
                // The developer flag table is optional: any failure while building or showing it
                // is swallowed, so it can never stop settings from loading.
                try
                {
                    // The table opens only when both the "trsdevmode" and "showTFM" command line
                    // flags are defined.
                    if (flags.isDefined("trsdevmode") && flags.isDefined("showTFM"))
                        {
                        // find the TRS properties
                        Field field = myPSettings.getClass().getDeclaredField("myTransientProperties");
                        // Accessibility is switched back off right after the read, so the field is
                        // opened only for this one read.
                        field.setAccessible(true);
                        Properties props = (Properties)field.get(myPSettings);
                        field.setAccessible(false);
                        FlagManagerTableModel model = new FlagManagerTableModel(props);                    
                        PEditTable table = new PEditTable(model);
                        JPanel p = new JPanel(new BorderLayout());
                        p.add(table.getTableHeader(), BorderLayout.NORTH);
                        p.add(table, BorderLayout.CENTER);
                        JDialog d = new JDialog(((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), "TRS Flag Manager", true);
                        d.setContentPane(p);
                        d.pack();
                        // The width is raised to at least 400 pixels after pack(), so a narrow
                        // table still gives a usable dialog. The height stays as packed.
                        Dimension size = d.getSize();
                        size.width = Math.max(size.width, 400);
                        d.setSize(size);
                        d.setLocationRelativeTo(((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame());
                        // The dialog is modal, so this call blocks until it is closed, and
                        // getSettings returns only afterwards.
                        d.setVisible(true);
                    }
                }
                catch (Throwable th) 
                    {
                    }                
                }
            catch (Throwable th)
                {
                myLogger.error("Loading product specific settings failed", th);
                throw new RuntimeException(th);
                }

            }

        return myPSettings;
        }

}
