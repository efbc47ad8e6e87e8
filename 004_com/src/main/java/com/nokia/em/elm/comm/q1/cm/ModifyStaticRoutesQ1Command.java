/*
 * Updates each modified static route as a delete followed by an add, both built by the shared
 * Q1CommandFactory. It then clears the table's modified-row list and returns the table.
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
 * Sequentially modifies multiple rows of static route entries by a series of single Q1 commands.
 */
public class ModifyStaticRoutesQ1Command extends Q1CommandEx {
	
	private CfgTable table;
	
	public ModifyStaticRoutesQ1Command(CfgTable table) {
		this.table = table;
	}

	@Override
	protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException {
		Q1CommandFactory f = Q1CommandFactory.getInstance();
		for(List<Object> row : table.getModifiedRows()) {
			// 1. delete existing static route entry
			Map<String, Object> paramsDsr = new HashMap<String, Object>();
			// The key column must hold a Long, or the cast throws; its decimal string selects the
			// route to delete.
			paramsDsr.put("{ROUTE_INDEX}", ((Long)row.get(table.getKeyColumnIndex())).toString()); 
			
			Q1Command commandDsr = f.getCommand(Q1CommandType.DELETE_STATIC_ROUTE, paramsDsr);
			q1Wrapper.send(commandDsr);
			
			// 2. add new static route entry
			Map<String, Object> paramsAsr = new HashMap<String, Object>();

			// The add command takes destination, mask and next hop from a Q1StaticRoute built from
			// the same row.
			Q1StaticRoute staticRoute = new Q1StaticRoute(row);
			Long routeDestinationAddress = staticRoute.getRouteDestination().getIPAddressAsLong();		
			// Addresses go out as 0x plus lower-case hex with no zero padding: a long of
			// 3232235776 becomes 0xc0a80100, and 167772160 becomes 0xa000000.
			String routeDestinationOfs = "0x" + Long.toHexString(routeDestinationAddress);
			
			Long netmaskAddress = staticRoute.getNetMask().getIPAddressAsLong();
			String netmaskOfs = "0x" + Long.toHexString(netmaskAddress);
			
			Long nextHopAddress = staticRoute.getNextHop().getIPAddressAsLong();
			String nextHopOfs = "0x" + Long.toHexString(nextHopAddress);
			
			paramsAsr.put("{ROUTE_DESTINATION}", routeDestinationOfs);
			paramsAsr.put("{ROUTE_MASK}", netmaskOfs);
			paramsAsr.put("{ROUTE_NEXT_HOP}", nextHopOfs);

			Q1Command commandAsr = f.getCommand(Q1CommandType.ADD_STATIC_ROUTE, paramsAsr);
			q1Wrapper.send(commandAsr);			
		}
		// Cleared only after every row is sent; if anything in the loop throws, rows already
		// deleted or re-added stay in the list.
		table.getModifiedRows().clear();
		return table;
	}

	@Override
	protected Object sendCancelCommand() {
		return null;
	}	

}
