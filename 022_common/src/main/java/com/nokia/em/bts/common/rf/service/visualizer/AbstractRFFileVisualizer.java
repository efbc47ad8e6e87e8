/*
 * Runs visualization of one file in the background. visualize asks the subclass for a processing
 * task built from the stored path and listener, submits it to a shared executor, and keeps the
 * future so that cancellation and status queries act on the latest run.
 */
package com.nokia.em.bts.common.rf.service.visualizer;

import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;
import com.nokia.em.bts.common.rf.service.visualizer.thread.RFProcessingThread;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeComponent;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizer;

import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class AbstractRFFileVisualizer implements RFVisualizer {
	
	/**
	 * Static and single-threaded, so tasks from all instances of every subclass queue here and run
	 * one at a time.
	 */
	protected static ExecutorService theExecutor = Executors.newSingleThreadExecutor();
	private RFVisualizeServiceListener myTransientListener;
	private Path myVisualizeFilePath;
	/**
	 * Only the latest submission is held. cancel(true) on it may interrupt a running task, and
	 * with nothing held both queries return false.
	 */
	private Future<?> myFuture;
	
	public AbstractRFFileVisualizer(Path visualizeFilePath) {
		myVisualizeFilePath = visualizeFilePath;
	}
	
	@Override
	public Path getVisualizeFilePath() {
		return myVisualizeFilePath;
	}

	@Override
	public void visualize(RFVisualizeServiceListener listener) {
		// Kept for later calls to visualize() without a listener; until set, it is null.
		myTransientListener = listener;
		visualize();
	}

	@Override
	public void visualize() {
		
		RFProcessingThread<RFVisualizeComponent> dataSetBuilder = createProcessingThread(myTransientListener);
		setFuture(theExecutor.submit(dataSetBuilder));
	}

	protected void setFuture(Future<?> future) {

		myFuture = future;
	}

	@Override
	public boolean cancelVisualization() {
		
		if (myFuture != null) {
			return myFuture.cancel(true);
		}
		
		return false;
	}

	@Override
	public boolean isCanceled() {
		return (myFuture != null) ? myFuture.isCancelled() : false;
	}
	
	protected abstract RFProcessingThread<RFVisualizeComponent> createProcessingThread(RFVisualizeServiceListener listener);
}
