/*
 * Gives the base visualizer a ProfileTask to run on its shared executor, built from this
 * visualizer's path and the listener from reload.
 */
package com.nokia.em.bts.common.rf.service.visualizer;

import com.nokia.em.bts.common.rf.service.listener.TestProgressListener;
import com.nokia.em.bts.common.rf.service.visualizer.thread.ProfileTask;
import com.nokia.em.bts.common.rf.service.visualizer.thread.VisualizerTask;
import com.nokia.em.bts.common.rf.view.files.visualize.ViewContent;

import java.nio.file.Path;

public class ProfileVisualizer extends BaseVisualizer {

	public ProfileVisualizer(Path path) {
		super(path);
	}

	@Override
	protected VisualizerTask<ViewContent> createTask(TestProgressListener listener) {
		// A new task is built on each reload, so no task state carries over between runs.
		VisualizerTask<ViewContent> task = new ProfileTask(getPath(), listener);
		return task;
	}

}
