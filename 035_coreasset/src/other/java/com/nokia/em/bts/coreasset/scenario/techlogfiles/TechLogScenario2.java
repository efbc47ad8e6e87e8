/*
 * Runs one tech log request against a BTS on a background thread and turns the reply into status
 * codes or file actions on the controller. start sets the running flag and hands off to a Worker,
 * which calls createTask. createTask opens a scenario on the connection, sends the request for the
 * given files to the chosen message target, and waits up to one minute for a reply. A file-list
 * reply is matched against the requested names and passed to processFiles or
 * processCompressedFiles, and any other reply becomes a code. The Worker's cleanup deletes the
 * scenario and clears running, and start is refused until then.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogFileListMessage;
import com.nokia.em.bts.coreasset.message.TechLogRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class TechLogScenario2 implements Scenario {

    /**
     * Package-private because Worker.cleanUp reads it to delete the scenario.
     */
    BtsConnection connection;
    private BtsController controller;
    private List<TechLogFile> files;
    public TechLogScenario2(BtsConnection connection, BtsController controller, List<TechLogFile> files) {
        this.connection = connection;
        this.controller = controller;
        this.files = files;
    }


    public TechLogScenario2(BtsConnection connection, BtsController controller, List<TechLogFile> files,
						BtsMessage.MessageTarget messageTarget) {
        this(connection, controller, files);
        this.messageTarget = messageTarget;
	}


	/**
	 * Set by start and cleared only by Worker.cleanUp.
	 */
	boolean running = false;
    Logger logger = Logger.getLogger(getClass());
    /**
     * Defaults to BTS and can be replaced by the four-argument constructor or the setter. It is
     * read only when the request is built.
     */
    private BtsMessage.MessageTarget messageTarget = BtsMessage.MessageTarget.BTS;
    /**
     * Written by createTask and read by Worker.cleanUp. In snapshot mode it is never assigned in
     * that run.
     */
    int scenarioId;

    // string table is stored XOR-encoded and decoded once at class load
    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Each char is XORed with one of five keys chosen by its position mod 5, so the keys repeat in
     * a cycle. For example, index 7 gives 7 % 5 = 2 and uses key 44.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Throws IllegalStateException when a previous run has not yet been cleaned up by its Worker.
     */
    @Override public void start() {
        logger.trace(MESSAGES[16]);
        if (running) {
            logger.debug(MESSAGES[15]);
            throw new IllegalStateException(MESSAGES[14]);
        }

        running = true;

        new Worker(this).start();
    }

    /**
     * Returns true on every path. The outcome reaches the caller only through
     * controller.reportStatus or reportCode and the file calls.
     */
    protected Object createTask() {
        logger.debug(MESSAGES[12]);
        
        // skip some tasks in case BTS is in snapshot mode
        if (CoreAssetFactory.isSnapshotMode()) {
            // Returns before any scenario is created or any request is sent.
            logger.debug(MESSAGES[7]);
            controller.reportStatus(85);
            return true;
        }
        
        // 1. establish scenario. Will be closed by worker later on
        scenarioId = connection.createScenario();

        // 2. using created scenario run a task

        // send TechLogRequestMessage
        connection.sendToBTS(new TechLogRequestMessage(scenarioId, files, messageTarget));

        // wait 1 min for response
        BtsMessage btsMessage = connection.receiveFromBTS(scenarioId, 1 * 60 * 1000L);

        // response - several cases possible:
        // case 1: TechLogFileListMessage - take a file list for export
        if (btsMessage instanceof TechLogFileListMessage) {
            TechLogFileListMessage techLogFileListMessage = (TechLogFileListMessage) btsMessage;
            List<TechLogFile> fileList = techLogFileListMessage.getEntries();

            // Keeps entries whose name is contained in the string built by collectNames, which is
            // a substring test rather than an exact match. The string is rebuilt for every entry.
            List<TechLogFile> exportFileList = fileList.stream().
                    filter( file -> collectNames().contains(file.getName())).
                    collect(Collectors.toList());


            // No requested name was in the reply, so the same code 28 is reported as for an
            // unrecognised reply.
            if (exportFileList.isEmpty()) {
                logger.debug(MESSAGES[6]);
                controller.reportCode(28);

                return true;
            }


            // Stops at the first export entry whose name matches one of the three table names. The
            // compressed check runs first. Both handlers receive the full fileList, not
            // exportFileList. If nothing matches, nothing is reported.
            for (TechLogFile file : exportFileList) {
                    if (MESSAGES[9].equalsIgnoreCase(file.getName())) {
                        processCompressedFiles(techLogFileListMessage, fileList);
                        return true;
                    } else if (MESSAGES[10].equalsIgnoreCase(file.getName())
                    || MESSAGES[5].equalsIgnoreCase(file.getName()) ) {
                        processFiles(techLogFileListMessage, fileList);
                        return true;
                    }
                }
                    
        } else if (btsMessage instanceof ResponseMessage) {
            logger.debug(MESSAGES[13]);
            
            // Forwards the code carried by the BTS's own response.
            controller.reportCode(((ResponseMessage) btsMessage).getCode());
        } else if (btsMessage instanceof ErrorMessage){
            logger.debug(MESSAGES[11]);
            controller.reportCode(68); 
        } else {
            // A null reply also ends up here, because instanceof is false for null.
            logger.debug(MESSAGES[8]);
            controller.reportCode(28);
        }

        return true;
    }

    private String collectNames(){
        String names = "";
        for(TechLogFile file:files){
            names += file.getName() + "";
        }
        return names;
    }

    /**
     * If any listed entry is non-terminal, the whole list is discarded. Otherwise the whole list
     * is skipped.
     */
    private void processFiles(TechLogFileListMessage techLogFileListMessage, List<TechLogFile> fileList) {
    	if(techLogFileListMessage.hasNonTerminalEntry()) {
            controller.discardFiles(fileList);
            logger.error(MESSAGES[1]);
            return;
        }
    	logger.debug(MESSAGES[2]);
    	controller.skipFiles(fileList);
    }

    private void processCompressedFiles(TechLogFileListMessage techLogFileListMessage, List<TechLogFile> fileList) {
    	if(techLogFileListMessage.hasNonTerminalEntry()) {
            // Same shape as processFiles, but it uses discardFilesOnError for the non-terminal
            // case.
            controller.discardFilesOnError(fileList);
            logger.error(MESSAGES[3]);
            return;
        }
    	logger.debug(MESSAGES[4]);
    	controller.skipFiles(fileList);
    }

    /**
     * Returns true whether or not the Worker has finished.
     */
    @Override public boolean isFinished() {
        logger.debug(MESSAGES[0]);
        return true;
    }

    public BtsMessage.MessageTarget getMessageTarget() {
        return messageTarget;
    }

    /**
     * Affects only requests built after the call.
     */
    public void setMessageTarget(BtsMessage.MessageTarget messageTarget) {
        this.messageTarget = messageTarget;
    }
}
