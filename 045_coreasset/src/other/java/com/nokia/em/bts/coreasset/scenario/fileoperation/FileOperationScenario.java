/*
 * Runs one file operation on the target. start() rejects a second start and launches a
 * FileOperationTask, which calls doInBackground here. doInBackground creates a scenario id, sends
 * a FileOperationRequest and waits for the reply for at most TIMEOUT, and handleResponse maps that
 * reply to callback calls and a Boolean result. The task and this class share started and
 * scenarioId; the task's cleanup deletes the scenario and clears started.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.FileOperationRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;

import java.util.List;

import org.apache.log4j.Logger;

public class FileOperationScenario implements Scenario {

	/**
	 * Passed as the wait limit to receiveFromBTS.
	 */
	private static final long TIMEOUT = 60000;

	/**
	 * Log and exception texts, read by index 0 to 8.
	 */
	private static final String[] STRINGS = { decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
			decrypt(""), decrypt(""), decrypt(""), decrypt("") };

	/**
	 * Sent unchanged as the command of the FileOperationRequest.
	 */
	private int operation;

	final Logger logger;
	final BtsConnection connection;
	private FileOperationCallback callback;
	protected List<String> fileNames;

	boolean started = false;
	int scenarioId;

	private MessageOrigin destination = MessageOrigin.BTS;

	// Restores an XOR-masked string literal
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		// Each character is XORed with one of five keys chosen by position modulo 5.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 115;
				break;
			case 1:
				key = 4;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 75;
				break;
			default:
				key = 9;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructor
	 * 
	 * @param connection
	 * @param callback
	 * @param command
	 * @param files
	 */
	public FileOperationScenario(BtsConnection connection,
			FileOperationCallback callback, int command, List<String> files) {
		this.callback = callback;
		this.operation = command;
		this.logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.fileNames = files;
	}
	
	public FileOperationScenario(BtsConnection connection, FileOperationCallback callback, int command, List<String> files,
			MessageOrigin msgOrigin) {
		this(connection, callback, command, files);
		this.destination = msgOrigin;
	}

	/**
	 * Starts the scenario in a background task.
	 * 
	 * @throws IllegalStateException
	 *             This exception will be thrown if the scenario has already
	 *             started when calling this method.
	 */
	@Override
	public void start() {
		try {
			logger.trace(STRINGS[3]);
			// started is only set once doInBackground runs and is cleared by the task's cleanup,
			// so this check covers the time between those two points.
			if (started) {
				logger.debug(STRINGS[2]); // The operation has already started
				throw new IllegalStateException(
						STRINGS[1]);
			}
		} catch (IllegalStateException ise) {
			throw ise;
		}
		
		(new FileOperationTask(this)).start();
	}

	protected Object doInBackground() {
		try {
				// An abort returns before started or scenarioId are set.
				if (CoreAsset.isAborted()) {
					logger.debug(STRINGS[4]);
					callback.failed(85);

					return false;
				}
		} catch ( IllegalStateException ise ) {
				throw ise;
		}

		started = true;
		scenarioId = connection.createScenario();
		FileOperationRequest request = new FileOperationRequest(
				scenarioId, operation, fileNames, destination);
		connection.sendToBTS(request);

		BtsMessage response = connection.receiveFromBTS(scenarioId,
				TIMEOUT);

		// If receiveFromBTS yields null, handleResponse takes its last branch, because instanceof
		// is false for null.
		return handleResponse(response);
	}

	/**
	 * Handles the response message from the BTS.
	 */
	private Object handleResponse(BtsMessage response) {
		if (response instanceof ErrorMessage) {
			final ErrorMessage errorMsg = (ErrorMessage) response;
			if (errorMsg.isOk()) {
				logger.debug(STRINGS[5]); 
				callback.completed();
				// When FileSetTransferScenario.counter is non-zero, an ok reply continues below,
				// so failed is also reported after completed and true is returned.
				if (FileSetTransferScenario.counter==0) {
					return errorMsg.isOk();
				}
			}

			// An ErrorMessage that is not ok reports its own error value and returns false.
			logger.error(STRINGS[6]);
			callback.failed( errorMsg
					.getError());

			return errorMsg.isOk();
		} else if (response instanceof FailureMessage) {
				logger.debug(STRINGS[8]);
				callback.failed(
						68);

				return false;
		} else {
			// Covers any other message type and null.
			logger.error(STRINGS[7]);
			callback.failed(
					28);
			return false;
		}
	}

	/**
	 * Returns true if the scenario can be retried
	 * 
	 * @return Returns true or false
	 */
	@Override
	public boolean canRetry() {
		// File operations are never retried.
		logger.debug(STRINGS[0]);
		return false;
	}

	public MessageOrigin getDestination() {
		return destination;
	}

	public void setDestination(MessageOrigin destination) {
		this.destination = destination;
	}

}
