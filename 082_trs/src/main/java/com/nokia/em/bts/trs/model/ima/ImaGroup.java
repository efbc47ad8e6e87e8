/*
 * Declares the public view of an IMA group in the model: an object that holds a set of IMA links,
 * each reporting a physical interface, and refers to one ATM interface. It defines the integer
 * code sets for protocol version, receive frame length and group state, and ImaGroupImpl rejects
 * any value outside them when the matching field is set. Most members only read status. The four
 * setters (group id, configured version, minimum link count, in-use flag) are the values
 * ImaGroupImpl.isModified compares, while createImaLink and findImaLink build or look up links by
 * physical interface.
 */
package com.nokia.em.bts.trs.model.ima;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.hw.Interface;

import java.util.Collection;

public interface ImaGroup
    extends ModelObject
{
    /**
     * Max IMA group capacity in case of E1 as PDH interface
     */
    static final int PDH_E1_BANDWIDTH = 4528;

    /**
     * Max IMA group capacity in case of T1 as PDH interface
     */
    static final int PDH_T1_BANDWIDTH = 3622;

    /**
     * Max IMA group capacity in case of JT1 as PDH interface
     */
    static final int PDH_JT1_BANDWIDTH = 3622;

    /**
     * IMA Version related constants
     */
    static final int IMA_VERSION_UNKNOWN = 0;
    static final int IMA_VERSION_NOT_AVAILABLE = 1;
    /**
     * IMA_VERSION_10_ALT and IMA_VERSION_10 are separate codes; ImaGroupImpl prints them as "10
     * ALT" and "10".
     */
    static final int IMA_VERSION_10_ALT = 2;
    static final int IMA_VERSION_10 = 3;
    static final int IMA_VERSION_11 = 4;
    /**
     * IMA_VERSION_AUTOMATIC is accepted by ImaGroupImpl for both the configured and the current
     * version, not only as a configuration choice.
     */
    static final int IMA_VERSION_AUTOMATIC = 5;

    /**
     * IMA Frame length related constants
     */
    static final int FRAME_LENGTH_UNKNOWN = 0;
    static final int FRAME_LENGTH_NOT_AVAILABLE = 1;
    /**
     * Each real frame length code equals the length itself, so M128 is stored as 128. Codes 0 and
     * 1 are placeholders that cannot clash with a real length.
     */
    static final int FRAME_LENGTH_M256 = 256;
    static final int FRAME_LENGTH_M128 = 128;
    static final int FRAME_LENGTH_M64 = 64;
    static final int FRAME_LENGTH_M32 = 32;

    /**
     * IMA group state related constants
     */
    static final int GROUP_STATE_UNKNOWN = 0;
    static final int GROUP_STATE_NOT_AVAILABLE = 1;
    /**
     * Codes run from 0 to 11 with no gaps, and ImaGroupImpl accepts exactly this range.
     */
    static final int GROUP_STATE_CONFIG_ABORT_UNSUPPORTED_IMA_VERSION = 2;
    static final int GROUP_STATE_OPERATIONAL = 3;
    static final int GROUP_STATE_BLOCKED = 4;
    static final int GROUP_STATE_INSUFFICIENT_LINKS = 5;
    static final int GROUP_STATE_CONFIG_ABORT_OTHER = 6;
    static final int GROUP_STATE_CONFIG_ABORT_INCOMPATIBLE_SYMMETRY = 7;
    static final int GROUP_STATE_CONFIG_ABORT_UNSUPPORTED_M = 8;
    static final int GROUP_STATE_START_UP_ACK = 9;
    static final int GROUP_STATE_START_UP = 10;
    static final int GROUP_STATE_NOT_CONFIGURED = 11;

    /**
     * ImaGroupImpl hands the work to the model group's data mapper and passes itself as the parent
     * group.
     */
    ImaLink createImaLink(Interface physicalInterface);

    ImaLink findImaLink(Interface physicalInterface);

    AtmInterface getAtmInterface();

    int getGroupId();

    /**
     * In ImaGroupImpl, each setter of this interface calls checkIsModifiable before it stores the
     * value.
     */
    void setGroupId(int groupId);

    int getCapacity();

    int getCurrentVersion();

    int getCurrentMaxDiffDelay();

    ImaLink getCurrentTxTimingRefLink();

    int getConfiguredVersion();

    int getFarEndImaGroupState();

    int getNearEndImaGroupState();

    Collection<ImaLink> getImaLinks();

    int getRxFrameLength();

    ImaLink getRxTimingRefLink();

    int getMinNumLinks();

    int getNumRxActiveLinks();

    int getNumTxActiveLinks();

    boolean getOperState();

    boolean isInUse();

    int getRxAvailCellRate();

    int getRxImaGroupId();

    int getTxAvailCellRate();

    int getTxImaGroupId();

    void setConfiguredVersion(int version);

    void setMinNumLinks(int minNumOfLinks);

    void setInUse(boolean inUse);
}
