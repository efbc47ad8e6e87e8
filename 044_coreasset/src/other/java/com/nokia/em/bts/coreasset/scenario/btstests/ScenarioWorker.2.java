/*
 * Runs one scenario for one scenario id over a BTS connection as a background task, reporting what
 * happens through a TestReporter. The run loop receives messages for that id and hands each to a
 * handler chosen by its type, until a null message or a transfer message clears the running flag.
 * A timer sends cancel requests for as long as the loop runs, and it is stopped once progress
 * reaches 100 or completion arrives. The handlers share flags: completion must arrive before a
 * transfer is accepted, and an earlier asset status makes completion delete the scenario instead
 * of acknowledging it. sendRequest blocks its caller on a lock until an asset status message wakes
 * it.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.BuildFlags;
import com.nokia.em.bts.coreasset.message.ScenarioCancel;
import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.AssetStatusMessage2;
import com.nokia.em.bts.coreasset.message.CompletionMessage;
import com.nokia.em.bts.coreasset.message.ScenarioProgress;
import com.nokia.em.bts.coreasset.message.CoreAssetTransferMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFiles;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileSendRequest;
import com.nokia.em.poseidon.util.concurrency.AbstractTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

public class ScenarioWorker extends AbstractTask {
    /**
     * Stays true until a CompletionMessage arrives; handleTransfer needs it false, and
     * handleAssetStatus only records a result while it is true.
     */
    private boolean awaitingCompletion = true;
    /**
     * Ends the run loop, and is also read by the timer listener to decide whether to send a cancel
     * or stop itself.
     */
    private boolean running = true;
    private final BtsConnection connection;
    private final ScenarioRegistry registry;
    private final TestReporter reporter;
    private static final int COMPLETE_PROGRESS = 100;
    /**
     * Set by handleAssetStatus, so that a later completion deletes the scenario rather than
     * sending an acknowledgement.
     */
    private boolean cancelRequested;
    private Logger log;
    private final int scenarioId;
    private final String scenarioName;
    /**
     * Status value carried in the AckMessage that handleCompletion sends.
     */
    private final int ackStatus;
    private ActionListener timerTask = null;
    private final int intervalMs;
    /**
     * Monitor shared by sendRequest, which waits on it, and notifyWaiters, which wakes it.
     */
    private Object lock;
    /**
     * Value that sendRequest returns; only handleAssetStatus sets it, and only code 34 makes it
     * true.
     */
    private boolean success = false;

    public ScenarioWorker(final BtsConnection connection, final TestReporter reporter, final int scenarioId,
                          final String flags, final int timeoutMs, final int ackStatus) {
        super();
        this.log = Logger.getLogger(this.getClass());

        this.connection = connection;
        this.registry = ScenarioRegistry.getInstance();
        this.reporter = reporter;
        this.scenarioId = scenarioId;
        // The flags argument becomes the scenario name, later used in the AckMessage and as the
        // fallback transfer path.
        this.scenarioName = flags;
        this.intervalMs = timeoutMs;
        this.ackStatus = ackStatus;
        this.cancelRequested = false;
        this.lock = new Object();
        this.timerTask = new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                // Each time the timer fires while the loop is still running, it sends another
                // cancel; after the loop ends, the listener unschedules itself.
                if (running) {
                    sendCancel();
                } else {
                    TimerService.getInstance().cancel(timerTask);
                }
            }
        };
    }

    @Override
    public void run() {
        log.debug(STRINGS[7]);

        // The timer is armed before the first receive, so a scenario that never reports still gets
        // cancel requests.
        TimerService.getInstance().schedule(this.timerTask, this.intervalMs);

        while (this.running) {
            // Receives only messages for this scenario id; each message is handled before the
            // running flag is checked again.
            BtsMessage message = this.connection.receiveFromBTS(this.scenarioId);
            handleMessage(message);
        }
        log.debug(STRINGS[6]);
    }

    private void sendCancel() {
        ScenarioCancel cancel = new ScenarioCancel(this.scenarioId);
        this.connection.sendToBTS(cancel);
    }

    private void handleMessage(BtsMessage message) {
        if (message == null) {
            log.error(STRINGS[9]);
            // A null receive is treated as a lost connection: the loop ends without reporting to
            // the reporter.
            stopRunning();
        } else if (message instanceof ScenarioProgress) {
            // Got progress updates
            handleProgress(message);
        } else if (message instanceof CompletionMessage) {
            handleCompletion(message);
        } else if (message instanceof AssetStatusMessage2) {
            handleAssetStatus(message);
        } else if (message instanceof CoreAssetTransferMessage) {
            // Got transfer
            stopRunning();
            // The running flag is cleared before the transfer is handled, so the loop ends after
            // this message whatever the transfer result.
            handleTransfer(message);
        } else {
            log.error(STRINGS[8] + message.getClass() +
                      STRINGS[10]);
            // Unknown message types are reported with error 28 and the loop keeps running.
            this.reporter.reportError(28);
        }
    }

    private void stopRunning() {
        this.running = false;
    }

    private void handleProgress(final BtsMessage message) {
        final ScenarioProgress progress = (ScenarioProgress)message;
        // Progress below 100 is only reported, exactly 100 is reported and stops the timer, and
        // anything above 100 is ignored; for example, 120 produces nothing.
        if (progress.getProgress() < COMPLETE_PROGRESS) {
            this.reporter.reportProgress(progress.getProgress());
        }
        if (progress.getProgress() == COMPLETE_PROGRESS) {
            this.reporter.reportProgress(progress.getProgress());
            TimerService.getInstance().cancel(timerTask);
        }
    }

    private void handleCompletion(final BtsMessage message) {
        this.awaitingCompletion = false;
        TimerService.getInstance().cancel(timerTask);

        // The id is released in the shared registry before the result code is reported.
        this.registry.release(this.scenarioId);

        final CompletionMessage completion = (CompletionMessage)message;
        this.reporter.reportResult(completion.getCode());

        // If an asset status came first, the loop ends here and the scenario is deleted without an
        // acknowledgement.
        if (this.cancelRequested) {
            stopRunning();
            this.connection.deleteScenario(this.scenarioId);
            return;
        }
        AckMessage ack = new AckMessage(this.scenarioId, this.scenarioName, this.ackStatus);
        this.connection.sendToBTS(ack);
    }

    private void handleTransfer(final BtsMessage message) {
        if (this.awaitingCompletion) {
            // A transfer that arrives before completion throws, and the exception leaves run.
            throw new IllegalStateException(STRINGS[0]);
        }
        final CoreAssetTransferMessage txm = (CoreAssetTransferMessage)message;

        // The scenario is deleted before its type is checked, so it is deleted even for error
        // types.
        this.connection.deleteScenario(this.scenarioId);
        if (txm.getType() == 34) {
            File result = null;
            try {
                final FileTransferHandler2 handler;
                final FileTransferInfo transfer = txm.getTransfer();
                // A missing transfer, or a file name or path equal to the marker strings, selects
                // a default transfer info whose path is the scenario name.
                if (transfer == null || transfer.getFileName().equals(STRINGS[3]) ||
                        transfer.getPath().equals(STRINGS[4])) {
                    // No usable transfer info: fall back to the scenario's default location
                    final FileTransferInfo info = ScenarioFiles.createTransferInfo();
                    info.setPath(this.scenarioName);
                    handler = this.connection.getFileTransferFactory().create();
                    handler.setInfo(info);
                    result = handler.run();
                } else {
                    handler = this.connection.getFileTransferFactory().create();
                    handler.setInfo(transfer);
                    result = handler.run();
                    // Only the explicit-transfer branch asks the BTS for the named file after the
                    // download.
                    this.connection.sendToBTS(new FileSendRequest(
                                                  this.scenarioId, new String[] {transfer.getFileName()}));
                }
            } catch (final Exception e) {
                // Any exception leaves result null, so it ends up reported as error 7.
                this.log.error(STRINGS[2], e);
            }
            if (result != null) {
                reporter.reportFile(result);
            } else {
                log.error(STRINGS[1]);
                reporter.reportError(7);
            }
        } else {
            // Non-34 types map to reporter errors: 41 gives 5, 42 gives 8, and any other type
            // gives -1.
            switch (txm.getType()) {
            case 41:
                this.reporter.reportError(5);
                break;
            case 42:
                this.reporter.reportError(8);
                break;
            default:
                this.reporter.reportError(-1);
            }
        }
    }

    private void handleAssetStatus(final BtsMessage message) {
        if (!this.awaitingCompletion) {
            // After completion, the waiter is woken but success keeps its last value.
            notifyWaiters();
            return;
        }
        final AssetStatusMessage2 status = (AssetStatusMessage2)message;
        this.cancelRequested = true;

        // Maps the status code to a reported result: 34 gives 1 and success, 39 gives 2, 40 gives
        // 3, and any other code gives -1, all of them unsuccessful.
        switch (status.getCode()) {
        case 34:
            this.reporter.reportResult(1);
            this.success = true;
            break;
        case 39:
            this.reporter.reportResult(2);
            this.success = false;
            break;
        case 40:
            this.reporter.reportResult(3);
            this.success = false;
            break;
        default:
            this.reporter.reportResult(-1);
            this.success = false;
        }
        notifyWaiters();
    }

    public boolean sendRequest(final String flags) {
        if (this.connection != null) {
            BuildFlags request = new BuildFlags(this.scenarioId, flags);
            this.connection.sendToBTS(request);

            // The caller blocks until notifyWaiters runs; if the wait is interrupted, the
            // interrupt is only logged and the current success value is returned.
            synchronized (lock) {
                try {
                    lock.wait();
                }
                catch (InterruptedException ex) {
                    log.error(ex);
                }
            }
        } else {
            // With no connection nothing is sent and success keeps its current value, false unless
            // an asset status set it.
            log.error(STRINGS[5]);
        }
        return this.success;
    }

    private void notifyWaiters() {
        synchronized (lock) {
            // notify wakes at most one thread waiting on the lock.
            lock.notify();
        }
    }

    private static final String[] STRINGS;

    static {
        // Eleven messages, indexed 0 to 10, used for log and exception text.
        STRINGS = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    // Strings are stored XOR-masked with a repeating five-step key.
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        int index = 0;
        do {
            // Each character is XORed with a key picked by its position modulo 5; for example,
            // index 7 uses keyAt(2), which is 110.
            chars[index] = (char) (chars[index] ^ keyAt(index % 5));
            index++;
        } while (index < chars.length);
        // The result is interned, so equal messages share one instance.
        return new String(chars).intern();
    }

    private static int keyAt(final int position) {
        switch (position) {
        case 0:
            return 65;
        case 1:
            return 61;
        case 2:
            return 110;
        case 3:
            return 18;
        // Position 4, the only other value index % 5 can take, falls through to the default.
        default:
            return 86;
        }
    }
}
