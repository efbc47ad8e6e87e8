package com.nokia.em.elm.gui.equipment;

import com.nokia.em.elm.model.hw.RadioLink;

import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Panel containing radio row
 *
 */
public interface HopPanel {

	/**
	 * Root Swing panel for the hop; the factory validates it after creating the panel.
	 */
	public JPanel getContent();
	
	/**
	 * Get hop element button
	 */
    public JToggleButton getButton();
    
    /**
     * Get hop panels connectors
     * @return connectors
     */
    public Map<String, List<Connector>> getConnectors();
    
    /**
     * Update connector parameters
     * @param link radio link
     */
    public void updateStatus(RadioLink link);
    
    /**
     * List of units that this hop is linked to.
     * @return unit sdns
     */
    public String[] getUnitSdns();
    
    /**
     * Get hops SDN
     * @return hop sdn
     */
    public String getHopSdn();
    
    /**
     * Creates mouse listeners for the panel.
     */
    public void createMouseListeners(EquipmentControl equipmentControl);

    /**
     * 
     * @param operationMode link mode
     * @return true if the mode is supported
     */
	public boolean isLinkModeSupported(RadioLink.LinkMode operationMode);
}
