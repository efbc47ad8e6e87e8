/*
 * Declares the callbacks that deliver test report results: bit error rate reports per LCR id with
 * a status and counters, WiMAX and LTE variants with their own counters, reports that a unit did
 * not respond, and the CDMA report requested, received as a file, or failed.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;
import java.util.EventListener;

public interface TestReportListener extends EventListener
{
  /**
   * Interface fields are implicitly public static final; these are the named values for the
   * berTestStatus argument of testReportBERReceived.
   */
  int BER_TEST_STATUS_RUNNING = 1;
  int BER_TEST_STATUS_COMPLETED = 2;

  void testReportBERReceived(int lcrId,
                             int berTestStatus,
                             float berPercentage,
                             float blerPercentage,
                             boolean ATMSynchronized,
                             int receivedBits,
                             int defectedBits,
                             int crcErrorCount,
                             int countedFrames,
                             int unsynchrFrames);

  /**
   * Both not-responding callbacks carry only the LCR id, so no measured values exist for these
   * reports.
   */
  void testReportBERReceivedATMNotResponding(int lcrId);

  void testReportBERReceivedBBNotResponding(int lcrId);

  void cdmaTestReportRequested();

  /**
   * The CDMA report arrives as a File, and its contents are left to the implementation to read.
   */
  void cdmaTestReportReceived(File testReportFile);

  void cdmaTestFailed(int intReason);

  /**
   * Implementations may rename these parameters; TestReportAdapter, for example, calls the first
   * one lcrId, and only types and order have to match.
   */
  void testReportBERWimaxReceived(int intTestStatus,
                                  float berResult,
                                  float perResult,
                                  boolean synchronization,
                                  int receivedBits,
                                  int defectedBits,
                                  int receivedPackets,
                                  int defectedPackets);

  /**
   * The leading boolean is the result flag, and the int that follows it is named gpibStatus here
   * but lcrId in TestReportAdapter.
   */
  void testReportBERLTETPReceived(boolean result,
                                  int gpibStatus,
                                  float throughputResult,
                                  int transmittedBits,
                                  int receivedBits,
                                  int receivedPackets,
                                  int defectedPackets);

  void testReportBERLTECCMReceived(boolean result,
                                   int gpibStatus,
                                   float cqiResult,
                                   float acknackResult,
                                   int transmittedAcks,
                                   int receivedAcks,
                                   int receivedNacks,
                                   int notReceivedAcknacks);
}
