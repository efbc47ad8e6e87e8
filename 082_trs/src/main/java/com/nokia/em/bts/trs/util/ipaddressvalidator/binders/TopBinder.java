/*
 * Binds the master clock IP address of the single timing over packet configuration in the DCN
 * model group to TIMING_OVER_PACKET. It supplies the model object, the address and the label, and
 * passes everything else to ModelBinder.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.binders;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;

/**
 * Binder for Timing over Packet (TOP)
 *
 */
public class TopBinder extends ModelBinder {

    public TopBinder() {
        setDefaultAddressStencils(theIpAddressStencil, theIpAddressesStencil);
    }


    @Override
    public IpAddress extractAddress(final AddressType aAddressType, final Object aModelObject)  {
        IpAddress result = null;
        // Any TimingOverPacket yields its master address whatever address type is asked for; other
        // objects go to ModelBinder.
        if (aModelObject instanceof TimingOverPacket) {
            TimingOverPacket tom = (TimingOverPacket) aModelObject;
            result = tom.getMasterIpAddr();
        } else {
            result = super.extractAddress(aAddressType, aModelObject);
        }
        return result;
    }

    @Override
    public Object getModelObject(final AddressType aAddressType, final ModelRoot aModelRoot, final int aIndex) {
        Object result = null;

        // There is a single TimingOverPacket, so the index is ignored and every index returns the
        // same object.
        if (aAddressType == AddressType.TIMING_OVER_PACKET) {
            DcnModelGroup dmg = aModelRoot.getModelGroup(DcnModelGroup.class);
            result = dmg.getTimingOverPacket();
        } else {
            result = super.getModelObject(aAddressType, aModelRoot, aIndex);
        }
        return result;
    }

    @Override
    public String localize(final AddressType aAddressType, final Object aModelObject, final LocalizationType aLocalizationType, final ModelRoot aModelRoot) {
        String description = null;

        if ((aAddressType == AddressType.TIMING_OVER_PACKET)) {
            if (aModelObject instanceof TimingOverPacket) {
                // Both address localization types get the master clock text in their own stencil;
                // other types, other objects and other localization types get ModelBinder's label.
                switch (aLocalizationType) {
                    case ADDRESS:
                    case ADDRESSES:
                        description = getDefaultStencil(aLocalizationType).apply("Timing Over Packet Master clock");
                    default:
                        break;
                }
            }
        }
        return (description == null) ? super.localize(aAddressType, aModelObject, aLocalizationType, aModelRoot) : description;
    }
}
