package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * This class represents an Antenna in RF Test data. 
 */
public final class RFAntenna {
    
    private final String myFrId; 
    
    private final String myAntId;
    
    /**
     * Both ids are stored as given, without a check, and cannot change afterwards.
     */
    public RFAntenna(String frId, String antId) {
        myFrId = frId;
        myAntId = antId;
    }
    
    public String getFrId() {
        return myFrId;
    }
    
    public String getAntId() {
        return myAntId;
    }

}
