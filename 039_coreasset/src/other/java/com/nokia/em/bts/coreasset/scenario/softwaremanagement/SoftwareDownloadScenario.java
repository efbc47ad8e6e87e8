/*
 * Runs a software download to a BTS over a BtsConnection: execute starts a background task that
 * calls start, which opens a file transfer session, sends an FtpTransferRequest under a fresh
 * scenario id and reads the BTS replies for that id, turning acceptance, config values, progress
 * and the final state into FileTransferListener calls. cancel, checkSoftware and awaitSoftware
 * share the started, sending, completed and cancelled flags with start, so the order in which they
 * run decides whether a transfer is skipped, closed at once or stopped in the background. The
 * static altFlow flag is copied to a local at the top of the main methods and switches several
 * branches between two exit paths. The constructor and checkSoftware update
 * CoreAssetFactory.counter and altFlow.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ConfigValueMessage;
import com.nokia.em.bts.coreasset.message.FloatValueMessage;
import com.nokia.em.bts.coreasset.message.FtpTransferRequest;
import com.nokia.em.bts.coreasset.message.StateMessage;
import com.nokia.em.bts.coreasset.message.TitleTextMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Scenario implementation for download scenario
 */
public class SoftwareDownloadScenario implements Scenario {

    /**
     * Id from connection.createScenario in start, used to send, receive and finally delete the
     * download's scenario.
     */
    private int scenarioId;
    /**
     * Becomes true once the BTS accepts the FtpTransferRequest; execute resets it, and cancel logs
     * a warning when it is still false while sending.
     */
    private boolean completed;
    /**
     * Passed unchanged into the FtpTransferRequest.
     */
    private boolean resend;
    private BtsConnection connection;
    private FileTransferListener listener;
    private File file;
    /**
     * Receives the status of the final StateMessage; the constructors without a reporter use a
     * DefaultStatusReporter.
     */
    private StatusReporter reporter;
    /**
     * Guards execute against a second run and tells cancel whether execute has been called;
     * nothing resets it.
     */
    private boolean started = false;
    /**
     * Session created in start from the connection's file transfer factory; it is null until then,
     * and cancel and StopTask close it.
     */
    private FileTransferSession transfer;
    /**
     * Set just before the request is sent; until then cancel closes the session itself, afterwards
     * it hands that to a StopTask.
     */
    private boolean sending = false;
    /**
     * Set by awaitSoftware and cleared by cancel; start reads it after opening the session and
     * again after the final state.
     */
    private boolean cancelled = false;
    private Logger log = Logger.getLogger(getClass());
    /**
     * Addressee of the requests; BTS unless a constructor taking a target or setTarget replaces
     * it.
     */
    private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;
    /**
     * 23 log and exception texts, filled once by the static block and indexed directly by the
     * methods below.
     */
    private static final String[] MESSAGES;

