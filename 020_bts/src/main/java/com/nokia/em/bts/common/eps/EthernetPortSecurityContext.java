package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.eps.state.EthernetPortSecurityState;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;

/**
 * State-pattern context through which Ethernet Port Security states read site data and trigger
 * actions.
 */
public interface EthernetPortSecurityContext {
	public void setState (EthernetPortSecurityState state);
	public boolean getActEthernetSec ();
	public AbstractSiteModel getSiteModel();

	public EthernetPortSecurityState getState ();
	
	public void doChangeStateCompleteAction ();
	public boolean isNotCommissioned ();
	
    // Action to change Ethernet Port Security Status to Enable/Disable
	public void doChangeEPSStatusAction (boolean enableState);
		
	//Action to resume connection
	public void doConnectionResumedAction();
			
	//Action when changing the Ethernet Port Security status has failed
	public void doFailedToChangeEPSStatusAction(int cause) ;
}
