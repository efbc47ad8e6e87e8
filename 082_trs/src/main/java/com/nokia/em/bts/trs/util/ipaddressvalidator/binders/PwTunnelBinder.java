/*
 * Binds the remote IP address of pseudowire PSN tunnels to PW_TUNNEL_REMOTE. getModelObject picks
 * the tunnel at an index from PseudowireNe, extractAddress reads its remote address and localize
 * labels it. Other address types go to ModelBinder.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.binders;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireNe;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;

import java.util.List;

public final class PwTunnelBinder extends ModelBinder {

    public PwTunnelBinder() {
        setDefaultAddressStencils(theIpAddressStencil, theIpAddressesStencil);
    }

    @Override
    public IpAddress extractAddress(final AddressType aAddressType, final Object aModelObject) {
        switch (aAddressType) {
            case PW_TUNNEL_REMOTE:
                // For this type the model object must be a PseudowireTunnel, because it is cast
                // without a check; getModelObject returns only tunnels or null for
                // PW_TUNNEL_REMOTE.
                return ((PseudowireTunnel) aModelObject).getRemoteIpAddr();

            default:
                return super.extractAddress(aAddressType, aModelObject);
        }
    }

    @Override
    public Object getModelObject(final AddressType aAddressType, final ModelRoot aModelRoot, final int aIndex) {
        switch (aAddressType) {
            case PW_TUNNEL_REMOTE:
                final PseudowireModelGroup mg = aModelRoot.getModelGroup(PseudowireModelGroup.class);
                final PseudowireNe pwNe = mg.getPseudowireNe();
                List<PseudowireTunnel> pwTunnels = null;
                // A missing PseudowireNe, a null tunnel list or an index at or past the end of the
                // list all give null rather than deferring to ModelBinder.
                if (pwNe != null) {
                    pwTunnels = pwNe.getPseudowireTunnels();
                }

                return ((pwTunnels != null)) && (aIndex < pwTunnels.size()) ? pwTunnels.get(aIndex) : null;

            default:
                return (super.getModelObject(aAddressType, aModelRoot, aIndex));
        }
    }

    @Override
    public String localize(final AddressType aAddressType, final Object aModelObject, final LocalizationType aLocalizationType, final ModelRoot aModelRoot) {
        String s = null;

        if (aAddressType == AddressType.PW_TUNNEL_REMOTE) {
            if (aModelObject instanceof PseudowireTunnel) {
                // ADDRESS and ADDRESSES share the PSN tunnel Remote text; other localization types
                // leave s null and use ModelBinder's label.
                switch (aLocalizationType) {
                    case ADDRESS:
                    case ADDRESSES:
                        s = getDefaultStencil(aLocalizationType).apply("PSN tunnel Remote");
                    default:
                        break;
                }
            }
        }

        return s == null ? super.localize(aAddressType, aModelObject, aLocalizationType, aModelRoot) : s;
    }
}
