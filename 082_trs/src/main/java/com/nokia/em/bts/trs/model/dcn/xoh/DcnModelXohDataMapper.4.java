package com.nokia.em.bts.trs.model.dcn.xoh;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelDataMapper;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpInfoImpl;
import com.nokia.em.bts.trs.model.dcn.IpNe.OmsTls;
import com.nokia.em.bts.trs.model.dcn.IpNe.OmsTlsStatus;
import com.nokia.em.bts.trs.model.dcn.IpNe.TransportMode;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.bts.trs.model.dcn.VlanInterfaceImpl;
import com.nokia.em.bts.trs.model.dcn.VlanMap.VlanType;
import com.nokia.em.bts.trs.model.dcn.VlanMapImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads RAML managed objects into the DCN model group. Parameter names are looked up through the
 * strings table by index, so every method depends on those indices staying aligned.
 */
public class DcnModelXohDataMapper implements DcnModelDataMapper
{
	private static Map<PerHopBehaviour, String> phbNames;
	private static Map<TrafficType, String> trafficTypeNames;

	//////////////////////////////////////////////////////////////////////////////////////////
	// Instance methods related to loading RAMLManagedObject -> model objects.              //
	//////////////////////////////////////////////////////////////////////////////////////////

	private void loadVlanMap(VlanMapImpl vlanMap, RAMLManagedObject items)
	{
		// A missing item list leaves the VLAN map untouched. An empty list also changes nothing.
		List<RAMLItem> ramlItemList = RamlUtilities.getRamlItemList(items, strings[30]);

		if (null == ramlItemList)
		{
			return;
		}

		// Both values live outside the loop on purpose. An item that only names a target interface
		// reuses the type from an earlier item, and the reverse also holds.
		VlanType vlanType = null;
		// type and target interface carry over to the next item when it lacks them
		ModelObjectImpl value = null;

		for (RAMLItem ramlItem : ramlItemList)
		{
			RAMLParameter parameter = ramlItem.getParameter(strings[29]);
			if (null != parameter)
			{
				vlanType = vlanTypeByName.get(ramlItem.getParameter(strings[29]).getValue());
			}
			parameter = ramlItem.getParameter(strings[28]);
			if (null != parameter)
			{
				String adn = ramlItem.getParameter(strings[28]).getValue();
				final String moi = RamlUtilities.convertDistNameToLMOID(adn);
				value = modelGroup.getModelRootImpl().getObject(moi);
			}

			// Targets that do not resolve, or resolve to something other than an Ethernet DCN
			// interface, are skipped. So is a null value before any target is seen. A stale target
			// from an earlier item is still applied with the current type.
			if (value instanceof EthernetDcnIfaceImpl)
			{
				vlanMap.setVlanImpl(vlanType, (EthernetDcnIfaceImpl) value);
			}
		}
	}

