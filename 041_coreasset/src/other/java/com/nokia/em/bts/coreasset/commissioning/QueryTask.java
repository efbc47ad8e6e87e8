/*
 * Queries the BTS for its file list in the background. It opens a scenario, sends a
 * FileInfoRequest and reads the reply, reading once more when an acknowledgement announces a
 * follow-up. The reply's files go to the listener, and the first one also becomes the controller's
 * fileTransfer and the scenario factory's transfer settings. Each path that returns normally after
 * creating the scenario deletes it first. done() logs any exception thrown by doInBackground.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileInfoRequest;
import com.nokia.em.bts.rp.master.message.FileInfoResponse;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.util.List;
import java.util.concurrent.ExecutionException;

class QueryTask extends AsyncTask {

	private final CommissioningListener commissioningListener;
	private static final String[] STRINGS;
	static {
		String[] bytes = new String[5];
		/* 0 */bytes[0] = "";
		/* 1 */bytes[1] = "";
		/* 2 */bytes[2] = "";
		/* 3 */bytes[3] = "";
		/* 4 */bytes[4] = "";
		STRINGS = bytes;
		char[] data;
		for (int i = 0; i < STRINGS.length; i++) {
			data = STRINGS[i].toCharArray();
			for (int j = 0; j < data.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 90;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 105;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 96;
					break;
				}
				data[j] ^= key;
			}
			STRINGS[i] = new String(data).intern();
		}
	}
	final CommissioningControllerImpl outer;

	/**
	 * Construct new task.
	 * 
	 * @param outer the owning controller
	 * @param commissioningListener listener informed about the result
	 */
	QueryTask(CommissioningControllerImpl outer,
			CommissioningListener commissioningListener) {
		super();
		this.outer = outer;
		this.commissioningListener = commissioningListener;
	}

	/**
	 * Executes the scenario.
	 */
	@Override
	protected Object doInBackground() {
		// In snapshot mode the BTS is never contacted: the listener gets error 85, yet the task
		// still returns true.
		if (BtsCoreFacade.isSnapshotMode()) {
			outer.log.debug(STRINGS[3]);
			commissioningListener.onError(85);
			return true;
		}
		BtsMessage response = null;
		int scenarioId = outer.connection.createScenario();
		// Send message
		FileInfoRequest fileReq = new FileInfoRequest(scenarioId);
		outer.connection.sendToBTS(fileReq);
			
		// Wait for response
		response = outer.connection.receiveFromBTS(scenarioId);
		// A null response skips both of these branches and ends in the final else branch with
		// error 28.
		if ((response != null) && response.isFailed()) {
			outer.connection.deleteScenario(scenarioId);
			commissioningListener.onError(117);
			outer.log.error(STRINGS[1]);
			return false;
		} else if (response instanceof AckMessage) {
			AckMessage ack = (AckMessage) response;
			// With a follow-up, the second receive uses the same scenario id. Without one, the
			// ack's own status code is passed to onError.
			if (ack.hasFollowUp()) {
				// the actual answer follows the acknowledgement
				response = outer.connection.receiveFromBTS(scenarioId);
			} else {
				outer.connection.deleteScenario(scenarioId);
				outer.log.debug(STRINGS[4] + ack.getStatusCode());
				commissioningListener.onError(ack.getStatusCode());
				return false;
			}
		}

		if (response instanceof FileInfoResponse) {
			outer.connection.deleteScenario(scenarioId);
			FileInfoResponse response1 = (FileInfoResponse) response;
			// The BTS id is stored before the file list is checked, so it is also updated when the
			// list is empty.
			outer.connection.setBTSId(response1.getBtsId());
			@SuppressWarnings("unchecked")
			List<FileTransferRequest> files = response1.getFiles();
			// Only the first file is used for the settings. A null or empty list resets
			// fileTransfer to a new empty request and passes null, not an empty list, to the
			// listener.
			if ((files != null) && (files.size() > 0)) {
				FileTransferRequest file = files.get(0);
				ScenarioFactoryImpl.setFileTransferSettings(file);
				outer.fileTransfer = file;
				commissioningListener.onFilesReceived(files);
			} else {
				outer.fileTransfer = new FileTransferRequest();
				commissioningListener.onFilesReceived(null);
			}
			return true;
		} else {
			outer.connection.deleteScenario(scenarioId);
			outer.log.error(STRINGS[2]);
			commissioningListener.onError(28);
			return false;
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void done() {
		// get() rethrows a failure from doInBackground wrapped in an ExecutionException, and only
		// its cause is logged.
		try {
			get();
		} catch (ExecutionException exc) {
			Throwable cause = exc.getCause();
			outer.log.error(STRINGS[0], cause);
		}
	}

}
