/*
 * Static helpers for the download task: taking a file name from a path, building the file-list
 * message for the BTS, and turning a disk-space failure into a cancel message plus a rethrown
 * DiskSpaceException.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceErrorResolver;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;

/**
 * Tech Log Fetch Utilities
 */
public interface TechLogFileUtils {

   String UNIX_SEPARATOR = "/";
   String WINDOWS_SEPARATOR = "\\";

   static String getFileName(String filePath) {
      String fileName = filePath;
      // An index above 0 is needed, so a single leading separator is kept: "/a.log" comes back
      // unchanged, while "logs/a.log" gives "a.log". The Unix separator is checked first.
      if (filePath.lastIndexOf(TechLogFileUtils.UNIX_SEPARATOR) > 0) {
         fileName = filePath.substring(filePath.lastIndexOf(TechLogFileUtils.UNIX_SEPARATOR) + 1);
         return fileName;
      }
      // Used only when there is no Unix separator after position 0, e.g. "C:\logs\a.log" gives
      // "a.log".
      if (filePath.lastIndexOf(TechLogFileUtils.WINDOWS_SEPARATOR) > 0) {
         fileName = filePath.substring(filePath.lastIndexOf(TechLogFileUtils.WINDOWS_SEPARATOR) + 1);
      }
      return fileName;
   }

   static FileListMessage createMessage(int requestId, String filePath) {
      return new FileListMessage(requestId, new String[] { filePath },
            119);
   }

   static void sendCancel(BtsConnection connection, int requestId, String filePath) {
      FileListMessage message = createMessage(requestId, filePath);
      // The message built with code 119, with status 120 set before sending.
      message.setStatus(120);
      connection.sendToBTS(message);
   }

   static void handleException(BtsConnection connection, int requestId, String filePath, Exception e)
         throws DiskSpaceException {
      DiskSpaceErrorResolver diskSpaceResult =
         new DiskSpaceErrorResolver.Builder(e).build();
      // Only a failure that the resolver classifies as a disk-space failure sends the cancel and
      // rethrows it; otherwise the method returns normally and the caller goes on to its next
      // attempt.
      if (diskSpaceResult.getException() instanceof DiskSpaceException) {
         sendCancel(connection, requestId, filePath);
         throw (DiskSpaceException) diskSpaceResult.getException();
      }
   }
}
