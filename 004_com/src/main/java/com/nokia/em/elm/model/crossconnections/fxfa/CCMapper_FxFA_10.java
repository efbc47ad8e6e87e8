/*
 * Turns network element responses into cross-connection bank model objects and builds a two-bank
 * offline model. map(Object) accepts only successful read or rewrite operations and runs their
 * banks through the inherited initialization. That step clears copy flags, attaches connection
 * interfaces, binds term points to the bank's own channels and registers the objects in the model
 * root. createOfflineModel builds banks with ids 0 and 1, only the first active, each with
 * interfaces from the hardware model, and installs them on the model group.
 */
package com.nokia.em.elm.model.crossconnections.fxfa;

import com.nokia.em.elm.comm.q1.crossconnections.BTSFIUCrossConnectionSDNMapper;
import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ChannelNotAvailableException;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class CCMapper_FxFA_10 extends AbstractDataMapper {


	/**
	 * Maps a read or rewrite cross connections operation. Takes the response banks from the operation, 
	 * and maps them upstream.
	 * 
	 * @param obj The response operation.
	 * @return A collection of mapped banks.
	 */
	@Override
	public Collection map(Object obj) throws PException{
		List result = new ArrayList();
		// Any other object, a failed operation or another operation type yields an empty list
		// rather than null.
		if(obj instanceof ModelOperationImpl){
			ModelOperationImpl op = (ModelOperationImpl)obj;
			if(op.isSuccessful()){
				if(op instanceof ReadCrossConnectionsOperation){
					ReadCrossConnectionsOperation read = (ReadCrossConnectionsOperation)op;
					result.addAll(initializeCrossConnectionBankImpls(read.getCrossConnectionBanks()));
				}else if(op instanceof RewriteCrossConnectionBanksQ1Operation){
					RewriteCrossConnectionBanksQ1Operation rewrite = (RewriteCrossConnectionBanksQ1Operation)op;
					result.addAll(initializeCrossConnectionBankImpls(rewrite.getCrossConnectionBanks()));
				}
			}
		}
		return result;
	}
    
    @Override
    public Collection map(ModelObjectImpl obj) throws PException {
        ArrayList list = new ArrayList();
        list.add(obj);
        return list;
    }
    

    @Override
    public Collection map(ModelObjectImpl modelObj, ModelObjectImpl parentModelObj)	throws PException {
        return null;
    }


    @Override
    public void mapTermPointsToChannelsForNewConnection(CrossConnectionImpl impl, CrossConnectionBank ccb) {
        Channel firstTermPoint = ccb.findChannelBySdn(impl.getFirstTermPoint().getSdn());
        Channel secondTermPoint  = ccb.findChannelBySdn(impl.getSecondTermPoint().getSdn());
        try {
            impl.setFirstTermPoint(firstTermPoint);
            impl.setSecondTermPoint(secondTermPoint);
        } catch (ChannelNotAvailableException e) {
            Logger.getLogger(getClass()).error("Channel already reserved for new channel");
        }	
    }


    @Override
    public Object createObjectId(ModelObjectImpl modelObjectImpl) {
        return null;
    }


    @Override
    public void createOfflineModel() {

        CrossConnectionBankImpl offlineBank = new CrossConnectionBankImpl();
        offlineBank.clearCopyFlag();
        offlineBank.setActive(true);
        offlineBank.setBankId(0);
        offlineBank.setModelGroup(modelGroup);
        offlineBank.setName("Table 1");
        // Interfaces are created per bank from the hardware model, so each bank gets its own
        // interface objects whose SDNs end in that bank's id.
        initializeConnectionInterfacesForBank(offlineBank);
        // The SDN is derived only after the id, name, active flag and model group have been set on
        // the bank.
        final String bankSdn = BTSFIUCrossConnectionSDNMapper.getInstance().getBankSdn(offlineBank);
        offlineBank.setSdn(bankSdn);
        modelGroup.getModelRootImpl().addObject(offlineBank);
        
        // Second bank
        CrossConnectionBankImpl offlineBank2 = new CrossConnectionBankImpl();
        offlineBank2.clearCopyFlag();
        // Only the first bank starts active; the second is inactive with id 1, giving the two-bank
        // layout the model group describes.
        offlineBank2.setActive(false);
        offlineBank2.setBankId(1);
        offlineBank2.setModelGroup(modelGroup);
        offlineBank2.setName("Table 2");
        initializeConnectionInterfacesForBank(offlineBank2);
        final String bankSdn2 = BTSFIUCrossConnectionSDNMapper.getInstance().getBankSdn(offlineBank2);
        offlineBank2.setSdn(bankSdn2);
        modelGroup.getModelRootImpl().addObject(offlineBank2);

        // List order puts bank 0 first, and setBanks receives both banks after they are registered
        // in the model root.
        List<CrossConnectionBankImpl> offlineBanks = new ArrayList<CrossConnectionBankImpl>();
        offlineBanks.add(offlineBank);
        offlineBanks.add(offlineBank2);

        modelGroup.setBanks(offlineBanks);
    }


    @Override
    public ModelDataValidator getDataValidator() {
        return null;  // No data validators for CC
    }
    

    @Override
    public void setDefaultValues(ModelObjectImpl objectImpl){
        // no default values
    }
}
