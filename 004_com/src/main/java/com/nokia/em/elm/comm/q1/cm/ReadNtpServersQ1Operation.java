package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;

/**
 * Q1 operation for the refreshing the NTP servers table.
 */
public class ReadNtpServersQ1Operation extends Q1ModelOperationEx implements TableQ1Operation {

    /**The ntp server table.*/
    private CfgTable table;

    /** The constructor.
     * @param i_group handling model group
     * @param i_ntpServersTable configuration representation model
     */
    public ReadNtpServersQ1Operation(final ModelGroupImpl i_group,
                                     final CfgItemImpl i_ntpServersTable) {
        // This is a one-step operation whose response becomes the list of rows from
        // ReadNtpServersQ1Command.
        super(i_group, i_ntpServersTable.getObjectId(), OPER_TYPE_READ,
              new ReadNtpServersQ1Command(), null);
        getProgress().setPredictable(false);
        getProgress().setOperation("Refreshing " + i_ntpServersTable.getLabel());
        // Save the table inside the operation for future needs.
        table = (CfgTable) i_ntpServersTable;
    }

    /**
     * @return list of entries retrieved from command response
     */
    public List<List<Object>> getNtpServers() {
        // This unchecked cast relies on the command returning a List of rows; before a response
        // exists, it returns whatever getResponse gives.
        return (List<List<Object>>) getResponse();
    }

    /**
     * @return command response
     * @see TableQ1Operation#getRows()
     */
    public List<List<Object>> getRows() {
        return getNtpServers();
    }


    /**
     * {@inheritDoc}.
     * @see TableQ1Operation#getTable()
     */
    public CfgTable getTable() {
        return table;
    }
}
