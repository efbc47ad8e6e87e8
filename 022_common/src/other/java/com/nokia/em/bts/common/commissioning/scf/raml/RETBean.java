/*
 * Exposes RET antenna device parameters over TiltBean's accessors: the active flag, device type,
 * antenna unit number, software reset and unit management. It also keeps one reset flag held only
 * in the Java object. isActive returns true on LTE-based products, as reported by ProductInfo,
 * without reading the stored value. getAdditionalParams extends AntennaDeviceBean's list with four
 * antenna parameter names.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class RETBean extends TiltBean {
    public static final String RET_CLASS_NAME = "RET";
    public static final String RET_ANT_UNIT_NAME = "Antenna unit";

    public static final String ACTIVE = "active";
    public static final String RET_DEVICE_TYPE = "retDeviceType";
    public static final String RET_ANT_UNIT_NUMBER = "retAntUnitNumber";
    public static final String RET_RESET_SOFTWARE = "resetSoftware";
    public static final String RET_UNIT_MANAGEMENT = "unitMgmt";
    /**
     * Held as a plain field rather than a managed object parameter, it defaults to false and is
     * only changed through its setter.
     */
    private boolean myResetEnableForMultiRETs;

    public static List<String> getAdditionalParams() {
        // A new list is built on each call, so callers may add to or change it freely.
        List<String> list = new ArrayList<String>();
        list.addAll(AntennaDeviceBean.getAdditionalParams());
        list.add("antType");
        list.add("antTechnology");
        list.add("antLocation");
        list.add("antHeight");
        return list;
    }

    public RETBean(RAMLManagedObject aMo, String id) {
        super(aMo, id);
    }

    public RETBean(RETBean aMO, ManagedObjectBean parent) {
        super(aMO, parent);
    }

    @Override
    public RAMLNode copyInto(RAMLNode parent) {
        // Returns null without copying when instance parameters cannot change; here the copy is
        // attached to the parent before it is made modifiable.
        if (isInstanceParamUnchangeable()) return null;
        RETBean newItem = new RETBean(this, (ManagedObjectBean) parent);
        parent.addChildNode(newItem);
        newItem.setModifiable(true);
        return newItem;
    }

    /**
     * LTE based products always treat the RET as active.
     */
    @Override
    public boolean isActive() {
        if(ProductInfo.isLTEBased()){
        	return true;
        }
        return getBooleanParameterValue(ACTIVE);
    }

    @Override
    public void setActive(boolean aIsActive) {
        setBooleanParameter(ACTIVE, aIsActive);
    }

    public String getUnitDeviceType() {
        return getEnumParameterValue(RET_DEVICE_TYPE);
    }

    public void setUnitDeviceType(String aRetDeviceType) {
        setEnumParameterValue(RET_DEVICE_TYPE, aRetDeviceType);
    }

    public Integer getAntUnitNumber() {
        return getIntParameterValue(RET_ANT_UNIT_NUMBER);
    }

    public void setAntUnitNumber(Integer aRetAntUnitNumber) {
        setIntParameter(RET_ANT_UNIT_NUMBER, aRetAntUnitNumber);
    }

    public Boolean getReset() {
        return getBooleanParameterValue(RET_RESET_SOFTWARE);
    }

    public void setReset(Boolean reset) {
        setBooleanParameter(RET_RESET_SOFTWARE, reset);
    }

    public boolean isResetEnableForMultiRETs() {
        return myResetEnableForMultiRETs;
    }

    public void setResetEnableForMultiRETs(boolean resetEnableForMultiRETs) {
        this.myResetEnableForMultiRETs = resetEnableForMultiRETs;
    }

    public boolean isUnitManagementActive() {
        String unitManagement = getParameterValue(RET_UNIT_MANAGEMENT);
        // Only the text "false", in any letter case, turns this off. For example, null, "" or
        // "abc" all count as active.
        if ("false".equalsIgnoreCase(unitManagement)) {
            return false;
        }
        return true;
    }

    public void setUnitManagement(boolean isActive) {
        setBooleanParameter(RET_UNIT_MANAGEMENT, isActive);
    }
}
