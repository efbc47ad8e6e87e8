package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.rf.service.listener.RFTestServiceListener;
import com.nokia.em.bts.common.rf.service.util.RFTestDataFileUtils;
import com.nokia.em.bts.common.rf.service.util.RFTestFileCreatorUtility;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestCellRequestData;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFCell;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFTest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;

/**
 * Class which is responsible of running the PIM Test.
 *
 */
public class RFPIMTestRunner extends AbstractRFTestRunner {

  private final Logger myLogger = Logger.getLogger(getClass());

  /**
   * Constructor of RFPIMTest
   *
   * @param requestObject
   *          object contains the selected cell information
   * @param listeners
   *          array of listeners
   */
  public RFPIMTestRunner(RFTestRequestObject requestObject, RFTestServiceListener[] listeners) {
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
    // The PIM test always takes exactly two cells: the first and second selected cells, in that
    // order, each with its carrier power narrowed to float.
    String antenna = requestObject.getAntenna().getROAntennaDistName();
    List<RFCell> cells = new ArrayList<>();
    RFTestCellRequestData cell1 = requestObject.getFirstCell();
    RFTestCellRequestData cell2 = requestObject.getSecondCell();

    // The first cell must be added before the second; the list order carries which cell is which.
    cells.add(new RFCell(cell1.getCellId(), cell1.getCarrierPower().floatValue()));
    cells.add(new RFCell(cell2.getCellId(), cell2.getCarrierPower().floatValue()));
    
    return new RFTest(antenna, cells);
  }

  /**
   * To get the output file
   *
   * @param testResultFile
   *          processed test result file
   * @param requestObject
   *          object to retrieved date for naming convention
   */
  @Override
  protected File getOutputFile(List<File> testResultFile, RFTestRequestObject requestObject) {
    try {
      // The test data file is written first so it can be packed into the same zip as the results.
      File testDataFile = RFTestDataFileUtils.createTestDataFile(requestObject);
      return RFTestFileCreatorUtility.buildZipFile(testResultFile, testDataFile,
                                                   requestObject);
    }
    catch (IOException | TransformerException e) {
      // On failure the error is only logged and null is returned, so callers must handle a null
      // output file.
      myLogger.error("Failed to create results zip for PIM test ", e);
    }

    return null;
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
    // With no result files nothing is built and no status update is sent.
    if (testResultFile.isEmpty()) {
      return;
    }
    File outputFile = getOutputFile(testResultFile, requestObject);
    // This runs synchronously on the caller's thread and passes null on when zip creation failed.
    updateOutputBuildingStatus(outputFile);
  }
}
