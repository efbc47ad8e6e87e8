/*
 * Fetches SiteEM.xml from an NE on a repeating timer through the first NECommunication registered
 * with PoseidonRuntime and reports results to an NEFileListener. startPolling schedules
 * PollerTimerTask at once and then every 30 s, and arms a one-shot 480 s timeout; each tick passes
 * this object as listener, so results come back through versionFetched or versionFetchingFailed.
 * The first result is forwarded once as success or failure; later fetches only raise
 * siteInfoFileChanged when the node list differs. While the file names an installed manager but
 * gives no usable localIP, polling runs every 15 s, returning to 30 s once a usable file arrives.
 */
package com.nokia.em.launcher.necommunication;

import com.nokia.em.launcher.model.MasterOrder;
import com.nokia.em.launcher.model.UserData;
import com.nokia.em.launcher.utils.XmlUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.cl.conf.application.SharingIPs;
import com.nokia.em.poseidon.services.cl.conf.node.SiteEM;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 *
 * A class for polling a file from a NE
 */
public class NEFilePoller implements NECommunicationListener {
    /**
     * All three values are milliseconds: 30 s normal period, 15 s period while addresses are
     * unusable, 480 s limit for the first result.
     */
    private static final int NORMAL_POLL_ITERVAL = 30 * 1000;
    private static final int INVALID_ADDRESS_POLL_ITERVAL = 15 * 1000;
    private static final int FILE_FETCHING_MAX_TIME = 480 * 1000;

    private NECommunication myCommunicationHandler;
    private NEFileListener myInformationListener;

    private PollerTimerTask myPollingTask;
    private ElapsedTimeTimerTask myElapsedTimeTask;

    private Timer myElapsedTimer;

    /**
     * Last fetched list, used as the baseline for change detection; null until a fetch arrives.
     */
    private List<Node> myPreviousNodeList;

    /**
     * Set on every versionFetched and reused by later ticks instead of building new information.
     */
    private NEConnectionInformation myLatestNECommunicationInformation;
    
    private Timer myPollingTimer;
    /**
     * True until the first result has been forwarded; also passed to the communicator as the
     * initial-connection flag.
     */
    private boolean myInitialInformation = true;
    private boolean myRunning = false;
    private boolean myPaused = false;
    private final Logger myLogger;

    private int myPollInterval;
    private UserData myUserData;
    private List<MasterOrder> myMasterOrders;
    private boolean myLocalConnection;
    
    private SharingIPs myRedirectElement;

    /**
     * Timer task to run at a certain interval
     * 
     * It executes the connection to BTS and notifies observers in case of file changes.
     */
    private class PollerTimerTask extends TimerTask {
        @Override
        public void run() {
            if (!myPaused) {

                // The first fetch, and any poll before a successful fetch, builds fresh connection
                // information from the start parameters; later polls reuse the object from the last
                // versionFetched callback.
                if (myInitialInformation || (myLatestNECommunicationInformation == null)) {
                    final NEConnectionInformation info = new NEConnectionInformation(myUserData, myLocalConnection, myInitialInformation);
                    info.setRedirectionElement(myRedirectElement);
                    myCommunicationHandler.startCommunication(NEFilePoller.this, info);
                    myLogger.info("BTS communication finished fetching info");
                } else {
                    // On this branch the flag is always false, so the reused object is marked as a
                    // follow-up connection.
                    myLatestNECommunicationInformation.setInitialConnection(myInitialInformation);
                    myCommunicationHandler.startCommunication(NEFilePoller.this,  myLatestNECommunicationInformation);
                }
            }
        }
    }

    /**
	 * Timer task to signal that a file to be polled has not been received
	 * within a time-window
	 */
    private class ElapsedTimeTimerTask extends TimerTask {
        @Override
        public void run() {
            // Fires once, 480 s after startPolling, unless stopElapsedTimer cancels it first; it
            // reports CANNOT_CONNECT_TO whatever the cause and leaves myInitialInformation and the
            // poller unchanged.
            myLogger.error("Timeout reached");
            myInformationListener.versionFetchingFailed(NECommunicationErrorCode.CANNOT_CONNECT_TO);
        }
    }

    /**
     * The stop methods replace these timers with new ones, because a cancelled java.util.Timer
     * rejects further scheduling.
     */
    public NEFilePoller() {
        myPollingTimer = new Timer();
        myElapsedTimer = new Timer();

        myPollInterval = NORMAL_POLL_ITERVAL;
        myLogger = Logger.getLogger(this.getClass());
    }

