/*
 * Declares the callbacks that deliver test report results: a CDMA report request, its arrival as a
 * file or its failure, BER figures for several radio technologies, and ATM or BB not-responding
 * notices for an lcrId. Extending EventListener marks it as a listener type. Implementors that
 * need only some callbacks can extend TestReportAdapter instead, which gives empty bodies for all
 * of them. The two int constants name the values carried in berTestStatus.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;
import java.util.EventListener;

/**
 * TestReportListener is used to receive test report results.
 */

public interface TestReportListener extends EventListener {
    
    /**
     * Interface fields are implicitly public static final; 1 and 2 are the only berTestStatus
     * values given names here.
     */
    static final int BER_TEST_STATUS_RUNNING = 1;
    static final int BER_TEST_STATUS_COMPLETED = 2;
        
    /**
     * Carries no data; the report itself comes through cdmaTestReportReceived and a failure reason
     * through cdmaTestFailed.
     */
    public void cdmaTestReportRequested();
                                
    public void cdmaTestReportReceived(File testReportFile); 
    
    public void cdmaTestFailed(int intReason);
    
    /**
     * One BER snapshot per call, keyed by lcrId; the counters are long, so bit and frame totals
     * may exceed the int range.
     */
    public void testReportBERReceived(int lcrId, 
                                      int berTestStatus,
                                      float berPercentage,
                                      float blerPercentage,
                                      boolean ATMSynchronized,
                                      long receivedBits,
                                      long defectedBits,
                                      long crcErrorCount,
                                      long countedFrames,
                                      long unSynchrFrames);
    
    /**
     * These two carry only the lcrId, with no figures, for the ATM and BB cases respectively.
     */
    public void testReportBERReceivedATMNotResponding(int lcrId);
    
    public void testReportBERReceivedBBNotResponding(int lcrId);
    
    /**
     * Unlike the generic BER callback, this one has no status or CRC and frame counts, and it
     * passes its packet counters as int.
     */
    public void testReportBERWimaxReceived(int lcrId,
                                           float berPercentage,
                                           float perPercentage,
                                           boolean syncState,
                                           long bits,
                                           long defects,
                                           int packets,
                                           int cmlPackets);

    
    public void testReportBERLTETPReceived( String incomingTestModel,
                                                                                  int    lcrId,
                                                                                  float berPercentage,
                                                                                  long bits,
                                                                                  long defects,
                                                                                  long blocks,
                                                                                  long missingBlocks);
    
    /**
     * Reports ACK detection and false detection figures with their counts, rather than bit errors,
     * for the named LTE test model.
     */
    public void testReportBERLTECCMReceived(String incomingTestModel,
                                            int lcrId, 
                                            float AckDetectionPercentage, 
                                            float falseDetectionPercentage,
                                            long detectedACKs,
                                            long missedACKs,
                                            long channelInversionCnt,
                                            long idlePeriod);

    
}
