package com.nokia.em.bts.gui.common.core;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.ModelListener;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.time.TimeZoneChangeListener;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.common.factory.BTSFactory;
import com.nokia.em.bts.gui.common.factory.BTSFactoryInitialisationException;
import com.nokia.em.bts.gui.common.factory.FactoryData;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.util.concurrency.SwingWorker;

import java.util.MissingResourceException;

import org.apache.log4j.Logger;

/**
 * This class builds the HW model and creates a powerful object, BTSFactory.
 * <p/>
 * The methods implemented in this class creates the BTSFactory object after the BTS model is built. If the layout needs to be
 * changed, this class can be extended to create another BTSFactory object with the new layout. The
 * ConnectionHandler contains this object.
 * <p/>
 * This class is friend to ConnectionHandler
 */
class FactoryBuilder {

    private final Session mySession;
    private BTSFactory myFactory = null;
    private Site mySite = null;
    private final ResourceBundle myRB;
    private final CommissioningManager myCommissioningManager;
    private final Logger myLogger;
    private boolean myNewFactoryCreated;
    /** Set when buildBTSFactory aborted the connection, so buildSucceeded stops there too. */
    private boolean myAborted;
    private SwingWorker myBtsTimeWaitingThread = null;

    /**
     * Creates a factory builder
     */
    FactoryBuilder(Session aSession, BTSConnection aConnection) {
        // The bundle is looked up by this class, so the factory class name keys must be in its
        // bundle.
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        mySession = aSession;

        // Creating a builder starts new configuration and commissioning managers; setManagers
        // destroys the previous configuration manager.
        BTSConfigurationManager aBTSConfigurationManager =
                CoreAsset.startBTSConfigurationManager(aConnection,
                        (TimeZoneChangeListener) ManagerBundle.getTimeManager());
        myCommissioningManager = CoreAsset.startCommissioningManager(aConnection);
        ManagerBundle.setManagers(myCommissioningManager, aBTSConfigurationManager);

    }

    /**
     * Tells if a new BTS Factory was created after last connection
     *
     * @return TRUE if new BTSFactory object created and FALSE otherwise
     */
    public boolean isNewFactoryCreated() {
        return myNewFactoryCreated;
    }

