/*
 * Gives the base visualizer a SpectrumTask to run on its shared executor, built from this
 * visualizer's path and the listener from reload.
 */
package com.nokia.em.bts.common.rf.service.visualizer;

import com.nokia.em.bts.common.rf.service.listener.TestProgressListener;
import com.nokia.em.bts.common.rf.service.visualizer.thread.SpectrumTask;
import com.nokia.em.bts.common.rf.service.visualizer.thread.VisualizerTask;
import com.nokia.em.bts.common.rf.view.files.visualize.ViewContent;

import java.nio.file.Path;

public class SpectrumVisualizer extends BaseVisualizer {

	public SpectrumVisualizer(Path path) {
		super(path);

	}

	@Override
	protected VisualizerTask<ViewContent> createTask(TestProgressListener listener) {
		// A fresh task is built for each call, so each reload reads the file anew.
		VisualizerTask<ViewContent> task = new SpectrumTask(getPath(), listener);
		return task;
	}

}
