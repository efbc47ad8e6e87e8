/*
 * Binds IPsec policies to the local, remote and remote tunnel endpoint address types.
 * getModelObject picks the policy at an index from the security model group's IPsec configuration.
 * extractAddress and extractNetmask read that policy's addresses and masks, and localize names
 * them after the policy number. Types other than the three IPsec ones, and objects that are not
 * policies, are passed to ModelBinder.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.binders;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.security.IpSecConfiguration;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;

import java.text.MessageFormat;
import java.util.List;

/**
 * Model binder for IPSec ip addresses.
 */
public final class IpSecBinder extends ModelBinder {

    /**
     * Uses the IP address and subnet stencil pairs as defaults for the labels that localize
     * builds.
     */
    public IpSecBinder() {
        setDefaultAddressStencils(theIpAddressStencil, theIpAddressesStencil);
        setDefaultSubnetStencils(theSubnetStencil, theSubnetsStencil);
    }

    @Override
    public Object getModelObject(final AddressType aAddressType, final ModelRoot aModelRoot, final int aIndex) {
        Object modelObject = null;
        switch (aAddressType) {
            case IPSEC_LOCAL:
            case IPSEC_REMOTE:
            case IPSEC_REMOTE_TUNNEL:
                final SecurityModelGroup sMg = aModelRoot.getModelGroup(SecurityModelGroup.class);
                final IpSecConfiguration ipSecConfig = sMg.getIpSecConfiguration();
                // With no IPsec configuration the result is null and ModelBinder is not consulted;
                // an index at or past the end of the policy list also yields null.
                if (null != ipSecConfig) {
                    @SuppressWarnings("unchecked")
                    final List<IpSecPolicy> policies = ipSecConfig.getIpSecPolicies();
                    modelObject = (aIndex < policies.size()) ? policies.get(aIndex) : null;
                }
                break;
            default:
                modelObject = super.getModelObject(aAddressType, aModelRoot, aIndex);
                break;
        }
        return modelObject;
    }


    @Override
    public IpAddress extractAddress(final AddressType aType, final Object aData) {
        IpAddress ip = null;
        if (aData instanceof IpSecPolicy) {
            final IpSecPolicy data = (IpSecPolicy) aData;
            switch (aType) {
                case IPSEC_LOCAL:
                    ip = data.getLocalIpAddress();
                    break;
                case IPSEC_REMOTE:
                    ip = data.getRemoteIpAddress();
                    break;
                case IPSEC_REMOTE_TUNNEL:
                    ip = data.getRemoteTunnelEndpoint();
                    break;
                default:
                    ip = super.extractAddress(aType, aData);
                    break;
            }
        } else {
            ip = super.extractAddress(aType, aData);
        }
        return ip;
    }

    @Override
    public SubnetMask extractNetmask(final AddressType aType, final Object aData) {
        SubnetMask mask = null;
        if (aData instanceof IpSecPolicy) {
            final IpSecPolicy data = (IpSecPolicy) aData;
            // The remote tunnel endpoint has an address but no mask here, so IPSEC_REMOTE_TUNNEL
            // falls to ModelBinder along with every other type.
            switch (aType) {
                case IPSEC_LOCAL:
                    mask = data.getLocalNetmask();
                    break;
                case IPSEC_REMOTE:
                    mask = data.getRemoteNetmask();
                    break;
                default:
                    mask = super.extractNetmask(aType, aData);
                    break;
            }
        } else {
            mask = super.extractNetmask(aType, aData);
        }
        return mask;
    }

    @Override
    public String localize(final AddressType aType, final Object aData, final LocalizationType aLocalization, final ModelRoot aModelRoot) {
        String text = null;
        if (aData instanceof IpSecPolicy) {
            final IpSecPolicy data = (IpSecPolicy) aData;
            // The number is turned into a string first because MessageFormat would otherwise apply
            // locale number grouping, for example showing 1234 as 1,234.
            final String num = Integer.toString(data.getPolicyNumber());
            final String base = MessageFormat.format("IPsec policy {0}", num);
            String specific = null;
            switch (aType) {
                case IPSEC_LOCAL:
                    specific = "Local";
                    break;
                case IPSEC_REMOTE:
                    specific = "Remote";
                    break;
                case IPSEC_REMOTE_TUNNEL:
                    specific = "Remote tunnel endpoint";
                    break;
                default:
                    break;
            }
            if (null != specific) {
                // This applies for every localization type, singular or plural, address or subnet.
                // For example, policy 7 with IPSEC_REMOTE_TUNNEL gives IPsec policy 7 Remote
                // tunnel endpoint, wrapped in the chosen stencil.
                text = getDefaultStencil(aLocalization).apply(MessageFormat.format("{0} {1}", base, specific));
            }
        }
        // Unmatched types and objects that are not policies take ModelBinder's label.
        return (null == text) ? super.localize(aType, aData, aLocalization, aModelRoot) : text;
    }
}
