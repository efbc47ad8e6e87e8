/*
 * Backs the property page for a single IPsec policy: it keeps the selected policy as a baseline,
 * gives the view a deep copy to edit, and answers the view's per-field "has this changed"
 * questions by comparing that copy with the baseline. setNodeObject records the selection and
 * create flag and then calls refresh, which rebuilds the copy and loads it into the view.
 * storeChangesToDataModel passes the view's policy to the security model group only when the copy
 * reports modifications. Validation, apply permission and focus requests are delegated to the
 * view.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipsec;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.IpSecPolicyImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;

/**
 * IpSecPolicyControl class which provides the functionality of the Property viewer for the IpSec Policy.
 */
public class IpSecPolicyPropControl extends IpSecPropertyBaseControl {

    /**
     * Receives the edited policy in storeChangesToDataModel; it is also handed to the view when
     * the view is built.
     */
    private SecurityModelGroup mySecurityModelGroup;
 
    /**
     * Created once in initControl and reused for every selected policy.
     */
    private IpSecPolicyPropView mySecPolicyProView;
    
    /**
     * Unedited policy that every has...Changed method compares against; null when the selected
     * node is not an IpSecPolicyImpl or after clear.
     */
    private IpSecPolicy myIpSecPolicy;
        
    /** Copy of the IpSecPolicy for modification purposes. */
    private IpSecPolicy myCopyIpSecPolicy;
    /**
     * True while a new policy is being created; refresh then flags unsaved changes even if no
     * field was touched.
     */
    private boolean myIsCreateNew;
    /**
     * Passed unchanged to the view on each refresh.
     */
    private IpSecPolicy.TrafficType myTrafficType;

    
    /**
     * Constructor.
     * @param ipsecConfigControl value 
     * @param model value
     * @param secGroup value
     */
    public IpSecPolicyPropControl(IpSecConfigurationControl ipsecConfigControl,
        EmMainControl model, SecurityModelGroup secGroup) {
    	
    	// The parent control is kept by the base class and used later to forward policy name
    	// changes.
    	super(ipsecConfigControl);
    	mySecurityModelGroup = secGroup;
        // Runs after the group field is set, but takes the group as an argument rather than
        // reading the field.
        initControl(secGroup);
    }
    
    /**
     * Init Control
     * @param securityModelGroup value
     */
    public void initControl(SecurityModelGroup securityModelGroup) {
    	// The view gets this control for callbacks and the model group; setView registers it as
    	// this control's page.
    	mySecPolicyProView = new IpSecPolicyPropView(this, securityModelGroup);
        setView(mySecPolicyProView);
    }
    
    /**
     * A new IP Sec Policy node was selected
     * @param modelObject value
     * @param trafficType value
     * @param isCreateNew indicates if this is for editing or creation of an object
     */
    public void setNodeObject(final Object modelObject, IpSecPolicy.TrafficType trafficType, boolean isCreateNew) {
        // Both flags are set before refresh because refresh reads them.
        myIsCreateNew = isCreateNew;
        myTrafficType = trafficType;
        // Any other object, including null, clears the baseline; refresh then leaves the previous
        // copy and view contents as they were.
        if (modelObject instanceof IpSecPolicyImpl) {
            myIpSecPolicy = (IpSecPolicyImpl) modelObject;
        } else {
            myIpSecPolicy = null;
        }
        
        // Reloads the view at once, so every selection replaces whatever was being edited.
        refresh();
    }
    
    public boolean isCreateNew() {
        return this.myIsCreateNew;
    }
    
    @Override
    public boolean doModificationsExist() {
        // False before a policy has been loaded and after clear, since the copy is null then.
        return myCopyIpSecPolicy == null ? false : myCopyIpSecPolicy.isModified();
    }
    
    @Override
    public void storeChangesToDataModel() {
        // Nothing is written when the copy is unmodified, so an untouched page adds no change to
        // the group.
        if (doModificationsExist()) {
            // get modified IpSecPolicy from the view
            mySecurityModelGroup.addChanges(mySecPolicyProView.getModifiedIpSecPolicy());
        }
    }
    
