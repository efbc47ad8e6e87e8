/*
 * Helpers shared by the transfer code. They pull the file name out of a Unix or Windows path and
 * build FileDeleteRequest messages. They also turn a disk space failure into a status-120 message
 * and a rethrown DiskSpaceException.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.FileDeleteRequest;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceErrorInfo;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;

public interface TechLogFileUtils {

  static final String UNIX_SEPARATOR = "/";
  static final String WINDOWS_SEPARATOR = "\\";

  static String getFileName(String filePath) {
    String fileName = filePath;

    // The check is > 0, so a separator at index 0 alone is ignored: "/a.log" is returned whole,
    // while "logs/a.log" gives "a.log".
    if (filePath.lastIndexOf(UNIX_SEPARATOR) > 0) {
      fileName = filePath.substring(filePath.lastIndexOf(UNIX_SEPARATOR) + 1);
      if (!Category.cancelled) {
        return fileName;
      }
    }

    // Windows path
    if (filePath.lastIndexOf(WINDOWS_SEPARATOR) > 0) {
      fileName = filePath.substring(filePath.lastIndexOf(WINDOWS_SEPARATOR) + 1);
    }

    return fileName;
  }

  static FileDeleteRequest createMessage(int transferId, String filePath) {
    // 119 is the default status, which callers may overwrite with setStatus.
    return new FileDeleteRequest(transferId, new String[] {filePath}, 119);
  }

  static void notifyFailure(BtsConnection connection, int transferId, String filePath) {
    FileDeleteRequest deleteMessage = createMessage(transferId, filePath);
    deleteMessage.setStatus(120);
    connection.sendToBTS(deleteMessage);

  }

  static void handleTransferException(BtsConnection connection, int transferId, String filePath,
      Exception error) throws DiskSpaceException {
    DiskSpaceErrorInfo errorInfo =
        new DiskSpaceErrorInfo.Builder(error).build();
    // Any other error returns quietly, so the caller moves on to its next attempt.
    if (errorInfo.getException() instanceof DiskSpaceException) {
      notifyFailure(connection, transferId, filePath);
      throw (DiskSpaceException) errorInfo.getException();
    }
  }
}
