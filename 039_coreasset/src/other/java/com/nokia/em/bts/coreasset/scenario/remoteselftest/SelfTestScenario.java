/*
 * Runs a self test on a BTS. start launches a SelfTestRunner whose task calls executeScenario,
 * which creates a scenario id, sends a StartScenarioMessage and waits for an ItemListMessage of
 * test items. awaitResult then sends a ScenarioControlMessage and loops over FileListMessage2
 * requests; each may fetch a file through FileTransfer, pass its text to the TestCallback and
 * acknowledge with a FileListMessage, until a final message arrives. stop cancels the current
 * transfer and uses the notified flag and lock to decide when to interrupt and delete the
 * scenario. The static RemoteTestScenario.interrupted flag is read at the start of each run and
 * toggled on failure.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ItemListMessage;
import com.nokia.em.bts.coreasset.message.ScenarioControlMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFiles;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

import org.apache.log4j.Logger;

/***************************************************************************
 * Runs self test scenario.
 * 
 */
public class SelfTestScenario implements Scenario {

    private Logger log = Logger.getLogger(SelfTestScenario.class);
    BtsConnection connection;
    private TestCallback listener;
    private StartScenarioMessage startMessage;
    private BackgroundTask runner;
    private int scenarioId;
    boolean started;
    /**
     * Cleared at the start of each run and set once a final FileListMessage2 is handled, which
     * makes awaitResult return true at once.
     */
    private boolean waitingForResponse;
    /**
     * Replaced on each file request so stop can cancel the latest transfer; before the first
     * request it is null, and stop catches and logs the resulting exception.
     */
    protected FileTransfer fileTransfer;
    private Object lock = new Object();
    /**
     * True while the runner is blocked in receiveFromBTS; stop reads it to choose between its two
     * paths.
     */
    private boolean notified = false;
    /**
     * 30 * 1000 = 30000 ms, used by stop both as its receive timeout and as its wait limit on
     * lock.
     */
    protected static final int TIMEOUT_MS = 30 * 1000;

    /** Constructor.
     * @param connection
     * @param listener
     */
    public SelfTestScenario(BtsConnection connection, TestCallback listener) {
        
        this.connection = connection; 
        this.listener = listener;
        started = false;
    }
    
