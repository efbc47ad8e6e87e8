/*
 * Holds one antenna's Antenna Line Map values as display-ready fields, mostly text and flags,
 * rather than live model objects. The auxiliary constructor copies values from an AntennaModel
 * through ALMModel once, so later changes to the antenna do not show here. The default constructor
 * plus setters fill it field by field instead. The order key setter stores a zero-padded form so
 * that plain string comparison sorts one-digit numbers before two-digit ones.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;

/**
 * Class used to hold data for a single Antenna for Antenna Line Map page.
 * 
 */
public class AntennaALMParametersHolder
{
	private String myAntName;

	private boolean myIsRadioSharedWith3G;

	/**
	 * Yes/no text for use in 3G; it is left null unless the antenna's radio is shared with 3G.
	 */
	private String myUsedIn3G;

	private boolean myIsAnt3GPPCapable;

	private boolean myIsOwnerRadioMaster;

	private boolean myIsDCVoltageCapable;

	private String myDCVoltageLevel;

	private String myIsHDLCCommunicationAllowed;
	
	private String myOrderKey;

	public AntennaALMParametersHolder()
	{
		// default constructor
	}

	/**
	 * Auxiliary constructor.
	 * 
	 * @param antenna A reference to the model instance of the Antenna
	 * @param almModel A reference to the ALM Page Model class instance
	 */
	public AntennaALMParametersHolder(AntennaModel antenna, ALMModel almModel)
	{
		myAntName = antenna.toString();
		myIsAnt3GPPCapable = antenna.is3GPPCapable();

		myIsOwnerRadioMaster = almModel.isRadioMaster(antenna.getOwner());

		myIsDCVoltageCapable = antenna.isDCVoltageCapable();
		myDCVoltageLevel = antenna.getDCVoltageLevel();

		// True only when the Used in 3G column is shown and the antenna's radio is 3G-shared; this
		// flag also decides whether myUsedIn3G is filled below.
		myIsRadioSharedWith3G = almModel.usedIn3GColumnShown() && almModel.isAntennaFrom3GSharedRadio(antenna);

		// Stores whether 3GPP communication is enabled as YES-style text produced by ALMModel, not
		// as the raw boolean.
		myIsHDLCCommunicationAllowed = almModel.getDisplayOfBooleanValue(antenna.is3GPPCommunicationEnabled(),
				CommissioningPageModel.BooleanDisplayStyle.YES);

		if (myIsRadioSharedWith3G)
		{
			myUsedIn3G = almModel.getDisplayOfBooleanValue(almModel.isAntennaUsedIn3G(antenna),
					CommissioningPageModel.BooleanDisplayStyle.YES);
		}
	}

	public String getAntName()
	{
		return myAntName;
	}

	public void setAntName(String antName)
	{
		myAntName = antName;
	}

	public String getDCVoltageLevel()
	{
		return myDCVoltageLevel;
	}

	public void setDCVoltageLevel(String dcVoltageLevel)
	{
		myDCVoltageLevel = dcVoltageLevel;
	}

	public boolean isRadioSharedWith3G()
	{
		return myIsRadioSharedWith3G;
	}

	public void setRadioSharedWith3G(boolean isRadioSharedWith3G)
	{
		myIsRadioSharedWith3G = isRadioSharedWith3G;
	}

	public String getUsedIn3G()
	{
		return myUsedIn3G;
	}

	public void setUsedIn3G(String usedIn3G)
	{
		myUsedIn3G = usedIn3G;
	}

	public boolean isAnt3GPPCapable()
	{
		return myIsAnt3GPPCapable;
	}

	public void setAnt3GPPCapable(boolean isAnt3GPPCapable)
	{
		myIsAnt3GPPCapable = isAnt3GPPCapable;
	}

	public boolean isOwnerRadioMaster()
	{
		return myIsOwnerRadioMaster;
	}

	public void setOwnerRadioMaster(boolean isOwnerRadioMaster)
	{
		myIsOwnerRadioMaster = isOwnerRadioMaster;
	}

	public boolean isDCVoltageCapable()
	{
		return myIsDCVoltageCapable;
	}

