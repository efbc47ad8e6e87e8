/*
 * Implements a scenario that obtains licence features and a snapshot source that saves the
 * received licence text. start registers the scenario, marks it started and launches a FetchTask.
 * That task fills scenarioId and licenceText and notifies the listener. interrupt swaps the
 * listener for an InterruptedCallback and asks the connection to interrupt the current scenarioId.
 * For snapshots, getSavingTasks names one task, and save writes licenceText to a file on a
 * separate thread, reporting progress to the SnapshotContext. Fields are package-private so that
 * FetchTask can read and set them.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.LicenceConfigParser;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotContext;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSource;
import com.nokia.em.bts.rp.master.tool.FileTools;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.services.snapshot.model.SnapshotLevel;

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
 * Fetches licence information from the BTS, or from a local
 * configuration file, and passes it to a listener.
 * The received licence text can be saved in a snapshot.
 */
public class LicenceScenario implements Scenario, SnapshotSource {

    BtsConnection connection = null;
    /**
     * Replaced by interrupt, so callbacks after an interrupt go to the InterruptedCallback instead
     * of the caller's listener.
     */
    LicenceCallback listener = null;
    String targetId = null;
    long interval;
    /**
     * Set by start and cleared by FetchTask.finish; a second start while it is set throws
     * IllegalStateException.
     */
    boolean started = false;
    /**licence text received from the BTS, written when saving a snapshot*/
    String licenceText = "";
    
    private final static String SAVING_TASK;

    private final static String DEFAULT_LABEL;
    
    Logger logger = Logger.getLogger(this.getClass());

    /**
     * Passed as the timeout argument of startTask when the snapshot file is written.
     */
    private final static int PROGRESS_TIMEOUT = 10000;

    /**
     * Target type used in the request
     */
    BtsMessage.TargetType deviceType = BtsMessage.TargetType.BTS;

    /**
     *  Constructor.
     *  
     *  @param sender   Connection used for the BTS messages.
     *  @param listener A listener for the licence callbacks.
     *  @param targetId A target id sent in the request.
     *  @param interval An interval value sent in the request.
     */
    public LicenceScenario(BtsConnection sender, LicenceCallback listener, String targetId, long interval) {
        // Read once; with a nonzero mode, each construction flips the shared
        // CoreAssetUtil.stateFlag, so two constructions in a row leave it as it was unless
        // something else writes it.
        int mode = Config.mode;
        this.connection = sender;
        this.listener = listener;
        this.targetId = targetId;
        this.interval = interval;
        if (mode != 0) {
            CoreAssetUtil.stateFlag = !CoreAssetUtil.stateFlag;
        }
    }
    
    /**
     *  Constructor 2. 
     *  Also sets the target type used in the request. 
     *  
     *  @param sender    Connection used for the BTS messages.
     *  @param listener  A listener for the licence callbacks.
     *  @param targetId  A target id sent in the request.
     *  @param interval  An interval value sent in the request.
     *  @param deviceType Target type used in the request.
     */
    public LicenceScenario(BtsConnection sender, 
            LicenceCallback listener, String targetId, long interval,
            BtsMessage.TargetType deviceType) {
        // Delegating means stateFlag is flipped once per object, after which the default BTS
        // target type is replaced.
        this(sender, listener, targetId, interval);
        this.deviceType = deviceType;
    }
    
    /** Load the licences form the xml configuration file
     *  and sends them all to the listener.
     * */
    final void loadLicence() {
        // The path joins the install directory and two stored names with separators, with the last
        // name formed by concatenating two stored parts without a separator.
        Element licenceConfig = FileTools.readXml(CoreAssetUtil.getInstallUrl()
                .getFile() + CoreAssetUtil.fileSeparator + strings[25]
                + CoreAssetUtil.fileSeparator + strings[23] + strings[21]);         
        
        // When readXml returns null, failure 10 is reported after a 200 ms pause.
        if (licenceConfig == null) {
            logger.error(strings[24]);
            try {
                ScenarioThread.sleep(200);
            } catch (Exception sleepException) {
                //do nothing
            }
            listener.onFailure(10);
            return;
        }

        try {
            // The parser is built with 0 as its first argument; an exception from parsing or from
            // onLicences itself lands in the catch and also reports failure 10.
            final Licence features[] = new LicenceConfigParser(0, licenceConfig).getFeatures();
            listener.onLicences(features);
        } catch (Exception exc) {
            logger.error(strings[22], exc);
            try {
                Thread.sleep(200);
            } catch (Exception sleepException) {
                //do nothing
            }
            listener.onFailure(10);
            return;
        }

    }

    @Override
    public void start() {
        try {
            // started stays true until FetchTask.finish clears it, so a restart is only accepted
            // after a fetch has finished.
            if (started)
                throw new IllegalStateException(strings[20]);
        } catch (IllegalStateException e) {
            throw e;
        }
        // Registration comes before the thread starts, so the scenario is registered before
        // FetchTask can call scenarioCompleted on it.
        CoreAssetUtil.registerScenario(this);
        started = true;
        FetchTask fetchTask = new FetchTask(this);
        fetchTask.start();
    }

    @Override
    public boolean interrupt() {
        try {
            // Swapped first, so a FetchTask still running reads the new listener for any later
            // callback.
            listener = new InterruptedCallback(this);

            if (connection != null) {
                logger.debug(strings[0]);
                // scenarioId holds whatever FetchTask last stored, or 0 if no fetch has created
                // one.
                connection.interruptScenario(scenarioId);
            }
            
            // Returns true whether or not a connection was present.
            return true;
        } catch (IllegalStateException exc) {
            throw exc;
        }
    }

