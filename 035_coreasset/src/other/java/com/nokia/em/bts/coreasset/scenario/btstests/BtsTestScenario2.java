/*
 * Builds a text payload from the constructor arguments, then runs a scenario against a BTS
 * connection on a separate ScenarioRunner thread once start is called. The runner creates the
 * scenario on the connection, sends the payload and feeds the BTS replies into dispatch. Dispatch
 * routes status, acknowledgement, state and file-transfer messages to handlers that report to the
 * ScenarioCallback. The runner, the handlers and waitForResult share the running, finished and
 * success flags and the lock; finish sets finished and wakes a thread blocked in waitForResult.
 * TimeoutListener, scheduled by the runner, resends the start message while running stays true.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage5;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.AckMessage2;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Scenario that sends a generated parameter payload to the BTS
 * and handles the replies.
 */
public class BtsTestScenario2 implements Scenario {
    /**
     * Fills the shared fields through init with the given name, then builds the payload from the
     * scenario number, the file-name list and the timeout, each wrapped in TEXT fragments. The
     * scenarioId argument only goes into the payload text; the scenarioId field is assigned later
     * by ScenarioRunner from connection.createScenario.
     */
    public BtsTestScenario2(BtsConnection connection,
            ScenarioCallback callback, Vector fileNames, int scenarioId, String remoteFile, int contentType, int timeout, String name) {
        this.logger = Logger.getLogger(getClass());
        init(connection, callback, remoteFile, contentType, timeout, name);

        StringBuffer buf = new StringBuffer();

        buf.append(TEXT[26] + scenarioId + TEXT[28]);
        // describeList returns an empty string for an empty vector, so that section is simply
        // absent from the payload.
        buf.append(describeList(fileNames, TEXT[25], TEXT[27]));
        buf.append(TEXT[30] + timeout + TEXT[29]);
        payload = buf.toString();
    }

    /**
     * Produces the same payload as the eight-argument form; only the message target differs from
     * the default BTS, and it is set after the delegated constructor has finished.
     */
    public BtsTestScenario2(BtsConnection connection,
            ScenarioCallback callback, Vector fileNames, int scenarioId, String remoteFile, int contentType, int timeout, String name, MessageTarget mode) {
        this(connection, callback, fileNames, scenarioId, remoteFile, contentType, timeout, name);
        this.mode = mode;
    }
    
    /**
     * Sets the fields directly instead of through init, with the same effect; the payload carries
     * the scenario number, the names list and the stop flag.
     */
    public BtsTestScenario2(BtsConnection connection,
            ScenarioCallback callback, int scenarioID, Vector names, boolean stopFlag, String remoteFile, int contentType, int timeout, String name) {
        this.logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.callback = callback;
        this.remoteFile = remoteFile;
        this.slot = contentType;
        this.timeoutMillis = timeout;
        tracker = ScenarioTracker.getInstance();
        scenarioName = name;
       
        // Each instance gets its own lock and listeners; TimeoutListener keeps a reference back to
        // this scenario, so it reads running and calls sendStart on it.
        lock = new Object();
        waitTimeout = new ResponseTimeout(this);
        timeoutListener = new TimeoutListener(this);

        StringBuffer buf = new StringBuffer();
        buf.append(TEXT[52] + scenarioID + TEXT[51]);
        buf.append(describeList(names, TEXT[56], TEXT[53]));
        buf.append(TEXT[54] + stopFlag + TEXT[55]);
        
        payload = buf.toString();
    }

    public BtsTestScenario2(BtsConnection connection,
            ScenarioCallback callback, int scenarioID, Vector files, boolean stopFlag, String remoteFile, int contentType, int timeout, String name, MessageTarget mode) {
        this(connection, callback, scenarioID, files, stopFlag, remoteFile, contentType, timeout, name);
        this.mode = mode;
    }

