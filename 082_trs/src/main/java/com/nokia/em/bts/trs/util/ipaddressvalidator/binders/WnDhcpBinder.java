/*
 * Extends DhcpBinder so that DHCP client ID configurations with the RET1, LMU and BBU identifiers
 * get their own override tags and address labels. Every other configuration keeps DhcpBinder's
 * handling.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.binders;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;

/**
 * Model binder for DCN DHCP ip addresses.
 * There are few extra DHCP devices which the EM should be able to highlight and recognize.
 * As these has own overrides these need to be differentiated from the Default DCN DHCP client.
 */

public final class WnDhcpBinder extends DhcpBinder {

    @Override
    public String getOverrideTag(final AddressType aAddressType, final Object aModelObject) {
        String tag = null;
        if (aAddressType == AddressType.DHCP_CONFIG) {
            if (aModelObject instanceof DhcpClientIdConfig) {
                final DhcpClientIdConfig data = (DhcpClientIdConfig) aModelObject;
                final String id = data.getIdentifier();
                // Equality is checked on the constants, so a null identifier matches nothing. A
                // match gives the identifier, an underscore and the type's string form, for
                // example LMU_DHCP_CONFIG when that form is the enum name.
                if (("RET1".equals(id)) || ("LMU".equals(id)) || ("BBU".equals(id))) {
                    tag = id + "_" + aAddressType;
                }
            }
        }
        return (tag == null) ? super.getOverrideTag(aAddressType, aModelObject) : tag;
    }

    @Override
    public String localize(final AddressType aAddressType, final Object aModelObject, final LocalizationType aLocalizationType, final ModelRoot aModelRoot) {
        String description = null;
        // Only single-address labels are replaced. Unlike getOverrideTag, this does not check the
        // address type, so any DhcpClientIdConfig with one of the three identifiers is relabelled.
        if (aLocalizationType == LocalizationType.ADDRESS) {
            if (aModelObject instanceof DhcpClientIdConfig) {
                final DhcpClientIdConfig data = (DhcpClientIdConfig) aModelObject;
                final String id = data.getIdentifier();
                if ("RET1".equals(id)) {
                    description = "Real Tilt DHCP";
                } else if ("BBU".equals(id)) {
                    description = "Battery Backup Unit DHCP";
                } else if ("LMU".equals(id)) {
                    description = "Location Measurement Unit DHCP";
                }
            }
            // The stencil is applied only to a matched label, so unknown identifiers reach
            // DhcpBinder with description still null.
            if (description != null) {
                description = getDefaultStencil(LocalizationType.ADDRESS).apply(description);
            }
        }
        return (description == null) ? super.localize(aAddressType, aModelObject, aLocalizationType, aModelRoot) : description;
    }
}
