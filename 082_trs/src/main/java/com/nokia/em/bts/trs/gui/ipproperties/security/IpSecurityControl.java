package com.nokia.em.bts.trs.gui.ipproperties.security;

import com.nokia.em.bts.trs.gui.ipproperties.IpPropertiesControlBase;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.SubviewControlBase;
import com.nokia.em.bts.trs.gui.util.PeriodicRefreshOperationHandler;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.CertificateManager;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/**
 * The control for views that enable security settings of PSDCN. 
 *  
 */
public class IpSecurityControl extends IpPropertiesControlBase {
    
    /** The timer tick in milliseconds. */
    private static final int STATUS_REFRESH_INTERVAL = 10000; // 10 seconds

    /** The security model group. */
    private SecurityModelGroup mySecurityModelGroup;
    
    /** The DCN model group. */
    private DcnModelGroup myDcnModelGroup;    
    
    /** Subview */
    protected IpSecurityView mySecurityView;

    /** Modification of account manager */
    private AccountManager myAccManCopy;
    
    /** Original IpNe */
    private IpNe myIpNeOrig;

    /** Modification of IpNe */
    private IpNe myIpNeCopy;

    /** Modification of certificate manager */
    private CertificateManager myCertifManCopy;
    
    /** flag for BTS Firewall ICMP Ping and Traceroutes */    
    private boolean isBtsFirewallPingAndTraceroutesEnabled = false;
    
    /** flag for Secure LDAP */
    private boolean isSecureLdapEnabled = false;

    /** flag for CMP Configurations */
    private boolean isCmpConfigEnabled = false;

    /** flag for Certificate Revoke Configurations */
    private boolean isCrConfigEnabled = false;

    /** flag for TLS on O&M interfaces */
    private boolean isTlsForOmsInterfacesEnabled = false;

    /** flag for certificate renewal time configuration */
    private boolean isRenewalTimeConfigEnabled = false;

    /** Original certificate manager */
    private CertificateManager myCertifManOrig;

    /** Original account manager */
    private AccountManager myAccManOrig;

    /** internal flag set by Warning dialog if SaveChanges should be done */
    private boolean mySaveChanges;

    /** Periodic refresh operation handler */
    private PeriodicRefreshOperationHandler myRefreshHandler = null;

    /**
     * Constructor.
     * @param aView The corresponding subview control base.
     * @param aMainControl The main control.
     * @param root the root model element (EM ModelRoot)
     */
    public IpSecurityControl(SubviewControlBase aView,
            EmMainControl aMainControl,
            ModelRoot root) {
        super(aView, aMainControl);
        initControl(root);
    }

    /**
     * Constructor.
     *
     * @param aMainControl The main control.
     * @param root the root model element (EM ModelRoot)
     */
    public IpSecurityControl(EmMainControl aMainControl,
            ModelRoot root) {
        super(aMainControl);
        initControl(root);
    }

    
    
    /** 
     * Initialization
     * @param root the root model element (EM ModelRoot)
     */
    private void initControl(ModelRoot root) {
    	// Feature flags are read once at construction and default to false when a setting is
    	// absent; later changes to the settings are not seen.
    	this.isSecureLdapEnabled = myMainControl.getSettings().get("AllowOnlySecureLdapSupported", false);
        this.isCmpConfigEnabled = myMainControl.getSettings().get("CmpConfigSupported", false);
        this.isCrConfigEnabled = myMainControl.getSettings().get("CrConfigSupported", false);
        this.isTlsForOmsInterfacesEnabled = myMainControl.getSettings().get("TlsForOamInterfaceSupported", false);
        this.isBtsFirewallPingAndTraceroutesEnabled = myMainControl.getSettings().get("BtsFirewallSupported", false);        
        this.isRenewalTimeConfigEnabled = myMainControl.getSettings().get("CerthRenewalUpdateConfigSupported", false);

        // The view has to exist before any refresh, because refresh and isApplyAllowed dereference
        // mySecurityView.
        mySecurityView = new IpSecurityView(this, root);
        setView(mySecurityView);
        mySecurityModelGroup = root.getModelGroup(SecurityModelGroup.class);
        myDcnModelGroup = root.getModelGroup(DcnModelGroup.class);

        // Listeners are registered here only outside the commissioning wizard
        if (!isInCommissioningWizard()) {
            mySecurityModelGroup.addChangeListener(this);
            myDcnModelGroup.addChangeListener(this);
        }
    }
    
