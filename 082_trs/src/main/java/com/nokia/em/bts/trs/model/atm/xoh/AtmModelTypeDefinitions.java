/*
 * Collects constants and an enum for the ATM model: range bounds and default weights for AAL2 user
 * path queues, bounds for SDH egress bandwidth, and the NbapType enum. Nothing here checks values
 * against these bounds; users of the constants must apply them.
 */
package com.nokia.em.bts.trs.model.atm.xoh;

/**
 *
 * OAM & XOH model specific type definitions --> constants, enums, ...
 */
public interface AtmModelTypeDefinitions {

    /**
     * Type definitions for Aal2UserPath
     */
    // 1..1000, Q1 - 0, Q2 -1000, Q3 - 500, Q4 - 1
    int AAL2USERPATH_QUEUE_WEIGHT_MIN_VALUE = 1;

    int AAL2USERPATH_QUEUE_WEIGHT_MAX_VALUE = 1000;

    int AAL2USERPATH_Q1_WEIGHT_DEFAULT_VALUE = 0;

    int AAL2USERPATH_Q2_WEIGHT_DEFAULT_VALUE = 1000;

    int AAL2USERPATH_Q3_WEIGHT_DEFAULT_VALUE = 500;

    int AAL2USERPATH_Q4_WEIGHT_DEFAULT_VALUE = 1;

    /**
     * Type definitions for SdhPort
     */
    // 36..144896
    int SDH_EGRESS_BANDWIDTH_MIN_VALUE = 36;

    int SDH_EGRESS_BANDWIDTH_MAX_VALUE = 144896;

    
    /**
     * enum - NBAP type
     */
    enum NbapType {
        /**
         * Each constant's string equals its own name, so getValue returns the same text as name().
         */
        C_NBAP( "C_NBAP" ),
        D_NBAP( "D_NBAP" ),
        IUR_C_PLANE( "IUR_C_PLANE" ),
        IUR_U_PLANE( "IUR_U_PLANE" ),
        IUPS_C_PLANE( "IUPS_C_PLANE" ),
        IUPS_U_PLANE( "IUPS_U_PLANE" ),
        AA0( "AA0" ),
        AA1( "AA1" ),
        AA2( "AA2" ),
        AA3( "AA3" ),
        AA4( "AA4" ),
        AA5( "AA5" ),
        AA6( "AA6" ),
        AA7( "AA7" );
        
        private String myValue;
        
        NbapType( String aValue ) {
            this.myValue = aValue;
        }
        
        public String getValue() {
            return this.myValue;
        }
    }
}
