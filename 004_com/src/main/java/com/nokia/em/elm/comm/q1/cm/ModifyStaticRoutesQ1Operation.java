/*
 * Packages ModifyStaticRoutesQ1Command as a modify operation on one table item, cast to CfgTable
 * in the constructor. After the run it exposes the returned table and its full data for
 * TableQ1Operation.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;

public class ModifyStaticRoutesQ1Operation extends Q1ModelOperationEx implements TableQ1Operation {
	
	public ModifyStaticRoutesQ1Operation(ModelGroupImpl group, CfgItemImpl table) {
		super(group, table.getObjectId(), OPER_TYPE_MODIFY,
				new ModifyStaticRoutesQ1Command((CfgTable)table), null);	
		getProgress().setPredictable(false);
		getProgress().setOperation("Modify static route entries");
	}
	
	public CfgTable getTable() {
		// Relies on the response being the CfgTable that the command returns.
		return (CfgTable)getResponse();
	}
	
	public List<List<Object>> getRows() {
		return getTable().getData();
	}

}
