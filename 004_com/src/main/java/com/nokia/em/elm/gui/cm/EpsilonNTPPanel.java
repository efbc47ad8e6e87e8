/*
 * Variant of BTSFIUNTPPanel that gives its base a fixed node time item id and no time zone.
 */
package com.nokia.em.elm.gui.cm;

import com.nokia.em.elm.model.cm.CMModelObject;

import java.util.TimeZone;

public class EpsilonNTPPanel extends BTSFIUNTPPanel {
	
	private static final long serialVersionUID = 9052006;
	
	/**
	 * Full item id returned by getNodeTimeCfgId.
	 */
	private static final String NODE_TIME_EPSILON_CFG_ID = "CM/NE/BTSFIU_NE_Dcn_NTP_Epsilon-1/nodeTime"; 
	
	public EpsilonNTPPanel(CMModelObject mo_, CMPanelControl control_) {
		super(mo_, control_);
	}
	
	@Override
	protected String getNodeTimeCfgId() {
		return NODE_TIME_EPSILON_CFG_ID;
	}
	
	@Override
	protected TimeZone getNodeTimeZone() {
		return null;
	}
}
