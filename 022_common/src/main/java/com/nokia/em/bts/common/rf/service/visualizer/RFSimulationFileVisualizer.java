/*
 * Adds a simulation run to the file visualizer. simulate builds a task from the path, listener,
 * cell list, intermodulation choices and installation flag, submits it to a separate executor and
 * records its future, so the inherited cancel and status methods act on it.
 */
package com.nokia.em.bts.common.rf.service.visualizer;

import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;
import com.nokia.em.bts.common.rf.service.visualizer.thread.RFProcessingThread;
import com.nokia.em.bts.common.rf.service.visualizer.thread.RFSimulationVisualizationProcessingThread;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeComponent;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.RFSimulationCellRequestData;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RFSimulationFileVisualizer extends AbstractRFFileVisualizer {

	/**
	 * Separate from the shared visualization executor, so simulations queue only behind other
	 * simulations, one at a time.
	 */
	private static ExecutorService theSimulatorExecutor = Executors.newSingleThreadExecutor();
	private RFSimulationVisualizationProcessingThread mySimulationVisualizationThread;
	
	public RFSimulationFileVisualizer(Path visualizeFilePath) {
		super(visualizeFilePath);
	}
	
	public void simulate(RFVisualizeServiceListener listener, List<RFSimulationCellRequestData> cellList, List<String> selectedIntermodulation, boolean isMatlabInstalled) {
		mySimulationVisualizationThread = new RFSimulationVisualizationProcessingThread(getVisualizeFilePath(), listener, cellList, selectedIntermodulation, isMatlabInstalled);
		setFuture(theSimulatorExecutor.submit(mySimulationVisualizationThread));
	}
	
	@Override
	protected RFProcessingThread<RFVisualizeComponent> createProcessingThread(RFVisualizeServiceListener listener) {
		// Returns the task from the latest simulate call, or null before any.
		return mySimulationVisualizationThread;
	}
	
	public boolean isSimulationOngoing() {
		
		// No simulation started yet counts as not ongoing.
		if (mySimulationVisualizationThread == null) {
			return false;
		}
	
		return mySimulationVisualizationThread.isSimulationOngoing();
	}	
}
