/*
 * Coordinates the element-manager plug-in. It starts the model root and the runtime services,
 * keeps a numeric GUI state, and routes user requests to the model and to child controls that are
 * created on demand: connect and disconnect, offline files, snapshots, configuration-file
 * transfer, subview navigation and tool dialogs. Model state changes arrive through stateChanged
 * and become GUI states through setState; setStateForGui is the only place myGuiState changes, and
 * it records the last permanent state (1, 3, 6 or 8), updates the title and notifies status
 * listeners. Long operations share one progress dialog and adapter, built by
 * createProgressController, started by startProgress and torn down by each completion listener.
 * Errors go through handleError and handleProgrammingError, and severity 3 closes the application.
 * In command-line mode a successful connect runs export, account change and certificate loading,
 * each of which ends the process with a status code.
 */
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
import com.nokia.em.poseidon.widgets.progress.ProgressDialogController;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import com.nokia.em.arieltrs.gui.atmproperties.trde.TrafficDescriptorsControl;
import com.nokia.em.arieltrs.gui.ipproperties.top.TimingOverPacketControl;
import com.nokia.em.arieltrs.gui.newpm.PmFileLoader;
import com.nokia.em.arieltrs.gui.newpm.PmTestDataCreator;
import com.nokia.em.arieltrs.gui.newpm.configuration.PmConfigurationControl;
import com.nokia.em.arieltrs.model.ArielModelRootImpl;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.views.login.LoginInfo;
import com.nokia.em.bts.trs.model.DisconnectOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.util.AbstractActionFactory;
import com.nokia.em.bts.trs.util.Settings;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import com.nokia.em.bts.trs.gui.main.StateControl;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.SaveChangesOperationImpl;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.state.PStateInfo;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.probe.Probe;
import com.nokia.em.poseidon.util.probe.ProbeManager;
import com.nokia.em.poseidon.core.DataSaveStatus;
import com.nokia.em.poseidon.core.SaveDetail;
import com.nokia.em.sitemgr.operations.exception.SitemgrExceptionHandler;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.SnapshotState;
import java.awt.Window;
import javax.swing.Action;
import com.nokia.em.arieltrs.gui.ipconnectivity.IpConnectivityTestModel;
import com.nokia.em.bts.trs.model.CleanupOperation;
import com.nokia.em.bts.trs.model.CleanupOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.sitemgr.services.appcom.AppCommMessageIdDefinitions;
import java.util.Iterator;
import javax.swing.SwingUtilities;
import com.nokia.em.arieltrs.gui.eqview.EquipmentView;
import com.nokia.em.bts.trs.model.ModelStateEvent;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.sw.SwModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.services.snapshot.PSnapshotService;
import com.nokia.em.poseidon.util.concurrency.IterativeOperation;
import com.nokia.em.poseidon.util.concurrency.IterativeOperationExecutor;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.poseidon.widgets.progress.ProgressFactory;
import com.nokia.em.poseidon.widgets.progress.models.ProgressDialogModel;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.text.MessageFormat;
import javax.swing.JFileChooser;
import com.nokia.em.arieltrs.model.ModelFactory;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.model.SaveChangesOperation;
import com.nokia.em.bts.trs.model.hw.xoh.SystemVersionException;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AllowedValueType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnumValidator;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.gui.status.StatusPanel;
import java.util.StringTokenizer;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.poseidon.comm.ftp.FtpServerFactory;
import com.nokia.em.poseidon.comm.ftp.PortRange;
import com.nokia.em.poseidon.gui.certificate.CertificateUtils;
import java.security.cert.X509Certificate;
import com.nokia.em.arieltrs.gui.siteinfo.ArielSiteInfoDataController;
import com.nokia.em.arieltrs.gui.siteinfo.LnSiteInfoDataController;
import com.nokia.em.arieltrs.model.ArielModelRoot;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.conffile.FtpServerInfo;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroupImpl;
import com.nokia.em.bts.trs.model.systemtime.xoh.SystemTimeModelXohDataMapper;
import com.nokia.em.poseidon.frameworks.i18n.I18nConfigurator;
import com.nokia.em.poseidon.gui.common.CustomAction;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import com.nokia.em.arieltrs.gui.commissioning.LnModelValidator;
import com.nokia.em.arieltrs.gui.commissioning.ModelValidator;
import com.nokia.em.arieltrs.gui.commissioning.WnModelValidator;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.widgets.PComboBox;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

/**
 * One object implements the application, state-listener, communication-path, operation-listener
 * and connect-request contracts, so the runtime works with this single instance for all of them.
 * startupImpl registers it with addObject and on the "TRS" path. Most public entry points catch
 * Throwable and end in handleProgrammingError, so a failing request aborts the current state
 * instead of propagating to the caller.
 */