    /**
     * Start polling SiteEm.xml file from NE
     * 
     * @param informationListener Listener for getting callbacks
     * @param localConnection Should we start a local connection only 
     * @param userData User data to use for communication
     * @param masters List of currently installed Element managers
     * @param redirectElement Redirection element to set on the connection information
     */
    public void startPolling(NEFileListener informationListener, 
            boolean localConnection, 
            UserData userData, 
            List<MasterOrder> masters, 
            SharingIPs redirectElement) {
        // userData and masters must be non-null; masters is iterated by the validity checks when
        // the first result arrives.
        myLogger.debug("Start polling SiteEM.xml file from " + userData.getIpAddress());

        myInformationListener = informationListener;
        myMasterOrders = masters;
        myLocalConnection = localConnection;

        // Reset so the next result is treated as the first one again.
        myInitialInformation = true;
        myPaused = false;
        myUserData = userData;
        
        myRedirectElement = redirectElement;

        // Delay 0 makes the first fetch run immediately; List.get(0) throws if no NECommunication
        // is registered.
        doStartPolling(NORMAL_POLL_ITERVAL, 0, PoseidonRuntime.getRuntime().getObjects(NECommunication.class).get(0));

        myElapsedTimeTask = new ElapsedTimeTimerTask();
        myElapsedTimer.schedule(myElapsedTimeTask, FILE_FETCHING_MAX_TIME);
    }

    /**
     * Stop polling of file
     */
    public void stopPolling() {
        // Cancels polling and any communication in progress before the timeout, so a stopped
        // poller raises no timeout failure.
        stopPollerTimer();
        stopElapsedTimer();
    }

    /**
     * Set polling paused
     * The polling timer keeps running, but no file is fetched while paused.
     * 
     * @param paused Should polling be paused
     */
    public void setPollingPaused(boolean paused) {
        // Only read at each tick; a fetch already started is not interrupted.
        myLogger.info("Setting paused to: " + paused);
        myPaused = paused;
    }

    /**
     * Returns the most recently fetched node list
     *
     * @return List of nodes from the SiteEM.xml file
     */
    public List<Node> getLatestNodeList() {
        // Can hold a list whose addresses were found unusable, and is null before the first fetch.
        return myPreviousNodeList;
    }

    /**
     * A new TimerTask is made each time because a TimerTask can be scheduled only once; stopping
     * first also cancels the old handler's communication.
     */
    private void doStartPolling(int pollInterval, int initialDelay, NECommunication communicationHandler) {
        if (myRunning) {
            stopPollerTimer();
        }
        myPollInterval = pollInterval;
        myCommunicationHandler = communicationHandler;
        myPollingTask = new PollerTimerTask();
        myRunning = true;
        myPollingTimer.schedule(myPollingTask, initialDelay, myPollInterval);
    }
    
    private void stopPollerTimer() {
        myLogger.info("Stopping polling timer");
        if (myPollingTask != null) {
            myPollingTask.cancel();
            myPollingTask = null;
        }
        if (myPollingTimer != null) {
            myPollingTimer.cancel();
            myPollingTask = null;
        }
        if (myCommunicationHandler != null) {
            myCommunicationHandler.cancelCommunication();
        }
        myRunning = false;
        myPollingTimer = new Timer();
    }

    private void stopElapsedTimer() {
        myLogger.info("Stopping elapsed time timer");
        if (myElapsedTimeTask != null) {
            myElapsedTimeTask.cancel();
            myElapsedTimeTask = null;
        }
        if (myElapsedTimer != null) {
            myElapsedTimer.cancel();
            myElapsedTimer = null;
        }
        myElapsedTimer = new Timer();
    }

