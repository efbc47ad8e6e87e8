/*
 * Builds the XML request that starts input voltage monitoring for one instance. The given instance
 * number is written as decimal text in the _id element inside the BTS message envelope.
 */
package com.nokia.em.bts.coreasset.message;

public class StartInputVoltageMonitoringRequest extends BTSMessage
{
    public StartInputVoltageMonitoringRequest(int p_llibSap,
                                              int p_monitoringInstance)
    {
        super(p_llibSap);
        setCodedMessage(getXMLVersion()
                + "<BTSMessage>"
                + createBTSMessageHdr()
                + "<StartInputVoltageMonitoringRequest>"
                + "<_id>"
                + p_monitoringInstance
                + "</_id>"
                + "</StartInputVoltageMonitoringRequest>"
                + "</BTSMessage>");
    }
}
