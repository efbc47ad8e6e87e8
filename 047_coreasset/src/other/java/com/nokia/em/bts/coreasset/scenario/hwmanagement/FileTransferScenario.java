package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.CoreAssetStatusElement;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;

import org.apache.log4j.Logger;

/**
 * Executes file transfer tasks
 */
public class FileTransferScenario implements Scenario {

    /**
     * Logger
     */
    private Logger log;
    /**
     * Connection to BTS
     */
    private BtsConnection connection;
    /**
     * Transfer callback handler
     */
    private FileTransferHandler handler;
    /**
     * Id of this scenario
     */
    private int scenarioId;
    /**
     * Indicates whether scenario is active or not (if it's between start and end)
     */
    private boolean active;
    /**
     * Id of HW unit to receive file
     */
    private int unitId;
    /**
     * Name of file to transfer
     */
    private String fileName;
    /**
     * Transfer callback passed on with the transfer request
     */
    private TransferCallback callback;

    /**
     * Target for operation
     */
    private Destination target = Destination.BTS;

    /**
     * Builds file transfer scenario tool
     * 
     * @param connection BTS connection
     * @param fthandler file transfer handler
     * @param unitId HW unit id
     * @param fileName name of the file
     * @param ftcallback transfer callback handler
     */
    public FileTransferScenario(BtsConnection connection, FileTransferHandler fthandler, int unitId,
            String fileName, TransferCallback ftcallback) {
        this.log = Logger.getLogger(getClass());
        this.connection = connection;
        this.handler = fthandler;
        this.unitId = unitId;
        this.fileName = fileName;
        this.callback = ftcallback;
    }

    /**
     * Builds file transfer scenario tool
     * 
     * @param connection BTS connection
     * @param fthandler file transfer handler
     * @param unitId HW unit id
     * @param fileName name of the file
     * @param ftcallback transfer callback handler
     * @param destination Destination of the file
     */
    public FileTransferScenario(BtsConnection connection, FileTransferHandler fthandler, int unitId,
            String fileName, TransferCallback ftcallback, Destination destination) {
        this(connection, fthandler, unitId, fileName, ftcallback);
        this.target = destination;
    }

    /**
     * Initiates file transfer scenario execution
     */
    @Override
    public void start() {
        if (active) {
            throw new IllegalStateException(messages[4]);
        }
        active = true;
        (new TransferThread(this)).start();
    }

    /**
     * Interrupts scenario scenario
     */
    @Override
    public boolean interrupt() {
        if (active) {
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

    /**
     * Sends the file transfer request to BTS and reports the result to the handler
     * 
     * @return always false
     */
    final Object deploy() {
        scenarioId = connection.createScenario();
        FileTransferMessage msg = new FileTransferMessage(scenarioId, unitId, fileName, callback,
                target);
        connection.sendToBTS(msg);
        Message response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof ErrorResponse) {
            ErrorResponse error = (ErrorResponse) response;
            if (error.isSuccess()) {
                checkResult();
            } else {
                handler.onFailure(unitId, fileName, error.getErrorCode());
            }
        } else if (response instanceof ErrorMessage) {
            // code reported when BTS answers with an error message
            handler.onFailure(unitId, fileName, 68);
        } else if (response == null) {
            log.error(messages[1]);
        } else {
            log.error(messages[0]);
            handler.onFailure(unitId, fileName, 28);
        }
        active = false;
        connection.deleteScenario(scenarioId);
        return false;
    }

    /**
     * Waits for the transfer status from BTS and reports it to the handler
     */
    private void checkResult() {
        handler.onStarted(unitId, fileName);
        Message response = connection.receiveFromBTS(scenarioId);
        if (response instanceof CoreAssetStatusElement) {
            int code = ((CoreAssetStatusElement) response).getCode();
            // status code 36 means the transfer succeeded
            if (code == 36) {
                handler.onSuccess(unitId, fileName);
            } else {
                // Error
                handler.onFailure(unitId, fileName, code);
            }
        } else if (response instanceof ErrorMessage) {
            handler.onFailure(unitId, fileName, 68);
        } else if (response == null) {
            log.error(messages[3]);
        } else {
            log.error(messages[2]);
            handler.onFailure(unitId, fileName, 28);
        }
    }

    private static final String[] messages = new String[5];

    static {
        String[] keys = messages;
        int index = 0;
        String xorKey = "";
        int xorIndex = -1;
        decode:
        while (true) {
            int var = xorIndex;
            char[] chars = xorKey.toCharArray();
            int length = chars.length;
            int i = 0;
            // strings longer than one character are checked before the first step
            boolean checkFirst = length > 1;
            while (true) {
                if (!checkFirst) {
                    int pos = i;
                    while (true) {
                        char current = chars[pos];
                        char xorChar;
                        switch (i % 5) {
                        case 0:
                            xorChar = 11;
                            break;
                        case 1:
                            xorChar = 'q';
                            break;
                        case 2:
                            xorChar = 57;
                            break;
                        case 3:
                            xorChar = 13;
                            break;
                        default:
                            xorChar = 23;
                            break;
                        }
                        chars[pos] = (char) (current ^ xorChar);
                        i++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    checkFirst = true;
                    continue;
                }
                if (length <= i) {
                    String result = (new String(chars)).intern();
                    switch (var) {
                    case 0:
                        keys[index] = result;
                        keys = messages;
                        index = 2;
                        xorKey = "";
                        xorIndex = 1;
                        continue decode;
                    case 1:
                        keys[index] = result;
                        keys = messages;
                        index = 3;
                        xorKey = "";
                        xorIndex = 2;
                        continue decode;
                    case 2:
                        keys[index] = result;
                        keys = messages;
                        index = 4;
                        xorKey = "";
                        xorIndex = 3;
                        continue decode;
                    case 3:
                        keys[index] = result;
                        break decode;
                    default:
                        keys[index] = result;
                        keys = messages;
                        index = 1;
                        xorKey = "";
                        xorIndex = 0;
                        continue decode;
                    }
                }
                checkFirst = false;
            }
        }
    }
}
