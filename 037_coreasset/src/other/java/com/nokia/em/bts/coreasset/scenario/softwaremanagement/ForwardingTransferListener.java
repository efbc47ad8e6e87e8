/*
 * Wraps a FileTransferListener2 and relays each transfer callback to it with the arguments
 * unchanged. onFileCompleted is the one callback that goes no further than this class.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

public class ForwardingTransferListener implements FileTransferListener2 {

	/**
	 * Set once in the constructor. If it is null, every forwarded call throws
	 * NullPointerException.
	 */
	private FileTransferListener2 delegate;

	public ForwardingTransferListener(FileTransferListener2 delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onFileStarted(String transferId) {
		delegate.onFileStarted(transferId);
	}

	@Override
	public void onFileSize(String s, long l) {
		delegate.onFileSize(s, l);
	}

	@Override
	public void onFileProgress(String s, float f) {
		delegate.onFileProgress(s, f);
	}

	@Override
	public void onProgress(float f) {
		delegate.onProgress(f);
	}

	@Override
	public void onStarted() {
		delegate.onStarted();
	}

	@Override
	public void onFinished() {
		delegate.onFinished();
	}

	@Override
	public void onStatus(int i) {
		delegate.onStatus(i);
	}

	@Override
	public void onError(int i) {
		delegate.onError(i);
	}

	@Override
	public void onWarning(int i) {
		delegate.onWarning(i);
	}

	@Override
	public void onMessage(String s) {
		delegate.onMessage(s);
	}

	@Override
	public void onError(int i, String s) {
		delegate.onError(i, s);
	}

	@Override
	public void onFileCount(String s, int i, int j) {
		delegate.onFileCount(s, i, j);
	}

	/**
	 * Completion of a single file is dropped here, so the delegate never receives it through this
	 * wrapper.
	 */
	@Override
	public void onFileCompleted(String s) {
	}

}
