/*
 * Connects an Rx/Tx monitoring model, a snapshot handler and a file handler to a view, and turns
 * view events into calls on the model and the file handler. The constructor checks that all three
 * collaborators are present. It then registers the snapshot handler with the TestSnapshotSaver
 * singleton and adds an event handler as a model listener. setView adds the view as a listener on
 * the file handler and the model, and adds this controller as the view's listener. execute needs a
 * view already set: it loads snapshot data when needed and then shows the view.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.controller;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.test.TestSnapshotSaver;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringEventHandler;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterfaceParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.RxTxMonitoringFileHandler;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.RxTxMonitoringView;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.RxTxMonitoringViewListener;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.io.OutputStream;
import java.util.Date;

public class RxTxMonitoringController extends ControllerBase
        implements BTSExecutable, RxTxMonitoringViewListener {

    private RxTxMonitoringModel myRxTxMonitoringModel;
    private RxTxMonitoringSnapshotHandler mySnapshotHandler;
    private RxTxMonitoringFileHandler myFileHandler;

    public RxTxMonitoringController(final RxTxMonitoringModel model,
            final RxTxMonitoringSnapshotHandler snapshotHandler, final RxTxMonitoringFileHandler fileHandler) {

        // If any of the three arguments is null, an IllegalArgumentException is thrown before
        // anything is stored or registered.
        if (areValidParameters(model, snapshotHandler, fileHandler)) {
            myRxTxMonitoringModel = model;
            mySnapshotHandler = snapshotHandler;
            myFileHandler = fileHandler;

            registerHandlerToSaver();
            model.addRxTxMonitoringListener(new RxTxMonitoringEventHandler());
        } else {
            throw new IllegalArgumentException("Model and handlers must not be null");
        }
    }

    /**
     * Stops at the first null and returns false. With no arguments at all it returns true.
     */
    private boolean areValidParameters(final Object... objects) {

        for (final Object object : objects) {
            if (object == null) {
                return false;
            }
        }
        return true;
    }

    private void registerHandlerToSaver() {

        TestSnapshotSaver.getInstance().register(mySnapshotHandler);
    }

    @Override
    public void execute() {

        // Without a view, execute throws IllegalStateException instead of showing anything.
        if (myView != null) {

            // Snapshot data is read only while a snapshot is being opened and the model is still
            // empty, so executing again does not reload over data already present.
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening() && myRxTxMonitoringModel.isEmpty()) {
                mySnapshotHandler.readSnapshotFile();
            }
            setVisible(true);
        } else {
            throw new IllegalStateException("Missing view component");
        }
    }

    public void stopMonitoring() {

        myRxTxMonitoringModel.stopMonitoring();
    }

    @Override
    public void setView(final View view) {

        // super.setView runs first, so a View that is not a RxTxMonitoringView is stored there
        // before the cast below throws ClassCastException.
        super.setView(view);

        myFileHandler.addListener((RxTxMonitoringView) view);
        myRxTxMonitoringModel.addRxTxMonitoringListener((RxTxMonitoringView) view);

        ((RxTxMonitoringView) view).addRxTxViewListener(this);
    }

    @Override
    public void onStartMonitoring() {

        myRxTxMonitoringModel.startMonitoring();
    }

    @Override
    public void onStopMonitoring() {

        myRxTxMonitoringModel.stopMonitoring();
    }

    @Override
    public void onPrint() {

        // The print is stamped with the current time, taken at the moment of the request.
        myFileHandler.print(myRxTxMonitoringModel, new Date());
    }

    @Override
    public void onSave(final OutputStream out) {

        myFileHandler.save(myRxTxMonitoringModel, out);
    }

    @Override
    public void onOpticalInterfaceParameterReset(final String sfpUnitDistName,
            final OpticalInterfaceParameter resetOptParam) {

        myRxTxMonitoringModel.resetOptIfParameter(sfpUnitDistName, resetOptParam);
    }
}
