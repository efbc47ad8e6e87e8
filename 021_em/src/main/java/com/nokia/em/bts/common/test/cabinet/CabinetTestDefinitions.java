/*
 * Shared string constants for cabinet tests: codes for uplink and downlink components and for
 * three test types, each code paired with a dotted key, plus three hardware-resource keys that
 * have no code.
 */
package com.nokia.em.bts.common.test.cabinet;

/**
 *
 * Holds cabinet tests related definitions.
 *
 */
public interface CabinetTestDefinitions
{
	String COMPONENT_TYPE_UPLINK = "UL";
	String COMPONENT_TYPE_UPLINK_KEY = "CabinetTests.ComponentUplink_Text";

	String COMPONENT_TYPE_DOWNLINK = "DL";
	String COMPONENT_TYPE_DOWNLINK_KEY = "CabinetTests.ComponentDownlink_Text";

	String HW_RESOURCE_RADIO_TEXT_KEY = "CabinetTests.HwResource_Radio_Text";
	String HW_RESOURCE_SYSTEM_TEXT_KEY = "CabinetTests.HwResource_System_Text";
	String HW_RESOURCE_TYPE_EXT_TEXT_KEY = "CabinetTests.HwResource_Ext_Text";

	String TEST_TYPE_ETHERNET = "ethTest";
	String TEST_TYPE_ANT_COMM = "antComm";
	String TEST_TYPE_ANT_TILT_EXERC = "tiltExerc";

	/**
	 * The key names do not all follow the code names: ANTENNA_LINE_COMM_TEXT_KEY pairs with
	 * TEST_TYPE_ANT_COMM, and ANTENNA_TILT_EXERC_TEXT_KEY pairs with TEST_TYPE_ANT_TILT_EXERC.
	 */
	String TEST_TYPE_ETHERNET_TEXT_KEY = "CabinetTestsView.EthernetTest_Text";
	String ANTENNA_LINE_COMM_TEXT_KEY = "CabinetTestsView.AntComm_Text";
	String ANTENNA_TILT_EXERC_TEXT_KEY = "CabinetTestsView.AntTiltExerc_Text";

}
