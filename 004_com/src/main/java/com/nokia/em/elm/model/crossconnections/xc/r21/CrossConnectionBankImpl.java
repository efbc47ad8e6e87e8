/*
 * Models a cross-connection bank: its connection interfaces, which hold the channels, the
 * cross-connections between channels, and a map from channel sdn to channel.
 * setConnectionInterfaces and getDeepCopy fill the map. copyCrossConnectionsFromBank relies on it
 * to rebuild another bank's connections on this bank's own channels by matching sdn. Creating a
 * connection sets both term points first, and this may throw ChannelNotAvailableException. On
 * failure, the first channel is set back to FREE if the new connection already holds it.
 * Comparison uses bank id, active flag and name, and deep copies rebuild connections and
 * interfaces and attach them to the copy.
 */
package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.comm.q1.crossconnections.BTSFIUCrossConnectionSDNMapper;
import com.nokia.em.elm.model.crossconnections.CCValidationError;
import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ChannelNotAvailableException;
import com.nokia.em.elm.model.crossconnections.ConnectionInterface;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementation class for {@link CrossConnectionBank} interface. Model object holding
 * CrossConnectionBank instance.
 * 
 * 
 */
public class CrossConnectionBankImpl extends ModelObjectImpl implements CrossConnectionBank {

    /**
     * The two-argument constructor sets this to the model object id.
     */
    private String sdn;

    /**
     * ConnectionInterfaceImpl.setCapacity appends "/Bank" plus this id to each channel id, so the
     * id must be set before interfaces build their channels; otherwise the default 0 is used.
     */
    private int bankId;

    private boolean active;

    /**
     * Starts as "(Untitled)" rather than null; isSameName still handles a null name.
     */
    private String name = "(Untitled)";

    private List<ConnectionInterface> connectionInterfaces = new ArrayList<ConnectionInterface>();

    private List<CrossConnection> crossConnections = new ArrayList<CrossConnection>();

    /**
     * Keyed by channel sdn. Entries are only put, never removed, and a later put with the same sdn
     * replaces the earlier channel.
     */
    private Map<String,Channel> sdnToChannelMap = new HashMap<String, Channel>();

    public CrossConnectionBankImpl() {
        super();
    }

