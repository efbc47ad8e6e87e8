/*
 * Abstract event holding CMP and Cr addresses and ports as strings, CA and NE renewal times, a CA
 * subject name and a CRL update period. Subclasses pass these up through one of the two
 * constructors and share the getters, and no field changes after construction.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

public abstract class CmpConfigurationBaseEvent extends EventObject
{

    private String myCmpAddress;
    private String myCmpPort;
    private String myCrAddress;
    private String myCrPort;
    private int myCaRenewalTime;
    private int myNeRenewalTime;
    private String myCaSubjectName;
    private int myCrlUpdatePeriod;

    public CmpConfigurationBaseEvent(Object source, String cmpAddress, String cmpPort, String crAddress,
            String crPort, int caRenewalTime, int neRenewalTime, String caSubjectName, int crlUpdatePeriod)
    {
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

    /**
     * Short form for address-only settings. It fills both renewal times with -1, the subject name
     * with null and the CRL update period with 0, so getCaRenewalTime returns -1 and
     * getCrlUpdatePeriod returns 0 for events built this way.
     */
    public CmpConfigurationBaseEvent(Object source, String cmpAddress, String cmpPort, String crAddress,
            String crPort)
    {
        this(source, cmpAddress, cmpPort, crAddress, crPort, -1, -1, null, 0);
    }

    public String getCmpAddress()
    {
        return myCmpAddress;
    }

    public String getCmpPort()
    {
        return myCmpPort;
    }

    public String getCrAddress()
    {
        return myCrAddress;
    }

    public String getCrPort()
    {
        return myCrPort;
    }

    public int getCaRenewalTime()
    {
        return myCaRenewalTime;
    }

    public int getNeRenewalTime()
    {
        return myNeRenewalTime;
    }

    public String getCaSubjectName()
    {
        return myCaSubjectName;
    }

    public int getCrlUpdatePeriod()
    {
        return myCrlUpdatePeriod;
    }

}
