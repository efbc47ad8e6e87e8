/*
 * Binds the static indirect IP routes of a DCN routing table and a BTS routing table to routing
 * destination and gateway address types. getModelObject picks the route at an index from the table
 * that the type names. extractAddress and extractNetmask read that route's destination, gateway or
 * destination mask, and getOverrideTag and localize derive a tag and a label from it. Each
 * override handles only the four routing types on IndirectIpRoute objects and hands everything
 * else to ModelBinder.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.binders;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.text.MessageFormat;
import java.util.List;

/**
 * Model binder for IP routing ip addresses.
 */
public final class IpRoutingBinder extends ModelBinder {

    /**
     * Sets the inherited address and subnet stencil pairs as this binder's defaults; the localize
     * helpers wrap their labels with getDefaultStencil.
     */
    public IpRoutingBinder() {
        setDefaultAddressStencils(theAddressStencil, theAddressesStencil);
        setDefaultSubnetStencils(theSubnetStencil, theSubnetsStencil);
    }

    @Override
    public IpAddress extractAddress(final AddressType aAddressType, final Object aModelObject) {
        IpAddress ipAddress = null;
        // Destination types read the route's destination and gateway types read its gateway; other
        // types and non-route objects go to ModelBinder.
        if (aModelObject instanceof IndirectIpRoute) {
            final IndirectIpRoute route = (IndirectIpRoute) aModelObject;
            switch (aAddressType) {
                case BTS_ROUTING_DESTINATION:
                case DCN_ROUTING_DESTINATION:
                    ipAddress = route.getDestIpAddr();
                    break;
                case BTS_ROUTING_GATEWAY:
                case DCN_ROUTING_GATEWAY:
                    ipAddress = route.getGateway();
                    break;
                default:
                    ipAddress = super.extractAddress(aAddressType, aModelObject);
            }
        } else {
            ipAddress = super.extractAddress(aAddressType, aModelObject);
        }
        return ipAddress;
    }

    @Override
    public SubnetMask extractNetmask(final AddressType aAddressType, final Object aModelObject) {
        SubnetMask netMask = null;
        if (aModelObject instanceof IndirectIpRoute) {
            final IndirectIpRoute route = (IndirectIpRoute) aModelObject;
            // Only destination types read the route's mask, so gateway types get ModelBinder's
            // result even when the object is a route.
            switch (aAddressType) {
                case BTS_ROUTING_DESTINATION:
                case DCN_ROUTING_DESTINATION:
                    netMask = route.getNetMask();
                    break;
                default:
                    netMask = super.extractNetmask(aAddressType, aModelObject);
            }
        } else {
            netMask = super.extractNetmask(aAddressType, aModelObject);
        }
        return netMask;
    }

    @Override
    public Object getModelObject(final AddressType aAddressType, final ModelRoot aModelRoot, final int aIndex) {
        List<IndirectIpRoute> routes = null;

        // DCN types index into IpRoutingModelGroup's static indirect routes and BTS types into
        // BtsIpRoutingModelGroup's, so the same index names a different route in each table.
        switch (aAddressType) {
            case DCN_ROUTING_DESTINATION:
            case DCN_ROUTING_GATEWAY:
                final IpRoutingModelGroup iprMg = aModelRoot.getModelGroup(IpRoutingModelGroup.class);
                routes = iprMg.getStaticIndirectIpRoutes();
                break;
            case BTS_ROUTING_DESTINATION:
            case BTS_ROUTING_GATEWAY:
                final BtsIpRoutingModelGroup btsIprMg = aModelRoot.getModelGroup(BtsIpRoutingModelGroup.class);
                routes = btsIprMg.getStaticIndirectIpRoutes();
                break;
            default:
                return super.getModelObject(aAddressType, aModelRoot, aIndex);
        }
        // A null list or an index at or past the end gives null; for example, index 3 on a list of
        // two routes.
        return ((routes != null) && (aIndex < routes.size())) ? routes.get(aIndex) : null;
    }


