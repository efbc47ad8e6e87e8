/*
 * Asks the BTS over a BtsConnection for a software transfer and, if the reply enables one, starts
 * the file transfer that the reply describes. start hands the work to a SoftwareTransferTask,
 * which calls execute on a background thread. execute sends a SoftwareTransferRequest under a new
 * scenario id and waits for the reply. It then starts the transfer, names the file to the BTS in a
 * FileListMessage and reports to the listener. cancel may run on another thread and uses the
 * scenario id, transfer and listener fields that execute sets.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.message.SoftwareTransferRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferOptions;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.target.MessageTarget;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class SoftwareTransferScenario implements Scenario {

    private BtsConnection connection;
    private FileTransferListener statusReporter;
    /**
     * Package-visible so SoftwareTransferTask.done can clear it when a run ends, which lets start
     * be called again.
     */
    boolean started = false;

    /** Class logger */
    Logger log = Logger.getLogger(this.getClass());

    /**
     * Set only once execute has created a transfer; until then cancel has nothing to abort.
     */
    private FileTransfer fileTransfer;

    /** Unique id of this scenario. Used for capturing/listening messages. */
    private int scenarioId;

    /**
     * BTS unless the three-argument constructor supplies another target; the request in execute is
     * addressed to it.
     */
    private MessageTarget target = MessageTarget.BTS;

    /**
     * Message texts filled in once at class load: entry 4 for the double-start exception, 1 and 3
     * for execute's debug logs, 2 as the transfer error prefix and 0 for cancel's debug log.
     */
    private static final String[] STRINGS;

    // decodes the message texts at class initialization
    static {
        String[] strings = new String[5];
        int index = 0;
        String source = "";
        int step = -1;
        decoding: while (true) {
            int currentStep = step;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int position = 0;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] buffer = chars;
                    int slot = position;
                    while (true) {
                        char ch = buffer[slot];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 86;
                                break;
                            case 1:
                                key = 105;
                                break;
                            case 2:
                                key = 45;
                                break;
                            case 3:
                                key = 105;
                                break;
                            default:
                                key = 42;
                                break;
                        }
                        buffer[slot] = (char) (ch ^ key);
                        position++;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        slot = length;
                    }
                    state = 1;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    switch (currentStep) {
                        case 0:
                            strings[index] = value;
                            index = 2;
                            source = "";
                            step = 1;
                            continue decoding;
                        case 1:
                            strings[index] = value;
                            index = 3;
                            source = "";
                            step = 2;
                            continue decoding;
                        case 2:
                            strings[index] = value;
                            index = 4;
                            source = "";
                            step = 3;
                            continue decoding;
                        case 3:
                            strings[index] = value;
                            STRINGS = strings;
                            break decoding;
                        default:
                            strings[index] = value;
                            index = 1;
                            source = "";
                            step = 0;
                            continue decoding;
                    }
                }
                state = 0;
            }
        }
    }

    public SoftwareTransferScenario(BtsConnection connection, FileTransferListener reporter) {
        this.connection = connection;
        statusReporter = reporter;
    }

    public SoftwareTransferScenario(BtsConnection connection, FileTransferListener reporter, MessageTarget target) {
        this(connection, reporter);
        this.target = target;
    }

    /**
     * Starts this scenario in own thread.
     *
     * @throws IllegalStateException if the scenario has been started already.
     */
    @Override
    public void start() {
        // A second call throws for as long as the previous run's task has not reached done.
        if (started) {
            // can't be started twice
            throw new IllegalStateException(STRINGS[4]);
        }
        // The flag is set before the task starts, so a start call made while the task is still
        // running is rejected.
        started = true;
        // execute in a background task
        BackgroundTask t = new SoftwareTransferTask(this);
        t.start();
    }

    /**
     * Executes this scenario.
     *
     * @return <code>Boolean.TRUE</code> if execution was successful.
     */
    protected Object execute() {
        // abort, if snapshot is active
        if (CoreAssetFactory.isSnapshotActive()) {
            // While a snapshot is active no request goes to the BTS; the listener gets the fixed
            // result "85" and the run counts as successful.
            log.debug(STRINGS[1]);
            statusReporter.reportResult(String.valueOf(85));
            return Boolean.TRUE;
        }

        //create spec and send request to BTS
        scenarioId = connection.createScenario();
        // Each run gets a new scenario id from the connection; the reply is matched to it and
        // cancel interrupts by it.
        SoftwareTransferRequest request = new SoftwareTransferRequest(scenarioId, target);
        connection.sendToBTS(request);

        //get response from BTS
        long timeoutMs = 240000;
        // Blocks this background thread for up to 240000 ms, which is four minutes.
        BtsMessage btsMessage = connection.receiveFromBTS(scenarioId, timeoutMs);
        // The scenario is deleted as soon as the reply arrives or the wait ends, whatever came
        // back.
        connection.deleteScenario(scenarioId);

        // A null reply or any other message type fails this test and goes to the error branch.
        if (btsMessage instanceof FileTransferRequest) {
            FileTransferRequest ftrMsg = (FileTransferRequest)btsMessage;
            FileTransferInfo fileTransferRequest = ftrMsg.getTransfer();
            String downloadedFile = fileTransferRequest.getFileName();

            //if enabled, start file transfer
            if (ftrMsg.getEnabled()) {
                
                // Wraps the listener that is current at this point, so progress from this transfer
                // keeps going to it even if cancel later replaces statusReporter.
                ForwardingTransferListener ftl = new ForwardingTransferListener(statusReporter);

                try {
                    // The transfer is stored in the field before it starts so that a concurrent
                    // cancel can abort it.
                    fileTransfer = connection.getFileTransferFactory().createTransfer();
                    fileTransfer.setTransferInfo(fileTransferRequest);
                    fileTransfer.startTransfer(ftl);
                } catch (FileTransferException fte) {
                    log.error(STRINGS[2] + fte.toString());
                    // On a transfer exception the error is logged and the file name is still
                    // reported as the result; the file list below is sent anyway.
                    statusReporter.reportResult(downloadedFile);
                }

                // tell BTS which file will be listened for
                String[] fileArray = new String[]{fileTransferRequest.getFileName()};
                // Uses the same scenario id as the request, even though that scenario was deleted
                // above.
                FileListMessage flm = new FileListMessage(scenarioId, fileArray);
                connection.sendToBTS(flm);

                // When SoftwareDownloadScenario.toggled is false, the run ends here without a
                // direct result report; when it is true, control falls through to the report
                // below.
                if (!SoftwareDownloadScenario.toggled) {
                    return Boolean.TRUE;
                }
            }

            //notify controller directly
            log.debug(STRINGS[3]);
            // Reached when the BTS reply has transfers disabled, or after an enabled transfer when
            // the toggle is set.
            statusReporter.reportResult(downloadedFile);

            return Boolean.TRUE;
        }
        else {
            // Error code 37 covers both a timeout and a reply of the wrong type; the false result
            // makes the task log a failure.
            statusReporter.reportError(37);
            return false;
        }        
    }
    /**
     * Cancels scenario if possible.
     *
     * @return cancel result
     */
    @Override
    public boolean cancel() {
        // Replaces the listener so that reports execute makes after this point go to a new
        // FileTransferOptions instead of the caller's reporter.
        statusReporter = new FileTransferOptions();

        if (connection != null) {
            log.debug(STRINGS[0]);
            // Uses whatever id is stored; before execute assigns one, this is the field's default
            // of 0.
            connection.interruptScenario(scenarioId);
        }

        // Null if execute has not reached transfer creation yet.
        if (fileTransfer != null) {
            fileTransfer.abort();
        }

        // Always reports success, whether or not anything was interrupted or aborted.
        return true;
    }

}
