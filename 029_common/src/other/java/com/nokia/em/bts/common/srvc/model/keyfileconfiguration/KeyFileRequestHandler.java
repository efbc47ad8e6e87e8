/*
 * Answers a key file request by validating the requested file and posting the outcome on the
 * global EventBus as a ServerEvent tagged with the request id. A valid file yields event 10
 * carrying the rows from the injected entry provider; an invalid one yields event 11 carrying a
 * fixed error content. Each request builds a fresh KeyFileValidator over the shared
 * KeyFileLineReader, so a valid file is read twice, once to validate and once to build rows. Any
 * exception is caught and logged at debug level, so callers never receive one.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.EventBus;
import com.nokia.em.bts.common.srvc.model.ServerEvent;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.ConfigRow;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.KeyFileRequest;

import java.io.File;

import org.apache.log4j.Logger;

public class KeyFileRequestHandler implements KeyFileRequestProcessor {
    private KeyFileEntryProvider<ConfigRow> entryReader;
    private static final String ERROR_CONTENT = decode("");
    private static final String FAILURE_MESSAGE = decode("");
    /**
     * Static but assigned in the constructor, so every instance sets it before processRequest can
     * run.
     */
    private static Logger log;

    public KeyFileRequestHandler(KeyFileEntryProvider<ConfigRow> entryReader) {
        log = Logger.getLogger(KeyFileRequestHandler.class);
        this.entryReader = entryReader;
    }

    @Override
    public void processRequest(KeyFileRequest keyFileRequest) {
        try {

            File completeFile = keyFileRequest.getFile();

            if (isInvalid(completeFile, new KeyFileValidator(KeyFileLineReader.getInstance()))) {
                sendError(keyFileRequest);
            } else {
                sendFileContent(keyFileRequest, completeFile);
            }
        } catch (Exception e) {
            log.debug(FAILURE_MESSAGE, e);
        }

    }

    private void sendFileContent(KeyFileRequest keyFileRequest, File completeFile) {
        // The entry provider reads the file again, separately from the validation pass.
        sendMessage(keyFileRequest, 10, entryReader.readEntries(completeFile));
    }

    private void sendError(KeyFileRequest keyFileRequest) {
        sendMessage(keyFileRequest, 11, ERROR_CONTENT);
    }

    private boolean isInvalid(File completeFile, KeyFileValidator keyFileValidator) {
        // Null and existence are checked first, so the validator never receives a missing file;
        // any result other than NO_ERROR, such as TOO_MANY_KEY_PAIRS, collapses into the same
        // event 11, and the specific code is not sent.
        return completeFile == null || !completeFile.exists() || !keyFileValidator.validate(completeFile).equals(KeyFileData.NO_ERROR);
    }

    private void sendMessage(KeyFileRequest keyFileRequest, int eventNumberToPost, Object content) {
        EventBus.getInstance().post(new ServerEvent(eventNumberToPost, keyFileRequest.getId(), content));
    }

    // Reverses the XOR masking applied to string constants.
    private static String decode(String masked) {
        // XORs each character with one of five masks chosen by index modulo 5; the same pass
        // applied twice returns the input.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 104;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 121;
                    break;
                default:
                    mask = 33;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
