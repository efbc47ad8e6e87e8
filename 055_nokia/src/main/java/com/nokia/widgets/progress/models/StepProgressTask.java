package com.nokia.widgets.progress.models;

/**
 * One step of a step progress: an id, a name shown to the user, an optional description and
 * parent step, its status, and whether it is shown and collapsed.
 */
public class StepProgressTask {

    /** The status of a step. */
    public enum Status {
        /**
         * Ordinals are used as status numbers by StepProgressModel, so reordering these changes
         * their meaning.
         */
        NOT_STARTED, STARTED, STOPPED, COMPLETED, FAILED, CANCELLED,
        /** A step left out of the run (e.g. nothing to get). */
        SKIPPED
    }

    /**
     * The key used to find a step. With duplicate IDs the first step in the list wins.
     */
    private final String id;
    private String name;
    private String description;
    private StepProgressTask parent;
    /**
     * A new step is not started, is shown, and is not collapsed.
     */
    private Status status = Status.NOT_STARTED;
    private boolean visible = true;
    private boolean collapsed;

    public StepProgressTask(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public StepProgressTask(String id, String name, StepProgressTask parent) {
        this(id, name);
        this.parent = parent;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public StepProgressTask getParent() {
        return parent;
    }

    public void setParent(StepProgressTask parent) {
        // Changing the parent after the step was added does not move it in the step list.
        this.parent = parent;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * Lists and other views that call toString show the name.
     */
    public String toString() {
        return name;
    }
}
