package com.nokia.widgets.progress.views;

class RefreshTask implements Runnable {

    final ProgressView view;

    RefreshTask (ProgressView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
        if (view.model.isPaged()) {
            view.renderPage(view.model.getPageStart());
        } else {
            view.renderPage(0);
        }
        view.updating = false;
        view.revalidate();
    }
}
