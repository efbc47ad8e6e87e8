/*
 * Connects the monitoring view to the model and to the snapshot and file handlers. Most calls pass
 * straight to the model, while save and print go through the file handler with the model as their
 * data. The snapshot handler is registered with the global snapshot saver at construction. setView
 * has to run before execute, which rejects a missing view, may load snapshot data into an empty
 * model and then shows the view.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.test.TestSnapshotSaver;
import com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues.CurrentValueTabPanelUpdater;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.RxTxMonitoringFileHandler;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.OpticalInterface;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.io.OutputStream;
import java.util.Date;
import java.util.List;

public class RxTxMonitoringController extends ControllerBase implements BTSExecutable
{
    private RxTxMonitoringModel myRxTxMonitoringModel;
    private RxTxMonitoringSnapshotHandler mySnapshotHandler;
    private RxTxMonitoringFileHandler myFileHandler;

    public RxTxMonitoringController(RxTxMonitoringModel model, RxTxMonitoringSnapshotHandler snapshotHandler, RxTxMonitoringFileHandler fileHandler)
    {
        if (!areValidParameters(model, snapshotHandler, fileHandler))
        {
            throw new IllegalArgumentException("Model and handlers must not be null");
        }

        myRxTxMonitoringModel = model;
        mySnapshotHandler = snapshotHandler;
        myFileHandler = fileHandler;

        // Registration happens in the constructor after the fields are set, so the global snapshot
        // saver holds this controller's handler; each new controller registers its own handler
        // again.
        registerHandlerToSaver();
    }

    private boolean areValidParameters(RxTxMonitoringModel model, RxTxMonitoringSnapshotHandler snapshotHandler,
                                       RxTxMonitoringFileHandler fileHandler)
    {
        return model != null && snapshotHandler != null&& fileHandler != null;
    }

    private void registerHandlerToSaver()
    {
        TestSnapshotSaver.getInstance().register(mySnapshotHandler);
    }

    public void execute()
    {
        // myView comes from ControllerBase and is filled by setView, which therefore has to run
        // first.
        if (myView == null)
        {
            throw new IllegalStateException("Missing view component");
        }
        
        // Snapshot data is read only while a snapshot is being opened and the model holds no
        // interfaces, so data already present is not overwritten by the file.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening() && myRxTxMonitoringModel.isEmpty())
        {
            mySnapshotHandler.readSnapshotFile();
        }
        setVisible(true);
    }

    public void startMonitoring(CurrentValueTabPanelUpdater currentValueTabPanelUpdater)
    {
        myRxTxMonitoringModel.startMonitoring(currentValueTabPanelUpdater);
    }

    public void stopMonitoring()
    {
        myRxTxMonitoringModel.stopMonitoring();
    }

    public void addRxTxMonitoringListener(RxTxMonitoringListener listener)
    {
        myRxTxMonitoringModel.addRxTxMonitoringListener(listener);
    }

    public List<DiagnosticData> getDataFor(String linkDistName, DiagnosticData.MeasurementType type)
    {
        return myRxTxMonitoringModel.getDataFor(linkDistName, type);
    }

    public List<HardwareModuleInfo> getDataFor(String linkDistName)
    {
        return myRxTxMonitoringModel.getDataFor(linkDistName);
    }

    public List<OpticalInterfaceIdentifier> getOpticalInterfaceIndentifiers()
    {
        return myRxTxMonitoringModel.getOpticalInterfaceIndentifiers();
    }

    /**
     * Writes monitoring data to given stream
     * @param out the stream to write to
     */
    public void save(OutputStream out)
    {
        myFileHandler.save(myRxTxMonitoringModel, out);
    }

    public void setView(View view)
    {
        super.setView(view);
        // The cast needs an RxTxMonitoringView; any other View type throws ClassCastException
        // after super.setView has already stored it, and the file handler then gets no listener.
        myFileHandler.addListener((RxTxMonitoringView)view);
    }

    /**
     * Prints monitoring data
     */
    public void print()
    {
        // The printout is stamped with the current time of this call.
        myFileHandler.print(myRxTxMonitoringModel, new Date());
    }

    public OpticalInterface getOpticalInteface(String linkDistName)
    {
        return myRxTxMonitoringModel.getOpticalInteface(linkDistName);
    }
}
