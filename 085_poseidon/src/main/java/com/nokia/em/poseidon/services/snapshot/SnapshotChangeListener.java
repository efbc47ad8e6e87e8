package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;

public interface SnapshotChangeListener {
    
    /**
     * Method which is called when snapshot saving task is started
     *
     * @param   task instance
     * @param   index of the task
     */
    void taskStarted(PStepProgressEvent task, int index);

    /**
     * Method which is called when snapshot saving task is updated
     *
     * @param   task instance
     */    
    void taskUpdated(PStepProgressEvent task);

    /**
     * Method which is called when snapshot saving is completed
     *
     * @param   service instance
     */        
    void savingCompleted(SnapshotService service);
    
    /**
     * Method which is called when snapshot saving is cancelled
     *
     * @param   service instance
     */      
    void savingCancelled(SnapshotService service);

    /**
     * Method which is called when snapshot saving failed
     *
     * @param   service instance
     */        
    void savingFailed(SnapshotService service);
}
