package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.TechLogStopMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementation of the technical log file download functionality
 */
public class TechLogScenario implements Scenario {

    /**
     * Communication to the BTS
     */
    BtsConnection connection;

    /**
     * Communication to the SMM GUI
     */
    FileTransferListener2 fileTransferManager;

    /**
     * Monitor of the tech log scenarios
     */
    ScenarioMonitor techLogSource;

    /**
     * Location on the BTS for file download
     */
    String remoteDirectory;

    /**
     * Source name to get the right file from remote directory
     */
    String label;

    /**
     * Is scenario running
     */
    boolean running = false;

    /**
     * Is scenario finished
     */
    boolean done = false;

    /**
     * If false, a stop message is sent to the BTS when this scenario is
     * stopped and acknowledgement is required
     */
    boolean notifyBts = true;

    /**
     * Is this scenario enabled in the BTS
     */
    boolean enabled = true;

    /**
     * Is the scenario repeated
     */
    boolean repeating = false;

    /**
     * Timeout for waiting file download
     */
    private static final int timeoutMillis = 650000; // 650 secs

    /**
     * Maximum number of attempts
     */
    private static final int maxAttempts = 1;

    /**
     * The file prefix to search
     */
    private static final String defaultPrefix = "";

    /**
     * The default file suffix to search
     */
    private static final String defaultSuffix = "";

    /**
     * Logging class
     */
    Logger logger = Logger.getLogger(this.getClass());

    /**
     * Missed tech log monitoring polls are calculated with this
     */
    int missedPolls = 0;

    /**
     * Temporary storage for the scenario id of the currently run techlog
     * scenario
     */
    int currentScenario;

    /**
     * File transfer handler for receiving tech log files from BTS
     */
    FileTransferHandler transfer;

    /**
     * All possible file transfer threads (= listeners) are stored here in weak
     * references to be able to inform them e.g. when techlog monitoring is
     * stopped.
     */
    Map cachedRefs = Collections.synchronizedMap(new HashMap());

    /**
     * Scenario always defines its own listener for monitoring itself
     */
    ActionListener timerListener = null;

    /**
     * Special flag for cancelling this scenario.
     */
    boolean cancelled = false;

    /**
     * The desired technical log files.
     */
    List<String> files;

    private boolean ackRequired = false;

    /**
     * Scenario active state.
     */
    boolean active = true;
    
    /**
     * Message destination type.
     */
    private BtsMessage.Destination targetType = BtsMessage.Destination.BTS;

