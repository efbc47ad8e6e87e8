/*
 * Runs one software file transfer to a base station as a scenario on a BtsConnection and reports
 * each outcome to a FileTransferListener2. start runs transferFile on a background task.
 * transferFile opens a FileTransfer2 session that serves the file's folder, sends a
 * StartTransferMessage with the file name, local address and session credentials, then reads
 * progress messages until a closing message decides between completion, failure and abort. stop
 * chooses its path from the started, transferRequested and ready flags, which it shares with the
 * background worker. The static retryFlag changes several branches and is read once at the start
 * of each call.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.message.FloatValueMessage;
import com.nokia.em.bts.coreasset.message.ParameterMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.StartTransferMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

import org.apache.log4j.Logger;

public class SoftwareFileTransferScenario implements Scenario
{
	private FileTransferListener2 progressListener;
	private ResultHandler resultHandler;
	private BtsConnection connection;
	private FileTransfer2 transferSession;
	/**
	 * Created at the start of each transferFile run; every return after that deletes it once.
	 */
	private int scenarioId;
	private File file;
	private boolean resume;
	private boolean started;
	private boolean ready;
	/**
	 * Set just before the start request is sent, so that a concurrent stop waits for a reply from
	 * the station instead of closing the session locally.
	 */
	private boolean transferRequested;
	/**
	 * Set by waitForResponse. transferFile reads it before sending the request and again after the
	 * closing message, to choose between reporting an abort and reporting a failure.
	 */
	private boolean abortRequested;
	private MessageTarget mode = MessageTarget.BTS; 
	private Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Static, so it is shared by all instances. Each method copies it on entry, so a change made
	 * during a call does not alter that call's branches.
	 */
	public static boolean retryFlag = false;
	/**
	 * Indexed by position from the code below, so entries must keep their order.
	 */
	private static final String[] TEXTS;

	static
	{
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		TEXTS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			TEXTS[index] = decode(encoded[index]);
		}
	}

	// XOR decoding of the stored texts with a cycle of five key values
	private static String decode(String text)
	{
		// The same position always gets the same key, e.g. position 7 gives 7 % 5 = 2 and key 112,
		// so applying the XOR twice restores the text.
		char[] chars = text.toCharArray();
		for (int position = 0; position < chars.length; position++) {
			int key;
			switch (position % 5) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 60;
				break;
			}
			chars[position] = (char) (chars[position] ^ key);
		}
		return new String(chars).intern();
	}

    public SoftwareFileTransferScenario(BtsConnection connection, FileTransferListener2 transferListener, File fileName, boolean doResume)
    {
        this(connection, transferListener, new DefaultResultHandler(), fileName, doResume);
    }
    
    /**
     * The mode is assigned after delegating because the base constructor resets it to BTS.
     */
    public SoftwareFileTransferScenario(BtsConnection connection, FileTransferListener2 transferListener, File fileName, boolean doResume, MessageTarget preferredMode)
    {
        this(connection, transferListener, fileName, doResume);
        this.mode = preferredMode;
    }
    

    /**
     * When retryFlag is set, activeCount is raised; verifyTransfer toggles retryFlag only while
     * that count is nonzero.
     */
    public SoftwareFileTransferScenario(BtsConnection connection, FileTransferListener2 transferListener, ResultHandler resultHandler, File fileName, boolean doResume)
    {
    	boolean retryFlow = retryFlag;
    	started = false;
    	transferRequested = false;
    	abortRequested = false;
    	mode = MessageTarget.BTS;
		this.connection = connection;
		this.progressListener = transferListener;
		this.resultHandler = resultHandler;
		this.file = fileName;
		this.resume = doResume;
		this.ready = false;
		if(retryFlow) {
			CoreAssetFactory.activeCount++;
		}
    }
    public SoftwareFileTransferScenario(BtsConnection connection, FileTransferListener2 transferListener, ResultHandler resultHandler, File fileName, boolean doResume, MessageTarget preferredMode)
    {
        this(connection, transferListener, resultHandler, fileName, doResume);
        this.mode = preferredMode;
    }

    /**
     * Every path returns true at once, and any exchange with the station happens on a background
     * task.
     */
    @Override
    public boolean stop()
    {
    	logger.debug(TEXTS[7]);
    	//Skip rest of code for Offline Snapshot mode
		if(CoreAssetFactory.isSnapshotMode()) {
			if(progressListener != null){
				progressListener.onTransferAborted();
			}
			logger.debug(TEXTS[4]);
			return true;
		}
    	// Not started, so no session exists; the station is asked for the scenario status instead.
    	if (!started) {
    		
    		logger.debug(TEXTS[6]);

    		// Not started yet: query the BTS status in the background
    		(new BackgroundTask() {
    			@Override
    			protected void execute()
                {
    				verifyTransfer();
                }
    		}).start();
    		return true;
    	} else {
    		this.abortRequested = false;
			if (!transferRequested) {
	    		// The transfer has not been requested yet: close the file transfer session and report the abort
	    		this.transferSession.close();
	    		
				if (progressListener != null) {
					progressListener.onTransferAborted();
				}
				logger.debug(TEXTS[8]);
				return true;				
			}
	   		// Warn when stop is requested before the transfer request was acknowledged
			if (!ready) {
				logger.warn(TEXTS[5]);
			}
    		
    		
    		(new BackgroundTask() {
    			@Override
    			protected void execute()
                {

		    		Object isAborted = waitForResponse();
		    		if (((Boolean)isAborted).booleanValue()) {
		    			logger.debug("Abort result has been received, when requested");
		    		} else {
		    			logger.debug("error (or timeout) occurred when requested abort");
		    		}
                }
    		}).start();
    		return true;
    	}
    }

    /**
     * Uses a temporary scenario that is deleted right after one blocking receive. A successful
     * result reports an abort, a failed result reports error 302, and anything else reports 28.
     */
    public Object verifyTransfer() {
    	boolean flow = retryFlag;
		int verifyId = connection.createScenario();
        ScenarioMessage message = new ScenarioMessage(verifyId,mode);
        connection.sendToBTS(message);
        BtsMessage object = connection.receiveFromBTS(verifyId);
        connection.deleteScenario(verifyId);
        if (object instanceof ResultMessage) {
        	ResultMessage result = (ResultMessage)object;
        	if (result.isSuccess()) {
        		logger.debug(TEXTS[2]);
        		progressListener.onTransferAborted();
        		return Boolean.valueOf(true);        		
        	} else {
        		logger.debug(TEXTS[1]);
        		progressListener.onTransferError(302);
        		return Boolean.valueOf(false);
        	}
        } else {
        	logger.debug(TEXTS[3]);
        	progressListener.onTransferError(28);
        	// Flips retryFlag relative to its value on entry, e.g. with false on entry and
        	// activeCount 1 it becomes true.
        	if(CoreAssetFactory.activeCount != 0)
        		retryFlag= !flow;
        	return Boolean.valueOf(false);
        }		
	}
    
    /**
     * A failed result reports its result code. Without retry flow it returns before abortRequested
     * is set, and with retry flow abortRequested is still set. An ErrorMessage reports 68. The
     * return value is always true.
     */
    public Object waitForResponse()
	{
    	boolean retryFlow = retryFlag;
		int verifyId = connection.createScenario();
        ScenarioMessage message = new ScenarioMessage(verifyId,mode);
        connection.sendToBTS(message);
		final long cmcpTimeout = 60000;
        BtsMessage object = connection.receiveFromBTS(verifyId,cmcpTimeout);
        connection.deleteScenario(verifyId);
        if (object instanceof ResultMessage) {
			ResultMessage result = (ResultMessage)object;
			if (!result.isSuccess()) {
				progressListener.onTransferError(result.getResultCode());
				if (!retryFlow) {
					return Boolean.valueOf(true);
				}
			}
			abortRequested = true;
			if (!retryFlow) {
				return Boolean.valueOf(true);
			}
		}
		if (object instanceof ErrorMessage) {
			progressListener.onTransferError(68);
		}			
		return Boolean.valueOf(true);
	}


	/**
	 * A second call throws; the transfer runs on a background task, so this returns without
	 * waiting for it.
	 */
	@Override
	public void start()
	{
		if (started) {
			throw new IllegalStateException(TEXTS[0]);
		}
		
		started = true;
		ready = false;
		(new BackgroundTask() {
			@Override
			protected void execute() {
				transferFile();
			}
		}).start();		
	}
	
    public Object transferFile()
    {
    	//Skip rest of code for Offline Snapshot mode
		boolean retryflow = retryFlag;
		String localIp = connection.getLocalIPAddress();
		// In snapshot mode no scenario or session is created, and only status 85 is reported.
		if(CoreAssetFactory.isSnapshotMode()) {
			logger.debug(TEXTS[18]);
			progressListener.onTransferStatus(85);
			return Boolean.valueOf(true);

		}
		scenarioId = connection.createScenario();
		transferSession = connection.getFileTransferFactory().createFileTransfer();
		transferSession.open(progressListener, file.getParent());
		FileTransferInfo info = new FileTransferInfo(file.getName(), localIp, transferSession.getUser(), transferSession.getPassword().toCharArray());
		try {
			// If getPort fails, the scenario is deleted and status 300 is reported before any
			// request is sent.
			int errorCode = this.transferSession.getPort();
			if (errorCode != 21) {
				info.setHost("" + info.getHost() + errorCode);
			}
		} catch (Exception e) {
			connection.deleteScenario(scenarioId);
			progressListener.onTransferStatus(300);
			return Boolean.valueOf(false);
		}

		// An abort that arrived before the request is reported after a one-second pause, and
		// nothing is sent to the station.
		if (abortRequested) {
			logger.debug(TEXTS[16]);
			try {
				//Sleep 1 sec before reporting the abort
				Thread.sleep(1000);
			} catch (InterruptedException interupEx) {
				logger.debug(TEXTS[21]);
			}

			connection.deleteScenario(scenarioId);
			progressListener.onTransferAborted();
			return Boolean.valueOf(true);
		}

		StartTransferMessage message = new StartTransferMessage(scenarioId, resume, info, mode);

		transferRequested = true;
		connection.sendToBTS(message);

		BtsMessage object = connection.receiveFromBTS(scenarioId);
		if (object instanceof ResultMessage) {
			ResultMessage result = (ResultMessage)object;
			// ready is set only once the station accepts the request, which is what stop checks
			// before warning.
			if (result.isSuccess()) {
				ready = true;
				BtsMessage progressUpdate = null;
				progressListener.onTransferStarted();
				// Keep reading while progress messages arrive
				while (true) {
					progressUpdate = connection.receiveFromBTS(scenarioId);
										
					if (progressUpdate instanceof ParameterMessage) {
						ParameterMessage msg = (ParameterMessage) progressUpdate;
						progressListener.onTransferProgress(msg.getStep(), msg.getTransferred(), msg.getTotal());
						if(!retryflow)
							continue;
					}
					if (!(progressUpdate instanceof FloatValueMessage))
						break;
					FloatValueMessage msg = (FloatValueMessage) progressUpdate;
					progressListener.onProgressValue(msg.getValue());
					if(retryflow)
						break;
				}
				// The closing message releases the scenario and the session first. Errors from
				// resultHandler are only logged, so the listener still receives an outcome.
				if (progressUpdate instanceof CoreAssetConfigMessage){
					connection.deleteScenario(scenarioId);
					transferSession.close();
					CoreAssetConfigMessage msg = (CoreAssetConfigMessage) progressUpdate;
					
					try {
						resultHandler.handleResult(msg.getCoreAssetVersion());
					} catch (Exception e) {
						logger.error(TEXTS[20], e);
					}

					// Status 36 is the only status reported as completed; any other status leads
					// to an abort or failure report.
					if (msg.getStatus() == 36) {
						try {
							progressListener.onTransferCompleted(file.toString());
						} catch (Exception ex) {
							logger.error(TEXTS[9], ex);
						}
						return Boolean.valueOf(true);
					} else {
						// When an abort was requested, the abort is reported instead of a failure.
						// If that callback throws, failure 301 is still reported, but only in
						// retry flow.
						boolean reportFailure = !abortRequested;
						if (abortRequested) {
							try {
								progressListener.onTransferAborted();
							} catch (Exception ex) {
								logger.error(TEXTS[14], ex);
								reportFailure = retryflow;
							}
						}
						if (reportFailure) {
							try {
								progressListener.onTransferFailed(301, msg.getDetails());
							} catch (Exception ex) {
								logger.error(TEXTS[13], ex);
							}
						}
						
					}

					return Boolean.valueOf(false);
				}
				
				// Reached when the loop ends on a message of another type or on null. A non-null
				// message reports 28, and with retry flow status 110 is reported as well. Null
				// reports only 110.
				connection.deleteScenario(scenarioId);
				transferSession.close();
				if (progressUpdate != null) {
					progressListener.onTransferStatus(28);
					logger.error(TEXTS[10] + progressUpdate.getClass() + TEXTS[15]);
					if (!retryflow) {
						return Boolean.valueOf(false);
					}
				}
				progressListener.onTransferStatus(110);
				logger.error(TEXTS[11]);
				return Boolean.valueOf(false);
				
			} else {
				// The station rejected the request, so the session is closed and the result code
				// goes to onRequestFailed.
				transferSession.close();
				logger.debug(TEXTS[17] + result.getReason());
				progressListener.onRequestFailed(result.getResultCode());
				if (!retryflow) {
					connection.deleteScenario(scenarioId);
					return Boolean.valueOf(true);
				}
			}
			
		}

		// Reached when the reply is not a ResultMessage, or when a rejection happens in retry
		// flow. A non-null reply reports 28, while null or retry flow ends with 110.
		transferSession.close();		
		if (object != null) {
			progressListener.onTransferStatus(28);
			logger.error(TEXTS[12] + object.getClass() + TEXTS[19]);
			if (!retryflow) {
				connection.deleteScenario(scenarioId);
				return Boolean.valueOf(true);
			}
		}
		progressListener.onTransferStatus(110);
		logger.error(TEXTS[22]);
		connection.deleteScenario(scenarioId);
		return Boolean.valueOf(true);
    }
	
	public MessageTarget getMode() {
		return mode;
	}

	/**
	 * Only messages built after this call use the new target, since mode is read each time a
	 * message is created.
	 */
	public void setMode(MessageTarget mode) {
		this.mode = mode;
	}
}
