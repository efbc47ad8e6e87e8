package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Controller class of the NAcS (activation server) Configuration Parameters wizard dialog.
 */
public class ACNAcSConfigurationParamsController extends ControllerBase implements BTSExecutable {

    private ACNAcSConfigurationParamsModel myNAcSConfigurationParamsModel;
    private ACNAcSConfigurationParamsXmlHandler myFileHandler;
    private List<ACNAcSConfigurationParamsActionListener> myActionListeners;
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * C'tor
     */
    public ACNAcSConfigurationParamsController(ACNAcSConfigurationParamsModel model, ACNAcSConfigurationParamsXmlHandler xmlHandler) {
        myActionListeners = new ArrayList<ACNAcSConfigurationParamsActionListener>();
        myNAcSConfigurationParamsModel = model;
        // Get fileHandler of local model
        myFileHandler = xmlHandler;
        // Connect listener which will respond to the fileHandler
        myFileHandler.addACNAcSConfigurationParamsXmlHandlerListener(ACNAcSConfigurationParamsViewUpdater.
                getInstance((ACNAcSConfigurationParamsView) getView()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute() {
        // The view must be set first, because setView is also what lays out the dialog.
        if (myView == null) {
            throw new IllegalAccessError("Can't execute without a view instance");
        }

        setVisible(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setView(View view) {
        super.setView(view);
        // Only a view of this type gets its dialog built; any other view is stored without layout.
        if (view instanceof ACNAcSConfigurationParamsView) {
            ((ACNAcSConfigurationParamsView) view).initializeAndLayoutDialog();
        }
    }

    /**
     * Used to clear and restart the selected parameters (site id, security, backhaul params
     * and 802.1X configuration params)
     */
    public void clearAndRestart(boolean isSiteIdSelected, boolean isSecuritySelected,
        boolean isACNonOpBackhaulParamsSelected, boolean isAC8021XConfParamsSelected) {
        // The model gets the request before listeners are told, so the event marks only the start.
        // If the model call throws, no event is sent.
        myNAcSConfigurationParamsModel.clearAndRestart(isSiteIdSelected, isSecuritySelected,
            isACNonOpBackhaulParamsSelected, isAC8021XConfParamsSelected);
        notifyClearAndRestartStarted();
    }

    /**
     *  Notifies view that clear and restart has started
     */
    private void notifyClearAndRestartStarted() {
        // Listeners are called in the order they were added, on the caller's thread.
        for (ACNAcSConfigurationParamsActionListener listener : myActionListeners) {
            listener.clearAndRestartStarted();
        }
    }

    /**
     * Adds a listener which will be notified on the various events related to the
     * NAcS Configuration Parameters.
     */
    public void addACNAcSConfigurationParamsActionListener(ACNAcSConfigurationParamsActionListener listener) {
        // There is no duplicate check, so a listener added twice is notified twice.
        myActionListeners.add(listener);
    }

    /**
     * Method is used to write the bean on the specified file
     * @param bean - the source bean
     * @param destinationFile - the file to be written
     */
    public void writeToXml(ACNAcSParamsBean bean, File destinationFile) {
        // Any exception, including a failure to open the file, is only logged. The caller gets no
        // sign of the failure.
        try {
            // FileWriter creates the file or truncates an existing one, and writes in the platform
            // default charset.
            FileWriter writer = new FileWriter(destinationFile);
            myFileHandler.writeToXml(bean, writer);
        } catch (Exception ex) {
            myLogger.error("Failed to save ACNAcSConfigurationParams xml file", ex);
        }
    }

    /**
     * Method is used to read the NAcS configuration params import saved file.
     * Notifies the view about the success/failure of the read operation.
     * @param file the xml file to import
     */
    public void readImportedFile(File file) {
        try {
            // Only a missing file is caught here. How other read failures are reported is left to
            // the file handler.
            myFileHandler.readFromXml(new FileInputStream(file), file.getAbsolutePath());
        } catch (FileNotFoundException e) {
            // FileInputStream also throws FileNotFoundException for a directory or an unreadable
            // file, so these are reported to the handler's listeners as failed imports too.
            myFileHandler.notifyListenersFailed();
            myLogger.error("Failed to import NAcS Configuration Param from "
                    + file.getName() + "\n" + e);
        }
    }

    /**
     * Initiates a set scenario which sends the NAcS configuration parameters values to the BTS.
     * 
     * @param bean - the bean containing the NAcS configuration parameters values to be updated at BTS
     */
    public void updateNAcSParamsToBTS(ACNAcSParamsBean bean) {
        // As with clear and restart, the model call comes first and the listeners hear only that
        // sending started, not whether it succeeded.
        myNAcSConfigurationParamsModel.updateACNAcSParamsToBTS(bean);
        notifyUpdateStarted();
    }

    /**
     * Notifies view that sending of updated values to BTS has started
     */
    private void notifyUpdateStarted() {
        for (ACNAcSConfigurationParamsActionListener listener : myActionListeners) {
            listener.sendingStarted();
        }
    }

    /**
     * Adds a listener which will be notified on the NAcS configuration parameters get success.
     */
    public void addACNAcSConfigurationParamsGetResponseListener(ACNAcSConfigurationParamsGetResponseListener listener) {
        // These listeners are registered on the model, so the model decides when they are called.
        myNAcSConfigurationParamsModel.addACNAcSConfigurationParamsGetResponseListener(listener);
    }

    /**
     * Removes the specified listener
     */
    public void removeACNAcSConfigurationParamsGetResponseListener(ACNAcSConfigurationParamsGetResponseListener listener) {
        myNAcSConfigurationParamsModel.removeACNAcSConfigurationParamsGetResponseListener(listener);
    }

    /**
     * Adds a listener which will be notified on the NAcS configuration parameters related operations.
     */
    public void addACNAcSConfigurationParamsModelListener(ACNAcSConfigurationParamsModelListener listener) {
        // The listener is kept by the model, not by this controller.
        myNAcSConfigurationParamsModel.addACNAcSConfigurationParamsModelListener(listener);
    }

    /**
     * @return true if ACNAcSParamsBean has been read or updated successfully
     */
    public boolean isBeanAvailable() {
        // The answer comes from the model and reflects the last read or update it has seen.
        return myNAcSConfigurationParamsModel.isBeanAvailable();
    }
}
