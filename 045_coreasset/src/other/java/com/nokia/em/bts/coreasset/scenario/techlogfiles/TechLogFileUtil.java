/*
 * Static helpers the transfer task uses for file-list messages to the BTS. getFileName cuts a path
 * after its last separator. buildMessage wraps one path with a fixed code. sendFailureMessage
 * sends that message with a fixed error code. handleTransferFailure unwraps a failure and, for
 * disk space problems only, sends the failure message and then rethrows.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.file.diskspace.WrappedFailure;

public interface TechLogFileUtil {

    String UNIX_SEPARATOR = "/";

    String WINDOWS_SEPARATOR = "\\";

    static String getFileName(String filePath) {
        String fileName = filePath;
        // A separator at index 0 is ignored, so "/a.log" stays whole while "dir/a.log" gives
        // "a.log". The '/' check runs first, so a path containing both separators is cut at its
        // last '/'.
        if (filePath.lastIndexOf(UNIX_SEPARATOR) > 0) {
            fileName = filePath.substring((filePath.lastIndexOf(UNIX_SEPARATOR) + 1));
        }
        else if (filePath.lastIndexOf(WINDOWS_SEPARATOR) > 0) {
            fileName = filePath.substring((filePath.lastIndexOf(WINDOWS_SEPARATOR) + 1));
        }
        return fileName;
    }


    static FileListMessage buildMessage(final int scenarioId, final String filePath) {
        return new FileListMessage(scenarioId, new String[]{filePath}, 119);
    }

    static void sendFailureMessage(final BtsConnection connection, final int scenarioId, final String filePath) {
        FileListMessage message = buildMessage(scenarioId, filePath);
        message.setErrorCode(120);
        connection.sendToBTS(message);
    }

    static void handleTransferFailure(BtsConnection connection, int scenarioId, String filePath, Exception e)
            throws DiskSpaceException {
        WrappedFailure wf = new WrappedFailure.WrappedFailureBuilder(e).build();
        // Failures of any other kind return silently, leaving the caller to retry.
        if (wf.getFailure() instanceof DiskSpaceException) {
            sendFailureMessage(connection, scenarioId, filePath);
            throw (DiskSpaceException)wf.getFailure();
        }
    }


}
