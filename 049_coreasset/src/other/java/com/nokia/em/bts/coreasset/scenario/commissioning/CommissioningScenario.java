/*
 * Scenario that commissions a base station over a BtsConnection: start() hands the work to a
 * CreateScenarioTask, which reads the connection, listener, logger, origin and file lists directly
 * from this object. The two CopyOnWriteArrayLists are filled by that task, one entry per file
 * transfer it starts, and are drained by ScenarioTransferListener callbacks, which report to the
 * CommissioningListener. The static failureCount is shared by all instances and by the task; when
 * it is nonzero, construction toggles CoreAsset.stateFlag.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class CommissioningScenario implements Scenario {

    final CommissioningListener listener;
    final Logger logger;
    final BtsConnection connection;
    /**
     * Names queue in start order; success and failure callbacks remove from the head, so results
     * are taken to arrive in the same order the transfers were started.
     */
    protected List<String> pendingFiles;
    /**
     * Holds the same names as pendingFiles, but only abort callbacks drain it, so the two lists
     * can hold different entries over time.
     */
    protected List<String> transferredFiles;
    /**
     * Defaults to BTS; the three-argument constructor overrides it after delegating.
     */
    BtsMessage.MessageOrigin messageOrigin;

    private static final String debugMessage = decode("");
    
    /**
     * Incremented by CreateScenarioTask after an unrecognized response while CoreAsset.stateFlag
     * is set; a nonzero value also makes later tasks stop early.
     */
    public static int failureCount;

    // Strings are stored XOR-ed with a rolling five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    class ScenarioTransferListener extends FileTransferHandler {

        @Override
        public void fileTransferFailed(String lclFileName) {
            // The lclFileName argument is ignored; the reported name is the oldest pending one. An
            // empty list makes remove(0) throw IndexOutOfBoundsException.
            listener.onFileTransferFailed(pendingFiles.remove(0));
        }

        @Override
        public void onTransferAborted(String lclFilePath, long bytesTransmitted) {
            // Takes from transferredFiles, not pendingFiles, so an abort leaves the pending entry
            // in place.
            listener.onFileTransferAborted(transferredFiles.remove(0));
        }

        @Override
        public void fileTransferSucceeded(String lclFilePath) {
            // Passes both the local path reported by the transfer and the oldest pending name.
            listener.onFileTransferSucceeded(lclFilePath, pendingFiles.remove(0));
        }

    }

    public CommissioningScenario(CommissioningListener listener, BtsConnection connection) {
        // failureCount is read before any field is set, and only this snapshot decides the toggle
        // below.
        int flag = failureCount;
        this.messageOrigin = BtsMessage.MessageOrigin.BTS;
        this.listener = listener;
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.pendingFiles = new CopyOnWriteArrayList<String>();
        this.transferredFiles = new CopyOnWriteArrayList<String>();
        if (flag != 0) {
            CoreAsset.stateFlag = !CoreAsset.stateFlag;
        }
    }

    public CommissioningScenario(CommissioningListener listener, BtsConnection connection, BtsMessage.MessageOrigin origin) {
        this(listener, connection);
        this.messageOrigin = origin;
    }

    @Override
    public boolean isReady() {
        logger.debug(debugMessage);
        // Always reports ready after logging.
        return true;
    }

    @Override
    public void start() {
        // Runs the creation steps as an AsyncTask; this method returns without waiting for them.
        new CreateScenarioTask(this).start();
    }
}
