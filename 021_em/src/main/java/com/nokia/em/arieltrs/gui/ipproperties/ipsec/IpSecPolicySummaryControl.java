package com.nokia.em.arieltrs.gui.ipproperties.ipsec;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;

/**
 * This class is used to show the summary of the IpSec policies
 */
public class IpSecPolicySummaryControl extends IpSecPropertyBaseControl {
    
	/**
	 * Read-only summary of all policies in the configuration; it never holds modifications, so
	 * saving and validating do nothing.
	 */
	private IpSecPolicySummaryView myView;
    
	private SecurityModelGroup mySecurityModelGroup;
	
    /**
     * Constructor
     * @param parent parent control
     * @param modelGroup value
     */
    public IpSecPolicySummaryControl(IpSecConfigurationControl parent,
             SecurityModelGroup modelGroup) {
    	super (parent);
        mySecurityModelGroup = modelGroup;
        myView = new IpSecPolicySummaryView(this);
        setView(myView);
    }

    /**
     * Shows IPSec Policy property page for selected row
     * @param row - Row in the table where IPSec Policy Property is Requested
     */
    public void showIpsecPolicyPropRequest(int row) { 
      
        // -1 means no row is selected; out-of-range rows are filtered again in
        // getIpSecPolicyAtRow.
        if (row != -1) {
                
            IpSecPolicy ipSecP = getIpSecPolicyAtRow(row);
            
            if (ipSecP != null) {
                    // Navigation happens only when the parent's properties view is an
                    // IpSecConfigurationView; otherwise the request is ignored.
                    if (myParentControl.getPropertiesView() instanceof IpSecConfigurationView) {
                            
                        ((IpSecConfigurationView) myParentControl.getPropertiesView()).setSelectedTreeNode(ipSecP);
                    } 
            } 
        }
    }
   
    /**
     * Returns IPSec Policy or Null if is not found.
     * @param row value
     * @return IpSecPolicy at the given row
     */
    protected IpSecPolicy getIpSecPolicyAtRow(int row) {
        
        // Allowed rows are 0 to size-1. With an empty list, size-1 is -1, so every row returns
        // null.
        if (row < 0 || row > mySecurityModelGroup.getIpSecConfiguration().getIpSecPolicies().size() - 1) { 
            return null;
        } 
              
        return mySecurityModelGroup.getIpSecConfiguration().getIpSecPolicies().get(row);
    }
           
    
    /**
     * Refresh Method
     */
    @Override
    public void refresh() {
        
        if (mySecurityModelGroup != null) {
            myView.setUsedModel(mySecurityModelGroup);
    }
        
    // The summary never has unsaved changes, so every refresh resets the flag.
    setHasUnsavedChanges(false);
    }

        
    @Override
    public boolean isModelForThisController(Object model) {
        return model instanceof SecurityModelGroup;
    }
    
    public void setNodeObject(Object modelObject) {
        
        // A non-matching or null object leaves the view as it was, but the unsaved flag is still
        // cleared.
        if (modelObject != null && modelObject instanceof SecurityModelGroup) {
            myView.setUsedModel((SecurityModelGroup) modelObject);
        }
        
        setHasUnsavedChanges(false);
    }
    
	@Override
	public boolean doModificationsExist() {
		return false;
	}

	@Override
	public ModelObject getModelObject() {
		return null;
	}

	@Override
	public boolean validateModifiedData(boolean checkIfViewTabActive) {
		return true;
	}

}
