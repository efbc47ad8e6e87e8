/*
 * Builds the cross-connection model objects for each bank and registers them in the model root.
 * For each bank it first creates connection interfaces from the installed CC interfaces of the
 * hardware model, then swaps each connection's termination points for the bank's own channels,
 * found by SDN. Connections whose channels cannot be taken are logged and removed from the bank.
 * All of this uses the model group given through setModelGroup, so that must be called first.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ChannelNotAvailableException;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.hw.CCInterface;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base class for model data mappers for XC.
 */
public abstract class AbstractDataMapper implements CrossConnectionModelDataMapper {

    /**
     * Set by setModelGroup and used by every helper here to reach the model root and the hardware
     * model group; it stays null until setModelGroup runs.
     */
    protected CrossConnectionModelGroupImpl modelGroup;

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.trs.model.ModelDataMapper#setModelGroup(com.nokia.em.poseidon.trs.model.ModelGroupImpl)
     */
    public void setModelGroup(ModelGroupImpl modelGroup) {
        // The cast makes this mapper accept only a CrossConnectionModelGroupImpl; any other
        // ModelGroupImpl causes a ClassCastException.
        this.modelGroup = (CrossConnectionModelGroupImpl) modelGroup;
    }

    /**
     * Works on a copy of the given collection and returns that list, but the bank objects in it
     * are the same ones passed in. Each bank has its copy flag cleared, gets its interfaces, and
     * has its connections resolved before it is added to the model root.
     */
    protected List<CrossConnectionBankImpl> initializeCrossConnectionBankImpls(Collection<CrossConnectionBankImpl> bankList) {
        List<CrossConnectionBankImpl> cclist = new ArrayList<CrossConnectionBankImpl>(bankList);

        for (CrossConnectionBankImpl bank : cclist) {
            bank.clearCopyFlag();
            initializeConnectionInterfacesForBank(bank);
            mapTermPointsToChannelsForBank(bank);
            modelGroup.getModelRootImpl().addObject(bank);
        }

        return cclist;
    }

    /**
     * Iterates the bank's connections and looks up both ends by SDN in the bank. A connection is
     * added to the model root only when both setters succeed.
     */
    private void mapTermPointsToChannelsForBank(CrossConnectionBank bank) {
        List<CrossConnection> rmCrossconnections = new ArrayList<CrossConnection>();
        for (CrossConnection connection : bank.getCrossConnections()) {
            CrossConnectionImpl crossConnection = (CrossConnectionImpl) connection;
            crossConnection.clearCopyFlag();

            // Each end is looked up again by the SDN of the termination point the parser stored,
            // so the connection ends up holding the bank's channel object instead.
            Channel firstTPChannel = bank.findChannelBySdn(connection.getFirstTermPoint().getSdn());
            Channel secondTPChannel = bank.findChannelBySdn(connection.getSecondTermPoint().getSdn());
            try {
                connection.setFirstTermPoint(firstTPChannel);
                connection.setSecondTermPoint(secondTPChannel);

                modelGroup.getModelRootImpl().addObject(crossConnection);
            } catch (ChannelNotAvailableException e) {
                // If the second setter throws, the first termination point has already been
                // replaced; the connection is still queued for removal.
                Logger.getLogger(getClass()).error("Channel(s) not available for use " + e.getMessage(), e);
                rmCrossconnections.add(connection);
            }
        }
        // Removal waits until iteration is over so the collection returned by getCrossConnections
        // is not changed while it is being traversed.
        for (CrossConnection cc : rmCrossconnections) {
            bank.removeCrossConnection(cc);
        }
    }

    /**
     * Creates a new set of interface objects for the given bank on every call and replaces the
     * bank's list with it.
     */
    protected void initializeConnectionInterfacesForBank(CrossConnectionBankXC bank) {
        Collection list = ((ElmHwModelGroup) modelGroup.getModelRoot().getModelGroup(HwModelGroup.class))
                .getNetworkElement().getCCInterfaces(CCInterface.CCInterfaceOption.InstalledAll);
        List<ConnectionInterfaceXC> connectionInterfacesXC = new ArrayList<ConnectionInterfaceXC>();

        // creating connection interfaces
        for (Object obj : list) {
            CCInterface ifc = (CCInterface) obj;
            // The key ties the interface to one bank, so the same hardware interface gives
            // different objects per bank, for example base SDN S gives S/Bank0 and S/Bank1.
            String key = ifc.getBaseSdn() + "/Bank" + bank.getBankId();
            ConnectionInterfaceImpl connectionInterfaceXC = new ConnectionInterfaceImpl(key, modelGroup);
            connectionInterfaceXC.setInterfaceType(ifc.getIfType());

            connectionInterfaceXC.clearCopyFlag();
            connectionInterfaceXC.setModelGroup(modelGroup);
            connectionInterfaceXC.setSdn(ifc.getBaseSdn());
            connectionInterfaceXC.setCrossConnectionBank(bank);
            connectionInterfaceXC.setName(ifc.getFriendlyName());
            connectionInterfaceXC.setShortName(ifc.getShortName());
            connectionInterfaceXC.setCapacity(ifc.getConfiguredCapacity(), ifc.getMaxCapacity());
            connectionInterfaceXC.setEnabled(ifc.isEnabled());

            connectionInterfacesXC.add(connectionInterfaceXC);

            modelGroup.getModelRootImpl().addObject(connectionInterfaceXC);
        }
        // The bank gets exactly one entry per installed CC interface, in the order the network
        // element returns them.
        bank.setConnectionInterfacesXC(connectionInterfacesXC);
    }

}
