/*
 * Binds the DHCP configuration type to entries of the DHCP model group. An entry is either a
 * single address (client-id or hardware-id based) or an IP range. isRangeAddress tells the caller
 * which to use: extractAddress for single entries, or extractRangeStartAddress and
 * extractRangeEndAddress for ranges. Range entries also get their own override tag. localize
 * labels the whole configuration and each kind of entry. Everything else goes to ModelBinder.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.binders;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;

import java.util.List;

/**
 * Model binder for DHCP configuration.
 */
public class DhcpBinder extends ModelBinder {
    /**
     * Creates a new instance.
     */
    public DhcpBinder() {
        // A single entry uses the IP address stencil, while the plural label uses
        // theAddressesStencil.
        setDefaultAddressStencils(theIpAddressStencil,
                                  theAddressesStencil);
    }

    @Override
    public String getOverrideTag(final AddressType pAddressType,
                                 final Object pContext) {
        // Only range entries of the DHCP type get a distinct tag: "RANGE_" prefixed to the type's
        // string form. Single entries keep the superclass tag.
        if ((pAddressType == AddressType.DHCP_CONFIG) &&
            pContext instanceof DhcpIpRangeConfig) {
            return "RANGE_" + pAddressType;
        }

        return super.getOverrideTag(pAddressType, pContext);
    }

    /**
     * The address type is ignored, and the result depends only on the context class. A range entry
     * gets no single address here and falls to the superclass.
     */
    @Override
    public final IpAddress extractAddress(final AddressType type,
                                          final Object pContext) {
        if (pContext instanceof DhcpClientIdConfig) {
            return ((DhcpClientIdConfig) pContext).getIpAddress();
        }
        else if (pContext instanceof DhcpHwIdConfig) {
            return ((DhcpHwIdConfig) pContext).getIpAddress();
        }

        return super.extractAddress(type, pContext);
    }

    @Override
    public final IpAddress extractRangeEndAddress(final Object pContext) {
        // The end address exists only on range entries. Any other context is delegated.
        if (pContext instanceof DhcpIpRangeConfig) {
            return ((DhcpIpRangeConfig) pContext).getEndIpAddress();
        }

        return super.extractRangeEndAddress(pContext);
    }

    @Override
    public final IpAddress extractRangeStartAddress(final Object pContext) {
        // This is the counterpart of extractRangeEndAddress. Both read the same DhcpIpRangeConfig.
        if (pContext instanceof DhcpIpRangeConfig) {
            return ((DhcpIpRangeConfig) pContext).getStartIpAddress();
        }

        return super.extractRangeStartAddress(pContext);
    }

    @Override
    public final Object getModelObject(final AddressType pAddressType,
                                       final ModelRoot pRoot,
                                       final int pInfoIndex) {
        List<DhcpConfiguration> zDhcpConfigurations;

        // The list is cast unchecked to DhcpConfiguration and then indexed directly. Unlike the
        // other binders, it is not checked for null.
        if (pAddressType == AddressType.DHCP_CONFIG) {
            zDhcpConfigurations = 
                (List<DhcpConfiguration>) pRoot.getModelGroup(DhcpModelGroup.class).getDhcpConfigurations();

            // Yields null once the index passes the end. For example, with four entries, index 3
            // is the last one and index 4 returns null.
            return (pInfoIndex < zDhcpConfigurations.size() ?
                    zDhcpConfigurations.get(pInfoIndex) :
                    null);
        }

        return super.getModelObject(pAddressType,
                                    pRoot,
                                    pInfoIndex);
    }

    /**
     * This is decided purely by the context class, which matches the range handling in
     * getOverrideTag and the two range extractors.
     */
    @Override
    public final boolean isRangeAddress(final Object pContext) {
        return (pContext instanceof DhcpIpRangeConfig);
    }

    @Override
    public String localize(final AddressType pAddressType,
                           final Object pContext,
                           final LocalizationType pType,
                           final ModelRoot pRoot) {
        // ADDRESSES gives one label for any DhcpConfiguration. ADDRESS gives a label per entry
        // kind. Unmatched cases break out to the superclass.
        switch (pType) {
            case ADDRESSES:
                if (pContext instanceof DhcpConfiguration) {
                    return getDefaultStencil(pType).apply("DHCP configuration");
                }
                break;

            case ADDRESS:
                if (pContext instanceof DhcpIpRangeConfig) {
                    // The range label is returned as plain text without a stencil, unlike the two
                    // single-address labels below.
                    return "DHCP IP range configuration";
                }
                else if (pContext instanceof DhcpHwIdConfig) {
                    // A hardware-id entry is labelled "<identifier> DHCP", and the ADDRESS stencil
                    // then wraps it.
                    return getDefaultStencil(LocalizationType.ADDRESS)
                              .apply(((DhcpHwIdConfig) pContext).getIdentifier() +
                                     " DHCP");
                }
                else if (pContext instanceof DhcpClientIdConfig) {
                    // A client-id entry is quoted. For example, identifier client1 gives "client1"
                    // in quotes followed by " DHCP", which the ADDRESS stencil then wraps.
                    return getDefaultStencil(LocalizationType.ADDRESS).
                              apply("\"" + ((DhcpClientIdConfig) pContext).getIdentifier() +
                                    "\" DHCP");
                }
                break;

            default:
                break;
        }

        // This is reached for other localization types and for contexts that none of the checks
        // above matched.
        return super.localize(pAddressType,
                              pContext,
                              pType,
                              pRoot);
    }
}
