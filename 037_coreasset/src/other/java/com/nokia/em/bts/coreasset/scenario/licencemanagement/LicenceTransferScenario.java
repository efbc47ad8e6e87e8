/*
 * Runs a licence file transfer at most once per instance. start() marks the scenario started and
 * hands it to a new TransferTask. That task reads the connection, reporter, logger, file path and
 * target straight from these package-visible fields. The target defaults to BTS unless a
 * constructor argument or setTarget replaces it, and the task reads it through getTarget when it
 * builds its request.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.target.MessageTarget;

import org.apache.log4j.Logger;

public class LicenceTransferScenario implements Scenario {
    /**
     * Path of the file to send; the task serves its parent directory and names only the file in
     * the request.
     */
    String filePath;
    
    private boolean started = false;
    BtsConnection connection;
    ScenarioCallback reporter;
    Logger logger;
    
    private static final String ALREADY_STARTED_MESSAGE = decode("");
    
    MessageTarget target = MessageTarget.BTS;
    
    public LicenceTransferScenario(BtsConnection connection, ScenarioCallback reporter, String filePath) {
        this.logger = Logger.getLogger(this.getClass());
        
        this.connection = connection;
        this.reporter = reporter;
        this.filePath = filePath;
    }
    
    public LicenceTransferScenario(BtsConnection connection, ScenarioCallback reporter, String filePath,
            MessageTarget target) {
        this(connection, reporter, filePath);
        // Chains to the three-argument constructor so the logger and shared fields are set first,
        // then replaces the default target.
        this.target = target;
    }
    
    // Strings are stored XOR-ed with a repeating five-character key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    @Override
    public void start() {
        // A second call on the same instance throws, so each instance launches at most one
        // TransferTask.
        if (started) {
            throw new IllegalStateException(ALREADY_STARTED_MESSAGE);
        }
        
        started = true;
        new TransferTask(this).start();
    }
    
    @Override
    public boolean isReady() {
        // Always true; nothing has to happen before start() may be called.
        return true;
    }
    
    public MessageTarget getTarget() {
        return target;
    }
    
    public void setTarget(MessageTarget target) {
        this.target = target;
    }
}