    /**
     * Variant whose payload holds only the scenario number and the log-parameter list.
     */
    public BtsTestScenario2(BtsConnection connection,
            ScenarioCallback callback, int scenarioID, Vector rplogParameters, String remoteFile, int contentType, int timeout, String name) {
        this.logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.callback = callback;
        this.remoteFile = remoteFile;
        this.slot = contentType;
        this.timeoutMillis = timeout;
        tracker = ScenarioTracker.getInstance();
        scenarioName = name;

        lock = new Object();
        waitTimeout = new ResponseTimeout(this);
        timeoutListener = new TimeoutListener(this);

        StringBuffer buf = new StringBuffer();
        buf.append(TEXT[1] + scenarioID + TEXT[0]);
        buf.append(describeList(rplogParameters, TEXT[2], TEXT[3]));
        
        payload = buf.toString();
    }

    public BtsTestScenario2(BtsConnection connection,
            ScenarioCallback callback, int scenarioID, Vector rplogParameters, String remoteFile, int contentType, int timeout, String name, MessageTarget mode) {
        this(connection, callback, scenarioID, rplogParameters, remoteFile, contentType, timeout, name);
        this.mode = mode;
    }

    /**
     * Builds the longest payload: scenario number, duration, five lists and the UPBTS flag. The
     * scenario name is fixed to TEXT[20] instead of being passed in, and runtime becomes
     * timeoutMillis, the delay the runner uses when scheduling TimeoutListener.
     */
    public BtsTestScenario2(BtsConnection connection,
            ScenarioCallback callback, int scenarioID, float duration, Vector registrations, Vector setNames, Vector setValues, Vector traceIds, Vector traceFiles, boolean useUPBTS, String remoteFile, int contentType, int runtime) {
        this.logger = Logger.getLogger(getClass());
        init(connection, callback, remoteFile, contentType, runtime, TEXT[20]);

        StringBuffer buf = new StringBuffer();
        buf.append(TEXT[9] + scenarioID + TEXT[4]);
        buf.append(TEXT[19] + duration + TEXT[7]);
        // An empty list adds nothing, so the sections keep this order but any of the five may be
        // missing.
        buf.append(describeList(registrations, TEXT[11], TEXT[5]));
        buf.append(describeList(setNames, TEXT[10], TEXT[15]));
        buf.append(describeList(setValues, TEXT[12], TEXT[14]));
        buf.append(describeList(traceIds, TEXT[6], TEXT[16]));
        buf.append(describeList(traceFiles, TEXT[13], TEXT[8]));
        buf.append(TEXT[18] + useUPBTS + TEXT[17]);
        
        payload = buf.toString();
    }
    
    public BtsTestScenario2(BtsConnection connection,
            ScenarioCallback callback, int scenarioID, float duration, Vector registrations, Vector setNames, Vector setValues, Vector traceIds, Vector traceFiles, boolean useUPBTS, String remoteFile, int contentType, int runtime,
            MessageTarget mode) {
        this(connection, callback, scenarioID, duration, registrations, setNames, setValues, traceIds, traceFiles, useUPBTS, remoteFile, contentType, runtime);
        this.mode = mode;
    }

    /**
     * Shorter form of the previous payload without the set and trace lists, taking the scenario
     * name from the caller.
     */
    public BtsTestScenario2(BtsConnection connection,
            ScenarioCallback callback, int scenarioID, float duration, Vector registrations,
            boolean useUPBTS, String remoteFile, int contentType, int runtime, String scenarioName) {
        this.logger = Logger.getLogger(getClass());
        init(connection, callback, remoteFile, contentType, runtime, scenarioName);

        StringBuffer buf = new StringBuffer();
        buf.append(TEXT[40] + scenarioID + TEXT[39]);
        buf.append(TEXT[38] + duration + TEXT[35]);
        buf.append(describeList(registrations, TEXT[37], TEXT[42]));
        buf.append(TEXT[41] + useUPBTS + TEXT[36]);
        
        payload = buf.toString();
    }

