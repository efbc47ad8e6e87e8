/*
 * Receives step-based progress: the full task list, per-task update events, a completion event,
 * and failure events that carry a progress error.
 */
package com.nokia.em.poseidon.frameworks.progress.step;

import java.util.EventListener;
import java.util.List;

public interface PStepProgressListener extends EventListener {

    void setProgressTasks(List<PStepProgressTask> progressTasks);

    void taskUpdated(PStepProgressEvent theEvent);

    void operationCompleted(PStepProgressEvent theEvent);

    void operationFailed(PStepProgressErrorEvent errorEvent);

}
