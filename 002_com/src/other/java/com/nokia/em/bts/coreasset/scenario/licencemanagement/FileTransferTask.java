/*
 * Uploads the owner's file to the BTS as a scenario thread. In offline mode it only reports a
 * status. Otherwise it serves the file's directory through a file-transfer session and sends a
 * start-transfer request naming the file, the local host and the session credentials. It then
 * reads replies tagged with a fresh scenario id. Each outcome goes to the owner's callback; the
 * owner also supplies the connection, logger, path and destination. cleanup deletes the scenario
 * id that transfer stored.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.ResultMessage;
import com.nokia.em.bts.coreasset.message.StartTransferMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.io.File;

class FileTransferTask extends ScenarioThread {
   /**
    * Stays -1 until transfer creates a scenario, so cleanup passes -1 after offline mode or an
    * exception thrown before createScenario.
    */
   int scenarioId = -1;
   final LicenceScenario2 owner;
   /**
    * Log texts picked by index in transfer; each entry is passed through decode once, when the
    * class loads.
    */
   private static final String[] MESSAGES = {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
   };

   FileTransferTask(LicenceScenario2 owner) {
      this.owner = owner;
   }

   // Decodes an obfuscated string constant.
   private static String decode(String encoded) {
      // XORs each char with a key that repeats every five positions (32, 112, 93, 32, 9), so
      // applying it again restores the input; the result is interned, so equal strings share one
      // instance.
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
            case 0:
               mask = 32;
               break;
            case 1:
               mask = 112;
               break;
            case 2:
               mask = 93;
               break;
            case 3:
               mask = 32;
               break;
            default:
               mask = 9;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   protected Object transfer() {
      // Read once at the start, so a change to the flag during the transfer does not affect this
      // run.
      int flowMode = LicenceFlags.flowMode;
      // Offline mode sends nothing: it reports status 10 and returns true without creating a
      // scenario.
      if (CoreAssetUtil.isOfflineMode()) {
         this.owner.logger.debug(MESSAGES[4]);
         this.owner.callback.reportStatus(this.owner.filePath, 10);
         return true;
      } else {
         try {
            String ftpHost = this.owner.connection.getLocalIPAddress();
            File file = new File(this.owner.filePath);
            this.scenarioId = this.owner.connection.createScenario();
            FileTransferSession ftpSession = this.owner.connection.getFileTransferFactory().createSession();
            // The session serves the file's parent directory, so the transfer info names only the
            // file itself plus the local address and credentials the remote end uses to fetch it.
            ftpSession.open(new FileTransferListener(), file.getParent());
            FileTransferInfo fileTransferInfo = new FileTransferInfo(file.getName(), ftpHost, ftpSession.getUserName(), ftpSession.getPassword().toCharArray());

            try {
               int port = ftpSession.getPort();
               // Port 21 leaves the host unchanged; any other port is appended to the host string,
               // and failing to read the port reports status 6 and returns false.
               if (port != 21) {
                  fileTransferInfo.setHost(fileTransferInfo.getHost() + "" + port);
               }
            } catch (Exception transferError) {
               this.owner.callback.reportStatus(this.owner.filePath, 6);
               this.owner.logger.error(MESSAGES[5], transferError);
               return false;
            }

            StartTransferMessage startTransferMessage = new StartTransferMessage(this.scenarioId, fileTransferInfo, this.owner.destination);
            this.owner.connection.sendToBTS(startTransferMessage);
            // The first reply is the acknowledgement and must be an ErrorMessage, whose
            // isSuccessful flag decides acceptance; any other type is logged and reported as
            // status 5.
            BtsMessage response = this.owner.connection.receiveFromBTS(this.scenarioId);
            if (response instanceof ErrorMessage) {
               ErrorMessage errMessage = (ErrorMessage)response;
               if (errMessage.isSuccessful()) {
                  this.owner.callback.transferAccepted(this.owner.filePath);
                  // A non-zero flow mode skips waiting for the result and takes the rejection path
                  if (flowMode == 0) {
                     // The second reply carries the transfer outcome.
                     response = this.owner.connection.receiveFromBTS(this.scenarioId);
                     if (response instanceof ResultMessage) {
                        int code = ((ResultMessage)response).getCode();
                        // 36 is the only completion code; for example 80 reports status 4, and a
                        // code not listed, such as 81, is logged and reported as 5.
                        if (code == 36) {
                           this.owner.callback.transferCompleted(this.owner.filePath);
                           ftpSession.close();
                           return true;
                        }

                        if (code == 77) {
                           this.owner.callback.reportStatus(this.owner.filePath, 1);
                        } else if (code == 79) {
                           this.owner.callback.reportStatus(this.owner.filePath, 3);
                        } else if (code == 80) {
                           this.owner.callback.reportStatus(this.owner.filePath, 4);
                        } else if (code == 82) {
                           this.owner.callback.reportStatus(this.owner.filePath, 7);
                        } else if (code == 83) {
                           this.owner.callback.reportStatus(this.owner.filePath, 8);
                        } else if (code == 139) {
                           this.owner.callback.reportStatus(this.owner.filePath, 12);
                        } else {
                           this.owner.logger.debug(MESSAGES[7] + code + MESSAGES[2]);
                           this.owner.callback.reportStatus(this.owner.filePath, 5);
                        }

                        ftpSession.close();
                        return false;
                     } else {
                        this.owner.callback.reportStatus(this.owner.filePath, 5);
                        StringBuilder builder = (new StringBuilder()).append(MESSAGES[1]);
                        Class<?> responseClass;
                        // The reply may be null here, so the logged class is null rather than a
                        // dereference.
                        if (response == null) {
                           responseClass = null;
                        } else {
                           responseClass = response.getClass();
                        }

                        this.owner.logger.debug(builder.append(responseClass).append(MESSAGES[6]).toString());
                        ftpSession.close();
                        return false;
                     }
                  }
               }

               // Also reached after transferAccepted when the wait is skipped, so the callback can
               // receive both accepted and rejected for one path.
               this.owner.callback.transferRejected(this.owner.filePath);
               this.owner.logger.debug(MESSAGES[8] + errMessage.getDescription());
               return false;
            } else {
               this.owner.logger.error(MESSAGES[0]);
               this.owner.callback.reportStatus(this.owner.filePath, 5);
               return false;
            }
         } catch (Exception exception) {
            // Any exception from scenario creation, session setup or messaging is logged and
            // reported as status 9, and the method returns false.
            this.owner.logger.error(MESSAGES[3] + exception.getMessage());
            this.owner.callback.reportStatus(this.owner.filePath, 9);
         }

         return false;
      }
   }

   @Override
   protected void cleanup() {
      this.owner.connection.deleteScenario(this.scenarioId);
   }
}
