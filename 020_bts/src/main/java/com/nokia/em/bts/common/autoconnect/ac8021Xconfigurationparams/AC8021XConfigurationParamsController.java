package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;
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
 * Controller class of the 802.1X Configuration Parameters wizard dialog.
 */
public class AC8021XConfigurationParamsController extends ControllerBase implements BTSExecutable {

    private AC8021XConfigurationParamsModel my8021XConfigurationParamsModel;
    private AC8021XConfigurationParamsXmlHandler myFileHandler;
    private List<AC8021XConfigurationParamsActionListener> myActionListeners;
    private Logger myLogger = Logger.getLogger(this.getClass());
    

    /**
     * C'tor
     */
    public AC8021XConfigurationParamsController(AC8021XConfigurationParamsModel model, AC8021XConfigurationParamsXmlHandler xmlHandler) {
        myActionListeners = new ArrayList<AC8021XConfigurationParamsActionListener>();
        my8021XConfigurationParamsModel = model;
        // Get fileHandler of local model 
        myFileHandler = xmlHandler;
        // Connect listener which will respond to the fileHandler 
        myFileHandler.addAC8021XConfigurationParamsXmlHandlerListener(AC8021XConfigurationParamsViewUpdater.
                getInstance((AC8021XConfigurationParamsView) getView()));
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
        if (view instanceof AC8021XConfigurationParamsView) {
            ((AC8021XConfigurationParamsView) view).initializeAndLayoutDialog();
        }
    }
   
    /**
     * Used to clear and restart the selected parameters (site id, security, backhaul params
     * And 8021x configuration params)
     * @param isSiteIdSelected - True if site id parameter is selected to be cleared and restarted. False otherwise.
     * @param isSecuritySelected - True if security parameter is selected to be cleared and restarted. False otherwise.
     * @param isACNonOpBackhaulParamsSelected - True if backhaul parameters is selected to be cleared and restarted. False otherwise.
     * @param isAC8021XConfParamsSelected - True if the 802.1X configuration params is selected to be cleared and restarted. False otherwise.
     */
    public void clearAndRestart(boolean isSiteIdSelected, boolean isSecuritySelected,
        boolean isACNonOpBackhaulParamsSelected, boolean isAC8021XConfParamsSelected) {
    	my8021XConfigurationParamsModel.clearAndRestart(isSiteIdSelected, isSecuritySelected, isACNonOpBackhaulParamsSelected,
            isAC8021XConfParamsSelected);
        // Listeners hear "started" only after the model has been asked to clear, so a listener
        // sees the request already in flight.
        notifyClearAndRestartStarted();
   }
   
    /**
     *  Notifies view that that clear and restart has started
     *  NOTE: Should be called just once when model starts the clear and restart
     */
    private void notifyClearAndRestartStarted() {
        for (AC8021XConfigurationParamsActionListener listener : myActionListeners) {
            listener.clearAndRestartStarted();
        }
    }

    /**
     * Adds a listener which will be notified on the various events related to the
     * 802.1X Configuration Parameters.
     * 
     * @param listener
     *            the 802.1X Configuration Parameters action listener to add
     */
    public void addAC8021XConfigurationParamsActionListener(AC8021XConfigurationParamsActionListener listener) {
        myActionListeners.add(listener);
    }

    /**
     * Removes the given 802.1X Configuration Parameters action
     * listener.
     * 
     * @param listener
     *            the listener to remove
     */
    public void removeAC8021XConfigurationParamsActionListener(AC8021XConfigurationParamsActionListener listener) {
        myActionListeners.remove(listener);
    }
    
    /**
     * Method is used to read 802.1X configuration parameters values, either from the snapshot
     * being opened or from the BTS.
     */
    public void startRequesting8021XParameters() {
    	my8021XConfigurationParamsModel.startRequesting8021XParameters();
    }