    /**
     * Destroy this control
     */
    public void doDestroy() {
        if (!isInCommissioningWizard()) {
            // cleanup listeners registered in initControl
            if (null != mySecurityModelGroup) {
                mySecurityModelGroup.removeChangeListener(this);
            }
            if (null != myDcnModelGroup) {
                myDcnModelGroup.removeChangeListener(this);
            }
        }
        mySecurityModelGroup = null;
        myDcnModelGroup = null;
        // The timer is stopped here as well as in deactivateNotify, in case the control is
        // destroyed while still active.
        if (myRefreshHandler != null) {
            TimerService.getInstance().stopTimer(myRefreshHandler);            
        }      
        mySecurityView = null;
        super.doDestroy();        
    }    

    /**
     * @return true if data is edited comparing to current data model, otherwise false
     */
    public boolean doModificationsExist() {
        // The || and && operators group as three separate null-guarded checks; any one modified
        // part is enough to report changes.
        return myAccManCopy != null
               && myAccManCopy.isModified()
               || myIpNeOrig != null
               && myIpNeOrig.isModified(myIpNeCopy)
               || myCertifManCopy!=null
               && myCertifManCopy.isModified();
    }
    
    /**
     * tells if the apply functionality is allowed
     * @return true if apply functionality is allowed, false otherwise
     */
    public boolean isApplyAllowed() {
        return mySecurityView.isApplyAllowed();
    }

    /**
     * Checks if current edited data is valid.
     * @return true if data is valid, otherwise false
     */
    public boolean validateChanges() {
        return mySecurityView.validateChanges(false);
    }

    /** {@inheritDoc} */
    public boolean validateChangesAndShowError() {
        return mySecurityView.validateChanges(true);
    }

    /** {@inheritDoc} */
    public void modelChanged(ModelChangeEvent aEvent) {
        if (this.isActive() && !hasOngoingOperations()) {         
            if  (aEvent.getModelGroup() instanceof SecurityModelGroup
                ||aEvent.getModelGroup() instanceof DcnModelGroup) {        
                ModelObject mObject = aEvent.getModelObject();
                // A null model object is treated as a group-wide change and still causes a
                // refresh; a non-null object of another type is ignored.
                if (!isModelForThisController(mObject) && mObject!=null) {
                    return;
                }
                // The warning has to be shown before refresh, because refresh replaces the edited
                // copies and clears the unsaved flag.
                checkForLoosingData();
                refresh();
            }
        }
    }
    
    /** {@inheritDoc} */
    public void activateNotify() {
        super.activateNotify();
        // Periodic status refresh runs only when the permanent state is STATE_CONNECTED and outside the wizard,
        // at 10000 ms intervals. Each activation creates a new handler, which replaces the
        // reference to the previous one.
        if ( myMainControl.getPermanentState() == EmMainControl.STATE_CONNECTED
                && !isInCommissioningWizard()) {
            myRefreshHandler = new PeriodicRefreshOperationHandler(this,myDcnModelGroup);
            TimerService.getInstance().startTimer(System.currentTimeMillis(), myRefreshHandler,
                    STATUS_REFRESH_INTERVAL, true, 0, true);            
      }
    }

