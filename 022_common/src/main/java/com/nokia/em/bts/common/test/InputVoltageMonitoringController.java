/*
 * Controller of the input voltage monitoring tool. execute builds the model, the view and the
 * snapshot handler, and restores a snapshot when one is being opened. It then registers as a
 * hardware change listener and shows the view. After that, radio modules that are added or lost
 * update the model's table and list and the view's balloon messages. The fields are null until
 * execute runs, and registration comes last in it, so callbacks find them set.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

public class InputVoltageMonitoringController extends ControllerBase implements BTSExecutable, HWChangeListener{

    private InputVoltageMonitoringModel myInputVoltageMonitoringModel;
    private InputVoltageMonitoringView myInputVoltageMonitoringView;
    private InputVoltageMonitoringSnapshotHandler mySnapshotHandler;

    public InputVoltageMonitoringController(){
    }

    @Override
    public void execute() {
        // The view is built over the model, and the model gets its snapshot handler before any
        // snapshot is read into it.
        myInputVoltageMonitoringModel = new InputVoltageMonitoringModel();
        myInputVoltageMonitoringView = new InputVoltageMonitoringView(this,myInputVoltageMonitoringModel);
        setView(myInputVoltageMonitoringView);

        setModel(myInputVoltageMonitoringModel);
        mySnapshotHandler = new InputVoltageMonitoringSnapshotHandler(this);
        myInputVoltageMonitoringModel.setSnapshotHandler(mySnapshotHandler);

        // A snapshot is read only while the snapshot manager reports that one is being opened.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
            mySnapshotHandler.readSnapshotFile();

        // Add listener to get notification when hw state is changed
        final BTSHwModelService btsHwModelService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        // Registers after the model and view exist, so added and lost callbacks can use them.
        btsHwModelService.addHWChangeListener(this);

        setVisible(true);
    }

    @Override
    public void unitAdded(ObjectModel unit) {
        // Only RFModel units are handled; every other unit type is ignored.
        if (unit instanceof RFModel) {
            RFModel rfModel = (RFModel) unit;
            myInputVoltageMonitoringModel.radioAdded(rfModel);
            // Radios are enabled in the table before the module list is refreshed and the balloon
            // is updated for the new radio.
            myInputVoltageMonitoringModel.getTableModel().enableAvailableRadios();
            myInputVoltageMonitoringModel.refreshRadioModulesList();
            myInputVoltageMonitoringView.updateBalloonMessage(rfModel);
            // repaint table to make sure new RFM is shown in the table
            myInputVoltageMonitoringView.repaintTable();
        }

    }

    @Override
    public void unitLost(ObjectModel unit) {
        // at least one radio has been disconnected and the table must be cleared up
        if (unit instanceof RFModel) {
            // The radio is removed from the model before the balloon is shown and the table
            // repainted, so the view reflects the loss.
            RFModel rfModel = (RFModel) unit;
            myInputVoltageMonitoringModel.radioLost(rfModel);
            myInputVoltageMonitoringView.showBalloonMessage(rfModel);
            myInputVoltageMonitoringView.repaintTable();
            // Check if all the radios are disconnected
            if (myInputVoltageMonitoringModel.getAllSupportedRadioModels().isEmpty()) {
                // disable all the buttons
                myInputVoltageMonitoringView.disableAllButtons();
                // make sure if progress bar is shown then it needs to be disabled
                myInputVoltageMonitoringView.disableProgressBar();
            }
        }
    }

    /**
     * Removed units and validation results leave the model and view unchanged; only added and lost
     * units are handled.
     */
    @Override
    public void unitRemoved(ObjectModel unit) {
    }

    @Override
    public void hwStateChanged(ValidationResults validationResults) {
    }


}
