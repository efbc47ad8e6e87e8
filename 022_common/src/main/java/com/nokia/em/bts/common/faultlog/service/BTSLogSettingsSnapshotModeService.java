/*
 * Serves log settings in read-only snapshot mode, reading Long-to-Long maps from snapshot files
 * through a BTSLogSettingsSnapshotReader; every send, restore and abort call does nothing. Each
 * fetch reads on a new thread and updates the shared fault trigger or log data level model on that
 * thread. Listener callbacks are then posted to the Swing event thread with invokeLater. A
 * successful fault trigger fetch chains into a log data level fetch, so listeners get the fault
 * trigger success before the log data level result. A null read result is reported as no snapshot
 * data and leaves the models untouched.
 */
package com.nokia.em.bts.common.faultlog.service;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

public class BTSLogSettingsSnapshotModeService extends BTSLogSettingsAbstractService {

    private BTSLogSettingsSnapshotReader mySnapshotReader;
    private static final String LOG_DATA_LEVEL_FILENAME = "LogDataLevel.xml";
    /**
     * Loads LogDataLevel.xml from the classpath. Because this is a field initializer, it is set
     * before the constructor body hands it to LogDataLevelModel.
     */
    private Supplier<InputStream> myLogDataInputStreamSupplier = () -> getClass().getClassLoader().getResourceAsStream(LOG_DATA_LEVEL_FILENAME);
    private Supplier<File> myLogDataFileSupplier;
    /**
     * Only the five-argument constructor sets this supplier, and
     * fetchFromBTSFaultTriggerAndValidity reads it.
     */
    private Supplier<File> myFaulTriggerFileSupplier;
    private Supplier<File> myLogCategoriesFileSupplier;

    public BTSLogSettingsSnapshotModeService(Supplier<File> logDataFileSupplier, Supplier<File> logCategoriesFile,
        BTSLogSettingsConfigurationFactory configurationFactory) {

        mySnapshotReader = new BTSLogSettingsSnapshotReaderImpl();
        myLogDataLevelModel = new LogDataLevelModel(myLogDataInputStreamSupplier);

        myBtsHwModelServiceSupplier = configurationFactory.getBTSHWModelServiceSupplier();

        myLogCategoriesFileSupplier = logCategoriesFile;
        //Supplier is invoked once, the result is not used
        myLogCategoriesFileSupplier.get();
        myLogDataFileSupplier = logDataFileSupplier;

    }

    public BTSLogSettingsSnapshotModeService(Supplier<File> logDataFile, Supplier<File> faultTriggerFile, Supplier<File> logCategoriesFile,
        List<Integer> validTriggerList, BTSLogSettingsConfigurationFactory configurationFactory) {
        this(logDataFile, logCategoriesFile, configurationFactory);

        myValidTriggerList = validTriggerList;
        // The model starts with one trigger per valid index, before any snapshot is read.
        myFaultTriggerModel = new FaultTriggerModel(validTriggerList);
        myFaulTriggerFileSupplier = faultTriggerFile;
    }

    /**
     * Keeps the triggers extracted from the read map only when their count equals the size of
     * myValidTriggerList; otherwise the model is filled from createNewMapForFaultTriggers(). The
     * model is updated on the fetch thread, and only the listener call is queued for the Swing
     * thread.
     */
    private void setFaultTrigger(Map<Long, Long> radParams) {
        Map<Long, Long> triggers = getFaultTriggersFromRADParamsMap(radParams);
        if (triggers.size() != myValidTriggerList.size()) {
            myLogger.error("Insufficient amount of triggers received from BTS site. 5 triggers expected.");
            triggers = createNewMapForFaultTriggers();
        }
        myFaultTriggerModel.setFaultTrigger(triggers);
        SwingUtilities.invokeLater(() -> callAllListenersOnFetchFaultTriggerSuccess());
    }

    public void callAllListenersOnFetchFaultTriggerSuccess() {
        myListeners.forEach(listener -> listener.onFetchFaultTriggerSuccess(myFaultTriggerModel));
    }

