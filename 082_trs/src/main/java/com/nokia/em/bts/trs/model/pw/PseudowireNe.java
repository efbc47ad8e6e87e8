/*
 * Declares the network-element-level pseudowire settings: ATM mapping type, three priority maps
 * keyed by per-hop behaviour, three int timing values and a control-word flag. It also declares
 * factories that create IP, MPLS or VLAN tunnels and a getter for the tunnels held.
 */
package com.nokia.em.bts.trs.model.pw;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.List;
import java.util.Map;

/**
 * PseudoWire-NE interface
 */
public interface PseudowireNe extends ModelObject {

    /**
     * There are two ATM mapping choices, and PseudowireNeImpl starts at ATM_MAPPING_TYPE_VC.
     */
    public enum AtmMappingType {

        ATM_MAPPING_TYPE_VP,
        ATM_MAPPING_TYPE_VC
    };

    /**
     * These six classes are the keys of the MPLS, VLAN and PSN priority maps. PseudowireNeImpl
     * prints them in this declaration order, and a class with no entry prints as null.
     */
    public enum PerHopBehaviour {

        PER_HOP_BEHAVIOUR_EF,
        PER_HOP_BEHAVIOUR_AF1,
        PER_HOP_BEHAVIOUR_AF2,
        PER_HOP_BEHAVIOUR_AF3,
        PER_HOP_BEHAVIOUR_AF4,
        PER_HOP_BEHAVIOUR_BE
    };

    public PseudowireTunnelIp createPseudowireTunnelIp();

    public PseudowireTunnelMpls createPseudowireTunnelMpls();

    public PseudowireTunnelVlan createPseudowireVlan();

    public List<PseudowireTunnel> getPseudowireTunnels();

    public void setAtmMappingType(AtmMappingType aAtmMappingType);

    public AtmMappingType getAtmMappingType();

    public void setMplsPrioMapping(Map<PerHopBehaviour, Integer> aMplsPrioMapping);

    public Map<PerHopBehaviour, Integer> getMplsPrioMapping();

    public void setVlanPrioMapping(Map<PerHopBehaviour, Integer> aVlanPrioMapping);

    public Map<PerHopBehaviour, Integer> getVlanPrioMapping();

    public void setPsnPrioMapping(Map<PerHopBehaviour, Integer> aPsnPrioMapping);

    public Map<PerHopBehaviour, Integer> getPsnPrioMapping();

    public void setDesiredMinTxInterval(int aInterval);

    public int getDesiredMinTxInterval();

    public void setRequiredMinRxInterval(int aInterval);

    public int getRequiredMinRxInterval();

    public void setDetectionMultiplier(int aMultiplier);

    public int getDetectionMultiplier();

    public void setControlWordInUse(boolean aControlWordInUse);

    public boolean isControlWordInUse();
}
