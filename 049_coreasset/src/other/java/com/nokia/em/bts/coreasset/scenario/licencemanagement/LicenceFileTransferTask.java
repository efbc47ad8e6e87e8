/*
 * Runs one licence-file transfer on a background task for the LicenceFileScenario that created it,
 * reading that owner's connection, listener, file path, target and logger. In offline mode it only
 * reports a status. Otherwise it registers a scenario, opens a file transfer session, sends a
 * transfer request carrying the session's credentials, then waits for a result message and, when
 * the debug flag is off, a carrier state message. It maps each outcome to listener callbacks or
 * status codes, and cleanup deletes the scenario id that run stored.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import java.io.File;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CarrierStateMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * For file transfer to BTS scenario execution
 */
class LicenceFileTransferTask extends AsyncTask {

	/**
	 * Stays -1 until run creates a scenario, so cleanup passes -1 when run returned in offline
	 * mode or failed before createScenario.
	 */
	int scenarioId=-1;
	final LicenceFileScenario owner;
	/**
	 * Log texts, picked by index in run and filled once when the class loads.
	 */
	private static final String[] messages;
	static{
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		messages = new String[10];
		for (int n=0; n<encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i=0, l=chars.length; i<l; i++) {
				chars[i] ^= i%5==0?49:i%5==1?59:i%5==2?50:i%5==3?5:82;
			}
			messages[n] = new String(chars).intern();
		}
	}
	LicenceFileTransferTask(LicenceFileScenario licenceFileScenario) {
		owner=licenceFileScenario;
	}
	
	protected Object run() {
		// When true, the second receive for a carrier state message is never made.
		boolean ret=LicenceDetails.debugFlag;
		if(CoreAsset.isOfflineMode()){
			owner.logger.debug(messages[4]);
			// Returns before any connection call, so no scenario or session exists here.
			owner.statusListener.reportStatus(owner.filePath, 10);
			return true;
		}
		try {
            String localIP = owner.connection.getLocalIPAddress();
            File file = new File(owner.filePath);
            // Kept in the field so cleanup can delete the same scenario later.
            scenarioId = owner.connection.createScenario();
            FileTransferSession fileTransMaster = owner.connection.getFileTransferFactory().createSession();
            // The session is rooted at the file's folder, so the request below names only the
            // file, with this host's address and the session login.
            fileTransMaster.start(new FileTransferHandler(), file.getParent());            
            FileTransferInfo ftInfo = new FileTransferInfo(file.getName(), localIP, fileTransMaster.getUserName(), fileTransMaster.getPassword().toCharArray());
            int responseCode = 0;
            try {
                responseCode = fileTransMaster.getPort();
                // a non-default port is appended to the host
                if (responseCode != 21) {
                    ftInfo.setHost(ftInfo.getHost() + "" + responseCode);
                }
            } catch (Exception e) {
                owner.statusListener.reportStatus(owner.filePath, 6);
                owner.logger.error(messages[9], e);
                return false;
            }
            FileTransferRequest request = new FileTransferRequest(scenarioId, ftInfo, owner.target);
            owner.connection.sendToBTS(request);
            // A null response skips the failure check and reaches the else branch, which reports
            // status 5.
            BtsMessage response = owner.connection.receiveFromBTS(scenarioId);
            if (response != null && response.isFailure()) {				
				owner.statusListener.reportStatus(owner.filePath, 117);
				owner.logger.error(messages[8]);
				return false;
			}
			if(response instanceof ScenarioResultMessage){				
				ScenarioResultMessage resultMsg=(ScenarioResultMessage)response;
				boolean accepted = resultMsg.isSuccessful();
				if(accepted){
					owner.statusListener.transferAccepted(owner.filePath);
				}
				if(accepted && !ret){
					response =owner.connection.receiveFromBTS(scenarioId);
					if(response instanceof CarrierStateMessage){
						CarrierStateMessage stateMsg=(CarrierStateMessage)response;
						int state=stateMsg.getStateCode();
						// State 36 is the only state that completes and returns true; 77, 79, 80,
						// 82 and 83 report 1, 3, 4, 7 and 8, and any other state is logged and
						// reports 5, all then stopping the session below and returning false.
						if(state==36){
							owner.statusListener.completed(owner.filePath);	
							fileTransMaster.stop();
							return true;
						}else if(state==77){
							owner.statusListener.reportStatus(owner.filePath, 1);
						}else if(state == 79){
							owner.statusListener.reportStatus(owner.filePath, 3);
						}else if(state == 80){
							owner.statusListener.reportStatus(owner.filePath, 4);
						}else if(state == 82){
							owner.statusListener.reportStatus(owner.filePath, 7);
						}else if(state == 83){
							owner.statusListener.reportStatus(owner.filePath, 8);
						}else{
							owner.logger.debug(messages[7]+state+messages[0]);
							owner.statusListener.reportStatus(owner.filePath, 5);
						}
					}else{
						owner.statusListener.reportStatus(owner.filePath, 5);
						owner.logger.debug(messages[5]+(response!=null?response.getClass():null)+messages[6]);
						fileTransMaster.stop();
						return false;
					}					
				}else{
					owner.statusListener.transferRejected(owner.filePath);
					owner.logger.debug(messages[3]+resultMsg.getResultDescription());
					return false;
				}
			}else{
				owner.logger.error(messages[1]);
				owner.statusListener.reportStatus(owner.filePath, 5);
				return false;
			}
			fileTransMaster.stop();
		} catch (Exception e) {
			// Any exception reports status 9 and returns false without stopping the session.
			owner.logger.error(messages[2]+e.getMessage());
			owner.statusListener.reportStatus(owner.filePath, 9);			
		}
		return false;
	}

	
	@Override
	protected void cleanup() {
		// Runs after run and uses whatever id run stored.
		owner.connection.deleteScenario(scenarioId);
	}

}
