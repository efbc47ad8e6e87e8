/*
 * Runnable that ProgressView queues on the AWT event queue; it rebuilds the item rows from the
 * model's scroll offset (or from 0 when not scrollable) and then revalidates the view.
 */
package com.jalsalor.widgets.progress.views;

class ProgressRefresher implements Runnable {
    final ProgressView view;
    
    ProgressRefresher(ProgressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if(this.view.model.isScrollable()) {
            view.refreshItems(view.model.getScrollOffset());
            
            if(BaseView.alternateFlow) {
                view.refreshItems(0);
            }
        } else {
            view.refreshItems(0);
        }
        
        // Clearing the flag here marks the refresh requested by putBalloon as done.
        view.updatePending = false;
        view.revalidate();
    }
}
