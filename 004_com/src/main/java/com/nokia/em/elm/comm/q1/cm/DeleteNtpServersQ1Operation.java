/*
 * Wraps a DeleteNtpServersQ1Command for the given table in a delete operation keyed by the table's
 * object id, with progress marked unpredictable.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;

public class DeleteNtpServersQ1Operation extends Q1ModelOperationEx implements TableQ1Operation {

    public DeleteNtpServersQ1Operation(ModelGroupImpl group, CfgItemImpl tableItem) {
        // The item must be a CfgTable or the cast throws ClassCastException.
        super(group, tableItem.getObjectId(), OPER_TYPE_DELETE, new DeleteNtpServersQ1Command((CfgTable)tableItem), null);
        getProgress().setPredictable(false);
        getProgress().setOperation("Delete NTP server entries");
    }

    public CfgTable getTable() {
        // Returns whatever response the operation holds, cast to CfgTable.
        return (CfgTable) getResponse();
    }

    public List<List<Object>> getRows() {
        return getTable().getData();
    }
    
}
