package com.nokia.em.arieltrs.gui.newpm.measurements;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.util.Map;

import javax.swing.JFrame;

public class PmMeasThresholdDialogControl extends ControllerBase {

    private PmMeasThresholdDialogView myView;

    private Object myPmModel;

    private PmMeasurementsControl myPmMeasurementsControl;

    /**
     * Constructor
     * 
     * @param aD
     *            TRS GUI parent window
     */
    public PmMeasThresholdDialogControl(PmMeasurementsControl aMeasurementsControl, JFrame aD) {
        // The measurements control is stored before the view is built, since the view receives
        // this controller and may call back into it.
        myPmMeasurementsControl = aMeasurementsControl;
        myView = new PmMeasThresholdDialogView(this, aD);
        setView(myView);
    }

    /**
     * Set used model
     * 
     * @param aUsedModel
     *            Selected object in navigation tree
     * @param aUsedAlarms
     *            alarms of selected object
     */
    public void setUsedModel(Object aUsedModel, Map<String, Object> aUsedAlarms) {
        // Clearing first drops the previous model and view state, so nothing from the earlier
        // selection survives if the new alarm map leaves values out.
        clear();
        myPmModel = aUsedModel;
        refresh(aUsedAlarms);
    }

    /**
     * Shows PM Threshold dialog window
     * 
     */
    public void showWindow() {
        myView.showRequest();
    }

    /**
     * @return true - if threshold values must be set on board
     */
    public boolean getUpdateThresholds() {
        return myView.getUpdateThresholds();
    }

    void helpRequest() {
        // This cast assumes the main control is an EmMainControlImpl; any other implementation
        // throws ClassCastException.
        EmMainControlImpl mainControl = (EmMainControlImpl) myPmMeasurementsControl.getMainControl();
        mainControl.helpRequested(myView, "TRS_Thresholds");
    }

    /**
     * Refresh view data
     * 
     * @param aUsedAlarms
     *            map of alarm values
     */
    private void refresh(Map<String, Object> aUsedAlarms) {
        // The view gets the model before updateGuiState so the GUI state reflects the new
        // selection.
        myView.setUsedModel(myPmModel, aUsedAlarms);
        myView.updateGuiState();
    }

    private void clear() {
        myPmModel = null;
        myView.clear();
    }

    /**
     * @return boolean <code>true</code> if currently snap-shot belongs to AOE
     *         IP mode <code>false</code> otherwise.
     */
    public boolean isAoeIpMode() {
        return myPmMeasurementsControl.isAoeMode();
    }

    public boolean isLnProduct() {
        return myPmMeasurementsControl.getMainControl().isLnProduct();
    }

}
