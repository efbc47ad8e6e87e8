/*
 * Checks that a selected unit interface is usable. Among the unit's 2048-granularity
 * cross-connections, from the active bank or a given one, there must be one whose end at the
 * interface leads to a virtual interface. When mustHaveSub2k is set, that virtual interface must
 * also carry a cross-connection of another granularity. An empty selection, or internal clock with
 * no interface, passes, while incomplete data or a non-numeric interface fails; other exceptions
 * are logged and treated as passing.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;

import java.util.List;

import org.apache.log4j.Logger;

public class CCin2MInterfaceDependency extends Dependency {

	private CfgItem unitSdn;
	private CfgItem unitInterface;
	private String ifType;
	private CrossConnectionModelGroup ccGroup;
	private boolean mustHaveSub2k = false;
	private CrossConnectionBank bank = null;

	/**
	 * Chooses the path segment placed between unit and interface number: VIF gives "/VIF-" and IF
	 * gives "/IF-".
	 */
	public enum type {

		VIF, IF
	}

	public CCin2MInterfaceDependency(type interfaceType,
			boolean mustHaveSub2kFlag, CfgItem unitSdn, CfgItem unitInterface,
			CrossConnectionModelGroup ccGroup) {

		// Both items go into each of the two arrays given to Dependency. A null bank makes every
		// lookup use the active cross-connections.
		super(new CfgItem[] { unitSdn, unitInterface }, new CfgItem[] { unitSdn,
				unitInterface });
		this.unitSdn = unitSdn;
		this.unitInterface = unitInterface;
		this.ccGroup = ccGroup;
		this.mustHaveSub2k = mustHaveSub2kFlag;

		if (interfaceType == CCin2MInterfaceDependency.type.VIF)
			this.ifType = "/VIF-";

		if (interfaceType == CCin2MInterfaceDependency.type.IF)
			this.ifType = "/IF-";
		
		/* No bank given: the active bank is used */
		this.bank = null;
	}

	public CCin2MInterfaceDependency(type interfaceType,
			boolean mustHaveSub2kFlag, CfgItem unitSdn, CfgItem unitInterface,
			CrossConnectionModelGroup ccGroup, CrossConnectionBank activeBank) {

		super(new CfgItem[] { unitSdn, unitInterface }, new CfgItem[] { unitSdn,
				unitInterface });
		this.unitSdn = unitSdn;
		this.unitInterface = unitInterface;
		this.ccGroup = ccGroup;
		this.mustHaveSub2k = mustHaveSub2kFlag;

		if (interfaceType == CCin2MInterfaceDependency.type.VIF)
			this.ifType = "/VIF-";

		if (interfaceType == CCin2MInterfaceDependency.type.IF)
			this.ifType = "/IF-";
		
		// A non-null bank makes every lookup use getCCsForEndPointSdn with that bank instead of
		// the active-bank call.
		this.bank = activeBank;
	}

	protected ValidationResult doValidate() {
		try{
			if ("-".equals(this.unitInterface.getValueAsString())
					&& "none".equals(this.unitSdn.getValueAsString()))
				return ValidationResult.OK;
	
			/*
			 * In case user has selected internal clock as reference clock and
			 * no interface is selected, just return OK.
			 */
			if ("-".equals(this.unitInterface.getValueAsString())
					&& "InternalClock".equalsIgnoreCase(this.unitSdn
							.getValueAsString()))
				return ValidationResult.OK;
	
			/*
			 * In case user has selected internal clock as reference clock and
			 * still has interface selected Then return error message
			 */
			if ("InternalClock"
					.equalsIgnoreCase(this.unitSdn.getValueAsString()))
				return new ValidationResult(false,
						"Internal Clock does not have interfaces.");
	
			// Any value that is not an integer, including "-" with a real unit selected, fails
			// here before the endpoint is built.
			try {
				Integer.parseInt(this.unitInterface.getValueAsString());
			} catch (Exception e) {
				return new ValidationResult(false, "Interface must be selected.");
			}
	
			// The trailing slash, also added to the term-point SDNs below, stops prefix matches.
			// For unit U and interface 3 the endpoint is "U/IF-3/", which "U/IF-30/" does not
			// contain.
			String endPointSdn = this.unitSdn.getValueAsString() + this.ifType
					+ this.unitInterface.getValueAsString() + '/';
			// While cross-connection data is still being loaded the group is incomplete,
			// so report that the data is being read.
			if (ccGroup.isComplete() == false){
				return new ValidationResult(false, "Reading cross-connection data for validation" + " process...");
			}
			
			final List<CrossConnection> ccList;
			if (bank == null)
				ccList = ccGroup.getActiveCCsForEndPointSdn(this.unitSdn
						.getValueAsString());
			else
				ccList = ccGroup.getCCsForEndPointSdn(
						this.unitSdn.getValueAsString(), bank);
	
			for (CrossConnection cc : ccList) {
	
				// Only 2048-granularity cross-connections can qualify; each one is checked from
				// its first end, then from its second.
				if (2048 == cc
						.getConnectionType().getGranularity()) {
	
					String firstSdn = cc.getFirstTermPoint().getSdn() + '/';
					String secondSdn = cc.getSecondTermPoint().getSdn() + '/';
	
					if (firstSdn != null && firstSdn.contains(endPointSdn)) {
	
						// The far end must be a virtual interface. When the selected interface is
						// itself a VIF, any 2048 connection ending at it is enough.
						if (secondSdn != null && secondSdn.contains("VIF")) {
	
							// if 2M subchannel is used then check if there is cc(s)
							// from rate adapted virtual interface to somewhere via MW
							if (mustHaveSub2k) {
								final List<CrossConnection> ccList2;
								if (bank == null)
									ccList2 = ccGroup.getActiveCCsForEndPointSdn(cc.getSecondTermPoint().getConnectionInterface().getSdn());
								else{
									ccList2 = ccGroup.getCCsForEndPointSdn(cc.getSecondTermPoint().getConnectionInterface().getSdn(), bank);
								}
								for (CrossConnection cc2 : ccList2) {
									if (2048 != cc2.getConnectionType().getGranularity()){
										String subFirstSdn = cc2.getFirstTermPoint().getSdn() + "/";
										String subSecondSdn = "";
										// A missing second term point leaves an empty string,
										// which never equals secondSdn because that always ends
										// with a slash.
										if (cc2.getSecondTermPoint() != null)
											subSecondSdn = cc2.getSecondTermPoint().getSdn() + "/";
										String protectingSdn = cc2.getProtectingSDN() + "/";
										// a sub 2M cross-connection ending at the virtual interface is enough
										if (secondSdn.equals(subFirstSdn)
												|| secondSdn.equals(subSecondSdn)
												|| secondSdn.equals(protectingSdn))
											return ValidationResult.OK;
									}
								}
							} else {
								return ValidationResult.OK;
							}
	
						} else if (ifType.contains("/VIF-")) {
							return ValidationResult.OK;
						}
					}
	
					// Mirrors the block above for connections whose second end is the selected
					// interface and whose first end is the virtual interface.
					if (secondSdn != null && secondSdn.contains(endPointSdn)) {
	
						if (firstSdn != null && firstSdn.contains("VIF")) {
							
							// if 2M subchannel is used then check if there is cc(s)
							// from rate adapted virtual interface to somewhere via MW
							if (mustHaveSub2k) {
								final List<CrossConnection> ccList2;
								if (bank == null)
									ccList2 = ccGroup.getActiveCCsForEndPointSdn(cc.getFirstTermPoint().getConnectionInterface().getSdn());
								else{
									ccList2 = ccGroup.getCCsForEndPointSdn(cc.getFirstTermPoint().getConnectionInterface().getSdn(), bank);
								}
									
								for (CrossConnection cc2 : ccList2) {
									if (2048 != cc2.getConnectionType().getGranularity()){
										String subFirstSdn = cc2.getFirstTermPoint().getSdn() + "/";
										String subSecondSdn = "";
										if (cc2.getSecondTermPoint() != null)
											subSecondSdn = cc2.getSecondTermPoint().getSdn() + "/";
										String protectingSdn = cc2.getProtectingSDN() + "/";
										// a sub 2M cross-connection ending at the virtual interface is enough
										if (firstSdn.equals(subFirstSdn) || firstSdn.equals(subSecondSdn)
												|| firstSdn.equals(protectingSdn))
											return ValidationResult.OK;
									}
								}
							} else {
								return ValidationResult.OK;
							}
						} else if (ifType.contains("/VIF-")) {
							return ValidationResult.OK;
						}
					}
				}
			}
		} catch (Exception e) {
			/* Exceptions do not block validation */
			Logger.getLogger(getClass()).error("Exception occurred", e);
			// Any exception here, such as a missing term point, is logged and lets validation
			// pass.
			return ValidationResult.OK;
		}
		// Reached only when no cross-connection qualified; with mustHaveSub2k the message also
		// names the sub 2M requirement.
		String errorText = "Selected interface does not have cross-connection in active bank"
				+ "\nthat ends to CCU Virtual Interface";
		if (mustHaveSub2k) {
			errorText = errorText
					+ " which has at least one sub 2M cross-connection";
		}
		errorText = errorText
				+ ".\nCreate cross-connection before using this interface.";
		return new ValidationResult(false, errorText);
	}

	public boolean isValidationOk() {

		// The identity comparison works because every passing path returns the shared
		// ValidationResult.OK. Each call reruns the full check, lookups included.
		return doValidate() == ValidationResult.OK;
	}
}
