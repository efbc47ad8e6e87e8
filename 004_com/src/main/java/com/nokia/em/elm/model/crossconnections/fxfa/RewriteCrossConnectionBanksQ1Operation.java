/*
 * Rewrites an edited bank together with the other bank through a
 * RewriteCrossConnectionBanksQ1Command. Flags tell the command whether cross-connections changed
 * and whether a bank was activated. The operation is keyed by the edited bank's object id and
 * typed as create. After the response arrives, getCrossConnectionBanks drops every
 * cross-connection flagged as deleted from the model root and from its bank, then returns the
 * banks.
 */
package com.nokia.em.elm.model.crossconnections.fxfa;

import com.nokia.em.elm.comm.q1.crossconnections.RewriteCrossConnectionBanksQ1Command;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.ArrayList;
import java.util.List;

public class RewriteCrossConnectionBanksQ1Operation extends Q1ModelOperationEx {

	private CrossConnectionBankImpl editedBankToWrite;
	private CrossConnectionBankImpl otherBankToWrite;
	
	/**
	 * editedBankToWrite must not be null, because its object id is read in the super call before
	 * anything else runs.
	 */
	public RewriteCrossConnectionBanksQ1Operation(ModelGroupImpl modelGroup, CrossConnectionBankImpl editedBankToWrite, CrossConnectionBankImpl otherBankToWrite, boolean containsCrossConnectionChanges, boolean containsBankActivation) {
		// update transaction
		super(modelGroup, editedBankToWrite.getObjectId(), OPER_TYPE_CREATE, new RewriteCrossConnectionBanksQ1Command((CrossConnectionModelGroup) modelGroup.getModelRoot().getModelGroup("cc"), editedBankToWrite, otherBankToWrite, containsCrossConnectionChanges, containsBankActivation), null);
		this.editedBankToWrite = editedBankToWrite;
		this.otherBankToWrite = otherBankToWrite;
		
		getProgress().setPredictable(false);
		getProgress().setOperation("Rewrite cross-connection bank");
	}
	
	public List<CrossConnectionBankImpl> getCrossConnectionBanks() {
		// Unchecked cast of the response; a null response throws NullPointerException at the loop
		// below.
		List<CrossConnectionBankImpl> banks = (List<CrossConnectionBankImpl>) getResponse();
		// Remove deleted cross-connections from model root
		
		List<CrossConnectionImpl> deletedCrossConnections = new ArrayList<CrossConnectionImpl>();
		for (CrossConnectionBankImpl bank : banks) {
			for (CrossConnection crossConnection : bank.getCrossConnections()) {
				CrossConnectionImpl deletedCrossConnection = (CrossConnectionImpl) crossConnection;
				if (deletedCrossConnection.isDeleted()) {
					// Removing the object by id means later lookups in the model root no longer
					// find the deleted connection.
					getModelGroup().getModelRootImpl().removeObject(deletedCrossConnection.getObjectId());
					deletedCrossConnections.add(deletedCrossConnection);
				}
			}
			// Removal waits until the scan of the bank's cross-connections is done, so that
			// collection is not changed while it is being iterated.
			for (CrossConnectionImpl deletedCrossConnection : deletedCrossConnections) {
				bank.removeCrossConnection(deletedCrossConnection);
			}
		}
		
		return banks;
	}
	
	public CrossConnectionBankImpl getEditedBankToWrite() {
		return editedBankToWrite;
	}
	
	public CrossConnectionBankImpl getOtherBankToWrite() {
		return otherBankToWrite;
	}
}