    /**
     * Returns true on the first node whose name matches any master order entry, ignoring case, and
     * whose localIP has non-blank text. Example: master list ["A"], node name="a" with localIP "
     * " gives false, with any non-blank text gives true; an empty master list gives false.
     */
    private boolean areAddressesValid(final List<Node> nodeList) {
        final XmlUtils util = XmlUtils.getInstance();
        myLogger.debug("Check IPAddress validity.");
        for (final MasterOrder masterOrders : myMasterOrders) {
            for (final String elementName : masterOrders.getMasterOrderList()) {
                for (final Node node : nodeList) {
                    if (util.getAttributeValue(node, "name").equalsIgnoreCase(elementName)) {
                        final Node addressNode = util.getNode(node, "localIP");
                        if ((addressNode != null) && (addressNode.getFirstChild() != null) && (addressNode.getFirstChild().getNodeValue() != null)) {
                            if (!(addressNode.getFirstChild().getNodeValue().trim().equals(""))) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        myLogger.debug("Element localIP is not valid in SiteEM.xml. IPs validated against installed masterOrders");
        return false;
    }

    /**
     * True if any node's name attribute matches any master order entry, ignoring case; empty lists
     * give false.
     */
    private boolean isNodeListValid(List<Node> nodeList) {
        myLogger.debug("Check node validity.");
        final XmlUtils util = XmlUtils.getInstance();
        for (final MasterOrder masterOrders : myMasterOrders) {
            for (final String elementName : masterOrders.getMasterOrderList()) {
                for (final Node node : nodeList) {
                    if (util.getAttributeValue(node, "name").equalsIgnoreCase(elementName)) {
                        return true;
                    }
                }
            }
        }
        myLogger.debug("There is no matches with installed managers master list and " + "SiteEM.xml node list.");
        return false;
    }

    /**
     * A null list counts as different, so a missing baseline is reported as a change. Comparison
     * is by position, so the same nodes in swapped order count as changed.
     */
    private boolean areNodelistsEqual(List<Node> nodeList1, List<Node> nodeList2) {
        if ((nodeList1 == null) || (nodeList2 == null)) {
            return false;
        }
        if (nodeList1.size() != nodeList2.size()) {
            return false;
        }
        for (int i = 0; i < nodeList1.size(); i++) {
            if (!nodeList1.get(i).isEqualNode(nodeList2.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void versionFetched(final List<Node> nodeList, final SiteEM siteElement, final NEConnectionInformation information) {
        myLatestNECommunicationInformation = information;
        if (myInitialInformation) {
            // Only a file that names an installed manager but has no usable localIP keeps the
            // first phase going; a file naming no installed manager is forwarded as a success.
            if (isNodeListValid(nodeList) && !areAddressesValid(nodeList)) {
                myLogger.info("The addresses in site EM file are not valid");
                // Switches to 15 s with the first tick 15 s away; the timeout stays armed, and the
                // early return skips the switch back to 30 s below.
                if (INVALID_ADDRESS_POLL_ITERVAL != myPollInterval) {
                    myLogger.info("Restarting polling at 15 sec interval");
                    try {
                        doStartPolling(INVALID_ADDRESS_POLL_ITERVAL, INVALID_ADDRESS_POLL_ITERVAL, PoseidonRuntime.getRuntime().getObjects(NECommunication.class).get(0));
                    } catch (final Exception e) {
                        myLogger.error("Exception thrown when trying to start SiteEM.xml file polling. ", e);
                    }
                }
                myPreviousNodeList = nodeList;
                return;
            } else {
                myPreviousNodeList = null;
                stopElapsedTimer();
                myInformationListener.versionFetched(nodeList, siteElement, information);
                myInitialInformation = false;
            }
        } else {
            // After the first phase, only differences from the previous fetch are reported.
            if (!areNodelistsEqual(myPreviousNodeList, nodeList)) {
                myInformationListener.siteInfoFileChanged(nodeList);
            }
        }

        myPreviousNodeList = nodeList;
        // Any result that passes the checks restores the 30 s period, with the next tick 30 s
        // away.
        if (NORMAL_POLL_ITERVAL != myPollInterval) {
            myLogger.info("Returning to normal polling, restarting poller");
            try {
                doStartPolling(NORMAL_POLL_ITERVAL, NORMAL_POLL_ITERVAL, PoseidonRuntime.getRuntime().getObjects(NECommunication.class).get(0));
            } catch (final Exception e) {
                myLogger.error("Exception thrown when trying to start SiteEM.xml file polling. ", e);
            }
        }
    }

    @Override
    public void versionFetchingFailed(NECommunicationErrorCode errorCode) {
        // Only a failure in the first phase is forwarded; later failures are dropped and polling
        // continues at its current period.
        if (myInitialInformation) {
            stopElapsedTimer();
            myInformationListener.versionFetchingFailed(errorCode);
            myInitialInformation = false;
        }
    }

}
