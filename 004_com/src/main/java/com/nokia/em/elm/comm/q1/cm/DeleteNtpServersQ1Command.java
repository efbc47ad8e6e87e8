/*
 * For each pending deleted row of an NTP server table, sends one delete command built from the
 * row's id, index, address, preferred value and a fixed status, then clears the pending deletions
 * and returns the table. Unlike the add path, the fields are pulled out of the Q1NtpServer here
 * rather than passing the whole entry.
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

public class DeleteNtpServersQ1Command extends Q1CommandEx {

    /**
     * Passed as {NTP_STATUS} with every delete command.
     */
    private final static int STATUS_DELETED = 6;
    private CfgTable table;
        
    public DeleteNtpServersQ1Command(CfgTable tableItem){
        super();
        table = tableItem;
    }
    
    protected Object sendCommand(Q1Wrapper wrapper) throws PException {
        Q1CommandFactory factory = Q1CommandFactory.getInstance();
        
        List<List<Object>> rows = table.getDeletedRows();
        for (List<Object> row : rows) {
            Q1NtpServer server = new Q1NtpServer(row);
            Map<String, Object> params = new HashMap<String, Object>();
            
            params.put("{NTP_ID}", server.getId());
            params.put("{NTP_INDEX}", server.getIndex());            
            // The address's string value gets a "0x" prefix; the preferred value goes as its plain
            // string.
            params.put("{NTP_ADDRESS}", "0x" + server.getAddress().getValueAsString());            
            params.put("{NTP_PREFERRED}", server.getPreferred().getValueAsString()); 
            params.put("{NTP_STATUS}", STATUS_DELETED); 
            
            Q1Command cmd = factory.getCommand(Q1CommandType.DELETE_NTP_SERVER_M, params);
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
