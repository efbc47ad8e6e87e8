/*
 * Prepares the hardware-selection step of a commissioning session and registers itself as a
 * runtime service in start. For the SCF creation group only, createGroup checks the session items,
 * rebuilds the hardware configuration model if it is missing or uninitialized, and ensures an
 * editable site model exists. It then replaces any earlier page controller with a new one. The
 * model and controller fields are shared across calls, so each createGroup call destroys the
 * previous controller before making the next.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.HwController;
import com.nokia.em.bts.common.commissioning.model.CommonModel;
import com.nokia.em.bts.common.commissioning.model.ConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.ModelFactory;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.commission.CommissionGroup;
import com.nokia.em.sitemgr.services.commission.CommissionItem;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.SCFCommissionEntry;
import com.nokia.em.sitemgr.services.commission.groups.CommissionGroupInitializer;

import java.util.List;

import org.apache.log4j.Logger;

public class HWSelectionGroupInitializer implements Service, CommissionGroupInitializer {
	
	private Logger logger;

	
	 protected ConfigurationModel hwConfigurationModel;
	 protected HwController pageController;

	public ConfigurationModel createHWConfigurationModel(CommonModel commonModel, ModelFactory factory){
		hwConfigurationModel = new HWConfigurationModel(factory, commonModel); 
		return hwConfigurationModel;
	}

	
	public SCFCommissionEntry createGroup(CommissionSession cs,	CommissionGroup groupName, CommissionMode commissionMode) {
		// Any other group, or a session that does not permit SCF creation, yields null.
		if(groupName.equals(CommissionGroup.SCF_CREATION) && isScfCreationAllowed(cs))
        {
            logger.debug(strings[2]);
        // The old editable site model is destroyed before the hardware model is rebuilt, so stale
        // site data is not reused.
        if( hwConfigurationModel == null || !((HWConfigurationModel)hwConfigurationModel).isInitialized() )
        	{
        		logger.debug(strings[3]);
				BTSHwModelService bTSHwModelService2 = PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
				bTSHwModelService2.destroyEditableSiteModel(strings[4]);
				// The model is rebuilt with null for both the common model and the factory.
				createHWConfigurationModel(null,null);
    		}

                SCFCommissionEntry scfCommissionEntry = new SCFCommissionEntry();
                scfCommissionEntry.setType(SCFCommissionEntry.Type.CONFIGURATION);
            	MessageBundle messages = TranslatorFactory.getInstance().getMessageBundle(HWSelectionGroupInitializer.class);
				BTSHwModelService bTSHwModelService = PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
				com.nokia.em.bts.common.commissioning.model.HWConfigurationModel hwConfigurationModel2 = (HWConfigurationModel) hwConfigurationModel;
				Object editableSiteModel = bTSHwModelService.getEditableSiteModel(
						SiteModel.class,
						strings[6]);
				// The site model is created from the hardware model only when none exists, so one
				// made on an earlier call is kept.
				if (editableSiteModel ==null)
				{
					bTSHwModelService.createEditableSiteModel(strings[5],hwConfigurationModel2.getSiteModel());
				}
            	// The previous controller is destroyed first because getPageController overwrites
            	// the field, and the old one could not be reached afterwards.
            	if(pageController !=null)
            		pageController.destroy();
                scfCommissionEntry.setPageController(getPageController(cs,messages));
                return scfCommissionEntry;
        }
        return null;
	}

	public HwController getPageController(CommissionSession session, MessageBundle messages) {
		// The title comes from the message bundle, and the controller is stored so the next
		// createGroup call can destroy it.
		pageController = new HwController(messages.getString(strings[1]), hwConfigurationModel,session);
		return pageController;
	}
	/**
	 * Returns false only when the session holds exactly one item and that item is of the excluded
	 * type, in which case the editable site model is also destroyed. Every other session is
	 * allowed.
	 */
	private boolean isScfCreationAllowed(CommissionSession cs)
    {
        boolean commrequested = CommissioningController.abortRequested;
        for(CommissionItem item : (List<CommissionItem>) (List) cs.getItems())
        {
            if(item.getType().equals(CommissionItem.EXCLUDED_TYPE) && cs.getItems().size() == 1)
            {
                PoseidonRuntime.getInstance().getService(
								BTSHwModelService.class)
        .destroyEditableSiteModel(strings[0]);
                return false;
            }
			// With the abort flag set, only the first item is checked before the method allows
			// creation.
			if (commrequested) {
				break;
			}        
		}
        return true;
    }
	public void start() {
		// The logger is set here, so createGroup needs start to have run.
		logger = Logger.getLogger(this.getClass());
		PoseidonRuntime.getInstance().registerService(this);
	}

	public void stop() {
		PoseidonRuntime.getInstance().unregisterService(this);
	}
	/**
	 * Text table indexed throughout the class, filled once when the class loads.
	 */
	private static final String[] strings;
	static
	{
		String[] decoded = new String[7];
		for (int i = 0; i < decoded.length; i++)
		{
			String part = "";
			char[] cs = part.toCharArray();
			int k = 0;
			// every character is XORed with a repeating five-value key
			do
			{
				int m;
				switch(k%5) {
				 case 0: m=55;break;
				 case 1: m=55;break;
				 case 2: m=67;break;
				 case 3: m=74;break;
				 default: m=120;break;
				}
				cs[k]=(char)(cs[k]^m);
				k++;
			}
			while (k < cs.length);
			decoded[i] = new String(cs).intern();
		}
		strings = decoded;
	}
}
