/*
 * Binds the far-end SCTP and NAT address types to the single IpNe object held by the DCN model
 * group. getModelObject returns that object for both types, whatever the index. The extract
 * methods then read the address matching the type, and a subnet mask only for far-end SCTP.
 * localize gives each type its own label, and all other types are delegated to ModelBinder.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.binders;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;

/**
 * Model binder for IP NE objects.
 */
public final class IpNeBinder extends ModelBinder {
    /**
     * Creates a new instance.
     */
    public IpNeBinder() {
        // These stencils wrap the two labels built in localize.
        setDefaultAddressStencils(theAddressStencil,
                                  theAddressesStencil);
    }

    @Override
    public IpAddress extractAddress(final AddressType pAddressType,
                                    final Object pContext) {
        // Precondition: for these two types the context must be the IpNe supplied by
        // getModelObject. The cast is unchecked, so another context throws ClassCastException.
        switch (pAddressType) {
            case FAR_END_SCTP_IP:
                return ((IpNe) pContext).getFarEndSctpAddress();

            case NAT_IP:
                return ((IpNe) pContext).getNatAddress();

            default:
                return super.extractAddress(pAddressType, pContext);
        }
    }

    @Override
    public SubnetMask extractNetmask(final AddressType pAddressType,
                                     final Object pContext) {
        switch (pAddressType) {
            case FAR_END_SCTP_IP:
                // Only far-end SCTP has its own mask. NAT and every other type take the superclass
                // netmask.
                return ((IpNe) pContext).getFarEndSctpSubnetMask();

            default:
                return super.extractNetmask(pAddressType, pContext);
        }
    }

    @Override
    public Object getModelObject(final AddressType pAddressType,
                                 final ModelRoot pRoot,
                                 final int pInfoIndex) {
        DcnModelGroup zDcnModelGroup;

        // pInfoIndex plays no part for these types, because the group holds one IpNe.
        switch (pAddressType) {
            case FAR_END_SCTP_IP:
            case NAT_IP:
                zDcnModelGroup = pRoot.getModelGroup(DcnModelGroup.class);
                return zDcnModelGroup.getIpNe();
            default:
                break;
        }

        return super.getModelObject(pAddressType, pRoot, pInfoIndex);
    }

    @Override
    public String localize(final AddressType pAddressType,
                           final Object pContext,
                           final LocalizationType pType,
                           final ModelRoot pRoot) {
        // Labels are given only when the context is an IpNe. Any other context goes to the
        // superclass even for these two types.
        if (pContext instanceof IpNe) {
            switch (pAddressType) {
                case FAR_END_SCTP_IP:
                    // The same base text serves every localization type. pType only chooses which
                    // stencil wraps it.
                    return getDefaultStencil(pType).apply("Far end SCTP subnet");

                case NAT_IP:
                    return getDefaultStencil(pType).apply("NAT");

                default:
                    break;
            }
        }

        return super.localize(pAddressType, pContext, pType, pRoot);
    }
}
