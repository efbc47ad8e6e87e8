/*
 * Binds three interface address types to DCN model objects: ATM DCN destinations, VLAN interfaces
 * and plain transport Ethernet interfaces. For each call, getModelObject copies the list for the
 * type into a fresh list and picks one entry by index. extractAddress and extractNetmask then read
 * that entry. An ATM entry is a bare IpAddress that stands for itself and is given a 32-bit mask.
 * localize builds singular or subnet labels per interface and generic labels otherwise.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.binders;

import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Model binder for DCN objects.
 */
public final class IpInterfaceBinder extends ModelBinder {
    /**
     * Creates a new instance.
     */
    public IpInterfaceBinder() {
        // Subnet stencils are set as well as address stencils, because localize also handles
        // SUBNET for these interfaces.
        setDefaultAddressStencils(theAddressStencil,
                                  theAddressesStencil);
        setDefaultSubnetStencils(theSubnetStencil,
                                 theSubnetsStencil);
    }

    @Override
    public IpAddress extractAddress(final AddressType pAddressType,
                                    final Object pContext) {
        switch (pAddressType) {
            case ATM_DCN_IF:
                // An ATM entry is already an IpAddress, so the context itself is the address and
                // is returned unchanged.
                if (pContext instanceof IpAddress) {
                    return (IpAddress) pContext;
                }
                break;

            case VLAN_IF_IP:
            case TRANSPORT_ETH_IF_IP:
                // VLAN and transport Ethernet entries both expose their public address through
                // DcnIface. Any other context falls to the superclass.
                if (pContext instanceof DcnIface) {
                    return ((DcnIface) pContext).getPublicIpAddr();
                }
                break;

            default:
                break;
        }

        return super.extractAddress(pAddressType, pContext);
    }

    @Override
    public SubnetMask extractNetmask(final AddressType pAddressType,
                                     final Object pContext) {
        // This checks the context class, not the address type. A bare address is treated as a
        // single host, so it gets a full 32-bit mask.
        if (pContext instanceof IpAddress) {
            return SubnetMask.getByBits(32);
        }
        else
            if (pContext instanceof DcnIface) {
                return ((DcnIface) pContext).getNetmask();
            }

        return super.extractNetmask(pAddressType, pContext);
    }

    @Override
    public Object getModelObject(final AddressType pAddressType,
                                 final ModelRoot pRoot,
                                 final int pInfoIndex) {
        DcnModelGroup zDcnModelGroup;
        List<IpAddress> zAtmDcnDestinations;
        List<Object> zDcnIfaces;
        List<AtmDcnIface> zAtmInterfaces;
        List<EthernetDcnIface> zEthernetInterfaces;
        List<VlanInterface> zVlanInterfaces;

        // The group is fetched and a fresh list is built on every call, including calls for types
        // that are then delegated.
        zDcnModelGroup = pRoot.getModelGroup(DcnModelGroup.class);
        zDcnIfaces = new ArrayList<Object>(10);

        switch (pAddressType) {
            case ATM_DCN_IF:
                zAtmInterfaces = zDcnModelGroup.getAtmDcnIfaces();
                if (zAtmInterfaces != null) {
                    // Destinations are copied in interface order, so index n is the destination of
                    // the nth ATM interface. A null destination still takes a slot, which keeps
                    // that alignment.
                    zAtmDcnDestinations = new ArrayList<IpAddress>(zAtmInterfaces.size());

                    for (AtmDcnIface zAtmIf : zAtmInterfaces) {
                        zAtmDcnDestinations.add(zAtmIf.getDestinationAddr());
                    }

                    zDcnIfaces.addAll(zAtmDcnDestinations);
                }
                break;

            case VLAN_IF_IP:
                zVlanInterfaces = zDcnModelGroup.getVlanInterfaces();
                if (zVlanInterfaces != null) {
                    // The source list is copied whole, so pInfoIndex indexes interfaces in the
                    // model's own order.
                    zDcnIfaces.addAll(zVlanInterfaces);
                }
                break;

            case TRANSPORT_ETH_IF_IP:
                zEthernetInterfaces = zDcnModelGroup.getPlainEthernetInterfaces();
                if (zEthernetInterfaces != null) {
                    zDcnIfaces.addAll(zEthernetInterfaces);
                }
                break;

            default:
                return super.getModelObject(pAddressType, pRoot, pInfoIndex);
        }

        // Yields null past the end, for example at index 2 when only two VLAN interfaces exist. A
        // null source list leaves the fresh list empty, so every index gives null.
        return (pInfoIndex < zDcnIfaces.size() ? zDcnIfaces.get(pInfoIndex) : null);
    }

    @Override
    public String localize(final AddressType pAddressType,
                           final Object pContext,
                           final LocalizationType pType,
                           final ModelRoot pRoot) {
        String zInterfaceId;

        zInterfaceId = null;

        if (pContext instanceof IpAddress) {
            // A bare address is labelled only for the ATM type. Otherwise it goes to the
            // superclass.
            if (pAddressType == AddressType.ATM_DCN_IF) {
                return getDefaultStencil(pType).apply("ATM DCN interface");
            }
        }
        else
            if (pContext instanceof DcnIface) {
                // ADDRESS and SUBNET get a label naming the specific interface. Other localization
                // types skip to the generic name by type below.
                if (pType == LocalizationType.ADDRESS || pType == LocalizationType.SUBNET) {
                    if (pContext instanceof VlanInterface) {
                        // Integer.toString keeps the VLAN id free of MessageFormat's locale number
                        // grouping. For example, 1500 gives "VLAN 1500 interface" rather than
                        // "VLAN 1,500 interface".
                        return getDefaultStencil(pType).apply(MessageFormat.format("VLAN {0} interface",
                                Integer.toString(((VlanInterface) pContext).getVlanId())));
                    }
                    else
                        if (FlagManager.isMultipleIeifSupported()) {
                            return getDefaultStencil(pType).apply(MessageFormat.format("Transport Ethernet interface {0}",
                                ((EthernetDcnIface) pContext).getPlainInterfaceNumber()));
                        }

                }

                // This is reached for plural types, and for non-VLAN interfaces when multiple
                // interfaces are not supported. The name then depends only on the address type.
                switch (pAddressType) {
                    case VLAN_IF_IP:
                        zInterfaceId = "VLAN interface";
                        break;

                    case TRANSPORT_ETH_IF_IP:
                        zInterfaceId = "Transport Ethernet interface";
                        break;

                    default:
                        break;
                }

                // zInterfaceId stays null for any other address type. Those cases fall to the
                // superclass.
                if (zInterfaceId != null) {
                    return getDefaultStencil(pType).apply(zInterfaceId);
                }
            }

        return super.localize(pAddressType, pContext, pType, pRoot);
    }
}
