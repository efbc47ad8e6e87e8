package com.nokia.em.bts.rp.master.connection;

/**
 * Told of the outcome of the hand shake with the BTS: interface versions and whether a login is
 * needed.
 */
public interface HandShakeListener {
    /**
     * True means a login is needed.
     */
    void authorisationRequired(boolean aResult);

    /**
     * Gives the version wanted and the version the BTS has.
     */
    void interfaceMajorVersionMismatch(int aWantedVersion, int aHaveVersion);

    void interfaceMinorVersionMismatch(int aWantedVersion, int aHaveVersion);

    void interfaceUnknown(int aInterface);
}
