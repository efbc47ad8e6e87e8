package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AbortScenarioMessage;
import com.nokia.em.bts.coreasset.message.ConfigEntry;
import com.nokia.em.bts.coreasset.message.FileTransferMessage3;
import com.nokia.em.bts.coreasset.message.FileTransferStartMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory2;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ScenarioTest implements Scenario {
    BtsConnection connection;
    ScenarioCallback2 listener;
    AppConfig sessions;
    int scenarioId;
    boolean running;
    String description;
    private String label;
    private int level;
    int timeout;
    String key;
    Logger log;
    Object lock;
    ActionListener timeoutTask;

    private boolean result;

    boolean done;

    private static final int TIMEOUT_STATUS = 100;

    private ActionListener timerTask;

    BtsMessage.MessageTarget mode = BtsMessage.MessageTarget.BTS;

    /** Message texts, decoded once when the class is loaded. */
    private static final String[] STRINGS = new String[57];

    static {
        for (int index = 0; index < STRINGS.length; index++) {
            STRINGS[index] = decode("");
        }
    }

    /**
     * Decodes a stored text by XOR-ing its characters with a repeating key.
     *
     * @param encoded stored text
     * @return decoded, interned text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor with 13 parameters.
     *
     * @param connection
     * @param listener
     * @param label
     * @param level
     * @param timeout
     */
    public ScenarioTest(BtsConnection connection, ScenarioCallback2 listener,
            int connectionHandle, float connectionLoad, Vector nvCheckSums,
            Vector nvToolMultiSims, Vector voldCheckSums, Vector voldToolMultiSims,
            Vector voldToolMultiSimsSingle, boolean activateFilter,
            String label, int level, int timeout) {
        log = Logger.getLogger(this.getClass());

        // List parameters for description
        this.initialize(connection, listener, label, level, timeout, STRINGS[28]);

        StringBuffer parameters = new StringBuffer();
        parameters.append(STRINGS[43] + connectionHandle + STRINGS[30]);
        parameters.append(STRINGS[33] + connectionLoad + STRINGS[34]);

        parameters.append(formatList(nvCheckSums, STRINGS[29], STRINGS[44]));

        parameters.append(formatList(nvToolMultiSims, STRINGS[35],
                STRINGS[40]));

        parameters.append(formatList(voldCheckSums, STRINGS[31],
                STRINGS[37]));

        parameters.append(formatList(voldToolMultiSims,
                STRINGS[32], STRINGS[36]));

        parameters.append(formatList(voldToolMultiSimsSingle,
                STRINGS[38], STRINGS[42]));

        parameters.append(STRINGS[39] + activateFilter + STRINGS[41]);

        // set the data for description
        this.description = parameters.toString();
    }

    /**
     * Constructor with 13 parameters and an explicit message target.
     *
     * @param connection
     * @param listener
     * @param label
     * @param level
     * @param timeout
     * @param messageTarget
     */
    public ScenarioTest(BtsConnection connection, ScenarioCallback2 listener,
            int connectionHandle, float connectionLoad, Vector nvCheckSums,
            Vector nvToolMultiSims, Vector voldCheckSums, Vector voldToolMultiSims,
            Vector voldToolMultiSimsSingle, boolean activateFilter,
            String label, int level, int timeout, BtsMessage.MessageTarget messageTarget) {
        this(connection, listener, connectionHandle, connectionLoad, nvCheckSums, nvToolMultiSims,
                voldCheckSums, voldToolMultiSims, voldToolMultiSimsSingle, activateFilter, label, level,
                timeout);

        mode = messageTarget;
    }

    /**
     * Constructor with 10 parameters.
     *
     * @param connection
     * @param listener
     * @param label
     * @param level
     * @param timeoutFbbcProfiles
     * @param keyFbbcProfiles
     */
    public ScenarioTest(BtsConnection connection, ScenarioCallback2 listener,
            int connectionHandle, float connectionLoad, Vector fbbcProfiles,
            boolean activateFilter, String label, int level,
            int timeoutFbbcProfiles, String keyFbbcProfiles) {
        log = Logger.getLogger(this.getClass());

        // List parameters for description
        this.initialize(connection, listener, label, level, timeoutFbbcProfiles, keyFbbcProfiles);

        StringBuffer parameters = new StringBuffer();
        parameters.append(STRINGS[8] + connectionHandle + STRINGS[13]);
        parameters.append(STRINGS[12] + connectionLoad + STRINGS[11]);

        parameters.append(formatList(fbbcProfiles, STRINGS[6], STRINGS[7]));

        parameters.append(STRINGS[10] + activateFilter + STRINGS[9]);

        // set the data for description
        this.description = parameters.toString();

    }

    /**
     * Constructor with 10 parameters and an explicit message target.
     *
     * @param connection
     * @param listener
     * @param label
     * @param level
     * @param timeoutFbbcProfiles
     * @param keyFbbcProfiles
     * @param messageTarget
     */
    public ScenarioTest(BtsConnection connection, ScenarioCallback2 listener,
            int connectionHandle, float connectionLoad, Vector fbbcProfiles,
            boolean activateFilter, String label, int level,
            int timeoutFbbcProfiles, String keyFbbcProfiles, BtsMessage.MessageTarget messageTarget) {
        this(connection, listener, connectionHandle, connectionLoad, fbbcProfiles, activateFilter,
                label, level, timeoutFbbcProfiles, keyFbbcProfiles);

        mode = messageTarget;
    }

    /**
     * Constructor with 9 parameters.
     *
     * @param connection
     * @param listener
     * @param label
     * @param level
     * @param timeout
     * @param key
     */
    public ScenarioTest(BtsConnection connection, ScenarioCallback2 listener,
            int connectionHandle, Vector knowledgeBaseName,
            boolean activateFilter, String label, int level,
            int timeout, String key) {
        log = Logger.getLogger(this.getClass());
        this.initialize(connection, listener, label, level, timeout, key);
        // List parameters for description
        StringBuffer parameters = new StringBuffer();
        parameters.append(STRINGS[48] + connectionHandle + STRINGS[52]);
        parameters.append(formatList(knowledgeBaseName, STRINGS[50],
                STRINGS[51]));
        parameters.append(STRINGS[47] + activateFilter + STRINGS[49]);
        // set the data for description
        this.description = parameters.toString();
    }

    /**
     * Constructor with 9 parameters and an explicit message target.
     *
     * @param connection
     * @param listener
     * @param label
     * @param level
     * @param timeout
     * @param key
     * @param messageTarget
     */
    public ScenarioTest(BtsConnection connection, ScenarioCallback2 listener,
            int connectionHandle, Vector knowledgeBaseName,
            boolean activateFilter,  String label, int level,
            int timeout, String key, BtsMessage.MessageTarget messageTarget) {
        this(connection, listener,  connectionHandle, knowledgeBaseName , activateFilter,
                label, level, timeout, key);
            mode = messageTarget;
    }

    /**
     * Constructor with 8 parameters.
     *
     * @param connection
     * @param listener
     * @param label
     * @param level
     * @param timeout
     * @param key
     */
    public ScenarioTest(BtsConnection connection, ScenarioCallback2 listener,
            int connectionHandle, Vector knowledgeBaseName,
            String label, int level,
            int timeout, String key) {
        log = Logger.getLogger(this.getClass());
        this.initialize(connection, listener, label, level, timeout, key);
        // List parameters for description
        StringBuffer parameters = new StringBuffer();
        parameters.append(STRINGS[27] + connectionHandle + STRINGS[25]);
        parameters.append(formatList(knowledgeBaseName, STRINGS[26],
                STRINGS[24]));
        // set the data for description
        this.description = parameters.toString();
    }

    /**
     * Constructor with 8 parameters and an explicit message target.
     *
     * @param connection
     * @param listener
     * @param label
     * @param level
     * @param timeout
     * @param key
     * @param messageTarget
     */
    public ScenarioTest(BtsConnection connection, ScenarioCallback2 listener,
            int connectionHandle, Vector knowledgeBaseName,
            String label, int level,
            int timeout, String key, BtsMessage.MessageTarget messageTarget) {
        this(connection, listener,  connectionHandle, knowledgeBaseName ,
                label, level, timeout, key);
            mode = messageTarget;
    }

    /**
     * Constructor with 8 parameters, file list first.
     *
     * @param connection BtsConnection object
     * @param files Vector with file names.
     * @param label
     * @param level - session level
     * @param timeout - time out
     * @param key
     */
    public ScenarioTest(BtsConnection connection, ScenarioCallback2 listener,
            Vector files,
            int readFileNumber,
            String label, int level,
            int timeout, String key) {
        log = Logger.getLogger(this.getClass());
        // set members
        this.initialize(connection, listener, label, level, timeout, key);
        // List parameters for description
        StringBuffer parameters = new StringBuffer();
        parameters.append(STRINGS[2] + readFileNumber + STRINGS[1]);
        parameters.append(formatList(files, STRINGS[0], STRINGS[5]));
        parameters.append(STRINGS[3] + timeout + STRINGS[4]);

        // set the data for description
        this.description = parameters.toString();
    }

   /**
     * Constructor with 8 parameters, file list first, and an explicit message target.
     *
     * @param connection BtsConnection object
     * @param files Vector with file names.
     * @param label
     * @param level - session level
     * @param timeout - time out
     * @param key
     * @param messageTarget
     */
    public ScenarioTest(BtsConnection connection, ScenarioCallback2 listener,
            Vector files,
            int readFileNumber,
            String label, int level,
            int timeout, String key,
            BtsMessage.MessageTarget messageTarget) {
        this(connection, listener, files, readFileNumber, label,
                level, timeout, key);
        mode = messageTarget;
    }

    /**
     * Initialize members.
     *
     * @param connection
     * @param label
     * @param level
     * @param timeout
     * @param key
     */
    private void initialize(BtsConnection connection, ScenarioCallback2 listener,
            String label, int level, int timeout, String key) {
        this.connection = connection;
        this.listener = listener;
        this.label = label;
        this.level = level;
        this.timeout = timeout;
        sessions = AppConfig.create();
        this.key = key;
        lock = new Object();

        this.timerTask = new TimerAction(this);
        this.timeoutTask = new TimeoutAction(this);
    }


    /**
     * Formats the elements of a list for the description.
     *
     * @param filterImsi
     * @param prefix
     * @param suffix
     * @return the formatted list, empty if the list is empty
     */
    private String formatList(Vector filterImsi, String prefix, String suffix) {
        StringBuffer str1 = new StringBuffer();
        if (!filterImsi.isEmpty()) {
            if (((String) filterImsi.firstElement()).equalsIgnoreCase(STRINGS[17])) {
                str1.append("" + prefix + STRINGS[15] + prefix + "");
            } else {
             
                str1.append("" + prefix + "");
               
                for (Enumeration elems = filterImsi.elements(); elems.hasMoreElements();) {
                    str1.append("" + suffix + "" + elems.nextElement() + STRINGS[18] + suffix + "");
                }
               
                str1.append(STRINGS[16] + prefix + "");

            }
        }
        return str1.toString();
    }

    /**
     * Starts to execute the scenario.
     */
    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(STRINGS[53]);
        }
        running = true;

        new StartTask(this).start();
    }

    /**
     * Dispatch the received message.
     *
     * @param message response received from BTS
     */
    void dispatch(BtsMessage message) {
        if (message == null) {
            log.error(STRINGS[56]);
            running = false;
            return;
        }
        if (message instanceof ProgressMessage) {
            handleStatus(message);
        } else if (message instanceof ConfigEntry) {
            handleResponse(message);
        } else if (message instanceof ResultCodeMessage) {
            handleControl(message);
        } else if (message instanceof FileTransferMessage3) {
            handleTransferRequest(message);
        } else //Default case:  Class type does not map to any handler method.
        {
            log.error(STRINGS[55]
                    + message.getClass() + STRINGS[54]);
            listener.onError(28);
        } // end if
    }

    /**
     * @param message -
     */
    private void handleStatus(BtsMessage message) {
        ProgressMessage status = (ProgressMessage) message;
        if (status.getProgress() < TIMEOUT_STATUS) {
            listener.onProgress(status.getProgress());
        } else {
	    	
            if (status.getProgress() == TIMEOUT_STATUS) {
                listener.onProgress(status.getProgress());
				
				// stop the timeout timer
                TimerService.getInstance().remove(timeoutTask);

            }
        }
    }

    /**
     * @param message -
     */
     private void handleResponse(BtsMessage message) {
		 // stop the timeout timer
		 TimerService.getInstance().remove(timeoutTask);

         sessions.remove(scenarioId);
         ConfigEntry config = (ConfigEntry) message;

         //change state
         listener.onStateChanged(config.getState());

         if (!running) {
             finish();
         } else {
             FileTransferStartMessage start =
                     new FileTransferStartMessage(scenarioId, this.label, this.level, mode);
             connection.sendToBTS(start);
         } // end if
     }


     /**
     * @param message -
     */
    private void handleTransferRequest(BtsMessage message) {
        // the scenario must still be running
        if (!running) {
            throw new IllegalStateException(STRINGS[22]);
        }
        FileTransferMessage3 transferInit = (FileTransferMessage3) message;
        connection.deleteScenario(scenarioId);

        if (transferInit.getMessageType() == 34) {
            File resultFile = null;
            try {
                FileTransferInfo ftInfo = transferInit.getFileTransfer();
                if (ftInfo == null || ftInfo.getName().equals(STRINGS[19])
                        || ftInfo.getLabel().equals(STRINGS[23])) {
                    // use the default transfer settings with this scenario's label
                    ftInfo =  ScenarioFactory2.getFileTransferConfig();
                    ftInfo.setLabel(label);
                    FileTransfer handler = connection.getFileTransferFactory().createTransfer();
                    handler.setInfo(ftInfo);
                    resultFile = handler.transfer();
                } else {
                    // transfer the offered file
                    FileTransfer handler = connection.getFileTransferFactory().createTransfer();
                    handler.setInfo(ftInfo);
                    resultFile = handler.transfer();
                    connection.sendToBTS(new FileListMessage(scenarioId, new String[]{ftInfo.getName()}));
                }
            } catch (Exception pe) {
                log.error(STRINGS[20], pe);
            }
            if (resultFile != null) {
                listener.onFileReceived(resultFile);
            } else {
                log.error(STRINGS[21]);
                listener.onError(7);
                return;
            }

        } else {
            switch (transferInit.getMessageType()) {
                case 41:
                    listener.onError(5);
                    break;
                case 42:
                    listener.onError(8);
                    break;
                default:
                    listener.onError(-1);
                    break;
            }
        }
        //set state
        running = false;
        //reset state in order to ready the object for next scenario
        this.finish();
    }


    private void handleControl(BtsMessage message) {
        int controlCode = ((ResultCodeMessage) message).getCode();

        // 34 means success, 39 and 40 are known failures
        if (controlCode == 34) {
            listener.onStateChanged(1);
            result = true;
        } else if (controlCode == 39) {
            listener.onStateChanged(2);
            result = false;
        } else if (controlCode == 40) {
            listener.onStateChanged(3);
            result = false;
        } else {
            listener.onStateChanged(-1);
            result = false;
        } //end if
    }

    /**
     * Sends release for a specific ScenarioId to BTS.
     **/
    final void sendRelease() {
        ScenarioCancelMessage message = new ScenarioCancelMessage(scenarioId, mode);
        connection.sendToBTS(message);
    }

    /**
     * Marks the scenario as finished, wakes up a waiting caller
     * and releases the ScenarioId from the BTS connection.
     */
    final void finish() {
        synchronized (lock) {
            running = false;
            done = true;
            lock.notify();
        }

        log.debug(STRINGS[14]);
        this.connection.interruptScenario(scenarioId);
    }

    /**
     * Cancels the scenario without waiting for the result.
     *
     * @return always true
     */
    @Override
    public boolean cancel() {
        running = false;

        if (this.connection != null) {
            AbortScenarioMessage message =
                    new AbortScenarioMessage(scenarioId, key, mode);
            this.connection.sendToBTS(message);
        }
        return true;
    }

    /**
     * Cancels the scenario and waits for the result.
     *
     * @param timeout time to wait before the timer task runs
     * @return true if the BTS reported success; false otherwise
     */
    public boolean waitForResult(long timeout) {
        running = false;
        if (this.connection != null) {
            AbortScenarioMessage message =
                    new AbortScenarioMessage(scenarioId, key, mode);
            this.connection.sendToBTS(message);

            synchronized (lock) {
                try {
                    if (!done) {
                        log.debug(STRINGS[46]);

                        TimerService.getInstance().scheduleRepeating(timerTask, timeout, 1);
                        lock.wait();
                    }
                } catch (InterruptedException ex) {
                    log.error(ex);
                }
            }

            log.debug(STRINGS[45]);
            this.connection.interruptScenario(scenarioId);
        }
        return result;
    }

    /**
     * Get scenario Mode.
     *
     * @return scenario Mode
     */
    public BtsMessage.MessageTarget getMode() {
        return mode;
    }

    /**
     * Set Scenario Mode.
     *
     * @param mode Scenario Mode to be set
     */
    public void setMode(BtsMessage.MessageTarget mode) {
        this.mode = mode;
    }
}
