package com.nokia.em.elm.model.sw;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.List;

/**
 * Model element holding software information for one unit.
 * 
 * 
 */
public interface SwPackage extends ModelObject {

    /**
     * SW task state on unit.
     * NO TASK   : No tasks in pipe
     * WAITING   : Task is waiting for execution on item
     * EXECUTING : Task is executing on item
     */
    public static enum SwTaskState {
        /**
         * NO_TASK is the state after endTask; WAITING and EXECUTING are set by the task manager.
         */
        NO_TASK, WAITING, EXECUTING
    }

    /**
     * SW operations that item can do.
     *
     */
    public static enum SwOperation {
        /**
         * The first queued operation of a task is reported as its current operation; the order of
         * these constants carries no meaning here.
         */
        ERASE,
        DOWNLOAD,
        COPY,
        ACTIVATE,
        REFRESH_BANK,
        TRANSFER,
        MONITOR_COPY,
        MONITOR_DOWNLOAD,
        MONITOR_ACTIVATION,
        RESET,
        ABORT,
        ABORTING,
        MONITOR_ABORT,
        /**
         * WAIT variants let a task hold a step in its queue while the unit is busy.
         */
        WAIT,
        WAIT_DOWNLOAD,
        WAIT_ACTIVATION,
        WAIT_ACTIVATION_LONG
    }

    /**
     * @return Unit where software information is retrieved
     */
    public String getUnitSdn();

    /**
     * @return Active bank information
     */
    public SwBankInfo getActiveBank();

    /**
     * @return First inactive bank information, null if there are no inactive banks
     */
    public SwBankInfo getInactiveBank();

    /**
     * @return List of SwBankInfo object related to this unit
     */
    public List<? extends SwBankInfo> getBanks();

    /**
     * @return Current state of Software on unit, what is software doing
     */
    public SwTaskState getSwTaskState();

    /**
     * @return Current operation which is run for software or waiting to run.
     */
    public SwOperation getSwCurrentOperation();

}
