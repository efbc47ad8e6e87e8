/*
 * Ties a file path to the DTP calibration processing task, which the inherited visualize() submits
 * to the shared executor.
 */
package com.nokia.em.bts.common.rf.service.visualizer;

import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;
import com.nokia.em.bts.common.rf.service.visualizer.thread.RFDTPCalibrateVisualizationProcessingThread;
import com.nokia.em.bts.common.rf.service.visualizer.thread.RFProcessingThread;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeComponent;

import java.nio.file.Path;

public class RFDTPCalibrationFileVisualizer extends AbstractRFFileVisualizer {

	public RFDTPCalibrationFileVisualizer(Path filePath) {
		super(filePath);
	}

	@Override
	protected RFProcessingThread<RFVisualizeComponent> createProcessingThread(RFVisualizeServiceListener listener) {
		// Built anew on each call, so every visualize() run gets its own task with the current
		// listener.
		return new RFDTPCalibrateVisualizationProcessingThread(getVisualizeFilePath(), listener);
	}
}
