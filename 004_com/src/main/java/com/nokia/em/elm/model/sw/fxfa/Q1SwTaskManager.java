package com.nokia.em.elm.model.sw.fxfa;

import com.nokia.em.elm.model.sw.AbstractSwTaskManager;
import com.nokia.em.elm.model.sw.SwBankInfo;
import com.nokia.em.elm.model.sw.SwBankInfoImpl;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;
import com.nokia.em.elm.model.sw.SwPackage;
import com.nokia.em.elm.model.sw.SwPackageImpl;
import com.nokia.em.elm.model.sw.SwVersionItem;
import com.nokia.em.poseidon.frameworks.error.PException;

/**
 * Q1 specific task manager, which creates activation tasks based on current
 * information
 * 
 * 
 */
class Q1SwTaskManager extends AbstractSwTaskManager {
    Q1SwTaskManager(SwModelGroupImpl modelGroupImpl) {
        super(modelGroupImpl);
    }

    /**
     * Create tasks required for this package:
     * <ul>
     * <li>Find the proper software package used as a source
     * <li>
     * <li>If we are NOT the source software package:
     * <ul>
     * <li>If it was found, create an upload task from the source unit to this
     * unit
     * <li>
     * <li>otherwise, upload the file from the file system.
     * <li>
     * </ul>
     * <li>
     * <li>If desired, re-activate this package if</li>
     * <ul>
     * <li>the source package is NOT this one,</li>
     * <li>the destination (inactive) software version matches the
     * desired version.</li>
     * </ul>
     * 
     * </ul>
     */
    public void createUpdateTask(SwPackageImpl target,
        SwVersionItem desiredVersionItem, boolean updateAfterTransfer) throws PException {
        // Looks up where the desired version can be taken from; null means no source exists and
        // nothing is queued.
        SwVersionItem sourceIdentifier = swModelGroup.getPreferredSwVersionItem(target.getUnitSdn(), desiredVersionItem.getVersion());
        SwPackageImpl sourcePackage = null;
        if (sourceIdentifier != null) {
            // if not in target unit, create upload task from source unit to
            // target unit
            boolean transferRequired = false;
            // A source on the target unit itself needs no transfer; only a different source SDN
            // queues an update task.
            if (!target.getUnitSdn().equals(sourceIdentifier.getSourceSdn())) {
                Q1UpdateTask uploadTask = new Q1UpdateTask(swModelGroup,
                    target.getUnitSdn(), sourceIdentifier.getVersion());
                taskQueue.add(uploadTask);
                transferRequired = true;
                // The package marked WAITING is the target unit's own package, and it is the one
                // passed to the update notification below.
                sourcePackage = swModelGroup.getSwPackageForUnit(target.getUnitSdn());
                sourcePackage.setSwTaskState(SwPackage.SwTaskState.WAITING);
            }

            // if desired, perform activation after transfer.
            boolean activateRequired = false;
            if (updateAfterTransfer) {
                SwBankInfoImpl bank = target.getInactiveBank();

                // After a transfer the inactive bank will hold the new version, so activation is
                // queued without a version check; otherwise only when the inactive bank already
                // holds the desired version.
                if (bank != null && (transferRequired || bank.getVersion().equals(
                    desiredVersionItem.getVersion()))) {
                    Q1ActivationTask activationTask = new Q1ActivationTask(swModelGroup,
                        target.getUnitSdn(), bank.getBankNumber(),
                        bank.getVersion());
                    taskQueue.add(activationTask);
                    activateRequired = true;
                }
            }
            // start the next task if none is running, otherwise notify
            if (currentTask == null) {
                startNextTask();
            }
            else {
                // sourcePackage stays null when no transfer was queued.
                fireTaskUpdate(sourcePackage);
            }

            // report through an error that no task was created
            if (!(transferRequired || activateRequired)) {
                PException unaltered = new PException(
                    "No software update task created.",
                    1);
                unaltered.setRecoveryActions("The software already exists in the network element. It is not necessary to download it again.");
                throw unaltered;
            }
        }// else: cannot find source for download: this is a no-go case.
    }

    /**
     * Does nothing when the unit has no inactive bank.
     */
    @Override
    public void createActivateTask(SwPackageImpl target) {
        SwBankInfo bank = target.getInactiveBank();
        if (bank != null) {
            Q1ActivationTask activateTask = new Q1ActivationTask(swModelGroup, target
                .getUnitSdn(), bank.getBankNumber(), bank.getVersion());
            taskQueue.add(activateTask);

            target.setSwTaskState(SwPackage.SwTaskState.WAITING);

            // start the next task if none is running, otherwise notify
            if (currentTask == null) {
                startNextTask();
            }
            else {
                fireTaskUpdate(target);
            }
        }
    }

}
