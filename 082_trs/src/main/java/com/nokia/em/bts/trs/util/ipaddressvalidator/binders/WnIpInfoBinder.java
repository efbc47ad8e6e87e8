/*
 * Registers eleven IP address types with the pool inherited from IpInfoBinder, pairing each with
 * an identifier string and a display name, and changes one localization case. The constructor
 * fills the pool and localize reads from the superclass for every case except the subnet of a TRS
 * address, which is shown as the BTS subnet.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.binders;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;

/**
 * Binder to get the IpInfo instances.
 *
 */
public final class WnIpInfoBinder extends IpInfoBinder {
    /**
     * Constructor.
     */
    public WnIpInfoBinder() {
        // Each call pairs one AddressType with two strings in the shared pool; a type not
        // registered here gets no entry from this binder.
        myPool.addIpInfo(AddressType.TRS_IP, "TrsIpInfo",
                "TRS");
        myPool.addIpInfo(AddressType.BTS_IP, "BtsIpInfo",
                "BTS");
        myPool.addIpInfo(AddressType.MWR_IP, "MwrIpInfo",
                "MWR");
        myPool.addIpInfo(AddressType.I_HSPA_CP, "IHspaIpInfo",
                "FHA");
        myPool.addIpInfo(AddressType.RNC_IP, "RncIpInfo",
                "RNC");
        myPool.addIpInfo(AddressType.USER_PLANE_1,
                "UserPlane1IpInfo",
                "User plane 1");
        myPool.addIpInfo(AddressType.USER_PLANE_2,
                "UserPlane2IpInfo",
                "User plane 2");
        myPool.addIpInfo(AddressType.CONTROL_PLANE,
                "ControlPlaneIpInfo",
                "Control plane");
        myPool.addIpInfo(AddressType.BTSMPLANE_IP,
                "BtsMplaneIpInfo",
                "Management plane");
        myPool.addIpInfo(AddressType.SYNCHRONIZATION_PLANE,
                "SynchronizationPlaneIpInfo",
                "Synchronization plane");
        myPool.addIpInfo(AddressType.CESOPSN_PLANE,
                "CesOverPsnIpInfo",
                "CESoPSN plane");
    }

    /* (non-Javadoc)
     * @see ModelBinder#localize(AddressType, Object,
     *      ModelBinder.LocalizationType, ModelRoot)
     */
    @Override
    public String localize(final AddressType theAddressType,
            final Object theAddressTag, final ModelBinder.LocalizationType theLocalizationType,
            final ModelRoot theModel) {

        // All three conditions must hold at once: TRS_IP type, a tag that is an IpInfo, and SUBNET
        // localization. Any other mix, such as TRS_IP with ADDRESS localization or a non-IpInfo
        // tag, falls through to the superclass text.
        if (theAddressType == AddressType.TRS_IP && theAddressTag instanceof IpInfo
                && theLocalizationType == ModelBinder.LocalizationType.SUBNET) {
            return "BTS subnet";
        } else {
            // Passes every argument through unchanged, so the superclass decides the label for all
            // other types and localization kinds.
            return super.localize(theAddressType, theAddressTag, theLocalizationType,
                    theModel);
        }
    }
}
