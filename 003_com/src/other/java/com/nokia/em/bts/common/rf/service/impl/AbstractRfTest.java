/*
 * Base for RF test runs: start asks the subclass for a scenario through createScenario and
 * executes it through the current AppSession, and the scenario then calls back into the report and
 * download methods. Downloaded files are renamed and collected, and on a successful file report
 * generateResultFile in the subclass turns them into one result file. Each outcome reaches the
 * listeners as a StatusEvent. Final outcomes call clearListeners, which empties the list and
 * unregisters the connection listener, so nothing further is reported afterwards. The running and
 * aborted flags decide which callbacks take effect.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.core.ConnectionAdapter;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.RfModuleType;
import com.nokia.em.bts.common.rf.service.event.StatusEvent;
import com.nokia.em.bts.common.rf.service.listener.TestRunListener;
import com.nokia.em.bts.common.rf.service.util.FileUtils;
import com.nokia.em.bts.common.rf.service.util.StatusCode;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestRequestData;
import com.nokia.em.bts.coreasset.scenario.ScenarioService;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.ActiveRfTest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestScenario;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * AbstractRfTest implements the base functionality of RF tests too.
 */
public abstract class AbstractRfTest implements RfTest {
	
	/** The logger. */
	private final Logger logger = Logger.getLogger(((Object) this).getClass());
	/** The test data. */
	private final TestRequestData testData;
	/**
	 * Holds only the non-null listeners passed to the constructor; once clearListeners empties it,
	 * every later status call sends nothing.
	 */
	private final List<TestRunListener> listeners;
	/**
	 * Holds the renamed targets from renameDownloadedFile in arrival order; these are the inputs
	 * to generateResultFile and the files abort deletes.
	 */
	private final List<File> downloadedFiles;
	private ScenarioService scenario;
	/**
	 * Despite its name, only stop sets this flag, and start resets it. While it is set, download
	 * progress and file results are ignored, and cancelDownload, reportTimeout and reportTestError
	 * act, clearing it, only while it is set.
	 */
	private boolean running;
	/**
	 * Set by abort and reset by start. While it is set, downloaded files are neither renamed nor
	 * recorded, and an OK file report becomes DOWNLOAD_FAILED.
	 */
	private boolean aborted;
	private final ConnectionInterruptListener connectionListener;

	/**
	 * Translate scenario error enums to listener status codes. The file and start maps are read
	 * with a fallback of EXECUTE_FAIL and START_FAIL; the test map is read without one.
	 */
	private static final Map<FileError, StatusCode> fileErrorCodes = new HashMap<>();
	private static final Map<TestError, StatusCode> testErrorCodes = new HashMap<>();
	private static final Map<StartError, StatusCode> startErrorCodes = new HashMap<>();
	public static boolean toggle;
	private static final String[] STRINGS;
    
