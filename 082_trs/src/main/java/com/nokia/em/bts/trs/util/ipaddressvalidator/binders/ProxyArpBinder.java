/*
 * Binds the proxy ARP addresses of Ethernet DCN interfaces to the proxy ARP address types. The
 * index given to getModelObject picks the interface. The address type's position in
 * AddressType.getProxyArpAddressTypes() picks which of that interface's proxy ARP addresses
 * extractAddress returns. localize names the address after its VLAN or TRS Ethernet interface, and
 * every other case goes to ModelBinder.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.binders;

import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;

import java.text.MessageFormat;
import java.util.List;

/**
 * ModelBinder class for Proxy ARP addresses.
 */
public final class ProxyArpBinder extends ModelBinder {

    public ProxyArpBinder() {
        setDefaultAddressStencils(theIpAddressStencil, theIpAddressesStencil);
    }

    @Override
    public IpAddress extractAddress(final AddressType aAddressType, final Object aModelObject) {

        IpAddress ipAddress;

        if (aModelObject instanceof EthernetDcnIface) {
            // The type's position in the proxy ARP type list is the slot number. For example, the
            // third listed type reads element 2, and an interface with only two proxy ARP
            // addresses then gives null.
            final int aIndex = AddressType.getProxyArpAddressTypes().indexOf(aAddressType);
            if (aIndex >= 0) {
                @SuppressWarnings("unchecked")
                final List<IpAddress> ipAddresses = ((EthernetDcnIface) aModelObject).getProxyArpAddresses();
                ipAddress = (aIndex < ipAddresses.size()) ? ipAddresses.get(aIndex) : null;
            } else {
                ipAddress = super.extractAddress(aAddressType, aModelObject);
            }
        } else {
            ipAddress = super.extractAddress(aAddressType, aModelObject);
        }
        return ipAddress;
    }

    @Override
    public Object getModelObject(final AddressType aAddressType, final ModelRoot aModelRoot, final int aIndex) {
        Object o;
        if (AddressType.getProxyArpAddressTypes().contains(aAddressType)) {
            final DcnModelGroup mg = aModelRoot.getModelGroup(DcnModelGroup.class);

            @SuppressWarnings("unchecked")
            final List<EthernetDcnIface> ifaces = mg.getEthernetDcnIfaces();
            // A null interface list or an index at or past its end gives null.
            o = (ifaces == null || aIndex >= ifaces.size()) ? null : ifaces.get(aIndex);
        } else {
            o = super.getModelObject(aAddressType, aModelRoot, aIndex);
        }
        return o;
    }

    @Override
    public String localize(final AddressType aAddressType, final Object aModelObject, final LocalizationType aLocalizationType, final ModelRoot aModelRoot) {

        String result = null;

        if (aModelObject instanceof EthernetDcnIface) {
            if (AddressType.getProxyArpAddressTypes().contains(aAddressType)) {

                switch (aLocalizationType) {
                    case ADDRESS:
                        String ifacePrefix;

                        // VLAN interfaces are checked first so they are named by VLAN ID. Other
                        // interfaces carry their interface number only when
                        // FlagManager.isMultipleIeifSupported() is true, giving TRS Eth IF 2 Proxy
                        // ARP rather than TRS Eth IF Proxy ARP.
                        if (aModelObject instanceof VlanInterface) {
                            ifacePrefix = MessageFormat.format("VLAN {0}", ((VlanInterface) aModelObject).getVlanId());

                        } else {
                            if (FlagManager.isMultipleIeifSupported()) {
                                ifacePrefix = MessageFormat.format("TRS Eth IF {0}", ((EthernetDcnIface) aModelObject).getPlainInterfaceNumber());
                            } else {
                                ifacePrefix = "TRS Eth IF";
                            }
                        }
                        result = getDefaultStencil(ModelBinder.LocalizationType.ADDRESS).apply(MessageFormat.format("{0} Proxy ARP", ifacePrefix));
                        break;

                    // The plural label carries no interface name; other localization types match
                    // no case, keep result null and go to ModelBinder.
                    case ADDRESSES:
                        result = getDefaultStencil(aLocalizationType).apply("Proxy ARP");
                        break;

                }
            }
        }
        return (result == null) ? super.localize(aAddressType, aModelObject, aLocalizationType, aModelRoot) : result;
    }
}
