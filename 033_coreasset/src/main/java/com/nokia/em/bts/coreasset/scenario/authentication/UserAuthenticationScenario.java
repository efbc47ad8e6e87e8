package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.LoginRequest;
import com.nokia.em.bts.rp.master.message.LoginResponse;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Authenticates a user at the BTS: sends a LoginRequest with the user's name and password and
 * reports the BTS's answer to the listener (34 in the LoginResponse grants the log-in, any other
 * code denies it with that code).
 */
public class UserAuthenticationScenario implements Scenario {

    public UserAuthenticationScenario(BTSConnection connection, UserAuthenticationScenarioListener listener,
            String userName, String password) {
        myConnection = connection;
        myListener = listener;
        myUserName = userName;
        myPassword = password;
    }

    @Override
    public void execute() {
        // A second execute while the worker runs throws. myRunning is cleared only in finished,
        // after runScenario returns.
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        // The exchange can block for up to 60 s, so it runs on a worker thread rather than the
        // caller's.
        CoreAssetThread worker = new CoreAssetThread() {

            protected Object construct() {
                runScenario();
                return true;
            }

            protected void finished() {
                myRunning = false;
            }
        };
        worker.start();
    }

    /**
     * A sent log-in cannot be taken back; the reply or the timeout ends the run.
     */
    @Override
    public boolean abort() {
        return true;
    }

    protected void runScenario() {
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            // While a snapshot opens, nothing is sent to the BTS and the listener gets a denial
            // with code 85.
            myListener.loginDenied(85);
            return;
        }
        // The sequence number ties the request to its reply. The scenario is deleted once the
        // reply or the timeout arrives.
        int seqNumber = myConnection.createScenario();
        myConnection.sendToBTS(new LoginRequest(seqNumber, myUserName,
                myPassword == null ? new char[0] : myPassword.toCharArray()));
        // This waits at most 60000 ms, that is 60 s, for the reply.
        BTSMessage response = myConnection.receiveFromBTS(seqNumber, 60000L);
        myConnection.deleteScenario(seqNumber);

        if (response instanceof LoginResponse) {
            int successCode = ((LoginResponse) response).getSuccessCode();
            // 34 grants the log-in. Every other code reaches the listener as the denial reason.
            if (successCode == 34) {
                myListener.loginGranted();
            } else {
                myLogger.debug("BTS replied Nack to LoginRequest with reason " + successCode);
                myListener.loginDenied(successCode);
            }
        } else if (response instanceof Timeout) {
            myLogger.error("Login timeout reached.");
            myListener.loginFailed();
        } else {
            myLogger.error("LoginResponse expected, got " + response);
            myListener.loginFailed();
        }
    }

    private final BTSConnection myConnection;
    private final UserAuthenticationScenarioListener myListener;
    private final String myUserName;
    private final String myPassword;
    private boolean myRunning;
    private final Logger myLogger = Logger.getLogger(getClass());
}
