/*
 * Gives the base visualizer a ScatterTask to run on its shared executor, built from this
 * visualizer's path and the listener from reload.
 */
package com.nokia.em.bts.common.rf.service.visualizer;

import com.nokia.em.bts.common.rf.service.listener.TestProgressListener;
import com.nokia.em.bts.common.rf.service.visualizer.thread.ScatterTask;
import com.nokia.em.bts.common.rf.service.visualizer.thread.VisualizerTask;
import com.nokia.em.bts.common.rf.view.files.visualize.ViewContent;

import java.nio.file.Path;

public class ScatterVisualizer extends BaseVisualizer {

	public ScatterVisualizer(Path path) {
		super(path);

	}

	@Override
	protected VisualizerTask<ViewContent> createTask(TestProgressListener listener) {
		// The listener may be null when reload runs before setListener.
		VisualizerTask<ViewContent> task = new ScatterTask(getPath(), listener);
		return task;
	}

}
