/*
 * Pairs a model operation with its display text; toString returns the text, so a Swing list shows
 * the label while callers fetch the operation.
 */
package com.nokia.em.bts.trs.gui.modeldebugger;

import com.nokia.em.bts.trs.model.ModelOperation;

public class OperationListItem {

    private ModelOperation operation;
    private String text;

    public OperationListItem(ModelOperation operation, String text) {
        this.operation = operation;
        this.text = text;
    }
    public String toString() {
        return text;
    }
    public ModelOperation getOperation() {
        return operation;
    }
}
