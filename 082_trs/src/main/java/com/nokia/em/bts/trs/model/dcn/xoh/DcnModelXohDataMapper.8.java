package com.nokia.em.bts.trs.model.dcn.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.atm.AtmInterfaceImpl;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.BfdImpl;
import com.nokia.em.bts.trs.model.dcn.DcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelDataMapper;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.IpOverPppIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpQualityToEthernetQualityEntry;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.VlanInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.ima.ImaGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Creator of DCN model instrances from {@link RAMLManagedObject} and
 * creator of {@link RAMLManagedObject} from DCN model instances.
 *
 */
public class DcnModelXohDataMapper
implements
    DcnModelDataMapper
{

    private static Map<PhbEntry.PerHopBehaviour, String> phbNames;

    private static Map<TrafficTypeEntry.TrafficType, String> trafficTypeNames;

    private static Map<String, PhbEntry.PerHopBehaviour> phbByName;

    private static Map<PhbEntry.PerHopBehaviour, String> phbLabels;

    private static Map<IpNe.TransportMode, String> transportModeLabels;

    private static Map<String, IpQualityToEthernetQualityEntry.PerHopBehaviour>
        ipQualityPhbByName;

    private DcnModelXohDataValidator validator;

    private DcnModelGroupImpl modelGroup;

    private Logger logger = Logger.getLogger(getClass());

    public static boolean controlFlag;

    // encoded string table, filled in the static initializer
    private static final String[] STRINGS;

    /**
     * Builds a ATM interface managed object for RAML protocol.
     *
     * @param impl the AtmDcnIfaceImpl to be converted
     * @return build and converted RAML managed object
     */
    private Collection<RAMLManagedObject> buildAtmObjects(
        AtmDcnIfaceImpl impl)
        throws PException
    {
        Collection<RAMLManagedObject> objects;
        objects = new ArrayList<RAMLManagedObject>(1);

        try
        {
            // The object id is assigned to the model object first, because the distinguished name
            // and the id parameter below are both derived from it.
            impl.setObjectId(buildAtmIfaceId(impl));

            String distName =
                RamlUtilities.convertLMOIDtoDistName(impl.getObjectId().toString());

            RAMLManagedObject pppObject =
                new RAMLManagedObject(distName, STRINGS[43], STRINGS[1], null);

            pppObject.setVersion(modelGroup.getModelRootImpl().getSettings().
                get(STRINGS[24], ""));

            pppObject.setParameter(new RAMLParameter(STRINGS[44],
                RamlUtilities.getIdFromLocalMOID(
                impl.getObjectId().toString())));

            pppObject.setParameter(new RAMLParameter(
                STRINGS[47],
                impl.getDestinationAddr().toString()));

            VirtualChannel vc = impl.getVirtualChannel();
            // Without a virtual channel, only the id and destination address are written; the
            // path, channel and interface parameters are omitted.
            if (vc != null)
            {
                AtmInterfaceImpl iface =
                    (AtmInterfaceImpl) vc.getVirtualPath().getAtminterface();
                // Slot information is written only for pseudowire tunnel interfaces. Inside this
                // branch the tunnel check in the second arm always holds, so a non-physical
                // interface always gets slot "1" and the IMA group arm is never reached.
                if (iface.isPwTunnel())
                {
                    String slot;
                    if (iface.isPhysicalInterface())
                    {
                        slot = Integer.toString(
                            ((Interface) iface.getAssociatedInterface()).
                                getUnit().getSlot());
                    }
                    else if (iface.isPwTunnel())
                    {
                        slot = "1";
                    }
                    else
                    {
                        slot = RamlUtilities.getUnitNumberFromIflocalMoid(
                            (String) ((ImaGroupImpl) iface.getAssociatedInterface()).
                                getPrimaryObjectId());
                    }
                    pppObject.setParameter(new RAMLParameter(STRINGS[45], slot));
                }
                pppObject.setParameter(new RAMLParameter(
                    STRINGS[49], Integer.toString(
                    RamlUtilities.getLastIdFromLocalMOID(
                    (String) iface.getPrimaryObjectId()))));

                pppObject.setParameter(new RAMLParameter(
                    STRINGS[46], Integer.toString(
                    vc.getVirtualPath().getVpi())));

                pppObject.setParameter(new RAMLParameter(
                    STRINGS[42], Integer.toString(vc.getVci())));
            }

            objects.add(pppObject);
        }
        catch (Exception exc)
        {
            logger.error(STRINGS[48], exc);
            // Any failure during building, including a null dereference, is logged and rethrown as
            // a PException with code 2, so callers see one exception type.
            throw new PException(exc.getMessage(), 2, exc);
        }
        return objects;
    }

    /**
     * Builds a VLAN interface managed object for RAML protocol.
     *
     * @param impl the VlanInterfaceImpl to be converted
     * @return build and converted RAML managed object
     */
    private Collection<RAMLManagedObject> buildVlanObjects(VlanInterfaceImpl impl)
        throws PException
    {
        Collection<RAMLManagedObject> objects;
        objects = new ArrayList<RAMLManagedObject>(1);

        try
        {
            impl.setObjectId(buildVlanIfaceId(impl));

            String distName =
                RamlUtilities.convertLMOIDtoDistName(impl.getObjectId().toString());

            RAMLManagedObject vlanObject =
                new RAMLManagedObject(distName, STRINGS[37], STRINGS[1], null);

            vlanObject.setVersion(modelGroup.getModelRootImpl().getSettings().
                get(STRINGS[24], ""));

            vlanObject.setParameter(new RAMLParameter(STRINGS[129],
                RamlUtilities.getIdFromLocalMOID(
                impl.getObjectId().toString())));

            vlanObject.setParameter(new RAMLParameter(STRINGS[77],
                impl.getVlanId()));

            IpAddress addr = impl.getPublicIpAddr();
            SubnetMask mask = impl.getNetmask();
            // Address and mask are written only as a pair; if either is null, neither is sent.
            if (null != addr && null != mask)
            {
                RAMLParameter pAddr = new RAMLParameter(
                    STRINGS[79], addr.toString());
                RAMLParameter pMask = new RAMLParameter(
                    STRINGS[68], mask.toString());
                vlanObject.setParameter(pAddr);
                vlanObject.setParameter(pMask);
            }

            // Rates are held in the model in bit/s and sent in kbit/s with integer division, for
            // example 2500500 becomes 2500.
            vlanObject.setParameter(new RAMLParameter(STRINGS[83],
                (impl.getShaperInformationRate() / 1000)));

            // A WN product sends the committed rate; an LN product sends the QoS flag instead; any
            // other product sends neither.
            if (modelGroup.getModelRootImpl().isWnProduct())
            {
                vlanObject.setParameter(new RAMLParameter(STRINGS[100],
                    (impl.getCommittedInformationRate() / 1000)));
            }
            else if (modelGroup.getModelRootImpl().isLnProduct())
            {
                vlanObject.setParameter(new RAMLParameter(STRINGS[81],
                    String.valueOf(impl.isQosEnabled())));
            }

            vlanObject.setParameter(new RAMLParameter(STRINGS[73],
                impl.getShaperBurstSize()));

            vlanObject.setParameter(new RAMLParameter(STRINGS[70],
                impl.getWfqSchedulerQueueWeight()));

            objects.add(vlanObject);
        }
        catch (Exception exc)
        {
            logger.error(STRINGS[130], exc);
            throw new PException(exc.getMessage(), 2, exc);
        }
        return objects;
    }

    /**
     * Converts DCN BFD type to string.
     *
     * @param type a DCN type type
     * @return string representation of BFD type constant
     */
    private String bfdTypeToString(EthernetDcnIface.BfdType type)
    {
        // Any constant other than SINGLE_HOP maps to the multi-hop string.
        switch (type)
        {
            case SINGLE_HOP:
                return STRINGS[126];
            case MULTI_HOP:
                // fall to default
            default:
                return STRINGS[127];
        }
    }

    /**
     * Converts string repesentation of BFD type to DCN mode type constants.
     *
     * @param value a string representation of BFD type constant.
     * @return DCN BFD type instance.
     */
    private EthernetDcnIface.BfdType parseBfdType(String value)
    {
        // Any unrecognized or null value parses as MULTI_HOP.
        if (STRINGS[126].equals(value))
        {
            return EthernetDcnIface.BfdType.SINGLE_HOP;
        }
        else
        {
            return EthernetDcnIface.BfdType.MULTI_HOP;
        }
    }

    /**
     * Converts DCN TrafficPathShaping to string.
     *
     * @return string representation of path shaping
     */
    private String trafficPathShapingToString(
        EthernetDcnIface.TrafficPathShaping shaping)
    {
        // OFF and any other constant share the default string.
        switch (shaping)
        {
            case WFQ:
                return STRINGS[61];
            case PATH:
                return STRINGS[62];
            case OFF:
                // fall to default
            default:
                return STRINGS[110];
        }
    }

    /**
     * Converts string repesentation of path shaping to
     * DCN TrafficPathShaping constants.
     *
     * @param value a string representation of path shaping constant.
     * @return TrafficPathShaping type instance.
     */
    private EthernetDcnIface.TrafficPathShaping parseTrafficPathShaping(
        String value)
    {
        // Unknown or null values parse as OFF, so parsing never fails.
        if (STRINGS[61].equals(value))
        {
            return EthernetDcnIface.TrafficPathShaping.WFQ;
        }
        else if (STRINGS[62].equals(value))
        {
            return EthernetDcnIface.TrafficPathShaping.PATH;
        }
        else
        {
            return EthernetDcnIface.TrafficPathShaping.OFF;
        }
    }

    /**
     * Creates the object id of an IP over PPP interface; no managed
     * objects are built for it.
     *
     * @param impl the IpOverPppIfaceImpl to be converted
     * @return an empty collection
     */
    private Collection<RAMLManagedObject> buildIpOverPppObjects(
        IpOverPppIfaceImpl impl)
        throws PException
    {
        // The returned collection stays empty; the id conversion runs only so that a malformed id
        // fails here with a PException.
        Collection<RAMLManagedObject> objects = new ArrayList<RAMLManagedObject>(3);
        try
        {
            Object mocId = createObjectId(impl);

            RamlUtilities.convertLMOIDtoDistName(mocId.toString());
        }
        catch (Exception exc)
        {
            logger.error(STRINGS[134], exc);
            throw new PException(exc.getMessage(), 2, exc);
        }
        return objects;
    }

    /**
     * Builds a change object for IPNE configuartion changes.
     *
     * @param oldImpl the old IpNeImpl to be converted
     * @param newImpl the new IpNeImpl to be converted
     * @return build and converted RAML managed object
     */
    private Collection<RAMLManagedObject> buildIpNeChangeObjects(
        IpNeImpl oldImpl, IpNeImpl newImpl) throws PException
    {
        Collection<RAMLManagedObject> updateObjects =
            new ArrayList<RAMLManagedObject>(1);
        try
        {
            // Both change objects are addressed through the old IP NE's object id; the SNS child
            // name is built by appending a path segment to it.
            RAMLManagedObject ipNeChangeObject =
                new RAMLManagedObject(
                RamlUtilities.convertLMOIDtoDistName(oldImpl.getObjectId().toString()),
                STRINGS[25], STRINGS[26], null);
            ipNeChangeObject.setVersion(modelGroup.getModelRootImpl().getSettings().
                get(STRINGS[24], ""));

            RAMLManagedObject snsObject =
                new RAMLManagedObject(
                RamlUtilities.convertLMOIDtoDistName(oldImpl.getObjectId().toString() + "/" +
                STRINGS[106] + STRINGS[31]),
                STRINGS[106], STRINGS[26], null);
            snsObject.setVersion(modelGroup.getModelRootImpl().getSettings().
                get(STRINGS[24], ""));

            // Enum and primitive fields are compared by identity, and a parameter is added only
            // when the value differs, so an unchanged field is never sent.
            if (oldImpl.getOmsTls() != newImpl.getOmsTls())
            {
                ipNeChangeObject.setParameter(new RAMLParameter(STRINGS[22],
                    newImpl.getOmsTls().toString().toLowerCase()));
            }

            if (oldImpl.getTransportMode() != newImpl.getTransportMode())
            {
                ipNeChangeObject.setParameter(new RAMLParameter(STRINGS[107],
                    transportModeLabels.get(newImpl.getTransportMode())));
            }

            if (modelGroup.getModelRootImpl().isWnProduct())
            {
                if (oldImpl.getMtuSize() != newImpl.getMtuSize())
                {
                    ipNeChangeObject.setParameter(new RAMLParameter(STRINGS[82],
                        String.valueOf(newImpl.getMtuSize())));
                }
            }

            // The same ICMP response flag goes under a different parameter name for LN products
            // than for the other products.
            if (oldImpl.isBtsFirewallIcmpRespEnabled() != newImpl.isBtsFirewallIcmpRespEnabled())
            {
                if (modelGroup.getModelRootImpl().isLnProduct())
                {
                    ipNeChangeObject.setParameter(new RAMLParameter(STRINGS[17],
                        Boolean.toString(newImpl.isBtsFirewallIcmpRespEnabled())));
                }
                else
                {
                    ipNeChangeObject.setParameter(new RAMLParameter(STRINGS[104],
                        Boolean.toString(newImpl.isBtsFirewallIcmpRespEnabled())));
                }
            }

            // A change object is sent only if it carries at least one changed parameter; with no
            // changes the result is an empty collection.
            boolean isEmpty = ipNeChangeObject.getParameters().isEmpty();
            if (!isEmpty)
            {
                updateObjects.add(ipNeChangeObject);
            }

            if (oldImpl.getMinUdpPort() != newImpl.getMinUdpPort())
            {
                snsObject.setParameter(new RAMLParameter(STRINGS[59],
                    String.valueOf(newImpl.getMinUdpPort())));
            }

            if (oldImpl.getMinSctpPort() != newImpl.getMinSctpPort())
            {
                snsObject.setParameter(new RAMLParameter(STRINGS[54],
                    String.valueOf(newImpl.getMinSctpPort())));
            }

            if (oldImpl.getCacCommittedBitRate() !=
                newImpl.getCacCommittedBitRate())
            {
                // Bit rates are sent in kbit/s with integer division, for example 64999 becomes
                // 64.
                snsObject.setParameter(new RAMLParameter(STRINGS[56],
                    String.valueOf(newImpl.getCacCommittedBitRate() / 1000)));
            }

            if (oldImpl.getDcnBiteRate() != newImpl.getDcnBiteRate())
            {
                snsObject.setParameter(new RAMLParameter(STRINGS[52],
                    String.valueOf(newImpl.getDcnBiteRate() / 1000)));
            }

            if (oldImpl.getSignallingBiteRate() != newImpl.getSignallingBiteRate())
            {
                snsObject.setParameter(new RAMLParameter(STRINGS[58],
                    String.valueOf(newImpl.getSignallingBiteRate() / 1000)));
            }

            if (!Helper.compareObjects(oldImpl.getNatAddress(), newImpl.getNatAddress()))
            {
                // A removed NAT address is sent as an empty value rather than omitted.
                snsObject.setParameter(new RAMLParameter(STRINGS[60],
                    addressOrEmpty(newImpl.getNatAddress())));
            }

            if (!Helper.compareObjects(oldImpl.getFarEndSctpAddress(),
                newImpl.getFarEndSctpAddress()))
            {
                // Unlike the NAT address, a null new far-end address or mask throws here and ends
                // in a PException.
                snsObject.setParameter(new RAMLParameter(STRINGS[57],
                    newImpl.getFarEndSctpAddress().toString()));
            }

            if (!Helper.compareObjects(oldImpl.getFarEndSctpSubnetMask(), newImpl.getFarEndSctpSubnetMask()))
            {
                snsObject.setParameter(new RAMLParameter(STRINGS[55],
                    newImpl.getFarEndSctpSubnetMask().toString()));
            }

            if (!snsObject.getParameters().isEmpty())
            {
                updateObjects.add(snsObject);
            }

        }
        catch (Exception exc)
        {
            logger.error(STRINGS[105], exc);
            throw new PException(exc.getMessage(), 2, exc);
        }
        return updateObjects;
    }

    /**
     * Runs when an object been deleted from the model and removes
     * an ATM DCN interface from the model hierarchy.
     *
     * @param deletedObj a deleted object
     */
    private void onObjectDeleted(ModelObjectImpl deletedObj)
    {
        // Only ATM DCN interfaces are removed here; other deleted objects are ignored.
        if (deletedObj instanceof AtmDcnIfaceImpl)
        {
            removeModelObject(deletedObj);
        }
    }

    /**
     * Adds the model object.
     *
     * @param newObj a new model object to be added.
     * @param addIpRoutes a add routes flag; when not set, no change event is fired.
     */
    private void addModelObject(ModelObjectImpl newObj, boolean addIpRoutes)
    {
        // The copy flag is cleared before registration, so the added object is treated as a live
        // model object.
        newObj.clearCopyFlag();
        modelGroup.addDcnModelObject(newObj);
        modelGroup.getModelRootImpl().addObject(newObj);

        if (newObj instanceof AtmDcnIfaceImpl)
        {
            // The channel referenced by the new interface may be a different instance from the one
            // registered in the model root; the registered one is looked up by id, marked as
            // terminated by this interface and then set back on the interface, so both sides share
            // one instance.
            VirtualChannelImpl vc = (VirtualChannelImpl)
                ((AtmDcnIfaceImpl) newObj).getVirtualChannel();

            VirtualChannelImpl vc2 = (VirtualChannelImpl) modelGroup.
                getModelRootImpl().getObject(vc.getObjectId());

            // A null lookup result throws here, so the channel must already be in the model root
            // before an ATM DCN interface is added.
            vc2.setVcTermination(newObj.getObjectId());
            ((AtmDcnIfaceImpl) newObj).setVirtualChannelImpl(vc2);
        }

        // Without the flag, registration and channel linking still happen, but routes are not
        // synchronized and no change event is fired.
        if (!addIpRoutes)
        {
            return;
        }

        // Direct IP routes are synchronized only in offline state; the change event below fires
        // either way when the flag is set.
        if (modelGroup.getModelRootImpl().isOfflineState())
        {
            if (newObj instanceof AtmDcnIfaceImpl)
            {
                synchronizeWnDirectIpRoutes((DcnIfaceImpl) newObj);
            }
            else if (newObj instanceof IpOverPppIfaceImpl)
            {
                synchronizeWxDirectIpRoutes((IpOverPppIfaceImpl) newObj);
            }
            else if (newObj instanceof VlanInterfaceImpl)
            {
                synchronizeWnDirectIpRoutes((DcnIfaceImpl) newObj);
            }
        }
        modelGroup.fireModelChanged(
            new ModelChangeEvent(
            modelGroup,
            newObj,
            1));
    }

    /**
     * Removes the model object.
     *
     * @param deletedObj deleted object to remove.
     */
    private void removeModelObject(ModelObjectImpl deletedObj)
    {
        ModelObjectImpl deletedObjCopy;

        // For an ATM DCN interface, the virtual channel held in the model root loses its
        // termination before the copy is taken, so the channel no longer points at the interface
        // being removed.
        if (deletedObj instanceof AtmDcnIfaceImpl)
        {
            VirtualChannelImpl vc = (VirtualChannelImpl)
                ((AtmDcnIfaceImpl) deletedObj).getVirtualChannel();

            VirtualChannelImpl vc2 = (VirtualChannelImpl) modelGroup.
                getModelRootImpl().getObject(vc.getObjectId());

            // The channel may already have been removed from the model root, so a null lookup is
            // skipped rather than dereferenced.
            if (vc2 != null)
            {
                vc2.setVcTermination(null);
            }
            // The copy outlives the original: it is the object carried by the change event and
            // used for route resynchronization after the original has been destroyed.
            deletedObjCopy = (ModelObjectImpl) deletedObj.getCopy();
        }
        else
        {
            deletedObjCopy = (ModelObjectImpl) deletedObj.getCopy();
        }

        if (modelGroup.getModelRootImpl().isOfflineState())
        {
            if (deletedObj instanceof AtmDcnIfaceImpl
                || deletedObj instanceof VlanInterfaceImpl)
            {
                // The copy is marked deleted before routes are resynchronized, so the route logic
                // sees the interface as gone.
                deletedObjCopy.delete();
                synchronizeWnDirectIpRoutes((DcnIfaceImpl) deletedObjCopy);
            }

            if (deletedObj instanceof IpOverPppIfaceImpl)
            {
                deletedObjCopy.delete();
                synchronizeWxDirectIpRoutes((DcnIfaceImpl) deletedObjCopy);
            }
        }
        else if (deletedObj instanceof BfdImpl)
        {
            ((IpNeImpl) modelGroup.getIpNe()).setBfdImpl(null);
        }

        // The object leaves the DCN group and is destroyed before the event fires; listeners
        // therefore only ever receive the copy, never the live object.
        modelGroup.removeDcnModelObject(deletedObj);
        deletedObj.deepDestroyImpl();

        modelGroup.fireModelChanged(
            new ModelChangeEvent(
            modelGroup,
            deletedObjCopy,
            2));

        // The copy is destroyed only after listeners have handled the event.
        deletedObjCopy.destroyImpl();
    }
}
