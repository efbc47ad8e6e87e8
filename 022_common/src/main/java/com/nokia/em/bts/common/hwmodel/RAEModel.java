package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.model.AntennaDeviceSettings;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.CommonTools;
import com.nokia.em.bts.common.view.properties.PropertiesController;
import com.nokia.em.bts.common.view.properties.PropertiesViewListener;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * RAE sub unit model; unit type is fixed at 2 by both constructors, and related models are always
 * sorted with RAEComparator.
 */
public class RAEModel extends TiltModel
{

	/**
	 * Sub unit ID returned when no sub unit ID is set
	 */
	public static final int RAE_UNIT_ID_DEFAULT_VALUE = -1;

	private boolean myIsResettingAllowed = true;

	/**
	 * Constructor of RAEModel
	 * 
	 * @param unit
	 *            BTS Site Unit
	 */
	public RAEModel(Unit unit)
	{
		super(unit);
		myUnitType = 2;
	}

	protected RAEModel(Unit unit, long timeStamp)
	{
		super(unit, timeStamp);
		myUnitType = 2;
	}

	@Override
	public String getLocalisedModuleType()
	{
		return myRB.getString("Module_RAE_Text");
	}

	@Override
	protected String getHWVersionTiltName()
	{
		return myRB.getString("SiteInfo.HWVersion_RAE_Name");
	}

	@Override
	protected String getSubUnitTabName()
	{
		return myRB.getString("RaeProperties.RAESubUnitTab_Text");
	}

	@Override
	public boolean isSubUnit()
	{
		return true;
	}

	/**
	 * Get the related models for this RAE
	 * 
	 * @return TiltModel List result
	 */
	@Override
	public List<TiltModel> getRelatedModels()
	{
		// The cast assumes the properties view listener is a PropertiesController; if
		// getPropertyView returns null because the lookup failed, this throws
		// NullPointerException.
		int sortType = ((PropertiesController)getPropertyView()).getShownByType();
		return getRelatedModels(sortType);
	}

	/**
	 * Get the Properties view
	 * 
	 * @return PropertiesViewListener
	 */
	public PropertiesViewListener getPropertyView()
	{
		PropertiesViewListener pwl = null;
		try
		{
			// Any failure along this lookup chain is logged and turns into a null result rather
			// than an exception.
			pwl = StaticInfo.getBTSApplication().getCurrentFactory().getViewFactory().getPropertiesViewListener();
		}
		catch (Exception e)
		{
			myLogger.error("Can't get the propertiesView");
		}
		return pwl;
	}

	/**
	 * Get the related models based on the type
	 * 
	 * @param sortType
	 * @return TiltModel List result
	 */
	public List<TiltModel> getRelatedModels(int sortType)
	{
		// Sort type 0 groups by RF and antennas, 1 groups by device; any other value yields a list
		// holding only this RAE.
		if (sortType == 0)
		{
			return getRelatedModelsByGroup();
		}
		else
		{
			if (sortType == 1)
			{
				return getRelatedModelsByDevice();
			}

		}

		List<TiltModel> relatedRAEs = new ArrayList<TiltModel>();
		relatedRAEs.add(this);
		return relatedRAEs;
	}

	/**
	 * Get the related modells by Group, in this type, we could only see the RAE units which are commissioned to the
	 * same RF and antennas
	 * 
	 * @return TiltModel List result
	 */
	private List<TiltModel> getRelatedModelsByGroup()
	{
		List<TiltModel> result = new ArrayList<TiltModel>();
		AbstractSiteModel site = getSiteModel();
		if (site != null)
		{
			for (TiltModel tilt : site.getCabinet().getRAEModels())
			{
				RAEModel rae = (RAEModel)tilt;
				// The first check is on this RAE, not on rae, so nothing but this RAE is added
				// when this RAE is not commissioned to this BTS.
				if (isCommissionedToThisBts() && !this.equals(rae)
						&& isAntennasCommissionedToRAEs(rae))
				{
					result.add(rae);
				}
			}
		}

		// This RAE is always added, so the list is never empty even without a site.
		result.add(this);
		Collections.sort(result, getComparator());
		return result;
	}

