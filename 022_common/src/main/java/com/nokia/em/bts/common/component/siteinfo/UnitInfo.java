/*
 * Wraps one unit's RAML item together with its optional hardware resource and derives display data
 * from them. It gives the unit name, taking the resource name first and otherwise the RAML
 * unitName plus variant. It builds a dotted number from unitNumber and primaryConnection and an
 * instance name that combines the two. It also checks the unit's kind from the RAML unitName and
 * reads capability flags from the resource's public properties. Both parts are set once in the
 * constructor and never reassigned, and several methods return false or null when the resource is
 * absent.
 */
package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import org.apache.log4j.Logger;

public class UnitInfo {
	private RAMLItem myUnit;
	private HWResource myHWResource;
	
	public UnitInfo(RAMLItem unit, HWResource resource)
	{
		myUnit = unit;
		myHWResource = resource;
	}
	
	public RAMLItem getUnit()
	{
		return myUnit;
	}
	
	public HWResource getHWResource()
	{
		return myHWResource;
	}
	
	public String getUnitName()
	{
		// Falls back to the RAML parameters when there is no resource or its name is null or
		// blank; for example unitName "AB" and variant "C" give "ABC", a missing parameter adds
		// nothing, and both missing give an empty string.
		if(myHWResource == null || myHWResource.getUnitName() == null || myHWResource.getUnitName().trim().isEmpty()) {
			RAMLParameter type = myUnit.getParameter("unitName");
			RAMLParameter variant = myUnit.getParameter("variant");
			return (type == null?"":type.getValue()) + (variant == null?"":variant.getValue());
		}
		else {
			return myHWResource.getUnitName();
		}	
	}
	
	public String getUnitNumber()
	{
		RAMLParameter unitNumber = myUnit.getParameter("unitNumber");
		return unitNumber != null?unitNumber.getValue():"";
	}
	
	/**
	 * Builds the number shown after the unit name: system and plug-in signal processor units use
	 * unitNumber alone, radio units get a dotted path parsed from primaryConnection, and every
	 * other unit or a null item gives an empty string.
	 */
	public String getNumber() {
		String value = "";
		if(myUnit == null) return value;

		RAMLParameter number = myUnit.getParameter("unitNumber");		
		String numberValue = number == null?"":number.getValue();
		
		if(isSystemUnit() || isPluginFSP()) {
			value = numberValue;
		} else if(isRadioUnit()) {
			RAMLParameter primaryConnection = myUnit.getParameter("primaryConnection");
			// Only a value with exactly one hyphen is parsed; otherwise a radio unit keeps the
			// empty result.
			if(primaryConnection != null && primaryConnection.getValue().split("-").length == 2) {
				String primaryConnections[] = primaryConnection.getValue().split("-");
				if(primaryConnections[0].contains("ANTMOD")) {
					String antId = String.valueOf(getNumberFromPrimaryConnection(primaryConnections[0]));
					String linkId = String.valueOf(getNumberFromPrimaryConnection(primaryConnections[1]));
					value = antId + "." + linkId;
				} else if(primaryConnections[0].contains("BBMOD")) {
					String smodId = "1";
					String bbModSModPort = String.valueOf(getNumberFromPrimaryConnection(primaryConnections[0]));
					String linkId = String.valueOf(getNumberFromPrimaryConnection(primaryConnections[1]));
					value = smodId + "." + bbModSModPort + "." + linkId+ "." + numberValue;
				}else {
					String smodId = String.valueOf(getNumberFromPrimaryConnection(primaryConnections[0]));
					String linkId = String.valueOf(getNumberFromPrimaryConnection(primaryConnections[1]));
					value = smodId + "." + linkId + "." + numberValue;
				}
			}
		} 
		return value;	
	}
	
	/**
	 * Reads the digits of a part of the primary connection as a number.
	 * @param partPrimaryConnection part of the primary connection value
	 * @return the number, or 0 if the part contains no digits
	 */
	private int getNumberFromPrimaryConnection(String partPrimaryConnection){
		int numericValue = 0;
		try {
			// All non-digit characters are stripped first, so "LINK12" reads as 12; a digit run
			// too large for an int also fails parsing and is logged and treated as 0.
			numericValue = Integer.valueOf(partPrimaryConnection.replaceAll("[^0-9]", ""));
			
		}catch(NumberFormatException e){
			Logger.getLogger(this.getClass()).error("Incorrect PrimaryConnection value, missing smodId or linkId." , e);
			numericValue=0;
		}
		return numericValue;
	}
	
	public String getInstanceName() {
		// Any primaryConnection containing ANTMOD, radio unit or not, selects the SFN form;
		// otherwise the name and number are joined by a space, which leaves a trailing space when
		// getNumber is empty.
		return  isSFNANTRadioUnit() ? getSFNANTInstanceName(): getUnitName() + " " + getNumber();
	}
	
