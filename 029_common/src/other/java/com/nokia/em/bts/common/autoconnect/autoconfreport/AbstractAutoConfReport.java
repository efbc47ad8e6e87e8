/*
 * Holds a report's optional text value, its listeners and a state object that decides what write
 * and update requests do. A write runs the writer on a fresh single-thread executor, and
 * completion or failure is routed back to the state, which shuts that executor down first.
 * Listeners sit in a concurrent queue and are notified with the current value, refreshed or closed
 * on request. readFile loads a file's text, joining lines with the system line separator.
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

import com.nokia.em.bts.common.autoconnect.autoconfreport.state.CommissionedState;
import com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState;

import org.apache.log4j.Logger;

public abstract class AbstractAutoConfReport implements ContentProvider, ReportLifecycle{

	protected Optional<String> value = Optional.empty();
	protected Logger logger = Logger.getLogger(this.getClass());
	protected ConcurrentLinkedQueue<ReportListener> listeners;
	/**
	 * Every report starts in CommissionedState; later transitions happen only through setState.
	 */
	protected ReportState state = new CommissionedState();
	private ExecutorService executor;
	private CompletableFuture<Void> future;
	/**
	 * Static, so it applies to every instance; when true, readFile keeps only the first two lines.
	 */
	public static boolean flag;
	private static final String CHARSET_NAME = decode("");
	private static final String READ_ERROR_PREFIX = decode("");
	private static final String LINE_SEPARATOR_PROPERTY = decode("");
	private static final String WRITE_ERROR_PREFIX = decode("");
	
	public AbstractAutoConfReport() {
		super();
		listeners = new ConcurrentLinkedQueue<>();
	}

	// Reverses the XOR masking applied to the embedded string literals.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 97;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 14;
					break;
				default:
					mask = 5;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	@Override
	public void setState(ReportState state) {
		this.state = state;		
	}

	@Override
	public ReportState getState() {
		return state;
	}

	@Override
	public void updateState(boolean isThrottled) {
		// Passes itself so the state can call setState or runWriter on this report.
		state.updateState(this, isThrottled);
	}

	@Override
	public void writeAsync(ReportWriter writer, File file) {
		state.write(this, writer, file);
	}
	
	@Override
	public void runWriter(ReportWriter writer, File file) {
		// A new executor is created per write and shut down by finish or handleFailure, so each
		// write gets its own thread.
		executor = Executors.newSingleThreadExecutor();
		// With an empty value nothing is written, but the stage still completes normally and
		// finish runs.
		future = CompletableFuture.runAsync(() -> value.ifPresent(s -> writer.writeFile(s, file)), executor);
		// exceptionally returns normally, so after a failure handleFailure runs and then finish
		// too, giving the state both onWriteFailed and onWriteFinished.
		future.exceptionally(this::handleFailure)
			  .thenRun(this::finish);
	}
	
	@Override
	public void addCompletionAction(Runnable runnable) {
		// Needs runWriter first, since future is null until then; each call replaces future with
		// the longer chain that getFuture returns.
		future = future.thenRun(runnable);		
	}
	
	private void finish() {
		executor.shutdown();
		state.onWriteFinished(this);
	}

	@Override
	public void refreshListeners() {
		listeners.forEach(l -> l.refresh());
	}

	private Void handleFailure(Throwable e) {
		executor.shutdown();
		state.onWriteFailed(this, e);
		return null;
	}

	@Override
	public void logError(Throwable e) {
		logger.error(WRITE_ERROR_PREFIX + e);		
	}
	
	@Override
	public Optional<String> getValue() {
		return value;
	}
	
	@Override
	public void addListener(ReportListener l) {
		listeners.add(l);
	}
	
	@Override
	public void removeListener(ReportListener l) {
		if(l != null) {
			// Removes one occurrence only; a listener added twice stays registered once.
			listeners.remove(l);
		}
	}
	
	@Override
	public void notifyListeners() {
		listeners.forEach(l -> l.notify(value));
	}

	@Override
	public void closeListeners() {
		listeners.forEach(l -> l.close());
	}

	protected String readFile(File file) {
		// Read once, so a change to the static flag mid-read has no effect on this call.
		boolean stopAfterFirst = flag;
		StringBuilder reportOutput = new StringBuilder();
		// A null file yields an empty string.
		if(file != null) {
			try (BufferedReader bufferReader = new BufferedReader(new InputStreamReader(new FileInputStream(file.getAbsolutePath()), CHARSET_NAME))) {
				String line = bufferReader.readLine();
				if(line != null) {
					reportOutput.append(line);
				}
				while(((line = bufferReader.readLine())) != null) {
					// The separator goes before each later line, so there is none at the end:
					// lines a, b, c give a+sep+b+sep+c.
					reportOutput.append(System.getProperty(LINE_SEPARATOR_PROPERTY));
					reportOutput.append(line);
					// With the flag set, lines a, b, c give a+sep+b.
					if(stopAfterFirst) break;
				} 
			} catch (IOException e) {
				// On a read error the partial text read so far is still returned.
				logger.error(READ_ERROR_PREFIX + e.getMessage());
			}
		}
		return reportOutput.toString();
	}

	public CompletableFuture<Void> getFuture() {
		return future;
	}

}
