/*
 * Describes a single BTS file scenario. The constructors store the connection, listener, file name
 * and type, plus an optional target that otherwise stays BTS. startV guards with the started flag
 * and hands this object to a ScenarioTask, which reads these package-private fields, fills in
 * scenarioId and clears started in its cleanup. execute then sends a ScenarioRequest2 for that
 * same scenario id and target.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;

import org.apache.log4j.Logger;

public class BtsScenario2 implements Scenario {

    BtsConnection connection;
    ScenarioListener reporter;
    String fileName;
    int fileType;
    /**
     * Stays 0 until ScenarioTask stores the id returned by connection.createScenario(), so execute
     * called earlier sends id 0.
     */
    int scenarioId;

    private static final String[] TEXT;

    static {
        String[] encoded = {"", "", ""};
        TEXT = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            TEXT[i] = decode(encoded[i]);
        }
    }

    // XOR-decodes an obfuscated string with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ keyAt(i));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * The key repeats every five characters by index modulo 5; index 7 gives 7 % 5 = 2 and so 94.
     */
    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 7;
            case 1:
                return 60;
            case 2:
                return 94;
            case 3:
                return 17;
            default:
                return 7;
        }
    }

    public BtsScenario2(final BtsConnection connection, final  ScenarioListener reporter, final String fileName, final int fileType) {
        this.connection = connection;
        this.reporter = reporter;
        this.fileName = fileName;
        this.fileType = fileType;
    }
    
    public BtsScenario2(final BtsConnection connection, final  ScenarioListener reporter, final String fileName, final int fileType, final BtsMessage.MessageOrigin target) {
        this(connection, reporter, fileName, fileType);
        this.target = target;
    }

    boolean started = false;

    @Override
    public void startV() {
        // The flag is set before the task starts, so a second call throws until
        // ScenarioTask.cleanup resets it.
        if (started) throw new IllegalStateException(TEXT[0]);
        started = true;
        new ScenarioTask(this).start();
    }    
    
    @Override
    public boolean execute() {
        if (connection != null) {
          ScenarioRequest2 request = new ScenarioRequest2(scenarioId, TEXT[2], target);
            connection.sendToBTS(request);
            
        } else logger.error(TEXT[1]);
        
        // Returns true in both branches; a missing connection is only logged.
        return true;
    }     
    /*
     * Default target BTS
     */
    MessageOrigin target = MessageOrigin.BTS;
    
    public MessageOrigin getTarget() {
        return target;
    }
    
    public void setTarget(MessageOrigin target) {
        this.target = target;
    }    

    Logger logger = Logger.getLogger(getClass());
    
}
