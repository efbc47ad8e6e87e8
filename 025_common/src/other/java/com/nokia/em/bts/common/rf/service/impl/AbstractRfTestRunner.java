/*
 * Runs one RF test for a TestResult. start builds the test content through the subclass's
 * createScenario and hands an asynchronous proxy of this runner to a scenario from CoreContext.
 * The public callbacks turn each outcome into a ServiceStatus, using the static tables for the
 * error enums, and send it as a ServiceStatusEvent to every TestStatusListener. Downloaded files
 * are renamed and collected, and a FileError.OK report lets finalizeResult ask the subclass's
 * generateResultFile to merge them. The running flag, set by finish, and the stopped flag, set by
 * abort, decide which callbacks still act. Terminal outcomes call releaseListeners, so later
 * events reach no one.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.core.AbstractConnectionListener;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.RfMode;
import com.nokia.em.bts.common.rf.service.listener.TestStatusListener;
import com.nokia.em.bts.common.rf.service.util.RfReportWriter;
import com.nokia.em.bts.common.rf.service.util.ServiceStatus;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestResult;
import com.nokia.em.bts.common.rf.service.event.ServiceStatusEvent;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.ActiveTestScenario;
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

public abstract class AbstractRfTestRunner implements RfTest {

	/**
	 * Holds the constructor's listeners with nulls dropped. releaseListeners clears it, and after
	 * that every status event in this runner goes nowhere.
	 */
	private final List<TestStatusListener> listeners;
	/**
	 * Registered with ConnectionMonitor in the constructor and removed only by releaseListeners.
	 * While it is registered, a connection interruption sends CONNECTION_INTERUPTED and releases
	 * the listeners.
	 */
	private final ConnectionListener connectionListener;
	
	/**
	 * These tables map the callback error enums to listener statuses. They are filled once in the
	 * static block and only read afterwards.
	 */
	private static final Map<FileError, ServiceStatus> executionErrors;
	private static final Map<TestFailure, ServiceStatus> testErrors;
	private static final Map<StartError, ServiceStatus> startErrors;

	/**
	 * Log message fragments, looked up by index; each entry is produced by decode while the class
	 * initialises.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}

		// FileError.OK has no entry here, so a lookup for it falls back to the caller's default.
		executionErrors = new HashMap<FileError, ServiceStatus>();
		executionErrors.put(FileError.UNABLE_TO_STORE_FILE,
				ServiceStatus.UNABLE_TO_STORE_FILE);
		executionErrors.put(FileError.UNABLE_TO_GENERATE_FILE,
				ServiceStatus.UNABLE_TO_GENERATE_FILE);
		executionErrors.put(FileError.UNABLE_TO_EXECUTE,
				ServiceStatus.UNABLE_TO_EXECUTE);

		testErrors = new HashMap<TestFailure, ServiceStatus>();
		testErrors.put(TestFailure.NO_TEST,
				ServiceStatus.NO_TEST);
		// UNKNOWN_REASON maps to CANCEL_FAILED, not to a status of the same name.
		testErrors.put(TestFailure.UNKNOWN_REASON,
				ServiceStatus.CANCEL_FAILED);
		
		startErrors = new HashMap<StartError, ServiceStatus>();
		startErrors.put(StartError.RFSW_REJECTING,
				ServiceStatus.RFSW_REJECTING);
		startErrors.put(StartError.TEST_MODEL_START_FAIL,
				ServiceStatus.TEST_MODEL_START_FAIL);
		startErrors.put(StartError.MISSING_LICENCE,
				ServiceStatus.MISSING_LICENCE);
		// Any StartError without an entry falls back to START_FAIL in reportStartFailure.
		startErrors.put(StartError.TIMEOUT,
				ServiceStatus.START_FAIL_BTS_TIMEOUT);
	}

	// Strings are stored XOR-masked with a repeating five-value mask and unmasked on class load.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask is chosen by position modulo five. For example, index 7 gives 7 % 5 = 2,
			// which selects 111.
			switch (index % 5) {
			case 0:
				mask = 3;
				break;
			case 1:
				mask = 122;
				break;
			case 2:
				mask = 111;
				break;
			case 3:
				mask = 123;
				break;
			default:
				mask = 95;
				break;
			}
			// XOR is its own inverse, so applying the same mask at the same position again would
			// give back the stored text.
			chars[index] = (char) (chars[index] ^ mask);
		}
		// intern returns the pooled instance, so equal fragments share one String object.
		return new String(chars).intern();
	}

	private final Logger logger = Logger.getLogger(getClass());

	private final TestResult test;
	/**
	 * Renamed downloaded files in arrival order. generateResultFile receives them to merge, and
	 * abort passes them to RfReportWriter.cleanUp.
	 */
	private final List<File> generatedFiles;
	private Scenario scenario;
	/**
	 * Set true by finish and false by start, cancelDownload, onBtsTimeout and reportTestFailure.
	 * Those last three act only while it is true. onFileDownloaded's status event,
	 * notifyDownloading and reportFileError act only while it is false.
	 */
	private boolean running;
	/**
	 * Set by abort and cleared by start. While it is set, onFileDownloaded ignores new files and a
	 * FileError.OK report ends with DOWNLOAD_FAILED instead of a result.
	 */
	private boolean stopped;
	
	public static int completedCount = 0;

	public AbstractRfTestRunner(TestResult test,
			TestStatusListener... listeners) {
		this.test = test;
		this.listeners = Arrays.asList(listeners).stream()
				.filter(Objects::nonNull).collect(Collectors.toList());
		this.generatedFiles = new ArrayList<File>();
		this.connectionListener = new ConnectionListener();
		// Registering here means interruptions reach the listeners from construction onwards, even
		// before start.
		ConnectionMonitor.addPendingListener(connectionListener);
	}

	public void start() {
		int ctr = completedCount;
		RfMode context = test.getContext();
		RfTestScenario testCase = createScenario(test);
		// Both flags are reset after the content is built, so flags left by an earlier finish or
		// abort don't gate this run's callbacks.
		running = false;
		stopped = false;
		// The scenario type is looked up by the RfMode's toString. Each mode used here needs a
		// ScenarioType constant with the same name, or valueOf throws IllegalArgumentException.
		scenario = CoreContext.getInstance().createRfTestScenario(
				CoreUtils.createAsyncProxy(this),
				RfTest.ScenarioType.valueOf(context.toString()), testCase);
		scenario.start();
		logger.debug(STRINGS[15] + context.toString());
		if (ScfUpdateState.counter != 0) {
			ctr++;
			completedCount = ctr;
		}
	}

	public void finish() {
		// Only the first finish after start stops the scenario. Repeat calls return here because
		// running is already true.
		if (running) {
			return;
		}
		running = true;
		// The scenario is still null if finish comes before start, and then stop is skipped.
		Optional.ofNullable(scenario).ifPresent(Scenario::stop);
		logger.debug(STRINGS[22] + test.getContext());
		
	}

	public boolean isCurrentScenario(RfMode context) {
		// The result is true only for a running ActiveTestScenario that has a current test and
		// whose ScenarioType has the same name as the given mode's toString.
		boolean result = false;
		if (Optional.ofNullable(scenario).isPresent()
				&& (scenario instanceof ActiveTestScenario)) {
			ActiveTestScenario as = (ActiveTestScenario) scenario;
			if (as.isRunning() && Optional.ofNullable(as.getCurrentTest()).isPresent()) {
				if (as.getScenarioType().equals(
						RfTest.ScenarioType.valueOf(context.toString()))) {
					result = true;
				}
			}
		}
		return result;
	}

	public void notifyTesting() {
		listeners
				.forEach(listener -> listener
						.onTestStatus(new ServiceStatusEvent(
								ServiceStatus.TESTING)));
		logger.debug(test.getContext() + STRINGS[16]);
	}

	public void reportStartFailure(StartError error) {
		// A start failure always ends the run, whether or not running is set, so the listeners are
		// released right after the event.
		listeners.forEach(listener -> listener
				.onTestStatus(new ServiceStatusEvent(startErrors.getOrDefault(
						error, ServiceStatus.START_FAIL))));
		releaseListeners();
		logger.debug(test.getContext() + STRINGS[21] + error);
	}

	public void onFileDownloaded(String targetPath, String path) {
		// After abort, late downloads are neither moved nor recorded.
		if (stopped) {
			return;
		}
		moveDownloadedFile(targetPath, path);
		// Files that arrive after finish are still moved and recorded, but DOWNLOADING is
		// announced only before finish.
		if (running) {
			return;
		}
		listeners.forEach(listener -> listener
				.onTestStatus(new ServiceStatusEvent(ServiceStatus.DOWNLOADING)));
	}

	private void moveDownloadedFile(String targetPath, String path) {
		File file = new File(path);
		File target = new File(targetPath);
		// The new name keeps the downloaded file's directory and takes targetPath's file name,
		// joined by the value of the system property named by STRINGS[12]. For example, path
		// a/b.tmp and targetPath c/r.dat give a, that value, then r.dat.
		File source = new File(file.getParent()
				+ System.getProperty(STRINGS[12]) + target.getName());
		file.renameTo(source);
		generatedFiles.add(source);
		logger.debug(STRINGS[13] + source.getAbsoluteFile()
				+ STRINGS[14] + test.getContext() + STRINGS[11]);
	}

	public void cancelDownload() {
		// This acts only after finish, and only once because it clears running. Unlike
		// onBtsTimeout, it also releases the listeners.
		if (!running) {
			return;
		}
		running = false;
		listeners
				.forEach(listener -> listener
						.onTestStatus(new ServiceStatusEvent(
								ServiceStatus.DOWNLOAD_CANCELLED)));
		releaseListeners();
		logger.debug(test.getContext() + STRINGS[17]);
	}

	public void onBtsTimeout() {
		if (!running) {
			return;
		}
		running = false;
		listeners.forEach(listener -> listener
				.onTestStatus(new ServiceStatusEvent(ServiceStatus.BTS_TIMEOUT)));
		logger.debug(STRINGS[18] + test.getContext());
	}

	public void reportTestFailure(TestFailure failure) {
		if (!running) {
			return;
		}
		running = false;
		listeners.forEach(listener -> listener
				.onTestStatus(new ServiceStatusEvent(testErrors.get(failure))));
		// Only NO_TEST stops listening here; after any other failure the listeners stay
		// registered.
		if (TestFailure.NO_TEST.equals(failure)) {
			releaseListeners();
		}
		logger.debug(test.getContext() + STRINGS[9] + failure);
	}

	public void reportFileError(FileError error) {
		if (running) {
			return;
		}
		// On a stopped run, OK reports DOWNLOAD_FAILED and ends. On a live run it builds the
		// result, which may itself send SAVE_FAILED or DOWNLOAD_COMPLETE.
		if (FileError.OK.equals(error)) {
			if (stopped) {
				listeners
						.forEach(listener -> listener
								.onTestStatus(new ServiceStatusEvent(
										ServiceStatus.DOWNLOAD_FAILED)));
				releaseListeners();
				return;
			}
			finalizeResult();
			if(completedCount == 0) {
				return;
			}
		}
		// Error statuses come from executionErrors, with EXECUTE_FAIL for unmapped values. For
		// example, UNABLE_TO_STORE_FILE gives the status of the same name.
		listeners.forEach(listener -> listener
				.onTestStatus(new ServiceStatusEvent(executionErrors
						.getOrDefault(error, ServiceStatus.EXECUTE_FAIL))));
		releaseListeners();
		logger.debug(test.getContext() + STRINGS[10] + error);
	}

	private void finalizeResult() {
		// With no downloaded files nothing is generated and no event is sent.
		if (generatedFiles.isEmpty()) {
			return;
		}
		File result = generateResultFile(generatedFiles, test);
		// A null result from the subclass is reported as SAVE_FAILED.
		if (!Optional.ofNullable(result).isPresent()) {
			listeners.forEach(listener -> listener
					.onTestStatus(new ServiceStatusEvent(ServiceStatus.SAVE_FAILED)));
			releaseListeners();
			logger.debug(test.getContext() + STRINGS[0]);
			return;
		}
		// A non-null file that does not exist sends no event and leaves the listeners registered.
		if (result.exists()) {
			listeners.forEach(listener -> listener.onTestStatus(
							new ServiceStatusEvent(ServiceStatus.DOWNLOAD_COMPLETE, result.getAbsolutePath())));
			releaseListeners();
			logger.debug(test.getContext() + STRINGS[1]);
			return;
		}
	}

	public void notifyDownloading() {
		if (running) {
			return;
		}
		listeners
				.forEach(listener -> listener
						.onTestStatus(new ServiceStatusEvent(
								ServiceStatus.DOWNLOADING)));
		logger.debug(test.getContext() + STRINGS[6]);
	}

	public void abort(String reason) {
		// Abort marks the run stopped before cleanup, so later download callbacks skip it. It
		// neither stops the scenario nor notifies the listeners.
		stopped = true;
		RfReportWriter.cleanUp(generatedFiles);
		logger.debug(STRINGS[4] + reason + STRINGS[2] + test.getContext() + STRINGS[3]);
	}

	protected void notifyHdfGeneration() {
		listeners.forEach(listener -> listener
				.onTestStatus(new ServiceStatusEvent(
						ServiceStatus.GENERATING_HDF_FILE)));
		// findAny().get() throws NoSuchElementException when generatedFiles is empty, so callers
		// need at least one downloaded file first.
		logger.debug(STRINGS[7]
				+ generatedFiles.stream().findAny().get() + STRINGS[8]);
	}

	protected void notifyConversionFailure() {
		listeners.forEach(listener -> listener
				.onTestStatus(new ServiceStatusEvent(ServiceStatus.CONVERSION_FAIL)));
		releaseListeners();
		// This has the same precondition as notifyHdfGeneration: at least one file must already be
		// recorded, or get throws.
		logger.debug(STRINGS[19] + generatedFiles.stream().findAny().get() + STRINGS[20]);
	}

	private void onConnectionInterrupted() {
		listeners.forEach(listener -> listener
				.onTestStatus(new ServiceStatusEvent(ServiceStatus.CONNECTION_INTERUPTED)));
		releaseListeners();
		logger.debug(STRINGS[5]);

	}
	
	private void releaseListeners() {
		ConnectionMonitor.removePendingListener(connectionListener);
		listeners.clear();
	}

	/**
	 * Supplies the test content; start calls it once per run, before the flags are reset.
	 */
	protected abstract RfTestScenario createScenario(TestResult test);

	/**
	 * Returning null is reported as SAVE_FAILED. A returned file that exists is reported as
	 * DOWNLOAD_COMPLETE with its absolute path.
	 */
	protected abstract File generateResultFile(List<File> files,
			TestResult test);

	/**
	 * An inner, non-static class, so the callback reaches this runner's own listeners and state.
	 */
	private class ConnectionListener extends AbstractConnectionListener {

		@Override
		public boolean connectionInterrupted(ConnectionEvent event)
				throws Exception {
			AbstractRfTestRunner.this.onConnectionInterrupted();
			return true;
		}

	}

}
