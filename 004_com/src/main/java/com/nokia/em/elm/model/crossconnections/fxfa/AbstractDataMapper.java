package com.nokia.em.elm.model.crossconnections.fxfa;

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

/**
 * Shared mapping steps for the FxFA cross-connection mappers. setModelGroup must be called before
 * any other method, because every step goes through modelGroup.
 */
public abstract class AbstractDataMapper implements CrossConnectionModelDataMapper  {
    protected CrossConnectionModelGroupImpl modelGroup;

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.trs.model.ModelGroupImpl.DataMapper#setModelGroup(com.nokia.em.poseidon.trs.model.ModelGroupImpl)
     */
    @Override
    public void setModelGroup(ModelGroupImpl modelGroup) {
	this.modelGroup = (CrossConnectionModelGroupImpl)modelGroup;
    }


    /**
     * Initializes the banks. Does the following:
     * - Marks as not copied the bank and cross connections.
     * - Initializes the connection interfaces for the banks.
     * - Maps the term points with the corresponding channels.
     * - Adds banks and cross connections to the model root.
     * 
     * @param bankList The banks read from the network element.
     */
    protected List<CrossConnectionBankImpl> initializeCrossConnectionBankImpls(Collection<CrossConnectionBankImpl> bankList){
	// The banks are copied into a new list, so the caller's collection is never changed by this
	// method.
	List<CrossConnectionBankImpl> banks = new ArrayList<CrossConnectionBankImpl>(bankList);

	for(CrossConnectionBankImpl bank:banks){
	    bank.clearCopyFlag();
	    // Connection interfaces have to exist before term points are mapped, because
	    // findChannelBySdn resolves channels through the bank's interfaces.
	    initializeConnectionInterfacesForBank(bank);
	    mapTermPointsToChannelsForBank(bank);
	    modelGroup.getModelRootImpl().addObject(bank);
	}
	return banks;
    }
    
    /**
     * Replaces the placeholder term points of each read cross-connection with this bank's own
     * channel objects. Connections whose end points are not found in the bank are dropped from it.
     */
    private void mapTermPointsToChannelsForBank(CrossConnectionBank bank){
	Channel firstTermPoint = null;
	Channel secondTermPoint = null;
	List<CrossConnection> removable = new ArrayList<CrossConnection>();
	for(CrossConnection theBranding : bank.getCrossConnections()) {
	    CrossConnectionImpl theDeepCopy = (CrossConnectionImpl)theBranding;
	    theDeepCopy.clearCopyFlag();
	    // If either lookup returns null, the cross-connection is collected for removal rather than
	    // bound to a half-mapped pair.
	    firstTermPoint = bank.findChannelBySdn(theBranding.getFirstTermPoint().getSdn());
	    secondTermPoint = bank.findChannelBySdn(theBranding.getSecondTermPoint().getSdn());
	    try{		
		if (firstTermPoint != null && secondTermPoint != null) {
		    // It's a simple cross connection
		    theBranding.setFirstTermPoint(firstTermPoint);
		    theBranding.setSecondTermPoint(secondTermPoint);
		    modelGroup.getModelRootImpl().addObject(theDeepCopy);
		} else {
		    // Term points not found in this bank, remove the cross connection from it
		    removable.add(theDeepCopy);
		}
	    } catch (ChannelNotAvailableException cnae) {
		// If a channel is already taken, the cross-connection is kept in the bank but is not added
		// to the model root.
		Logger.getLogger(getClass()).error("Channel(s) not available for use" + cnae.getMessage(), cnae);
	    }
	}

	// Removal is deferred until after the loop so the bank's list is not changed while it is being
	// iterated.
	for(CrossConnection cc:removable)
	    bank.removeCrossConnection(cc);

    }

    /**
     * Initializes the connection interfaces for the banks. Creates and maps connection interfaces 
     * from equipment hierarchy to each bank.
     * 
     * @param bank The bank to initialize connection interfaces for.
     * 
     */
    protected void initializeConnectionInterfacesForBank(CrossConnectionBank bank){

	// The interfaces come from the hardware model group's network element, so that group must
	// already be loaded. Each bank gets its own new set of ConnectionInterfaceImpl objects.
	Collection equipmentCCInterfaces = ((ElmNetworkElementImpl)((ElmHwModelGroup)modelGroup.getModelRoot().getModelGroup(HwModelGroup.class)).getNetworkElement()).getCCInterfaces();

	List<ConnectionInterface> connectionInterfaceSet = new ArrayList<ConnectionInterface>();

	Iterator i = equipmentCCInterfaces.iterator();
	while(i.hasNext()){
	    CCInterface equipCCI = (CCInterface)i.next();

	    // Extend the base sdn with the bank id
	    final String connectionInterfaceSdn = equipCCI.getBaseSdn() + "/Bank" + bank.getBankId();

	    ConnectionInterfaceImpl connectionInterface = new ConnectionInterfaceImpl(connectionInterfaceSdn, modelGroup);
	    connectionInterface.clearCopyFlag();
	    connectionInterface.setModelGroup(modelGroup);

	    // The sdn is then reset to the plain base sdn, so both banks' interfaces share the
	    // equipment sdn while the constructor id stays specific to the bank.
	    connectionInterface.setSdn(equipCCI.getBaseSdn());
	    connectionInterface.setCrossConnectionBank(bank);
	    connectionInterface.setName(equipCCI.getFriendlyName());
	    connectionInterface.setShortName(equipCCI.getShortName());
	    connectionInterface.setCapacity(equipCCI.getConfiguredCapacity(), equipCCI.getMaxCapacity());
	    connectionInterface.setInterfaceType(equipCCI.getIfType());
	    connectionInterface.setEnabled(equipCCI.isEnabled());
	    connectionInterfaceSet.add(connectionInterface);
	    modelGroup.getModelRootImpl().addObject(connectionInterface);
	}
	bank.setConnectionInterfaces(connectionInterfaceSet);

    }
}
