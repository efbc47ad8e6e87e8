package com.nokia.em.bts.common.autoconnect.autoconfreport;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.util.StringUtils;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.io.File;
import java.util.Optional;

import org.apache.log4j.Logger;

/**
 * The controller associated to the view of {@link AutoconfigurationReportView}
 *
 */
public class AutoconfigurationReportController extends ControllerBase implements BTSExecutable,
        AutoconfigurationReportViewListener,
        AutoconfigurationReportServiceListener {

    /** The view instance */
    private AutoconfigurationReportView myAutoconfigurationReportView;
    /** The service instance */
    private AutoconfigurationReportService myService;
    /** The report saver instance */
    private AutoconfigurationReportSaver myReportSaver;
    /** A instance of Logger */
    private Logger myLogger = Logger.getLogger(AutoconfigurationReportController.class);

    @Override
    public void execute() {
        myService.loadReport(false);
    }

    @Override
    public void setView(View theView) {
        // Only an AutoconfigurationReportView is accepted, because the listener callbacks below
        // call methods that exist only on that view.
        if (!(theView instanceof AutoconfigurationReportView)) {
            throw new IllegalArgumentException(
                    "View must be an instance of AutoconfigurationReportView");
        }

        // The typed field is set before super.setView, so it is already assigned when the base
        // class handles the view.
        myAutoconfigurationReportView = (AutoconfigurationReportView) theView;
        super.setView(theView);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public AutoconfigurationReportView getView() {
        return myAutoconfigurationReportView;
    }

    /**
     * Setter of Autoconfuration report service
     * @param theService the service to be set
     */
    public void setService(AutoconfigurationReportService theService) {
        myService = theService;
    }

    /**
     * Getter of Autoconfuration report service
     * @return the service
     */
    public AutoconfigurationReportService getService() {
        return myService;
    }

    /**
     * Get the report saver
     * @return the report saver
     */
    public AutoconfigurationReportSaver getReportSaver() {
        return myReportSaver;
    }

    /**
     * Set the report saver
     * @param theReportSaver the report saver
     */
    public void setReportSaver(AutoconfigurationReportSaver theReportSaver) {
        myReportSaver = theReportSaver;
    }

    // ==================================================================
    // Following @Override methods are from AutoconfigurationReportViewListener
    // ==================================================================
    @Override
    public void onSave(File theSelectedFile) {
        myService.saveReport(myReportSaver, theSelectedFile);
    }

    // ==================================================================
    // Following @Override methods are from AutoconfigurationReportServiceListener
    // ==================================================================
    @Override
    public void onReportRequestStart() {
        // Do nothing
    }

    /**
     * These callbacks use myAutoconfigurationReportView without a null check, so setView must be
     * called before the service fires any events.
     */
    @Override
    public void onReportRequestSuccess() {
        myAutoconfigurationReportView.showReport();
    }

    @Override
    public void onReportFetchFailure() {
        myAutoconfigurationReportView.showGetReportFailedMessage();
    }

    @Override
    public void onReportSyncFailure() {
        // Do nothing
    }


    @Override
    public void onDataUpdated(Optional<String> theData) {
        // An empty Optional means no report has been downloaded. The text area is then left
        // unchanged, while present but blank data still replaces its content.
        if(theData.isPresent()){
            if(StringUtils.isValid(theData.get())){
                myLogger.debug("Set Autoconfiguration report full data.");
            }else{
                myLogger.debug("Set Autoconfiguration report empty data.");
            }

            myAutoconfigurationReportView.updateTextArea(theData.get());
        }else{
            myLogger.debug("Autoconfiguration report has null data.");
        }
    }

    @Override
    public void onConnectionInterrupted() {
        // The failure dialog is closed before the view is hidden, so no dialog is left open over a
        // hidden view.
        myAutoconfigurationReportView.closeGetReportFailedDialog();
        myAutoconfigurationReportView.setVisible(false);
    }

    @Override
    public void onConnectionResumed() {
        // AutoconfigurationReportView is closed when connection is interrupted, so no need to change the view state
    }

    @Override
    public void onSaveDone() {
        // The service can fire onSaveDone after a failed save as well as a successful one, so the
        // button is re-enabled in both cases.
        myAutoconfigurationReportView.enableSaveButton();
    }
}
