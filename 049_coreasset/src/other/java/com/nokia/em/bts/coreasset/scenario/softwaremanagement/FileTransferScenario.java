/*
 * Holds the state of one file-transfer scenario: connection, listener, current transfer, scenario
 * id and target origin. The fields are package-private so CreateScenarioTask can read and write
 * them directly. start hands this object to a new task, which fills in the id and transfer. cancel
 * redirects the listener, interrupts the scenario and aborts any transfer.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

public class FileTransferScenario implements Scenario {

    Logger logger = Logger.getLogger(getClass());

    BtsConnection connection;

    /**
     * CreateScenarioTask reads this field at each report, so after cancel its later reports go to
     * the replacement handler.
     */
    FileTransferListener fileTransferListener;

    FileTransfer fileTransfer;

    /**
     * Java default 0 until CreateScenarioTask assigns it, so a cancel before that interrupts
     * scenario 0.
     */
    int scenarioId;

    /**
     * Stays BTS unless the three-argument constructor sets it.
     */
    BtsMessage.MessageOrigin target = BtsMessage.MessageOrigin.BTS;

    private static final String INTERRUPT_MESSAGE;

    // the log message is stored XOR-obfuscated and decoded at class load
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        INTERRUPT_MESSAGE = new String(chars).intern();
    }

    public FileTransferScenario(final BtsConnection connection,
                                final FileTransferListener fileTransferListener) {
        this.connection = connection;
        this.fileTransferListener = fileTransferListener;
    }

    public FileTransferScenario(final BtsConnection connection,
                                final FileTransferListener fileTransferListener,
                                final BtsMessage.MessageOrigin origin) {

        this(connection, fileTransferListener);
        this.target = origin;
    }

    @Override
    public void start() {
        // Each call builds a new task that opens its own scenario and overwrites scenarioId and
        // fileTransfer.
        new CreateScenarioTask(this).start();
    }

    @Override
    public boolean cancel() {
        // Replaced before interrupt and abort, so failure reports raised from here on reach the
        // new handler rather than the caller's listener.
        fileTransferListener = new FileTransferHandler();
        if (connection != null) {
            logger.debug(INTERRUPT_MESSAGE);
            connection.interruptScenario(scenarioId);
        }

        // Null until the task creates a transfer; a cancel before that only interrupts.
        if (fileTransfer != null) {
            fileTransfer.abort();
        }

        // Returns true on every call.
        return true;
    }
}
