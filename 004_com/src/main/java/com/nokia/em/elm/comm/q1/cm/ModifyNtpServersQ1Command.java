/*
 * Walks the table's modified-row list and wraps each row in a Q1NtpServer. For each row it sends
 * one MODIFY_NTP_SERVER_M command built by the shared Q1CommandFactory, then empties that list and
 * returns the same table.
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
 * Sequentially modifies multiple rows of NTP server entries, one Q1 command per row.
 */
public class ModifyNtpServersQ1Command extends Q1CommandEx {
	
	private CfgTable table;
	
	public ModifyNtpServersQ1Command(CfgTable table) {
		this.table = table;
	}

	@Override
	protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException {
		Q1CommandFactory f = Q1CommandFactory.getInstance();
		for(List<Object> row : table.getModifiedRows()) {
			Q1NtpServer server = new Q1NtpServer(row);
			
			Map<String, Object> paramsM = new HashMap<String, Object>();
			// The command template gets the row's id and the whole server bean under these two
			// placeholder keys.
			paramsM.put("{NTP_ID}", server.getId());
			paramsM.put("{NTP_SERVER}", server);

			Q1Command commandM = f.getCommand(Q1CommandType.MODIFY_NTP_SERVER_M, paramsM);
			q1Wrapper.send(commandM);
		}
		// The list is cleared only after the loop finishes; if anything in the loop throws, every
		// row stays marked as modified.
		table.getModifiedRows().clear();
		return table;
	}

	@Override
	protected Object sendCancelCommand() {
		return null;
	}	

}
