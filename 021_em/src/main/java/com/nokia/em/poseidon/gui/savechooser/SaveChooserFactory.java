/*
 * Builds a save chooser in three steps: it creates the controller with the given model or a fresh
 * default one, creates a view bound to that controller, and attaches the view back to the
 * controller before returning it. The view takes the controller at construction, so the controller
 * has to exist first.
 */
package com.nokia.em.poseidon.gui.savechooser;

import java.awt.Component;

/**
 * Factory to create file chooser component
 * 
 */
public class SaveChooserFactory {
    
    /**
     * Without a parent component, the view later anchors its dialog to the application's main
     * frame.
     */
    public static SaveChooserController createFileChooserController(SaveChooserModel model) {
        SaveChooserController controller = new SaveChooserController(model);
        controller.setView(new SaveChooserView(controller));
        return controller;
    }
    
    public static SaveChooserController createFileChooserController() {
        SaveChooserController controller = new SaveChooserController();
        controller.setView(new SaveChooserView(controller));
        return controller;
    }

    
    public static SaveChooserController  createFileChooserController(SaveChooserModel model, Component parent) {
        SaveChooserController controller = new SaveChooserController(model);
        controller.setView(new SaveChooserView(controller,parent));
        return controller;
    }
    
    public static SaveChooserController createFileChooserController(Component parent) {
        SaveChooserController controller = new SaveChooserController();
        controller.setView(new SaveChooserView(controller, parent));
        return controller;
    }
}
