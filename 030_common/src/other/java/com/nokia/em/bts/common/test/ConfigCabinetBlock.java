/*
 * Extends the commissioned cabinet block so that each block state change is also reported to a
 * listener given at construction. Each override first runs the parent's handling and then calls
 * the matching listener method; the two unblock paths pass their id on unchanged.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.eqview.block.CommissionedCabinetBlock;
import com.nokia.em.bts.coreasset.configuration.BlockEventListener;

/** Implements a commissioned cabinet object. */
public class ConfigCabinetBlock extends CommissionedCabinetBlock
{
    /** Constructor */
    public ConfigCabinetBlock(BlockEventListener l, ModuleCabinet c, int index)
    {
        super(c, index);
        // The listener is not checked; a null one makes each override throw only after the
        // parent's handling has already run.
        this.configuration = l;
    }

    /** Overrides CommissionedCabinetBlock method */
    @Override
    protected void block()
    {
        super.block();
        // Called after super.block() returns, so the listener is told only once the parent's
        // handling is done.
        configuration.onBlocked();
    }

    /** Overrides CommissionedCabinetBlock method */
    @Override
    protected void unblock(int id)
    {
        super.unblock(id);
        configuration.onUnblocked(id);
    }

    /** Overrides CommissionedCabinetBlock method */
    @Override
    protected void unblockByCode(int id)
    {
        super.unblockByCode(id);
        configuration.onUnblockedByCode(id);
    }

    /** Overrides CommissionedCabinetBlock method */
    @Override
    protected void defer()
    {
        super.defer();
        configuration.onDeferred();
    }

    private BlockEventListener configuration;
}
