package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.BlockOperationsCompleted;
import com.nokia.em.bts.coreasset.message.ChangeObjectBlockingStateRequest;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.poseidon.comm.ftp.FileInfo;
import com.nokia.em.poseidon.comm.ftp.FtpClient;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Cleans one BTS by deleting its licence files over FTP and erasing its target id over a telnet
 * test port, then blocking and unblocking the site.
 */
public class CleanSingle extends ToolBase {

	private FtpClient ftpClient;
	private static final int TEST_PORT = 15001;
	
	public CleanSingle() {
		super();
		ftpClient = new FtpClient();
	}
	
	/**
	 * Never throws for connection problems; connect, login and reservation failures are reported
	 * through the returned result instead. The BTS connection is always disconnected on the
	 * connected path.
	 */
	public CleanResults clean(LogWriter log, String btsAddress, String username, String password, Map<String, String> credentials) {
		logWriter = log;
		CleanResults result = new CleanResults();
		
		ConnectionInformation connectionInfo = connect(btsAddress, username, password, credentials);
		BTSConnection connection = connectionInfo.getConnection();
		ScenarioManager scenarioManager = null;
		
		String ftpAddress = btsAddress;
		if (connectionInfo.isConnected()) {
			scenarioManager = new ScenarioManagerImpl(connection);
			
			if (enableDirectAccess(scenarioManager)) {			
				File siteConfFile = getSiteconfiguration(connection);
				
				// The FTP address comes from the site configuration when it has one, otherwise the
				// caller's address is kept.
				ftpAddress = getBTSAddress(siteConfFile);
				
				if (ftpAddress == null) {
					Logger.getLogger(getClass()).debug("No BTS address in siteconf, using given address");
					ftpAddress = btsAddress;
				} else {
					Logger.getLogger(getClass()).debug("Got BTS address from siteconf: " + ftpAddress);
				}
				
				// A site id of 0 is used as is for blocking when the site configuration gives
				// none.
				int siteId = getSiteId(siteConfFile);
				if (siteId == 0) {
					Logger.getLogger(getClass()).debug("Didn't get site id from siteconf, using 0");
				} else {
					Logger.getLogger(getClass()).debug("Got site id from siteconf: " + siteId);
				}
				
				//delete licences
				try {
					deleteLicences(ftpAddress);
				} catch (Exception e) {
					Logger.getLogger(getClass()).fatal("Failed to delete licences from " + btsAddress, e);
					logWriter.logError("Failed to delete licences from " + btsAddress);
					result.setDeleteOk(false);
				} 
				// The FTP session is closed whether or not deletion failed; close errors are
				// ignored so the erase step still runs.
				try {
					ftpClient.disconnect();
				} catch (Exception e) {
				}
				// Fixed request sent unchanged to the test port; its contents are not built from
				// any input.
				byte[] bytes = new byte[] { 126, 4, 32, 28, 0, 1, 0, 0, 0, 0, 41, -54, 16, 17,
                        3, 2, 16, 17, 3, 8, 0, 80, 0, 0, 0, 0, 0, 49, 0, 0,
                        72, 92, 0, 0, 0, 52,
                        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                        0 };
				//erase target id
				try {
					// The erase goes to the given address, not the FTP address read from the site
					// configuration.
					connectTelnet(btsAddress, TEST_PORT);
					byte[] response = sendTelnet(bytes);
					disconnectTelnet();
					// An empty reply is the only thing treated as an erase failure; any non-empty
					// reply counts as success.
					if (response.length == 0) {
						logWriter.logError("Failed to erase target id from " + btsAddress);
						result.setEraseOk(false);
					} else {
						logWriter.logInfo("Successfully erased target id from " + btsAddress);
					}
				
					//block and unblock if either deleting licences and/or erasing target id was successful
					if (result.isDeleteOk() || result.isEraseOk()) {
						
						if (block(connection, siteId)) {
							logWriter.logInfo("Successfully blocked " + btsAddress);
					
							if (unblock(connection, siteId)) {
								logWriter.logInfo("Successfully unblocked " + btsAddress);
							} else {
								logWriter.logError("Failed to unblock " + btsAddress);
							}
						} else {
							logWriter.logError("Failed to block " + btsAddress);
						}
					}
				} catch (Exception e) {
					Logger.getLogger(getClass()).fatal("Failed to erase target id from " + btsAddress, e);
					logWriter.logError("Failed to erase target id from " + btsAddress);
					result.setEraseOk(false);
				} 
			} else {
				logWriter.logError("Failed to enable direct access to " + btsAddress);
				result.setCleanOk(false);
			}
			connection.disconnect();
		} else {
			result.setConnected(false);
			
			if (connectionInfo.isReserved()) {
				result.setReserved(true);
			} else if (connectionInfo.isLoggedIn()) {
				logWriter.logError("Cannot connect to " + btsAddress);
			} else {
				logWriter.logError("Login failed to " + btsAddress);
				result.setLoggedIn(false);
			}
			
		}
		
		// Clears the shared tool state so the same instance can be reused for the next BTS.
		ongoing = false;
		connectionInfo.setConnection(null);
		return result;
	}
	
	/**
	 * Deletes every file listed in rom/licences on port 21. The first failing delete aborts the
	 * rest and the caller marks deletion failed.
	 */
	private void deleteLicences(String address) throws Exception {
		ftpClient.connect(address, 21);
		ftpClient.login(myUsername, myPassword);
		ftpClient.changeDirectory("rom");
		ftpClient.changeDirectory("licences");
		Collection files = ftpClient.getFileList("", null, null);
		Iterator it = files.iterator();
		while (it.hasNext()) {
			FileInfo file = (FileInfo) it.next();
			ftpClient.deleteFile(file.getName());
		}
	}
	
	private boolean block(BTSConnection connection, int siteId) {
		return changeBlockingState(connection, siteId, true);
	}
	
	private boolean unblock(BTSConnection connection, int siteId) {
		return changeBlockingState(connection, siteId, false);
	}
	
	
	/**
	 * Sends the blocking request and waits for an Ack, then for a completion message. Only a
	 * success code of 36 counts as success. The scenario is deleted only when the first reply is
	 * an Ack.
	 */
	private boolean changeBlockingState(BTSConnection connection, int siteId, boolean block) {
		int seqNumber = connection.createScenario();
		ChangeObjectBlockingStateRequest request = new ChangeObjectBlockingStateRequest(seqNumber, siteId, 7, block ? 12 : 13);
			
		connection.sendToBTS(request);
		BTSMessage msg = connection.receiveFromBTS(seqNumber);
		if (msg instanceof Ack) {
			msg = connection.receiveFromBTS(seqNumber);
			connection.deleteScenario(seqNumber);
			if (msg instanceof BlockOperationsCompleted) {
				return ((BlockOperationsCompleted)msg).getSuccessCode() == 36 ? true : false;
			}
			return false;
		}
		return false;
	}
}
