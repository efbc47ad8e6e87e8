package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.arieltrs.gui.alarms.ArielAlarmMediator;
import com.nokia.em.arieltrs.gui.atmproperties.AtmSubviewControl;
import com.nokia.em.arieltrs.gui.atmproperties.aa_ihspa.AaTerminationsControl;
import com.nokia.em.arieltrs.gui.atmproperties.aoe.AtmOverEthernetControl;
import com.nokia.em.arieltrs.gui.atmproperties.atminterfaces.AtmInterfacesControl;
import com.nokia.em.arieltrs.gui.atmproperties.ihspa.IuPsIurTerminationsControl;
import com.nokia.em.arieltrs.gui.atmproperties.ima.ImaGroupsControl;
import com.nokia.em.arieltrs.gui.atmproperties.iub.IubTerminationsControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningSubViewControl;
import com.nokia.em.arieltrs.gui.eqview.EquipmentControl;
import com.nokia.em.arieltrs.gui.hwproperties.HwSubviewsControl;
import com.nokia.em.arieltrs.gui.ifloops.InterfaceLoopsControl;
import com.nokia.em.arieltrs.gui.ipconnectivity.IpConnectivityTestControl;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.arieltrs.gui.ipproperties.addresses.IpAddressesControl;
import com.nokia.em.arieltrs.gui.ipproperties.addresses.LnIpAddressesControl;
import com.nokia.em.arieltrs.gui.ipproperties.applicationaddresses.ApplicationAddressesControl;
import com.nokia.em.arieltrs.gui.ipproperties.btsrouting.BtsRoutingsControl;
import com.nokia.em.arieltrs.gui.ipproperties.cesoverpsn.CesOverPsnControl;
import com.nokia.em.arieltrs.gui.ipproperties.interfaces.IpInterfacesControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.IpFilterControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.IpInterfacesConfigurationControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipiub.IpIubControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipsec.IpSecConfigurationControl;
import com.nokia.em.arieltrs.gui.ipproperties.lndhcp.LnDhcpAddressesControl;
import com.nokia.em.arieltrs.gui.ipproperties.lnqos.LnQosControl;
import com.nokia.em.arieltrs.gui.ipproperties.routerqos.RouterAddrAndQosControl;
import com.nokia.em.arieltrs.gui.ipproperties.routing.IpRoutingsControl;
import com.nokia.em.arieltrs.gui.newpm.PmSubviewControl;
import com.nokia.em.arieltrs.gui.siteinfo.SiteInfoDataController;
import com.nokia.em.arieltrs.gui.snapshot.SnapshotControl;
import com.nokia.em.arieltrs.gui.sw.SwMgmtController;
import com.nokia.em.arieltrs.gui.sync.SynchronizationDialogControl;
import com.nokia.em.arieltrs.gui.systemtime.SystemTimeControl;
import com.nokia.em.arieltrs.gui.trailtraces.TrailTracesControl;
import com.nokia.em.bts.trs.gui.error.PErrorDialog;
import com.nokia.em.bts.trs.gui.error.PErrorHandler;
import com.nokia.em.bts.trs.gui.ipproperties.security.IpSecurityControl;
import com.nokia.em.bts.trs.gui.macrorecorder.MacroPlayControl;
import com.nokia.em.bts.trs.gui.macrorecorder.MacroRecordControl;
import com.nokia.em.bts.trs.gui.main.AutoConnectionStateMonitor;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.TrsApplication;
import com.nokia.em.bts.trs.gui.modeldebugger.ModelDebuggerControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.properties.SubviewControlBase;
import com.nokia.em.bts.trs.gui.util.ConfigurableInfo;
import com.nokia.em.bts.trs.gui.views.login.ConnectRequestListener;
import com.nokia.em.bts.trs.gui.views.login.LoginControl;
import com.nokia.em.bts.trs.model.ModelConnectionInfo;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationListener;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.ModelStateListener;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroup;
import com.nokia.em.bts.trs.model.conffile.ConfFileTransferInfo;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.util.ProgressAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpServer;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.services.appcomm.PCommPathListener;
import com.nokia.em.poseidon.services.appcomm.PCommPathService;
import com.nokia.em.poseidon.services.certificate.CertificateMediator;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler;
import com.jalsalor.widgets.progress.ProgressDialogController;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class EmMainControlImpl extends ControlBase implements EmMainControl, Application, ModelStateListener,
        PCommPathListener, ModelOperationListener, ConnectRequestListener, TrsApplication, Configurable {

    /**
     * Version string for the product object
     */
    private static final String SW_VERSION_WN_60 = "WN6.0 19";
    /**
     * This is the same version as SW_VERSION_WN_60, with the space replaced by an underscore, for
     * contexts that use the underscore form.
     */
    private static final String SW_VERSION_WN_60_ = "WN6.0_19";    // space replaced with _
    private static final String SW_VERSION_WN_60EP1 = "WN6.0 22";

    /**
     * This is the underscore form of SW_VERSION_WN_60EP1.
     */
    private static final String SW_VERSION_WN_60EP1_ = "WN6.0_22";
    private static final String SW_VERSION_WN_50 = "WN5.0";

    private static final String SW_VERSION_WN_40 = "WN4.0";

    private static final String TRS_MANAGER_CONFIG_FILE = "TrsManager";
    private static final String PROPERTY_FILE_EXTENSION = ".properties";

    /**
     * For ftp operations.
     */
    protected FtpServer myFtpServer;

    /**
     * For ftp operations.
     */
    private static final int FTP_PORT = 21;
    private static final String FTP_USERNAME = "arieltrs";
    private static final String FTP_PASSWORD = "<ftp-password>";

    /**
     * Default size of progress dialogs.
     */
    protected static final int DEFAULT_PROGRESS_WIDTH = 460;
    protected static final int DEFAULT_PROGRESS_HEIGHT = 95;

    private final String SETTINGS_KEY_SAVING_LOCATION = "SnapshotPreviousFileLocation";

    protected CommissioningSubViewControl myCommissioningTool;
    
    /**
     * State control i.e, menu, states of actions etc
     */
    protected StateControlImpl myStateControl;

    /**
     * Monitors the auto-connection state.
     */
    protected AutoConnectionStateMonitorImpl myAutoConnectionStateMonitor;

    /**
     * Dialog to ask username/password to connect
     */
    protected LoginControl myLoginControl;

    /**
     * Stores parameter to be used on dialog title.
     */
    protected List<String> myProductNameParam;

    /**
     * GUI Action factory. Sometimes needs to be accessed for local enable/disable.
     */
    protected GlobalActionFactory myActionFactory;

    // Connection info
    protected ModelConnectionInfo myConnectionInfo;

    // Contains whether or not client is in read-only mode.
    protected boolean myIsReadOnly;

    // Logger
    protected final Logger myLogger;

    // ResourceBundle of this class
    protected ResourceBundle myResourceBundle;

    protected File myOfflineFile;
    protected File mySnapshotFile;

    protected boolean myIsLocalConnect;

    /**
     * Progress controls
     */
    protected ProgressAdapter myProgAdapter;
    protected ProgressDialogController myCurrentProgress;

    /**
     * State objects table.
     */
    private Integer[] myStateObjsLut;

    boolean myActivate;

    /**
     * This is set when a save is requested and stays true until the save has finished.
     */
    boolean myIsSaving; // true from saving request until saved.

    ModelRoot myModelRoot;

    protected SubviewControlBase myActiveSubviewControl;

    protected RefreshOperation myRefreshAllOperation;

    private List<PropertyChangeListener> myChangeListeners = new LinkedList<PropertyChangeListener>();
    private EquipmentControl myEquipmentControl;
    private PmSubviewControl myPmManagementSubviewGroup;
    private HwSubviewsControl myHwManagementSubviewGroup;
    private AtmSubviewControl myAtmManagementSubviewGroup;
    private IpSubviewControl myIpManagementSubviewGroup;
    private ArielAlarmMediator myAlarmsMediator;
    private boolean myDevelopmentMode;
    private boolean myTrsDevelopmentMode;
    private MacroRecordControl myMacroRecordControl;
    private MacroPlayControl myMacroPlayControl;

    private InterfaceLoopsControl myIntfLoopsControl;
    private PSettings myPSettings;

    private CommissioningStateNotificator myCommStateNotificator;

    private IpConnectivityTestControl myIpConnectivityTestControl;
    private boolean myHasUnsavedFileChanges;
    private SnapshotControl mySnapshotControl;
    private SiteInfoDataController mySiteInfoDataControl;

    private ConfFileModelGroup myConfFileModel;
    private ConfFileTransferInfo myInfo;
    private PCommPathService myCommPathService;
    private List<PCommPathListener> myCommPathListeners = new Vector<PCommPathListener>();

    private ModelDebuggerControl myModelBrowser;

    private boolean myDevModeIsSavingPaused;
    private boolean myDevModeIsForcedModelessDialogs;

    private boolean myIsHandlingProgrammingError;
    private boolean myIsSavingChanges;

    private SystemTimeControl mySystemTimeControl;

    private String mySnapshotTitle;
    private String myOfflineUnknownFileTitle;
    private String myOfflineTitle;
    private String myUnsavedFileChangesTitlePostfix;
    private String myDisconnectedTitle;
    private String myConnectedTitle;

    // Title of dialog in its current state.
    private String myCurrentTitle = "";

    private AppDescription myDescription;

    // Name of managed element.
    private String myEmName;
    private List<String> myEmNameParam;

    private PErrorDialog myErrorDialog;

    private PErrorHandler myErrorHandler;

    private TrailTracesControl myTrailTracesControl;

    private SiteInfoDataHandler mySiteInfoHandler;

    private CertificateMediator myCertificateMediator;

    private SynchronizationDialogControl mySyncControl;

    private final ConfigurableInfo myConfigurableInfo = new ConfigurableInfo();
    private List<String> myErrorDescParams;

    protected final Map<String, RAMLMetaDataFile> myMetadataMap = new HashMap<String, RAMLMetaDataFile>(10);

    /**
     * Product name as usable for messages (potentially localized).
     */
    private String myProductName;

    private SwMgmtController mySwMgmtControl;

    private CommissioningMainControl myCommissioningMainControl;

    private int myGuiState = 0;

    /**
     * When entering busy mode this will contain the state to return to in non-busy mode.
     */
    private int myPrevPermanentGuiState = 1;

    public EmMainControlImpl() {

        myLogger = Logger.getLogger(this.getClass());

        myResourceBundle = I18n.getI18n().getBundle(this.getClass());

        // This static flag is shared by every instance, and it is set before the description below
        // reads StateControlImpl.isStandaloneApplication(); keep that order.
        if (isCltMode() || isStandaloneTrsCmdDefined()) {
            StateControlImpl.standAloneTrsApplication = true;
        }

        // Create application description (to be used by framework).
        String apptitleName = "";

        Map<String, Object> descProperties = new HashMap<String, Object>();
        // The framework reads the application description from these keyed properties.
        descProperties.put("internalName", "FTRS");

        // The key depends on the product prefix, so each product variant needs its own
        // "AppName_Text" entry in the bundle.
        String prodName = myResourceBundle.getString(getProductPrefix() + "AppName_Text");
        descProperties.put("publicName", prodName);

        String elementName = myResourceBundle.getString("ElementName_Text");
        descProperties.put("elementName", elementName);

        String productCode = myResourceBundle.getString("AppProdCode_Text");
        descProperties.put("productCode", productCode);

        // A missing BuildVersion setting gives an empty version string, and that same value is
        // stored back below as "AppVersion".
        String version = getSettings().get("BuildVersion", "");
        descProperties.put("version", version);
        descProperties.put("build", getSettings().get("BuildDate", ""));
        descProperties.put("copyrightYear",
                myResourceBundle.getString("AppCopyrightYear_Text"));
        descProperties.put("copyrightCompany",
                myResourceBundle.getString("AppCopyrightCompany_Text"));
        descProperties.put("copyrightRights",
                myResourceBundle.getString("AppCopyrightRights_Text"));
        descProperties.put("aboutIcon",
                myResourceBundle.getImageIcon("ApplicationAbout_Icon"));
        // Any product that is not WN uses the LTE help set.
        String helpSetName = isWnProduct()
                ? "helpset_flexi.hs" : "helpset_lte.hs";
        descProperties.put("helpSetName", helpSetName);
        descProperties.put("applicationIcon",
                myResourceBundle.getImageIcon("SEM_Application_Icon"));

        if (StateControlImpl.isStandaloneApplication()) {
            // This short public name is set only for the standalone application, and it reuses the
            // same key as the public name.
            descProperties.put("shortPublicName", myResourceBundle.getString(getProductPrefix() + "AppName_Text"));
        }

        // create the application description with relevant parameters as defined above in descProperties
        myDescription = new AppDescription(descProperties);
        getSettings().set("AppVersion", version);

        if (StateControlImpl.isStandaloneApplication()) {
            addStatusListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Other property names are ignored by this listener.
                    if ("autoconnection_state".equals(evt.getPropertyName())) {
                        // These casts assume both the old and new values are non-null Booleans; a
                        // null value would throw here.
                        boolean oldState = (Boolean) evt.getOldValue();
                        boolean newState = (Boolean) evt.getNewValue();
                        // Invoke commissioning tree
                        String commStyleCommissioningAction = "CommissioningAction";
                        // The commissioning navigation item opens only on a false-to-true
                        // transition, and only when it is not already the current item, so it is
                        // never invoked twice.
                        if (newState && !oldState && !commStyleCommissioningAction.equals(((SemUI) PoseidonRuntime.getRuntime().getService(SemUI.class)).getCurrentNavigationItemName())) {
                            ((SemUI) PoseidonRuntime.getRuntime().getService(
                                    SemUI.class)).invokeNavigationItem(commStyleCommissioningAction);
                        }
                    }
                }
            });
        }
    }

    /**
     * Listeners are kept in a Vector, so concurrent adds are synchronized; duplicates are not
     * filtered out, unlike addStatusListener.
     */
    public void addCommPathListener(PCommPathListener listener) {
        try {
            myCommPathListeners.add(listener);
        } catch (Throwable e) {
            handleProgrammingError(e);
        }
    }

    public AutoConnectionStateMonitor getAutoConnectionStateMonitor() {
        return myAutoConnectionStateMonitor;
    }

    @Override
    public void addStatusListener(PropertyChangeListener l) {
        try {
            // A listener already in the list is not added again, so each one is notified once per
            // event.
            if (!myChangeListeners.contains(l)) {
                myChangeListeners.add(l);
            }
        } catch (Throwable e) {
            handleProgrammingError(e);
        }
    }

    public void block(PBlockEvent e) {
    }

    public void blockGuiRequest(boolean block) {
        if (block) {
            // Pay attention to what constant is sent to setBlocked.
            // It needs to be identical to what is used also for releasing.
            setBlocked("block");
        } else {
            // Passing null releases the block; the string given when blocking must match the key
            // the release expects, so change both together.
            setBlocked(null);
        }
    }

    public void cancelStateChange(PStateEvent e) {
    }

    /**
     * State changes are never vetoed by this class.
     */
    public boolean canChangeState(PState state) {
        return true;
    }

    public void changeState(PStateEvent e) {
    }

    public boolean closeFileRequest() {
        try {
            myLogger.info("Close file request");
            // The GUI state is set before any save or confirm dialog is shown; the cancel path
            // undoes it through returnToLastPermanentState.
            setState(7);
            if (myModelRoot.hasChanges()) {
                // When the model holds unsaved changes they are saved before the file closes; the
                // empty string and true are passed through unchanged to the save request.
                ModelOperation op = saveModelChangesRequest(true, "");
                // In offline mode, or when no save operation was started, the close goes on at
                // once; otherwise it waits for the save to finish.
                if (!isOfflineMode() && op != null) {
                    // Added to re-perform close if operation is successful.
                    op.addProgressListener(new PProgressListener() {
                        @Override
                        public void operationCompleted(PProgressEvent e) {
                            // Closing runs again once the save completes, so the model is checked
                            // for changes a second time, and a save that left changes behind asks
                            // again.
                            closeFileRequest();
                        }
                        @Override
                        public void operationUpdated(PProgressEvent e) {
                        }
                    });

                    // Return false to not close since op might fail.
                    return false;
                }
            }
            // This covers unsaved changes to the configuration file, which are tracked apart from
            // unsaved model changes.
            if (myHasUnsavedFileChanges) {
                ConfirmDialog dialog = new ConfirmDialog(this, myEmName, "SaveChangesOnCloseFileConfirm");
                dialog.show();
                // Selection 0 saves the file and then closes, 2 cancels and restores the last
                // permanent GUI state, and any other value closes without saving.
                switch (dialog.getUserSelection()) {
                    case 0:
                        saveConfigFileRequest();
                        break;
                    case 2:
                        returnToLastPermanentState();
                        return false;
                    default:
                        break;
                }
            }
            // The offline model is destroyed only on a path that returns true, so a cancelled or
            // deferred close keeps it intact.
            myModelRoot.destroyOfflineModel();
            return true;
        } catch (Throwable e) {
            handleProgrammingError(e);
        }
        // This is reached only after a programming error was handled, and the file is then
        // reported as not closed.
        return false;
    }

    public void closeNotify() {
        try {
            myLogger.debug("closeNotify() received");
            // The state is set before destroy() so the GUI reflects shutdown while teardown runs;
            // any failure goes to the programming-error handler instead of propagating to the
            // caller.
            setState(13);

            destroy();
        } catch (Throwable e) {
            handleProgrammingError(e);
        }
    }


    private void configureAtmInterfacesRequest() {
        setActiveSubviewControl(getAtmManagementSubview());
        myAtmManagementSubviewGroup.setSelectedItem(myAtmManagementSubviewGroup.findChildControl(AtmInterfacesControl.class));
    }

    private void configureAtmOverEthernetRequest() {
        setActiveSubviewControl(getAtmManagementSubview());
        myAtmManagementSubviewGroup.setSelectedItem(myAtmManagementSubviewGroup.findChildControl(AtmOverEthernetControl.class));
    }

    private void configureBtsRoutingRequest() {
        setActiveSubviewControl(getIpManagementSubview());
        myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(BtsRoutingsControl.class));
    }

    private void configureDcnInterfacesRequest() {
        setActiveSubviewControl(getIpManagementSubview());
        myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(IpInterfacesControl.class));
    }

    /**
     * This selects the IP IUB view inside the IP management group, even though the menu entry sits
     * under ATM.
     */
    private void configureHspaOverEthernetRequest() {
        // Done for IUB, nevertheless it was placed under the 'ATM' group title
        setActiveSubviewControl(getIpManagementSubview());
        myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(IpIubControl.class));
    }

    private void configureIdentificationsRequest() {
        setActiveSubviewControl(getHwManagementSubview());
        // The network element is selected through the equipment control rather than through the
        // subview group's selected item.
        myEquipmentControl.selectNetworkElement();
    }

    public void configureIHspaAdapterAddressRequest() {
        try {
            myLogger.info("Configuring I-HSPA Adapter address");

            // The cast assumes the model root returns a DcnModelGroup for this class key.
            DcnModelGroup modelGroup = (DcnModelGroup) myModelRoot.getModelGroup(DcnModelGroup.class);

            IHspaAdapterConfigDialog dialog = new IHspaAdapterConfigDialog(getParentFrame(), modelGroup);
            // The dialog is built with the parent frame; any failure while opening it goes to the
            // programming-error handler.
            dialog.setVisible(true);
        } catch (Throwable e) {
            handleProgrammingError(e);
        }
    }

    private void configureImaRequest() {
        setActiveSubviewControl(getAtmManagementSubview());
        myAtmManagementSubviewGroup.setSelectedItem(myAtmManagementSubviewGroup.findChildControl(ImaGroupsControl.class));
    }

    private void configureIpAddressesRequest() {
        setActiveSubviewControl(getIpManagementSubview());
        // Only LN and WN products select a subview here; for any other product, only the IP
        // management view is activated.
        if (isLnProduct()) {
            myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(LnIpAddressesControl.class));
        } else if (isWnProduct()) {
            myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(IpAddressesControl.class));
        }
    }

    private void configureSecurityRequest() {
        setActiveSubviewControl(getIpManagementSubview());
        myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(IpSecurityControl.class));
    }

    private void configureIpSecRequest() {
        setActiveSubviewControl(getIpManagementSubview());
        myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(IpSecConfigurationControl.class));
    }

    /**
     * This opens the same IP interfaces configuration view as configureIpIfacesRequest.
     */
    private void configureVlanRequest() {
        setActiveSubviewControl(getIpManagementSubview());
        myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(IpInterfacesConfigurationControl.class));
    }

    private void configureIpIfacesRequest() {
        setActiveSubviewControl(getIpManagementSubview());
        myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(IpInterfacesConfigurationControl.class));
    }

    private void configureApplicationAddressesRequest() {
        setActiveSubviewControl(getIpManagementSubview());
        myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(ApplicationAddressesControl.class));
    }

    private void configureLnDhcpRequest() {
        setActiveSubviewControl(getIpManagementSubview());
        myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(LnDhcpAddressesControl.class));
    }

    private void configureCesOverPsnRequest() {
        setActiveSubviewControl(getIpManagementSubview());
        myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(CesOverPsnControl.class));
    }

    private void configureIpFilteringRequest() {
        setActiveSubviewControl(getIpManagementSubview());
        myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(IpFilterControl.class));
    }

    private void configureIpIubRequest() {
        setActiveSubviewControl(getIpManagementSubview());
        myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(IpIubControl.class));
    }

    private void configureIpRoutingRequest() {
        setActiveSubviewControl(getIpManagementSubview());
        myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(IpRoutingsControl.class));
    }

    private void configureIubTerminationsRequest() {
        setActiveSubviewControl(getAtmManagementSubview());
        myAtmManagementSubviewGroup.setSelectedItem(myAtmManagementSubviewGroup.findChildControl(IubTerminationsControl.class));
    }

    private void configureIuPsIurTerminationsRequest() {
        setActiveSubviewControl(getAtmManagementSubview());
        myAtmManagementSubviewGroup.setSelectedItem(myAtmManagementSubviewGroup.findChildControl(IuPsIurTerminationsControl.class));
    }

    protected void configureIhspaAtmTerminationsRequest() {
        // Done for AA, nevertheless it was placed under the 'ATM' group title
        setActiveSubviewControl(getAtmManagementSubview());
        myAtmManagementSubviewGroup.setSelectedItem(myAtmManagementSubviewGroup.findChildControl(AaTerminationsControl.class));
    }

    private void configureRouterAddrAndQosRequest() {
        setActiveSubviewControl(getIpManagementSubview());
        myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(RouterAddrAndQosControl.class));
    }

    private void configureQosRequest() {
        setActiveSubviewControl(getIpManagementSubview());
        if (isLnProduct()) {
            myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(LnQosControl.class));
        } else {
            myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(RouterAddrAndQosControl.class));
        }
    }
}
