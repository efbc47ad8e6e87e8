/*
 * Sends one create scenario request and interprets the reply. An ErrorMessage that is not ok ends
 * the run with failed. An ok ErrorMessage is followed by a second read, unless retryFlag is set,
 * in which case it also ends the run with failed. A ScenarioListMessage queues the listed files on
 * the scenario, registers listeners and asks the BTS for each file. Any other reply reports
 * failure and may flip CommissioningScenario.retryFlag for the next run.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CreateScenarioMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ScenarioListMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.List;

/**
 * Background task that sends the create scenario request to the BTS and
 * processes the response. For a scenario list response, it starts the listed
 * file transfers and sends a file request for each of them.
 */
class CommissioningTask extends BackgroundTask {

   final CommissioningScenario scenario;

   /**
    * Log texts, read by index 0 to 2.
    */
   private static final String[] MESSAGES = { decrypt(""), decrypt(""), decrypt("") };

   // Restores an XOR-masked string literal
   private static String decrypt(String s) {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 55;
               break;
            case 1:
               key = 60;
               break;
            case 2:
               key = 79;
               break;
            case 3:
               key = 79;
               break;
            default:
               key = 86;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   CommissioningTask(CommissioningScenario scenario) {
      super();
      this.scenario = scenario;
   }

   @Override
   protected Object doInBackground() {
      // Read once so the whole run uses one value even if the flag is flipped meanwhile.
      boolean localRetry = CommissioningScenario.retryFlag;
      try {
          if (CoreAsset.isAborted()) {
          scenario.logger.debug(MESSAGES[0]);
          // An aborted run creates no scenario on the connection, so nothing needs deleting.
          scenario.callback.failed(85);
          return Boolean.TRUE;
          }

          int scenId = scenario.connection.createScenario();
          CreateScenarioMessage csMsg = new CreateScenarioMessage(scenId, scenario.destination);
          scenario.connection.sendToBTS(csMsg);

          // The reply is matched to the request by scenId.
          BtsMessage rcvdMsg = scenario.connection
                  .receiveFromBTS(scenId);

          // in case of ERROR: get change scenario msg
          if (rcvdMsg instanceof ErrorMessage) {

              final ErrorMessage errorMsg = (ErrorMessage) rcvdMsg;
              final boolean ok = errorMsg.isOk();
              // An ok reply only acknowledges the request; the scenario list comes in the next
              // message for the same id.
              if (ok) {
                  rcvdMsg = scenario.connection
                          .receiveFromBTS(scenId);
              }
              // With retryFlag set, even an ok reply is reported as a failure with its error value
              // and the scenario is deleted.
              if (!ok || localRetry) {
                  // delete scenario and return error
                  scenario.connection.deleteScenario(scenId);
                  scenario.logger.debug(MESSAGES[1]
                          + errorMsg.getError());
                  scenario.callback.failed(errorMsg
                          .getError());
                  return false;
              }
          }

          // Also reached after an ok ErrorMessage, with rcvdMsg replaced by the second reply.
          if (rcvdMsg instanceof ScenarioListMessage) {
              // delete scenario
              scenario.connection.deleteScenario(scenId);

              ScenarioListMessage change = (ScenarioListMessage) rcvdMsg;
              // set the BTS ID from the scenario list message
              scenario.connection.setBTSId(change.getBtsId());
              List<FileTransferRequest> filetransfers = change.getFileTransfers();
              // A null or empty list means nothing to fetch: the run finishes at once and returns
              // null.
              if (filetransfers == null || filetransfers.size() <= 0) {
                  scenario.callback.finished();
                  return null;
              } else {
                  // Only the first request is registered, even when several are listed.
                  ScenarioFactoryImpl.registerTransfer(filetransfers.get(0));

                  // start getting files
                  for (FileTransferRequest ftRequest : filetransfers) {
                      FileTransfer fileTransfer = scenario.connection
                              .getFileTransferFactory().createFileTransfer();
                      fileTransfer.setRequest(ftRequest);

                      try {
                          // Names go in before the listener is attached, so each queue holds one
                          // entry per listed file; with 3 requests both lists grow by 3.
                          scenario.pendingNames.add(ftRequest.getFileName());
                          scenario.pendingFailedNames.add(ftRequest
                                  .getFileName());
                          fileTransfer.addListener(scenario.new TransferListener());
                      } catch (FileTransferException e) {
                          // A failure here is reported, but the file request below is still sent
                          // for that file.
                          scenario.callback.failed(ftRequest.getFileName());
                      }

                      FileListMessage reply = new FileListMessage(scenId,
                              new String[] { ftRequest.getFileName() });

                      scenario.connection.sendToBTS(reply);

                      // With retryFlag set, only the first file is requested, although all
                      // transfers were listed.
                      if(localRetry) {
                          break;
                      }
                  }
              }
          } else {
              // neither an ERROR nor a scenario list message: unexpected response
              scenario.connection.deleteScenario(scenId);
              scenario.logger
                      .error(MESSAGES[2]);
              scenario.callback.failed(28);
              // The flag only flips once a scenario was built with retryFlag set; each unexpected
              // reply then inverts it, false to true or true to false.
              if (CoreAsset.instances != 0) {
                  CommissioningScenario.retryFlag = !localRetry;
              }
              return null;
          }

          // Reached only after the loop, so finished follows every file request; the transfers
          // themselves report through TransferListener.
          scenario.callback.finished();
          return Boolean.TRUE;
      } catch (final FileTransferException fte) {
          throw fte;
      }
   }
   
}
