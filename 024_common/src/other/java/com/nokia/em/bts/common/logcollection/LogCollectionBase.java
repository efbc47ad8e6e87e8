/*
 * Abstract controller that implements connection, snapshot and tech-log transfer listener
 * interfaces with empty or fixed bodies, so a subclass overrides only the callbacks it cares
 * about. Every callback here ignores its arguments, and the few that return values give constant
 * answers.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FilesetTransferListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCollectionListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilesListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTransferListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.services.snapshot.context.SavingContext;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class LogCollectionBase extends BaseController implements ConnectionListener, SnapshotSaver,
		TechLogFilesListener, TechLogCollectionListener, FileTransferListener, TechLogTransferListener,
		FilesetTransferListener {

	public LogCollectionBase() {
	}

	/**
	 * Fixed false unless a subclass overrides it.
	 */
	@Override
	public boolean isLocalisationRequired() {
		return false;
	}

	public void onTechLogFilesSelected(List<TechLogFile> list) {
	}

	public void onTechLogFilesRemoved(List<TechLogFile> list) {
	}

	public void onTechLogFilesReady(List<TechLogFile> list) {
	}

	public void onFileListReceived(List<TechLogFileEntry> list) {
	}

	public void onProgressUpdated(int i) {
	}

	public void onStarted() {
	}

	/**
	 * Ignores the event and always answers false.
	 */
	@Override
	public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
		return false;
	}

	@Override
	public void connectionResumed() throws Exception {
	}

	@Override
	public void connectionAborted() throws Exception {
	}

	public void onFilesetProgress(int i) {
	}

	public void onFilesetIndexChanged(int i) {
	}

	public void filesetTransferFailed(int i) {
	}

	public void filesetTransferFinished() {
	}

	public void onCompleted() {
	}

	public void onCancelled() {
	}

	public void fileTransferFailed(String s) {
	}

	/**
	 * Two overloads of the success callback exist; overriding one leaves the other empty.
	 */
	public void fileTransferSucceeded(String s, String s1) {
	}

	public void fileTransferStarted(String s) {
	}

	public void fileTransferSucceeded(String s, String s1, int i) {
	}

	public void onPercentChanged(int i) {
	}

	public void onSizesUpdated(Map<Long, Long> map) {
	}

	public void onStatusChanged(int i) {
	}

	public void onErrorCodeReceived(int i) {
	}

	public void onCountChanged(int i) {
	}

	/**
	 * The base contributes nothing to snapshots: priority -1, no tasks, and save and cancel do
	 * nothing.
	 */
	@Override
	public int getSavingPriority() {
		return -1;
	}

	@Override
	public Collection getSavingTasks(SavingContext context) {
		// Returns null rather than an empty collection, so a caller iterating the tasks must check
		// for null first.
		return null;
	}

	@Override
	public void cancel(SnapshotListener listener) {
	}

	@Override
	public void save(String s, SavingContext context, SnapshotListener listener) {
	}
	
	/**
	 * Ignores the index; any stopping behaviour has to come from a subclass.
	 */
	@Override
	public void stopProcess(int i) {
	}
}
