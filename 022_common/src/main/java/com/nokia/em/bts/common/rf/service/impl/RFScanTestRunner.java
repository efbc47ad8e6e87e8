package com.nokia.em.bts.common.rf.service.impl;

import com.mathworks.toolbox.javabuilder.MWException;
import com.nokia.em.bts.common.rf.service.dataobject.RFScanCaptureType;
import com.nokia.em.bts.common.rf.service.listener.RFTestServiceListener;
import com.nokia.em.bts.common.rf.service.util.RFTestFileCreatorUtility;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;
import com.nokia.em.bts.common.rf.view.utils.RFStaticDialogs;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFCell;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFTest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Class which is responsible of running the RF Scan Test.
 *
 */
public class RFScanTestRunner extends AbstractRFTestRunner {
  /**
   * Capture length passed to every scan test, whichever capture type is used.
   */
  private static final int CAPTURE_LENGTH = 10;

  private final Logger myLogger = Logger.getLogger(getClass());

  /**
   * Constructor of RFScanTestRunner
   *
   * @param requestObject
   *          object contains the selected cell information
   * @param listeners
   *          array of listeners
   */
  public RFScanTestRunner(RFTestRequestObject requestObject, RFTestServiceListener[] listeners) {
    super(requestObject, listeners);
  }

  /**
   * To get RF Test parameter
   *
   * @param requestObject
   *          object contains the selected cell information
   */
  @Override
  protected RFTest getRFTestParameters(RFTestRequestObject requestObject) {
    String antenna = requestObject.getAntenna().getROAntennaDistName();
    // Only a carrier RX capture is tied to a cell, and it uses only the first selected cell.
    if (requestObject.getAntenna().getROCaptureType().equals(RFScanCaptureType.CARRIER_RX)) {
      return new RFTest(antenna, new RFCell(requestObject.getFirstCell().getCellId()),
                        CAPTURE_LENGTH, RFTest.CaptureType.RX_CARRIER);
    }
    else {
      // The other capture types map to the test's capture type by name, so each RFScanCaptureType
      // name must match an RFTest.CaptureType constant or valueOf throws.
      return new RFTest(antenna, new ArrayList<RFCell>(), CAPTURE_LENGTH, RFTest.CaptureType.valueOf(requestObject
          .getAntenna().getROCaptureType().getName()));
    }
  }

  /**
   * To build output file
   *
   * @param testResultFile
   *          processed test result file
   * @param requestObject
   *          object to retrieved date for naming convention
   */
  @Override
  protected void buildOutputFile(List<File> testResultFile, RFTestRequestObject requestObject) {
    if (testResultFile.isEmpty()) {
      return;
    }
    // Conversion runs in a SwingWorker so the long HDF or copy step stays off the calling thread.
    new OutputFileBuilder(testResultFile, requestObject).execute();
  }

  /**
   * To get the output file to the buildOutputFile()
   *
   * @param testResultFile
   *          processed test result file
   * @param requestObject
   *          object to retrieved date for naming convention
   */
  @Override
  protected File getOutputFile(List<File> testResultFile, RFTestRequestObject requestObject) {
    // Listeners are told generation started before any work, and every failure path below ends in
    // the failed notification.
    notfiyHDFFileGeneration();
    try {
      // Only the first result file is converted; the empty list is ruled out by buildOutputFile
      // before this is reached.
      File resultFile = testResultFile.stream().findFirst().get();

      if (requestObject.getAntenna().getROCaptureType().equals(RFScanCaptureType.FEEDBACK_TX)) {
        // Feedback TX captures skip HDF conversion and are copied under a new name instead.
        return RFTestFileCreatorUtility.renameAndCopyRFCAP(resultFile, requestObject);
      }
      return RFTestFileCreatorUtility.buildHDFFile(resultFile, requestObject);
    }
    catch (OutOfMemoryError e) {
      RFStaticDialogs.showOutOfMemoryError("RFTestTabPanel");
      myLogger.error("Out of memory occured during HDF file conversion", e);
    }
    catch (MWException e) {
      myLogger.error("HDF Conversion failed", e);
    }
    catch (IOException e) {
      myLogger.error("Failed to save original capture file.", e);
    }
    // Reached only when one of the caught errors occurred; null then reports the failure to the
    // status update.
    notifyHDFFileGenerationFailed();
    return null;
  }

  /**
   * Class which support asynchronous creation of Output file
   */
  private class OutputFileBuilder extends SwingWorker<File, File> {
    private final RFTestRequestObject myRequestObject;
    private final List<File> myTestResultFiles;

    public OutputFileBuilder(List<File> testResultFile, RFTestRequestObject requestObject) {
      myTestResultFiles = testResultFile;
      myRequestObject = requestObject;
    }

    @Override
    protected File doInBackground() throws Exception {
      return getOutputFile(myTestResultFiles, myRequestObject);
    }

    @Override
    protected void done() {
      try {
        // done runs on the Swing event thread, so the status update happens there; get gives back
        // the null from a failed conversion unchanged.
        updateOutputBuildingStatus(get());
      }
      catch (InterruptedException | ExecutionException e) {
        myLogger.error("Error during updating the building status", e);
        // Any error from the background task still ends in a status update so listeners are not
        // left waiting.
        updateOutputBuildingStatus(null);
      }
    }
  }
}
