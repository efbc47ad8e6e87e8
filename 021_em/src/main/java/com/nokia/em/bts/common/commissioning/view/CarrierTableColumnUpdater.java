package com.nokia.em.bts.common.commissioning.view;

/**
 * Interface to implement callback mechanism between table header and table.
 *
 */
public interface CarrierTableColumnUpdater
{
    /**
     * Called when source panel is ready and triggers methods to update selected columns.
     *
     * @param source tableColumn index of source panel
     */
    void updateCarrierTableColumns(int source, int destination);
}
