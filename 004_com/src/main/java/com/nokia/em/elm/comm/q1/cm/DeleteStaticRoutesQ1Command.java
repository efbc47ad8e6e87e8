/*
 * Sends one delete-route command per pending deleted row of a static route table, identifying each
 * route only by its index, then clears the pending deletions and returns the table.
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

public class DeleteStaticRoutesQ1Command extends Q1CommandEx {

    private CfgTable table;
    
    public DeleteStaticRoutesQ1Command(CfgTable tableItem){
        super();
        table = tableItem;
    }
    
    protected Object sendCommand(Q1Wrapper wrapper) throws PException {
        Q1CommandFactory factory = Q1CommandFactory.getInstance();
        
        List<List<Object>> rows = table.getDeletedRows();
        for (List<Object> row : rows) {
            Map<String, Object> params = new HashMap<String, Object>();

            Q1StaticRoute entry = new Q1StaticRoute(row);            
                                    
            // Only the index is sent; destination, mask and next hop from the row are not passed
            // to the template.
            params.put("{ROUTE_INDEX}", entry.getIndex());
                        
            Q1Command cmd = factory.getCommand(Q1CommandType.DELETE_STATIC_ROUTE,
                                               params);
            wrapper.send(cmd);
        }
        // Skipped if any send throws, so in that case every deletion stays pending.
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
