/*
 * Main GUI controller that builds the menu bar, status bar and card-layout center panel, drives
 * connect, reconnect and disconnect through the model root, and creates subview controllers for
 * the model groups the connected model reports. Command-line options can start a connect
 * automatically and open the commissioning wizard; in that mode a disconnect, a cancelled login or
 * a failed connect exits the application. Long-running model operations share one sequence:
 * createProgressController, attach a listener that tears down myCurrentProgress and myProgAdapter
 * on completion, run the operation, then startProgress. Closing from connected or offline mode is
 * deferred until saving or disconnecting completes, after which closeRequest is reissued on the
 * Swing event thread. Snapshot save and load write and read the whole model root with XMLEncoder
 * and XMLDecoder.
 */
package com.nokia.em.elm.gui.elmmain;

import com.nokia.em.elm.comm.q1.alarm.AlarmRationalisationCmd;
import com.nokia.em.elm.comm.q1.alarm.AlarmRationalisationOperation;
import com.nokia.em.elm.gui.BasicSubviewControl;
import com.nokia.em.elm.gui.afmm.AfmmController;
import com.nokia.em.elm.gui.alarms.ElmAlarmsMediator;
import com.nokia.em.elm.gui.backup.BackupController;
import com.nokia.em.elm.gui.commissioning.CommissioningSubviewControl;
import com.nokia.em.elm.gui.crossconnections.CrossConnectionSubViewsControl;
import com.nokia.em.elm.gui.dcn.DcnSubviewsControl;
import com.nokia.em.elm.gui.elmmain.startup.StartupViewControl;
import com.nokia.em.elm.gui.equipment.EquipmentControl;
import com.nokia.em.elm.gui.equipment.EquipmentView;
import com.nokia.em.elm.gui.hw.HwSubviewsControl;
import com.nokia.em.elm.gui.pm.PmSubviewControlBase;
import com.nokia.em.elm.gui.sw.SwSubviewControl;
import com.nokia.em.elm.gui.views.commlog.CommLogControl;
import com.nokia.em.elm.gui.views.ftpsettings.XcFtpSettingsControl;
import com.nokia.em.elm.gui.views.login.ConnectRequestListener;
import com.nokia.em.elm.gui.views.login.LoginControl;
import com.nokia.em.elm.gui.views.login.LoginInfo;
import com.nokia.em.elm.gui.widgets.SuperLocaliser;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.ElmVersionBuilder;
import com.nokia.em.elm.model.LazyGroupOperation;
import com.nokia.em.elm.model.ModelFactory;
import com.nokia.em.elm.model.NoSuchChildOperationException;
import com.nokia.em.elm.model.RefreshRequestHandler;
import com.nokia.em.elm.model.alarms.ElmAlarmModelOperationFactory;
import com.nokia.em.elm.model.cm.CMModelOperationFactory;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.elm.model.hw.AbstractHwOperationFactory;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmNetworkElement;
import com.nokia.em.elm.model.hw.xc.FHXCModelImpl;
import com.nokia.em.elm.model.persistence.ElmModelRootPersistenceDelegate;
import com.nokia.em.elm.model.persistence.ModelGroupPersistenceDelegate;
import com.nokia.em.elm.model.persistence.ModelObjectPersistenceDelegate;
import com.nokia.em.elm.model.persistence.ModelRootPersistenceDelegate;
import com.nokia.em.elm.model.persistence.PersistableModelGroup;
import com.nokia.em.elm.model.pm.ElmPmModelGroup;
import com.nokia.em.elm.model.pm.PmPrintableDoc;
import com.nokia.em.elm.util.poller.PollExecutor;
import com.nokia.em.poseidon.core.DataSaveStatus;
import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.core.PoseidonMainController;
import com.nokia.em.poseidon.frameworks.error.PCancelledException;
import com.nokia.em.poseidon.frameworks.error.PErrorDescription;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.navigation.PViewApp;
import com.nokia.em.poseidon.frameworks.navigation.PViewItemDescription;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.em.poseidon.gui.main.PCoreView;
import com.nokia.em.poseidon.gui.print.PPrintConstants;
import com.nokia.em.poseidon.gui.print.PPrintControl;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionEventListener;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationListener;
import com.nokia.em.poseidon.trs.model.ModelProgressEvent;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;
import com.nokia.em.poseidon.trs.model.ModelStateEvent;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroupImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;
import com.nokia.em.poseidon.trs.util.AbstractActionFactory;
import com.nokia.em.poseidon.trs.util.ProgressAdapter;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.ExceptionListener;
import java.beans.PropertyChangeListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Map;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.FocusManager;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Acts as listener for model operations, login connect requests and connection events, serves as
 * the model's refresh handler, and is the only service returned by getServices.
 */
