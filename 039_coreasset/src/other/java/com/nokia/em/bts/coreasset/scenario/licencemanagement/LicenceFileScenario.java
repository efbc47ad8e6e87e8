/*
 * Holds the connection, result listener, file path and target type needed to push a licence file
 * to the BTS, and starts the transfer exactly once. execute hands this object to a SendFileTask,
 * which reads these package-visible fields directly and reports every outcome through the
 * listener. A second execute call is refused.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

public class LicenceFileScenario implements Scenario{
    Logger logger;
    
    //set in beggining
    BtsConnection connection;
    /**
     * Receives every progress, completion and failure report produced by SendFileTask, each keyed
     * by filePath.
     */
    ResultListener statusListener;
    String filePath;
    
    /**
     * Flag if scenario was started.
     */
    private boolean started = false;

    private static final String messageText = decode("");
    
    /**
     * Defaults to BTS; the four-argument constructor or setTargetType replaces it, and
     * SendFileTask copies it into the FileTransferMessage it sends.
     */
    MessageTarget targetType = MessageTarget.BTS;


    public LicenceFileScenario(BtsConnection connection, ResultListener statusListener, String filePath) {
        this.logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.statusListener = statusListener;
        this.filePath = filePath;  
    }

    public LicenceFileScenario(BtsConnection connection, ResultListener statusListener, String filepath, MessageTarget targetType) {
    	// Chains to the three-argument constructor so logger, connection, listener and path are
    	// set the same way, then overrides the default target.
    	this(connection, statusListener, filepath);
    	this.targetType = targetType;
    }

    /**
     * Decodes a text stored in obfuscated form.
     */
    private static String decode(String text) {
        // Each character is XORed with a mask chosen by its index modulo 5, so the pattern repeats
        // every five characters: index 7 uses the index-2 mask 72. The result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 72;
                    break;
                case 3:
                    mask = 124;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    	
    /** 
     * Starts scenario execution. Response will be handled by result listener
     */
    @Override
    public void execute() {
        // Guards single use: the first call sets started and launches the task; any later call
        // throws IllegalStateException, so retrying needs a new scenario object.
        if (started == true) {
            IllegalStateException ex = new IllegalStateException(messageText);
            throw ex;
        }
        started = true;
        SendFileTask task = new SendFileTask(this);
        task.start();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

	public MessageTarget getTargetType() {
		return targetType;
	}

	public void setTargetType(MessageTarget targetType) {
		this.targetType = targetType;
	}
}
