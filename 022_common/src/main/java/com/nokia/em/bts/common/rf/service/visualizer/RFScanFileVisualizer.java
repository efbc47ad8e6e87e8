/*
 * Ties a file path to the scan visualization task that the inherited visualize() queues on the
 * shared executor.
 */
package com.nokia.em.bts.common.rf.service.visualizer;

import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;
import com.nokia.em.bts.common.rf.service.visualizer.thread.RFProcessingThread;
import com.nokia.em.bts.common.rf.service.visualizer.thread.RFScanVisualizationProcessingThread;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeComponent;

import java.nio.file.Path;

public class RFScanFileVisualizer extends AbstractRFFileVisualizer {

	public RFScanFileVisualizer(Path file) {
		super(file);
	}

	@Override
	protected RFProcessingThread<RFVisualizeComponent> createProcessingThread(RFVisualizeServiceListener listener) {
		// Returns a new task per call, built from the stored path and the given listener.
		return new RFScanVisualizationProcessingThread(getVisualizeFilePath(), listener);
	}
}
