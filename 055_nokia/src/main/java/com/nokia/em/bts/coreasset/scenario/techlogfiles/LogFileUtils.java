package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceChecker;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;

/**
 * LogFileUtils consists of the utility methods which are to be used collectively by the different
 * classes which are involved in the process of fetching of log files scenario.
 * <p>
 * A class should be able to create a {@linkplain FileLoadCompleted} containing the cause for its
 * status of completing the file download, should be able to send the message to the BTS.
 */
public interface LogFileUtils {
    static final String UNIX_FILE_SEP = "/";
    static final String WIN_FILE_SEP = "\\";

    /**
     * Get the file name from the FTPURL
     * 
     * @param fileName
     *            fileName to be extracted
     * @return The actual name of the file
     */
    static String getFileNameFromFilePath(String fileName) {
        String actualName = fileName;
        // A separator at index 0 is ignored: "/a.gz" stays "/a.gz", while "dir/a.gz" becomes
        // "a.gz". Unix separators win over Windows ones.
        if (fileName.lastIndexOf(UNIX_FILE_SEP) > 0) {
            actualName = fileName.substring(fileName.lastIndexOf(UNIX_FILE_SEP) + 1);
        } else if (fileName.lastIndexOf(WIN_FILE_SEP) > 0) {
            actualName = fileName.substring(fileName.lastIndexOf(WIN_FILE_SEP) + 1);
        }
        return actualName;
    }

    /**
     * Create FileLoadComplete message with the given information.
     * 
     * @param seqNumber
     *            Tech log files request sequence number.
     * @param fileTobeTransferred
     *            filePath
     */
    static FileLoadCompleted createFileLoadComplete(
            int seqNumber, String fileTobeTransferred) {
        // Every completion message starts with the default cause; callers overwrite it for failure
        // or abort.
        return new FileLoadCompleted(seqNumber,
                new String[] {fileTobeTransferred}, 119);
    }
    
    /**
     * Send a FileLoadCompleted message with abort cause to BTS.
     * 
     * @param connection
     *            Connection to the BTS.
     * @param seqNumber
     *            Tech log files request sequence number.
     * @param fileTobeTransferred
     *            filePath
     */
    static void sendAbortMessageToBTS(BTSConnection connection, int seqNumber,
            String fileTobeTransferred) {
        FileLoadCompleted cancelReq = createFileLoadComplete(seqNumber, fileTobeTransferred);
        cancelReq.setCause(120);
        connection.sendToBTS(cancelReq);
    }

    /**
     * Returns normally when the exception is not disk related, so the caller keeps retrying;
     * otherwise it tells the BTS to abort and rethrows.
     */
    static void processDiskSpaceException(BTSConnection connection, int seqNumber,
            String fileTobeTransferred, Exception exception) throws DiskSpaceException {
        DiskSpaceChecker checker = new DiskSpaceChecker.Builder(exception).build();
        if (checker.getCause() instanceof DiskSpaceException) {
            sendAbortMessageToBTS(connection, seqNumber, fileTobeTransferred);
            throw (DiskSpaceException) checker.getCause();
        }
        
    }
}
