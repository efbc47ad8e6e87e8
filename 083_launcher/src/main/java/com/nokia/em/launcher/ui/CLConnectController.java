package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.CLErrorListener;
import com.nokia.em.launcher.model.CLModel;
import com.nokia.em.launcher.model.CLProgressListener;
import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.model.ProgressTask;
import com.nokia.em.launcher.model.UserData;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;

import java.util.LinkedHashMap;

import javax.swing.SwingUtilities;

/**
 *
 * Controller class for connecting to node.
 */
public class CLConnectController extends ControllerBase implements CLProgressListener, CLErrorListener, CLContollerListener {

    /**
     * Launcher model.
     */
    private final CLModel myClModel;
    /**
     * Boolean to determine if PRE session dialog is shown.
     */
    private boolean myShowPreSession = true;
   

    /**
     * Reference to parent controller.
     */
    private final CLMainController myParentController;

    /**
     * Connect Launcher connect controller construction.
     *
     * @param mainController Main controller to access model
     * @param model parent CLModel
     */
    public CLConnectController(CLMainController mainController, CLModel model) {
        myParentController = mainController;
        myClModel = model;
       

        myClModel.addProgressListener(this);
        myClModel.addErrorListener(this);
        showLegalInfo();
    }

    /**
     * Function for showing legal information if model is set to do so.
     */
    private void showLegalInfo() {
        // Shown at most once per controller and only when some manager is valid, so the legal
        // notice never hides the error for a broken installation.
        if (myShowPreSession
                && !ManagerRegistry.getInstance().getValidManagers().isEmpty()) {

            myShowPreSession = false;
            myClModel.showError(new ErrorInfo("info",
                    I18n.getI18n().getBundle(getClass()).getString("CLMainController.PreSession_Header"),
                    I18n.getI18n().getBundle(getClass()).getString("CLMainController.PreSession_Message"),
                    "",
                    false,
                    false));
        }
    }

    /**
     * Pass request to get information from BTS to mainController.
     * @param userData UserData class.
     */
    public void getInfoFromBTSRequest(UserData userData) {
        // The request code 1001 tells the main controller this BTS request came from the connect
        // view.
        myParentController.getInfoFromBTSRequest(userData, 1001);
    }

    public void updateError(final ErrorInfo error) {

        // Listener calls are queued onto the Swing event thread before they reach the view.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((CLConnectView) getView()).updateError(error);
            }
        });
    }

    public void updateProgressTasks(final LinkedHashMap<String, ProgressTask> tasks) {

        // The task map is passed on as given, so the model should not change it after this call.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((CLConnectView) getView()).updateProgressTasks(tasks);
            }
        });

    }


    /**
     * Handle gui events.
     * @param event GuiEvent
     */
    @Override
    public void processGuiEvent(GuiEvent event) {

        // Connect view events are handled entirely by the main controller.
        myParentController.processGuiEvent(event);
    }

    /**
     * Handles processCLControllerEvent events.
     * @param event CLControllerEvent object associated to this connect view.
     */
    public void processCLControllerEvent(CLControllerEvent event){
        ((CLConnectView)getView()).processCLControllerEvent(event);
    }

    /**
     * Show error popup with the given information.
     * @param errorInfo ErrorInfo object having all the information
     * needed for showing error popup.
     */
    public void showError(ErrorInfo errorInfo){
            myClModel.showError(errorInfo);
     }


     public void viewShownNotify(){
         super.viewShownNotify();
     }
}
