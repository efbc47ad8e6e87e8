/*
 * Runs the licence file transfer for a LicenceFileScenario and turns the BTS replies into listener
 * calls. transferFile registers a scenario id on the connection and opens a file transfer session
 * on the file's directory. It then sends a FileTransferMessage and reads up to two replies for
 * that id: first the transfer result, then the install result. cleanup releases the scenario id
 * held in the shared field, and each outcome reaches the owner's listener as a completion call or
 * a numeric status.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import java.io.File;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetTypeMessage;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferOptions;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Background task that sends the licence file to the BTS.
 */
class SendFileTask extends BackgroundTask {

    /**
     * Supplies the connection, listener, path, logger and target type; the task keeps no copies,
     * so it sees the owner's current values.
     */
    final LicenceFileScenario owner;

    /**
     * Stays -1 until createScenario returns; cleanup deletes whatever value is held, including -1
     * if transferFile stopped before that point.
     */
    int scenarioId;

    /**
     * Each of the nine entries is read by index in transferFile for a log line, so changing their
     * order changes which text goes with which log call.
     */
    private static final String[] messages = {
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


    SendFileTask(LicenceFileScenario owner) {
        this.owner = owner;
        scenarioId = -1;
    }

    /**
     * Decodes a text stored in obfuscated form.
     */
    private static String decode(String text) {
        // Same scheme as LicenceFileScenario.decode but with its own five masks, 86, 65, 45, 34
        // and 87, cycled by index modulo 5.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 86;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 34;
                    break;
                default:
                    mask = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    protected Object transferFile() {
      // In snapshot mode no connection work is done: status 10 is reported and the call returns
      // true, so scenarioId stays -1.
      if (CoreAssetFactory.isSnapshotActive()) {
      owner.logger.debug(messages[3]);
      owner.statusListener.statusChanged(owner.filePath, 10);
      return true;
      }
        // 1. Create ftp session
        // 2. send FileTransferMessage
        // 3. wait for the answer and then for the install result
        {
            FileTransferSession ftpSession = null;
            try {
                // 1.
                String localIP = owner.connection.getLocalIPAddress();
                File file =  new File(owner.filePath);
                // The id ties the outgoing message to the replies read back with receiveFromBTS,
                // and it is kept in the field so cleanup can delete it.
                SendFileTask.this.scenarioId = owner.connection.createScenario();
                ftpSession = owner.connection.getFileTransferFactory().createSession();
                FileTransferOptions options = new FileTransferOptions();
                // Rooting the session at the file's parent directory lets the request name the
                // file by its bare name.
                ftpSession.open(options, file.getParent());
                FileTransferRequest request = new
                FileTransferRequest(file.getName(), localIP ,
                        ftpSession.getUserName(), ftpSession.getPassword().toCharArray());
                    {
                        // A failure to read the port is reported separately as status 6 and ends
                        // the task before anything is sent to the BTS.
                        int ftpPort = -1;
                        try {
                            ftpPort = ftpSession.getPort();
                            
                            // a non-default ftp port is appended to the address
                            if (ftpPort != 21)
                                    request.setAddress(request.getAddress() + "" + ftpPort);
                        } catch (Exception e) {
                            owner.statusListener.statusChanged(owner.filePath, 6);
                            owner.logger.error(messages[6], e);
                            return false;}
                    }
                FileTransferMessage message = new FileTransferMessage(
                        SendFileTask.this.scenarioId, request, owner.targetType);
                // 2.
                owner.connection.sendToBTS(message);

                // The first reply for this scenario is expected to be an ErrorMessage carrying the
                // transfer result; any other type, null included, is reported as status 5.
                BtsMessage answerMessage = owner.connection.receiveFromBTS(SendFileTask.this.scenarioId);

                // 3.
            if (answerMessage instanceof ErrorMessage) {
                ErrorMessage error = (ErrorMessage) answerMessage;
                // A successful transfer is reported at once, before waiting for the separate
                // install result.
                if (error.isSuccessful()) {
                    owner.statusListener.transferCompleted(owner.filePath);


                {
                    // The second reply carries the install outcome as a CoreAssetTypeMessage type:
                    // 0x24 leads to installCompleted and true; 0x4d, 0x4f, 0x50, 0x52, 0x53 and
                    // 0x8b map to statuses 1, 3, 4, 7, 8 and 12; any other type is logged and
                    // reported as 5.
                    BtsMessage secondMessage = owner.connection.receiveFromBTS(SendFileTask.this.scenarioId);
                    if (secondMessage instanceof CoreAssetTypeMessage) {

                        CoreAssetTypeMessage installAnswer = (CoreAssetTypeMessage) secondMessage;
                        int messageType = installAnswer.getMessageType();              
                    	if (messageType == 0x24) {
                            owner.statusListener.installCompleted(owner.filePath);
                            ftpSession.close();
                            return true;
                        } else {
                        	if (messageType == 0x4d) {
                                  owner.statusListener.statusChanged(owner.filePath, 1);
                        	} else if (messageType == 0x4f) {
                                  owner.statusListener.statusChanged(owner.filePath, 3);
                        	} else if (messageType == 0x50) {
                                  owner.statusListener.statusChanged(owner.filePath, 4);
                        	} else if (messageType == 0x52) {
                                 owner.statusListener.statusChanged(owner.filePath, 7);
                        	} else if (messageType == 0x53) {
                                  owner.statusListener.statusChanged(owner.filePath, 8);
                        	} else if (messageType == 0x8b) {
                                  owner.statusListener.statusChanged(owner.filePath, 12);
                        	} else {
                                owner.logger.debug(messages[4] + messageType + messages[5]);
                                owner.statusListener.statusChanged(owner.filePath, 5);
                            }
                        }
                        ftpSession.close();
                        return false;
                    } else {
                        // A null or differently typed second reply is handled like an unknown
                        // install answer, status 5, with its class logged.
                        owner.statusListener.statusChanged(owner.filePath, 5);
                        owner.logger.debug(messages[1]+ ((secondMessage == null) ? null : secondMessage.getClass()) 
                                +messages[8]);
                        ftpSession.close();
                        return false;
                    }
                }
                } else {
                    // An unsuccessful ErrorMessage counts as a failed transfer: transferFailed is
                    // called and the error info is logged.
                    owner.statusListener.transferFailed(owner.filePath);
                    owner.logger.debug(messages[0] + error.getErrorInfo());
                    return false;
                }
            } else {
                owner.logger.error(messages[7]);
                owner.statusListener.statusChanged(owner.filePath, 5);
                return false;
            }
            } catch (Exception ex) {
                // Any exception from the connection, session or listener calls ends here with
                // status 9 and falls through to return false.
                owner.logger.error(messages[2]+ex.getMessage());
                owner.statusListener.statusChanged(owner.filePath, 9);

            }
        }
        return false;
    }


    @Override
    protected void cleanup() {
        // Releases the scenario id registered in transferFile; if createScenario was never
        // reached, the initial -1 is passed as is.
        owner.connection.deleteScenario(scenarioId);
    }
}
