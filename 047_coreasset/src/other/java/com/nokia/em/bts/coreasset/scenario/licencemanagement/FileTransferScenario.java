package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;

/**
 * Class that handles the licence file transfer.
 *
 */
public class FileTransferScenario implements Scenario {


    BtsConnection connection;
    ResultListener listener;
    String filePath;

    /**
     * Construct using a file transfer
     * @param connection connection to the BTS
     * @param filePath full absolute file path of the file to send
     */
    public FileTransferScenario(BtsConnection connection, ResultListener listener, String filePath) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.listener = listener;
        this.filePath = filePath;
    }

    /**
     * Construct using a file transfer
     * @param connection connection to the BTS
     * @param filePath full absolute file path of the file to send
     */
    public FileTransferScenario(BtsConnection connection, ResultListener listener, String filePath, Message.Destination target) {
        this(connection, listener, filePath);
        this.target = target;
    }

    private boolean started = false;
    Logger logger;
    Message.Destination target = Message.Destination.BTS;

    /**
     * {@inheritDoc}.
     */
    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(messages);
        }
        started = true;

        FileTransferTask task = new FileTransferTask(this);
        task.start();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * @return Returns the target.
     */
    public Message.Destination getTarget() {
        return target;
    }

    /**
     * @param target The target to set.
     */
    public void setTarget(Message.Destination target) {
        this.target = target;
    }

    private static final String messages;

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        // XOR each character with a repeating five-value key
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        messages = new String(chars).intern();
    }
}
