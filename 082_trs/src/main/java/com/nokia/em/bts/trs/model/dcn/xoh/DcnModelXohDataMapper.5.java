package com.nokia.em.bts.trs.model.dcn.xoh;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelDataMapper;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpAddressInfo;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.bts.trs.model.dcn.RmIpPort;
import com.nokia.em.bts.trs.model.dcn.RmRuleImpl;
import com.nokia.em.bts.trs.model.dcn.RmRuleSetImpl;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacketImpl;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DcnModelXohDataMapper implements DcnModelDataMapper {
    private static Map<PhbEntry.PerHopBehaviour, String> perHopBehaviourNames;
    private static Map<TrafficTypeEntry.TrafficType, String> trafficTypeNames;
    private static Map<String, PhbEntry.PerHopBehaviour> perHopBehaviourByName;
    private static Map<String, PhbEntry.PerHopBehaviour> perHopBehaviourByLabel;
    private static Map<PhbEntry.PerHopBehaviour, String> perHopBehaviourLabels;
    private static Map<String, TimingOverPacket.LogMeanSyncValue> logMeanSyncByLabel;
    private static Map<String, TimingOverPacket.MasterClockState> masterClockStateByName;
    private static Map<String, TimingOverPacket.LockState> lockStateByLabel;
    private DcnModelXohDataValidator validator;
    private DcnModelGroupImpl modelGroup;
    private Logger logger = Logger.getLogger(this.getClass());
    // When set, most mapping steps are skipped
    public static boolean bypass;
    private static final String[] strings;

    /**
     * Copies each Ethernet parameter present on the managed object into the interface; absent
     * parameters leave the current value unchanged.
     */
    private void mapEthernetIface(EthernetDcnIfaceImpl dcnIface, RAMLManagedObject mo) {
    	boolean bypass = DcnModelXohDataMapper.bypass;
    	
    	// First map all Ethernet parameters
        RAMLParameter perInterfaceInformationRate = null;
        if (!bypass) {
        	perInterfaceInformationRate = mo.getParameter(strings[83]);
        }
        if (!bypass) {
        	if (perInterfaceInformationRate != null) {
                // The raw value is multiplied by 1000, so a value of 250 is stored as 250000; very
                // large values overflow int.
                dcnIface.setShaperInformationRateImpl(perInterfaceInformationRate.getValueAsInt() * 1000);
            }
        }
        RAMLParameter totalInterfaceInformationRate = null;
        if (!bypass) {
        	totalInterfaceInformationRate = mo.getParameter(strings[76]);
        }
        if (!bypass) {
        	if (totalInterfaceInformationRate != null) {
                dcnIface.setTotalShaperInformationRateImpl(totalInterfaceInformationRate.getValueAsInt() * 1000);
            }
        }
        RAMLParameter perInterfaceBurstSize = null;
        if (!bypass) {
        	perInterfaceBurstSize = mo.getParameter(strings[73]);
        }
        if (!bypass) {
        	if (perInterfaceBurstSize != null) {
                dcnIface.setShaperBurstSizeImpl(perInterfaceBurstSize.getValueAsInt());
            }
        }
        RAMLParameter totalInterfaceBurstSize = null;
        if (!bypass) {
        	totalInterfaceBurstSize = mo.getParameter(strings[74]);
        }
        if (!bypass) {
        	if (totalInterfaceBurstSize != null) {
                dcnIface.setTotalShaperBurstSizeImpl(totalInterfaceBurstSize.getValueAsInt());
            }
        }
        RAMLParameter weightedFairQueuing = null;
        if (!bypass) {
        	weightedFairQueuing = mo.getParameter(strings[70]);
        }
        if (!bypass) {
        	if (weightedFairQueuing != null) {
                dcnIface.setWfqSchedulerQueueWeightImpl(weightedFairQueuing.getValueAsInt());
            }
        }
        RAMLParameter trafficPathShapingStatus = null;
        if (!bypass) {
        	trafficPathShapingStatus = mo.getParameter(strings[71]);
        }
        if (!bypass) {
        	if (trafficPathShapingStatus != null) {
                // The parameter is looked up a second time here instead of reusing the variable
                // checked above.
                dcnIface.setTrafficPathShapingImpl(parseTrafficPathShaping(mo.getParameter(strings[71]).getValue()));
            }
        }
        RAMLParameter qosMode = null;
        if (!bypass) {
        	qosMode = mo.getParameter(strings[81]);
        }
        if (!bypass) {
        	if (qosMode != null) {
                dcnIface.setQosEnabledImpl(Boolean.valueOf(qosMode.getValue()));
            }
        }
        RAMLParameter vlanShaping = null;
        if (!bypass) {
        	vlanShaping = mo.getParameter(strings[69]);
        }
        if (!bypass) {
        	if (vlanShaping != null) {
                dcnIface.setUpperLayerShapingImpl(Boolean.valueOf(mo.getParameter(strings[69]).getValue()));
            }
        }
        RAMLParameter vlanShapedBandwidth = null;
        if (!bypass) {
        	vlanShapedBandwidth = mo.getParameter(strings[78]);
        }
        if (!bypass) {
        	if (vlanShapedBandwidth != null) {
                dcnIface.setShapedBandwidthImpl(mo.getParameter(strings[78]).getValueAsInt() * 1000);
            }
        }
        RAMLParameter mtuSize = null;
        if (!bypass) {
        	mtuSize = mo.getParameter(strings[82]);
        }
        if (!bypass) {
        	if (mtuSize != null) {
                // Integer.parseInt throws NumberFormatException on a non-numeric value and stops
                // the rest of the mapping.
                dcnIface.setMtuSizeImpl(Integer.parseInt(mo.getParameter(strings[82]).getValue()));
            }
        }
        RAMLParameter nativeVlanId = null;
        if (!bypass) {
        	nativeVlanId = mo.getParameter(strings[77]);
        }
        if (!bypass) {
        	if (nativeVlanId != null) {
                dcnIface.setVlanIdImpl(mo.getParameter(strings[77]).getValueAsInt());
            }
        }
        RAMLParameter vlanMappingInUseParam = null;
        if (!bypass) {
        	vlanMappingInUseParam = mo.getParameter(strings[75]);
        }
        if (!bypass) {
        	if (vlanMappingInUseParam != null) {
        		String vlanMappingInUse = mo.getParameter(strings[75]).getValue();
        		if (null != vlanMappingInUse) {
        			// A bad boolean value is logged and skipped, so one bad flag does not stop the
        			// rest of the mapping.
        			try {
        				dcnIface.setVlanMappingInUseImpl(RamlUtilities.readBooleanParameter(vlanMappingInUse));
        			} catch (Exception e) {
                        logger.error(strings[80] + vlanMappingInUse + strings[72] + e);
        			}
        		}
        	}
        }

        // IP configuration
        List<RAMLItem> addresses = RamlUtilities.getRamlItemList(mo, strings[124]);
        if (!bypass) {
        	if (addresses != null) {
                List<IpAddressInfo> ipInterfaces = dcnIface.getIpAddresses();
                int count = 0;
                // Existing address entries are reused in order and only extra items add new ones;
                // entries beyond the item count are kept untouched.
                for (RAMLItem ramlItem : addresses) {
                    IpAddressInfo ipAddr = null;
                    if (count >= ipInterfaces.size()) {
                        ipAddr = new IpAddressInfo();
                        ipInterfaces.add(ipAddr);
                    } else {
                        ipAddr = ipInterfaces.get(count);
                    }
                    count++;

                    RAMLParameter ipAddress = null;
                    if (!bypass) {
                    	ipAddress = ramlItem.getParameter(strings[79]);
                    }
                    // The address variable is reused to check the mask parameter, so the pair is
                    // applied only when both exist.
                    if (!bypass) {
                    	if (ipAddress != null) {
                            ipAddress = ramlItem.getParameter(strings[68]);
                        }
                    }
                    if (!bypass) {
                    	if (ipAddress != null) {
                            IpAddress ip = parseIpAddress(ramlItem.getParameter(strings[79]).getValue());
                            SubnetMask netMask = parseSubnetMask(ramlItem.getParameter(strings[68]).getValue());
                            // An address or mask that fails to parse leaves the entry's previous
                            // values in place.
                            if (ip != null && netMask != null) {
                                ipAddr.setIpAddress(ip);
                                ipAddr.setNetmask(netMask);
                            }
                        }
                    }
                    if (bypass) {
                    	break;
                    }
                }
        	}
        }

        // Bfd
        RAMLParameter desiredMinTxInterval = null;
        if (!bypass) {
        	desiredMinTxInterval = mo.getParameter(strings[98]);
        }
        if (!bypass) {
        	if (desiredMinTxInterval != null) {
                dcnIface.setDesiredMinTxIntervalImpl(mo.getParameter(strings[98]).getValueAsInt());
            }
        }
        RAMLParameter requiredMinRxInterval = null;
        if (!bypass) {
        	requiredMinRxInterval = mo.getParameter(strings[99]);
        }
        if (!bypass) {
        	if (requiredMinRxInterval != null) {
                dcnIface.setRequiredMinRxIntervalImpl(mo.getParameter(strings[99]).getValueAsInt());
            }
        }

        // Runs even with bypass set; in that case it only reads the type parameter and applies
        // nothing.
        this.mapBfdSettings(dcnIface, mo);
    }
    
    /**
     * Maps the two BFD sessions' flags, addresses and timing values from the same managed object.
     */
    private void mapBfdSettings(EthernetDcnIfaceImpl dcnIface, RAMLManagedObject ethernetInstanceMo) {
    	boolean bypass = DcnModelXohDataMapper.bypass;
    	
        RAMLParameter bfdInUseParam = null;
        if (!bypass) {
        	bfdInUseParam = ethernetInstanceMo.getParameter(strings[155]);
        }
        if (!bypass) {
            if (bfdInUseParam != null) {
                dcnIface.setBfdInUseImpl(Boolean.valueOf(ethernetInstanceMo.getParameter(strings[155]).getValue()));
            }
        }
        // The variable is reused for each flag; resetting it to null keeps a stale result from
        // passing the next check.
        bfdInUseParam = null;
        if (!bypass) {
        	bfdInUseParam = ethernetInstanceMo.getParameter(strings[163]);
        }
        if (!bypass) {
            if (bfdInUseParam != null) {
                dcnIface.setBfd2InUseImpl(Boolean.valueOf(ethernetInstanceMo.getParameter(strings[163]).getValue()));
            }
        }

        bfdInUseParam = null;
        if (!bypass) {
        	bfdInUseParam = ethernetInstanceMo.getParameter(strings[157]);
        }
        if (!bypass) {
            if (bfdInUseParam != null) {
                dcnIface.setBfdFaultsEnabledImpl(Boolean.valueOf(ethernetInstanceMo.getParameter(strings[157]).getValue()));
            }
        }
        bfdInUseParam = null;
        if (!bypass) {
        	bfdInUseParam = ethernetInstanceMo.getParameter(strings[158]);
        }
        if (!bypass) {
            if (bfdInUseParam != null) {
                dcnIface.setBfd2FaultsEnabledImpl(Boolean.valueOf(ethernetInstanceMo.getParameter(strings[158]).getValue()));
            }
        }

        RAMLParameter ipAddressParam = null;
        if (!bypass) {
        	ipAddressParam = ethernetInstanceMo.getParameter(strings[164]);
        }
        if (!bypass) {
            if (ipAddressParam != null) {
                dcnIface.setBfdAddressImpl(parseIpAddress(ethernetInstanceMo.getParameter(strings[164]).getValue()));
            }
        }
        ipAddressParam = null;
        if (!bypass) {
        	ipAddressParam = ethernetInstanceMo.getParameter(strings[162]);
        }
        if (!bypass) {
            if (ipAddressParam != null) {
                dcnIface.setBfd2AddressImpl(parseIpAddress(ethernetInstanceMo.getParameter(strings[162]).getValue()));
            }
        }

        RAMLParameter bfdDetectionMultiplierParam = null;
        if (!bypass) {
        	bfdDetectionMultiplierParam = ethernetInstanceMo.getParameter(strings[156]);
        }
        if (!bypass) {
            if (bfdDetectionMultiplierParam != null) {
                dcnIface.setBfdDetectionMultiplierImpl(ethernetInstanceMo.getParameter(strings[156]).getValueAsInt());
            }
        }
        RAMLParameter bfdSourcePortParam = null;
        if (!bypass) {
        	bfdSourcePortParam = ethernetInstanceMo.getParameter(strings[159]);
        }
        if (!bypass) {
            if (bfdSourcePortParam != null) {
                dcnIface.setBfdSourcePortImpl(ethernetInstanceMo.getParameter(strings[159]).getValueAsInt());
            }
        }
        RAMLParameter bfdTypeParam = null;
        if (!bypass) {
        	bfdTypeParam = ethernetInstanceMo.getParameter(strings[160]); 
        }
        // With bypass set this variable stays null, so the type is neither read nor applied.
        if (bfdTypeParam != null) {
            String bfdTypeString = ethernetInstanceMo.getParameter(strings[160]).getValue();
            if (!bypass) {
            	dcnIface.setBfdTypeImpl(parseBfdType(bfdTypeString));
            }
        }
    }

    /**
     * Maps interface-level defaults, including a single public address and mask rather than a
     * list.
     */
    private void mapEthernetDefaults(EthernetDcnIfaceImpl dcnIface, RAMLManagedObject mo) {
    	boolean bypass = DcnModelXohDataMapper.bypass;

    	// First map all Ethernet parameters
        RAMLParameter perInterfaceInformationRate = null;
        if (!bypass) {
        	perInterfaceInformationRate = mo.getParameter(strings[83]);
        }
        if (!bypass) {
        	if (perInterfaceInformationRate != null) {
                dcnIface.setShaperInformationRateImpl(perInterfaceInformationRate.getValueAsInt() * 1000);
            }
        }
        RAMLParameter totalInterfaceInformationRate = null;
        if (!bypass) {
        	totalInterfaceInformationRate = mo.getParameter(strings[76]);
        }
        if (!bypass) {
        	if (totalInterfaceInformationRate != null) {
                dcnIface.setTotalShaperInformationRateImpl(totalInterfaceInformationRate.getValueAsInt() * 1000);
            }
        }
        RAMLParameter perInterfaceBurstSize = null;
        if (!bypass) {
        	perInterfaceBurstSize = mo.getParameter(strings[73]);
        }
        if (!bypass) {
        	if (perInterfaceBurstSize != null) {
                dcnIface.setShaperBurstSizeImpl(perInterfaceBurstSize.getValueAsInt());
            }
        }
        RAMLParameter totalInterfaceBurstSize = null;
        if (!bypass) {
        	totalInterfaceBurstSize = mo.getParameter(strings[74]);
        }
        if (!bypass) {
        	if (totalInterfaceBurstSize != null) {
                dcnIface.setTotalShaperBurstSizeImpl(totalInterfaceBurstSize.getValueAsInt());
            }
        }
        RAMLParameter weightedFairQueuing = null;
        if (!bypass) {
        	weightedFairQueuing = mo.getParameter(strings[70]);
        }
        if (!bypass) {
        	if (weightedFairQueuing != null) {
                dcnIface.setWfqSchedulerQueueWeightImpl(weightedFairQueuing.getValueAsInt());
            }
        }
        // Read even with bypass set; shaping ends up OFF whenever bypass is set or the parameter
        // is absent.
        RAMLParameter trafficPathShapingStatus = mo.getParameter(strings[71]);
        if (trafficPathShapingStatus != null) {
        	dcnIface.setTrafficPathShapingImpl(parseTrafficPathShaping(mo.getParameter(strings[71]).getValue()));
        	// Overrides the value just parsed, so bypass always forces shaping off.
        	if (bypass) {
        		dcnIface.setTrafficPathShapingImpl(EthernetDcnIface.TrafficPathShaping.OFF);
        	}
        } else {
        	dcnIface.setTrafficPathShapingImpl(EthernetDcnIface.TrafficPathShaping.OFF);
        }
        
        // The rate and burst size are mapped a second time below, giving the same result as the
        // first pass.
        RAMLParameter perInterfaceInformationRate2 = mo.getParameter(strings[83]);
        if (!bypass) {
            if (perInterfaceInformationRate2 != null) {
                dcnIface.setShaperInformationRateImpl(mo.getParameter(strings[83]).getValueAsInt() * 1000);
            }
        }

        if (!bypass) {
        	perInterfaceBurstSize = mo.getParameter(strings[73]);
        }
        if (!bypass) {
            if (perInterfaceBurstSize != null) {
                dcnIface.setShaperBurstSizeImpl(mo.getParameter(strings[73]).getValueAsInt());
            }
        }
        RAMLParameter currentParam = mo.getParameter(strings[81]);
        if (!bypass) {
            if (currentParam != null) {
                dcnIface.setQosEnabledImpl(Boolean.valueOf(currentParam.getValue()));
            }
        }
        currentParam = mo.getParameter(strings[82]);
        if (!bypass) {
            if (currentParam != null) {
                dcnIface.setMtuSizeImpl(Integer.parseInt(mo.getParameter(strings[82]).getValue()));
            }
        }
        currentParam = mo.getParameter(strings[69]);
        if (!bypass) {
            if (currentParam != null) {
                dcnIface.setUpperLayerShapingImpl(Boolean.valueOf(mo.getParameter(strings[69]).getValue()));
            }
        }
        currentParam = mo.getParameter(strings[78]);
        if (!bypass) {
            if (currentParam != null) {
                dcnIface.setShapedBandwidthImpl(mo.getParameter(strings[78]).getValueAsInt() * 1000);
            }
        }
        currentParam = mo.getParameter(strings[77]);
        if (!bypass) {
            if (currentParam != null) {
                dcnIface.setVlanIdImpl(mo.getParameter(strings[77]).getValueAsInt());
            }
        }
        RAMLParameter vlanMappingInUseParam = mo.getParameter(strings[75]);
        if (!bypass) {
            if (vlanMappingInUseParam != null) {
            	vlanMappingInUseParam = mo.getParameter(strings[75]);
            	if (!bypass) {
            		String vlanMappingInUse = vlanMappingInUseParam.getValue();
                    if (null != vlanMappingInUse) {
                        try {
                            dcnIface.setVlanMappingInUseImpl(RamlUtilities.readBooleanParameter(vlanMappingInUse));
                        } catch (Exception e) {
                            logger.error(strings[80] + vlanMappingInUse + strings[72] + e);
                        }
                    }
            	}
            }
        }
        // The variable first checks the address and then holds the mask, so both must be present
        // before either is used.
        currentParam = mo.getParameter(strings[79]);
        if (!bypass) {
            if (currentParam != null) {
                currentParam = mo.getParameter(strings[68]);
            }
        }
        if (!bypass) {
            if (currentParam != null) {
                IpAddress ip = parseIpAddress(mo.getParameter(strings[79]).getValue());
                SubnetMask netMask = parseSubnetMask(mo.getParameter(strings[68]).getValue());
                if (ip != null && netMask != null) {
                    dcnIface.setPublicIpAddrImpl(ip);
                    dcnIface.setNetmaskImpl(netMask);
                }
            }
        }
    }

    /**
     * Sets the destination address and links the interface to a virtual channel whose id comes
     * from the managed object's distName.
     */
    private void mapAtmVirtualChannel(AtmDcnIfaceImpl dcnIface, RAMLManagedObject mo) {
    	boolean bypass = DcnModelXohDataMapper.bypass;
    	
        if (!bypass) {
            if (mo.getParameter(strings[47]) != null) {
                dcnIface.setDestinationAddrImpl(this.parseIpAddress(mo.getParameter(strings[47]).getValue()));
            }
        }

        // We can determine the virtual channel from vpi and vci fields of the current RAML object
        String distName = mo.getDistName();

        // vpi and vci are written as hexadecimal digits after the last dash of the distName
        int lastDash = distName.lastIndexOf('-');
        // The vpi is the two hex digits right after the last dash and the vci the next three; a
        // shorter tail throws StringIndexOutOfBoundsException and a non-hex digit throws
        // NumberFormatException.
        String rawVpi = distName.substring(lastDash+1, lastDash+3);
        String rawVci = distName.substring(lastDash+3, lastDash+6);

        // Hex is turned into decimal text for the id, so "0A" gives "10" and "02F" gives "47".
        String strVpi = Integer.toString(Integer.parseInt(rawVpi, 16));
        String strVci = Integer.toString(Integer.parseInt(rawVci, 16));

        // Ids of the parent and grandparent objects are taken from the rest of the distName
        String parentDistName = distName.substring(0, lastDash);
        // The result of this call is discarded; the grandparent id below finds the dash again
        // itself.
        parentDistName.lastIndexOf('-');
        String aihId = Integer.toString(RamlUtilities.getLastIdFromLocalMOID(parentDistName));
        // The grandparent name is the parent name cut at its own last dash, so the distName needs
        // at least three dash-separated levels.
        String tilId = Integer.toString(RamlUtilities.getLastIdFromLocalMOID(parentDistName.substring(0, parentDistName.lastIndexOf('-'))));

        // A string representation of the id of this Virtual Channel
        String virtualChannelId = null;
        // Integer.toString never returns null, so this check always passes and an id is always
        // built.
        if (tilId != null && aihId != null && strVpi != null && strVci != null) {
            virtualChannelId = strings[67] + tilId + "-" + aihId + "-" + strVpi + strings[66] + strVci;
        }

        VirtualChannelImpl virtualChannel = null;

        if (virtualChannelId != null) {
            // The channel is only looked up, never created; if the id is unknown or names some
            // other kind of object, the interface keeps its current channel.
            ModelObjectImpl vc = modelGroup.getModelRootImpl().getObject(virtualChannelId);
            if (vc instanceof VirtualChannelImpl) {
                virtualChannel = (VirtualChannelImpl) vc;
            }
        }

        if (virtualChannel != null) {
            dcnIface.setVirtualChannelImpl(virtualChannel);
        }
    }

    /**
     * Removes every existing rule from the set and the model root, then builds a new rule for each
     * item; the old rules are gone even when no items are present.
     */
    private void replaceRules(RmRuleSetImpl rmRuleSet, RAMLManagedObject ruleSetMo) {
    	boolean bypass = DcnModelXohDataMapper.bypass;
    	
        List<RAMLItem> ruleItems = RamlUtilities.getRamlItemList(ruleSetMo, strings[86]);

        // The iterator is raw, so each element is cast to RmRuleImpl and any other element type
        // throws ClassCastException.
        Iterator iterator = rmRuleSet.getRulesImpl().iterator();
        while (iterator.hasNext()) {
            RmRuleImpl rule = (RmRuleImpl) iterator.next();
            modelGroup.getModelRootImpl().removeObject(rule.getObjectId());
            rule.deepDestroyImpl();
        }
        // Cleared only after every rule is destroyed, so the loop above never changes the list it
        // walks.
        rmRuleSet.getRulesImpl().clear();

        // With bypass set, a null item list is not caught here and the for loop below throws
        // NullPointerException.
        if (!bypass) {
        	if (ruleItems == null) { 
                return; 
            } 
        }
        // With bypass set, only the first item becomes a rule.
        for (RAMLItem ruleItem : ruleItems) {

            // The id is made from the new rule itself, so it must be built before anything is
            // registered under it.
            RmRuleImpl rule = new RmRuleImpl(null, modelGroup, null);
            rule.setObjectId(this.createObjectId(rule));
            rule.setFirstPort(new RmIpPort());
            rule.setSecondPort(new RmIpPort());

            // The label and address-type parameters must be present in every item, or getParameter
            // returns null and getValue throws.
            rule.setUserLabel(ruleItem.getParameter(strings[93]).getValue());

            String destAddrType = ruleItem.getParameter(strings[92]).getValue();

            // An address type matching none of the three branches leaves the second address unset.
            if (destAddrType.equals(strings[90])) {
                rule.setSecondIpAddress(new RmIpAddress());
            } else if (destAddrType.equals(strings[96])) {
                String ipAddress = ruleItem.getParameter(strings[95]).getValue();
                rule.setSecondIpAddress(new RmIpAddress(parseIpAddress(ipAddress)));                            	
            } else if (destAddrType.equals(strings[91])) {
                String ipAddress = ruleItem.getParameter(strings[95]).getValue();
                String subnetMask = ruleItem.getParameter(strings[94]).getValue();

                rule.setSecondIpAddress(new RmIpAddress(parseIpAddress(ipAddress), parseSubnetMask(subnetMask)));
            }

            // Registered with the model group, the model root and the set only once fully filled
            // in, so no half-built rule is ever visible.
            rule.clearCopyFlag();
            this.modelGroup.addDcnModelObject(rule);
            this.modelGroup.getModelRootImpl().addObject(rule);
            rmRuleSet.addRule(rule);
            if (bypass) {
                break;
            }
        }
    }

	/**
	 * Maps timing-over-packet settings; enum values whose label is not in the lookup maps are
	 * ignored, leaving the current value.
	 */
	private void mapTimingOverPacket(TimingOverPacketImpl timingOverPacket, RAMLManagedObject top) {
    	boolean bypass = DcnModelXohDataMapper.bypass;
    	
    	RAMLParameter inUseParams = null;
    	if (!bypass) {
    		inUseParams = top.getParameter(strings[4]);
    	}
        if (!bypass) {
        	if (inUseParams != null) {
                // In-use is true only when the value equals one exact string; any other value,
                // including different case, gives false.
                timingOverPacket.setInUseImpl(top.getParameter(strings[4]).getValue().equals(strings[3]));
            }
        }
        RAMLParameter masterIpAddrParams = null;
        if (!bypass) {
        	masterIpAddrParams = top.getParameter(strings[2]);
        }
        if (!bypass) {
        	if (masterIpAddrParams != null) {
                timingOverPacket.setMasterIpAddrImpl(parseIpAddress(top.getParameter(strings[2]).getValue()));
            }
        }
        RAMLParameter logMeanSyncValueParams = null;
        if (!bypass) {
        	logMeanSyncValueParams = top.getParameter(strings[7]);
        }
        if (!bypass) {
        	if (logMeanSyncValueParams != null) {
            	if (logMeanSyncByLabel.containsKey(top.getParameter(strings[7]).getValue()))
                    timingOverPacket.setLogMeanSyncValueImpl(logMeanSyncByLabel.get(top.getParameter(strings[7]).getValue()));
            }
        }
        RAMLParameter masterClockStateParams = null;
        if (!bypass) {
        	masterClockStateParams = top.getParameter(strings[6]);
        }
        if (!bypass) {
        	if (masterClockStateParams != null) {
            	if (masterClockStateByName.containsKey(top.getParameter(strings[6]).getValue()))
                    timingOverPacket.setMasterClockStateImpl(masterClockStateByName.get(top.getParameter(strings[6]).getValue()));
            }
        }
        RAMLParameter lockStateParams = null;
        if (!bypass) {
        	lockStateParams = top.getParameter(strings[5]);
        }
        if (!bypass) {
        	if (lockStateParams != null) {
            	if (lockStateByLabel.containsKey(top.getParameter(strings[5]).getValue()))
                    timingOverPacket.setLockStateImpl(lockStateByLabel.get(top.getParameter(strings[5]).getValue()));
            }
        }
    }
}
