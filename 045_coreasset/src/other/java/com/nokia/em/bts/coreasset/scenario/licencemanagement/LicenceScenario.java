/*
 * Holds the state of one licence-list request against a BTS connection and serves as both a
 * scenario and a snapshot source. start registers the instance with CoreAsset and hands the work
 * to LicenceFetchTask, which reads and writes the package-level fields here: connection, callback,
 * scenarioId, licenceText and started. Results and failures go to whatever object callback holds
 * at the time, and interrupt swaps it for a LicenceCancelCallback. For snapshots, save writes the
 * stored licenceText to a file under the save location on a background task and reports progress
 * through SnapshotProgress.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.message.LicenceScenarioMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSource;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.NodeTools;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class LicenceScenario implements Scenario, SnapshotSource {

	BtsConnection connection;

	/**
	 * Replaced by interrupt, so the task's later calls reach the replacement rather than the
	 * caller's object.
	 */
	counterArmed callback;
	
	String reference;
	long entityId;

	boolean started = false;

	/**
	 * licence file content as string
	 */
	String licenceText = "";

	/**
	 * scenario identifier
	 */
	int scenarioId;
	Logger logger = Logger.getLogger(this.getClass());
	
	MessageOrigin target = MessageOrigin.BTS;

	private static final String valueName;
	private static final String keyName;
	private static final String[] strings;
	
    static {
        // Every name and text is decoded once at class load with this class's own key cycle.
        keyName = decode("");
        valueName = decode("");
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    /**
     * Decodes a string constant that is stored XOR-obfuscated.
     */
    private static String decode(String value) {
        // Same positional XOR scheme as LicenceFetchTask, with a different set of five keys.
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

	/**
	 * @param conn
	 *            bts connection
	 * @param callback
	 *            call back
	 * @param author
	 *            reference properties
	 * @param entityId
	 *            entity identifier
	 */
	public LicenceScenario(BtsConnection conn, counterArmed callback,
	                       String author, long entityId) {
        boolean flag = LicenceFlags.enabled;
		this.connection = conn;
		this.callback = callback;
		this.reference = author;
		this.entityId = entityId;
        // Counts constructed instances on CoreAsset only when LicenceFlags.enabled is set; the
        // five-argument constructor is counted through this one.
        if(flag)
            CoreAsset.instanceCount = 1 + CoreAsset.instanceCount;
	}

	/**
	 * @param conn
	 *            bts connection
	 * @param callback
	 *            call back
	 * @param author
	 *            reference properties
	 * @param entityId
	 *            entity identifier
	 * @param target
	 *            origin of the request
	 */
	public LicenceScenario(BtsConnection conn, counterArmed callback,
			String author, long entityId, MessageOrigin target) {
		this(conn, callback, author, entityId);
		this.target = target;
	}

	/**
	 * retrieves licence list
	 */
    final void fetchLicence()
    {
        // The path is the config directory, a separator, one folder name, another separator, and a
        // name built from two parts; a null element is reported as error 10 after a 200 ms pause.
        Element element = NodeTools.loadElement((new StringBuilder(String.valueOf(CoreAsset.getConfigDirectory().getFile()))).append(CoreAsset.separator).append(strings[25]).append(CoreAsset.separator).append(strings[22]).append(strings[26]).toString());
        if(element == null)
        {
            logger.error(strings[24]);
            try
            {
                BackgroundTask.sleep(200L);
            }
            catch(Exception exception)
            {
                // the pause is only a delay before reporting the failure
            }
            callback.onError(10);
            return;
        }
        try
        {
            // Parses the local element with the same message class used for BTS replies;
            // licenceText is not set on this path, and a parse failure falls through to the pause
            // and error 10.
            LicenceScenarioMessage message = new LicenceScenarioMessage(0, element);
            LicenceEntry entries[] = message.getEntries();
            callback.onLicences(entries);
            return;
        }
        catch(Exception exception)
        {
            logger.error(strings[23], exception);
        }
        try
        {
            Thread.sleep(200L);
        }
        catch(Exception exception)
        {
            // the pause is only a delay before reporting the failure
        }
        callback.onError(10);
    }
	/**
	 * starts scenario to fetch the licence list
	 */
	@Override
	public void start() {
		// A second start before LicenceFetchTask.cleanup has reset the flag throws.
		if (started) {
			throw new IllegalStateException(strings[21]);
		}		
		CoreAsset.register(this);
		started = true;
		new LicenceFetchTask(this).start();
	}
	
	@Override
	public boolean interrupt() {
		// Swapped before the interrupt so that any result the task still delivers lands on the
		// cancel callback; returns true even when there is no connection.
		callback = new LicenceCancelCallback(this);
		if (connection != null) {
			logger.debug(strings[19]);
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	public Collection getSavingTasks(SnapshotContext context) {
		List tasks = new ArrayList();
		tasks.add(strings[20]);
		return tasks;
	}

	public boolean isLocalisationRequired() {
		return true;
	}

	public void save(final String saveInfo, SnapshotContext context, final SnapshotProgress sp) {
		// The write is handed to a BackgroundTask, and completion is reported through sp, not
		// through save's return.
		new BackgroundTask() {
			protected Object fetch() {
				writeLicenceFile(saveInfo, sp);
				return null;
			}
		}.start();

	}

	private void writeLicenceFile(String saveInfo, SnapshotProgress sp) {
		// Progress is opened before any file work, so every path below can report and then reach
		// completed.
		sp.beginTask(strings[5], 7, DEFAULT_TIMEOUT, isLocalisationRequired());
		File licenceDirectory = new File(saveInfo + CoreAsset.separator + strings[6]);
		// The result of mkdir is ignored, so a directory that already exists does not stop the
		// write.
		licenceDirectory.mkdir();
		File licenceFile = new File(saveInfo + CoreAsset.separator + strings[7] + CoreAsset.separator + strings[0] + strings[10]);
		
		boolean didSucceed = false;
		OutputStreamWriter out = null;

		try {
			try {
				// false opens the file for overwrite, replacing any earlier content.
				out = new OutputStreamWriter(new FileOutputStream(licenceFile, false));
				out.write(this.licenceText);
				didSucceed = true;
			
			} catch (IOException e) {
				sp.report(strings[13],4, isLocalisationRequired());
				logger.error(strings[16]);
			}
		} catch (Throwable t) {
			try {
				out.close();
				sp.report(strings[8], 8, isLocalisationRequired());
				logger.debug(strings[14]);
			} catch (Exception ioe) {
				sp.report(strings[2], 4, isLocalisationRequired());
				logger.error(strings[1]);
			}
			throw t;
        }

		// closing the writer, reported separately for the written and the failed file
		if (didSucceed) {
			try {
				out.close();
				sp.report(strings[11], 8, isLocalisationRequired());
				logger.debug(strings[17]);
			} catch (Exception ioe) {
				sp.report(strings[9], 4, isLocalisationRequired());
				logger.error(strings[12]);
			}
		} else {
			try {
				out.close();
				sp.report(strings[18], 8, isLocalisationRequired());
				logger.debug(strings[4]);
			} catch (Exception ioe) {
				sp.report(strings[3], 4, isLocalisationRequired());
				logger.error(strings[15]);
			}
		}

		// Reached after either branch, so completion is signalled even when the write failed.
		sp.completed(this);
	}

	public void cancel(SnapshotProgress sp) {
		sp.cancelled(this);
	}

	public int getSavingPriority() {
		return 2;
	}

	/**
	 * 10 * 1000 = 10000, passed to beginTask.
	 */
	private static final int DEFAULT_TIMEOUT = 10 * 1000;

	/**
	 * 2 * 60 * 1000 = 120000, the wait LicenceFetchTask passes to receiveFromBTS.
	 */
	protected static final long RESPONSE_TIMEOUT = 2 * 60 * 1000;

	public void stopProcess(int stopStatus) {
	}
	
	public MessageOrigin getTarget() {
		return target;
	}

	public void setTarget(MessageOrigin target) {
		this.target = target;
	}
	
	public String getLicenceText() {
		return licenceText;
	}

}