    /**
     * The bank's sdn is the same string as its model object id.
     */
    public CrossConnectionBankImpl(String modelObjectId, CrossConnectionModelGroupImpl mGroup) {
        super(modelObjectId, mGroup);
        sdn = modelObjectId;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.CrossConnectionBank#getSdn()
     */
    public String getSdn() {
        return this.sdn;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.CrossConnectionBank#setSdn(java.lang.String)
     */
    public void setSdn(String sdnRef) {
        this.sdn = sdnRef;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.CrossConnectionBank#getBankId()
     */
    @Override
    public int getBankId() {
        return bankId;
    }

    @Override
    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.CrossConnectionBank#isActive()
     */
    @Override
    public boolean isActive() {
        return active;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.CrossConnectionBank#setActive(boolean)
     */
    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.CrossConnectionBank#getName()
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.CrossConnectionBank#getConnectionInterfaces()
     */
    @Override
    public List<ConnectionInterface> getConnectionInterfaces() {
        return connectionInterfaces;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.elm.model.crossconnections.CrossConnectionBank#setConnectionInterfaces(java.util
     * .List)
     */
    @Override
    public void setConnectionInterfaces(List<ConnectionInterface> connectionInterfaces) {
        // The given list is stored as is, not copied. A null list is stored, but the map is left
        // unchanged.
        this.connectionInterfaces = connectionInterfaces;

        // fill up the sdn mapping table
        if (connectionInterfaces != null) {
            for (ConnectionInterface connectionInterface : this.connectionInterfaces) {
                for (Channel channel : connectionInterface.getChannels()) {
                    // Channel sdns built by ConnectionInterfaceImpl.setCapacity are the interface
                    // sdn plus "/IF-" and the one-based index, so channel 0 maps under ".../IF-1".
                    sdnToChannelMap.put(channel.getSdn(), channel);
                }
            }
        }
    }

    public Channel findChannelBySdn(String sdn) {
        // Returns null when no channel was mapped under that sdn.
        return sdnToChannelMap.get(sdn);
    }

    private void addSdnToChannelMapping(String sdn, Channel channel) {
        sdnToChannelMap.put(sdn, channel);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.CrossConnectionBank#getCrossConnections()
     */
    @Override
    public List<CrossConnection> getCrossConnections() {
        return crossConnections;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.elm.model.crossconnections.CrossConnectionBank#setCrossConnections(java.util.List
     * )
     */
    @Override
    public void setCrossConnections(List<CrossConnection> crossConnections) {
        // Each connection gets this bank as its bank before the list is stored; a null list is
        // stored without error.
        if (crossConnections != null) {
            for (CrossConnection aConnection : crossConnections) {
                aConnection.setCrossConnectionBank(this);
            }
        }
        this.crossConnections = crossConnections;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.CrossConnectionBank#removeAllCrossConnections()
     */
    @Override
    public void removeAllCrossConnections() {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.elm.model.crossconnections.CrossConnectionBank#copyCrossConnectionsFromBank(com
     * .nokia.em.elm.model.crossconnections.CrossConnectionBank)
     */
    @Override
    public void copyCrossConnectionsFromBank(CrossConnectionBank bank) {

        // first mark all existing cross-connections deleted
        for (CrossConnection crossConnection : crossConnections) {
            // Existing connections are only marked deleted, not removed from the list, so new
            // copies are appended after them.
            crossConnection.delete();
        }

        // now copy the cross-connections
        List<CrossConnection> bankCrossConnections = bank.getCrossConnections();
        for (CrossConnection crossConnection : bankCrossConnections) {
            // Connections already marked deleted in the source bank are not copied.
            if (!crossConnection.isDeleted()) {
                CrossConnectionImpl newCrossConnection = new CrossConnectionImpl();
                newCrossConnection.setCrossConnectionBank(this);
                newCrossConnection.setLabel(crossConnection.getLabel());
                newCrossConnection.setModelGroup(getModelGroup());

                // The source term points belong to the other bank; matching by sdn attaches the
                // copy to this bank's channels instead.
                String firstTPSdn = crossConnection.getFirstTermPoint().getSdn();
                String secondTPSdn = crossConnection.getSecondTermPoint().getSdn();

                Channel firstChannel = findChannelBySdn(firstTPSdn);
                Channel secondChannel = findChannelBySdn(secondTPSdn);
                // Nothing has been taken from either channel yet, so logging and skipping is
                // enough here.
                if (firstChannel == null || secondChannel == null) {
                    Logger.getLogger(this.getClass()).error(
                            "Channel(s) not found in bank: " + firstTPSdn + ", " + secondTPSdn);
                    continue;
                }

                try {
                    // Channels are looked up by sdn in this bank's map. If an sdn is missing, the
                    // connection is not copied.
                    newCrossConnection.setFirstTermPoint(firstChannel);
                    newCrossConnection.setSecondTermPoint(secondChannel);
                } catch (ChannelNotAvailableException aNotAvailableException) {
                    Logger.getLogger(this.getClass()).error(
                            "Channel(s) were not available for use. "
                                    + aNotAvailableException.getChannel());
                    // The first channel, if taken here, is given back as the connection is not copied.
                    if (newCrossConnection.getFirstTermPoint() == firstChannel) {
                        // Only the first term point can already be held when the second one fails,
                        // so only that channel is set back to FREE.
                        firstChannel.setState(Channel.ChannelState.FREE);
                    }
                    continue;
                }

                // The sdn is derived from the finished connection, so both term points must be set
                // first.
                newCrossConnection.setSdn(BTSFIUCrossConnectionSDNMapper.getInstance()
                        .getCrossConnectionSdn(newCrossConnection));
                // Reached only when both term points succeeded; skipped connections never enter
                // the list.
                addCrossConnection(newCrossConnection);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.elm.model.crossconnections.CrossConnectionBank#addCrossConnection(com.nokia.em
     * .elm.model.crossconnections.CrossConnection)
     */
    @Override
    public void addCrossConnection(CrossConnection aCrossConnection) {
        crossConnections.add(aCrossConnection);
    }

    @Override
    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.elm.model.crossconnections.CrossConnectionBank#removeCrossConnection(com.nokia
     * .em.elm.model.crossconnections.CrossConnection)
     */
    public void removeCrossConnection(CrossConnection aCrossConnection) {
        // Removes the first matching entry only and does not change any channel state.
        crossConnections.remove(aCrossConnection);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.elm.model.crossconnections.CrossConnectionBank#createCrossConnection(com.nokia
     * .em.elm.model.crossconnections.Channel,
     * com.nokia.em.elm.model.crossconnections.Channel)
     */
    public CrossConnection createCrossConnection(Channel firstChannel, Channel secondChannel) {

        // The bank and model group are set after the term points. If setting a term point throws,
        // the channel taken here is given back and null is returned.
        CrossConnectionImpl newCrossConnection = new CrossConnectionImpl();

        try {
            newCrossConnection.setFirstTermPoint(firstChannel);
            newCrossConnection.setSecondTermPoint(secondChannel);

            newCrossConnection.setModelGroup(getCrossConnectionModelGroupImpl());
            newCrossConnection.setCrossConnectionBank(this);

            // Builds a label from interface names and one-based channel numbers; for example,
            // interface "A" channel 0 and interface "B" channel 4 give "A-1 <-> B-5".
            StringBuffer labelBuffer = new StringBuffer();
            labelBuffer.append(firstChannel.getConnectionInterface().getName());
            labelBuffer.append("-");
            // BTS-FIU is one based
            labelBuffer.append(firstChannel.getChannelNumber() + 1);
            labelBuffer.append(" <-> ");
            labelBuffer.append(secondChannel.getConnectionInterface().getName());
            labelBuffer.append("-");
            // BTS-FIU is one based
            labelBuffer.append(secondChannel.getChannelNumber() + 1);
            newCrossConnection.setLabel(labelBuffer.toString());

            newCrossConnection.setSdn(BTSFIUCrossConnectionSDNMapper.getInstance()
                    .getCrossConnectionSdn(newCrossConnection));
        } catch (ChannelNotAvailableException aNotAvailableException) {
            Logger.getLogger(this.getClass()).error(
                    "Channel(s) were not available for use. "
                            + aNotAvailableException.getChannel());
            if (newCrossConnection.getFirstTermPoint() == firstChannel) {
                firstChannel.setState(Channel.ChannelState.FREE);
            }
            // Callers must check for null. A connection that succeeds is also not added to this
            // bank's list here.
            return null;
        }
        return newCrossConnection;
    }

    private CrossConnectionModelGroupImpl getCrossConnectionModelGroupImpl() {
        return (CrossConnectionModelGroupImpl) getModelGroup();
    }

    @Override
    public void setValuesFrom(ModelObjectImpl anImpl) {
        if (anImpl instanceof CrossConnectionBank) {
            CrossConnectionBank foreignXCBank = (CrossConnectionBank) anImpl;
            // Only the active flag is taken over; id, name and children keep their current values.
            active = foreignXCBank.isActive();
        } else {
            throw new IllegalArgumentException(
                    "CrossConnectionBank values can only be set from CrossConnectionBank instances");
        }
    }

    @Override
    public boolean compare(ModelObject aModelObject) {
        boolean isEqual = false;
        if (null == aModelObject) {
            isEqual = false;
        } else if (aModelObject instanceof CrossConnectionBankImpl) {
            CrossConnectionBankImpl anImpl = (CrossConnectionBankImpl) aModelObject;
            // The sdn, interfaces and connections are ignored; a null argument gives false, and
            // other types throw.
            isEqual = (getBankId() == anImpl.getBankId())
                    && (isActive() == anImpl.isActive()) && isSameName(anImpl.getName()); 
        } else {
            throw new IllegalArgumentException("CrossConnectionBankImpl can't be compared with "
                    + aModelObject.getClass().getName());
        }
        return isEqual;
    }

    @Override
    public boolean isModified(ModelObject anObject) {
        boolean isModified = false;

        if (null == anObject) {
            isModified = false;
        } else if (anObject instanceof CrossConnectionBankImpl) {
            CrossConnectionBankImpl anImpl = (CrossConnectionBankImpl) anObject;
            // The bank id is not checked here, only the active flag and the name.
            isModified = (isActive() != anImpl.isActive()) || !isSameName(anImpl.getName());
        } else {
            throw new IllegalArgumentException(
                    "CrossConnectionBankImpl can't be checked for modifications against "
                    + anObject.getClass().getName());
        }

        return isModified;
    }

    /**
     * Both names null give true; this name null against a non-null name gives false; otherwise
     * String.equals decides.
     */
    private boolean isSameName(String otherName) {
        boolean isSame = false;
        if (this.getName() != null) {
            isSame = this.getName().equals(otherName);
        }
        else if (otherName == null) {
            isSame = true;
        }
        return isSame;
    }

    @Override
    public boolean isDifferent(CrossConnectionBank aBank) {
        return false;
    }

    public ModelObject getCopy() {
        // Only the scalar fields are copied; the lists and the sdn map are filled by getDeepCopy
        // from the child copies.
        CrossConnectionBankImpl copyImpl = (CrossConnectionBankImpl) super.getCopy();
        copyImpl.sdn = this.sdn;
        copyImpl.bankId = this.bankId;
        copyImpl.name = this.name;
        copyImpl.active = this.active;
        return copyImpl;
    }

    @Override
    public Collection<ModelObject> getChildCopy() {
        List<CrossConnection> connections = new ArrayList<CrossConnection>(
                this.crossConnections.size());
        for (CrossConnection connection : this.crossConnections) {
            CrossConnection connectionCopy = (CrossConnection) connection.getDeepCopy();
            connections.add(connectionCopy);
        }

        List<ConnectionInterface> interfaces = new ArrayList<ConnectionInterface>(
                this.connectionInterfaces.size());
        for (ConnectionInterface xcInterface : this.connectionInterfaces) {
            ConnectionInterface interfaceCopy = (ConnectionInterface) xcInterface.getDeepCopy();
            interfaces.add(interfaceCopy);
        }

        List<ModelObject> modelObjects = new ArrayList<ModelObject>();

        // Connections come before interfaces in the returned collection, and getDeepCopy walks it
        // in that order.
        modelObjects.addAll(connections);
        modelObjects.addAll(interfaces);
        return modelObjects;
    }

    public ModelObject getDeepCopy() {
        // Created object is used to set its childs' parent to here.
        CrossConnectionBankImpl copyImpl = (CrossConnectionBankImpl) super.getDeepCopy();
        Collection<ModelObject> childObjects = getChildCopy();

        for (Object childObject : childObjects) {

            if (childObject instanceof CrossConnection) {
                CrossConnection crossConnection = (CrossConnection) childObject;
                // Each copied child is attached to the new bank, not to this one.
                crossConnection.setCrossConnectionBank(copyImpl);
                copyImpl.crossConnections.add(crossConnection);
            }

            else if (childObject instanceof ConnectionInterface) {
                ConnectionInterface xcInterface = (ConnectionInterface) childObject;
                xcInterface.setCrossConnectionBank(copyImpl);
                copyImpl.connectionInterfaces.add(xcInterface);

                // Remapping the copied interface's channels makes findChannelBySdn on the copy
                // return the copied channels.
                for (Channel channel : xcInterface.getChannels()) {
                    copyImpl.addSdnToChannelMapping(channel.getSdn(), channel);
                }
            }
        }

        return copyImpl;
    }

    @Override
    public Collection<ModelObject> getChildren() {
        List<ModelObject> children = new ArrayList<ModelObject>();
        // Null checks are needed because setConnectionInterfaces and setCrossConnections accept
        // null lists.
        if (this.crossConnections != null) {
            children.addAll(this.crossConnections);
        }
        if (this.connectionInterfaces != null) {
            children.addAll(this.connectionInterfaces);
        }
        return children;
    }

    @Override
    public CrossConnectionModelGroup getCrossConnectionModelGroup() {
        return null;
    }

    @Override
    public Collection<CCValidationError> validate() {
        // Not implemented with R21
        return Collections.<CCValidationError> emptyList();
    }

    @Override
    public void renameCrossConnection(CrossConnection xConnection, String newName) {
        // Not implemented with R21
    }
}