    /** Starts scenario in a background thread.
     */
    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(strings[3]);
        }
        started = true;
        runner = new SelfTestRunner(this);
        runner.start();
    }

    /** Cancels the file transfer and interrupts the scenario on BTS.
     * @return boolean
     */
    @Override
    public boolean stop() {
        // A scenario that was never started, or whose runner has already finished, needs no stop.
        if(!started){
            return true;
        }
        if (connection == null) {
            log.debug(strings[6]);
            return true;
        }
        try{
            fileTransfer.cancel();
        } catch(Exception e) {
            log.debug(strings[7], e);
        }
        // If the runner is not blocked in a receive, stop reads one reply itself for up to 30000
        // ms, notifies lock and, unless the interrupted flag is set, interrupts and deletes the
        // scenario at once.
        if (!notified) {
            notified = true;
            connection.receiveFromBTS(scenarioId, TIMEOUT_MS);
            synchronized (lock) {
                lock.notify();
            }
            notified = false;
            if (!RemoteTestScenario.interrupted) {
                connection.interruptScenario(scenarioId);
                connection.deleteScenario(scenarioId);
                log.debug(strings[5]);
                return true;
            }
        }

        // Only stop notifies lock, so this wait ends after 30000 ms unless a concurrent stop call
        // notifies it; an interrupted wait is logged and the cleanup still runs.
        synchronized (lock) {
            try {
                lock.wait(TIMEOUT_MS);
            } catch (Exception e) {
                log.debug(strings[4], e);
            }
        }
        
        // The runner's onFinished also deletes this scenario id.
        connection.interruptScenario(scenarioId);
        connection.deleteScenario(scenarioId);
        log.debug(strings[5]);
        
        return true;
    }
    
    protected Object executeScenario() {
        boolean interrupted = RemoteTestScenario.interrupted;
        scenarioId = connection.createScenario();
        startMessage = new StartScenarioMessage(this.getScenarioId());
        // Cleared so a final message from an earlier run cannot end awaitResult early.
        waitingForResponse = false;
        connection.sendToBTS(startMessage);
        BtsMessage response;
        // Marks the runner as blocked so a concurrent stop takes its waiting path.
        notified = true;
        response = connection.receiveFromBTS(this.getScenarioId(), 120000);
        notified = false;
        if (response instanceof ItemListMessage) {
            ItemListMessage msg = (ItemListMessage) response;
            // An empty item list is reported as 145 and ends the run before the control message is
            // sent.
            if (msg.getItems().isEmpty()) {
                listener.onError(145);
                return false;
            }
            listener.onMessages(msg.getItems());
            return awaitResult();
        } else if (response instanceof ErrorMessage2) {
            // FIRST is always reported, and SECOND as well when the flag was set at the start of
            // the run.
            listener.onError(TestCallback.FIRST);
            if (interrupted) {
                listener.onError(TestCallback.SECOND);
            }
            // With a nonzero invocationCount each failed run flips the flag from the value it
            // read, so consecutive failures alternate it: false, true, false.
            if (CoreAssetFactory.invocationCount != 0) {
                RemoteTestScenario.interrupted = !interrupted;
            }
            return false;
        } else {
            // Any other reply, including null, reports SECOND only.
            listener.onError(TestCallback.SECOND);
            if (CoreAssetFactory.invocationCount != 0) {
                RemoteTestScenario.interrupted = !interrupted;
            }
            return false;
        }
    }
    
    /**
     * @return the started
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * @return the runner
     */
    public BackgroundTask getRunner() {
        return runner;
    }

    /**
     * @return the scenario id
     */
    public int getScenarioId() {
        return scenarioId;
    }

    /**
     * @param scenarioId the scenario id
     */
    public void setScenarioId(int scenarioId) {
        this.scenarioId = scenarioId;
    }

    /** 
     * @return request
     */
    public StartScenarioMessage getStartMessage() {
        return startMessage;
    }

    /** Receives file transfer requests from BTS until the final one has been handled.
     * @return boolean
     */
    private boolean awaitResult() {
        boolean interrupted = RemoteTestScenario.interrupted;
        // The control message with value 144 goes out before any file request is read.
        connection.sendToBTS(new ScenarioControlMessage(scenarioId, 144));
        boolean result = false;
        BtsMessage response;
        // with the flag set the first message is read before the stop check
        if (!interrupted && waitingForResponse) {
            return result;
        }
        // Each pass blocks in receiveFromBTS with no timeout argument; only FileListMessage2
        // replies are handled.
        while (true) {
            notified = true;
            response = connection.receiveFromBTS(scenarioId);
            notified = false;
            if (response instanceof FileListMessage2) {
                result = handleMessage(response);
                // A handled message returns at once after the final one; otherwise the loop reads
                // the next request.
                if (result) {
                    if (waitingForResponse) {
                        return result;
                    }
                    continue;
                } else if (!interrupted) {
                    return result;
                }
            }
            log.error(new StringBuilder(strings[9])
                    .append(response.getClass())
                    .append(strings[8])
                    .toString()
            );
            listener.onError(2);
            return false;
        }
    }

    /** Handles a file list message from BTS. 
     * @param response
     * @return boolean
     */
    private boolean handleMessage(BtsMessage response) {
        FileListMessage2 scm = (FileListMessage2) response;
        // Only values 36 and -1 are accepted; any other value reports 28 and no file is fetched.
        if (scm.getValue() != 36 && scm.getValue() != -1) {
            log.debug(strings[0]);
            listener.onError(28);
            return false;
        }
        // Only the first entry of the file list is transferred.
        if (scm.getFiles().size() > 0) {
            handleFileTransfer((FileTransferRequest) scm.getFiles().get(0));
        }
        if (scm.isFinal()) {
            waitingForResponse = true;
            listener.onStop();
        }
        return true;
    }
    
    /** Handles file transfer requests by calling transferFile function. 
     * @param request
     */
    private void handleFileTransfer(FileTransferRequest request) {
        File file = null;
        String fileNameFull = request.getFileName();
        // A null or blank name skips both the transfer and the acknowledgement to the BTS.
        if (fileNameFull == null || fileNameFull.trim().length() == 0) {
            log.debug(strings[2]);
            return;
        }
        String fileNameToCreate = fileNameFull.trim();
        
        try {
            fileTransfer = connection.getFileTransferFactory().create();
            fileTransfer.setRequest(request);
            file = fileTransfer.receive((FileTransferListener) null);
        } catch (FileTransferException e) {
            // A failed receive is only logged; file stays null, so the listener gets nothing but
            // the acknowledgement is still sent.
            log.error(strings[1], e);
        }
        // Built from the trimmed name, so " a.txt " is acknowledged as "a.txt".
        FileListMessage msg = TechLogFiles.createFileListMessage(scenarioId, fileNameToCreate);
        try {
            if (file != null) {
                transferFile(file, fileNameToCreate);
            }
        } catch (FileTransferException e) {
            throw e;
        } 
        // Sent only after the listener has been given the file text.
        connection.sendToBTS(msg);
    }
    
    /** Passes the text of the received file to the listener.
     * @param file
     * @param fileName
     */
    private void transferFile(File file, String fileName) {
        String name = extractFileName(fileName);
        String content = readFileText(file);
        // A file whose text comes back null is not reported to the listener.
        if (content != null) {
            listener.onFileReceived(name, content);
        }
    }

    /** Extracts file name.
     * @param fileName
     */
    private String extractFileName(String fileName) {
        String[] tokens = fileName.split("");
        return tokens[2];
    }

    /** Reads file text.
     * @param file
     */
    private String readFileText(File file) {
        FileTextReader reader = new FileTextReader();
        FileText fileText = reader.read(file);
        if (fileText != null) {
            return fileText.getText();
        }
        return null;
    }
    
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /** Decodes a string by XOR with a five value key.
     * @param s
     */
    private static String decode(String s) {
        // XORs char n with key[n % 5]; for example index 7 uses key[2] = 8, and applying the same
        // XOR twice restores the input.
        final int[] key = { 26, 49, 8, 13, 27 };
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            chars[n] = (char) (chars[n] ^ key[n % 5]);
        }
        return new String(chars).intern();
    }
}
