package com.nokia.em.arieltrs.model;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.IpInfoImpl;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.bts.trs.model.dcn.RmIpPort;
import com.nokia.em.bts.trs.model.dcn.RmRuleImpl;
import com.nokia.em.bts.trs.model.dcn.RmRuleSetImpl;
import com.nokia.em.bts.trs.model.dcn.xoh.DcnModelXohDataMapper;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRouteImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.AccountManagerImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroupImpl;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class provides means for reading Ln file and checking its correctness.
 *
 */
public class LnFileHandler implements FileHandler {
	
	/** The root */
	private ArielModelRootImpl myRoot;
	
	private DcnModelGroupImpl myDcnModelGroup;

	private BtsIpRoutingModelGroupImpl myBtsIpRoutingModelGroup;

	private DhcpModelGroupImpl myDhcpModelGroup;

	private SecurityModelGroupImpl mySecurityModelGroup;

	/**
	 * Set to true by any parse, range or uniqueness failure. Reading goes on after it is set, so
	 * one file can produce several failures.
	 */
	private boolean myContentIncorrectFlag = false;

	/** Logger */
	private Logger myLogger;

	/** Validation context */
	private ValidationContext myContext;


	/** Reads managed object of IPNO type */
	private void readIPNO(RAMLManagedObject managedObject) {
		// Objects of another class, or with an unaccepted operation attribute, are ignored without
		// flagging.
		if (managedObject.getMOClass().equals("IPNO") && isOperationAttributeCorrect(managedObject)) {
			if (FlagManager.isApplicationAddressesSupported()) {
				readApplicationBindingMapAddress(managedObject, "U_PLANE", "UserPlane1IpInfo");
				readApplicationBindingMapAddress(managedObject, "C_PLANE", "ControlPlaneIpInfo");
				readApplicationBindingMapAddress(managedObject, "S_PLANE", "SynchronizationPlaneIpInfo");
				readApplicationBindingMapAddress(managedObject, "M_PLANE", "BtsMplaneIpInfo");
				// Pool attributes are read after the application binding map and write to the same
				// IpInfo. When both give a non-empty address, the pool attribute wins.
				readIpPoolAddress(managedObject, "uPlaneIpAddress", "UserPlane1IpInfo");
				readIpPoolAddress(managedObject, "cPlaneIpAddress", "ControlPlaneIpInfo");
				readIpPoolAddress(managedObject, "sPlaneIpAddress", "SynchronizationPlaneIpInfo");
				readIpPoolAddress(managedObject, "mPlaneIpAddress", "BtsMplaneIpInfo");
			}
			readBtsAddress(managedObject);
			readOamSystemAddress(managedObject);
			readBtsSubnetAddress(managedObject);
			try {
				IpNeImpl ipNe = (IpNeImpl) myDcnModelGroup.getIpNe();
				RAMLParameter omsTlsParam = managedObject.getParameter("omsTls");
				if (omsTlsParam != null) {
					// Upper-casing makes the omsTls value case-insensitive, but an unknown name
					// still throws and is caught below.
					String omsTlsEnumStr = omsTlsParam.getValue().toUpperCase();
					ipNe.setOmsTlsImpl(Enum.valueOf(IpNe.OmsTls.class,
							omsTlsEnumStr));
				}
				RAMLParameter icmpResponseParam = managedObject
						.getParameter("icmpResponseEnabled");
				if (icmpResponseParam != null) {
					// Boolean.valueOf gives true only for "true" in any case. Any other text
					// disables the ICMP response.
					ipNe.setBtsFirewallIcmpRespEnabledImpl(Boolean
							.valueOf(icmpResponseParam.getValue()));
				}
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("Address parsing failed for IpNe. ", e);
			}
			((DcnModelXohDataMapper)myDcnModelGroup.getDataMapper()).checkBtsSubnetIpRoute(null, myDcnModelGroup.getIpNe());
		}
	}
	
