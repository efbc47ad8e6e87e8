package com.nokia.em.arieltrs.model;

import com.nokia.em.arieltrs.gui.main.ArielGlobalConstants;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.widgets.TextDocument;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.DscpEntry;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpAddressInfo;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket.LogMeanSyncValue;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacketImpl;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRouteImpl;
import com.nokia.em.bts.trs.model.systemtime.NtpServerImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroupImpl;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class LnFileHandler implements FileHandler
{
	private DcnModelGroupImpl myDcnModelGroup;

	private BtsIpRoutingModelGroupImpl myBtsIpRoutingModelGroup;

	private DhcpModelGroupImpl myDhcpModelGroup;

	private SystemTimeModelGroupImpl mySystemTimeModelGroup;

	// Map from timing profile values (TimingOverPacket.LogMeanSyncValue) in Model to SCF text value
	private static final HashMap<LogMeanSyncValue, String> myLogMeanSyncValueModelToScfMap =
		new HashMap<LogMeanSyncValue, String> (9);

	// Map from PerHop Behaviour value (PhbEntry.PerHopBehaviour) in Model to SCF text value
	private static final HashMap<PerHopBehaviour, String> myPhbModelValueToScfMap =
		new HashMap<PerHopBehaviour, String> (5);

	// Map from Traffic Type value (TrafficTypeEntry.TrafficType) in Model to SCF text value
	protected static final HashMap<TrafficType, String> myTrafficTypeModelValueToScfMap =
		new HashMap<TrafficType, String> (17);

	// Map from timing profile text value in SCF to LogMeanSyncValue value in Model
	private static final HashMap<String, LogMeanSyncValue> myLogMeanSyncValueScfToModelMap =
		new HashMap<String, LogMeanSyncValue> (9);

	// Map from MoClass to corresponding Operation
	private static final HashMap<String, String> myMoClassToOperation =
		new HashMap<String, String> (30);

	/**
	 * Set to true by readers and validators when SCF content cannot be applied. The shown code
	 * never resets it to false.
	 */
	private boolean myContentIncorrectFlag = false;

	private Logger myLogger;

	/**
	 * Selects "1"/"0" instead of "true"/"false" when writing booleans; reading accepts both forms.
	 */
	boolean myUseNumericalBooleanValue = false;

	// Flag to enable/disable operation attribute validation.
	// If true, the operation attribute is compared against the MO Class. If they do not correspond,
	// the parsing on that object fails. Disabled by default.
	boolean myOperationAttributeValidationEnabled = false;

	private void writeINTP(RAMLCMData ramlData)
	{
		if (null == mySystemTimeModelGroup.getSystemTime())
		{
			return;
		}

		SystemTimeImpl systemTime = (SystemTimeImpl) mySystemTimeModelGroup.getSystemTime();
		// Converted to relative DN
		String distName =
			convertLMOIDtoRelativeDN (systemTime.getPrimaryObjectId().toString ());

		Iterator<?> itor = systemTime.getNtpServers().iterator ();

		RAMLManagedObject mo =
			new RAMLManagedObject (distName, "INTP", "update", ramlData);

		// With no NTP servers the ntpServers list is not added. The MO itself has already been
		// constructed.
		if (!itor.hasNext ())
		{
			return;
		}

		// As there is a "list of parameters" we create a parameter list
		// which will contain all the IP addresses as unnamed parameters
		RAMLParameterList unnamedList = new RAMLParameterList ();
		unnamedList.setName ("ntpServers");
		mo.addList (unnamedList);

		// Iterate over all the ntp servers
		while (itor.hasNext ())
		{
			NtpServerImpl ntp = (NtpServerImpl) itor.next ();
			// Each NTP server becomes one unnamed parameter whose value is its address text.
			unnamedList.add (
				new RAMLParameter ("",
					ntp.getIpAddress ().toString ()));
		}
	}


	/**
	 * All DHCP data goes into one IHCP MO under IPNO-1. Each list is created only when it gets its
	 * first entry, so an empty DHCP group gives an MO with no lists.
	 */
	private void writeIHCPs(RAMLCMData ramlData)
	{
		RAMLItemList hardwareIdList = null;
		RAMLItemList clientIdList = null;
		RAMLItemList dhcpRangeList = null;
		// In SCF format, the DHCP configuration is always connected to IPNO-1 ->
		// converted to relative DN
		RAMLManagedObject mo =
			new RAMLManagedObject (convertLMOIDtoRelativeDN ("DN:IPNO-1/IHCP-1"),
				"IHCP", "update", ramlData);

		// write the first dhcp ip range, if there is one
		Iterator<?> ipRangeIterator = myDhcpModelGroup.getDhcpIpRangeConfigs ().iterator ();
		// Only the first DHCP IP range is written; any further ranges are not written.
		if (ipRangeIterator.hasNext ())
		{
			// Get the parameter list or create it if it doesn't exist
			if (null == dhcpRangeList)
			{
				dhcpRangeList = new RAMLItemList ();
				dhcpRangeList.setName ("range_identifier");
				mo.addList (dhcpRangeList);
			}

			DhcpIpRangeConfigImpl ipRangeConfig =
				(DhcpIpRangeConfigImpl) ipRangeIterator.next ();
			RAMLItem item = new RAMLItem ();

			// Now fill the fields of the parameter
			// Start ip address for the range
			item.addParameter (
				new RAMLParameter ("dhcpRangeStart",
					ipRangeConfig.getStartIpAddress ().getAddress ()));

			// End IP address for the range
			item.addParameter (
				new RAMLParameter ("dhcpRangeEnd",
					ipRangeConfig.getEndIpAddress ().getAddress ()));

			// Add item filling the parameter list
			dhcpRangeList.add (item);
		}

		// write dhcp hw id list
		Iterator<?> hwIdConfigIterator = myDhcpModelGroup.getDhcpHwIdConfigs ().iterator ();
		while (hwIdConfigIterator.hasNext ())
		{
			// Get the parameter list or create it if it doesn't exist
			if (null == hardwareIdList)
			{
				hardwareIdList = new RAMLItemList ();
				hardwareIdList.setName ("hardware_identifier");
				mo.addList (hardwareIdList);
			}

			DhcpHwIdConfigImpl hwConfig =
				(DhcpHwIdConfigImpl) hwIdConfigIterator.next ();
			RAMLItem item = new RAMLItem ();

			// Now fill the fields of the parameter
			// Hardware identifier
			item.addParameter (
				new RAMLParameter ("dhcpHardwareIdentifier",
					hwConfig.getIdentifier ()));

			// Fixed IP address for this hw identifier
			item.addParameter (
				new RAMLParameter ("dhcpFixedIpAddress",
					hwConfig.getIpAddress ().toString ()));

			// Add item filling the parameter list
			hardwareIdList.add (item);
		}

		// write dhcp client id list
		Iterator<?> clientIdConfigIterator = myDhcpModelGroup.getDhcpClientIdConfigs ().iterator ();
		while (clientIdConfigIterator.hasNext ())
		{
			// Get the parameter list or create it if it doesn't exist
			if (null == clientIdList)
			{
				clientIdList = new RAMLItemList ();
				clientIdList.setName ("client_identifier");
				mo.addList (clientIdList);
			}

			DhcpClientIdConfigImpl clientIdConfig =
				(DhcpClientIdConfigImpl) clientIdConfigIterator.next ();
			RAMLItem item = new RAMLItem ();

			// Now fill the fields of the parameter
			// Client identifier
			item.addParameter (
				new RAMLParameter ("dhcpClientIdentifier",
					clientIdConfig.getIdentifier ()));

			// Fixed IP address for this client identifier
			item.addParameter (
				new RAMLParameter ("dhcpFixedIpAddress",
					clientIdConfig.getIpAddress ().toString ()));

			// Add item filling the parameter list
			clientIdList.add (item);
		}

	}

	/**
	 * Writes one IEIF MO per plain ethernet interface. sir and sirTotal are the model rates
	 * divided by 1000 with integer truncation, e.g. 25500 becomes "25" and 999 becomes "0". Burst
	 * sizes and the queue weight are written unscaled.
	 */
	private void writeIEIF(RAMLCMData ramlData)
	{
		RAMLParameter maskParam = null;
		RAMLParameter addressParam = null;
		Iterator<?> itor = null;
		EthernetDcnIfaceImpl ethIface = null;
		RAMLManagedObject mo = null;

		Iterator<?> ifaceItor = myDcnModelGroup.getPlainEthernetInterfaces ().iterator ();
		// Create a new object for each interface
		while (ifaceItor.hasNext ())
		{
			ethIface = (EthernetDcnIfaceImpl) ifaceItor.next ();
			String distName =
				convertLMOIDtoRelativeDN (ethIface.getPrimaryObjectId ().toString ());

			// One MO per ethernet interface
			mo = new RAMLManagedObject (distName, "IEIF", "update", ramlData);

			// Only one IP information is written,
			// so we take the first ip address we find in the list
			itor = ethIface.getIpAddresses ().iterator ();
			if (itor.hasNext ())
			{
				IpAddressInfo ai = (IpAddressInfo) itor.next ();
				IpAddress ip = ai.getIpAddress ();
				SubnetMask mask = ai.getNetmask ();

				// Fill the data for the parameters
				addressParam =
					new RAMLParameter ("localIpAddr", ip.isEmpty () ? "0.0.0.0" : ip.getAddress ());
				maskParam =
					new RAMLParameter ("netmask", mask.isEmpty () ? "0.0.0.0" : mask.getNetmask ());
				mo.setParameter (addressParam);
				mo.setParameter (maskParam);
			}

			// MTU parameter
			mo.setParameter (new RAMLParameter ("mtu", Integer.toString (ethIface.getMtuSize ())));

			// UpperLayerShaping parameter
			mo.setParameter (new RAMLParameter ("upperLayerShaping",
				writeBooleanParameter (ethIface.isUpperLayerShaping ())));

			// Shaper information rate parameter
			mo.setParameter (new RAMLParameter ("sir",
				Integer.toString (ethIface.getShaperInformationRate () / 1000)));

			// Shaper burst size parameter
			mo.setParameter (new RAMLParameter ("sbs", Integer.toString (ethIface.getShaperBurstSize ())));

			// Total Shaper information rate parameter
			mo.setParameter (new RAMLParameter ("sirTotal",
				Integer.toString (ethIface.getTotalShaperInformationRate () / 1000)));

			// Total Shaper burst size parameter
			mo.setParameter (new RAMLParameter ("sbsTotal",
				Integer.toString (ethIface.getTotalShaperBurstSize ())));

			// WFQ scheduler queue weight parameter
			mo.setParameter (new RAMLParameter ("wfqSchedQueueWeight",
				Integer.toString (ethIface.getWfqSchedulerQueueWeight ())));

			// TrafficPathShaping parameter
			mo.setParameter (new RAMLParameter ("trafficPathShapingEnable",
				convertTrafficPathShapingString (ethIface.getTrafficPathShaping ())));

			// Qos parameter
			mo.setParameter (new RAMLParameter ("qosEnabled",
				writeBooleanParameter (ethIface.isQosEnabled ())));


            // Proxy ARP addresses are written last into the same IEIF MO.
            writeProxyArpAddresses (mo, ethIface);
		} // Iterate over ethernet interfaces

	}

	/**
	 * Only static indirect routes are written, all under the fixed IPNO-1/IPRT-1 object.
	 */
	private void writeIPRTs(RAMLCMData ramlData)
	{
		String iprtDn;
		// In SCF format, the Ip routes are always connected to IPNO-1/IPRT-1
		iprtDn = "DN:IPNO-1/IPRT-1";
		writeIPRT_Routes (ramlData, myBtsIpRoutingModelGroup.getStaticIndirectIpRoutes ().iterator (), iprtDn);
	}

	private void writeIPRT_Routes(RAMLCMData ramlData,
		Iterator<IndirectIpRoute> ipRouteIterator, String moId)
	{
		RAMLItemList indirectRouteList = null;

		// Only create an MO if there are routes
		if (ipRouteIterator.hasNext ())
		{
			RAMLManagedObject mo =
				new RAMLManagedObject (convertLMOIDtoRelativeDN (moId),
					"IPRT", "update", ramlData);

			// write static indirect routes parameter list
			indirectRouteList = new RAMLItemList ();
			indirectRouteList.setName ("staticRoutes");
			mo.addList (indirectRouteList);

			// Iterate over each of the indirect routes
			while (ipRouteIterator.hasNext ())
			{
				// Every route in the iterator must be an IndirectIpRouteImpl, or the cast throws
				// ClassCastException.
				IndirectIpRouteImpl indirectIpRoute =
					(IndirectIpRouteImpl) ipRouteIterator.next ();
				RAMLItem route = new RAMLItem ();

				// And now fill the fields of the parameter
				route.addParameter (
					new RAMLParameter ("destIpAddr",
						indirectIpRoute.getDestIpAddr ().toString ()));
				route.addParameter (
					new RAMLParameter ("netmask",
						indirectIpRoute.getNetMask ().toString ()));
				route.addParameter (
					new RAMLParameter ("gateway",
						indirectIpRoute.getGateway ().toString ()));

				indirectRouteList.add (route);
			}
		}

	}


	/**
	 * Returns the number that comes after the last hyphen.
	 * @param localMOID local MO id
	 * @return lastId The number after the last '-' (the whole localMOID if there is
	 * no '-'), or 0 if localMOID is null or empty.
	 */
	private int getLastIdFromLocalMOID(String localMOID)
	{
		if ((null == localMOID) || (0 == localMOID.length ()))
		{
			return 0;
		}

		// Grab everything that is after the last '-' character
		String id = localMOID.substring (localMOID.lastIndexOf ('-') + 1);

		// Throws NumberFormatException when the text after the last '-' is not a number or is
		// empty, e.g. "IEIF-12" gives 12 but "IEIF-" fails.
		int lastId = Integer.parseInt (id);
		return lastId;
	}

	private boolean validateBtsId(String btsIdString)
	{
		int btsId = 0;

		// A null or non-numeric string makes parseInt throw, and the method returns false.
		try
		{
			btsId = Integer.parseInt (btsIdString);
		} catch (Exception e)
		{
			// bad number format
			myLogger.error ("BTS Id contained invalid characters: " + btsIdString);
			return false;
		}

		// The accepted range 1..1048575 is 2^20 - 1 at the top. Unlike the other validators, this
		// method does not set myContentIncorrectFlag.
		if ((btsId < 1) || (btsId > 1048575))
		{
			// bad number range
			myLogger.error ("BTS Id not in range 1.." + "1048575" + ": "
				+ btsIdString);
			return false;
		}
		return true;
	}


	/**
	 * Checks length and allowed characters through TextDocument. A failure is logged and sets
	 * myContentIncorrectFlag.
	 */
	private boolean validateIdParameter(String moClass, String btsIdParam, int lengthLimit)
	{
		final TextDocument document =
			new TextDocument (lengthLimit,
				ArielGlobalConstants.ALLOWED_TEXT_CHARS, true);

		if (false == document.isValidString (btsIdParam))
		{
			myLogger.error (moClass + " contained invalid characters: " + btsIdParam);
			myContentIncorrectFlag = true;
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Same as validateIdParameter, but with the subject name character set.
	 */
	private boolean validateSubjectNameParameter(String moClass, String subjectNameParam, int lengthLimit)
	{
		final TextDocument document =
			new TextDocument (lengthLimit,
				ArielGlobalConstants.ALLOWED_SUBJECTNAME_TEXT_CHARS, true);

		if (false == document.isValidString (subjectNameParam))
		{
			myLogger.error (moClass + " contained invalid characters: " + subjectNameParam);
			myContentIncorrectFlag = true;
			return false;
		}
		else
		{
			return true;
		}
	}

	private String writeBooleanParameter(boolean booleanValue)
	{
		if (booleanValue)
		{
			if (myUseNumericalBooleanValue)
				return "1";
			else
				return "true";
		}
		else
		{
			if (myUseNumericalBooleanValue)
				return "0";
			else
				return "false";
		}
	}

	/**
	 * @param booleanParamaterText text like "true" or "0"
	 * @return Boolean value that is equivalent with booleanParameter
	 * @throws Exception if the text is not a supported boolean value
	 */
	private boolean readBooleanParameter(String booleanParamaterText) throws Exception
	{
		// Matching is case sensitive, so "TRUE" or "Yes" throws. Both the textual and numerical
		// forms are accepted whatever myUseNumericalBooleanValue says.
		if (booleanParamaterText.equals ("true") || booleanParamaterText.equals ("1"))
		{
			return true;
		}
		else if (booleanParamaterText.equals ("false") || booleanParamaterText.equals ("0"))
		{
			return false;
		}
		else
		{
			throw new Exception ("Unsupported boolean parameter value in the SCF file");
		}
	}

	/**
	 * Compares the operation attribute against the MO Class.
	 * @return true if validation is disabled or MO class and operation attribute match
	 */
	private boolean isOperationAttributeCorrect(RAMLManagedObject mo)
	{
		// With validation off, any operation is accepted for every MO class.
		if (!myOperationAttributeValidationEnabled)
		{
			return true;
		}
		if (myMoClassToOperation.get (mo.getMOClass ()).equals (mo.getOperation ()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

// ------------------------------ TIMING over PACKET ------------------------
	private void writeTOP(RAMLCMData ramlData)
	{
		TimingOverPacket top =
			myDcnModelGroup.getTimingOverPacket ();

		if (top != null)
		{
			// Timing over packet is always written under IPNO-1/TOPIK-1, and no TOPIK MO is
			// written when the model has no TOP.
			String topIkDn = convertLMOIDtoRelativeDN ("DN:IPNO-1/TOPIK-1");
			RAMLManagedObject topIkMO =
				new RAMLManagedObject (topIkDn, "TOPIK", "update", ramlData);

			// Log Mean Sync Value
			{
				LogMeanSyncValue modelValue = top.getLogMeanSyncValue ();
				// The value comes from the model-to-SCF map. A model value without an entry there
				// is written with a null value.
				String scfStringValue = myLogMeanSyncValueModelToScfMap.get (modelValue);

				topIkMO.setParameter (new RAMLParameter ("logMeanSyncValue",
					scfStringValue));
			}
			// master IP address
			if (!top.getMasterIpAddr ().isEmpty ())
			{
				topIkMO.setParameter (new RAMLParameter ("masterIpAddr",
					top.getMasterIpAddr ().getAddress ()));
			}
			// In use with a master IP address means the administrativeState
			// parameter is "unlocked".
			if (top.isInUse () && !top.getMasterIpAddr ().isEmpty ())
			{
				topIkMO.setParameter (new RAMLParameter ("administrativeState",
					"unlocked"));
			}
			else
			{
				// Locked is also written when the TOP is in use but has no master address. Reading
				// it back then gives inUse false.
				topIkMO.setParameter (new RAMLParameter ("administrativeState",
					"locked"));
			}
		}
	}

// ------------------------------ QoS ---------------------------------------
	private void writeQoS(RAMLCMData ramlData)
	{
		// QOS uses the QoS object id as its DN, unlike the fixed DNs used for the other MOs.
		QualityOfServiceImpl qos =	(QualityOfServiceImpl) myDcnModelGroup.getIpNe().getQualityOfService ();

		// Write the QOS MO only if the model has one
		if (qos != null)
		{
			RAMLManagedObject qosMo =
				new RAMLManagedObject (
					convertLMOIDtoRelativeDN ((String) qos.getObjectId ()),
					"QOS", "update", ramlData);

			// Write PHB weights
			writePhbWeightList (qosMo, qos.getPhbEntries ());

			// write Traffic types
			writeTrafficTypeEntries (qosMo, qos.getTrafficTypeEntries ());

			// Do we support writing new qos mapping Mos?
			if (FlagManager.isNewQosMappingSupported ())
			{
				// write Dscp to PHB weights mapping
				writeDscpEntries (qosMo, qos.getDscpEntries ());
			}
		}
	}

	/**
	 * phbList must hold entries for AF1, AF2, AF3, AF4 and BE. A missing key makes get return null
	 * and the weight lookup fail. All five weights go into one item of the list.
	 */
	private void writePhbWeightList(RAMLManagedObject mo, Map<PerHopBehaviour, PhbEntry> phbList)
	{
		// Create the unnamed list "perHopBehaviourWeightList" with one parameter
		RAMLItemList unnamedList = new RAMLItemList ();
		unnamedList.setName ("perHopBehaviourWeightList");
		mo.addList (unnamedList);

		RAMLItem parameter = new RAMLItem ();

		// Set the weights in the correct order
		parameter.addParameter (
			new RAMLParameter ("assuredForwardingClass1",
				Integer.toString (phbList.get (PerHopBehaviour.AF1).getQueueWeight ())));
		parameter.addParameter (
			new RAMLParameter ("assuredForwardingClass2",
				Integer.toString (phbList.get (PerHopBehaviour.AF2).getQueueWeight ())));
		parameter.addParameter (
			new RAMLParameter ("assuredForwardingClass3",
				Integer.toString (phbList.get (PerHopBehaviour.AF3).getQueueWeight ())));
		parameter.addParameter (
			new RAMLParameter ("assuredForwardingClass4",
				Integer.toString (phbList.get (PerHopBehaviour.AF4).getQueueWeight ())));
		parameter.addParameter (
			new RAMLParameter ("bestEffort",
				Integer.toString (phbList.get (PerHopBehaviour.BE).getQueueWeight ())));

		unnamedList.add (parameter);
	}

	/**
	 * With new QoS mapping support, only the first DSCP of CPLANE, MPLANE, ICMP, SPLANE and IKE is
	 * written as a plain MO parameter, and the trafficTypesMap list is never added to the MO. Each
	 * of those five types must be in the map with a non-empty DSCP list, or get(0) fails.
	 */
	private void writeTrafficTypeEntries(RAMLManagedObject mo,
		Map<TrafficType, TrafficTypeEntry> trafficTypes)
	{
		// Create a list to unnamed parameter for Traffic Type Map
		RAMLItemList unnamedList = new RAMLItemList ();
		unnamedList.setName ("trafficTypesMap");

		ArrayList<TrafficTypeEntry> trafficList =
			new ArrayList<TrafficTypeEntry> (trafficTypes.values ());

		// Do we support writing new qos mapping Mos?
		if (FlagManager.isNewQosMappingSupported ())
		{
			// Write only the first DSCP value of five fixed traffic types
			// C Plane
			TrafficTypeEntry cplaneType =
				(TrafficTypeEntry) trafficTypes.get (TrafficType.CPLANE);
			// The first DSCP is passed as an int, not converted to text as the other numeric
			// values are.
			mo.setParameter (new RAMLParameter ("cPlaneDscp",
				((Integer) cplaneType.getDscpList ().get (0)).intValue ()));
			// M Plane
			TrafficTypeEntry mplaneType =
				(TrafficTypeEntry) trafficTypes.get (TrafficType.MPLANE);
			mo.setParameter (new RAMLParameter ("mPlaneDscp",
				((Integer) mplaneType.getDscpList ().get (0)).intValue ()));
			// ICMP
			TrafficTypeEntry icmpType =
				(TrafficTypeEntry) trafficTypes.get (TrafficType.ICMP);
			mo.setParameter (new RAMLParameter ("icmpDscp",
				((Integer) icmpType.getDscpList ().get (0)).intValue ()));
			// S plane type
			TrafficTypeEntry splaneType =
				(TrafficTypeEntry) trafficTypes.get (TrafficType.SPLANE);
			mo.setParameter (new RAMLParameter ("sPlaneDscp",
				((Integer) splaneType.getDscpList ().get (0)).intValue ()));
			// IKE
			TrafficTypeEntry ikeType =
				(TrafficTypeEntry) trafficTypes.get (TrafficType.IKE);
			mo.setParameter (new RAMLParameter ("ikeDscp",
				((Integer) ikeType.getDscpList ().get (0)).intValue ()));
		}
		else
		{
			// Sort the enum using the string values defined for each enum
			Collections.sort (trafficList, new Comparator<TrafficTypeEntry> ()
				{
					@Override
					public int compare(TrafficTypeEntry o1, TrafficTypeEntry o2)
					{
						return myTrafficTypeModelValueToScfMap.get (o1.getTrafficType ()).compareTo (
							myTrafficTypeModelValueToScfMap.get (o2.getTrafficType ()));
					}
				});

			// Iterate over each entry and create each parameter of the list
			Iterator<TrafficTypeEntry> itor = trafficList.iterator ();
			while (itor.hasNext ())
			{
				TrafficTypeEntry trafficTypeEntry = (TrafficTypeEntry) itor.next ();

				// Do we support this traffic type?
				if (isSupportedTrafficType (trafficTypeEntry))
				{
					// Create the unnamed parameter
					RAMLItem parameter = new RAMLItem ();

					// And now fill the fields
					parameter.addParameter (
						new RAMLParameter ("dscpList",
							createScfDscpList (trafficTypeEntry.getDscpList ())));

					parameter.addParameter (
						new RAMLParameter ("pHB",
							myPhbModelValueToScfMap.get (trafficTypeEntry.getPhb ())));

					parameter.addParameter (
						new RAMLParameter ("trafficType",
							myTrafficTypeModelValueToScfMap.get (trafficTypeEntry.getTrafficType ())));

					// Only write VLAN priority when VLAN is supported
					if (FlagManager.isVlanSupported ())
					{
						// vlanPrio is only written when VLAN is supported. For dscpMap entries it
						// is always written.
						parameter.addParameter (
							new RAMLParameter ("vlanPrio", Integer.toString (trafficTypeEntry.getVlanPrio ())));
					}

					unnamedList.add (parameter);
				}
			} // iterate over traffic type entries

			// Add the new list to the MO
			mo.addList (unnamedList);
		}
	}


	/**
	 * Entries are written in the order dscpEntries.values() returns them; unlike traffic types,
	 * they are not sorted.
	 */
	private void writeDscpEntries(RAMLManagedObject mo,
		Map<Integer, DscpEntry> dscpEntries)
	{
		// Create a list to unnamed parameter for DSCP Map
		RAMLItemList unnamedList = new RAMLItemList ();
		unnamedList.setName ("dscpMap");

		ArrayList<DscpEntry> dscpEntryArrayList =
			new ArrayList<DscpEntry> (dscpEntries.values ());

		// Iterate over each entry and create each parameter of the list
		Iterator<DscpEntry> itor = dscpEntryArrayList.iterator ();
		while (itor.hasNext ())
		{
			DscpEntry dscpEntry = (DscpEntry) itor.next ();

			// Create the unnamed parameter
			RAMLItem parameter = new RAMLItem ();

			// And now fill the fields
			parameter.addParameter (
				new RAMLParameter ("dscp", dscpEntry.getDscpValue ()));

			parameter.addParameter (
				new RAMLParameter ("pHB",
					myPhbModelValueToScfMap.get (dscpEntry.getPhb ())));

			parameter.addParameter (
				new RAMLParameter ("vlanPrio", Integer.toString (dscpEntry.getVlanPrio ())));

			unnamedList.add (parameter);
		} // iterate over dscp entries

		// Add the new list to the MO
		mo.addList (unnamedList);
	}

	/**
	 * Utility function to check if the Traffic Type is supported. Currently every
	 * traffic type is supported.
	 * @param trafficTypeEntry traffic type entry to check
	 * @return True if the traffic type is supported, false otherwise.
	 */
	private boolean isSupportedTrafficType(TrafficTypeEntry trafficTypeEntry)
	{
		// Always true, so every traffic type entry is written.
		return true;
	}

	/**
	 * Creates the text representation of the dscp values. Dscp values will be separated by
	 * commas in the text representation
	 * @param dscpValuesArray List containing the dscp values
	 * @return String with a text representation of the dscp values
	 */
	private String createScfDscpList(List<Integer> dscpValuesArray)
	{
		StringBuilder ret;

		// No values gives an empty text
		if (dscpValuesArray.size () == 0)
		{
			return "";
		}

		// Return a string with all the values separated by a comma. To do that
		// do not include the last comma
		ret = new StringBuilder ();
		Iterator<Integer> itor = dscpValuesArray.iterator ();

		while (itor.hasNext ())
		{
			Integer integer = (Integer) itor.next ();
			ret.append (Integer.toString (integer.intValue ()) + ',');
		}

		// Drops the trailing comma, e.g. [10, 18, 26] gives "10,18,26". With an empty list this
		// would be substring(0, -1), which is why the empty case returns early.
		return ret.substring (0, ret.length () - 1).toString ();
	}

	/* ************************* Read functions ******************************/

	private void readTOP(RAMLManagedObject mo)
	{
		// MOs of another class, or with a mismatching operation when validation is on, are skipped
		// without setting myContentIncorrectFlag.
		if (mo.getMOClass ().equals ("TOPIK") && isOperationAttributeCorrect (mo))
		{
			// Lets create the TOP if we don't have one already
			TimingOverPacketImpl top = (TimingOverPacketImpl) myDcnModelGroup.getTimingOverPacket ();
			if (null == top)
			{
				// A new TOP gets an object id and joins the group before defaults are set. Every
				// parameter read below then overrides those defaults.
				top = new TimingOverPacketImpl (null, myDcnModelGroup);
				top.clearCopyFlag ();
				myDcnModelGroup.getDataMapper ().createObjectId (top);
				myDcnModelGroup.addDcnModelObject (top);
				myDcnModelGroup.getDataMapper ().setDefaultValues (top);
			}

			// set Log Mean Sync Value (timing profile)
			RAMLParameter logMeanSyncValueRP = mo.getParameter ("logMeanSyncValue");
			if (logMeanSyncValueRP != null)
			{
				// convert the read value to Model representation
				LogMeanSyncValue logMeanSyncValue =
					myLogMeanSyncValueScfToModelMap.get (logMeanSyncValueRP.getValue ());
				if (logMeanSyncValue != null)
				{
					// Our text file is correct. Write it in the model.
					top.setLogMeanSyncValueImpl (
						myLogMeanSyncValueScfToModelMap.get (logMeanSyncValueRP.getValue ()));
				}
				else
				{
					// Our text file has text value out of our reach.
					myContentIncorrectFlag = true;
					myLogger.error ("Unsupported TOP / logMeanSyncValue");
				}
			}

			// master IP address
			try
			{
				RAMLParameter param = mo.getParameter ("masterIpAddr");
				if (param != null)
				{
					String stringIP = param.getValue ();

					// In scf, "0.0.0.0" represents an empty IP address;
					// otherwise validate the IP address syntax.
					if (!stringIP.equals ("0.0.0.0"))
					{
						// Any exception from validation or IpAddress construction lands in the
						// catch below. It sets myContentIncorrectFlag and leaves the master
						// address unchanged, and the rest of the MO is still read.
						validateIpAddress (stringIP, "masterIpAddr",
							mo.getDistName ());
						top.setMasterIpAddrImpl (new IpAddress (stringIP));
					}
				}
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true; // fail some step
				myLogger.error ("Timing over Packet master IP address parsing failed", e);
			}



			// administrativeState
			{
				RAMLParameter param = mo.getParameter ("administrativeState");
				if (param != null)
				{
					String activeString = "unlocked";
					String stateString = param.getValue ();
					// Any value other than exactly "unlocked", including a misspelling, gives
					// inUse false without setting myContentIncorrectFlag.
					top.setInUseImpl (false); // default value
					if (activeString.equals (stateString))
						top.setInUseImpl (true);
				}
			}

			// Now link the TOP with the IP NE
			IpNeImpl ipne =
				(IpNeImpl) myDcnModelGroup.getIpNe ();

			// Without an IP NE the TOP stays in the DCN group but is not linked to any NE.
			if (null != ipne)
			{
				ipne.setTimingOverPacketImpl (top);
				top.setIpNe (ipne);
			}
		} // Are MO class and operation correct?
	}

}
