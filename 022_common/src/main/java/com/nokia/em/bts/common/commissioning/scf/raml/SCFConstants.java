package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

public interface SCFConstants {

	String ALL = "all";
	String ACTUAL = "actual";

	// attribute name for plan id
	String PLAN_ID_ATTRIBUTE_NAME = "id";

	// Operation attribute
	String CREATE = "create";
	/**
	 * CREATED and MODIFIED are header log actions, while CREATE and UPDATE are MO operation
	 * values.
	 */
	String CREATED = "created";
	String UPDATE = "update";
	String MODIFIED = "modified";

	/**
	 * The plan id range covers the upper quarter of the unsigned 32-bit space, 0xC0000000 to
	 * 0xFFFFFFFF; long is used because these values do not fit in a signed int.
	 */
	long BTSSM_GENERAL_PLAN_ID = 0xC0000000L;
	long BTSSM_GENERAL_PLAN_ID_MAX = 0xFFFFFFFFL;
	long BTSSM_GENERAL_PLAN_ID_MIN = 0xC0000000L;

	// Common parameter names
	String LCR_ID_PARAMETER_NAME = "lcrId";

	// Common MO and parameter class names
	String LCELL_MO_CLASS = I18n.getI18n().getBaseBundle().getString("LCEL_Name");

	/**
	 * LTE LNBTS MO class name
	 */
	String LNBTS_MO_CLASS = I18n.getI18n().getBaseBundle().getString("LNBTS_Name");

	/**
	 * Global LNADJ MO class name for Adjacent Cell in UI
	 */
	String ADJACENT_CELL_MO_CLASS = I18n.getI18n().getBaseBundle().getString("Adjacent_Cell_Name");

	// Root MO related constants
	String WN_MO_ROOT_TARGET_NAME = "WBTS";

	// W cell related constants

	String GLOBAL_CELL_MO_CLASS = I18n.getI18n().getBaseBundle().getString("Cell_Name");

	// Additional MO's
	String LNADJ = "LNADJ";

	// Adjacent Sites
	String ASG_GW_ID_PARAMETER_NAME = "NetworkId";

	// Adjacent cells
	String BTS = "BTS";
	String LTE = "LTE";

	// Constants used in X2 and S1 links
	String X2LINK_STATUS = "x2LinkStatus";
	String S1LINK_STATUS = "s1LinkStatus";
	String X2LINK_TYPE = "X2";
	String S1LINK_TYPE = "S1";
	String LINK_STATE_UNAVAILABLE = "unavailable";
	String LINK_STATE_AVAILABLE = "available";

	// GTPU related constants
	String MO_GTPU_CLASSNAME = "GTPU";
	String SGW_ADDRESS_LIST_PARAMETER_NAME = "sgwIpAddressList";
	String SGW_ADDRESS_PARAMETER_NAME = "sgwIpAddress";

	// LNMME related constants
	String MO_LNMME_CLASSNAME = "LNMME";
	/**
	 * The LNMME instance with this id is treated as the main one.
	 */
	String MAIN_LNMME_ID = "0";
	String LNMME_PRIMARY_ADDRESS_V4_PARAMETER_NAME = "ipAddrPrim";
	String LNMME_PRIMARY_ADDRESS_V6_PARAMETER_NAME = "ipv6AddrPrim";

	// RFTHLD related constants
	String RFTHLD_MO_CLASS = "RFTHLD";
	String TESTTYPE = "testType";

	// LNCEL related constants
	String MO_LNCEL_CLASSNAME = "LNCEL";
	String ENERGY_SAVING_STATE = "energySavingState";
	String ADMINISTRATIVE_STATE = "administrativeState";
	String ADMINISTRATIVE_STATE_UNLOCKED = "unlocked";
	String ADMINISTRATIVE_STATE_LOCKED = "locked";
	String ADMINISTRATIVE_STATE_SHUTTING_DOWN = "shutting down";

	// PMCADM related constants
	String MO_PMCADM_CLASSNAME = "PMCADM";
	String PMCADM_RTPMCOLLENTITY_LISTNAME = "rTPmCollEntity";
	String PMCADM_RTPMCOLLENTITY_IPADDR_PARAMETER_NAME = "rTPmCollEntityIpAddr";

	// TRBLCADM related constants
	String MO_TRBLCADM_CLASSNAME = "TRBLCADM";
	String TRBLCADM_REMOTESYSLOGCONFIG_LISTNAME = "remoteSyslogConfig";
	String TRBLCADM_REMOTESYSLOGCONFIG_IPADDR_PARAMETER_NAME = "remoteSyslogServerIPaddress";

	// RET related constants
	String MO_RET_CLASSNAME = "RET";
	String UNIT_MANAGEMENT = "unitMgmt";
	String ACTETHERNETSEC = "actEthernetSec";

}
