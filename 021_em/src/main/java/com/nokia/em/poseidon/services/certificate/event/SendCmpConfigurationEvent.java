/*
 * CMP configuration event that adds a reference number and a pre-shared key to the settings held
 * by the base event.
 */
package com.nokia.em.poseidon.services.certificate.event;

public class SendCmpConfigurationEvent extends CmpConfigurationBaseEvent
{
    private String myRefNum;
    private String myPsk;

    public SendCmpConfigurationEvent(Object source, String cmpAddress, String cmpPort,
            String refNum, String psk, String crAddress, String crPort, int caRenewalTime, int neRenewalTime, String caSubjectName, int crlUpdatePeriod)
    {
        // refNum and psk sit between cmpPort and crAddress in this signature but are left out of
        // this call, so callers must keep the argument positions straight.
        super(source, cmpAddress, cmpPort, crAddress, crPort, caRenewalTime, neRenewalTime, caSubjectName, crlUpdatePeriod);
        myRefNum = refNum;
        myPsk = psk;
    }

    public String getRefNum()
    {
        return myRefNum;
    }

    public String getPreSharedKey()
    {
        return myPsk;
    }

}
