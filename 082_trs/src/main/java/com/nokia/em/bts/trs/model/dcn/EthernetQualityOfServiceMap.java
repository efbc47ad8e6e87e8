/*
 * Model object holding Ethernet QoS mapping entries keyed by string, plus a flag saying whether
 * Ethernet QoS is in use.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.Map;

public interface EthernetQualityOfServiceMap extends ModelObject {

    public Map<String, IpQualityToEthernetQualityEntry> getEthernetQualityOfServiceMapEntries();

    boolean isEthernetQosInUse();

    public void setEthernetQosInUse(boolean ethernetQosInUse);

}
