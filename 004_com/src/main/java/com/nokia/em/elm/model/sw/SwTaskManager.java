package com.nokia.em.elm.model.sw;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

/**
 * Interface for SW task manager.
 * 
 * 
 */
public interface SwTaskManager {

    /**
     * @return Task on going on unit
     */
    public SwTask getCurrentActiveTask();

    /**
     * Cancel task from unit
     * @param sdn
     * @throws PException can be thrown if task cannot be canceled.
     */
    public void cancelTask(String sdn) throws PException;

    /**
     * Process the result of software operation action
     * @param modelOperation
     * @return true if the response was processed by the current task
     */
    public boolean processOperationResponse(ModelOperationImpl modelOperation);


    /**
     * Release all resources and cancel ongoing task.
     */
    public void clearTaskManager();

    /**
     * Trigger Activation of Software
     * @param unit
     * @throws PException
     */
    public void createActivateTask(SwPackageImpl unit) throws PException;

    /**
     *
     * @param unit
     * @param targetVersion
     * @param uploadRequired
     * @throws PException
     */
    public void createUpdateTask(SwPackageImpl unit, SwVersionItem targetVersion, boolean uploadRequired)
            throws PException;

    /**
     * Continue task
     * @throws PException
     */
    public void continuePausedTask() throws PException;
}
