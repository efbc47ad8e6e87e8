package com.nokia.em.sitemgr.services.commission;

/**
 * States of the elements taking part in a commissioning.
 */
public final class CommissionState {

    /**
     * Holder of the nested enums only, so it is never instantiated.
     */
    private CommissionState() {
    }

    /**
     * Where an element is in getting its parameters for the commissioning.
     */
    public enum ElementState {
        /** The parameters are being read from the element */
        ACQUIRING_PARAMS,
        /** The parameters are read */
        PARAMS_AVAILABLE,
        /** Some or all parameters could not be found */
        PARAMS_UNAVAILABLE,
        /** The configuration file of the element could not be read */
        FILE_READ_FAILED,
        /** The element's configuration is being updated */
        CCN_UPDATING
    }

    /**
     * Whether an element is commissioned.
     */
    public enum CommissionStatus {
        /**
         * Each element starts as NOT_COMMISSIONED; CommissionableElement.setStatus moves it on.
         */
        NOT_COMMISSIONED, COMMISSIONED, UNAVAILABLE
    }
}
