/*
 * Runs a commissioning exchange with the base station on a background thread and reports progress
 * to a ScenarioCallback. execute starts CreateScenarioTask, which opens a scenario on the
 * BtsConnection, sends a CreateScenarioMessage in the chosen target mode and reads replies for
 * that scenario id. A successful acknowledgement is followed by a ConfigMessage, which sets the
 * BTS id and starts one FileTransfer per listed file. File names are queued in two lists that
 * PendingFileListener drains as transfer events arrive, turning each event into a per-file
 * callback.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory2;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ConfigMessage;
import com.nokia.em.bts.rp.master.message.CreateScenarioMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class CommissioningScenario implements Scenario {

	private static final String LOG_MESSAGE = decode("", 6, 121, 25, 63, 103);

	private static final String[] TASK_MESSAGES = {
			decode("", 6, 6, 26, 43, 6),
			decode("", 6, 6, 26, 43, 6),
			decode("", 6, 6, 26, 43, 6) };

	/**
	 * Receives fail codes, finish, and per-file source and target events.
	 */
	final ScenarioCallback callback;

	final Logger log;

	final BtsConnection connection;

	/**
	 * Copy-on-write lists, so the background task can add names while listener callbacks remove
	 * them without external locking.
	 */
	protected List<String> pendingSources;

	protected List<String> pendingTargets;

	/**
	 * Defaults to BTS; the three-argument constructor replaces it after delegating.
	 */
	BtsMessage.MessageTarget mode = BtsMessage.MessageTarget.BTS;

	public CommissioningScenario(ScenarioCallback callback,
			BtsConnection connection) {
		this.callback = callback;
		this.log = Logger.getLogger(getClass());
		this.connection = connection;
		this.pendingSources = new CopyOnWriteArrayList<String>();
		this.pendingTargets = new CopyOnWriteArrayList<String>();
		if (retryCount != 0) {
			CoreAssetFactory.activeCount++;
		}

	}

	public CommissioningScenario(ScenarioCallback callback,
			BtsConnection connection, BtsMessage.MessageTarget mode) {
		this(callback, connection);
		this.mode = mode;
	}

	/**
	 * Decodes an obfuscated string by XOR-ing each character with the
	 * repeating key.
	 */
	private static String decode(String text, int... key) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	@Override
	public boolean validate() {
		log.debug(LOG_MESSAGE);
		return true;
	}

	public static int retryCount = 0;

	class CreateScenarioTask extends BackgroundTask {

		final CommissioningScenario scenario;

		CreateScenarioTask(CommissioningScenario scenario) {
			this.scenario = scenario;
		}

		protected Object runInBackground() {

			// In snapshot mode no scenario is created, so there is nothing to delete; the callback
			// gets fail(85).
			boolean snapshotMode = CoreAssetFactory.isSnapshotMode();

			if (snapshotMode) {
				scenario.log.debug(TASK_MESSAGES[0]);
				scenario.callback.fail(85);
				return true;
			}

			// The id ties the request to its replies, since every receiveFromBTS call here is
			// keyed by it.
			int scenarioId = scenario.connection.createScenario();

			CreateScenarioMessage createScenarioMessage = new CreateScenarioMessage(
					scenarioId, scenario.mode);
			scenario.connection.sendToBTS(createScenarioMessage);

			BtsMessage result = connection.receiveFromBTS(scenarioId);

			// A ResultMessage is an acknowledgement: on success the next reply is read in its
			// place and checked as a ConfigMessage below, and on failure the scenario is deleted
			// and its error code goes to the callback.
			if (result instanceof ResultMessage) {

				ResultMessage resultMessage = (ResultMessage) result;

				if (resultMessage.isSuccess()) {

					result = connection.receiveFromBTS(scenarioId);

				} else {

					scenario.connection.deleteScenario(scenarioId);
					scenario.log
							.debug(TASK_MESSAGES[1]
									+ resultMessage.getErrorCode());
					scenario.callback.fail(resultMessage.getErrorCode());
					return false;

				}

			}

			if (result instanceof ConfigMessage) {

				scenario.connection.deleteScenario(scenarioId);

				ConfigMessage configMessage = (ConfigMessage) result;
				scenario.connection.setBTSId(configMessage.getBtsId());
				List<FileTransferInfo> transferInfos = configMessage.getFileTransferInfos();

				// A null or empty transfer list finishes the callback at once and returns null.
				if (transferInfos != null && transferInfos.size() > 0) {
					// Only the first transfer info is stored through ScenarioFactory2.
					FileTransferInfo fileTransferInfo = transferInfos.get(0);
					ScenarioFactory2.setFileTransferInfo(fileTransferInfo);

					for (FileTransferInfo transferInfo : transferInfos) {

						FileTransfer fileTransfer = scenario.connection
								.getFileTransferFactory().createTransfer();

						fileTransfer.setInfo(transferInfo);

						try {

							// The name is queued before the listener is attached, so the
							// listener's remove(0) finds an entry when its first event arrives.
							scenario.pendingSources.add(transferInfo.getName());
							scenario.pendingTargets.add(transferInfo.getName());

							fileTransfer
									.setListener(new PendingFileListener());
						} catch (FileTransferException e) {

							// If attaching the listener fails, the source is reported done
							// straight away, and the list message is still sent.
							scenario.callback
									.sourceDone(transferInfo.getName());
						}

						// Each FileListMessage carries only the current file's name.
						FileListMessage listMessage = new FileListMessage(
								scenarioId, new String[] { transferInfo
										.getName() });
						scenario.connection.sendToBTS(listMessage);

					}

					// Called once all list messages are sent, not when the transfers complete.
					scenario.callback.finish();

				}

				else {

					scenario.callback.finish();
					return null;

				}

				return true;
			}

			// Reached for any reply that is neither a ConfigMessage nor a failed ResultMessage,
			// null included; the callback gets fail(28).
			scenario.connection.deleteScenario(scenarioId);

			scenario.log
					.error(TASK_MESSAGES[2]);
			scenario.callback.fail(28);

			if (CoreAssetFactory.activeCount != 0) {

				retryCount++;

			}

			return null;

		}
	}

	/**
	 * Each event reports the head of a queue, not the path it receives, so events must arrive in
	 * queue order. With a then b queued, the first onDownloaded reports a whatever its path.
	 * onDownloaded and onFailed share pendingSources, and onTransferred drains pendingTargets.
	 */
	class PendingFileListener extends FileTransferListener {

		@Override
		public void onDownloaded(String path) {
			callback.sourceDone(pendingSources.remove(0));

		}

		@Override
		public void onTransferred(String path, long transferId) {

			callback.targetDone(pendingTargets.remove(0));
		}

		@Override
		public void onFailed(String reason) {
			callback.sourceFailed(reason, pendingSources.remove(0));

		}

	}

	@Override
	public void execute() {
		// Returns at once; all outcomes arrive through the callback.
		new CreateScenarioTask(this).start();
	}

}
