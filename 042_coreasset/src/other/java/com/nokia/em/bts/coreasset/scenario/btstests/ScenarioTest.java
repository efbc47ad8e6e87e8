/*
 * Configures and drives one BTS test scenario. Each constructor stores the connection and listener
 * through configure and builds the parameters text from STRINGS fragments, with formatList
 * wrapping each vector. start14 hands the object to a ScenarioTask, which sends the create request
 * and passes each reply to handleMessage; that dispatches by message class to the progress, stop,
 * state and file handlers. running and finished are shared with that task: finish sets finished
 * under lock and notifies, which ends the task's receive loop and wakes waitForResult. abort and
 * waitForResult clear running and send CoreAssetFlags, so a later stop message finishes the run
 * instead of sending a load request.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CoreAssetFlags;
import com.nokia.em.bts.coreasset.message.ScenarioReportRequest;
import com.nokia.em.bts.coreasset.message.ScenarioLoadRequest;
import com.nokia.em.bts.coreasset.message.ScenarioConfigMessage;
import com.nokia.em.bts.coreasset.message.ServiceStateMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStopMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.OperationFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.routing.Destination;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

public class ScenarioTest implements Scenario {
    BtsConnection connection;

    ScenarioListener listener;

    ScenarioTracker tracker;

    /**
     * Assigned by ScenarioTask from connection.createScenario; it stays 0 until then, so abort
     * before start sends flags for id 0.
     */
    int scenarioId;

    /**
     * Set by start14 and cleared by abort, waitForResult, finish, a null message and
     * handleFileRequest; handleStop reads it to choose between finishing and sending a load
     * request.
     */
    boolean running = false;

    String parameters;
    private String fileName;

    private int sequence;

    int timeout;

    String identifier;

    Logger logger;

    /**
     * Monitor guarding finished: finish notifies on it and waitForResult waits on it.
     */
    Object lock;

    ActionListener timeoutListener = null;
    /**
     * Written only by handleStateChange and true only after state code 34; waitForResult returns
     * it.
     */
    private boolean result = false;

    /**
     * Set only by finish; ScenarioTask polls it between replies and waitForResult checks it before
     * waiting.
     */
    boolean finished = false;

    private static final int TIMEOUT_CODE = 100;
    private ActionListener waitListener;
    /**
     * Routing target sent with the create, load, report and flag messages; the constructors that
     * take a Destination overwrite this BTS default after delegating.
     */
    Destination type = Destination.BTS;

    /**
     * Text fragments looked up by position; constructors, log calls and exception messages use
     * fixed indexes, so reordering the table changes every use.
     */
    private static final String[] STRINGS;

    static {
        // encoded string table, decoded once when the class is loaded
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };
        // Decoded in table order, so each index in STRINGS matches the same index in the encoded
        // array.
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * Same position-modulo-5 XOR scheme as ScenarioTask.decode but with its own five keys; for
     * example, index 6 uses the key for 6 % 5 = 1.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 98;
                break;
            case 1:
                key = 64;
                break;
            case 2:
                key = 3;
                break;
            case 3:
                key = 21;
                break;
            default:
                key = 100;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Uses STRINGS[25] as the identifier instead of taking one, and appends bmid, brv, five
     * formatted lists and ctrlEnabled in a fixed order. An empty vector adds nothing, but a null
     * vector throws in formatList.
     */
    public ScenarioTest(BtsConnection connection,
            ScenarioListener listener, int bmid, float brv,
            Vector dnsddiParams, Vector rbpmicloParams, Vector dchiParams,
            Vector pcuAlParams, Vector transProfileMod, boolean ctrlEnabled,
            String s, int sequence, int timeout) {
        this.logger = Logger.getLogger(this.getClass());
        this.configure(connection, listener, s, sequence, timeout, STRINGS[25]);
        StringBuffer paramString = new StringBuffer();

        paramString.append(STRINGS[22] + bmid + STRINGS[17]);
        paramString.append(STRINGS[19] + brv + STRINGS[29]);

        paramString.append(this.formatList(dnsddiParams,
                STRINGS[27], STRINGS[31]));
        paramString.append(this.formatList(rbpmicloParams,
                STRINGS[20], STRINGS[28]));
        paramString.append(this.formatList(dchiParams,
                STRINGS[21], STRINGS[23]));
        paramString.append(this.formatList(pcuAlParams,
                STRINGS[24], STRINGS[30]));
        paramString.append(this.formatList(transProfileMod,
                STRINGS[18], STRINGS[15]));

        paramString.append(STRINGS[26] + ctrlEnabled + STRINGS[16]);

        this.parameters = paramString.toString();
    }

    /**
     * type is assigned after the delegated constructor so it replaces the BTS default set by the
     * field initializer.
     */
    public ScenarioTest(BtsConnection connection,
            ScenarioListener listener, int bmid, float brv,
            Vector dnsddiParams, Vector rbpmicloParams, Vector dchiParams,
            Vector pcuAlParams, Vector transProfileMod, boolean ctrlEnabled,
            String s, int sequence, int timeout, Destination type) {
        this(connection, listener, bmid, brv, dnsddiParams, rbpmicloParams, dchiParams, pcuAlParams, transProfileMod,
                ctrlEnabled, s, sequence, timeout);
        this.type = type;
    }

    /**
     * Builds a shorter parameters text with bmid, brv, only the transProfileMod list and
     * ctrlEnabled, using its own STRINGS fragments.
     */
    public ScenarioTest(BtsConnection connection,
            ScenarioListener listener, int bmid,
            float brv, Vector transProfileMod, boolean ctrlEnabled,
            String s, int sequence, int timeout, String identifier) {
        this.logger = Logger.getLogger(this.getClass());
        this.configure(connection, listener, s, sequence, timeout, identifier);
        StringBuffer paramString = new StringBuffer();

        paramString.append(STRINGS[51] + bmid + STRINGS[44]);
        paramString.append(STRINGS[48] + brv + STRINGS[50]);

        paramString.append(this.formatList(transProfileMod,
                STRINGS[46], STRINGS[45]));

        paramString.append(STRINGS[49] + ctrlEnabled + STRINGS[47]);
        this.parameters = paramString.toString();
    }

    public ScenarioTest(BtsConnection connection,
            ScenarioListener listener, int bmid, float brv,
            Vector transProfileMod, boolean ctrlEnabled,
            String s, int sequence, int timeout, String identifier, Destination type) {
        this(connection, listener, bmid, brv, transProfileMod, ctrlEnabled, s, sequence, timeout, identifier);
        this.type = type;
    }

    /**
     * Appends the count, the bcndg list and the blkall flag, each wrapped in its own STRINGS
     * fragments.
     */
    public ScenarioTest(BtsConnection connection,
            ScenarioListener listener, int bcnreqCount,
            Vector bcndgParams, boolean blkallEnabled, String s,
            int sequence, int timeout, String identifier) {
        this.logger = Logger.getLogger(this.getClass());
        this.configure(connection, listener, s, sequence, timeout, identifier);
        StringBuffer paramString = new StringBuffer();
        paramString.append(STRINGS[10] + bcnreqCount + STRINGS[9]);
        paramString.append(this.formatList(bcndgParams, STRINGS[6], STRINGS[7]));
        paramString.append(STRINGS[5] + blkallEnabled + STRINGS[8]);

        this.parameters = paramString.toString();
    }

    public ScenarioTest(BtsConnection connection,
            ScenarioListener listener, int bcnreqCount,
            Vector bcndgParams, boolean blkallEnabled, String s,
            int sequence, int timeout, String identifier, Destination type) {
        this(connection, listener, bcnreqCount, bcndgParams, blkallEnabled, s, sequence, timeout, identifier);
        this.type = type;
    }

    /**
     * Same as the previous form but without the blkall flag, so the parameters end after the list.
     */
    public ScenarioTest(BtsConnection connection,
            ScenarioListener listener, int bcnreqCount,
            Vector bcndgParams, String s, int sequence, int timeout,
            String identifier) {
        this.logger = Logger.getLogger(this.getClass());
        this.configure(connection, listener, s, sequence, timeout, identifier);
        StringBuffer paramString = new StringBuffer();
        paramString.append(STRINGS[1] + bcnreqCount + STRINGS[2]);
        paramString.append(this.formatList(bcndgParams, STRINGS[4], STRINGS[3]));

        this.parameters = paramString.toString();
    }

    public ScenarioTest(BtsConnection connection,
            ScenarioListener listener, int bcnreqCount,
            Vector bcndgParams, String s, int sequence, int timeout,
            String identifier, Destination type) {
        this(connection, listener, bcnreqCount, bcndgParams, s, sequence, timeout, identifier);
        this.type = type;
    }

    /**
     * timeout is used twice: configure stores it as the timer delay, and it is also written into
     * the parameters text.
     */
    public ScenarioTest(BtsConnection connection,
            ScenarioListener listener, Vector attParams,
            int paramIndex, String s, int sequence, int timeout,
            String identifier) {
        this.logger = Logger.getLogger(this.getClass());
        this.configure(connection, listener, s, sequence, timeout, identifier);
        StringBuffer paramString = new StringBuffer();
        paramString.append(STRINGS[43] + paramIndex + STRINGS[41]);
        paramString.append(this.formatList(attParams, STRINGS[42], STRINGS[40]));
        paramString.append(STRINGS[39] + timeout + STRINGS[38]);

        this.parameters = paramString.toString();
    }

    public ScenarioTest(BtsConnection connection,
            ScenarioListener listener, Vector attParams,
            int paramIndex, String s, int sequence, int timeout,
            String identifier, Destination type) {
        this(connection, listener, attParams, paramIndex, s, sequence, timeout, identifier);
        this.type = type;
    }

    /**
     * Shared setup for every constructor. It creates a new lock and new wait and timeout listeners
     * for each instance, so each scenario has its own monitor. The name argument becomes fileName,
     * which load requests and the fallback transfer use.
     */
    private void configure(BtsConnection connection,
            ScenarioListener listener, String name,
            int sequenceNo, int timeoutValue, String identifier) {
        this.connection = connection;
        this.listener = listener;
        this.fileName = name;
        this.sequence = sequenceNo;
        this.timeout = timeoutValue;
        this.tracker = ScenarioTracker.getInstance();
        this.identifier = identifier;
        this.lock = new Object();
        this.waitListener = new WaitListener(this);
        this.timeoutListener = new TimeoutListener(this);
    }

    /**
     * If the first element equals STRINGS[14] ignoring case, the result is tag, STRINGS[13], tag
     * and the other elements are ignored. Otherwise it is tag, then tagOff, the element,
     * STRINGS[12] and tagOff for each element, then STRINGS[11] and tag. A two-element list
     * therefore gives one opening tag, two wrapped entries and one closing part. Only the first
     * element is cast to String; the rest are appended through string conversion.
     */
    private String formatList(Vector list, String tag, String tagOff) {
        StringBuffer paramStr = new StringBuffer();

        // an empty list contributes nothing
        if (!list.isEmpty()) {
            if (((String) list.firstElement())
                    .equalsIgnoreCase(STRINGS[14])) {
                paramStr.append("" + tag + STRINGS[13] + tag + "");
            } else {
                paramStr.append("" + tag + "");
                Enumeration enuParams = list.elements();

                while (enuParams.hasMoreElements()) {
                    paramStr.append("" + tagOff + "" + enuParams.nextElement()
                            + STRINGS[12] + tagOff + "");
                }
                paramStr.append(STRINGS[11] + tag + "");
            }
        }
        return paramStr.toString();
    }

    /**
     * A second call while running throws. running is set before the task starts so that the task's
     * running check and handleStop see it.
     */
    @Override
    public void start14() {
        if (this.running) {
            throw new IllegalStateException(STRINGS[32]);
        } else {
            this.running = true;
            BackgroundTask task = new ScenarioTask(this);
            task.start();
        }

    }// start14

    /**
     * A null message only clears running and returns; finished is unchanged, so the calling loop
     * keeps receiving.
     */
    void handleMessage(BtsMessage message) {
        if (message == null) {
            logger.error(STRINGS[55]);
            this.running = false;
            return;
        }
        if (message instanceof ProgressMessage) {
            this.handleStatus(message);
        } else if (message instanceof ScenarioStopMessage) {
            this.handleStop(message);
        } else if (message instanceof ServiceStateMessage) {
            this.handleStateChange(message);
        } else if (message instanceof ScenarioConfigMessage) {
            this.handleFileRequest(message);
        } else {
            // An unrecognised message class is logged with its class and reported to the listener
            // as code 28, and the run continues.
            this.logger
                    .error(STRINGS[56]
                            + message.getClass() + STRINGS[54]);
            this.listener
                    .report(28);
        }
    }// handleMessage

    /**
     * Values below 100 are forwarded as progress; exactly 100 is forwarded and also cancels the
     * timeout timer; values above 100 are dropped. For example, 40 only updates progress.
     */
    private void handleStatus(BtsMessage message) {
        ProgressMessage progMsg = (ProgressMessage) message;
        if (progMsg.getProgress() < 100) {
            this.listener.progress(progMsg.getProgress());
        } else if (progMsg.getProgress() == 100) {
            this.listener.progress(progMsg.getProgress());
            TimerService.getInstance().cancel(this.timeoutListener);
        }
    }// handleStatus

    /**
     * The timer is cancelled and the id handed to the tracker before the status reaches the
     * listener. If running is already cleared, the stop ends the run through finish. Otherwise a
     * load request for fileName and sequence is sent and the task keeps receiving.
     */
    private void handleStop(BtsMessage message) {
        TimerService.getInstance().cancel(this.timeoutListener);
        this.tracker.track(this.scenarioId);
        ScenarioStopMessage stopMsg = (ScenarioStopMessage) message;
        this.listener.update(stopMsg.getStatus());
        if (!this.running) {
            this.finish();
        } else {
            ScenarioLoadRequest lr = new ScenarioLoadRequest(
                    this.scenarioId, this.fileName, this.sequence, this.type);
            this.connection.sendToBTS(lr);
        }
    }

    /**
     * Throws on the task thread if running is already cleared. For every mode, the scenario is
     * deleted on the connection before the mode is examined.
     */
    private void handleFileRequest(BtsMessage message) {
        if (!this.running) {
            throw new IllegalStateException(
                    STRINGS[33]);
        }
        ScenarioConfigMessage configMsg = (ScenarioConfigMessage) message;
        this.connection.deleteScenario(this.scenarioId);
        // Mode 34 fetches a file. The message's own transfer request is used unless it is null or
        // its name or type matches the excluded STRINGS values; otherwise the configured transfer
        // from OperationFactory is pointed at fileName. Only the message-supplied path sends back
        // a FileListMessage naming the file.
        if (configMsg.getMode() == 34) {

            File file = null;
            try {
                FileTransferRequest tranferRequest = configMsg.getTransfer();
                if (tranferRequest != null
                        && !tranferRequest.getName().equals(STRINGS[34])
                        && !tranferRequest.getType().equals(
                                STRINGS[37])) {
                    FileTransferHandler handler = this.connection
                            .getFileTransferFactory().createHandler();
                    handler.process(tranferRequest);
                    file = handler.getFile();
                    this.connection.sendToBTS(new FileListMessage(
                            this.scenarioId,
                            new String[] { tranferRequest.getName() }));
                } else {
                    FileTransferRequest request = OperationFactory
                            .getTransferConfig();
                    request.setFileName(this.fileName);
                    FileTransferHandler handler = this.connection
                            .getFileTransferFactory().createHandler();
                    handler.process(request);
                    file = handler.getFile();
                }
            } catch (Exception ex) {
                this.logger.error(STRINGS[36], ex);
            }

            if (file != null) {
                this.listener.deliver(file);
            } else {
                this.logger
                        .error(STRINGS[35]);
                this.listener
                        .report(7);
                // Returning here leaves running and finished unchanged, so this message does not
                // end the run.
                return;
            }
            this.running = false;
            this.finish();
        } else {
            // Mode 41 reports 5, mode 42 reports 8 and any other mode reports -1; each then ends
            // the run.
            switch (configMsg.getMode()) {
            case 41:
                this.listener.report(5);
                break;
            case 42:
                this.listener
                        .report(8);
                break;
            default:
                this.listener.report(-1);
            }
            this.running = false;
            this.finish();
        }
        return;
    }// handleFileRequest

    /**
     * Only state 34 updates the listener with 1 and sets result true. States 39 and 40 give 2 and
     * 3, and any other code gives -1; each of these sets result false. The last state message
     * received decides what waitForResult returns.
     */
    private void handleStateChange(BtsMessage message) {
        int state = ((ServiceStateMessage) message).getStateCode();
        if (state == 34) {
            this.listener.update(1);
            this.result = true;
        } else if (state == 39) {
            this.listener.update(2);
            this.result = false;
        } else if (state == 40) {
            this.listener.update(3);
            this.result = false;
        } else {
            this.listener.update(-1);
            this.result = false;
        }
    }

    /**
     * Asks the connection for a report on the current scenarioId, routed by type.
     */
    final void sendReport() {
        ScenarioReportRequest reportRequest = new ScenarioReportRequest(
                this.scenarioId, this.type);
        this.connection.sendToBTS(reportRequest);
    }

    /**
     * The flags change inside the lock, and notify wakes a thread waiting in waitForResult; the
     * interrupt call runs after the lock is released. It can be called from a handler and again
     * from the task's afterRun, and each call interrupts the scenario again.
     */
    final void finish() {
        synchronized (this.lock) {
            this.running = false;
            this.finished = true;
            this.lock.notify();
        }
        this.logger.debug(STRINGS[0]);
        this.connection.interruptScenario(this.scenarioId);

    }

    @Override
    public boolean abort() {
        // Does not finish the run itself: it clears running and sends flags, so the next stop
        // message calls finish instead of reloading. With no connection only running changes; the
        // return is always true.
        this.running = false;
        if (this.connection != null) {
            CoreAssetFlags flags = new CoreAssetFlags(this.scenarioId,
                    this.identifier, this.type);
            this.connection.sendToBTS(flags);
        }
        return true;
    }

    /**
     * Sends the same flags as abort. It waits on lock unless finished is already set, scheduling
     * waitListener with waitTime before waiting. The finished check and the wait share the lock
     * with finish, so a notify cannot fall between them. With a null connection it returns result
     * at once.
     */
    public boolean waitForResult(long waitTime) {
        this.running = false;
        if (this.connection != null) {
            CoreAssetFlags flags = new CoreAssetFlags(this.scenarioId,
                    this.identifier, this.type);
            this.connection.sendToBTS(flags);

            synchronized (this.lock) {
                try {
                    if (!finished) {
                        logger.debug(STRINGS[53]);
                        TimerService.getInstance().schedule(
                                this.waitListener, waitTime, 1);
                        this.lock.wait();
                    }
                } catch (InterruptedException ex) {
                    logger.error(ex);
                }
            }
            logger.debug(STRINGS[52]);
            // Runs even when finish has already interrupted the scenario.
            this.connection.interruptScenario(this.scenarioId);
        }
        return result;
    }

    public Destination getType() {
        return type;
    }

    /**
     * Only messages built after this call use the new destination.
     */
    public void setType(Destination type) {
        this.type = type;
    }

}// ScenarioTest
