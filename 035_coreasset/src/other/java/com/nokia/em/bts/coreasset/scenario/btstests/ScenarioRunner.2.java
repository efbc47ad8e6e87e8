/*
 * Launches a scenario on the BTS through a separate worker thread and lets the caller cancel it.
 * start() refuses a second launch while the started flag is set, then hands this object to a
 * ScenarioWorker. The worker reads connection, listener, path, mode and target straight from these
 * fields and writes the BTS-side scenarioId back. execute() uses that id to send a cancel request,
 * and the worker's cleanup clears started so the runner can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

/**
   ScenarioRunner starts scenario which specified file contains to BTS.
 */
public class ScenarioRunner implements Scenario {
    /**
     * Used by the worker to create, talk to and delete the scenario; when null, start reports
     * failure and execute only logs.
     */
    BtsConnection connection;

    ScenarioListener2 listener;

    String path;

    int mode;

    /**
     * Written only by the worker after createScenario; until then it keeps the int default of 0,
     * so a cancel sent earlier carries id 0.
     */
    int scenarioId;


    /**
       Constructor.
       @param connection an instance of actual BtsConnection
       @param listener progress reporting listener
       @param scenarioName scenario details for BTS
       @param mode scenario mode for BTS
     */

    public ScenarioRunner(BtsConnection connection,
                          ScenarioListener2 listener,
                          String scenarioName,
                          int mode) {
        this.connection = connection;
        this.listener = listener;
        this.path = scenarioName;
        this.mode = mode;
    }

    // constructor that also sets the message target
    public ScenarioRunner(BtsConnection connection,
                          ScenarioListener2 listener,
                          String scenarioName,
                          int mode,
                          BtsMessage.MessageTarget target) {
        // The delegated constructor runs the field initializers first, so the BTS default for
        // target is already set when the next line replaces it.
        this(connection, listener, scenarioName, mode);
        this.target = target;
    }

    /**
     * Set by start and cleared by ScenarioWorker.cleanup, so it marks a run that has been launched
     * and not yet cleaned up.
     */
    boolean started = false;

    /**
     * Sent in both the create and the cancel message; it stays BTS unless a constructor or
     * setTarget changes it.
     */
    BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;


    /**
     * Package-visible so the worker can log through the same logger.
     */
    Logger logger = Logger.getLogger(getClass());

    // Execution control methods.

    /**

       Starts scenario
     */
    @Override
    public void start() {
        // A second start before cleanup throws instead of creating a second worker and scenario on
        // the same fields.
        if (started) {
            throw new IllegalStateException(messages[2]);
        }
        started = true;

        // The worker runs the create/receive exchange, so start returns without waiting for the
        // BTS reply.
        ScenarioWorker worker = new ScenarioWorker(this);
        worker.start();
    }


    /**
       Cancels running scenario.
     */
    @Override
    public boolean execute() {
        // The cancel is only sent, not waited for; the reply, if any, is not read here.
        if (connection != null) {
            ScenarioCancelMessage cancelMessage =
                new ScenarioCancelMessage(scenarioId, messages[1], target);
            connection.sendToBTS(cancelMessage);
            return true;
        }
        logger.error(messages[0]);
        // Returns true even when no connection exists and nothing was sent; only the error log
        // tells the two cases apart.
        return true;
    }

    /*
      The message target of this scenario; it overrides the global setting
      of which BTS receives the request.
    */
    public BtsMessage.MessageTarget getTarget() {
        return target;
    }

    public void setTarget(BtsMessage.MessageTarget target) {
        this.target = target;
    }

    /**
     * Texts used by this class: index 0 is the no-connection log, 1 is passed into the cancel
     * message and 2 is the exception text for a repeated start.
     */
    private static final String[] messages;



    static {
        String str="";
        char chars[] = str.toCharArray();
        if(chars.length>1){
            for(int i = 0; i < chars.length; i++ ){
                char c = chars[i];
                switch (i % 5) {
                case 0: {
                    chars[i] = (char)(c ^ 15);
                    break;
                }
                case 1: {
                    chars[i] = (char)(c ^ 111);
                    break;
                }
                case 2: {
                    chars[i] = (char)(c ^ 78);
                    break;
                }
                case 3: {
                    chars[i] = (char)(c ^ 90);
                    break;
                }
                default: {
                    chars[i] = (char)(c ^ 116);
                    break;            
                }
                }
            }
        }
        str = new String(chars);
        
        str = str.intern();
        String str2 = str;
        
        str="";
        chars = str.toCharArray();
        if(chars.length>1){
            for(int i = 0; i < chars.length; i++ ){
                char c = chars[i];
                switch (i % 5) {
                case 0: {
                    chars[i] = (char)(c ^ 15);
                    break;
                }
                case 1: {
                    chars[i] = (char)(c ^ 111);
                    break;
                }
                case 2: {
                    chars[i] = (char)(c ^ 78);
                    break;
                }
                case 3: {
                    chars[i] = (char)(c ^ 90);
                    break;
                }
                default: {
                    chars[i] = (char)(c ^ 116);
                    break;            
                }
                }
            }
        }
        str = new String(chars);
        str = str.intern();
        String str5 = str;
        
        str="";
        chars = str.toCharArray();
        if(chars.length>1){
            for(int i = 0; i < chars.length; i++ ){
                char c = chars[i];
                switch (i % 5) {
                case 0: {
                    chars[i] = (char)(c ^ 15);
                    break;
                }
                case 1: {
                    chars[i] = (char)(c ^ 111);
                    break;
                }
                case 2: {
                    chars[i] = (char)(c ^ 78);
                    break;
                }
                case 3: {
                    chars[i] = (char)(c ^ 90);
                    break;
                }
                default: {
                    chars[i] = (char)(c ^ 116);
                    break;            
                }
                }
            }
        }
        str = new String(chars);
        
        str = str.intern();
        String str8 = str;
        // The order of this array sets the indexes that start and execute use.
        messages=new String[]{str2, str5, str8};
    }

}