public class ElmMainControlImpl 
        extends EmMainControlImpl 
        implements ModelOperationListener, ConnectRequestListener, ConnectionEventListener, PViewApp, RefreshRequestHandler {
	
	/**
	 * Null until createSubviewControllers runs with an "hw" group present, and null again after
	 * destroySubviewControllers.
	 */
	private EquipmentControl myEquipmentControl;
	/**
	 * Taken from the startup view when it has a login control; otherwise created by doConnect or
	 * doConnectNoUI and then reused on later calls.
	 */
	private LoginControl myLoginControl;
	/**
	 * Created on the first showQ1LoggerRequest and kept for the life of this controller.
	 */
	private CommLogControl commLogControl;
	
	/**
	 * This and the subview controllers below are created on connect or snapshot load and destroyed
	 * and nulled on disconnect; each show...ViewRequest activates one of them.
	 */
	private HwSubviewsControl myHwManagementSubviewGroup;
	private CrossConnectionSubViewsControl crossConnectionSubviewsControl;
	private DcnSubviewsControl dcnSubviewControl;
	private SwSubviewControl swSubviewControl;
	private PmSubviewControlBase pmSubviewControl;
	private BasicSubviewControl tsSubviewControl;
	private BasicSubviewControl licenceSubviewControl;
	/**
	 * Created once in init and, unlike the subview controllers, not destroyed on disconnect.
	 */
	private ElmAlarmsMediator myAlarmsMediator;
        private CommissioningSubviewControl commissioningController;
	/**
	 * Filled once by initViewBarButtons during init and returned as is by getViewItems.
	 */
	private List<PViewItemDescription> myViewBarButtons;
	
        /**
         * Built lazily by getServices and holding only this controller.
         */
        private Collection<Object> myServices;
        /**
         * Looked up from the host on the first help request and cached for later ones.
         */
        private PHelp myPHelpService;
        
        /**
         * Set from the command-line options; while true, connectionCreated opens the commissioning
         * wizard, and exitCommissioning clears it.
         */
        private boolean startCommissioning = false;
        /**
         * True when the command line asked for an automatic connect; then onDisconnected,
         * connectRequestCanceled and handleConnectFailed all exit the application.
         */
        private boolean connectFromCommandLine = false;
        
	/**
	 * Installs a default uncaught-exception handler for all threads, registers the poll executor
	 * as a status listener and subscribes to connection events before a command-line connect may
	 * start.
	 */
	public ElmMainControlImpl(Poseidon poseidon) throws Throwable {
		super("FHM", "FHM_MainApp", "FHM_", null, null, poseidon);
		
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(this));
		
		addStatusListener((PropertyChangeListener)PollExecutor.getInstance());
		
		poseidon.getService(ConnectionInfo.class).addConnectionEventListener(this);
		
		// Runs last so the connection-event listener registered above is already in place if this
		// starts a connection.
		checkCommandLineParameters();
	}
	
        /**
         * Recomputes only the two flags from the command line, without connecting; init uses the
         * result to tell the startup view whether a connect is pending. Both flags are reset
         * first, so a call without connect options leaves them false.
         */
        private void preprocessCommandLineParameters() {
            connectFromCommandLine = false;
            startCommissioning = false;
            PCmdLineParams parameters = getPoseidon().getParameters();
            CommandLineOptions options = new CommandLineOptions(parameters);
            if (options.connectWithCmdLineParams()) {
                connectFromCommandLine = true;
                startCommissioning = options.isStartCommissioning();
            }
        }
	/**
	 * Maps the connect options to a connection type and node type, then either opens the login
	 * dialog or connects directly with the parsed info. Example: the XC option with an empty
	 * password gives type IP, node type 1 and loginRequired true, so doConnect shows the login
	 * window prefilled with host, remote flag, type and node type.
	 */
	private void checkCommandLineParameters() {
            PCmdLineParams parameters = getPoseidon().getParameters();
            CommandLineOptions options = new CommandLineOptions(parameters);
            boolean loginRequired = false;
            connectFromCommandLine = false;
            if (options.connectWithCmdLineParams()) {
                connectFromCommandLine = true;
                // Stay null and -1 when none of the three target options is given; the plain Q1
                // branch below may then fill them in.
                ElmModelConnectionInfo.ConnectionType connectionType = null;
                int nodeType = -1;
                if (options.isConnectToXc()) {
                    // connection to FHXC
                    connectionType = ElmModelConnectionInfo.ConnectionType.IP;
                    nodeType = 1;
                } else if (options.isConnectTo2g()) {
                    // connection to Q1 2G
                    connectionType = ElmModelConnectionInfo.ConnectionType.Q1;
                    nodeType = 3;
                } else if (options.isConnectTo3g()) {
                    // connection to Q1 3G
                    connectionType = ElmModelConnectionInfo.ConnectionType.Q1;
                    nodeType = 2;
                }
                // The remote flag is the inverse of the local-connection option.
                ElmModelConnectionInfo connectInfo = new ElmModelConnectionInfo(options.getAddress(), options.getUserName(), options.getPassword(), connectionType, nodeType, !options.isLocalConnection());
                connectInfo.setWaypointStringDefined(options.isWaypointStringDefined());
                startCommissioning = options.isStartCommissioning();
                
                if (connectionType != null) {
                // With a known node type user and password are mandatory
                   if ((connectInfo.getUser().equalsIgnoreCase("")) || connectInfo.getPassword().equalsIgnoreCase("")) {
                       loginRequired = true;
                   }
                } else if (options.isConnectQ1()){
                // Plain Q1 connection defaults to node type 3
                   connectInfo.setConnectionType(ElmModelConnectionInfo.ConnectionType.Q1);
                   connectInfo.setNodeType(3);
                }

                // loginRequired can only become true when a connection type was known, so the
                // plain Q1 default always connects directly without a login dialog.
                if (loginRequired) {
                    doConnect(new LoginInfo(connectInfo.getHost(), connectInfo.isRemoteConnection(), connectInfo.getConnectionType(), connectInfo.getNodeType()));
                } else {
                    // startConnect reads myConnectionInfo, so the field must be assigned before
                    // the call.
                    myConnectionInfo = connectInfo;
                    startConnect(null);
                }
            }
	}
    /**
     * The action factory is bound to this controller; getActionFactory later serves it for view
     * bar items and action state updates.
     */
    protected AbstractActionFactory createActionFactory() {
        return new GlobalActionFactory(this);
    }
	
    /**
     * Makes this controller the model's RefreshRequestHandler, whose isRefreshAllowed reports
     * false while the GUI is blocked.
     */
    protected ElmModelRoot createModelRoot() throws PException {
        ElmModelRoot modelRoot = ModelFactory.createRoot(getSettings());
        modelRoot.setRefreshHandler(this);
        return modelRoot;
    }
    
	/**
	 * Builds the GUI pieces, waits until the host's main view exists, then hands the menu bar,
	 * status bar, center panel and app description to that view on the Swing event thread. The
	 * startup view card is added first so the center panel has content before any subview exists.
	 */
	protected void init() {
		//setup listeners
		getModelRoot().addOperationListener(this);

		// The alarms mediator is created here once; getDefaultAlarmsView and
		// getSharedAlarmsController return it.
		myAlarmsMediator = new ElmAlarmsMediator(this);
                myMenuBar = new MainMenuBar(this);
        	myStatusBar = new MainStatusBar(this);
     
        	myCenterPanel = new JPanel(new CardLayout());       	
        	// Connect from command line
        	
        	preprocessCommandLineParameters();
        	
        	// Tells the startup view that a command-line connect is pending.
        	boolean StartConnect = false;
        	if (connectFromCommandLine) {
                    StartConnect = true;
        	}
         	// Startup view
		myStartupControl = new StartupViewControl(this, StartConnect);        	
		// Cards are keyed by the controller's class name, the same string isSubViewShown(String)
		// compares against.
		myCenterPanel.add(myStartupControl.getCenterPanel(), myStartupControl.getClass().getName());
        
        	initViewBarButtons();

        	// Polls once per second with no upper limit; an InterruptedException is swallowed and
        	// the loop keeps waiting.
        	PCoreView mainFrame = (PCoreView) getPoseidon().getMainView();
        
        	// wait here until the main view becomes available
        	while (mainFrame == null) {
        		try {
        			Thread.sleep(1000);
        		} catch (InterruptedException e) {
        			// do nothing
        		}
        		
        		// give the PCoreViewImpl another chance to become the main view
        		mainFrame = (PCoreView) getPoseidon().getMainView();
        	}
		
        	// Final copy so the anonymous Runnable below can capture it.
        	final PCoreView mainFrame1 = mainFrame;
		
        	// Swing components must be changed on the event dispatch thread, so the frame setup is
        	// queued there instead of run directly.
        	SwingUtilities.invokeLater(new Runnable() {
        		public void run() {
        			mainFrame1.setMenuBar(myMenuBar);
        			mainFrame1.setStatusBar(myStatusBar);
        			mainFrame1.setCenterPanel(getCenterPanel());
        			mainFrame1.setAppDescription(getAppDescription());
                    mainFrame1.showRequest();
        		}
        	});
	}
	
	/**
	 * Creates controllers only for model groups the model root reports, except HwSubviewsControl,
	 * which is always created and serves as the default view. Equipment, cc, pm, ts and lm
	 * controllers come from the model's version builder, so their concrete class depends on the
	 * connected node; the "cm" group enables both the DCN and the commissioning controllers.
	 */
	private void createSubviewControllers() {
            ElmVersionBuilder builder = getModelRoot().getBuilder();
            if (getModelRoot().getModelGroup("hw")!=null) {
                myEquipmentControl = (EquipmentControl) builder.getSubController(this, "equipment");
            }
            myHwManagementSubviewGroup = new HwSubviewsControl(this);
            if (getModelRoot().getModelGroup("cc")!=null) {
                crossConnectionSubviewsControl = (CrossConnectionSubViewsControl) builder.getController(this, "cc");
            }
            if (getModelRoot().getModelGroup("cm")!=null) {
                dcnSubviewControl = new DcnSubviewsControl(this);
            }
            if (getModelRoot().getModelGroup("sw")!=null) {
                swSubviewControl = new SwSubviewControl(this);
            }
            if (getModelRoot().getModelGroup("cm")!=null) {
                commissioningController=new CommissioningSubviewControl(this);
            }
            if (getModelRoot().getModelGroup("pm")!=null) {
                pmSubviewControl = (PmSubviewControlBase)builder.getController(this, "pm");
            }
            if (getModelRoot().getModelGroup("ts")!=null) {
                tsSubviewControl = (BasicSubviewControl)builder.getController(this, "ts");
            }
            if (getModelRoot().getModelGroup("lm")!=null) {
                licenceSubviewControl = (BasicSubviewControl)builder.getController(this, "lm");
            }
	}
	
	/**
	 * Destroys and nulls every subview controller, so the next createSubviewControllers starts
	 * from empty fields and the null checks in the layout methods skip absent ones.
	 */
	private void destroySubviewControllers() {
		if (null != myHwManagementSubviewGroup) {
			myHwManagementSubviewGroup.destroy();
			myHwManagementSubviewGroup = null;
		}
		
		if (null != crossConnectionSubviewsControl) {
			crossConnectionSubviewsControl.destroy();
			crossConnectionSubviewsControl = null;
		}
		
		if (null != dcnSubviewControl) {
			dcnSubviewControl.destroy();
			dcnSubviewControl = null;
		}

		if (null != swSubviewControl) {
			swSubviewControl.destroy();
			swSubviewControl = null;
		}
		if (null != commissioningController) {
			commissioningController.destroy();
			commissioningController = null;
		}
		if (null != pmSubviewControl) {
			pmSubviewControl.destroy();
			pmSubviewControl=null;
		}
		if (null != tsSubviewControl) {
			tsSubviewControl.destroy();
			tsSubviewControl=null;
		}
		if (null != licenceSubviewControl) {
			licenceSubviewControl.destroy();
			licenceSubviewControl=null;
		}
		if(null != myEquipmentControl) {
		    myEquipmentControl.destroy();
		    myEquipmentControl = null;
		}
	}
	
	/**
	 * Adds each existing controller's panel as a card keyed by its class name so
	 * setActiveSubviewControl can switch to it. The equipment controller is not added here.
	 */
	private void addSubviewsToLayout() {
       		if (null != pmSubviewControl) {
       			myCenterPanel.add(pmSubviewControl.getCenterPanel(), pmSubviewControl.getClass().getName());
       		}
       		if (null != tsSubviewControl) {
       			myCenterPanel.add(tsSubviewControl.getCenterPanel(), tsSubviewControl.getClass().getName());
       		}
		if (null != dcnSubviewControl) {
       			myCenterPanel.add(dcnSubviewControl.getCenterPanel(), dcnSubviewControl.getClass().getName());
       		}
		if (null != swSubviewControl) {
       			myCenterPanel.add(swSubviewControl.getCenterPanel(), swSubviewControl.getClass().getName());
       		}
		if (null != licenceSubviewControl) {
       			myCenterPanel.add(licenceSubviewControl.getCenterPanel(), licenceSubviewControl.getClass().getName());
       		}
		if (null != crossConnectionSubviewsControl) {
       			myCenterPanel.add(crossConnectionSubviewsControl.getCenterPanel(), crossConnectionSubviewsControl.getClass().getName());
       		}
		if (null != commissioningController) {
       			myCenterPanel.add(commissioningController.getCenterPanel(), commissioningController.getClass().getName());
       		}
		if (null != myHwManagementSubviewGroup) {
       			myCenterPanel.add(myHwManagementSubviewGroup.getCenterPanel(), myHwManagementSubviewGroup.getClass().getName());
       		}
	}
	
	/**
	 * Needs the controllers to still exist to reach their panels, so onDisconnected calls it
	 * before destroySubviewControllers.
	 */
	private void removeSubviewsFromLayout() {
       		if (null != pmSubviewControl) {
       			myCenterPanel.remove(pmSubviewControl.getCenterPanel());
       		}
       		if (null != tsSubviewControl) {
       			myCenterPanel.remove(tsSubviewControl.getCenterPanel());
       		}
		if (null != dcnSubviewControl) {
       			myCenterPanel.remove(dcnSubviewControl.getCenterPanel());
       		}
		if (null != swSubviewControl) {
       			myCenterPanel.remove(swSubviewControl.getCenterPanel());
       		}
		if (null != licenceSubviewControl) {
       			myCenterPanel.remove(licenceSubviewControl.getCenterPanel());
       		}
		if (null != crossConnectionSubviewsControl) {
       			myCenterPanel.remove(crossConnectionSubviewsControl.getCenterPanel());
       		}
		if (null != commissioningController) {
       			myCenterPanel.remove(commissioningController.getCenterPanel());
			}
		if (null != myHwManagementSubviewGroup) {
			myCenterPanel.remove(myHwManagementSubviewGroup.getCenterPanel());
			}
	}
		
	/**
	 * Null while disconnected or when the model has no "hw" group.
	 */
	public EquipmentControl getSharedEquipmentController() {
		return myEquipmentControl;
	}
	
	public ElmAlarmsMediator getSharedAlarmsController() {
		return myAlarmsMediator;
	}
	/**
	 * Uses instanceof, so subclasses of HwSubviewsControl also count.
	 */
	public boolean isHwSubviewShown() {
		return (getActiveSubviewControl() instanceof HwSubviewsControl);
	}
	
	/**
	 * Compares exact class names, so a subclass of the named controller does not match; returns
	 * false when no subview is active.
	 */
	public boolean isSubViewShown(String subViewName) {
            if(getActiveSubviewControl()!=null) {
                return subViewName.equals(getActiveSubviewControl().getClass().getName());
            }
            return false;
	}
	/**
	 * Unlike the String overload, this one also matches subclasses of the given class.
	 */
	public boolean isSubViewShown(Class<?> subView) {
            SubviewControlBase currentSubviewControl = getActiveSubviewControl();
            return (currentSubviewControl != null && subView.isAssignableFrom(currentSubviewControl.getClass()));
	}
	
    	/**
    	 * Ignored unless connected or in offline mode; swSubviewControl holds null unless the
    	 * model had an "sw" group at connect time.
    	 */
    	public void showSwViewRequest() {
    	   	if(isConnected() || isOfflineMode()) {
        		setActiveSubviewControl(swSubviewControl);
    		}
    	}

        /**
         * Same login-control setup as doConnect, but starts the connect through connectRequest
         * instead of showing the login window.
         */
        @Override
        protected void doConnectNoUI(Object arg) {
            myLoginControl = myStartupControl.getLogincontrol();
            if (null == myLoginControl) {
		// The dialog title is formatted from a resource pattern with the product short-name
		// parameters.
		String nodeSimpleName = MessageFormat.format(I18n.getI18n().getBaseBundle().getString("ConnectDialog_Title"), getProductShortNameParam().toArray());
                if (arg instanceof LoginInfo) {
                    myLoginControl = new LoginControl(this,getSettings(), this,getPoseidon().getMainView(),
			this, nodeSimpleName, (LoginInfo)arg);
                } else {
                    myLoginControl = new LoginControl(this,getSettings(), this,getPoseidon().getMainView(),
			this, nodeSimpleName);
                }
            }
            // The used model is set on every call, so a reused login control does not keep a
            // LoginInfo from an earlier request.
            if (arg instanceof LoginInfo) {
                myLoginControl.setUsedModel((LoginInfo)arg);
            } else {
                 myLoginControl.setUsedModel(null);
            }
             myLoginControl.connectRequest();
        }
    	/**
    	 * Reuses the startup view's login control if it has one, otherwise creates one with this
    	 * controller as its connect-request listener, prefilled when arg is a LoginInfo, then
    	 * shows the login window.
    	 */
    	protected void doConnect(Object arg) {
            myLoginControl = myStartupControl.getLogincontrol();
            if (null == myLoginControl) {
		String nodeSimpleName = MessageFormat.format(I18n.getI18n().getBaseBundle().getString("ConnectDialog_Title"), getProductShortNameParam().toArray());
                if (arg instanceof LoginInfo) {
                    myLoginControl = new LoginControl(this,getSettings(), this,getPoseidon().getMainView(),
			this, nodeSimpleName, (LoginInfo)arg);
                } else {
                    myLoginControl = new LoginControl(this,getSettings(), this,getPoseidon().getMainView(),
			this, nodeSimpleName);
                }
		}
            if (arg instanceof LoginInfo) {
                myLoginControl.setUsedModel((LoginInfo)arg);
            } else {
                 myLoginControl.setUsedModel(null);
            }
            myLoginControl.showWindow();
        }
	
    	/**
    	 * Same guard as showSwViewRequest; the hw subview group exists whenever a connect or
    	 * snapshot load has run.
    	 */
    	public void showHWViewRequest() {
    	   	if(isConnected() || isOfflineMode()) {
        		setActiveSubviewControl(myHwManagementSubviewGroup);
    		}
    	}
    	
	/**
	 * Lets the user pick a configuration file, moves the state to reading-from-file then
	 * going-offline, remembers the file, updates the title, stores its path as the next default
	 * directory and saves the settings file. Any exception in this sequence is reported through
	 * handleError with the EM and product short names.
	 */
	protected void doLoadFile() {
		try {
			JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fc.setFileFilter(new PFileFilter(I18n.getI18n().getBaseBundle().getString("FileHandler.FilenameAml_Text"), 
						I18n.getI18n().getBaseBundle().getString("FileHandler.FilenameAmlLong_Text")));
			Dimension dim = new Dimension(500,350);
	        fc.setPreferredSize(dim);
	        fc.setSize(dim); 
			
	        // Set up starting directory
	        fc.setCurrentDirectory(new File(getSettings().get("OpenConfigFile.defaultdirectory","")));
	        
			fc.setDialogTitle(I18n.getI18n().getBaseBundle().getString("OpenConfigFile.OpenConfigFile_Text"));			
			int returnVal = fc.showOpenDialog(getPoseidon().getMainView());
			
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// Check that the selected file can be opened
				new FileInputStream(fc.getSelectedFile());
				                	  
				((ElmHwModelGroupImpl) getModelRoot().getModelGroup(HwModelGroup.class)).setAvailable(true);
				
				// The open check above runs before these transitions, so a file that cannot be
				// opened leaves the state unchanged.
				setState(STATE_READING_FROM_FILE);
				setState(STATE_GOING_OFFLINE);
				// Save this as current file
				myOfflineFile = fc.getSelectedFile();
				// Update frame title
				updateTitle();
				// Save loaded path as default path
				getSettings().set("OpenConfigFile.defaultdirectory",	fc.getSelectedFile().getCanonicalPath());
	    		    		
				// Write Poseidon settings
				saveSettingsFile();	
			}
		} 
		catch (Exception e) {
			// Both short names fill the description placeholders; the recovery text gets only the
			// EM short-name parameter.
			List<String> paramList = new ArrayList<String>();
			paramList.add(getEmShortName());
			paramList.add(getProductShortName());
			handleError(new PErrorDescription("OpenConfigFile.UserOp_Text", null,
					               "OpenConfigFile.Short_Text", null,
					               "OpenConfigFile.Description_Text", paramList,
					               null, null,
					               "OpenConfigFile.Recovery_Text", getEmShortNameParam(), 
					               null, null,
					               0,
					               null, null, e));
		}
	}

	/**
	 * Returns true only when the file could be opened for writing, creating it after a
	 * FileNotFoundException, and closed again. A failure to create or close becomes a PException,
	 * is reported through handleError and returns false. Opening with FileOutputStream truncates
	 * an existing file.
	 */
	protected boolean doSaveConfigFile(File file) {
		FileOutputStream fileoutputstream = null;
		boolean success = false;
		
		try { // File save as actions      
			// Save file
			try {
				fileoutputstream = new FileOutputStream(file);
			}
			catch (java.io.FileNotFoundException fe){
				try {
					file.createNewFile();
					fileoutputstream = new FileOutputStream(file); 	    	
				}
				catch (IOException ioe) {
					throw new PException("SaveConfigFile.CouldntCreateFileError_Text", 1, 
							new ArrayList(Arrays.asList(file)));
				} 
			}
			try {
				fileoutputstream.close();
				success = true;
			}
			catch (Exception e) {
				throw new PException("SaveConfigFile.CouldntCreateFileError_Text", 1, 
						new ArrayList(Arrays.asList(file)));			
			}
		}
		catch (PException e) {
			List<String> paramList = new ArrayList<String>();
			paramList.add(getEmShortName());
			paramList.add(getProductShortName());

			handleError(new PErrorDescription("SaveConfigFile.UserOp_Text", null,
					               "SaveConfigFile.Short_Text", null,
					               "SaveConfigFile.Description_Text", paramList,
					               null, null,
					               "SaveConfigFile.Recovery_Text", getEmShortNameParam(), 
					                null, null,
					                0,
					                null, null, e));
             return false;
		}
		return success;
	}
	
        /**
         * Shows a 500x350 save dialog and returns the chosen file, with the filter's suffix text
         * appended when its name has no dot; returns null when the user cancels.
         */
        @Override
	protected File getSaveAsConfigFile() {
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setFileFilter(new PFileFilter(I18n.getI18n().getBaseBundle().getString("FileHandler.FilenameAml_Text"), I18n.getI18n().getBaseBundle().getString("FileHandler.FilenameAmlLong_Text")));
		Dimension dim = new Dimension(500,350);
		fc.setPreferredSize(dim);
		fc.setSize(dim);

		fc.setDialogTitle(I18n.getI18n().getBaseBundle().getString("FileHandler.FileSaveAs_Text"));     
		if (fc.showSaveDialog(getPoseidon().getMainView()) == JFileChooser.APPROVE_OPTION && null != fc.getSelectedFile().toString()) { // User has performed proper save action
			// Append suffix in case there wasn't one
			return addSuffixToFile(fc.getSelectedFile(), I18n.getI18n().getBaseBundle().getString("FileHandler.FilenameAml_Text"));

		}
		return null;
	}
	
	/**
	 * Delegates to the cross-connection controller, which exists only after connecting with a "cc"
	 * group.
	 */
	public void saveAsCrossConnectionFileRequest() {
		crossConnectionSubviewsControl.saveAsCrossConnectionFileRequest();
	}

	public void saveAsPmFileRequest() {
		pmSubviewControl.saveAsPmFileRequest();
	}
	
	/**
	 * Builds a printable document from the pm model group and hands it, with the main view as
	 * parent frame and a fixed dialog title, to a new PPrintControl.
	 */
	public void printPerformanceDataRequest() {
		ElmPmModelGroup pmModelGroup=(ElmPmModelGroup)getModelRoot().getModelGroup("pm");
   	    PmPrintableDoc printableDoc=new PmPrintableDoc(pmModelGroup);
	    Set progressListener = new HashSet();
	    progressListener.add(this);
	    Map<String, Object> printProperties = new HashMap<String, Object>();
	    printProperties.put(PPrintConstants.PARENT_FRAME, getPoseidon().getMainView());
	    printProperties.put(PPrintConstants.DIALOG_TITLE, "Print Performance Data");
	    new PPrintControl(printableDoc, printProperties);
	}

	public void printCrossConnectionsRequest() {
		crossConnectionSubviewsControl.printCrossConnectionsRequest();

	}
	
	/**
	 * Starts the wizard, shows its card, then blocks the GUI under the key "commissioning", so
	 * isRefreshAllowed reports false until exitCommissioning unblocks.
	 */
	public void showCommissioningWizardRequest() {
            commissioningController.startWizard();
            setActiveSubviewControl(commissioningController);
            setBlocked("commissioning");
	}
	/**
	 * Undoes showCommissioningWizardRequest: unblocks, clears the flag so a later
	 * connectionCreated does not reopen the wizard, refreshes the hw property views and returns to
	 * the hw subview.
	 */
	public void exitCommissioning() {
            setBlocked(null);
            this.startCommissioning = false;
            myHwManagementSubviewGroup.refreshPropertyViews();
            changeToDefaultSubviewGroup();
	}
	/**
	 * Takes effect only in development mode.
	 */
	public void setPollingEnabledDebug(boolean enabled){
        	if(isDevelopmentMode()){
        		((PollExecutor) PollExecutor.getInstance()).setAllTasksEnabledDebug(enabled);
        	}		
	}
	/**
	 * Forwards progress updates to the adapter and, on completion, stops and destroys the current
	 * progress controller and the adapter, nulling both fields.
	 */
	private class BasicProgressListener implements PProgressListener {
		public void operationUpdated(PProgressEvent progressEvent) {
			if (myProgAdapter != null) {
				myProgAdapter.updateProgress(progressEvent);
			}
		}
		public void operationCompleted(PProgressEvent progressEvent) {
			if (myCurrentProgress != null) {
				myCurrentProgress.getProgressController().stop();
				myCurrentProgress.destroy();
				myCurrentProgress = null;

			}
			if (null != myProgAdapter) {
				myProgAdapter.updateProgress(progressEvent);
				myProgAdapter.destroy();
				myProgAdapter = null;
			}
		}
	}
	
	/**
	 * Same teardown as BasicProgressListener, plus an optional refreshRequest after completion,
	 * which itself does nothing while the GUI is blocked.
	 */
	private class BasicRefreshingProgressListener implements PProgressListener {
		private boolean refreshWhenCompleted = false;
		
		private BasicRefreshingProgressListener(boolean refreshWhenCompleted){
			this.refreshWhenCompleted = refreshWhenCompleted;
		}

		public void operationUpdated(PProgressEvent progressEvent) {
			if (myProgAdapter != null) {
				myProgAdapter.updateProgress(progressEvent);
			}
		}

		public void operationCompleted(PProgressEvent progressEvent) {
			if (myCurrentProgress != null) {
				myCurrentProgress.getProgressController().stop();
				myCurrentProgress.destroy();
				myCurrentProgress = null;

			}
			if (null != myProgAdapter) {
				myProgAdapter.updateProgress(progressEvent);
				myProgAdapter.destroy();
				myProgAdapter = null;
			}
			if(refreshWhenCompleted){
				refreshRequest();
			}
		}
		
	}
	/**
	 * Sends the suppress command on the hw group with an empty string argument. The listener is
	 * attached before run() so completion cannot be missed even if run() finishes the operation
	 * itself.
	 */
	public void alarmRationalisationSuppress() {
		createProgressController("AlarmRationalisation_SetSuppressed_Text", null, ProgressAdapter.OperDirection.Send);
		ModelGroupImpl hwModelGroup = (ModelGroupImpl) getModelRoot().getModelGroup(HwModelGroup.class);
		
		ModelOperationImpl operation = new AlarmRationalisationOperation(hwModelGroup, "", AlarmRationalisationCmd.ALARM_RAT_TYPE_SUPPRESS);
		operation.addProgressListener(new BasicProgressListener());
		operation.run();
		startProgress(operation);
	}
	/**
	 * Same sequence as alarmRationalisationSuppress, with the full rationalisation type.
	 */
	public void alarmRationalisationNormal() {
		createProgressController("AlarmRationalisation_SetNormal_Text", null, ProgressAdapter.OperDirection.Send);
		ModelGroupImpl hwModelGroup = (ModelGroupImpl) getModelRoot().getModelGroup(HwModelGroup.class);
		
		ModelOperationImpl operation = new AlarmRationalisationOperation(hwModelGroup, "", AlarmRationalisationCmd.ALARM_RAT_TYPE_FULL);
		operation.addProgressListener(new BasicProgressListener());
		operation.run();
 		startProgress(operation);
	}
	
	/**
	 * Gets the operation from the alarm group's operation factory; when the factory returns null
	 * nothing is run or started.
	 */
	public void clearAlarmHistory() {
		createProgressController("ClearAlarmHistory_Text", null, ProgressAdapter.OperDirection.Send);
		ElmAlarmModelOperationFactory alarmOperationFactory = (ElmAlarmModelOperationFactory) ((AlarmModelGroupImpl)getModelRoot().getModelGroup(AlarmModelGroup.class)).getOperationFactory();
		ModelOperationImpl operation = alarmOperationFactory.getClearAlarmHistoryOperation(); 
		if (operation != null) {
			operation.addProgressListener(new BasicProgressListener());
			operation.run();
			startProgress(operation);
		}
	}
	
	/**
	 * Pauses all polling, then runs the factory-default operation for the given unit with two
	 * listeners: one tears down the progress UI without refreshing, the other acts on the outcome.
	 * On success an XC node (see isXC) is disconnected and any other node is refreshed; on failure
	 * the operation's error message is used as the key of a PException shown through handleError.
	 */
	public void resetFactoryDefaults(final String unitId) {
		createProgressController("FactoryDefaults_Text" , null, ProgressAdapter.OperDirection.Send);
		CMModelOperationFactory cmOperationFactory = (CMModelOperationFactory) ((ModelGroupImpl)getModelRoot().getModelGroup("cm")).getOperationFactory();
		final ModelOperationImpl factoryDefaultOperation = cmOperationFactory.getFactoryDefaultOperation(unitId);
		if ( factoryDefaultOperation != null) {
			PollExecutor.getInstance().setAllTasksActive(false);
			factoryDefaultOperation.addProgressListener(new BasicRefreshingProgressListener(false));		
			factoryDefaultOperation.addProgressListener(new PProgressListener(){
				@Override
				public void operationUpdated(PProgressEvent progressEvent) {
				}
				@Override
				public void operationCompleted(PProgressEvent progressEvent) {
					if (factoryDefaultOperation.isSuccessful()) {
						if (isXC()) {
							disconnectRequest();
						} else {
							refreshRequest();
						}
					} else {
						String errorKey = factoryDefaultOperation.getError().getMessage();
						handleError(new PErrorDescription("Factory Defaults", "Failed to restore factory defaults",
		            				new PException(errorKey, 1)));
					}
				}});
			factoryDefaultOperation.run();
			startProgress(factoryDefaultOperation);		
		}
	}
	
	/**
	 * Only shows the dialog; nothing here starts the reset itself.
	 */
	public void requestResetToFactoryDefaults() {
        	FactoryDefaultsDialog factoryDefaultsDialog = new FactoryDefaultsDialog(this);
        	factoryDefaultsDialog.setVisible(true);
	}
	
	/**
	 * True only when a model root exists, its "hw" group is present and its network element is an
	 * FHXCModelImpl; false otherwise, including before the first connect.
	 */
	public boolean isXC() {
		if (myModelRoot ==  null) return false;
		ElmHwModelGroupImpl hwModel = (ElmHwModelGroupImpl) myModelRoot.getModelGroup("hw");
		return (hwModel != null && hwModel.getNetworkElement() != null 
				&& hwModel.getNetworkElement() instanceof FHXCModelImpl);
	}
	/**
	 * Blocks under the key "block"; unblocking passes null, the same call exitCommissioning uses.
	 */
	void blockGuiRequest(boolean block) {
		if (block) {
			setBlocked("block");
		} else {
			setBlocked(null);
		}
	}
	
	/**
	 * Any Throwable from the lookup, for example a missing service, yields null, so callers must
	 * handle null.
	 */
	public PLicenceService getLicenceService() {
		try {
			return (PLicenceService) getPoseidon().getService(PLicenceService.class);
		} catch (Throwable t){
			return null;
		}
	}
	
	/**
	 * Subview controllers are built only once connected, because which ones exist depends on the
	 * model groups the connected model reports; the GUI is then editable.
	 */
	@Override
	protected void onConnected() {
	    createSubviewControllers();
	    addSubviewsToLayout();
	    
		myIsReadOnly = false;
	}
	
	/**
	 * Panels are removed before controllers are destroyed because removal reads each controller's
	 * panel; a command-line session ends the application here.
	 */
	@Override
	protected void onDisconnected() {
	    removeSubviewsFromLayout();
	    destroySubviewControllers();
	    if (connectFromCommandLine) {
                exitApplicationRequest();
	    }
	}
	
	/**
	 * Uses a refreshing listener so the model is reloaded after all units are installed, unless
	 * the GUI is blocked at that moment; nothing runs when the factory returns no operation.
	 */
	public void installAllUnits() {
		createProgressController("InstallAll_Text", null, ProgressAdapter.OperDirection.Send);
		AbstractHwOperationFactory hwOperationFactory = (AbstractHwOperationFactory) ((ModelGroupImpl)getModelRoot().getModelGroup("hw")).getOperationFactory();
		ModelOperationImpl operation = hwOperationFactory.getInstallAllOperation();
		if (operation != null) {
			operation.addProgressListener(new BasicRefreshingProgressListener(true));
			operation.run();
			startProgress(operation);
		}
	}

	/**
	 * Null before connect or when there is no equipment controller; the cast assumes its view is a
	 * JPanel.
	 */
	@Override
	public JPanel getDefaultEquipmentView() {
		JPanel shownlpanel = null;
		if (myEquipmentControl != null) {
			shownlpanel = (JPanel) myEquipmentControl.getView();
		}
		return shownlpanel;
	}
	
	/**
	 * Null only before init has created the mediator.
	 */
	@Override
	public JPanel getDefaultAlarmsView() {
		JPanel alarmsView = null;
		if (myAlarmsMediator != null) {
			alarmsView = myAlarmsMediator.getView();
		}
		return alarmsView;
	}
    	
	/**
	 * A disconnected state counts as unexpected when getStateOld() is not STATE_DISCONNECTING, as
	 * set by handleCloseFromConnectedMode; handleUnexpectedDisconnect still forwards the event to
	 * the superclass.
	 */
	@Override
	public void stateChanged(ModelStateEvent modelStateEvent) {
		if (modelStateEvent.getCurrentState() == ElmModelRoot.STATE_DISCONNECTED && 
			getStateOld() != STATE_DISCONNECTING) {
		    	handleUnexpectedDisconnect(modelStateEvent);
		} else {
			super.stateChanged(modelStateEvent);
		}
	}

	/**
	 * Called back by the login control. Closes any open offline or snapshot file first, builds the
	 * connection info from the login fields and starts connecting; a non-null listener receives
	 * progress, so no progress controller of this class is created.
	 */
	public PProgressSource connectRequest(LoginInfo loginInfo, PProgressListener progressListener) {
	    if (isOfflineMode () || isSnapshotMode ()) {
		closeFileRequest();
	    }
	    myConnectionInfo = new ElmModelConnectionInfo(loginInfo.getAddress(),
							  loginInfo.myUserName, loginInfo.myPassword, loginInfo.connectionType, loginInfo.nodeType, loginInfo.myRemoteConnect);
	    return startConnect(progressListener);
	}
	
	/**
	 * In a command-line session a cancelled login exits the application; otherwise nothing
	 * happens.
	 */
	public void connectRequestCanceled() {
	    if (connectFromCommandLine) {
		exitApplicationRequest();
	    }
	}
	/**
	 * Superclass handling runs first, then a command-line session exits.
	 */
	protected void handleConnectFailed (ElmModelConnectionInfo connectionInfo, Throwable error) {
            super.handleConnectFailed(connectionInfo, error);
	    if(connectFromCommandLine){
	    	exitApplicationRequest();
	    }
	}
	
	// private helpers
	private ModelOperation startConnect(PProgressListener progListener) {
		// Sets the connecting state and asks the model root to connect with myConnectionInfo. With
		// a caller listener, progress goes there; otherwise this class creates a progress
		// controller whose text parameters are [product short name] for local and [product short
		// name, host] for remote connections. A PException from connect goes to
		// handleConnectFailed, and null is returned.
		ModelOperation op = null;
		try {
			myLogger.debug("Connecting to NE" + myConnectionInfo.toString());
			setState(STATE_CONNECTING);
			op = getModelRoot().connect(myConnectionInfo, new ConnectOperationListener());
			if (progListener != null) {
				op.addProgressListener(progListener);
			} else {
				List<String> connectParams = new ArrayList<String>(2);
				connectParams.add(getProductShortName());
				if (myConnectionInfo.isRemoteConnection())	{ 
					connectParams.add(myConnectionInfo.getHost());
					createProgressController("ConnectRemoteOperation_Text", connectParams, ProgressAdapter.OperDirection.Read);
				}
				else {					
					createProgressController("ConnectLocalOperation_Text", connectParams, ProgressAdapter.OperDirection.Read);
				}
				startProgress(op);
			}			
		}
		catch (PException e) {
			handleConnectFailed(myConnectionInfo, e);
		}
		return op;
	}
	
	
	/**
	 * Same as startConnect but calls reconnect, which takes no connection info; here
	 * myConnectionInfo only feeds the log line, the progress text and the failure report.
	 */
	private ModelOperation startReconnect(PProgressListener progListener) {
		ModelOperation op = null;
		try {
			myLogger.debug("Reconnecting to NE: " + myConnectionInfo.toString());
			setState(STATE_CONNECTING);
			op = getModelRoot().reconnect(new ConnectOperationListener());
			if (progListener != null) {
				op.addProgressListener(progListener);
			} else {
				List<String> connectParams = new ArrayList<String>(2);
				connectParams.add(getProductShortName());
				if (myConnectionInfo.isRemoteConnection())	{ 
					connectParams.add(myConnectionInfo.getHost());	
					createProgressController("ConnectRemoteOperation_Text", connectParams, ProgressAdapter.OperDirection.Read);	
				}
				else	{ 
					createProgressController("ConnectLocalOperation_Text", connectParams, ProgressAdapter.OperDirection.Read);
				}
				startProgress(op);
			}
		}
		catch (PException e) {
			handleConnectFailed(myConnectionInfo, e);
		}
		return op;
	}
	
	/**
	 * Completion listener for connect and reconnect. After the usual progress teardown it checks
	 * the error: a cancellation while the model is already connected hides the login window, any
	 * other error goes to handleConnectFailed, and no error ends handling here.
	 */
	class ConnectOperationListener implements PProgressListener {
		public void operationUpdated(PProgressEvent progressEvent) {
			if (myProgAdapter != null) {
				myProgAdapter.updateProgress(progressEvent);
			}
		}
		
		public void operationCompleted(PProgressEvent progressEvent) {
			if (myCurrentProgress != null) {
				myCurrentProgress.getProgressController().stop();
				myCurrentProgress.destroy();
				myCurrentProgress = null;

			}
			if (null != myProgAdapter) {
				myProgAdapter.updateProgress(progressEvent);
				myProgAdapter.destroy();
				myProgAdapter = null;
			}
			
			// The cast assumes the connect operation reports completion with a ModelProgressEvent.
			Throwable error = ((ModelProgressEvent)progressEvent).getError();
			if (error != null) {
			    if (error instanceof PCancelledException) {
				if (getModelRoot().getModelState() == ElmModelRoot.STATE_CONNECTED) {
				    myLoginControl = myStartupControl.getLogincontrol();
				    myLoginControl.hideWindow();
				}
			    } else {
				handleConnectFailed(myConnectionInfo, error);
			    }
			}
		}
	}
	/**
	 * Returns a new DataSaveStatus built with its default constructor on every call.
	 */
	public DataSaveStatus hasUnsavedData() {
		return new DataSaveStatus();
	}
	/**
	 * Built on the first call; later calls return the same collection.
	 */
	public Collection<?> getServices() {
		if(myServices == null){
			myServices = new ArrayList<Object>();
			myServices.add(this);
		}
		return myServices;
	}
	/**
	 * Returns PViewItemDescriptions supported by this PViewApp. When user clicks
	 * view item button PAction from PViewItemDescription should be performed.
	 * 
	 * Renders description of a ViewItem (a button in left side "Navibar").
	 * This object holds icons, action and application name this item is
	 * associated with.
	 * 
	 * @return collection of view item descriptions.
	 */
	public Collection<PViewItemDescription> getViewItems() {
		return myViewBarButtons;
	}

	/**
	 * Updates all action states whenever the view bar is shown or hidden.
	 */
	public void viewBarVisibilityChanged(boolean visible) {
		getActionFactory().updateActionStates();
	}

	/**
	 * Changes (show/hide) navigation bar. Navigation bar, also called navibar is
	 * left side buttons bar on which items from getViewItems() are presented.
	 * 
	 * @param visible
	 *            true to turn visibility on; false to hide
	 */
	public void changeNaviBarVisibility(boolean visible) {
        getPoseidon().getPoseidonMainController().setViewBarVisible(visible);
        
	}

	/**
	 * Tells is the navibar (left side button bar) visible
	 */
	public boolean isNavibarVisible() {
        return getPoseidon().getPoseidonMainController().isViewBarVisible();
        
	}
	
	/**
	 * Resolves the help id through the base resource bundle; a missing key falls back to the raw
	 * id, while a null id or any other exception leaves it null. A blank result shows the "top"
	 * topic, and without a parent window the currently active window is used.
	 */
	@Override
	protected final void doShowHelpOn(PHelpRequest helpRequest) {	    
        
        if(myPHelpService == null){
            myPHelpService = getPoseidon().getService(PHelp.class);
        }
				
		String helpId = null; //Will display top of help toc
		try{
			if(helpRequest.getHelpId() != null){
				helpId = I18n.getI18n().getBaseBundle().getString(helpRequest.getHelpId());
			}			
		} catch (MissingResourceException mre){
			helpId = helpRequest.getHelpId();
		} catch (Exception e){
			// fall back to the top of the help
		}

		Window parentWindow = helpRequest.getParentWindow();
		if(parentWindow == null){
			parentWindow = FocusManager.getCurrentManager().getActiveWindow();
		}
		
		if(StringUtils.isBlank(helpId)){
			myPHelpService.showHelp(parentWindow, "top");
		} else {
			myPHelpService.showHelp(parentWindow, helpId);
		}

    }
	
	/*** Listeners related ***/

	/**
     	* Called when connection is closed.
     	* 
     	* @param event
     	*            <code>ConnectionEvent</code> describing event.
     	*/
	@Override
    	public void connectionClosed(ConnectionEvent event) {       
    	}
    
	/**
     	* Called when connection is created.
     	* 
     	* @param event
     	*            <code>ConnectionEvent</code> describing event.
     	*/
	@Override
    	public void connectionCreated(ConnectionEvent event) {
            // The identity check keeps the wizard from being restarted while its controller is
            // already the active subview.
            if (startCommissioning && getActiveSubviewControl() != commissioningController) {
		showCommissioningWizardRequest();
            }
    	}	
    	
	@Override
	public void operationStarted(ModelOperation operation) {
		// Keeps the status bar's list of running operations current.
		updateOngoingOpsListInStatusBar();	
	}

	@Override
	public void operationCompleted(ModelOperation operation) {
		// The title and operation list are updated for every completed operation; failures are
		// reported only when getStateOld() returns 3.
		updateTitle();
		updateOngoingOpsListInStatusBar();
		if (getStateOld() == 3) {
			ModelOperationImpl op = (ModelOperationImpl) operation;
			// An operation without progress listeners is reported. If any listener is not a group
			// operation, the flag becomes true and nothing is reported. When all listeners are
			// group operations, the first one's willChildSinkTheShip decides: true suppresses the
			// report, and a NoSuchChildOperationException leaves it reported.
			if (op.isSuccessful() == false) {
				boolean willChildSinkTheShip = false;
				List<PProgressListener> listeners = op.getProgressListeners();
				if (!listeners.isEmpty()) {
					for (PProgressListener pProgressListener : listeners) {
						if (!(pProgressListener instanceof ModelGroupOperationImpl || pProgressListener instanceof LazyGroupOperation)) {
							willChildSinkTheShip = true;
							break;
						}  
					}
					if (willChildSinkTheShip == false) {
						PProgressListener pProgressListener = listeners.get(0);
						try {
							if (pProgressListener instanceof ModelGroupOperationImpl) {
								willChildSinkTheShip = ((ModelGroupOperationImpl) pProgressListener).willChildSinkTheShip(op);
							} else if  (pProgressListener instanceof LazyGroupOperation){
								willChildSinkTheShip = ((LazyGroupOperation) pProgressListener).willChildSinkTheShip(op);
							}
						} catch (NoSuchChildOperationException e) {
						}
					}							
				}
				
				if (willChildSinkTheShip == false) {
					// A PException is localized with this class's resource bundle; other errors
					// use their message as a base-bundle key, and getString throws
					// MissingResourceException when no such key exists.
					String description = op.getProgress().getOperation();
					String errorText = "";
					if (op.getError() instanceof PException) {
						PException pe = (PException) op.getError();
						errorText = pe.getLocalizedCopy(myResourceBundle).getLocalizedMessage();			
					} else {
						errorText = op.getError().getMessage();
						errorText = I18n.getI18n().getBaseBundle().getString(errorText);
					}
					
					Logger.getLogger(getClass()).error(errorText, op.getError());
					
					((MainStatusBar) myStatusBar).showOperationError(description, errorText);
				}
			}						
		}		
	}
	
	/**
	 * Copies the model root's ongoing operations into a new list, so the status bar receives its
	 * own list rather than the model's.
	 */
	private void updateOngoingOpsListInStatusBar() {
		List<ModelOperationImpl> allOps = new ArrayList<ModelOperationImpl>();
		for (ModelOperationImpl op : (List<ModelOperationImpl>) ((ModelRootImpl)myModelRoot).getOngoingOperations()) {
			allOps.add(op);			
		}					
		((MainStatusBar) myStatusBar).updateOngoingOperationsList(allOps);
	}
	
    /**
     * Checks if file has suffix. If not, adds ".suffix" to filename.
     * @param file
     * @param suffix
     * @return file, or new file with appended suffix
     */
    private File addSuffixToFile(File file, String suffix) {
        File newFile = file;
        if (newFile != null) {
            String name = newFile.toString();
            // A dot anywhere in the name counts as a suffix: "cfg" becomes "cfg." plus the suffix,
            // while "my.cfg" is kept; null input is returned as null.
            if ((newFile.getName().indexOf(".") == -1)) { // if no suffix, add ".suffix"
                name += "." + suffix;
            }
            newFile = new File(name);
        }      
        return newFile;
    }
	
	/**
	 * Also used by exitCommissioning and snapshotLoad; the hw subview group is always created on
	 * connect, so it serves as the fallback view.
	 */
	@Override
	protected void changeToDefaultSubviewGroup() {
            setActiveSubviewControl(myHwManagementSubviewGroup);
	}
	
	/**
	 * Creates eight navigation bar entries in a fixed order: Hw, CrossConnections, Dcn, Sw,
	 * Licence, Pm, Ts and Commissioning. Each comes from a named action of the action factory, is
	 * localised, gets normal, pressed and disabled icons from the base bundle, and is tagged with
	 * this app's internal name. The entries exist even when the matching model group is absent.
	 */
	private void initViewBarButtons() {
		myViewBarButtons = new ArrayList<PViewItemDescription>();
		SuperLocaliser superLocaliser = new SuperLocaliser();

		PViewItemDescription desc = getActionFactory().createViewItemDescription("ShowHwViewAction");
		superLocaliser.localise(desc);
		desc.setNormalIcon(I18n.getI18n().getBaseBundle().getImageIcon("HwViewNavibar_Icon"), 0);
		desc.setPressedIcon(I18n.getI18n().getBaseBundle().getImageIcon("HwViewNavibar_PressedIcon"), 0);
		desc.setDisabledIcon(I18n.getI18n().getBaseBundle().getImageIcon("HwViewNavibar_DisabledIcon"), 0);
		desc.setAppName(getDescription().getInternalName());
		myViewBarButtons.add(desc);
		
		desc = getActionFactory().createViewItemDescription("ShowCrossConnectionsViewAction");
		superLocaliser.localise(desc);
		desc.setNormalIcon(I18n.getI18n().getBaseBundle().getImageIcon("CrossConnectionsViewNavibar_Icon"), 0);
		desc.setPressedIcon(I18n.getI18n().getBaseBundle().getImageIcon("CrossConnectionsViewNavibar_PressedIcon"), 0);
		desc.setDisabledIcon(I18n.getI18n().getBaseBundle().getImageIcon("CrossConnectionsViewNavibar_DisabledIcon"), 0);
		desc.setAppName(getDescription().getInternalName());
		myViewBarButtons.add(desc);

		desc = getActionFactory().createViewItemDescription("ShowDcnViewAction");
		superLocaliser.localise(desc);
		desc.setNormalIcon(I18n.getI18n().getBaseBundle().getImageIcon("DcnViewNavibar_Icon"), 0);
		desc.setPressedIcon(I18n.getI18n().getBaseBundle().getImageIcon("DcnViewNavibar_PressedIcon"), 0);
		desc.setDisabledIcon(I18n.getI18n().getBaseBundle().getImageIcon("DcnViewNavibar_DisabledIcon"), 0);
		desc.setAppName(getDescription().getInternalName());
		myViewBarButtons.add(desc);
		
		desc = getActionFactory().createViewItemDescription("ShowSwViewAction");
		superLocaliser.localise(desc);
		desc.setNormalIcon(I18n.getI18n().getBaseBundle().getImageIcon("SwViewViewbar_Icon"), 0);
		desc.setPressedIcon(I18n.getI18n().getBaseBundle().getImageIcon("SwViewViewbar_PressedIcon"), 0);
		desc.setDisabledIcon(I18n.getI18n().getBaseBundle().getImageIcon("SwViewViewbar_DisabledIcon"), 0);
		desc.setAppName(getDescription().getInternalName());
		myViewBarButtons.add(desc);

		desc = getActionFactory().createViewItemDescription("ShowLicenceViewAction");
		superLocaliser.localise(desc);
		desc.setNormalIcon(I18n.getI18n().getBaseBundle().getImageIcon("LicenceViewViewbar_Icon"), 0);
		desc.setPressedIcon(I18n.getI18n().getBaseBundle().getImageIcon("LicenceViewViewbar_PressedIcon"), 0);
		desc.setDisabledIcon(I18n.getI18n().getBaseBundle().getImageIcon("LicenceViewViewbar_DisabledIcon"), 0);
		desc.setAppName(getDescription().getInternalName());
		myViewBarButtons.add(desc);

		desc = getActionFactory().createViewItemDescription("ShowPmViewAction");
		superLocaliser.localise(desc);
		desc.setNormalIcon(I18n.getI18n().getBaseBundle().getImageIcon("PmViewViewbar_Icon"), 0);
		desc.setPressedIcon(I18n.getI18n().getBaseBundle().getImageIcon("PmViewViewbar_PressedIcon"), 0);
		desc.setDisabledIcon(I18n.getI18n().getBaseBundle().getImageIcon("PmViewViewbar_DisabledIcon"), 0);
		desc.setAppName(getDescription().getInternalName());
		myViewBarButtons.add(desc);
		
		desc = getActionFactory().createViewItemDescription("ShowTsViewAction");
		superLocaliser.localise(desc);
		desc.setNormalIcon(I18n.getI18n().getBaseBundle().getImageIcon("TsViewViewbar_Icon"), 0);
		desc.setPressedIcon(I18n.getI18n().getBaseBundle().getImageIcon("TsViewViewbar_PressedIcon"), 0);
		desc.setDisabledIcon(I18n.getI18n().getBaseBundle().getImageIcon("TsViewViewbar_DisabledIcon"), 0);
		desc.setAppName(getDescription().getInternalName());
		myViewBarButtons.add(desc);
		
		desc = getActionFactory().createViewItemDescription("ShowCommissioningViewAction");
		superLocaliser.localise(desc);
		desc.setNormalIcon(I18n.getI18n().getBaseBundle().getImageIcon("CommissioningViewViewbar_Icon"), 0);
		desc.setPressedIcon(I18n.getI18n().getBaseBundle().getImageIcon("CommissioningViewViewbar_PressedIcon"), 0);
		desc.setDisabledIcon(I18n.getI18n().getBaseBundle().getImageIcon("CommissioningViewViewbar_DisabledIcon"), 0);
		desc.setAppName(getDescription().getInternalName());
		myViewBarButtons.add(desc);
		
	}
	
	/**
	 * When handling close from offline mode the default implementation is overridden,
	 * so that model changes are saved first and the close operation is completed
	 * after that.
	 * 
	 * @return true if close operation can be completed immediately
	 */
        @Override
	protected boolean handleCloseFromOfflineMode() {
		setState(STATE_EXITING_OFFLINE);
		
		if (getModelRoot().hasChanges()) {
			ModelOperation saveChangesOp = saveModelChangesRequest(true);
			if (saveChangesOp != null) {
				saveChangesOp.addProgressListener(new PProgressListener() {
					@Override
					public void operationCompleted(PProgressEvent progressEvent1) {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								getPoseidon().closeRequest();								
							}
						});
					}
					@Override
					public void operationUpdated(PProgressEvent progressEvent1) {
					}
				});
			}
			return false;
		}
		// TODO: [offline mode] might need to ask if changes to file should be saved
		if (hasUnsavedFileChanges()) {
		}

		return true;
	}
	
	/**
	 * When handling close from connected mode the default implementation is overridden,
	 * so that model changes are saved and the node disconnected first, and the close
	 * operation is completed after that.
	 * 
	 * @return true if close operation can be completed immediately
	 */
        @Override
	protected boolean handleCloseFromConnectedMode() {
		setState(STATE_DISCONNECTING);

		// With unsaved changes the user is asked through a notification with Save, Discard and
		// Cancel actions, and false is returned. Save and Discard reissue closeRequest after
		// saving or clearing the changes, and Cancel returns to the last permanent state.
		if (getModelRoot().hasChanges()) {
			final PAppMessage saveConfirmDialog = new PAppMessage();
			saveConfirmDialog.setMessageLevel(PAppMessage.MessageLevel.QUESTION);
			saveConfirmDialog.setHeadline(I18n.getI18n().getBaseBundle().getString("SaveChangesOnExitConfirmHeader_Text"));
			saveConfirmDialog.setMessage(I18n.getI18n().getBaseBundle().getString("SaveChangesOnExitConfirmDescription_Text"));
			saveConfirmDialog.setTitle(I18n.getI18n().getBaseBundle().getString("SaveChangesOnExitConfirm_Title"));
			
			//TODO localize
			Action saveChangesAction = new AbstractAction("Save Changes") { //$NON-NLS-1$
				@Override
				public void actionPerformed(ActionEvent e) {
					ModelOperation saveChangesOp = saveModelChangesRequest(true);
					if (saveChangesOp != null) {
						saveChangesOp.addProgressListener(new PProgressListener() {
							@Override
							public void operationCompleted(PProgressEvent progressEvent1) {
								SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
										getPoseidon().closeRequest();								
									}
								});
							}
							@Override
							public void operationUpdated(PProgressEvent progressEvent1) {
							}
						});
					}
				}
			};
			Action discardChangesAction = new AbstractAction("Discard Changes") { //$NON-NLS-1$
				@Override
				public void actionPerformed(ActionEvent e) {
					getModelRoot().clearChanges();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {						
							getPoseidon().closeRequest();
						}
					});
				}
			};
			Action cancelAction = new AbstractAction("Cancel") { //$NON-NLS-1$
				@Override
				public void actionPerformed(ActionEvent e) {
					returnToLastPermanentState();
				}
			};
			saveConfirmDialog.setActions(new Action[] {saveChangesAction, discardChangesAction, cancelAction});

			NotificationService ph;
			ph = getPoseidon().getService(NotificationService.class);
			ph.sendMessage(saveConfirmDialog);
			return false;
		}
		
		// Without changes but connected, disconnects and reissues closeRequest on the event thread
		// when the disconnect completes; true is returned only when there are no changes and no
		// connection.
		if (isConnected()) { // if model has no changes, perform disconnect
			ModelOperation disconnectOp = disconnect();
			if (disconnectOp != null) {
				disconnectOp.addProgressListener(new PProgressListener() {
					@Override
					public void operationCompleted(PProgressEvent progressEvent) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								getPoseidon().closeRequest();
							}
						});
					}
					@Override
					public void operationUpdated(PProgressEvent progressEvent) {
					}
				});
			}
			return false;
		}
		return true;
	}
        
	/**
	 * Posts a warning notification with a single Disconnect action, then forwards the event to the
	 * superclass so the normal disconnected-state handling still runs.
	 */
	protected void handleUnexpectedDisconnect (ModelStateEvent modelStateEvent) {
		final PAppMessage message = new PAppMessage();
		message.setMessageLevel(PAppMessage.MessageLevel.WARNING);
		message.setHeadline(I18n.getI18n().getBaseBundle().getString("DisconnectedHeader_Text"));
		message.setMessage(I18n.getI18n().getBaseBundle().getString("DisconnectedDescription_Text"));
		message.setTitle(I18n.getI18n().getBaseBundle().getString("Disconnected_Title"));
		Action disconnectAction = new AbstractAction("Disconnect") {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
					}
				});
			}
		};
		message.setActions(new Action[] {disconnectAction});

		NotificationService ph;
		ph = getPoseidon().getService(NotificationService.class);
		ph.sendMessage(message);        
            super.stateChanged(modelStateEvent);
	}
	
	/**
	 * Falls back to a localized placeholder when the site name is null, empty or only whitespace.
	 */
	protected String getNeName() {
		String result = getModelRoot().getSiteName();
		if (StringUtils.isBlank(result)) {
			result = I18n.getI18n().getBaseBundle().getString("UnspecifiedNeName_Text");
		}
		return result;
	}

	/**
	 * Joins the network element's description and system version with one space, for example
	 * "desc" and "ver" give "desc ver".
	 */
	protected String getDescAndVersion() {
		ElmNetworkElement networkElement = ((ElmHwModelGroup) getModelRoot().getModelGroup(HwModelGroup.class)).getNetworkElement();
		return networkElement.getDescription() + " " + networkElement.getSystemVersion();
	}
	
        /**
         * Only logs the failure; no message is shown to the user.
         */
        @Override
	protected void handleDisconnectFailed(Throwable e) {
		Logger.getLogger(getClass()).error("Disconnect failed" + e);
	}
	
	public void showCrossConnectionsViewRequest() {
		if (isConnected() || isOfflineMode()) {	
			setActiveSubviewControl(crossConnectionSubviewsControl);
		}
	}
	
	public PViewItemDescription getCurrentViewItem() {
		return null;
	}
		
	public void showDcnViewRequest() {
		if (isConnected() || isOfflineMode()) {
			setActiveSubviewControl(dcnSubviewControl);
		}
	}
	
	/**
	 * Shows an indeterminate progress bar whose text names the unit id, then lets the hw group run
	 * the operation with a refreshing listener, so the model is refreshed on completion unless the
	 * GUI is blocked.
	 */
	public void applyUnitOperation (String hwId, ElmHwModelGroup.UnitOperationType type) {
		final List<String> connectParams = new ArrayList<String>(1);
		connectParams.add(hwId);
		createProgressController(getUnitOperationText(type), connectParams, ProgressAdapter.OperDirection.Send);
		((ProgressBarModel) myCurrentProgress.getProgressControllerModel()).setUseIndeterminatedAnimationFile(true);

		ElmHwModelGroup hwModelGroup = (ElmHwModelGroup) getModelRoot().getModelGroup(HwModelGroup.class);
		ModelOperation operation = hwModelGroup.applyUnitOperation(type, hwId, new BasicRefreshingProgressListener(true));
		startProgress(operation);
	}
	
	/**
	 * Maps INSTALL, RESET and UNINSTALL to progress text keys; any other type returns null.
	 */
	private String getUnitOperationText (ElmHwModelGroup.UnitOperationType type) {
		String progressText = null;
		switch (type) {
		case INSTALL:
			progressText = "EquipmentView.installProgress_Text";
			break;
		case RESET:
			progressText = "EquipmentView.resetProgress_Text";
			break;
		case UNINSTALL:
			progressText = "EquipmentView.uninstallProgress_Text";
			break;
		}
		return progressText;
	}
	
	
    	/**
     	* Shows Q1 Logger Window
     	*/
    	void showQ1LoggerRequest() {
        	// The log control is created once and reused on every later request.
        	myLogger.debug("Creating Q1 Logger dialog");      
        	if(null == commLogControl) {
        	    commLogControl = new CommLogControl(this,getPoseidon().getMainView(), getSettings());
        	}
        	commLogControl.showRequest();
    	}
    	
    	public void showLicenceViewRequest() {
    		if (isConnected() || isOfflineMode()) {	
    			setActiveSubviewControl(licenceSubviewControl);
        	}
    	}
    	
    	public void showPmViewRequest() {
    		if (isConnected() || isOfflineMode()) {	
    			setActiveSubviewControl(pmSubviewControl);
        	}
    	}

    	public void showTsViewRequest() {
    		if (isConnected() || isOfflineMode()) {	
    			setActiveSubviewControl(tsSubviewControl);
        	}
    	}
    	
        /**
        * Shows the XC FTP settings dialog.
        */
    	public void showXcFtpSettingsDialog() {
		// The control is destroyed as soon as showRequest returns and is not kept.
		XcFtpSettingsControl ftpSettingsControl = new XcFtpSettingsControl(this);
		ftpSettingsControl.showRequest();
		ftpSettingsControl.destroy();
    	}
	
    	/**
    	 * Polling is paused while the dialog's showRequest runs and reactivated after the
    	 * controller is destroyed.
    	 */
    	public void showAfmmDialog() {
		PollExecutor.getInstance().setAllTasksActive(false);
		AfmmController afmmControl = new AfmmController(this);
		afmmControl.showRequest();
		afmmControl.destroy();
		PollExecutor.getInstance().setAllTasksActive(true);
	}
	
		/**
		 * Same create, show, destroy sequence as the FTP settings dialog, without touching
		 * polling.
		 */
		public void showBackupDialog() {
		BackupController backupControl = new BackupController(this);
		backupControl.showRequest();
		backupControl.destroy();
	}

		/**
		 * Any active block, such as the commissioning wizard or blockGuiRequest(true), refuses
		 * refreshes.
		 */
		@Override
		public boolean isRefreshAllowed() {
			return !isBlocked();
		}

		/**
		 * Entry point for model-triggered and listener-triggered refreshes alike; it does nothing
		 * while blocked.
		 */
		@Override
		public void refreshRequest() {
			if (isRefreshAllowed()) {
			refreshAllRequest();
	}
		}
		
	/**
	 * Debug aid that logs the first bank of the "cc" model group.
	 */
	public void testCcuModel() {
		CrossConnectionModelGroup ccuModel = (CrossConnectionModelGroup)getModelRoot().getModelGroup("cc");
		Logger.getLogger(getClass()).debug(ccuModel.getFirstBank());
	}

	/**
	 * Writes the model root as XML to a fixed file path, overwriting any earlier snapshot; file
	 * and IO errors are only logged.
	 */
	public void snapshotSave() {
		Logger.getLogger(getClass()).debug("Saving Snapshot...");
		try {
			FileOutputStream os = new FileOutputStream("c:\\snapshot.xml", false);
			writeModelRootToSnapshotFile(os);
			os.close();
		} catch (FileNotFoundException e) {
			Logger.getLogger(getClass()).error("Snapshot save - File not found", e);
		} catch (IOException e) {
			Logger.getLogger(getClass()).error("Snapshot save - IO exception", e);
		}		
	}
	
	/**
	 * Registers persistence delegates for the generic model classes, then lets each persistable
	 * model group add its own before writing. The encoder's owner is the model root's settings.
	 * Encoding errors go to the exception listener and are logged rather than thrown.
	 */
	private void writeModelRootToSnapshotFile(OutputStream os) {
		XMLEncoder encoder = new XMLEncoder(os);
		encoder.setExceptionListener(new ExceptionListener() {
			@Override
			public void exceptionThrown(Exception e) {
				Logger.getLogger(getClass()).error("Snapshot writing failed", e);
			}
		});
		encoder.setPersistenceDelegate(ModelObjectImpl.class, new ModelObjectPersistenceDelegate());
		encoder.setPersistenceDelegate(ModelGroupImpl.class, new ModelGroupPersistenceDelegate());
		encoder.setPersistenceDelegate(ModelRootImpl.class, new ModelRootPersistenceDelegate());
		encoder.setPersistenceDelegate(ElmModelRootImpl.class, new ElmModelRootPersistenceDelegate());
		encoder.setOwner(((ModelRootImpl)myModelRoot).getSettings());
		
		// Register persistence delegates to model groups
		for (ModelGroupImpl modelGroupImpl : myModelRoot.getModelGroups()) {
			if (modelGroupImpl instanceof PersistableModelGroup) {
				((PersistableModelGroup)modelGroupImpl).setupPersistenceDelegates(encoder);
			}
		}
		
		encoder.writeObject(myModelRoot);
		encoder.close();
	}
	
	public void snapshotLoad() {
		Logger.getLogger(getClass()).debug("Loading Snapshot...");
		
		// Proceeds only when getStateOld() returns 1, which the log message calls the DISCONNECTED
		// state.
		if (getStateOld() != 1) {
			Logger.getLogger(getClass()).error("Can only load snapshot in DISCONNECTED state.");
			return;
		}
		
	        myOfflineFile = new File("c:\\snapshot.xml"); // Change title etc.

		// Replaces the model root with the decoded one and reattaches this controller as refresh
		// handler and state listener, as createModelRoot and init do for the original root.
		try {
			myModelRoot = readModelRootFromSnapshotFile(new FileInputStream(myOfflineFile));
			myModelRoot.setRefreshHandler(this);
			myModelRoot.addModelStateListener(this);
		} catch (FileNotFoundException e) {
			Logger.getLogger(getClass()).error("FileNotFound Exception", e);
		}
		
		// Snapshot data is read-only; controllers are then built as on connect, the equipment view
		// is updated from the loaded hw group, and the hw subview is shown.
		myIsReadOnly = true;
		setState(STATE_SNAPSHOT);
		
		createSubviewControllers();
		addSubviewsToLayout();
		
		((EquipmentView)myEquipmentControl.getView()).update((ElmHwModelGroup)myModelRoot.getModelGroup("hw"));
		changeToDefaultSubviewGroup();
		
	}
	
	/**
	 * Decoding errors go to the exception listener and are logged; the decoder's owner is this
	 * controller's settings, and the decoded object is cast to ElmModelRoot.
	 */
	private ElmModelRoot readModelRootFromSnapshotFile(InputStream is) {
		
		XMLDecoder decoder = new XMLDecoder(is);
		decoder.setExceptionListener(new ExceptionListener() {
			@Override
			public void exceptionThrown(Exception e) {
				Logger.getLogger(getClass()).error("Reading from snapshot failed", e);
			}
		});

		decoder.setOwner(getSettings());
		
		Object o = decoder.readObject();
		decoder.close();
		
		Logger.getLogger(getClass()).debug("SNAPSHOT LOADED.");
		
		return (ElmModelRoot)o;
	}
}
