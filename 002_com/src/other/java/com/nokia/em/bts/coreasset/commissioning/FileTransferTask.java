/*
 * Uploads a local file through a file-transfer session and then drives the BTS's handling of that
 * file, all within one scenario. call opens a session in the file's directory, copies the session
 * credentials and file name into the transfer info, connects, and sends a
 * FileTransferStartMessage. It then reads replies: an ErrorMessage marked failed is followed by a
 * CoreAssetConfig, and when a parse request is wanted, a Reporter request guarded by a one-minute
 * TimeoutTask yields a StatusMessage. Outcomes reach the listener through reportError,
 * reportTransferred, reportCommissioned or reportCommissionError, and done logs any exception that
 * escaped call.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.CoreAssetConfig;
import com.nokia.em.bts.coreasset.message.FileTransferStartMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Reporter;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.util.concurrent.ExecutionException;

class FileTransferTask extends ScenarioThread {

    /**
     * Log texts; call and done use indices 0 to 8.
     */
    private static final String[] strings;

    // Log texts are stored xor-masked and unmasked once when the class loads.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int mask;
                // The mask repeats every five characters, so position 7 takes the same mask as
                // position 2.
                switch (position % 5) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 9;
                        break;
                    case 3:
                        mask = 21;
                        break;
                    default:
                        mask = 14;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
            }
            strings[index] = new String(chars).intern();
        }
    }

    FileTransferTask(AssetCommissioner commissioner, CommissioningListener commissioningListener, FileTransferInfo ftpTransferInfo,
                     FileTransferListener2 fileTransferListener, boolean needParseScenario) {
        this.commissioner = commissioner;
        this.commissioningListener = commissioningListener;
        this.ftpTransferInfo = ftpTransferInfo;
        this.fileTransferListener = fileTransferListener;
        this.sendParseRequest = needParseScenario;
    }

    @Override
    protected Object call() {
        // guard is captured once at the start, and this copy decides the outcome for status 34
        // below.
        boolean guard = AssetCommissioner.guard;
        // The check runs before a scenario or session exists, so it only reports code 85 and
        // returns true.
        if (CoreAssetUtil.isCancelled()) {
            commissioningListener.reportError(85);
            commissioner.logger.debug(strings[4]);
            return true;
        }
        int scenarioId = commissioner.connection.createScenario();
        
        // Create File Transfer information for BTS.
        File localFile = new File(ftpTransferInfo.getLocalPath());
        FileTransferSession fileTransferSession = commissioner.connection.getFileTransferFactory().createSession();
        // The session serves the file's parent directory, and the BTS is told only the bare file
        // name plus the session's user and password.
        fileTransferSession.open(fileTransferListener, localFile.getParent());
        ftpTransferInfo.setUser(fileTransferSession.getUser());
        ftpTransferInfo.setPassword(fileTransferSession.getPassword().toCharArray());
        ftpTransferInfo.setName(localFile.getName());
            try {
                    int replyCode = fileTransferSession.connect();

                    // Any reply code other than 21 is appended to the name, with nothing between
                    // them; for example, name a.bin and code 25 give the display name a.bin25.
                    if (replyCode != 21) {

                        ftpTransferInfo.setDisplayName(ftpTransferInfo.getName()
                                + "" + replyCode);
                    }
                    // send message with File Transfer details to BTS
            } catch (Exception e) {
                // Any exception from connect deletes the scenario, reports 300 and stops before
                // anything is sent to the BTS.
                commissioner.connection.deleteScenario(scenarioId);
                commissioningListener.reportError(300);
                return false;
            }
        FileTransferStartMessage fileTransferStartMessage = new FileTransferStartMessage(scenarioId, false, ftpTransferInfo);
        commissioner.connection.sendToBTS(fileTransferStartMessage);

        BtsMessage answerMassage = commissioner.connection.receiveFromBTS(scenarioId);

        // Only an ErrorMessage whose isFailed is true leads on, and the next message on the
        // scenario is then read as the transfer result.
        if (answerMassage instanceof ErrorMessage && ((ErrorMessage) answerMassage).isFailed()) {

            answerMassage = commissioner.connection.receiveFromBTS(scenarioId);
            // The session is closed once the second message arrives, before its type is checked.
            fileTransferSession.close();
            if (answerMassage instanceof CoreAssetConfig) {
                CoreAssetConfig assetConfig = (CoreAssetConfig) answerMassage;
                // A config with type code 36 counts as transferred; any other code reports 301 and
                // ends the task.
                if (assetConfig.getTypeCode() == 36) {
                    commissioningListener.reportTransferred();
                } else {
                    commissioningListener.reportError(301);
                    return false;
                }
            } else {
                commissioner.logger.error(strings[5]);
                commissioningListener.reportError(28);
                return false;
            }
            // Without a parse request, control skips to the final debug log, which deletes the
            // scenario and returns true.
            if (sendParseRequest) {
                // Get commissioning status.
                Reporter reporter = new Reporter(scenarioId);
                BtsMessage reporterAnswer;

                TimeoutTask timeoutAsyn = new TimeoutTask(this, scenarioId);
                // The 60000 ms delay equals AssetCommissioner's one-minute timeoutMillis, and the
                // timer is armed before the Reporter is sent and cancelled once receiveFromBTS
                // returns.
                TimerService.getInstance().schedule(timeoutAsyn, 60000L, false, 1);
                commissioner.connection.sendToBTS(reporter);
                reporterAnswer = commissioner.connection.receiveFromBTS(scenarioId);
                TimerService.getInstance().cancel(timeoutAsyn);
                // The scenario is deleted as soon as the status reply is in, so none of the
                // returns below need cleanup.
                commissioner.connection.deleteScenario(scenarioId);

                if (reporterAnswer instanceof StatusMessage) {
                    StatusMessage statusMessage = (StatusMessage) reporterAnswer;
                    // Status 34 reports commissioned and returns true unless the guard copy was
                    // set, in which case it also reports status 34 as a commission error and
                    // returns false.
                    if (statusMessage.getStatus() == 34) {
						commissioningListener.reportCommissioned();
						if (!guard) {
							return true;
						}
                    }
                    commissioningListener.reportCommissionError(statusMessage.getStatus());
                    return false;
				} else {
					// A null reply is reported as 68; a reply of any other type is logged with its
					// class and reported as 28.
					if (null == reporterAnswer) {
						commissioner.logger.debug(strings[8]);
						commissioningListener.reportCommissionError(68);
					} else {
						commissioner.logger.error(strings[1] + reporterAnswer.getClass() + strings[7]);
						commissioningListener.reportCommissionError(28);
					}
					return false;
				}
            }
        } else if (answerMassage instanceof ErrorMessage) {
            fileTransferSession.close();
            commissioner.logger.debug(strings[2] + ((ErrorMessage) answerMassage).getErrorCode());
            commissioner.connection.deleteScenario(scenarioId);
            commissioningListener.reportError(302);
            return false;
        } else {
            fileTransferSession.close();
            commissioner.logger.error(strings[6]);
            commissioner.connection.deleteScenario(scenarioId);
            commissioningListener.reportError(28);
            return false;
        }
        // Reached only after a successful transfer when no parse request was wanted.
        commissioner.logger.debug(strings[3]);
        commissioner.connection.deleteScenario(scenarioId);
        return true;
    }

    @Override
    protected void done() {
        try {
            get();
        } catch (ExecutionException exc) {
            commissioner.logger.error(strings[0], exc.getCause());
        }
    }

    final CommissioningListener commissioningListener;
    /**
     * call mutates this caller-supplied object, setting its user, password and name and, on an
     * unexpected connect code, its display name.
     */
    final FileTransferInfo ftpTransferInfo;
    final FileTransferListener2 fileTransferListener;
    /**
     * Holds the needParseScenario argument and decides whether the Reporter and status step runs.
     */
    final boolean sendParseRequest;
    final AssetCommissioner commissioner;

}
