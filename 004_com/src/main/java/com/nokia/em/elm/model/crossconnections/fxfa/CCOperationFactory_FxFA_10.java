/*
 * Collects every cross-connection and bank edit made during one save and turns them into a single
 * bank rewrite operation. The create, delete and modify hooks return no operations; they only
 * record the edited bank, the other bank and which kinds of change occurred. saveChangesEndNotify
 * then applies the activation state, flags deleted connections and queues one
 * RewriteCrossConnectionBanksQ1Operation, after which all recorded state is reset. Edits touching
 * both banks in one save are rejected. Refreshes reuse an ongoing read operation when one exists.
 */
package com.nokia.em.elm.model.crossconnections.fxfa;

import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CCOperationFactory_FxFA_10 implements ModelOperationFactory{

    private CrossConnectionModelGroupImpl modelGroup;
    
    /**
     * The single bank touched by the current save; it is null when no edit has been seen since the
     * last end notification.
     */
    private CrossConnectionBankImpl editedBank;
    
    private CrossConnectionBankImpl otherBank;
    
    /**
     * Set by creates, deletes and cross-connection modifies, and passed to the rewrite operation
     * alongside the activation flag.
     */
    private boolean containsCrossConnectionChanges;
    
    private boolean containsBankActivation;
    
    /**
     * SDNs of connections deleted in this save; they are applied to the edited bank's connections
     * only at the end notification.
     */
    private List<String> deletedCrossConnectionSdns = new ArrayList<String>();
    
    /**
     * Desired active state of the edited bank, used only when containsBankActivation is set.
     */
    private boolean editedBankActive;
    
    public CCOperationFactory_FxFA_10(){
    }
    
    @Override
    public void setModelGroup(ModelGroupImpl modelGroup){
        this.modelGroup = (CrossConnectionModelGroupImpl)modelGroup;
    }
    
    
    
    @Override
    public void saveChangesBeginNotify(List operations) {
	//Not in use
    }
    
    /**
     * Notification of the end of save process. Marks the cross connections with
     * deleted SDNs as deleted and adds the rewrite operation for the edited bank.
     * 
     * @see com.nokia.em.poseidon.trs.model.ModelOperationFactory#saveChangesEndNotify(java.util.List)
     */   
    @Override
    public void saveChangesEndNotify(List operations) {
        // No rewrite is queued when nothing was edited, but the state is reset either way so the
        // next save starts empty.
        if(editedBank != null){
            if(containsBankActivation)
                editedBank.setActive(editedBankActive);
                
            // Mark cross connections as deleted
            for(String sdn : deletedCrossConnectionSdns){
                // Every connection whose SDN equals a recorded deleted SDN is flagged as deleted.
                for(CrossConnection cc: editedBank.getCrossConnections()){
                    CrossConnectionImpl ccImpl = (CrossConnectionImpl) cc;
                    if(sdn.equals(cc.getSdn()))
                        ccImpl.delete(true);
                }
            }
            // A single operation carries every edit of this save for the edited and other bank
            // pair.
            operations.add(new RewriteCrossConnectionBanksQ1Operation(modelGroup, editedBank, otherBank, containsCrossConnectionChanges, containsBankActivation));
        }
        
        editedBank = null;
        otherBank = null;
        containsCrossConnectionChanges = false;
        containsBankActivation = false;
        editedBankActive = false;
        deletedCrossConnectionSdns.clear();
    }
    
    
    /**
     * Creates operations required to perform the create.
     * 
     * @see com.nokia.em.poseidon.trs.model.ModelOperationFactory#getCreateOperations(com.nokia.em.poseidon.trs.model.ModelObjectImpl)
     */
    @Override
    public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl element) {
        // Only cross-connection creates are recorded; other element types are ignored.
        if(element instanceof CrossConnectionImpl) {
            setRewriteOperationBanks(((CrossConnectionImpl)element).getCrossConnectionBank());
            containsCrossConnectionChanges = true;
        }
        // An empty list is returned because the work is deferred to the one rewrite added in
        // saveChangesEndNotify.
        return new ArrayList<ModelOperationImpl>(0);
    }
    
    /**
     * Update used cross connection banks.
     * 
     * @param bank
     */
    private void setRewriteOperationBanks(CrossConnectionBank bank){
        CrossConnectionBankImpl ccb = (CrossConnectionBankImpl)bank;
        
        // All changes in one save must be in the same bank, compared by bank id; editing in bank 0
        // and then in bank 1 throws here.
        if(editedBank != null && ccb.getBankId() != editedBank.getBankId()){
            throw new IllegalStateException("Modifications exist in both cross-connection banks.");
        }
        
        List modelBanks = modelGroup.getBanks();
        modelBanks.remove(ccb);
        // The other bank is taken as the first list entry left after the edited bank is removed.
        CrossConnectionBankImpl other = (CrossConnectionBankImpl)modelBanks.get(0);


	// A deep copy always replaces the recorded bank, while a non-copy is recorded only when no
	// bank has been recorded yet.
	if(ccb.isDeepCopy() || editedBank == null){
	    editedBank = ccb;
	    otherBank = other;
	}	    
    }
    
    
    /**
     * Creates operations required to perform the delete.
     * 
     * @see com.nokia.em.poseidon.trs.model.ModelOperationFactory#getDeleteOperations(com.nokia.em.poseidon.trs.model.ModelObjectImpl)
     */
    @Override
    public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl element) {
        if(element instanceof CrossConnectionImpl){
            CrossConnectionImpl cc = (CrossConnectionImpl)element;
            setRewriteOperationBanks(cc.getCrossConnectionBank());
            deletedCrossConnectionSdns.add(cc.getSdn());
            containsCrossConnectionChanges = true;
        }
        return new ArrayList<ModelOperationImpl>(0);
    }
    

    /**
     * Creates operations required to perform the modify.
     * 
     * @see com.nokia.em.poseidon.trs.model.ModelOperationFactory#getModifyOperations(com.nokia.em.poseidon.trs.model.ModelObjectImpl,com.nokia.em.poseidon.trs.model.ModelObjectImpl)
     */
    @Override
    public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl oldElement, ModelObjectImpl newElement) {
        // A modified bank counts as an activation change, and its new active state is kept for the
        // end notification.
        if(newElement instanceof CrossConnectionBank){
            CrossConnectionBankImpl ccb = (CrossConnectionBankImpl)newElement;
            containsBankActivation = true;
            editedBankActive = ccb.isActive();
            setRewriteOperationBanks(ccb);
        }else if(newElement instanceof CrossConnectionImpl){
            setRewriteOperationBanks(((CrossConnectionImpl)newElement).getCrossConnectionBank());
            containsCrossConnectionChanges = true;
        }
        return new ArrayList<ModelOperationImpl>(0);
    }

    /**
     * Returns the operation the model requires to perform the read.
     * 
     * @param obj object that is refreshed from NE.
     * @return the ongoing read operation, or a new one if none is ongoing.
     */
    @Override
    public ModelOperationImpl getRefreshOperation(Object obj) {
        // Check for existing operations first
        ModelOperationImpl op = getOngoingRefreshOperation();
        // An ongoing read is reused so that repeated refresh requests do not start parallel reads.
        if(null != op)
        {
            return op;
        }
        
        return new ReadCrossConnectionsOperation(modelGroup);
    }
    
    @Override
    public ModelOperationImpl getOngoingRefreshOperation()
    {
        return modelGroup.getModelRootImpl().findOngoingOperation(ReadCrossConnectionsOperation.class);
    }

}
