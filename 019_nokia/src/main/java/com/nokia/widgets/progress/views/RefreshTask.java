/*
 * Re-renders ProgressView's step list on the event thread, then clears the updating flag and
 * revalidates the view.
 */
package com.nokia.widgets.progress.views;

class RefreshTask implements Runnable {

    final ProgressView view;

    RefreshTask (ProgressView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
        if (view.model.isScrollingUsed()) {
            // With scrolling the page follows the model's current step; otherwise all steps are
            // rendered from the top.
            view.renderPage(view.model.getCurrentStepIndex());
        } else {
            view.renderPage(0);
        }
        view.updating = false;
        view.revalidate();
    }
}
