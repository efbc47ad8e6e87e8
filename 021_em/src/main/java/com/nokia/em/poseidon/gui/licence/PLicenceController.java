package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.elm.comm.ftp.FtpConnectionInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.ControllerEvent;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.nokia.em.poseidon.services.licence.PLicenceServiceImpl;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.awt.Window;
import java.io.File;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Main Licence GUI Controller.
 * 
 */
public class PLicenceController extends ControllerBase implements PLicenceChangeListener {

    /** Main view class. */
    private PLicenceView myView;

    /** Logger instance. */
    private Logger myLogger;
    
    /** Resource bundle. */
    private ResourceBundle myResourceBundle;

    /** Licence service used by the GUI. */
    private PLicenceService myService;
    
    FtpConnectionInfo myFtpTransferInfo;
    
    /** Number of mediators expected to send licences. */
    private int myMediatorsCount;

    /** Count of licence responses received from mediators. */
    private int myMediatorsSendLicences;

    private String myUploadPath;
    
    private String myTargetId = "-";
    
    private String myElementName;

    /** True while the licences of an opened snapshot are shown. */
    private boolean mySnapshotMode;

    /** True while the connection is read-only. */
    private boolean myReadOnlyMode;
    /**
     * Creates the controller and looks up the licence service.
     */
    public PLicenceController() {
        super();
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        myService = PoseidonRuntime.getRuntime().getService(PLicenceService.class);
        // Falls back to a local implementation when the runtime has no licence service registered.
        if (myService == null) {
            myService = new PLicenceServiceImpl();
        }
        myLogger.info("Licence Management initialized.");
    }

    /**
     * Checks if operations are supported with that element.
     * @param elementCodes element
     * @return flags telling which operations are supported.
     */
    protected boolean[] areOperationsSupported(List<PLicence> elementCodes) {
        boolean[] operations = myService.areOperationsSupported(elementCodes);
        // In snapshot and read-only modes the licences are only shown: no operation is offered.
        if (operations != null && (mySnapshotMode || myReadOnlyMode)) {
            operations = new boolean[operations.length];
        }
        return operations;
    }

    /**
     * Sets the snapshot mode, in which the licences of an opened snapshot are only shown.
     * @param snapshotMode true when a snapshot is open
     */
    public void setSnapshotMode(boolean snapshotMode) {
        mySnapshotMode = snapshotMode;
    }

    /**
     * Sets the read-only mode, in which the licences are only shown.
     * @param readOnlyMode true when the connection is read-only
     */
    public void setReadOnlyMode(boolean readOnlyMode) {
        myReadOnlyMode = readOnlyMode;
    }

    /**
     * Get targetId.
     * @return the targetId.
     */
    public String getTargetId() {
        return myTargetId;
    }

    /**
     * Set targetId.
     * @param id the targetId to set.
     */
    public void setTargetId(String id) {
        myTargetId = id;
    }

    /**
     * Get managed element name.
     * @return element name.
     */
    public String getManagedElementName() {
        return myElementName;
    }

    /**
     * Set managed element name.
     * @param name element name.
     */
    public void setManagedElementName(String name)
    {
        myElementName = name;
    }
    
    /**
     * Initializes main view.
     */
    public void initView() {
        if (myService != null) {
            myView = new PLicenceView(this);
            myView.showActivateFunctionality(myService.isActivateSupported(null));
            myView.showDeactivateFunctionality(myService.isDeactivateSupported(null));
            myView.showUploadFunctionality(myService.isUploadSupported(null));
            myView.showRemoteServerFunctionality(myService.remoteServerVisible());
            myView.pack();
            setView(myView);
            // The listener is registered and the counters reset before requestLicences, so no
            // reply can arrive while the count is stale.
            myService.addLicenceChangeListener(this);
            myMediatorsCount = myService.getMediatorCount();
            myMediatorsSendLicences = 0;
            myService.requestLicences();
            myView.setTargetId(myTargetId);
            myView.setVisible(true);
        }
    }

    /**
     * Download licence file from mediator.
     * @param licence licence configuration
     * @param progressBar progress bar.
     * @return result from the licence service.
     */
    protected boolean downloadLicence(PLicence licence, ProgressBarModel progressBar) {
        return myService.downloadLicence(licence, progressBar);
    }
    /**
     * Upload licence file to mediator.
     * @param path path.
     * @param licence for uploading.
     * @param progressBar progress bar.
     */
    protected void uploadLicence(String path, List<PLicence> licence, ProgressBarModel progressBar) {
        myUploadPath = path;
        myService.uploadLicences(licence, progressBar);
        myLogger.debug("Licence file uploading started. File(s): " + licenceFileNamesToString(licence));
    }

