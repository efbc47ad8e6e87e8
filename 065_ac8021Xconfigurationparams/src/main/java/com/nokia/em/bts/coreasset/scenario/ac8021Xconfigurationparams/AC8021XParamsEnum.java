/*
 * Names the four 802.1X configuration parameters and pairs each with the XML element name that
 * AC8021XParamsBean matches when reading a node and writes when building XML.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

public enum AC8021XParamsEnum {

    PORT_NETWORK_ACCESS_CLIENT_ENABLED("_actPortNetAccCli"), 
    PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS("_portNetAccCliStatus"), 
    PORT_NETWORK_ACCESS_SECURITY_DESTINATION_GROUP("_portNetAccDestGroup"), 
    PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER("_portNetAccCliEapGuardTimer");    

    private String myNodeName;

    AC8021XParamsEnum(String xmlNodeName) {
        myNodeName = xmlNodeName;
    }

    public String getNodeName() {
        return myNodeName;
    }

}
