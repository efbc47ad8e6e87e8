package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Hardware management scenario whose pending request can be interrupted
 * while it waits for the BTS response.
 */
public class InterruptibleHwScenario implements Scenario {

    Logger logger = Logger.getLogger(this.getClass());
	InterruptibleHwHandler listener;
    boolean keepAlive;
    BtsConnection connection;
    boolean running;

    /**
     * Constructor.
     * @param connection connection object.
     * @param listener call context.
     * @param keepAlive flag passed on to the request message.
     */
    
    public InterruptibleHwScenario(BtsConnection connection, InterruptibleHwHandler listener, boolean keepAlive) {
        super();

        this.connection = connection;
        this.listener = listener;
        this.keepAlive = keepAlive;
        this.running = false;
    }

    /**
     * Constructor for InterruptibleHwScenario class
     * @param connection connection object.
     * @param listener call context.
     * @param keepAlive flag passed on to the request message.
     * @param messageType target.
     */

    public InterruptibleHwScenario(BtsConnection connection, InterruptibleHwHandler listener, boolean keepAlive,
            MessageTarget messageType) {
        this(connection,listener,keepAlive);
    	this.messageType=messageType;
    }

    MessageTarget messageType = MessageTarget.BTS;

    
    int scenarioId;


    /**
     * Executes the HardwareManagement scenario.
     */
    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(messages);
        }
        else {
            running = true;
            interrupted = false;
            new InterruptibleExecutionTask(this).start();
        }
    }

    boolean interrupted;
    /**
     * Interrupts the HardwareManagement scenario if it is running.
     * @return always true.
     */
    @Override
    public boolean interrupt() {
        if (running) {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }
    
    private static final String messages = decode("");

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 106;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 78;
                    break;
                default:
                    mask = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
