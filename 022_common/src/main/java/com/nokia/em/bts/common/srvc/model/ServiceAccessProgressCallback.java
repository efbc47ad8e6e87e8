package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.srvc.ServiceAccessSubject;
import com.nokia.em.bts.common.srvc.model.listener.ServiceAccessModelPStepListener;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.AbstractRequestObject;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;

import java.util.List;

/**
 * Progress listener that only reports completion; task updates and failures are ignored, so
 * observers never get a failed state from this class.
 */
public class ServiceAccessProgressCallback implements ServiceAccessModelPStepListener {

    private String myId;

    public ServiceAccessProgressCallback(AbstractRequestObject returnObject) {

        // Only the view ID is kept from the request object; a null request object throws here.
        myId = returnObject.getViewId();
    }

    /**
     * {@inheritDoc}
     */
    public String requestId() {

        return myId;
    }

    /**
     * Set progressTasks
     *
     * @param taskList
     *            Task list to set.
     */
    public void setProgressTasks(List<PStepProgressTask> taskList) {

        // do nothing in here.
    }

    /**
     * {@inheritDoc}
     */
    public void taskUpdated(PStepProgressEvent event) {

        // do nothing in here.
    }

    /**
     * {@inheritDoc}
     */
    public void operationCompleted(PStepProgressEvent event) {

        // Completion is reported as COMPLETED with no data attached.
        ServiceAccessSubject.getInstance().notifyObservers(setState(ServiceAccessState.COMPLETED));
    }

    /**
     * {@inheritDoc}
     */
    public void operationFailed(PStepProgressErrorEvent event) {
        // do nothing in here.
    }

    /**
     * Set state and parameters to operation
     *
     * @param state
     *            State to set.
     *
     * @return ServiceAccessState object with set parameters.
     */
    private ServiceAccessState setState(int state) {

        // Data is always null, unlike the failure path in the password callback, which carries
        // error text.
        return new ServiceAccessState(state, myId, null);
    }

}
