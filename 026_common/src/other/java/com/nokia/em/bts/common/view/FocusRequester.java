/*
 * Runnable that asks the component shown in a split view's left scroll pane for window focus, and
 * does nothing when the viewport is empty.
 */
package com.nokia.em.bts.common.view;

class FocusRequester
implements Runnable {
    final SplitView splitView;

    FocusRequester(SplitView splitView) {
        this.splitView = splitView;
    }

    @Override
    public void run() {
        if (null != this.splitView.leftScroll.getViewport().getView()) {
            this.splitView.leftScroll.getViewport().getView().requestFocusInWindow();
        }
    }
}
