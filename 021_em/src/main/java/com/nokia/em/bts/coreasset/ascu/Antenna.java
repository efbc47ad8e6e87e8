package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

/**
 * One antenna (ETA) behind the ASCU, as the antenna configuration manager lists it.
 */
public interface Antenna {

    /**
     * Listeners get the outcome of a tilt angle setting, success or failure with a code.
     */
    void addAntennaListener(AntennaListener listener);

    void removeAntennaListener(AntennaListener listener);

    /**
     * Raw Vector; this interface does not fix its element type.
     */
    Vector getAntennaStatus();

    String getAntennaName();

    String getSwVersion();

    String getHwVersion();

    String getAntennaId();

    String getAntennaType();

    String getSerialNumber();

    float getAntennaMinTilt();

    float getAntennaMaxTilt();

    String getLCRId();

    float getAntennaTiltAngle();
}
