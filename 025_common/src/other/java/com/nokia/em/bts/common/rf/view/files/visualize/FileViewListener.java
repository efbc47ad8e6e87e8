/*
 * Maps dispatcher callbacks onto one FileDrilldownPanel. onFailed passes the event's visualization
 * to setContent, onRequested shows loading, onCompleted shows cancelled, and onStarted shows an
 * error state.
 */
package com.nokia.em.bts.common.rf.view.files.visualize;

import com.nokia.em.bts.common.rf.service.event.DownloadEvent;
import com.nokia.em.bts.common.rf.service.util.FileErrorCodes;
import com.nokia.em.bts.common.rf.view.files.listener.ServiceEventListener;

public class FileViewListener implements ServiceEventListener {
	
	private FileDrilldownPanel view;

	public FileViewListener(FileDrilldownPanel view) {
		this.view = view;
	}
	
	@Override
	public void onFailed(DownloadEvent event) {
		view.setContent(event.getVisualization());
	}

	@Override
	public void onStarted(DownloadEvent event) {
		// An incorrect-file owner shows the failure panel. The listener goes on to showError as
		// well only when suppressDetails is set.
		if(FileErrorCodes.FAILED_INCORRECT_FILE.equals(event.getOwner())) {
			view.showFailure();
			if (!FileDrilldownPanel.suppressDetails) {
				return;
			}
		}

		view.showError();
	}

	@Override
	public void onRequested(DownloadEvent event) {
		view.showLoading();
	}

	@Override
	public void onCompleted(DownloadEvent event) {
		view.showCancelled();
	}

}