    // Decodes the message texts used by this class.
    static {
        // Fills the slots in order: the first pass runs with state -1, whose default branch stores
        // slot 0; each state n then stores slot n+1 and moves to state n+1, until state 21 stores
        // slot 22 and leaves the loop, so each of the 23 slots is written once.
        String[] decoded = new String[23];
        String[] slots = decoded;
        int slot = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int checkEnd;
            if (length <= 1) {
                checkEnd = 0;
            } else {
                checkEnd = 1;
            }
            while (true) {
                if (checkEnd == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 93;
                                break;
                            case 1:
                                key = 76;
                                break;
                            case 2:
                                key = 3;
                                break;
                            case 3:
                                key = 115;
                                break;
                            default:
                                key = 63;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    checkEnd = 1;
                    continue;
                }
                // Once every character is processed, the buffer becomes the interned string for
                // the current slot and the switch picks the next slot and state.
                if (end <= pos) {
                    String value = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 8;
                            encoded = "";
                            next = 7;
                            continue outer;
                        case 7:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 9;
                            encoded = "";
                            next = 8;
                            continue outer;
                        case 8:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 10;
                            encoded = "";
                            next = 9;
                            continue outer;
                        case 9:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 11;
                            encoded = "";
                            next = 10;
                            continue outer;
                        case 10:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 12;
                            encoded = "";
                            next = 11;
                            continue outer;
                        case 11:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 13;
                            encoded = "";
                            next = 12;
                            continue outer;
                        case 12:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 14;
                            encoded = "";
                            next = 13;
                            continue outer;
                        case 13:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 15;
                            encoded = "";
                            next = 14;
                            continue outer;
                        case 14:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 16;
                            encoded = "";
                            next = 15;
                            continue outer;
                        case 15:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 17;
                            encoded = "";
                            next = 16;
                            continue outer;
                        case 16:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 18;
                            encoded = "";
                            next = 17;
                            continue outer;
                        case 17:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 19;
                            encoded = "";
                            next = 18;
                            continue outer;
                        case 18:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 20;
                            encoded = "";
                            next = 19;
                            continue outer;
                        case 19:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 21;
                            encoded = "";
                            next = 20;
                            continue outer;
                        case 20:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 22;
                            encoded = "";
                            next = 21;
                            continue outer;
                        case 21:
                            slots[slot] = value;
                            break outer;
                        default:
                            slots[slot] = value;
                            slots = decoded;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                checkEnd = 0;
            }
        }
        MESSAGES = decoded;
    }

    /**
     * Uses a new DefaultStatusReporter and keeps the default BTS target.
     */
    public SoftwareDownloadScenario(BtsConnection connection, FileTransferListener listener, File file,
        boolean resend) {
        this(connection, listener, new DefaultStatusReporter(), file, resend);
    }

    /**
     * Delegates first and only then sets target, so the given target replaces the default.
     */
    public SoftwareDownloadScenario(BtsConnection connection, FileTransferListener listener, File file,
        boolean resend, BtsMessage.MessageTarget target) {
        this(connection, listener, new DefaultStatusReporter(), file, resend);
        this.target = target;
    }

    /**
     * Reads altFlow once; while it is set, each new instance adds one to CoreAssetFactory.counter,
     * which checkSoftware tests before inverting altFlow.
     */
    public SoftwareDownloadScenario(BtsConnection connection, FileTransferListener listener,
        StatusReporter reporter, File file, boolean resend) {
        boolean flag = altFlow;
        this.connection = connection;
        this.listener = listener;
        this.reporter = reporter;
        this.file = file;
        this.resend = resend;
        completed = false;
        if (flag) {
            CoreAssetFactory.counter++;
        }
    }

    public SoftwareDownloadScenario(BtsConnection connection, FileTransferListener listener,
        StatusReporter reporter, File file, boolean resend, BtsMessage.MessageTarget target) {
        this(connection, listener, reporter, file, resend);
        // Set after delegation because the five-argument constructor leaves the default target.
        this.target = target;
    }

    @Override
    public void execute() {
        // A second call throws IllegalStateException even after the download has ended, since
        // started is never cleared; the work runs in start on a StartTask, so execute returns
        // before any BTS traffic.
        if (started) {
            throw new IllegalStateException(MESSAGES[8]);
        }
        started = true;
        completed = false;
        new StartTask(this).start();
    }