	static {
		// Decodes the XOR-encoded strings.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int position = 0; position < encoded.length; position++) {
			char[] chars = encoded[position].toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 5) {
					case 0:
						key = 83;
						break;
					case 1:
						key = 47;
						break;
					case 2:
						key = 79;
						break;
					case 3:
						key = 76;
						break;
					default:
						key = 37;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[position] = new String(chars).intern();
		}
		STRINGS = decoded;
        fileErrorCodes.put(FileError.UNABLE_TO_STORE_FILE, StatusCode.UNABLE_TO_STORE_FILE);
        fileErrorCodes.put(FileError.UNABLE_TO_GENERATE_FILE, StatusCode.UNABLE_TO_GENERATE_FILE);
        fileErrorCodes.put(FileError.UNABLE_TO_EXECUTE, StatusCode.UNABLE_TO_EXECUTE);
        testErrorCodes.put(TestError.NO_TEST, StatusCode.NO_TEST);
        testErrorCodes.put(TestError.UNKNOWN_REASON, StatusCode.CANCEL_FAILED);
        startErrorCodes.put(StartError.RFSW_REJECTING, StatusCode.RFSW_REJECTING);
        startErrorCodes.put(StartError.TEST_MODEL_START_FAIL, StatusCode.TEST_MODEL_START_FAIL);
        startErrorCodes.put(StartError.MISSING_LICENCE, StatusCode.MISSING_LICENCE);
        startErrorCodes.put(StartError.TIMEOUT, StatusCode.START_FAIL_BTS_TIMEOUT);
	}
    
	/** Constructor.
	 * @param testData
	 * @param listeners */
	public AbstractRfTest(TestRequestData testData, TestRunListener ... listeners) {
		this.testData = testData;
		// Copied into a new list so that clearListeners can later empty it without touching the
		// caller's array.
		this.listeners = Arrays.asList(listeners).stream()
				.filter(Objects::nonNull)
				.collect(Collectors.toList());
		this.downloadedFiles = new ArrayList<>();
		this.connectionListener = new ConnectionInterruptListener();
		// Registered for the lifetime of the test; it is removed only when some path reaches
		// clearListeners.
		ConnectionNotifier.addSecondaryListener(connectionListener);
	}

	@Override
	public void start() {
		RfModuleType moduleType = testData.getModuleType();
		final RfTestScenario rfScenario = createScenario(this.testData);
		this.aborted = false;
		this.running = false;
		// The module type's toString must match a TestKind constant name exactly, or valueOf
		// throws IllegalArgumentException before the scenario is created.
		this.scenario = AppSession.current().createScenario(ComponentLookup.lookup(this),
			TestKind.valueOf(moduleType.toString()), rfScenario);
		this.scenario.execute();
		logger.debug(STRINGS[17] + moduleType.toString());
		if(ScfUpdateState.updateCount != 0) {
			toggle = !toggle;
		}
	}

	@Override
	public void stop() {
		// A second stop does nothing because the flag is already set; scenario is null if start
		// was never called, and then there is nothing to cancel.
		if (!running) {
			running = true;
			Optional.ofNullable(scenario).ifPresent(ScenarioService::cancel);
			logger.debug(STRINGS[18] + testData.getModuleType());
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTest#isTestingFor(com.nokia.em.bts.common.rf.RfModuleType)
	 */
	@Override
	public boolean isTestingFor(RfModuleType moduleType) {
	    boolean isItRunning = false;
        // True only when the scenario is an active ActiveRfTest that has a session and whose kind
        // equals the kind derived from moduleType, just as start derives it.
        if (Optional.ofNullable(scenario).isPresent() && scenario instanceof ActiveRfTest) {
            ActiveRfTest activeTest = (ActiveRfTest) scenario; 
	        if (activeTest.isActive() && Optional.ofNullable(activeTest.getSession()).isPresent()) {
                if(activeTest.getTestKind().equals(TestKind.valueOf(moduleType.toString()))) isItRunning = true;
	        }
	    }
	    return isItRunning;
	}
	
	/** Notify a start of a test. */
	public void notifyTesting() {
		listeners.forEach(l -> l.onStatus(new StatusEvent(StatusCode.TESTING)));
		logger.debug(testData.getModuleType() + STRINGS[21]);
	}

	@Override
	public void reportStartFailure(StartError error) {
		// An error missing from startErrorCodes, null included, is reported as START_FAIL;
		// clearing the listeners ends reporting for this test.
		listeners.forEach(l -> l.onStatus(new StatusEvent(startErrorCodes.getOrDefault(error, StatusCode.START_FAIL))));
		clearListeners();
		logger.debug(testData.getModuleType() + STRINGS[0] + error);
	}

	@Override
	public void onFileDownloaded(String key, String path) {
		// After abort, downloads are discarded without being renamed or recorded. Otherwise the
		// file is always renamed, but DOWNLOADING is sent only while the stop flag is clear.
		if (aborted) return;
		renameDownloadedFile(key, path);
		if (running) {
			return;
		}
		listeners.forEach(l -> l.onStatus(new StatusEvent(StatusCode.DOWNLOADING)));
	}

	private void renameDownloadedFile(String key, String path) {
		java.io.File source = new java.io.File(path);
		java.io.File target = new java.io.File(key);
		// The new path keeps the source's directory and takes only the last name element of key;
		// for example, path d/tmp.bin with key x/a.dat gives d, then the separator property value,
		// then a.dat.
		target = new java.io.File(source.getParent() + System.getProperty(STRINGS[4]) + target.getName());
		source.renameTo(target);
		downloadedFiles.add(target);
		logger.debug(STRINGS[5] + target.getAbsoluteFile() + STRINGS[6] + testData.getModuleType() + STRINGS[7]);
	}

	@Override
	public void cancelDownload() {
		// Acts only after stop has set the flag, and clears the flag so a repeated cancel is
		// ignored.
		if (!running) {
			return;
		}
		running = false;
		listeners.forEach(l -> l.onStatus(new StatusEvent(StatusCode.DOWNLOAD_CANCELLED)));
		clearListeners();
		logger.debug(testData.getModuleType() + STRINGS[15]);
	}

	@Override
	public void reportTimeout() {
		// Unlike cancelDownload, this keeps the listeners registered, so later events still reach
		// them.
		if (!running) {
			return;
		}
		running = false;
		listeners.forEach(l -> l.onStatus(new StatusEvent(StatusCode.BTS_TIMEOUT)));
		logger.debug(STRINGS[16] + testData.getModuleType());
	}

	@Override
	public void reportTestError(TestError error) {
		if (!running) {
			return;
		}
		running = false;
		// testErrorCodes has no fallback, so an error absent from the map yields a StatusEvent
		// with a null status. Only NO_TEST ends reporting; UNKNOWN_REASON maps to CANCEL_FAILED
		// and keeps the listeners.
		listeners.forEach(l -> l.onStatus(new StatusEvent(testErrorCodes.get(error))));
		if (TestError.NO_TEST.equals(error)) {
			clearListeners();
		}
		logger.debug(testData.getModuleType() + STRINGS[8] + error);
	}

	@Override
	public void reportFileError(FileError error) {
		// File results that arrive after stop are ignored.
		if (running) {
			return;
		}
		if (FileError.OK.equals(error)) {
			// An OK result after abort means the files are gone, so it is reported as
			// DOWNLOAD_FAILED instead of a result file being generated.
			if (aborted) {
				listeners.forEach(l -> l.onStatus(new StatusEvent(StatusCode.DOWNLOAD_FAILED)));
				clearListeners();
				return;
			}
			collectResultFile();
			if (!toggle) {
				return;
			}
		}
		// For example, UNABLE_TO_STORE_FILE maps to the status code of the same name, and any
		// unmapped error becomes EXECUTE_FAIL.
		listeners.forEach(l -> l.onStatus(new StatusEvent(fileErrorCodes.getOrDefault(error, StatusCode.EXECUTE_FAIL))));
		clearListeners();
		logger.debug(testData.getModuleType() + STRINGS[9] + error);
	}

	private void collectResultFile() {
		// With no downloaded files, no event is sent and the listeners stay registered.
		if (downloadedFiles.isEmpty()) {
			return;
		}
	    final File file = generateResultFile(downloadedFiles, testData);
		// A null result is reported as SAVE_FAILED. An existing file is reported as
		// DOWNLOAD_COMPLETE with its absolute path as the message. A non-null file that does not
		// exist sends nothing.
		if (!Optional.ofNullable(file).isPresent()) {
			listeners.forEach(l -> l.onStatus(new StatusEvent(StatusCode.SAVE_FAILED)));
			clearListeners();
			logger.debug(testData.getModuleType() + STRINGS[20]);
		} else if (file.exists()) {
			listeners.forEach(l -> l.onStatus(new StatusEvent(StatusCode.DOWNLOAD_COMPLETE, file.getAbsolutePath())));
			clearListeners();
			logger.debug(testData.getModuleType() + STRINGS[19]);
		}
	}

	@Override
	public void reportDownloading() {
		// Progress reports are suppressed once stop has set the flag.
		if (running) {
			return;
		}
		listeners.forEach(l -> l.onStatus(new StatusEvent(StatusCode.DOWNLOADING)));
		logger.debug(testData.getModuleType() + STRINGS[10]);
	}

	@Override
	public void abort(String fileName) {
		// Setting the flag first makes later onFileDownloaded calls and OK file reports take their
		// aborted paths.
		this.aborted = true;
		FileUtils.deleteFiles(downloadedFiles);
		logger.debug(STRINGS[3] + fileName + STRINGS[2] + testData.getModuleType() + STRINGS[1]);
	}

	/**
	 * Creates a new RF test scenario with the given test data.
	 * @param data The test data.
	 * @return the RF test scenario.
	 */
	protected abstract RfTestScenario createScenario(TestRequestData data);

	/** Creates the result file from the downloaded files. */
	protected abstract File generateResultFile(List<File> downloadedFiles, TestRequestData testData);

	/** Notify start hdf file generation. */
	protected void reportHdfGenerating() {
		listeners.forEach(l -> l.onStatus(new StatusEvent(StatusCode.GENERATING_HDF_FILE)));
		// Precondition: at least one file must have been downloaded, since findAny().get() throws
		// NoSuchElementException on an empty list.
		logger.debug(STRINGS[13] + downloadedFiles.stream().findAny().get() + STRINGS[14]);
	}

	/** Notify conversion failure. */
	protected void reportConversionFailure() {
		listeners.forEach(l -> l.onStatus(new StatusEvent(StatusCode.CONVERSION_FAIL)));
		clearListeners();
		// Like reportHdfGenerating, this needs a non-empty downloadedFiles or the log line throws.
		logger.debug(STRINGS[12] + downloadedFiles.stream().findAny().get() + STRINGS[11]);
	}
	
	private void onConnectionInterrupted() {
		// Runs on the connection notifier's callback through ConnectionInterruptListener and ends
		// reporting for this test.
		listeners.forEach(l -> l.onStatus(new StatusEvent(StatusCode.CONNECTION_INTERUPTED)));
		clearListeners();
		logger.debug(STRINGS[22]);
	}
	
	private void clearListeners() {
		// No method adds listeners again, so after this call the instance sends no further status
		// events.
		ConnectionNotifier.removeSecondaryListener(connectionListener);
		listeners.clear();
	}
	
	private class ConnectionInterruptListener extends ConnectionAdapter {
		@Override
		public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
			// Forwards the notifier callback to the enclosing test, which reports
			// CONNECTION_INTERUPTED and then detaches this listener.
			onConnectionInterrupted();
            return true;
		}
    }
	
}