	//antenna instance name for SFN
	private boolean isSFNANTRadioUnit() {
		RAMLParameter parameter = myUnit.getParameter("primaryConnection");
	       if ( parameter!= null){
	    	   return parameter.getValue().contains("ANTMOD");  
	       }
	       return false;	
	}
	
	// SFN , for modified instance name like "ANT _ {x}" _ number  
	private String getSFNANTInstanceName() {
		RAMLParameter parameter = myUnit.getParameter("primaryConnection");	
		if (parameter!= null && parameter.getValue() != null ){
					String value = parameter.getValue();
					// The antenna id is the text between the six-character ANTMOD prefix and the
					// first hyphen, so the value must start with that prefix and contain a hyphen;
					// with "ANTMOD2-X1", unit name "AB_C" and unitNumber 5 the result is "AB 2_C
					// 5", with every underscore replaced.
					String antModId = value.substring("ANTMOD".length(), value.indexOf("-"));
					return getUnitName().replace("_" , " " +antModId + "_") + " " + getUnitNumber() ;
			}
		return "" ;
	}

	public boolean isSystemUnit()
	{
		// True when the unitName value is a substring of "FSM", such as "FSM" itself; isPluginFSP
		// likewise tests containment in HWConstants.SIGNAL_PROCESSOR, while isRadioUnit needs an
		// exact match.
		return ((myUnit.getParameter("unitName") != null) && ("FSM".contains(myUnit.getParameter("unitName").getValue())));
	}
	
	public boolean isPluginFSP()
	{
		return ((myUnit.getParameter("unitName") != null) && (HWConstants.SIGNAL_PROCESSOR.contains(myUnit.getParameter("unitName").getValue())));
	}
	
	public boolean is2GSystemUnit()
	{
		// Compares the full name from getUnitName, so a resource name takes precedence over the
		// RAML parameters.
		return "2G".equals(getUnitName());
	}
	
	public boolean isRadioUnit()
	{
		return ((myUnit.getParameter("unitName") != null) && (HWConstants.RADIO.equals(myUnit.getParameter("unitName").getValue())));
	}
	
	public boolean isFlexibleBbConfigurationSupported()
	{
		if(myHWResource == null)
		{
			return false;
		}
		else 
		{
			String isSupport =  myHWResource.getPublicProperty("Supports.Flexible.Bb.Configuration") ;
			// Only the text TRUE in any letter case counts; a missing property or any other text
			// gives false.
			return isSupport == null? false: "TRUE".equalsIgnoreCase(isSupport)? true : false ; 	
		}
	}

	// return true if it has the release 2 property, or has no release property, is not 2G and supports flexible Bb configuration
	public boolean isRel2SysModule()
	{
		String hwRelease = myHWResource.getPublicProperty("HW.Release");
		if ("2".equals(hwRelease))
			return true;
		else if (TextUtils.isNullOrEmpty(hwRelease) && !"2G".equals(getUnitName()) && isFlexibleBbConfigurationSupported())
			return true;
		else 
			return false;	
	}
	
	public boolean isSystemModuleReleaseBiggerOREqual3()
	{
		String hwRelease = myHWResource.getPublicProperty("HW.Release"); 
		// A non-numeric HW.Release value makes parseInt throw NumberFormatException to the caller;
		// an empty or missing one gives false.
		return  ( !TextUtils.isNullOrEmpty(hwRelease) && (Integer.parseInt(hwRelease) >= Integer.parseInt("3")));
	}
	
	public boolean supportBothGPS()
	{
		if(myHWResource == null)
		{
			return false;
		}
		else 
		{
			String supportedGPS =  myHWResource.getPublicProperty("SupportedGPS") ;
			// Matches only the exact lowercase text "both".
			return supportedGPS == null ? false : "both".equals(supportedGPS) ? true: false ;
		}
	}
	public String getUnitType()
	{
		if(myHWResource == null) return null;
		return myHWResource.getUnitType();
	}
	
	// HSPA Product Configuration 
	public boolean isHspaConfigurationSupported()
	{
		if(myHWResource == null)
		{
			return false;
		}
		else
		{
			String isSupport =  myHWResource.getPublicProperty("HSPA.Configuration.Supported") ;
			return isSupport == null? false: "TRUE".equalsIgnoreCase(isSupport)? true : false;
		}

	}
	public String getUnitPublicProperty(String key)
	{
		if(myHWResource == null) return null;
		return myHWResource.getPublicProperty(key);
	}
	
	public boolean isSFNSupported() {
		if(myHWResource == null) {
			return false;
		}
		return "TRUE".equalsIgnoreCase(myHWResource.getPublicProperty("SFN.Supported"));		
	}
}
