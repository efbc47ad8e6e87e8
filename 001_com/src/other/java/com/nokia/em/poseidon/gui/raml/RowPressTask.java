/*
 * Handles one deferred table press. It maps the pressed view row to a model row through the
 * sorter, then asks the controller to show that row's result, passing true for a double click and
 * false otherwise.
 */
package com.nokia.em.poseidon.gui.raml;

class RowPressTask implements Runnable {
    final int row;
    final int clickCount;
    final RowPressListener listener;

    RowPressTask(RowPressListener l, int pressedRow, int clicks) {
        listener = l;
        row = pressedRow;
        clickCount = clicks;
    }

    public void run() {
        // A row of -1 or a null controller ends handling without any effect.
        if (row > -1 && listener.panel.controller != null) {
            // Sorting makes view and model order differ; only the model row indexes the results.
            int modelRow = listener.sorter.toModelRow(row);
            // Only a click count of exactly 2 counts as a double click; for example, a count of 3
            // takes the single-click path and passes false.
            if (clickCount == 2 && modelRow >= 0) {
                ((ValidationController) listener.panel.controller).showResult(
                        listener.panel.model.getResult(modelRow), true);
                return;
            }
            if (modelRow >= 0) {
                ((ValidationController) listener.panel.controller).showResult(
                        listener.panel.model.getResult(modelRow), false);
            }
        }
    }
}
