/*
 * Connects the licence panel view to the licence service and to this panel's ELM mediator. The
 * constructor resolves the service, falling back to starting a local one, then the model groups
 * and the mediator. initView then builds the view and asks for licences. Service callbacks such as
 * addLicences, deleteCompleted, downloadingCompleted and operationFailed forward to the view. The
 * delete and download completions ask for licences again, so the table is refreshed. The view
 * calls back into downloadLicence, deleteLicence, the help and options requests and canHide. A
 * counter of mediator replies, reset in initView, decides when the view is told that all licences
 * have arrived.
 */
package com.nokia.em.elm.gui.licence.fxfa;

import com.nokia.em.elm.comm.ftp.FtpConnectionInfo;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.licence.LMModelGroup;
import com.nokia.em.elm.model.licence.fxfa.LMModelGroupFxFA;
import com.nokia.em.poseidon.core.PApplication;
import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.help.PHelpRequestListener;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerEvent;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.licence.PLicenceChangeListener;
import com.nokia.em.poseidon.gui.licence.PLicenceValidator;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.nokia.em.poseidon.services.licence.PLicenceServiceImpl;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.trs.gui.properties.ParentControlBase;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;
import com.nokia.em.poseidon.util.PSettings;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class LicencePanelControllerBTSFIU extends ControlBase
        implements PLicenceChangeListener,ControllerListener
{
    //
    // Static fields
    //
  static Logger logger = Logger.getLogger(LicencePanelControllerBTSFIU.class);
    private static final String COMPONENT_NAME = "LICENCE_MANAGEMENT_SERVICE";


    //
    // Fields
    //
    private LicencePanelViewBTSFIU view;
    private Poseidon myPoseidon;
    private PLicenceService myService;
    private ElmLicenceMediator myMediator;
    FtpConnectionInfo myFtpTransferInfo;
    /**
     * The set is synchronized because help listeners may be added or removed outside the thread
     * that sends requests. Being a set, it registers an equal listener only once.
     */
    private Set myHelpRequestListeners = Collections.synchronizedSet( new HashSet());
    /**
     * Expected number of mediator replies to one requestLicences call, read from the service in
     * initView.
     */
    private int myMediatorsCount;
    /**
     * Replies counted so far. addLicences compares this with myMediatorsCount.
     */
    private int myMediatorsSendLicences;
    private String myUploadPath;
    private ElmHwModelGroup hwModel;
    private LMModelGroup lmModel;
    private boolean mediatorsCreated = false;
    //
    // Ctor & init
    //
    public LicencePanelControllerBTSFIU(
            ParentControlBase parentController)
    {
        super(parentController);
        ElmMainControlImpl mainController     = 
            (ElmMainControlImpl) parentController.getMainControl();
        myPoseidon = mainController.getPoseidon();
        myService =
            (PLicenceService)myPoseidon.getService(PLicenceService.class);
        // With no licence service registered in Poseidon, a local implementation is created and
        // started, so the rest of the controller always has a service.
        if(myService == null){
            myService = new PLicenceServiceImpl();
            ((PLicenceServiceImpl) myService).start();
        }
        lmModel     = (LMModelGroup) mainController.getModelRoot().
          getModelGroup("lm");
        hwModel     = (ElmHwModelGroup) mainController.getModelRoot().
        getModelGroup(HwModelGroup.class);
        
        // The lm model group is cast to the FxFA variant, so this controller needs that model
        // group type to be installed under "lm".
        myMediator = new ElmLicenceMediator(this,(LMModelGroupFxFA)lmModel);
        ((PLicenceServiceImpl)myPoseidon.
                getService(PLicenceService.class)).addMediator(myMediator);
            
        // The view is built only after the service, models and mediator are set. Creation is
        // announced only after the view exists.
        initView();
        fireControllerCreated();
        logger.debug("Licence Management initialized.");
    }

    
    //
    // Public methods
    //

    public void destroy()
    {
        super.destroy();          
      
    }
    
    /**
     * Checks whether the given operations are supported by the remote node.
     * 
     * @param operations Operations to check.
     * @return Boolean value for each operation, which is true, if operation 
     * is supported.
     */
    protected boolean[] areOperationsSupported(List operations)
    {
        return myService.areOperationsSupported(operations);
    }
    
    //
    // Controller operation methods
    //
    public void initView()
    {
        // Listener registration, view creation and the first licence request all happen only when
        // a service is present.
        if(myService != null){
            myService.addLicenceChangeListener(this);
            view = new LicencePanelViewBTSFIU(this,hwModel, myPoseidon);

            view.showActivateFunctionality(myService.isActivateSupported(null));
            view.showDeactivateFunctionality(myService.isDeactivateSupported(null));
            view.showUploadFunctionality(myService.isUploadSupported(null));
            view.showRemoteServerFunctionality(myService.remoteServerVisible());
            
            setView(view);
            // The counters are reset before requestLicences so that the replies to this request
            // are counted from zero.
            myMediatorsCount = myService.getMediatorCount();
            myMediatorsSendLicences = 0;
            myService.requestLicences();
         }
    }
    
    protected void downloadLicence(PLicence licence, PProgressListener listener)
    {
        // An unreadable file is reported to the view with code 0 and the title "Error", and
        // nothing is sent to the mediator.
        if (!licence.getLicenceFile().canRead())
        {
            Object[] details = new Object[] {licence.getFileId(), view.getManagedElementName()};
            String errorMsg = "File "+ licence.getFileId() + " could not be read.";
            String title = "Error";
            view.operationFailed(0, title, title, errorMsg);
            logger.debug(title +  errorMsg);
        }
        else
        {
            // A false result means the service does not accept this target element, reported with
            // code 1.
            // The download goes to this controller's own mediator, which reports to the view's
            // progress listener; the service would hand the mediator a progress bar model.
            boolean supported = myMediator.getElementType().equals(licence.getElementType());
            if (supported)
            {
                // The download goes only to this controller's mediator. The listener passed in by
                // the view receives its progress.
                myMediator.downloadLicence(licence, listener);
            }
            if (supported)
            {
                logger.debug("Licence file downloading started. File: "+ licence.getFileId());    
            }
            else
            {
                Object[] details = new Object[] {licence.getFileId(), view.getManagedElementName()};
                String errorMsg = "Cannot download licence file "+ licence.getFileId() + ".\n" +
                "The licence is for unsupported target element \"" + licence.getElementType() + "\".\n" + 
                "Expected target element is \"Q1N\"";
                String title = I18n.getI18n().getBaseBundle().getString("PLicenceView.Another_Element_HeadLine");
                view.operationFailed(1, title, title, errorMsg);
                logger.debug(title +  errorMsg);
            }
        }
    }

    /**
     * Deletion runs through the service. The log lists the file ids, so each list element must be
     * a PLicence.
     */
    protected void deleteLicence(List remoteLicenceFiles)
    {
        myService.deleteLicence(remoteLicenceFiles);
        logger.debug("Licence file deleting started. File(s): "+ licenceFileNamesToString(remoteLicenceFiles)); 
    }
    
    /**
     * Joins file ids with ", " and cuts the trailing separator. For ids a and b it builds "a, b, "
     * and returns "a, b". An empty list gives "".
     */
    private String licenceFileNamesToString(List remoteLicenceFiles)
    {
        StringBuilder licenceFileNames = new StringBuilder();
        Iterator iterator = remoteLicenceFiles.iterator();
        while (iterator.hasNext())
        {
            licenceFileNames.append(((PLicence)iterator.next()).getFileId() + ", ");
        }
        String licenceFileNamesText = licenceFileNames.toString();
        int strLength = licenceFileNamesText.length();
        if (strLength > 2)
        {
            licenceFileNamesText = licenceFileNamesText.substring(0, strLength - 2);
        }
        return licenceFileNamesText;
    }

    /**
     * Each call counts one mediator's reply. With two mediators, the second call triggers
     * allLicencesGetNotify. The counter is reset only in initView, so once the count is reached
     * every later call notifies again.
     */
    public void addLicences(List licences){
        myMediatorsSendLicences ++;
        view.updateLicenceTable(licences);
        if(myMediatorsSendLicences >= myMediatorsCount)
            view.allLicencesGetNotify();
        
    }
    public void removeLicences(String elementTypes){
        view.removeLicences(elementTypes);
    }

    /**
     * After a deletion the licences are requested again, so the view's table reflects what
     * remains.
     */
    public void deleteCompleted()
    {
        logger.debug("Licence file deletion completed.");
        view.deleteCompleted();
        myService.requestLicences();
    }
    
    public void uploadingCompleted(List failedTargets)
    {
    }
    /**
     * Like deleteCompleted, a finished download triggers a fresh licence request so the new
     * licence shows in the table.
     */
    public void downloadingCompleted(){
        logger.debug("Licence file download completed.");
        view.downloadCompleted();
        myService.requestLicences();
    }
    public void activatingCompleted(){}
    public void deactivatingCompleted(){}
    
    /**
     * The view gets the raw code first. The localized text built here for codes 1 to 9 is used
     * only for the debug log, with fileId as argument 0 and unitName as argument 1. Other codes
     * log empty strings.
     */
    public void operationFailed(int errorCode, String unitName,
            String fileId){
        view.operationFailed(errorCode,unitName,fileId);
        String message = "",title = "";
        switch(errorCode){
        case 1:
            message = MessageFormat.format(
                    I18n.getI18n().getBaseBundle().getString("PLicenceView.Cannot_Download"),
                    new Object[] {fileId,unitName});       
            title = I18n.getI18n().getBaseBundle().getString("PLicenceView.Cannot_Download_HeadLine");
            break;
        case 2:   
            message = MessageFormat.format(
                    I18n.getI18n().getBaseBundle().getString("PLicenceView.Licence_Exists"),
                    new Object[] {fileId,unitName}); 
            title = I18n.getI18n().getBaseBundle().getString("PLicenceView.Licence_Exists_HeadLine");
            break;
        case 3:
            message = MessageFormat.format(
                    I18n.getI18n().getBaseBundle().getString("PLicenceView.Code_Unknown"),
                    new Object[] {fileId,unitName});              
            title = I18n.getI18n().getBaseBundle().getString("PLicenceView.Code_Unknown_HeadLine");
            break;
        case 4:
            message = MessageFormat.format(
                    I18n.getI18n().getBaseBundle().getString("PLicenceView.Invalid_Licence"),
                    new Object[] {fileId,unitName});                   
            title = I18n.getI18n().getBaseBundle().getString("PLicenceView.Invalid_Licence_HeadLine");
            break;
        case 5:
            message = MessageFormat.format(
                    I18n.getI18n().getBaseBundle().getString("PLicenceView.Another_Element"),
                    new Object[] {fileId,unitName});                    
            title = I18n.getI18n().getBaseBundle().getString("PLicenceView.Another_Element_HeadLine");
            break;
        case 6:
            message = MessageFormat.format(
                    I18n.getI18n().getBaseBundle().getString("PLicenceView.Cannot_Activate"),
                    new Object[] {fileId,unitName});                    
            title = I18n.getI18n().getBaseBundle().getString("PLicenceView.Cannot_Activate_HeadLine");
            break;
        case 7:
            message = MessageFormat.format(
                    I18n.getI18n().getBaseBundle().getString("PLicenceView.Cannot_Deactivate"),
                    new Object[] {fileId,unitName});                 
            title = I18n.getI18n().getBaseBundle().getString("PLicenceView.Cannot_Deactivate_HeadLine");
            break;
        case 8:
            message = MessageFormat.format(
                    I18n.getI18n().getBaseBundle().getString("PLicenceView.Cannot_Delete"),
                    new Object[] {fileId,unitName});                    
            title = I18n.getI18n().getBaseBundle().getString("PLicenceView.Cannot_Delete_HeadLine");
            break;
        case 9:
            message = MessageFormat.format(
                    I18n.getI18n().getBaseBundle().getString("PLicenceView.Cannot_Upload"),
                    new Object[] {fileId,unitName});                     
            title = I18n.getI18n().getBaseBundle().getString("PLicenceView.Cannot_Upload_HeadLine");
            break;
        }
        logger.debug( title +  message);
    }
    
    /**
     * Forwards the caller's own message text to the view unchanged and logs the field with the
     * message.
     */
    public void operationFailed(int errorCode, String unitName, String field,
            String message){
        view.operationFailed(errorCode,unitName,field,message);
        logger.debug(field +  message);
    }
    
    /**
     * Null listeners are ignored, for adding and for removing alike.
     */
    public void addHelpRequestListener(PHelpRequestListener listener){
        if(null!=listener){
            myHelpRequestListeners.add(listener);
        }
    }
    public void removeHelpRequestListener(PHelpRequestListener listener){
        if(null!=listener){
            myHelpRequestListeners.remove(listener);
        }
    }
    
    /**
     * Every registered listener receives the same request with the fixed topic key
     * "Help.LicenceMgmt".
     */
    protected void licenceViewHelpRequested(){
        PApplication application = myPoseidon.getDefaultApplication();
        String key = null;
        if(null!=application)
            key = application.getDescription().getInternalName();        
        PHelpRequest helpRequest =
            new PHelpRequest("Help.LicenceMgmt");
        Iterator iterator = myHelpRequestListeners.iterator();
        while(iterator.hasNext()){
            ((PHelpRequestListener) iterator.next()).helpRequested(
                    helpRequest);
        }
    }
    
    /**
     * Settings come from the default application. If building the options controller throws a
     * PException, the options request has no effect.
     */
    public void openOptionsRequest()
    {
        try 
        {
            PSettings settings = myPoseidon.getDefaultApplication().getSettings();
            new ElmLicenceOptionsController(this,view,myFtpTransferInfo,settings,myPoseidon);
        } catch (PException e) {
            // ignored
        }
        
    }

    public void controllerDestroyed(ControllerEvent controllerEvent) {
        // do nothing
        
    }

    public void controllerCreated(ControllerEvent controllerEvent) {
        // do nothing
        
    }

    public Collection getLicences(){
        return null;
    }

    /**
     * The view checks a licence file itself (readable, not too large) before it is downloaded,
     * and the ELM mediator sends no validator, so none is kept.
     */
    public void addLicenceFileValidator(PLicenceValidator validator){
    }
    
    /**
     * Checks view if it can be hide.
     * 
     * @return boolean if it can be hide.
     */
    public boolean canHide()
    {
        // Delegates to the view, which decides whether it can be hidden.
        return view.canHide();
    };

	public void operationFailed(int errorcode, String headline, String fileId,
			Object details) {
		// details.toString() is a String, so this call resolves to the four-argument String
		// overload, which notifies the view and logs.
		operationFailed(errorcode, headline, fileId, details.toString());
		
	}

	@Override
	public void applyChangesRequest() {
		
	}

	@Override
	public void cancelChangesRequest() {
		
	}

	@Override
	public boolean isModelForThisController(Object model) {
		// Reports no model as belonging to this controller.
		return false;
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void storeChangesToDataModel() {
		
	}

	@Override
	public void updateHasChangesState() {
		
	}
}
