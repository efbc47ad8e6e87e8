/*
 * Attaches each parsed diagnostic record to the hardware module whose dist name equals the
 * record's dist name cut at its last "/DIAG". It searches the module list first, then the start
 * and end modules of the optical interfaces. A second pass points each interface's start and end
 * link at the list module with the same dist name, so interfaces share the module objects that
 * carry the diagnostics.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.util.List;

public abstract class DataBuilder {

	/**
	 * A record whose module is found in neither place is dropped without notice; the casts require
	 * the Impl classes.
	 */
	public static void buildData(List<OpticalInterface> optList, List<HardwareModuleInfo> hwList, List<DiagnosticData> diagDataList) {
		for (DiagnosticData diagData : diagDataList) {
			HardwareModuleInfo hwModuleInfo = getHWModuleInfoByDistname(hwList, diagData.getDistName());
			if (hwModuleInfo == null) {
				hwModuleInfo = getHWModuleInfoByDistnameFromOpticalInterface(optList, diagData.getDistName());
			}
			if (hwModuleInfo != null) {
				((HardwareModuleInfoImpl) hwModuleInfo).addDiagnosticData(diagData);
			}
		}

		for (HardwareModuleInfo hw : hwList) {
			updateOpticalInterfaceList(optList, hw);
		}
	}

	private static void updateOpticalInterfaceList(List<OpticalInterface> optList, HardwareModuleInfo hw) {
		for (OpticalInterface opt : optList) {
			HardwareModuleInfo startLink = opt.getStartLink();
			HardwareModuleInfo endLink = opt.getEndLink();

			if (startLink.getDistName().equals(hw.getDistName())) {
				((OpticalInterfaceImpl) opt).setStartLink(hw);
			}

			if (endLink.getDistName().equals(hw.getDistName())) {
				((OpticalInterfaceImpl) opt).setEndLink(hw);
			}
		}
	}

	private static HardwareModuleInfo getHWModuleInfoByDistname(List<HardwareModuleInfo> hwModuleInfoList, String distName) {
		// The name must contain "/DIAG", else substring(0, -1) throws; e.g. "A/B/DIAG-1" gives
		// "A/B".
		String hwDistName = distName.substring(0, distName.lastIndexOf("/DIAG"));

		for (HardwareModuleInfo hwModuleInfo : hwModuleInfoList) {
			if (hwModuleInfo.getDistName().equals(hwDistName)) {
				return hwModuleInfo;
			}
		}

		return null;
	}

	private static HardwareModuleInfo getHWModuleInfoByDistnameFromOpticalInterface(List<OpticalInterface> optList, String distName) {
		String hwDistName = distName.substring(0, distName.lastIndexOf("/DIAG"));

		for (OpticalInterface opt : optList) {
			HardwareModuleInfo startLink = opt.getStartLink();
			HardwareModuleInfo endLink = opt.getEndLink();

			if (startLink.getDistName().equals(hwDistName)) {
				return startLink;
			}

			if (endLink.getDistName().equals(hwDistName)) {
				return endLink;
			}
		}

		return null;
	}

}
