package com.nokia.em.sitemgr.services.appcom;

/**
 * Values that the applications pass to each other in application communication messages about
 * the state of the base station: the auto-connection (IP and DHCP) states, the commissioning
 * status of an element and the operational status of the BTS.
 */
public final class AppCommMessageIdDefinitions {

    /**
     * Holds only nested enums and is never instantiated.
     */
    private AppCommMessageIdDefinitions() {
    }

    /**
     * State of one auto-connection procedure (IP or DHCP) of the BTS.
     */
    public enum AutoconnectionState {
        /**
         * These constants are shared by the sending and receiving application. Adding, renaming or
         * removing one affects both sides.
         */
        NOT_STARTED, PROBING, SUCCEEDED, FAILED, SKIPPED, INFO_NOT_AVAILABLE
    }

    /**
     * Commissioning status of an element of the site.
     */
    public enum CommissioningStatus {
        UNKNOWN, NOT_COMMISSIONED, COMMISSIONED
    }

    /**
     * Operational status of the BTS.
     */
    public enum BtsOperationalStatus {
        UNDEFINED, NOT_COMMISSIONED, COMMISSIONED, CONFIGURED, INTEGRATED_TO_RAN, ON_AIR, TEST_DEDICATED
    }
}
