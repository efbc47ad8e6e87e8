/*
 * Abstract MvcView that implements the connection, snapshot, tech-log and file-transfer listener
 * interfaces with empty bodies or fixed return values. A subclass overrides only the callbacks it
 * cares about and inherits no-ops for the rest. None of the methods touch state, so the order of
 * calls does not matter here.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogFileInfo;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCollectionListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTransferListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.services.snapshot.options.SnapshotOptions;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class LogCollectionListenerAdapter extends MvcView implements ConnectionListener, SnapshotSavable,
        TechLogListener, TechLogCollectionListener, FileOperationListener,
        TechLogTransferListener, FileTransferListener {
    @Override
    public Collection getSavingTasks(SnapshotOptions options) {
        // Returns null rather than an empty collection, so a caller that iterates the result must
        // check for null first.
        return null;
    }

    @Override
    public void save(String snapshotFolder, SnapshotOptions options, SnapshotListener listener) {
    }

    @Override
    public void cancel(SnapshotListener listener) {
    }

    @Override
    public int getSavingPriority() {
        // A fixed -1 for every instance unless a subclass overrides it.
        return -1;
    }

    @Override
    public void stopProcess(int processType) {
    }

    @Override
    public boolean isLocalisationRequired() {
        return false;
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent connectionEvent) throws Exception {
        // Reports false and does nothing else; a subclass that must react to an interrupted
        // connection has to override this.
        return false;
    }

    @Override
    public void connectionResumed() throws Exception {
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    /**
     * The tech-log callbacks from here down ignore their arguments, so a null list or map passed
     * in causes no error.
     */
    public void onLogFilesReady(List<TechLogFile> logFiles) {
    }

    public void onLogFilesCompleted(List<TechLogFile> logFiles) {
    }

    public void onPercentageChanged(int percentage) {
    }

    public void onStarted() {
    }

    public void onFilesRemoved(List<TechLogFile> filesRemoved) {
    }

    public void onFileInfosReceived(List<LogFileInfo> fileInfos) {
    }

    public void onStateChanged(int state) {
    }

    public void onTransferStepStarted(int transferStep) {
    }

    public void filesetTransferFailed(int errorCode) {
    }

    public void filesetTransferFinished() {
    }

    @Override
    public void onCompleted() {
    }

    public void onStopped() {
    }

    public void fileTransferFailed(String fileName) {
    }

    /**
     * fileTransferSucceeded exists in two overloads, with and without an index; a subclass must
     * override the one its caller uses.
     */
    public void fileTransferSucceeded(String fileName, String checkSum) {
    }

    public void fileTransferStarted(String fileName) {
    }

    public void fileTransferSucceeded(String fileName, String checkSum, int index) {
    }

    public void onErrorCode(int errorCode) {
    }

    public void onFileSizesReceived(Map<Long, Long> fileAndSize) {
    }

    public void onWarning(int warning) {
    }

    public void onIndexChanged(int index) {
    }

    public void onTransferStepFinished(int transferStep) {
    }
}
