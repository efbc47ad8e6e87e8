/*
 * Sends one delete command per pending deleted row of a trap destination table, using the row's
 * key column value as the trap id, then clears the pending deletions and returns the table.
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

public class DeleteTrapDestinationEntriesQ1Command extends Q1CommandEx {

    private CfgTable table;
    
    public DeleteTrapDestinationEntriesQ1Command(CfgTable tableItem){
        super();
        table = tableItem;
    }
    
    protected Object sendCommand(Q1Wrapper wrapper) throws PException {
        Q1CommandFactory factory = Q1CommandFactory.getInstance();
        
        List<List<Object>> rows = table.getDeletedRows();
        for (List<Object> row : rows) {
            Map<String, Object> params = new HashMap<String, Object>();

            // The key column value must be a Long or the cast throws, and a null value throws on
            // toString; it is sent in decimal, so 12 becomes "12".
            Long id = (Long)row.get(table.getKeyColumnIndex());
            
            params.put("{TRAP_ID}", id.toString());
                        
            Q1Command cmd = factory.getCommand(Q1CommandType.DELETE_TRAP_DESTINATION,
                                               params);
            wrapper.send(cmd);
        }
        // Skipped if any send throws, leaving all deletions pending.
        table.getDeletedRows().clear();
        
        return table;
    }

    protected Object sendCancelCommand() {
        return null;
    }

    public CfgTable getTable() {
        return table;
    }
}
