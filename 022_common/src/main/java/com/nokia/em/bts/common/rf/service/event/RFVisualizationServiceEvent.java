/*
 * Reports a visualization step for one file path, optionally with the component that was produced
 * or the exception that made it fail. All three public constructors pass through the private one.
 * None of them sets both a component and a failure cause, so for any event at most one of
 * hasVisualizeComponent and isFailed is true.
 */
package com.nokia.em.bts.common.rf.service.event;

import com.nokia.em.bts.common.rf.service.util.RFVisualizeEventEnum;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeComponent;

import java.nio.file.Path;

public class RFVisualizationServiceEvent {
    private RFVisualizeEventEnum myVisualizeEventEnum;
    private Path myFilePath;
    private RFVisualizeComponent myVisualizeComponent;
    private Exception myFailureCause;

    public RFVisualizationServiceEvent(final RFVisualizeEventEnum eventEnum, final Path path) {
        this(eventEnum, path, null, null);
    }

    public RFVisualizationServiceEvent(final RFVisualizeEventEnum eventEnum, final Path path, final RFVisualizeComponent visualizeComponent) {
        this(eventEnum, path, visualizeComponent, null);
    }

    public RFVisualizationServiceEvent(final RFVisualizeEventEnum eventEnum, final Path path, final Exception failureCause) {
        this(eventEnum, path, null, failureCause);
    }

    /**
     * This is the only place the fields are assigned; the class has no setters, although the
     * fields are not declared final.
     */
    private RFVisualizationServiceEvent(final RFVisualizeEventEnum eventEnum, final Path path,
                                        final RFVisualizeComponent visualizeComponent, final Exception failureCause) {
        myVisualizeEventEnum = eventEnum;
        myFilePath = path;
        myVisualizeComponent = visualizeComponent;
        myFailureCause = failureCause;

    }

    public RFVisualizeComponent getVisualizeComponent() {
        return myVisualizeComponent;
    }

    public boolean hasVisualizeComponent() {
        return myVisualizeComponent != null;
    }

    public Path getFilePath() {
        return myFilePath;
    }

    public RFVisualizeEventEnum getEventEnum() {
        return myVisualizeEventEnum;
    }

    /**
     * True only when the exception-taking constructor received a non-null cause; getFailureCause
     * then returns that cause.
     */
    public boolean isFailed() {
        return myFailureCause != null;
    }

    public Exception getFailureCause() {
        return myFailureCause;
    }
}
