/*
 * Models a RETU device on top of TiltBean. It always reports itself as active and maps setActive
 * onto the parent's control protocol. Its device type is derived from how many RETU siblings share
 * the parent, and its connection kind from its physical antenna DN list. copyInto attaches a
 * modifiable copy to a new parent unless the instance parameter is unchangeable.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.List;

public class RETBean extends TiltBean
{
    public static final String RET_CLASS_NAME = "RETU";
    public static final String RET_DEVICE_TYPE = "retDeviceType";
    public static final String RET_ANT_UNIT_NAME = "Antenna unit";
    public static final String RET_RESET_SOFTWARE = "resetSoftware";
    public static final String EXTERNAL = "external";


    public static List<String> getAdditionalParams()
    {
        // Builds a new list on each call: the base antenna-device parameters followed by four
        // antenna parameters.
        List<String> list = new ArrayList<>();
        list.addAll(AntennaDeviceBean.getAdditionalParams());
        list.add("antType");
        list.add("antTechnology");
        list.add("antLocation");
        list.add("antHeight");
        return list;
    }

    /**
     * Held as a plain field on the bean, not as a RAML parameter.
     */
    private boolean myResetEnableForMultiRETs;

    public RETBean(RAMLManagedObject object, String id)
    {
        super(object, id);
    }

    public RETBean(RETBean source, ManagedObjectBean owner)
    {
        this(source, owner, false);
    }

    public RETBean(RETBean source, ManagedObjectBean owner, boolean copyBeanOnlyWithoutParams)
    {
        super(source, owner, copyBeanOnlyWithoutParams);
    }

    /**
     * Copies this RET into the given parent as a modifiable bean, unless the instance parameter
     * is unchangeable.
     */
    @Override
    public RAMLNode copyInto(RAMLNode parent)
    {
        // Returns null instead of copying when the instance parameter cannot change.
        if (isInstanceParamUnchangeable())
        {
            return null;
        }
        // The parent must be a ManagedObjectBean; the copy is owned by it, attached as a child
        // node and then marked modifiable.
        RETBean copy =  new RETBean(this, (ManagedObjectBean) parent);
        parent.addChildNode(copy);
        copy.setModifiable(true);
        return copy;
    }

    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public void setActive(boolean active)
    {
        // isActive stays true whatever is passed here; only the parent's protocol changes: true
        // gives "AISG 2.0", false gives "CWA".
        getParent().setControlProtocol(active ? "AISG 2.0" : "CWA");
    }

    @Override
    public String getUnitDeviceType()
    {
        // The sibling list includes this bean, so two RETU children under one parent give
        // "MultiAntennaDevice" and a lone one gives "SingleAntennaDevice"; the retDeviceType
        // parameter written by the setter is not read back.
        List<RETBean> brothers = (List<RETBean>) (List<?>) getParent().getChilds(RETBean.RET_CLASS_NAME);
        return brothers.size() > 1 ? "MultiAntennaDevice" : "SingleAntennaDevice";
    }

    @Override
    public void setUnitDeviceType(String aRetDeviceType) {
        setEnumParameterValue(RET_DEVICE_TYPE, aRetDeviceType);
    }

    @Override
    public String getConnection()
    {
        List<String> phyAntUDNList = getPhyAntUDNList();

        // Exactly one entry equal to "external" gives External; two or more entries with any
        // "external", e.g. ["x","external"], give Shared; every other case, including an empty
        // list, gives Internal.
        if (phyAntUDNList.size() == 1 && EXTERNAL.equals(phyAntUDNList.get(0)))
        {
            return "External";
        }
        else if (phyAntUDNList.size() > 1)
        {
            if (phyAntUDNList.stream().anyMatch(antId -> EXTERNAL.equals(antId)))
            {
                return "Shared";
            }
        }
        return "Internal";
    }

    public Double getMaxAngle()
    {
        // Unlike RAEBean, RET angle limits are parameters on this bean itself, read and written
        // under the same key.
        return getNonSpecialValue("maxAngle");
    }

    public void setMaxAngle(Double maxAngle)
    {
        setDoubleParameter("maxAngle", maxAngle);
    }
    
    public Double getMinAngle()
    {
        return getNonSpecialValue("minAngle");
    }

    public void setMinAngle(Double minAngle)
    {
        setDoubleParameter("minAngle", minAngle);
    }
    public Boolean getReset()
    {
        // Backed by the resetSoftware boolean parameter.
        return getBooleanParameterValue(RET_RESET_SOFTWARE);
    }

    public void setReset(Boolean reset)
    {
        setBooleanParameter(RET_RESET_SOFTWARE, reset);
    }
    
    public boolean isResetEnableForMultiRETs()
    {
        return myResetEnableForMultiRETs;
    }

    public void setResetEnableForMultiRETs(boolean resetEnableForMultiRETs)
    {
        myResetEnableForMultiRETs = resetEnableForMultiRETs;
    }
}
