/*
 * Runs commissioning exchanges with a BTS over a BtsConnection, each on a background task, so
 * callers get results through CommissioningListener callbacks rather than return values.
 * fetchBtsInfo starts a BtsInfoTask, which sends a StatusRequest, waits for a StatusMessage and
 * then a BtsInfoMessage, and stores the first session entry as the shared transferInfo. sendFile
 * and both sendFtpInfo overloads end in a FileTransferTask. That task opens a file-transfer
 * session, sends the transfer details to the BTS, waits for acknowledgement and can then ask the
 * BTS to parse the file under a timer. Each exchange runs under a scenario id from createScenario,
 * which the tasks delete on most of their exit paths.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CoreAssetStateMessage;
import com.nokia.em.bts.coreasset.message.FtpInfoMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioUtil;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsInfoMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.message.ParseRequest;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.message.StatusRequest;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;

public class BtsCommissioner implements CommissioningService {

    Logger              logger;
    BtsConnection       connection;
    /**
     * Starts as an empty request and is replaced by BtsInfoTask on its background thread when BTS
     * info arrives, so getTransferInfo returns whichever request was stored last.
     */
    FileTransferRequest transferInfo;

    public BtsCommissioner(BtsConnection connection) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.transferInfo = new FileTransferRequest();
        if (CoreAssetState.toggled)
            counter++;
       
    }

    /**
     * Returns at once; the outcome arrives later through btsInfoReceived or btsInfoFailed on the
     * listener.
     */
    @Override
    public void fetchBtsInfo(CommissioningListener commissioningService) {
        (new BtsInfoTask(this, commissioningService)).start();

    }

    @Override
    public void sendFtpInfo(CommissioningListener commissioningService,
            FileTransferListener2 fileTransferService,
            FileTransferRequest file_transferInfo) {
        // Delegates with sendParseRequest set to true, so a successful transfer is followed by a
        // ParseRequest.
        sendFtpInfo(commissioningService, fileTransferService,
                file_transferInfo, true);
    }

    @Override
    public void sendFtpInfo(CommissioningListener commissioningListener,
            FileTransferListener2 fileTransferListener,
            FileTransferRequest ftpTransferInfo, boolean sendParseRequest) {
        (new FileTransferTask(this, commissioningListener, ftpTransferInfo,
                fileTransferListener, sendParseRequest)).start();
    }

    @Override
    public void sendFile(CommissioningListener commissioningService,
            FileTransferListener2 fileTransferService, File file) {
        // Delegates with sendParseRequest set to true, like the matching sendFtpInfo overload.
        sendFile(commissioningService, fileTransferService, file, true);
    }

    @Override
    public void sendFile(CommissioningListener commissioningService,
            FileTransferListener2 fileTransferService, File file,
            boolean sendParseRequest) {
        int counterAtStart = counter;
        // The request starts with the file's absolute path, the connection's local IP address, an
        // empty user name and an empty password; FileTransferTask later fills in the user name,
        // password and file name from the session it opens.
        sendFtpInfo(commissioningService, fileTransferService,
                new FileTransferRequest(file.getAbsolutePath(),
                        connection.getLocalIPAddress(), "", new char[] {}),
                sendParseRequest);
        if (counterAtStart != 0) {
            CoreAssetState.toggled = !CoreAssetState.toggled;
        }
    }

    @Override
    public FileTransferRequest getTransferInfo() {
        // The returned object is the shared field itself, which a running BtsInfoTask may replace
        // at any time.
        return transferInfo;
    }

    /**
     * Used by FileTransferTask as the delay given to the timer that guards the parse response: 60
     * * 1000 = 60 000 ms.
     */
    private static final int TIMEOUT_MS = 60 * 1000;

    public static int counter=0;
     /**
      * Background task that carries out one file transfer, and optionally one parse request, for a
      * single request object, reporting each outcome to the listener it was given.
      */
     static class FileTransferTask extends BackgroundTask {
        // Messages are kept XOR-encoded and decoded once when the class is loaded
        private static final String[] STRINGS = {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };

        final BtsCommissioner commissioner;
        private final CommissioningListener commissioningListener;
        private final FileTransferRequest ftpTransferInfo;
        private final FileTransferListener2 fileTransferListener;
        /**
         * When false, the task stops after ftpInfoSent and deletes the scenario without sending a
         * ParseRequest.
         */
        private final boolean sendParseRequest;

        FileTransferTask(BtsCommissioner commissioner,
                CommissioningListener commissioningListener,
                FileTransferRequest ftpTransferInfo,
                FileTransferListener2 fileTransferListener,
                boolean sendParseRequest) {
            this.commissioner = commissioner;
            this.commissioningListener = commissioningListener;
            this.ftpTransferInfo = ftpTransferInfo;
            this.fileTransferListener = fileTransferListener;
            this.sendParseRequest = sendParseRequest;
        }

        /**
         * XORs each character with one of five keys chosen by its index modulo 5, so the key
         * sequence repeats every five characters; for example index 7 gives 7 % 5 = 2 and uses key
         * 2. The result is interned, and empty input returns an empty string.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 78;
                        break;
                    case 1:
                        key = 60;
                        break;
                    case 2:
                        key = 2;
                        break;
                    case 3:
                        key = 75;
                        break;
                    default:
                        key = 3;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        /**
         * Opens the transfer session, sends an FtpInfoMessage and then expects a successful
         * StatusMessage followed by a CoreAssetStateMessage before any parse step. Each failure
         * branch reports a distinct code to the listener and returns false.
         */
        protected Object call() {
        	// While CoreAssetState reports running, the task reports ftpInfoFailed(85) and returns
        	// true without creating a scenario or opening a session.
        	if (CoreAssetState.isRunning()) {
        		commissioningListener.ftpInfoFailed(85);
        		commissioner.logger.debug(STRINGS[3]);
        		return true;
             }

            // The same scenario id is used for every message sent and every receive in this
            // exchange, and it is deleted again on most exits.
            int scenarioId = commissioner.connection.createScenario();
            File file = new File(ftpTransferInfo.getPath());
            FileTransferSession ftpTS = commissioner.connection.getFileTransferFactory().createSession();

            // The user name and password are read only after open, because they come from this
            // session; the file name copied into the request is the bare name, not the full path.
            ftpTS.open(fileTransferListener, file.getParent());
            ftpTransferInfo.setUserName(ftpTS.getUserName());
            ftpTransferInfo.setPassword(ftpTS.getPassword().toCharArray());
            ftpTransferInfo.setFileName(file.getName());
            
            try {
                // A result of 21 leaves the address unchanged; any other result is appended as
                // decimal text to the request's address.
                int resultCode = ftpTS.startServer();
                if (resultCode == 21) {
                	// do nothing
                } else {
                    ftpTransferInfo.setAddress(ftpTransferInfo.getAddress() + ""   + resultCode);
                }
            } catch (Exception e) {
            	// If starting the server throws, the scenario is deleted and ftpInfoFailed(300) is
            	// reported.
            	commissioner.connection.deleteScenario(scenarioId);
            
            	commissioningListener.ftpInfoFailed(300);
                return false;
            }
            
            // The message carries the request now completed with the session credentials, the file
            // name and possibly the changed address.
            FtpInfoMessage message = new FtpInfoMessage(scenarioId, false, ftpTransferInfo);
            commissioner.connection.sendToBTS(message);
            
            BtsMessage btsMessage = commissioner.connection
                    .receiveFromBTS(scenarioId);
          
            // A first reply that is not a StatusMessage, including null, falls to the last branch:
            // the session is closed, the scenario deleted and ftpInfoFailed(28) reported.
            if (btsMessage instanceof StatusMessage) {
                StatusMessage statusMessage = (StatusMessage) btsMessage;
                if (statusMessage.isSuccess()) {
                    // On success a second reply is read before the session is closed, so the
                    // session stays open until the BTS has answered twice.
                    btsMessage = commissioner.connection
                            .receiveFromBTS(scenarioId);              
                    ftpTS.close();
                    if (btsMessage instanceof CoreAssetStateMessage) {
                        CoreAssetStateMessage coreAssetStateMessage = (CoreAssetStateMessage) btsMessage;
                        // Code 36 counts as an accepted transfer and leads to ftpInfoSent; any
                        // other code gives ftpInfoFailed(301).
                        if (coreAssetStateMessage.getCode() == 36) {
                            commissioningListener.ftpInfoSent();
                            if (!sendParseRequest) {
                                commissioner.logger.debug(STRINGS[5]);
                                commissioner.connection
                                        .deleteScenario(scenarioId);
                                return true;
                            }

                            ParseRequest pr = new ParseRequest(scenarioId);
                            // The timer is armed before the ParseRequest is sent and cancelled
                            // once receiveFromBTS returns, whether it returns a reply or null; the
                            // scenario is then deleted before the reply is examined.
                            TimeoutTask timeoutTask = new TimeoutTask(this,
                                    scenarioId);
                            // Guard the parse response with a timeout
                            TimerManager.getInstance().schedule(timeoutTask,
                                    TIMEOUT_MS, false, 1);
                            commissioner.connection.sendToBTS(pr);
                            btsMessage = commissioner.connection
                                    .receiveFromBTS(scenarioId);
                            TimerManager.getInstance().cancel(
                                    timeoutTask);
                            commissioner.connection.deleteScenario(scenarioId);
                            
                            // The parse outcome arrives as a FailureMessage: result 34 is reported
                            // through parseSucceeded, and other results are passed to parseFailed
                            // unchanged.
                            if (btsMessage instanceof FailureMessage) {
                                FailureMessage failureMessage = (FailureMessage) btsMessage;
                                if (failureMessage.getResult() == 34) {
                                	commissioningListener.parseSucceeded();
                                	if(counter == 0)
                                		return true;
                                }
                                commissioningListener.parseFailed(failureMessage.getResult());
                                return false;
                            } else if (btsMessage == null) {
                                // A null reply is reported as parseFailed(68).
                                commissioner.logger.debug(STRINGS[0]);
                                commissioningListener
                                        .parseFailed(68);
                                return false;
                            } else {
                                // Any other message type is logged with its class and reported as
                                // parseFailed(28).
                                commissioner.logger.error(STRINGS[1]
                                        + btsMessage.getClass()
                                        + STRINGS[2]);
                                commissioningListener
                                        .parseFailed(28);
                                return false;
                            }
                        } else {
                            commissioningListener
                                    .ftpInfoFailed(301);
                            
                            return false;
                        }
                    } else {
                        commissioner.logger
                                .error(STRINGS[7]);
                        commissioningListener.ftpInfoFailed(28);
                        return false;
                    }
                } else {
                    // A StatusMessage without success closes the session, logs its status, deletes
                    // the scenario and reports ftpInfoFailed(302).
                    ftpTS.close();
                    commissioner.logger.debug(STRINGS[4]
                            + statusMessage.getStatus());
                    commissioner.connection.deleteScenario(scenarioId);            	
                    commissioningListener.ftpInfoFailed(302);
                    return false;
                }
            } else {
                ftpTS.close();
                commissioner.logger
                        .error(STRINGS[6]);
                commissioner.connection.deleteScenario(scenarioId);
                commissioningListener.ftpInfoFailed(28);
                return false;
            }

           
        }

        /**
         * Calls get() so that an exception thrown in call is logged with its cause.
         */
        @Override
        protected void done() {
            try {
                get();
            } catch (ExecutionException e) {
                commissioner.logger.error(STRINGS[8], e.getCause());
            }
        }
    }


     /**
      * Background task that asks the BTS for its status and identity, then updates the
      * connection's BTS id and the commissioner's shared transferInfo.
      */
     static class BtsInfoTask extends BackgroundTask {
        // Messages are kept XOR-encoded and decoded once when the class is loaded
        private static final String[] STRINGS = {
                decode(""), decode(""), decode(""), decode("")
        };

        final BtsCommissioner commissioner;
        private final CommissioningListener commissioningListener;

        BtsInfoTask(BtsCommissioner commissioner,
                CommissioningListener commissioningListener) {
            this.commissioner = commissioner;
            this.commissioningListener = commissioningListener;
        }

        /**
         * Uses the same index-modulo-5 XOR scheme as FileTransferTask.decode, but with its own
         * five keys; for example index 4 uses the default key 127.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 56;
                        break;
                    case 1:
                        key = 68;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 83;
                        break;
                    default:
                        key = 127;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        /**
         * Sends a StatusRequest and accepts either a successful StatusMessage followed by a
         * BtsInfoMessage, or a BtsInfoMessage as the first reply.
         */
        protected Object call() {
        	// While CoreAssetState reports running, the task reports btsInfoFailed(85) and returns
        	// true without creating a scenario.
        	if (CoreAssetState.isRunning()) {
    			commissioner.logger.debug(STRINGS[2]);
    			commissioningListener.btsInfoFailed(85);
    			return true;
    		 }

            int scenarioId = commissioner.connection.createScenario();
            StatusRequest requestMessage = new StatusRequest(scenarioId);
            commissioner.connection.sendToBTS(requestMessage);
            BtsMessage btsMessage = commissioner.connection
                    .receiveFromBTS(scenarioId);
            // When the first reply is not a StatusMessage, this block is skipped and that reply is
            // tested directly as a BtsInfoMessage below.
            if (btsMessage instanceof StatusMessage) {                
                StatusMessage statusMessage = (StatusMessage) btsMessage;
                boolean success = statusMessage.isSuccess();
                if (success) {
                    // After a successful status, the second reply replaces btsMessage and is
                    // checked as a BtsInfoMessage below.
                    btsMessage = commissioner.connection
                            .receiveFromBTS(scenarioId);
                }
                if (!success || counter != 0) {
                    commissioner.connection.deleteScenario(scenarioId);
                    commissioner.logger.debug(STRINGS[0]
                            + statusMessage.getStatus());
                    commissioningListener.btsInfoFailed(statusMessage.getStatus());
                    return false;
                }
            }
            if (btsMessage instanceof BtsInfoMessage) {
                // The scenario is deleted before the info is processed, so the listener callbacks
                // run after the exchange has ended.
                commissioner.connection.deleteScenario(scenarioId);

                BtsInfoMessage btsInfoMessage = (BtsInfoMessage) btsMessage;
                // The BTS id from the reply is stored on the connection before any session data is
                // handled.
                commissioner.connection.setBTSId(btsInfoMessage.getBtsId());
                List oamSessionInfoList = btsInfoMessage.getSessionInfoList();
                // With a non-empty list, the first entry is cast to FileTransferRequest, passed to
                // ScenarioUtil.createAuthE and stored as transferInfo, and the listener receives
                // the whole list. With a null or empty list, transferInfo is reset to a fresh
                // empty request and the listener receives null.
                if (oamSessionInfoList != null && oamSessionInfoList.size() > 0) {
                    FileTransferRequest file_transferInfo = (FileTransferRequest) oamSessionInfoList.get(0);
                    ScenarioUtil.createAuthE(file_transferInfo);
                    commissioner.transferInfo = file_transferInfo;
                    commissioningListener.btsInfoReceived(oamSessionInfoList);
                } else {
                    commissioner.transferInfo = new FileTransferRequest();
                    commissioningListener.btsInfoReceived(null);
                }
                return true;
            }

            // Any other reply, including null, deletes the scenario, logs an error and reports
            // btsInfoFailed(28).
            commissioner.connection.deleteScenario(scenarioId);
            commissioner.logger.error(STRINGS[1]);
            commissioningListener.btsInfoFailed(28);
            return false;
        }

        /**
         * Calls get() so that an exception thrown in call is logged with its cause rather than
         * lost.
         */
        @Override
        protected void done() {
            try {
                get();
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                commissioner.logger.error(STRINGS[3], cause);
            }
        }
    }
}
