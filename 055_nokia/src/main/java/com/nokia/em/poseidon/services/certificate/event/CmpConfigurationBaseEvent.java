/*
 * Carries CMP and CR endpoint settings as strings, with the CA and NE renewal times, a CA subject
 * name, a CRL update period and an optional CMP direct value, for subclasses to publish as events.
 * All three constructors end in the nine-argument one, where most fields are set. The class offers
 * only getters, so the values are fixed once the event is built.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

public abstract class CmpConfigurationBaseEvent extends EventObject {

    private String myCmpAddress;
    private String myCmpPort;
    /**
     * Set only by the ten-argument constructor; it stays null when either other constructor is
     * used.
     */
    private String myCmpDirect;
    private String myCrAddress;
    private String myCrPort;
    /**
     * Holds -1 when the short constructor is used, and so does the NE renewal time.
     */
    private int myCaRenewalTime;
    private int myNeRenewalTime;
    private String myCaSubjectName;
    private int myCrlUpdatePeriod;

    public CmpConfigurationBaseEvent(final Object source,
            final String cmpAddress,
            final String cmpPort,
            final String crAddress,
            final String crPort,
            final int caRenewalTime,
            final int neRenewalTime,
            final String caSubjectName,
            final int crlUpdatePeriod) {
        super(source);
        myCmpAddress = cmpAddress;
        myCmpPort = cmpPort;
        myCrAddress = crAddress;
        myCrPort = crPort;
        myCaRenewalTime = caRenewalTime;
        myNeRenewalTime = neRenewalTime;
        myCaSubjectName = caSubjectName;
        myCrlUpdatePeriod = crlUpdatePeriod;
    }

    public CmpConfigurationBaseEvent(final Object source,
            final String cmpAddress,
            final String cmpPort,
            final String crAddress,
            final String crPort,
            final int caRenewalTime,
            final int neRenewalTime,
            final String caSubjectName,
            final int crlUpdatePeriod,
            final String cmpDirect) {
        // Chains first, so the source and the other eight values are stored before the direct
        // value is added.
        this(source, cmpAddress, cmpPort, crAddress, crPort, caRenewalTime, neRenewalTime, caSubjectName,
                crlUpdatePeriod);
        myCmpDirect = cmpDirect;
    }

    public CmpConfigurationBaseEvent(final Object source,
            final String cmpAddress,
            final String cmpPort,
            final String crAddress,
            final String crPort) {
        // Fills in defaults. For example, a subclass built with only "a", "1", "b", "2" reports -1
        // for both renewal times, null for the subject name, 0 for the CRL update period and null
        // for the direct value.
        this(source, cmpAddress, cmpPort, crAddress, crPort, -1, -1, null, 0);
    }

    /**
     * @return the myCmpAddress
     */
    public String getCmpAddress() {
        return myCmpAddress;
    }

    /**
     * @return the myCmpPort
     */
    public String getCmpPort() {
        return myCmpPort;
    }

    /**
     * @return the myCrAddress
     */
    public String getCrAddress() {
        return myCrAddress;
    }

    /**
     * @return the myCrPort
     */
    public String getCrPort() {
        return myCrPort;
    }

    /**
     * @return the value indicating CA certificate renewal period
     */
    public int getCaRenewalTime() {
        return myCaRenewalTime;
    }

    /**
     * @return the value indicating NE certificate renewal period
     */
    public int getNeRenewalTime() {
        return myNeRenewalTime;
    }

    /**
     * 
     * @return the CA name
     */
    public String getCaSubjectName() {
        return myCaSubjectName;
    }

    /**
     * 
     * @return the CRL update period
     */
    public int getCrlUpdatePeriod() {
        return myCrlUpdatePeriod;
    }

    /**
     * 
     * @return the CMP direct address
     */
    public String getCmpDirect() {
        return myCmpDirect;
    }
}
