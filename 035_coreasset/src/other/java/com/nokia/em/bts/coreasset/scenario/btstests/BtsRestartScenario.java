package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.target.MessageTarget;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import org.apache.log4j.Logger;

/**
 * Scenario class for restarting BTS.
 * Sends an activation request to the BTS and follows its status replies. When the BTS
 * asks for it, the configuration is resent, up to three times.
 */
public class BtsRestartScenario implements Scenario {

    
    BtsConnection connection;
    ScenarioListener reporter;
    Boolean retry;
    public BtsRestartScenario(BtsConnection connection, ScenarioListener repoter, Boolean retry) {
        logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.retry = retry;
        this.reporter = repoter;
    }
    
    public BtsRestartScenario(BtsConnection connection, ScenarioListener repoter, Boolean retry, 
                                MessageTarget messageTarget) {
    	this(connection, repoter, retry);
    	target = messageTarget;
    }
    
 
    boolean started=false;
    Logger logger;
    
    /**
     * defines to which module the message should be sent.
     */
    MessageTarget target = MessageTarget.BTS;
    

    /**
     * Limits for resending the configuration; RestartWorker works with the same values.
     */
    private static final int MAX_RETRIES = 2;
    private static final int RETRY_DELAY_MS = 10000;
    int retryCount = 0;
  

    @Override
    public void execute(){
        if (started) {
            throw new IllegalStateException(messages[1]);
        }

        started = true;
        ScenarioThread scenario = new RestartWorker(this);
        scenario.start();
       
    }
    
    @Override
    public boolean check() {
        logger.debug(messages[0]);
        return true;
    }
    
    public MessageTarget getTarget() {
        return target;
    }
    
    public void setTarget(MessageTarget target) {
        this.target = target;
    }

    private static final String[] messages = {
        decode(""), //0
        decode("")  //1
     };

    /**
     * Decodes one entry of the string table.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 105;
                break;
            case 1:
                key = 33;
                break;
            case 2:
                key = 18;
                break;
            case 3:
                key = 78;
                break;
            default:
                key = 64;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
