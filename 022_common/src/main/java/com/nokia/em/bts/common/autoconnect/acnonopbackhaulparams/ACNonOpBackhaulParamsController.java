/*
 * Connects the backhaul parameters dialog to the model and the XML handler. Requests, updates and
 * clear-and-restart calls are passed to the model, which talks to the BTS and reports results to
 * its own listeners. The controller adds only the "started" notices for action listeners. File
 * import and export go through the XML handler, whose read results reach the view updater
 * registered in the constructor. A separate NE3S server sub-view is created on demand and then
 * reused.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ne3sserverconfigure.NE3SIPServerConfigureView;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ACNonOpBackhaulParamsView;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ACNonOpBackhaulParamsViewUpdater;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ACNonOpBackhaulParamsController extends ControllerBase implements BTSExecutable {
    private ACNonOpBackhaulParamsModel myACNonOpBackhaulParamsModel;
    private Logger myLogger = Logger.getLogger(getClass());
    private List<ACNonOpBackhaulParamsActionListener> myActionListeners;
    private ACNonOPBackhaulParamsXmlHandler myFileHandler;
    private NE3SIPServerConfigureView mySubView;

    /**
     * Create the controller
     */
    public ACNonOpBackhaulParamsController(ACNonOpBackhaulParamsModel model, ACNonOPBackhaulParamsXmlHandler xmlHandler) {
        myActionListeners = new ArrayList<ACNonOpBackhaulParamsActionListener>();
        myACNonOpBackhaulParamsModel = model;
        myFileHandler = xmlHandler;
        // Import results come back only through handler listeners, so the view updater is
        // registered here once, before any file can be read.
        myFileHandler.addACNonOpBackhaulParamsXmlHandlerListener(ACNonOpBackhaulParamsViewUpdater
            .getInstance((ACNonOpBackhaulParamsView)getView()));
    }

    /**
     * Without a view this fails with IllegalAccessError instead of doing nothing, so setView must
     * be called before execute.
     */
    @Override
    public void execute() {
        if (myView != null) {
            setVisible(true);
        } else {
            throw new IllegalAccessError("Can't execute without a view instance");
        }
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        // The dialog is laid out each time a view of the backhaul type is set. Other view types
        // are stored but not laid out.
        if (view instanceof ACNonOpBackhaulParamsView) {
            ((ACNonOpBackhaulParamsView)view).initializeAndLayoutDialog();
        }
    }

    public void requestBackhaulParamsFromBTS(boolean shouldRetry) {
        myACNonOpBackhaulParamsModel.requestBackhaulParamsFromBTS(shouldRetry);
    }

    public void updateBackhaulParamsToBTS(ACNonOpBackhaulParamsBean bean) {
        // The model throws InvalidParameterException for a null bean before this line is reached.
        // In that case action listeners never get sendingStarted.
        myACNonOpBackhaulParamsModel.updateBackhaulParamsToBTS(bean);
        notifyUpdateStarted();
    }

    private void notifyUpdateStarted() {
        for (ACNonOpBackhaulParamsActionListener listener : myActionListeners) {
            listener.sendingStarted();
        }
    }

    public void clearAndRestart(boolean isSiteIdSelected, boolean isSecuritySelected,
        boolean isACNonOpBackhaulParamsSelected, boolean isAC8021XConfParamsSelected) {
        myACNonOpBackhaulParamsModel.clearAndRestart(isSiteIdSelected, isSecuritySelected,
            isACNonOpBackhaulParamsSelected, isAC8021XConfParamsSelected);
        // Listeners hear clearAndRestartStarted only after the request was handed to the model.
        // The outcome arrives later through model listeners, as readingStarted on success or
        // clearAndRestartFailed.
        notifyClearAndRestartStarted();
    }

    private void notifyClearAndRestartStarted() {
        for (ACNonOpBackhaulParamsActionListener listener : myActionListeners) {
            listener.clearAndRestartStarted();
        }
    }

    /**
     * Model listeners also receive every successful get, because their interface extends the
     * get-response listener.
     */
    public void addACNonOpBackhaulParamsModelListener(ACNonOpBackhaulParamsModelListener listener) {
        myACNonOpBackhaulParamsModel.addACNonOpBackhaulParamsModelListener(listener);
    }

    public void removeACNonOpBackhaulParamsModelListener(ACNonOpBackhaulParamsModelListener listener) {
        myACNonOpBackhaulParamsModel.removeACNonOpBackhaulParamsModelListener(listener);
    }

    /**
     * Get-response listeners hear only successful reads; failed reads and update results go to
     * model listeners alone.
     */
    public void addACNonOpBackhaulParamsGetResponseListener(ACNonOpBackhaulParameterGetResponseListener listener){
        myACNonOpBackhaulParamsModel.addACNonOpBackhaulParamsGetResponseListener(listener);
    }

    public void removeACNonOpBackhaulParamsGetResponseListener(ACNonOpBackhaulParameterGetResponseListener listener){
        myACNonOpBackhaulParamsModel.removeACNonOpBackhaulParamsGetResponseListener(listener);
    }

    public ACNonOpBackhaulParamsBean getBean() {
        return myACNonOpBackhaulParamsModel.getBean();
    }

    public boolean isBeanAvailable() {
        return myACNonOpBackhaulParamsModel.isBeanAvailable();
    }

    public void startRequestingBackhaulParameters() {
        myACNonOpBackhaulParamsModel.startRequestingBackhaulParameters();
    }

    /**
     * Any error while opening or writing the file is only logged, so the caller gets neither a
     * result nor an exception.
     */
    public void writeToXml(ACNonOpBackhaulParamsBean bean, File destination) {
        try {
            FileWriter writer = new FileWriter(destination);
            myFileHandler.writeToXml(bean, writer);

        } catch (Exception e) {
            myLogger.error("Failed to save ACNonOpBackhaulParam xml file", e);
        }
    }

    /**
     * The bean read here is not returned, so callers learn of it only through the handler's
     * listeners. Parse and close errors are reported inside readFromXml, so only a missing file is
     * handled here.
     */
    public void readImportedFile(File file) {
        try {
            myFileHandler.readFromXml(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            myFileHandler.notifyListenersFailed();
            myLogger.error("Failed to import ACNonOpBackhaulParam from " + file.getName() + "\n" + e);
        }
    }

    public void addACNonOpBackhaulParamsActionListener(ACNonOpBackhaulParamsActionListener listener) {
        myActionListeners.add(listener);
    }

    public void removeACNonOpBackhaulParamsActionListener(ACNonOpBackhaulParamsActionListener listener) {
        myActionListeners.remove(listener);
    }
    /**
     * Close NE3S Server dialog when disconnect.
     */
    public void closeNE3SServerDialogWhenDisconnect() {
        // Does nothing when no NE3S sub-view was ever created, because this method does not create
        // one.
        if (mySubView != null) {
            mySubView.closeNE3SServerDialogWhenDisconnect();
        }
    }

    /**
     * Update NE3SServer dialog when value changed.
     * @param value; this value will be set by command Read.
     */
    public void updateNE3SIPServers(String value) {
        // Assumes the current view is an ACNonOpBackhaulParamsView; any other view makes this cast
        // throw ClassCastException.
        ACNonOpBackhaulParamsView acNonOpBackhaulParamsView = (ACNonOpBackhaulParamsView)getView();
        acNonOpBackhaulParamsView.updateNE3SIPServers(value);
    }

    public void setNE3SIPServers(String ne3sIPServers) {
        // Creates the sub-view on the first call if it does not exist yet.
        getSubView().setNE3SIPServers(ne3sIPServers);
    }

    /**
     * The NE3S server sub-view is created once per controller, on first use, so every NE3S
     * dialog opened from this controller shares one table model.
     */
    private NE3SIPServerConfigureView getSubView() {
        if (mySubView == null) {
            mySubView = new NE3SIPServerConfigureView(this);
        }
        return mySubView;
    }
}
