/*
 * Queues software tasks for SOAP units and starts a task at once only when none is running;
 * otherwise it just signals that the package changed. An update needs a preferred version item for
 * the unit and target version, and an activation needs an inactive bank. Without these, nothing is
 * queued and no exception is thrown.
 */
package com.nokia.em.elm.model.sw.xc.r21;

import com.nokia.em.elm.model.sw.AbstractSwTaskManager;
import com.nokia.em.elm.model.sw.SwBankInfo;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;
import com.nokia.em.elm.model.sw.SwPackage;
import com.nokia.em.elm.model.sw.SwPackageImpl;
import com.nokia.em.elm.model.sw.SwVersionItem;
import com.nokia.em.poseidon.frameworks.error.PException;

public class SoapSwTaskManager extends AbstractSwTaskManager {

    SoapSwTaskManager(SwModelGroupImpl modelGroup) {
      super(modelGroup);
    }

	@Override
	public void createUpdateTask(SwPackageImpl swPackage,
			SwVersionItem swToInstall, boolean isPreferredSet)
			throws PException {

        // A null result means no update task is created.
        SwVersionItem preferredSw = swModelGroup.getPreferredSwVersionItem(
                swPackage.getUnitSdn(), swToInstall.getVersion());

        if (preferredSw != null) {
            taskQueue.add(new SoapUpdateTask(swModelGroup,
            		swPackage.getUnitSdn(), preferredSw.getVersion(), swToInstall, isPreferredSet));
            // The package is fetched again from the model group by unit SDN, so the WAITING state
            // is set on the group's instance, not on the argument.
            swPackage = swModelGroup.getSwPackageForUnit(swPackage.getUnitSdn());
            swPackage.setSwTaskState(SwPackage.SwTaskState.WAITING);

            if(currentTask == null)
              startNextTask();
            else
              fireTaskUpdate(swPackage);
        }
    }

	@Override
	public void createActivateTask(SwPackageImpl swPackage) {

        SwBankInfo inactiveSwBankInfo = swPackage.getInactiveBank();
        // The inactive bank's version becomes the software id that is sent in the activate
        // command.
        if (inactiveSwBankInfo != null) {

            SoapActivationTask task = new SoapActivationTask(swModelGroup, swPackage
                    .getUnitSdn(), inactiveSwBankInfo.getVersion());
            taskQueue.add(task);
            // Here the state is set on the package passed in, not on one fetched from the model
            // group.
            swPackage.setSwTaskState(SwPackage.SwTaskState.WAITING);

            if(currentTask == null)
              startNextTask();
            else
              fireTaskUpdate(swPackage);
        }

    }

	@Override
	public void cancelTask(String swId) {
		// Adds nothing of its own; cancelling is left entirely to the base class.
		super.cancelTask(swId);
	}
}
