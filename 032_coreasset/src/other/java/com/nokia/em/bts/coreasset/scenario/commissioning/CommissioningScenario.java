/*
 * Holds the callback, BTS connection and two copy-on-write queues of file names that one
 * commissioning run shares between its background task and its file transfer listeners.
 * startCommissioning hands the work to a new CommissioningTask bound to this scenario. That task
 * fills both queues and attaches a FileTransferHandler to each transfer. Each handler event then
 * takes the head of one queue and reports it to the callback. The static testMode flag is read at
 * construction and by the task, and it can invert the shared BTSFactory.enabled flag.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class CommissioningScenario implements Scenario {

    final CommissioningCallback callback;
    final BtsConnection connection;
    final Logger log;
    /**
     * CommissioningTask adds names in send order; success and failure events each remove the head,
     * so entries are consumed first-in first-out rather than matched by name.
     */
    protected List<String> pendingFileNames;
    /**
     * Holds the same names as pendingFileNames but is consumed by progress events.
     */
    protected List<String> pendingRollbacks;
    /**
     * Defaults to BTS; the three-argument constructor replaces it, and the task sends it in its
     * CreateScenarioRequest.
     */
    BtsMessage.MessageSource nodeType = BtsMessage.MessageSource.BTS;
    /**
     * Static, so it is shared by all instances.
     */
    public static boolean testMode;
    private static final String logMessage;

    // Decodes the obfuscated log message
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        logMessage = new String(chars).intern();
    }

    public CommissioningScenario(CommissioningCallback callback,
                                 BtsConnection connection) {
        // When true, each construction inverts BTSFactory.enabled, so two constructions in test
        // mode restore its first value.
        boolean test = testMode;
        this.callback = callback;
        this.log = Logger.getLogger(getClass());
        this.connection = connection;
        this.pendingFileNames = new CopyOnWriteArrayList<String>();
        this.pendingRollbacks = new CopyOnWriteArrayList<String>();
        if (test) {
            BTSFactory.enabled = !BTSFactory.enabled;
        }

    }

    public CommissioningScenario(CommissioningCallback callback,
                                 BtsConnection connection,
                                 BtsMessage.MessageSource nodeType) {
        // Delegates first so the queues and logger exist before the node type is replaced.
        this(callback, connection);
        this.nodeType = nodeType;
    }

    @Override
    public boolean isReady() {
        log.debug(logMessage);
        return true;
    }

    @Override
    public void startCommissioning() {
        CommissioningTask task = new CommissioningTask(this);
        task.start();
    }

    /**
     * An inner class, so it can reach the enclosing scenario's queues and callback; the task
     * attaches one instance per transfer.
     */
    class FileTransferHandler extends FileTransferAdapter {

        @Override
        public void fileTransferFailed(String fileName) {
            // Takes the oldest pending name whatever fileName is; remove(0) throws
            // IndexOutOfBoundsException on an empty list.
            String removedFile = CommissioningScenario.this.pendingFileNames.remove(0);
            CommissioningScenario.this.callback.onFileFailed(removedFile);
        }

        @Override
        public void fileTransferProgress(String fileName, long transfered) {
            // Each progress call consumes one rollback entry, so three progress reports for one
            // file consume three entries.
            String removedFile = CommissioningScenario.this.pendingRollbacks.remove(0);
            CommissioningScenario.this.callback.onRollback(removedFile);
        }


        @Override
        public void fileTransferSucceeded(String fileName) {
            String removedFile = CommissioningScenario.this.pendingFileNames.remove(0);
            // Passes both the transfer's own name and the dequeued head, which differ when
            // transfers finish out of order.
            CommissioningScenario.this.callback.onFileSucceeded(fileName, removedFile);
        }
    }

}
