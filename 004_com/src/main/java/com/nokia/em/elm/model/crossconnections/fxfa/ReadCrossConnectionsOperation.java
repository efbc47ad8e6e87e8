/*
 * Reads the cross-connections through a ReadCrossConnectionsQ1Command built against the "cc" model
 * group, with progress marked as unpredictable. Once the read has finished,
 * getCrossConnectionBanks returns the response cast to a list of banks.
 */
package com.nokia.em.elm.model.crossconnections.fxfa;

import com.nokia.em.elm.comm.q1.crossconnections.ReadCrossConnectionsQ1Command;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

import java.util.List;

public class ReadCrossConnectionsOperation extends Q1ModelOperationEx implements RefreshOperation {

	public ReadCrossConnectionsOperation(ModelGroupImpl group) {
		// read transaction
		super(group, null, OPER_TYPE_READ, new ReadCrossConnectionsQ1Command((CrossConnectionModelGroupImpl) group.getModelRoot().getModelGroup("cc")), null);
		
		getProgress().setPredictable(false);
		getProgress().setOperation("Read cross-connections");
	}

	public List<CrossConnectionBankImpl> getCrossConnectionBanks() {
		// Unchecked cast: it is valid only after the response holds the bank list.
		return (List<CrossConnectionBankImpl>) getResponse();
	}
}
