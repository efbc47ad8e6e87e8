/*
 * Asks the BTS for tech logs described by a list of TechLogFile entries and reports the outcome to
 * a TechLogEventHandler. start refuses a second concurrent run, then hands off to a
 * TechLogCleanupTask. That task calls back into runScenario and, in its cleanup, deletes
 * scenarioId and clears running. runScenario creates a scenario, sends one request, waits for one
 * reply and maps its type to handler calls.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.message.TechLogRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementation of a tech log transfer scenario.
 */
public class TechLogScenario4 implements Scenario {
    BtsConnection connection;
    private TechLogEventHandler handler;
    private List<TechLogFile> tasks;

    public TechLogScenario4(BtsConnection connection,
            TechLogEventHandler handler, List<TechLogFile> tasks) {
        this.logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.handler = handler;
        this.tasks = tasks;
    }
    
    public TechLogScenario4(BtsConnection connection,
            TechLogEventHandler handler, List<TechLogFile> tasks, MessageOrigin mode) {
        this(connection, handler, tasks);
        this.mode = mode;
    }

    /**
     * Shared with TechLogCleanupTask, which sets it back to false, so start can only succeed again
     * after that cleanup.
     */
    boolean running = false;
    Logger logger;

    /** Defines from where a request originated. */
    private MessageOrigin mode = MessageOrigin.BTS;

    /** Id of the scenario created on the connection; deleted by the cleanup task. */
    int scenarioId;

    @Override
    public void start() {
        logger.trace(lookupStrings[10] );
        if (running) {
            logger.debug(lookupStrings[9] );
            throw new IllegalStateException(lookupStrings[8] );
        }
        running = true;
        TechLogCleanupTask task = new TechLogCleanupTask(this);
        task.start();
    }

    protected Object runScenario() {     
      // The flag is read once, so the whole run follows one setting even if
      // TechLogFile.controlFlag changes meanwhile.
      boolean flag = TechLogFile.controlFlag;
      logger.debug(lookupStrings[5] );
      if(CoreAsset.isDisconnected()) {
        logger.debug(lookupStrings[4] );
        // When disconnected, no scenario is created and the handler gets status 85 instead of an
        // error.
        handler.onStatus(85);
        return true;
      }
        
        // Create a scenario and ask for technical logs
        this.scenarioId = connection.createScenario();
        
        TechLogRequestMessage info = new TechLogRequestMessage(scenarioId, tasks, mode);

        connection.sendToBTS(info);

        // Waits for a single reply with a limit of 1000L * 60 = 60 000. A null reply matches none
        // of the instanceof checks and ends in onError(28).
        BtsMessage receivedMessage = connection.receiveFromBTS(scenarioId, 1000L * 60);

        if (receivedMessage instanceof TechLogFilesMessage){
            TechLogFilesMessage message = (TechLogFilesMessage)receivedMessage; 
            boolean failed = message.hasError();
            if(failed) {
                handler.onStatus(message.getStatus());
                logger.error(lookupStrings[7] );
            }
            // Without the flag, a reply without an error goes to onError with its status, and a
            // reply with an error goes only to onStatus. With the flag, onError is called in both
            // cases and control falls through to the later checks.
            if(!failed || flag) {
                logger.debug(lookupStrings[3] );
                handler.onError(message.getStatus());
            }
            if (!flag)
                return true;
        }
        if (receivedMessage instanceof ErrorMessage){
            logger.debug(lookupStrings[6] );
            handler.onError(((ErrorMessage)receivedMessage).getErrorCode());
            if (!flag)
                return true;
        }
        if (receivedMessage instanceof FailureMessage) {
            logger.debug(lookupStrings[1] );
            handler.onError(68);
            if (!flag)
                return true;
        }
        // Reached for any unrecognised reply, and on every path when the flag is set, so flagged
        // runs always end with onError(28).
        logger.debug(lookupStrings[2] );
        handler.onError(28);
        return true;
    }
    
    /**
     * Logs the cancel request.
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
     */
    @Override
    public boolean stop() {
        // Returns true without touching running or scenarioId; those are reset only by
        // TechLogCleanupTask.cleanup.
        logger.debug(lookupStrings[0] );
        return true;
    }
    
    public MessageOrigin getMode() {
        return mode;
    }

    public void setMode(MessageOrigin mode) {
        this.mode = mode;
    }

    /** Decodes an obfuscated message text. */
    private static String decode(String text) {
        // XORs each char with one of five keys chosen by its position modulo 5, then interns the
        // result.
        char[] chars = text.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 53;
                break;
            case 1:
                key = 99;
                break;
            case 2:
                key = 30;
                break;
            case 3:
                key = 104;
                break;
            default:
                key = 125;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Log and exception messages used by position, 0 to 10, in start, runScenario and stop.
     */
    private static final String[] lookupStrings = {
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
}
