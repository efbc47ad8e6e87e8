/*
 * Property controller whose view shows a "Reading data" progress display for work of the main
 * controller. The constructor connects a PProgressController to the view's progress view and then
 * announces the controller; the edit hooks are left empty, so the controller holds no data and
 * claims no model object.
 */
package com.nokia.em.elm.gui;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;

public class ReadingDataPropertyControl extends ControlBase {
    private ReadingDataPropertyView myView;
    private PProgressController myProgressController;

    public ReadingDataPropertyControl(ElmMainControlImpl mainController,
            SubviewControlBase parentController) {
        super(parentController);
        myView = new ReadingDataPropertyView(this);
        setView(myView);
        myProgressController = new PProgressController(mainController, "Reading data");
        myProgressController.setProgressView(myView.getProgressView());
        // Fired last, so listeners see a controller whose view and progress controller are already
        // in place.
        fireControllerCreated();
    }

    public void doDestroy() {
        // The fields are cleared before the base class tears down; getProgressController returns
        // null from then on.
        myView = null;
        myProgressController = null;
        super.doDestroy();
    }

    public PProgressController getProgressController() {
        return myProgressController;
    }

    //--------------- ControlBase implementations -----------------

    public void updateHasChangesState() {
    }

    public void applyChangesRequest() {
    }

    public void cancelChangesRequest() {
    }

    public boolean isModelForThisController(Object arg0) {
        return false;
    }

    public void refresh() {
    }

    public void storeChangesToDataModel() {
    }

}
