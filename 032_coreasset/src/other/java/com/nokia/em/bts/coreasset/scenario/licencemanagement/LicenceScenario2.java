/*
 * Runs a one-shot licence query against a BTS and reports either licence items or numeric error
 * codes to a LicenceHandler. start launches a LicenceTask in the background. That task shares this
 * object's package-private fields: it writes scenarioId and result and later clears started. As a
 * SnapshotListener, the scenario offers one saving task that writes the stored result into a
 * snapshot on its own background task. interrupt swaps the callback and asks the connection to
 * stop the current scenario id.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.LicenceDataMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotContext;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.saving.LogProgressListener;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingParams;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingTask;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import com.nokia.em.poseidon.services.snapshot.request.SavingRequest;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class LicenceScenario2 implements Scenario, SnapshotListener {
    static {
        decodedStringOne = decode("");
        decodedStringTwo = decode("");
        String[] decodedArray = new String[13];
        decodedArray[0] = decode("");
        decodedArray[1] = decode("");
        decodedArray[2] = decode("");
        decodedArray[3] = decode("");
        decodedArray[4] = decode("");
        decodedArray[5] = decode("");
        decodedArray[6] = decode("");
        decodedArray[7] = decode("");
        decodedArray[8] = decode("");
        decodedArray[9] = decode("");
        decodedArray[10] = decode("");
        decodedArray[11] = decode("");
        decodedArray[12] = decode("");
        messages = decodedArray;
    }
    private static final String decodedStringOne;
    private static final String decodedStringTwo;
    private static final String[] messages;
    /**
     * Progress timeout of 10,000 ms (10 seconds), passed to the snapshot context when a save
     * begins.
     */
    private static final int PROGRESS_TIMEOUT = 1000 * 10;

    /** XOR-decodes an obfuscated string literal. */
    private static String decode(String encodedString) {
        // Each character is XORed with a key picked by its position modulo 5, so the keys repeat
        // every five characters; interning makes equal results share one instance.
        char[] encodedChars = encodedString.toCharArray();
        for (int ii = 0; ii < encodedChars.length; ii++) {
            int decodeKey;
            switch (ii % 5) {
                case 0: decodeKey = 93; break;
                case 1: decodeKey = 67; break;
                case 2: decodeKey = 82; break;
                case 3: decodeKey = 17; break;
                default: decodeKey = 11; break;
            }
            encodedChars[ii] = (char)((int)encodedChars[ii] ^ decodeKey);
        }
        return new String(encodedChars).intern();
    }

    /**
     * Receive timeout of 120,000 ms (two minutes), which LicenceTask uses while blocking for the
     * BTS reply.
     */
    protected static final long RECEIVE_TIMEOUT = 120000;
    /**
     * Set by LicenceTask from connection.createScenario; it stays 0 until then, and interrupt
     * passes it to the connection.
     */
    int scenarioId;

    /**
     * interrupt replaces this field, so any callback the running task makes afterwards reaches the
     * replacement, not the original handler.
     */
    LicenceHandler callback;
    BtsConnection connection;
    String licenceKey;
    long timestamp;

    /**
     * Guards start against a second call; LicenceTask.onFinish resets it, after which the scenario
     * can be started again.
     */
    boolean started = false;
    /**
     * Raw content of the last type-36 licence reply, empty until one arrives; doSave writes it
     * into the snapshot.
     */
    String result = "";
    Logger logger = Logger.getLogger(getClass());

    /**
     * Copied into each ScenarioRequest that LicenceTask sends.
     */
    BtsMessage.MessageSource source = BtsMessage.MessageSource.BTS;

    public LicenceScenario2(BtsConnection connection, LicenceHandler callback, String licenceKey, long timestamp ) {
        this.connection = connection;
        this.callback = callback;
        this.licenceKey = licenceKey;
        this.timestamp = timestamp;

        if (debugEnabled) {
            BTSFactory.debugEnabled = !BTSFactory.debugEnabled;
        }
    }

    public LicenceScenario2(BtsConnection connection, LicenceHandler callback, String licenceKey, long timestamp, BtsMessage.MessageSource source) {
        this(connection, callback, licenceKey, timestamp);
        this.source = source;
    }

    /** Reads the saved licence data file and passes its items to the callback. */
    final void loadLicence() {
        URL baseURL = BTSFactory.getBaseUrl();
        // Builds the file path from the file part of the base URL, joined with labels and fixed
        // name parts.
        String path = baseURL.getFile() + BTSFactory.defaultLabel + messages[2] + BTSFactory.defaultLabel + messages[0] + messages[1];
        Element element = XmlUtil.loadRootElement(path);
        if (element != null) {
            try {
                // Message id 0 is used because this message is built from a file, not from a live
                // BTS exchange.
                LicenceDataMessage msg = new LicenceDataMessage(0, element);
                LicenceItem[] licences = msg.getLicenceItems();
                callback.onLicencesReceived(licences);
            }
            catch (Exception e) {
                logger.error(messages[3], e);
                // Waits 200 ms before reporting error 10 and ignores any interruption of the
                // sleep; the missing-file branch below does the same.
                try {
                    Thread.sleep(200);
                }
                catch (Exception e1) { }

                callback.onError(10);
            }
        }
        else {
            logger.error(messages[4]);
            try {
                AsyncTask.sleep(200);
            }
            catch (Exception e) { }
            callback.onError(10);
        }
    }

    @Override
    public void start() {
        // A second call before onFinish clears the flag throws instead of starting a parallel
        // exchange.
        if (started) {
            throw new IllegalStateException(messages[5]);
        }
        BTSFactory.removeSnapshotListener(this);
        started = true;
        LicenceTask task = new LicenceTask(this);
        task.start();
    }

    @Override
    public boolean interrupt() {
        // The callback is swapped before the connection is interrupted, so a result that arrives
        // in between cannot reach the original handler.
        callback = new InterruptedScenarioHandler(this);
        // With no connection, only the callback swap happens; the method still returns true.
        if (connection != null) {
            logger.debug(messages[7]);
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

    /**
     * Always returns a list with exactly one task name.
     */
    public Collection getSavingTasks(SavingRequest request) {
        List tasks = new ArrayList();
        tasks.add(messages[6]);
        return tasks;
    }

    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * Hands the work to an AsyncTask, so the caller returns at once and completion is signalled
     * later through the context.
     */
    public void save(final String s, SavingRequest savingRequest, final SnapshotContext snapshotContext) {
        AsyncTask task = new AsyncTask() {
            protected Object doWork() {
                 doSave(s, snapshotContext);
                 return null;
            }
        };
        task.start();
    }

    private void doSave(String path, SnapshotContext ctx) {
        // Opens the task on the context, runs the saving task with the current result as content,
        // then marks the task done; taskDone is reached only if execute returns without throwing.
        ctx.beginTask(messages[11], 7, PROGRESS_TIMEOUT, isLocalisationRequired());
        SavingTask task = new SavingTask(messages[9], isLocalisationRequired());
        SavingParams params = new SavingParams(messages[12], messages[10], getResult());
        task.execute(path, ctx, new LogProgressListener(logger, messages[8]), params);
        ctx.taskDone(this);
    }

    /**
     * Only reports the cancellation to the context; a save already running in the background is
     * not stopped.
     */
    public void cancel(SnapshotContext ctx) {
        ctx.taskCancelled(this);
    }

    public int getSavingPriority() {
        return 2;
    }

    /**
     * Intentionally empty; the id is ignored.
     */
    public void stopProcess(int id) {
    }

    public BtsMessage.MessageSource getSource() {
        return source;
    }

    public void setSource(BtsMessage.MessageSource source) {
        this.source = source;
    }

    public String getResult() {
        return result;
    }

    /** When set, every new scenario toggles {@link BTSFactory#debugEnabled}. */
    public static boolean debugEnabled;
}
