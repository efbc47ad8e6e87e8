/*
 * Requests tech log files from a base station and reports the outcome to a TechLogListener.
 * start36 uses the running flag to refuse overlapping runs and hands the scenario to a
 * ScenarioWorker, which calls execute and in cleanup deletes the scenario and resets running.
 * execute sends the requested entries to the target, waits for a reply and maps the reply type to
 * a listener callback.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequest4;
import com.nokia.em.bts.coreasset.message.TechLogConfigMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class TechLogScenario2 implements Scenario {

    BtsConnection connection;
    private TechLogListener listener;
    private List<TechLogFile> entries;

    public TechLogScenario2(BtsConnection connection, TechLogListener listener, List<TechLogFile> entries) {
        this.connection = connection;
        this.listener = listener;
        this.entries = entries;
    }

    public TechLogScenario2(BtsConnection connection, TechLogListener listener, List<TechLogFile> entries, MessageTarget target) {
        this(connection, listener, entries);
        this.target = target;
    }

    /**
     * running, connection, logger and scenarioId are package-private because ScenarioWorker reads
     * or resets them.
     */
    boolean running = false;
    Logger logger = Logger.getLogger(getClass());;
    /**
     * The three-argument constructor runs this initializer before its body, so the four-argument
     * constructor's later assignment overrides the BTS default.
     */
    private MessageTarget target = MessageTarget.BTS;
    /**
     * Set only by execute from createScenario; it stays 0 if snapshot mode returns early.
     */
    int scenarioId;

    @Override
    public void start36() {
        logger.trace(strings[13]);
        // A second call while a run is active throws instead of starting a parallel worker.
        if (!running) {
            running = true;
            BackgroundTask task = new ScenarioWorker(this);
            task.start();

        } else {
            logger.debug(strings[12]);
            throw new IllegalStateException(strings[11]);
        }
    }

    protected Object execute() {
        logger.debug(strings[0]);
        // In snapshot mode no BTS traffic happens: the listener gets status 85 and no scenario is
        // created.
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug(strings[8]);
            listener.notifyStatus(85);
            return true;
        }

        scenarioId = connection.createScenario();
        connection.sendToBTS(new ScenarioRequest4(scenarioId,entries,target));
        // Waits up to 60000 ms for a reply to this scenario id; a null reply fails every
        // instanceof test and reaches the final else.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

        if (response instanceof TechLogConfigMessage) {
            TechLogConfigMessage techLog = ((TechLogConfigMessage) response);
            List<TechLogFile> fileList = techLog.getTechLogFiles();
            // Matching is by substring, not equality: a reply file named "ab" passes if a
            // requested name is "abc".
            List<TechLogFile> requestedFiles = fileList.stream().filter(file -> concatNames().contains(file.getName())).collect(Collectors.toList());
            if (requestedFiles.isEmpty()) {
                logger.debug(strings[2]);
                listener.notifyFailure(28);
                return true;
            }
            // Only the first requested file that matches a table name is reported, and the
            // strings[6] test comes before the failure names. If no file matches, no listener call
            // is made.
            for (TechLogFile file : requestedFiles) {
                if (strings[6].equalsIgnoreCase(file.getName())) {
                    reportWarning(techLog, fileList);
                    break;
                }

                if (strings[4].equalsIgnoreCase(file.getName()) || strings[3].equalsIgnoreCase(file.getName())) {
                    reportFailure(techLog, fileList);
                    break;
                }
            }
        } else if (response instanceof ResultMessage) {
            logger.debug(strings[1]);
            listener.notifyFailure(((ResultMessage) response).getResultCode());
        } else if (response instanceof ErrorMessage) {
            logger.debug(strings[7]);
            listener.notifyFailure(68);
        } else {
            logger.debug(strings[5]);
            listener.notifyFailure(28);
        }
        return true;
    }
    
    /**
     * Called once per reply file by the filter, so the string is rebuilt each time, in the order
     * of entries.
     */
    private String concatNames() {
    	String concat = "";
    	for(TechLogFile file : entries){
    		concat = concat + file.getName() + "";
    	}
    	return concat;
    }

    /**
     * Passes the whole reply list, not only the requested files. Files other than code 36 make
     * this an error report; otherwise the list is reported as ordinary files.
     */
    private void reportFailure(TechLogConfigMessage techLog, List<TechLogFile> fileList) {
        if (techLog.hasFilesOtherThanCode36()) {
            listener.notifyErrorFiles(fileList);
            logger.error(strings[10]);
        } else {
            logger.debug(strings[9]);
            listener.notifyFiles(fileList);
        }
    }

    /**
     * Same split as reportFailure, but the error case goes to notifyWarningFiles.
     */
    private void reportWarning(TechLogConfigMessage techLog, List<TechLogFile> fileList) {
        if (techLog.hasFilesOtherThanCode36()) {
            listener.notifyWarningFiles(fileList);
            logger.error(strings[15]);
        } else {
            logger.debug(strings[14]);
            listener.notifyFiles(fileList);
        }
    }

    @Override
    public boolean canStop() {
        logger.debug(strings[16]);
        return true;
    }
    
    public MessageTarget getTarget() {
        return target;
    }
    
    public void setTarget(MessageTarget target) {
        this.target = target;
    }

    /**
     * Filled once by the static initializer; indexes 0 to 16 are the texts used above.
     */
    private static final String[] strings;
    // Decodes the XOR-obfuscated string table
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        String[] astring = new String[17];
        for (int index = 0; index < astring.length; index++) {
            char ac[] = encoded[index].toCharArray();
            int l = 0;
            do {
                int key;
                // The key cycles through five values by character position, so position 5 reuses
                // the key of position 0.
                switch (l % 5) {
                case 0:
                    key = 0x7d;
                    break;
                case 1:
                    key = 0x56;
                    break;
                case 2:
                    key = 0xa;
                    break;
                case 3:
                    key = 0x13;
                    break;
                default:
                    key = 0x28;
                    break;
                }
                ac[l] = (char) (ac[l] ^ key);
                l++;
            } while (l < ac.length);
            astring[index] = (new String(ac)).intern();
        }
        strings = astring;
    }
}
