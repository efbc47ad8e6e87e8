/*
 * Exposes the parameters of an MHA managed object as typed getters and setters over inherited
 * name-based storage, keyed by the constants declared here. The antenna line it belongs to is
 * found by reading its antlId and looking up an ANTL object with that id under the same parent
 * managed object. A copy is built by the copy constructor, added to the new parent and then made
 * modifiable.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

/**
 * Represents a MHA managed object.
 */
public class MHABean extends AntennaDeviceBean
{
    // MHA
    public static final String MHA_CLASS_NAME = "MHA";
    /**
     * Parameter names used by the accessors below.
     */
    public static final String MHA_DOWNLINKDELAY = "downlinkDelay";
    public static final String MHA_LNANUMBER = "lnaNumber";
    public static final String MHA_MHAGAIN = "mhaGain";
    public static final String MHA_MHATYPE = "mhaType";
    public static final String MHA_UPLINKDELAY = "uplinkDelay";
    public static final String MHA_MHATYPE_OTHER = "Other";
    public static final String MHA_LNANUMBER_LNA1 = "LNA1";
    public static final String MHA_LNANUMBER_LNA2 = "LNA2";
    public static final String MHA_LNANUMBER_NOT_DEFINED = "Not Defined";
    public static final String MHA_WMHCONNECTOR_BTS1 = "BTS1";
    public static final String MHA_WMHCONNECTOR_BTS2 = "BTS2";
    public static final String MHA_ANTL_ID = "antlId";
    public static final String MHA_ACTIVE = "active";

    public static final String WMH_CONNECTER = "wmhConnector";
    /**
     * The default connector is the same string as the BTS1 constant.
     */
    public static final String WMH_CONNECTOR_TYPE_DERFAULT = MHA_WMHCONNECTOR_BTS1;

    public MHABean(RAMLManagedObject aManagedObject, String aParentPath)
    {
        super(aManagedObject, aParentPath);
    }

    public MHABean(RAMLManagedObject aManagedObject, ManagedObjectBean aParent, String aBaseId)
    {
        super(aManagedObject, aParent, aBaseId);
    }

    public MHABean(MHABean aMHA, ManagedObjectBean aParent)
    {
        super(aMHA, aParent);
    }

    @Override
    public RAMLNode copyInto(RAMLNode aParent)
    {
        // The copy constructor takes a ManagedObjectBean, so aParent must be one.
        MHABean myCopy = new MHABean(this, (ManagedObjectBean) aParent);

        // Add to parent
        aParent.addChildNode(myCopy);

        // Allow modify
        myCopy.setModifiable(true);

        return myCopy;
    }

    public int getDownlinkDelay()
    {
        return getIntParameterValue(MHA_DOWNLINKDELAY);
    }

    public AntennaLineBean getAntennaLine()
    {
        // The lookup runs on this bean's parent, so it finds only an antenna line that shares that
        // parent, and the result is cast to AntennaLineBean.
        String aId = this.getAntennaLineId();

        // Get the antenna line that this MHA refers to.
        return (AntennaLineBean) ((ManagedObjectBean) this.getParent()).getManagedObjectBean("ANTL", aId);
    }

    /**
     * Gets the identifier of the antenna line that this mha is attached to.
     *
     * @return the identifier of the antenna line that this mha is attached to.
     */
    public String getAntennaLineId()
    {
        return getParameterValue(MHA_ANTL_ID);
    }

    /**
     * Sets the related antenna line identifier.
     *
     * @param aId The new antenna line identifier to set
     */
    public void setAntennaLineId(String aId)
    {
        this.setStringParameter(MHA_ANTL_ID, aId);
    }

    public void setDownlinkDelay(int aDownlinkDelay)
    {
        setIntParameter(MHA_DOWNLINKDELAY, aDownlinkDelay);
    }

    public String getLNANumber()
    {
        return getEnumParameterValue(MHA_LNANUMBER);
    }

    public void setLNANumber(String aLNANumber)
    {
        // Writes the raw string through setParameterValue, whereas setWMHConnector goes through
        // setEnumParameterValue.
        setParameterValue(MHA_LNANUMBER, aLNANumber);
    }

    public Double getMHAGain()
    {
        return getDoubleParameterValue(MHA_MHAGAIN);
    }

    public void setMHAGain(Double aMHAGain)
    {
        setDoubleParameter(MHA_MHAGAIN, aMHAGain);
    }

    public String getMHAType()
    {
        return getEnumParameterValue(MHA_MHATYPE);
    }

    public void setMHAType(String aMHAType)
    {
        setParameterValue(MHA_MHATYPE, aMHAType);
    }

    public int getUplinkDelay()
    {
        return getIntParameterValue(MHA_UPLINKDELAY);
    }

    public void setUplinkDelay(int aUplinkDelay)
    {
        setIntParameter(MHA_UPLINKDELAY, aUplinkDelay);
    }

    public String getWMHConnector()
    {
        return getEnumParameterValue(WMH_CONNECTER);
    }

    public void setWMHConnector(String aConnector)
    {
        // Goes through the enum setter, unlike setLNANumber and setMHAType, which store their
        // strings directly.
        setEnumParameterValue(WMH_CONNECTER, aConnector);
    }

    public boolean isActive()
    {
        return getBooleanParameterValue(MHA_ACTIVE);
    }

    public void setActive(boolean aActive)
    {
        setBooleanParameter(MHA_ACTIVE, aActive);
    }
}
