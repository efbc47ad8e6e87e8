/*
 * Replaces each modified trap destination by deleting the entry under the row's key and adding a
 * Q1TrapDestinationEntry built from the whole row. It then clears the table's modified-row list
 * and returns the table.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1CommandType;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sequentially modifies multiple rows of trap destination entries by a series of single Q1 commands.
 */
public class ModifyTrapDestinationEntriesQ1Command extends Q1CommandEx {
	
	private CfgTable table;
	
	public ModifyTrapDestinationEntriesQ1Command(CfgTable table) {
		this.table = table;
	}

	@Override
	protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException {
		Q1CommandFactory f = Q1CommandFactory.getInstance();
		for(List<Object> row : table.getModifiedRows()) {
			// 1. delete existing trap destination entry
			Map<String, Object> paramsDtd = new HashMap<String, Object>();
			// The key column must hold a Long, or the cast throws; its decimal string is the id of
			// the entry to delete.
			paramsDtd.put("{TRAP_ID}", ((Long)row.get(table.getKeyColumnIndex())).toString()); 
			
			Q1Command commandDtd = f.getCommand(Q1CommandType.DELETE_TRAP_DESTINATION, paramsDtd);
			q1Wrapper.send(commandDtd);
			
			// 2. add new (modified) trap destination entry
			Map<String, Object> paramsAtd = new HashMap<String, Object>();

			// The add step passes the whole bean under one placeholder, not separate hex fields as
			// the static route command does.
			Q1TrapDestinationEntry trapDestination = new Q1TrapDestinationEntry(row);
			paramsAtd.put("{TRAP_DESTINATION}", trapDestination);

			Q1Command commandAtd = f.getCommand(Q1CommandType.ADD_TRAP_DESTINATION, paramsAtd);
			q1Wrapper.send(commandAtd);			
		}
		// The clear is skipped if anything in the loop throws, so rows already sent stay marked as
		// modified.
		table.getModifiedRows().clear();
		return table;
	}

	@Override
	protected Object sendCancelCommand() {
		return null;
	}	

}