    @Override
    public boolean validateModifiedData(boolean checkIfViewTabActive) {
        // In the commissioning wizard, validation always runs as if the tab were active, whatever
        // the caller passed.
        if (this.isInCommissioningWizard()) {
            return mySecPolicyProView.validateChanges(true);
        }
        return mySecPolicyProView.validateChanges(checkIfViewTabActive);
    }
    
    @Override
    public void refresh() {
        if (myIpSecPolicy != null) {
        	// Deep copy so the view's edits never reach the baseline; each refresh discards
        	// earlier edits by making a fresh copy.
        	myCopyIpSecPolicy = (IpSecPolicy) myIpSecPolicy.getDeepCopy();
        	mySecPolicyProView.setUsedModel(myCopyIpSecPolicy, myTrafficType, myIsCreateNew);
        }
        
        // A new policy counts as edited straight away, so the edited notification fires before the
        // user changes any field.
        if (myIsCreateNew) {
            setHasUnsavedChanges(true);
            viewEditedNotify(true);
        }
    }
    
    @Override
    public void clear() {
        // Resets the policy, copy and create flag; the traffic type keeps its last value.
        super.clear();
        myIpSecPolicy = null;
        myCopyIpSecPolicy = null;
        myIsCreateNew = false;
        setHasUnsavedChanges(false);
    }
    
    @Override
    public boolean isModelForThisController(Object model) {
        // Accepts any IpSecPolicy, while setNodeObject keeps only IpSecPolicyImpl instances.
        return (model instanceof IpSecPolicy);
    }
    
    @Override
    public boolean isApplyAllowed() {
        // Apply permission depends on the view's current field state, not on this control.
        return mySecPolicyProView.isApplyAllowed();
    }
    
    @Override
    public ModelObject getModelObject() {
        return mySecPolicyProView.getModifiedIpSecPolicy();
    }
    
    protected void policyNameChanged(String newName) {
        // Forwarded to the parent control.
        myParentControl.policyNameChanged(newName);
    }
    
    /**
     * Set focus to policy number.
     */
    protected void requestFocusForPolicyNum () {
    	
        // Used by callers that need the policy number field focused.
        mySecPolicyProView.requestFocusForPolicyNum();
    }

    /**
     * Checks whether policy number is changed
     * @param model value
     * @return true if number changed, false otherwise
     */
    protected boolean hasPolicyNumChanged(IpSecPolicy model) {
        // Every has...Changed method below follows this pattern: a missing baseline or model
        // counts as unchanged, otherwise the matching getters of the two are compared.
        if (myIpSecPolicy == null || model == null) {
            return false;
        }
        // Example: baseline policy number 3 and edited number 5 give true; both 3 give false.
        return myIpSecPolicy.getPolicyNumber() != model.getPolicyNumber();
    }
    
    
    protected boolean hasAntiReplayEnabledChanged(IpSecPolicy model) {
        if (myIpSecPolicy == null || model == null) {
            return false;
        }
        return myIpSecPolicy.isAntiReplayEnabled() != model.isAntiReplayEnabled();
    }
    
    
    protected boolean hasAntiReplayWindowSizeChanged(IpSecPolicy model) {
        if (myIpSecPolicy == null || model == null) {
            return false;
        }
        return myIpSecPolicy.getAntiReplayWindowSize() != model.getAntiReplayWindowSize();
    }
    
    protected boolean hasAuthenticationChanged(IpSecPolicy model) {
    	if (myIpSecPolicy == null || model == null) {
            return false;
        }
        return myIpSecPolicy.getAuthentication() !=  model.getAuthentication();
    }
    
    protected boolean hasDpddelayhanged(IpSecPolicy model) {
        if (myIpSecPolicy == null || model == null) {
            return false;
        }
        return myIpSecPolicy.getDpddelay() != model.getDpddelay();
    }
    
    protected boolean hasDpdTimeoutChanged(IpSecPolicy model) {
        if (myIpSecPolicy == null || model == null) {
            return false;
        }
        return myIpSecPolicy.getDpdTimeout() != model.getDpdTimeout();
    }
    
    protected boolean hasEncryptionMethodhanged(IpSecPolicy model) {
    	if (myIpSecPolicy == null || model == null) {
            return false;
        }
        return myIpSecPolicy.getEncryptionMethod() != model.getEncryptionMethod();
    }
    
