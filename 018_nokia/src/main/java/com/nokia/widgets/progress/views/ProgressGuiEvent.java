package com.nokia.widgets.progress.views;

/**
 * An event of a progress view; its id names what happened: "cancelaction", "startaction",
 * "stopaction", "dialogcloseaction" or "fulluirebuild".
 */
public class ProgressGuiEvent {

    /**
     * The id is the whole event. toString returns it too, so the event prints as its id.
     */
    private final String id;

    public ProgressGuiEvent(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public String toString() {
        return id;
    }
}
