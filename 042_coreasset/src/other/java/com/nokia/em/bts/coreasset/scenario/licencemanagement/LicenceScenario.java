/*
 * Fetches licence information for a BTS target and keeps the last response so it can be written
 * out in a snapshot. start launches a LicenceTask in the background. That task either reads
 * licences from a local XML file through loadLicence when CoreAssetState reports running, or
 * creates a scenario on the connection, sends a request and waits up to RECEIVE_TIMEOUT for a
 * LicenceMessage. Licences and numeric error codes go to the LicenceListener callback. On a
 * successful response the task stores its content here and registers this object as a snapshot
 * listener, so a later save writes that content to disk on a background thread.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.snapshot.Saveable;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.MasterTools;
import com.nokia.em.poseidon.services.snapshot.context.SavingContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class LicenceScenario implements Scenario, Saveable {

    /**
     * LicenceTask uses this connection to create, message and delete the scenario; interrupt skips
     * the connection call when it is null.
     */
    BtsConnection connection;
    /**
     * interrupt replaces this with a silent listener, so results that arrive afterwards do not
     * reach the original listener.
     */
    LicenceListener callback;
    String target;
    long sequenceId;
    /**
     * Guards against a second start while a task is running; LicenceTask's cleanup clears it when
     * the task ends, which allows a restart.
     */
    boolean started = false;
    /**
     * Raw content of the last successful LicenceMessage, set by LicenceTask; saveToFile writes
     * whatever this holds, including the initial value if no response succeeded.
     */
    String content = "";

    private static final String scenarioLabel;
    private static final String scenarioTitle;

    /**
     * Total progress units passed to SnapshotProgress.startTask when saving.
     */
    private static final int MAX_PROGRESS = 10000;

    /** Maximum time we wait for response */
    protected static final long RECEIVE_TIMEOUT = 120000;  //2 minutes

    /**
     * LicenceTask assigns this from connection.createScenario, and interrupt passes it to
     * interruptScenario.
     */
    int scenarioId;
    Logger logger = Logger.getLogger(getClass());

    BtsMessage.Destination destination = BtsMessage.Destination.BTS;

    public static int flag;

    /**
     * Constructor.
     * @param connection
     * @param callback
     * @param target
     * @param sequenceId
     */
    public LicenceScenario(BtsConnection connection, LicenceListener callback, String target, long sequenceId) {
        this.connection = connection;
        this.callback = callback;
        this.target = target;
        this.sequenceId = sequenceId;
        // When the static flag is non-zero, every construction flips the shared
        // CoreAssetState.toggled value, so an even number of constructions leaves it unchanged.
        if (flag != 0) {
            CoreAssetState.toggled = !CoreAssetState.toggled;
        }
    }

    /**
     * Constructor.
     * @param connection
     * @param callback
     * @param target
     * @param sequenceId
     * @param destination
     */
    public LicenceScenario(BtsConnection connection, LicenceListener callback, String target, long sequenceId, BtsMessage.Destination destination) {
        this(connection, callback, target, sequenceId);
        this.destination = destination;
    }

    /**
     * Loads licences from a file.
     */
    final void loadLicence() {
        // The path joins the base URL's file part with table entries, using MASTER_TAG separators;
        // LicenceTask calls this instead of a BTS request when CoreAssetState reports running.
        Element element = MasterTools.findElement(CoreAssetState.getBaseUrl().getFile() + CoreAssetState.MASTER_TAG +
                strings[6] + CoreAssetState.MASTER_TAG + strings[3] +
                strings[2]);

        if (element == null) {
            logger.error(strings[4]);
            // Short pause before reporting error code 10; an interrupted sleep is ignored and the
            // error is still reported.
            try {Thread.sleep(200);} catch (Exception e) {};
            callback.onError(10);
            return;
        }

        //we have the XML document
        try {
            // Any exception while parsing the element or reading its licences is reported with the
            // same code 10 as a missing file.
            LicenceMessage licence = new LicenceMessage(0, element);
            Licence[] licenceArray = licence.getLicences();
            callback.onLicences(licenceArray);
        } catch (Exception e) {
            logger.error(strings[5], e);
            try {Thread.sleep(200);} catch (Exception e1) {};
            callback.onError(10);
        }
    }

    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(strings[7]);
        }
        // Unregisters from snapshots so a save cannot pick up content from an earlier run;
        // LicenceTask registers again only after a successful response.
        CoreAssetState.removeSnapshotListener(this);
        started = true;
        new LicenceTask(this).start();
    }

    @Override
    public boolean interrupt() {
        // Replace the callback so that the UI doesn't get the network messages anymore
        callback = new SilentLicenceListener(this);
        //If there is an active conection with BTS, send terminate to the scenario
        if (connection != null) {
            logger.debug(strings[0]);
            // Asks the BTS side to stop the scenario; interrupt returns true whether or not a
            // connection exists.
            connection.interruptScenario(scenarioId);
        }
        return true;
    }


    public Collection getSavingTasks(SavingContext savingContext) {
        List <String> entries = new ArrayList<String>();
        entries.add(strings[1]);
        return entries;
    }

    public boolean isLocalisationRequired() {
        return true;
    }

    public void save(final String url, SavingContext context, final SnapshotProgress sp) {
        // The write runs on a BackgroundTask so save returns at once, and saveToFile reports
        // completion through the SnapshotProgress.
        new BackgroundTask() {
            protected Object runRequest() {
                saveToFile(url, sp);
                return null;
            }
        }.start();
    }

    private void saveToFile(String url, SnapshotProgress sp) {
        sp.startTask(strings[23], 7, MAX_PROGRESS, isLocalisationRequired());
        //create the folder
        new File(url + CoreAssetState.MASTER_TAG + strings[24]).mkdir();

        File xmlFile = new File(url + CoreAssetState.MASTER_TAG +
                strings[10] + CoreAssetState.MASTER_TAG +
                strings[14] +
                strings[19]);

        OutputStreamWriter osw = null;
        try {
            // Passing false opens the file for overwrite, so each save replaces the previous file
            // rather than appending to it.
            osw = new OutputStreamWriter(new FileOutputStream(xmlFile, false));
            osw.write(content);
        } catch (IOException e) {
            sp.addMessage(strings[16], 4, isLocalisationRequired());
            logger.error(strings[13]);
        } finally {
            try {
                osw.close();
                sp.addMessage(strings[15], 8, isLocalisationRequired());
                logger.debug(strings[25]);
            } catch (Exception e) {
                sp.addMessage(strings[21], 4, isLocalisationRequired());
                logger.error(strings[17]);
            }
        }

        // Reached after both the successful write and the IOException path, so the snapshot
        // progress is told this task finished.
        sp.taskFinished(LicenceScenario.this);
    }

    public void cancel(SnapshotProgress snapshotProgress) {
        snapshotProgress.taskCancelled(this);
    }

    public int getSavingPriority() {
        return 2;
    }

    public void stopProcess(int i) {
    }

    /**
     * Getter for the destination.
     *
     * @return the recipient of the scenario
     */
    public BtsMessage.Destination getDestination() {
        return destination;
    }

    /**
     * Setter for the destination
     *
     * @param destination
     */
    public void setDestination(BtsMessage.Destination destination) {
        this.destination = destination;
    }

    public String getContent() {
        return content;
    }

    private static final String[] strings;
    static {
        scenarioLabel = decode("");
        scenarioTitle = decode("");
        // Each entry is decoded once at class load into strings, which the rest of the class reads
        // by index.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // Reverses the character-wise XOR applied to the stored strings
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its index modulo 5, cycling through 55, 66,
        // 30, 7, 92; for example index 7 gives 7 % 5 = 2 and key 30. XOR is its own inverse, so
        // the same keys restore the stored text, and the result is interned.
        char[] cs = encoded.toCharArray();
        for (int index = 0; index < cs.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 55;
                break;
            case 1:
                key = 66;
                break;
            case 2:
                key = 30;
                break;
            case 3:
                key = 7;
                break;
            default:
                key = 92;
                break;
            }
            cs[index] = (char) (cs[index] ^ key);
        }
        return new String(cs).intern();
    }
}
