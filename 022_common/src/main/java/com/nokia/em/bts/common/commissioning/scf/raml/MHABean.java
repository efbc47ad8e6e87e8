/*
 * Gives typed getters and setters for the parameters of an MHA managed object, on top of the
 * generic antenna device bean. Each accessor maps one parameter name constant to the base class's
 * string, enum, double or boolean helpers. The antenna line is resolved through the parent managed
 * object. The DC power source list is rebuilt as a parameter list and read back as plain strings.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.List;

public class MHABean extends AntennaDeviceBean {

    /**
     * Class name under which this object type is found.
     */
    public static final String MHA_CLASS_NAME = "MHA";
    /**
     * Parameter names that the accessors below read and write through the base class helpers.
     */
    public static final String MHA_LNANUMBER = "lnaNumber";
    public static final String MHA_MHAGAIN = "mhaGain";
    public static final String MHA_MHATYPE = "mhaType";
    /**
     * String values for the mhaType parameter.
     */
    public static final String MHA_MHATYPE_OTHER = "Other";
    public static final String MHA_MHATYPE_NOKIA = "Nokia";
    /**
     * String values for the lnaNumber parameter.
     */
    public static final String MHA_LNANUMBER_LNA1 = "LNA1";
    public static final String MHA_LNANUMBER_LNA2 = "LNA2";
    public static final String MHA_LNANUMBER_NOT_DEFINED = "Not Defined";
    /**
     * String values for wmhConnector; WMH_CONNECTOR_TYPE_DERFAULT holds the same text as
     * MHA_WMHCONNECTOR_BTS1.
     */
    public static final String MHA_WMHCONNECTOR_BTS1 = "BTS1";
    public static final String MHA_WMHCONNECTOR_BTS2= "BTS2";
    public static final String MHA_ANTL_ID = "antlId";
    public static final String MHA_ACTIVE = "active";
    public static final String WMH_CONNECTER = "wmhConnector";
    public static final String WMH_CONNECTOR_TYPE_DERFAULT = "BTS1";
    public static final String MHA_ALARM_THRESHOLD_LEVEL = "alarmThresholdLevel";
    public static final String MHA_ALARM_DETECCTION = "mhaAlarmDetection";
    public static final String MHA_MHATYPE_WMHA = "WMHA";
    public static final String MHA_MHATYPE_WMHB = "WMHB";
    public static final String MHA_MHATYPE_WMHC = "WMHC";
    public static final String MHA_MHATYPE_WMHD = "WMHD";
    public static final String MHA_MHATYPE_MDTA = "MDTA";
    public static final String MHA_MHATYPE_MDPA = "MDPA";
    public static final String MHA_MHATYPE_MDGA = "MDGA";
    public static final String MHA_MHATYPE_MDDA = "MDDA";
    public static final String MHA_MHATYPE_FLJA = "FLJA";
    public static final String MHA_MHATYPE_FLMA = "FLMA";
    public static final String MHA_MHATYPE_DTMAFV1 = "DTMAFV1";
    public static final String MHA_MHATYPE_DTMAFV3 = "DTMAFV3";
    public static final String MHA_MHATYPE_DTMAFV4 = "DTMAFV4";
    public static final String MHA_MHATYPE_DTMARETFV1 = "DTMARETFV1";
    public static final String MHA_MHATYPE_DTMARETFV2 = "DTMARETFV2";
    public static final String MHA_MHATYPE_DTMARETFV3 = "DTMARETFV3";
    public static final String MHA_MHATYPE_DTMARETFV4 = "DTMARETFV4";
    public static final String MHA_MHATYPE_SDTMARETFV1 = "SDTMARETFV1";
    public static final String MHA_MHATYPE_SDTMARETFV2 = "SDTMARETFV2";
    public static final String MHA_MHATYPE_SDTMARETFV3 = "SDTMARETFV3";
    public static final String MHA_MHATYPE_TMAFV1 = "TMAFV1";
    public static final String MHA_MHATYPE_TMAFV3 = "TMAFV3";
    public static final String MHA_MHATYPE_TMAFV4 = "TMAFV4";
    public static final String MHA_MHATYPE_TMARETFV1 = "TMARETFV1";
    public static final String MHA_WMHCONNECTOR_NONE = "None";
    public static final String MHA_WMHCONNECTOR_NODEB0 = "NODEB0";
    public static final String MHA_WMHCONNECTOR_NODEB1 = "NODEB1";
    public static final String MHA_AISG_MODE_ENABLED = "mhaAisgModeEnabled";

	public MHABean(RAMLManagedObject object, String id) {
		super(object, id);
	}

	public MHABean(RAMLManagedObject object, ManagedObjectBean owner, String id) {
		super(object, owner, id);
	}

	/**
	 * CopyInto Constructor
	 */
	public MHABean(MHABean source, ManagedObjectBean owner) {
		super(source, owner);
	}

	@Override
	public RAMLNode copyInto(RAMLNode parent) {
        // An object whose instance parameter cannot be changed is not copied, and null is
        // returned.
        if (isInstanceParamUnchangeable()) {
            return null;
        }
        // The parent must be a ManagedObjectBean; the copy is added to it and then made
        // modifiable.
        MHABean  copy =  new MHABean(this, (ManagedObjectBean)parent);
		parent.addChildNode(copy);
		copy.setModifiable(true);
		return copy;
	}

	public AntennaLineBean getAntennaLine()
	{
		// The antenna line is the ANTL object under the same parent whose id equals this object's
		// antlId; the cast expects an AntennaLineBean.
		String ant = getAntennaLineId();
		ManagedObjectBean owner = (ManagedObjectBean)getParent();
		return (AntennaLineBean)owner.getManagedObjectBean("ANTL", ant);
	}

	public String getAntennaLineId()
	{
		return getParameterValue(MHA_ANTL_ID);
	}

	public void setAntennaLineId(String antennnaLineId)
	{
		setStringParameter(MHA_ANTL_ID, antennnaLineId);
	}

	public String getLNANumber()
	{
		// Read through the enum helper but written with setParameterValue, so the setter takes the
		// value text as given.
		return getEnumParameterValue(MHA_LNANUMBER);
	}

	public void setLNANumber(String value)
	{
		setParameterValue(MHA_LNANUMBER, value);
	}

	public Double getMHAGain()
	{
		return getDoubleParameterValue(MHA_MHAGAIN);
	}

	public void setMHAGain(Double value)
	{
		setDoubleParameter(MHA_MHAGAIN, value);
	}

	public String getMHAType()
	{
		return getEnumParameterValue(MHA_MHATYPE);
	}

	public void setMHAType(String value)
	{
		setParameterValue(MHA_MHATYPE, value);
	}

	public String getWMHConnector()
	{
		return getEnumParameterValue(WMH_CONNECTER);
	}

	public void setWMHConnector(String value)
	{
		// Unlike the other enum setters, this one goes through setEnumParameterValue with a
		// string.
		setEnumParameterValue(WMH_CONNECTER, value);
	}

	public boolean isActive()
	{
		return getBooleanParameterValue(MHA_ACTIVE);
	}

	public void setActive(boolean active)
	{
		setBooleanParameter(MHA_ACTIVE, active);
	}

	public boolean getAlarmDetection()
	{
		return getBooleanParameterValue(MHA_ALARM_DETECCTION);
	}

	public void setAlarmDetection(boolean value)
	{
		setBooleanParameter(MHA_ALARM_DETECCTION, value);
	}

	public int getAlarmThresholdLevel()
	{
		// The level is stored as a double and read back with the fraction dropped, e.g. 3.7 reads
		// as 3; the setter widens the int back to a double.
		return getDoubleParameterValue(MHA_ALARM_THRESHOLD_LEVEL).intValue();
	}

	public void setAlarmThresholdLevel(int value)
	{
		setDoubleParameter(MHA_ALARM_THRESHOLD_LEVEL, value);
	}

    /**
     * Name of the list parameter that holds the DC power sources.
     */
    public static final String MHA_DC_POWER_SOURCE_LIST = "dcPowerSourceList";

    public void setDcPowerSourceList(List<String> dcPowerSourceList) {
        // Nothing is written when the metadata defines no such parameter.
        if (getMetaDataForParameter(MHA_DC_POWER_SOURCE_LIST) != null) {
            RAMLParameterList pDcPowerSourceList = new RAMLParameterList();
            pDcPowerSourceList.setName(MHA_DC_POWER_SOURCE_LIST);
            // Adds one parameter entry per string, in list order, and then hands the whole list to
            // createListBean.
            for (String dcPowerSource : dcPowerSourceList) {
                RAMLParameter p = new RAMLParameter(dcPowerSource);
                pDcPowerSourceList.add(p);
            }
            createListBean((RAMLList) pDcPowerSourceList);
        }
    }

    public List<String> getDcPowerSourceList() {
        List<String> result = new ArrayList<String>();
        RAMLParameterList dcPowerSourceParameterList = (RAMLParameterList) getList(MHA_DC_POWER_SOURCE_LIST);
        // Returns an empty list, never null, when the object has no such list.
        if (dcPowerSourceParameterList == null) {
            return result;
        }
        List<RAMLParameter> pDcPowerSourceList = dcPowerSourceParameterList.getListObjects();
        for (RAMLParameter pDcPowerSource : pDcPowerSourceList) {
            // Values are collected in the order of the list entries.
            result.add(pDcPowerSource.getValue());
        }
        return result;
    }

}