	/**
	 * Each parameter is optional. An absent parameter leaves the existing field value in place
	 * instead of clearing it.
	 */
	private void loadVlanInterface(VlanInterfaceImpl vlanIface, RAMLManagedObject mo)
	{
		RAMLParameter param = mo.getParameter(strings[77]);
		if (null != param)
		{
			vlanIface.setVlanIdImpl(param.getValueAsInt());
		}

		RAMLParameter rawPublicIpAddr = mo.getParameter(strings[79]);
		RAMLParameter rawNetmask = mo.getParameter(strings[68]);

		// The address and netmask are only set together. If either is absent or equals the
		// strings[27] marker, both keep their previous values.
		if (null != rawPublicIpAddr && null != rawNetmask)
		{
			String publicIpAddr = rawPublicIpAddr.getValue();
			String netmask = rawNetmask.getValue();

			if (publicIpAddr != null && netmask != null
					&& !publicIpAddr.equals(strings[27])
					&& !netmask.equals(strings[27]))
			{
				vlanIface.setPublicIpAddrImpl(new IpAddress(publicIpAddr));
				vlanIface.setNetmaskImpl(SubnetMask.getByString(netmask));
			}
		}

		param = mo.getParameter(strings[83]);
		if (null != param)
		{
			// The raw value is scaled by 1000 before it is stored. For example, 2048 becomes
			// 2048000. The same factor applies to the committed rate and to the bit rates in the
			// transport settings.
			vlanIface.setShaperInformationRateImpl(param.getValueAsInt() * 1000);
		}

		param = mo.getParameter(strings[73]);
		if (null != param)
		{
			vlanIface.setShaperBurstSizeImpl(param.getValueAsInt());
		}

		param = mo.getParameter(strings[100]);
		if (null != param)
		{
			vlanIface.setCommittedInformationRateImpl(param.getValueAsInt() * 1000);
		}

		param = mo.getParameter(strings[98]);
		if (null != param)
		{
			vlanIface.setDesiredMinTxIntervalImpl(param.getValueAsInt());
		}

		param = mo.getParameter(strings[99]);
		if (null != param)
		{
			vlanIface.setRequiredMinRxIntervalImpl(param.getValueAsInt());
		}

		param = mo.getParameter(strings[70]);
		if (null != param)
		{
			vlanIface.setWfqSchedulerQueueWeightImpl(param.getValueAsInt());
		}

		param = mo.getParameter(strings[81]);
		if (null != param)
		{
			vlanIface.setQosEnabledImpl(Boolean.valueOf(param.getValue()));
		}

		// The details are loaded last, after all the base fields above have been set.
		loadVlanInterfaceDetails(vlanIface, mo);
	}

	/**
	 * Each load helper below creates its IpInfo entry if it is missing before reading any
	 * parameter. So the entries exist even when the managed object carries no matching values.
	 */
	private void loadIpNe(IpNeImpl ipNe, RAMLManagedObject mo)
	{
		// These three application address pairs are only loaded when the flag allows them.
		// Otherwise their IpInfo entries are not created here.
		if (FlagManager.isApplicationAddressesSupported())
		{
			loadIpAddress(mo, strings[12], strings[11]);
			loadIpAddress(mo, strings[21], strings[10]);
			loadIpAddress(mo, strings[18], strings[19]);
		}

		loadLocalIpInfo(mo);

		loadPrimaryIpInfo(mo);

		loadDeviceId(mo);

		loadIpAddress(mo, strings[14], strings[16]);

		RAMLParameter param = mo.getParameter(strings[22]);
		// An OMS TLS name with no entry in the map is ignored rather than mapped to null.
		if (null != param && omsTlsByName.containsKey(mo.getParameter(strings[22]).getValue()))
		{
			ipNe.setOmsTlsImpl(omsTlsByName.get(mo.getParameter(strings[22]).getValue()));
		}

		param = mo.getParameter(strings[9]);
		if (null != param)
		{
			// This writes to the same strings[23] entry as loadPrimaryIpInfo. It runs afterwards,
			// so it overwrites the address through parseIpAddress. This also happens when the
			// value is empty or the strings[27] marker, which loadPrimaryIpInfo skipped.
			IpInfoImpl ipInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[23]);
			if (null == ipInfoImpl)
			{
				ipInfoImpl = createIpInfo(strings[23]);
				addModelObject(ipInfoImpl, false);
			}

			ipInfoImpl.setPublicIpAddressImpl(parseIpAddress(mo.getParameter(strings[9]).getValue()));

			param = mo.getParameter(strings[15]);
			if (null != param)
			{
				ipInfoImpl.setNetmaskImpl(parseSubnetMask(mo.getParameter(strings[15]).getValue()));
			}

			// Both branches fetch the same strings[17] parameter. The ICMP flag is read no matter
			// whether the primary address was present.
			param = mo.getParameter(strings[17]);
		}
		else
		{
			param = mo.getParameter(strings[17]);
		}
		if (null != param)
		{
			ipNe.setBtsFirewallIcmpRespEnabledImpl(Boolean.valueOf(param.getValue()));
		}