    /**
     * Delets licence file.
     * @param licence  the licence to delete.
     */
    protected void deleteLicence(List<PLicence> licence) {
        myService.deleteLicence(licence);
        myLogger.debug("Licence file deleting started. File(s): " + licenceFileNamesToString(licence));
    }

    /**
     * Requests licences activation.
     * @param licence the licence to activate.
     */
    protected void activateLicence(List<PLicence> licence) {
        myService.activateLicences(licence);
        myLogger.debug("Licence file activating started. File(s): " + licenceFileNamesToString(licence));
    }

    /**
     * Request licence deactivation.
     * @param licence  the licence to deactivate.
     */
    protected void deactivateLicence(List<PLicence> licence) {
        myService.deactivateLicences(licence);
        myLogger.debug("Licence file deactivating started. File(s): " + licenceFileNamesToString(licence));
    }

    /**
     * Gets licence file names.
     * @param licence the licence.
     * @return string containing comma separated licence file names.
     */
    private String licenceFileNamesToString(List<PLicence> licence) {
        // Builds "id1, id2, "; the trailing ", " is then cut off. An empty list gives "".
        StringBuilder res = new StringBuilder();
        for (PLicence lic : licence) {
            res.append(lic.getFileId() + ", ");
        }
        String sts = res.toString();
        if (sts.length() > 2) {
            return sts.substring(0, sts.length() - 2);
        }
        return sts;
    }
    
    /**
     * Removes licences from the view data.
     * @param license the licence to remove.
     */
    public void removeLicences(String license) {
        myView.removeLicences(license);
    }

    /**
     * Gets all licences from user data.
     * @return the licences in the view.
     */
    public Collection<PLicence> getLicences() {
        return myView.getExistingLicences();
    }

    /**
     * Completes delete operation.
     */
    public void deleteCompleted() {
        myLogger.debug("Licence file deletion completed.");
        myService.notifyLicenceDeleted(myView.getOperatedLicence());
        myView.deleteCompleted();
    }
    /**
     * Informs that upload was completed.
     * @param licence licence currently in upload process.
     */
    public void uploadingCompleted(List<PLicence> licence) {
        // Only the first licence in the list is renamed and checked, and an empty list throws.
        PLicence lic = licence.get(0);
        File operated = lic.getLicenceFile();
        if (operated != null) {
            // The result of renameTo is not checked, so a failed rename goes unnoticed.
            operated.renameTo(new File(myUploadPath));
        }
        myLogger.debug("Licence file uploading completed.");
        myView.uploadCompleted(myService.isLicenceRemovedInUpload(lic));
    }

    /**
     * Informs that download was completed.
     */
    public void downloadingCompleted() {
        myLogger.debug("Licence file download completed.");
        myService.notifyLicenceDownloaded(myView.getCurrentDownloadableLicence());
        myView.downloadCompleted();
    }
    /**
     * Licence was activated.
     */
    public void activatingCompleted() {
        myLogger.debug("Licence file activating completed");
        myService.notifyLicenceActivated(myView.getOperatedLicence());
        myView.activateCompleted();
    }
    /**
     * Licence was deactivated.
     */
    public void deactivatingCompleted() {
        myLogger.debug("Licence file deactivating completed");
        myService.notifyLicenceDeactivated(myView.getOperatedLicence());
        myView.deactivateCompleted();
    }
    
    /**
     * Is license removed in upload.
     * @param lic for upload.
     * @return true if removed.
     */
    public boolean isLicenceRemovedInUpload(PLicence lic) {
        return myService.isLicenceRemovedInUpload(lic);
    }
    