	public void setDCVoltageCapable(boolean isDCVoltageCapable)
	{
		myIsDCVoltageCapable = isDCVoltageCapable;
	}

	public String getIsHDLCCommunicationAllowed()
	{
		return myIsHDLCCommunicationAllowed;
	}

	public void setIsHDLCCommunicationAllowed(String isHDLCCommunicationAllowed)
	{
		myIsHDLCCommunicationAllowed = isHDLCCommunicationAllowed;
	}
	
	private String myIs3gppCommunicationEnabled;
	private String myIsDCVoltageEnabled;

	public String getIs3gppCommunicationEnabled()
	{
		return myIs3gppCommunicationEnabled;
	}
	
	public void setIs3gppCommunicationEnabled(String is3gppCommunicationEnabled)
	{
		myIs3gppCommunicationEnabled = is3gppCommunicationEnabled;
	}
	
	public String getIsDCVoltageEnabled()
	{
		return myIsDCVoltageEnabled;
	}
	
	public void setDCVoltageEnabled(String isDCVoltageEnabled)
	{
		myIsDCVoltageEnabled = isDCVoltageEnabled;
	}
	
	public String getAntennaOrderKey()
	{
		return myOrderKey;
	}
	
	public void setAntennaOrderKey(String orderKey)
	{
		// The normalized key is stored, so the getter never returns the raw input; for example,
		// 1.2.3 ANT1 comes back as 010203 ANT01.
		myOrderKey = getResetAntennaOrderKey(orderKey);
	}
	
	/**
	 * Reset Antenna order key from value N.M.RF X to 0N0M0RFX. 
	 * This manner the string representation of keys will provide an order in which the digits 1 - 9 
	 * will appear before 10, 11, 12, 13.
	 * 
	 * @param orderKey
	 * @return
	 */
	private String getResetAntennaOrderKey(String orderKey)
	{
		if (null == orderKey || "".equals(orderKey))
		{
			return orderKey;
		}
	
		String result = orderKey;
		// The dot is escaped because split takes a regex. A key without dots is treated as an
		// RF/antenna part alone. Exactly three parts get the first two padded to two digits. Any
		// other count, such as 1.2, is returned unchanged.
		String[] orderKeys = result.split("\\.");
		
		if (orderKeys.length == 1)
		{
			return getValueContainAntPart(orderKeys[0]);
		}
		else if (orderKeys.length == 3)
		{
			String part1 = orderKeys[0];
			String part2 = orderKeys[1];
			String part3 = orderKeys[2];
			
			if (part1.length() == 1)
			{
				part1 = "0".concat(part1);
			}
			
			if (part2.length() == 1)
			{
				part2 = "0".concat(part2);
			}
			
			// Trace: 1.2.3 ANT1 splits into 1, 2 and 3 ANT1, giving 01 + 02 + 03 ANT01 = 010203
			// ANT01. Parts that already have two digits, such as 12, are kept as they are.
			return part1.concat(part2).concat(getValueContainAntPart(part3));
		}
		
		return orderKey;
	}
	
	/**
	 * Reset RF.Ant number, from N ANTn to 0N ANT0n.
	 * @param rfAntPart
	 * @return
	 */
	private String getValueContainAntPart(String rfAntPart)
	{
		String result = rfAntPart;
		
		// Expects a space-separated pair such as 3 ANT1; input without a space makes rfAnts[1]
		// throw ArrayIndexOutOfBoundsException.
		String[] rfAnts = result.split(" "); //e.g. 3 ANT1
		String rfPart = rfAnts[0];
		String antPart = rfAnts[1];
		
		if (rfPart.length() == 1)
		{
			// replaceFirst treats rfPart as a regex and replaces its first match, which is the
			// leading number because rfPart is the prefix; for example, 3 ANT3 becomes 03 ANT3.
			result = result.replaceFirst(rfPart, "0".concat(rfPart));
		}
		
		// A four-character antenna part such as ANT1 gets a zero inserted after ANT, giving ANT01;
		// ANT12 has five characters and is kept.
		if (antPart.length() == 4)
		{
			result = result.replaceFirst("ANT", "ANT0");
		}
		
		return result;
	}
}
