package com.nokia.em.bts.coreasset.ascu;

/**
 * Listener of one antenna's tilt angle setting (AntennaAdapter gives empty defaults).
 */
public interface AntennaListener {

    void antennaTiltAngleSet();

    /**
     * The error code is an int here, while AntennaConfigListener.setTiltFailed takes a String.
     */
    void antennaTiltAngleSetFailed(int errCode, String errString);
}
