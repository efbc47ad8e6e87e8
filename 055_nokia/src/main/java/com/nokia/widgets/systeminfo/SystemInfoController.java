package com.nokia.widgets.systeminfo;

/**
 * Shows and closes the system information view of the about box.
 */
public class SystemInfoController {

    private SystemInfoView view;

    public void setView(SystemInfoView view) {
        this.view = view;
    }

    public SystemInfoView getView() {
        return view;
    }

    public void showRequest() {
        // setView must have been called first, or this throws NullPointerException.
        view.setVisible(true);
    }

    public void closeRequest() {
        // dispose closes the dialog and frees its resources.
        view.dispose();
    }
}
