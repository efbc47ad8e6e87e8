package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.view.GUIEventMediator;
import com.nokia.em.bts.common.view.properties.PropertyListener;
import com.nokia.em.sitemgr.services.commission.CommissionMessage;

import java.util.List;

/**
 * A cabinet is also a GUI event mediator, so a GUIPanel adding one links it into message
 * forwarding.
 */
public interface GeneralCabinet extends GUIEventMediator 
{
        
	/**
	 * this method will set GeneralCabinet's default selected content;
	 */
	void setCabinetDefaultSelected();		

	/**
	 * this method will return the SystemModules of GeneralCabinet.
	 */
	List<? extends ObjectOperational> getSystemModules();
	
    /**
     * this method will return the selected element under the GeneralCabinet.
     */
    PropertyListener getSelected();    
    
    /**
     * Shows a status message at the given level for this cabinet; closeMessage removes it.
     */
    void attachMessage(int level, CommissionMessage reason);
    
    void closeMessage();
}
