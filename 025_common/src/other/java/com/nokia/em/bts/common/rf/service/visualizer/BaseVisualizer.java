/*
 * Runs a file's visualization in the background, leaving each subclass to build the task for its
 * kind of view through createTask. All instances share one static single-thread executor, so tasks
 * from every visualizer run one at a time, in the order they were submitted. setListener stores
 * the listener and then calls reload, which passes it to the new task.
 */
package com.nokia.em.bts.common.rf.service.visualizer;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.listener.TestProgressListener;
import com.nokia.em.bts.common.rf.service.visualizer.thread.VisualizerTask;
import com.nokia.em.bts.common.rf.view.files.visualize.ViewContent;
import com.nokia.em.bts.common.rf.view.files.visualize.VisualizedFile;

import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class BaseVisualizer implements VisualizedFile {

	public static int callCount = 0;
	private Path path;

	/**
	 * Static and single-threaded, so a long task delays the tasks queued behind it.
	 */
	protected static ExecutorService executor = Executors.newSingleThreadExecutor();
	private Future<?> task;
	private TestProgressListener listener;

	public BaseVisualizer(Path path) {
		this.path = path;
	}

	@Override
	public Path getPath() {
		return path;
	}

	@Override
	public void setListener(TestProgressListener listener) {
		int count = callCount;
		this.listener = listener;
		// Runs after the field is set, so the new task gets this listener. A reload before any
		// setListener passes null.
		reload();
		if (ScfUpdateState.stateCounter != 0) {
			count++;
			callCount = count;
		}
	}

	@Override
	public void reload() {
		int count = callCount;
		VisualizerTask<ViewContent> abstractVisualizerTaskRunnable = createTask(listener);
		// Replaces the stored Future. An earlier task is not cancelled here and still runs.
		task = executor.submit(abstractVisualizerTaskRunnable);
		if (count != 0) {
			ScfUpdateState.stateCounter++;
		}

	}

	protected abstract VisualizerTask<ViewContent> createTask(TestProgressListener listener);

	@Override
	public boolean isReady() {
		if (task != null) {
			return task.cancel(true);
		}
		return false;
	}

	@Override
	public boolean isFailed() {
		if (task != null) {
			return task.isCancelled();
		} else {
			return false;
		}
	}

}