	/** Reads IP address from the application binding map of IPNO managed object */
	private void readApplicationBindingMapAddress(RAMLManagedObject managedObject, String appId, String ipInfoId) {
		IpInfoImpl ipInfo = (IpInfoImpl) myDcnModelGroup.findIpInfo(ipInfoId);
		RAMLList list = managedObject.getList("applicationBindingMap");
		if (list != null && list instanceof RAMLItemList) {
			@SuppressWarnings("unchecked")
			Vector<RAMLItem> items = (Vector<RAMLItem>) (Vector) ((RAMLItemList) list).getItems();
			for (RAMLItem item : items) {
				RAMLParameter nameParam = item.getParameter("application");
				RAMLParameter addrParam = item.getParameter("ipAddr");
				if (nameParam != null && addrParam != null && appId.equals(nameParam.getValue())) {
					String addr = addrParam.getValue();
					if(!addr.equals("") && !addr.equals("0.0.0.0")) {
						ipInfo.setPublicIpAddressImpl(new IpAddress(addr));
					}
						
				}
			}
		}
	}

	/** Reads managed object of Account Manager type */
	private void readAMGR(RAMLManagedObject managedObject) {
		if (managedObject.getMOClass().equals("AMGR") && isOperationAttributeCorrect(managedObject)) {
			AccountManagerImpl accountManager = createAccountManager();
			if (managedObject.getParameter("primaryLdapServer") != null) {
				try {
					String address = managedObject.getParameter("primaryLdapServer").getValue();
					if(!address.equals("") && !address.equals("0.0.0.0")){
						validateIpAddress(address, "primaryLdapServer", managedObject.getDistName());
						accountManager.setPrimaryLdapIpAddressImpl(new IpAddress(address));
					}
					if (managedObject.getParameter("primaryLdapPort") != null) {
						int port = Integer.parseInt(managedObject.getParameter("primaryLdapPort").getValue());
						// Port must be 1 to 65535. Non-numeric text fails in parseInt and is
						// caught below in the same way.
						if (port < 1 || port > 65535) {
							throw new Exception("primaryLdapPort range validation failed");
						}
						accountManager.setPrimaryLdapIpPortImpl(port);
					}
				} catch (Exception e) {
					myContentIncorrectFlag = true;
					myLogger.error("Address parsing or port parsing failed for primary LDAP. ", e);
				}
			}
			if (null != managedObject.getParameter("ldapConnectionType")) {
				// The value must match an LdapConnType constant name exactly, with no case
				// folding. This call is outside any try, so an unknown name throws out of this
				// method.
				accountManager.setLdapConnTypeImpl(Enum.valueOf(AccountManager.LdapConnType.class,
						managedObject.getParameter("ldapConnectionType").getValue()));
			}
		}
	}

	/**
	 * Returns the account manager, creating the offline model first if there is none.
	 */
	private AccountManagerImpl createAccountManager() {
		// When no account manager exists yet, the offline model is created first so that one is
		// available to fill.
		AccountManagerImpl accountManager = (AccountManagerImpl) mySecurityModelGroup.getAccountManager();
		if (accountManager == null) {
			mySecurityModelGroup.getDataMapper().createOfflineModel();
			accountManager = (AccountManagerImpl) mySecurityModelGroup.getAccountManager();
		}
		return accountManager;
	}
	
	/** Reads OAM system address for IPNO RMO. */
	private void readOamSystemAddress(RAMLManagedObject managedObject) {

		if (managedObject.getParameter("oamIpAddr") != null) {
			IpInfoImpl ipInfo = (IpInfoImpl)myDcnModelGroup.findIpInfo("OmsIpInfo");
			try {
				String address = managedObject.getParameter("oamIpAddr")
				.getValue();
				validateIpAddress(address, "oamIpAddr", managedObject.getDistName());
				if(!address.equals("") && !address.equals("0.0.0.0")){
					ipInfo.setPublicIpAddressImpl(new IpAddress(address));
				}
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("Address parsing failed for oamIpAddr. ", e);
			}
		}
	}
	/** Reads BTS id for IPNO RMO. */
	private void readBtsAddress(RAMLManagedObject managedObject) {

		if (managedObject.getParameter("btsId") != null) {
			IpInfoImpl ipInfo = (IpInfoImpl)myDcnModelGroup.findIpInfo("BtsIpInfo");
			try {
				String btsId = managedObject.getParameter("btsId")
				.getValue();
				// An invalid BTS id flags the content without a log entry.
				if (validateBtsId(btsId)) {
					ipInfo.setDeviceIdImpl(btsId);
				}	else {
					myContentIncorrectFlag = true;
				}
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("Address parsing failed for BTS poolInfo. ", e);
			}
		}
	}
	