    @Override
    public String getOverrideTag(final AddressType aAddressType, final Object aModelObject) {
        String tag = null;
        switch (aAddressType) {
            case BTS_ROUTING_GATEWAY:
            case DCN_ROUTING_GATEWAY:
                if (aModelObject instanceof IndirectIpRoute) {
                    final IndirectIpRoute r = (IndirectIpRoute) aModelObject;
                    // A zero-bit mask marks a default route, so its gateway gets a separate tag:
                    // DEFAULT_ plus the type's string form, for example
                    // DEFAULT_DCN_ROUTING_GATEWAY when that form is the enum name.
                    if (r.getNetMask().getBits() == 0) {
                        tag = "DEFAULT_" + aAddressType;
                    }
                }
                break;
            default:
                break;
        }
        return (tag == null) ? super.getOverrideTag(aAddressType, aModelObject) : tag;
    }

    @Override
    public String localize(final AddressType aAddressType, final Object aModelObject, final LocalizationType aLocalizationType, final ModelRoot aModelRoot) {
        String description = null;
        final AddressType type = aAddressType;
        // Non-route objects and unmatched types leave description null and get ModelBinder's
        // label.
        if (aModelObject instanceof IndirectIpRoute) {
            final IndirectIpRoute route = (IndirectIpRoute) aModelObject;
            switch (type) {
                case BTS_ROUTING_DESTINATION:
                case DCN_ROUTING_DESTINATION:
                    description = localizeDestination(aAddressType, route, aLocalizationType, aModelRoot);
                    break;
               case DCN_ROUTING_GATEWAY:
                case BTS_ROUTING_GATEWAY:
                    description = localizeGateway(aAddressType, route, aLocalizationType, aModelRoot);
                    break;
               default:
                    break;
            }
        }
        return (description == null) ? super.localize(aAddressType, aModelObject, aLocalizationType, aModelRoot) : description;
    }

    /**
     * The text is left unchanged when the running EmMainControl application reports isLnProduct()
     * as true. Otherwise BTS routing types get a BTS prefix and all others get DCN, so gateway
     * becomes BTS gateway.
     */
    private String applyRoutingPrefix(final AddressType aAddressType, final String aText) {
        String format;
        if (PoseidonRuntime.getRuntime().getApplication(EmMainControl.class).isLnProduct()) {
            return aText;
        } else {
            if ((aAddressType == AddressType.BTS_ROUTING_DESTINATION) || (aAddressType == AddressType.BTS_ROUTING_GATEWAY)) {
                format = "BTS {0}";
            } else {
                format = "DCN {0}";
            }
        }
        return MessageFormat.format(format, aText);
    }

    private String localizeDestination(final AddressType aAddressType, final IndirectIpRoute aRoute, final LocalizationType aLocalizationType, final ModelRoot aModelRoot) {
        String description = null;
        // Only SUBNET gets the BTS or DCN prefix; ADDRESS gives the bare Destination and SUBNETS
        // the unprefixed Static route.
        switch (aLocalizationType) {
            case ADDRESS:
                description = "Destination";
                break;
            case SUBNET:
                description = applyRoutingPrefix(aAddressType, "Static route");
                break;
            case SUBNETS:
                description = "Static route";
                break;
            default:
                break;
        }
        // Unhandled localization types go straight to ModelBinder, not back through this class's
        // localize; labels that are found are wrapped by the stencil for the localization type.
        return (description == null) ? super.localize(aAddressType, aRoute, aLocalizationType, aModelRoot) : getDefaultStencil(aLocalizationType).apply(description);
    }

    private String localizeGateway(final AddressType aAddressType, final IndirectIpRoute aRoute, final LocalizationType aLocalizationType, final ModelRoot aModelRoot) {
        String description = null;
        // A zero-bit mask labels the gateway as the default one, matching the DEFAULT_ tag from
        // getOverrideTag.
        final boolean isDefaultGateway = (aRoute.getNetMask().getBits() == 0);

        // ADDRESS tells a default gateway from a gateway, ADDRESSES uses the plain gateway label,
        // and both take the prefix, for example DCN default gateway when isLnProduct() is false.
        switch (aLocalizationType) {
            case ADDRESS:
                description = applyRoutingPrefix(aAddressType, isDefaultGateway ? "default gateway" : "gateway");
                break;
            case ADDRESSES:
                description = applyRoutingPrefix(aAddressType, "gateway");
                break;
            default:
                break;
        }
        return (description == null) ? super.localize(aAddressType, aRoute, aLocalizationType, aModelRoot) : getDefaultStencil(aLocalizationType).apply(description);
    }
}
