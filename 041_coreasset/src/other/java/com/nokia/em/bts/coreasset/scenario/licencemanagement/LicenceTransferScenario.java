/*
 * Holds the connection, listener, file path and target node type for one licence transfer, and
 * starts a TransferTask that reads these fields directly to do the work. A scenario can be started
 * once: start8 sets a flag, and any later call throws IllegalStateException. The target type
 * defaults to BTS and can be replaced by the four-argument constructor or by setTargetType. The
 * task reads it when it builds the send message, so set it before start8.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

public class LicenceTransferScenario implements Scenario {

    /**
     * These fields are package-private because TransferTask reads them directly instead of through
     * getters.
     */
    BtsConnection connection;
    LicenceListener listener;
    String         filePath;
    /**
     * Set once by start8 and never cleared, so one scenario object cannot be run twice.
     */
    private boolean started = false;
    Logger logger;
    BtsMessage.NodeType targetType = BtsMessage.NodeType.BTS;

    private static final String ALREADY_STARTED_MESSAGE = decode("");


    public LicenceTransferScenario(BtsConnection connection, LicenceListener listener, String filePath)
    {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.listener = listener;
        this.filePath = filePath;
    }

    public LicenceTransferScenario(BtsConnection connection, LicenceListener listener, String filePath, BtsMessage.NodeType targetType)
    {
        // Delegating first sets the logger and the other fields before the BTS default is
        // overridden.
        this(connection, listener, filePath);
        this.targetType = targetType;
    }

    // Strings are stored XOR-masked with a five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the index, so index 7 gives 7 % 5 = 2 and uses key 10. XOR with
            // the same key undoes itself, so one routine both masks and unmasks.
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void start8() {

        if (started) {
            throw new IllegalStateException(ALREADY_STARTED_MESSAGE);
        }
        // The flag is set before the task starts, so a start8 call made while a transfer is still
        // running is rejected too.
        started=true;
        new TransferTask(this).start();
    }

    public BtsMessage.NodeType getTargetType()
    {
        return targetType;
    }

    public void setTargetType(BtsMessage.NodeType targetType)
    {
        this.targetType = targetType;
    }


}