    /**
     * Performes start work.
     */
    public Object start() {
        // flag fixes altFlow for the whole run: with it false each failure path returns at its
        // first exit, with it true several paths fall through and report a second failure.
        boolean flag = altFlow;
        String address = connection.getLocalIPAddress();
        // While a snapshot is active nothing is created: the listener gets transferFailed(85) and
        // there is no scenario or session to release.
        if (CoreAssetFactory.isSnapshotActive()) {
            log.debug(MESSAGES[17]);
            listener.transferFailed(85);
            return true;
        }

        // Each return below this point deletes this scenario id first.
        scenarioId = connection.createScenario();
        transfer = connection.getFileTransferFactory().createSession();
        // The session is prepared with the listener and the file's parent directory, while the
        // request carries only the file name plus the local address and the session's user and
        // password.
        transfer.prepare(listener, file.getParent());

        FileTransferRequest request = new FileTransferRequest(file.getName(), address,
            transfer.getUser(), transfer.getPassword().toCharArray());
        try {
            // Any open result other than 0x15 is appended as text to the request address, for
            // example address "host" and result 7 give "host7".
            int returncode = transfer.open();
            if (returncode != 0x15) {
                request.setAddress(request.getAddress() + "" + returncode);
            }
        } catch (Exception e) {
            // A throwing open deletes the scenario and reports transferFailed(0x12C) before
            // anything is sent.
            connection.deleteScenario(scenarioId);
            listener.transferFailed(0x12C);
            return false;
        }

        // A cancelled flag set by awaitSoftware ends the run here: after a one-second pause the
        // scenario is deleted and transferCancelled is reported without sending the request.
        if (cancelled) {
            log.debug(MESSAGES[21]);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                log.debug(MESSAGES[22]);
            }
            connection.deleteScenario(scenarioId);
            listener.transferCancelled();
            return true;
        }

        FtpTransferRequest start_download = new FtpTransferRequest(scenarioId, resend, request, target);
        // Flipped before the send so a concurrent cancel starts a StopTask instead of closing the
        // session on its own thread.
        sending = true;
        connection.sendToBTS(start_download);
        // Blocks for the first reply to this scenario; only an accepting ErrorMessage starts the
        // transfer phase.
        BtsMessage reply = connection.receiveFromBTS(scenarioId);

        if (reply instanceof ErrorMessage) {
            final ErrorMessage error = (ErrorMessage) reply;
            if (error.isAccepted()) {
                this.completed = true;
                listener.transferStarted();

                // Reads replies until one is neither a ConfigValueMessage nor a FloatValueMessage.
                // With flag false both kinds are forwarded and the loop goes on; with flag true it
                // stops after forwarding the first of either, leaving that message in reply for
                // the failure path below.
                for (;;) {
                    reply = connection.receiveFromBTS(scenarioId);
                    if (reply instanceof ConfigValueMessage) {
                        ConfigValueMessage value_msg = (ConfigValueMessage) reply;
                        listener.configValueReceived(value_msg.getConfigId(), value_msg.getConfigValue(),
                            value_msg.getConfigurationType());
                        if (!flag) {
                            continue;
                        }
                    }
                    if (!(reply instanceof FloatValueMessage)) {
                        break;
                    }
                    FloatValueMessage float_message = (FloatValueMessage) reply;
                    listener.progressChanged(float_message.getValue());
                    if (flag) {
                        break;
                    }
                }

                // Only a StateMessage ends the transfer normally: scenario and session are
                // released first, then the status goes to the reporter, whose exceptions are
                // logged so the listener is still told the outcome.
                if (reply instanceof StateMessage) {
                    connection.deleteScenario(scenarioId);
                    transfer.close();
                    StateMessage state_msg = (StateMessage) reply;

                    try {
                        reporter.report(state_msg.getStatus());
                    } catch (Exception e) {
                        log.error(MESSAGES[11], e);
                    }

                    // State 0x24 is reported as transferCompleted with the file's path text and
                    // returns true; every other state returns false.
                    if (state_msg.getState() == 0x24) {
                        try {
                            listener.transferCompleted(file.toString());
                        } catch (final Exception e) {
                            log.error(MESSAGES[19], e);
                        }
                        return true;
                    }

                    // If cancelled is set, transferCancelled replaces the abort; when that call
                    // throws, flag false returns false, while flag true goes on to report
                    // transferAborted as well.
                    if (cancelled == true) {
                        try {
                            listener.transferCancelled();
                            return false;
                        } catch (final Exception e) {
                            log.error(MESSAGES[9], e);
                            if (!flag) {
                                return false;
                            }
                        }
                    }
                    try {
                        // Abort code 0x12D carries the state's description.
                        listener.transferAborted(0x12D, state_msg.getDescription());
                    } catch (final Exception e) {
                        log.error(MESSAGES[10], e);
                    }
                    return false;
                }

                // Any other reply after acceptance, or null: a non-null reply reports
                // transferFailed(0x1C) and logs its class; for null, or with flag true,
                // transferFailed(0x6E) follows.
                connection.deleteScenario(scenarioId);
                transfer.close();
                if (reply != null) {
                    listener.transferFailed(0x1C);
                    log.error(MESSAGES[14] + reply.getClass() + MESSAGES[12]);
                    if (!flag) {
                        return false;
                    }
                }
                listener.transferFailed(0x6E);
                log.error(MESSAGES[18]);
                return false;
            }

            // Rejected start: the session is closed and startRejected gets the BTS error code.
            // With flag false the scenario is deleted and true returned; with flag true control
            // falls to the code below, which closes the session again and reports
            // transferFailed(0x1C) then transferFailed(0x6E) for the same ErrorMessage.
            transfer.close();
            log.debug(MESSAGES[20] + error.getDescription());
            listener.startRejected(error.getErrorCode());
            if (!flag) {
                connection.deleteScenario(scenarioId);
                return true;
            }
        }

