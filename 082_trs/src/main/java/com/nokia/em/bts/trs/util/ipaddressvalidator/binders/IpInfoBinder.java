package com.nokia.em.bts.trs.util.ipaddressvalidator.binders;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract model binder to retrieve DCN model objects.
 */
public abstract class IpInfoBinder extends ModelBinder {
    /**
     * {@link IpInfo} type container.
     */
    protected final IpInfoPool myPool;

    /**
     * Creates a new instance, ready to process DCN objects.
     */
    public IpInfoBinder() {
        // Subclasses fill this pool, presumably in their constructors, and every lookup below
        // depends on which address types were registered there.
        myPool = new IpInfoPool();
        setDefaultAddressStencils(theIpAddressStencil,
                                  theIpAddressesStencil);
    }

    /**
     * Any IpInfo context yields its public address and netmask regardless of address type;
     * extractAddress and extractNetmask are final, so subclasses only choose which IpInfo is
     * bound.
     */
    @Override
    public final IpAddress extractAddress(final AddressType pAddressType,
                                          final Object pContext) {
        if (pContext instanceof IpInfo) {
            return ((IpInfo) pContext).getPublicIpAddress();
        }
        
        return super.extractAddress(pAddressType, pContext);
    }

    @Override
    public final SubnetMask extractNetmask(final AddressType pAddressType,
                                           final Object pContext) {
        if (pContext instanceof IpInfo) {
            return ((IpInfo) pContext).getNetmask();
        }
        
        return super.extractNetmask(pAddressType, pContext);
    }

    @Override
    public final Object getModelObject(final AddressType pAddressType,
                                       final ModelRoot pRoot,
                                       final int pInfoIndex) {
        String zIpInfoId;

        // The IpInfo is looked up by its registered id, so pInfoIndex is ignored and only one
        // IpInfo exists per address type.
        zIpInfoId = myPool.getId(pAddressType);

        // An unregistered address type has no id, so the request falls through to the base binder.
        if (zIpInfoId != null) {
            return pRoot.getModelGroup(DcnModelGroup.class).
                         findIpInfo(zIpInfoId);
        }

        return super.getModelObject(pAddressType,
                                    pRoot,
                                    pInfoIndex);
    }

    @Override
    public String localize(final AddressType pAddressType,
                           final Object pContext,
                           final LocalizationType pType,
                           final ModelRoot pRoot) {
        String zInfoName;

        // A name is used only if the type is registered; otherwise the base binder supplies the
        // label.
        if (pContext instanceof IpInfo) {
            zInfoName = myPool.getName(pAddressType);

            if (zInfoName != null) {
                return getDefaultStencil(pType).apply(zInfoName);
            }
        }

        return super.localize(pAddressType,
                              pContext,
                              pType,
                              pRoot);
    }

    /**
     * Container pairing {@link IpInfo} types to a name and unique ID.
     */
    protected final class IpInfoPool {
        /** Registered address types. */
        private final List<AddressType> myAddressTypes;
        /** Registered IpInfo ids. */
        private final List<String>      myIds;
        /** Registered IpInfos names. */
        private final List<String>      myNames;

        /**
         * Creates a new instance.
         */
        public IpInfoPool() {
            myAddressTypes = new ArrayList<AddressType>(10);
            myIds = new ArrayList<String>(10);
            myNames = new ArrayList<String>(10);
        }

        /**
         * Returns the name for a given address type.
         * 
         * @param pAddressType
         *            Address type.
         * @return Name, or null if the address type is not registered.
         */
        public String getName(final AddressType pAddressType) {
            int zAddressTypeIndex;

            // indexOf returns the first match, so a type registered twice keeps its first name and
            // id.
            zAddressTypeIndex = myAddressTypes.indexOf(pAddressType);

            return (zAddressTypeIndex >= 0 ?
                    myNames.get(zAddressTypeIndex) :
                    null);
        }

        /**
         * Adds a new IpInfo type to this pool, complete with an id, name and
         * address type.
         * 
         * @param pAddressType
         *            IpInfo address type.
         * @param pIpInfoId
         *            IpInfo ID.
         * @param pIpInfoName
         *            IpInfo name.
         */
        protected void addIpInfo(final AddressType pAddressType,
                                 final String pIpInfoId,
                                 final String pIpInfoName) {
            // The three appends must stay in this order and together to keep the lists aligned.
            myAddressTypes.add(pAddressType);
            myIds.add(pIpInfoId);
            myNames.add(pIpInfoName);
        }

        /**
         * Returns the IpInfo id for a given address type.
         * 
         * @param pAddressType
         *            Address type.
         * @return IpInfo ID.
         */
        protected String getId(final AddressType pAddressType) {
            int zAddressTypeIndex;

            zAddressTypeIndex = myAddressTypes.indexOf(pAddressType);

            return (zAddressTypeIndex >= 0 ?
                    myIds.get(zAddressTypeIndex) :
                    null);
        }
    }
}