	/**
	 * Get the related modells by Device, in this type, we could only see the RAE unit which has the same product code
	 * and serial number
	 * 
	 * @return TiltModel List result
	 */
	private List<TiltModel> getRelatedModelsByDevice()
	{
		List<TiltModel> result = new ArrayList<TiltModel>();
		AbstractSiteModel site = getSiteModel();
		if (site != null)
		{
			for (TiltModel tilt : site.getCabinet().getRAEModels())
			{
				RAEModel rae = (RAEModel)tilt;
				// Other RAEs must be commissioned and belong to the same multi antenna device to
				// be listed with this one.
				if (!this.equals(rae) && rae.isCommissioned() && isSameMultiAntennaDevice(rae))
				{
					result.add(rae);
				}
			}
		}
		result.add(this);
		Collections.sort(result, getComparator());
		return result;
	}

	@Override
	protected List<TiltModel> getCabinetTiltModels()
	{
		AbstractSiteModel site = getSiteModel();
		if (site != null)
		{
			return site.getCabinet().getRAEModels();
		}
		return new ArrayList<TiltModel>();
	}

	@Override
	public String getAntennaLineDeviceName()
	{
		return myRB.getString("MultiAntennaRAE_Text");
	}

	public String getDeviceNameWithProcodeAndSernum()
	{
		return TextUtils.format("MultiAntennaDevice_Text", myRB.getString("EqView.RAE_Text"),
				getProductCode(), getSerialNumber());
	}

	/**
	 * Whether the given RAE is commissioned to this BTS with the same RF and antennas as this RAE
	 * 
	 * @param rae
	 * @return boolean
	 */
	public boolean isAntennasCommissionedToRAEs(RAEModel rae)
	{
		// Both this RAE and the given one must have a commissioned RF, or the id comparison throws
		// NullPointerException.
		RFModel commissionedRfModel = rae.getCommissionedRF();
		int num = rae.getSmallestCommissionedAntennaNumber();
		return rae.isCommissionedToThisBts()
				&& commissionedRfModel.getId() == this.getCommissionedRF().getId()
				&& num == this.getSmallestCommissionedAntennaNumber();
	}

	@Override
	public int getSubUnitID()
	{
		// A missing "raeAntUnitNumber" attribute maps to -1, so callers cannot tell an unset ID
		// from a stored -1 without isSubUnitIDEmpty.
		return getCustomAttributeValueAsInteger("raeAntUnitNumber") == null
				? RAE_UNIT_ID_DEFAULT_VALUE : getCustomAttributeValueAsInteger(
						"raeAntUnitNumber").intValue();

	}

	public boolean isSubUnitIDEmpty()
	{
		return getCustomAttributeValueAsInteger("raeAntUnitNumber") == null;
	}

	@Override
	public void setSubUnitID(int reaUnitID)
	{
		setCustomAttributeValue("raeAntUnitNumber", reaUnitID);
	}

	@Override
	public String toString()
	{
		return MessageFormat.format(myRB.getString("RaeProperties.RAESubUnitTab_Text"), String
				.valueOf(getNumber()), getSubUnitID());
	}

	@Override
	protected List<AdditionalProperty> getAntennaAdditionalProperties()
	{
		List<AdditionalProperty> antennaProperties = new ArrayList<AdditionalProperty>();
		addAdditionalProperty(antennaProperties,
				new AdditionalProperty(myRB.getString("RaeAdditionData.MinAngle"), getMinAngleString()));
		addAdditionalProperty(antennaProperties,
				new AdditionalProperty(myRB.getString("RaeAdditionData.MaxAngle"), getMaxAngleString()));
		addAdditionalProperty(antennaProperties,
				new AdditionalProperty(myRB.getString("RaeAdditionData.MechanicalAngle"), getMechanicalAngleString()));
		addAdditionalProperty(antennaProperties,
				new AdditionalProperty(myRB.getString("RaeAdditionData.AntennaAltitude"), getAntAltitude()));
		addAdditionalProperty(antennaProperties,
				new AdditionalProperty(myRB.getString("RaeAdditionData.AntennaLongitude"), getAntLongitude()));
		addAdditionalProperty(antennaProperties,
				new AdditionalProperty(myRB.getString("RaeAdditionData.AntennaLatitude"), getAntLatitude()));
		return antennaProperties;
	}

