/*
 * Starts a simulation by writing the request's cells to a new temporary serialized file, building
 * a visualizer on that file's path and running it with a listener wrapper built over the
 * registered listeners. The visualizer from the latest start is kept so that stopSimulation can
 * cancel it and isSimulationOngoing can ask it for its state. Listeners hear of a stop only when
 * the cancellation reports success.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.rf.service.RFMCRLoaderService;
import com.nokia.em.bts.common.rf.service.RFSimulationService;
import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;
import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;
import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.util.RFVisualizeEventEnum;
import com.nokia.em.bts.common.rf.service.visualizer.RFSimulationFileVisualizer;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFSimulationInputData;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.RFTransientVisualizationServiceListener;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.RFSimulationRequestObject;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.log4j.Logger;

/**
 * Implementation of the Simulation Service.
 */
public class RFSimulationServiceImpl implements RFSimulationService {

  /**
   * Plain ArrayList, so the same listener can be added twice, and remove drops only its first
   * match; it is handed to each transient listener created in startSimulation.
   */
  private List<RFVisualizeServiceListener> myServiceListeners = new ArrayList<>();
  /**
   * Null until the first startSimulation whose input file is written; stopSimulation and
   * isSimulationOngoing both check for that null.
   */
  private RFSimulationFileVisualizer myVisualizer;
  private Logger myLogger = Logger.getLogger(getClass());
  private RFMCRLoaderService myLoaderService;

  /**
   * Creates a RFSimulationServiceImpl.
   *
   * @param loaderServiceImpl
   *          loader service used to check whether MATLAB is installed
   */
  public RFSimulationServiceImpl(RFMCRLoaderService loaderServiceImpl) {
    myLoaderService = loaderServiceImpl;
  }

  @Override
  public void startSimulation(RFSimulationRequestObject requestObj) {
    myLogger.debug("Starting Simulation...");
    try {
      // The input file is written before the visualizer exists, so an IOException leaves
      // myVisualizer holding the previous run's visualizer and starts nothing new; the failure is
      // only logged.
      myVisualizer = new RFSimulationFileVisualizer(createInputPath(requestObj));
      RFTransientVisualizationServiceListener serviceListener =
          new RFTransientVisualizationServiceListener(myServiceListeners);
      // The cells and intermodulation list go to the visualizer as the request holds them, and the
      // loader service's installation check is evaluated once per start and passed as the last
      // argument.
      myVisualizer.simulate(serviceListener, requestObj.getCells(),
                            requestObj.getIntermodulationList(),
                            myLoaderService.isMatlabInstalled());
      myLogger.debug("Simulation started...");
    }
    catch (IOException e) {
      myLogger.error("Failure in creating an input file: ", e);
    }

  }

  @Override
  public void stopSimulation() {
    myLogger.debug("Stopping Simulation...");
    // CANCELLED is sent to every listener only when cancelVisualization returns true, and the
    // event carries a null payload.
    if (Optional.ofNullable(myVisualizer).isPresent() && myVisualizer.cancelVisualization()) {
      myServiceListeners.forEach(listener -> listener.notify(new RFVisualizationServiceEvent(
          RFVisualizeEventEnum.CANCELLED, null)));
    }
  }

  private Path createInputPath(RFSimulationRequestObject requestObj) throws IOException {
    // Each call makes a fresh temp directory and a fresh "simulator*.ser" file, so repeated starts
    // never overwrite an earlier input file.
    File tempDir = PFileUtils.createTempDir("PimSimulatorFiles");
    File resultFile = File.createTempFile("simulator", ".ser", tempDir);

    List<RFSimulationInputData> inputDataList = new ArrayList<>();
    // One RFSimulationInputData per cell, kept in the request's cell order.
    requestObj.getCells().stream().forEach(cell -> inputDataList.add(new RFSimulationInputData(cell)));

    RFFileStreamUtils.saveOutputData(resultFile, inputDataList, RFSimulationInputData.class);

    return resultFile.toPath();
  }

  @Override
  public boolean isSimulationOngoing() {
    // Reports false before any simulation has been started.
    if (myVisualizer == null) {
      return false;
    }
    return myVisualizer.isSimulationOngoing();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addServiceListener(RFVisualizeServiceListener serviceListener) {
    myServiceListeners.add(serviceListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void removeServiceListener(RFVisualizeServiceListener serviceListener) {
    myServiceListeners.remove(serviceListener);
  }
}
