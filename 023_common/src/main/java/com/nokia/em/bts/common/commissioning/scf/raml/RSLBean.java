/*
 * Exposes an RSL managed object's RAML parameters through the antenna-line interface. It maps the
 * boolean dcVoltageEnabled to "ON"/"OFF" strings in both directions and reads
 * hdlcCommunicationAllowed case-insensitively.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class RSLBean extends AntennaLineBean {
    public static final String RSL_CLASS_NAME = "RSL";
    public static final String DC_VOLTAGE_ENABLED = "dcVoltageEnabled";
    public static final String RSL_ID = "rslId";
    
    public RSLBean(RAMLManagedObject rmoPiam, String pimaName) {
        super(rmoPiam, pimaName);
    }
    
	@Override
	public boolean getHDLCCommunicationAllowed() {
		return "true".equalsIgnoreCase(getParameterValue("hdlcCommunicationAllowed"));
	}

	@Override
	public String getDCVoltage() {
		// A missing parameter, or any value other than "true" in any letter case, reads as "OFF".
		return "true".equalsIgnoreCase(getParameterValue(DC_VOLTAGE_ENABLED))?"ON":"OFF";
	}
	
	@Override
	public void setDCVoltage(String onoff) {
		// Only the exact string "ON" stores true; "on", null and anything else store false.
		setBooleanParameter(DC_VOLTAGE_ENABLED,"ON".equals(onoff));
	}
	
	@Override
	public String getCommissioningName() {
		// With getRFId() giving 3 and getId() giving 1, the name is "3-RET1".
		return new StringBuilder().append(getRFId()).append("-").append("RET").append(getId()).toString();
	}
}