	public String getMinAngleString()
	{
		return getAngleInfoString("MinimumTiltAngle");
	}

	public String getMaxAngleString()
	{
		return getAngleInfoString("MaximumTiltAngle");
	}

	public String getMechanicalAngleString()
	{
		return getAngleInfoString("MechanicalTiltAngle");
	}

	private String getAngleInfoString(String attrName)
	{
		String tmp = myUnit.getCustomAttributeValue(attrName);
		if (tmp == null)
		{
			return "";
		}

		try
		{
			int angleStringScale = 1;
			// Angles are cut, not rounded, to one decimal: "12.37" gives "12.3" and "-1.25" gives
			// "-1.2".
			return new BigDecimal(tmp).setScale(angleStringScale, BigDecimal.ROUND_DOWN).toString();
		}
		catch (NumberFormatException e)
		{
			Logger.getLogger(getClass()).error("Couldn't parse angle from _" + attrName + "_", e);
			// An unparsable value is logged and returned unchanged, so callers may get text that
			// is not a number.
			return tmp;
		}
	}

	public BigDecimal getAntAltitude()
	{
		// The scale comes from the decimal places of the configured altitude step, so the value
		// matches the input granularity.
		return getDecimalParam("AntennaAltitude",
				CommonTools.getScaleOfNumber(AntennaDeviceSettings.getAntAltitudeStep()));
	}

	public String getAntAltitudeText()
	{
		return myUnit.getCustomAttributeValue("AntennaAltitude");
	}

	public BigDecimal getAntLongitude()
	{
		return getDecimalParam("AntennaLongitude",
				CommonTools.getScaleOfNumber(AntennaDeviceSettings.getAntLongitudeStep()));
	}

	public String getAntLongitudeText()
	{
		return myUnit.getCustomAttributeValue("AntennaLongitude");
	}

	public BigDecimal getAntLatitude()
	{
		return getDecimalParam("AntennaLatitude",
				CommonTools.getScaleOfNumber(AntennaDeviceSettings.getAntLatitudeStep()));
	}

	public String getgetAntLatitudeText()
	{
		return myUnit.getCustomAttributeValue("AntennaLatitude");
	}

	private BigDecimal getDecimalParam(String param, int scale)
	{
		String tmp = myUnit.getCustomAttributeValue(param);
		if (tmp == null)
		{
			return null;
		}

		try
		{
			// Parsing goes through double, so values are rounded half up from the binary form:
			// "0.125" gives 0.13 at scale 2, but "2.675" gives 2.67 since its double lies just
			// below.
			return new BigDecimal(Double.valueOf(tmp).doubleValue())
					.setScale(scale, BigDecimal.ROUND_HALF_UP);
		}
		catch (Exception e)
		{
			Logger.getLogger(getClass()).error("Couldn't parse angle from _" + param + "_ with value " + tmp, e);
			return null;
		}
	}

	public void setMinAngle(String minTiltAngle)
	{
		setCustomAttributeValue("MinimumTiltAngle", minTiltAngle);
	}

	public void setMaxAngle(String maxTiltAngle)
	{
		setCustomAttributeValue("MaximumTiltAngle", maxTiltAngle);
	}

	public void setMechanicalAngle(String mechanicalAngle)
	{
		setCustomAttributeValue("MechanicalTiltAngle", mechanicalAngle);
	}

	public void setAntAltitude(String antAltitude)
	{
		myUnit.setCustomAttribute("AntennaAltitude", antAltitude);
	}

	public void setAntLongitude(String antLongitude)
	{
		myUnit.setCustomAttribute("AntennaLongitude", antLongitude);
	}

	public void setAntLatitude(String antLatitude)
	{
		myUnit.setCustomAttribute("AntennaLatitude", antLatitude);
	}

	@Override
	public String getTiltingState()
	{
		String state = myUnit.getCustomAttributeValue("RAEState");
		// An unknown status, as well as an absent one, is shown as an empty string.
		if (state == null || state.equals(myRB.getString("UnknownStatus_Text")))
		{
			state = "";
		}

		return state;
	}

	@Override
	public boolean hasMissingData()
	{
		return false;
	}

