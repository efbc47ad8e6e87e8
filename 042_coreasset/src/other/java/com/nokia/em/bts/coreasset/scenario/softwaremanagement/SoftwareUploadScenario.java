package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.CoreAssetStateMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.message.FloatValueMessage;
import com.nokia.em.bts.coreasset.message.ScenarioSetupMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferDescriptor;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * {@link SoftwareUploadScenario} uploads a new software file to the BTS unit.
 *
 */
public class SoftwareUploadScenario
	implements Scenario
{
	// Data fields
	private Logger				log;
	private boolean				acknowledged;
	private boolean				started;
	private boolean				aborted;
	private boolean				overwrite;
	private boolean				sent;
	private int					scenarioId;
	private File				file;
	private BtsConnection		connection;
	private FileTransferListener2	listener;
	private FileTransferSession	session;
	private ResultHandler		resultHandler;
	private Destination				mode	= Destination.BTS;
	public static int retryCount = 0;
	
	private static final String[] strings = decodeStrings();

	/**
	 * Class constructor.
	 *
	 * @param connection an open BTS connection
	 * @param listener event listener for scenario events
	 * @param file software file to upload
	 * @param overwrite set to <code>true</code> to overwrite the existing
	 *  file, if any
	 */
	public SoftwareUploadScenario(BtsConnection connection, FileTransferListener2 listener, File file, boolean overwrite) {
		this(connection, listener, new DefaultResultHandler(), file, overwrite);
	}
	
	
	/**
	 * Class constructor.
	 *
	 * @param connection an open BTS connection
	 * @param listener event listener for scenario events
	 * @param file software file to upload
	 * @param overwrite set to <code>true</code> to overwrite the existing
	 *  file, if any
	 * @param mode Plugin to which msgs must go
	 */
	public SoftwareUploadScenario(BtsConnection connection, FileTransferListener2 listener, File file, boolean overwrite, Destination mode) {
		this(connection, listener, new DefaultResultHandler(), file, overwrite);
		this.mode = mode;
	}
	
	/**
	 * Class constructor.
	 *
	 * @param connection an open BTS connection
	 * @param listener event listener for scenario events
	 * @param resultHandler handler that receives the final result of the upload
	 * @param file software file to upload
	 * @param overwrite set to <code>true</code> to overwrite the existing
	 *  file, if any
	 */
	public SoftwareUploadScenario(BtsConnection connection, FileTransferListener2 listener, ResultHandler resultHandler, File file, boolean overwrite) { 
		this.log			= Logger.getLogger(getClass());
		this.connection		= connection;
		this.listener		= listener;
		this.resultHandler 	= resultHandler;
		this.file			= file;
		this.overwrite		= overwrite;
		this.acknowledged	= false;
				
		if (retryCount != 0){
			CoreAssetState.toggled = !CoreAssetState.toggled;
		}
	}
	
	/**
	 * Class constructor.
	 *
	 * @param connection an open BTS connection
	 * @param listener event listener for scenario events
	 * @param resultHandler handler that receives the final result of the upload
	 * @param file software file to upload
	 * @param overwrite set to <code>true</code> to overwrite the existing
	 *  file, if any
	 * @param mode Plugin to which msgs must go
	 */
	public SoftwareUploadScenario(BtsConnection connection, FileTransferListener2 listener, ResultHandler resultHandler, File file, boolean overwrite, Destination mode) {
		this(connection, listener, resultHandler, file, overwrite);
		this.mode = mode;
	}

	/**
	 * Checks the state of the upload. Depending on how far it got, notifies
	 * the listener directly or queries the BTS in background.
	 */
	@Override
	public boolean execute()
	{
		log.debug(strings[3]);
		if (CoreAssetState.isRunning()) {
			// Already running
			if (listener != null) {
				listener.transferEnded();
			}
			log.debug(strings[4]);
			return true;
		}
		if (!started) {
			// Upload was not started here; ask the BTS for its status
			log.debug(strings[7]);
			new VerifyTask(this).start();
			return true;
		}

		aborted = false;

		if (!sent) {
			// File transfer is queued but not yet sent
			session.close();
			if (listener != null) {
				listener.transferEnded();
			}
			log.debug(strings[5]);
			return true;
		}

		if (!acknowledged) {
			log.warn(strings[6]);
		}
		new AwaitTask(this).start();
		return true;
	}	
	
	/**
	 * Asks the BTS for the scenario status and notifies the listener of the answer.
	 */
	public Object queryStatus()
	{
		int retry = retryCount;
		int createdScenario = connection.createScenario();
		ScenarioSetupMessage ssm = new ScenarioSetupMessage(createdScenario, mode);
		connection.sendToBTS(ssm);
		BtsMessage msg = connection.receiveFromBTS(createdScenario);
		connection.deleteScenario(createdScenario);
		
		if (msg instanceof StatusMessage) {
			StatusMessage response = (StatusMessage) msg;
			if (response.isSuccess()) {
				log.debug(strings[1]);
				listener.transferEnded();
				return true;
			}
			log.debug(strings[0]);
			listener.scenarioFailed(302);
			return false;
		}
		log.debug(strings[2]);
		listener.scenarioFailed(28);
		Boolean result = false;
		if (CoreAssetState.toggled) {
			retry++;
			retryCount = retry;
		}
		return result;
	}
	
	/**
	 * Asks the BTS for the status of an upload request that was already sent.
	 */
	public Object awaitResult()
	{
		int retry = retryCount; 
		// Ask the BTS for the status of the upload
		int createdScenario = connection.createScenario();
		ScenarioSetupMessage ssm = new ScenarioSetupMessage(createdScenario, mode);
		connection.sendToBTS(ssm);
		BtsMessage msg = connection.receiveFromBTS(createdScenario, 60000L);
		connection.deleteScenario(createdScenario);
		
		if (msg instanceof StatusMessage) {
			StatusMessage response = (StatusMessage) msg;
			if (!response.isSuccess()) {
				listener.scenarioFailed(response.getErrorCode());
				if (retry == 0) {
					return true;
				}
			}
			
			aborted = true;
			if (retry == 0) {
				return true;
			}
		}
		if (msg instanceof FailureMessage2){
			listener.scenarioFailed(68);
		}
		return true;		
	}

	/**
	 * Uploads the software file to the BTS unit and reports progress and
	 * the result to the listener and the result handler.
	 */
	public Object upload()
	{
		int retry = retryCount;
		String address = connection.getLocalIPAddress();
		if (CoreAssetState.isRunning()){
			log.debug(strings[21]);
			listener.stateChanged(85);
			return true;
		}
		scenarioId = connection.createScenario();

		// Start waiting for incoming FTP connections before we ask
		// the BTS to transfer the file
		session = connection.getFileTransferFactory().createSession();
		session.open(listener, file.getParent());
		FileTransferDescriptor	ftr	= new FileTransferDescriptor(file.getName(), address, session.getUserName(), session.getPassword().toCharArray());
		
		try {
			int res = session.getPort();
			// Append the port unless it is the standard FTP port
			if (res != 0x15){
				ftr.setAddress(ftr.getAddress() + "" + res);
			}
		}catch(Exception e){
			connection.deleteScenario(scenarioId);
			listener.stateChanged(300);
			return false;
		}		
		
		if(aborted){
			log.debug(strings[12]);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				log.debug(strings[19]);
			}
			connection.deleteScenario(scenarioId);
			listener.transferEnded();
			return true;
		}
		
		// Send the request to the BTS unit
		FileTransferRequest scenarioPacket = new FileTransferRequest(scenarioId, overwrite, ftr, mode);
		sent = true;
		connection.sendToBTS(scenarioPacket);
		
		// Collect the result
		BtsMessage msg = connection.receiveFromBTS(scenarioId);
		if (msg instanceof StatusMessage) {
			StatusMessage response = (StatusMessage) msg;
			if (response.isSuccess()) {
				acknowledged = true;
				listener.transferStarted();
				CoreAssetSettings cas;
				CoreAssetStateMessage results;
				FloatValueMessage val;
				while (true) {
					msg = connection.receiveFromBTS(scenarioId);
					if(msg instanceof CoreAssetSettings){
						cas = (CoreAssetSettings) msg;
						listener.progressChanged(cas.getText(), cas.getKind(), cas.getMode());
						if(retry == 0){
							continue;
						}
					}
					if(!(msg instanceof FloatValueMessage)){
						break;
					}
					val = (FloatValueMessage) msg;
					listener.valueChanged(val.getValue());
					if(retry != 0){
						break;
					}
				}
				
				if(msg instanceof CoreAssetStateMessage){
					connection.deleteScenario(scenarioId);
					session.close();
					results = (CoreAssetStateMessage) msg;
					try{
						resultHandler.handleResult(results.getMode());
					}catch(Exception e){
						log.error(strings[18], e);
					}
					

					if (results.getCode() == 0x24) {
						try{
							listener.fileStored(file.toString());
						}catch(Exception e){
							log.error(strings[22], e);
						}
						
						return true;
						
					}else{
	
						if(aborted){
							try{
								listener.transferEnded();
							}catch(Exception e){
								log.error(strings[13], e);
								if(retry != 0){
									try{
										listener.transferFailed(301, results.getText());
									}catch(Exception e2){
										log.error(strings[9], e2);
									}
								}
							}
						}else{
							try{
								listener.transferFailed(301, results.getText());
							}catch(Exception e){
								log.error(strings[9], e);
							}						
						}
						return false;
					}
				}else{
					connection.deleteScenario(scenarioId);
					session.close();
					if (msg != null) {
						listener.stateChanged(28);
						log.error(strings[11] + msg.getClass() + strings[14]);
						if (retry == 0) {
							return false;
						}
					}
					listener.stateChanged(110);
					log.error(strings[10]);
					return false;
				}				
			}
			/*
			 * We received an error from the BTS
			 */
			else {
				session.close();
				log.debug(strings[15] + response.getDescription());
				listener.requestRejected(response.getErrorCode());	
				if (retry == 0) {
					connection.deleteScenario(scenarioId);
					return true;
				}
			}
		}
		/*
		 * Something went wrong, unexpected reply from the BTS
		 */
		session.close();
		if (msg != null) {
			listener.stateChanged(28);
			log.error(strings[20] + msg.getClass() + strings[16]);
			if (retry == 0) {
				connection.deleteScenario(scenarioId);
				return true;
			}
		}
		listener.stateChanged(110);
		log.error(strings[17]);
		connection.deleteScenario(scenarioId);
		return true;
	}

	
	
	/**
	 * Returns the destination the messages are sent to.
	 */
	public Destination getMode() {
		return mode;
	}

	
	/**
	 * Sets the destination the messages are sent to.
	 */
	public void setMode(Destination mode) {
		this.mode = mode;
	}

	
	/**
	 * Starts the upload process in background.
	 *
	 */
	@Override
	public void start()
	{
		if (started) {
			throw new IllegalStateException(strings[8]);
		}
		started 	= true;
		acknowledged= false;
		new UploadTask(this).start();
	}
	
	private static String[] decodeStrings(){
		final String[] signatures = new String[23];
		int    currentElement   = 0;
		String currentString    = "";
		int    operationType    = -1;
		while(true){
			int    operation = operationType;
			char[] charArray = currentString.toCharArray();
			int    j         = 0;
			// Each character is XORed with a key that repeats every five characters
			do{
				char   char1  = charArray[j];
				int    char2  = 0;
				switch(j % 5){
					case  0: char2 = 43; break;
					case  1: char2 = 53; break;
					case  2: char2 = 78; break;
					case  3: char2 = 71; break;
					default: char2 = 83; break;
				}
				charArray[j] = (char)(char1 ^ char2);
				++j;
			}while(j < charArray.length);
			final String newSignature = new String(charArray).intern();
			switch(operation){
				case  0: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 1;
				         continue;
				case  1: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 2;
				         continue;
				case  2: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 3;
				         continue;
				case  3: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 4;
				         continue;
				case  4: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 5;
				         continue;
				case  5: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 6;
				         continue;
				case  6: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 7;
				         continue;
				case  7: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 8;
				         continue;
				case  8: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 9;
				         continue;
				case  9: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 10;
				         continue;
				case 10: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 11;
				         continue;
				case 11: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 12;
				         continue;
				case 12: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 13;
				         continue;
				case 13: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 14;
				         continue;
				case 14: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 15;
				         continue;
				case 15: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 16;
				         continue;
				case 16: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 17;
				         continue;
				case 17: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 18;
				         continue;
				case 18: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 19;
				         continue;
				case 19: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 20;
				         continue;
				case 20: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 21;
				         continue;
				case 21: signatures[currentElement++] = newSignature;
				         return signatures;
				default: signatures[currentElement++] = newSignature;
				         currentString                = "";
				         operationType                = 0;
				         continue;
			}
		}
	}

	
}