	/** Reads IP address for pool for IPNO RMO. */
	private void readIpPoolAddress(RAMLManagedObject managedObject, String attributeName, String id) {
		RAMLParameter param = managedObject.getParameter(attributeName);
		if (param != null) {
			IpInfoImpl ipInfo = (IpInfoImpl)myDcnModelGroup.findIpInfo(id);
			try {
				String address = param.getValue();
				validateIpAddress(address, attributeName, managedObject.getDistName());
				if(!address.equals("") && !address.equals("0.0.0.0")){
					ipInfo.setPublicIpAddressImpl(new IpAddress(address));
				}
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("Address parsing failed for " + id + " poolInfo.", e);
			}
		}
	}

	/** Reads BTS subnet address for IPNO RMO. */
	private void readBtsSubnetAddress(RAMLManagedObject managedObject) {
		// Both subnet parameters must be present, or nothing is read.
		if (managedObject.getParameter("ftmBtsSubnetAddress") != null && managedObject.getParameter("ftmBtsSubnetMask") != null) {
			IpInfoImpl ipInfo = (IpInfoImpl) myDcnModelGroup.findIpInfo("BtsSubnetIpInfo");
			try {
				String address = managedObject.getParameter(
				"ftmBtsSubnetAddress").getValue();
				validateIpAddress(address, "ftmBtsSubnetAddress", managedObject.getDistName());
				if(!address.equals("") && !address.equals("0.0.0.0")){
					ipInfo.setPublicIpAddressImpl(new IpAddress(address));
				}
				String mask = managedObject.getParameter("ftmBtsSubnetMask").getValue();
				if (mask != null && !mask.equals("0.0.0.0")) {
					validateNetmaskAddress(mask, "ftmBtsSubnetMask", managedObject.getDistName());
					ipInfo.setNetmaskImpl(SubnetMask.getByString(mask));
				}	
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("Address parsing failed for BTS_SUBNET_IP_INFO poolInfo.", e);
			}
		}

	}
	
