package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;

/** This class implements the SnapshotCallback interface. This interface is used
 * 	when we want to monitor the status of different tasks. In this case
 *  these methods are used to send notifications through the CoreContext
 * 	object, unless the connection is interrupted. Methods also receive the taskName
 * 	of the task that was updated and the phase it was on.
 */
public class CoreTaskListener implements SnapshotCallback
{

    public void taskUpdated2(String taskName, int phase, boolean changable)
    {
        if (!CoreContext.getInstance().isConnectionInterrupted())
        {
        	CoreContext.getInstance().taskUpdated(taskName, phase, changable);
        }
    }

    public void taskStarted2(String taskName, int phase, int maxValue, boolean changable)
    {
        if (!CoreContext.getInstance().isConnectionInterrupted())
        {
        	CoreContext.getInstance().taskStarted(taskName, phase, maxValue, changable);
        }
    }

    public void taskNameUpdated(String oldTaskName, String newTaskName)
    {
        if (!CoreContext.getInstance().isConnectionInterrupted())
        {
        	CoreContext.getInstance().taskNameUpdateforUI(oldTaskName, newTaskName);
        }
		
	}

    public void saveCompleted2(SnapshotSaver saver)
    {
    	if (!CoreContext.getInstance().isConnectionInterrupted())
        {
    		CoreContext.getInstance().saveCompleted(saver);
        }
    }

    public void saveCancelled2(SnapshotSaver saver)
    {
        if (!CoreContext.getInstance().isConnectionInterrupted())
        {
        	CoreContext.getInstance().saveCancelled(saver);
        }
    }
}
