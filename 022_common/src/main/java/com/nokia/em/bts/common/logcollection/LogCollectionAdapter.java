/*
 * Supplies empty default bodies for connection, snapshot-saving, radio parameter, extended
 * logging, file deletion, log collecting and file download callbacks, so a concrete controller
 * subclass overrides only the ones it reacts to. No state is kept and no method calls another.
 * Each void method ignores its arguments, and the methods that return values give fixed constants.
 * Outcomes of these operations therefore reach the subclass only through these overridable hooks.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.DeleteFilesFromBTSListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ExtendedLoggingListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogCollectingListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Base class for providing adapter for Base Controller of LogCollection feature.
 * This class implements public methods from Controller subclasses that are
 * not being used in BTS and they do not have to contain implementation.
 */
public abstract class LogCollectionAdapter extends ControllerBase implements ConnectionStatusListener,
    SnapshotSaver, RadParamsListener, ExtendedLoggingListener, DeleteFilesFromBTSListener,
    LogCollectingListener, GetFileFromBTSListener {

    /**
     * Returns null rather than an empty collection, so a subclass that leaves this alone hands
     * callers null for any snapshot level.
     */
    @Override
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel) {
        return null;
    }

    @Override
    public void save(String uri, PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel, SaverProgressListener spl) {
    }

    @Override
    public void cancel(SaverProgressListener spl) {
    }

    /**
     * Fixed -1 whatever the state; a subclass that overrides save still reports this priority
     * unless it overrides this method too.
     */
    @Override
    public int getSavingPriority() {
        return -1;
    }

    @Override
    public void stopProcess(int referenceNo) {
    }

    @Override
    public boolean isLocalisationRequired() {
        return false;
    }

    /**
     * Answers false for every interruption without touching the progress notifier; although the
     * three connection callbacks declare Exception, none of these bodies throws.
     */
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        return false;
    }

    @Override
    public void connectionResumed() throws Exception {
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    public void getCategoriesSuccessful(List<LoggingCategory> categories) {
    }

    public void setCategoriesSuccessful(List<LoggingCategory> loggingCategories) {
    }

    public void fileDeleteFailed(int failReason) {
    }

    public void fileDeleteSucceeded() {
    }

    public void categoriesReceived(List<LoggingCategory> categories) {
    }

    public void logFilesReceived(List<LogFile> logFiles) {
    }

    public void logFilesReceiveFailed(int failReason) {
    }

    public void getCategoriesFailed(int failReason) {
    }

    public void filesetTransferFailed(int failReason) {
    }

    public void filesetTransferFinished() {
    }

    public void abortReceivedFailed() {
    }

    public void abortReceived() {
    }

    public void fileTransferFailed(String fileNameWithPath) {
    }

    /**
     * Two fileTransferSucceeded overloads exist and both are empty, so a subclass must override
     * the one its caller invokes; overriding only the other leaves the call doing nothing.
     */
    public void fileTransferSucceeded(String fileNameWithPath, String remoteLoggingSession) {
    }

    public void fileTransferStarted(String fileNameWithPath) {
    }

    public void fileTransferSucceeded(String fileNameWithPath, String remoteLoggingSession, int downloadNumberOfFiles) {
    }

    public void categoriesReceiveFailed(int failReason) {
    }

    public void paramsGetSuccessful(Map<Long, Long> paramsInfo) {
    }

    public void paramsSet(int finishReason) {
    }

    /**
     * Like the other failure callbacks here, this drops its failReason code unread.
     */
    public void paramsGetFailed(int failReason) {}

    public void setCategoriesFailed(int failReason) {}
}
