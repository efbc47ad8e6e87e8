package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.CommissioningMediator;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.view.BTSSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.CabinetHighlightedEqView;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;

public class BTSSettingsController extends PageController
{
    //help id for online commissioning
    private static final String ONLINE_HELP_ID = "BTS_Commissioning_BTSSettings";
    //help id for offline commissioning (create commissioning file)
    private static final String FILE_MODE_HELP_ID = "BTS_CreateCommissioningFile_BTSSettings";
    /** Model for Sub Page*/
    private PassiveUnitsModel mySubPageModel;
    private CommissioningMediator myMediator;
    /** Controller for dialog for Passive Cabinet */
    private PassiveUnitsController myPassiveUnitsController;
    /**
     * Constructor
     *
     * @param aTitle         title of the page
     * @param aPageModel     MVC page model
     * @param aSubPageModel  Model for Sub Page
     * @param aView          MVC view
     * @param aMediator      commissioning mediator
     */
    public BTSSettingsController(String aTitle, PageModel aPageModel, PassiveUnitsModel aSubPageModel,
            CabinetHighlightedEqView aView, CommissioningMediator aMediator)
    {
        super(aTitle, aPageModel, aView);
        mySubPageModel = aSubPageModel;
        myMediator = aMediator;
        setFinishEnabled(false);
    }
    
    protected String getPageHelpId()
    {
    	return ONLINE_HELP_ID;
    }
    
    protected String getFileModeHelpId()
    {
    	return FILE_MODE_HELP_ID;
    }

    public boolean doNext()
    {
        BTSSettingsView btsSettingsView = (BTSSettingsView)getView();

        // Validation happens before nextPressed, and the model is updated only when the view
        // accepts Next.
        ValidationResult result = btsSettingsView.validateUserInput();
        if ( result.isFaulty())
        {
            // if anything is not valid, prevent moving to the next page
            btsSettingsView.showBalloonMessage(null, result);
            return false;
        }
        else
        {
            boolean next = btsSettingsView.nextPressed();
            if (next)
            {
                // update the model
                btsSettingsView.updateModel();
                getPageModel().notifyObservers();
            }

            return next;
        }
    }

    public boolean doCancel()
    {
        BTSSettingsView btsSettingsView = (BTSSettingsView)getView();
        // Update model with data from view
        btsSettingsView.updateModel();
        return super.doCancel();
    }

    public void connectionInterrupted()
    {
        BTSSettingsView btsSettingsView = (BTSSettingsView)getView();
        // Update model with data from view
        if ( btsSettingsView.isActivated() )
        {
            btsSettingsView.updateModel();
        }
        super.connectionInterrupted();
    }

    public boolean doPrevious()
    {
        BTSSettingsView btsSettingsView = (BTSSettingsView)getView();
        btsSettingsView.updateModel();
        return super.doPrevious();
    }
    
    /**
     * @return true if all values are valid
     */
    public boolean isValid(){
    	BTSSettingsView btsSettingsView = (BTSSettingsView)getView();
    	// The base result is ignored; only the view's validateAll decides.
    	super.isValid();
    	return btsSettingsView.validateAll();
    }

    public boolean doActivate()
    {
        BTSSettingsView btsSettingsView = (BTSSettingsView)getView();
        
        // When online, a declined invalid-BB-config warning stops activation before any session
        // data is applied.
        if (getPageModel().getParentModel().isOnlineCommissioning() && !btsSettingsView.showInvalidBBConfigWarningMessage())
        	return false;
        
        BTSSettingsModel btsSettingsModel = (BTSSettingsModel)getPageModel();

        CommissionSession device = myMediator.getCurrentCommissionSession();
        
        // set system module location from the session properties
        Object systemModuleLocation = device.getProperty(1004);
        if (systemModuleLocation != null && systemModuleLocation instanceof String)
        {
            btsSettingsModel.setCommonSystemModuleLocation((String) systemModuleLocation);
        }
        
        Object siteName = device.getProperty(1005);
        if (siteName != null && siteName instanceof String)
        {
        	btsSettingsModel.setCommonSiteName((String) siteName);
        }
        
        Object btsID = device.getProperty(1013, myMediator);
        if (btsID != null && btsID instanceof String)
        {
            btsSettingsModel.setBTSId((String)btsID);
        }
        else
        {
            // With no BTS id from the session, manual commissioning defaults the id to "1".
            if (CommissionType.MANUAL.equals(device.getCommissionType()))
            {
                btsSettingsModel.setBTSId("1");
            }
            if (CommissionMode.COMMISSIONING.equals(device.getCommissionMode()))
            {
                SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
                // remove if already set before in order to prevent dual listeners
                receiver.removeSCFDeliveryListener(btsSettingsModel.getSCFDeliveryListerner());
                receiver.addSCFDeliveryListener(btsSettingsModel.getSCFDeliveryListerner());
            }
        }
        return super.doActivate();
    }

    /**
     *  To create Passive Dialog to view Passive Units through View
     */
    public void requestPassiveUnits()
    {
        // The dialog controller is made once and reused on later requests.
        if (myPassiveUnitsController == null)
        {
            myPassiveUnitsController = new PassiveUnitsController(this, mySubPageModel);
        }
        myPassiveUnitsController.showDialog();
    }
}