    /**
     * Method is used to write the bean on the specified file
     * @param bean - the source bean
     * @param destinationFile - the file to be written
     */
    public void writeToXml(AC8021XParamsBean bean, File destinationFile) {
        try {
            // The writer is handed to the file handler and never closed here, so closing or
            // flushing is left to writeToXml. Any failure, including I/O, is only logged and the
            // caller gets no signal.
            FileWriter writer = new FileWriter(destinationFile);
            myFileHandler.writeToXml(bean, writer);
        } catch (Exception ex) {
            myLogger.error("Failed to save AC8021XConfigurationParams xml file", ex);
        }
    }
    
    /**
     * Method is used to read the 802.1X configuration params import saved file.
     * Notifies the view about the success/failure of the read operation.
     * It can be used for parsing both snapshot xml and exported xml
     * @param file the xml file to import
     */
    public void readImportedFile(File file) {
        try {
            // On success the handler reports the result to its own listeners. Only a missing file
            // is turned into a failure notice here.
            myFileHandler.readFromXml(new FileInputStream(file), file.getAbsolutePath());
        } catch (FileNotFoundException e) {
            myFileHandler.notifyListenersFailed();
            myLogger.error("Failed to import 802.1X Configuraion Param from " 
                    + file.getName() + "\n"+ e);
        }
    }
    
    /**
     * This function initiates a set scenario which sends the specific 802.1X configuration parameters values to the BTS.
     * 
     * @param bean - the bean containing selected 802.1X configuration parameters values to be updated remotely at BTS
     */
    public void updateAC8021XParamsToBTS(AC8021XParamsBean bean) {
    	my8021XConfigurationParamsModel.updateAC8021XParamsToBTS(bean);
        // As with clear and restart, the model starts the update scenario before listeners hear
        // that sending has started.
        notifyUpdateStarted();
    }
    

    /**
     * Notifies view that that sending of updated values to BTS has started
     * NOTE: Should be called just once when model starts the sending the values.
     */
    private void notifyUpdateStarted() {
        for (AC8021XConfigurationParamsActionListener listener : myActionListeners) {
            listener.sendingStarted();
        }
    }
    
    /**
     * Adds a listener which will be notified on the 802.1X configuration parameters get success.
     * 
     * @param listener
     *            the listener to add
     */
    public void addAC8021XConfigurationParamsGetResponseListener(AC8021XConfigurationParamsGetResponseListener listener) {
        my8021XConfigurationParamsModel.addAC8021XConfigurationParamsGetResponseListener(listener);
    }

    /**
     * Removes the specified listener
     * 
     * @param listener
     *            the listener to remove
     */
    public void removeAC8021XConfigurationParamsGetResponseListener(AC8021XConfigurationParamsGetResponseListener listener) {
        my8021XConfigurationParamsModel.removeAC8021XConfigurationParamsGetResponseListener(listener);
    }

    /**
     * Adds a listener which will be notified on the 802.1X configuration parameters related operations.
     * 
     * @param listener
     *            the listener to add
     */
    public void addAC8021XConfigurationParamsModelListener(AC8021XConfigurationParamsModelListener listener) {
        my8021XConfigurationParamsModel.addAC8021XConfigurationParamsModelListener(listener);
    }

    /**
     * Removes the specified listener
     * 
     * @param listener
     *            the listener to remove
     */
    public void removeAC8021XConfigurationParamsModelListener(AC8021XConfigurationParamsModelListener listener) {
        my8021XConfigurationParamsModel.removeAC8021XConfigurationParamsModelListener(listener);
    }

    /**
     * This function is used to check if the bean is initialized or not. It is used in cases where the wizard
     * is opened via the context menu item in MainNavigator and the parameters have already been read or retrieved.
     * @return true if AC8021XParamsBean is ready for usage
     */
    public boolean isBeanAvailable() {
    	// Becomes true only after a get or update has succeeded; it stays true after that.
    	return my8021XConfigurationParamsModel.isBeanAvailable();
    }
}
