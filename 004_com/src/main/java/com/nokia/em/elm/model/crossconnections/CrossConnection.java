package com.nokia.em.elm.model.crossconnections;

import com.nokia.em.poseidon.trs.model.ModelObject;

/**
 * Model object for one cross-connection between two term points (channels) of a cross-connection
 * bank.
 */
public interface CrossConnection extends ModelObject {

    /**
     * How a cross-connection is highlighted in the views.
     */
    public static enum HighlightStyle {
        NONE
    }

    int getCCId();

    void setCCId(int ccId);

    String getSdn();

    void setSdn(String sdn);

    CrossConnectionBank getCrossConnectionBank();

    void setCrossConnectionBank(CrossConnectionBank bank);

    String getLabel();

    void setLabel(String label);

    Channel getFirstTermPoint();

    /**
     * Throws when the channel is not available. The WithoutStateCheck variant sets the term point
     * without that check and declares no exception.
     */
    void setFirstTermPoint(Channel firstTermPoint) throws ChannelNotAvailableException;

    void setFirstTermPointWithoutStateCheck(Channel firstTermPoint);

    Channel getSecondTermPoint();

    /**
     * Same rule as for the first term point: this one throws when the channel is not free, the
     * WithoutStateCheck variant does not.
     */
    void setSecondTermPoint(Channel secondTermPoint) throws ChannelNotAvailableException;

    void setSecondTermPointWithoutStateCheck(Channel secondTermPoint);

    void delete(boolean destroy);

    void activate(boolean b);

    boolean isActive();

    boolean isDraft();

    void setDraft(boolean b);

    boolean isHighlighted();

    void setHighlighted(boolean b);

    boolean getProtectingHighlight();

    void setProtectingHighlight(boolean b);

    HighlightStyle getHighlightStyle();

    int getBitCount();

    String getBitMask();

    /**
     * Asks for the bit this cross-connection uses on the given virtual interface channel.
     */
    VirtualInterfaceBit getBitOfVirtualInterface(Channel vi);

    Integer getConditionBit();

    void setConditionBit(Integer conditionBit);

    String getConditionType();

    ConnectionType getConnectionType();

    void setConnectionType(ConnectionType connectionType);

    String getFirstBit();

    String getFirstTS();

    Channel getFirstVirtualInterface();

    VirtualInterfaceBit getFirstVirtualInterfaceBit();

    String getGranularity();

    int getGranularityAsInt();

    String getProtectingBit();

    String getProtectingConditionBit();

    String getProtectingConditionSdn();

    String getProtectingConditionTimeslot();

    CrossConnection getProtectingCross();

    String getProtectingSDN();

    String getProtectingTS();

    String getSecondBit();

    String getSecondConditionBit();

    String getSecondConditionSdn();

    String getSecondConditionTimeslot();

    String getSecondTS();

    Channel getSecondVirtualInterface();

    VirtualInterfaceBit getSecondVirtualInterfaceBit();

    void setSecondVirtualInterface(VirtualInterface virtualInterface);

    Integer getSizeInBits();

    boolean isBetweenCCUs();

    void mapToChannels(CrossConnectionBank ccb);

    void removeFromInterfaces();
}
