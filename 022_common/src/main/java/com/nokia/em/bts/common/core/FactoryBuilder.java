package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.EqBalloonMessage;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.factory.BTSFactoryInitialisationException;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.configuration.CabinetImpl;
import com.nokia.em.bts.coreasset.configuration.ModelListener;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.SiteImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.concurrency.SwingWorker;
import com.nokia.em.sitemgr.services.commission.HWUnitInfo;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.SEMErrorInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Responsible for creating the actual site model and the factory to use
 */
class FactoryBuilder implements AppCommProxyListener {
    /**
     * Stores the current BTS Factory for this connection
     */
    private BTSFactory myFactory = null;
    /**
     * Tells whether a new BTS Factory was created for this connection
     */
    private boolean myNewFactoryCreated;

    /**
     * Stores the site description for this connection
     */
    private Site mySite = new SiteImpl();
    /**
     * Localized reources for factory stuff
     */    
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * The Session that owns this instance
     */
    private final AbstractSession mySession;

    private final CommissioningManager myCommissioningManager;
    
    private final Logger myLogger = Logger.getLogger(getClass());

    private SwingWorker myBtsTimeWaitingThread = null;

    /**
     * Starts the configuration and commissioning managers for the connection
     *
     * @param session the session to use
     * @param btsConnection the connection to the BTS
     */
    FactoryBuilder(AbstractSession session, BTSConnection btsConnection) {
        // Starts with an empty site that has one cabinet, so getSite() returns a usable object
        // before the real model is built.
        mySite.addCabinet(new CabinetImpl());
        mySession = session;
        // Start and get managers
        BTSConfigurationManager btsConfigurationManager = CoreAsset.startBTSConfigurationManager(
                btsConnection, (TimeZoneChangeListener) ManagerBundle.getTimeManager());
        // Both managers are started before being registered in ManagerBundle. Later calls through
        // ManagerBundle.getConfigurationManager() depend on this.
        myCommissioningManager = CoreAsset.startCommissioningManager(btsConnection);
        ManagerBundle.setManagers(
                myCommissioningManager,
                btsConfigurationManager);
    }

    /**
     * Tells if new factory created for this connection
     *
     * @return true if new factory created
     */
    public boolean isNewFactoryCreated() {
        return myNewFactoryCreated;
    }

    /**
     * Creates a new factory for this session depending on the state
     * @throws BTSFactoryInitialisationException in case factory can not be initialized
     */
    // SUPPRESS CHECKSTYLE BTS Logging
    public void createNewFactory() throws BTSFactoryInitialisationException {
        BTSApplication btsPlugin = StaticInfo.getBTSApplication();
        // Find correct factory for state; compatible or incompatible site
        String className = null;
        try {
            className = getBTSFactoryClassNameFromBundle(
                    btsPlugin.getMode());
        }
        catch (MissingResourceException exc) {
            throw new BTSFactoryInitialisationException(exc);
        }
        try {
            // The session's old factory is destroyed before the new one is created. A failure here
            // is only logged, so a broken old factory cannot block creating the new one.
            if (mySession.getCurrentFactory() != null) {
                mySession.getCurrentFactory().destroy();
            }
        }
        catch (Exception exc) {            
            myLogger.error("Failed to close old BTSFactory", exc);
        }
        try {
            myFactory = BTSFactory.newInstance(className);
        } catch (BTSFactoryInitialisationException ex) {
            // On failure the session's current factory is cleared too, since the old one is
            // already destroyed.
            myFactory = null;
            mySession.setCurrentFactory(null);
            throw new BTSFactoryInitialisationException(ex);
        }
        // The mode is read again from StaticInfo rather than reused from the lookup above.
        myFactory.setMode(StaticInfo.getBTSApplication().getMode());
    }

    /**
     * Get the class name for factory for the state.
     *
     * @param mode the Mode to get factory for
     * @return BTS factory class name
     */
    private String getBTSFactoryClassNameFromBundle(Mode mode) {
        // The factory class name comes from the resource bundle. A missing key throws
        // MissingResourceException, which createNewFactory wraps.
        return mode == Mode.INCOMPATIBLE
                ? myRB.getString("IncompatibleFactory")
                : myRB.getString("CompatibleFactory");
    }