public class EmMainControlImpl extends ControlBase implements EmMainControl, Application, ModelStateListener,
        PCommPathListener, ModelOperationListener, ConnectRequestListener, TrsApplication, Configurable {

    /**
     * Version string for the product object
     */
    private static final String SW_VERSION_WN_60 = "WN6.0 19";
    /**
     * Same version tag as SW_VERSION_WN_60 with the space written as an underscore.
     * getConfigChangesForSwUpdate accepts either spelling, writing both as literals.
     */
    private static final String SW_VERSION_WN_60_ = "WN6.0_19";    // space replaced with _
    private static final String SW_VERSION_WN_60EP1 = "WN6.0 22";

    private static final String SW_VERSION_WN_60EP1_ = "WN6.0_22";
    private static final String SW_VERSION_WN_50 = "WN5.0";

    private static final String SW_VERSION_WN_40 = "WN4.0";

    /**
     * getSettings builds the product-specific resource name from the same pieces as literals: the
     * product prefix, then "TrsManager", then ".properties", for example
     * "LnTrsManager.properties".
     */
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
    /**
     * startProgress uses these sizes as literals: 460 by 95 for predictable operations or when
     * animation is prevented, and 460 by 118 otherwise.
     */
    protected static final int DEFAULT_PROGRESS_HEIGHT = 95;

    /**
     * doOpenSnapshotZipFile reads and writes the last snapshot directory under this same key,
     * written there as a literal.
     */
    private final String SETTINGS_KEY_SAVING_LOCATION = "SnapshotPreviousFileLocation";

    /**
     * Created on first use by getCommissioningTool, which also starts the wizard at that point.
     * showCommissioningModelBrowserRequest does nothing while this is null.
     */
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

    /**
     * Target of a plain save. Null means the offline configuration was never saved to or opened
     * from a file, so saveConfigFileRequest falls back to the save-as dialog and updateTitle uses
     * the unknown-file pattern.
     */
    protected File myOfflineFile;
    /**
     * Set by doOpenSnapshotZipFile before the snapshot state is entered, because updateTitle reads
     * its name whenever the permanent state is 8.
     */
    protected File mySnapshotFile;

    /**
     * Chooses the disconnect progress title in standalone mode: the local text when true, and the
     * remote text with the product name (and possibly the host) when false.
     */
    protected boolean myIsLocalConnect;

    /**
     * Progress controls
     */
    protected ProgressAdapter myProgAdapter;
    /**
     * Only one progress dialog exists at a time. createProgressController destroys the previous
     * one, and every completion listener stops, destroys and nulls both this field and
     * myProgAdapter.
     */
    protected ProgressDialogController myCurrentProgress;

    /**
     * State objects table.
     */
    private Integer[] myStateObjsLut;

    /**
     * Answer to the last activation confirmation. showConfFileActivationMessage resets it to
     * false, only its yes action sets it to true, and showConfFileActivateRequest reads it right
     * after that call.
     */
    boolean myActivate;

    /**
     * isSavingChanges also reports true while the GUI state is 10, which both save paths set.
     */
    boolean myIsSaving; // true from saving request until saved.

    /**
     * Created in startupImpl by ModelFactory, with this controller registered as its state and
     * operation listener. Nearly every request dereferences it, so most methods assume startUp has
     * finished.
     */
    ModelRoot myModelRoot;

    /**
     * Subview shown in the centre panel. setActiveSubviewControl switches it with deactivate and
     * activate notifications, and the is...SubviewShown checks test its runtime class.
     */
    protected SubviewControlBase myActiveSubviewControl;

    /**
     * Non-null exactly while a refresh started by refreshAll is running. refreshAll refuses to
     * start a second one, and isDoingRefreshAll reports it.
     */
    protected RefreshOperation myRefreshAllOperation;

    /**
     * Receivers of "state" events. addStatusListener ignores a listener that is already present,
     * and fireStateChanged iterates over a copy, so a listener may add or remove listeners while
     * it is being called.
     */
    private List<PropertyChangeListener> myChangeListeners = new LinkedList<PropertyChangeListener>();
    private EquipmentControl myEquipmentControl;
    private PmSubviewControl myPmManagementSubviewGroup;
    private HwSubviewsControl myHwManagementSubviewGroup;
    private AtmSubviewControl myAtmManagementSubviewGroup;
    private IpSubviewControl myIpManagementSubviewGroup;
    private ArielAlarmMediator myAlarmsMediator;
    /**
     * Set from the "devmode" command-line flag in startupImpl. When true, handleErrorDescription
     * also prints each handled error to standard error.
     */
    private boolean myDevelopmentMode;
    /**
     * Set from the "trsdevmode" flag. getSettings checks that flag separately, together with
     * "showTFM", to open the flag table.
     */
    private boolean myTrsDevelopmentMode;
    private MacroRecordControl myMacroRecordControl;
    private MacroPlayControl myMacroPlayControl;

    private InterfaceLoopsControl myIntfLoopsControl;
    private PSettings myPSettings;

    private CommissioningStateNotificator myCommStateNotificator;

    private IpConnectivityTestControl myIpConnectivityTestControl;
    /**
     * Offline-only dirty flag. hasUnsavedFileChanges reports it only in offline mode, and
     * updateTitle appends the unsaved postfix while it is set. Change it only through
     * setHasUnsavedFileChanges so that the title follows.
     */
    private boolean myHasUnsavedFileChanges;
    private SnapshotControl mySnapshotControl;
    private SiteInfoDataController mySiteInfoDataControl;

    /**
     * Fetched from the model root on first use by the configuration-file request methods and by
     * runConfigurationExport.
     */
    private ConfFileModelGroup myConfFileModel;
    /**
     * Transfer description built by initConfFileDownload and consumed by
     * showConfFileDownloadRequest.
     */
    private ConfFileTransferInfo myInfo;
    private PCommPathService myCommPathService;
    /**
     * Extra receivers for messages on the "TRS" path. processMessage forwards every message it
     * does not answer itself to each entry in order. It is a Vector, so the same listener can be
     * registered twice.
     */
    private List<PCommPathListener> myCommPathListeners = new Vector<PCommPathListener>();

    private ModelDebuggerControl myModelBrowser;

    /**
     * Set by pauseSendingRequest. Turning it off while model changes are pending starts a save.
     */
    private boolean myDevModeIsSavingPaused;
    /**
     * When true, dialogs created afterwards are made modeless. forceModelessDialogsRequest also
     * applies it to dialogs that already exist.
     */
    private boolean myDevModeIsForcedModelessDialogs;

    /**
     * Recursion guard. While set, a failure inside the handleError methods is printed to standard
     * error instead of going back into handleProgrammingError.
     */
    private boolean myIsHandlingProgrammingError;
    /**
     * True between the start and the completion of a save operation, as seen by operationStarted
     * and operationCompleted. While it is set, cleanup operations get no progress dialog of their
     * own.
     */
    private boolean myIsSavingChanges;

    private SystemTimeControl mySystemTimeControl;

    /**
     * Title patterns loaded in initInternationalization and filled in with MessageFormat by
     * updateTitle.
     */
    private String mySnapshotTitle;
    private String myOfflineUnknownFileTitle;
    private String myOfflineTitle;
    private String myUnsavedFileChangesTitlePostfix;
    private String myDisconnectedTitle;
    private String myConnectedTitle;

    // Title of dialog in its current state.
    private String myCurrentTitle = "";

    /**
     * Built once in the constructor. getAppVersion reads its "version" property, and startupImpl
     * logs "version" and "build".
     */
    private AppDescription myDescription;

    // Name of managed element.
    private String myEmName;
    /**
     * One-element list holding myEmName, used as the parameter of error texts.
     */
    private List<String> myEmNameParam;

    /**
     * Main error dialog, created in startupImpl under the main frame. Until then only the
     * parentless dialog from createInitialErrorHandler exists.
     */
    private PErrorDialog myErrorDialog;

    /** The command line tools' log (CLT mode), appended to the file ArielGlobalConstants.CLT_LOG_NAME */
    private final CLTLogImpl CLTLog = new CLTLogImpl(ArielGlobalConstants.CLT_LOG_NAME, true);

    /**
     * Created by createInitialErrorHandler at the start of startupImpl. Its view is pointed at
     * myErrorDialog once that dialog exists.
     */
    private PErrorHandler myErrorHandler;

    private TrailTracesControl myTrailTracesControl;

    private SiteInfoDataHandler mySiteInfoHandler;

    private CertificateMediator myCertificateMediator;

    private SynchronizationDialogControl mySyncControl;

    /**
     * Holds the compatibility mode, IP addresses, release version and additional information that
     * arrive through the TrsApplication setters.
     */
    private final ConfigurableInfo myConfigurableInfo = new ConfigurableInfo();
    /**
     * Two-element list, manager name then product name, built in initInternationalization for the
     * save-configuration error text.
     */
    private List<String> myErrorDescParams;

    /**
     * Metadata files keyed by version name, filled in startupImpl from the "metadata_versions"
     * setting. A version without a file name maps to null.
     */
    protected final Map<String, RAMLMetaDataFile> myMetadataMap = new HashMap<String, RAMLMetaDataFile>(10);

    /**
     * Product name as usable for messages (potentially localized).
     */
    private String myProductName;

    private SwMgmtController mySwMgmtControl;

    /**
     * Created in startupImpl and registered with the runtime. hasUnsavedData and
     * processCommissioningMessages check it for null.
     */
    private CommissioningMainControl myCommissioningMainControl;

    /**
     * Current numeric GUI state, changed only in setStateForGui. It is 0 until the first change,
     * and updateSubviews does nothing while it is 0. Only 1, 3, 6 and 8 are permanent (see
     * isPermanentState).
     */
    private int myGuiState = 0;

    /**
     * When entering busy mode this will contain the state to return to in non-busy mode.
     */
    private int myPrevPermanentGuiState = 1;

    /**
     * Runs before initialize and startUp. It fixes the standalone flag, fetches the resource
     * bundle and builds the AppDescription the framework reads. getSettings is first called here,
     * so both settings files are loaded during construction, and getProductPrefix needs the
     * "start" command-line parameter to be available already.
     */
    public EmMainControlImpl() {

        myLogger = Logger.getLogger(this.getClass());

        myResourceBundle = I18n.getI18n().getBundle(this.getClass());

        // Command-line tool mode and the explicit "standalonetrs" flag both force standalone
        // behaviour. This must happen before isStandaloneApplication is consulted further down.
        if (isCltMode() || isStandaloneTrsCmdDefined()) {
            StateControlImpl.standAloneTrsApplication = true;
        }

        // Create application description (to be used by framework).
        String apptitleName = "";

        // The keys of this map are the property names AppDescription exposes; getAppVersion later
        // reads "version" back from it.
        Map<String, Object> descProperties = new HashMap<String, Object>();
        descProperties.put("internalName", "FTRS");

        // The product prefix selects the resource key: "LnAppName_Text" when the start parameter
        // is "LTEBTS" or "TDLTEBTS", and "WnAppName_Text" otherwise.
        String prodName = myResourceBundle.getString(getProductPrefix() + "AppName_Text");
        descProperties.put("publicName", prodName);

        String elementName = myResourceBundle.getString("ElementName_Text");
        descProperties.put("elementName", elementName);

        String productCode = myResourceBundle.getString("AppProdCode_Text");
        descProperties.put("productCode", productCode);

        // Empty string when the settings carry no build version. The same value is stored back as
        // "AppVersion" once the description is built.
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
        // isWnProduct reads the "Product" setting, so the help set depends on the product-specific
        // properties that getSettings loaded.
        String helpSetName = isWnProduct()
                ? "helpset_flexi.hs" : "helpset_lte.hs";
        descProperties.put("helpSetName", helpSetName);
        descProperties.put("applicationIcon",
                myResourceBundle.getImageIcon("SEM_Application_Icon"));

        if (StateControlImpl.isStandaloneApplication()) {
            descProperties.put("shortPublicName", myResourceBundle.getString(getProductPrefix() + "AppName_Text"));
        }

        // create the application description with relevant parameters as defined above in descProperties
        myDescription = new AppDescription(descProperties);
        getSettings().set("AppVersion", version);

        // In standalone mode, a rising edge of the "autoconnection_state" status property (false
        // to true) opens the commissioning navigation item, unless that item is already current.
        if (StateControlImpl.isStandaloneApplication()) {
            addStatusListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    if ("autoconnection_state".equals(evt.getPropertyName())) {
                        // Both old and new values must be non-null Boolean objects, because they
                        // are unboxed here.
                        boolean oldState = (Boolean) evt.getOldValue();
                        boolean newState = (Boolean) evt.getNewValue();
                        // Invoke commissioning tree
                        String commStyleCommissioningAction = "CommissioningAction";
                        if (newState && !oldState && !commStyleCommissioningAction.equals(PoseidonRuntime.getRuntime().getService(SemUI.class).getCurrentNavigationItemName())) {
                            PoseidonRuntime.getRuntime().getService(
                                    SemUI.class).invokeNavigationItem(commStyleCommissioningAction);
                        }
                    }
                }
            });
        }
    }

    /**
     * Registers an extra receiver for messages that processMessage does not answer itself.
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

    /**
     * A repeated registration is ignored. fireStateChanged calls listeners in registration order.
     */
    @Override
    public void addStatusListener(PropertyChangeListener l) {
        try {
            if (!myChangeListeners.contains(l)) {
                myChangeListeners.add(l);
            }
        } catch (Throwable e) {
            handleProgrammingError(e);
        }
    }

    /**
     * Block events from the state service are not acted on. GUI blocking goes through setBlocked
     * instead.
     */
    public void block(PBlockEvent e) {
    }

    public void blockGuiRequest(boolean block) {
        if (block) {
            // Pay attention to what constant is sent to setBlocked.
            // It needs to be identical to what is used also for releasing.
            setBlocked("block");
        } else {
            setBlocked(null);
        }
    }

    public void cancelStateChange(PStateEvent e) {
    }

    /**
     * Never vetoes a state change requested by the state service.
     */
    public boolean canChangeState(PState state) {
        return true;
    }

    public void changeState(PStateEvent e) {
    }

    /**
     * Closes the offline file and destroys the offline model, returning true when it did. Pending
     * model changes are saved first; when not offline and a save operation starts, a listener
     * re-runs this method on completion and false is returned for now. Unsaved file changes then
     * trigger a confirmation: 0 saves the file, 2 cancels (back to the previous permanent state,
     * returning false), and any other answer discards.
     */
    public boolean closeFileRequest() {
        try {
            myLogger.info("Close file request");
            // State 7 is held during the close. The cancel branch leaves it again through
            // returnToLastPermanentState.
            setState(7);
            if (myModelRoot.hasChanges()) {
                // When the model state is 3, saveModelChangesRequest takes the offline path, which
                // sets myHasUnsavedFileChanges, so the file confirmation below is then shown.
                ModelOperation op = saveModelChangesRequest(true, "");
                if (!isOfflineMode() && op != null) {
                    // Added to re-perform close if operation is successful.
                    op.addProgressListener(new PProgressListener() {
                        @Override
                        public void operationCompleted(PProgressEvent e) {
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
            if (myHasUnsavedFileChanges) {
                ConfirmDialog dialog = new ConfirmDialog(this, myEmName, "SaveChangesOnCloseFileConfirm");
                dialog.show();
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
            // Reached after saving, after discarding, or when nothing was unsaved.
            myModelRoot.destroyOfflineModel();
            return true;
        } catch (Throwable e) {
            handleProgrammingError(e);
        }
        return false;
    }

    /**
     * Sets state 13 and then releases all owned dialogs, listeners and the model root through
     * destroy, which ends in doDestroy.
     */
    public void closeNotify() {
        try {
            myLogger.debug("closeNotify() received");
            setState(13);

            destroy();
        } catch (Throwable e) {
            handleProgrammingError(e);
        }
    }


    /**
     * Every configure...Request selector works the same two steps. It makes the management group
     * the active subview, with the getter creating the group and finishing its build, and then
     * selects the child control of the given class inside that group.
     */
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

    private void configureHspaOverEthernetRequest() {
        // Done for IUB, nevertheless it was placed under the 'ATM' group title
        setActiveSubviewControl(getIpManagementSubview());
        myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(IpIubControl.class));
    }

    /**
     * Unlike the other selectors, this one selects the network element in the shared equipment
     * control instead of a child control of the group.
     */
    private void configureIdentificationsRequest() {
        setActiveSubviewControl(getHwManagementSubview());
        myEquipmentControl.selectNetworkElement();
    }

    /**
     * Opens a modal dialog that edits the public address of the "IHspaIpInfo" entry in the DCN
     * model group and saves any change immediately.
     */
    public void configureIHspaAdapterAddressRequest() {
        try {
            myLogger.info("Configuring I-HSPA Adapter address");

            DcnModelGroup modelGroup = myModelRoot.getModelGroup(DcnModelGroup.class);

            IHspaAdapterConfigDialog dialog = new IHspaAdapterConfigDialog(getParentFrame(), modelGroup);
            dialog.setVisible(true);
        } catch (Throwable e) {
            handleProgrammingError(e);
        }
    }

    private void configureImaRequest() {
        setActiveSubviewControl(getAtmManagementSubview());
        myAtmManagementSubviewGroup.setSelectedItem(myAtmManagementSubviewGroup.findChildControl(ImaGroupsControl.class));
    }

    /**
     * Chooses the address page by product: LnIpAddressesControl for LN, IpAddressesControl for WN.
     * When the product setting is neither, the group is shown with no page selected.
     */
    private void configureIpAddressesRequest() {
        setActiveSubviewControl(getIpManagementSubview());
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
     * Selects the same page as configureIpIfacesRequest; both map to
     * IpInterfacesConfigurationControl.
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

    /**
     * LN shows LnQosControl; every other product shows the combined router address and QoS page.
     */
    private void configureQosRequest() {
        setActiveSubviewControl(getIpManagementSubview());
        if (isLnProduct()) {
            myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(LnQosControl.class));
        } else {
            myIpManagementSubviewGroup.setSelectedItem(myIpManagementSubviewGroup.findChildControl(RouterAddrAndQosControl.class));
        }
    }




    private void configurePmConfigurationRequest()
        {
        // select pm management subview node on the left tree
        setActiveSubviewControl(getPmManagementSubview());

        // set current view:
        final PmConfigurationControl pmConfigView = myPmManagementSubviewGroup.findChildControl(PmConfigurationControl.class);

        // then make view visible on the right panel
        myPmManagementSubviewGroup.setSelectedItem(pmConfigView);
        }

    /**
     * Creates the synchronization dialog on first use and reuses it afterwards. The modeless
     * switch is applied only when the dialog is created.
     */
    private void configureSynchronizationRequest()
        {
        try
            {
            if (mySyncControl == null)
                {
                myLogger.info("Creating Synchronization Configuration dialog");
                UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
                mySyncControl = new SynchronizationDialogControl(this, ui.getFrame());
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
    /**
     * Same create-once pattern as the synchronization dialog, for the system time dialog.
     */
    private void configureSystemtimeRequest()
        {
        try
            {
            if (mySystemTimeControl == null)
                {
                myLogger.info("Creating System Time Configuration dialog");
                UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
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

    /**
     * Opens a modal dialog for choosing the transport mode of the IP network element. Choosing a
     * different mode saves it at once.
     */
    public void configureTransportModeRequest()
        {
        try
            {
            myLogger.info("Configuring Transport mode");
            DcnModelGroup modelGroup = myModelRoot.getModelGroup(DcnModelGroup.class);

            TransportModeConfigDialog dlg = new TransportModeConfigDialog(getParentFrame(), modelGroup);
            dlg.setVisible(true);
            }
        catch (Throwable th)
            {
            handleProgrammingError(th);
            }
        }

    /**
     * Opens a test dialog showing the auto-connection IP, DHCP and operational-status values.
     * Changing a selection sends the value as a message on the TRS path.
     */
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

    /**
     * Shows the hardware group and selects the unit with the given index in the equipment control;
     * show() passes 1 for physical interfaces.
     */
    public void configureUnitPhysicalInterfacesRequest(final int unitIndex)
        {
        setActiveSubviewControl(getHwManagementSubview());
        myEquipmentControl.selectUnit(unitIndex);
        }

    /**
     * Entry point for the login dialog. The third argument true makes a failed connect go to
     * handleConnectFailed.
     */
    @Override
    public ModelOperation connectRequest(final LoginInfo connInfo, final PProgressListener progListener)
        {
        return connectRequest(connInfo, progListener, true);
        }

    /**
     * Connects in two phases. When the state control is not yet connecting, a ConnectingState is
     * installed, its operations are started and its operation is returned. When it is already
     * connecting, this call builds the connection info and starts the model connect itself, with a
     * ConnectOperationListener that shows errors only when isRemote is true. A PException goes to
     * handleConnectFailed, and null is returned after any failure.
     */
    public ModelOperation connectRequest(final LoginInfo connInfo, final PProgressListener progListener, final boolean isRemote)
        {
        // closeFileRequest's answer is ignored here, so the connect continues either way.
        if (isOfflineMode() || isSnapshotMode())
            closeFileRequest();

        try
            {
            // For a local connection the fixed local address is put first in the caller's address
            // list, changing the LoginInfo in place. isRemotelyConnected and handleLoginParams
            // treat the same literal as the local address.
            if (connInfo.myRemoteConnect == false)
                {
                String adrToAdd = "192.168.255.129";
                connInfo.myAddressList.insertElementAt(adrToAdd, 0);
                }
            if(!myStateControl.isConnecting())
                {
                final ConnectingState connecting = new ConnectingState(myStateControl, progListener, connInfo, isRemote);
                myStateControl.setState(connecting);
                connecting.activateStateRelatedOperations();
                return connecting.getOperation();
                }
            else
                {
                // Second phase. The chosen address, credentials and port are kept in
                // myConnectionInfo for titles, getHost and error texts.
                myConnectionInfo = new ModelConnectionInfo(connInfo.getAddress(), connInfo.myUserName, connInfo.myPassword, connInfo.getPort());
                myLogger.debug("Connecting to NE: " + myConnectionInfo.toString());
                final ModelOperation connectOper = myModelRoot.connect(myConnectionInfo, new ConnectOperationListener(isRemote));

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

        return null;
        }

    /**
     * Connect request from the UI. If already connected or the model state is 2, it disconnects
     * and re-enters itself with the same params once the disconnect completes without error. In
     * offline mode the file is closed first, and a refused close stops the request. Otherwise the
     * login dialog is shown, prefilled when params is a LoginInfo.
     */
    public void connectRequest(final Object params)
        {
        try
            {
            myLogger.info("Connect request");
            if (isConnected() || myModelRoot.getModelState() == 2)
                {
                myLogger.info("Closing previous connection");
                
                // register a listener to retry connection if disconnect is successful
                final ModelOperation disconnOp = disconnect();
                if (disconnOp != null)
                    {
                    final PProgressListener connectAfterDisconnect = new PProgressListener()
                        {
                        public void operationCompleted(final PProgressEvent progressevent)
                            {
                            final ModelProgressEvent mEvent = (ModelProgressEvent) progressevent;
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

    /**
     * getPmManagementSubview creates the PM group on demand. Failures here are not caught.
     */
    public void saveTrsPmRequest()
        {
        PmSubviewControl pmControl = getPmManagementSubview();
        pmControl.getPmMeasurementsControl().saveAllMeasurementsToFileRequest();
        }

    /**
     * Starts the model disconnect and returns its operation, or null after a failure. Only
     * standalone mode creates a progress dialog. The local text is used when myIsLocalConnect is
     * set; otherwise the remote text gets the product name and, when the model state is 2, the
     * host as a second parameter. DisconnectOperationListener tears the dialog down and clears
     * myConnectionInfo.
     */
    public ModelOperation disconnect()
        {
        try
            {
            boolean singleComponent = StateControlImpl.isStandaloneApplication();
            if (singleComponent)
                {
                if(myIsLocalConnect)
                    {
                    createProgressController("DisconnectLocalOperation_Text", null, ProgressAdapter.OperDirection.Send);
                    }
                else
                    {
                    // A copy is taken so that adding the host leaves myProductNameParam, which
                    // other messages reuse, unchanged.
                    final List<String> boardType = new ArrayList<String>(myProductNameParam);
                    // With model state 2 the host becomes the second title parameter; otherwise
                    // only the product name is used.
                    if(((ArielModelRootImpl)myModelRoot).getModelState() == 2)
                        {
                        boardType.add(myModelRoot.getConnectionInfo().getHost());
                        }
                    createProgressController("DisconnectRemoteOperation_Text", boardType, ProgressAdapter.OperDirection.Send);
                    }
                }

            final DisconnectOperation dop = myModelRoot.disconnect(new DisconnectOperationListener());
            // The progress starts only when a dialog was created above, which happens only in
            // standalone mode. Before starting, the bar switches to the indeterminate animation
            // file and the send direction.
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

    /**
     * Enters a DisconnectingState and starts its operations directly when there are no model
     * changes. With changes the user chooses: 0 saves and disconnects only after the save
     * operation completes (nothing follows if no save started), 1 disconnects without saving, and
     * 2 cancels and returns to the last permanent state.
     */
    public void disconnectRequest()
        {
        try
        {
            myLogger.info("Disonnect request");
            myLogger.debug("Disconnecting from NE");

            final DisconnectingState disconnState =
                    new DisconnectingState(myStateControl, null);
            myStateControl.setState(disconnState);

            if (!myModelRoot.hasChanges())
                {
                disconnState.activateStateRelatedOperations();
                return;
                }

            ConfirmDialog dialog = new ConfirmDialog(this, myEmName, "SaveChangesOnDisconnectConfirm");

            dialog.show();
            switch(dialog.getUserSelection())
                {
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
                case 1:
                    disconnState.activateStateRelatedOperations();
                    break;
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

    /**
     * Throws Error on every call.
     */
    @Override
    public boolean doModificationsExist()
        {
        throw new Error("not used");
        }

    public RAMLFile doSaveConfig()
        {
        return doSaveConfig(null);
        }

    /**
     * Serialises the given model root, or this controller's own root when the argument is null, to
     * a RAML file. On PException an error with the manager and product names as parameters is
     * shown and null is returned.
     */
    public RAMLFile doSaveConfig(final ModelRoot modelRoot)
        {
        try
            {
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

            return null;
            }
        }

    /**
     * Writes the model to the file and returns true, or reports the problem and returns false. If
     * opening fails with FileNotFoundException, it creates the file and tries to open it once
     * more. Failure to create or to close becomes a PException carrying the file name, which is
     * then shown as a save-configuration error.
     */
    public boolean doSaveConfigFile(final File fileName)
        {
        try
            {
            FileOutputStream fos = null;
            try
                {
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

            // The same value 1 is passed to readFrom in doLoadFile, so both sides use the same
            // form.
            myModelRoot.writeTo(fos, 1);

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

    /**
     * Posts the close request to the event queue, so the caller returns before the lifecycle
     * manager starts closing. handleErrorDescription calls this for fatal errors.
     */
    public void exitApplicationRequest()
        {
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

    /**
     * Falls back to "WN4.1" both when the description is missing and when it has no version
     * property. The constructor stores an empty string when no build version is set, and that
     * empty string is returned as is.
     */
    @Override
    public String getAppVersion()
        {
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

    /**
     * Dereferences the monitor without a null check, so it is only valid after startupImpl has
     * created it.
     */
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

    /**
     * Asks the "BTS" plug-in for its time with a type-5 message on the TRS path and casts the
     * answer to Calendar. Standalone mode has no such peer and returns null. Any failure,
     * including a ClassCastException on an unexpected answer, is logged and also yields null.
     */
    public Calendar getBtsTime()
        {
        if (StateControlImpl.isStandaloneApplication())
            {
            return null;
            }

        PMessage msg = new PMessage("TRS", 5, null);

        try
            {
            final Object resp = sendCommPathMessage(msg, "BTS");
            Logger.getLogger(getClass()).debug("getBtsTime: BTS time retrieved");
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

    /**
     * Creating the control also starts the wizard, so only the first call has that side effect;
     * later calls return the same control.
     */
    public CommissioningSubViewControl getCommissioningTool()
        {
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

    /**
     * Null until startupImpl has created the alarm mediator; the details view below follows the
     * same rule.
     */
    public JPanel getDefaultAlarmsView()
        {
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

    /**
     * Empty string when there is no connection info, for example after DisconnectOperationListener
     * has cleared it.
     */
    public String getHost()
        {
        return myConnectionInfo == null ? "" : myConnectionInfo.getHost();
        }

    /**
     * Any failure to obtain the service yields null.
     */
    public PLicenceService getLicenceService()
        {
        try
            {
            return (PLicenceService) PoseidonRuntime.getRuntime().getService(PLicenceService.class);
            }
        catch (Throwable th)
            {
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
            PoseidonRuntime.getRuntime().getService(UserInterface.class);
        return userInt.getFrame();
        }

    /**
     * Returns the current state when it is permanent (1, 3, 6 or 8), otherwise the last permanent
     * state recorded by storeLastPermanentState. Example: during a save the state is 10 and the
     * previous permanent state is 3, so this returns 3, and isConnected can still hold.
     */
    @Override
    public int getPermanentState()
        {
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

    /**
     * Builds the settings on the first call. The user file "ArielTrsEm.properties" in the working
     * directory is optional; a failure to load it is only logged. The product-specific file
     * "<prefix>TrsManager.properties" on the class path is loaded as transient settings and is
     * mandatory; any failure there becomes a RuntimeException. The constructor, isWnProduct and
     * isLnProduct all call this, so it runs very early.
     */
    @Override
    public PSettings getSettings()
        {
        if (myPSettings == null)
            {
            myPSettings = new Settings("ArielTrsEm");

            try
                {
                myPSettings.load(new BufferedInputStream(
                        new FileInputStream("ArielTrsEm.properties")));
                }
            catch (Exception ex)
                {
                myLogger.error("Loading settings failed", ex);
                }

            try
                {
                final ClassLoader loader = getClass().getClassLoader();
                final String propsPath = getProductPrefix() + "TrsManager" + ".properties";
                final InputStream is = loader.getResourceAsStream(propsPath);

                ((Settings)myPSettings).loadTransient(new BufferedInputStream(is));
                
                // show the settings table in developer mode
                PCmdLineParams flags = PoseidonRuntime.getRuntime().getParameters();
                try
                {
                    // Only with both the "trsdevmode" and "showTFM" flags are the transient
                    // properties fetched by reflection and shown in a modal table of boolean
                    // flags. Edits in the table write straight into those properties. Any failure
                    // in this block is swallowed, so the settings still load.
                    if (flags.isDefined("trsdevmode") && flags.isDefined("showTFM"))
                        {
                        // find the TRS properties
                        Field field = myPSettings.getClass().getDeclaredField("myTransientProperties");
                        field.setAccessible(true);
                        Properties props = (Properties)field.get(myPSettings);
                        field.setAccessible(false);
                        FlagManagerTableModel model = new FlagManagerTableModel(props);                    
                        PEditTable table = new PEditTable(model);
                        JPanel p = new JPanel(new BorderLayout());
                        p.add(table.getTableHeader(), BorderLayout.NORTH);
                        p.add(table, BorderLayout.CENTER);
                        JDialog d = new JDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), "TRS Flag Manager", true);
                        d.setContentPane(p);
                        d.pack();
                        Dimension size = d.getSize();
                        // The dialog is at least 400 pixels wide, whatever its packed size.
                        size.width = Math.max(size.width, 400);
                        d.setSize(size);
                        d.setLocationRelativeTo(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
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



    /**
     * Returns the product prefix of the application.
     *
     * @return product prefix
     */
    private String getProductPrefix() {
        // Only the first "start" value counts: "LTEBTS" or "TDLTEBTS" give "Ln", and anything
        // else, including a missing parameter, gives "Wn".
        String appName = PoseidonRuntime.getRuntime().getParameters().getFirstValue("start");
        if ("LTEBTS".equals(appName) || "TDLTEBTS".equals(appName)) {
            return "Ln";
        } else {
            return "Wn";
        }
    }



    public EquipmentControl getSharedEquipmentController() {
        return (this.myEquipmentControl);
    }

    /**
     * Created on first use; startupImpl registers it with the runtime through this getter.
     */
    public SnapshotControl getSnapshotControl() {
        if (null == mySnapshotControl) {
            mySnapshotControl = new SnapshotControl(this);
        }
        return this.mySnapshotControl;
    }

    @Override
    public PState getState() {
        return myStateControl.getPluginState();
    }

    public StateControl getStateControl() {
        return this.myStateControl;
    }



    /**
     * Describes the expected progress of a state transition for the state service. Connect lists
     * four progress texts, file mode one, snapshot two, and disconnect and exit none. Every
     * recognised state gets a determined duration of 100000; any other state gets -1 and
     * undetermined.
     */
    public PStateInfo getStateInfo(PState state) {
        List internalProgressMessages = new ArrayList();
        long time = -1;
        boolean isDetermined = false;

        if (state instanceof ConnectState) {
            internalProgressMessages.add(
                    myResourceBundle.getString(
                            "StateInfo.Connecting.Connecting_Text"));
            internalProgressMessages.add(
                    myResourceBundle.getString(
                            "StateInfo.Connecting.Authenticating_Text"));
            internalProgressMessages.add(
                    myResourceBundle.getString(
                            "StateInfo.Connecting.ReadingData_Text"));
            internalProgressMessages.add(
                    myResourceBundle.getString(
                            "StateInfo.Connecting.BuildingUi_Text"));
            isDetermined = true;
            time = 100000L;

        } else if (state instanceof DisconnectState) {
            isDetermined = true;
            time = 100000L;

        } else if (state instanceof ExitState) {
            isDetermined = true;
            time = 100000L;

        } else if (state instanceof FileModeState) {
            internalProgressMessages.add(
                    myResourceBundle.getString(
                            "StateInfo.Filemode.Preparing_Text"));
            isDetermined = true;
            time = 100000L;

        } else if (state instanceof SnapshotState) {
            internalProgressMessages.add(
                    myResourceBundle.getString(
                            "StateInfo.SnapShot.Preparing_Text"));
            internalProgressMessages.add(
                    myResourceBundle.getString(
                            "StateInfo.SnapShot.BuildingUi_Text"));
            isDetermined = true;
            time = 100000L;
        }

        return new PStateInfo(time, internalProgressMessages, isDetermined);
    }


    /**
     * Shows the error in the main error dialog. The handler's views are pointed at myErrorDialog
     * first, because handleError(PErrorDescription, JDialog) may have left them on another dialog.
     * Returns the description as updated by the handler, or the original one if handling itself
     * failed.
     */
    @Override
    public PErrorDescription handleError(PErrorDescription error) {
        PErrorDescription result = error;
        try {
            myLogger.debug("Handling error " + error.getUserOperation());
            myErrorHandler.setErrorView(myErrorDialog);
            myErrorHandler.setView(myErrorDialog);
            result = myErrorHandler.pHandleError(error);
            handleErrorDescription(result);
        } catch (Throwable t) {
            if (!myIsHandlingProgrammingError) {
                handleProgrammingError(t);
            } else {
                System.err.println("Error occured while handling programming error:" + t);
                t.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Same as handleError, but leaves the handler's current view in place.
     */
    public PErrorDescription pHandleError(PErrorDescription error) {
        PErrorDescription result = error;
        try {
            myLogger.debug("Handling error " + error.getUserOperation());
            result = myErrorHandler.pHandleError(error);
            handleErrorDescription(result);
        } catch (Throwable t) {
            if (!myIsHandlingProgrammingError) {
                handleProgrammingError(t);
            } else {
                System.err.println("Error occured " +
                        "while handling programming error:" + t);
                t.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Hosts a new error dialog under the given dialog so that it appears above that window. The
     * handler keeps pointing at this new dialog until handleError(PErrorDescription) resets it.
     * This path calls the handler's handleError rather than pHandleError.
     */
    public PErrorDescription handleError(PErrorDescription error, JDialog parentFrame) {
        PErrorDescription result = error;

        try {
            myLogger.debug("Handling error " + error.getUserOperation());

            myLogger.debug("Creating error dialog hosted under Poseidon main window");

            PErrorDialog errorDialog = new PErrorDialog(myErrorHandler, parentFrame);
            myErrorHandler.setErrorView(errorDialog);
            myErrorHandler.setView(errorDialog);
            result = myErrorHandler.handleError(error);
            handleErrorDescription(result);
        } catch (Throwable t) {
            if (!myIsHandlingProgrammingError) {
                handleProgrammingError(t);
            } else {
                System.err.println("Error occurred while handling programming error:" + t);
                t.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Logs the throwable and aborts the current state with the dialog flag true. When the runtime
     * offers a SitemgrExceptionHandler, that handler receives the error. Otherwise a severity-3
     * description is shown, and handleErrorDescription then ends the application. The recursion
     * flag is set only around that fallback and is cleared at the end in every case. If reporting
     * fails, the original stack trace goes to standard error.
     */
    public void handleProgrammingError(Throwable e) {
        try {
            myLogger.error("programmingError", e);
            myStateControl.abortState(e, true);
            SitemgrExceptionHandler exceptionHandler = PoseidonRuntime
                    .getRuntime().getService(SitemgrExceptionHandler.class);
            if (exceptionHandler != null) {
                exceptionHandler.uncaughtException(Thread.currentThread(), e);
            } else {
                myIsHandlingProgrammingError = true;

                PErrorDescription error = new PErrorDescription("ProgramErrorUserOp" +
                        "_Text", null, "ProgramErrorShort_Text", null,
                        "ProgramErrorDescription_Text",
                        null, null, null, "ProgramErrorRecovery_Text",
                        null, null, null, 3, null, null, e);
                handleError(error);
            }
        } catch (Throwable unrecoverable) {
            try {
                myLogger.error("Failed to handle the error " + e, unrecoverable);
            } catch (Throwable ignored) {
                // the error is printed below in any case
            } finally {
                System.err.println(
                        "Unhandled programming error that couldn't be handled with error handler:");
                e.printStackTrace();
            }
        }

        myIsHandlingProgrammingError = false;
    }

    /**
     * Reports unsaved data to the framework, checked in order. First the active subview, only when
     * connected or in snapshot mode, then the commissioning tree. Either case returns a not-saved
     * status with the same single detail text; otherwise a default DataSaveStatus is returned.
     */
    public DataSaveStatus hasUnsavedData() {
        // Check first if there are any unsaved changes in the currently active / focused TRS subview
        if ((myActiveSubviewControl != null)
                && (isConnected() || isSnapshotMode())
                && myActiveSubviewControl.hasSubtreeUnsavedChanges()) {
            DataSaveStatus status = new DataSaveStatus(false);
            status.addDetail(new SaveDetail(myResourceBundle.getString("EmMainControl.UnsavedChangesInOnlineView_Text")));
            return status;
        }

        // Check if there are any unsaved changes in a commissioning tree item
        if (myCommissioningMainControl != null && myCommissioningMainControl.hasUnsavedData()) {
            DataSaveStatus status = new DataSaveStatus(false);
            status.addDetail(new SaveDetail(myResourceBundle.getString("EmMainControl.UnsavedChangesInOnlineView_Text")));
            return status;
        }

        return new DataSaveStatus();
    }

    /**
     * Only offline mode counts; the flag is ignored in every other mode.
     */
    public boolean hasUnsavedFileChanges() {
        return isOfflineMode() && myHasUnsavedFileChanges;
    }

    /**
     * A null id opens the help at topic "top"; the overload below does the same with the view's
     * window as owner.
     */
    public void helpRequested(String helpId) {
        PoseidonRuntime.getRuntime().getService(PHelp.class).showHelp(
                helpId == null ? "top" : helpId);
    }

    public void helpRequested(View view, String helpId) {
        PoseidonRuntime.getRuntime().getService(PHelp.class).showHelp((Window) view,
                helpId == null ? "top" : helpId);
    }

    /**
     * Framework initialisation, run before startUp. It loads the i18n configuration and product
     * texts, then builds the state lookup table. startUp starts the probe created here again and
     * stops it.
     */
    public void initialize() {
        ProbeManager.addProbe(Probe.Type.INCREMENTAL, "trs init", "TRS initialisation");
        ProbeManager.startProbe("trs init");


        initInternationalization();

        // Construct LUT
        myStateObjsLut = new Integer[15];
        // Boxed values for states 0 to 14. setStateForGui indexes this array with both the old and
        // the new state, so a state outside that range throws there.
        for (int i = 0; i < myStateObjsLut.length; ++i) {
            myStateObjsLut[i] = new Integer(i);
        }

        myLogger.debug("TRS was initialised");

        ProbeManager.stopProbe("trs init", "initialize()");
    }

    /**
     * True when the navigation item currently shown belongs to this plug-in: one of the four
     * subview actions or the commissioning action. A null current item counts as not active.
     */
    public boolean isActiveApp() {
        boolean ret = false;

        String activeAction = PoseidonRuntime.getRuntime().
                getService(SemUI.class).getCurrentNavigationItemName();
        if (activeAction != null
                && (activeAction.equals("ShowHwViewAction")
                        || activeAction.equals("CommissioningAction")
                        || activeAction.equals("ShowAtmViewAction")
                        || activeAction.equals("ShowIpViewAction")
                        || activeAction.equals("ShowPmViewAction"))) {
            ret = true;
        }

        return ret;
    }

    public boolean isAtmSubviewShown() {
        return myActiveSubviewControl instanceof AtmSubviewControl;
    }



    /**
     * Blocked is exactly GUI state 9.
     */
    public boolean isBlocked() {
        return myGuiState == 9;
    }



    /**
     * Decides whether the application may close. Without a model root, in exit state 14, in
     * snapshot mode (8), in disconnected state 1 or when connected (3), the answer is true. In
     * offline mode handleCloseFromOfflineMode asks the user. Any failure is reported and still
     * allows closing.
     */
    public boolean isClosePossible() {
        boolean closePossible = true;
        try {
            myLogger.debug("isClosePossible() received");
            // need to be careful trying to do anything with the model root,
            // as models might just have been removed, and this might leave
            // us in a "wrong" state, and e.g error dialog when trying to exit
            if (myModelRoot == null) {
                closePossible = true;
            } else if (myGuiState == 14
                    || getPermanentState() == 8 || myGuiState == 1) {
                closePossible = true;
            } else if (getPermanentState() == 6) {
                closePossible = handleCloseFromOfflineMode();
            } else if (getPermanentState() == 3) {

                closePossible = true;
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
            closePossible = true;
        }
        return closePossible;
    }

    /**
     * Command-line tool mode is on when any of "export_conf", "pwnew", "rootcert", "btscert" or
     * "btskey" has a value. ConnectOperationListener then runs the matching actions after
     * connecting.
     */
    public boolean isCltMode() {
        // check for Clt command line parameter values
        PCmdLineParams parameters = PoseidonRuntime.getRuntime().getParameters();
        return (parameters.getFirstValue("export_conf") != null
                || parameters.getFirstValue("pwnew") != null
                || parameters.getFirstValue("rootcert") != null
                || parameters.getFirstValue("btscert") != null || parameters
                .getFirstValue("btskey") != null);
    }

    /**
     * The match ignores case, so "Prevalidation" also enables it; startupImpl then registers a
     * prevalidation mediator.
     */
    public boolean isPrevalidation() {
        // check for prevalidation command line parameter values
        String operation = PoseidonRuntime.getRuntime().getParameters().getFirstValue("operation");
        if ("prevalidation".equalsIgnoreCase(operation)) {
            return true;
        }

        return false;
    }

    /**
     * Requires both permanent GUI state 3 and a model root that reports a connected state. The
     * cast assumes a ModelRootImpl.
     */
    @Override
    public boolean isConnected() {
        return (getPermanentState() == 3) && ((ModelRootImpl) myModelRoot).isConnectedState();
    }

    public boolean isDevelopmentMode() {
        return myDevelopmentMode;
    }


    public boolean isDoingRefreshAll() {
        return myRefreshAllOperation != null;
    }


    /**
     * True once a file has been saved to or opened from, since both paths set myOfflineFile.
     */
    public boolean isFileSavedOnce() {
        return myOfflineFile != null;
    }

    public boolean isHwSubviewShown() {
        return myActiveSubviewControl instanceof HwSubviewsControl;
    }

    public boolean isIpSubviewShown() {
        return (myActiveSubviewControl instanceof IpSubviewControl);
    }


    /** Not supported by this controller; always throws. */
    @Override
    public boolean isModelForThisController(Object model) {
        throw new Error("not used");
    }

    public boolean isOfflineMode() {
        return getPermanentState() == 6;
    }

    /**
     * Only 1, 3, 6 and 8 are permanent; every transient state falls back to one of them through
     * myPrevPermanentGuiState.
     */
    public boolean isPermanentState(int state) {
        switch (state) {
            case 3:
                return true;
            case 1:
                return true;
            case 6:
                return true;
            case 8:
                return true;
            default:
                return false;
        }
    }

    public boolean isPlayingMacro() {
        // Note that macro play control MAY be null in some scenarios,
        // so it's important to always make null check before calling
        // some isXxx() method in MacroPlayControl
        return myMacroPlayControl != null && myMacroPlayControl.isPlaying();
    }

    public boolean isPmSubviewShown() {
        return (myActiveSubviewControl instanceof PmSubviewControl);
    }

    public boolean isReadingFile() {
        return getGuiState() == 12;
    }

    public boolean isReadOnly() {
        return myIsReadOnly;
    }

    public boolean isRecordingMacro() {
        // Note that macro record control MAY be null in some scenarios,
        // so it's important to always make null check before calling
        // some isXxx() method in MacroRecordControl
        return myMacroRecordControl != null && myMacroRecordControl
                .isRecording();
    }

    /**
     * Requires being connected, having connection info, and a host other than the fixed local
     * address that connectRequest inserts.
     */
    public boolean isRemotelyConnected() {
        return myConnectionInfo != null
                && getPermanentState() == 3
                && !"192.168.255.129".equals(myConnectionInfo.getHost());
    }

    /**
     * Either flag is enough. myIsSaving is set just before state 10 and cleared just before the
     * completion listener leaves that state.
     */
    @Override
    public boolean isSavingChanges() {
        return (myIsSaving || myGuiState == 10);
    }

    /**
     * Answers from the model root's ongoing operations; false before the model exists or when the
     * query fails.
     */
    public boolean isSending() {
        try {
            if (myModelRoot != null) {
                return myModelRoot.hasOngoingOperations();
            }
            return false;
        } catch (Throwable t) {
            handleProgrammingError(t);
            return false;
        }
    }

    @Override
    public boolean isSnapshotMode() {
        return getPermanentState() == 8;
    }

    public boolean isStandaloneTrsCmdDefined() {
        // check for command line parameter
        return PoseidonRuntime.getRuntime().getParameters().isDefined("standalonetrs");
    }

    public boolean isTrsDevelopmentMode() {
        return myTrsDevelopmentMode;
    }

    /**
     * Starts a new offline configuration. When connected, it disconnects and re-enters itself
     * after a successful disconnect. In offline mode, unsaved file changes are confirmed (0 saves,
     * 1 discards, 2 cancels) and the current file is closed; a refused close stops the request.
     * Then state 5 is entered and an empty offline model is created, and standalone mode announces
     * a current connect state to the state service.
     */
    public void newFileRequest() {
        try {
            myLogger.info("New file request");

            if (isConnected()) {
                myLogger.debug("Disconnecting before entering offline mode");
                ModelOperation disconnectOperation = disconnect();
                if (disconnectOperation != null) {
                    disconnectOperation.addProgressListener(new PProgressListener() {
                        public void operationCompleted(PProgressEvent event) {
                            ModelProgressEvent op = (ModelProgressEvent) event;
                            if (op.getError() == null) {
                                newFileRequest();
                            }
                        }

                        public void operationUpdated(PProgressEvent event) {
                            // not needed
                        }
                    });
                }
                return;
            } else if (isOfflineMode()) {
                try {
                    setState(7);

                    if (myHasUnsavedFileChanges) {
                        ConfirmDialog saveConfigurationDialog =
                                new ConfirmDialog(this, myEmName, "SaveChangesOnNewFile.Confirm");
                        saveConfigurationDialog.show();
                        switch (saveConfigurationDialog.getUserSelection()) {
                            case 0:
                                saveConfigFileRequest();
                                break;
                            case 1:
                                setHasUnsavedFileChanges(false);
                                break;
                            case 2:
                                // Return to the last permanent state (offline in
                                // this case)
                                returnToLastPermanentState();
                                return;
                        }
                    }

                    if (!closeFileRequest()) {
                        return;
                    }
                } catch (Throwable t) {
                    handleProgrammingError(t);
                }
            }

            setState(5);

            myModelRoot.createOfflineModel();
            if (StateControlImpl.standAloneTrsApplication) {
                myStateControl
                        .notifyStateProgressToStateService(new ConnectState(
                                PState.Status.CURRENT));
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    /**
     * Chooses the description for a reason. Snapshot sending gets translated text. An
     * auto-connection restart gets a resource key prefix instead of text, which the two-argument
     * overload expands into title, headline and description keys. Any other reason gets an empty
     * description.
     */
    @Override
    public void notifyUser(EmMainControl.NotifyReason reason) {
        String description = "";
        if (reason == EmMainControl.NotifyReason.SNAPSHOT_SENDING) {
            description =
                    myResourceBundle.getString("SendView.SendParams_Not_Supported_Message");
        } else if (reason == EmMainControl.NotifyReason.AUTOCONNECTION_RESTART) {
            description = "Autoconnection.DiscardChangesWarning";
        }
        notifyUser(reason, description);
    }

    /**
     * Builds a message with a single Close action and posts it to the notification service.
     * Snapshot sending and auto-connection restart are informational. A system version mismatch is
     * an error, and its description gets the recovery text after a blank line. Any other reason
     * sends nothing.
     */
    public void notifyUser(EmMainControl.NotifyReason reason, String i18nDescription) {

        // Plain 'Close' action
        Action[] actions = new Action[] {
                PStaticDialogs.getEmptyAction(
                        myResourceBundle.getString("SendView.Close_Action"),
                        (char) myResourceBundle.getMnemonic("SendView.Close_Action_Mnemonic"))
        };

        PAppMessage message = null;
        if (reason == EmMainControl.NotifyReason.SNAPSHOT_SENDING) {
            String title = myResourceBundle.getString("EmMainControl.SendingChanges_Text");
            String headline =
                    myResourceBundle.getString("SendView.SendParams_Not_Supported_Headline");
            message =
                    new PAppMessage(title, headline, i18nDescription, PAppMessage.MessageLevel.INFO,
                            actions);
        } else if (reason == EmMainControl.NotifyReason.SYSTEM_VERSION_MISMATCH) {
            String title = myResourceBundle.getString("ConnectAction_Text");
            String headline = myResourceBundle.getString("ConnectOperation.Description_Text");
            String description =
                    i18nDescription + "\n\n"
                            + myResourceBundle.getString("ConnectActionSystemVerRecover_Text");
            message =
                    new PAppMessage(title, headline, description, PAppMessage.MessageLevel.ERROR,
                            actions);
        } else if (reason == EmMainControl.NotifyReason.AUTOCONNECTION_RESTART) {
            // Example: the prefix "Autoconnection.DiscardChangesWarning" looks up
            // "Autoconnection.DiscardChangesWarning_Title",
            // "Autoconnection.DiscardChangesWarningHeader_Text" and
            // "Autoconnection.DiscardChangesWarningDescription_Text".
            String title = myResourceBundle.getString(i18nDescription + "_Title");
            String headline = myResourceBundle.getString(i18nDescription + "Header_Text");
            String description = myResourceBundle.getString(i18nDescription + "Description_Text");
            message =
                    new PAppMessage(title, headline, description, PAppMessage.MessageLevel.INFO,
                            actions);
        }

        if (message != null) {
            PoseidonRuntime.getRuntime().getService(NotificationService.class)
                    .sendMessage(message);
        }
    }

    /**
     * Loads a configuration file into offline mode. When connected, it disconnects and re-runs
     * itself after a successful disconnect. In offline mode the current file is closed first, and
     * a refused close stops the request. doLoadFile shows the chooser; in standalone mode a
     * current connect state is then announced to the state service, even when the chooser was
     * cancelled.
     */
    public void openFileRequest() {
        try {
            myLogger.info("Open file request");

            if (isConnected()) {
                myLogger.debug("Disconnecting before entering offline mode");
                ModelOperation disconnectOperation = disconnect();
                if (disconnectOperation != null) {
                    disconnectOperation.addProgressListener(new PProgressListener() {
                        public void operationCompleted(PProgressEvent event) {
                            ModelProgressEvent op = (ModelProgressEvent) event;
                            if (op.getError() == null) {
                                openFileRequest();
                            }
                        }

                        public void operationUpdated(PProgressEvent event) {
                            // not needed
                        }
                    });
                }
                return;
            } else if (isOfflineMode()) {
                myLogger.debug("Closing current offline mode before entering new one");
                if (!closeFileRequest()) {
                    return;
                }
            }
            doLoadFile();
            if (StateControlImpl.standAloneTrsApplication) {
                myStateControl
                        .notifyStateProgressToStateService(new ConnectState(
                                PState.Status.CURRENT));
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    /**
     * Only logs while connected; snapshots open only when disconnected.
     */
    public void openSnapshotZipFileRequest() {
        if (isConnected()) {
            myLogger.debug("Snapshot opening is possible only when disconnected");
        } else {
            doOpenSnapshotZipFile();
        }
    }

    /**
     * Called by the model root for each finished operation. Only save operations change
     * myIsSavingChanges, and every completion refreshes the window title.
     */
    public void operationCompleted(ModelOperation operation) {
        if (operation instanceof SaveChangesOperationImpl) {
            myIsSavingChanges = false;
        }
        updateTitle();
    }

    /**
     * A cleanup operation that starts outside a save gets its own progress dialog, which its
     * completion listener tears down again.
     */
    public void operationStarted(ModelOperation operation) {
        if (operation instanceof SaveChangesOperationImpl) {
            myIsSavingChanges = true;
        }
        // start progress dialog for cleanup operations unless changes are being saved
        if (operation instanceof CleanupOperationImpl && (!myIsSavingChanges)) {
            createProgressController("Model.CleanUpOperation_Text", null, ProgressAdapter.OperDirection.Send);
            operation.addProgressListener(new PProgressListener() {

                @Override
                public void operationCompleted(PProgressEvent event) {
                    // close the progress dialog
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
                }

                @Override
                public void operationUpdated(PProgressEvent event) {
                    if (myProgAdapter != null) {
                        myProgAdapter.updateProgress(event);
                    }
                }
            });
            // The progress starts later on the event queue, and only if the model root still lists
            // an ongoing cleanup operation and the dialog and adapter still exist. A quick
            // completion may already have nulled them.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ModelOperationImpl cleanUpOper = ((ModelRootImpl) myModelRoot)
                            .findOngoingOperation(CleanupOperation.class);
                    if ((null != cleanUpOper) && (myCurrentProgress != null) && (myProgAdapter != null)) {
                        startProgress(cleanUpOper);
                    }
                }
            });
        }
    }

    /**
     * Has an effect only once the macro record dialog exists; action states are then refreshed so
     * that the pause and resume actions follow.
     */
    public void pauseMacroRecordingRequest(boolean isPauseRequested) {
        try {
            if (isPauseRequested) {
                myLogger.info("Pause macro recording requested");
            } else {
                myLogger.info("Resume macro recording requested");
            }

            if (myMacroRecordControl != null) {
                myMacroRecordControl.pauseRecordingRequest(isPauseRequested);
                getActionFactory().updateActionStates();
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    /**
     * Answers messages on the "TRS" path. Type 9 returns the BTS public address, 51 and 52 return
     * hardware type lists from the commissioning control, 13 checks a pending software update
     * against the configuration, and 14 returns the missing configuration. Type 6 updates the site
     * time and still goes on to the listeners. For all other messages every registered listener is
     * called, and the first non-null answer is returned.
     */
    @Override
    public Object processMessage(PMessage message) {
        Object resp = null;
        Object localResp = null;
        if (message.getMessageTypeId() == 9) {
            return getBtsIpAddress();
        }
        if (message.getMessageTypeId() == 6) {
            processSiteTimeMessage(message);
        }
        if ((message.getMessageTypeId() == 51)
                || (message.getMessageTypeId() == 52)) {
            return processCommissioningMessages(message.getMessageTypeId());

        }
        if (message.getMessageTypeId() == 13) {
            return getConfigChangesForSwUpdate(message.getMessage());
        }
        if (message.getMessageTypeId() == 14) {
            return CommissioningStateCalculator.getMissingConfig(myModelRoot, myResourceBundle);
        }
        for (Iterator<PCommPathListener> itor = myCommPathListeners.iterator(); itor.hasNext();) {
            PCommPathListener listener = itor.next();
            localResp = listener.processMessage(message);
            if (resp == null && localResp != null) {
                resp = localResp;
            }
        }
        return resp;
    }

    public void ready() {
    }

    /**
     * Wraps refreshAll for UI callers; the started operation is not returned.
     */
    public void refreshAllRequest() {
        try {
            myLogger.info("Refresh all request");
            refreshAll();
        } catch (Throwable e) {
            handleProgrammingError(e);
        }
    }

    // ########### From ControlBase: Child Controls Management

    @Override
    public void removeChildControl(ControlBase childControlToRemove) {
        super.removeChildControl(childControlToRemove);
    }

    public void removeCommPathListener(PCommPathListener listener) {
        try {
            myCommPathListeners.remove(listener);
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    @Override
    public void removeStatusListener(PropertyChangeListener listener) {
        try {
            myChangeListeners.remove(listener);
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    /**
     * Asks for a target file and writes the configuration there in state 11. On success, that file
     * becomes the current one and the unsaved flag is cleared. The finally block always tries to
     * leave the transient state; after a cancelled chooser no state was set, and
     * returnToLastPermanentState changes nothing while the state is permanent.
     */
    public void saveAsConfigFileRequest() {
        try {
            File configFileName = getSaveAsConfigFile();

            if (configFileName != null) {
                setState(11);
                if (doSaveConfigFile(configFileName)) {
                    myOfflineFile = configFileName;

                    updateTitle();
                    setHasUnsavedFileChanges(false);
                }
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        } finally {
            returnToLastPermanentState();
        }
    }

    /**
     * Without a known file this becomes save-as; otherwise the same write goes to myOfflineFile.
     */
    public void saveConfigFileRequest() {
        if (myOfflineFile == null) {
            saveAsConfigFileRequest();
            return;
        }

        try {
            setState(11);
            if (doSaveConfigFile(myOfflineFile)) {
                setHasUnsavedFileChanges(false);
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        } finally {
            returnToLastPermanentState();
        }
    }

    /**
     * Blocks the GUI with this object as blocker unless it is already blocked, then picks the save
     * path by model state: 3 saves into the offline model, any other state saves to the network
     * element. The completion listeners of both paths release the block only while this object is
     * still the blocker.
     */
    @Override
    public ModelOperation saveModelChangesRequest(boolean synchronous, String additionalInfo) {
        try {
            if (!isBlocked()) {
                setBlocked(this);
            }
            // A save that did not start (declined or failed) releases the block set above.
            final ModelOperation op = (myModelRoot.getModelState() == 3) ? saveModelChangesOffline(additionalInfo) : saveModelChangesOnline(synchronous, additionalInfo);
            if (op == null && getBlocker() == this) {
                setBlocked(null);
            }
            return op;
        } catch (Throwable t) {
            handleProgrammingError(t);
            return null;
        }
    }

    /**
     * Delegates to the communication path service, which may throw IllegalArgumentException as
     * declared.
     */
    @Override
    public Object sendCommPathMessage(PMessage msg, String targetPluginId) throws IllegalArgumentException {
        return myCommPathService.sendTo(msg, targetPluginId);
    }

    public void setAdditionalInformation(String aString) {
        myConfigurableInfo.setAdditionalInformation(aString);
    }

    /**
     * Returns the state control's answer, or false when setting the blocker failed.
     */
    public boolean setBlocked(Object uiAccessor) {
        try {
            return myStateControl.setBlocked(uiAccessor);
        } catch (Throwable t) {
            handleProgrammingError(t);
            return false;
        }
    }

    // ########### Interface TrsApplication: Compatibility Mode Support

    public void setLocalIP(String ip) {
        myConfigurableInfo.setLocalIpAddress(ip);
    }

    /**
     * Stores the new compatibility mode and sends a "compatibility mode" event to every entry of
     * myListeners. Each listener is called even when an earlier one throws, and only the first
     * failure is reported. Action states are refreshed afterwards.
     */
    public void setMode(Mode mode) {
        Mode old = myConfigurableInfo.getMode();
        myConfigurableInfo.setMode(mode);

        // registered property change listeners are also notified
        PropertyChangeEvent ev = new PropertyChangeEvent(this, "compatibility mode", old, mode);
        Throwable t = null;
        for (PropertyChangeListener l : myListeners
                .toArray(new PropertyChangeListener[myListeners.size()])) {
            try {
                l.propertyChange(ev);
            } catch (Throwable ex) {
                if (t == null) {
                    t = ex;
                }
            }
        }

        if (t != null) {
            handleProgrammingError(t);
        }

        if (myActionFactory != null) {
            myActionFactory.updateActionStates();
        }
    }

    public void setPublicIP(String ip) {
        myConfigurableInfo.setPublicIpAddress(ip);
    }

    public void setReleaseVersion(String release) {
        myConfigurableInfo.setReleaseVersion(release);
    }

    public void setNEVersion(String version) {
    }

    /**
     * Delegates to the state control; setStateForGui is where myGuiState actually changes.
     */
    public void setState(int state) {
        try {
            myStateControl.setState(state);
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    /**
     * Internal setState method to set the GUI State and notify the listeners.
     */
    public void setStateForGui(int nState) {

        // Does nothing when the state is unchanged. Otherwise the old state is recorded as the
        // last permanent one if it was permanent, and then the title and listeners are updated.
        // Example: going from 3 to 10 records 3, so a later returnToLastPermanentState goes back
        // to 3.
        if (myGuiState != nState) {
            storeLastPermanentState();

            int oldState = myGuiState;
            myGuiState = nState;

            updateTitle();

            myLogger.debug("State changed from from " + stateToDebugString(oldState) + " to "
                    + stateToDebugString(nState) + "; Notifying " + myChangeListeners.size()
                    + " registered listeners");

            // Listeners receive the shared boxed values from myStateObjsLut.
            fireStateChanged("state", myStateObjsLut[oldState], myStateObjsLut[nState]);

            // Entering state 1, the state updateTitle shows as disconnected, resets the
            // auto-connection monitor.
            if (nState == 1) {
                myAutoConnectionStateMonitor.reset();
            }

            // In standalone mode the state service is told about connect and disconnect states.
            // While permanently connected, the connect state first receives the network element
            // name and host.
            if (null != myStateControl && null != myStateControl.getStateService()
                    && StateControlImpl.isStandaloneApplication()) {
                PState state = myStateControl.getStateService().getCurrentState();
                if (state instanceof ConnectState || state instanceof DisconnectState) {
                    // the connection target is only updated while online
                    if (getPermanentState() == 3 && state instanceof ConnectState) {
                        ((ConnectState) state)
                                .setSiteName(getNeName());
                        ((ConnectState) state).setIPAddress(
                                this.myConnectionInfo.getHost());
                    }

                    // notifies the listeners of the state service
                    myStateControl.getStateService().notifyStateChanged(
                            new PStateEvent(EmMainControlImpl.this, state, this));

                }
            }
        }
    }

    /**
     * The subview switches only when there is data to show: connected, offline or snapshot. The
     * IP, HW and PM requests below follow the same rule.
     */
    public void showATMViewRequest() {
        try {
            if (isConnected() || isOfflineMode() || isSnapshotMode()) {
                setActiveSubviewControl(getAtmManagementSubview());
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    /**
     * Opens a model browser on the commissioning tool's own model root instead of the main one.
     * Any previous browser is destroyed first, so at most one exists.
     */
    public void showCommissioningModelBrowserRequest() {
        try {
            myLogger.info("Creating model browser dialog");
            if (myCommissioningTool != null) {
                // Create and pop-up new model browser
                ModelRoot commModel = myCommissioningTool.getTrsModelRoot();
                if (commModel != null) {
                    if (myModelBrowser != null) {
                        myModelBrowser.destroy();
                    }
                    myModelBrowser = new ModelDebuggerControl(getSettings(), PoseidonRuntime
                            .getRuntime().getService(UserInterface.class).getFrame(), commModel);
                    myModelBrowser.toTopRequest();
                }

            }

        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    /**
     * Asks for confirmation and, when confirmed, starts the activation with a send-direction
     * progress dialog. ConfFileOperationListener closes the dialog and stops the FTP server when
     * it ends.
     */
    public void showConfFileActivateRequest() {
        try {
            myLogger.info("Starting Configuration File activation");
            // show confirmation dialog before proceeding further
            showConfFileActivationMessage();
            if (myActivate) {
                createProgressController("ConfFileModel.ActivateProgress_Text", null,
                        ProgressAdapter.OperDirection.Send);

                if (myConfFileModel == null) {
                    myConfFileModel = myModelRoot
                            .getModelGroup(ConfFileModelGroup.class);
                }

                ModelOperation op = myConfFileModel.activateConfiguration(new ConfFileOperationListener());
                if ((myCurrentProgress != null) && (myProgAdapter != null)) {
                    startProgress(op);
                }
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    /**
     * initConfFileDownload shows the chooser, starts a temporary FTP server and fills myInfo. The
     * download starts with that information only when it succeeds.
     */
    public void showConfFileDownloadRequest() {
        try {
            myLogger.info("Starting Configuration File download");

            if (initConfFileDownload()) {
                createProgressController("ConfFileModel.DownloadProgress_Text", null,
                        ProgressAdapter.OperDirection.Read);

                if (myConfFileModel == null) {
                    myConfFileModel = myModelRoot
                            .getModelGroup(ConfFileModelGroup.class);
                }

                ModelOperation op = myConfFileModel.downloadConfigFile(myInfo, new ConfFileOperationListener());
                if ((myCurrentProgress != null) && (myProgAdapter != null)) {
                    startProgress(op);
                }
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    /**
     * The chosen file, with its suffix ensured, is uploaded. A cancelled chooser returns null and
     * nothing starts.
     */
    public void showConfFileUploadRequest() {
        try {
            myLogger.info("Starting Configuration File upload");

            File configFile = initConfFileUpload();

            if (configFile != null) {
                createProgressController("ConfFileModel.UploadProgress_Text", null,
                        ProgressAdapter.OperDirection.Send);

                if (myConfFileModel == null) {
                    myConfFileModel = myModelRoot
                            .getModelGroup(ConfFileModelGroup.class);
                }

                ModelOperation op = myConfFileModel.uploadConfigFile(configFile, new ConfFileOperationListener());
                if ((myCurrentProgress != null) && (myProgAdapter != null)) {
                    startProgress(op);
                }
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    public void showHWViewRequest() {
        try {
            if (isConnected() || isOfflineMode() || isSnapshotMode()) {
                setActiveSubviewControl(getHwManagementSubview());
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    public void showIpConnectivityTestDialog() {
        showIpConnectivityTestDialog(null);
    }

    /**
     * The dialog control is created once and reused. A null scope is passed on unchanged.
     */
    public void showIpConnectivityTestDialog(IpConnectivityTestModel.Scope scope) {
        if (myIpConnectivityTestControl == null) { // create only once
            myIpConnectivityTestControl = new IpConnectivityTestControl(this);
        }

        myIpConnectivityTestControl.showRequest(scope);
    }

    public void showIPViewRequest() {
        try {
            if (isConnected() || isOfflineMode() || isSnapshotMode()) {
                setActiveSubviewControl(getIpManagementSubview());
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    /**
     * The macro player needs the model root's macro recorder, so it can only be created after
     * startupImpl.
     */
    public void showMacroPlayRequest() {
        try {
            if (myMacroPlayControl == null) {
                myLogger.info("Creating Macro Play dialog");
                myMacroPlayControl = new MacroPlayControl(this, getSettings(), myModelRoot.getMacroRecorder(),
                        myResourceBundle, PoseidonRuntime.getRuntime().getService(
                                UserInterface.class).getFrame());
                if (myDevModeIsForcedModelessDialogs) {
                    ((JDialog) myMacroPlayControl.getView()).setModal(false);
                }

            }
            myMacroPlayControl.showWindow();
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    /**
     * After the recorder is shown, the action states are refreshed so that the recording actions
     * follow it.
     */
    public void showMacroRecordRequest() {
        try {
            if (myMacroRecordControl == null) {
                myLogger.info("Creating Macro Record dialog");
                myMacroRecordControl = new MacroRecordControl(this, getSettings(),
                        myModelRoot.getMacroRecorder(), myResourceBundle, PoseidonRuntime
                                .getRuntime().getService(UserInterface.class).getFrame(),
                        getDescAndVersion(), "ArielTrsEm");
                if (myDevModeIsForcedModelessDialogs) {
                    ((JDialog) myMacroRecordControl.getView()).setModal(false);
                }
            }
            myMacroRecordControl.showWindow();
            getActionFactory().updateActionStates();
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    /**
     * Each request replaces the previous browser with a fresh one on the main model root.
     */
    public void showModelBrowserRequest() {
        try {
            myLogger.info("Creating model browser dialog");
            if (myModelBrowser != null) {
                myModelBrowser.destroy();
            }
            myModelBrowser = new ModelDebuggerControl(getSettings(), PoseidonRuntime
                    .getRuntime().getService(UserInterface.class).getFrame(), myModelRoot);
            myModelBrowser.toTopRequest();
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    /**
     * When not connected, only the monitor's IP state is set to probing. When connected, the
     * configuration file model group starts auto connection; on success the IP state becomes
     * probing, and a failure is reported with the error the event carries.
     */
    public void startAutoConnectionProcedure() {
        try {
            myLogger.info("Start auto connection procedure");
            if (!isConnected()) {
                myAutoConnectionStateMonitor.setIpState(AppCommMessageIdDefinitions.AutoconnectionState.PROBING);
                return;
            }
            getModelRoot().getModelGroup(ConfFileModelGroup.class)
                    .autoConnectionStart(new PProgressListener() {
                    public void operationCompleted(PProgressEvent event) {
                        if (((ModelProgressEvent) event).getModelOperation().isSuccessful()) {
                            myAutoConnectionStateMonitor
                                    .setIpState(AppCommMessageIdDefinitions.AutoconnectionState.PROBING);
                        } else {
                            List<String> parameter = new ArrayList<String>();
                            parameter.add(myEmName);
                            parameter.add(myProductName);
                            PErrorDescription errorDescription = new PErrorDescription(
                                    "StartAutoconnectProcedureFailedUserOp_Text", myProductNameParam,
                                    "StartAutoconnectProcedureFailedShort_Text", myProductNameParam,
                                    "StartAutoconnectProcedureFailedDescr_Text", parameter, null, null,
                                    "SaveChangesToNeFailedRecover_Text", myProductNameParam, null, null,
                                    0, "top", null,
                                    ((ModelProgressEvent) event).getError());
                            handleError(errorDescription);
                        }
                    }

                    public void operationUpdated(PProgressEvent event) {
                    }
                });

        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    /**
     * When not connected, both monitor states are set to not started at once. When connected, the
     * stop is sent; whatever its outcome, a full refresh runs and both states are reset, with an
     * error shown first only on failure.
     */
    public void stopAutoConnectionProcedure() {
        try {
            myLogger.info("Stop auto connection procedure");
            if (!isConnected()) {
                myAutoConnectionStateMonitor.setIpState(AppCommMessageIdDefinitions.AutoconnectionState.NOT_STARTED);
                myAutoConnectionStateMonitor.setDhcpState(AppCommMessageIdDefinitions.AutoconnectionState.NOT_STARTED);
                return;
            }
            // There are two types of auto-con: Probing and DHCP
            getModelRoot().getModelGroup(ConfFileModelGroup.class)
                    .autoConnectionStop(new PProgressListener() {
                    public void operationCompleted(PProgressEvent event) {
                        if (!((ModelProgressEvent) event).getModelOperation().isSuccessful()) {
                            List<String> parameter = new ArrayList<String>();
                            parameter.add(myEmName);
                            parameter.add(myProductName);
                            PErrorDescription errorDescription = new PErrorDescription(
                                    "StopAutoconnectProcedureFailedUserOp_Text", myProductNameParam,
                                    "StopAutoconnectProcedureFailedShort_Text", myProductNameParam,
                                    "StopAutoconnectProcedureFailedDescr_Text", parameter, null, null,
                                    "SaveChangesToNeFailedRecover_Text", myProductNameParam, null, null,
                                    0, "top", null,
                                    ((ModelProgressEvent) event).getError());

                            handleError(errorDescription);
                        }
                        // Refresh once the stop operation has completed
                        refreshAll();
                        myAutoConnectionStateMonitor
                                .setIpState(AppCommMessageIdDefinitions.AutoconnectionState.NOT_STARTED);
                        myAutoConnectionStateMonitor
                                .setDhcpState(AppCommMessageIdDefinitions.AutoconnectionState.NOT_STARTED);
                    }

                    public void operationUpdated(PProgressEvent event) {
                    }
                });
        } catch (Throwable t) {
            handleProgrammingError(t);
        }

    }
    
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
    
    /**
     * Shows an informational message only.
     */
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
    
    /**
     * Creates the software management dialog on first use. A PException while creating or showing
     * it shows a software-download error rather than a programming error.
     */
    public void showSwDownloadRequest() {
        try {
            if(mySwMgmtControl == null) {
                myLogger.info("Creating SW Download dialog");
                
                mySwMgmtControl = new SwMgmtController(
                        this,
                        myModelRoot.getModelGroup(SwModelGroup.class),
                        PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame()
                );
                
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
    
    /**
     * Failures here are not caught. The unit goes to the dialog; show() passes null.
     */
    public void showTestsDlgRequest(Unit unit) {
        if (myIntfLoopsControl == null) {
            myLogger.info("Creating Interface Loops NE Tests dialog");
            
            // Create dialog
            myIntfLoopsControl = new InterfaceLoopsControl(
                    this,
                    PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame()
            );
            
            if(myDevModeIsForcedModelessDialogs) {
                ((JDialog)myIntfLoopsControl.getView()).setModal(false);
            }
        }
        
        myIntfLoopsControl.showWindow(unit);
    }
    
    /**
     * Uses the rack and unit position selected in the equipment view. A unit that is missing or
     * not of SDH type is replaced by null before the dialog opens.
     */
    public void showTrailTracesDialog() {
        EquipmentView eqv = (EquipmentView)getSharedEquipmentController().getView();
        
        HwModelGroup hwGroup = getModelRoot().getModelGroup(HwModelGroup.class);
        Unit unit = hwGroup.findUnit(
                eqv.getSelectedRackPosition(),
                eqv.getSelectedUnitPosition()
        );
        if ((null == unit) || (!ModelHelper.isUnitSdhType(unit))) {
            // nothing but default selected in the EQ view; default will be set
            unit = null;
        }
        showTrailTracesDlgRequest(unit, null);
    }
    
    /**
     * Modality is reapplied on every call here, and the commissioning source is replaced each
     * time, possibly with null.
     */
    public void showTrailTracesDlgRequest(Unit unit, CommissioningMainControl source) {
        if (myTrailTracesControl == null) {
            myLogger.info("Creating Trail Traces NE Tests dialog");
            
            myTrailTracesControl = new TrailTracesControl(
                    this,
                    PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame()
            );
        }
        
        if(myDevModeIsForcedModelessDialogs) {
            ((JDialog)myTrailTracesControl.getView()).setModal(false);
        }
        
        myTrailTracesControl.setCommissioningControl(source);
        myTrailTracesControl.showWindow(unit);
    }
    
    @Override
    public void shutDown() {
        destroy();
    }
    
    /**
     * Runs startupImpl on the event dispatch thread, waiting for it when called from another
     * thread and wrapping any failure in a RuntimeException. Outside command-line mode it then
     * queues a background build of the hardware, IP and (WN only) ATM subviews, which starts when
     * the main window is first activated. A listener refreshes action states once the UI
     * configuration is loaded.
     */
    @Override
    public void startUp() {
        ProbeManager.startProbe("trs init");
        Runnable r = new Runnable() {
            @Override
            public void run() {
                startupImpl();
                
                if(!isCltMode()) {
                    IterativeOperationExecutor.getInstance().add(new IterativeOperation() {
                        // Countdown that builds one subview per iteration: 3 becomes 2 (hardware),
                        // then 1 (IP), then 0 (ATM for WN, then complete). Each earlier iteration
                        // returns incomplete.
                        private int myState = 3;
                        
                        @Override
                        public Status doIteration() {
                            if(myState == 0) {
                                return Status.COMPLETE;
                            } else {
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
                    
                    final JFrame mainView = PoseidonRuntime.
                            getRuntime().getService(UserInterface.class).getFrame();
                    mainView.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowActivated(WindowEvent we) {
                            // The listener removes itself first, so the executor starts only on
                            // the first activation.
                            mainView.removeWindowListener(this);
                            IterativeOperationExecutor.getInstance().start();
                        }
                    });
                }
            }
        };
        
        try {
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
            
            PoseidonRuntime.getRuntime().getService(UserInterface.class).
                addPropertyChangeListener(new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent pce) {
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
    
    /**
     * Maps model states to GUI states. Model state 1 gives GUI state 1 and forgets the offline
     * file and unsaved flag. Model state 2 gives state 3, passing through 2 when coming from state
     * 1, and refreshes the centre subview if this plug-in is active. Model state 3 gives offline
     * state 6 with the subview refreshed, except when the previous model state was 2, where the
     * offline model is destroyed instead.
     */
    @Override
    public void stateChanged(ModelStateEvent event) {
        switch(event.getCurrentState()) {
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
                if (getGuiState() == 1) {
                    setState(2);
                }
                setState(3);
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
    
    /**
     * Looks up a readable name for the debug log. An index outside the name table yields "UNKNOWN"
     * and a log line.
     */
    public String stateToDebugString(int state) {
        String testStr = "UNKNOWN";
        
        try {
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
    
    public void stopMacroRecordingRequest() {
        try {
            myLogger.info("Stop macro recording requested");
            
            myMacroRecordControl.stopRecordingRequest();
            
            getActionFactory().updateActionStates();
        }catch(Throwable t){
            handleProgrammingError(t);
        }
    }
    
    /**
     * While connected or in snapshot mode, switches to the identification view when this plug-in
     * is not active or the PM subview is shown; otherwise the current view stays.
     */
    public void showEqView() {
        if (( isConnected() || isSnapshotMode() )) {
            if (!isActiveApp() || isPmSubviewShown()) {
                configureIdentificationsRequest();
            }
        }
    }
    
    /**
     * Refreshes only the active subview, and only once a GUI state other than the initial 0 has
     * been set.
     */
    @Override
    public void updateSubviews() {
        try {
            if(myGuiState != 0 && myActiveSubviewControl != null) {
                myActiveSubviewControl.refresh();
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }
    
    public void viewBarVisibilityChanged(boolean isViewBarVisible) {
        getActionFactory().updateActionStates();
    }
    
    /**
     * Centres the dialog over the main frame using their current sizes. Example: frame at x 100
     * with width 1000 and a dialog of width 460 gives x = (1000 - 460) / 2 + 100 = 370, and y
     * follows the same way. A dialog larger than the frame gets an origin left of or above it.
     */
    protected void centerToMainView( JDialog dialog )
    {
        
        Dimension d = dialog.getSize();
        
        Rectangle r = 
            PoseidonRuntime.getRuntime().getService(UserInterface.class).
            getFrame().getBounds();
        
        int x = ( ( r.width - d.width ) / 2 ) + r.x;
        int y = ( ( r.height - d.height ) / 2 ) + r.y;
        
        dialog.setBounds( new Rectangle( x, y, d.width, d.height ) );
    }
    
    /**
     * Replaces the shared progress dialog with a new non-blocking one with an auto-close delay of
     * 1, and a new ProgressAdapter that feeds model progress events into it. The title is the
     * resource text for the key, formatted with MessageFormat when parameters are given, so a {0}
     * in the text becomes, for example, the product name from myProductNameParam. Only the send
     * direction swaps the bar icons here.
     */
    protected void createProgressController(String progressTitleKey,
                                            List<?> titleParams,
                                            ProgressAdapter.OperDirection defaultDir ) {
        if( myCurrentProgress != null ) {
            myCurrentProgress.destroy();
        }
        
        String progressTitle = myResourceBundle.getString(progressTitleKey);
        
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
        // The modeless switch also applies to progress dialogs.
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
            pbmodel.swapIcons();
        }else
        {
            // direction will be determined by the ProgressAdapter dynamically
        }
        
        // The adapter is the close listener, so closing the dialog reaches it.
        myCurrentProgress.setCloseListener(myProgAdapter);
        myCurrentProgress.getView().setResizable(false);
    }
    
    /**
     * Ends the process with the given status once the model disconnect completes, or at once if
     * starting the disconnect fails. The command-line actions use 0 for success, 2 for a failed
     * operation and 3 for invalid input or a failure to start; a failed connect exits with 1.
     */
    protected void disconnectAndExit( final int errorLevel ) {
        try {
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
    
    /**
     * Teardown order: owned dialogs first, then the "TRS" path registration, then the model root's
     * listeners and the model itself, and finally the settings are saved. myCommPathService is
     * used without a null check, so this assumes startupImpl ran.
     */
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
        
        myCommPathService.remove( "TRS" );
        
        if ( myModelRoot != null )
        {
            myModelRoot.removeModelStateListener( this );
            myModelRoot.removeOperationListener( this );
            myModelRoot.destroy();
        }
        
        getSettings().save();
    }
    
    /**
     * Lets the user pick a snapshot zip file, starting in the last used directory. The snapshot
     * service opens it, and the snapshot state is entered through an OpenSnapshotState. Any
     * exception shows a snapshot-file error with the manager and product names.
     */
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
            
            chooser.setCurrentDirectory( new File( previousLocation ) );
            chooser.setDialogTitle( myResourceBundle.getString(
                    "SnapshotFileHandler.FileOpen_Text" ) );
            
            // Open the selected file
            if ( chooser.showOpenDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame()) ==
                    javax.swing.JFileChooser.APPROVE_OPTION ) {
                
                File openFile = chooser.getSelectedFile();
                
                SnapshotState snapShotState = new SnapshotState();
                URL fileUrl = openFile.toURI().toURL();
                
                snapShotState.setSnapshotUrlMappings(
                    PoseidonRuntime.getRuntime().
                        getService(PSnapshotService.class).openSnapshot(fileUrl) );
                
                // The target state is set before the transitional OpenSnapshotState is entered,
                // and mySnapshotFile is set before that, because updateTitle reads the file name
                // once the permanent state is 8.
                myStateControl.setTargetState( snapShotState );

                OpenSnapshotState openSnapshotState = new OpenSnapshotState(
                        this,
                        snapShotState
                );
                
                mySnapshotFile = openFile;
                myStateControl.setState( openSnapshotState );
                openSnapshotState.activateStateRelatedOperations();
                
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
    
    /**
     * Notifies every status listener with one event, iterating over a copy so that listeners may
     * change the list during dispatch. All listeners are called even when one throws, and only the
     * first failure is reported afterwards.
     */
    protected void fireStateChanged(String prop, Object oldVal, Object newVal) {
        try {
            PropertyChangeEvent evt = new PropertyChangeEvent(this, prop, oldVal, newVal);
            
            Throwable firstProblem = null;
            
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
    
    /**
     * Assumes the mediator is the CertificateMediatorImpl created in startupImpl.
     */
    @Override
    public void resetCertificateValidation() {
        myLogger.debug("Trs resets certificate validation");
        ((CertificateMediatorImpl) myCertificateMediator).
            resetCertificateValidation();
    }

    /**
     * Returns the network element's description and system version separated by a space;
     * showMacroRecordRequest passes it to the macro record dialog.
     */
    protected String getDescAndVersion() {
    	NetworkElement ne = myModelRoot.getModelGroup(HwModelGroup.class).getNetworkElement();
    	String descVer = ne.getDescription() +
				 " " +
				 ne.getSystemVersion();
        return descVer;
    }
    
    /**
     * Falls back to the "UnspecifiedNeName_Text" resource when there is no network element or its
     * name is null or empty. A name made only of spaces is trimmed to an empty string.
     */
    protected String getNeName() {
        HwModelGroup model = 
            myModelRoot.getModelGroup(HwModelGroup.class);
        String neName = myResourceBundle.getString( "UnspecifiedNeName_Text" );
        NetworkElement networkElement = model.getNetworkElement();
        
        if ( ( null != networkElement )
                && ( null != networkElement.getName() )
                && ( !networkElement.getName().equals( "" ) ) )
        {
            neName = networkElement.getName().trim();
        }
        
        return neName;
    }
    
    /**
     * Returns the chosen file with the configuration suffix appended when its path has no dot, or
     * null when the dialog is cancelled.
     */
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
        
        if ( fileChooser.showSaveDialog(PoseidonRuntime.
                getRuntime().getService(UserInterface.class).getFrame()) == JFileChooser.APPROVE_OPTION
                && ( null != fileChooser.getSelectedFile().toString() ) )
        {
            return addSuffixToFile( fileChooser.getSelectedFile(),
                    myResourceBundle.getString(
                            "FileHandler.FilenameAml_Text" ) );
        }
        
        return null;
    }
    
    /**
     * Only standalone mode reads login parameters. A malformed value, such as a non-numeric port,
     * ends in handleProgrammingError.
     */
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
     * In standalone mode, shows a connect error naming the manager, host and user, with
     * version-specific recovery text for a SystemVersionException, and then aborts the state
     * without a second dialog. Otherwise no description is built, and abortState is asked for a
     * dialog only for a SystemVersionException.
     */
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
                
                if (cause instanceof SystemVersionException) {
                    desc.setRecoveryActions("ConnectActionSystemVerRecover_Text");
                } else {
                    desc.setRecoveryActions("ConnectActionFailedRecover_Text", myProductNameParam);
                }
                
                desc.setHelpId("top");
                desc.setExceptionChainRoot(cause);
                handleError(desc);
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

    /**
     * Aborts with the dialog flag set; unlike connect failures, no error description is built.
     */
    protected void handleDisconnectFailed(Throwable cause) {
        myLogger.debug("DisconnectFailed", cause); // NOI18N
        myStateControl.abortState(cause, true);
    }

    /**
     * Shows a refresh error naming the manager and product, with help id "top".
     */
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

    /**
     * Offline save errors name only the manager, in both the description and the recovery text.
     */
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

    /**
     * True when every unit's actual type is 12, 19 or 22, stopping at the first other type. An
     * element with no units also yields true.
     */
    protected boolean isOnlyFtfaOrFtfb() {
        HwModelGroup hwGroup = myModelRoot.getModelGroup(HwModelGroup.class);
        
        for (Unit u : (List<Unit>) (List) hwGroup.getUnits()) {
            int unitType = u.getActualType();
            if (unitType != 12 && unitType != 19 && unitType != 22) {
                return false;
            }
        }
        
        return true;
    }
    /**
     * Starts a full model refresh with a read-direction progress dialog and returns the operation.
     * Returns null when a refresh is already running or the start failed. The completion listener
     * tears the progress down, reports errors other than cancellation, and always clears
     * myRefreshAllOperation and refreshes actions, so a new refresh can be requested.
     */
    protected ModelOperation refreshAll() {
        //Is refresh already ongoing
        if (myRefreshAllOperation == null) {
            try {
                createProgressController("RefreshAllOperation_Text", myProductNameParam,
                        ProgressAdapter.OperDirection.Read);
                
                myRefreshAllOperation = myModelRoot.refresh(new PProgressListener() {
                    public void operationCompleted(PProgressEvent event) {
                        try {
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

                            Throwable error = ((ModelProgressEvent) event).getError();
                            //Cancelled operations are not reported
                            if (error != null && !(error instanceof PCancelledException)) {
                                handleRefreshAllFailed(error);
                            }
                        } finally {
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

                if (myCurrentProgress != null && myProgAdapter != null) {
                    startProgress(myRefreshAllOperation);
                }
                
                // Actions are refreshed now so that they see myRefreshAllOperation set.
                myActionFactory.updateActionStates();
                return myRefreshAllOperation;
            } catch (PException ex) {
                handleRefreshAllFailed(ex);
            } catch (Throwable ex) {
                myRefreshAllOperation = null;
                handleProgrammingError(ex);
            }
        }
        
        return null;
    }

    /**
     * Does nothing while in a permanent state, so cancel paths can call it unconditionally.
     * Example: in state 7 with previous permanent state 6, the state goes back to 6.
     */
    protected void returnToLastPermanentState() {
        if (myPrevPermanentGuiState != myGuiState && !isPermanentState(myGuiState)) {
            setState(myPrevPermanentGuiState);
        }
    }

    /**
     * Applies pending model changes to the offline model in state 10. The file is marked as
     * changed before the operation starts, so a later close or exit asks to save the file. On
     * completion saving ends, this object's block is released, state 6 is restored and errors
     * other than cancellation are shown.
     */
    protected ModelOperation saveModelChangesOffline(String userOp) {
        try {
            myIsSaving = true;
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

    /**
     * Sends pending changes to the network element after the traffic-loss confirmation; a declined
     * confirmation discards the changes and returns null. With includeWaitDialog a send-direction
     * progress dialog is created; without it, any existing dialog is destroyed. Completion
     * restores state 3, releases this object's block, shows errors other than cancellation and,
     * after any error while the model state is 2, starts a full refresh.
     */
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
                    // Save progress uses the default bar animation and the AnimationPrevented
                    // direction, which also makes startProgress choose the 95-pixel dialog.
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
    
    /**
     * True only for the exact "Product" value "LN". A missing setting makes both this and
     * isWnProduct false.
     */
    @Override
    public boolean isLnProduct() {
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

    /**
     * Builds the runtime side of the plug-in in a fixed order: error handler, metadata, "TRS" path
     * registration, action factory, model root, state control and main error dialog. When neither
     * standalone nor master, the master's connect state is then copied. A failure in that part is
     * shown as a fatal start error, and the steps after the catch (equipment, alarms, site info,
     * commissioning, mediators) still run. The error handler comes first because every later step
     * reports through it.
     */
    protected void startupImpl() {
        try {

            // Secure connection icon and SCF collector only for the standalone application
            if (StateControlImpl.isStandaloneApplication()) {
                getAppDescription().setProperty("statusbarConnectionSecurity",
                        StatusPanel.SECURE_CONNECTION);
                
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

            // Example: "metadata_versions" set to "A;B" reads "A_metadata_file" and
            // "B_metadata_file". A version whose file setting is empty is still put in the map,
            // with a null value.
            while (metadataToken.hasMoreTokens()) {
                String init = metadataToken.nextToken();
                String fileName = cfg.get(init + "_metadata_file", "");
                com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile metadataFile = null;
                if (init != null && fileName != null && !init.isEmpty() && !fileName.isEmpty()) {
                    // The file is read from the class path relative to this class, and enumeration
                    // values are validated as text.
                    metadataFile = new RAMLMetaDataFile(getClass().getResourceAsStream(fileName));
                    metadataFile.setValidator("enumeration", new RAMLEnumValidator(AllowedValueType.TEXT));
                }
                myMetadataMap.put(init, metadataFile);
            }


            //Register as listener of the TRS communication path
            myCommPathService = PoseidonRuntime.getRuntime().getService(
                    PCommPathService.class);
            myCommPathService.add("TRS", this);

            // Create action factory
            myLogger.debug("Creating action factory"); // NOI18N
            myActionFactory = new GlobalActionFactory(this);
            
            // Create model root
            myLogger.debug("About to create model root"); // NOI18N
            // The factory receives the settings and this controller; the model root then reports
            // state changes here through the listener added next.
            myModelRoot = ModelFactory.createRoot(getSettings(), this); 
            getSettings().set("StandAloneTrsStartedInCltMode", isCltMode());
            myModelRoot.addModelStateListener(this);
            myLogger.debug("Model root created.");

            //If prevalidation enabled create prevalidation service
            if (isPrevalidation()) {
                PoseidonRuntime.getRuntime().addObject(new TrsPrevalidationMediator(myModelRoot, myMetadataMap));
            }
            
            myAutoConnectionStateMonitor = new AutoConnectionStateMonitorImpl(this);
            myStateControl = new StateControlImpl(this,
                    PoseidonRuntime.getRuntime().getService(PStateManager.class));
            
            myCommStateNotificator = new CommissioningStateNotificator(this);
            
            //Create error dialog hosted under Poseidon main window
            myLogger.debug("Creating error dialog hosted under Poseidon main window"); // NOI18N

            // The earlier error handler keeps working, now showing errors under the main frame.
            myErrorDialog = new PErrorDialog(myErrorHandler,
                    PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
                        
            //Change error handler to use the main error dialog
            myErrorHandler.setView(myErrorDialog);

            //When not standalone and not the state master, follow the master's connect state
            if (!StateControlImpl.isStandaloneApplication()
                    && this != PoseidonRuntime.getRuntime().getService(PStateManager.class).getMaster()) {
                // Only a plug-in still in a disconnect state copies the master's state, and only
                // while the master is currently connected.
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
            myLogger.error("ArielTrsEm: Main Application component startup failed", e); // NOI18N
            PErrorDescription error = new PErrorDescription();
            error.setUserOperation("StartingManagerUserOp_Text", myEmNameParam);
            error.setShortDescription("StartingManagerShort_Text", myEmNameParam);
            error.setDescription("StartManagerFailedDescription_Text", myEmNameParam);
            error.setRecoveryActions("StartManagerFailedRecovery_Text", myEmNameParam);
            error.setSeverity(3);
            error.setExceptionChainRoot(e);

            // Severity 3 makes handleErrorDescription close the application after this dialog.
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
        // Registered with the runtime. mySiteInfoDataControl stays null when the product is
        // neither WN nor LN.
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

    /**
     * Remembers the current state only if it is permanent; setStateForGui calls this before every
     * change.
     */
    protected void storeLastPermanentState() {
        if (isPermanentState(myGuiState)) {
            myPrevPermanentGuiState = myGuiState;
        }
    }

    protected void storeLastPermanentState(int state) {
        if (isPermanentState(state)) {
            myPrevPermanentGuiState = state;
        }
    }
    
    /**
     * Updates the window title from the permanent state. Only done in standalone mode.
     */
    protected void updateTitle() {
        if (!StateControlImpl.isStandaloneApplication()) {
            return;
        }
        // Example: connected to element E1 at host h, the connected pattern gets {0} = E1, {1} = h
        // and {2} = the disconnected title. A state without a case keeps the previous title, which
        // is set on the frame again.
        int state = getPermanentState();
        
        switch (state) {
            case 1:
            {
                myCurrentTitle = myDisconnectedTitle;
                break;
            }
                
            case 3:
            {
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
                    args = new Object[] { myOfflineFile.getName(), myDisconnectedTitle };
                    myCurrentTitle = "";
                    myCurrentTitle = MessageFormat.format(myOfflineTitle, args);
                } else {
                    args = new Object[] { myDisconnectedTitle };
                    myCurrentTitle = "";
                    myCurrentTitle = MessageFormat.format(myOfflineUnknownFileTitle, args);
                }
                
                // Offline titles get the unsaved postfix appended while the file has unsaved
                // changes.
                if (myHasUnsavedFileChanges) {
                    myCurrentTitle = myCurrentTitle + myUnsavedFileChangesTitlePostfix;
                }
                break;
            }
                
            case 8:
            {
                Object args[] = { mySnapshotFile.getName(), myDisconnectedTitle };
                myCurrentTitle = "Snapshot:";
                myCurrentTitle = MessageFormat.format(mySnapshotTitle, args);
                break;
            }
        }
        
        PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame().setTitle(
                myCurrentTitle);        
    }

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

    /**
     * Checks only the first visible dialog, in the order synchronization, system time, trail
     * traces, interface loops; its answer is returned even if a later visible dialog has changes.
     */
    protected boolean hasUnsavedDataChangesInTrsDialogs() {
    	
    	if (mySyncControl != null && mySyncControl.isVisible())
    		return mySyncControl.hasUnsavedDataChanges();
    	else if (mySystemTimeControl != null && mySystemTimeControl.isVisible()) 
    		return mySystemTimeControl.hasUnsavedDataChanges();
    	else if (myTrailTracesControl != null && myTrailTracesControl.isVisible()) 
    		return myTrailTracesControl.hasUnsavedDataChanges();
    	else if (myIntfLoopsControl != null && myIntfLoopsControl.isVisible()) 
    		return myIntfLoopsControl.hasUnsavedDataChanges();
    	
    	return false;
    }

    /**
     * Hides each of the four tool dialogs that is visible; dialogs that are hidden or not yet
     * created are skipped.
     */
    protected void closeAllVisibleTrsDialogsWhenACRestart() {
    	
        if (mySyncControl != null && mySyncControl.isVisible()) {
        	mySyncControl.hideDialogRequest();
        }
        if (mySystemTimeControl != null && mySystemTimeControl.isVisible()) {
        	mySystemTimeControl.hideWindowRequest();
        }
        if (myTrailTracesControl != null && myTrailTracesControl.isVisible()) {
        	myTrailTracesControl.hideDialogRequest();
        }
        if (myIntfLoopsControl != null && myIntfLoopsControl.isVisible()) {
        	myIntfLoopsControl.hideDialogRequest();
        }
    }

    /**
     * Controls all modeless dialogs to work on modal mode (developer's feature!)
     *
     * @param modelessDialogs true to flag forcing, false to do not force
     */
    void forceModelessDialogsRequest(boolean modelessDialogs) {
        // Applies the switch to the login, software, progress, error, synchronization and
        // system-time dialogs that already exist. Other dialogs pick it up when they are created,
        // and the trail traces dialog each time it is shown.
        myDevModeIsForcedModelessDialogs = modelessDialogs;
        if (myLoginControl != null && myLoginControl.getView() != null) {
        	((JDialog) myLoginControl.getView()).setModal(!modelessDialogs);
        }
        if (mySwMgmtControl != null && mySwMgmtControl.getView() != null) {
        	((JDialog) mySwMgmtControl.getView()).setModal(!modelessDialogs);
        }
        if (myCurrentProgress != null && myCurrentProgress.getView() != null) {
        	((JDialog) myCurrentProgress.getView()).setModal(!modelessDialogs);
        }
        if (myErrorHandler != null && myErrorHandler.getView() != null) {
        	((JDialog) myErrorHandler.getView()).setModal(!modelessDialogs);
        }
        
        if (mySyncControl != null && mySyncControl.getView() != null) {
        	((JDialog) mySyncControl.getView()).setModal(!modelessDialogs);
        }
        if (mySystemTimeControl != null && mySystemTimeControl.getView() != null) {
        	((JDialog) mySystemTimeControl.getView()).setModal(!modelessDialogs);
        }
    }

    /**
     * Pauses or resumes sending of model changes (developer's feature!).
     * 
     * @param pausedSaving
     *            true to flag pause of sending, false to do not pause
     */
    void pauseSendingRequest(final boolean pausedSaving) {
        // Turning sending back on while changes are pending saves them at once.
        myLogger.debug("Pause sending set to " + pausedSaving);
        try {
            if (myDevModeIsSavingPaused && !pausedSaving) {
            	myDevModeIsSavingPaused = false;
                if (myModelRoot.hasChanges()) {
                    saveModelChangesRequest(true, "");
                }
            }
            myDevModeIsSavingPaused = pausedSaving;
        } catch (Throwable e) {
            handleProgrammingError(e);
        }
    }

    /**
     * Run local account change given on the command line
     */
    void runChangeLocalAccountInformation() {
    	// Changes the local account from the "pwnew" value on the command line. Only the form
    	// user:password proceeds. A value without a colon, or one starting with a colon, is logged
    	// as an error and the process exits with 3. The completion listener logs the result and
    	// exits with 0 on success or 2 on failure.
    	String newAccountData = PoseidonRuntime.getRuntime().getParameters().getFirstValue("pwnew");
        if (newAccountData != null) {
            PProgressListener listener = new PProgressListener() {
                public void operationCompleted(PProgressEvent pEvent) {
                	Throwable error = ((ModelProgressEvent) pEvent).getError();
                    if (error != null) {
                        myLogger.error("Local account change failed", (error instanceof PException)
                                ? ((PException) error).getLocalizedCopy(myResourceBundle) : error);
                        CLTLog.log("[ERROR] Local account change failed", EmMainControlImpl.this);
    					disconnectAndExit(2);
                    } else {
                        CLTLog.log("[OK] Local account successfully changed", EmMainControlImpl.this);
    					disconnectAndExit(0);
                    }
                }

                public void operationUpdated(PProgressEvent pEvent) {
                }
            };
            try {
                String oldAccountUsername = "";
				String oldAccountPassword = "";
				boolean changeUsername = false;
				boolean changePassword = false;
            	// Example: "a:b:c" splits at the first colon into user "a" and password "b:c".
            	int blankIndex = newAccountData.indexOf(':');
            	if (blankIndex == -1) {
            		myLogger.debug("User name given in cmd line");
            		changeUsername = true;
            	} else if (blankIndex == 0) {
            		myLogger.debug("Only password given in cmd line");
            		changePassword = true;
            	} else {
            		oldAccountUsername = newAccountData.substring(0, blankIndex);
            		oldAccountPassword = newAccountData.substring(blankIndex + 1, newAccountData.length());
            		myLogger.debug("Username and password given in cmd line");
            		changeUsername = true;
                	changePassword = true;
            	}
            	if (changeUsername == true && changePassword == true) {
	                SecurityModelGroup securityModel = myModelRoot.getModelGroup(SecurityModelGroup.class);
	                securityModel.changeLocalAccountUsernameAndPassword(oldAccountUsername, oldAccountPassword, listener);
            	} else {
					CLTLog.log("[ERROR] Local account change failed. Both username and password to be given", EmMainControlImpl.this);
					disconnectAndExit(3);
            	}
            } catch (Throwable e) {
                myLogger.error("Local account change failed", (e instanceof PException) ? ((PException) e)
                        .getLocalizedCopy(myResourceBundle) : e);
                CLTLog.log("[ERROR] Local account change failed", EmMainControlImpl.this);
				disconnectAndExit(3);
            }
        }
    }

    /**
     * Run certificate loading action
     */
    void runCerticateLoadingRequest() {
        // Loads certificates from the command line. A root certificate, a BTS certificate or both
        // are parsed from files and sent together with the BTS key. A BTS certificate without a
        // key, or a key given with no certificate at all, exits with 3. Parsing or sending
        // failures exit with 2, and a successful operation logs each loaded item and exits with 0.
        X509Certificate rootCertificate;
        X509Certificate btsCertificate = null;
        byte[] btsKeyContent = null;

        rootCertificate = null;
        btsCertificate = null;
        btsKeyContent = null;

        PCmdLineParams cmdLineParams = PoseidonRuntime.getRuntime().getParameters();
        final String rootCert = cmdLineParams.getFirstValue("rootcert");
        final String btsCert = cmdLineParams.getFirstValue("btscert");
        final String btsKey = cmdLineParams.getFirstValue("btskey");

        if ((null != rootCert) || (null != btsCert)) {
            PProgressListener listener = new PProgressListener() {
                public void operationCompleted(PProgressEvent pEvent) {
                	Throwable error = ((ModelProgressEvent) pEvent).getError();
                    if (error != null) {
                    	String errorMsg = (error instanceof PException)
                                ? ((PException) error).getLocalizedCopy(myResourceBundle).getMessage() : error.getMessage();
                        CLTLog.log("[ERROR] Certificate downloading failed: " + errorMsg, EmMainControlImpl.this);
    					disconnectAndExit(2);
                    } else {
                        if (null != rootCert && !rootCert.isEmpty()) {
                            CLTLog.log("[OK] Root Certificate \"" + rootCert + "\" successfully loaded", EmMainControlImpl.this);
                        }
                        if (null != btsCert && !btsCert.isEmpty()) {
                            CLTLog.log("[OK] BTS Certificate \"" + btsCert + "\" and Private Key \"" + btsKey + "\" successfully loaded", EmMainControlImpl.this);

                        }
    					disconnectAndExit(0);
                    }
                }

                public void operationUpdated(PProgressEvent pEvent) {

                }
            };

            try {
                // A certificate without its key exits with code 3, and the method returns without
                // parsing or sending anything.
                if (null != btsCert && null == btsKey) {
                        CLTLog.log("[ERROR] BTS Certificate and Private Key loading failed: BTS key file is missing", EmMainControlImpl.this);
    					disconnectAndExit(3);
    					return;
                }
                if (null != rootCert) {
                    rootCertificate = CertificateUtils.parseCertificate(new File(rootCert));
                }
                if (null != btsCert) {
                	btsCertificate = CertificateUtils.parseCertificate(new File(btsCert));
                }
                if (null != btsKey) {
                    btsKeyContent = CertificateUtils.getFileContent(new File(btsKey));
                }
                SecurityModelGroup securityModel = myModelRoot.getModelGroup(SecurityModelGroup.class);
                securityModel.sendCertificates(btsKeyContent, btsCertificate, rootCertificate, listener);
            } catch (Throwable e) {
                String errorMsg = (e instanceof PException) ? ((PException) e).getLocalizedCopy(myResourceBundle).getMessage() : e.getMessage();
                CLTLog.log("[ERROR] Certificate downloading failed: " + errorMsg, EmMainControlImpl.this);
				disconnectAndExit(2);
            }
        } else if (null != btsKey) {
            CLTLog.log("[ERROR] BTS Certificate and Private Key loading failed: BTS certificate file is missing !",
                    EmMainControlImpl.this);
            disconnectAndExit(3);
        }
    }

    /**
     * Run SCF file action
     */
    void runConfigurationExport() {
    	// Uploads the file named by "export_conf" through the configuration file model group. The
    	// listener extends ConfFileOperationListener and calls its completion as well, so the
    	// shared progress and FTP server are released before the process exits with 0 or 2. A
    	// failure to start exits with 3.
    	String filePath = PoseidonRuntime.getRuntime().getParameters().getFirstValue("export_conf");
        if (filePath != null) {
        	try {
	            File configFileToUpload = new File(filePath);
	        	if (myConfFileModel == null) {
	        			this.myConfFileModel = this.myModelRoot
	        					.getModelGroup(ConfFileModelGroup.class);
	        		}
	        		myConfFileModel.uploadConfigFile(configFileToUpload, new ConfFileOperationListener() {
	
	                    public void operationCompleted(PProgressEvent pEvent) {
	                    	Throwable error = ((ModelProgressEvent) pEvent).getError();
                            if (error != null) {
	                            myLogger.error("SCF file export failed", (error instanceof PException) ? ((PException) error)
	                                    .getLocalizedCopy(myResourceBundle) : error);
	                            CLTLog.log("[ERROR] SCF file export failed", EmMainControlImpl.this);
	                            super.operationCompleted(pEvent);
	    						disconnectAndExit(2);
	                        } else {
	                            CLTLog.log("[OK] SCF file successfully exported", EmMainControlImpl.this);
	                            super.operationCompleted(pEvent);
		    					disconnectAndExit(0);
	                        }
	                    }
	                });
	        	} catch (Throwable e) {
	        		myLogger.error("SCF file export failed",
	                        (e instanceof PException) ? ((PException) e).getLocalizedCopy(myResourceBundle) : e);
	        		CLTLog.log("[ERROR] SCF file export failed", EmMainControlImpl.this);
					disconnectAndExit(3);
	        	}
        }
    }

    /**
     * Appends "." plus the suffix when the path contains no dot. Example: "/tmp/conf" with suffix
     * "xml" becomes "/tmp/conf.xml". The search covers the whole path, so a dot in a directory
     * name also leaves the path unchanged. Null stays null.
     */
    private File addSuffixToFile(File file, String suffix) {
    	File returnFile = file;
    	int dot = 0;
        if (returnFile != null) {
            String path = returnFile.getPath();
            if ((dot = path.indexOf('.')) == -1) {
                path += ('.' + suffix);
            }
            returnFile = new File(path);
        }
        return returnFile;
    }

    /**
     * Checks whether any traffic descriptor in use has a peak cell rate above the firmware maximum.
     * 
     * @return true if one of the used TDs has a too big PCR value, false otherwise
     */
    private boolean checkTrafficDescriptorPcrValues() {
        // Example: a descriptor with a peak cell rate of 80000 counts only if its in-use count is
        // above 0; one at exactly 72452 never counts.
        final int FW_maximumTCR = 72452;
        final List<TrafficDescriptor> descriptorList = myModelRoot.getModelGroup(AtmModelGroup.class).getTrafficDescriptors();
        for (TrafficDescriptor td : descriptorList) {
            if (td.getPeekCellRate() > FW_maximumTCR && td.getInUseCount() > 0) {
                return true;
            }
        }
        return false;
    }
 
    /**
     * Password of the temporary ftp user.
     */
    private String myFtpPassword;

    /**
     * Create ftp server
     *
     * @param sessionId Session ID
     * @param destinationFolder SW package destination folder in server within FTP service
     * @return true if server has been created correctly, false if there was error
     */
    private boolean createFtpServer(long sessionId, File destinationFolder) {
        try {
            // The port range allows only port 21. If the server cannot start there, an FTP error
            // is shown and false is returned.
            myFtpServer = FtpServerFactory.createFtpServer(new PortRange(21, 21));
            myFtpServer.start();
        } catch (Throwable e) {
            handleError(new PErrorDescription("SwMgmtController.startFtpServerFailedUserOp_Text", null,
            		"SwMgmtController.startFtpServerFailedShort_Text", null,
            		"SwMgmtController.startFtpServerFailedDescription_Text", null,
            		null, null, "SwMgmtController.startFtpServerFailedRecovery_Text",
                    null, null, null, 0, null, null, e));
            return false;
        }
        // The user name is "arieltrs" followed by the session ID, e.g. session 42 gives
        // "arieltrs42", and the password is generated at random; the user has read access to the
        // destination folder and no write access.
        String tempUser = "arieltrs" + sessionId;
        myFtpPassword = java.util.UUID.randomUUID().toString();
		myFtpServer.getServerConfiguration().createUser(tempUser, myFtpPassword, destinationFolder.toString())
                .createAccessRight(destinationFolder.toString(), true, false);
        return true;
    }

    /**
     * Initial startup error handler creation. The initial error handler will be replaced in GUI initialization true error
     * handler.
     */
    private void createInitialErrorHandler() {
        // Parentless dialog, used until startupImpl creates myErrorDialog under the main frame.
        PErrorDialog errorGui = new PErrorDialog((JFrame) null);
        myLogger.debug("Creating error handler");
        myErrorHandler = new PErrorHandler(this, "ArielTrsEm", myEmName, this.myResourceBundle, errorGui);
        myLogger.debug("Error handler created");
    }

    /**
     * getLoginControl is called to create the dialog if needed. Only a LoginInfo argument prefills
     * it, and the window is shown either way.
     */
    private void doConnect(Object root) {
        getLoginControl();
        if (root != null && root instanceof LoginInfo) {
        	myLoginControl.setUsedModel((LoginInfo) root);
        }
        myLoginControl.showWindow();
    }

    /**
     * Opens a configuration file chosen in the last used directory. The hardware group is marked
     * available before reading. After reading, the file becomes the current offline file, and its
     * canonical path is stored as the next starting point for the chooser. Any failure shows an
     * open-file error.
     */
    private void doLoadFile() {
        try {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setFileFilter(new PFileFilter(myResourceBundle.getString("FileHandler.FilenameAml_Text"), myResourceBundle.getString("FileHandler.FilenameAmlLong_Text")));
            Dimension filechooserDimensions = new Dimension(500, 350);
            chooser.setPreferredSize(filechooserDimensions);
            chooser.setSize(filechooserDimensions);
            final String defaultDir = getSettings().get("OpenConfigFile.defaultdirectory","");
            chooser.setCurrentDirectory(new File(defaultDir));
            chooser.setDialogTitle(myResourceBundle.getString("OpenConfigFile.OpenConfigFile_Text"));

            final UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
            final JFrame opener = ui.getFrame();

            if (chooser.showOpenDialog(opener) == JFileChooser.APPROVE_OPTION) {
                FileInputStream inputStream = new FileInputStream(chooser.getSelectedFile());
                HwModelGroupImpl hwGroup = (HwModelGroupImpl) myModelRoot.getModelGroup(HwModelGroup.class);
                hwGroup.setAvailable(true);
                // Listeners see state 12, the state isReadingFile checks, and then state 5, before
                // the file is read.
                setState(12);
                setState(5);
                
                myModelRoot.readFrom(inputStream, 1, null);
                myOfflineFile = chooser.getSelectedFile();
                updateTitle();
                getSettings().set("OpenConfigFile.defaultdirectory", chooser.getSelectedFile().getCanonicalPath());
                getSettings().save();
            }
        } catch (Exception e) {
        	List<String> info = new ArrayList<String>();
            info.add(getEmShortName());
            info.add(getProductShortName());
            handleError(new PErrorDescription(
                    "OpenConfigFile.UserOp_Text",
                    null,
                    "OpenConfigFile.Short_Text", null, "OpenConfigFile.Description_Text",
                    info,
                    null, null, "OpenConfigFile.Recovery_Text", getEmShortNameParam(), null, null,
                    0, null, null, e));
        }
    }

    /**
     * Gets the ATM management subview group
     * 
     * @return The controller
     */
    public AtmSubviewControl getAtmManagementSubview() {
        return getAtmManagementSubview(true);
    }

    /**
     * Creates the ATM group once and queues its build on the iterative executor. With waitExec the
     * executor is asked to finish that build before the group is returned; startUp passes false so
     * that the build is only queued.
     */
    protected AtmSubviewControl getAtmManagementSubview(boolean waitExec) {
        if (myAtmManagementSubviewGroup == null) {
            myAtmManagementSubviewGroup = new AtmSubviewControl(this);
            IterativeOperationExecutor.getInstance().add(myAtmManagementSubviewGroup);
        }
        if (waitExec)
        	IterativeOperationExecutor.getInstance().finish(myAtmManagementSubviewGroup);
        return myAtmManagementSubviewGroup;
    }

    /**
     * Get the BTS public IP address from the DCN model.
     *
     * @return BTS public IP address or empty string ("")
     */
    private Object getBtsIpAddress() {
        // Uses the "BtsIpInfo" entry of the DCN group. An absent entry or an empty public address
        // gives "", otherwise the address value is returned.
        IpInfo manBtsIpInf = myModelRoot.getModelGroup(DcnModelGroup.class).findIpInfo("BtsIpInfo");
        return ((manBtsIpInf != null && !manBtsIpInf.getPublicIpAddress().isEmpty()) ? manBtsIpInf.getPublicIpAddress() : "");
    }

    /**
     * Controls conditions of SW package update vs. BTS configuration.
     *
     * @param activePackage list of the active and non-active SW package versions
     * @return message about configuration that conflicts with the update, or empty string
     */
    @SuppressWarnings("unchecked")
    private String getConfigChangesForSwUpdate(Object activePackage) {
    	// Acts only on a two-element list of version strings where the active one contains the 22
    	// tag (space or underscore) and the inactive one contains the 19 tag but not the 22 tag.
    	// Example: ["WN6.0 22 x", "WN6.0 19 y"] is checked, and the swapped order gives "". The
    	// message then collects a warning for more than one Ethernet DCN interface with a public
    	// address, or else for one whose committed rate exceeds 99900000, plus a warning when CES
    	// pseudowire tunnels exist.
    	String infoMessage = ""; // return value
    	if ((activePackage instanceof List) && (((List) activePackage).size() == 2)) {
    		String activeVersion = ((List) activePackage).get(0).toString();
    		String nonActiveVersion = ((List) activePackage).get(1).toString();
			if (((activeVersion.indexOf("WN6.0 22") != -1) || (activeVersion.indexOf("WN6.0_22") != -1)) &&
					((nonActiveVersion.indexOf("WN6.0 22") == -1) && (nonActiveVersion.indexOf("WN6.0_22") == -1)) &&
					((nonActiveVersion.indexOf("WN6.0 19") != -1) || (nonActiveVersion.indexOf("WN6.0_19") != -1))) {
				StringBuilder messageBuilder = new StringBuilder(2);
				final DcnModelGroup dcnModelGroup = myModelRoot.getModelGroup(DcnModelGroup.class);
				EthernetDcnIface iface = null;
				boolean multipleEth = false;
				for (EthernetDcnIface ethernetDcnIface : (List<EthernetDcnIface>) (List) dcnModelGroup.getEthernetDcnIfaces()) {
					if (!ethernetDcnIface.getPublicIpAddr().isEmpty()) {
						if (iface == null)
							iface = ethernetDcnIface;
						else
							multipleEth = true;
					}
				}
				if (multipleEth)
					messageBuilder.append(myResourceBundle.getString("SwUpdate.MultipleIpInterfacesConfigured_Text"));
				else if (iface != null && iface.getCommittedInformationRate() > 99900000)
					messageBuilder.append(myResourceBundle.getString("SwUpdate.TooBigCirValue_Text"));
				final CesModelGroup cesGroup = myModelRoot.getModelGroup(CesModelGroup.class);
				if (cesGroup.getCesInterface() != null && !cesGroup.getCesInterface().getCesPseudowireTunnels().isEmpty())
					messageBuilder.append(myResourceBundle.getString("SwUpdate.CesOverPsnConfigured_Text"));
				infoMessage = messageBuilder.toString();
			}
    	}
    	return infoMessage;
    }

    /**
     * Gets the management subview group
     * 
     * @return The controller
     */
    public HwSubviewsControl getHwManagementSubview() {
        return getHwManagementSubview(true);
    }
    
    /**
     * Same create, queue and optional finish pattern as the ATM group.
     */
    protected HwSubviewsControl getHwManagementSubview(boolean waitExec) {
        if (myHwManagementSubviewGroup == null) {
            myHwManagementSubviewGroup = new HwSubviewsControl(this);
            IterativeOperationExecutor.getInstance().add(myHwManagementSubviewGroup);
        }
        if (waitExec)
        	IterativeOperationExecutor.getInstance().finish(myHwManagementSubviewGroup);
        return myHwManagementSubviewGroup;
    }

    /**
     * Gets the IP management subview group
     * 
     * @return The controller
     */
    public IpSubviewControl getIpManagementSubview() {
        return getIpManagementSubview(true);
    }
    
    /**
     * Same create, queue and optional finish pattern for the IP group.
     */
    protected IpSubviewControl getIpManagementSubview(boolean waitExec) {
    	if (myIpManagementSubviewGroup == null) {
            myIpManagementSubviewGroup = new IpSubviewControl(this);
            IterativeOperationExecutor.getInstance().add(myIpManagementSubviewGroup);
        }
        if (waitExec)
        	IterativeOperationExecutor.getInstance().finish(myIpManagementSubviewGroup);
        return myIpManagementSubviewGroup;
    }

//----------------------------------------------------------------
//      getLoginControl
//----------------------------------------------------------------
private LoginControl getLoginControl()
    {
    // Created once, with its title formatted from the product name. Modality follows the modeless
    // switch at creation, and later forceModelessDialogsRequest.
    if (myLoginControl == null)
        {
        String title = MessageFormat.format(myResourceBundle.getString("ConnectDialog_Title"), myProductNameParam.toArray());
        myLoginControl = new LoginControl(getSettings(), this, myResourceBundle, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), title);
        ((JDialog) myLoginControl.getLoginView()).setModal(!myDevModeIsForcedModelessDialogs);
        }
    return myLoginControl;
    }


//----------------------------------------------------------------
//  getPmManagementSubview
//----------------------------------------------------------------
public PmSubviewControl getPmManagementSubview()
    {
    // Unlike the other groups, the PM group is not queued on the iterative executor.
    if (myPmManagementSubviewGroup == null)
        {
        myPmManagementSubviewGroup = new PmSubviewControl(this);
        }
    return myPmManagementSubviewGroup;
    }

//----------------------------------------------------------------
//      show
//----------------------------------------------------------------
@SuppressWarnings("deprecation")
public void show(EmMainControl.ConfigurationView view)
	{
	// Each subview case selects the page and then switches navigation to the matching group item;
	// dialog cases only open their dialog. Unknown values are logged as unsupported.
	switch (view)
		{
		case IDENTIFICATIONS:
            configureIdentificationsRequest();
            showActiveSubview();
			break;
		case PHYSICAL_INTERFACES:
			// Physical interfaces always open for unit index 1.
			configureUnitPhysicalInterfacesRequest(1);
            showActiveSubview();
			break;
		case IMA:
			configureImaRequest();
            showActiveSubview();
			break;
		case TRAFFIC_DESCRIPTORS:
			configureTrafficDescriptorsRequest();
            showActiveSubview();
			break;
		case IUB_TERMINATIONS:
			configureIubTerminationsRequest();
            showActiveSubview();
			break;
		case IUPS_IUR_TERMINATIONS:
			configureIuPsIurTerminationsRequest();
			showActiveSubview();
			break;
		case IHSPA_ATM_TERMINATIONS:
			configureIhspaAtmTerminationsRequest();
            showActiveSubview();
			break;
		case ATM_OVER_ETHERNET:
			configureAtmOverEthernetRequest();
            showActiveSubview();
			break;
		case ATM_INTERFACES:
			configureAtmInterfacesRequest();
            showActiveSubview();
			break;
		case BTS_ROUTING:
			configureBtsRoutingRequest();
            showActiveSubview();
			break;
		case DCN_INTERFACES:
			configureDcnInterfacesRequest();
            showActiveSubview();
			break;
		case HSPA_OVER_ETHERNET:
			configureHspaOverEthernetRequest();
            showActiveSubview();
			break;
		case IP_IUB:
			configureIpIubRequest();
            showActiveSubview();
			break;
		case DCN_ROUTING:
			configureIpRoutingRequest();
            showActiveSubview();
			break;
		case ROUTER_ADDRESS:
			configureRouterAddrAndQosRequest();
            showActiveSubview();
			break;
		case QUALITY_SERVICE:
			configureQosRequest();
            showActiveSubview();
			break;
		case TIMING_OVER_PACKET:
			configureTimingOverPacketRequest();
            showActiveSubview();
			break;
		case IP_ADDRESSES:
			configureIpAddressesRequest();
            showActiveSubview();
			break;
		case DHCP:
			configureLnDhcpRequest();
            showActiveSubview();
			break;
		case SECURITY:
			configureSecurityRequest();
            showActiveSubview();
			break;
		case IP_SEC:
			configureIpSecRequest();
            showActiveSubview();
			break;
		case IP_FILTERING:
			configureIpFilteringRequest();
            showActiveSubview();
			break;
		case VLAN_CONFIGURATION:
			configureVlanRequest();
            showActiveSubview();
			break;
		case IP_IFACES_CONFIGURATION:
			configureIpIfacesRequest();
            showActiveSubview();
			break;
		case APPLICATION_ADDRESSES:
			configureApplicationAddressesRequest();
            showActiveSubview();
			break;
		case CES_OVER_PSN:
			configureCesOverPsnRequest();
            showActiveSubview();
			break;
		case SYNCHRONIZATION:
			configureSynchronizationRequest();
			break;
        case SYSTEM_TIME:
            configureSystemtimeRequest();
            break;
		case TRAIL_TRACES:
			showTrailTracesDialog();
			break;
		case INTERFACE_LOOPS:
			showTestsDlgRequest(null);
			break;
        case IP_CONNECTIVITY:
			showIpConnectivityTestDialog();
			break;
        case PM_CONFIGURATION:
            configurePmConfigurationRequest();
            showActiveSubview();
            break;
		default:
			myLogger.warn("Unsupported ConfigurationView \"" + view + "\"");
		}
	}

/**
 * Invokes the navigation item of the active group unless it is already current. For a subview that
 * is none of the four groups, nothing happens.
 */
private void showActiveSubview()
    {
    String subviewId = getSubviewId(myActiveSubviewControl);
    if (subviewId != null && !subviewId.equals(PoseidonRuntime.getRuntime().getService(SemUI.class).getCurrentNavigationItemName()))
        {
        PoseidonRuntime.getRuntime().getService(SemUI.class).invokeNavigationItem(subviewId);
        }
    }

/**
 * Compares by identity against the four group fields. A null argument matches the first group that
 * is still null, checking hardware first, so a null subview with no hardware group yields
 * "ShowHwViewAction".
 */
private String getSubviewId(SubviewControlBase subviewControl)
    {
    if (subviewControl == myHwManagementSubviewGroup)
        {
        return "ShowHwViewAction";
        }
    else if (subviewControl == myAtmManagementSubviewGroup)
        {
        return "ShowAtmViewAction";
        }
    else if (subviewControl == myIpManagementSubviewGroup)
        {
        return "ShowIpViewAction";
        }
    else if (subviewControl == myPmManagementSubviewGroup)
        {
        return "ShowPmViewAction";
        }
    else
        {
        return null;
        }
    }

//----------------------------------------------------------------
//      getPSNTunnelReservedCapacity
//----------------------------------------------------------------
@SuppressWarnings("deprecation")
private int getPSNTunnelReservedCapacity()
    {
    // Uses only the first pseudowire tunnel's ATM interface; 0 when there is no pseudowire element
    // or no tunnel.
    if (myModelRoot.getModelGroup(PseudowireModelGroup.class).getPseudowireNe() != null)
        {
        Iterator<PseudowireTunnel> iterator = myModelRoot.getModelGroup(PseudowireModelGroup.class).getPseudowireNe().getPseudowireTunnels().iterator();
        if (iterator.hasNext())
            {
            return iterator.next().getAtmInterface().getUsedCapacity();
            }
        }
    return 0;
    }

//----------------------------------------------------------------
//      getReservedAtmCapacityForSTM1Interface
//----------------------------------------------------------------
@SuppressWarnings("deprecation")
private int getReservedAtmCapacityForSTM1Interface()
    {
    // Capacity used on the first ATM interface, or 0 when there is none.
    Iterator<AtmInterface> iterator = myModelRoot.getModelGroup(AtmModelGroup.class).getAtmInterfaces().iterator();
    if (iterator.hasNext())
        {
        return iterator.next().getUsedCapacity();
        }
    return 0;
    }

//----------------------------------------------------------------
//  handleCloseFromOfflineMode
//----------------------------------------------------------------
private boolean handleCloseFromOfflineMode()
    {
	// Decides closing in offline mode, in state 7. With model or file changes the user chooses. 0
	// saves; when model changes start a save operation, false is returned and the close is
	// requested again from the event queue after that operation completes. 2 discards the model
	// changes and stays open. Anything else closes without saving. Without changes, or after a
	// failure, closing is allowed.
	try
        {
        setState(7);
        if (myModelRoot.hasChanges() || hasUnsavedFileChanges())
            {
            ConfirmDialog dialog = new ConfirmDialog(this, getEmShortName(), "SaveChangesToFileOnExitConfirm");
            dialog.show();
            switch (dialog.getUserSelection())
                {
                case 0:
                    if (myModelRoot.hasChanges())
                        {
                        ModelOperation operation = saveModelChangesRequest(true, "");
                        if (operation != null)
                            {
                            operation.addProgressListener(new PProgressListener()
                                {
                                public void operationUpdated(PProgressEvent progressEvent)
                                    {
                                    }

                                public void operationCompleted(PProgressEvent progressEvent)
                                    {
                                    // Deferred to the event queue: the active subview's GUI edits
                                    // are cleared, the file is saved, and the close is requested
                                    // again. The cast assumes an ArielSubviewControlBase is
                                    // active.
                                    SwingUtilities.invokeLater(new Runnable()
                                        {
                                        public void run()
                                            {
                                            ((ArielSubviewControlBase) myActiveSubviewControl).clearChangesFromGui();
                                            saveConfigFileRequest();
                                            LifecycleManager.getInstance().closeRequest();
                                            }
                                        });
                                    }
                                });

                            return false;
                            }
                        else
                            {
                            saveConfigFileRequest();
                            return true;
                            }
                        }
                    else
                        {
                        saveConfigFileRequest();
                        return true;
                        }
                case 2:
                    {
                    myModelRoot.clearChanges();
                    returnToLastPermanentState();
                    return false;
                    }
                default:
                    {
                    return true; 
                    }
                }
            }
        return true;
        }
    catch (Throwable e)
        {
        handleProgrammingError(e);
        return true;
        }
    }

/**
 * In development mode, prints the error and the stack trace of the last exception in its chain (or
 * the details when there is no chain). Severity then decides the rest.
 */
private void handleErrorDescription(PErrorDescription errorDescription)
    {
    if (myDevelopmentMode)
        {
        System.err.println("Error \"" + errorDescription.getDescription() + "\" occured in " + errorDescription.getSourceComponent() + ". Details:");
        @SuppressWarnings("rawtypes")
        List chain = errorDescription.getExceptionChain();
        if (chain != null && chain.size() > 0)
            {
            Throwable t = (Throwable) chain.get(chain.size() - 1);
            t.printStackTrace();
            }
        else
            {
            System.err.println(errorDescription.getDetails());
            }
        }
    // Only severity 3 has an effect: state 14 is entered when the state control exists, and the
    // application close is posted.
    switch (errorDescription.getSeverity())
        {
        case 3: // fatal severity
            {
            myLogger.debug("Error has FATAL severity. Manager application will close.");
            if (myStateControl != null)
                {
                setState(14);
                }
            exitApplicationRequest();
            break;
            }
        default:
            break;
        }
    }

/**
 * Turns the "ne", "port" and "pw" parameters into a login. "pw" forms: "u" is a user only, ":p" a
 * password only, and "u:p" both. Address, user and password together connect directly; any one of
 * them alone opens the prefilled login dialog; none of them does nothing.
 */
private void handleLoginParams(PCmdLineParams params)
    {
    LoginInfo info = new LoginInfo();
    boolean connect;
    boolean doLogin;

    boolean hasNE = params.isDefined("ne");
    boolean hasPort = params.isDefined("port");
    boolean hasUsername = false;
    boolean hasPassword = false;

    if (hasNE)
        {
        String addr = params.getFirstValue("ne");
        // An "ne" value equal to the fixed local address marks the login as local; connectRequest
        // then also puts that address first in the list.
        info.myRemoteConnect = !addr.equals("192.168.255.129");
        info.myAddressList.add(addr);
        myLogger.debug("NE address given in cmd line; Address: " + addr + " Is remote: " + info.myRemoteConnect);
        }
    if (hasPort)
        {
        String port = params.getFirstValue("port");
        // A non-numeric port throws NumberFormatException, which handleCmdLineParams reports.
        info.myPort = Integer.parseInt(port);
        myLogger.debug("NE port given in cmd line; Port: " + port);
        }
    if (params.isDefined("pw"))
        {
        String pw = params.getFirstValue("pw");
        int ind = pw.indexOf(':');
        if (ind == -1) // Username only
            {
            info.myUserName = pw;
            myLogger.debug("User name given in cmd line");
            hasUsername = true;
            }
        else if (ind == 0) // Password only
            {
            info.myPassword = pw.substring(1);
            myLogger.debug("Only password given in cmd line");
            hasPassword = true;
            }
        else // Username and password
            {
            info.myUserName = pw.substring(0, ind);
            info.myPassword = pw.substring(ind + 1, pw.length());
            myLogger.debug("Username and password given in cmd line");
            hasUsername = true;
            hasPassword = true;
            }
        }

    if (hasNE && hasUsername && hasPassword) // Everything is known && needed-> connect automatically
        {
        doLogin = false;
        connect = true;
        }
    else if (hasNE || hasUsername || hasPassword) // Either NE address, username or password given. Present login dialog.
        {
        doLogin = true;
        connect = true;
        }
    else
        {
        doLogin = false;
        connect = false;
        }

    if (connect)
        {
        if (doLogin)
            {
            doConnect(info);
            }
        else
            {
            connectRequest(info, null);
            }
        }
    }

/**
 * Prepares a download. The user picks a target file, a temporary FTP server for that file's folder
 * is started, and myInfo receives the file name, the server and its access data built from the
 * local IP address and server port. Returns false when the chooser is cancelled or the server
 * could not start.
 */
private boolean initConfFileDownload()
    {
	// Taken before the dialog opens and used as the FTP session id.
	long timeStamp = System.currentTimeMillis();
	JFileChooser chooser = new JFileChooser();
	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	PFileFilter filter = new PFileFilter(myResourceBundle.getString("ConfFileModel.ConfFileFilterType_Text"), myResourceBundle.getString("ConfFileModel.ConfFileFilterExpl_Text"));
	chooser.setFileFilter(filter);
	Dimension d = new Dimension(500,350);
	chooser.setPreferredSize(d);
	chooser.setSize(d);

	chooser.setDialogTitle(myResourceBundle.getString("ConfFileModel.ConfFileDownloadDialog_Text"));
	if(chooser.showOpenDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame()) == JFileChooser.APPROVE_OPTION)
		{
		boolean serverCreated = createFtpServer(timeStamp, chooser.getSelectedFile().getParentFile());
		if(!serverCreated)
			{
			return false;
			}
		String localIpAddress = ((ArielModelRoot)myModelRoot).getLocalIpAddress();
		
		myInfo = new ConfFileTransferInfo();
		myInfo.confFileName = chooser.getSelectedFile().toString();
        myInfo.ftpServer = myFtpServer;
        
		// The FTP user name is "arieltrs" plus the millisecond timestamp taken when the dialog
		// opened. The same value was passed to createFtpServer, so the two must come from the same
		// timeStamp variable. The password is the one generated by createFtpServer.
		myInfo.ftpServerInfo = new FtpServerInfo(localIpAddress, (short)myFtpServer.getServerConfiguration().getServerPort(), "arieltrs" + timeStamp, myFtpPassword.toCharArray());
		
		return true;
		}
	else
		{
		return false;
		}
	}

private File initConfFileUpload()
    {
    // Uses a save dialog, so a new file name can be typed; the suffix added is the same text used
    // as the filter type.
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    PFileFilter filter = new PFileFilter(myResourceBundle.getString("ConfFileModel.ConfFileFilterType_Text"), myResourceBundle.getString("ConfFileModel.ConfFileFilterExpl_Text"));
    chooser.setFileFilter(filter);
    Dimension d = new Dimension(500,350);
    chooser.setPreferredSize(d);
    chooser.setSize(d);

    chooser.setDialogTitle(myResourceBundle.getString("ConfFileModel.ConfFileUploadDialog_Text"));
    if(chooser.showSaveDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame()) == JFileChooser.APPROVE_OPTION)
        {
        // Make sure the chosen file name carries the configuration file suffix.
        return addSuffixToFile(chooser.getSelectedFile(), myResourceBundle.getString("ConfFileModel.ConfFileFilterType_Text"));
        }
    else
        {
        return null;
        }
    }



/**
 * Loads the i18n configuration, where a failure is only logged, and reloads the bundle. It then
 * derives the product name, the manager name, their one-element parameter lists and all title
 * patterns. With neither product setting, myProductName stays null and that null goes into the
 * parameter list.
 */
private void initInternationalization()
    {
    try
        {
        I18nConfigurator.getI18nConfigurator().loadConfiguration("/arieltrs_i18n.xml");
        }
    catch (Throwable e)
        {
        Logger.getLogger(getClass()).error("Cannot initialize arieltrs i18n: " + e.getMessage(), e);
        }
    myResourceBundle = I18n.getI18n().getBundle(this.getClass());
    if (isWnProduct())
        {
        myProductName = myResourceBundle.getString("ProductShortName_Text");
        }
    else if (isLnProduct())
        {
        myProductName = myResourceBundle.getString("LnProductShortName_Text");
        }
    myProductNameParam = new ArrayList<String>(1);
    myProductNameParam.add(myProductName);
    myEmName = myResourceBundle.getString("ManagerShortName_Text");
    myEmNameParam = new ArrayList<String>(1);
    myEmNameParam.add(myEmName);
    myDisconnectedTitle = myResourceBundle.getString(getProductPrefix() + "AppName_Text");
    myConnectedTitle = myResourceBundle.getString("AppTitleConnected_Text");
    myOfflineTitle = myResourceBundle.getString("AppTitleOffline_Text");
    myOfflineUnknownFileTitle = myResourceBundle.getString("AppTitleOfflineUnknownFile_Text");
	mySnapshotTitle = myResourceBundle.getString("AppTitleSnapshot_Text");
    myUnsavedFileChangesTitlePostfix = myResourceBundle.getString("UnsavedFileChangesTitlePostfix_Text");

    // The initial title is the disconnected title.
    myCurrentTitle = myDisconnectedTitle;

    myErrorDescParams = new ArrayList<String>();
    myErrorDescParams.add(myEmName);
    myErrorDescParams.add(myProductName);
    }

/**
 * Chooses the WN or LN site info controller; with neither product the field stays null. Failures
 * are reported as programming errors.
 */
private void initTrsSiteInfo()
    {
    mySiteInfoHandler = PoseidonRuntime.getRuntime().getService(SiteInfoDataHandler.class);
    try
        {
        myLogger.info("Creating TRS Site Info");
        if (isWnProduct())
            {
            mySiteInfoDataControl = new ArielSiteInfoDataController(this, mySiteInfoHandler, myModelRoot);
            }
        else if (isLnProduct())
            {
            mySiteInfoDataControl = new LnSiteInfoDataController(this, mySiteInfoHandler, myModelRoot);
            }
        }
    catch (Throwable e)
        {
        handleProgrammingError(e);
        }
    }

private Object processCommissioningMessages(int id)
    {
    // Without the commissioning control, or for any other id, null is returned.
    if (myCommissioningMainControl != null)
        {
        // 52: available TRS hardware types, 51: possible TRS hardware types
        if (id == 52)
            {
            return myCommissioningMainControl.getAvailableTrsHwTypes();
            }
        if (id == 51)
            {
            return myCommissioningMainControl.getPossibleTrsHwTypes();
            }
        }
    return null;
    }

/**
 * Forwards a site-time message to the system time data mapper. The casts assume the concrete model
 * group and mapper types.
 */
private void processSiteTimeMessage(PMessage msg)
    {
    ((SystemTimeModelXohDataMapper)((SystemTimeModelGroupImpl)myModelRoot.getModelGroup(SystemTimeModelGroup.class)).getDataMapper()).processBtsTimeNotification(msg);
    }

/**
 * Switches the centre subview. The old subview gets deactivateNotify; the new one is refreshed,
 * gets activateNotify and a focus reset; then action states are updated. Passing the current
 * subview deactivates and reactivates it, which updateCenterPanelSubview uses. Null is allowed and
 * leaves no subview active.
 */
public void setActiveSubviewControl(SubviewControlBase subView)
    {
    try
        {
        if (myActiveSubviewControl != null)
            {
            myActiveSubviewControl.deactivateNotify();
            }
        myActiveSubviewControl = subView;
        updateSubviews();
        if (myActiveSubviewControl != null)
            {
            myActiveSubviewControl.activateNotify();
            if (myActiveSubviewControl instanceof ArielSubviewControlBase)
                {
                ((ArielSubviewControlBase)myActiveSubviewControl).resetViewFocusHandler();
                }
            }
        myActionFactory.updateActionStates();
        }
    catch (Throwable e)
        {
        handleProgrammingError(e);
        }
    }

/**
 * Only a real change updates the title.
 */
private void setHasUnsavedFileChanges(boolean value)
    {
    if (myHasUnsavedFileChanges != value)
        {
        myHasUnsavedFileChanges = value;
        updateTitle();
        }
    }

/**
 * Shows a warning with yes and no actions. The flag is cleared first, so it reads true afterwards
 * only if the yes action ran.
 */
private void showConfFileActivationMessage()
    {
    CustomAction noAction = new CustomAction("NoAction", myResourceBundle);

    CustomAction yesAction = new CustomAction("YesAction", myResourceBundle, new ActionListener()
        {
        public void actionPerformed(ActionEvent e)
            {
            myActivate = true;
            }
        });

    myActivate = false;
    PAppMessage message = new PAppMessage(myResourceBundle.getString("ConfFileModel.ActivationFile_Text"), myResourceBundle.getString("ConfFileModel.ActivationTitle_Text"), myResourceBundle.getString("ConfFileModel.ActivationDesc_Text"), PAppMessage.MessageLevel.WARNING, new Action[] { yesAction, noAction });
    GuiHelper.showMessage(this, message);
    }
    
    /**
     * Links the operation to the adapter and the adapter to the dialog controller, then sizes,
     * centres and shows the dialog. The source must be a ModelOperation, and both progress fields
     * must be set, which callers check. An unpredictable operation gets the 118-pixel dialog
     * unless animation is prevented; otherwise it is 95 pixels.
     */
    protected void startProgress(PProgressSource source)
    {
      myProgAdapter.addSource(source);

      myCurrentProgress.getProgressController().addSource(myProgAdapter);
      ProgressBarDialog view = (ProgressBarDialog)myCurrentProgress.getView();

      if (! ((ModelOperation)source).getProgress().isPredictable() && myProgAdapter.getDirection() != ProgressAdapter.OperDirection.AnimationPrevented)
        view.setPreferredSize(new Dimension(460, 118));
      else
        view.setPreferredSize(new Dimension(460, 95));

      centerToMainView(view);

      myCurrentProgress.show();
    }

  /**
   * Falls back to the hardware group when no subview has been shown yet; otherwise it reactivates
   * the current one.
   */
  private void updateCenterPanelSubview()
  {
    if (myActiveSubviewControl == null)
      setActiveSubviewControl(getHwManagementSubview());
    else
      setActiveSubviewControl(myActiveSubviewControl);
  }

  /**
   * Without an IP network element the mode defaults to ATM over Ethernet, so the dual Iub and Iub
   * IP checks then answer false.
   */
  @Override
  public IpNe.TransportMode getCurrentTransportMode()
  {
    DcnModelGroup modelGroup = myModelRoot.getModelGroup(DcnModelGroup.class);
    if (null == modelGroup.getIpNe())
    {
      return IpNe.TransportMode.ATM_OVER_ETHERNET;
    }
    else
    {
      return modelGroup.getIpNe().getTransportMode();
    }
  }

  public boolean isOnlineDualIubMode()
  {
    return getCurrentTransportMode() == IpNe.TransportMode.DUAL_IUB;
  }

  @Override
  public boolean isOnlineIubIpMode()
  {
    return getCurrentTransportMode() == IpNe.TransportMode.IUB_IP;
  }

  /**
   * Picks the validator from the "Product" setting; with neither LN nor WN it throws
   * IllegalArgumentException.
   */
  public ModelValidator createModelValidator(final ModelRoot aModelRoot)
  {
    if (isLnProduct())
    {
      return new LnModelValidator(aModelRoot);
    }
    else if (isWnProduct())
    {
      return new WnModelValidator(aModelRoot);
    }
    throw new IllegalArgumentException("Product identification missing from xxTrsManager.properties");
  }

  /**
   * Editable two-column table over a Properties object: column 0 is the key, column 1 its boolean
   * value. Only keys whose value is exactly "true" or "false" are listed, sorted by name, and
   * edits are written straight back into the same Properties object.
   */
  public class FlagManagerTableModel extends AbstractTableModel implements PEditTableModel
  {
    private final Properties myProperties;
    private final List<String> myElements;

    public FlagManagerTableModel( final Properties aProperties)
    {
      myProperties = aProperties;
      myElements = new ArrayList<String>(myProperties.size());

      // Keys are cast to String when added, so the Properties must use string keys.
      for (Object o : myProperties.keySet())
      {
        final Object flag = myProperties.get(o);
        if( "true".equals(flag) || "false".equals(flag) )
        {
          myElements.add((String) o);
        }
      }
      Collections.sort(myElements);
    }

    @Override
    public String getColumnName(int column)
    {
      return column == 0 ? "Flag" : "Value";
    }

    @Override
    public int getColumnCount()
    {
      return 2;
    }

    @Override
    public Class<?> getColumnClass(int i)
    {
      return i == 0 ? String.class : Boolean.class;
    }

    @Override
    public int getRowCount()
    {
      return myElements.size();
    }

    @Override
    public Object getValueAt(int row, int col)
    {
      // Column 1 looks its key up through column 0. Any stored value other than "true" reads as
      // false.
      return col == 0 ? myElements.get(row) : Boolean.valueOf("true".equals(myProperties.get(getValueAt(row, 0))));
    }

    @Override
    public void setValueAt(Object value, int row, int col)
    {
      // Only the value column changes, stored as the text "true" or "false".
      if (col == 1)
      {
        myProperties.setProperty(myElements.get(row), ((Boolean) value).booleanValue() ? "true" : "false");
      }
    }

    public boolean isCellEditable(int row, int col)
    {
      return col == 1;
    }

    /**
     * The remaining PEditTableModel methods report no per-cell class, no tooltip, and no deleted,
     * modified or disabled marking.
     */
    public Class<?> getCellClass( int i , int row)
    {
      return null;
    }

    public String getCellToolTipText(int i , int row)
    {
      return null;
    }

    public boolean isCellDeleted( int i , int row)
    {
      return false;
    }

    public boolean isCellModified( int i , int row)
    {
      return false;
    }

    public boolean isCellDisabled( int i , int row)
    {
      return false;
    }

  }

  /**
   * Non-modal test dialog with three selectors for the auto-connection IP state, DHCP state and
   * BTS operational status, preselected from the monitor. Selecting a value sends it as a message
   * to this plug-in's own "TRS" path. The selectors are disabled unless the
   * "autoconnection_dlg_state" setting is true.
   */
  private class AutoConnectTestDialog extends JDialog implements ActionListener, ItemListener
  {
    private PComboBox myIpState;
    private PComboBox myDhcpState;
    private PComboBox myBtsOperStatus;

    AutoConnectTestDialog(JFrame aParent)
    {
      super(aParent);
      buildUI();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      setVisible(false);
    }

    private void buildUI()
    {
      setTitle("Autoconnection Test Dialog");

      JPanel main = new JPanel(new GridBagLayout());

      JLabel ipTxt = new JLabel("IP state:");
      Object[] values = { AppCommMessageIdDefinitions.AutoconnectionState.FAILED,
          AppCommMessageIdDefinitions.AutoconnectionState.INFO_NOT_AVAILABLE,
          AppCommMessageIdDefinitions.AutoconnectionState.NOT_STARTED,
          AppCommMessageIdDefinitions.AutoconnectionState.PROBING,
          AppCommMessageIdDefinitions.AutoconnectionState.SUCCEEDED };
      myIpState = new PComboBox(values);
      myIpState.setSelectedItem(myAutoConnectionStateMonitor.getIpState());
      myIpState.addItemListener(this);

      JLabel dhcpTxt = new JLabel("DHCP state:");
      myDhcpState = new PComboBox(values);
      myDhcpState.setSelectedItem(myAutoConnectionStateMonitor.getDhcpState());
      myDhcpState.addItemListener(this);

      JLabel btsOperStatusTxt = new JLabel("Bts Operational status:");
      values = new Object[] { AppCommMessageIdDefinitions.BtsOperationalStatus.COMMISSIONED,
          AppCommMessageIdDefinitions.BtsOperationalStatus.CONFIGURED,
          AppCommMessageIdDefinitions.BtsOperationalStatus.INTEGRATED_TO_RAN,
          AppCommMessageIdDefinitions.BtsOperationalStatus.NOT_COMMISSIONED,
          AppCommMessageIdDefinitions.BtsOperationalStatus.ON_AIR,
          AppCommMessageIdDefinitions.BtsOperationalStatus.TEST_DEDICATED,
          AppCommMessageIdDefinitions.BtsOperationalStatus.UNDEFINED };
      myBtsOperStatus = new PComboBox(values);
      myBtsOperStatus.setSelectedItem(myAutoConnectionStateMonitor.getBtsStatus());
      myBtsOperStatus.addItemListener(this);

      if (!getSettings().get("autoconnection_dlg_state", false))
      {
        myIpState.setEnabled(false);
        myDhcpState.setEnabled(false);
        myBtsOperStatus.setEnabled(false);
      }

      final JButton closeBtn = new JButton("Close");
      closeBtn.addActionListener(this);

      // GridBag cells use relative column placement (-1); the close button spans both columns in
      // row 3.
      main.add(ipTxt, new GridBagConstraints(-1, -1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(12, 12, 0, 0), 0, 0));
      main.add(myIpState, new GridBagConstraints(-1, -1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(12, 12, 0, 12), 0, 0));
      main.add(dhcpTxt, new GridBagConstraints(-1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 12, 0, 0), 0, 0));
      main.add(myDhcpState, new GridBagConstraints(-1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 12, 0, 12), 0, 0));
      main.add(btsOperStatusTxt, new GridBagConstraints(-1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
      main.add(myBtsOperStatus, new GridBagConstraints(-1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, new Insets(0, 12, 0, 12), 0, 0));
      main.add(closeBtn, new GridBagConstraints(-1, 3, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
          new Insets(12, 12, 12, 0), 0, 0));

      add(main);
      pack();

      setResizable(false);
      setModal(false);
    }

    @Override
    public void itemStateChanged(ItemEvent aActionEvent)
    {
      // Only SELECTED events count, so the deselect half of a change sends nothing. The IP, DHCP
      // and status selectors send message ids 72, 73 and 75.
      if ((aActionEvent.getSource() == myIpState) && (aActionEvent.getStateChange() == ItemEvent.SELECTED))
      {
        sendMessageToAppCom(72, myIpState.getSelectedItem());
      }
      else if ((aActionEvent.getSource() == myDhcpState) && (aActionEvent.getStateChange() == ItemEvent.SELECTED))
      {
        sendMessageToAppCom(73, myDhcpState.getSelectedItem());
      }
      else if ((aActionEvent.getSource() == myBtsOperStatus) && (aActionEvent.getStateChange() == ItemEvent.SELECTED))
      {
        sendMessageToAppCom(75, myBtsOperStatus.getSelectedItem());
      }
    }

    private void sendMessageToAppCom(int aMessageId, Object aData)
    {
      PMessage msg = new PMessage("TRS", aMessageId, aData);
      sendCommPathMessage(msg, "TRS");
    }
  }

  /**
   * Modal dialog listing the three transport modes, preselected with the IP network element's
   * current mode.
   */
  private class TransportModeConfigDialog extends JDialog implements ActionListener
  {
    private DcnModelGroup myDcnModelGroup;
    private PComboBox myTrsModeCombo;

    TransportModeConfigDialog(JFrame aParent, DcnModelGroup aDcnModelGroup)
    {
      super(aParent);
      myDcnModelGroup = aDcnModelGroup;
      buildUI();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Only a real change is saved: a copy of the IP network element gets the new mode, is added
      // as a change and is saved through saveModelChangesRequest. With no IP network element,
      // nothing is saved.
      if ((null != myDcnModelGroup.getIpNe())
          && (myTrsModeCombo.getSelectedItem() != myDcnModelGroup.getIpNe().getTransportMode()))
      {
        final IpNe ipNe = (IpNe) myDcnModelGroup.getIpNe().getCopy();
        ipNe.setTransportMode((IpNe.TransportMode) myTrsModeCombo.getSelectedItem());
        myDcnModelGroup.addChanges(ipNe);
        saveModelChangesRequest(true, "");
      }
      setVisible(false);
    }

    private void buildUI()
    {
      setTitle("Transport Mode");

      JPanel main = new JPanel(new BorderLayout());
      JLabel label = new JLabel("Transport Mode:");

      Object[] values = {IpNe.TransportMode.ATM_OVER_ETHERNET, IpNe.TransportMode.DUAL_IUB, IpNe.TransportMode.IUB_IP};
      myTrsModeCombo = new PComboBox(values);
      if(null != myDcnModelGroup.getIpNe())
      {
        myTrsModeCombo.setSelectedItem(myDcnModelGroup.getIpNe().getTransportMode());
      }

      final JButton okBtn = new JButton("OK");
      okBtn.addActionListener(this);

      main.add(label, BorderLayout.WEST);
      main.add(myTrsModeCombo, BorderLayout.CENTER);
      main.add(okBtn, BorderLayout.SOUTH);

      add(main);
      pack();

      setResizable(false);
      setModal(true);
    }
  }

  /**
   * Modal dialog editing the public address of the "IHspaIpInfo" entry, prefilled when that entry
   * has a non-empty address.
   */
  private class IHspaAdapterConfigDialog extends JDialog implements ActionListener
  {
    private PIpAddressField myAddrField;
    private DcnModelGroup myDcnModelGroup;

    IHspaAdapterConfigDialog(JFrame aParent, DcnModelGroup aDcnModelGroup)
    {
      super(aParent);
      myDcnModelGroup = aDcnModelGroup;
      buildUI();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      IpInfo newIHspaInfo = null;
      IpInfo oldIHspaInfo = myDcnModelGroup.findIpInfo("IHspaIpInfo");
      // A valid entry updates a copy of the existing "IHspaIpInfo", or a newly created one. An
      // invalid but empty field clears an existing non-empty address. Any other input changes
      // nothing. The dialog closes in all cases.
      if (!myAddrField.isInvalidEntry())
      {
        final String userIp = myAddrField.getAddress();
        if (null != oldIHspaInfo)
        {
          newIHspaInfo = (IpInfo) oldIHspaInfo.getCopy();
        }
        else
        {
          newIHspaInfo = myDcnModelGroup.createIpInfo("IHspaIpInfo");
        }
        newIHspaInfo.setPublicIpAddress(new IpAddress(userIp));
      }
      else if ((myAddrField.getAddress().isEmpty() && (null != oldIHspaInfo) && !oldIHspaInfo.getPublicIpAddress().isEmpty()))
      {
        newIHspaInfo = (IpInfo) oldIHspaInfo.getCopy();
        newIHspaInfo.setPublicIpAddress(IpAddress.EMPTY_ADDRESS);
      }

      if (null != newIHspaInfo)
      {
        myDcnModelGroup.addChanges(newIHspaInfo);
        saveModelChangesRequest(true, "");
      }

      setVisible(false);
    }

    private void buildUI()
    {
      setTitle("I-HSPA Adapter Address");

      JPanel main = new JPanel(new BorderLayout());
      JLabel label = new JLabel("Adapter address:");

      myAddrField = new PIpAddressField();
      final IpInfo oldIHspaInfo = myDcnModelGroup.findIpInfo("IHspaIpInfo");
      if ((null != oldIHspaInfo) && (!oldIHspaInfo.getPublicIpAddress().isEmpty()))
      {
        final String userIp = oldIHspaInfo.getPublicIpAddress().getAddress();
        myAddrField.setAddress(userIp);
      }

      final JButton okBtn = new JButton("OK");
      okBtn.addActionListener(this);

      main.add(label, BorderLayout.WEST);
      main.add(myAddrField, BorderLayout.CENTER);
      main.add(okBtn, BorderLayout.SOUTH);

      add(main);
      pack();

      setResizable(false);
      setModal(true);
    }
  }

    // listener for disconnect
    class DisconnectOperationListener implements PProgressListener
    {
        /**
         * Tears down the shared progress and forgets the connection info even after a failure.
         * Errors other than cancellation go to handleDisconnectFailed.
         */
        public void operationCompleted(PProgressEvent aEvent)
        {
            if ( myCurrentProgress != null )
            {
                myCurrentProgress.getProgressController().stop();
                myCurrentProgress.destroy();
                myCurrentProgress = null;
            }

            if ( null != myProgAdapter )
            {
              myProgAdapter.updateProgress(aEvent);
              myProgAdapter.destroy();
              myProgAdapter = null;
            }
            myConnectionInfo = null;
            final Throwable e = ((ModelProgressEvent)aEvent).getError();
            if ( e != null && e instanceof PCancelledException == false )
            {
                handleDisconnectFailed(e);
            }
        }

        public void operationUpdated(PProgressEvent aEvent)
        {
            if (myProgAdapter != null)
            {
               myProgAdapter.updateProgress(aEvent);
            }
        }
    }

  /**
   * Handles the completion of a model connect; the progress is torn down first. A successful
   * operation may still carry an error: standalone mode shows it as a severity-1 warning, other
   * modes log it, and command-line mode starts the command-line actions instead. A failed connect
   * exits with status 1 in command-line mode. Otherwise cancellation only hides the login window
   * when the model state is 2, and other errors go to handleConnectFailed or abort the state,
   * depending on myShowError.
   */
  class ConnectOperationListener implements PProgressListener
  {
    private final boolean myShowError;

    public ConnectOperationListener(boolean aShowErrorHandler)
    {
      myShowError = aShowErrorHandler;
    }

    public void operationCompleted(PProgressEvent aEvent)
    {
      if (myCurrentProgress != null) {
        myCurrentProgress.getProgressController().stop();
        myCurrentProgress.destroy();
        myCurrentProgress = null;
      }
      if (null != myProgAdapter) {
        myProgAdapter.updateProgress(aEvent);
        myProgAdapter.destroy();
        myProgAdapter = null;
      }

      final ModelProgressEvent modEvent = (ModelProgressEvent)aEvent;
      final Throwable e = modEvent.getError();

      if (modEvent.getModelOperation().isSuccessful())
      {
        if (!isCltMode()) {
          if ((e != null) && (StateControlImpl.isStandaloneApplication()))
            try {
              handleError(new PErrorDescription("ConnectActionFailedUserOp_Text", myProductNameParam,
                      "ConnectActionWarning_Text", null, "", null, null, null, "", null, null, null,
                      1, null, null, e));
            }
            catch (Throwable th) {
              handleProgrammingError(th);
            }
          else
            myLogger.debug("Connect operation - warning", e);
        }
        else
        {
          // Each action does something only when its parameter is present, and each one that runs
          // ends the process through disconnectAndExit when its operation completes, so the first
          // to complete decides the exit status.
          runConfigurationExport();
          runChangeLocalAccountInformation();
          runCerticateLoadingRequest();
        }
      }
      else
      {
        if (isCltMode()) {
          if (e != null) {
            myLogger.error("Connection failed", e instanceof PException ? ((PException)e).getLocalizedCopy(myResourceBundle) : e);
          }
          else {
            myLogger.error("Connection failed for an unknown reason");
          }
          CLTLog.log("[ERROR] Connection failed", EmMainControlImpl.this);
          // System.exit does not return, so the branches below run only outside command-line mode.
          System.exit(1);
        }

        if ((e instanceof PCancelledException)) {
          if ((myLoginControl != null) && (myModelRoot.getModelState() == 2))
            myLoginControl.hideWindow();
        }
        else if (myShowError)
        {
          handleConnectFailed(myConnectionInfo, e);
        }
        else
        {
          myStateControl.abortState(e, false);
        }
      }
    }

    public void operationUpdated(PProgressEvent aEvent)
    {
      if (myProgAdapter != null)
      {
        myProgAdapter.updateProgress(aEvent);
      }
    }
  }

  /**
   * Shared completion for configuration file upload, download and activation. It tears down the
   * progress, stops and drops the temporary FTP server, and shows errors other than cancellation.
   * The error is read from the operation's progress rather than from the event.
   */
  class ConfFileOperationListener implements PProgressListener
  {
    public void operationCompleted(PProgressEvent aEvent)
    {
      if ( myCurrentProgress != null )
      {
        myCurrentProgress.getProgressController().stop();
        myCurrentProgress.destroy();
        myCurrentProgress = null;
      }

      if ( null != myProgAdapter )
      {
        myProgAdapter.updateProgress(aEvent);
        myProgAdapter.destroy();
        myProgAdapter = null;
      }

      if ( myFtpServer != null )
      {
        myFtpServer.stop();
        myFtpServer = null;
      }

      final Throwable e = ((ModelProgressEvent)aEvent).getModelOperation().getProgress().getError();
      if ( e != null && e instanceof PCancelledException == false)
      {
        GuiHelper.showMessage(getMainControl(), new PAppMessage(e));
      }
    }

    public void operationUpdated(PProgressEvent aEvent)
    {
      if (myProgAdapter != null)
      {
        myProgAdapter.updateProgress(aEvent);
      }
    }
  }
}
