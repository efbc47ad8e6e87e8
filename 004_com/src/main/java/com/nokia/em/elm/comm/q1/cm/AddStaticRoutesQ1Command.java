/*
 * Sends one add-route command per pending new row of a static route table, then clears the pending
 * rows and returns the table. Each row is read through Q1StaticRoute, and its destination, mask
 * and next hop go to the command template as hexadecimal strings.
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

public class AddStaticRoutesQ1Command extends Q1CommandEx {

    private CfgTable table;
    
    public AddStaticRoutesQ1Command(CfgTable tableItem){
        super();
        table = tableItem;
    }
    
    protected Object sendCommand(Q1Wrapper wrapper) throws PException {
        Q1CommandFactory factory = Q1CommandFactory.getInstance();
        
        List<List<Object>> rows = table.getNewRows();
        for (List<Object> row : rows) {
            Map<String, Object> params = new HashMap<String, Object>();

            Q1StaticRoute entry = new Q1StaticRoute(row);            
            // Each address is taken as a long and written as lowercase hex with a "0x" prefix and
            // no zero padding, so a value of 167772161 becomes "0xa000001"; a null Long throws
            // NullPointerException on unboxing.
            Long destinationIp = entry.getRouteDestination().getIPAddressAsLong();
            String destinationIpAsHex = "0x" + Long.toHexString(destinationIp.longValue());
            Long netMask = entry.getNetMask().getIPAddressAsLong();
            String netMaskAsHex = "0x" + Long.toHexString(netMask.longValue());
            Long nextHop = entry.getNextHop().getIPAddressAsLong();
            String nextHopAsHex = "0x" + Long.toHexString(nextHop.longValue());
            
            params.put("{ROUTE_DESTINATION}", destinationIpAsHex);
            params.put("{ROUTE_MASK}", netMaskAsHex);
            // The three keys are filled fresh for every row, since a new map is built on each
            // pass.
            params.put("{ROUTE_NEXT_HOP}", nextHopAsHex);
            
                                    
            Q1Command cmd = factory.getCommand(Q1CommandType.ADD_STATIC_ROUTE,
                                               params);
            wrapper.send(cmd);
        }
        // Not reached if a send throws, so in that case every row stays pending.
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