    /**
     * Obfuscated log and exception texts, decoded at class load
     */
    private static final String[] MESSAGES = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    public TechLogScenario(BtsConnection connection,
                           ScenarioMonitor techLogSource,
                           FileTransferListener2 fileTransferManager, 
                           String remoteDirectory,
                           String label,
                           boolean repeating,
                           boolean ackRequired) {
        this.connection = connection;
        this.fileTransferManager = fileTransferManager;
        this.techLogSource = techLogSource;
        this.remoteDirectory = remoteDirectory;
        this.label = label;
        this.repeating = repeating;
        this.ackRequired = ackRequired;
        timerListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (missedPolls < 0) {
                    missedPolls++;
                    return;
                }
                missedPolls = 0;
                TechLogScenario.this.fileTransferManager.notifyErrorCode(68);

                // Remove monitoring
                stop();
            }
        };
    }
    
    public TechLogScenario(BtsConnection connection,
            ScenarioMonitor techLogSource,
            FileTransferListener2 fileTransferManager, 
            String remoteDirectory,
            String label,
            boolean repeating,
            boolean ackRequired, BtsMessage.Destination targetType) {
    	this(connection, techLogSource, fileTransferManager, 
    			remoteDirectory, label, repeating, ackRequired);
    	this.targetType = targetType;
    }
    
    public TechLogScenario(BtsConnection connection,
            ScenarioMonitor techLogSource,
            FileTransferListener2 fileTransferManager,
            String remoteDirectory,
            String label,
            boolean repeating,
            List<String> files,
            boolean ackRequired) {
        this(connection, techLogSource, fileTransferManager, remoteDirectory, label, repeating, ackRequired);
        this.files = files;
    }
    
    public TechLogScenario(BtsConnection connection,
            ScenarioMonitor techLogSource,
            FileTransferListener2 fileTransferManager,
            String remoteDirectory,
            String label,
            boolean repeating,
            List<String> files,
            boolean ackRequired, BtsMessage.Destination targetType) {
    	this(connection, techLogSource, fileTransferManager, remoteDirectory, label,
    			repeating, files, ackRequired);
    	this.targetType = targetType;
    }

    /**
     * For convenience prevention for running scenario again. Starts scenario if not running and
     * sets the related flags.
     * 
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
     */
    @Override
    public void start() {
        String errorString = MESSAGES[0];
        if (running) {
            throw new IllegalStateException(errorString);
        }
        running = true;
        enabled = true;
        notifyBts = true;
        done = false;
        cancelled = false;

        List<String> fileList = new LinkedList<String>(); 
        TechLogScenarioWorker worker = new TechLogScenarioWorker(this, fileList);
        worker.start();
    }

    /**
     * Stops the thread if the tech log monitoring should be suspended in the
     * middle of it. If BTS has already been notified to stop the scenario a new
     * stop message is not sent.
     * 
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
     */
    @Override
    public boolean stop() {
        if (cancelled) {
            logger.debug(MESSAGES[4]);
            return true;
        }
        logger.debug(MESSAGES[5]);
        if (CoreAssetState.isRunning()) {
            return true;
        }
        cancelled = true;
        if (connection != null && fileTransferManager != null) {
            // Stop the possible download thread
            try {
                transfer.cancel();
            }
            catch (Exception e) {
                logger.debug(MESSAGES[3], e);
            }

            // Stop the scenario
            int scen = getCurrentScenario();
            if (ackRequired) {
                if (!notifyBts) {
                    connection.sendToBTS(new TechLogStopMessage(scen));
                }
            }
            connection.interruptScenario(scen);
            connection.deleteScenario(scen);
            fileTransferManager.notifyStopped();
            WeakReference<FileTransferThread> threadRef = (WeakReference<FileTransferThread>)cachedRefs
                    .get(scen);
            if (threadRef != null) {
                FileTransferThread worker = threadRef.get();
                if (worker != null) {
                    // Stop the transfer worker of this scenario
                    stopWorker(worker, true, scen);
                }
            }

            // Remove the timer listener
            if (timerListener != null) {
                TimerService.getInstance().removeListener(timerListener);
            }
        }
        else {
            logger.debug(MESSAGES[2]);
        }
        return true;
    }

    /**
     * Set the current scenario id between set and stop calls
     */
    private void setCurrentScenario(int scenario) {
        this.currentScenario = scenario;
    }

    /**
     * Get the scenario id for stopping the scenario
     */
    private int getCurrentScenario() {
        return this.currentScenario;
    }

    /**
     * Stops the worker and removes it from caching hash map
     * 
     * @param t Worker thread to stop
     * @param updateGui Stopping worker sometimes causes no need to update GUI
     *            elements. This flag defines if GUI is updated or not.
     * @param id Scenario id
     */
    final void stopWorker(FileTransferThread t, boolean updateGui, int id) {
        try {
            if (t != null) {
                if (!t.isFinished()) {
                    t.interruptTransfer();
                }
                t.setUpdateGui(updateGui);
                t.join();
            }
        }
        catch (InterruptedException e) {
            logger.debug(MESSAGES[1], e);
        }

        // Remove reference from hash map
        cachedRefs.remove(id);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

	public BtsMessage.Destination getTargetType() {
		return targetType;
	}

	public void setTargetType(BtsMessage.Destination targetType) {
		this.targetType = targetType;
	}

    /**
     * Decodes one of the obfuscated texts
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
