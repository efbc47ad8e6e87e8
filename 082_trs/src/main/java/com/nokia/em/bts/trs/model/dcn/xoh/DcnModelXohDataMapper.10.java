package com.nokia.em.bts.trs.model.dcn.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelUpdateRequestEvent;
import com.nokia.em.bts.trs.model.dcn.DcnModelDataMapper;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.IpOverPppIface;
import com.nokia.em.bts.trs.model.dcn.OspfAreaImpl;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.dcn.RmIpAddress.IpAddrType;
import com.nokia.em.bts.trs.model.dcn.RmRuleImpl;
import com.nokia.em.bts.trs.model.dcn.RmRuleSetImpl;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket.LockState;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket.LogMeanSyncValue;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket.MasterClockState;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacketImpl;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.bts.trs.model.dcn.VlanMapImpl;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.DirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.DirectIpRouteImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRouteImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class DcnModelXohDataMapper implements DcnModelDataMapper
{
	private static Map<PerHopBehaviour, String> phbNames;
	private static Map<TrafficType, String> trafficTypeNames;
	private static Map<String, PerHopBehaviour> phbsByName;
	private static Map<String, PerHopBehaviour> phbsByLabel;
	private static Map<PerHopBehaviour, String> phbLabels;
	private static Map<String, TrafficType> trafficTypesByName;
	private static Map<LogMeanSyncValue, String> logMeanSyncNames;
	private static Map<String, LogMeanSyncValue> logMeanSyncValuesByName;
	private static Map<String, MasterClockState> masterClockStatesByName;
	private static Map<String, LockState> lockStatesByName;

	private DcnModelXohDataValidator validator;
	private DcnModelGroupImpl modelGroup;
	public static boolean bypass;
	private static final String[] strings;

	private List<IpRoute> buildIpRoutes(ModelObjectImpl parent, IpAddress ipAddress1, SubnetMask subnetMask1, IpAddress ipAddress2, SubnetMask subnetMask2, IpRoutingModelGroupImpl ipRoutingModelGroup)
	{
		// Holds at most a deletion of the route for the first address and one new direct route for
		// the second address, so the capacity is 2.
		List<IpRoute> result = new ArrayList<IpRoute>(2);
		// If both addresses are null or empty the list comes back empty. If only the first is set,
		// the list holds just the deletion of its route, when one exists.
		if (ipAddress1 == null || ipAddress1.isEmpty())
		{
			if (ipAddress2 == null || ipAddress2.isEmpty())
				return result;
		}
		else
		{
			// delete old route
			IpRoute ipRoute = ipRoutingModelGroup.findIpRoute(ipAddress1, subnetMask1);
			if (ipRoute != null)
			{
				// The route is deleted on a copy, so the instance held by the routing group stays
				// untouched. The caller gets the copy back as a pending change.
				ipRoute = (IpRoute) ipRoute.getCopy();
				ipRoute.delete();
				result.add(ipRoute);
			}

			if (ipAddress2 == null || ipAddress2.isEmpty())
				return result;
		}

		// set new direct route
		DirectIpRouteImpl directRoute = (DirectIpRouteImpl) ipRoutingModelGroup.createDirectIpRoute();
		configureRouteAddress(ipRoutingModelGroup, directRoute, ipAddress2, subnetMask2);

		// When there is no parent, the new route keeps no DCN interface reference.
		if (parent != null)
			directRoute.setDncInterface(parent.getObjectId());

		result.add(directRoute);

		return result;
	}

	private void configureRouteAddress(IpRoutingModelGroupImpl ipRoutingModelGroup, IpRouteImpl route,
			IpAddress address, SubnetMask subnetMask)
	{
		route.setDestIpAddr(address.applyNetmask(subnetMask));
		route.setNetMask(subnetMask);
		// An id is created only for a new route, so a route that already has one keeps its
		// identity.
		if (route.getObjectId() == null)
		{
			ipRoutingModelGroup.getDataMapper().createObjectId(route);
		}
	}

	public RmRuleSetImpl createOfflineRmRuleset(String version)
	{
		RmRuleSetImpl ruleSet = new RmRuleSetImpl(null, modelGroup, version);
		ruleSet.setObjectId(buildRuleSetId(ruleSet));
		addDefaultRules(ruleSet);
		return ruleSet;
	}

	public IpNeImpl createOfflineIpNe()
	{
		IpNeImpl ipNe = new IpNeImpl(null, modelGroup);
		ipNe.setObjectId(buildIpNeId(ipNe));
		setIpNeDefaults(ipNe);
		return ipNe;
	}

	public EthernetDcnIfaceImpl createOfflineEthernetDcnIface()
	{
		EthernetDcnIfaceImpl iface = new EthernetDcnIfaceImpl(null, modelGroup);
		resetEthernetDcnIface(iface);
		iface.setObjectId(buildEthernetIfaceId(iface));
		return iface;
	}

	private RAMLItem buildRuleItem(RmRuleImpl rule)
	{
		RAMLItem ruleItem = new RAMLItem();
		ruleItem.addParameter(new RAMLParameter(strings[93], rule.getUserLabel()));

		// A wildcard rule writes only the type parameter. A single address also writes the
		// address, and a ranged one writes the address and the mask. Any other type leaves only
		// the user label in the item.
		if (rule.getSecondIpAddress().getMyType() == IpAddrType.IP_ADDR_WILDCARD)
		{
			ruleItem.addParameter(new RAMLParameter(strings[92], strings[90]));
		}
		else if (rule.getSecondIpAddress().getMyType() == IpAddrType.IP_ADDR_SINGLE)
		{
			ruleItem.addParameter(new RAMLParameter(strings[95],
					rule.getSecondIpAddress().getMySingleIpAddress().toString()));
			ruleItem.addParameter(new RAMLParameter(strings[92], strings[96]));
		}
		else if (rule.getSecondIpAddress().getMyType() == IpAddrType.IP_ADDR_RANGED)
		{
			ruleItem.addParameter(new RAMLParameter(strings[95],
					rule.getSecondIpAddress().getMySingleIpAddress().toString()));
			ruleItem.addParameter(new RAMLParameter(strings[94],
					rule.getSecondIpAddress().getMySubnetMask().toString()));
			ruleItem.addParameter(new RAMLParameter(strings[92], strings[91]));
		}

		return ruleItem;
	}

	private String joinIntegers(List<Integer> intList)
	{
		// An empty list gives an empty string. Otherwise the trailing comma is cut, so [1, 2, 3]
		// becomes "1,2,3".
		if (intList.isEmpty())
			return "";

		StringBuilder buff = new StringBuilder();
		for (Integer i : intList)
			buff.append(Integer.toString(i) + ',');

		return buff.substring(0, buff.length() - 1).toString();
	}

	private IpAddress parseIpAddress(String value)
	{
		// Null, empty and the special marker value all map to the shared empty address rather than
		// to a parsed one.
		if (value == null || value.isEmpty() || value.equals(strings[27]))
			return IpAddress.EMPTY_ADDRESS;

		return new IpAddress(value);
	}

	private SubnetMask parseSubnetMask(String value)
	{
		if (value == null || value.isEmpty() || value.equals(strings[27]))
			return SubnetMask.EMPTY_NETMASK;

		return SubnetMask.getByString(value);
	}

	private List<Integer> splitIntegers(String values)
	{
		List<Integer> list = new ArrayList<Integer>();
		// Tokens that do not parse as integers are dropped silently. For example, "1,x,3" gives
		// [1, 3], and empty tokens between commas are skipped by the tokenizer.
		StringTokenizer tokenizer = new StringTokenizer(values, ",");
		while (tokenizer.hasMoreTokens())
		{
			try
			{
				Integer i = Integer.parseInt(tokenizer.nextToken());
				list.add(i);
			}
			catch (Exception ignoredException)
			{
			}
		}

		return list;
	}

	@Override
	public OspfAreaImpl createOspfArea()
	{
		return null;
	}

	public RAMLManagedObject mapConnectivityTestAction(IpAddress ipAddress, IpRoutingModelGroup group) throws PException
	{
		try
		{
			String parentMoAddress;

			// The parent address depends on the kind of routing group, so BTS routing gets its own
			// parent.
			if (group instanceof BtsIpRoutingModelGroup)
				parentMoAddress = strings[173];
			else
				parentMoAddress = strings[172];

			RAMLManagedObject connectivityTestActionMo = new RAMLManagedObject(strings[171], strings[25],
					strings[168], null);
			connectivityTestActionMo.setAttribute(strings[169], strings[170]);
			connectivityTestActionMo.setVersion(modelGroup.getModelRootImpl().getSettings().get(
					strings[24], ""));

			connectivityTestActionMo.setParameter(new RAMLParameter(strings[174], ipAddress.getAddress()));

			connectivityTestActionMo.setParameter(new RAMLParameter(strings[167], parentMoAddress));

			return connectivityTestActionMo;

		}
		catch (Throwable e)
		{
			// Any failure while building the action, including a runtime error, is reported as a
			// PException with code 2.
			throw new PException(e.getMessage(), 2, (List) null, strings[175]);
		}
	}

	private void populateOfflineModel()
	{
		// Only the IP infos given here are added, and only when they do not exist yet.
		addIpInfos(strings[63], strings[36]);
		addModelObject(createOfflineEthernetDcnIface(), false);
		addModelObject(createOfflineRmRuleset(strings[88]), false);
		IpNeImpl ipne = createOfflineIpNe();
		addModelObject(ipne, false);
		TimingOverPacketImpl top = createTimingOverPacket();
		addModelObject(top, false);
		// The IP NE and timing-over-packet object point at each other, so both links are set after
		// both objects exist.
		ipne.setTimingOverPacketImpl(top);
		top.setIpNe(ipne);
		// This also links the QoS object to the IP NE before it is added.
		addModelObject(createQualityOfService(ipne), false);
		addModelObject(createVlanMap(), false);
	}

	private void populateOfflineModelAfterReset()
	{
		addDefaultIpInfos();
		addModelObject(createOfflineEthernetDcnIface(), false);
		addModelObject(createOfflineRmRuleset(strings[88]), false);
		final IpNeImpl createOfflineIpNe = createOfflineIpNe();
		addModelObject(createOfflineIpNe, false);
		final TimingOverPacketImpl createTimingOverPacket = createTimingOverPacket();
		addModelObject(createTimingOverPacket, false);
		createOfflineIpNe.setTimingOverPacketImpl(createTimingOverPacket);
		createTimingOverPacket.setIpNe(createOfflineIpNe);
		addModelObject(createQualityOfService(createOfflineIpNe), false);
		addModelObject(createVlanMap(), false);
	}

	private void addIpInfos(String... except)
	{
		for (final String ipInfoId : except)
		{
			// While the static bypass flag is set, no IP info is added at all. It stops at the
			// first id.
			if (bypass)
			{
				break;
			}
			// An IP info that already exists is never duplicated or replaced.
			if (this.modelGroup.findIpInfo(ipInfoId) == null)
			{
				this.addModelObject(this.createIpInfo(ipInfoId), false);
			}
		}
	}

	private void addDefaultIpInfos()
	{
		this.addIpInfos(strings[36], strings[16], strings[35], strings[23]);
	}

	private VlanMapImpl createVlanMap()
	{
		VlanMapImpl vlanMap = new VlanMapImpl(null, modelGroup);
		populateVlanMap(vlanMap);
		vlanMap.setObjectId(buildVlanMapId(vlanMap));
		return vlanMap;
	}

	private QualityOfServiceImpl createQualityOfService(IpNeImpl parent)
	{
		QualityOfServiceImpl qualityOfServiceImpl = new QualityOfServiceImpl(null, modelGroup);
		parent.setQualityOfServiceImpl(qualityOfServiceImpl);
		qualityOfServiceImpl.setIpNe(parent);
		setQualityOfServiceDefaults(qualityOfServiceImpl);
		// The id is built after defaults and the IP NE link are set, so it may depend on them.
		qualityOfServiceImpl.setObjectId(buildQosId(qualityOfServiceImpl));
		return qualityOfServiceImpl;
	}

	private TimingOverPacketImpl createTimingOverPacket()
	{
		TimingOverPacketImpl top = new TimingOverPacketImpl(null, modelGroup);
		resetTimingOverPacket(top);
		top.setObjectId(createObjectId(top));
		return top;
	}

	// true for the IP infos with one of the fixed ids and for Ethernet and PPP DCN interfaces
	private boolean isFixedModelObject(ModelObjectImpl object)
	{
		if (object instanceof IpInfo)
		{
			String id = ((IpInfo) object).getId();
			return id.equals(strings[63]) || id.equals(strings[65]) || id.equals(strings[64])
					|| id.equals(strings[23]);
		}

		return object instanceof EthernetDcnIface || object instanceof IpOverPppIface;
	}

	public void checkBtsSubnetIpRoute(IpNe oldNe, IpNe newNe)
	{
		IpRoutingModelGroupImpl oldIpRoutingGroup = null;
		if (oldNe != null)
		{
			// IUB_IP transport selects the BTS routing group, and every other mode selects the
			// generic one. The old group stays null when there is no old NE.
			Class<? extends IpRoutingModelGroup> groupClass = (oldNe.getTransportMode() == IpNe.TransportMode.IUB_IP)
					? BtsIpRoutingModelGroup.class : IpRoutingModelGroup.class;
			oldIpRoutingGroup = (IpRoutingModelGroupImpl) modelGroup.getModelRoot().getModelGroup(groupClass);
		}

		Class<? extends IpRoutingModelGroup> groupClass = (newNe.getTransportMode() == IpNe.TransportMode.IUB_IP)
				? BtsIpRoutingModelGroup.class : IpRoutingModelGroup.class;
		IpRoutingModelGroupImpl newIpRoutingGroup = (IpRoutingModelGroupImpl) modelGroup.getModelRoot()
				.getModelGroup(groupClass);
		// move the subnet route only when the routing group changes
		if (newIpRoutingGroup == oldIpRoutingGroup)
			return;

		// Assumes the BTS subnet IP info exists. A missing one throws NullPointerException here.
		IpInfo btsSubnet = modelGroup.findIpInfo(strings[63]);
		// Without both address and mask there is no subnet route to move.
		if (btsSubnet.getPublicIpAddress().isEmpty() || btsSubnet.getNetmask().isEmpty())
			return;

		SubnetMask subnetMask = btsSubnet.getNetmask();
		IpAddress destIpAddr = btsSubnet.getPublicIpAddress().applyNetmask(subnetMask);

		if (oldIpRoutingGroup != null)
		{
			// Only the first matching direct route in the old group is removed.
			for (DirectIpRoute route : oldIpRoutingGroup.getDirectIpRoutes())
			{
				if (destIpAddr.equals(route.getDestIpAddr()) && subnetMask.equals(route.getNetMask()))
				{
					ModelObject copy = route.getCopy();
					copy.delete();

					try
					{
						oldIpRoutingGroup.getDataMapper().map(
								new ModelUpdateRequestEvent(modelGroup, Arrays.asList((ModelObject) copy)));
					}
					catch (PException e)
					{
						Logger.getLogger(this.getClass()).error(strings[132], e);
					}
					break;
				}
			}
		}

		// The new route always gets a fresh object id before mapping.
		DirectIpRoute route = newIpRoutingGroup.createDirectIpRoute();
		route.setDestIpAddr(destIpAddr);
		route.setNetMask(subnetMask);
		newIpRoutingGroup.getDataMapper().createObjectId((ModelObjectImpl) route);
		try
		{
			newIpRoutingGroup.getDataMapper().map(
					new ModelUpdateRequestEvent(modelGroup, Arrays.asList((ModelObject) route)));
		}
		catch (PException e)
		{
			Logger.getLogger(this.getClass()).error(strings[133], e);
		}
	}

	private static char[] toXorChars(String string)
	{
		char[] chars = string.toCharArray();
		// only a single-character string is masked here
		if (chars.length == 1)
		{
			chars[0] ^= 'z';
		}
		return chars;
	}

	private static String fromXorChars(char[] chars)
	{
		for (int i = 0; i < chars.length; ++i)
		{
			char c;
			// The XOR key repeats every five characters. For example, index 7 uses the key at
			// position 2.
			switch (i % 5)
			{
				case 0:
					c = 'L';
					break;
				case 1:
					c = '-';
					break;
				case 2:
					c = 11;
					break;
				case 3:
					c = 27;
					break;
				default:
					c = 'z';
					break;
			}

			chars[i] ^= c;
		}
		// Interned, so equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
