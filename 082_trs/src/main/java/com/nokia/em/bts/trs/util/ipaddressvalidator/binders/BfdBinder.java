/*
 * Binds the two BFD session address types to Ethernet DCN interfaces. getModelObject picks an
 * interface by index from the DCN model group, extractAddress reads the first or second BFD
 * destination from it, and localize builds a label naming the interface and session number. Any
 * other address type, any other context, and any case where no label is produced goes to
 * ModelBinder. The stencils set in the constructor are what getDefaultStencil hands back in both
 * localize paths.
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
 *  Model binder to retrieve DCN model objects.
 */
public final class BfdBinder extends ModelBinder {
    /**
     * Creates a new instance, ready to process DCN objects.
     */
    public BfdBinder() {
        // These two stencils wrap every label built below: the ADDRESSES label in localize and the
        // per-session ADDRESS label in localizeBfdSession.
        setDefaultAddressStencils(theIpAddressStencil, theIpAddressesStencil);
    }

    @Override
    public IpAddress extractAddress(final AddressType pAddressType, final Object pContext) {
        IpAddress zRetVal;

        zRetVal = null;

        // Only an EthernetDcnIface carries BFD destinations, so any other context goes to the
        // superclass even when the type is a BFD session.
        if (pContext instanceof EthernetDcnIface) {
                switch (pAddressType) {
                // Both session types arrive with the same interface object from getModelObject, so
                // the address type alone decides which of the two destinations is read.
                case BFD_SESSION_1:
                    zRetVal = ((EthernetDcnIface) pContext).getBfdAddress();
                    break;
    
                case BFD_SESSION_2:
                    zRetVal = ((EthernetDcnIface) pContext).getBfd2Address();
                    break;
    
                // A non-BFD address type still goes to the superclass when the context is an
                // Ethernet interface.
                default:
                    zRetVal = super.extractAddress(pAddressType, pContext);
                    break;
            }
        }
        else {
            zRetVal = super.extractAddress(pAddressType, pContext);
        }

        return zRetVal;
    }

    /**
     * Gathers model objects by type.
     * @param pAddressType The address type for which model objects must be retrieved.
     * @param pRoot The model root wherein the model object will be searched.
     * @param pInfoIndex The index of model object if multiple instances of this type exist. 
     * @return The model object.
     */
    @Override
    public Object getModelObject(final AddressType pAddressType,
                                 final ModelRoot pRoot,
                                 final int pInfoIndex) {
        DcnModelGroup zDcnModelGroup;
        List<EthernetDcnIface> zEthernetDcnIfaces;

        // Both session types resolve to the same interface at pInfoIndex. pInfoIndex counts
        // Ethernet interfaces, not sessions.
        switch (pAddressType) {
            case BFD_SESSION_1:
            case BFD_SESSION_2:
                zDcnModelGroup = pRoot.getModelGroup(DcnModelGroup.class);
                zEthernetDcnIfaces = zDcnModelGroup.getEthernetDcnIfaces();
                // Yields null when the list is null or the index is past its end. For example,
                // with two interfaces, index 1 returns the second one and index 2 returns null.
                return (zEthernetDcnIfaces != null && pInfoIndex < zEthernetDcnIfaces.size() ?
                        zEthernetDcnIfaces.get(pInfoIndex) :
                        null);

            default:
                break;
        }

        return super.getModelObject(pAddressType, pRoot, pInfoIndex);
    }

    @Override
    public String localize(final AddressType pAddressType,
                           final Object pContext,
                           final LocalizationType pType,
                           final ModelRoot pRoot) {
        String zRetVal;

        zRetVal = null;

        // ADDRESSES gets one generic label. ADDRESS gets a label per session. Any other
        // localization type leaves zRetVal null, so the superclass answers.
        if (pContext instanceof EthernetDcnIface) {
                switch (pType) {
                    case ADDRESSES:
                        zRetVal = getDefaultStencil(pType).apply("BFD destination");
                        break;

                    case ADDRESS:
                        // An address type other than the two sessions leaves zRetVal null here and
                        // is handled by the fallback below.
                        if (pAddressType == AddressType.BFD_SESSION_1) {
                            zRetVal = localizeBfdSession(1, pContext);
                        }
                        else {
                            if (pAddressType == AddressType.BFD_SESSION_2) {
                                zRetVal = localizeBfdSession(2, pContext);
                            }
                        }
                        break;

                    default:
                        break;
                }
        }

        // A null here means this binder had no label for the combination, so the superclass result
        // is used instead.
        if (zRetVal == null) {
            zRetVal = super.localize(pAddressType, pContext, pType, pRoot);
        }

        return zRetVal;
    }

    /**
     * Localizes the session name.
     * @param pSessionNumber The session.
     * @param pContext The context of the BFD session being localized.
     * @return The localized session name.
     */
    private String localizeBfdSession(final int pSessionNumber,
                                      final Object pContext) {
        String zInterfaceName;

        // A context that is a VlanInterface is named by its VLAN id rather than by an Ethernet
        // interface number.
        if (pContext instanceof VlanInterface) {
            zInterfaceName = MessageFormat.format("VLAN {0}",
                                                  ((VlanInterface)pContext).getVlanId());
        }
        else {
            // With multiple interfaces supported, the plain interface number tells them apart.
            // Without it there is only one unnumbered name.
            if (FlagManager.isMultipleIeifSupported()) {
                zInterfaceName = MessageFormat.format("TRS Eth IF {0}",
                                                      ((EthernetDcnIface)pContext).
                                                            getPlainInterfaceNumber());
            }
            else {
                zInterfaceName = "TRS Eth IF";
            }
        }

        // Worked example: VLAN id 100, session 2 gives "VLAN 100 BFD session 2 destination".
        // Interface number 3 with the flag on, session 1, gives "TRS Eth IF 3 BFD session 1
        // destination". The ADDRESS stencil then wraps the text.
        return getDefaultStencil(LocalizationType.ADDRESS)
                   .apply(MessageFormat.format("{0} BFD session {1} destination",
                                               zInterfaceName,
                                               pSessionNumber));
    }
}