    public BtsTestScenario2(BtsConnection connection,
            ScenarioCallback callback, int scenarioID, float duration, Vector registrations,
            boolean useUPBTS, String remoteFile, int contentType, int runtime,
            String scenarioName,
            MessageTarget mode) {
        this(connection, callback, scenarioID, duration, registrations, useUPBTS, remoteFile, contentType, runtime, scenarioName);
        this.mode = mode;
    }
    
    /**
     * Shared field setup for the delegating constructors; mode is not touched here, so it keeps
     * its default of BTS unless a mode-taking constructor or setMode changes it.
     */
    private void init(BtsConnection connection,
            ScenarioCallback callback,
            String remoteFile,
            int contentType,
            int timeoutMillis,
            String scenarioName) {
        this.connection = connection;
        this.callback = callback;
        this.remoteFile = remoteFile;
        this.slot = contentType;
        this.timeoutMillis = timeoutMillis;
        // tracker is the instance returned by ScenarioTracker.getInstance; handleAck and the
        // runner record this scenario in it.
        tracker = ScenarioTracker.getInstance();
        this.scenarioName = scenarioName;
       
        lock = new Object();
        waitTimeout = new ResponseTimeout(this);
        timeoutListener = new TimeoutListener(this);
    }

    /**
     * Returns an empty string for an empty vector. If the first element equals TEXT[31] ignoring
     * case, the result is tag + TEXT[33] + tag and the other elements are ignored. Otherwise it is
     * the tag, then each element as separator + element + TEXT[34] + separator, then TEXT[32] +
     * tag; for [a, b] that is tag, sep, a, TEXT[34], sep, sep, b, TEXT[34], sep, TEXT[32], tag.
     * The first element is cast to String, so a non-string first element throws
     * ClassCastException, and a null vector throws NullPointerException.
     */
    private String describeList(Vector list, String tag, String separator) {
        StringBuffer buf = new StringBuffer();

        if (!list.isEmpty()) {
            if (((String)list.firstElement()).equalsIgnoreCase(TEXT[31])) {
                buf.append(tag + TEXT[33] + tag);
            } else {
                buf.append(tag);

                Enumeration elements = list.elements();
                while (elements.hasMoreElements()) {
                    buf.append(separator + elements.nextElement()
                               + TEXT[34] + separator);
                }
                buf.append(TEXT[32] + tag);
            }
        }
        String text = buf.toString();
        return text;
    }

    @Override
    public void start() {
        // Blocks a second start while a run is active; once finish, cancel or waitForResult has
        // cleared running, start launches a new runner.
        if (running) {
            throw new IllegalStateException(TEXT[45]);
        }

        // running is set before the thread starts, so the runner's check before its receive loop
        // already sees it as true.
        running = true;
        new ScenarioRunner(this).start();
    }

    /**
     * Called by the runner with replies read from the connection. A null reply is logged, clears
     * running and returns without notifying the callback; an unrecognised message class is logged
     * and reported as error 28.
     */
    void dispatch(BtsMessage msg) {
        if (msg == null) {
            logger.error(TEXT[21]);
            running = false;
            return;
        }
        if (msg instanceof StatusMessage) {
            handleStatus(msg);
        } else if (msg instanceof AckMessage2) {
            handleAck(msg);
        } else if (msg instanceof CoreAssetMessage2) {
            handleState(msg);
        } else if (msg instanceof FileTransferMessage) {
            handleFileRequest(msg);
        } else {
            logger.error(TEXT[23] + msg.getClass() + TEXT[22]);
            callback.reportError(28);
        }
    }

    /**
     * Codes below COMPLETE_CODE are passed on as progress, and exactly 100 is passed on and also
     * cancels the resend timer. Codes above 100 are ignored: 40 gives reportProgress(40), 100
     * gives reportProgress(100) plus a cancel, 120 does nothing.
     */
    private void handleStatus(BtsMessage msg) {
        StatusMessage status = (StatusMessage)msg;
        if (status.getCode() < COMPLETE_CODE) {
            callback.reportProgress(status.getCode());
        } else if (status.getCode() == COMPLETE_CODE) {
            callback.reportProgress(status.getCode());
            TimerService.getInstance().cancel(timeoutListener);
        }
    }

