/*
 * Implements every TestReportListener callback with an empty body, so a class can extend it and
 * override only the reports it handles, leaving the rest ignored.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

public class TestReportAdapter
    implements TestReportListener
{
  @Override
  public void cdmaTestReportRequested()
  {
  }

  @Override
  public void cdmaTestFailed(int intReason)
  {
  }

  /**
   * Parameter names here differ from those in the interface, which is harmless because overriding
   * matches only on parameter types and order.
   */
  @Override
  public void testReportBERReceived(int lcrId, int berTestStatus, float berPercentage, float blerPercentage,
                                    boolean ATMSynchronized, int receivedBits, int defectedBits, int crcErrorCount,
                                    int countedFrames, int unsynchrFrames)
  {
  }

  @Override
  public void testReportBERReceivedATMNotResponding(int lcrId)
  {
  }

  @Override
  public void cdmaTestReportReceived(File testReportFile)
  {
  }

  @Override
  public void testReportBERReceivedBBNotResponding(int lcrId)
  {
  }

  @Override
  public void testReportBERWimaxReceived(int lcrId, float berPercentage, float perPercentage, boolean syncState,
                                         int receivedBits, int defectedBits, int receivedPackets, int defectedPackets)
  {
  }

  @Override
  public void testReportBERLTETPReceived(boolean resultReliability, int lcrId, float throughputPercentage,
                                         int reveivedBits, int defectedBits, int receivedBlocks, int unreceivedBlocks)
  {
  }

  @Override
  public void testReportBERLTECCMReceived(boolean resultReliability, int lcrId, float ackDetectionPercentage,
                                          float falseAckDetectionPercentage, int detectedAcks, int misseddAcks,
                                          int falseAcks, int idlePeriod)
  {
  }

}
