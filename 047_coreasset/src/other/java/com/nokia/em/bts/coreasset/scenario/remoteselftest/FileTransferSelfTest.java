/*
 * Runs a remote file-fetch scenario over a BTS connection on a separate thread. start hands this
 * object to a Worker. execute creates a scenario, sends a ScenarioInfoMessage and waits for an
 * asset list; if the list has entries, waitForResult sends a FileSetRequest and loops over
 * FileListResponse replies, downloading, acknowledging and handing each file's content to the
 * callback until a response is complete. stop cancels the current transfer and uses the waiting
 * flag and lock to coordinate with the blocked worker, then interrupts and deletes the scenario.
 * The shared RemoteSelfTest.restartPending flag steers how runs end.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.AssetListMessage;
import com.nokia.em.bts.coreasset.message.FileSetRequest;
import com.nokia.em.bts.coreasset.message.ScenarioInfoMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TransferUtils;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.io.File;

import org.apache.log4j.Logger;

public class FileTransferSelfTest implements Scenario {


	BtsConnection connection;
	private TestCallback callback;
	private ScenarioInfoMessage request;
	private ScenarioThread tool;
	private int scenarioId;
	/**
	 * Set by start and never reset, so the object runs once; stop returns at once while it is
	 * false.
	 */
	boolean started;
	/**
	 * Cleared in execute before the request and set by handleMessage once a response is complete,
	 * which ends the loop in waitForResult.
	 */
	private boolean done;
	private Logger logger = Logger.getLogger(FileTransferSelfTest.class);
	/**
	 * Holds the transfer of the latest download so stop can cancel it; before any download it is
	 * null, and the resulting exception in stop is caught and logged.
	 */
	protected FileTransfer fileTransfer;
	private Object lock = new Object();
	/**
	 * True while the worker blocks in receiveFromBTS; stop reads it to decide whether to receive
	 * the pending reply itself or wait on lock.
	 */
	private boolean waiting = false;
	protected static final int TIMEOUT_MS = 30*1000;
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Decodes a string stored with a cyclic XOR mask.
	 */
	private static String decode(String encoded) {
		// Each char is XORed with a mask chosen by index mod 5, e.g. index 7 gives 7 % 5 = 2 and
		// mask 19; applying the same masks twice restores the input.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 43;
					break;
				case 1:
					mask = 93;
					break;
				case 2:
					mask = 19;
					break;
				case 3:
					mask = 124;
					break;
				default:
					mask = 48;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public FileTransferSelfTest(BtsConnection connection, TestCallback callback) {
		this.connection = connection;
		this.callback = callback;
		this.started = false;
	}

    @Override
    public void start() {
        // A second call throws, since started is never reset.
        if(started)throw new IllegalStateException(STRINGS[4]);
        this.started = true;
        tool = new Worker(this);
        tool.start();
    }

	@Override
	public boolean stop() {
		if (!started)
			return true;

		if (connection == null) {
			// No connection was set.
			logger.debug(STRINGS[1]);
			return true;
		}

		try {
			//cancel current download
			fileTransfer.cancel();
		} catch (Exception e) {
			logger.debug(STRINGS[3],e);
		}

		//wait for completion
		if(!waiting){
			waiting = true;
			connection.receiveFromBTS(scenarioId, TIMEOUT_MS);
			synchronized(lock){
				lock.notify();
			}
			waiting = false;

			if (RemoteSelfTest.restartPending){
				synchronized(lock){
					try {
						lock.wait(TIMEOUT_MS);
					} catch (Exception e) {
						logger.debug(STRINGS[2],e);
					}
				}
			}
		}
		else{
			// The worker is blocked in a receive, so stop only waits on lock, for at most 30 s
			// unless notified.
			synchronized(lock){
				try {
					lock.wait(TIMEOUT_MS);
				} catch (Exception e) {
					logger.debug(STRINGS[2],e);
				}
			}
		}


		// Every path that reaches here tears down the scenario and returns true.
		connection.interruptScenario(scenarioId);
		connection.deleteScenario(scenarioId);
		logger.debug(STRINGS[0]);


		return true;

	}

    protected Object execute(){

    	// Read once, so a change to the flag during this run does not alter its outcome.
    	boolean restart = RemoteSelfTest.restartPending;

    	//create scenario, save its identifier to class variable
    	this.setScenarioId(connection.createScenario());

		//create message
		request = new ScenarioInfoMessage(this.getScenarioId());

		//send request message for asset list
		done = false;
		connection.sendToBTS(request);
		// Set only after the send, so a stop arriving during the receive takes the waiting branch.
		waiting = true;

		//receive message
		Message message = connection.receiveFromBTS(this.getScenarioId(), 2 * 60 * 1000);
		waiting = false;

		if(message instanceof AssetListMessage){
			AssetListMessage reply = (AssetListMessage)message;
			// An empty asset list gives status 3 and ends the run without asking for files.
			if(reply.getEntries().isEmpty()){
	            callback.setStatus(3);
				return false;
			}
            callback.setEntries(reply.getEntries());

			//send file set request and receive the files
			return waitForResult();
		}
		else if (message instanceof ErrorMessage){
			callback.setStatus(1);
			// An error reply gives status 1, replaced by 2 in a restart run; any other reply,
			// including none, gives status 2.
			if (restart) {
				callback.setStatus(2);
			}
		}
		else {
			//scenario failed
			callback.setStatus(2);
		}

		// With remoteActive at 0 the flag is left alone; otherwise it flips, e.g. a failure with
		// restart false sets it true and a failure in that restarted run sets it back to false.
		if (CoreAssetState.remoteActive == 0){
			return false;
		}

		RemoteSelfTest.restartPending = !restart;
		return false;
    }


    /**
	 * @return the started
	 */
	public boolean isStarted() {
		return started;
	}

	/**
	 * @return the worker
	 */
	public ScenarioThread getTool() {
		return tool;
	}

	/**
	 * @return the scenarioId
	 */
	public int getScenarioId() {
		return scenarioId;
	}

	/**
	 * @param scenarioId the scenarioId to set
	 */
	public void setScenarioId(int scenarioId) {
		this.scenarioId = scenarioId;
	}

	/**
	 * @return the request
	 */
	public ScenarioInfoMessage getRequest() {
		return request;
	}


	private boolean waitForResult(){

    	boolean restart = RemoteSelfTest.restartPending;
		// This local request shadows the field, so getRequest keeps returning the
		// ScenarioInfoMessage.
		FileSetRequest request = new FileSetRequest(this.scenarioId, 144);
		connection.sendToBTS(request);

        boolean ok = false;
    	// A failed response ends the loop with false outside a restart; a good one ends it with
    	// true in a restart run, or otherwise continues until done. A failure during a restart
    	// run, or any other reply type, falls through to the error log and status 2.
    	while(!done){

    		waiting = true;
			Message reply = connection.receiveFromBTS(this.scenarioId);
			waiting = false;

			if(reply instanceof FileListResponse) {
			    ok = handleMessage(reply);
			    if(!ok && !restart)break;
			    if(ok && restart)break;
			    if(ok)continue;
			}
			logger.error(STRINGS[9]+reply+STRINGS[8]);
			callback.setStatus(2);
			return false;
    	}

    	return ok;

	}

    /**
     * Codes 36 and -1 count as success; only the first listed transfer is downloaded, and a
     * complete response marks the run done and calls finish. Any other code sets status 28 and
     * returns false.
     */
    private boolean handleMessage(Message reply) {
        FileListResponse response = (FileListResponse)reply;
        //check errors
        if(response.getCode() == 36 || response.getCode() == -1){

        	//fetch file transfer parameters
        	if(response.getTransfers().size() > 0) {

        		FileTransferInfo transfer = response.getTransfers().get(0);
        		downloadFile(transfer);
        	}

        	if(response.isComplete()){
        		done = true;
        		callback.finish();
        	}
        	return true;
        }
        else{
        	//error fetching list
        	logger.debug(STRINGS[5]);
            callback.setStatus(28);
        }
        return false;
    }



    private void downloadFile(FileTransferInfo transfer) {
        File file = null;
		String filename = transfer.getFileName();
		// A blank name is logged and skipped, and no acknowledgement is sent for it.
		if (filename == null || filename.trim().length() == 0) {
			logger.debug(STRINGS[7]);
			return;
		} else {
			filename = filename.trim();
		}

		try {
			//create protocol
	        fileTransfer = connection.getFileTransferFactory().createFileTransfer();
			fileTransfer.setInfo(transfer);
			file = fileTransfer.download(null);

		} catch (FileTransferException e) {
			// A failed download leaves file null, so nothing is stored, but the acknowledgement
			// below is still sent.
			logger.error(STRINGS[6], e);
		}

		//send acknowledge
		FileListMessage fileTransferAck = TransferUtils.createFileListMessage(this.scenarioId, filename);

		if (file != null) {
			// The file is stored before the acknowledgement goes to the BTS.
			storeFile(file, filename);
		}
		connection.sendToBTS(fileTransferAck);
	}




	private void storeFile(File dataFile, String fullFileName) {
		String fileName = extractName(fullFileName);
        String content = readFileContent(dataFile);
        // Null content means the reader produced nothing, and no file is saved.
        if(content != null){
        	this.callback.saveFile(fileName, content);
        }
	}





    private String extractName(String fileName) {

        String[] list = fileName.split("");
        return list[2];
	}


	private String readFileContent(File dataFile) {
        FileContentReader reader = new FileContentReader();
        FileContent content = reader.read(dataFile);
		// Returns null when the reader returns null.
		return content != null ? content.getContent() : null;
	}



}