	/** Reads DHCP configuration for IHCP RMO. */
	private void readIHCP(RAMLManagedObject managedObject) {
		if (managedObject.getMOClass().equals("IHCP") && isOperationAttributeCorrect(managedObject)) {
			readDhcpClientIdentifiers(managedObject);
			readDhcpHardwareIdentifiers(managedObject);
			readDhcpRangeAddresses(managedObject);
		}
	}
	/** Reads the DHCP address range; only the first range item is used. */
	private void readDhcpRangeAddresses(RAMLManagedObject managedObject) {

		RAMLList itemList = managedObject.getList("range_identifier");
		if (itemList instanceof RAMLItemList) {
			RAMLItemList list = (RAMLItemList) itemList;
			Iterator iter = list.getItems().iterator();
			// Range items after the first are ignored.
			if (iter.hasNext()) {
				RAMLItem item = (RAMLItem) iter.next();
				DhcpIpRangeConfigImpl dhcpConfig = (DhcpIpRangeConfigImpl) myDhcpModelGroup.createIpRangeConfig();
				dhcpConfig.clearCopyFlag();
				try {
					String startAddr = item.getParameter("dhcpRangeStart")
					.getValue();
					validateIpAddress(startAddr, "dhcpRangeStart", managedObject.getDistName());
					// If the end address fails, the config was never added, so a valid start
					// address alone leaves no range.
					dhcpConfig.setStartIpAddressImpl(new IpAddress(
							startAddr));
					String endAddr = item.getParameter("dhcpRangeEnd")
					.getValue();
					validateIpAddress(endAddr, "dhcpRangeEnd", managedObject.getDistName());
					dhcpConfig.setEndIpAddressImpl(new IpAddress(
							endAddr));
					myDhcpModelGroup.getDataMapper().createObjectId(dhcpConfig);
					myDhcpModelGroup.addDhcpConfig(dhcpConfig);
					myRoot.addObject(dhcpConfig);		
				} catch (Exception e) {
					myContentIncorrectFlag = true;
					myLogger.error("Address parsing failed for DHCP range. ", e);
				}
			}
		}
	}
	private void readDhcpHardwareIdentifiers(RAMLManagedObject managedObject) {
		RAMLList itemList = managedObject.getList("hardware_identifier");
		if (itemList instanceof RAMLItemList) {
			Set<String> identifiers = new HashSet<String>(10);
			boolean incorrectIdentifier = false;
			RAMLItemList list = (RAMLItemList) itemList;
			for (RAMLItem item : (Vector<RAMLItem>) (Vector) list.getItems()) {
				// A config is created for each item before parsing, but it is only added to the
				// group and root after every check passes.
				DhcpHwIdConfigImpl dhcpConfig = (DhcpHwIdConfigImpl) myDhcpModelGroup.createHwIdConfig();
				dhcpConfig.clearCopyFlag();
				try {
					String address = item.getParameter("dhcpFixedIpAddress")
					.getValue();
					validateIpAddress(address, "dhcpFixedIpAddress", managedObject.getDistName());
					dhcpConfig.setIpAddressImpl(new IpAddress(
							address));
					String id = item.getParameter(
					"dhcpHardwareIdentifier").getValue();
					// A duplicate id records one validation entry per list, however many
					// duplicates follow. Every duplicate item still throws, so only the first item
					// with a given id is added.
					if (identifiers.contains(id)) {
						if (!incorrectIdentifier) {
							myContext.addRaw("dhcpHardwareIdentifier",
								"The DHCP hardware identifiers have to be unique.", managedObject.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
							incorrectIdentifier = true;
						}
						throw new Exception("DHCP hardware identifiers have to be unique");
					}
					identifiers.add(id);
					dhcpConfig.setIdentifierImpl(id);
					myDhcpModelGroup.getDataMapper().createObjectId(dhcpConfig);
					myDhcpModelGroup.addDhcpConfig(dhcpConfig);
					myRoot.addObject(dhcpConfig);
				} catch (Exception e) {
					myContentIncorrectFlag = true;
					myLogger.error("Address parsing failed for DHCP hw id. ", e);
				}
			}
		}
	}
	private void readDhcpClientIdentifiers(RAMLManagedObject managedObject) {
		RAMLList itemList = managedObject.getList("client_identifier");
		if (itemList instanceof RAMLItemList) {
			Set<String> identifiers = new HashSet<String>(10);
			boolean incorrectIdentifier = false;
			RAMLItemList list = (RAMLItemList) itemList;
			for (RAMLItem item : (Vector<RAMLItem>) (Vector) list.getItems()) {
				DhcpClientIdConfigImpl dhcpConfig = (DhcpClientIdConfigImpl) myDhcpModelGroup.createClientIdConfig();
				dhcpConfig.clearCopyFlag();
				try {
					String address = item.getParameter("dhcpFixedIpAddress")
					.getValue();
					validateIpAddress(address, "dhcpFixedIpAddress", managedObject.getDistName());
					dhcpConfig.setIpAddressImpl(new IpAddress(
							address));
					String id = item.getParameter("dhcpClientIdentifier")
					.getValue();
					// Same rule as for hardware identifiers: one validation entry per list, and
					// every duplicate is dropped while the first occurrence stays.
					if (identifiers.contains(id)) {
						if (!incorrectIdentifier) {
							myContext.addRaw("dhcpClientIdentifier",
								"The DHCP configuration IDs have to be unique.", managedObject.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
							incorrectIdentifier = true;
						}
						throw new Exception("DHCP configuration IDs have to be unique");
					}
					identifiers.add(id);
					dhcpConfig.setIdentifierImpl(id);
					myDhcpModelGroup.getDataMapper().createObjectId(dhcpConfig);
					myDhcpModelGroup.addDhcpConfig(dhcpConfig);
					myRoot.addObject(dhcpConfig);
				} catch (Exception e) {
					myContentIncorrectFlag = true;
					myLogger.error("Address parsing failed for DHCP client id. ", e);
				}
			}
		}
	}
	/** Reads static routes for MRBTS RM. */
	private void readIPRT(RAMLManagedObject managedObject) {
		if (managedObject.getMOClass().equals("IPRT") && isOperationAttributeCorrect(managedObject)) {
			IpRoutingModelGroupImpl ipModelGroup = myBtsIpRoutingModelGroup;
			final int routeLimit = 100;
			RAMLList list = managedObject.getList("staticRoutes");
			if (list != null && list instanceof RAMLItemList) {
				readIpRoutes(ipModelGroup, (RAMLItemList) list, routeLimit, managedObject);
			}
		}
	}
	
	/** Reads the routes; the default gateway route is added last. */
	private void readIpRoutes(IpRoutingModelGroupImpl ipModelGroup, RAMLItemList routesList, int routeLimit, RAMLManagedObject managedObject) {
		// The default gateway route is kept apart so it always ends up last in the list. A second
		// default route in the same file throws inside the loop, so it is logged, flagged and
		// dropped.
		IndirectIpRouteImpl defaultRoute = null;
		List<IndirectIpRouteImpl> routes = new ArrayList<IndirectIpRouteImpl>(40);
		for (RAMLItem routeItem : (Vector<RAMLItem>) (Vector) routesList.getItems()) {
			// Each route is cleared and parsed separately, so one bad route does not stop the
			// others.
			IndirectIpRouteImpl ipRoute = (IndirectIpRouteImpl) ipModelGroup
			.createIndirectIpRoute();
			ipRoute.clearCopyFlag();
			try {
				readIprtRoute(routeItem, ipRoute, managedObject);
				if (ipModelGroup.isDefaultGateway(ipRoute)) {
					if (defaultRoute != null) {
						throw new Exception("only one default gateway permitted");
					}
					defaultRoute = ipRoute;
				} else {
					routes.add(ipRoute);
				}
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("Address parsing failed for IP route", e);
			}
		}
		// Only non-default routes are counted, because the default route is appended after this
		// check. At 100 such routes the content is flagged, but every route is still added below.
		if (routes.size() >= routeLimit) {
			myContentIncorrectFlag = true;
			myLogger.error("File contains more than the maximum allowed routes. Max " + routeLimit + " routes are supported.");
		}
		if (defaultRoute != null) {
			routes.add(defaultRoute);
		}
		for (IndirectIpRouteImpl ipRoute : routes) {
			ipModelGroup.getDataMapper().createObjectId(ipRoute);
			// The object id is created from the route just before this check. A route whose id
			// already exists in the root gets a validation entry and is skipped, so the first
			// route with that id stays.
			if (myRoot.getObject(ipRoute.getObjectId()) != null) {
				myContext.addRaw("The Destination address and Netmask are already in use.", managedObject.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
				continue;	
			}
			ipModelGroup.addIpRoute(ipRoute);
			myRoot.addObject(ipRoute);
		}
	}

	private void readIprtRoute(RAMLItem ipRouteRamlItem, IndirectIpRouteImpl ipRoute, RAMLManagedObject managedObject) throws Exception, UnknownHostException {
		String destIp = ipRouteRamlItem.getParameter("destIpAddr").getValue();
		validateIpAddress(destIp, "destIpAddr", managedObject.getDistName());
		ipRoute.setDestIpAddrImpl(new IpAddress(destIp));
		String netMask = ipRouteRamlItem.getParameter("netmask").getValue();
		if (!(netMask.equals("0.0.0.0") && destIp.equals("0.0.0.0"))) {
			validateNetmaskAddress(netMask, "netmask", managedObject.getDistName());
		}
		ipRoute.setNetMaskImpl(SubnetMask.getByString(netMask));
		String gateway = ipRouteRamlItem.getParameter("gateway").getValue();
		validateIpAddress(gateway, "gateway", managedObject.getDistName());
		ipRoute.setGatewayImpl(new IpAddress(gateway));
	}
	
	/** Reads IP filter rules for MRBTS RM. */
	private void readIPRM(RAMLManagedObject managedObject) {
		if (managedObject.getMOClass().equals("IPRM") && isOperationAttributeCorrect(managedObject)) {
			RAMLList list = managedObject.getList("RmExceptions");
			if (list != null && list instanceof RAMLItemList) {
				for (RAMLItem item : (Vector<RAMLItem>) (Vector) ((RAMLItemList) list).getItems()) {
					readIPRMRmException(item, managedObject);
				}
			}
		}
	}
	
	/** Reads IP filter exceptions for MRBTS RM. */
	private void readIPRMRmException(RAMLItem item, RAMLManagedObject managedObject) {
		// A missing sourceOne counts as LMP. Any other sourceOne value skips the item without
		// flagging it.
		if (item.getParameter("sourceOne") != null) {
			if (!item.getParameter("sourceOne").getValue().equals("LMP")) {
				return;
			}
		}
		RmRuleSetImpl ruleSet = getRuleSet("LMP");
		if (ruleSet != null) {
			// With 32 rules already present, the item is flagged and not added. Items after it are
			// flagged the same way.
			if (ruleSet.getRulesImpl().size() == 32) {
				myContentIncorrectFlag = true;
				myLogger.error("Ruleset can contain max 32 rules. Ruleset"
				+ " " + ruleSet.getName() + " already contains 32 rules");
				return;
			}
			RmRuleImpl rule = new RmRuleImpl();
			rule.setModelGroup(myDcnModelGroup);
			// The object id is created before parsing. If parsing fails, the rule is added neither
			// to the root nor to the rule set.
			myDcnModelGroup.getDataMapper().createObjectId(rule);
			try {
				String value = item.getParameter("userLabel").getValue();
				validateIprmRmExceptionUserLabel(value);
				rule.setUserLabel(value);
				rule.setFirstPort(new RmIpPort());
				value = item.getParameter("sourceTwoDiscr").getValue();
				if (value.equals("WILDCARD")) {
					rule.setSecondIpAddress(new RmIpAddress());
				} else if (value.equals("SINGLE")) {
					value = item.getParameter("sourceTwoIpAddr").getValue();
					validateIpAddress(value, "sourceTwoIpAddr", managedObject.getDistName());
					rule.setSecondIpAddress(new RmIpAddress(new IpAddress(value)));
				} else if (value.equals("RANGE")) {
					value = item.getParameter("sourceTwoIpAddr").getValue();
					validateIpAddress(value,"sourceTwoIpAddr", managedObject.getDistName());
					String mask = item.getParameter("sourceTwoNetMask").getValue();
					validateNetmaskAddress(mask, "sourceTwoNetMask", managedObject.getDistName());
					rule.setSecondIpAddress(new RmIpAddress(new IpAddress(value), SubnetMask.getByString(mask)));
				} else {
					// Any sourceTwoDiscr other than WILDCARD, SINGLE or RANGE fails the item.
					throw new Exception();
				}
				rule.setSecondPort(new RmIpPort());
				rule.clearCopyFlag();
				myRoot.addObject(rule);
				ruleSet.addRule(rule);
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("Parameter parsing failed for IPRM filter exception item.", e);
			}
		}
	}
	
	private void validateIprmRmExceptionUserLabel(String value) {
		// Labels longer than 40 characters are rejected. The exception is caught by the caller,
		// which then leaves the rule out.
		if (value.length() > 40) {
			throw new IllegalArgumentException("IPRM Rule User Label length is too long "
				+ value.length() + " > " + 40);
	    }
		// The character class also accepts a literal '|' besides word characters and whitespace.
		// For example, "site 1" and "a|b" pass, but "a-b" throws.
		if (!value.matches("^([\\w|\\s])*$")) {
			throw new IllegalArgumentException("IPRM Rule User Label contains invalid character(s): \"" + value + "\"");
		}
	}

}