		// A missing strings[13] parameter returns early. This is harmless only because it is the
		// final step; any step added after it would be skipped.
		if (modelGroup.getModelRoot().getSettings().get(strings[20], false))
		{
			param = mo.getParameter(strings[8]);
			if (null != param)
			{
				RAMLParameter autoConnectIp = mo.getParameter(strings[8]);
				modelGroup.getModelRootImpl().getTrsApplication()
						.setAutoConnectionIpState(autoConnectIp.getValue());
			}

			param = mo.getParameter(strings[13]);
			if (null == param)
			{
				return;
			}

			final String lAutoConnectDhcp = mo.getParameter(strings[13]).getValue();
			modelGroup.getModelRootImpl().getTrsApplication().setAutoConnectionDhcpState(
					lAutoConnectDhcp);
		}
	}

	private void loadLocalIpInfo(RAMLManagedObject mo)
	{
		IpInfoImpl ipInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[35]);
		if (null == ipInfoImpl)
		{
			ipInfoImpl = createIpInfo(strings[35]);
			addModelObject(ipInfoImpl, false);
		}

		RAMLParameter rawPublicIpAddr = mo.getParameter(strings[102]);

		if (null != rawPublicIpAddr)
		{
			String publicIpAddr = rawPublicIpAddr.getValue();

			// An empty value or the strings[27] marker leaves the stored address unchanged. A null
			// value is not guarded and would throw here.
			if (publicIpAddr.equals("")
					|| publicIpAddr.equals(strings[27]))
			{
				return;
			}

			ipInfoImpl.setPublicIpAddressImpl(new IpAddress(publicIpAddr));
		}
	}

	/**
	 * Fills the IpInfo of the given type from parameter name. The entry is created even when the
	 * parameter is absent or blank.
	 */
	private void loadIpAddress(RAMLManagedObject mo, String name, String dummyIpInfoType)
	{
		IpInfoImpl testIpInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(dummyIpInfoType);
		if (null == testIpInfoImpl)
		{
			testIpInfoImpl = createIpInfo(dummyIpInfoType);
			addModelObject(testIpInfoImpl, false);
		}

		RAMLParameter parameter = mo.getParameter(name);

		if (null == parameter)
		{
			return;
		}

		String value = parameter.getValue();

		if (value.equals("") || value.equals(strings[27]))
		{
			return;
		}

		testIpInfoImpl.setPublicIpAddressImpl(new IpAddress(value));
	}

	private void loadPrimaryIpInfo(RAMLManagedObject mo)
	{

		IpInfoImpl defaultIpInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[23]);
		if (null == defaultIpInfoImpl)
		{
			defaultIpInfoImpl = createIpInfo(strings[23]);
			addModelObject(defaultIpInfoImpl, false);
		}

		RAMLParameter ipParam = mo.getParameter(strings[9]);
		RAMLParameter netmaskParam = mo.getParameter(strings[15]);

		// Both the address and the netmask must be present, or neither is applied. A blank address
		// still lets the netmask through.
		if (null == ipParam || null == netmaskParam)
		{
			return;
		}

		if (null != ipParam)
		{
			String ipAddress = ipParam.getValue();
			if (!ipAddress.equals("") && !ipAddress.equals(strings[27]))
			{
				defaultIpInfoImpl.setPublicIpAddressImpl(new IpAddress(ipAddress));
				ipAddress = netmaskParam.getValue();
			}
			else
			{
				ipAddress = netmaskParam.getValue();
			}
			final String netmask = ipAddress;

			if (null == netmask)
			{
				return;
			}

			// A netmask equal to the strings[27] marker leaves the stored mask as it was.
			if (!netmask.equals(strings[27]))
			{
				defaultIpInfoImpl.setNetmaskImpl(SubnetMask.getByString(netmask));
			}
		}
	}

	private void loadDeviceId(RAMLManagedObject mo)
	{
		IpInfoImpl deviceIdIpInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[36]);
		if (null == deviceIdIpInfoImpl)
		{
			deviceIdIpInfoImpl = createIpInfo(strings[36]);
			addModelObject(deviceIdIpInfoImpl, false);
		}

		RAMLParameter rawDeviceId = mo.getParameter(strings[101]);

		if (null != rawDeviceId)
		{
			final String value = rawDeviceId.getValue();
			// The device id is stored as given, with no check for blank values.
			deviceIdIpInfoImpl.setDeviceIdImpl(value);
		}
	}

	/**
	 * Reads per-role address items. Each recognised role maps to its own IpInfo type, which is
	 * created on demand. Unknown roles, and items without a role, are skipped.
	 */
	private void loadIpNeWithItemList(IpNeImpl ipNe, RAMLManagedObject mo)
	{
		List<RAMLItem> ramlItemList = RamlUtilities.getRamlItemList(mo, strings[111]);

		if (ramlItemList != null)
		{
			IpInfoImpl ipInfoImpl;

			for (Iterator<RAMLItem> it = ramlItemList.iterator(); it.hasNext();)
			{
				RAMLItem ramlItem = it.next();
				// The reset stops an unmatched role from writing its address into the entry chosen
				// for the previous item.
				ipInfoImpl = null;
				final RAMLParameter rolParam = ramlItem.getParameter(strings[116]);
				if (rolParam != null)
				{
					final String rol = ramlItem.getParameter(strings[116]).getValue();
					if (rol.equals(strings[123]))
					{
						ipInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[63]);
						if (ipInfoImpl == null)
						{
							ipInfoImpl = createIpInfo(strings[63]);
							addModelObject(ipInfoImpl, false);
						}

						// Only the strings[123] role carries a netmask. Only the strings[122] role
						// carries a device id.
						if (ramlItem.getParameter(strings[68]) != null)
						{
							String ipNetMask = ramlItem.getParameter(strings[68]).getValue();
							ipInfoImpl.setNetmaskImpl(parseSubnetMask(ipNetMask));
						}
					}
					else if (rol.equals(strings[122]))
					{
						ipInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[36]);
						if (ipInfoImpl == null)
						{
							ipInfoImpl = createIpInfo(strings[36]);
							addModelObject(ipInfoImpl, false);
						}

						if (ramlItem.getParameter(strings[101]) != null)
						{
							String deviceId = ramlItem.getParameter(strings[101]).getValue();
							ipInfoImpl.setDeviceIdImpl(deviceId);
						}
					}
					else if (rol.equals(strings[117]))
					{
						ipInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[119]);
						if (ipInfoImpl == null)
						{
							ipInfoImpl = createIpInfo(strings[119]);
							addModelObject(ipInfoImpl, false);
						}
					}
					else if (rol.equals(strings[112]))
					{
						ipInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[115]);
						if (ipInfoImpl == null)
						{
							ipInfoImpl = createIpInfo(strings[115]);
							addModelObject(ipInfoImpl, false);
						}
					}
					else if (rol.equals(strings[113]))
					{
						ipInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[120]);
						if (ipInfoImpl == null)
						{
							ipInfoImpl = createIpInfo(strings[120]);
							addModelObject(ipInfoImpl, false);
						}
					}
					else if (rol.equals(strings[114]))
					{
						ipInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[121]);
						if (ipInfoImpl == null)
						{
							ipInfoImpl = createIpInfo(strings[121]);
							addModelObject(ipInfoImpl, false);
						}
					}

					if (ipInfoImpl != null && ramlItem.getParameter(strings[118]) != null)
					{
						String publicIp = ramlItem.getParameter(strings[118]).getValue();
						ipInfoImpl.setPublicIpAddressImpl(parseIpAddress(publicIp));
					}
				}
			}
		}

		RAMLParameter param = mo.getParameter(strings[82]);
		if (param != null)
		{
			// A value that is not numeric throws NumberFormatException, which aborts the rest of
			// this load.
			ipNe.setMtuSizeImpl(Integer.parseInt(mo.getParameter(strings[82]).getValue()));
		}

		param = mo.getParameter(strings[22]);
		if (param != null && omsTlsByName.containsKey(mo.getParameter(strings[22]).getValue()))
		{
			ipNe.setOmsTlsImpl(omsTlsByName.get(mo.getParameter(strings[22]).getValue()));
		}

		param = mo.getParameter(strings[178]);
		if (param != null
				&& omsTlsStatusByName.containsKey(mo.getParameter(strings[178]).getValue()))
		{
			ipNe.setOmsTlsStatusImpl(omsTlsStatusByName
					.get(mo.getParameter(strings[178]).getValue()));
		}

		param = mo.getParameter(strings[107]);
		// The transport mode is never set for LN products, whatever value the object carries.
		if (param != null
				&& !modelGroup.getModelRootImpl().isLnProduct()
				&& transportModeByName.containsKey(mo.getParameter(strings[107]).getValue()))
		{
			ipNe.setTransportModeImpl(transportModeByName.get(mo.getParameter(strings[107])
					.getValue()));
		}

		param = mo.getParameter(strings[104]);
		if (param != null)
		{
			ipNe.setBtsFirewallIcmpRespEnabledImpl(Boolean.valueOf(mo.getParameter(
					strings[104]).getValue()));
		}

		if (modelGroup.getModelRoot().getSettings().get(strings[20], false))
		{
			param = mo.getParameter(strings[8]);
			if (null != param)
			{
				final RAMLParameter rawAutoConnectIp = mo.getParameter(strings[8]);
				modelGroup.getModelRootImpl().getTrsApplication()
						.setAutoConnectionIpState((rawAutoConnectIp.getValue()));
			}

			param = mo.getParameter(strings[13]);
			if (null == param)
			{
				return;
			}

			final RAMLParameter rawAutoConnectDhcp = mo.getParameter(strings[13]);
			modelGroup.getModelRootImpl().getTrsApplication()
					.setAutoConnectionDhcpState((rawAutoConnectDhcp.getValue()));
		}
	}

	/**
	 * Every transport field is optional. The bit rate values are stored multiplied by 1000.
	 */
	private void loadIpNeTransportSettings(IpNeImpl ipNe, RAMLManagedObject mo)
	{
		RAMLParameter param = mo.getParameter(strings[56]);
		if (param != null)
		{
			ipNe.setCacCommittedBitRateImpl(mo.getParameter(strings[56]).getValueAsInt() * 1000);
		}

		param = mo.getParameter(strings[53]);
		if (param != null)
		{
			ipNe.setCurrentSctpAddressImpl(parseIpAddress(mo.getParameter(strings[53]).getValue()));
		}

		param = mo.getParameter(strings[52]);
		if (param != null)
		{
			ipNe.setDcnBiteRateImpl(mo.getParameter(strings[52]).getValueAsInt() * 1000);
		}

		param = mo.getParameter(strings[60]);
		if (param != null)
		{
			ipNe.setNatAddressImpl(parseIpAddress(mo.getParameter(strings[60]).getValue()));
		}

		param = mo.getParameter(strings[57]);
		if (param != null)
		{
			ipNe.setFarEndSctpAddressImpl(parseIpAddress(mo.getParameter(strings[57]).getValue()));
		}

		param = mo.getParameter(strings[55]);
		if (param != null)
		{
			ipNe.setFarEndSctpSubnetMaskImpl(parseSubnetMask(mo.getParameter(strings[55])
					.getValue()));
		}

		param = mo.getParameter(strings[54]);
		if (param != null)
		{
			ipNe.setMinSctpPortImpl(mo.getParameter(strings[54]).getValueAsInt());
		}

		param = mo.getParameter(strings[59]);
		if (param != null)
		{
			ipNe.setMinUdpPortImpl(mo.getParameter(strings[59]).getValueAsInt());
		}

		param = mo.getParameter(strings[58]);
		if (param != null)
		{
			ipNe.setSignallingBiteRateImpl(mo.getParameter(strings[58]).getValueAsInt() * 1000);
		}
	}

	private static Map<String, PerHopBehaviour> phbByName;

	private static Map<String, PerHopBehaviour> phbByLabel;

	private static Map<PerHopBehaviour, String> phbLabels;

	private static Map<String, TransportMode> transportModeByName;

	private static Map<String, OmsTls> omsTlsByName;

	private static HashMap<String, OmsTlsStatus> omsTlsStatusByName;

	private static Map<String, VlanType> vlanTypeByName;

	private DcnModelXohDataValidator validator;

	private DcnModelGroupImpl modelGroup;

	public static boolean bypass;

	private static final String[] strings;
}
