/*
 * Pushes each pending new row of a trap destination table to the element as one add command, then
 * empties the pending list and returns the table. Each row is wrapped whole in a
 * Q1TrapDestinationEntry under the {TRAP_DESTINATION} key, leaving field selection to the command
 * template.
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

public class AddTrapDestinationEntriesQ1Command extends Q1CommandEx {

    private CfgTable table;
    
    public AddTrapDestinationEntriesQ1Command(CfgTable tableItem){
        super();
        table = tableItem;
    }
    
    protected Object sendCommand(Q1Wrapper wrapper) throws PException {
        Q1CommandFactory factory = Q1CommandFactory.getInstance();
        
        // Rows go out one per command in list order; an empty list sends nothing.
        List<List<Object>> rows = table.getNewRows();
        for (List<Object> row : rows) {
            Map<String, Object> params = new HashMap<String, Object>();

            Q1TrapDestinationEntry entry = new Q1TrapDestinationEntry(row);            
                                    
            params.put("{TRAP_DESTINATION}", entry);
                        
            Q1Command cmd = factory.getCommand(Q1CommandType.ADD_TRAP_DESTINATION,
                                               params);
            wrapper.send(cmd);
        }
        // Only reached when no send threw a PException, so a failure leaves every row pending.
        table.getNewRows().clear();
        
        return table;
    }

    protected Object sendCancelCommand() {
        return null;
    }

    public CfgTable getTable() {
        return table;
    }
}
