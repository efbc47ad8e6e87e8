package com.nokia.em.elm.comm.q1.cm.metrohopper;

import com.nokia.em.elm.comm.q1.cm.TableQ1Operation;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;

/*******************************************************************************************************
 * ModelOperation for reading Metro Hopper channel statuses.
 *******************************************************************************************************/
public class ReadMetroHopperChannelStatusesQ1Operation extends Q1ModelOperationEx implements TableQ1Operation
{
    private final CfgTable channelTable;

    /**
     * Constructs the operation for running the CMD to read the channel statuses of the metrohopper.
     * 
     * @param containerGroup - container model group for the operation
     * @param item - channel table item, target of the Q1 command.
     */
    public ReadMetroHopperChannelStatusesQ1Operation(ModelGroupImpl containerGroup, CfgItemImpl item)
    {
        super(containerGroup, item.getObjectId(), OPER_TYPE_READ, new ReadMetroHopperChannelStatusesQ1Command(
                (String) item.getObjectId()), "Reading Channels");
        
        // The item must be a CfgTable, otherwise this cast throws ClassCastException.
        channelTable = (CfgTable) item;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<List<Object>> getRows()
    {
        // Returns null until the command has produced a response.
        return (List<List<Object>>) getResponse();
    }

    @Override
    public CfgTable getTable()
    {
        return channelTable;
    }

}
