package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.application.util.ExitCode;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SWRollbackListener;
import com.nokia.em.poseidon.util.PCmdLineParams;

/**
 * Rolls the software of one BTS back to its passive software (the SW rollback scenario), then
 * waits for the scenario listener's callback or for the timeout.
 */
public class RollbackToPassiveSWSingle extends ToolBase {
    /**
     * Stays true unless a listener callback clears it, so a wait that ends without any callback is
     * reported as a timeout.
     */
    private boolean myTimeouted = true;

    /**
     * The rollback scenario waits up to 60000 ms for the acknowledgement and then up to 240000 ms
     * for the result, so the tool waits at least that long before reporting a timeout.
     */
    private static final int ROLLBACK_WAIT = 60000 + 240000;

    public RollbackToPassiveSWSingle() {
        super();
    }

    /**
     * Sets the flag back to true so a reused instance does not carry over the outcome of a
     * previous run.
     */
    protected void reset() {
        myTimeouted = true;
    }

    public OperationResult run(ConnectionInformation givenConnectionInfo, BTSInformation btsInformation,
            PCmdLineParams args) {
        ConnectionInformation connectionInfo = givenConnectionInfo;
        parseCommonParamsFrom(args);

        final FeedbackResult result = new FeedbackResult(btsInformation.getBTSAddress());
        final String address = btsInformation.getBTSAddress();

        // Only a connection opened here is closed at the end. A connection passed in is left open
        // for the caller.
        boolean disconnect = false;
        if (connectionInfo == null) {
            // The connection uses the BTS credentials, or those given in the arguments.
            connectionInfo = super.connect(address,
                    btsInformation.getUserName(),
                    btsInformation.getPassword(),
                    super.getCredentialsFrom(args));
            disconnect = true;
        }

        if (connectionInfo.isConnected()) {
            Site site = connectionInfo.getSite();
            if (site == null) {
                // Without a site model on the connection, one is built so the operational state
                // can be read.
                site = super.buildHWModel(connectionInfo.getConnection());
            }
            result.setOperationalState(getOperationalStateText(site));

            final ScenarioManager scenarioManager = new ScenarioManagerImpl(connectionInfo.getConnection());
            final SWRollbackListener listener = new SWRollbackListener() {
                public void rollbackSuccessful() {
                    Console.info("Successfully rolled back to the passive SW in " + address);
                    // Inside the listener, this is the listener itself, the same lock run() waits
                    // on.
                    synchronized (this) {
                        result.setOK(true);
                        result.setFeedback("Successful");
                        myTimeouted = false;
                        // Wakes the wait in run(). The flag is already false, so no timeout is
                        // reported.
                        this.notify();
                    }
                }

                public void rollbackRejected(int reason) {
                    String failReasonText = getFailReasonText(reason);
                    Console.error("Rollback to the passive SW rejected (" + failReasonText + ") in " + address);
                    // Rejection and failure both end through failed(). Only a rejection gets the
                    // "Rejected:" prefix.
                    failed("Rejected: " + failReasonText);
                }

                public void rollbackFailed(int reason) {
                    String failReasonText = getFailReasonText(reason);
                    Console.error("Rollback to the passive SW failed (" + failReasonText + ") in " + address);
                    failed(failReasonText);
                }

                public void rollbackFailed(int reason, String error) {
                    Console.error("Rollback to the passive SW failed (" + getFailReasonText(reason) + ", "
                            + error + ") in " + address);
                    failed(error);
                }

                private void failed(String text) {
                    synchronized (this) {
                        result.setOK(false);
                        result.setFeedback(text);
                        result.setExitCode(ExitCode.COMMON_NOT_OK);
                        myTimeouted = false;
                        this.notify();
                    }
                }
            };

            // The scenario is started while holding the listener's lock, so a callback from the
            // scenario's thread cannot notify before wait() releases the lock.
            synchronized (listener) {
                try {
                    Console.info("Rollback to the passive SW started in " + address);
                    scenarioManager.getSWRollbackScenario(listener).execute();
                    // Example: with myTimeout 120000 the wait is 300000 ms; with 600000 it is
                    // 600000 ms.
                    listener.wait(Math.max(myTimeout, ROLLBACK_WAIT));
                    // The flag is read under the same lock the callbacks set it under.
                    if (myTimeouted) {
                        Console.error("Rollback to the passive SW timeout with " + address);
                        result.setOK(false);
                        result.setFeedback("Timeout");
                        result.setExitCode(ExitCode.COMMON_TIMEOUT);
                    }
                } catch (Exception e) {
                }
            }
            // The flag set above decides whether the connection is closed here.
            super.disconnect(connectionInfo, disconnect);
        } else {
            super.createUnconnectedResult(result, connectionInfo);
        }
        return result;
    }

    protected String getDefaultConnectionType() {
        // The rollback changes the BTS software, so a write connection is used.
        return "write";
    }
}
