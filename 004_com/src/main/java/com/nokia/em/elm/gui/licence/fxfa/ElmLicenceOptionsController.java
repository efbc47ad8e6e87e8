/*
 * Drives the licence options dialog: the constructor creates the view, fills it from saved
 * settings and shows it. On save, the remote server choice, host and user are written to
 * PSettings. The host, user and password go into the FTP connection info, or are cleared there
 * when the remote server is not used. doOnClose drops every reference the controller holds, and
 * hideWindow alone checks for a cleared view.
 */
package com.nokia.em.elm.gui.licence.fxfa;

import com.nokia.em.elm.comm.ftp.FtpConnectionInfo;
import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.gui.views.DialogControlBase;
import com.nokia.em.poseidon.util.PSettings;

/**
 * Controller class for LicenceOptions dialog
 */
public class ElmLicenceOptionsController extends DialogControlBase {

    private ElmLicenceOptionsView myView;
    private LicencePanelControllerBTSFIU myParentController;
    private LicencePanelViewBTSFIU myParentView;
    private FtpConnectionInfo mySwInfo; //software ftp connection info
    private PSettings myPSettings;
    
    /**
     * Constructor.
     *
     * @param aParentController parent controller
     */
    public ElmLicenceOptionsController(LicencePanelControllerBTSFIU aParentController, LicencePanelViewBTSFIU aParentView, FtpConnectionInfo aFtpInfo, PSettings aPSettings, Poseidon aPoseidon) throws PException {
        super(aParentController);
        mySwInfo = new FtpConnectionInfo();
        myParentController = aParentController;
        myParentView = aParentView;
        mySwInfo = aFtpInfo;
        myPSettings = aPSettings;
        myView = new ElmLicenceOptionsView(this, aPoseidon.getMainView(), aPSettings);
        setView(myView);
        
        //Set saved parameter values to GUI
        setGuiData();
        // The saved values are loaded first, so the dialog opens showing them, with its fields
        // enabled to match.
        this.showWindow();
        fireControllerCreated();
    }

    /**
     * Called when dialog is closed. All references to other objects must be
     * removed from this object
     */
    public void doOnClose() {
        myParentController = null;
        myParentView = null;
        mySwInfo = null;
        myPSettings = null;
        myView = null;
    }   
    
    public void browseFilesRequest() {

    }

    /**
     * Save settings and close the dialog
     */
    public void saveChangesRequest() {
       // Save remote server selection       
        myPSettings.set("PLicenceView.UseRemoteServer", myView.getUseExternal());

        // Save login details for remote server        
        myPSettings.set("PLicenceView.FtpHost", myView.getFtpHost());
        // The password is not written to settings; it is kept only in the connection info below.
        myPSettings.set("PLicenceView.User", myView.getFtpUsername());

        // With no connection info passed in, a new object receives the values.
        if (mySwInfo == null) {
        	mySwInfo = new FtpConnectionInfo();
        }
        if (myView.getUseExternal()) {
            mySwInfo.myHost = myView.getFtpHost();
            mySwInfo.myUsername = myView.getFtpUsername();
            mySwInfo.myPassword = myView.getFtpPassword();
        } else {
            // Choosing the local server clears the remote host and credentials.
            mySwInfo.myHost = null;
            mySwInfo.myUsername = null;
            mySwInfo.myPassword = null;
        }
        
        this.hideRequest();
    }
    
    /**
     * Close the dialog
     */
    public void cancelChangesRequest() {
        this.hideRequest();
    }
    
    /**
     * Opens help window. Parent controller handles this.
     */
    public void openHelpRequest() {
        myParentController.licenceViewHelpRequested();
    }

    public void showWindow() {
        myView.showRequest();
    }
    
    public void hideWindow() {
        if (myView != null) {
            myView.hideRequest();
        }
    }

    private void setGuiData() {
    	// When nothing is saved, the remote flag defaults to false and host and user default to
    	// empty text.
    	myView.setUseExternal(myPSettings.get("PLicenceView.UseRemoteServer", false));
    	myView.setFtpHost(myPSettings.get("PLicenceView.FtpHost", ""));
    	myView.setFtpUsername(myPSettings.get("PLicenceView.User", ""));
    	// Must follow the setters, because setting the checkbox fires no listener that would
    	// update the field enablement.
    	myView.updateGuiState();
    }
}