    /**
     * Works out which predefined level the snapshot map matches. For example, a map matching
     * EXTENDED gives status false and level EXTENDED. A non-null map matching no level gives
     * status true and falls back to NORMAL. Only a null map skips the update block, but listeners
     * are notified either way.
     */
    private void setLogDataAttributes(Map<Long, Long> radParams) {
        LogDataLevelModel.Loglevel logLevel = LogDataLevelModel.Loglevel.getLogLevel(radParams);

        // True exactly when data was read but no level's parameters all match it.
        boolean customLogDataLevelStatus = (null != radParams) && (null == logLevel);

        myLogDataLevelModel.setLogDataLevelStatus(customLogDataLevelStatus);

        if ((null != logLevel) || customLogDataLevelStatus) {

            // Level, history and init level are all set from the same result, so the model shows
            // no pending change after a fetch.
            myLogDataLevelModel.setLevel(customLogDataLevelStatus ? LogDataLevelModel.Loglevel.NORMAL : logLevel);
            myLogDataLevelModel.updateRadParamsHistory();
            myLogDataLevelModel.setRadParams(radParams);
            myLogDataLevelModel.updateRadParamsHistory();
            myLogDataLevelModel.setLoglevelInit(myLogDataLevelModel.getLevel());
        }

        SwingUtilities.invokeLater(() -> callAllListenersOnFetchLogDataLevelSuccess());
    }

    public void callAllListenersOnFetchLogDataLevelSuccess() {
        myListeners.forEach(listener -> listener.onFetchLogDataLevelSuccess(myLogDataLevelModel));
    }

    @Override
    public void sendToBTSDataLogLevelAndValidity(LogDataLevelModel.Loglevel logLevel, LogDataLevelModel.Validity validity) {
        //NOOP since we are in readonly mode
    }

    @Override
    public void sendToBTSFaultTriggerAndValidity(int validity, Map<Long, Long> radParams) {
        //NOOP since we are in readonly mode
    }

    @Override
    public void sendToBTSLoggingCategories() {
        //NOOP since we are in readonly mode
    }

    @Override
    public void fetchFromBTSDataLogLevel() {

        // The snapshot file is read off the calling thread, so a Swing caller is not blocked by
        // file parsing.
        Thread t = new Thread(new Runnable() {
            @Override public void run() {
                Map<Long, Long> logData = mySnapshotReader.readRadParamsSnapshotData(myLogDataFileSupplier.get());
                // A null result means the reader found no usable data, and only the no-data
                // callback is posted.
                if (null == logData) {
                    SwingUtilities.invokeLater(() -> callAllListenersOnFetchLogDataNoSnapshotData());
                } else {

                    setLogDataAttributes(logData);
                }
            }
        });

        t.start();

    }

    public void callAllListenersOnFetchLogDataNoSnapshotData() {

        myListeners.forEach(BTSLogSettingsServiceListener::onFetchLogDataNoSnapshotData);
    }

    @Override
    public void fetchFromBTSFaultTriggerAndValidity() {
        Thread t = new Thread(new Runnable() {
            @Override public void run() {
                Map<Long, Long> faultData = mySnapshotReader.readRadParamsSnapshotData(myFaulTriggerFileSupplier.get());
                if (null == faultData) {
                    SwingUtilities.invokeLater(() -> callAllListenersOnFetchFaultTriggerNoSnapshotData());
                } else {
                    // Ordering: the fault trigger success is posted before the log data thread
                    // starts, so the event thread runs it first.
                    setFaultTrigger(faultData);
                    fetchFromBTSDataLogLevel();
                }
            }
        });

        t.start();

    }

    public void callAllListenersOnFetchFaultTriggerNoSnapshotData() {

        myListeners.forEach(BTSLogSettingsServiceListener::onFetchFaultTriggerNoSnapshotData);
    }

    @Override
    public void fetchFromBTSLoggingCategories() {
    }

    @Override
    public void restoreLogLevelFaultTriggersAndValidityToDefault() {
        //NOOP since we are in readonly mode
    }

    @Override
    public void abortFetchingScenario() {
        //NOOP since we are in readonly mode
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