    /**
     * Builds a factory if it is needed. If the site have not changed, the
     * old factory is reused.
     * <p/>
     * Creates a new BTS factory in the following two conditions.
     * <p/>
     * (1) connection mode is changed from earlier mode
     * (2) connection reestablished to another site.
     *
     * @throws BTSFactoryInitialisationException
     *
     */
    private void buildBTSFactory() throws BTSFactoryInitialisationException {
        Cabinet aCabinet = null;

        if (mySite != null) {
            aCabinet = mySite.getCabinet();
        }

        // Cleared first so an early return or exception never reports a new factory.
        myNewFactoryCreated = false;
        myAborted = false;

        // Only a reconnect may reuse the earlier factory; a first connection always creates one.
        if (mySession.isInterrupted()) {
            // if new cabinet is detected in a dropped connection
            BTSHwModelService aBTSHwModelService =
                    (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

            // A changed cabinet cannot be patched in, so the connection is aborted instead of
            // building a factory.
            if (aBTSHwModelService.isOnlineCabinetChanged()) {
                // we should go fully to disconnected state. Cabinet model has been initialized and
                // listeners have got the object when it was still empty. Thus there is no other way to handle this
                // than to show the user the basic connection error in GUI
                myLogger.debug("FactoryBuilder: Cabinet has changed during interrupt. Invoking listeners' abort");
                StaticInfo.addEvent("NewCabinetInReconnect_Event", "");
                // After the abort no new factory is created and the connection is not reported.
                StatusListenerHandler.invokeAbort();
                myAborted = true;
                return;
            } else {
                if (StaticInfo.getBTSApplication().shouldCreateNewBTSFactoryAtReconnect()) {
                    myLogger.debug("FactoryBuilder: Connection mode changed during reconnect.");
                } else {
                    myLogger.debug("FactoryBuilder: Connection resumed to earlier site.");
                    //Sets the BTS factory for this connection which was set up earlier
                    myFactory = mySession.getCurrentFactory();
                    return;
                }
            }
        }

        // A null site means the HW model came from incompatible software.
        final String aSiteName = mySite != null ? mySite.getName() : "Incompatible sw";
        myLogger.debug("FactoryBuilder: Creating new factory for: " + aSiteName);
        // Listeners are dropped before the new factory is built so none stay tied to the old one.
        StatusListenerHandler.removeListeners();

        createNewFactory(aCabinet);

        //Factory object is always newly created
        myNewFactoryCreated = true;

        // Update with the BTSFactory object has changed because when connection reestablishes to same BTS,
        // the same old factory is reused.The view creators must use this object to start creating your views.
        mySession.setCurrentFactory(getFactory());

        // the Model data is now available in the factory. GUI can now
        // act on this by enabling or disabling elements.
        mySession.modelReady();
    }//End: buildBTSFactory

    /**
     * Create new factory
     *
     * @param aCabinet
     *
     * @throws BTSFactoryInitialisationException
     *
     */
    private void createNewFactory(Cabinet aCabinet) throws BTSFactoryInitialisationException {
        BTSApplication btsApplication = StaticInfo.getBTSApplication();
        final String className;

        try {
            // The class name comes first because it may switch the mode to INCOMPATIBLE, which
            // setMode below then reads.
            className = getBTSFactoryClassNameFromBundle(btsApplication.getMode());
        } catch (MissingResourceException e) {
            // A missing bundle key is raised with the flag true, the same as the reflection
            // failure below.
            throw new BTSFactoryInitialisationException(e, true);
        }

        // destroy old factory
        try {
            // Failing to destroy the old factory is only logged; it must not stop the new one from
            // being built.
            if (mySession.getCurrentFactory() != null) {
                mySession.getCurrentFactory().destroy();
            }
        } catch (Exception e) {
            // we can't avoid creating a new factory if this fails, so
            // just log an error
            myLogger.error("Failed to close old BTSFactory", e);
        }

        final FactoryData aFactoryData = new FactoryData(aCabinet, btsApplication, mySession);

        try {
            // create new factory using reflection
            myFactory = BTSFactory.newInstance(className, aFactoryData);
        } catch (BTSFactoryInitialisationException e) {
            // Both references are cleared so no one uses the destroyed old factory after a
            // failure.
            myFactory = null;
            mySession.setCurrentFactory(null);
            throw new BTSFactoryInitialisationException(e, true);
        }

        myFactory.setMode(StaticInfo.getBTSApplication().getMode());
    }//End: CreateNewFactory

    /**
     * Gets the factory to be used by the application.
     *
     * @param aMode type of factory
     *
     * @return String BTS factory class name
     */
    private String getBTSFactoryClassNameFromBundle(Mode aMode) {
        Site currentSite = mySite;
        Cabinet currentCabinet = currentSite != null ? currentSite.getCabinet() : null;

        // Throws NullPointerException when there is no site or cabinet; the exception handler in
        // buildSucceeded turns it into a failed connection.
        final String productName = currentCabinet.getProductCode();

        // An "Unknown" product forces INCOMPATIBLE mode whatever mode was asked for.
        if (productName.equalsIgnoreCase("Unknown")) {
            StaticInfo.getBTSApplication().setMode(Mode.INCOMPATIBLE);

            return myRB.getString("UnknownFactory");
        }

        return (aMode == Mode.INCOMPATIBLE) ? myRB.getString("IncompatibleFactory") : myRB.getString("CompatibleFactory");
    }//End: getBTSFactoryClassNameFromBundle

    /**
     * @return BTSFactory object
     */
    BTSFactory getFactory() {
        return myFactory;
    }

    /**
     * Changes State of the factory buider
     */
    public void changeState() {
        myLogger.debug("Starting to create Core Asset HW model.");

        // No need of site here for unknown SW
        // Siteinfo is used to create old model or to take out online cabinet layout
        // for new model. Both of these are used only when there is a known SW.
        ManagerBundle.getConfigurationManager().buildHWModel(CoreUtils.spinOver(new ModelListenerConnectImpl()));
    }//End: changeState

    /**
     * FactoryBuilder listens the changes in the BTSConfigurationManager
     */
    public class ModelListenerConnectImpl implements ModelListener {

        public void buildSucceeded() {
            // A connection lost during a reconnect is left to the reconnect logic, which resumes
            // the build.
            if (mySession.isCurrentlyConnected() == false && mySession.isInterrupted() == true) {
                // The hw model may be build in core-asset, however during the setup
                // of gui there was disconnect
                myLogger.debug("Connection lost in reconnect while the model was built in CoreAsset");
                return;
            }

            mySite = ManagerBundle.getConfigurationManager().getSite();

            // Only a reconnect reads the BTS time again; a first connection gets it elsewhere.
            if ((mySite != null) && (mySession.isInterrupted() == true)) {
                // Don't get time here if site is null or it is not reconnect.
                myLogger.debug("Getting BTS Time at reconnect");
                ManagerBundle.getTimeManager().adjustToBTSTime(new BTSTimeListenerImpl());
            }

            // For a snapshot the IP stays empty, as no BTS is reached.
            final boolean isSnapshotOpen = ManagerBundle.getSnapshotManager().isSnapshotOpening();
            String aIP = "";

            // connecting to an offline snapshot, current gui machine have to be used
            // Not reconnecting
            if (!isSnapshotOpen) {
                // if connecting by giving '-ne <ip>' in command line, that IP is shown in user notifications.
                // This enables actual used IP to be seen - if not using it, the IP is taken from configuration
                aIP = PoseidonRuntime.getRuntime().getParameters().getFirstValue("ne");

                if (!mySession.isLocalConnection() && mySite != null) {
                    aIP = mySite.getAddress();
                }
            }

            try {
                // build the model and factory
                buildHWModel();

                // The HW model must be built before the factory, since the factory uses the
                // cabinet model.
                buildFactory();
                if (myAborted) {
                    return;
                }

                // build and connection was succesfull -> inform listeners
                if (mySession.isInterrupted()) {
                    // The restore event gives site name and IP separated by a space.
                    final String txtargs = mySite.getName() + " " + aIP;
                    StaticInfo.addEvent("BTSConnectionRestored_Event", txtargs);
                    myLogger.info("BTS Connection restored");
                } else {
                    StaticInfo.addEvent("BTSConnected_Event", mySite.getName());
                }

                // it's important that the connection gets kept in synch throughout the whole application
                handleConnect(isSnapshotOpen);

                // Check if the connection was lost while the HW model was being built.
                if (!isSnapshotOpen && !mySession.isCurrentlyConnected() && mySession.isInterrupted()) {
                    myLogger.info("BTS HW has been built successfully but the connection is lost");

                    // Clean up Connection Handler
                    mySession.getConnectionHandler().btsDisconnected();
                    return;
                }
            } catch (BTSFactoryInitialisationException e) {
                if (e.isCabinetTypeUnsupported()) {
                    myLogger.debug("FactoryBuilder: Cabinet type not supported.", e);
                    String aErrorMsg = TextUtils.format("NotSupportedCabinet_Text", aIP);
                    String aErrorTitle = myRB.getString("NotSupportedCabinet_Headline");
                    // Disconnect comes before connectFailed so the error is shown on a cleared
                    // session.
                    mySession.modeIndependentDisconnect();
                    mySession.connectFailed("error", aErrorTitle, aErrorMsg);
                } else {
                    // Something went wrong in the initialising of a BTSFactory
                    Throwable t = e.getCause();
                    myLogger.error("FactoryBuilder: Programming error in BTS Factory initialisation: ",
                                   (t != null ? t : e));

                    String aErrorMsg = myRB.getString("ConnectionFailedUnexpectedly_Text");
                    String aErrorTitle = myRB.getString("ConnectionFailedUnexpectedly_Headline");

                    // A first connection gets the CL message text; a reconnect keeps the plain
                    // text.
                    if (mySession.isInterrupted() == false) {
                        aErrorMsg = myRB.getString("CLMsgConnectionFailedUnexpectedly_Text");
                    }

                    mySession.modeIndependentDisconnect();
                    mySession.connectFailed("error", aErrorTitle, aErrorMsg);
                }
            } catch (Exception e) {
                // Something went wrong in the initialising of a BTSFactory
                Throwable t = e.getCause();
                myLogger.error("FactoryBuilder: Programming error in BTS Factory initialisation: ",
                               (t != null ? t : e));

                String aErrorMsg = myRB.getString("ConnectionFailedUnexpectedly_Text");
                String aErrorTitle = myRB.getString("ConnectionFailedUnexpectedly_Headline");

                if (mySession.isInterrupted() == false) {
                    aErrorMsg = myRB.getString("CLMsgConnectionFailedUnexpectedly_Text");
                }

                mySession.modeIndependentDisconnect();
                mySession.connectFailed("error", aErrorTitle, aErrorMsg);
            }

            myLogger.debug("Core Asset HW model created");
        }//End: buildSucceeded

        /**
         * build model. Not needed for legacy SW
         */
        private void buildHWModel() {
            BTSHwModelService aBTSHwModelService =
                    (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

            // The mode is read from the session state, which the factory class lookup may have set
            // to INCOMPATIBLE.
            if (Mode.INCOMPATIBLE.equals(mySession.getState().getMode())) {
                aBTSHwModelService.createIncompatibleHwModel(mySite);
            } else {
                aBTSHwModelService.createHwModel(mySite);
            }
        }//end: buildHWModel

        /**
         * Ensure Session is informed of that we are connected and current factory
         */
        private void handleConnect(boolean isSnapshotOpen) throws java.lang.RuntimeException {
            // it's extremely important that the connection handler
            // knows about the site and the connected state, since
            // it wakes up/allows the listeners to create connetion related observers.
            mySession.handleConnect(mySite);

          /*
           * The connectionStatus is used when iterating ConnectionListeners
           * and if we are connecting to a snapshot we must prevent the
           * notification from being sent
           */
            if (!isSnapshotOpen) {
                // Skipped for snapshots so connection listeners are not told of a live connection.
                mySession.getConnectionHandler().setConnectionStatus(4);
            }

            //
            //Calling the factory's btsConnected method to set autoreset alarm related
            //values in case of connection break
            //
            mySession.getCurrentFactory().btsConnected();
            mySession.stopReconnectionTimeoutTimer();
        }//End: handleConnect

        /**
         * builds bts factory
         *
         * @throws BTSFactoryInitialisationException
         *
         */
        private void buildFactory() throws BTSFactoryInitialisationException {
            // start building the ui layout. the factory contains layout data
            // the factory needs to be called after the information modeling to make
            // this always works fine.
            buildBTSFactory();
        }//End: buildFactory

        /**
         * Also run on the Event Dispatch Thread through the spinOver proxy.
         */
        public final void buildFailed() {
            // if the connection is lost when model building fails, core asset throws an exception
            // that we are not connected, which is correct. so in this special case, it is enough to simply
            // wait for the building of site module to resume, and not handle the error further, which
            // would clear the connection and start a new one
            if (mySession.isInterrupted() &&
                mySession.isCurrentlyConnected() == false) {
                myLogger.error("HW model build failed because there is no connection to site anymore");
                return;
            }

            // Disconnect happens before the error is reported so no half built connection stays.
            mySession.getConnectionHandler().disconnect();
            myLogger.error("Site model initialisation failed");
            String aErrorMsg = myRB.getString("InvalidCabinet_Text");

            String aErrorTitle = myRB.getString("InvalidCabinet_Headline");

            if (mySession.isInterrupted() == false) {
                aErrorMsg = myRB.getString("CLMsgInvalidCabinet_Text");
            }

            mySession.connectFailed("error", aErrorTitle, aErrorMsg);
        }//End: buildFailed
    }//End: ModelListenerConnectImpl

    /**
     * @return Site object
     */
    public Site getSite() {
        return mySite;
    }

    SwingWorker getBtsTimeWaitingThread() {
        return myBtsTimeWaitingThread;
    }
}//End: FactoryBuilder
