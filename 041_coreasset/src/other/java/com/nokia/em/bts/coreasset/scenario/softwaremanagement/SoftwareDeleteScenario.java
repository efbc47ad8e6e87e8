/*
 * Scenario whose start hands the work to a background task built from this object and whose cancel
 * stops it. The connection, the FileTransferStatus, the node type, the transfer session and the
 * scenario id are kept in package-private fields that the task can read. The node type is BTS
 * unless the three-argument constructor supplies another one. cancel may be called at any time: it
 * never throws on a missing connection or session and always reports success.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferStatus;
import com.nokia.em.bts.rp.master.filetransfer.SilentFileTransferStatus;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

public class SoftwareDeleteScenario implements Scenario {

    public SoftwareDeleteScenario(BtsConnection connection,
            FileTransferStatus fileTransfer) {
        this.logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.fileTransfer = fileTransfer;
    }

    /**
     * Delegates to the two-argument constructor, then replaces the default BTS node type with the
     * given one.
     */
    public SoftwareDeleteScenario(BtsConnection connection,
            FileTransferStatus fileTransfer, BtsMessage.NodeType messageType) {
        this(connection, fileTransfer);
        this.messageType = messageType;
    }

    /**
     * Runs the deletion in a background task.
     */
    @Override
    public void start() {
        new SoftwareDeleteScenario$0(this).start();
    }

    @Override
    public boolean cancel() {
        // The status is swapped before anything is interrupted, so later reports made through this
        // field no longer reach the status passed to the constructor.
        fileTransfer = new SilentFileTransferStatus();
        if (connection != null) {
            logger.debug(TEXT);
            connection.interruptScenario(scenarioId);
        }

        // The session is null until one is assigned, so it is cancelled only when it exists.
        if (transfer != null) {
            transfer.cancel();
        }

        return true;
    }

    FileTransferStatus fileTransfer;
    BtsConnection connection;
    BtsMessage.NodeType messageType = BtsMessage.NodeType.BTS;
    FileTransferSession transfer;
    int scenarioId;
    Logger logger;
    private static final String TEXT;

    static {
        TEXT = decode("");
    }

    // Decodes a string hidden by XOR with a five-value key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
