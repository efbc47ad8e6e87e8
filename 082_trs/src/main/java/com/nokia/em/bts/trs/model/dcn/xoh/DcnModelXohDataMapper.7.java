package com.nokia.em.bts.trs.model.dcn.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.dcn.DcnModelDataMapper;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpInfoImpl;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.bts.trs.model.dcn.VlanInterfaceImpl;
import com.nokia.em.bts.trs.model.dcn.VlanMap.VlanType;
import com.nokia.em.bts.trs.model.dcn.VlanMapImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DcnModelXohDataMapper implements DcnModelDataMapper {
    private static Map<PerHopBehaviour, String> phbNames;
    private static Map<TrafficType, String> trafficTypeNames;
    private static Map<PerHopBehaviour, String> phbLabels;
    private static Map<String, VlanType> vlanTypeByName;
    private DcnModelXohDataValidator validator;
    private DcnModelGroupImpl modelGroup;
    private Logger logger = Logger.getLogger(this.getClass());
    private static final String[] strings;

    /**
     * Builds one managed object for the VLAN interface. It holds only the parameters whose value
     * in baseAgainst differs from base. The values written are always taken from baseAgainst. The
     * object is returned even when nothing differs, in which case it carries no parameters.
     */
    private Collection<RAMLManagedObject> diffVlanInterface(VlanInterfaceImpl base, VlanInterfaceImpl baseAgainst) throws PException {
        Collection<RAMLManagedObject> retVal = new ArrayList<RAMLManagedObject> (1);

        try {
            String objectId = RamlUtilities.convertLMOIDtoDistName(base.getObjectId().toString());

            RAMLManagedObject objectIp = new RAMLManagedObject(objectId, strings[37], strings[26], null);
            objectIp.setVersion(modelGroup.getModelRootImpl().getSettings().get(strings[24], ""));

            // The address and netmask are treated as a pair. If either one changed, both are
            // written. They are written only when neither is null in baseAgainst.
            boolean isDiff = !(Helper.compareObjects(base.getPublicIpAddr(), baseAgainst.getPublicIpAddr()) &&
                    Helper.compareObjects(base.getNetmask(), baseAgainst.getNetmask()));

            if (isDiff) {
                IpAddress address = baseAgainst.getPublicIpAddr();
                SubnetMask netmask = baseAgainst.getNetmask();

                if (address != null && netmask != null) {
                    RAMLParameter addressF = new RAMLParameter(strings[79], address.toString());
                    RAMLParameter netmaskF = new RAMLParameter(strings[68], netmask.toString());

                    objectIp.setParameter(addressF);
                    objectIp.setParameter(netmaskF);
                }
            }


            if (base.getVlanId() != baseAgainst.getVlanId()) {
            }
            if (base.getShaperBurstSize() != baseAgainst.getShaperBurstSize()) {
                objectIp.setParameter(new RAMLParameter(strings[73], String.valueOf(baseAgainst.getShaperBurstSize())));
            }
            if (base.getShaperInformationRate() != baseAgainst.getShaperInformationRate()) {
                // The rate is divided by 1000 in integer arithmetic before it is written, so the
                // remainder is dropped. For example, 12345 becomes "12".
                objectIp.setParameter(new RAMLParameter(strings[83], String.valueOf(baseAgainst.getShaperInformationRate() / 1000)));
            }
            if (base.getDesiredMinTxInterval() != baseAgainst.getDesiredMinTxInterval()) {
                objectIp.setParameter(new RAMLParameter(strings[98], baseAgainst.getDesiredMinTxInterval()));
            }
            if (base.getRequiredMinRxInterval() != baseAgainst.getRequiredMinRxInterval()) {
                objectIp.setParameter(new RAMLParameter(strings[99], baseAgainst.getRequiredMinRxInterval()));
            }

            if (base.getCommittedInformationRate() != baseAgainst.getCommittedInformationRate()) {
                // The same integer division by 1000 applies here: 2500 is written as "2".
                objectIp.setParameter(new RAMLParameter(strings[100], String.valueOf(baseAgainst.getCommittedInformationRate() / 1000)));
            }

            if (!Helper.compareObjects(base.getBfdAddress(), baseAgainst.getBfdAddress())) {
                // If the BFD address differs and baseAgainst holds null, getAddress throws. The
                // catch below turns that into a PException.
                objectIp.setParameter(new RAMLParameter(strings[164], baseAgainst.getBfdAddress().getAddress()));
            }

             if (base.isBfdInUse() != baseAgainst.isBfdInUse()) {
                 objectIp.setParameter(new RAMLParameter(strings[155], String.valueOf(baseAgainst.isBfdInUse())));
             }

             if (base.isBfdFaultsEnabled() != baseAgainst.isBfdFaultsEnabled()) {
                   objectIp.setParameter(new RAMLParameter(strings[157], String.valueOf(baseAgainst.isBfdFaultsEnabled())));
             }

            if (!Helper.compareObjects(base.getBfd2Address(), baseAgainst.getBfd2Address())) {
                objectIp.setParameter(new RAMLParameter(strings[162], baseAgainst.getBfd2Address().getAddress()));
            }

            if (base.isBfd2InUse() != baseAgainst.isBfd2InUse()) {
                    objectIp.setParameter(new RAMLParameter(strings[163], String.valueOf(baseAgainst.isBfd2InUse())));
            }

            if (base.isBfd2FaultsEnabled() != baseAgainst.isBfd2FaultsEnabled()) {
                   objectIp.setParameter(new RAMLParameter(strings[158], String.valueOf(baseAgainst.isBfd2FaultsEnabled())));
            }

             if (base.getBfdDetectionMultiplier() != baseAgainst.getBfdDetectionMultiplier()) {
                objectIp.setParameter(new RAMLParameter(strings[156], baseAgainst.getBfdDetectionMultiplier()));
            }


            if (base.getBfdSourcePort() != baseAgainst.getBfdSourcePort()) {
                  objectIp.setParameter(new RAMLParameter(strings[159], baseAgainst.getBfdSourcePort()));
            }

            if (base.getWfqSchedulerQueueWeight() != baseAgainst.getWfqSchedulerQueueWeight()) {
                objectIp.setParameter(new RAMLParameter(strings[70], baseAgainst.getWfqSchedulerQueueWeight()));
            }

            if (base.isQosEnabled() != baseAgainst.isQosEnabled()) {
                        objectIp.setParameter(new RAMLParameter(strings[81], String.valueOf(baseAgainst.isQosEnabled())));
            }

            if (base.getBfdType() != baseAgainst.getBfdType()) {
                objectIp.setParameter(new RAMLParameter(strings[160], bfdTypeToString(baseAgainst.getBfdType())));
            }


            retVal.add(objectIp);

        } catch (Exception e) {
            logger.error(strings[161], e);
            throw new PException(e.getMessage(), 2, e);
        }
        return retVal;
    }

    /**
     * Writes the full VLAN map whenever it is called; nothing is compared against base. There is
     * one item per VLAN type name that has an interface in baseAgainst. The item order follows the
     * iteration order of vlanTypeByName.
     */
    private Collection<RAMLManagedObject> diffVlanMap(VlanMapImpl base, VlanMapImpl baseAgainst) throws PException {
        Collection<RAMLManagedObject> retVal = new ArrayList<RAMLManagedObject> (1);

        try {
            String objectId = RamlUtilities.convertLMOIDtoDistName(base.getObjectId().toString());

            RAMLManagedObject objectIp = new RAMLManagedObject(objectId, strings[50], strings[26], null);
            objectIp.setVersion(modelGroup.getModelRootImpl().getSettings().get(strings[24], ""));

            RAMLItemList items = new RAMLItemList();
            items.setName(strings[30]);

            Iterator it = vlanTypeByName.keySet().iterator();
            while (it.hasNext())  {
                String baseKey = (String)it.next();
                EthernetDcnIfaceImpl vlanIfaceAgainst = baseAgainst.getVlan(vlanTypeByName.get(baseKey));


                if (null != vlanIfaceAgainst) {
                    RAMLItem item = new RAMLItem();
                    items.add(item);

                    // The cast assumes the interface object id is a String. Any other type raises
                    // a ClassCastException, which is turned into a PException.
                    item.addParameter(new RAMLParameter(strings[28], RamlUtilities.convertLMOIDtoDistName((String) vlanIfaceAgainst.getObjectId())));
                    item.addParameter(new RAMLParameter(strings[29], baseKey));
                }
            }
            objectIp.addList(items);

            retVal.add(objectIp);

        } catch (Exception e) {
            logger.error(strings[51], e);
            throw new PException(e.getMessage(), 2, e);
        }
        return retVal;
    }

    /**
     * PHB weights and traffic type entries are each compared as whole maps. When a map differs, it
     * is rewritten completely from baseAgainst.
     */
    private Collection<RAMLManagedObject> diffQualityOfService(QualityOfServiceImpl base, QualityOfServiceImpl baseAgainst) throws PException{
        Collection<RAMLManagedObject> retVal = new ArrayList<RAMLManagedObject> (1);

        try {
            String objectId = RamlUtilities.convertLMOIDtoDistName(base.getObjectId().toString());

            RAMLManagedObject objectIp = new RAMLManagedObject(objectId, strings[141], strings[26], null);
            objectIp.setVersion(modelGroup.getModelRootImpl().getSettings().get(strings[24], ""));

            boolean isEqualPhbEntries = base.getPhbEntries().equals(baseAgainst.getPhbEntries());

            if (!isEqualPhbEntries) {
                RAMLItemList items = new RAMLItemList();
                items.setName(strings[137]);
                objectIp.addList(items);
                // All five behaviours, AF1 to AF4 and BE, must be present in the map. A missing
                // entry throws a NullPointerException, which surfaces as a PException. Their
                // weights go into a single item.
                Map<PerHopBehaviour, PhbEntry> entries = baseAgainst.getPhbEntries();

                RAMLItem item;

                item = new RAMLItem();
                item.addParameter(new RAMLParameter(strings[145], Integer.toString((entries.get(PerHopBehaviour.AF1).getQueueWeight()))));
                item.addParameter(new RAMLParameter(strings[142], Integer.toString((entries.get(PerHopBehaviour.AF2).getQueueWeight()))));
                item.addParameter(new RAMLParameter(strings[144], Integer.toString((entries.get(PerHopBehaviour.AF3).getQueueWeight()))));
                item.addParameter(new RAMLParameter(strings[146], Integer.toString((entries.get(PerHopBehaviour.AF4).getQueueWeight()))));
                item.addParameter(new RAMLParameter(strings[147], Integer.toString((entries.get(PerHopBehaviour.BE).getQueueWeight()))));
                items.add(item);
            }

            boolean isEqualTxTypeEntries = base.getTrafficTypeEntries().equals(baseAgainst.getTrafficTypeEntries());

            if (!isEqualTxTypeEntries) {
                RAMLItemList items = new RAMLItemList();
                items.setName(strings[139]);
                objectIp.addList(items);
                RAMLItem item;

                Iterator it = baseAgainst.getTrafficTypeEntries().values().iterator();
                while (it.hasNext()) {
                    TrafficTypeEntry tte = (TrafficTypeEntry)it.next();
                    item = new RAMLItem();

                    // Each traffic type entry becomes one item. The DSCP values are joined into a
                    // single parameter.
                    item.addParameter(new RAMLParameter(strings[138], joinIntegers(tte.getDscpList())));
                    if(modelGroup.getModelRootImpl().isLnProduct()){
                        // LN products use the PHB label for this parameter, while other products
                        // use the PHB name. An unmapped behaviour yields a null value.
                        item.addParameter(new RAMLParameter(strings[136], phbLabels.get(tte.getPhb())));
                    }else{
                        item.addParameter(new RAMLParameter(strings[136], phbNames.get(tte.getPhb())));
                        // the VLAN priority is only mapped for non-LN products
                        item.addParameter(new RAMLParameter(strings[140], Integer.toString(tte.getVlanPrio())));
                    }
                    item.addParameter(new RAMLParameter(strings[135], trafficTypeNames.get(tte.getTrafficType())));
                    items.add(item);
                }
            }
            retVal.add(objectIp);

        } catch (Exception e) {
            logger.error(strings[143], e);
            throw new PException(e.getMessage(), 2, e);
        }
        return retVal;
    }


    /**
     * Builds or extends the IP NE managed object for the given IP infos. When raml is null a new
     * object is created for the IP NE, with its version taken from the model root settings. Only
     * WN and LN products write anything. For any other product the object is returned unchanged,
     * or returned empty if it was newly created.
     */
    public RAMLManagedObject mapIpInfoParameters(List<IpInfo> ipInfos, RAMLManagedObject raml) {
        RAMLManagedObject retVal = raml;
        if (retVal == null) {
            String objectId = RamlUtilities.convertLMOIDtoDistName(((IpNeImpl) modelGroup.getIpNe()).getObjectId().toString());
            retVal = new RAMLManagedObject(objectId, strings[25], strings[26], null);
            retVal.setVersion(modelGroup.getModelRootImpl().getSettings().get(strings[24], ""));
        }

        if(modelGroup.getModelRootImpl().isWnProduct()){
            addIpInfoItems(ipInfos, retVal);
        } else if(modelGroup.getModelRootImpl().isLnProduct()){
            setIpInfoParameters(ipInfos, retVal);
        }
        return retVal;
    }

    // one item per known IP info, values taken from ipInfos where given there
    private void addIpInfoItems(List<IpInfo> ipInfos, RAMLManagedObject retVal) {
        // The list is attached to retVal before it is filled, so it appears in the output even
        // when no known IP info id matches.
        RAMLItemList hirItemsList = new RAMLItemList();
        hirItemsList.setName(strings[111]);
        retVal.addList(hirItemsList);

        // The loop walks every IP info of the model group rather than ipInfos, so each known entry
        // is always written. An entry found in ipInfos overrides the model value, and entries not
        // named there keep their current model values.
        for (IpInfo ipInfo : modelGroup.getAllIpInfos()) {

            RAMLItem hirItem = null;
            IpInfoImpl requestedInfo = (IpInfoImpl) findIpInfo(ipInfos, ipInfo.getId());
            // Only the ids checked below produce an item. Any other id in the model is silently
            // skipped, and so is any ipInfo passed in.
            if (ipInfo.getId().equals(strings[63])) {
                hirItem = new RAMLItem();
                hirItem.addParameter(new RAMLParameter(strings[116], strings[123]));

                SubnetMask pubNetMask = ipInfo.getNetmask();
                if (requestedInfo != null) {
                    pubNetMask = requestedInfo.getNetmask();
                }

                hirItem.addParameter(new RAMLParameter(strings[68], netmaskOrEmpty(pubNetMask)));
                            
            } else if (ipInfo.getId().equals(strings[36])) {
                hirItem = new RAMLItem();
                hirItem.addParameter(new RAMLParameter(strings[116], strings[122]));

                String pubDeviceId = ipInfo.getDeviceId();

                if (requestedInfo != null) {
                    pubDeviceId = requestedInfo.getDeviceId();
                }
                hirItem.addParameter(new RAMLParameter(strings[101], pubDeviceId));
            } else if (ipInfo.getId().equals(strings[119])) {
                hirItem = new RAMLItem();
                hirItem.addParameter(new RAMLParameter(strings[116], strings[117]));
            } else if (ipInfo.getId().equals(strings[121])) {
                hirItem = new RAMLItem();
                hirItem.addParameter(new RAMLParameter(strings[116], strings[114]));
            } else if (ipInfo.getId().equals(strings[115])) {
                hirItem = new RAMLItem();
                hirItem.addParameter(new RAMLParameter(strings[116], strings[112]));                
            } else if (ipInfo.getId().equals(strings[120])) {
                hirItem = new RAMLItem();
                hirItem.addParameter(new RAMLParameter(strings[116], strings[113]));
            }

            if (hirItem != null) {

                // The public address goes into every created item. It comes from the requested
                // info when one exists, otherwise from the model.
                IpAddress pubIpAddress = ipInfo.getPublicIpAddress();

                if (requestedInfo != null) {
                    pubIpAddress = requestedInfo.getPublicIpAddress();
                }

                hirItem.addParameter(new RAMLParameter(strings[118], addressOrEmpty(pubIpAddress)));
                hirItemsList.add(hirItem);
            }
        }
    }

    public static boolean bypass;
    
    /**
     * The address is replaced by the fixed empty marker string when it is empty, unless bypass is
     * set. The address must not be null, because isEmpty is called on it whenever bypass is false.
     */
    private String addressOrEmpty(IpAddress address) {
        return (bypass || (!(address.isEmpty()))) ? address.getAddress() : strings[27];
    }

    /**
     * This is the same rule as addressOrEmpty, applied to a subnet mask. The mask must not be null
     * when bypass is false.
     */
    private String netmaskOrEmpty(SubnetMask netmask) {
        return (bypass || (!(netmask.isEmpty()))) ? netmask.getNetmask() : strings[27];
    }

    
    // set or modify parameters specified by ipInfos, do not delete the rest
    private void setIpInfoParameters(List<IpInfo> ipInfos, RAMLManagedObject retVal) {
        // Only ids present in ipInfos touch retVal. Unknown ids are ignored. If an id appears
        // twice, the later entry wins, because setParameter is called again with the same
        // parameter name.
        for (IpInfo ipInfo : ipInfos) {
            if (ipInfo.getId().equals(strings[11])) {
                // Here the address is written without the empty check. Only one branch goes
                // through addressOrEmpty and netmaskOrEmpty.
                retVal.setParameter(new RAMLParameter(strings[12], ipInfo.getPublicIpAddress().getAddress()));
            } else if (ipInfo.getId().equals(strings[10])) {
                retVal.setParameter(new RAMLParameter(strings[21], ipInfo.getPublicIpAddress().getAddress()));
            } else if (ipInfo.getId().equals(strings[19])) {
                retVal.setParameter(new RAMLParameter(strings[18], ipInfo.getPublicIpAddress().getAddress()));
            } else if (ipInfo.getId().equals(strings[35])) {
                retVal.setParameter(new RAMLParameter(strings[102], ipInfo.getPublicIpAddress().getAddress()));
            } else if (ipInfo.getId().equals(strings[23])) {
                retVal.setParameter(new RAMLParameter(strings[9], addressOrEmpty(ipInfo.getPublicIpAddress())));
                retVal.setParameter(new RAMLParameter(strings[15], netmaskOrEmpty(ipInfo.getNetmask())));
            } else if (ipInfo.getId().equals(strings[36])) {
                retVal.setParameter(new RAMLParameter(strings[101], ipInfo.getDeviceId()));
            } else if (ipInfo.getId().equals(strings[16])) {
                retVal.setParameter(new RAMLParameter(strings[14], ipInfo.getPublicIpAddress().getAddress()));
            }
        }
    }

    /**
     * This is a linear search that returns the first entry whose id matches, or null when there is
     * none. The source must not be null.
     */
    private IpInfo findIpInfo(List<IpInfo> source, String id) {
        for (IpInfo item : source) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

}
