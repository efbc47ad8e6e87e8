package com.nokia.em.bts.common.test;

public interface SnapshotListener
{
    /**
     * Called on snapshot save
     *
     * @param snapshotPath
     */
    public boolean onSnapshotSaved(String snapshotPath, com.nokia.em.bts.rp.master.snapshot.SnapshotInfo info, boolean testFailed);

    public void onReset();
}