    /**
     * Any acknowledgement stops the resend timer and records scenarioId with the tracker before
     * the ack code is handed to the callback as the new state. If running is already cleared, the
     * scenario is finished here. Otherwise a CreateScenarioMessage5 carrying the remote file, the
     * slot (the contentType argument) and the mode is sent.
     */
    private void handleAck(BtsMessage msg) {
        TimerService.getInstance().cancel(timeoutListener);
        tracker.track(scenarioId);

        AckMessage2 ackMsg = (AckMessage2)msg;
        callback.setState(ackMsg.getCode());
        if (!running) {
            finish();
            return;
        }

        CreateScenarioMessage5 fileTransfer = new CreateScenarioMessage5(scenarioId, remoteFile, slot, mode);
        connection.sendToBTS(fileTransfer);
    }

    /**
     * Throws IllegalStateException unless the scenario is running. The scenario is deleted on the
     * connection before the action type is examined. Action 34 fetches a file; any other action
     * ends the run with an error: 42 gives 8, 41 gives 5 and the rest give -1.
     */
    private void handleFileRequest(BtsMessage msg) {
       if (!running) {
            throw new IllegalStateException(TEXT[49]);
        }

        FileTransferMessage dataMsg = (FileTransferMessage)msg;
        connection.deleteScenario(scenarioId);

        if (dataMsg.getActionType() == 34) {
            File data = null;

            try {
                FileTransferRequest transferRequest = dataMsg.getFileTransfer();
                // When the request is missing, or its name equals TEXT[48] or its path equals
                // TEXT[46], default settings copied from ScenarioFactory are pointed at
                // remoteFile. Otherwise the BTS-supplied request is used unchanged and its file
                // name is announced back in a FileListMessage.
                if (transferRequest == null || transferRequest.getName().equals(TEXT[48])
                		|| transferRequest.getPath().equals(TEXT[46])) {
                	transferRequest = ScenarioFactory.copyFileTransferSettings();
                	transferRequest.setPath(remoteFile);
                	FileTransfer transfer = connection.getFileTransferFactory().create();
                	transfer.setRequest(transferRequest);
                	data = transfer.getFile();
                } else {
                	FileTransfer transfer = connection.getFileTransferFactory().create();
                	transfer.setRequest(transferRequest);
                	data = transfer.getFile();
                	connection.sendToBTS(new FileListMessage(scenarioId, new String[] {transferRequest.getName()}));
                }
            } catch (Exception e) {
                logger.error(TEXT[50], e);
            }

            // A delivered file ends the run through finish. On failure, error 7 is reported and
            // the method returns without calling finish, so running and finished keep their
            // values.
            if (data != null) {
                callback.deliverFile(data);
            } else {
                logger.error(TEXT[47]);
                callback.reportError(7);
                return;
            }
            running = false;
            finish();
            return;
        }

        switch (dataMsg.getActionType()) {
        case 42:
            callback.reportError(8);
            break;
        case 41:
            callback.reportError(5);
            break;
        default:
            callback.reportError(-1);
        }
        running = false;
        finish();
    }

    /**
     * Maps the BTS state code to a callback state and records the outcome waitForResult returns.
     * Code 34 gives state 1 and success. Codes 39 and 40 give states 2 and 3, and any other code
     * gives -1; all of these set success to false. running and finished are left unchanged.
     */
    private void handleState(BtsMessage msg) {
        int code = ((CoreAssetMessage2)msg).getCode();
        if (code == 34) {
            callback.setState(1);
            success = true;
        } else if (code == 39) {
            callback.setState(2);
            success = false;
        } else if (code == 40) {
            callback.setState(3);
            success = false;
        } else {
            callback.setState(-1);
            success = false;
        }
    }

