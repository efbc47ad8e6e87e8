/*
 * Holds a snapshot text and drives fetching through a replaceable AutoconfState. startFetch and
 * onFileReceived forward to the current state with this report as context, and the ScenarioContext
 * methods give a state access to fetch, the notify methods and setState. fetch writes the snapshot
 * on its own single-thread executor, then sends a failure to state.onError and completion to
 * state.onReset. Registered listeners receive the snapshot name, pause and failure notices.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.autoconnect.autoconfreport.state.AutoconfState;
import com.nokia.em.bts.common.autoconnect.autoconfreport.state.SnapshotState;

public abstract class AbstractAutoConfReport implements ExtendedConfigItem, ScenarioContext {

	/**
	 * Empty until a subclass sets it; while it is empty, fetch writes nothing but still completes
	 * and resets the state.
	 */
	protected Optional<String> snapshotName = Optional.empty();
	protected Logger logger = Logger.getLogger(getClass());
	/**
	 * A concurrent queue lets listeners be added or removed while a notify loop iterates;
	 * duplicates are kept and each copy is notified.
	 */
	protected ConcurrentLinkedQueue<ModelLocator> listeners;
	protected AutoconfState state = new SnapshotState();
	private ExecutorService executor;
	private CompletableFuture<Void> fetchFuture;

	// Strings are stored XOR-masked and decoded once when the class is loaded.
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 21;
				break;
			case 1:
				mask = 100;
				break;
			case 2:
				mask = 83;
				break;
			case 3:
				mask = 119;
				break;
			default:
				mask = 104;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public AbstractAutoConfReport() {
		listeners = new ConcurrentLinkedQueue<>();
	}

	@Override
	public void setState(AutoconfState state) {
		this.state = state;
	}

	@Override
	public AutoconfState getState() {
		return state;
	}

	@Override
	public void startFetch(final boolean supportsContinuousFetchStart) {
		state.startFetch(this, supportsContinuousFetchStart);
	}

	@Override
	public void onFileReceived(FileFetchEvent fetchHandler, File rpt) {
		state.onFileReceived(this, fetchHandler, rpt);
	}

	@Override
	public void fetch(final FileFetchEvent fetchHandler, final File rpt) {
		// A new executor is made per call; handleError or onFetchComplete later shuts down
		// whichever executor this field holds when they run.
		executor = Executors.newSingleThreadExecutor();
		fetchFuture = CompletableFuture.runAsync(
				() -> snapshotName.ifPresent(content -> fetchHandler.writeContent(content, rpt)), executor);
		// On failure handleError runs first and returns null, which lets onFetchComplete still
		// run, so onError is followed by onReset; on success only onFetchComplete runs.
		fetchFuture.exceptionally(this::handleError).thenRun(this::onFetchComplete);
	}

	@Override
	public void afterFetch(Runnable followingAction) {
		// Chains on the write future itself rather than the error chain, so the action runs only
		// after a successful write; fetch must have run first or fetchFuture is null.
		fetchFuture = fetchFuture.thenRun(followingAction);
	}

	private void onFetchComplete() {
		executor.shutdown();
		state.onReset(this);
	}

	@Override
	public void notifyFailure() {
		listeners.forEach(ModelLocator::onFailure);
	}

	private Void handleError(Throwable t) {
		executor.shutdown();
		state.onError(this, t);
		return null;
	}

	@Override
	public void logError(Throwable t) {
		logger.error(STRINGS[0] + t);
	}

	@Override
	public Optional<String> getSnapshotName() {
		return snapshotName;
	}

	@Override
	public void addListener(ModelLocator listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ModelLocator listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	@Override
	public void notifySnapshotName() {
		listeners.forEach(listener -> listener.onSnapshotName(snapshotName));
	}

	@Override
	public void notifyPause() {
		listeners.forEach(ModelLocator::onPause);
	}

	/**
	 * Joins lines with the system property named by STRINGS[3] between them and none after the
	 * last, so lines a and b give a, separator, b; a null file gives an empty string, and an
	 * IOException is logged and whatever was read so far is returned.
	 */
	protected String readFile(File file) {
		if (file == null)
			return "";
		final StringBuilder sb = new StringBuilder();
		try (final BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(new FileInputStream(file.getAbsolutePath()), STRINGS[1]))) {
			String nextLine;
			boolean firstLine = true;
			while ((nextLine = bufferedReader.readLine()) != null) {
				if (!firstLine)
					sb.append(System.getProperty(STRINGS[3]));
				sb.append(nextLine);
				firstLine = false;
			}
		} catch (IOException ex) {
			logger.error(STRINGS[2] + ex.getMessage()); // NOSONAR
		}
		return sb.toString();
	}

	public CompletableFuture<Void> getFetchFuture() {
		return fetchFuture;
	}
}