    /** 
     * Method from PLicenceChangeListener interface.
     * Update Licences table
     * @param licCodes list containing feature codes 
     */
    public void addLicences(List<PLicence> licCodes) {
        // Each call is taken as one mediator's reply. The view is told all licences arrived once
        // replies reach myMediatorsCount, and again on every reply after that.
        myMediatorsSendLicences = myMediatorsSendLicences + 1;
        myView.updateLicenceTable(licCodes);
        // All licence data are received, so call all listeners
        if (myMediatorsSendLicences >= myMediatorsCount) {
            myView.allLicencesGetNotify();
        }
        myService.notifyLicencesUpdated(licCodes);
    }
        
       
    /**
     * Method from PLicenceChangeListener interface.
     */
    public void operationFailed(int code, String targetId, String mediatorId) {

        myView.operationFailed(code, targetId, mediatorId);

        // msg is built for each known code, but only msgHead is logged. Codes outside 1..9 leave
        // both empty.
        String msg = "", msgHead = "";
        // Get correct message according to code
        switch(code) {
          case 1: // download failed
             msg =  MessageFormat.format(myResourceBundle.getString("PLicenceView.Cannot_Download"),
                                            new Object[]{mediatorId, targetId});
             msgHead = myResourceBundle.getString("PLicenceView.Cannot_Download_HeadLine");
             break;
          case 2: // licence already exists
              msg =  MessageFormat.format(myResourceBundle.getString("PLicenceView.Licence_Exists"),
                new Object[]{mediatorId, targetId});
              msgHead = myResourceBundle.getString("PLicenceView.Licence_Exists_HeadLine");
             break;
          case 3: // code unknown
              msg =  MessageFormat.format(myResourceBundle.getString("PLicenceView.Code_Unknown"),
                new Object[]{mediatorId, targetId});
              msgHead = myResourceBundle.getString("PLicenceView.Code_Unknown_HeadLine");
             break;
          case 4: // invalid licence
              msg =  MessageFormat.format(myResourceBundle.getString("PLicenceView.Invalid_Licence"),
                new Object[]{mediatorId, targetId});
              msgHead = myResourceBundle.getString("PLicenceView.Invalid_Licence_HeadLine");
             break;     
          case 5: // licence for another element
              msg =  MessageFormat.format(myResourceBundle.getString("PLicenceView.Another_Element"),
                new Object[]{mediatorId, targetId});
              msgHead = myResourceBundle.getString("PLicenceView.Another_Element_HeadLine");
             break;    
          case 6: // activation failed
              msg =  MessageFormat.format(myResourceBundle.getString("PLicenceView.Cannot_Activate"),
                new Object[]{mediatorId, targetId});
              msgHead = myResourceBundle.getString("PLicenceView.Cannot_Activate_HeadLine");
             break;    
          case 7: // deactivation failed
              msg =  MessageFormat.format(myResourceBundle.getString("PLicenceView.Cannot_Deactivate"),
                new Object[]{mediatorId, targetId});
              msgHead = myResourceBundle.getString("PLicenceView.Cannot_Deactivate_HeadLine");
             break;           
          case 8: // delete failed
              msg =  MessageFormat.format(myResourceBundle.getString("PLicenceView.Cannot_Delete"),
                new Object[]{mediatorId, targetId});
              msgHead = myResourceBundle.getString("PLicenceView.Cannot_Delete_HeadLine");
             break;         
          case 9: // upload failed
              msg =  MessageFormat.format(myResourceBundle.getString("PLicenceView.Cannot_Upload"),
                new Object[]{mediatorId, targetId});
              msgHead = myResourceBundle.getString("PLicenceView.Cannot_Upload_HeadLine");
             break;           
        }
        myLogger.debug(msgHead);
    }

    /**
     * Method from PLicenceChangeListener interface.
     */
    public void operationFailed(int code, String targetId, String mediatorId, Object restrictionParameter) {
        myView.operationFailed(code, targetId, mediatorId, restrictionParameter);
        myLogger.debug(mediatorId);
    }
    
    protected void licenceViewHelpRequested() {
        // Show current helpcontent
        String contextHelpUrl = myResourceBundle.getString("PLicenceView.ViewContextSensitiveHelp_Text");
        PoseidonRuntime.getRuntime().getService(PHelp.class).showHelp((Window) getView(), contextHelpUrl);
    }

    /**
     * Open Licence view settings dialog.
     */
    public void openOptionsRequest() {
        try {
            // The options controller is created only for its side effects, and any exception it
            // throws is ignored.
            new PLicenceOptionsController(this, myView,myFtpTransferInfo);
        }
        catch (Exception e) {
        }        
    }
    
    /**
     * Informs that the controller was destroyed.
     * @param evt the event object.
     */
    public void controllerDestroyed(ControllerEvent evt) {}

    /**
     * Informs that the controller was created.
     * @param evt the event object.
     */
    public void controllerCreated(ControllerEvent evt) {}

   /**
    * Send transfer info to Licence view.
    * @param aFtpTransferInfo transfer info.
    */
    public void updateTransferInfoRequest(FtpConnectionInfo aFtpTransferInfo){
        myView.updateTransferInfoRequest(aFtpTransferInfo);
    }

   /**
    * Set new licence file validator for the {@link PLicenceView}.
    * 
    * @param validator The validatior that the {@link PLicenceView} uses for checking acceptance for Licence file.
    */
    public void addLicenceFileValidator(final PLicenceValidator validator) {
        myView.setLicenceFileValidator(validator);
    }
}
