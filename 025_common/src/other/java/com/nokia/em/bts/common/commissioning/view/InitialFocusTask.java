/*
 * Runnable that requestInitialFocus queues on the event dispatch thread; it moves focus to the
 * range field when it is enabled and has an input error, and otherwise checks the optional field.
 */
package com.nokia.em.bts.common.commissioning.view;

class InitialFocusTask implements Runnable {
    final AbstractAisgMhaView view;
    
    InitialFocusTask(AbstractAisgMhaView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.rangeField.isEnabled() && view.rangeField.hasInputError()) {
            view.rangeField.requestFocusInWindow();
            if (!ValidatingPanel.stopAfterFirst) {
                return;
            }
        }

        // optionalField is null when the view has no optional fields, hence this check.
        if (view.optionalField != null && view.optionalField.isEnabled() && view.optionalField.hasInputError()) {
            view.optionalField.requestFocusInWindow();
        }
    }
}
