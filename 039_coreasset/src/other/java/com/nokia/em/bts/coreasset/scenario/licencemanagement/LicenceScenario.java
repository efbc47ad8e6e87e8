package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import com.nokia.em.poseidon.services.snapshot.details.SnapshotDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Scenario to retrieve licence information from the BTS
 */
public class LicenceScenario implements Scenario, SnapshotCallback {
	BtsConnection connection;
	ResultListener listener;
	String licenceKey;
	long deadline;
	boolean started = false;
	String licenceData = "";

	protected static final long RECEIVE_TIMEOUT = 120000;
	int scenarioId;

	Logger log = Logger.getLogger(this.getClass());

	MessageTarget destination = MessageTarget.BTS;

	public static int instanceCount;

	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	/**
	 * XOR decoding of the string table with a five-character key
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 117;
				break;
			case 1:
				key = 95;
				break;
			case 2:
				key = 10;
				break;
			case 3:
				key = 127;
				break;
			default:
				key = 44;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Create new instance of the scenario
	 * 
	 * @param connection Connection to BTS
	 * @param listener Scenario result listener
	 * @param licenceKey String for the licence
	 * @param deadline Deadline for the download
	 */
	public LicenceScenario(BtsConnection connection, ResultListener listener, String licenceKey,
			long deadline) {
		this.connection = connection;
		this.listener = listener;
		this.licenceKey = licenceKey;
		this.deadline = deadline;

		if (LicenceScenario.instanceCount != 0) {
			CoreAssetFactory.invocationCount = CoreAssetFactory.invocationCount + 1;
		}
	}

	/**
	 * Constructor
	 * 
	 * @param connection Connection to the BTS
	 * @param listener Scenario result listener
	 * @param licenceKey String for the licence
	 * @param deadline Deadline for the downlaod
	 * @param targetSw The SW directed to BTS or EM
	 */

	public LicenceScenario(BtsConnection connection, ResultListener listener, String licenceKey,
			long deadline, MessageTarget targetSw) {
		this(connection, listener, licenceKey, deadline);
		destination = targetSw;
	}

	/**
	 * Loads the licence file from the server.
	 */
	final void loadLicence() {
		Element licence = XmlTool.readXmlFile(CoreAssetFactory.getServerUrl().getFile()
				+ CoreAssetFactory.DEFAULT_LABEL
				+ STRINGS[23] + CoreAssetFactory.DEFAULT_LABEL
				+ STRINGS[21] + STRINGS[24]);
		if (licence == null) {
			log.error(STRINGS[25]);

			// short pause before reporting the failure
			try {
				BackgroundTask.sleep(200);
			} catch (Exception e) {
			}

			listener.scenarioFailed(10);
			return;
		} else {
			try {
				LicenceMessage licenceMessage = new LicenceMessage(0, licence);
				LicenceItem[] licences = licenceMessage.getLicences();
				listener.licencesReceived(licences);
			} catch (Exception e) {
				log.error(STRINGS[22], e);

				// short pause before reporting the failure
				try {
					Thread.sleep(200);
				} catch (Exception ex) {
				}

				listener.scenarioFailed(10);
			}
		}
	}

	/**
	 * Start the scenario. This implementation check if snapshot exists and can be open. If no snapshot can be found,
	 * BTS is connected and data is retrieved.
	 */
	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(STRINGS[1]);
		}
		CoreAssetFactory.removeSnapshotCallback(this);
		started = true;

		new ScenarioWorker(this).start();
	}

	/**
	 * Scenario is interrupted. All listeners are removed, but the background thread keeps running until BTS
	 * communication is over.
	 * 
	 * @return boolean True of interrup was accepted
	 */
	@Override
	public boolean interrupt() {
		listener = new ScenarioResultListenerChain(this);
		if (connection != null) {
			log.debug(STRINGS[0]);
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	public Collection getSavingTasks(SnapshotDetails snapshotDetails) {

		List taskList = new ArrayList();
		taskList.add(STRINGS[26]);
		return taskList;
	}

	public boolean isLocalisationRequired() {
		return true;
	}

	public void save(final String dirPath, SnapshotDetails snapshotDetails, final SnapshotProgress progress) {
		BackgroundTask downloadWorker = new BackgroundTask() {
			protected Object doWork() {
				writeLicenceFile(dirPath, progress);
				return null;
			}
		};

		downloadWorker.start();

	}

	/**
	 * writes xml file contents to the snapshot directory
	 * 
	 * @param dirPath the destination directory of the file
	 * @param progress the callback object to notify the EM of the progress of the saving operation
	 */
	private void writeLicenceFile(String dirPath, SnapshotProgress progress) {

		progress.startTask(STRINGS[16], 7, 10000, isLocalisationRequired());
		new File(dirPath + CoreAssetFactory.DEFAULT_LABEL
				+ STRINGS[19]).mkdir();
		File licenceFile = new File(dirPath + CoreAssetFactory.DEFAULT_LABEL
				+ STRINGS[15] + CoreAssetFactory.DEFAULT_LABEL
				+ STRINGS[2] + STRINGS[11]);

		OutputStreamWriter fileWriter = null;
		try {
			fileWriter = new OutputStreamWriter(new FileOutputStream(licenceFile, false));

			fileWriter.write(licenceData);

		} catch (IOException e) {
			progress.report(STRINGS[4], 4, isLocalisationRequired());
			log.error(STRINGS[10]);
		} finally {
			try {
				fileWriter.close();
				progress.report(STRINGS[12], 8, isLocalisationRequired());
				log.debug(STRINGS[8]);
			} catch (Exception e) {
				progress.report(STRINGS[18], 4, isLocalisationRequired());
				log.error(STRINGS[5]);
			}
		}
		progress.taskFinished(this);

	}

	/**
	 * Callback from snapshot
	 */
	public void cancel(SnapshotProgress progress) {
		progress.taskCancelled(this);
	}

	/**
	 * @see com.nokia.em.bts.rp.master.snapshot.SnapshotCallback#getSavingPriority()
	 */
	public int getSavingPriority() {
		return 2;
	}

	/**
	 * @see com.nokia.em.bts.rp.master.snapshot.SnapshotCallback#stopProcess(int)
	 */
	public void stopProcess(int errorCode) {
	}

	/**
	 * @return communication target directed to BTS or EM software
	 */
	public MessageTarget getDestination() {
		return destination;
	}

	/**
	 * Sets communication target directed to BTS or EM software
	 * 
	 * @param destination
	 */
	public void setDestination(MessageTarget destination) {
		this.destination = destination;
	}

	/**
	 * @return the licenceData
	 */
	public String getLicenceData() {
		return licenceData;
	}
}
