package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.arieltrs.gui.atmproperties.AtmSubviewControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.hwproperties.HwSubviewsControl;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.arieltrs.gui.newpm.PmSubviewControl;
import com.nokia.em.arieltrs.gui.siteinfo.ArielSiteInfoDataController;
import com.nokia.em.arieltrs.gui.siteinfo.LnSiteInfoDataController;
import com.nokia.em.arieltrs.gui.siteinfo.SiteInfoDataController;
import com.nokia.em.arieltrs.model.ArielModelRoot;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.TrsApplication;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.properties.SubviewControlBase;
import com.nokia.em.bts.trs.gui.views.login.ConnectRequestListener;
import com.nokia.em.bts.trs.gui.views.login.LoginControl;
import com.nokia.em.bts.trs.gui.views.login.LoginInfo;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationListener;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.ModelStateListener;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.conffile.ConfFileTransferInfo;
import com.nokia.em.bts.trs.model.conffile.FtpServerInfo;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroupImpl;
import com.nokia.em.bts.trs.model.systemtime.xoh.SystemTimeModelXohDataMapper;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpServer;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.I18nConfigurator;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.appcomm.PCommPathListener;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class EmMainControlImpl extends ControlBase 
implements EmMainControl, Application, ModelStateListener, PCommPathListener, ModelOperationListener, ConnectRequestListener, TrsApplication, Configurable
{
    protected final Logger myLogger;
    protected ResourceBundle myResourceBundle;
    
	protected LoginControl myLoginControl;
    protected StateControlImpl myStateControl;

    private SiteInfoDataController mySiteInfoDataControl;
    private SiteInfoDataHandler mySiteInfoHandler;
    protected FtpServer myFtpServer;
    private HwSubviewsControl myHwManagementSubviewGroup;
    private AtmSubviewControl myAtmManagementSubviewGroup;
    private IpSubviewControl myIpManagementSubviewGroup;
    private PmSubviewControl myPmManagementSubviewGroup;
    
    private CommissioningMainControl myCommissioningMainControl;
    private boolean myDevelopmentMode;
    private boolean myDevModeIsForcedModelessDialogs;

    ModelRoot myModelRoot;
    protected List<String> myProductNameParam;
    private List<String> myEmNameParam;
    private String myCurrentTitle = "";
    private String myDisconnectedTitle;
    private String myConnectedTitle;
    private String myOfflineTitle;
    private String myOfflineUnknownFileTitle;
	private String mySnapshotTitle;
    private String myUnsavedFileChangesTitlePostfix;
    private String myProductName;
    private String myEmName;
    private List<String> myErrorDescParams;
    private boolean myHasUnsavedFileChanges;

    protected GlobalActionFactory myActionFactory;

    protected SubviewControlBase myActiveSubviewControl;
    private ConfFileTransferInfo myInfo;
    boolean myActivate;

//----------------------------------------------------------------
//      getLoginControl
//----------------------------------------------------------------
private LoginControl getLoginControl()
    {
    // The dialog is created lazily on first use, and the same instance is reused afterwards.
    if (myLoginControl == null)
        {
        // The product name must already be set, which happens in initInternationalization.
        String title = MessageFormat.format(myResourceBundle.getString("ConnectDialog_Title"), myProductNameParam.toArray());
        myLoginControl = new LoginControl(getSettings(), this, myResourceBundle, ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), title);
        ((JDialog) myLoginControl.getLoginView()).setModal(!myDevModeIsForcedModelessDialogs);
        }
    return myLoginControl;
    }


//----------------------------------------------------------------
//  getPmManagementSubview
//----------------------------------------------------------------
public PmSubviewControl getPmManagementSubview()
    {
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
	// Most views select a subview and then move navigation to it. Synchronization, system time and
	// the dialog views skip showActiveSubview, because they do not change the active subview.
	switch (view)
		{
		case IDENTIFICATIONS:
            configureIdentificationsRequest();
            showActiveSubview();
			break;
		case PHYSICAL_INTERFACES:
			// For physical interfaces, unit 1 is always shown first.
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
		// Unknown views are only logged, and nothing is shown.
		default:
			myLogger.warn("Unsupported ConfigurationView \"" + view + "\"");
		}
	}

private void showActiveSubview()
    {
    String subviewId = getSubviewId(myActiveSubviewControl);
    // Navigation is invoked only when the target differs from the current item, which avoids a
    // redundant re-navigation. Subviews with no known id are skipped.
    if (subviewId != null && !subviewId.equals(((SemUI) PoseidonRuntime.getRuntime().getService(SemUI.class)).getCurrentNavigationItemName()))
        {
        ((SemUI) PoseidonRuntime.getRuntime().getService(SemUI.class)).invokeNavigationItem(subviewId);
        }
    }

