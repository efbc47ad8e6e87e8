package com.nokia.widgets.table;

import javax.swing.Action;

/** A table cell value that stands for an action: the cell shows the text of the action. */
public class ActionValue {

    private final Action action;

    public ActionValue(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public String toString() {
        // With no action, or an action without a name, the cell shows an empty text, never "null".
        Object name = action == null ? null : action.getValue(Action.NAME);
        return name == null ? "" : name.toString();
    }
}
