/*
 * Builds the controller and view for a named launcher step, links them, registers the controller
 * with the main controller and returns the view. Five names map to built-in controller and view
 * pairs; any other name is looked up among PluggableViewProvider objects from the Poseidon
 * runtime. The snapshot and tool cases and matching plug-ins show a wait cursor on the main view
 * while they are built.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.ui.pluggable.PluggableViewProvider;
import com.nokia.em.launcher.ui.tool.ToolController;
import com.nokia.em.launcher.ui.tool.ToolView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;

import java.awt.Cursor;

/**
 * A factory for CL subcontrollers
 * 
 */
public class CLSubControllerFactory {
    /**
     * Create a new controller of the specified type and return its view 
     * 
     * @param mainCtrl
     * @param subview
     * @return
     */
    public static JPanelViewBase createSubView(CLMainController mainCtrl, String subview) {
        // Each built-in case creates the controller, hands it its view, registers it, then returns
        // the view cast to JPanelViewBase.
        if ("connectview".equals(subview)) {
            CLConnectController connectController = new CLConnectController(mainCtrl, mainCtrl.getModel());
            connectController.setView(new CLConnectView(connectController, mainCtrl.getModel(), mainCtrl));
            mainCtrl.addSubController(connectController);
            return (JPanelViewBase)connectController.getView();
        } else if ("scfview".equals(subview)) {
            CLSCFController scfController = new CLSCFController(mainCtrl);
            scfController.setView(new CLSCFView(scfController, mainCtrl));
            mainCtrl.addSubController(scfController);
            return (JPanelViewBase)scfController.getView();
        } else if ("snapshotview".equals(subview)) {
            ((CLMainView)mainCtrl.getView()).setCursor(new Cursor(Cursor.WAIT_CURSOR));
            CLSnapshotController snapshotController = new CLSnapshotController(mainCtrl);
            snapshotController.setView(new CLSnapshotView(snapshotController, mainCtrl));
            mainCtrl.addSubController(snapshotController);
            ((CLMainView)mainCtrl.getView()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return (JPanelViewBase)snapshotController.getView();
        } else if ("toolview".equals(subview)) {
            ((CLMainView)mainCtrl.getView()).setCursor(new Cursor(Cursor.WAIT_CURSOR));
            ToolController toolController = new ToolController();
            toolController.setView(new ToolView(toolController, mainCtrl));
            mainCtrl.addSubController(toolController);
            ((CLMainView)mainCtrl.getView()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return (JPanelViewBase)toolController.getView();
        } else if ("aboutview".equals(subview)) {
            CLAboutController aboutController = new CLAboutController(mainCtrl);
            aboutController.setView(new CLAboutView(aboutController, mainCtrl));
            mainCtrl.addSubController(aboutController);
            return (JPanelViewBase)aboutController.getView();
        } else {
            // Each provider whose name matches has its controller created and registered; the
            // first one that is not hidden returns its view, while a hidden one leaves the loop
            // searching.
            for (PluggableViewProvider provider : PoseidonRuntime.getRuntime().getObjects(PluggableViewProvider.class)) {
                if (subview.equals(provider.getViewName())) {
                    ((CLMainView)mainCtrl.getView()).setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    Controller ctrl = provider.getController(mainCtrl);
                    mainCtrl.addSubController(ctrl);
                    if (!provider.isHidden()) {
                        ((CLMainView)mainCtrl.getView()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        // Plug-in views are cast to CLSubView, a narrower type than the declared
                        // return type.
                        return (CLSubView)ctrl.getView();
                    }
                    ((CLMainView)mainCtrl.getView()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
            // Reached for an unknown name or when every matching provider is hidden; controllers
            // of hidden providers stay registered.
            return null;
        }
    }
}