        // Reached for a first reply that is not an ErrorMessage, including null, or for a
        // rejection under flag true; each exit from here deletes the scenario and returns true.
        transfer.close();
        if (reply != null) {
            listener.transferFailed(0x1C);
            log.error(MESSAGES[13] + reply.getClass() + MESSAGES[15]);
            if (!flag) {
                connection.deleteScenario(scenarioId);
                return true;
            }
        }
        listener.transferFailed(0x6E);
        log.error(MESSAGES[16]);
        connection.deleteScenario(scenarioId);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean cancel() {
        // Always returns true; the action depends on snapshot state first, then on started, then
        // on sending.
        log.debug(MESSAGES[2]);

        // Snapshot active: only the listener is told; the scenario's own flags and session are
        // untouched.
        if (CoreAssetFactory.isSnapshotActive()) {
            if (listener != null) {
                listener.transferCancelled();
            }
            log.debug(MESSAGES[0]);
            return true;
        }
        // Before execute has been called, a ResumeTask calls execute in the background, so this
        // path starts the download rather than stopping it.
        if (!started) {
            log.debug(MESSAGES[3]);
            new ResumeTask(this).start();
            return true;
        }
        // Clears the flag awaitSoftware sets, so a running start will not take its cancelled
        // branches after this.
        cancelled = false;
        // Request not sent yet: the session is closed on the caller's thread and the listener told
        // at once; an exception from close propagates to the caller.
        if (!sending) {
            try {
                transfer.close();
                if (listener != null) {
                    listener.transferCancelled();
                }
                log.debug(MESSAGES[1]);
                return true;
            } catch (Exception e) {
                throw e;
            }
        }
        // Sending but not yet accepted by the BTS only adds a warning; either way a StopTask
        // closes the session and notifies the listener in the background.
        if (!completed) {
            log.warn(MESSAGES[4]);
        }
        new StopTask(this).start();

        return true;
    }

