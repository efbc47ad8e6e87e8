package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelObject;

/**
 * The Aal5Profile MO describes the AAL5 PDU sizes, AAL mode and SSCS type.
 * 
 */
public interface Aal5Profile extends ModelObject {

    /** AAL5 Service-Specific Convergence Sublayer mode unknown. */
    int AALMODE_UNKNOWN = 0;

    /** AAL5 Service-Specific Convergence Sublayer mode message assured. */
    int AALMODE_MESSAGE_ASSURED = 1;

    /** AAL5 Service-Specific Convergence Sublayer mode message unassured. */
    int AALMODE_MESSAGE_UNASSURED = 2;

    /** AAL5 Service-Specific Convergence Sublayer mode streaming assured. */
    int AALMODE_STREAMING_ASSURED = 3;

    /** AAL5 Service-Specific Convergence Sublayer mode streaming unassured. */
    int AALMODE_STREAMING_UNASSURED = 4;

    /** AAL5 Service-Specific Convergence Sublayer type unknown. */
    int SSCSTYPE_UNKNOWN = 0;

    /** AAL5 Service-Specific Convergence Sublayer type null. */
    int SSCSTYPE_NULL = 1;

    /** AAL5 Service-Specific Convergence Sublayer type data assured. */
    int SSCSTYPE_DATA_ASSURED = 2;

    /** AAL5 Service-Specific Convergence Sublayer type data non assured. */
    int SSCSTYPE_DATA_NON_ASSURED = 3;

    /** AAL5 Service-Specific Convergence Sublayer type frame relay. */
    int SSCSTYPE_FRAME_RELAY = 4;

    /** Default value for cPCSPDUSize(SDUSize). */
    int DEFAULT_CPCS_PDU_SIZE = 9216;

    /**
     * PreCondition: NONE PostCondition: NONE
     * 
     * @param forwardPduSize
     *            the forward direction SDUSize in octets (from BTS towards peer entity)
     */
    void setForwardPduSize(int forwardPduSize);

    /**
     * PreCondition: NONE PostCondition: NONE
     * 
     * @return the forward direction SDUSize in octets (from BTS towards peer entity)
     */
    int getForwardPduSize();

    /**
     * PreCondition: NONE PostCondition: NONE
     * 
     * @param backwardPduSize
     *            the backward direction SDUSize in octets (from peer entity towards BTS)
     */
    void setBackwardPduSize(int backwardPduSize);

    /**
     * PreCondition: NONE PostCondition: NONE
     * 
     * @return the backward direction SDUSize in octets (from peer entity towards BTS)
     */
    int getBackwardPduSize();

    /**
     * PreCondition: NONE PostCondition: NONE
     * 
     * @param aalMode
     *            the aal mode to set
     */
    void setAalMode(int aalMode);

    /**
     * PreCondition: NONE PostCondition: NONE
     * 
     * @return the aal mode
     */
    int getAalMode();

    /**
     * PreCondition: NONE PostCondition: NONE
     * 
     * @param sscsType
     *            the sscs type to set
     */
    void setSscsType(int sscsType);

    /**
     * PreCondition: NONE PostCondition: NONE
     * 
     * @return the sscs type
     */
    int getSscsType();

}
