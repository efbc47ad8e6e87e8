/*
 * Base for cross-connection data mappers that turns newly parsed banks into registered model
 * objects. For each bank in order, initializeCrossConnectionBankImpls clears the copy flag and
 * gives the bank one connection interface per CC interface of the network element. It then
 * replaces each cross-connection's term points with the bank's channels of the same SDN and adds
 * the bank to the model root. Cross-connections whose SDNs match no channel are removed from their
 * bank. setModelGroup must be called before mapping, since every step reads the stored group.
 */
package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ChannelNotAvailableException;
import com.nokia.em.elm.model.crossconnections.ConnectionInterface;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.hw.CCInterface;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmNetworkElementImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractDataMapper implements CrossConnectionModelDataMapper {

    /**
     * Protected so that subclasses build their objects against the same group.
     */
    protected CrossConnectionModelGroupImpl modelGroup;

    public void setModelGroup(ModelGroupImpl modelGroup) {
        this.modelGroup = (CrossConnectionModelGroupImpl) modelGroup;

    }

    /**
     * Initializes the objects after map
     * 
     * @param crossConnectionBankImplCollection
     * @return the initialized banks
     */
    protected List<CrossConnectionBankImpl> initializeCrossConnectionBankImpls(Collection<CrossConnectionBankImpl> crossConnectionBankImplCollection) {

        // A new list that holds the same bank objects as the input; this list is the one returned.
        List<CrossConnectionBankImpl> crossConnectionBanksList = new ArrayList<CrossConnectionBankImpl>(crossConnectionBankImplCollection);
        Iterator<CrossConnectionBankImpl> bankIter = crossConnectionBanksList.iterator();
        while (bankIter.hasNext()) {
            CrossConnectionBankImpl bank = bankIter.next();
            bank.clearCopyFlag();
            initializeConnectionInterfacesForBank(bank);
            mapTermPointsToChannelsForBank(bank);
            // The bank is registered only after its interfaces and cross-connections have been set
            // up.
            modelGroup.getModelRootImpl().addObject(bank);
        }
        return crossConnectionBanksList;
    }

    /**
     * Both endpoints are looked up by SDN in the bank. When both are found, the channels replace
     * the term points and the cross-connection is added to the model root. For example, a
     * connection whose second SDN has no channel in the bank is removed and never registered.
     */
    private void mapTermPointsToChannelsForBank(CrossConnectionBank bank) {

        List<CrossConnection> invalidCCs = new ArrayList<CrossConnection>();
        Iterator<CrossConnection> ccIter = bank.getCrossConnections().iterator();
        while (ccIter.hasNext()) {
            CrossConnectionImpl crossConnection = (CrossConnectionImpl) ccIter.next();
            crossConnection.clearCopyFlag();
            Channel firstChannel = bank.findChannelBySdn(crossConnection.getFirstTermPoint().getSdn());
            Channel secondChannel = bank.findChannelBySdn(crossConnection.getSecondTermPoint().getSdn());
            try {
                if (firstChannel != null && secondChannel != null) {

                    crossConnection.setFirstTermPoint(firstChannel);
                    crossConnection.setSecondTermPoint(secondChannel);
                    modelGroup.getModelRootImpl().addObject(crossConnection);
                } else {
                    invalidCCs.add(crossConnection);
                }
            } catch (ChannelNotAvailableException e) {
                Logger.getLogger(this.getClass()).error("Channel(s) not available for use " + e.getMessage(), e);
            }
        }
        // Invalid connections are removed only after the iteration ends, so the bank's collection
        // is not modified mid-loop.
        Iterator<CrossConnection> invalidCCIter = invalidCCs.iterator();
        while (invalidCCIter.hasNext()) {
            CrossConnection invalidCC = invalidCCIter.next();
            bank.removeCrossConnection(invalidCC);
        }

    }

    /**
     * Replaces the bank's whole connection-interface list with one new ConnectionInterfaceImpl per
     * CC interface of the network element. Each new interface is also added to the model root.
     */
    protected void initializeConnectionInterfacesForBank(CrossConnectionBank bank) {
        // Both casts assume the hardware group and its network element are the ELM
        // implementations; otherwise they throw ClassCastException.
        ElmHwModelGroup hwModelGroup = (ElmHwModelGroup) this.modelGroup.getModelRoot().getModelGroup(HwModelGroup.class);
        ElmNetworkElementImpl networkElementImpl = (ElmNetworkElementImpl) hwModelGroup.getNetworkElement();
        Collection<CCInterface> ccInterfaces = networkElementImpl.getCCInterfaces();
        List<ConnectionInterface> bankConnectionInterfaces = new ArrayList<ConnectionInterface>();
        Iterator<CCInterface> ccIfIter = ccInterfaces.iterator();
        while (ccIfIter.hasNext()) {
            CCInterface ccInterface = ccIfIter.next();
            // The id joins the interface's base SDN with the bank id, so base SDN "X" and bank id
            // 1 give "X/Bank1", which keeps the ids of the same interface apart across banks.
            String objectId = ccInterface.getBaseSdn() + "/Bank" + bank.getBankId();
            ConnectionInterfaceImpl newConnectionInterface = new ConnectionInterfaceImpl(objectId, this.modelGroup);
            newConnectionInterface.clearCopyFlag();
            newConnectionInterface.setModelGroup(this.modelGroup);
            newConnectionInterface.setSdn(ccInterface.getBaseSdn());
            newConnectionInterface.setCrossConnectionBank(bank);
            newConnectionInterface.setName(ccInterface.getFriendlyName());
            newConnectionInterface.setShortName(ccInterface.getShortName());
            newConnectionInterface.setCapacity(ccInterface.getConfiguredCapacity(), ccInterface.getMaxCapacity());
            newConnectionInterface.setInterfaceType(ccInterface.getIfType());
            newConnectionInterface.setEnabled(ccInterface.isEnabled());
            bankConnectionInterfaces.add(newConnectionInterface);
            modelGroup.getModelRootImpl().addObject(newConnectionInterface);
        }
        bank.setConnectionInterfaces(bankConnectionInterfaces);
    }

}
