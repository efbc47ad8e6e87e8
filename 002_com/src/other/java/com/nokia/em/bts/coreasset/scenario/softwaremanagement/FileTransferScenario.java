/*
 * Runs file-transfer exchanges over a BtsConnection and reports each outcome to a
 * FileTransferListener2 rather than by throwing. transferFile opens a scenario and a session,
 * sends a start message with the local file name, the local IP address and the session
 * credentials, then forwards entries, float parameters and a final CoreAssetConfig to the listener
 * and the result handler. execute and executeWithTimeout send one NameMessageC and map its single
 * reply to listener calls. Static retryCount and CoreAssetUtil.stateFlag are shared by all
 * instances: constructors flip the flag, execute raises the count, and a count snapshot taken at
 * entry changes which return paths later run.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.CoreAssetConfig;
import com.nokia.em.bts.coreasset.message.CoreAssetEntry;
import com.nokia.em.bts.coreasset.message.FileTransferStartMessage;
import com.nokia.em.bts.coreasset.message.FloatParameterMessage;
import com.nokia.em.bts.coreasset.message.NameMessageC;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;

import java.io.File;

import org.apache.log4j.Logger;

public class FileTransferScenario implements Scenario{
	
	/**
	 * Shared by every instance and never reset here; execute increments it, and transferFile and
	 * executeWithTimeout read it once at entry, where zero and nonzero select different paths.
	 */
	public static int retryCount =0;
	
	/**
	 * Filled once by the static block, one entry per source element; log messages and the text
	 * thrown by start index into it by position.
	 */
	private static final String[] TEXT;
	
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", ""
		};
		TEXT = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			TEXT[index] = decode(encoded[index]);
		}
	}
	
	private FileTransferSession session;
	private FileTransferListener2 transferListener;
	private ResultHandler resultHandler;
	private File localFile;
	private boolean overwrite;
	private boolean transferCompleted;
	private boolean started = false;
	/**
	 * Set just before the start message is sent; cancel uses it to choose between stopping the
	 * session itself and launching a ResumeTransferTask.
	 */
	private boolean getParameters = false;
	/**
	 * Set by executeWithTimeout and cleared by cancel; transferFile reads it before sending its
	 * start message and after a failing config.
	 */
	private boolean cancelled = false;
	/**
	 * Only transferFile stores into this field; execute and executeWithTimeout use a local of the
	 * same name.
	 */
	private int scenarioId;
	private BtsConnection connection;
	private BtsMessage.TargetType targetType;
	private Logger logger; 

	public FileTransferScenario(BtsConnection connection,
			FileTransferListener2 transferListener, File localFile, boolean overwrite) {
		this(connection, transferListener, new DefaultResultHandler(), localFile, overwrite);
		
	}
	
	public FileTransferScenario(BtsConnection connection,
			FileTransferListener2 transferListener, File localFile, boolean overwrite, BtsMessage.TargetType targetType) {
		this(connection, transferListener, new DefaultResultHandler(), localFile, overwrite);
		// Assigned after the chained constructor has set BTS, so the caller's value wins.
		this.targetType = targetType;
		
	}
	
	public FileTransferScenario(BtsConnection connection,
			FileTransferListener2 transferListener, ResultHandler resultHandler, File localFile, boolean overwrite) {
		
		targetType = BtsMessage.TargetType.BTS;
		
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.transferListener = transferListener;
		this.resultHandler = resultHandler;
		this.localFile = localFile;
		this.overwrite = overwrite;
		transferCompleted = false;
		// Each construction while retryCount is nonzero flips the shared flag: with retryCount 1
		// and the flag false, one new instance leaves it true and a second leaves it false again.
		if(retryCount != 0){
			CoreAssetUtil.stateFlag = !CoreAssetUtil.stateFlag;
		}
	}
	

	
	public FileTransferScenario(BtsConnection connection,
			FileTransferListener2 transferListener, ResultHandler resultHandler, File localFile, boolean overwrite, BtsMessage.TargetType targetType) {
		this(connection, transferListener, resultHandler, localFile, overwrite);
		this.targetType = targetType;
		
	}
	
	// Reverses the XOR obfuscation of the string table
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int position = 0;
		do {
			int key;
			switch (position % 5) {
				case 0:
					key = 64;
					break;
				case 1:
					key = 90;
					break;
				case 2:
					key = 76;
					break;
				case 3:
					key = 8;
					break;
				default:
					key = 119;
					break;
			}
			// Each character is XORed with one of five keys picked by its position modulo 5, so
			// positions 0 and 5 share a key.
			chars[position] = (char) (chars[position] ^ key);
			position++;
		} while (position < chars.length);
		return new String(chars).intern();
	}
	
	public Object execute(){
		
		int scenarioId = connection.createScenario();
		
		NameMessageC nameMessageC = new NameMessageC(scenarioId, targetType);
		connection.sendToBTS(nameMessageC);
		
		BtsMessage message = connection.receiveFromBTS(scenarioId);
		
		// The scenario is deleted before the reply is examined, so every path below leaves no
		// scenario open.
		connection.deleteScenario(scenarioId);
		
		if (message instanceof ErrorMessage) {
			ErrorMessage errorMessage = (ErrorMessage)message;
			if(errorMessage.isOk()){
				logger.debug(TEXT[2]);
				transferListener.fileTransferEnded();
				return true;
			}else{
				logger.debug(TEXT[1]);
				transferListener.fileTransferError(302);
				return false;
			}	
		}
		
		// Reached for any reply that is not an ErrorMessage, null included; the count grows only
		// while the shared flag is true.
		logger.debug(TEXT[0]);
		transferListener.fileTransferError(28);
		if(CoreAssetUtil.stateFlag) {
			FileTransferScenario.retryCount++; 
		}
		
		return false;
		
	}
	
	public Object executeWithTimeout(){
		
	    int ts = FileTransferScenario.retryCount;
	    
	    int scenarioId = connection.createScenario();
	    
	    NameMessageC nameMessageC = new NameMessageC(scenarioId, targetType);
	    connection.sendToBTS(nameMessageC);
	    // 60 * 1000L is a 60000 millisecond wait.
	    BtsMessage message = connection.receiveFromBTS(scenarioId, 60 * 1000L);
	    
	    connection.deleteScenario(scenarioId);
	    // An accepting reply always sets cancelled, and a refusal sets it only when the snapshot
	    // is nonzero; a later transferFile on this instance then ends before sending its start
	    // message.
	    if (message instanceof ErrorMessage) {
	      ErrorMessage errorMessage = (ErrorMessage)message;
	      if (!errorMessage.isOk())
	      {
	        transferListener.fileTransferError(errorMessage.getErrorCode());
	        if (ts != 0) {
	          cancelled = true;
	        }
	      }
	      else {
	        cancelled = true;
	      }
	      if (ts == 0) {
	        return true;
	      }
	    }
	    if (message instanceof TimeoutMessage) {
	      transferListener.fileTransferError(68);
	    }
	    // Every path returns true; failures surface only through the listener.
	    return true;
	}
	
	@Override
	public void start() {
		// One start per instance; a second call throws before any task is created.
		if (started){
			throw new IllegalStateException(TEXT[17]);
		}
		started = true;
		this.transferCompleted = false;
		new BeginTransferTask(this).start();
	}
	
	@Override
	public boolean cancel() {
		
		logger.debug(TEXT[21]);
		
		// A stopped state short-circuits everything else, including the started check.
		if(CoreAssetUtil.isStopped()) {
			try {
				if(transferListener != null)
					transferListener.fileTransferEnded();
			} catch(IllegalStateException ise) {
				throw ise;
			}
			logger.debug(TEXT[20]);
			return true;
		}
		
		if(!started){
    		logger.debug(TEXT[22]);
    		new StartTransferTask(this).start();
		}
		else {
	    	// Clearing cancelled here keeps transferFile out of its cancelled branches afterwards.
	    	cancelled = false;
	    	if(!getParameters){
	    		try{
	    			session.stop();
	    			if(transferListener != null) transferListener.fileTransferEnded();
					}catch(IllegalStateException ise){
						throw ise;
					}
	    		logger.debug(TEXT[18]);
	    	}
	    	else {
				if(!this.transferCompleted){
					logger.warn(TEXT[19]);    					
				}
	    		new ResumeTransferTask(this).start();
	    	}
		}
        return true;
	}
	

	public Object transferFile() {
		
		// Read once so later changes to retryCount cannot alter branches partway through this
		// call.
		int ts = FileTransferScenario.retryCount;
		
		String ipAddress = connection.getLocalIPAddress();
		
		try{
		// Checked before any scenario or session exists, so this return needs no cleanup.
		if(CoreAssetUtil.isStopped()){
			logger.debug(TEXT[11]);
			transferListener.fileSetTransferFailed(85);
			return true;
		}
		}catch(Exception e){
			throw e;
		}
		
		scenarioId = connection.createScenario();
		
		session = connection.getFileTransferFactory().createSession();
		// The session works on the directory holding the local file, while the start message
		// carries only the bare file name.
		session.start(transferListener, localFile.getParent());
		FileTransferInfo info = new FileTransferInfo(localFile.getName(),
				ipAddress, session.getUserName(), session.getPassword().toCharArray());
		
		int NumberOfBindings = 0;
		try{
			NumberOfBindings = session.getPort();
			// For a port other than 21 the number is appended straight onto the address with no
			// separator: address host and port 2121 give host2121.
			if(NumberOfBindings != 21){
				info.setAddress(info.getAddress()+""+NumberOfBindings);
			}
		}catch(Exception e){
			connection.deleteScenario(scenarioId);
			transferListener.fileSetTransferFailed(300);
			return false;
		}
		
		// The session is left running here; only the scenario is deleted, after a one-second
		// pause.
		if(cancelled){

	        	logger.debug(TEXT[6]);
	        	try {
	        		Thread.sleep(1000);
				} catch (InterruptedException ignore) {
					logger.debug(TEXT[5]);
				}
	        	connection.deleteScenario(scenarioId);
	        	transferListener.fileTransferEnded();
	        	
				return true;
		}
		
		FileTransferStartMessage ftsm = new FileTransferStartMessage(scenarioId, overwrite, info, targetType);
		
		// Set before sending, so a cancel arriving while the reply is awaited takes the resume
		// path.
		getParameters = true;
		connection.sendToBTS(ftsm);
		
		BtsMessage message = connection.receiveFromBTS(scenarioId);
		
		if (message instanceof ErrorMessage) {
			ErrorMessage errorMessage = (ErrorMessage)message;
			if(errorMessage.isOk()){
				this.transferCompleted = true;
				transferListener.fileTransferStarted();
				BtsMessage tempMessage;
				// With a zero snapshot, entries keep the loop reading until a message that is
				// neither an entry nor a float parameter; with a nonzero snapshot an entry falls
				// through to the float test and the loop stops after the first float parameter.
				while (true) {
					tempMessage = connection.receiveFromBTS(scenarioId);
					if (tempMessage instanceof CoreAssetEntry) {
						CoreAssetEntry entry = (CoreAssetEntry) tempMessage;
						transferListener.entryReceived(entry.getLabel(), entry.getKind(), entry.getMode());
						
						if(ts == 0) continue;
					}
					if (!(tempMessage instanceof FloatParameterMessage)) break;
					FloatParameterMessage entryParameter = (FloatParameterMessage) tempMessage;
					transferListener.parameterReceived(entryParameter.getValue());
					
					if(ts != 0) break;
				}

				if (tempMessage instanceof CoreAssetConfig) {

					connection.deleteScenario(scenarioId);
					session.stop();

					CoreAssetConfig config = (CoreAssetConfig) tempMessage;
					try {
						resultHandler.handleResult(config.getSubType());
					} catch (Exception e) {
							logger.error(TEXT[14], e);
					}

					// Only result code 36 is reported as completed; any other code ends as a
					// failure or as an end after cancel.
					if(config.getResultCode() == 36){
						try{
							transferListener.fileTransferCompleted(localFile.toString());
						}catch(Exception e){
							logger.error(TEXT[16], e);
						}
						return true;
					}
					
					if (cancelled){
						try {
							transferListener.fileTransferEnded();
							return false;
						} catch (Exception e) {
							logger.error(TEXT[8], e);
							
							// With a nonzero snapshot, a throwing fileTransferEnded falls through
							// to fileTransferFailed as well.
							if(ts == 0) return false;
						}
					}
					try{
						transferListener.fileTransferFailed(301, config.getDescription());
					}catch(Exception e){
						logger.error(TEXT[9], e);
					}
					return false;
				}
				
				connection.deleteScenario(scenarioId);
				session.stop();

				// An unexpected message type gets code 28 and, with a nonzero snapshot, 110 as
				// well; a null message gets only 110.
				if(tempMessage != null){
					transferListener.fileSetTransferFailed(28);
					logger.error(TEXT[12]
							+ tempMessage.getClass() + TEXT[13]);
					
					if(ts == 0) return false;
				}
				transferListener.fileSetTransferFailed(110);
				logger.error(TEXT[15]);
				return false;
				
			}else{
				
			// A rejection with a nonzero snapshot leaves this block for the tail below, which
			// stops the session once more and, the message being non-null, reports 28 and then
			// 110.
			session.stop();
					
			logger.debug(TEXT[4] + errorMessage.getErrorText());
			transferListener.fileTransferRejected(errorMessage.getErrorCode());
			if(ts == 0) {
				connection.deleteScenario(scenarioId);
				return true;
			}
			}	
		}
		
		// Shared tail for a first reply that is not an ErrorMessage, or a rejection with a nonzero
		// snapshot; every exit from it returns true.
		session.stop();
		if(message != null){
			transferListener.fileSetTransferFailed(28);
			logger.error(TEXT[7]
					+ message.getClass() + TEXT[10]);
			
			if(ts == 0) {
				connection.deleteScenario(scenarioId);
				return true;
			}
		}
		transferListener.fileSetTransferFailed(110);
		logger.error(TEXT[3]);
		connection.deleteScenario(scenarioId);
		return true;
	}
	
    public BtsMessage.TargetType getTargetType() {
		return targetType;
	}
    public void setTargetType(BtsMessage.TargetType targetType) {
		this.targetType = targetType;
	}
}
