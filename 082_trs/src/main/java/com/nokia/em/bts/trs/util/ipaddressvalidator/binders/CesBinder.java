/*
 * Binds the CES pseudowire tunnel destination type to individual tunnels. getModelObject walks
 * from the CES model group to its CES interface and then to that interface's tunnel list, and
 * picks one tunnel by index. extractAddress reads the tunnel's destination, and localize labels it
 * for both the singular and plural cases. Other types and contexts are delegated to ModelBinder.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.binders;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;

import java.util.List;

/**
 * Model binder to retrieve CES model objects.
 */
public final class CesBinder extends ModelBinder {
    /**
     * Creates a new instance, ready to process CES related objects.
     */
    public CesBinder() {
        // These stencils wrap the label built in localize for both ADDRESS and ADDRESSES.
        setDefaultAddressStencils(theIpAddressStencil,
                                  theIpAddressesStencil);
    }

    @Override
    public IpAddress extractAddress(final AddressType pAddressType,
                                        final Object pContext) {
        IpAddress zRetVal;

        zRetVal = null;

        // The destination is read only from a tunnel context. Any other context goes to the
        // superclass, even for the CES type.
        if (pContext instanceof CesPseudowireTunnel) {
            switch (pAddressType) {
                case CES_PW_TUNNEL_DESTINATION:
                    zRetVal = ((CesPseudowireTunnel) pContext).getDestIpAddress();
                    break;

                // This is the last case, so it needs no break. Non-CES types on a tunnel context
                // are delegated.
                default:
                    zRetVal = super.extractAddress(pAddressType, pContext);
            }
        }
        else {
            zRetVal = super.extractAddress(pAddressType, pContext);
        }

        return zRetVal;
    }

    /**
     * Gathers model objects by type.
     * @param pAddressType
     *            The address type for which model objects must be retrieved.
     * @param pRoot
     *            The model root wherein the model object will be searched.
     * @param pInfoIndex
     *            The index of model object if multiple instances of this type
     *            exist.
     * @return The model object.
     */
    @Override
    public Object getModelObject(final AddressType pAddressType,
                                 final ModelRoot pRoot,
                                 final int pInfoIndex) {
        List<CesPseudowireTunnel> zCesPseudowireTunnels;
        CesInterface zCesInterface;
        CesModelGroup zCesModelGroup;

        switch (pAddressType) {
            case CES_PW_TUNNEL_DESTINATION:
                // Starts as null so that a model without a CES interface reaches the null result
                // below instead of reading a missing list.
                zCesPseudowireTunnels = null;
                zCesModelGroup = pRoot.getModelGroup(CesModelGroup.class);
                zCesInterface = zCesModelGroup.getCesInterface();

                // The CES interface may be absent. In that case there are no tunnels and the index
                // lookup yields null.
                if (zCesInterface != null) {
                    zCesPseudowireTunnels = zCesInterface.getCesPseudowireTunnels();
                }

                // Yields null when the list is null or the index is out of range. For example,
                // with three tunnels, index 2 returns the third one and index 3 returns null.
                return (zCesPseudowireTunnels != null && pInfoIndex < zCesPseudowireTunnels.size()
                                                         ? zCesPseudowireTunnels.get(pInfoIndex)
                                                         : null);

            // Every other type is delegated straight away, so the switch has no code after it.
            default:
                return super.getModelObject(pAddressType, pRoot, pInfoIndex);
        }

    }

    @Override
    public String localize(final AddressType pAddressType,
                           final Object pContext,
                           final LocalizationType pType,
                           final ModelRoot pRoot) {
        String zRetVal;

        zRetVal = null;

        // Both the address type and a tunnel context must match. A tunnel passed with another
        // type, or the CES type with another context, goes to the superclass.
        if ((pAddressType == AddressType.CES_PW_TUNNEL_DESTINATION)
            && (pContext instanceof CesPseudowireTunnel)) {
            switch (pType) {
                case ADDRESS:
                // Singular and plural share the same base text. Only the stencil chosen by pType
                // differs between them.
                case ADDRESSES:
                    zRetVal = getDefaultStencil(pType).apply("CES Over PSN tunnel Remote");
                    break;
                default:
                    break;
            }
        }

        // A null result, for example from the SUBNET type, falls back to the superclass label.
        if (zRetVal == null) {
            zRetVal = super.localize(pAddressType,
                                     pContext,
                                     pType,
                                     pRoot);
        }

        return zRetVal;
    }
}