    /**
     * @return the BTS Factory
     */
    BTSFactory getFactory() {
        return myFactory;
    }

    /**
     * @return the worker waiting for the BTS time, or null when none is running
     */
    SwingWorker getBtsTimeWaitingThread() {
        return myBtsTimeWaitingThread;
    }

    /**
     * Starts building the Core Asset HW model
     */
    public void changeState() {
        // Start creating Core Asset HW model        
        myLogger.debug("Starting to create Core Asset HW model.");
        ManagerBundle.getConfigurationManager().buildHWModel(
                CoreUtils.spinOver(new ModelListenerConnectImpl(), true));
    }

    /**
     * @return Site model obtained from RP
     */
    public Site getSite() {
        return mySite;
    }

    /**
     * Creates a HW model from the site on which BTS was installed
     */
    public void buildHWModel() {
        BTSHwModelService hw =
                PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        
        // In incompatible mode no AppComm listener is registered, so processMessage receives
        // nothing. destory still removes this listener either way.
        if (Mode.INCOMPATIBLE.equals(mySession.getState().getMode())) {
            hw.createIncompatibleHwModel(mySite);
        } else {
            AppCommProxy ap = PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
            ap.addAppCommListener(this);
            hw.createHwModel(mySite);
        }
        SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    // Deferred to the event thread so the balloon is shown after the HW view has
                    // been initialised by the model creation above.
                    checkShowBalloonMessage();
                }
            });
        
    }
    
    /**
     * Setting of OXCO_Temperature_Warning balloon message caused by HWview initialization
     */
    public void checkShowBalloonMessage() {
        PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        List<EqBalloonMessage> list = runtime.getObjects(EqBalloonMessage.class);
        if (list != null) {
            for (EqBalloonMessage message : list) {
                // Each matching message is re-shown as a copy, and the stored object is removed so
                // it shows only once. Removing during the loop relies on getObjects returning a
                // list separate from the runtime's store.
                if (message.getName().equals(myRB.getString("OXCO_Temperature_Low_Header"))) {
                    EqBalloonMessage msg = new EqBalloonMessage(
                            message.getTiming(), message.getCode(), message.getName(),
                            message.getTitle(), message.getUnitId());
                    Tools.showEqBalloonMessage(msg);
                    // remove this object to handle event as a final warning.
                    runtime.removeObject(message);
                }
            }
        }
    }
    
    /**
     * check the RFModules, whether there are more than one RFModules in the same position.
     */
    private void checkRfModulePosition() {
        BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        SiteModel siteModel = myHWService.getSiteModel(SiteModel.class);
        if (siteModel != null) {
            CabinetModel cabinet = siteModel.getCabinet();
            if (cabinet != null) {
                Map map = cabinet.getMoreThan1RFModulesinSamePositionData();
                if (map.size() > 0) {
                    Iterator iterator = map.keySet().iterator();
                    StringBuffer sb = new StringBuffer();
                    while (iterator.hasNext()) {
                        sb.append(iterator.next() + ",");
                    }
                    // Remove last comma.
                    sb.deleteCharAt(sb.length() - 1);
                    StaticDialogs.getErrorDialog(
                            myRB.getString("UnsupportedBBConfig_Headline"),
                            myRB.getString("EqView.MoreThan1RFModulesInSamePosition_Headline_Text"),
                            TextUtils.format("EqView.MoreThan1RFModulesInSamePosition_Text",
                            sb.toString()), null);
                }
            }
        }
    }

    /**
     * Inform FactoryBuilder object about received system messages
     * (HW configuration query and BTS supervision)
     * @param message the received system messages
     * @return if relevant message received based on the message type return response for querier.
     */
    // SUPPRESS CHECKSTYLE Abbreviation
    public Object processMessage(PMessage message) {
        Object answer = null;
        // Message type 50 is answered with a list holding at most the master baseband TRS unit.
        // The list is empty when any part of the model is missing. Type 613 opens the HW view and
        // returns null, and every other type also returns null.
        if (message.getMessageTypeId() == 50) {
            List<HWUnitInfo> trsUnits = new ArrayList<HWUnitInfo>();
            BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            if (hwService.getSiteModel(SiteModel.class) != null && hwService.getSiteModel(SiteModel.class).getCabinet() != null
                    && hwService.getSiteModel(SiteModel.class).getCabinet().getMasterBBModel() != null) {
                UnitModel unitModel = hwService.getSiteModel(AbstractSiteModel.class).getCabinet().getMasterBBModel().getTRSModel();
                String trsName = unitModel.getType() + unitModel.getVariant();
                if (unitModel.getUnitName() != null) {
                    // TRS UnitName maybe shows more exact information about TRS
                    trsName = unitModel.getUnitName();
                }
                HWUnitInfo hwUnitInfo = new HWUnitInfo(unitModel.getId(), trsName, String.valueOf(1));
                trsUnits.add(hwUnitInfo);
            }
            answer = trsUnits;
        } else if (message.getMessageTypeId() == 613) {
            SemUI semUi = PoseidonRuntime.getRuntime().getService(SemUI.class);
            semUi.invokeNavigationItem("HWViewAction");
        }
        return answer;
    }

    public void destory() {
        AppCommProxy ap = PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
        ap.removeAppCommListener(this);
    }

    /**
     * Site model build operation listener to get information of successful or
     * failed site model building
     */
    public class ModelListenerConnectImpl implements ModelListener {

        /**
         * Site model built successfully - updates BTS site and alarm view
         */
        // SUPPRESS CHECKSTYLE MethodLength
        public void buildSucceeded() {
            if (mySession == null) {
                return;
            }
            // This only stops when the link is down during a reconnect. On a first connect the
            // build continues even if not currently connected.
            if (!mySession.isCurrentlyConnected() && (mySession.isInterrupted())) {
                myLogger.debug("Connection lost in reconnect while "
                        + "the model was built in CoreAsset");
                return;
            }
            mySite = ManagerBundle.getConfigurationManager().getSite();
            try {
                buildHWModel();
            }
            catch (Exception exc) {
                myLogger.error("Build HWModel failed", exc);
            }
            // A new factory is created only on reconnect. If creation fails, the error is
            // logged, the session is disconnected and the failure is reported.
            if ((mySite != null) && mySession.isInterrupted()) {
                try {
                    createNewFactory();
                }
                catch (BTSFactoryInitialisationException exc) {
                    myLogger.error("Error in Factory creation", exc);
                    disconnectOnUnexpectedError();
                    return;
                }            
                getFactory().buildUI();
                mySession.setCurrentFactory(getFactory());
                myLogger.debug("Getting BTS Time at reconnect");
                ManagerBundle.getTimeManager().adjustToBTSTime(new BTSTimeListenerImpl());
            }
            
            boolean openSnapshot = ManagerBundle.getSnapshotManager().isSnapshotOpening();
            String address = "";
            // While a snapshot opens there is no live BTS address, so the restored-connection
            // event gets an empty address.
            if (!openSnapshot) {
                address = (String) PoseidonRuntime.getRuntime().getRuntimeProperty(
                        "XoHIP");
            }
            try {
                if (!ProductInfo.isFZM() && !ProductInfo.isFZAP()
                        && !Mode.INCOMPATIBLE.equals(mySession.getState().getMode())) {
                    checkRfModulePosition();
                }
                // A factory whose views come from another view framework has no view factory here
                // (BTSFactory keeps it null), as BTSFactory's own uses of it allow.
                if (!GeneralUtils.isHeadlessMode() && getFactory().getViewFactory() != null) {
                    getFactory().getViewFactory().setEquipmentView();
                }
                String siteName = UnitHelper.getSiteNameFromSiteModel();
                if (mySession.isInterrupted()) {
                    StaticInfo.addEvent("BTSConnectionRestored_Event",
                            mySession.getConnectionEventText(siteName, address));
                    myLogger.info("BTS Connection restored");
                } else {
                    StaticInfo.addEvent("BTSConnected_Event", siteName);
                }
                handleConnect(openSnapshot);
                // The connection may drop while connect handling runs. In that case the handler is
                // told to disconnect instead of staying connected.
                if (!openSnapshot && !mySession.isCurrentlyConnected() && mySession.isInterrupted()) {
                    mySession.getConnectionHandler().btsDisconnected();
                    return;
                }
            } catch (Exception exc) {
                myLogger.error("FactoryBuilder: Programming error in BTS Factory "
                        + "initialisation: ", exc);
                // Any failure after the model is built disconnects the session and reports the log
                // folder under the working directory.
                disconnectOnUnexpectedError();
            }
            myLogger.debug("Core Asset HW model created");
        }
        
        private void disconnectOnUnexpectedError() {
            mySession.modeIndependentDisconnect();
            mySession.connectFailed("error",
                    myRB.getString("UnexpectedErrorInConnectingBTSSM_Headline"),
                    TextUtils.format("UnexpectedErrorInConnectingBTSSM_Text",
                    System.getProperty("user.dir")
                    + File.separator + "logs"));
        }

        private void handleConnect(boolean isOpenSnapshot) {
            mySession.handleConnect();
            if (!isOpenSnapshot) {
                // The status is set only for live connections. Snapshot sessions keep their own
                // status.
                mySession.getConnectionHandler().setConnectionStatus(4);            
            }
            mySession.getCurrentFactory().btsConnected();
            mySession.stopReconnectionTimeoutTimer();            
        }

        /**
         * Site model build failed - goes to disconnected state
         */
        public final void buildFailed() {
            if (mySession.isInterrupted() && !mySession.isCurrentlyConnected()) {
                myLogger.error("HW model build failed because there is no connection to site anymore");
                return;
            }
            // In incompatible mode a failed build is treated as success, so it continues through
            // buildSucceeded with whatever site the configuration manager returns.
            if (Mode.INCOMPATIBLE.equals(mySession.getState().getMode())) {
                // For incompatible sites missing site configuration is ok
                // Continue even if site configuration reading fails
                buildSucceeded();
            } else {
                myLogger.error("Site model initialisation failed");
                String message = myRB.getString("InvalidCabinet_Text");
                // The shorter text is used on a reconnect, and the command-line text on a first
                // connect.
                if (!mySession.isInterrupted()) {
                    message = myRB.getString("CLMsgInvalidCabinet_Text");
                }
                String headline = myRB.getString("InvalidCabinet_Headline");
                StaticInfo.addEvent(myRB.getString("InvalidCabinet__Event_Text"));
                // With no factory yet, meaning a first connect, the connection is cancelled. With
                // an existing factory, the failure is only shown in the current views.
                if (getFactory() == null) {
                    StaticDialogs.getErrorDialog(headline, headline,
                            myRB.getString("InvalidCabinet_Text"), null);
                    PErrorInfo errorInfo = new SEMErrorInfo("error",
                            CoreUtils.formatCLMessage(headline, message), "");
                    mySession.cancelConnect(errorInfo);
                } else {
                    String content;
                    if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                        mySession.snapshotReadSiteConfFailed();                        
                        content = myRB.getString("NoSiteconf_SnapshotMode");                        
                    } else {                        
                        content = myRB.getString("NoSiteConf_PropViewMessage");
                    }
                    buildFailed(headline, content);                    
                }
            }
        }

        private void buildFailed(String headline, String content) {
            // In headless mode nothing is shown and the view factory is not told about the
            // failure.
            if (!GeneralUtils.isHeadlessMode()) {
                StaticDialogs.getErrorDialog(headline, headline, content, null);
                if (getFactory().getViewFactory() != null) {
                    getFactory().getViewFactory().buildFailed();
                }
            }
        }
    }
}
