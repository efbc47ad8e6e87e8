/*
 * Configures IpInfoBinder with six address types, fixes the override tag for USER_PLANE_1 and
 * relabels the single BTS subnet address.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.binders;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;

public final class LnIpInfoBinder extends IpInfoBinder {

    /**
     * Registers each type in the inherited pool with a key string and a display label; localize
     * later reads the pool's name for BTS_SUBNET_IP.
     */
    public LnIpInfoBinder() {
        myPool.addIpInfo(AddressType.OMS_IP, "OmsIpInfo", "OAM system");
        myPool.addIpInfo(AddressType.BTS_SUBNET_IP, "BtsSubnetIpInfo", "BTS subnet interface");
        myPool.addIpInfo(AddressType.USER_PLANE_1, "UserPlane1IpInfo", "User plane");
        myPool.addIpInfo(AddressType.CONTROL_PLANE, "ControlPlaneIpInfo", "Control plane");
        myPool.addIpInfo(AddressType.BTSMPLANE_IP, "BtsMplaneIpInfo", "Management plane");
        myPool.addIpInfo(AddressType.SYNCHRONIZATION_PLANE, "SynchronizationPlaneIpInfo", "Synchronization plane");
    }


    @Override
    public String getOverrideTag(final AddressType aAddressType, final Object aModelObject) {
        // USER_PLANE_1 always gets the tag USER_PLANE, whatever the model object is, even null.
        return (aAddressType == AddressType.USER_PLANE_1) ? "USER_PLANE" : super.getOverrideTag(aAddressType, aModelObject);
    }

    @Override
    public String localize(final AddressType aAddressType, final Object aData, final LocalizationType aLocalizationType, final ModelRoot aModelRoot) {
        String description = null;
        if (aAddressType == AddressType.BTS_SUBNET_IP) {
            // Only a single BTS subnet address on an IpInfo is relabelled, using theAddressStencil
            // directly rather than getDefaultStencil; every other case keeps IpInfoBinder's label.
            if ((aData instanceof IpInfo) && (aLocalizationType == LocalizationType.ADDRESS)) {
                description = theAddressStencil.apply(myPool.getName(aAddressType));
            }
        }
        return (description == null) ? super.localize(aAddressType, aData, aLocalizationType, aModelRoot) : description;
    }
}
