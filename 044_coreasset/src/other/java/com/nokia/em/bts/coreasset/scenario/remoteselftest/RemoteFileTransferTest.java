/*
 * Runs a remote self-test on a worker thread. startScenario sends a RemoteSelfTestRequest and
 * waits up to 300 seconds for entries. waitForResult then asks for a file listing and receives
 * FileListMessage parts. handleResponse downloads the first file of each part, and processFile
 * parses it and reports to TestCallback. cleanup deletes the scenario and clears running. cancel
 * runs on another thread and uses the waiting flag and lock to tell whether the worker is blocked
 * in a receive. The static RemoteConnectionTest.attempts counter, which this class increments,
 * decides which failures end the run early.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetEntriesMessage;
import com.nokia.em.bts.coreasset.message.FileOperationRequest;
import com.nokia.em.bts.coreasset.message.RemoteSelfTestRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCleaner;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileSendRequest;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.io.File;

import org.apache.log4j.Logger;

public class RemoteFileTransferTest implements Scenario {
	
	private Logger logger = Logger.getLogger(RemoteFileTransferTest.class);
	
	private BtsConnection connection;
	private TestCallback callback;
	private WorkerThread worker;
	
	private int scenarioId;
	private RemoteSelfTestRequest request;
	protected FileTransferHandler2 fileTransferHandler;
	/**
	 * Set by start and cleared only in cleanup, so start is blocked until the worker has finished.
	 */
	private boolean running;
	/**
	 * Set by handleResponse on the last listing part; this is the only normal way out of the
	 * waitForResult loop.
	 */
	private boolean complete;
	/**
	 * Notified by cancel after its own receive returns, to release any other cancel call waiting
	 * on the lock.
	 */
	private Object lock = new Object();
	/**
	 * True while a receive is in progress, so cancel can choose between making its own receive and
	 * waiting.
	 */
	private boolean waiting = false;
	
	protected static final int TIMEOUT_MS = 30*1000;
	
	//texts are stored XOR-encoded and decoded once on class load
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	/**
	 * Uses the same position-cycled XOR as RemoteConnectionTest, with a different set of five
	 * masks.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 73;
					break;
				case 1:
					mask = 74;
					break;
				case 2:
					mask = 70;
					break;
				case 3:
					mask = 12;
					break;
				default:
					mask = 95;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public RemoteFileTransferTest(BtsConnection connection, TestCallback callback) {
		this.connection = connection;
		this.callback = callback;
		this.running = false;
	}
	
	@Override
	public void start() {
		//protect scenario from being run in parallel with itself
		if (running) 
			throw new IllegalStateException(STRINGS[2]);
		
		running = true;
		worker = this.new ScenarioWorker();
		worker.start();
	}

	/**
	 * An exception from fileTransferHandler.cancel() is caught and logged, including the case
	 * where no transfer has created a handler yet.
	 */
	@Override
	public boolean cancel() {
		if (!running)
			return true;
		
		//connection might have become null
		if (connection==null) {
			logger.debug(STRINGS[4]);
			return true;
		}
		
		try {
			fileTransferHandler.cancel();
		} catch(Exception ex) {
			logger.debug(STRINGS[5], ex);
		}
		
		//send a dummy receive to release the waiting thread, unless another thread is already receiving
		if (!waiting) {
			waiting = true;
			connection.receiveFromBTS(scenarioId, TIMEOUT_MS);
			//reception finished, wake up a thread waiting on the lock
			synchronized (lock) {
				lock.notify();
			}
			waiting=false;
			
			if (RemoteConnectionTest.attempts==0) {
				connection.interruptScenario(scenarioId);
				connection.deleteScenario(scenarioId);
				logger.debug(STRINGS[3]);
				return true;
			}
		}
		
		//otherwise wait for the thread that is handling the receive
		synchronized (lock) {
			try {
				lock.wait(TIMEOUT_MS);
			} catch (Exception ex) {
				logger.debug(STRINGS[6], ex);
			}
		}
		
		connection.interruptScenario(scenarioId);
		connection.deleteScenario(scenarioId);
		logger.debug(STRINGS[3]);
		return true;
	}
	
	protected Object startScenario() {
		// Read once into a local, so the increment below also writes the new value back to the
		// shared field.
		int attempts = RemoteConnectionTest.attempts;
		boolean result = false; //returning true implies file listing and possible transfer was a success
		
		//create scenario
		setScenarioId(connection.createScenario());
		request = new RemoteSelfTestRequest(getScenarioId());
		
		// Reset before every run; otherwise a finished earlier run would end the listing loop
		// before anything is received.
		this.complete = false;
		
		//send request
		connection.sendToBTS(request);
		
		//read response
		waiting = true;
		BtsMessage response = connection.receiveFromBTS(getScenarioId(), 300*1000L);
		waiting = false;
		
		//handle response
		if (response instanceof CoreAssetEntriesMessage) {
			CoreAssetEntriesMessage message = (CoreAssetEntriesMessage)response;
			// An empty entry list is reported as error 3; the worker still runs cleanup
			// afterwards.
			if (message.getEntries().isEmpty()) {
				callback.onError(3);
				return false;
			}	
			
			callback.onEntries(message.getEntries());
			result = waitForResult();
		}
		else {
			if (response instanceof ErrorMessage) {
				callback.onError(1);
			}
			// Error 2 is reported for any non-error reply. With attempts nonzero an ErrorMessage
			// gives both 1 and 2.
			if (!(response instanceof ErrorMessage) || attempts != 0) {
				callback.onError(2);
			}
			// The counter grows only on this failure path, and only when callCount is nonzero; for
			// example, attempts 0 becomes 1.
			if (BTSCoreFactory.callCount != 0) {
				attempts++;
				RemoteConnectionTest.attempts = attempts;
			}
		}
		
		//return handler's result
		return result;
	}
	
	protected void cleanup() {
		//delete scenario
		connection.deleteScenario(getScenarioId());
		running = false;
	}
	

	public boolean isRunning() {
		return running;
	}

	public WorkerThread getWorker() {
		return worker;
	}

	public int getScenarioId() {
		return scenarioId;
	}

	public void setScenarioId(int scenarioId) {
		this.scenarioId = scenarioId;
	}

	public RemoteSelfTestRequest getRequest() {
		return request;
	}
	
	//LOGIC IMPLEMENTATION
	
	//wait for file listing and possible transfer to finish
	private boolean waitForResult() {
		int attempts = RemoteConnectionTest.attempts;
		
		//triggers file listing
		connection.sendToBTS(new FileOperationRequest(scenarioId, 144));
		
		boolean result = false;
		
		//wait to complete the transfer 
		while(true) {
			if (complete) break;
			
	    	waiting = true;
	    	BtsMessage response = connection.receiveFromBTS(scenarioId);
	    	waiting = false;
	        
	        if (response instanceof FileListMessage) {
	        	result = handleResponse(response);
	        	if (result) continue;
	        	if (attempts==0) return result;
	        }
	        
	        logger.error(STRINGS[8] + response + STRINGS[7]);
	        callback.onError(2);
	        return false;
	    }
		
	    return result;
	}
	
	/**
	 * Result codes 36 and -1 are accepted and anything else gives error 28. Only the first file of
	 * each part is fetched, and the last part still returns true, after marking the run complete.
	 */
	private boolean handleResponse(BtsMessage message) {
		FileListMessage response = (FileListMessage)message;
		
		//check for errors in operation
		if (response.getResultCode() != 36
			&& response.getResultCode() != -1) {
			logger.debug(STRINGS[9]);
			callback.onError(28);
			return false;
		}
		
		//download file
		if (response.getFiles().size() > 0) {
			FileTransferInfo info = (FileTransferInfo)response.getFiles().get(0);
			transferFile(info);
		}
		
		if (response.isLastPart()) {
			complete = true;
			callback.onComplete();
		}

		return true;
	}
	
	//LOW LEVEL HELPERS

	//TRANSFER FILE FROM BTS & PROCESS RESULTS
	private void transferFile(FileTransferInfo info) {
		File file = null;
		
		//read info
		String nbiName = info.getFileName();
		
		//actual file transfer
		if ((nbiName != null) && (nbiName.trim().length() > 0)) {
			String localFileName = nbiName.trim();
			
			try {
		        fileTransferHandler = connection.getFileTransferFactory().createFileTransferHandler();
		        
		        fileTransferHandler.setTransferInfo(info);
		        file = fileTransferHandler.transfer((FileTransferListener) null);
			} catch (FileTransferException e) {
				logger.error(STRINGS[1], e);
			}
			
			FileSendRequest sendRequest = TechLogCleaner.createSendRequest(scenarioId, localFileName);
			
			if (file != null) {
				processFile(file, localFileName);
			}
				
			connection.sendToBTS(sendRequest);
		} 
		else {
			logger.debug(STRINGS[0]);
		}
	}

	//READ AND COMMUNICATE DATA FROM FILE
	private void processFile(File file, String localFileName) {
        // Nothing is reported when parsing gives no result or when either the timestamp or the
        // model name is empty.
        TestResultParser parser = new TestResultParser();
        TestResult result = parser.parse(file);
        
        String timestamp = "";
        String modelName = "";
        
        //extract timestamp and model name
        if (result != null) {
        	timestamp = result.getTimestamp();
        	modelName = result.getModelName();
        }
        
        if (timestamp.isEmpty() || modelName.isEmpty())
        	return;
        
        //extract technology name
        String technologyName = extractName(localFileName, modelName);
		
        callback.onResult(technologyName, timestamp);
	}
	
	/**
	 * Returns the model name when the file name contains it; otherwise it returns the next-to-last
	 * piece of the split.
	 */
	private String extractName(String localFileName, String modelName) {
		if (localFileName.contains(modelName))
			return modelName;
		
		//fall back to split (if model name wasn't part of local file name)
		String[] items = localFileName.split("");
		return items[items.length-2];
	}
	
	/**
	 * Always calls cleanup after startScenario returns, including early returns, so the scenario
	 * is deleted and running is cleared.
	 */
	private class ScenarioWorker extends WorkerThread {
		
		@Override
		public void run() {
			startScenario();
			cleanup();
		}
	}
}
