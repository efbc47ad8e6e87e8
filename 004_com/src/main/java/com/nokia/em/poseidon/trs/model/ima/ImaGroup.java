package com.nokia.em.poseidon.trs.model.ima;

import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.atm.AtmInterface;
import com.nokia.em.poseidon.trs.model.hw.Interface;

import java.util.Collection;

/**
 * Represents IMA group
 */
public interface ImaGroup extends ModelObject {
    
    // PDH bandwidth
    int PDH_E1_BANDWIDTH = 4528;
    /**
     * JT1 and T1 share the value 3622, so a bandwidth value alone cannot tell these two link types
     * apart.
     */
    int PDH_JT1_BANDWIDTH = 3622;
    int PDH_T1_BANDWIDTH = 3622;
    
    // IMA versions
    int IMA_VERSION_UNKNOWN = 0;
    /**
     * Values 0 and 1 mean unknown or not available in every constant family here, so real values
     * start at 2 or higher.
     */
    int IMA_VERSION_NOT_AVAILABLE = 1;
    /**
     * IMA_VERSION_10_ALT (2) is a separate code from IMA_VERSION_10 (3); code comparing versions
     * must handle both values explicitly.
     */
    int IMA_VERSION_10_ALT = 2;
    int IMA_VERSION_10 = 3;
    int IMA_VERSION_11 = 4;
        
    // IMA frame length 
    int FRAME_LENGTH_UNKNOWN = 0;
    int FRAME_LENGTH_NOT_AVAILABLE = 1;
    /**
     * Unlike the other constant families, each frame length constant equals its own length, so a
     * value can be used as a number directly. The sentinels 0 and 1 cannot collide with any real
     * length.
     */
    int FRAME_LENGTH_M256 = 256;
    int FRAME_LENGTH_M128 = 128;
    int FRAME_LENGTH_M64 = 64;
    int FRAME_LENGTH_M32 = 32;
        
    // IMA group states 
    int GROUP_STATE_UNKNOWN = 0;
    /**
     * These codes are returned by getNearEndImaGroupState and getFarEndImaGroupState. Only
     * GROUP_STATE_OPERATIONAL (3) denotes a working group.
     */
    int GROUP_STATE_NOT_AVAILABLE = 1;
    /**
     * The config-abort states are not contiguous (2, 6, 7 and 8), so a range check cannot test for
     * "any abort"; each value must be matched.
     */
    int GROUP_STATE_CONFIG_ABORT_UNSUPPORTED_IMA_VERSION = 2;
    int GROUP_STATE_OPERATIONAL = 3;
    int GROUP_STATE_BLOCKED = 4;
    int GROUP_STATE_INSUFFICIENT_LINKS = 5;
    int GROUP_STATE_CONFIG_ABORT_OTHER = 6;
    int GROUP_STATE_CONFIG_ABORT_INCOMPATIBLE_SYMMETRY = 7;
    int GROUP_STATE_CONFIG_ABORT_UNSUPPORTED_M = 8;
    /**
     * START_UP_ACK (9) is numbered below START_UP (10), so numeric order does not follow the
     * sequence in which states are entered.
     */
    int GROUP_STATE_START_UP_ACK = 9;
    int GROUP_STATE_START_UP = 10;
    /**
     * NOT_CONFIGURED is the highest value, 11, and is distinct from the unknown (0) and not
     * available (1) codes.
     */
    int GROUP_STATE_NOT_CONFIGURED = 11;
    
    /**
     * @param ifc the interface of the link
     * @return the created or found ima link
     */
    ImaLink createImaLink(Interface ifc);
    /**
     * @param ifc the interface of the link
     * @return null or found ima link
     */
    ImaLink findImaLink(Interface ifc);

    /**
     * @return the ATM Interface 
     */
    AtmInterface getAtmInterface();
    
    /**
     * @return the group id
     */
    int getGroupId();
    
    /**
     * @return the capacity
     */
    int getCapacity();
    
    /**
     * @return current ima version
     */
    int getCurrentVersion();
    
    /**
     * @return the current maximum differential delay
     */
    int getCurrentMaxDiffDelay();
    
    /**
     * get current tx reference link
     * @return tx reference link, or null if not set
     */
    ImaLink getCurrentTxTimingRefLink();
    
    /**
     * get configured Tx reference link
     * @return tx reference link, or null if not set
     */
    ImaLink getConfiguredTxTimingRefLink();
    
    /**
     * @return the configured version
     */
    int getConfiguredVersion();
    
    /**
     * @return far end ima group state (GROUP_STATE_ * -fields)
     */
    int getFarEndImaGroupState();
    
    /**
     * @return near end ima group state (GROUP_STATE_ * -fields)
     */
    int getNearEndImaGroupState();
    
    /**
     * Returns collection of all IMA links
     * @return collection of all IMA links
     */
    Collection getImaLinks();
    
    /**
     * Frame length in rx direction
     * @return received frame length
     */
    int getRxFrameLength();
    
    /**
     * Get current Rx timing reference link
     * @return current Rx timing reference link or null if not set
     */
    ImaLink getRxTimingRefLink();
    
    /**
     * minimum number of active, unblocked links required for group to remain operated.
     * @return number of links
     */
    int getMinNumLinks();
    
    /**
     * Number of currently received links
     * @return number of receive links
     */
    int getNumRxActiveLinks();
    
    /**
     * Number of currently active transmit links
     * @return number of active transmit links
     */
    int getNumTxActiveLinks();
    
    /**
     * whether group operational state is up 
     * @return operational state
     */
    boolean getOperState();
    
    /**
     * Whether this group is used to carry traffic
     * @return true if in use
     */
    boolean isInUse();
        
    /**
     * cell rate, rx.
     * @return cell rate.
     */
    int getRxAvailCellRate();
        
    /**
     * the IMA group id at far end.
     * @return IMA group id.
     */
    int getRxImaGroupId();

    /** 
     * cell rate, tx.
     * @return cell rate.
     */
    int getTxAvailCellRate();
    
    /**
     * the IMA group id at near end.
     * @return IMA group id.
     */
    int getTxImaGroupId();
    
    /**
     * @param link the ima link to add
     */
    void addImaLink(ImaLink link);
    
    /**
     * @param timingRef the tx timing reference link to set
     */
    void setConfiguredTxTimingRefLink(ImaLink timingRef);
    
    /**
     * @param configuredVersion the configuredVersion to set
     */
    void setConfiguredVersion(int configuredVersion);

    /**
     * set minimum number of active, unblocked links required for group to remain operated.
     * @param numLinks number of links
     */
    void setMinNumLinks(int numLinks);

    /**
     * Sets in-use flag
     * @param inUse whether this group is in use
     */
    void setInUse(boolean inUse);
}
