/*
 * Asks the BTS for its identity and file transfer settings within one scenario of the owner's
 * connection. doInBackground opens a scenario, sends a BtsInfoRequest and reads the replies tagged
 * with that scenario number. An accepted ErrorMessage is only an acknowledgement, so a second read
 * fetches the real reply. A BtsInfoResponse sets the connection's BTS id, stores the first file
 * transfer entry on the owner and in ScenarioFactory, and hands the list to the listener; other
 * outcomes go to onBtsInfoFailed. done logs any exception thrown by the background work.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsInfoResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.List;
import java.util.concurrent.ExecutionException;

class BtsInfoTask extends BackgroundTask {
	
	final BtsCommissioner outer;
	private final CommissioningListener commissioningListener;
	private static final String[] MESSAGES = new String[4];

	static {
		// message texts are stored XOR-encoded and decoded once when the class loads
		String[] encoded = { "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 56;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 97;
					break;
				default:
					key = 66;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			MESSAGES[index] = new String(chars).intern();
		}
	}
	
    BtsInfoTask(BtsCommissioner owner,
    		CommissioningListener aListener) { 
    	outer = owner;
    	commissioningListener = aListener;
    }
	
	protected Object doInBackground() {
    	// While a snapshot is active nothing is sent; the listener gets failure code 85 although
    	// the task returns true.
    	if (CoreAssetFactory.isSnapshotActive()) { 
        	outer.logger.debug(MESSAGES[1]);
    		commissioningListener.onBtsInfoFailed(85);
    		return true;
    	}
    	// The scenario number pairs the request with its replies; each return path below deletes
    	// it again.
    	final int firstScenarioNumber = outer.connection.createScenario();
    	
		// create a BTS info request message
	    BtsInfoRequest request = new BtsInfoRequest(firstScenarioNumber);
	    // Send request to the BTS
        outer.connection.sendToBTS(request);
	    // Wait for the reply
		BtsMessage response = outer.connection.receiveFromBTS(firstScenarioNumber);
		// An accepted error message acknowledges the request and the real reply follows; a
		// rejected one ends the task with the BTS's own error code.
		if (response instanceof ErrorMessage) {
			final ErrorMessage errorMessage = (ErrorMessage)response;
			boolean accepted = errorMessage.isAccepted();
			if (accepted) {
				response = outer.connection.receiveFromBTS(firstScenarioNumber);
			}
			if (!accepted || BtsCommissioner.busy) {
				outer.connection.deleteScenario(firstScenarioNumber);
				outer.logger.debug(MESSAGES[3] + errorMessage.getErrorCode());
				commissioningListener.onBtsInfoFailed(errorMessage.getErrorCode());
				return false;
			}
		}
		if (response instanceof BtsInfoResponse) {
			outer.connection.deleteScenario(firstScenarioNumber);
			final BtsInfoResponse infoResponse = (BtsInfoResponse)response;
			outer.connection.setBTSId(infoResponse.getBtsId());
	    	final List transferInfos = infoResponse.getFileTransferInfos(); 
			// A null or empty list resets transferInfo to a fresh empty request, and the listener
			// gets null rather than an empty list.
			if (transferInfos != null && transferInfos.size() > 0) {
				// Only the first entry becomes the shared transfer info; the listener still
				// receives the whole list.
				final FileTransferRequest ftpResponse = (FileTransferRequest) transferInfos.get(0);
				ScenarioFactory.setSharedFileTransferInfo(ftpResponse);
				outer.transferInfo = ftpResponse;
				commissioningListener.onBtsInfoReceived(transferInfos);
				return true;
			}
			outer.transferInfo = new FileTransferRequest();
			commissioningListener.onBtsInfoReceived(null);
			return true;
		}
		
    	// Any other reply type, including null, is reported as code 28.
    	outer.connection.deleteScenario(firstScenarioNumber);
    	outer.logger.error(MESSAGES[2]);
     	commissioningListener.onBtsInfoFailed(28);
		return false;
	}
    
    @Override
    protected void done() {
        // An ExecutionException from getResult carries the failure of doInBackground; its cause is
        // logged.
        try {
            getResult();
        } catch (ExecutionException e) {
            Throwable underlyingException = e.getCause();
        	outer.logger.error(MESSAGES[0], underlyingException);
        }
    }		
}
