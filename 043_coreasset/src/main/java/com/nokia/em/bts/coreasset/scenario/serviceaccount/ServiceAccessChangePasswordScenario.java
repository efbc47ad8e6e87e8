/*
 * Changes a service account's password on the BTS on a worker thread and reports the outcome to a
 * ServiceAccessCallBack. The constructor rejects a null connection, callback or credentials object
 * and copies the username and both passwords. runScenario creates a sequence number, calls
 * onStart, sends a ModifyUserRequest and waits for the reply. It then deletes the sequence number
 * and turns the reply into exactly one onSuccess or onFail call. Failure codes 75, 76 and 138 pass
 * through with the BTS error text, and every other unexpected outcome becomes code 68 or 28.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.ModifyUserRequest;
import com.nokia.em.bts.rp.master.message.ModifyUserResponse;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

public class ServiceAccessChangePasswordScenario implements Scenario {

    private BTSConnection myBTSConnection;
    private String myUsername;
    private String myOldPassword;
    private String myNewPassword;
    private ServiceAccessCallBack mySendRequestCallBack;

    public ServiceAccessChangePasswordScenario(BTSConnection btsConnection, ServiceAccessCallBack sendRequestCallBack, ServiceAccessPasswordCredentials changePasswordDetails) {
        // Runs before changePasswordDetails is used, so a null argument gives
        // IllegalArgumentException, not NullPointerException.
        handleNullValues(btsConnection, sendRequestCallBack, changePasswordDetails);
        myBTSConnection = btsConnection;
        mySendRequestCallBack = sendRequestCallBack;
        myUsername = changePasswordDetails.getUserName();
        myOldPassword = changePasswordDetails.getOldPassword();
        myNewPassword = changePasswordDetails.getNewPassword();
    }

    @Override
    public void execute() {
        // runScenario runs on this worker, so execute returns at once and its boolean becomes the
        // worker's result.
        CoreAssetThread executor = new CoreAssetThread() {
            protected Object construct() throws Exception {
                return runScenario();
            }

        };

        executor.start();
    }

    @Override
    public boolean abort() {
        // The change cannot be aborted once started.
        return false;
    }

    /**
     * Returns true only when the BTS answers with success code 34; create, send and receive must
     * run in this order on one sequence number.
     */
    protected boolean runScenario() {
        int sequenceNo = myBTSConnection.createScenario();
        sendModificationRequest(sequenceNo);
        return handleBTSResponse(sequenceNo);
    }

    private void handleNullValues(BTSConnection btsConnection, ServiceAccessCallBack sendRequestCallback, ServiceAccessPasswordCredentials changePasswordDetails) {
        if(btsConnection == null || sendRequestCallback == null || changePasswordDetails == null){
            throw new IllegalArgumentException();
        }
    }

    private void sendModificationRequest(int sequenceNo) {
        ModifyUserRequest modifyUserRequest = new ModifyUserRequest(sequenceNo, myUsername, myOldPassword, myNewPassword);
        // onStart fires before the request is sent, so a listener sees it even if sending fails.
        mySendRequestCallBack.onStart(new DefaultServiceAccessStartEvent());
        myBTSConnection.sendToBTS(modifyUserRequest);
    }

    private boolean handleBTSResponse(int sequenceNo) {
        // Blocks up to 60000 ms for the reply carrying this sequence number.
        BTSMessage btsMessage = myBTSConnection.receiveFromBTS(sequenceNo, 60000L);
        // Released right after the wait, before any callback, whatever the reply was.
        myBTSConnection.deleteScenario(sequenceNo);
        if (btsMessage instanceof ModifyUserResponse) {
            return handleModifyUserResponse((ModifyUserResponse) btsMessage);
        } else if (btsMessage instanceof Timeout) {
            // A timeout fails with state 68 and empty error text.
            mySendRequestCallBack.onFail(new DefaultServiceAccessFailEvent(68));
            return false;
        } else {
            // Any other message, null included, fails with state 28.
            mySendRequestCallBack.onFail(new DefaultServiceAccessFailEvent(28));
            return false;
        }
    }

    private boolean handleModifyUserResponse(ModifyUserResponse modifyUserResponse) {
        if (modifyUserResponse.getSuccessCode() == 34) {
            mySendRequestCallBack.onSuccess(new DefaultServiceAccessSuccessEvent());
            return true;
        } else if(isValidResponseCode(modifyUserResponse.getSuccessCode())){
            mySendRequestCallBack.onFail(new DefaultServiceAccessFailEvent(modifyUserResponse.getSuccessCode(), modifyUserResponse.getErrorText()));
            return false;
        } else {
            // An unrecognized code becomes state 28, and the BTS error text is dropped.
            mySendRequestCallBack.onFail(new DefaultServiceAccessFailEvent(28));
            return false;
        }
    }

    // Failure codes whose reason is passed on to the caller as received from the BTS.
    private boolean isValidResponseCode(int responseCode) {
        // Any other code returns false, which sends the caller to its code 28 branch.
        if (responseCode == 75 || responseCode == 76
                || responseCode == 138) {
            return true;
        }
        return false;
    }

}
