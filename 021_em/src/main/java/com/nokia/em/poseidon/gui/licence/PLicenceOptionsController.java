/*
 * Runs the licence options dialog. The constructor builds a PLicenceOptionsView, loads the
 * remote-server flag, FTP host and user name from PSettings into it, and shows it. Because the
 * view is modal, showing it blocks until save or cancel disposes the dialog. Save writes the flag,
 * host and user back to PSettings, fills or clears the FTP connection info and passes it to the
 * parent controller; the password goes only into that info, not into settings.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.elm.comm.ftp.FtpConnectionInfo;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.util.PSettings;

/**
 * Controller handles user actions, modifies model according to those, and modifies view.
 */
public class PLicenceOptionsController extends ControllerBase {

        private PLicenceController myParentController;
        private PLicenceOptionsView myView;
        private PLicenceView myParentView;
        /**
         * The constructor replaces this default with the caller's object, so saveChangesRequest
         * updates the instance the caller passed in.
         */
        private FtpConnectionInfo mySwInfo = new FtpConnectionInfo();
        private PSettings myPSettings;


    public PLicenceOptionsController(PLicenceController theParentController,
                                                                                                                PLicenceView theParentView,
                                                                                                                FtpConnectionInfo theFtpInfo) {

        myParentController  = theParentController;
        myParentView = theParentView;
        mySwInfo = theFtpInfo;
        myPSettings = PSettings.getInstance();
        myView = new PLicenceOptionsView(this, myParentView);
        // The view is registered with the ControllerBase before any data is loaded into it.
        setView(myView);
        setGuiData();
        // The view is modal, so this call does not return until the dialog is disposed by save or
        // cancel.
        showWindow();
    }

    /**
     * Drops every reference so the dialog and its data can be collected; the request methods must
     * not run after this.
     */
    public void doOnClose(){
        myParentController = null;
        myParentView = null;
        mySwInfo = null;
        myPSettings = null;
        myView = null;

    }

    public void browseFilesRequest() {
            // Not supported yet
    }

    public void saveChangesRequest() {

        // Only the flag, host and user name are persisted; the password is never written to
        // settings.
        myPSettings.set("PLicenceView.UseRemoteServer", myView.getUseExternal());
        myPSettings.set("PLicenceView.FtpHost",myView.getFtpHost());
        myPSettings.set("PLicenceView.User", myView.getFtpUsername());

                // The caller may have passed null, or doOnClose may have cleared it, so a fresh
                // info object is created before the fields are set.
                if (mySwInfo == null){
                        mySwInfo = new FtpConnectionInfo();
                }

                // When the remote server is not used, host, user and password are cleared, so the
                // parent receives an info object with null fields rather than stale values.
                if (myView.getUseExternal()){
                        mySwInfo.myHost = myView.getFtpHost();
                        mySwInfo.myUsername = myView.getFtpUsername();
                        mySwInfo.myPassword = myView.getFtpPassword();
                } else {
                        mySwInfo.myHost = null;
                        mySwInfo.myUsername = null;
                        mySwInfo.myPassword = null;
                }

        // The parent gets the updated info before the dialog is disposed.
        myParentController.updateTransferInfoRequest(mySwInfo);

        hideWindow();
    }

    public void cancelChangesRequest() {

        hideWindow();
    }

    public void openHelpRequest() {

        myParentController.licenceViewHelpRequested();

    }

    public void showWindow(){
            myView.setVisible(true);
    }

    public void hideWindow(){
        // hideWindow can run after doOnClose has cleared the view, so the null check keeps it from
        // failing.
        if (myView != null){
            myView.dispose();
        }
    }

    /**
     * Reads saved values, with defaults of false and empty strings when a key is missing.
     */
    private void setGuiData(){
            myView.setUseExternal(myPSettings.get("PLicenceView.UseRemoteServer",false));
            myView.setFtpHost(myPSettings.get("PLicenceView.FtpHost",""));
            myView.setFtpUsername(myPSettings.get("PLicenceView.User", ""));

            // setSelected on the checkbox fires no action event, so the enabled state of the FTP
            // fields has to be refreshed here by hand.
            myView.updateGuiState();
    }
}
