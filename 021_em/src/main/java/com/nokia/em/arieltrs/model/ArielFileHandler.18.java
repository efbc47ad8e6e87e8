package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.cesopsn.CesInterfaceImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.BfdImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacketImpl;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.VlanMap;
import com.nokia.em.bts.trs.model.dcn.VlanMapImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ArielFileHandler implements FileHandler
{
    /** root reference **/
    private ArielModelRootImpl myRoot;
    private HwModelGroupImpl myHwModelGroup;
    private DcnModelGroupImpl myDcnModelGroup;
    private CesModelGroupImpl myCesModelGroup;


    private static HashMap<PhbEntry.PerHopBehaviour, String> myPhbModelValueToScfMap = new HashMap<PhbEntry.PerHopBehaviour, String>(5);

    private static HashMap<TrafficTypeEntry.TrafficType, String> myTrafficTypeModelValueToScfMap =
            new HashMap<TrafficTypeEntry.TrafficType, String>(17);

    private static Map<String, EthernetDcnIface.BfdType> myBfdTypeMapScfToDm = new HashMap<String, EthernetDcnIface.BfdType>();

    private static HashMap<String, TimingOverPacket.LogMeanSyncValue> myLogMeanSyncValueScfToModelMap = new HashMap<String, TimingOverPacket.LogMeanSyncValue>(
            9);

    private boolean myContentIncorrectFlag = false;
    private Logger myLogger;
    private boolean myOldVersionAndNeedsConversionFlag = false;

    private ValidationContext myContext;

    /**
     * Writes one weight item holding the five PHB classes; every one of AF1..AF4 and BE must be
     * present in the map or this throws.
     */
    private void writePhbWeightList(RAMLManagedObject simpleList, Map<PhbEntry.PerHopBehaviour, PhbEntry> phbEntriesMap)
    {
        RAMLItemList phbWeightList = new RAMLItemList();
        phbWeightList.setName("perHopBehaviourWeightList");
        simpleList.addList(phbWeightList);

        RAMLItem phbWeightItem = new RAMLItem();

        phbWeightItem.addParameter(new RAMLParameter("assuredForwardingClass1",
                                                     Integer.toString(phbEntriesMap.get(PhbEntry.PerHopBehaviour.AF1).getQueueWeight())));
        phbWeightItem.addParameter(new RAMLParameter("assuredForwardingClass2",
                                                     Integer.toString(phbEntriesMap.get(PhbEntry.PerHopBehaviour.AF2).getQueueWeight())));
        phbWeightItem.addParameter(new RAMLParameter("assuredForwardingClass3",
                                                     Integer.toString(phbEntriesMap.get(PhbEntry.PerHopBehaviour.AF3).getQueueWeight())));
        phbWeightItem.addParameter(new RAMLParameter("assuredForwardingClass4",
                                                     Integer.toString(phbEntriesMap.get(PhbEntry.PerHopBehaviour.AF4).getQueueWeight())));
        phbWeightItem.addParameter(new RAMLParameter("bestEffort",
                                                     Integer.toString(phbEntriesMap.get(PhbEntry.PerHopBehaviour.BE).getQueueWeight())));
        phbWeightList.add(phbWeightItem);
    }

    /**
     * Writes the traffic types map, skipping unsupported types, and adds the list to the object
     * even when every entry is skipped.
     */
    private void writeTrafficTypeEntries(RAMLManagedObject simpleList, Map<TrafficTypeEntry.TrafficType, TrafficTypeEntry> trafficTypeEntriesMap)
    {

        RAMLItemList trafficTypeList = new RAMLItemList();
        trafficTypeList.setName("trafficTypesMap");
        ArrayList<TrafficTypeEntry> trafficTypeEntriesSortedArray = new ArrayList<TrafficTypeEntry>(trafficTypeEntriesMap.values());
        // Entries are sorted by their file string so the list order is stable across runs; a
        // traffic type with no string mapping makes the comparison throw.
        Collections.sort(trafficTypeEntriesSortedArray, new Comparator<TrafficTypeEntry>()
        {
            @Override
            public int compare(TrafficTypeEntry o1, TrafficTypeEntry o2)
            {
                return myTrafficTypeModelValueToScfMap.get(o1.getTrafficType()).compareTo(myTrafficTypeModelValueToScfMap.get(o2.getTrafficType()));
            }
        });

        for (TrafficTypeEntry trafficTypeEntry : trafficTypeEntriesSortedArray)
        {
            if (isSupportedTrafficType(trafficTypeEntry) == false)
            {
                continue;
            }
            RAMLItem trafficTypeItem = new RAMLItem();

            trafficTypeItem.addParameter(new RAMLParameter("dscpList",
                    createScfDscpList(trafficTypeEntry.getDscpList())));
            trafficTypeItem.addParameter(new RAMLParameter("pHB",
                    myPhbModelValueToScfMap.get(trafficTypeEntry.getPhb())));
            trafficTypeItem.addParameter(new RAMLParameter("trafficType",
                    myTrafficTypeModelValueToScfMap.get(trafficTypeEntry.getTrafficType())));
            trafficTypeItem.addParameter(new RAMLParameter("vlanPrio",
                    Integer.toString(trafficTypeEntry.getVlanPrio())));

            trafficTypeList.add(trafficTypeItem);
        }

        simpleList.addList(trafficTypeList);
    }

    /**
     * Decides whether a traffic type entry is written to the file; returns false for any type not
     * listed for the current hardware and transport mode.
     */
    private boolean isSupportedTrafficType(TrafficTypeEntry aTrafficTypeEntry)
    {
    	boolean isSupported = false;
    	boolean isFtfbHw = false;

        // Only the first unit's configured type decides the hardware family; an empty unit list
        // throws here.
        int scf = ((Unit) myHwModelGroup.getUnits().get(0)).getConfiguredType();
        // These configured type numbers are the ones treated as FTFB hardware, which alone may
        // carry TOP and CES traffic types.
        if ( (16 == scf) || (20 == scf) || (18 == scf) ||
             (21 == scf) || (19 == scf) || (22 == scf) )
        {
        	isFtfbHw = true;
        }
        // SG1..SG6 are written in every transport mode; the remaining types depend on hardware and
        // transport mode below.
        if ((aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.SG1) ||
            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.SG2) ||
            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.SG3) ||
            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.SG4) ||
            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.SG5) ||
            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.SG6))
        {
        	isSupported = true;
        }
        if (isFtfbHw && (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.TOP))
        {
        	isSupported = true;
        }

        if (IpNe.TransportMode.ATM_OVER_ETHERNET == myDcnModelGroup.getIpNe().getTransportMode())
        {
            if ((aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.ICMP))
            {
            	isSupported = true;
            }
        }
        else if (IpNe.TransportMode.DUAL_IUB == myDcnModelGroup.getIpNe().getTransportMode())
        {
            if ((aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.BFD) ||
                    (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.ICMP))
            {
            	isSupported = true;
            }
        }
        else if (IpNe.TransportMode.IUB_IP == myDcnModelGroup.getIpNe().getTransportMode())
        {
        	if ((aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.BFD) ||
                (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.ICMP) ||
            	(aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.DCN) ||
            	(aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.NBAP) ||
            	(aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.IKE))
        	{
        		isSupported = true;
        	}
        	else
        	{
        		// CES traffic types are written only in IUB_IP mode on FTFB hardware, and only
        		// while the IHSPA rel3 feature is not both supported and on.
        		if(isFtfbHw && !ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup))
        		{
        			if ((aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.CES1) ||
                            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.CES2) ||
                            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.CES3) ||
                            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.CES4) ||
                            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.CES5) ||
                            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.CES6) ||
                            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.CES7) ||
                            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.CES8))
                    {
                    	isSupported = true;
                    }
        		}
        	}
        }
        return isSupported;
    }

    /**
     * Joins DSCP values with commas, e.g. [10, 18, 26] gives "10,18,26"; an empty list gives an
     * empty string, so the trailing-comma cut never runs on an empty builder.
     */
    private String createScfDscpList(List<Integer> aModelDscpList)
    {
    	StringBuilder db = null;
        if(aModelDscpList.size()==0){
        	return "";
        }
        db = new StringBuilder();
        for (Integer modelDscp : aModelDscpList)
        {
            db.append(Integer.toString(modelDscp.intValue()) + ',');
        }
        return db.substring(0, db.length() - 1);
    }

	private void readBfd(RAMLManagedObject aBfdObject)
    {
    	String mo = aBfdObject.getMOClass();
        if (!mo.equals("BFD") || !isOperationAttributeCorrect(aBfdObject))
        {
            return;
        }
        // Any accepted BFD object marks the file as an older layout that needs conversion, whether
        // or not its parameters parse.
        myOldVersionAndNeedsConversionFlag = true;
        BfdImpl bfdDm = (BfdImpl) (Object) myDcnModelGroup.getIpNe().getBfd();
        if (bfdDm == null)
        {
            bfdDm = new BfdImpl("DN:IPNO-1/BFD-1", myDcnModelGroup);
            bfdDm.clearCopyFlag();
            myDcnModelGroup.addDcnModelObject(bfdDm);
            myDcnModelGroup.getDataMapper().setDefaultValues(bfdDm);
        }
        RAMLParameter bfdDestAddressPar = aBfdObject.getParameter("bfdDestAddress");
        if (null != bfdDestAddressPar)
        {
            try
            {
                String value = bfdDestAddressPar.getValue();
                validateIpAddress(value, "bfdDestAddress", aBfdObject.getDistName());

                if (value.equals("") == false && value.equals("0.0.0.0") == false)
                {
                    IpAddress ipAddress = new IpAddress(value);
                    bfdDm.setBfdAddressImpl(ipAddress);
                }
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("Address parsing failed for BFD bfdDestAddress. ", e);
            }
        }
        RAMLParameter bfdActivationPar = aBfdObject.getParameter("bfdActivation");
        if (null != bfdActivationPar)
        {
            try
            {
                bfdDm.setBfdInUseImpl(readBooleanParameter(bfdActivationPar.getValue()));
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("bfdActivation parsing failed for BFD. ", e);
            }
        }
        RAMLParameter bfdAdminUpPar = aBfdObject.getParameter("bfdAdminUp");
        if (null != bfdAdminUpPar)
        {
            try
            {
                bfdDm.setBfdAlarmsEnabledImpl(readBooleanParameter(bfdAdminUpPar.getValue()));
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("bfdAdminUp parsing failed for BFD. ", e);
            }
        }

        // Dual BFD attributes
        RAMLParameter bfdDestAddressPar2 = aBfdObject.getParameter("bfdDestAddress2");
        if (null != bfdDestAddressPar2)
        {
            try
            {
                String value = bfdDestAddressPar2.getValue();
                validateIpAddress(value, "bfdDestAddress2", aBfdObject.getDistName());

                if (value.equals("") == false && value.equals("0.0.0.0") == false)
                {
                    IpAddress ipAddress = new IpAddress(value);
                    bfdDm.setBfd2AddressImpl(ipAddress);
                }
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("Address parsing failed for BFD bfdDestAddress2. ", e);
            }
        }
        RAMLParameter bfdActivationPar2 = aBfdObject.getParameter("bfdActivation2");
        if (null != bfdActivationPar2)
        {
            try
            {
                boolean bfdActivation2Enabled = readBooleanParameter(bfdActivationPar2.getValue());
                // Session 2 may only be enabled when session 1 is already in use; the check relies
                // on bfdActivation having been read first, so that block must stay above this one.
                if (bfdActivation2Enabled && bfdDm.isBfdInUse() == false)
                {
                    // The thrown exception is caught below, so session 2 keeps its earlier value
                    // and only the content-incorrect flag and a log entry result.
                    throw new Exception("BFD session 2 cannot be used without session 1");
                }
                bfdDm.setBfd2InUseImpl(bfdActivation2Enabled);
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("bfdActivation2 parsing failed for BFD. ", e);
            }
        }

        RAMLParameter bfdAdminUpPar2 = aBfdObject.getParameter("bfdAdminUp2");
        if (null != bfdAdminUpPar2)
        {
            try
            {
                bfdDm.setBfd2AlarmsEnabledImpl(readBooleanParameter(bfdAdminUpPar2.getValue()));
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("bfdAdminUp2 parsing failed for BFD. ", e);
            }
        }

        // BFD type
        RAMLParameter bfdTypePar = aBfdObject.getParameter("bfdType");
        if (null != bfdTypePar)
        {
            try
            {
            	// An unknown type string maps to null, which is passed on to the model unchanged;
            	// no error is raised here for it.
            	EthernetDcnIface.BfdType bfdDmType = myBfdTypeMapScfToDm.get(bfdTypePar.getValue());
                bfdDm.setTypeImpl(bfdDmType);
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("bfdType parsing failed for BFD. ", e);
            }
        }

        // UDP port
        RAMLParameter bfdUdpPortPar = aBfdObject.getParameter("bfdSourceUdpPort");
        if (bfdUdpPortPar != null)
        {
            // The default is chosen from the type already on the model, so a bfdType parameter in
            // the same object must be read before this block for the right default to apply.
            int bfdSourceUdpPort = 4784;

            if (bfdDm.getType() == EthernetDcnIface.BfdType.SINGLE_HOP)
            {
                bfdSourceUdpPort = 3784;
            }

            try
            {
                int parsedUdpPort = Integer.parseInt(bfdUdpPortPar.getValue());

                // The source port may equal the per-type default (3784 for single hop, 4784
                // otherwise) or lie in 49152..65535; e.g. 3784 passes for SINGLE_HOP but is
                // rejected for any other type, and 50000 passes for both.
                if (parsedUdpPort != bfdSourceUdpPort && (parsedUdpPort < 49152 || parsedUdpPort > 65535))
                {
                    throw new Exception("Range validation failed for bfdSourceUdpPortValue");
                }
                bfdDm.setSourcePortImpl(parsedUdpPort);

            }
            catch (Exception e)
            {
                // reset to default value
                bfdDm.setSourcePortImpl(bfdSourceUdpPort);
                myContentIncorrectFlag = true;
                myLogger.error("Range validation failed for parsing of bfdSourceUdpPortValue of BFD", e);
            }
        }

        // BFD timers
        readBfdTimerParameters(aBfdObject, bfdDm);
    }
    /**
     * reads TOP object and creates model object if needed
     *
     * @param aTopObject ramlmo containing data
     */
    private void readTOP(RAMLManagedObject aTopObject)
    {
        if (aTopObject.getMOClass().equals("TOPIK") && isOperationAttributeCorrect(aTopObject))
        {
            TimingOverPacketImpl timingOverPacketDm = (TimingOverPacketImpl) myDcnModelGroup.getTimingOverPacket();
            if (timingOverPacketDm == null)
            {
                // A TOP object is created only if none exists, so repeated TOPIK objects update
                // the same model object.
                timingOverPacketDm = new TimingOverPacketImpl(null, myDcnModelGroup);
                timingOverPacketDm.clearCopyFlag();
                myDcnModelGroup.getDataMapper().createObjectId(timingOverPacketDm);
                myDcnModelGroup.addDcnModelObject(timingOverPacketDm);
                myDcnModelGroup.getDataMapper().setDefaultValues(timingOverPacketDm);
            }

            RAMLParameter logMeanSyncValue = aTopObject.getParameter("logMeanSyncValue");
            if(logMeanSyncValue != null)
            {
            	// Values with no mapping leave the model value unchanged and only flag the content
            	// as incorrect.
            	if(myLogMeanSyncValueScfToModelMap.get(logMeanSyncValue.getValue()) != null)
            	{
            		timingOverPacketDm.setLogMeanSyncValueImpl(myLogMeanSyncValueScfToModelMap.get(logMeanSyncValue.getValue()));
            	}
            	else
            	{
            		myContentIncorrectFlag = true;
                    myLogger.error("Unsupported TOP / logMeanSyncValue");
            	}
            }
            try
            {
            	RAMLParameter masterIpAddressPar = aTopObject.getParameter("masterIpAddr");
            	if(masterIpAddressPar != null)
                {
                    String value = masterIpAddressPar.getValue();
                    if(!value.equals("0.0.0.0"))
                    {
                    	validateIpAddress(value, "masterIpAddr", aTopObject.getDistName());
                    	timingOverPacketDm.setMasterIpAddrImpl(new IpAddress(value));
                    }
                }

            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("Timing over Packet master IP address parsing failed");
            }

            RAMLParameter administrativeStateParameter = aTopObject.getParameter("administrativeState");
            if ( administrativeStateParameter != null)
            {
            	String unlocked = "unlocked";
            	String administrativeState = administrativeStateParameter.getValue();
            	// Any administrative state other than exactly "unlocked", including an empty
            	// value, sets the TOP out of use.
            	timingOverPacketDm.setInUseImpl(false);
            	if(unlocked.equals(administrativeState))
            	{
            		timingOverPacketDm.setInUseImpl(true);
            	}
            }
            // Link the TOP object with the IP NE
            IpNeImpl ipNe = (IpNeImpl) myDcnModelGroup.getIpNe();
            if(ipNe != null)
            {
            	ipNe.setTimingOverPacketImpl(timingOverPacketDm);
            	timingOverPacketDm.setIpNe(ipNe);
            }
        }
    }

    /**
     * Creates the IVMP MO with one traffic path entry per supported VLAN type; a VLAN type without IP interface
     * gets an empty interface reference.
     *
     * @param aCmData RAMLCMData
     */
    private void writeIvmp(RAMLCMData aCmData)
    {
        VlanMapImpl vlanMap = (VlanMapImpl)myDcnModelGroup.getVlanMap();
        // Nothing is written when there is no VLAN map or VLAN support is off.
        if (vlanMap == null || FlagManager.isVlanSupported() == false)
        {
            return;
        }

        RAMLItemList itemList = new RAMLItemList();
        itemList.setName("trafficPathMap");

        Map<String, VlanMap.VlanType> supportedVlanTypes = getSupportedVlanTypes();
        Set<String> keys = supportedVlanTypes.keySet();
        // Key order follows the hash map, so item order in the written list is not fixed.
        for (String trafficPath : keys)
        {
            VlanMap.VlanType vlanType = supportedVlanTypes.get(trafficPath);
            EthernetDcnIfaceImpl ethernetDcnIface = vlanMap.getVlan(vlanType);
            RAMLItem item = new RAMLItem();
            itemList.add(item);
            // A VLAN type with no interface gets an empty ifNetPtr, which the reader skips without
            // error.
            item.addParameter(new RAMLParameter("ifNetPtr", ethernetDcnIface == null ? "" : RamlUtilities.convertLMOIDtoDistName(
                    (String)ethernetDcnIface.getObjectId())));
            item.addParameter(new RAMLParameter("vlanTrafficPath", trafficPath));
        }

        RAMLManagedObject ivmps = new RAMLManagedObject(
                convertLMOIDtoRelativeDN((String)vlanMap.getPrimaryObjectId()),
                "IVMP",
                "update",
                aCmData);
        ivmps.addList(itemList);
    }

    /**
     * Returns RAML enum parameter - VLAN type map.
     *
     * @return Map Key is enum value from RAML. Value is {@link VlanMap.VlanType} constant.
     */
    private Map<String, VlanMap.VlanType> getSupportedVlanTypes()
    {
        Map<String, VlanMap.VlanType> supportedVlanTypes = new HashMap<String, VlanMap.VlanType>(7);
        supportedVlanTypes.put("VT_CS1", VlanMap.VlanType.CES_OVER_PSN);
        supportedVlanTypes.put("VT_CP", VlanMap.VlanType.CONTROL_PLANE);
        supportedVlanTypes.put("VT_RM", VlanMap.VlanType.FLEXI_PACKET_RADIO);
        supportedVlanTypes.put("VT_MP", VlanMap.VlanType.MANAGEMENT_PLANE);
        supportedVlanTypes.put("VT_TOP", VlanMap.VlanType.TIMING_OVER_PACKET);
        supportedVlanTypes.put("VT_UP1", VlanMap.VlanType.USER_PLANE1);
        supportedVlanTypes.put("VT_UP2", VlanMap.VlanType.USER_PLANE2);
        return supportedVlanTypes;
    }


    /**
     * Reads VLAN map data.
     *
     * @param ivmpLmo representing VlanMap
     */
    private void readIvmp(RAMLManagedObject ivmpLmo)
    {
        if (!ivmpLmo.getMOClass().equals("IVMP") || !isOperationAttributeCorrect(ivmpLmo))
        {
            return;
        }
        VlanMapImpl vlanMap = (VlanMapImpl)myDcnModelGroup.getVlanMap();
        if (vlanMap == null)
        {
            vlanMap = new VlanMapImpl(null, myDcnModelGroup);
            vlanMap.clearCopyFlag();
            myDcnModelGroup.getDataMapper().createObjectId(vlanMap);
            myDcnModelGroup.addDcnModelObject(vlanMap);
            myDcnModelGroup.getDataMapper().setDefaultValues(vlanMap);
        }
        RAMLList ramlList = ivmpLmo.getList("trafficPathMap");
        // A missing list or one of another kind leaves the VLAN map created above but empty.
        if (ramlList instanceof RAMLItemList == false)
        {
            return;
        }
        RAMLItemList list = (RAMLItemList)ramlList;
        Map<String, VlanMap.VlanType> supportedValues = getSupportedVlanTypes();

        for (RAMLItem item : (Vector<RAMLItem>) (Vector) list.getItems())
        {
            RAMLParameter typeParam = item.getParameter("vlanTrafficPath");
            // Unknown or absent traffic path names are logged and skipped; the remaining items are
            // still read.
            if (typeParam == null
                    || supportedValues.get(typeParam.getValue()) == null)
            {
                myContentIncorrectFlag = true;
                myLogger.error("unsupported VLAN type \"" + ( typeParam == null ? "null" : typeParam.getValue()) + "\" in IVMP");
                continue;
            }
            VlanMap.VlanType vlanType = supportedValues.get(typeParam.getValue());
            RAMLParameter parIPNet = item.getParameter("ifNetPtr");
            // A missing or empty interface reference leaves that VLAN type unset and is not an
            // error.
            if(parIPNet == null )
            {
            	continue;
            }
            String ifNetPtr = parIPNet.getValue();
            if("".equals(ifNetPtr))
            {
            	continue;
            }
            ifNetPtr = RamlUtilities.convertDistNameToLMOID(ifNetPtr);
            // The reference must resolve to an Ethernet DCN interface already in the model, so
            // interfaces must be read before the IVMP object.
            ModelObjectImpl object = myRoot.getObject(ifNetPtr);
            if (object instanceof EthernetDcnIfaceImpl)
            {
                vlanMap.setVlanImpl(vlanType, (EthernetDcnIfaceImpl)object);
            }
            else
            {
                myContentIncorrectFlag = true;
                myLogger.error("Unknown IP interface reference \"" + ifNetPtr + "\".");
                myContext.addRaw("ifNetPtr", MessageFormat.format("Unknown IP interface reference \"{0}\".", parIPNet.getValue()),
                        ivmpLmo.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
            }
        }
    }

    /**
     * reads CESIF object and creates necessary model object if needed
     *
     * @param [in] aCesifObject -> ramlmo containing data
     */
    private void readCesif(RAMLManagedObject aCesifObject)
    {
        // A new CES interface is created for every accepted CESIF object and replaces any earlier
        // one on the group.
        if (!aCesifObject.getMOClass().equals("CESIF") || !isOperationAttributeCorrect(aCesifObject))
        {
            return;
        }

        CesInterfaceImpl cesInterface = new CesInterfaceImpl(null, myCesModelGroup);
        cesInterface.clearCopyFlag();

        myCesModelGroup.getDataMapper().createObjectId(cesInterface);
        myCesModelGroup.getDataMapper().setDefaultValues(cesInterface);

        myCesModelGroup.getModelRootImpl().addObject(cesInterface);
        myCesModelGroup.setCesInterface(cesInterface);

        readCesMinUdpPort(aCesifObject, cesInterface);
    }

    /**
     * reads min value for UDP port range for CES services
     *
     * @param [in] aCesifObject -> ramlmo containing data
     * @param [out] aCesInterfaceDm -> model object where to store data
     */
    private void readCesMinUdpPort(RAMLManagedObject aCesifObject, CesInterfaceImpl aCesInterfaceDm)
    {
        RAMLParameter minUdpPortPar = aCesifObject.getParameter("cesMinUDPPort");
        if (null != minUdpPortPar)
        {
            try
            {
                int minUdpPortValue = Integer.parseInt(minUdpPortPar.getValue());

                // Valid range is 49152..65532, so the service range starting here still fits below
                // 65535.
                if ((minUdpPortValue < 49152) || (minUdpPortValue > 65532))
                {
                    throw new Exception("Range validation failed for CESIF cesMinUDPPort");
                }
                else if (minUdpPortValue > 65520 && (((Unit) myHwModelGroup.getUnits().get(0)).getConfiguredType() == 19
                        || ((Unit) myHwModelGroup.getUnits().get(0)).getConfiguredType() == 22))
                {
                    myContext.addRaw("cesMinUDPPort",
                            "Minimum UDP port exceeds the range in the FTFB transport submodule. Max value for FTFB is 65520.",
                            aCesifObject.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    myLogger.error( "Minimum UDP port: Max value for FTFB is 65520." );
                    throw new Exception("Range validation failed for CESIF cesMinUDPPort");
                }

                aCesInterfaceDm.setCesMinUdpPortImpl(minUdpPortValue);
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("Range validation failed for parsing CESIF cesMinUDPPort", e);
            }
        }
    }

}
