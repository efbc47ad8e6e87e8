package com.nokia.em.bts.common.rf.view.simulation.table;

import com.nokia.em.bts.common.rf.data.RFCarrierProvider;
import com.nokia.em.bts.common.rf.view.table.RFTableModelListener;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * RfSimulationRXTableUpdater class implements RFTableModelListener methods and provide method tableValueChange())
 * which is used to update the value of cells based on the current changes in the Tx table.
 */
class RFSimulationRXTableUpdater implements RFTableModelListener
{
    /**
     * The RX model that receives forwarded TX changes.
     */
    private RFSimulationRXTableModel myRXTableModel;

    /**
     * Constructor for RfSimulationRXTableUpdater class which accepts RfSimulationRXTableModel as
     * parameter
     * @param rfSimulationRXTableModel used to update the value
     */
    public RFSimulationRXTableUpdater(final RFSimulationRXTableModel rfSimulationRXTableModel)
    {
        myRXTableModel = rfSimulationRXTableModel;
    }

    /**
    * Not used for the rx table
    */
    @Override
    public void tableValueChange()
    {
        //no need to implement it
    }

    /**
     * Function to update the value of row and column in rx table
     * @param value which will be set in that cell
     * @param column column index
     * @param row row index
     */
    @Override
    public void tableValueChange(final Object value,
                                 final int row,
                                 final int column)
    {
        final RFCarrierProvider carrierProvider = PoseidonRuntime.getRuntime().getObject(RFCarrierProvider.class);
        // Unless the marker string locks bandwidth, TX bandwidth changes are not copied, keeping
        // the user's own RX bandwidth choice.
        if(!carrierProvider.getAllowedUplinkBandwidths().contains("notModifiableParameter"))
        {
            if(column == RFSimulationRXTableModel.BANDWIDTH_COLUMN)
            {
                return;
            }

        }
        // TX column indexes are passed through unchanged, so they are read with the RX column
        // meanings.
        myRXTableModel.setValueAt(value, row, column);
    }
}