private String getSubviewId(SubviewControlBase subviewControl)
    {
    // Matching is by object identity, so it works only for the shared subview instances held in
    // these fields.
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
    // Only the first tunnel is looked at, and its ATM interface's used capacity is returned. If
    // there is no pseudowire NE or no tunnels, the result is 0.
    if (((PseudowireModelGroup)myModelRoot.getModelGroup(PseudowireModelGroup.class)).getPseudowireNe() != null)
        {
        Iterator<PseudowireTunnel> iterator = ((PseudowireModelGroup)myModelRoot.getModelGroup(PseudowireModelGroup.class)).getPseudowireNe().getPseudowireTunnels().iterator();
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
    // Only the first ATM interface is looked at. If the list is empty, the result is 0.
    Iterator<AtmInterface> iterator = ((AtmModelGroup)myModelRoot.getModelGroup(AtmModelGroup.class)).getAtmInterfaces().iterator();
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
	try
        {
        // The state is set before the dialog opens. Only the cancel branch returns to the last
        // permanent state afterwards.
        setState(7);
        if (myModelRoot.hasChanges() || hasUnsavedFileChanges())
            {
            ConfirmDialog dialog = new ConfirmDialog(this, getEmShortName(), "SaveChangesToFileOnExitConfirm");
            dialog.show();
            // Selection 0 saves, 2 cancels the close, and any other selection closes without
            // saving.
            switch (dialog.getUserSelection())
                {
                case 0:
                    if (myModelRoot.hasChanges())
                        {
                        ModelOperation operation = saveModelChangesRequest(true, "");
                        // Saving the model runs asynchronously. The close is refused for now, and
                        // it is requested again from the completion listener after the file is
                        // saved.
                        if (operation != null)
                            {
                            operation.addProgressListener(new PProgressListener()
                                {
                                public void operationUpdated(PProgressEvent progressEvent)
                                    {
                                    }

                                public void operationCompleted(PProgressEvent progressEvent)
                                    {
                                    // The completion callback may not run on the event thread, so
                                    // GUI clearing, saving the file and closing are moved onto it.
                                    // The order matters: the file is saved from the
                                    // already-cleared state before the close is requested.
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
                    // On cancel, model changes are discarded and false keeps the application open.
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
        // If there are no model or file changes, the close goes ahead without asking.
        return true;
        }
    catch (Throwable e)
        {
        handleProgrammingError(e);
        return true;
        }
    }

private void handleErrorDescription(PErrorDescription errorDescription)
    {
    if (myDevelopmentMode)
        {
        System.err.println("Error \"" + errorDescription.getDescription() + "\" occured in " + errorDescription.getSourceComponent() + ". Details:");
        @SuppressWarnings("rawtypes")
        List chain = errorDescription.getExceptionChain();
        if (chain != null && chain.size() > 0)
            {
            // The last element of the exception chain is printed, which is assumed to be the
            // innermost cause.
            Throwable t = (Throwable) chain.get(chain.size() - 1);
            t.printStackTrace();
            }
        else
            {
            System.err.println(errorDescription.getDetails());
            }
        }
    switch (errorDescription.getSeverity())
        {
        // Only severity 3 ends the application. Every other severity is just printed in
        // development mode.
        case 3: // fatal severity
            {
            myLogger.debug("Error has FATAL severity. Manager application will close.");
            // The state is updated only if the state control exists, because fatal errors can
            // happen before it has been created.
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
        // Only this exact NE address counts as a local connection; any other address, including
        // another spelling of the same host, is treated as remote.
        info.myRemoteConnect = !addr.equals("192.168.255.129");
        info.myAddressList.add(addr);
        myLogger.debug("NE address given in cmd line; Address: " + addr + " Is remote: " + info.myRemoteConnect);
        }
    if (hasPort)
        {
        String port = params.getFirstValue("port");
        // A non-numeric port value makes parseInt throw NumberFormatException, which is not caught
        // here.
        info.myPort = Integer.parseInt(port);
        myLogger.debug("NE port given in cmd line; Port: " + port);
        }
    if (params.isDefined("pw"))
        {
        String pw = params.getFirstValue("pw");
        // The pw value splits at its first colon. For example "admin:se:cret" gives user "admin"
        // and password "se:cret", ":x" gives only the password "x", and "admin" gives only the
        // user name.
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

    // Connecting without a dialog needs all three of address, user name and password. A port alone
    // never triggers a connection.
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
        // When some credentials are missing, doConnect is used so the user can complete them.
        // connectRequest is used only when everything is already known.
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

private boolean initConfFileDownload()
    {
	// The timestamp is taken before the file dialog opens, so it reflects when the dialog was
	// opened, not when the user chose a file.
	long timeStamp = System.currentTimeMillis();
	JFileChooser chooser = new JFileChooser();
	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	PFileFilter filter = new PFileFilter(myResourceBundle.getString("ConfFileModel.ConfFileFilterType_Text"), myResourceBundle.getString("ConfFileModel.ConfFileFilterExpl_Text"));
	chooser.setFileFilter(filter);
	Dimension d = new Dimension(500,350);
	chooser.setPreferredSize(d);
	chooser.setSize(d);

	chooser.setDialogTitle(myResourceBundle.getString("ConfFileModel.ConfFileDownloadDialog_Text"));
	if(chooser.showOpenDialog(((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame()) == JFileChooser.APPROVE_OPTION)
		{
		// The FTP server is rooted at the folder that holds the chosen file, not at the file
		// itself.
		boolean serverCreated = createFtpServer(timeStamp, chooser.getSelectedFile().getParentFile());
		// If the server cannot be created, myInfo is left untouched, so it may still hold values
		// from an earlier transfer.
		if(!serverCreated)
			{
			return false;
			}
		String localIpAddress = ((ArielModelRoot)myModelRoot).getLocalIpAddress();
		
		myInfo = new ConfFileTransferInfo();
		myInfo.confFileName = chooser.getSelectedFile().toString();
        myInfo.ftpServer = myFtpServer;
        
		// The FTP user name and password are both "arieltrs" plus the millisecond timestamp taken
		// when the dialog opened. The same value was passed to createFtpServer, so the two must
		// come from the same timeStamp variable.
		myInfo.ftpServerInfo = new FtpServerInfo(localIpAddress, (short)myFtpServer.getServerConfiguration().getServerPort(), "arieltrs" + timeStamp, ("arieltrs" + timeStamp).toCharArray());
		
		return true;
		}
	else
		{
		return false;
		}
	}

private File initConfFileUpload()
    {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    PFileFilter filter = new PFileFilter(myResourceBundle.getString("ConfFileModel.ConfFileFilterType_Text"), myResourceBundle.getString("ConfFileModel.ConfFileFilterExpl_Text"));
    chooser.setFileFilter(filter);
    Dimension d = new Dimension(500,350);
    chooser.setPreferredSize(d);
    chooser.setSize(d);

    chooser.setDialogTitle(myResourceBundle.getString("ConfFileModel.ConfFileUploadDialog_Text"));
    if(chooser.showSaveDialog(((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame()) == JFileChooser.APPROVE_OPTION)
        {
        // Make sure the chosen file name carries the configuration file suffix.
        return addSuffixToFile(chooser.getSelectedFile(), myResourceBundle.getString("ConfFileModel.ConfFileFilterType_Text"));
        }
    else
        {
        return null;
        }
    }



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
    // The bundle is loaded even if loading the configuration failed, so the initialization below
    // still runs.
    myResourceBundle = I18n.getI18n().getBundle(this.getClass());
    // If the product is neither WN nor LN, myProductName stays null, and null goes into the title
    // and error parameters.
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

    // The application starts in the disconnected state, so that title is shown first.
    myCurrentTitle = myDisconnectedTitle;

    // The order is manager name, then product name. This matches the positional placeholders used
    // in error descriptions.
    myErrorDescParams = new ArrayList<String>();
    myErrorDescParams.add(myEmName);
    myErrorDescParams.add(myProductName);
    }

private void initTrsSiteInfo()
    {
    mySiteInfoHandler = (SiteInfoDataHandler) PoseidonRuntime.getRuntime().getService(SiteInfoDataHandler.class);
    try
        {
        myLogger.info("Creating TRS Site Info");
        // The site info controller is chosen by product type. If neither type matches, no
        // controller is created.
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
    // Without a commissioning control, every id returns null. Unknown ids also return null.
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

private void processSiteTimeMessage(PMessage msg)
    {
    ((SystemTimeModelXohDataMapper)((SystemTimeModelGroupImpl)myModelRoot.getModelGroup(SystemTimeModelGroup.class)).getDataMapper()).processBtsTimeNotification(msg);
    }

public void setActiveSubviewControl(SubviewControlBase subView)
    {
    try
        {
        // The old subview is deactivated before the new one is assigned, so the two are never
        // active at the same time.
        if (myActiveSubviewControl != null)
            {
            myActiveSubviewControl.deactivateNotify();
            }
        myActiveSubviewControl = subView;
        // Subviews are updated before the new one is notified, so it activates with current data.
        updateSubviews();
        if (myActiveSubviewControl != null)
            {
            myActiveSubviewControl.activateNotify();
            if (myActiveSubviewControl instanceof ArielSubviewControlBase)
                {
                ((ArielSubviewControlBase)myActiveSubviewControl).resetViewFocusHandler();
                }
            }
        // Action states are refreshed last, because they depend on the new active subview.
        myActionFactory.updateActionStates();
        }
    catch (Throwable e)
        {
        handleProgrammingError(e);
        }
    }

private void setHasUnsavedFileChanges(boolean value)
    {
    // The title is refreshed only when the flag actually changes.
    if (myHasUnsavedFileChanges != value)
        {
        myHasUnsavedFileChanges = value;
        updateTitle();
        }
    }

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

    // The flag is reset before the message is shown. Only the Yes action sets it again, so
    // dismissing the message or choosing No leaves it false.
    myActivate = false;
    PAppMessage message = new PAppMessage(myResourceBundle.getString("ConfFileModel.ActivationFile_Text"), myResourceBundle.getString("ConfFileModel.ActivationTitle_Text"), myResourceBundle.getString("ConfFileModel.ActivationDesc_Text"), PAppMessage.MessageLevel.WARNING, new Action[] { yesAction, noAction });
    GuiHelper.showMessage(this, message);
    }

}
