/*
 * Binds the NTP server entries of the system time model to the NTP_SERVER address type.
 * getModelObject picks the server at an index, extractAddress reads its IP address and localize
 * names it. Anything that is not about NTP servers is handed to ModelBinder.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.binders;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;

import java.util.List;

/**
 * The NtpServerBinder is the model binder implementation for NTP Server entries.
 */

public final class NtpServerBinder extends ModelBinder {

    public NtpServerBinder() {
        setDefaultAddressStencils(theAddressStencil, theAddressesStencil);
    }

    @Override
    public IpAddress extractAddress(final AddressType aAddressType, final Object aModelObject) {
        IpAddress address;
        // Any NtpServer yields its address whatever address type is asked for; only objects that
        // are not servers reach ModelBinder.
        if (aModelObject instanceof NtpServer) {
            final NtpServer server = (NtpServer) aModelObject;
            address = server.getIpAddress();
        } else {
            address = super.extractAddress(aAddressType, aModelObject);
        }
        return address;
    }

    @Override
    public Object getModelObject(final AddressType aAddressType, final ModelRoot aModelRoot, final int aIndex) {
        Object result;
        if (aAddressType == AddressType.NTP_SERVER) {
            final SystemTimeModelGroup smg = aModelRoot.getModelGroup(SystemTimeModelGroup.class);
            SystemTime systemTime = smg.getSystemTime();
            // A missing system time, a null server list or an index at or past the end of the list
            // all give null, for example index 2 with two servers; ModelBinder is not consulted
            // for NTP_SERVER.
            if (null != systemTime) {
                List<NtpServer> servers = systemTime.getNtpServers();
                if (null == servers) {
                    result = null;
                } else {
                    result = (aIndex < servers.size()) ? servers.get(aIndex) : null;
                }
            } else {
                result = null;
            }
        } else {
            result = super.getModelObject(aAddressType, aModelRoot, aIndex);
        }
        return result;
    }

    @Override
    public String localize(final AddressType aAddressType, final Object aModelObject, final LocalizationType aLocalizationType, final ModelRoot aModelRoot) {
        String description;
        if (aAddressType == AddressType.NTP_SERVER) {
            if (aModelObject instanceof NtpServer) {
                // ADDRESS and ADDRESSES share the NTP server text in their own stencil. Other
                // localization types, other address types and objects that are not servers end
                // with a null description and take ModelBinder's label.
                switch (aLocalizationType) {
                    case ADDRESS:
                    case ADDRESSES:
                        description = getDefaultStencil(aLocalizationType).apply("NTP server");
                        break;
                    default:
                        description = null;
                        break;
                }
            } else {
                description = null;
            }
        } else {
            description = null;
        }
        return (description == null) ? super.localize(aAddressType, aModelObject, aLocalizationType, aModelRoot) : description;
    }
}