    protected boolean hasIkeEncryptionMethodChanged(IpSecPolicy model) {
    	if (myIpSecPolicy == null || model == null) {
            return false;
        }
        return myIpSecPolicy.getIkeEncryptionMethod() != model.getIkeEncryptionMethod();
    }
    
    protected boolean hasIkeProtocolhanged(IpSecPolicy model) {
    	if (myIpSecPolicy == null || model == null) {
            return false;
        }
        return myIpSecPolicy.getIkeProtocol() != model.getIkeProtocol();
    }
    
    protected boolean hasIpSecStatusChanged(IpSecPolicy model) {
    	if (myIpSecPolicy == null || model == null) {
            return false;
        }
        return myIpSecPolicy.getIpSecStatus() != model.getIpSecStatus();
    }
    
    protected boolean hasLocalIpAddresshanged(IpSecPolicy model) {
    	if (myIpSecPolicy == null || model == null) {
            return false;
        }
        // Addresses are compared through equals on their getAddress() values, so two distinct
        // address objects holding the same value count as unchanged.
        return !myIpSecPolicy.getLocalIpAddress().getAddress().equals(model.getLocalIpAddress().getAddress());
    }
    
    protected boolean hasLocalIpPortChanged(IpSecPolicy model) {
    	if (myIpSecPolicy == null || model == null) {
            return false;
        }
        return myIpSecPolicy.getLocalIpPort() != model.getLocalIpPort();
    }
    
    protected boolean hasLocalNetmaskhanged(IpSecPolicy model) {
    	if (myIpSecPolicy == null || model == null) {
            return false;
        }
        return myIpSecPolicy.getLocalNetmask() != model.getLocalNetmask();
    }
    
    protected boolean hasLocalTunnelEndpointChanged(IpSecPolicy model) {
    	if (myIpSecPolicy == null || model == null) {
            return false;
        }
        // Same equals-based comparison as the local IP address, applied to the tunnel endpoint.
        return !myIpSecPolicy.getLocalTunnelEndpoint().getAddress().equals(model.getLocalTunnelEndpoint().getAddress());
    }
    
    protected boolean hasProtocolhanged(IpSecPolicy model) {
    	if (myIpSecPolicy == null || model == null) {
            return false;
        }
        return myIpSecPolicy.getProtocol() != model.getProtocol();
    }
    
    protected boolean hasRemoteIpAddressChanged(IpSecPolicy model) {
    	if (myIpSecPolicy == null || model == null) {
            return false;
        }
        return !myIpSecPolicy.getRemoteIpAddress().getAddress().equals(model.getRemoteIpAddress().getAddress());
    }
    
    protected boolean hasRemoteIpPortChanged(IpSecPolicy model) {
    	if (myIpSecPolicy == null || model == null) {
            return false;
        }
        return myIpSecPolicy.getRemoteIpPort() != model.getRemoteIpPort();
    }
    
    protected boolean hasRemoteNetmaskChanged(IpSecPolicy model) {
    	if (myIpSecPolicy == null || model == null) {
            return false;
        }
        return myIpSecPolicy.getRemoteNetmask() != model.getRemoteNetmask();
    }
    
    /**
     * Compares the same getter as hasLocalNetmaskhanged, so both report the same result for a
     * given model.
     */
    protected boolean hasLocalIpNetmaskChanged(IpSecPolicy model) {
    	if (myIpSecPolicy == null || model == null) {
            return false;
        }
        return myIpSecPolicy.getLocalNetmask() != model.getLocalNetmask();
    }
    
    protected boolean hasRemoteTunnelEndpointChanged(IpSecPolicy model) {
    	if (myIpSecPolicy == null || model == null) {
            return false;
        }
        return !myIpSecPolicy.getRemoteTunnelEndpoint().getAddress().equals(model.getRemoteTunnelEndpoint().getAddress());
    }
    
    protected boolean hasSaMaxLifeTimeChanged(IpSecPolicy model) {
    	if (myIpSecPolicy == null || model == null) {
            return false;
        }
        // Lifetime change check, used like the others with the view's edited copy as the model.
        return myIpSecPolicy.getSaMaxLifeTime() != model.getSaMaxLifeTime();
    }


}
