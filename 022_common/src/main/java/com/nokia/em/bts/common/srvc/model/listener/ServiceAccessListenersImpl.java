package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.srvc.ServiceAccessSubject;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;

import java.util.List;

/**
 * Class that can be used from different classes implements same methods and listeners.
 * 
 * @see PStepProgressListener
 * @see ConfigurationChangeBufferListener
 * @see ConfigurationChangeListener
 */

public class ServiceAccessListenersImpl implements PStepProgressListener, ConfigurationChangeBufferListener, ConfigurationChangeListener {

    /**
     * Sends an error state to the observers when the operation failed.
     * 
     * @param progressError
     *            PStepProgressErrorEvent object which represent progress error
     */
    @Override
    public void operationFailed(PStepProgressErrorEvent progressError) {
        // Uses "4" as the view ID instead of a real view ID, so view-filtered listeners only react
        // if their view ID happens to be "4"; ServiceAccessSendListener ignores the ID and enables
        // all tabs.
        ServiceAccessSubject.getInstance().notifyObservers(new ServiceAccessState(4, "4", null));
    }

    /**
     * Left empty on purpose: only failures are forwarded from this class.
     */
    @Override
    public void setProgressTasks(List<PStepProgressTask> tasks) {
    }

    @Override
    public void taskUpdated(PStepProgressEvent taskUpdatedEvent) {
    }

    @Override
    public void operationCompleted(PStepProgressEvent operationCompletedEvent) {

    }

    /**
     * Configuration change callbacks are accepted but ignored.
     */
    @Override
    public void configurationChangeNotificationReceived(ConfigurationChangeObject configurationChangeObject) {
    }

    @Override
    public void configurationChangeNotificationMessageReceived() {
    }

    @Override
    public void configurationChangeNotificationBufferEmpty() {
    }

}