    /**
     * Called by TimeoutListener each time its timer fires while running is true; uses the
     * scenarioId the runner assigned.
     */
    final void sendStart() {
        ScenarioStartMessage2 startMsg = new ScenarioStartMessage2(scenarioId, mode);
        connection.sendToBTS(startMsg);
    }

    /**
     * Setting the flags and notifying under the lock pairs with the finished check in
     * waitForResult, so a waiter is either woken or never starts waiting. The runner's receive
     * loops also end once finished is true. The handlers and ScenarioRunner.cleanup may both call
     * this, and each call asks the connection to interrupt the scenario.
     */
    final void finish() {
        synchronized (lock) {
            running = false;
            finished = true;
            lock.notify();
        }

        logger.debug(TEXT[24]);
        connection.interruptScenario(scenarioId);
    }

    @Override
    public boolean cancel() {
        // Clears running and sends a cancel carrying scenarioId, name and mode without waiting for
        // the BTS; always returns true. A later acknowledgement then sees running false and
        // finishes the scenario.
        running = false;
        if (connection != null) {
            // Send cancel message
            ScenarioCancelMessage cancelMsg = new ScenarioCancelMessage(scenarioId, scenarioName, mode);
            connection.sendToBTS(cancelMsg);
        }
        return true;
    }

    /**
     * Sends the same cancel as cancel, schedules waitTimeout with millis, and blocks on lock until
     * notified. It returns success as last set by handleState, which is false if no state message
     * arrived. With a null connection it returns success at once.
     */
    public boolean waitForResult(long millis) {
        running = false;
        if (connection != null) {
            // Send cancel message
            ScenarioCancelMessage cancelMsg = new ScenarioCancelMessage(scenarioId, scenarioName, mode);
            connection.sendToBTS(cancelMsg);
            // Wait until the scenario finishes or the timeout fires
            synchronized (lock) {
                try {
                    // Testing finished while holding the lock avoids missing a notify that finish
                    // issued before this thread got here.
                    if (!finished) {
                        logger.debug(TEXT[43]);
                        TimerService.getInstance().schedule(waitTimeout, millis, 1);
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    logger.error(e);
                }
            }
            logger.debug(TEXT[44]);
            connection.interruptScenario(scenarioId);
        }

        return success;
    }

    // XOR-decodes an obfuscated literal
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so the key sequence
        // repeats every five characters; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 82;
                break;
            case 1:
                key = 77;
                break;
            case 2:
                key = 15;
                break;
            case 3:
                key = 39;
                break;
            default:
                key = 95;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Holds the payload fragments and log texts addressed by fixed index across the class; moving
     * an entry changes every payload or message that uses its position.
     */
    private static final String[] TEXT = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode("")
    };

    /**
     * Status code that handleStatus treats as completion.
     */
    private static final int COMPLETE_CODE = 100;
    BtsConnection connection;
    ScenarioCallback callback;
    ScenarioTracker tracker;
    /**
     * Assigned by ScenarioRunner.execute from connection.createScenario; the constructors never
     * set it.
     */
    int scenarioId;
    /**
     * Set by start; cleared by finish, cancel, waitForResult, a null dispatch and
     * handleFileRequest; read from the runner thread and the timer callback.
     */
    boolean running = false;
    String payload;
    int timeoutMillis;
    String scenarioName;
    private String remoteFile;
    /**
     * Holds the contentType argument and is sent with CreateScenarioMessage5.
     */
    private int slot;
    private ActionListener waitTimeout;
    ActionListener timeoutListener = null;
    Object lock;
    Logger logger;
    private boolean success = false;
    /**
     * Set only by finish and never reset; ends the runner's receive loops and decides whether
     * waitForResult waits.
     */
    boolean finished = false;
    /**
     * Target passed with every outgoing message; BTS unless a constructor or setMode changes it.
     */
    BtsMessage.MessageTarget mode = BtsMessage.MessageTarget.BTS;

    public MessageTarget getMode() {
        return mode;
    }

    public void setMode(MessageTarget mode) {
        this.mode = mode;
    }
    
}
