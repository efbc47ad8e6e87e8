package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;

/**
 * Q1 operation for the refreshing the static routes table.
 */
public class ReadStaticRoutesQ1Operation extends Q1ModelOperationEx implements TableQ1Operation {

    /**The static routes table.*/
    private CfgTable table;

    /** The constructor.
     * @param i_group handling model group
     * @param i_staticRoutesTable configuration representation model
     */
    public ReadStaticRoutesQ1Operation(final ModelGroupImpl i_group,
                                     final CfgItemImpl i_staticRoutesTable) {
        // This is a one-step operation whose response becomes the list of rows from
        // ReadStaticRoutesQ1Command.
        super(i_group, i_staticRoutesTable.getObjectId(), OPER_TYPE_READ,
              new ReadStaticRoutesQ1Command(), null);
        getProgress().setPredictable(false);
        getProgress().setOperation("Refreshing " + i_staticRoutesTable.getLabel());
        // Save the table inside the operation for future needs.
        table = (CfgTable) i_staticRoutesTable;
    }

    /**
     * @return list of static routes retrieved from command response
     */
    public List<List<Object>>  getStaticRoutes() {
        // This unchecked cast relies on the command returning a List of rows.
        return (List<List<Object>>) getResponse();
    }

    /**
     * @return command response
     * @see TableQ1Operation#getRows()
     */
    public List<List<Object>> getRows() {
        return getStaticRoutes();
    }


    /**
     * {@inheritDoc}.
     * @see TableQ1Operation#getTable()
     */
    public CfgTable getTable() {
        return table;
    }
}
