/*
 * Runs one BTS scenario as a task: it schedules a timeout timer, then loops on blocking receives
 * for the scenario id and passes each message to a handler until a handler clears the running
 * flag. Progress, detail, result and file transfer messages drive the status callback. Meanwhile
 * sendAndAwait lets another thread send a command and block on a shared lock until a result
 * message wakes it. A result received while active sets pendingDelete, so the next detail message
 * stops the loop and deletes the scenario instead of re-creating it.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetResultMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetDetailMessage;
import com.nokia.em.bts.coreasset.message.SequenceValueMessage;
import com.nokia.em.bts.coreasset.message.FileTransferMessage4;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.concurrency.ConcurrentTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

public class BtsScenarioTask extends ConcurrentTask {

	private final BtsConnection connection;
	private final int scenarioId;
	private final ScenarioStatus callback;
	private final BtsTestRegistry scenarioRegistry;

	/**
	 * Cleared by the first detail message; result messages only record an outcome while it is
	 * true, and file requests require it to be false.
	 */
	private boolean active = true;
	/**
	 * Read by the receive loop and the timer listener; only stop sets it to false.
	 */
	private boolean running = true;
	private boolean pendingDelete = false;
	private final String scenarioName;
	private Logger logger;
	private final int pollDelay;
	private final int scenarioType;
	private ActionListener timerListener = null;
	/**
	 * Monitor shared by sendAndAwait, which waits on it, and wakeWaiter, which notifies one
	 * waiting thread.
	 */
	private Object lock;
	/**
	 * Outcome returned by sendAndAwait; only a result code of 34 sets it true.
	 */
	private boolean result = false;

	private static final String[] MESSAGES;

	//messages are stored XOR-encoded and decoded once when the class is loaded
	static {
		String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", ""};
		MESSAGES = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			MESSAGES[index] = decode(encoded[index]);
		}
	}

	/**
	 * Each character is XORed with one of five keys chosen by its index modulo 5, so indices 0 and
	 * 5 share a key and index 7 uses the case 2 key; the decoded text is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int pos = 0;
		do {
			int key;
			switch (pos % 5) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 36;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}
	
	public BtsScenarioTask(BtsConnection connection, ScenarioStatus callback, int scenarioId, String scenarioName, int pollDelay, int scenarioType) {
		this.logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.scenarioRegistry = BtsTestRegistry.getInstance();
		this.callback = callback;
		this.scenarioId = scenarioId;
		this.scenarioName = scenarioName;
		this.pollDelay = pollDelay;
		this.scenarioType = scenarioType;
		this.pendingDelete = false;
		this.lock = new Object();
		// Each time the timer fires while the loop is still running, a cancel message is sent;
		// once running is false, the listener unregisters itself.
		this.timerListener = new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				if(running) {
					sendCancel();
					return;
				}			
				TimerService.getInstance().cancel(timerListener);	
			}
		};
	}
        
        @Override
	public void run() {
            logger.debug(MESSAGES[1]);
            // Scheduled before the first receive so the timeout also covers the wait for the first
            // message; progress of 100 or a detail message cancels it.
            TimerService.getInstance().schedule(this.timerListener, this.pollDelay);                        
            while(true) {
                //check if the thread is still running before receiving the next message
                if(!running) {
                    this.logger.debug(MESSAGES[0]);
                    break;
                }
                
                //blocking receive of the next message from the connection
                BtsMessage msg = this.connection.receiveFromBTS(scenarioId);
                handleResponse(msg);
            }
            
	}
	
	/**
	 * Sends the command and blocks the calling thread until the receive loop handles a result
	 * message and calls wakeWaiter.
	 */
	public boolean sendAndAwait(String commandText) {
		if(connection != null) {
			ScenarioCommand cmd = new ScenarioCommand(scenarioId, commandText);
			connection.sendToBTS(cmd);	
			synchronized (this.lock) {
				try {
					// An interrupt is only logged, and the result stored so far is returned.
					this.lock.wait();
				} catch (InterruptedException e) {
					this.logger.error(e);					
				}
			}
		}
		else {
			this.logger.error(MESSAGES[10]);
		}
		// Without a connection nothing is sent, and the last stored result, false until a result
		// message changes it, is returned.
		return this.result;
	}
	
	private void sendCancel() {
		ScenarioCancelMessage cancelMessage = new ScenarioCancelMessage(this.scenarioId);
		connection.sendToBTS(cancelMessage);
	}
	
	private void handleResponse(BtsMessage message) {
            if(message == null) {
                this.logger.error(MESSAGES[2]);
                stop();
                return;
            }
		if(message instanceof SequenceValueMessage) { 
			handleProgress(message);
		}
		else if(message instanceof CoreAssetDetailMessage) {
			handleComplete(message);
		}
		else if(message instanceof CoreAssetResultMessage) {
			this.handleResult(message);
		}
		else if(message instanceof FileTransferMessage4) {
			this.handleFileRequest(message);
		}
		else {
			logger.error(MESSAGES[4] + message.getClass() 
					+ MESSAGES[3]);
			// Unknown message types report error 28 but leave running set, so the loop keeps
			// receiving.
			callback.setError(28);
			return;
		}			
	}
	
	private void handleProgress(BtsMessage message) {
		SequenceValueMessage seqMsg = (SequenceValueMessage) message;			
		//the timeout timer is stopped once the progress reaches 100
		if(seqMsg.getValue() < 100) {
			this.callback.setProgress(seqMsg.getValue());
		} 
		if(seqMsg.getValue() == 100) {
			this.callback.setProgress(seqMsg.getValue());
			TimerService.getInstance().cancel(this.timerListener);
		}
	}
	
	private void handleComplete(BtsMessage message) {
		this.active = false;
		TimerService.getInstance().cancel(this.timerListener);
		this.scenarioRegistry.remove(scenarioId);
		CoreAssetDetailMessage detailMsg = (CoreAssetDetailMessage) message;
		this.callback.setText(detailMsg.getText());
		// pendingDelete is set only by a result handled while active, so a scenario that already
		// produced a result is removed rather than started again.
		if(this.pendingDelete) {
			stop();
			this.connection.deleteScenario(scenarioId);
			return;
		}
		// With no result yet, the scenario is sent to the BTS again under the same id, name and
		// type.
		ScenarioCreateMessage createMessage = new ScenarioCreateMessage(scenarioId, scenarioName, this.scenarioType);
		this.connection.sendToBTS(createMessage);			
	}
	
	private void stop() {
		this.running = false;
	}
	
	private void handleFileRequest(BtsMessage message) {
		try {
			this.stop();
			// A file request is valid only after a detail message has cleared active; otherwise
			// the exception leaves run, and running has already been cleared.
			if(active) {
				throw new IllegalStateException(MESSAGES[9]);
			}
			//The scenario is dropped before the file transfer is handled.
			FileTransferMessage4 msg = (FileTransferMessage4) message;
						
			this.connection.deleteScenario(this.scenarioId); 
			
			File f=null;
			
			if(msg.getTypeCode()==34){
				try {
					FileTransferRequest fileTransferSettings = msg.getTransferSettings();
					// Missing settings, or a path or type equal to certain message entries, switch
					// to the shared transfer settings with this scenario name as the destination.
					if (fileTransferSettings == null || 
							fileTransferSettings.getPath().equals(MESSAGES[8]) ||
							fileTransferSettings.getType().equals(MESSAGES[5]))
					{
						FileTransferRequest fts = ScenarioFactory.getSharedFileTransferInfo();
						fts.setDestination(this.scenarioName); 
						FileTransfer ft = this.connection.getFileTransferFactory().createFileTransfer();
						ft.setRequest(fts);
						f = ft.getFile();
					}
					else 
					{
						FileTransfer ft = this.connection.getFileTransferFactory().createFileTransfer();
						ft.setRequest(fileTransferSettings);
						f = ft.getFile();
						// A file list naming the requested path is sent only when the message's
						// own settings are used.
						this.connection.sendToBTS(new FileListMessage(this.scenarioId, new String[] {fileTransferSettings.getPath()}));
					}
				} catch (Exception e) {
					logger.error(MESSAGES[6], e);
				}
				// Any exception while building the transfer is logged and leaves f null, which is
				// then reported as error 7.
				if(f!=null){
					callback.setFile(f);
				}else{
					logger.error(MESSAGES[7]);
					callback.setError(7);
				}
			} else {				
				// Codes 41 and 42 map to errors 5 and 8; any other code maps to -1.
				switch (msg.getTypeCode()) {
					case 41:
						callback.setError(5);
						break;
					case 42:
						callback.setError(8);
						break;
					default:
						callback.setError(-1);
				}
			}
		}
        catch (Exception e) {
			 throw e;
		}
	}
	
	private void handleResult(BtsMessage message) {
		// Results arriving after completion only wake a waiter and leave the earlier outcome
		// unchanged.
		if(!active) {
			wakeWaiter();
			return;			
		}
		CoreAssetResultMessage resultMsg = (CoreAssetResultMessage) message;
		this.pendingDelete = true;
		// Code 34 gives callback result 1 and true; 39 gives 2, 40 gives 3 and any other code
		// gives -1, all with false.
		switch(resultMsg.getResultCode()) {
			case 34:
				this.callback.setResult(1);
				this.result = true;
				break;
			case 39:
				this.callback.setResult(2);
				this.result = false;
				break;
			case 40:
				this.callback.setResult(3);
				this.result = false;
				break;
			default:
				this.callback.setResult(-1);
				this.result = false;
		}
		wakeWaiter();				
	}
	
	private void wakeWaiter() {
		synchronized (this.lock) {			
			this.lock.notify();
		}
	}        
}
