/*
 * Controls the traffic descriptor summary: it creates a TrdeSummaryView for itself and on refresh
 * reads the descriptor list and the UBR-plus flag from the ATM model group, then pushes both to
 * the view. Nothing is edited here, so doModificationsExist returns false and
 * storeChangesToDataModel does nothing. A double-click in the view is passed to the parent
 * controller as a tree selection request.
 */
package com.nokia.em.arieltrs.gui.atmproperties.trde;

import com.nokia.em.arieltrs.gui.atmproperties.AtmPropertiesControlBase;
import com.nokia.em.arieltrs.gui.atmproperties.AtmTreePropertiesParentControlBase;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller for summary of TRDEs
 */
public class TrdeSummaryControl extends AtmPropertiesControlBase {

    /** Reference to the view */
    private TrdeSummaryView myView;

    /**
     * Holds the list instance last passed to the view; destroyModelObjects sets it to null, and
     * refresh checks for null before clearing it.
     */
    private List<TrafficDescriptor> myTrdes = new ArrayList<TrafficDescriptor>();

    /**
     * Constructor for TrdeSummaryControl
     * 
     * @param controller
     *            controller Controller to notify
     * @param modelObject
     *            modelobject given to user
     */
    public TrdeSummaryControl(TrafficDescriptorsControl controller,
                              AtmModelGroup modelObject) {
        super(controller, modelObject);
        // Stored here so showTrdePropertiesRequest can test and cast it.
        myController = controller;

        myView = new TrdeSummaryView(this);
        setView(myView);
    }

    @Override public void doDestroy() {
        destroyModelObjects();

        myController = null;
        myView = null;

        super.doDestroy();
    }

    @Override public void clear() {
        destroyModelObjects();
        super.clear();
    }

    @Override public boolean isModelForThisController(Object object) {
        return ((object != null) && (object instanceof AtmModelGroup));
    }

    /**
     * The given object is not used; refresh reloads from the inherited model group.
     */
    @Override public void setUsedModel(Object modelObject) {
        isModelForThisController(modelObject);
        refresh();
    }

    /**
     * The summary tracks no selection.
     */
    @Override public Object getSelectedItem() {
        return null;
    }

    @Override public void refresh() {
        myLogger.debug("Trde summary control refresh; TrdeSummaryControl");

        if (null != myTrdes) {
            myTrdes.clear();
        }

        List<TrafficDescriptor> avaliableTrdes = myAtmModelGroup.getTrafficDescriptors();

        boolean isUbrPlusEnabled = false;
        // With no NE the flag stays false and the view uses the four-column layout.
        if (null != myAtmModelGroup.getAtmNe()) {
            isUbrPlusEnabled = myAtmModelGroup.getAtmNe().isUbrPlusEnabled();
        }
        // The view clears its model and rows before loading this list.
        myView.setUsedModel(avaliableTrdes, isUbrPlusEnabled);
        myTrdes = avaliableTrdes;

        updateGuiState();
    }

    @Override public boolean doModificationsExist() {
        return false;
    }

    @Override public void storeChangesToDataModel() {
    }

    /**
     * Does nothing unless the parent controller is an AtmTreePropertiesParentControlBase.
     */
    public void showTrdePropertiesRequest(Object modelObject) {
        if (myController instanceof AtmTreePropertiesParentControlBase) {
            ((AtmTreePropertiesParentControlBase) myController)
                    .notifyTreeSelectionChangeRequest(modelObject);
        }
    }

    /**
     * Clears the held list and drops the reference, used by both clear and doDestroy.
     */
    private void destroyModelObjects() {
        if (null != myTrdes) {
            myTrdes.clear();
        }
        myTrdes = null;

    }
}
