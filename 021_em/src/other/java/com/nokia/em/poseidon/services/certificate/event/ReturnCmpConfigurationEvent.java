/*
 * CMP configuration event whose three constructors each delegate to the next longer one, ending at
 * the base event's full constructor.
 */
package com.nokia.em.poseidon.services.certificate.event;

public class ReturnCmpConfigurationEvent extends CmpConfigurationBaseEvent
{

    public ReturnCmpConfigurationEvent(Object source, String cmpAddress, String cmpPort, String crAddress,
            String crPort, int caRenewalTime, int neRenewalTime, String caSubjectName, int crlUpdatePeriod)
    {
        super(source, cmpAddress, cmpPort, crAddress, crPort, caRenewalTime, neRenewalTime, caSubjectName,
                crlUpdatePeriod);
    }
    
    public ReturnCmpConfigurationEvent(Object source, String cmpAddress, String cmpPort, String crAddress,
            String crPort, int caRenewalTime, int neRenewalTime)
    {
       // Sets a null subject name and a CRL period of 0. The five-argument form below adds renewal
       // times of -1, giving the same values as the base event's own short constructor.
       this(source, cmpAddress, cmpPort, crAddress, crPort, caRenewalTime, neRenewalTime, null, 0); 
    }
    
    public ReturnCmpConfigurationEvent(Object source, String cmpAddress, String cmpPort, String crAddress,
            String crPort)
    {
        this(source, cmpAddress, cmpPort, crAddress, crPort, -1, -1);
    }
}
