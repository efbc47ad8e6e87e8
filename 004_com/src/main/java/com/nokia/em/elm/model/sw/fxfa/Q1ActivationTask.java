/*
 * Builds a three-step software activation for one unit: activate a chosen bank, reset the unit,
 * then read its software info again. A task manager is expected to call getNextModelOperation to
 * get the model operation for the current step, run it, and pass it back to processOperation.
 * processOperation ends the step by removing it from the queue, so the next call to
 * getNextModelOperation moves on. The progress counter runs from 1 to 3 in step with these
 * removals.
 */
package com.nokia.em.elm.model.sw.fxfa;

import com.nokia.em.elm.comm.q1.hw.ResetOperation;
import com.nokia.em.elm.comm.q1.sw.ActivateSwOperation;
import com.nokia.em.elm.comm.q1.sw.GetSwInfoOperation;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;
import com.nokia.em.elm.model.sw.SwPackage;
import com.nokia.em.elm.model.sw.SwTask;
import com.nokia.em.elm.model.sw.SwTaskImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Q1-specific version of SwTaskImpl,
 * for activating SW in a single unit.
 * <p>
 * Operations (in order) are:
 * <ul>
 * <li>ACTIVATE (SW)</li>
 * <li>RESET</li>
 * <li>REFRESH_BANK to rediscover banks and software after reboot.</li>
 * </ul>
 * 
 */
public class Q1ActivationTask extends SwTaskImpl {
    /**
     * Bank passed to ActivateSwOperation, so it is the bank the unit switches to.
     */
    private final int bankNumber;
    /**
     * Reported by getTargetVersion and toString; no step of the task uses it.
     */
    private final String targetVersion;
    private SwModelGroupImpl swModelGroup;

    public Q1ActivationTask(SwModelGroupImpl modelGroup, String targetSdn,
        int bankNumber,
        String targetVersion) {
        super(SwTask.TaskType.ACTIVATE, targetSdn, false);
        swModelGroup = modelGroup;
        this.addOperation(SwPackage.SwOperation.ACTIVATE);
        this.addOperation(SwPackage.SwOperation.RESET);
        this.addOperation(SwPackage.SwOperation.REFRESH_BANK);
        this.bankNumber = bankNumber;
        this.targetVersion = targetVersion;
        // Progress is predictable with range 1..3, one unit per step; the current value is first
        // set when the activation operation is created.
        getProgress().setPredictable(true);
        getProgress().setMax(3);
        getProgress().setMin(1);
        getProgress().setOperation(null);
    }

    public ModelOperationImpl getNextModelOperation() {
        ModelOperationImpl op = null;
        if (SwPackage.SwOperation.ACTIVATE.equals(getCurrentOperation())) {
            // Reuses an ActivateSwOperation already running in the model root instead of starting
            // a second one; progress is set to 1 only when a new operation is made here.
            op = swModelGroup.getModelRootImpl().findOngoingOperation(
                ActivateSwOperation.class);
            if (op == null) {
                op = new ActivateSwOperation(swModelGroup, getTargetUnitSdn(),
                    bankNumber);
                getProgress().setCurrent(1);
            }
        }
        else if (SwPackage.SwOperation.RESET.equals(getCurrentOperation())) {
            op = new ResetOperation(swModelGroup, getTargetUnitSdn());
        }
        else if (SwPackage.SwOperation.REFRESH_BANK.equals(getCurrentOperation())) {
            op = new GetSwInfoOperation(swModelGroup, getTargetUnitSdn());
        }
        // Null when the current step matches none of the three, e.g. once all three steps have
        // been removed.
        return op;
    }

    public boolean processOperation(ModelOperationImpl op) {
        boolean processed = false;
        if (op instanceof ActivateSwOperation || op instanceof ResetOperation) {
            // Activate and reset each move progress up by one: 1 when activation is created, 2
            // after activate completes, 3 after reset completes.
            getProgress().setCurrent(getProgress().getCurrent() + 1);
            removeCurrentOperation();
            processed = true;
        }
        else if (op instanceof GetSwInfoOperation) {
            // A GetSwInfoOperation result counts only while REFRESH_BANK is the current step; any
            // other refresh result returns false and leaves the queue as it is.
            if (SwPackage.SwOperation.REFRESH_BANK.equals(getCurrentOperation())) {
                removeCurrentOperation();
                processed = true;
            }
        }
        return processed;
    }

    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append(
            "bankNumber", bankNumber).append("targetVersion", targetVersion)
            .append(super.toString()).toString();
    }

    public String getTargetVersion() {
        return targetVersion;
    }

}
