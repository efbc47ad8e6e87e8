/*
 * Declares reading a loop test report from a stream, then returning its parsed per-loop entries.
 */
package com.nokia.em.bts.common.test.loop;

import java.io.FileInputStream;
import java.util.List;

public interface LoopTestReportReader {

  
  public boolean readLoopTestResults(FileInputStream input);

  
  public List<LoopTestSingleLoopData> getLoopData(); 
  
}
