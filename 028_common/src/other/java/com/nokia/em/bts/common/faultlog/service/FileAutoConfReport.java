/*
 * Implements FaultLogService by reading fault trigger and log level values from files instead of
 * from a BTS. A fetch starts a worker thread that reads a file with FaultLogParser, applies the
 * map to the shared counter or events, and then notifies handlers on the Swing event thread. The
 * fault trigger fetch starts a log level fetch after it applies its values. Only the five-argument
 * constructor sets the category ids, the counter and the fault trigger file, which the fault
 * trigger path uses.
 */
package com.nokia.em.bts.common.faultlog.service;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

public class FileAutoConfReport extends AbstractAutoConfReport {
	private static final String fileName = "";
	
	/**
	 * Opens the classpath resource again on each get(); events is built from this supplier.
	 */
	private Supplier<InputStream> inputStreamSupplier 
			= () -> getClass().getClassLoader().getResourceAsStream(fileName);
	private Supplier<File> logLevelFileSupplier;
	private Supplier<File> faultTriggerFileSupplier;
	private Supplier<File> categoriesFileSupplier;
	private FaultLogReader reader = new FaultLogParser();

	public FileAutoConfReport(Supplier<File> logLevelFileSupplier, Supplier<File> categoriesFileSupplier, AutoConfReport autoConfReport) {
		events = new FaultLogEvents(inputStreamSupplier);
		hwModelService = autoConfReport.getHwModelService();
		this.categoriesFileSupplier = categoriesFileSupplier;
		this.categoriesFileSupplier.get();
		this.logLevelFileSupplier = logLevelFileSupplier;
	}
	
	/**
	 * Runs the three-argument constructor first, so events and the hardware model supplier exist
	 * before the counter is built for the given category ids.
	 */
	public FileAutoConfReport(Supplier<File> logLevelFileSupplier,
			Supplier<File> faultTriggerFileSupplier, Supplier<File> categoriesFileSupplier, List<Integer> categoryIds, AutoConfReport autoConfReport) {
		this(logLevelFileSupplier, categoriesFileSupplier, autoConfReport);
		this.categoryIds = categoryIds;
		counter = new FaultCounter(categoryIds);
		this.faultTriggerFileSupplier = faultTriggerFileSupplier;
	}
	
	private void applyFaultTriggers(Map<Long, Long> values) {
		// filterValues gives one entry per category id: for ids a and b, the input {a=5,
		// b=0xFFFFFFFF} becomes {a=5, b=-1}, and a missing b also becomes -1.
		values = filterValues(values);
		// The sizes differ only when categoryIds holds a duplicate, because the TreeMap keeps one
		// entry per key.
		if (values.size() != categoryIds.size()) {
			logger.error("");
			values = defaultValues();
		}
		counter.initEntries(values);
		// The counter changes on the worker thread; handlers see it later on the Swing event
		// thread.
		SwingUtilities.invokeLater(() -> notifyCounterUpdated());
	}
	
	public void notifyCounterUpdated() {
		handlers.forEach(h -> h.onCounterUpdated(counter));
	}

	private void applyLogLevel(Map<Long, Long> values) {
		FaultLogEvents.EventKind logLevel = FaultLogEvents.EventKind.getLogLevel(values);
		// True when a map is present but getLogLevel found no level for it; the NORMAL level is
		// then set first, the explicit values are laid over it, and events are marked custom.
		boolean nor = (values != null) && (logLevel == null);
		events.setCustom(nor);
		if (logLevel != null || nor) {
			events.setLogLevel(nor ? FaultLogEvents.EventKind.NORMAL : logLevel);
			events.refresh();
			events.setLogLevels(values);
			events.refresh();
			// Records the current state as saved, so the fetched values become the baseline.
			events.setSavedState(events.getCurrentState());
		}
		// Handlers are notified even when no level was applied.
		SwingUtilities.invokeLater(() -> notifyEventsUpdated());
	}
	
	public void notifyEventsUpdated() {
		handlers.forEach(h -> h.onEventsUpdated(events));
	}

	@Override
	public void sendToBTSDataLogLevelAndValidity(FaultLogEvents.EventKind level, FaultLogEvents.EventPayload event) {
	}

	@Override
	public void sendToBTSFaultTriggerAndValidity(int values, Map<Long, Long> event) {
	}
	@Override
	public void sendToBTSLoggingCategories() {
	}

	@Override
	public void fetchFromBTSDataLogLevel() {
		// Each call starts a new thread; nothing stops two fetches from running at once on the
		// same events.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<Long, Long> values = reader.readCounterMap(logLevelFileSupplier.get());
				// On a failed read, handlers get onLogLevelFetchFailed and events stay unchanged.
				if (null == values) {
					SwingUtilities.invokeLater(() -> notifyLogLevelFailed());
					return;
				}
				applyLogLevel(values);
			}
			
		}).start();
	}

	public void notifyLogLevelFailed() {
		handlers.forEach(h -> h.onLogLevelFetchFailed());
	}

	@Override
	public void fetchFromBTSFaultTriggerAndValidity() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<Long, Long> values = reader.readCounterMap(faultTriggerFileSupplier.get());
				if (null == values) {
					SwingUtilities.invokeLater(() -> notifyFaultTriggerFailed());
					return;
				}
				applyFaultTriggers(values);
				// Chained here, so handlers see the counter update first and then either an events
				// update or a log level failure.
				fetchFromBTSDataLogLevel();
			}
			
		}).start();
	}

	public void notifyFaultTriggerFailed() {
		handlers.forEach(h -> h.onFaultTriggerFetchFailed());
	}
	
	@Override
	public void fetchFromBTSLoggingCategories() {
	}

	@Override
	public void restoreLogLevelFaultTriggersAndValidityToDefault() {
	}
	
	@Override
	public void abortFetchingScenario() {
	}

	@Override
	public boolean isSendingInProgress() {
		return false;
	}

	@Override
	public boolean isFetchingInProgress() {
		return false;
	}

	@Override
	public boolean isRestoringInProgress() {
		return false;
	}

}
