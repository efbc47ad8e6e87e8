/*
 * Pushes each pending new row of an NTP server table to the element as one add command, then
 * empties the pending list and returns the table as the result. Each row is wrapped whole in a
 * Q1NtpServer and passed under the {NTP_SERVER} key, so the command template decides which fields
 * are sent.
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

public class AddNtpServersQ1Command extends Q1CommandEx {

    private CfgTable table;
    
    public AddNtpServersQ1Command(CfgTable tableItem){
        super();
        table = tableItem;
    }
    
    protected Object sendCommand(Q1Wrapper wrapper) throws PException {
        Q1CommandFactory factory = Q1CommandFactory.getInstance();
        
        // Rows are sent one at a time in list order; an empty list sends nothing.
        List<List<Object>> rows = table.getNewRows();
        for (List<Object> row : rows) {
            Map<String, Object> params = new HashMap<String, Object>();

            Q1NtpServer entry = new Q1NtpServer(row);
            
            params.put("{NTP_SERVER}", entry);
                        
            Q1Command cmd = factory.getCommand(Q1CommandType.ADD_NTP_SERVER_M,
                                               params);
            wrapper.send(cmd);
        }
        // Reached only when every send returned without a PException, so a failure part way leaves
        // all rows pending.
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
