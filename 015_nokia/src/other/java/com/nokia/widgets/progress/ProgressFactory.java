/*
 * Static builders that wire progress controllers and dialog controllers to models and views.
 * Single-controller builders create a ProgressController, set its model, then give it a view built
 * around it. Dialog builders reuse those, wrap the controller in a ProgressDialogController, set
 * its dialog model and finally a window or frame view. This order is needed because the dialog
 * controller's setModel and setView read the progress controller's model, and setView also reads
 * its view. Default models are paired with DefaultControllerView and a window view; alternate
 * models with ProgressView and a frame view.
 */
package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.AlternateProgressModel;
import com.nokia.widgets.progress.models.DefaultProgressModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.views.DefaultControllerView;
import com.nokia.widgets.progress.views.ProgressFrameView;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.progress.views.ProgressWindowView;

import java.awt.Window;

/**
 * Common widget factory class.
 * 
 */
public class ProgressFactory {

    /**
     * The model is set before the view, so setView can pass it to the new view at once.
     */
    public static ProgressController createController(DefaultProgressModel model) {
        ProgressController controller = new ProgressController();
        controller.setModel(model);
        controller.setView(new DefaultControllerView(controller));
        return controller;
    }
    
    public static ProgressController createDefaultController() {
        return createController(new DefaultProgressModel());
    }

    public static ProgressController createPersistentController(DefaultProgressModel model) {
        // Sets the flag on the given model before it is attached, so the controller and view start
        // with a flagged model.
        model.setFlag(flagKey, true);
        return createController(model);
    }

    public static ProgressController createPersistentDefaultController() {
        return createPersistentController(new DefaultProgressModel());
    }

    public static ProgressController createAlternateController() {
        return createAlternateModelController(new AlternateProgressModel()); 
    }

    /**
     * Alternate models get a ProgressView instead of a DefaultControllerView.
     */
    public static ProgressController createAlternateModelController(AlternateProgressModel model) {
        ProgressController controller = new ProgressController();
        controller.setModel(model);
        controller.setView(new ProgressView(controller));
        return controller;
    }

    public static ProgressDialogController createDialog(Window parent, ProgressDialogModel dialogModel) {
        return createDialog(parent, dialogModel, new DefaultProgressModel());
    }

    /**
     * The controller is fully built, with model and view, before the dialog controller reads them.
     */
    public static ProgressDialogController createDialog(Window parent, ProgressDialogModel dialogModel, DefaultProgressModel controllerModel) {
        ProgressController controller = createController(controllerModel);
        ProgressDialogController dialogController = new ProgressDialogController(controller);
        // The dialog model is set first, so the new window view receives it inside setView.
        dialogController.setModel(dialogModel);
        dialogController.setView(new ProgressWindowView(parent, dialogController));
        return dialogController;
    }

    public static ProgressDialogController createDialog(Window parent, ProgressDialogModel dialogModel, AlternateProgressModel progressModel) {
        ProgressController controller = createAlternateModelController(progressModel);
        ProgressDialogController dialogController = new ProgressDialogController(controller);
        dialogController.setModel(dialogModel);
        // Alternate-model dialogs use a frame view where default-model dialogs use a window view.
        dialogController.setView(new ProgressFrameView(parent, dialogController));
        return dialogController;
    }

    public static ProgressDialogController createDialogWithDefaultModel(Window parent, ProgressDialogModel dialogModel) {
        // Builds a frame-style dialog around a fresh AlternateProgressModel.
        return createDialog(parent, dialogModel, new AlternateProgressModel());
    }

    public static ProgressDialogController createDialogForWindow(Window parent) {
        return createDialogWithDefaultModel(parent, new ProgressDialogModel());
    }

    public static ProgressDialogController createDefaultDialogForWindow(Window parent) {
        // Uses a fresh DefaultProgressModel and a window view.
        return createDialog(parent, new ProgressDialogModel());
    }

    public static ProgressDialogController createPersistentDialog(Window parent, ProgressDialogModel dialogModel) {
        return createPersistentDialogWithControllerModel(parent, dialogModel, new DefaultProgressModel());
    }

    public static ProgressDialogController createPersistentDialogWithControllerModel(Window parent, ProgressDialogModel dialogModel, DefaultProgressModel controllerModel) {
        // Same wiring as the default-model dialog, but the controller's model carries the
        // persistent flag.
        ProgressController controller = createPersistentController(controllerModel);
        ProgressDialogController dialogController = new ProgressDialogController(controller);
        dialogController.setModel(dialogModel);
        dialogController.setView(new ProgressWindowView(parent, dialogController));
        return dialogController;
    }

    public static ProgressDialogController createPersistentDialogForWindow(Window parent) {
        return createPersistentDialog(parent, new ProgressDialogModel());
    }

    /**
     * Flag name written by the persistent builders, computed once in the static initializer.
     */
    private static final String flagKey;
    static {
        // the key is stored XOR-masked with a repeating five-value key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 21;
                break;
            case 1:
                mask = 72;
                break;
            case 2:
                mask = 68;
                break;
            case 3:
                mask = 104;
                break;
            default:
                mask = 34;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        flagKey = new String(chars).intern();
    }
}
