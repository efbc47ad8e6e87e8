package com.nokia.em.arieltrs.gui.commissioning.dcnrouting;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.arieltrs.gui.main.CommissioningStateCalculator;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.util.IpAddress;

import java.util.List;

/**
 * Page where DCN routings of the BTS should be changed.
 */
public class DcnRoutingPageControl extends CommissioningWizardPageControl {

    private static final String BTS_ROUTING_INFO_IUBIP_LABEL   = "DcnRoutingView.DcnRoutingTitleInfo_Text";
    private static final String BTS_ROUTING_INFO_HSPA_LABEL   = "DcnRoutingView.DcnRouting2TitleInfo_Text";

    private DcnModelGroup myDcnModelGroup;
    private IpRoutingModelGroup myDcnRoutingModelGroup;

    private DcnRoutingPageView myDcnRoutingPageView;
    private CwDcnRoutingsControl myDcnRoutingsControl;
    
    
    /**
     * Default constructor.
     * @param control passing reference of CommissioningWizard.
     * @param pageName Name of page
     */
    public DcnRoutingPageControl(CommissioningMainControl control, String pageName ) {
        super( control, pageName );

        myDcnModelGroup = myParentController.getModelRoot()
                                .getModelGroup(DcnModelGroup.class);
        myDcnRoutingModelGroup = myParentController.getModelRoot().getModelGroup(IpRoutingModelGroup.class);
        
        // The page passes itself in so the routings control can drive its Next button.
        myDcnRoutingsControl = new CwDcnRoutingsControl(control.getArielMainControl(), this, myDcnRoutingModelGroup, myDcnModelGroup);
        
        // The routings control must exist before this, because its properties view becomes the
        // page content.
        myDcnRoutingPageView = new DcnRoutingPageView(this, myDcnRoutingsControl.getPropertiesView());
        
        
        setView(myDcnRoutingPageView);
        
        // Avoid finish at least for this page
        setFinishEnabled(false);
    }

    @Override
    public void doDestroy() {
    	// The routings control is destroyed first, while the model groups it was built with are
    	// still referenced.
    	myDcnRoutingsControl.doDestroy();
    	myDcnRoutingsControl = null;
    	myDcnRoutingPageView = null;
    	myDcnModelGroup = null;
    	
    	super.doDestroy();
    }
    
    /**
     * Called when this panel is activated.
     */
    protected void activatePanel() {
    	myDcnRoutingsControl.activateNotify();
    	// Next starts enabled only if the current routing content can be applied; later refreshes
    	// of the routings control keep it in step.
    	setNextEnabled(myDcnRoutingsControl.isApplyAllowed());
    }


    public String getDescription() {
        // Without an IP network element, the HSPA description text is shown.
        if ( isInIpIubMode() ) {
            return myResourceBundle.getString(BTS_ROUTING_INFO_IUBIP_LABEL);
        } else {
            return myResourceBundle.getString(BTS_ROUTING_INFO_HSPA_LABEL);
        }
    }

    public String getHelpID() {
        return "TRS_Commissioning_DCNRouting";
    }

    public String getName() {
        return myResourceBundle.getString("IpProperties.DcnRoutingTab_Text");
    }

    
    /**
     * Called when next button is pressed.
     */
    public boolean doNext() {
    	// Validation errors are shown and the changes are stored before the routing check, so the
    	// check sees what the user has just entered.
    	boolean doChangePage = saveChangesRequest(true, true);

    	if (doChangePage) {
    		// Validate also DCN routing configuration
    		doChangePage = isConfigurationRouted();
    	}
    	
    	// The next page is activated only when both saving and the routing check pass; the return
    	// value tells the caller whether the page changed.
    	if (doChangePage) {
    		// Proceed to the next page
    		getParentControl().activateNextPanel( this );
    	}

    	return doChangePage;
    }

