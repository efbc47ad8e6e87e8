package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelObject;

/**
 * Aal5Profile ModelObjects implements this interface.
 * 
 */
public interface Aal5Profile extends ModelObject {

    /**
     * AALMODE_* values are the accepted inputs to setAalMode; AALMODE_UNKNOWN is the starting
     * default.
     */
    int AALMODE_UNKNOWN = 0;
    int AALMODE_MESSAGE_ASSURED = 1;
    int AALMODE_MESSAGE_UNASSURED = 2;
    int AALMODE_STREAMING_ASSURED = 3;
    int AALMODE_STREAMING_UNASSURED = 4;
    
    /**
     * SSCSTYPE_* values are the accepted inputs to setSscsType; SSCSTYPE_UNKNOWN is the starting
     * default.
     */
    int SSCSTYPE_UNKNOWN = 0;
    int SSCSTYPE_NULL = 1; /* Null Service Specific Convergence Sublayer */
    int SSCSTYPE_DATA_ASSURED = 2; /* Service Specific Convergence for Assured Data Transfer */
    int SSCSTYPE_DATA_NON_ASSURED = 3; /* Service Specific Convergence for Unassured Data Transfer */
    int SSCSTYPE_FRAME_RELAY = 4; /* Service Specific Convergence for Frame Relay Networks */
    
    /** Default maximum CPCS PDU size **/
    int DEFAULT_CPCS_PDU_SIZE = 9216;
    
    void setForwardPduSize(int maxPdu);
    
    int getForwardPduSize();
    
    void setBackwardPduSize(int maxPdu);
    
    int getBackwardPduSize();
    
    void setAalMode(int aalMode);
    
    int getAalMode();
    
    void setSscsType(int sscsType);
    
    int getSscsType();

}
