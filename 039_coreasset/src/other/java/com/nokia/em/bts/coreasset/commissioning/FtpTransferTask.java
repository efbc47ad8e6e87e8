/*
 * Uploads a file to the BTS by serving it from a local FTP session and asking the BTS to fetch it,
 * then optionally asks the BTS to parse it. doInBackground fills the request with the session's
 * user name, password, file name and port, sends an FtpTransferRequest in a new scenario and
 * expects an accepted acknowledgement followed by a StateMessage. State code 36 means the file
 * arrived; onFileSent is called, and with parsing on a ParseRequest follows under a 60-second
 * timer that interrupts the scenario if the reply is late. Results reach CommissioningListener as
 * callbacks with numeric codes, and done logs exceptions.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FtpTransferRequest;
import com.nokia.em.bts.coreasset.message.StateMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ParseRequest;
import com.nokia.em.bts.rp.master.message.ParseResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Generic file send command.
 */
/*default*/ class FtpTransferTask extends BackgroundTask {
	
	final BtsCommissioner outer;
	private final CommissioningListener commissioningListener;
	private final FileTransferRequest ftpTransferInfo;
	private final FileTransferListener fileTransferListener;
	private final boolean sendParseRequest;
	private static final String[] MESSAGES = new String[9];

	static {
		// message texts are stored XOR-encoded and decoded once when the class loads
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 61;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 49;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			MESSAGES[index] = new String(chars).intern();
		}
	}

    FtpTransferTask(BtsCommissioner owner,
    		CommissioningListener aListener, 
    		FileTransferRequest aTransfer,
    		final FileTransferListener aListenerFtp,
    		boolean aParse) { 
    	outer = owner;
    	commissioningListener = aListener;
    	ftpTransferInfo = aTransfer;
    	fileTransferListener = aListenerFtp;
    	sendParseRequest = aParse;
    }
	
	protected Object doInBackground() {
    	// During a snapshot no session is opened; the listener gets code 85 while the task returns
    	// true.
    	if (CoreAssetFactory.isSnapshotActive()) { 
    		commissioningListener.onTransferFailed(85);
        	outer.logger.debug(MESSAGES[7]);
    		return true;
    	}
    	final int firstScenarioNumber = outer.connection.createScenario();

    	// The session serves the file's parent directory, so the BTS is told only the bare file
    	// name.
    	final File fileToOpen = new File(ftpTransferInfo.getFilePath());
		final FileTransferSession fileTransferSession = outer.connection.getFileTransferFactory().createSession();
		fileTransferSession.start(fileTransferListener, fileToOpen.getParent());
		
		// The session's generated credentials replace whatever user name and password the request
		// carried.
		ftpTransferInfo.setUserName(fileTransferSession.getUserName()); 
		ftpTransferInfo.setPassword(fileTransferSession.getPassword().toCharArray());
		ftpTransferInfo.setFileName(fileToOpen.getName());
		
    	try { // a port other than the default FTP port is appended to the host
			int reservedPort = fileTransferSession.getPort();
			if (reservedPort!= 21) {
		    	ftpTransferInfo.setHost(ftpTransferInfo.getHost() + "" + reservedPort );				
			}
    	} catch (Exception e) {
        	outer.connection.deleteScenario(firstScenarioNumber);
         	commissioningListener.onTransferFailed(300);    	
        	return false;
    	}
    	
		// create an FTP transfer request message
	    FtpTransferRequest request = new FtpTransferRequest(firstScenarioNumber, false, 
	    		ftpTransferInfo);
	    // Send request to the BTS
        outer.connection.sendToBTS(request);
	    // Wait for the reply
		BtsMessage response = outer.connection.receiveFromBTS(firstScenarioNumber);
		if (response instanceof ErrorMessage) {
			ErrorMessage errorMessage = (ErrorMessage)response;
			// After acceptance the next reply for this scenario is the transfer state; the FTP
			// session is closed as soon as it arrives.
			if (errorMessage.isAccepted()) {
				final BtsMessage stateResponse = outer.connection.receiveFromBTS(firstScenarioNumber);
            	// Close FTP server
				fileTransferSession.close();
				if (stateResponse instanceof StateMessage) {
					// 36 is the only state treated as a completed transfer; any other state is
					// reported as 301.
					if (((StateMessage)stateResponse).getCode() == 36) {
						commissioningListener.onFileSent();

						// Without parsing the task ends here, after onFileSent and with the
						// scenario deleted.
						if (!sendParseRequest) {
			            	outer.logger.debug(MESSAGES[3]);
							outer.connection.deleteScenario(firstScenarioNumber);
							return true; 
						}

						ParseRequest parseRequest = new ParseRequest(firstScenarioNumber);
						ScenarioInterruptListener listener = new ScenarioInterruptListener(this, firstScenarioNumber);
			            // The timer is armed before the request so a parse reply that never comes
			            // makes ScenarioInterruptListener interrupt the scenario after 60000 ms;
			            // it is cancelled once receive returns.
			            TimerService.getInstance().schedule(listener, 60000L, false, 1);
						outer.connection.sendToBTS(parseRequest);					
						BtsMessage parseReply = outer.connection.receiveFromBTS(firstScenarioNumber);

						TimerService.getInstance().cancel(listener);	
						// Deleted only after the parse reply, since that reply is read on this
						// scenario.
						outer.connection.deleteScenario(firstScenarioNumber);
						
						if (parseReply instanceof ParseResponse) {
							ParseResponse parseResponse = (ParseResponse)parseReply;
							// 34 signals a successful parse; any other result code is passed to
							// onParseFailed.
							if (parseResponse.getResultCode() == 34) {
								commissioningListener.onParseDone();
								if (!BtsCommissioner.busy) {
									return true;
								}
							}
							commissioningListener.onParseFailed(parseResponse.getResultCode());
							return false;
						}
						// A missing reply is reported as 68, distinct from an unexpected reply
						// type, which gets 28.
						if (parseReply == null) {
					    	outer.logger.debug(MESSAGES[8]);
							commissioningListener.onParseFailed(68);
							return false;
						}
				    	outer.logger.error(MESSAGES[6] + parseReply.getClass() + MESSAGES[5]);
						commissioningListener.onParseFailed(28);
						return false;
					}
					commissioningListener.onTransferFailed(301);
					return false;
				}
				outer.logger.error(MESSAGES[2]);
				commissioningListener.onTransferFailed(28);
				return false;
			}
        	// Close FTP server
			fileTransferSession.close();
	    	outer.logger.debug(MESSAGES[4] + errorMessage.getErrorCode());
        	outer.connection.deleteScenario(firstScenarioNumber);
			commissioningListener.onTransferFailed(302);
			return false;
		}
    	// Close FTP server
		fileTransferSession.close();
    	outer.logger.error(MESSAGES[1]);
    	outer.connection.deleteScenario(firstScenarioNumber);
     	commissioningListener.onTransferFailed(28);
		return false;
	}
    	
    @Override
    protected void done() {
        try {
            getResult();
        } catch (ExecutionException e) {
            Throwable underlyingException = e.getCause();
        	outer.logger.error(MESSAGES[0], underlyingException);
        }
    }
    
}