    /*Checks that configuration is routed: if no, then DCN routings -view with proper error message is shown and false is returned. If yes, then true is returned.*/
    /**
     * @return true - correct routing configuration (can proceed to the next commissioning wizard page); false - something wrong with routing configuration.
     */
    private boolean isConfigurationRouted() {
    	// Setting "IpValidation.Enabled" defaults to true; when it is switched off, routing is not
    	// checked and Next always proceeds past this step.
    	if ( !myParentController.getModelRoot().getSettings().get( "IpValidation.Enabled", true ) ) {
    		return true;
    	}
    	
    	// Without an IP network element nothing is checked and the configuration counts as routed.
    	if (myDcnModelGroup.getIpNe() != null) {
    		boolean isIhspa = myDcnModelGroup.isIHspaUsed();
    		ModelRoot modelRoot = myDcnModelGroup.getModelRoot();
    		
    		SecurityModelGroup securityMG = myDcnModelGroup.getModelRoot().getModelGroup(SecurityModelGroup.class);
    		SystemTimeModelGroup systimeMG = myDcnModelGroup.getModelRoot().getModelGroup(SystemTimeModelGroup.class);
    		StringBuilder message = new StringBuilder();
    		
    		
    		// check RncAddress
    		IpInfo rncIpInfo = myDcnModelGroup.findIpInfo("RncIpInfo");
    		// RNC address is checked only outside IHSPA, and an empty address is skipped rather
    		// than reported.
    		if ( !myDcnModelGroup.isIHspaUsed() && rncIpInfo != null && !rncIpInfo.getPublicIpAddress().isEmpty() && !CommissioningStateCalculator.isDcnDestinationRoutingValid(rncIpInfo.getPublicIpAddress(), modelRoot)) {
    			message.append(myResourceBundle.getString("CommissioningMainControl.RncAddress_Text"));
				message.append(" ");
				message.append(rncIpInfo.getPublicIpAddress());
    		}
			
    		
    		// check Security: LDAP, CMP and certificate repository server addresses
    		if ( securityMG.getAccountManager() != null ) {
    			boolean ipValid = true;
    			IpAddress wrongIp = null;
    			
    			// check LDAP primary IP 
    			if ( !securityMG.getAccountManager().getPrimaryLdapIpAddress().isEmpty() && !CommissioningStateCalculator.isDcnDestinationRoutingValid(securityMG.getAccountManager().getPrimaryLdapIpAddress(), modelRoot, isIhspa)) {
    				ipValid = false;
    				wrongIp = securityMG.getAccountManager().getPrimaryLdapIpAddress();
    			}    

    			// check LDAP secondary IP
    			if ( !securityMG.getAccountManager().getSecondaryLdapIpAddress().isEmpty() && ( ipValid || !ipValid && wrongIp != null )) {
    				if ( !CommissioningStateCalculator.isDcnDestinationRoutingValid(securityMG.getAccountManager().getSecondaryLdapIpAddress(), modelRoot, isIhspa)) {
    					ipValid = false;
    					
    					// Keeps the primary address as the one reported when both LDAP addresses
    					// fail.
    					if ( wrongIp == null ) {
    						wrongIp = securityMG.getAccountManager().getSecondaryLdapIpAddress();
    					}
    					
    				} else {
    					// primary address was not correct but secondary is correct  
    					ipValid = true;
    				}
    			}
    			
    			if ( !ipValid ) {
    				message.append(myResourceBundle.getString("CommissioningMainControl.LdapAddress_Text"));
    				message.append(" ");
    				message.append(wrongIp);
    			}
    		}
    		
    		// check CMP server IP
    		if ( securityMG.getCertificateManager() != null ) {
    			if ( !securityMG.getCertificateManager().getCmpServerAddress().isEmpty() && !CommissioningStateCalculator.isDcnDestinationRoutingValid(securityMG.getCertificateManager().getCmpServerAddress(), modelRoot, isIhspa)) {
    				message.append(myResourceBundle.getString("CommissioningMainControl.CmpServerAddress_Text"));
    				message.append(" ");
    				message.append(securityMG.getCertificateManager().getCmpServerAddress());
    			}
    			
    			// check CertRepository Server IP
    			if ( !securityMG.getCertificateManager().getCertRepServerAddress().isEmpty() && !CommissioningStateCalculator.isDcnDestinationRoutingValid(securityMG.getCertificateManager().getCertRepServerAddress(), modelRoot, isIhspa)) {
    				message.append(myResourceBundle.getString("CommissioningMainControl.CertRepositoryAddress_Text"));
    				message.append(" ");
    				message.append(securityMG.getCertificateManager().getCertRepServerAddress());
    			}
    		}
    		
    		
    		// check SystemTime - NTP server IP
    		if ( systimeMG.getSystemTime() != null ) {
    			// Unlike the other addresses, NTP server addresses are checked even when empty,
    			// and each failing server adds its own entry to the message.
    			for ( NtpServer ntpServer : (List<NtpServer>) (List) systimeMG.getSystemTime().getNtpServers() ) {
    				if ( !CommissioningStateCalculator.isDcnDestinationRoutingValid(ntpServer.getIpAddress(), modelRoot, isIhspa) ) {
    					message.append(myResourceBundle.getString("CommissioningMainControl.NtpServerAddress_Text"));
    					message.append(" ");
    					message.append(ntpServer.getIpAddress());
    				}
    			}
    		}

    		
    		// Each failing destination only appended text, so a non-empty message means at least
    		// one check failed.
    		if (message.length() > 0) { // potentially incorrect configuration
    			String title;
    			String messageStart;
    			String messageEnd;
    			
    			// prepare message texts
    			if (isIhspa) {
    				// for IHSPA commissioning
    				title = myResourceBundle.getString("CommissioningMainControl.IncorrectBtsSubnetRoutingConfigHeader_Text");
    				messageStart = myResourceBundle.getString("CommissioningMainControl.IncorrectBtsSubnetRoutingConfigMessageStartRouting_Text");
    				messageEnd = myResourceBundle.getString("CommissioningMainControl.IncorrectBtsSubnetRoutingConfigMessageEndRouting_Text");
    			}             
    			else{ 
    				// for normal commissioning
    				title = myResourceBundle.getString("CommissioningMainControl.IncorrectRoutingConfigHeader_Text");
    				messageStart = myResourceBundle.getString("CommissioningMainControl.IncorrectRoutingConfigMessageStartDcnRouting_Text");
    				messageEnd = myResourceBundle.getString("CommissioningMainControl.IncorrectRoutingConfigMessageEndDcnRouting_Text");
    			}

    			// show error
    			message.insert(0, messageStart);
    			message.append(messageEnd);
    			
    			myDcnRoutingPageView.showValidationBalloon(title, message.toString());
			
    			return false;
    		}
    	}
    	
    	
		return true;
	}
    

