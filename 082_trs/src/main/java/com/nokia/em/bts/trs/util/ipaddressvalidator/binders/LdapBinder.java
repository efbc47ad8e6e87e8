/*
 * Binds the primary LDAP server address held by the security model's account manager to the
 * LDAP_SERVER address type. It supplies the model object, the address and its label, and leaves
 * all other types to ModelBinder.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.binders;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;

/**
 * Model binder for LDAP ip addresses.
 */

public final class LdapBinder extends ModelBinder {


    public LdapBinder() {
        setDefaultAddressStencils(theIpAddressStencil, theIpAddressesStencil);
    }

    @Override
    public IpAddress extractAddress(final AddressType aAddressType, final Object aModelObject) {
        IpAddress ipAddress = null;
        // Only the primary LDAP address is exposed; other types or objects fall back to
        // ModelBinder.
        if ((aAddressType == AddressType.LDAP_SERVER) && (aModelObject instanceof AccountManager)) {
            final AccountManager manager = (AccountManager) aModelObject;
            ipAddress = manager.getPrimaryLdapIpAddress();
        } else {
            ipAddress = super.extractAddress(aAddressType, aModelObject);
        }
        return ipAddress;
    }

    @Override
    public Object getModelObject(final AddressType aAddressType, final ModelRoot aModelRoot, final int aIndex) {
        // There is a single account manager, so the index is ignored for LDAP_SERVER and every
        // index returns the same object.
        return (aAddressType == AddressType.LDAP_SERVER)
                ? aModelRoot.getModelGroup(SecurityModelGroup.class).getAccountManager()
                : super.getModelObject(aAddressType, aModelRoot, aIndex);
    }

    @Override
    public String localize(final AddressType aAddressType, final Object aModelObject, final LocalizationType aLocalizationType, final ModelRoot aModelRoot) {
        String text = null;
        if (aAddressType == AddressType.LDAP_SERVER) {
            if (aModelObject instanceof AccountManager) {
                // ADDRESS and ADDRESSES both use the LDAP server text in their own stencil; other
                // localization types keep text null and reach ModelBinder.
                switch (aLocalizationType) {
                    case ADDRESS:
                    case ADDRESSES:
                        text = getDefaultStencil(aLocalizationType).apply("LDAP server");
                    default:
                        break;
                }
            }
        }
        return (text == null) ? super.localize(aAddressType, aModelObject, aLocalizationType, aModelRoot) : text;
    }
}
