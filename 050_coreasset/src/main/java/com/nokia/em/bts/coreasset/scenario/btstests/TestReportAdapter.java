/*
 * Supplies an empty implementation of every callback in TestReportListener. A class that extends
 * it overrides only the reports it needs and inherits do-nothing bodies for the rest. No state is
 * kept and no callback calls another, so the order in which the report source invokes them has no
 * effect here.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * Not declared abstract, so an instance can be registered directly as a listener that discards
 * every report.
 */
public class TestReportAdapter implements TestReportListener {
    
    @Override
    public void cdmaTestReportRequested() {
        
    }  
    
    @Override
    public void cdmaTestFailed(int intReason) {

    }      

    /**
     * Drops the whole BER snapshot, including berTestStatus, which an overriding class would
     * compare with BER_TEST_STATUS_RUNNING (1) or BER_TEST_STATUS_COMPLETED (2).
     */
    @Override
    public void testReportBERReceived(int lcrId, 
                                      int berTestStatus,
                                      float berPercentage,
                                      float blerPercentage,
                                      boolean ATMSynchronized,
                                      long receivedBits,
                                      long defectedBits,
                                      long crcErrorCount,
                                      long countedFrames,
                                      long unsynchrFrames) {
        
    }
    
    @Override
    public void testReportBERReceivedATMNotResponding(int lcrId) {
        
    }
    
    /**
     * The report arrives as a File; this empty body neither reads nor deletes it, so handling the
     * file is left to an overriding class.
     */
    @Override
    public void cdmaTestReportReceived(File testReportFile) {
    
    }
    
    @Override
    public void testReportBERReceivedBBNotResponding(int lcrId) {
        
    }
    
    @Override
    public void testReportBERWimaxReceived(int lcrId,
                                       float berPercentage,
                                       float perPercentage,
                                       boolean syncState,
                                       long bits,
                                       long defects,
                                       int packets,
                                       int cmlPackets) {
        
    }    

    /**
     * The two LTE callbacks take the incoming test model name before lcrId, unlike the other BER
     * callbacks, where lcrId comes first.
     */
    @Override
    public void testReportBERLTETPReceived( String incomingTestModel,
                                                                                  int    lcrId,
                                                                                  float berPercentage,
                                                                                  long bits,
                                                                                  long defects,
                                                                                  long blocks,
                                                                                  long missingBlocks ){
        
    }
    
    @Override
    public void testReportBERLTECCMReceived(String incomingTestModel,
                                            int lcrId, 
                                            float AckDetectionPercentage, 
                                            float falseDetectionPercentage,
                                            long detectedACKs,
                                            long missedACKs,
                                            long channelInversionCnt,
                                            long idlePeriod) {

    }
    
    
}