    /**
     * Sends the request to the BTS and waits for its response.
     * @return True if the BTS accepted the request, false if not.
     */
    public Object checkSoftware() {
        boolean flag = altFlow;

        // Uses a scenario of its own, separate from scenarioId, and deletes it right after the
        // single reply, before examining it.
        final int scenarioID = connection.createScenario();
        connection.sendToBTS(new TitleTextMessage(scenarioID, target));

        BtsMessage reply = connection.receiveFromBTS(scenarioID);
        connection.deleteScenario(scenarioID);

        if (reply instanceof ErrorMessage) {
            final ErrorMessage message = (ErrorMessage) reply;
            // Acceptance is reported to the listener as transferCancelled and returns TRUE;
            // rejection reports requestFailed(0x12E) and returns FALSE.
            if (message.isAccepted()) {
                log.debug(MESSAGES[6]);

                listener.transferCancelled();
                return Boolean.TRUE;
            } else {
                log.debug(MESSAGES[7]);
                listener.requestFailed(0x12E);
                return Boolean.FALSE;
            }
        } else {
            // Any other reply, including null, reports requestFailed(0x1C).
            log.debug(MESSAGES[5]);
            listener.requestFailed(0x1C);
        }
        // A nonzero CoreAssetFactory.counter inverts the static altFlow, which changes the flag
        // every instance reads on its next method entry.
        if (CoreAssetFactory.counter != 0) {
            altFlow = !flag;
        }
        return Boolean.FALSE;
    }

    /**
     * Sends the request to the BTS and waits at most 60 seconds for its response. Marks the
     * scenario as cancelled when the BTS accepts the request.
     * @return always true.
     */
    public Object awaitSoftware() {
        // Like checkSoftware but waits at most 60000 ms and always returns true, reporting only
        // through the listener and the cancelled flag.
        boolean flag = altFlow;

        final int scenarioID = connection.createScenario();
        connection.sendToBTS(new TitleTextMessage(scenarioID, target));
        final BtsMessage setTitleReply = connection.receiveFromBTS(scenarioID, 60000L);
        connection.deleteScenario(scenarioID);
        // With flag false, a rejection reports requestFailed with the BTS code and an acceptance
        // sets cancelled, each then returning; with flag true a rejection reports requestFailed
        // and also sets cancelled.
        if (setTitleReply instanceof ErrorMessage) {
            final ErrorMessage message = (ErrorMessage) setTitleReply;
            if (!message.isAccepted()) {
                listener.requestFailed(message.getErrorCode());
                if (!flag) {
                    return Boolean.valueOf(true);
                }
            }
            cancelled = true;
            if (!flag) {
                return Boolean.valueOf(true);
            }
        }
        // A TimeoutMessage reply reports requestFailed(68); any other non-ErrorMessage reply
        // reports nothing.
        if (setTitleReply instanceof TimeoutMessage) {
            listener.requestFailed(68);
        }

        return Boolean.valueOf(true);
    }

    public BtsMessage.MessageTarget getTarget() {
        return target;
    }

    public void setTarget(BtsMessage.MessageTarget target) {
        this.target = target;
    }

    /**
     * Shared by all instances; each method copies it to a local on entry, so a change affects only
     * later calls.
     */
    public static boolean altFlow;

    /**
     * Runs the download in the background.
     */
    private static class StartTask extends BackgroundTask {

        private SoftwareDownloadScenario scenario;

        public StartTask(SoftwareDownloadScenario scenario) {
            this.scenario = scenario;
        }

        @Override
        public void perform() {
            // The result of start is dropped; callers learn the outcome only through the listener.
            scenario.start();
        }
    }

    /**
     * Used by cancel before execute has been called; perform calls execute, which in turn starts a
     * StartTask.
     */
    private static class ResumeTask extends BackgroundTask {

        private SoftwareDownloadScenario scenario;

        public ResumeTask(SoftwareDownloadScenario scenario) {
            this.scenario = scenario;
        }

        @Override
        public void perform() {
            scenario.execute();
        }
    }

    /**
     * Closes the running transfer and notifies the listener in the background.
     */
    private static class StopTask extends BackgroundTask {

        private SoftwareDownloadScenario scenario;

        public StopTask(SoftwareDownloadScenario scenario) {
            this.scenario = scenario;
        }

        @Override
        public void perform() {
            // Reads the scenario's fields directly; cancel starts this task only once sending is
            // set, which start does after creating the session.
            scenario.transfer.close();

            if (scenario.listener != null) {
                scenario.listener.transferCancelled();
            }
        }
    }

}
