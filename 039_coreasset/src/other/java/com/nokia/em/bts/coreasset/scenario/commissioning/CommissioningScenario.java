/*
 * Runs a commissioning exchange with the base station in the background and reports results
 * through a CommissioningCallback. start() hands this scenario to a CommissioningTask, which reads
 * the package-visible callback, logger and connection, uses the target, and fills the two pending
 * lists. The task adds each file name to both lists before it starts that transfer. The inner
 * transfer callback then takes the head of one list on each failure, finish or error, so the names
 * it reports follow the order transfers were queued, not the fileId passed in.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferOptions;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Commissioning scenario
 */

public class CommissioningScenario implements Scenario {
    
    /**
     * Static and mutable, so one value is seen by every scenario and by CommissioningTask. When it
     * is true at construction, each new scenario also increments CoreAssetFactory.invocationCount.
     */
    public static boolean flag;
    
    final CommissioningCallback callback;

    final Logger logger;

    final BtsConnection connection;
    
    /**
     * Holds names for failed and error reports; pendingNames holds names for finished reports, so
     * each list drains on its own.
     */
    protected List<String> pendingFiles;
    protected List<String> pendingNames;
    /**
     * Stays BTS unless the three-argument constructor replaces it; the task passes it in its
     * BtsInfoRequest.
     */
    BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

    // Log text is stored XOR-encoded
    private static final String LOG_MESSAGE = decode("");

    /**
     * Constructor
     * 
     * @param callback
     *            CommissioningCallback object for returning result
     * @param connection
     *            BTS connection object
     */
    public CommissioningScenario(CommissioningCallback callback, BtsConnection connection) {
        this.callback = callback;
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        // CopyOnWriteArrayList allows adds from the task and removals from transfer callbacks
        // without external locking.
        pendingFiles = new CopyOnWriteArrayList<String>();
        pendingNames = new CopyOnWriteArrayList<String>();
        if (flag) {
            CoreAssetFactory.invocationCount++;
        }
    }
    
    public CommissioningScenario(CommissioningCallback callback, BtsConnection connection, BtsMessage.MessageTarget targetBTS) {
        this(callback, connection);
        this.target = targetBTS;
    }

    /**
     * XORs each character with one of five keys picked by index modulo 5, so the keys repeat every
     * five characters. For example, index 7 uses the key for 7 % 5 = 2. Running the result through
     * again restores the input, and the result is interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean isReady() {
        logger.debug(LOG_MESSAGE);
        // Always reports ready.
        return true;
    }

    @Override
    public void start() {
        // start itself sends nothing to the BTS; all messaging happens in
        // CommissioningTask.execute.
        BackgroundTask task = new CommissioningTask(this);
        task.start();
    }
    
    class CommissioningFileCallback extends FileTransferOptions {
        
        @Override
        public void failed(String fileId) {
            // Ignores fileId and reports the oldest name still in pendingFiles. remove(0) throws
            // IndexOutOfBoundsException when the list is empty.
            callback.onFileFailed(pendingFiles.remove(0));
        }
        
        @Override
        public void finished(String fileId, long error) {
            // Draws from pendingNames rather than pendingFiles, so a finish does not consume an
            // entry that a later failure or error would report.
            callback.onFileFinished(pendingNames.remove(0));
        }
        
        @Override
        public void error(String fileId) {
            // Passes both the transfer's own fileId and the oldest queued name from pendingFiles.
            callback.onFileError(fileId, pendingFiles.remove(0));
        }
    }

}