	/**
	 * Get the error code of RAE subunit
	 * 
	 * @return error code string of the rae subunit
	 */
	@Override
	public String getErrorCode()
	{
		return myUnit.getCustomAttributeValue("AntennaRAEErrorCode");
	}

	/**
	 * Whether the RAE is in a warning state
	 * 
	 * @return true if the working state is 53 or 54 or the SW state is not 39, otherwise false
	 */
	public boolean isWarning()
	{
		// Warning when the working state is 53 or 54, or when the SW state is anything other than
		// 39.
		return getWorkingState() == 54 || getWorkingState() == 53
				|| getSWState() != 39;
	}

	/**
	 * Whether the RAE has an error code
	 * 
	 * @return true if the unit is not editable and its error code has error headers, otherwise false
	 */
	public boolean hasErrorCodeOrMissingData()
	{
		// Editable units never report error codes here, whatever their stored error attribute
		// holds.
		if (isEditable())
		{
			return false;
		}

		String strError = getErrorCode();
		List<String> errors = ModuleTiltProperties.getErrorHeaders(strError);

		if (errors.size() == 0)
		{
			return false;
		}
		return true;
	}

	@Override
	public boolean isUnitManagementActive()
	{
		return true;
	}

	@Override
	protected void clearOtherAdditionalData()
	{
		// Attributes are cleared by setting them to null, which the getters then treat as absent.
		setMinAngle((String) null);
		setMaxAngle((String) null);
		setMechanicalAngle((String) null);

		setAntAltitude(null);
		setAntLongitude(null);
		setAntLatitude(null);

	}

	@Override
	public void clearConfigurationData()
	{
		// Do nothing because RAE doesn't have configuration data
	}

	public boolean isResettingAllowed()
	{
		return myIsResettingAllowed;
	}

	public void setIsResettingAllowed(boolean isResettingAllowed)
	{
		myIsResettingAllowed = isResettingAllowed;
		// Listeners are notified on every call, even when the value does not change.
		firePropertyChange();
	}

	/**
	 * Store the additional data to current sitconf. For RAE, nothing to do
	 */
	@Override
	public void storeAdditionalDataInSCF()
	{
		// DO nothing
	}

	/**
	 * Store the configuration data to current sitconf, for RAE, nothing to do
	 */
	@Override
	public void storeConfigurationDataInSCF()
	{
		// DO nothing
	}

	/**
	 * Get the restrict attribute list of antenna line device. For RAE, there is none
	 * 
	 * @param type
	 * @return null
	 */
	@Override
	protected List<String> getRestrictedFieldsInSiteconfByType(String type)
	{
		return null;
	}

	/**
	 * Merge back restricted parameter of RAE. For RAE, nothing to do
	 * 
	 * @param online
	 */
	@Override
	public void mergeRestrictedParameters(boolean online)
	{
		// DO nothing
	}

	@Override
	public Comparator<UnitModel> getComparator()
	{
		return RAEComparator.getInstance();
	}

	private static class RAEComparator implements
			Comparator<UnitModel>
	{
		public static RAEComparator comparator = new RAEComparator();

		public static RAEComparator getInstance()
		{
			return comparator;
		}

		@Override
		public int compare(UnitModel unit1, UnitModel unit2)
		{
			RAEModel rae1 = (RAEModel)unit1;
			RAEModel rae2 = (RAEModel)unit2;

			StringBuilder tiltCompareValue1 = new StringBuilder();
			tiltCompareValue1.append(rae1.getProductCode()).append(rae1.getSerialNumber()).append(
					rae1.getManufacturer());

			StringBuilder tiltCompareValue2 = new StringBuilder();
			tiltCompareValue2.append(rae2.getProductCode()).append(rae2.getSerialNumber()).append(
					rae2.getManufacturer());

			if (tiltCompareValue1.toString().equals(tiltCompareValue2.toString()))
			{
				// Subtraction cannot overflow here in practice because sub unit IDs are small;
				// unset IDs of -1 sort first.
				return rae1.getSubUnitID() - rae2.getSubUnitID();
			}
			else
			{
				// Ordering is by product code, then serial number, then manufacturer, joined into
				// one string, so field boundaries are not kept.
				return tiltCompareValue1.toString().compareTo(tiltCompareValue2.toString());
			}
		}
	}
}