	/**
     * Called when previous button is pressed.
     */
    public boolean doPrevious() {
    	// Save changes that might be have been done (save if we have active content to be saved)
    	if ( myDcnRoutingsControl.isApplyAllowed()) {
    		saveChangesRequest(true, false);
    	}
    	
        // Proceed to the previous page
        return super.doPrevious();
    }

    /**
     * Validates (if requested), stores and saves the routing changes.
     * @param validate whether the changes are validated first
     * @param doSave true to validate with error display, false to validate silently
     * @return True if the changes are ok.
     */
    protected boolean saveChangesRequest(boolean validate, boolean doSave) {
    	boolean dataOk = true;
    	
    	// Update data model with data modified by user
    	if ( validate ) {
    		// doSave picks validation with an error display over silent validation; it does not
    		// choose whether to store.
    		if ( doSave ) {
    			dataOk = myDcnRoutingsControl.validateSubtreeChangesAndShowError();
    		} else {
    			dataOk = myDcnRoutingsControl.validateSubtreeChanges();    			
    		}
    	}
    	
    	// Storing, saving and refreshing happen only for data that passed validation, or when
    	// validation was skipped.
    	if (dataOk) {
    		myDcnRoutingsControl.storeChangesToDataModel();
    		
    		// Notify that settings have been changed
    		saveModelChanges();

    		// Refresh View's 
            myDcnRoutingsControl.refresh(); 
            
        	// Runs after refresh, so even data that passed field validation can be rejected when
        	// the view reports too many static routes.
        	dataOk = validateStaticRouteCount();
    	}
    	
    	return dataOk;
    }

    /**
     * Asks the routings control to check that there aren't too many routes.
     * @return True if routing configuration is ok before saving,
     * 			False if not.
     */
    private boolean validateStaticRouteCount() {
    	return myDcnRoutingsControl.validateStaticRouteCount();
	}

    /**
     * Checks if we are in IP Iub transport mode.
     * @return True if yes, false if not.
     */
    private boolean isInIpIubMode() {
    	if (myDcnModelGroup.getIpNe() != null) {
    		return myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP;
    	}
    	return false;
    }

}
