/*
 * Represents the BTS commissionable element for SCF uploads and ties its commissioned status to
 * the site model's operational state. When online, init registers a listener on the
 * operationalState property that calls updateCommissionedStatus. isCommissioned reads that same
 * state through the runtime's hardware model service, and it returns true whenever the element is
 * offline. After a reconnection init runs again, and the element also lists the RNW element as a
 * dependency.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

public class SCFCommissionableElement extends BTSCommissionableElement{
    
	public SCFCommissionableElement() {
		// Passes the BTS element name and the SCF upload file-name prefix to the base element.
		super(ELEMENT_NAME_BTS, SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL);		
	}
	
    @Override
    protected void init() {
        super.init();
        addListenerForSiteModel();
    }

	protected void addListenerForSiteModel() {

		if (isOnlineState()) {
	        final BTSHwModelService modelService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
			SiteModel model = modelService.getSiteModel(SiteModel.class); 
	        PropertyChangeListener listener = new PropertyChangeListener() {
	            @Override
	            public void propertyChange(PropertyChangeEvent evt) {
	                updateCommissionedStatus();
	            }
	        };
	        model.addPropertyChangeListener("operationalState", listener);
		}
	}
	
    /**
     * Returns whether the site is commissioned, based on its operational state when online.
     */
	@Override
	protected boolean isCommissioned() {
		if (isOnlineState()) {
	        final BTSHwModelService modelService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
			SiteModel model = modelService.getSiteModel(SiteModel.class);
			// operational state above 37 means commissioned
			return model.getOperationalState() > 37;
		}
		return true;
	}
    
    @Override
    public void connectionResumed() throws Exception {
    	super.connectionResumed();
        // Runs after the base resume, so the online check is evaluated again and, when online, a
        // listener is registered on the site model.
        init();
    }
    
    @Override
    public List<String> getDependenciesList() {
    	List<String> dependencies = super.getDependenciesList();
    	// Adds RNW to the list built by the base class before returning it.
    	dependencies.add(ELEMENT_NAME_RNW);
    	return dependencies;
    }
}
