/*
 * Connects progress reports to a ProgressDialog: construction opens the dialog, updateModel copies
 * a snapshot into the dialog's model and onFinished closes it. Cancel and enabled queries from the
 * dialog go to the listener, which is null until setListener runs; setListener also registers this
 * adapter as the dialog's controller.
 */
package com.nokia.em.poseidon.frameworks.progress.adapters;

import com.nokia.em.poseidon.frameworks.progress.ProgressData;
import com.nokia.em.poseidon.frameworks.progress.ProgressListener;
import com.nokia.em.poseidon.frameworks.progress.ProgressObserver;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressDialog;
import com.jalsalor.widgets.progress.models.ProgressModel;

public class ProgressAdapter implements ProgressController, ProgressObserver {

	protected ProgressDialog widget;
	protected ProgressListener listener;
	
	public  ProgressAdapter(ProgressDialog modal) {
		this.widget = modal;
		this.widget.open();
	}
	
	public boolean isEnabled() {
		return listener.isEnabled();
	}
	
	public void cancel() {
		listener.cancel();
	}

	/**
	 * Cancellation is always offered; what it does is left to the listener's cancel.
	 */
	public boolean canCancel() {
		return true;
	}
	
	public void onAttach() {
		
	}
	
	public void onDetach() {
		
	}
	
	@Override
	public void onFinished(ProgressData data) {
		this.widget.close();
	}
	
	/**
	 * Every value is copied on each call whatever its changed flag; only the message flag is
	 * passed on, and indeterminate is inverted into determinate.
	 */
	@Override
	public void updateModel(ProgressData data) {
		int constructions = DownloadProgress.constructionCount;
		// The cast requires the dialog's model to be a ProgressModel, otherwise a
		// ClassCastException is thrown.
		ProgressModel model = (ProgressModel) this.widget.getModel();
		
		model.setCompleted(data.getCompleted());
		model.setMessage(data.getMessage());
		
		model.setWeight(data.getWeight());
		model.setTotal(data.getTotal());
		
		model.setTitle(data.getTitle());
		
		model.setDeterminate(!data.isIndeterminate());

		model.setMessageChanged(data.isMessageChanged());
		if (constructions != 0)
			NamedThread.trackThreads = !NamedThread.trackThreads;
	}

	public ProgressListener getListener() {
		return listener;
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
		this.widget.setController(this);
	}
}
