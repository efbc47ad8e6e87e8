/*
 * Base commissioning mediator for a BTS that adds hardware-model setup, property lookups and
 * connection handling to CommissioningMediator. init registers for connection status and fetches
 * the hardware model service. In online state it also creates a clean editable site model under a
 * commissioning key, and then it hands over to the superclass. getProperty maps numeric ids to
 * values taken from the site model, commissioning models, system properties or static info. When
 * the connection is interrupted or resumed, it queues work on the Swing event thread that disables
 * or refreshes the equipment view when the wizard is at the settings level, and then forwards the
 * call to the superclass. Subclasses supply the RET-related parts.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.commission.AdditionalSetting;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionWizardGroup;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public abstract class BTSCommissioningMediator
                       extends CommissioningMediator {

	protected BTSHwModelService myHwService;

    private final ResourceBundle myRB = I18n.getI18n().
                                        getBundle(this.getClass());
    private final Logger myLogger = Logger.
                    getLogger(BTSCommissioningMediator.class);

    /**
     * The online test matches BTSCommissionableElement.isOnlineState; in file mode or
     * prevalidation no editable site model is created, and in online state it is created before
     * super.init runs.
     */
    public void init(BTSCommissionableElement element,
    		         CommissionSession session) {

        StatusListenerHandler.addPermanentConnectionStatusListener(this);

        myHwService = (BTSHwModelService) PoseidonRuntime.getRuntime()
				.getService(BTSHwModelService.class);

        PStateManager psm = (PStateManager) PoseidonRuntime.getRuntime().
                  getService(PStateManager.class);
        if (!(psm.getCurrentState() instanceof FileModeState) &&
            !(psm.getCurrentState() instanceof PrevalidationState)) {
            myHwService.createCleanEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
        }

    	super.init(element, session);

    }

    /**
     * Unknown ids return null, and ids 1013 and 1014 also return null when their model is missing.
     * Id 1 prefers the BTS name from the settings during an active session, while id 1012 always
     * returns the static site name.
     */
    public Object getProperty(int propertyId) {
        myLogger.debug("Get property " + propertyId + " called");

        Object value = null;

        switch (propertyId) {
	        case 1: // system name
	        {
	        	value = getSiteName();
	        	break;
	        }
	        case 1008: // time source
	        {
	        	BTSHwModelService service = (BTSHwModelService)PoseidonRuntime.
	                        getRuntime().getService(BTSHwModelService.class);

	        	value = service.getSiteModel(SiteModel.class).getSNTPTimeAvailableText();
	        	break;
	        }
	        case 1009: // current user name
	        {
	        	value =  System.getProperty("user.name");
	        	break;
	        }
	        case 1010: // operational state
	        {
	        	value = getOperationalState();
	        	break;
	        }
	        case 1012: // site name
	        {
	        	value = StaticInfo.getSiteName();
	        	break;
	        }
	        case 1013: // BTS id
	        {
	        	BTSSettingsModel settings = (BTSSettingsModel)getCommissioningModel().
	                       get("BTS_SETTINGS");
	        	value = settings != null ? settings.getBTSId() : null;
	        	break;
	        }
	        case 1014: // master system module
	        {
	        	HWConfigurationModel hwConfigModel = (HWConfigurationModel)getCommissioningModel().
	                                                 get("HW_CONFIGURATION");
	        	value = hwConfigModel != null 
	        	      ? hwConfigModel.getMasterSystemModuleType() :
	        	        null;

	        	break;
	        }
        }

        return value;
    }

    /**
     * Returns the site model's text only in ConnectState and null in every other state.
     */
    private String getOperationalState() {

    	PStateManager psm = (PStateManager) PoseidonRuntime.getRuntime().
    	                    getService(PStateManager.class);

    	if (psm.getCurrentState() instanceof ConnectState) {
    		return ((BTSHwModelService) PoseidonRuntime.getRuntime().
    				                    getService(BTSHwModelService.class)).
    				                    getSiteModel(SiteModel.class).
    				                    getOperationalStateText();
    	}

    	return null;
    }

    /**
     * The settings name is used only if it is non-blank after trimming; for example, a BTS name of
     * "  " during an active session falls back to StaticInfo.getSiteName().
     */
    private String getSiteName() {
    	if (getCurrentCommissionSession().isActive()) {
    		BTSSettingsModel settings = (BTSSettingsModel)getCommissioningModel().
                    get("BTS_SETTINGS");
    		return (settings != null && settings.getBTSName() != null && !settings.getBTSName().trim().equals(""))
    		       ? settings.getBTSName() : StaticInfo.getSiteName();
    	}
    	else {
    		return StaticInfo.getSiteName();
    	}
    }

    public boolean connectionInterrupted(ConnectionProgressNotifier cpn) {
        // The level check runs later on the event thread, not at the moment of interruption, while
        // the superclass result is returned right away.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (getCommissioningLevel().
                    equals(CommissionWizardGroup.Level.SETTINGS)) {

                    BTSCommissioningEQInfoProvider provider =
                        (BTSCommissioningEQInfoProvider)
                                       PoseidonRuntime.getRuntime().getService(
                                       BTSCommissioningEQInfoProvider.class);

                    provider.setCurrentEQViewEnabled(false);
                }
            }
        });

        return super.connectionInterrupted(cpn);
    }

    public void connectionResumed() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (getCommissioningLevel().
                    equals(CommissionWizardGroup.Level.SETTINGS)) {

                    BTSSMCommissioningHandler handler =
                        (BTSSMCommissioningHandler) PoseidonRuntime.getRuntime().
                                                    getService(BTSSMCommissioningHandler.class);

                    // The controller's listener is called directly; the event source is this
                    // Runnable, because "this" inside the anonymous class refers to the Runnable
                    // and not to the mediator.
                    handler.getSiteMgrCommissionController().propertyChange(
                            new PropertyChangeEvent(this,
                                                    "eqinfo",
                                                    new Object(),
                                                    new Object()));
                }
            }
        });

        super.connectionResumed();

    }
    /**
     * The list holds at most one entry, the RET setting, and is empty when the subclass returns
     * null.
     */
    public List<AdditionalSetting> getAdditionalSettings() {
    	myLogger.debug("Get AdditionalSettings called");

    	List<AdditionalSetting> list = new ArrayList<AdditionalSetting>();
    	AdditionalSetting retSetting = getRetSetting();

    	if (retSetting != null) list.add(retSetting);

    	return list;
    }
	protected abstract List<PAbstractNode> getTiltReports();
	/**
	 * The RET and RAS nodes are built by AdditionalSettings from this mediator.
	 */
	protected PTitleNode getRETNode() {
		return AdditionalSettings.getRETNode(this);  //bts based
	}
    protected PTitleNode getRASNode() {
		return AdditionalSettings.getRASNode(this); // bts based
	}
    protected abstract AdditionalSetting getRetSetting();
    protected abstract RetController getRetController();
    public abstract boolean isRetUsable();

}
