package com.nokia.em.bts.common.test.snapshot.saving;

import com.nokia.em.bts.rp.master.snapshot.saving.SavingLogger;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingReport;

/**
 * snapshot may be saved in common way.
 * 
 */
public interface SnapshotSaveable
{
    /**
     * snapshot to save.
     * @return
     */
    public abstract SavingReport getSnapshot();
    
    /**
     * test execution result.
     * @return
     */
    public abstract SavingLogger getResult();
}
