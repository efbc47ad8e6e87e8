/*
 * Performs the scenario-creation exchange for a CommissioningScenario: it opens a scenario on the
 * connection, sends a CreateScenarioMessage and reads replies for that scenario ID. An error
 * reply, a rejection or a nonzero failure count ends with onStatus and deletion of the scenario; a
 * FileListMessage sets the BTS ID and starts one FileTransfer per listed file, announcing each
 * with a FileListMessage2. In offline mode no messages are sent. The returned Boolean or null is
 * the task result, while outcomes reach the caller through the listener.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CreateScenarioMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.message.ScenarioResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.util.Iterator;
import java.util.List;

class CreateScenarioTask extends AsyncTask {

    final CommissioningScenario scenario;
    private static final String[] strings = { decode(""), decode(""), decode(""), decode("") };

    // Strings are stored XOR-ed with a rolling five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    CreateScenarioTask(CommissioningScenario scenario) {
        this.scenario = scenario;
    }

    protected Object execute() {
        // Snapshot taken once; the increment near the end of this method works from this copy, not
        // a fresh read.
        int flag = CommissioningScenario.failureCount;
    	
    	if(CoreAsset.isOfflineMode()) {
			scenario.logger.debug(strings[0]);
			// Offline mode reports status 85 and succeeds without contacting the BTS.
			scenario.listener.onStatus(85);
			return true;
		}
        
    	int scenarioId = scenario.connection.createScenario();
        CreateScenarioMessage csmsg = new CreateScenarioMessage(scenarioId, scenario.messageOrigin);
        scenario.connection.sendToBTS(csmsg);
        // May be null; a null response matches neither instanceof check and falls through to the
        // unrecognized-response branch at the end.
        BtsMessage response = scenario.connection.receiveFromBTS(scenarioId);

        // An error reply deletes the scenario and reports status 117.
        if (response != null && response.isError()) {
            scenario.listener.onStatus(117);
            scenario.logger.error(strings[1]);
            scenario.connection.deleteScenario(scenarioId);
            return false;
        }

        if (response instanceof ScenarioResultMessage) {
            ScenarioResultMessage cmsrm = (ScenarioResultMessage) response;

            boolean accepted = cmsrm.isAccepted();
            if (accepted) {
                // On acceptance the next message, expected to be the file list, replaces the
                // result message, so the checks below examine that one instead.
                response = scenario.connection.receiveFromBTS(scenarioId);
            }
            // A nonzero failure count aborts even an accepted scenario, reporting the result code
            // of the ScenarioResultMessage.
            if (!accepted || flag != 0) {
                scenario.connection.deleteScenario(scenarioId);
                scenario.logger.debug(strings[3] + cmsrm.getResultCode());
                scenario.listener.onStatus(cmsrm.getResultCode());
                return false;
            }
        }

        if (response instanceof FileListMessage) {
            // The scenario is deleted as soon as the file list arrives; its ID is still passed in
            // each FileListMessage2 sent below.
            scenario.connection.deleteScenario(scenarioId);
            FileListMessage fileListMessage = (FileListMessage) response;
            scenario.connection.setBTSId(fileListMessage.getBtsId());
            List<FileTransferInfo> fileTransfers = fileListMessage.getFileTransfers();

            // An empty or missing list completes at once with a null result and starts no
            // transfers.
            if (fileTransfers == null || fileTransfers.size() <= 0) {
            	
                scenario.listener.onCompleted();
                return null;
            }

            // Only the first transfer is registered as current with the factory.
            ScenarioFactoryImpl.setCurrentTransfer(fileTransfers.get(0));
            Iterator<FileTransferInfo> iterator = fileTransfers.iterator();

            while (iterator.hasNext() == true) {

                FileTransferInfo transferInfo = iterator.next();
                FileTransfer fileTransfer = scenario.connection.getFileTransferFactory().createFileTransfer();
                fileTransfer.setInfo(transferInfo);

                try {

                    // Names are added before start, so a listener callback that fires during start
                    // can already remove them.
                    scenario.pendingFiles.add(transferInfo.getFileName());
                    scenario.transferredFiles.add(transferInfo.getFileName());
                    fileTransfer.start(scenario.new ScenarioTransferListener());
                } catch (FileTransferException e) {
                    // A transfer that fails to start is reported directly to the listener, but its
                    // name stays in both lists.
                    scenario.listener.onFileTransferFailed(transferInfo.getFileName());
                }

                // Each file is announced to the BTS even when its transfer could not start.
                String[] files = new String[1];
                files[0] = transferInfo.getFileName();
                FileListMessage2 flm2 = new FileListMessage2(scenarioId, files);
                scenario.connection.sendToBTS(flm2);

                // With a nonzero failure count only the first file is handled.
                if (flag != 0) {
                    break;
                }
            }

            // Reported after every file has been started and announced; this method does not
            // itself wait for any transfer outcome.
            scenario.listener.onCompleted();
            return true;
        }

        // Any other response type, including null, deletes the scenario and reports status 28.
        scenario.connection.deleteScenario(scenarioId);
        scenario.logger.error(strings[2]);
        scenario.listener.onStatus(28);
        
        // The failure count grows only while CoreAsset.stateFlag is set, and is stored back as the
        // snapshot plus one.
        if(CoreAsset.stateFlag) {
            flag++;
			CommissioningScenario.failureCount = flag;
        }
        
        return null;
    }

}