    /** {@inheritDoc} */
    public void deactivateNotify() {
        super.deactivateNotify();
        if (myRefreshHandler != null) {
            TimerService.getInstance().stopTimer(myRefreshHandler);            
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isModelForThisController(Object modelObject) {
        return (modelObject instanceof AccountManager)||(modelObject instanceof IpNe);
    }
       
    /**
     * Stores user modifications into the model groups as changes. 
     */
    public void storeChangesToDataModel() {
        
        if (doModificationsExist()) {
            // This assumes refresh has populated the copies; doModificationsExist being true does
            // not guarantee myIpNeCopy or myAccManCopy is non-null.
            if (myIpNeCopy.isModified(myIpNeOrig)) {
                //show warning dialog if user has changed OamTlsModeSelection
                if (isOamTlsModeModified() && !showOAMChangingWarningDialog()) {
                    // User select Cancel
                    cancelChangesRequest();
                    return;  
                }
                myDcnModelGroup.addChanges(myIpNeCopy);
            }
            if (myAccManCopy.isModified(myAccManOrig)) {
                mySecurityModelGroup.addChanges(myAccManCopy);
            }
            
            // in commissioning wizard, also store certificate changes
            if (isInCommissioningWizard() && isCertManagerModified()) {
                mySecurityModelGroup.addChanges(myCertifManCopy);
            }
        }
        
    }

    /** {@inheritDoc} */
    public void refresh() {
        // clear() resets the operation state first; the fields that are not reassigned below keep
        // their previous objects when the model returns null.
        clear();
        if (mySecurityModelGroup.getAccountManager() != null) {
            myAccManCopy = (AccountManager) mySecurityModelGroup.getAccountManager().getCopy();
            myAccManOrig = mySecurityModelGroup.getAccountManager();
        }
        
        if (myDcnModelGroup.getIpNe() != null) {
        	// The original is kept by reference and the copy is the editable object; comparisons
        	// use the original against the copy.
        	myIpNeOrig = myDcnModelGroup.getIpNe();
        	myIpNeCopy = (IpNe)myIpNeOrig.getCopy();
        }
        
        
        // is in commissioning wizard, add certificate information
        if (isInCommissioningWizard() && mySecurityModelGroup.getCertificateManager() != null) {
            myCertifManCopy = (CertificateManager) mySecurityModelGroup.getCertificateManager().getCopy();
            myCertifManOrig = mySecurityModelGroup.getCertificateManager();
        }
        
        // Certificate copy is null outside the wizard unless it was set earlier, so the view must
        // accept a null certificate manager.
        mySecurityView.setUsedModel(myAccManCopy,myIpNeCopy,myCertifManCopy);
        // After loading fresh copies there are no edits, so the flag is reset before the GUI state
        // is recomputed.
        setHasUnsavedChanges(false);
        updateGuiState();
    }

	public boolean hasLdapAddrChanged() {
		// Compares against the live model rather than myAccManOrig; a null primary LDAP address in
		// the model would throw here.
		return !mySecurityModelGroup.getAccountManager()
				.getPrimaryLdapIpAddress().equals(
						myAccManCopy.getPrimaryLdapIpAddress());
	}
	public boolean hasLdapPortChanged() {
		return mySecurityModelGroup.getAccountManager().getPrimaryLdapIpPort() 
			!= myAccManCopy.getPrimaryLdapIpPort();
	}
	public boolean hasLdapConnTypeChanged() {
		return mySecurityModelGroup.getAccountManager().getLdapConnType() 
		!= myAccManCopy.getLdapConnType();
	}
	public boolean hasOmsTlsModeChanged() {
		return myDcnModelGroup.getIpNe().getOmsTls() 
		!= myIpNeCopy.getOmsTls();
	}
	public boolean hasCaRenewalTimeChanged() {
		// The update times and period are compared with != ; if these getters return boxed objects
		// this is an identity comparison rather than a value comparison.
		return mySecurityModelGroup.getCertificateManager().getCaCertificateUpdateTime()
				 != myCertifManCopy.getCaCertificateUpdateTime();
	}
	public boolean hasBtsRenewalTimeChanged() {
		return mySecurityModelGroup.getCertificateManager().getBtsCertificateUpdateTime()
				 != myCertifManCopy.getBtsCertificateUpdateTime();
	}
	public boolean hasCrtPeriodChanged() {
		return mySecurityModelGroup.getCertificateManager().getCrlUpdatePeriod() 
		!= myCertifManCopy.getCrlUpdatePeriod();
	}
	
	
	public boolean hasCaSubjectNameChanged() {
		// Helper.compareObjects is used here, unlike the equals call for the LDAP address.
		return !Helper.compareObjects(mySecurityModelGroup.getCertificateManager()
				.getCaSubjectName(), myCertifManCopy.getCaSubjectName());
	}
	
	public boolean hasBtsFirewallChanged() {		
		// XOR is true exactly when the ICMP response flag differs between original and copy.
		return (myIpNeOrig.isBtsFirewallIcmpRespEnabled()^myIpNeCopy.isBtsFirewallIcmpRespEnabled());
	}
	
	protected boolean isBtsFirewallPingAndTraceroutesEnabled() {
		return isBtsFirewallPingAndTraceroutesEnabled;
	}
    
    protected boolean isSecureLdapEnabled() {
        return isSecureLdapEnabled;
    }
    
    protected boolean isCmpConfigEnabled() {
        return isCmpConfigEnabled;
    }    
    
    protected boolean isCrConfigEnabled() {
        return isCrConfigEnabled;
    }

    protected boolean isRenewalTimeConfigEnabled() {
        return isRenewalTimeConfigEnabled;
    }    
    
    protected boolean isTlsForOmsInterfacesEnabled() {
        return isTlsForOmsInterfacesEnabled;
    }        

    /**
     * @return true if cert manager modified
     */
    private boolean isCertManagerModified() {
        return myCertifManCopy.isModified(myCertifManOrig);        
    }
    
    /**
     * @return if OAM_TLS is modified
     */
    private boolean isOamTlsModeModified() {
        return myIpNeCopy.getOmsTls() != myIpNeOrig.getOmsTls();
    }
    
    /*
     * Show the confirm dialog when OAM_TLS is modified
     * 
     */
    private boolean showOAMChangingWarningDialog() {
        // Get the resource bundle.
        ResourceBundle bundle = I18n.getI18n().getBundle(this.getClass());
        
        // With no visible dialog possible, OAM TLS changes are confirmed implicitly.
        if (isInCommissioningWizard() || !myView.isVisible()) {
            mySaveChanges = true;
        }else {
            
            // Create "Send Changes" action.
            String actionKey = "IpSecurityView.ConfirmDialogSendAction";
            String messageKey = "IpSecurityView.ConfirmDialogMessage_Text";
            
            CustomAction sendChangesAction = new CustomAction(actionKey, bundle,
                    new ActionListener() {
                        public void actionPerformed(ActionEvent aEvent) {
                            // When this is called, change the variable that shows if the changes sholud be send or not.
                            mySaveChanges = true;
                        }
                    });
    
            CustomAction cancelAction = new CustomAction("CancelAction", bundle);
    
            // Set internal changes boolean value.
            mySaveChanges = false;
            
            // Show dialog.
            GuiHelper.showMessage(getMainControl(),
                                  new PAppMessage(bundle.getString("IpSecurityView.ConfirmDialogTitleBar_Text"),
                                                  bundle.getString("IpSecurityView.ConfirmDialogHeadline_Text"),
                                                  bundle.getString(messageKey),
                                                  PAppMessage.MessageLevel.WARNING,
                                                  new Action[]{sendChangesAction, cancelAction}));
        }
        return mySaveChanges;
    }
    
    /** 
     * @return Returns the validator to be used by the view. 
     */
    public IpAddressValidator getValidator() {
        return IpAddressValidatorFactory.getValidator(mySecurityModelGroup);
    }

}
