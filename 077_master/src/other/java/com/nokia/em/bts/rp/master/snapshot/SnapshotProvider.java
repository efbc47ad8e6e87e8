package com.nokia.em.bts.rp.master.snapshot;

import java.util.Collection;

import com.nokia.em.poseidon.services.snapshot.context.SnapshotSaveContext;

public interface SnapshotProvider {
    /**
     * Returns the tasks to be saved for the given context.
     * @param context
     * @return Returns the saving tasks.
     */
    public abstract Collection getSavingTasks(final SnapshotSaveContext context);
    /** Saves the snapshot data of this provider to filePath.
     *  @param  filePath
     *  @param  context
     *  @param  process
     */
    public abstract void save(String filePath, SnapshotSaveContext context, SnapshotProcess process);
    /** Cancellation is requested for the given process.
     *  @param  process
     */
    public abstract void cancel(SnapshotProcess process);
    /** Priority number for order of saving area.
     *  @return priority number
     */
    public abstract int getSavingPriority();

    /** Stops the saving process.
	 * @param progressCount is value of required progress count
	 */
    public abstract void stopProcess( int progressCount );

    /** @return Return true if this provider needs localisation from the according messages.
  	 */
      public abstract boolean isLocalisationRequired( );

}
