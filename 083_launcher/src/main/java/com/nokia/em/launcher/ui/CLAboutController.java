package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.CLErrorListener;
import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import javax.swing.SwingUtilities;

/**
 *
 * Controller class for node manager selection and uninstallation.
 */
public class CLAboutController extends ControllerBase implements CLErrorListener {

    /**
     * Connect Launcher about controller construction.
     *
     * @param mainController Main controller to access model
     */
    public CLAboutController(CLMainController mainController) {
        // Registers with the model for the lifetime of the controller; nothing here removes the
        // listener.
        mainController.getModel().addErrorListener(this);
    }

    @Override
    public void updateError(final ErrorInfo error) {

        // Model listeners may call from a worker thread, so the view update is queued onto the
        // Swing event thread; the view must be set before the queued task runs.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((CLAboutView) getView()).updateError(error);
            }
        });
    }

}