    public Collection getSavingTasks(SnapshotLevel snapshotLevel) {
        // One task name is returned, whatever the snapshot level.
        List tasks = new ArrayList();        
        tasks.add(strings[26]);
        return tasks;
    }

    public boolean isLocalisationRequired() {
        return true;
    }
    
    public void save(String savePath, SnapshotLevel snapshotLevel, SnapshotContext snapshotContext) {
        final String url = savePath;
        final SnapshotContext context = snapshotContext;
        // The write runs on its own thread so save returns at once; the end of the write is
        // signalled through context.sourceDone.
        ScenarioThread thread = new  ScenarioThread() {
            
            protected Object execute() { 
                writeLicenceFile(url, context);
                return null;
            }
            
        };
        thread.start();
    }

    private void writeLicenceFile(String url, SnapshotContext context) {
        // Task status 8 is set below after a close that succeeded, and 4 after a failed write or
        // close.
        context.startTask(strings[3], 7, PROGRESS_TIMEOUT, isLocalisationRequired());
        
        // The directory is created before the file is opened; the file path is built separately
        // from further stored names.
        new File(url + CoreAssetUtil.fileSeparator + strings[9]).mkdir();
        File file = new File(url + CoreAssetUtil.fileSeparator + strings[14] 
                + CoreAssetUtil.fileSeparator + strings[18] + strings[12]);
        
        OutputStreamWriter fos = null;
        boolean writeFailed = false;
        
        try {
            try {
                // Opened with append false, so any earlier file at that path is replaced.
                fos = new OutputStreamWriter(new FileOutputStream(file, false));
                
                // Writes the text from the last successful fetch, or the initial empty text if
                // none succeeded.
                fos.write(licenceText);
                
            } catch (IOException e) {
                context.setTaskStatus(strings[17], 4, isLocalisationRequired());
                logger.error(strings[13]);
                writeFailed = true;
            }
        } catch (Throwable t) {
            // Reached only for throwables other than IOException: the writer is closed, the status
            // reported and the throwable rethrown, so sourceDone is not called on this path.
            try {
                fos.close();
                context.setTaskStatus(strings[4], 8, isLocalisationRequired());
                logger.debug(strings[15]);
            } catch (Exception ex) {
                context.setTaskStatus(strings[6], 4, isLocalisationRequired());
                logger.error(strings[1]);
            }
            throw t;
        }

        // each outcome of the write reports the closing with its own messages
        if (writeFailed) {
            // After an IOException the status was already set to 4 above; closing then sets it
            // again.
            try {
                fos.close();
                context.setTaskStatus(strings[8], 8, isLocalisationRequired());
                logger.debug(strings[7]);
            } catch (Exception ex) {
                context.setTaskStatus(strings[16], 4, isLocalisationRequired());
                logger.error(strings[19]);
            }
        } else {
            try {
                fos.close();
                context.setTaskStatus(strings[10], 8, isLocalisationRequired());
                logger.debug(strings[5]);
            } catch (Exception ex) {
                context.setTaskStatus(strings[11], 4, isLocalisationRequired());
                logger.error(strings[2]);
            }
        }
        
        // Reached after both a successful write and an IOException.
        context.sourceDone(this);
    }
    
    public void cancel(SnapshotContext context) {
        // Only reports the cancellation; a save thread already started keeps running.
        context.sourceCancelled(this);
    }

    public int getSavingPriority() {
        // Fixed priority, independent of any state.
        return 2;
    }

    public void stopProcess(int p) {
    }

    public BtsMessage.TargetType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(BtsMessage.TargetType deviceType) {
        this.deviceType = deviceType;
    }

    public String getLicenceText() {
        return licenceText;
    }

    /**
     * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
     */
    protected static final long RESPONSE_TIMEOUT = 2 * 60 * 1000;

    /**
     * Written by FetchTask before the request is sent; read by interrupt and by FetchTask.finish.
     */
    int scenarioId;

    private static final String[] strings;

    static {
        // The two constants and the message table are filled once, when the class loads.
        SAVING_TASK = decode("");
        DEFAULT_LABEL = decode("");
        String[] s = new String[27];
        s[0] = decode("");
        s[1] = decode("");
        s[2] = decode("");
        s[3] = decode("");
        s[4] = decode("");
        s[5] = decode("");
        s[6] = decode("");
        s[7] = decode("");
        s[8] = decode("");
        s[9] = decode("");
        s[10] = decode("");
        s[11] = decode("");
        s[12] = decode("");
        s[13] = decode("");
        s[14] = decode("");
        s[15] = decode("");
        s[16] = decode("");
        s[17] = decode("");
        s[18] = decode("");
        s[19] = decode("");
        s[20] = decode("");
        s[21] = decode("");
        s[22] = decode("");
        s[23] = decode("");
        s[24] = decode("");
        s[25] = decode("");
        s[26] = decode("");
        strings = s;
    }

    /** Restores a stored string by XOR-ing each character with a repeating five-value key. */
    private static String decode(String stored) {
        // Same character-wise XOR scheme as FetchTask's decode, but with this class's own five
        // keys.
        char[] chars = stored.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }
}
