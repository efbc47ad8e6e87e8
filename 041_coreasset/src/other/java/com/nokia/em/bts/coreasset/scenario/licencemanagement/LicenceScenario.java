/*
 * Fetches a BTS's licence list and hands the entries, or a numeric error code, to a
 * LicenceListener. Live, it does this through a request/response exchange on a BtsConnection; in
 * snapshot mode it parses a licence file from disk instead. start runs the work on an AsyncTask. A
 * successful live fetch keeps the raw response content and registers the instance as a snapshot
 * saver, and save later writes that content to a file under the snapshot path. interrupt silences
 * the listener and interrupts the scenario on the connection, and the started flag permits only
 * one run at a time.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.message.LicenceRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotMonitor;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.bts.rp.master.tool.XmlLoader;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Serves as both a Scenario (start/interrupt) and a SnapshotSaver, so the same instance that
 * fetches the licences also persists their content.
 */
public class LicenceScenario
implements Scenario,
SnapshotSaver {
    BtsConnection connection;
    LicenceListener listener;
    String name;
    long duration;
    /**
     * Set by start and cleared only in the task's finished callback, so a second start during a
     * run throws.
     */
    boolean started = false;
    /**
     * Stays empty until a response with code 36 arrives; save writes whatever it holds at that
     * moment.
     */
    String content = "";
    protected static final long receiveTimeout = 120000L;
    /**
     * Assigned inside the task, so it is 0 if interrupt is called before the task has created a
     * scenario.
     */
    int scenarioId;
    Logger log = Logger.getLogger(this.getClass());
    /**
     * Sent with every LicenceRequestMessage; it can be replaced by the five-argument constructor
     * or setSource.
     */
    BtsMessage.NodeType source = BtsMessage.NodeType.BTS;
    /**
     * Shared by all instances and read in three places: construction bumps the facade retry count,
     * the task copies it into flag, and save adds an extra status update, all when it is nonzero.
     */
    public static int counter = 0;
    /**
     * Index use: 0 interrupt log, 1 start-twice message, 2 and 3 file error logs, 4 and 5 path
     * parts, 6 saving task name.
     */
    private static final String[] strings = decodeAll(new String[] {"", "", "", "", "", "", ""}, 49, 18, 87, 99, 60);
    private static final String[] startTaskStrings = decodeAll(new String[] {"", "", "", "", "", ""}, 77, 68, 35, 16, 32);
    private static final String[] saveTaskStrings = decodeAll(new String[] {"", "", "", "", "", ""}, 118, 4, 25, 23, 99);

    public LicenceScenario(BtsConnection connection, LicenceListener listener, String name, long duration) {
        this.connection = connection;
        this.listener = listener;
        this.name = name;
        this.duration = duration;
        // Each construction while counter is nonzero adds one to BtsCoreFacade.retryCount.
        if (counter != 0) {
            BtsCoreFacade.retryCount++;
        }
    }

    /**
     * Runs the four-argument constructor first, then overrides the default BTS source.
     */
    public LicenceScenario(BtsConnection connection, LicenceListener listener, String name, long duration, BtsMessage.NodeType source) {
        this(connection, listener, name, duration);
        this.source = source;
    }

    final void readLicenceFile() {
        // The path is the facade URL's file part, then defaultKey, strings[5], defaultKey,
        // strings[5] and strings[4], the same shape save uses for the file it writes.
        Element element = XmlLoader.load(String.valueOf(BtsCoreFacade.getUrl().getFile()) + BtsCoreFacade.defaultKey + LicenceScenario.strings[5] + BtsCoreFacade.defaultKey + LicenceScenario.strings[5] + LicenceScenario.strings[4]);
        // A load that yields no element and a parse that throws both end the same way: a 200
        // pause, then listener error 10.
        if (element == null) {
            this.log.error(LicenceScenario.strings[2]);
            try {
                AsyncTask.sleep(200L);
            }
            catch (Exception e) {}
            this.listener.onError(10);
            return;
        }
        try {
            // Uses scenario id 0, since file mode has no connection scenario.
            LicenceMessage licenceMessage = new LicenceMessage(0, element);
            LicenceEntry[] licenceEntries = licenceMessage.getLicences();
            this.listener.onLicences(licenceEntries);
        }
        catch (Exception e) {
            this.log.error(LicenceScenario.strings[3], e);
            try {
                Thread.sleep(200L);
            }
            catch (Exception e2) {}
            this.listener.onError(10);
        }
    }

    @Override
    public void start() {
        if (this.started) {
            throw new IllegalStateException(LicenceScenario.strings[1]);
        }
        // Withdraws any earlier registration, so old content is not offered to a snapshot until
        // this run succeeds again.
        BtsCoreFacade.unregisterSnapshot(this);
        this.started = true;
        AsyncTask task = new AsyncTask(){

            @Override
            protected Object execute() {
                // Copies counter once at task start; the code 77, 78 and 83 branches check this
                // copy.
                int flag = LicenceScenario.counter;
                // Snapshot mode never touches the connection and returns true even when
                // readLicenceFile reported error 10.
                if (BtsCoreFacade.isSnapshotMode()) {
                    LicenceScenario.this.log.debug(LicenceScenario.startTaskStrings[5]);
                    LicenceScenario.this.readLicenceFile();
                    return true;
                }
                try {
                    // Creates a scenario, sends the request and waits up to 120000 for the reply
                    // with that id, then deletes the scenario.
                    LicenceScenario.this.scenarioId = LicenceScenario.this.connection.createScenario();
                    LicenceRequestMessage request = new LicenceRequestMessage(LicenceScenario.this.scenarioId, LicenceScenario.this.name, LicenceScenario.this.duration, LicenceScenario.this.source);
                    LicenceScenario.this.connection.sendToBTS(request);
                    BtsMessage response = LicenceScenario.this.connection.receiveFromBTS(LicenceScenario.this.scenarioId, 120000L);
                    LicenceScenario.this.connection.deleteScenario(LicenceScenario.this.scenarioId);
                    // A null response skips this check; instanceof is false for null, so it
                    // reaches error 5 below and logs a null class.
                    if (response != null && response.isError()) {
                        LicenceScenario.this.listener.onError(117);
                        LicenceScenario.this.log.error(LicenceScenario.startTaskStrings[3]);
                        return false;
                    }
                    if (response instanceof LicenceMessage) {
                        LicenceMessage message = (LicenceMessage) response;
                        int code = message.getCode();
                        // Code 36 is the only success: it registers for snapshots and stores the
                        // content before delivering the entries.
                        if (code == 36) {
                            LicenceEntry[] licences = message.getLicences();
                            BtsCoreFacade.registerSnapshot(LicenceScenario.this);
                            LicenceScenario.this.content = message.getContent();
                            LicenceScenario.this.listener.onLicences(licences);
                            return true;
                        }
                        // Example: with flag 0, code 77 yields error 1 and returns false; with
                        // flag nonzero it does not return, so the listener gets error 1 and then
                        // error 5.
                        if (code == 77) {
                            LicenceScenario.this.listener.onError(1);
                            if (flag == 0) {
                                return false;
                            }
                        }
                        if (code == 78) {
                            LicenceScenario.this.listener.onError(2);
                            if (flag == 0) {
                                return false;
                            }
                        }
                        if (code == 83) {
                            LicenceScenario.this.listener.onError(8);
                            if (flag == 0) {
                                return false;
                            }
                        }
                        // Any other code, or a 77/78/83 when flag is nonzero, is logged and
                        // reported as error 5.
                        LicenceScenario.this.log.debug(LicenceScenario.startTaskStrings[2] + code);
                        LicenceScenario.this.listener.onError(5);
                        return false;
                    }
                    LicenceScenario.this.listener.onError(5);
                    Logger logger = LicenceScenario.this.log;
                    StringBuilder builder = new StringBuilder(LicenceScenario.startTaskStrings[0]);
                    Class<?> responseClass = response == null ? null : response.getClass();
                    logger.debug(builder.append(responseClass).append(LicenceScenario.startTaskStrings[1]).toString());
                    return false;
                }
                catch (Exception e) {
                    // Any exception in the exchange, including one from createScenario, is
                    // reported as error 9.
                    LicenceScenario.this.log.error(LicenceScenario.startTaskStrings[4], e);
                    LicenceScenario.this.listener.onError(9);
                    return false;
                }
            }

            @Override
            protected void finished() {
                // Runs after execute, so started is cleared and start may be called again.
                LicenceScenario.this.connection.deleteScenario(LicenceScenario.this.scenarioId);
                LicenceScenario.this.started = false;
            }
        };
        task.start();
    }

    @Override
    public boolean interrupt() {
        // The task reads LicenceScenario.this.listener on every callback, so this no-op listener
        // swallows anything a still-running task reports.
        this.listener = new LicenceListener(){

            @Override
            public void onError(int code){
            }

            @Override
            public void onFailure(String cause) {
            }

            @Override
            public void onLicences(LicenceEntry[] parameter) {
            }

            @Override
            public void onCapacityChanged(String name, int value) {
            }

            @Override
            public void onFeatureEnabled(String name) {
            }

            @Override
            public void onUsageChanged(String name, int value) {
            }

            @Override
            public void onFeatureDisabled(String name) {
            }

            @Override
            public void onFeatureExpired(String name) {
            }
        };
        // Interrupts the current scenarioId, which is 0 if the task has not yet assigned one.
        if (this.connection != null) {
            this.log.debug(LicenceScenario.strings[0]);
            this.connection.interruptScenario(this.scenarioId);
        }
        // Returns true on every call, whether or not a connection was present.
        return true;
    }

    public Collection getSavingTasks(SnapshotService.FileSystem fileSystem) {
        // Announces one saving task, named by strings[6], matching the single task that save
        // starts and updates.
        List<String> tasks = new ArrayList<String>();
        tasks.add(LicenceScenario.strings[6]);
        return tasks;
    }

    public void save(String path, SnapshotService.FileSystem fileSystem, SnapshotMonitor monitor) {
        // Writes the stored content on a background task and reports progress to the monitor under
        // the name saveTaskStrings[0].
        AsyncTask task = new AsyncTask(){

            @Override
            protected Object execute() {
                monitor.startTask(LicenceScenario.saveTaskStrings[0], 7, 10000, LicenceScenario.this.isLocalisationRequired());
                // mkdir is false when the directory already exists or cannot be made; either way
                // no file is written and status 4 is reported.
                if (new File(path + BtsCoreFacade.defaultKey + LicenceScenario.saveTaskStrings[2]).mkdir()) {
                    File file = new File(path + BtsCoreFacade.defaultKey + LicenceScenario.saveTaskStrings[2] + BtsCoreFacade.defaultKey + LicenceScenario.saveTaskStrings[2] + LicenceScenario.saveTaskStrings[3]);
                    try {
                        // The false flag truncates any existing file rather than appending.
                        OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file, false));
                        writer.write(LicenceScenario.this.content);
                        try {
                            writer.close();
                            // Status 3 is reported only after both the write and the close
                            // succeed.
                            monitor.updateTask(LicenceScenario.saveTaskStrings[0], 3, LicenceScenario.this.isLocalisationRequired());
                            LicenceScenario.this.log.debug(LicenceScenario.saveTaskStrings[1]);
                        }
                        catch (Exception e) {
                            monitor.updateTask(LicenceScenario.saveTaskStrings[0], 4, LicenceScenario.this.isLocalisationRequired());
                            LicenceScenario.this.log.error(LicenceScenario.saveTaskStrings[5]);
                        }
                    }
                    catch (IOException e) {
                        monitor.updateTask(LicenceScenario.saveTaskStrings[0], 4, LicenceScenario.this.isLocalisationRequired());
                        LicenceScenario.this.log.error(LicenceScenario.saveTaskStrings[4]);
                        // When counter is nonzero the same status 4 update is sent a second time.
                        if (LicenceScenario.counter != 0) {
                            monitor.updateTask(LicenceScenario.saveTaskStrings[0], 4, LicenceScenario.this.isLocalisationRequired());
                        }
                    }
                } else {
                    monitor.updateTask(LicenceScenario.saveTaskStrings[0], 4, LicenceScenario.this.isLocalisationRequired());
                }
                // Every branch reaches this point, so the monitor is told the save ended whatever
                // status was reported.
                monitor.saved(LicenceScenario.this);
                return null;
            }
        };
        task.start();
    }

    public BtsMessage.NodeType getSource() {
        return this.source;
    }

    public void setSource(BtsMessage.NodeType source) {
        this.source = source;
    }

    public String getContent() {
        return this.content;
    }

    /**
     * Does nothing with the count.
     */
    public void stopProcess(int count) {
    }

    public int getSavingPriority() {
        // Fixed priority handed to the snapshot machinery.
        return 2;
    }

    public boolean isLocalisationRequired() {
        // Always true, and passed as the localisation flag on every monitor call in save.
        return true;
    }

    public void cancel(SnapshotMonitor monitor) {
        // Only reports the cancellation; a save task already started keeps running.
        monitor.cancelled(this);
    }

    /* Decodes each text by XOR-ing its characters with a key that rotates over the five given values. */
    private static String[] decodeAll(String[] texts, int key0, int key1, int key2, int key3, int key4) {
        String[] decoded = new String[texts.length];
        for (int textIndex = 0; textIndex < texts.length; textIndex++) {
            char[] chars = texts[textIndex].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = key0;
                        break;
                    case 1:
                        key = key1;
                        break;
                    case 2:
                        key = key2;
                        break;
                    case 3:
                        key = key3;
                        break;
                    default:
                        key = key4;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            decoded[textIndex] = new String(chars).intern();
        }
        return decoded;
    }
}
