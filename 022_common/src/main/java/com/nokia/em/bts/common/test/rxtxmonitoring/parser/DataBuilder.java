package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.List;
import java.util.Objects;

/**
 * Static helpers that attach parsed diagnostic data to hardware modules and hardware modules to
 * optical interface end points. The lists passed in are changed in place.
 */
public abstract class DataBuilder {

	/**
	 * This method takes the opticalInterfaceList as input and
	 * call the updateHardwareModuleInfoOfOpticalInterfaceList method
	 *
	 *
	 * @param opticalInterfaceList
	 * @param hardwareModuleInfoList
	 */
	public static void buildData(List<OpticalInterface> opticalInterfaceList,
			List<HardwareModuleInfo> hardwareModuleInfoList) {
		// Only links hardware modules to interfaces; any diagnostic data is left untouched.
		updateHardwareModuleInfoOfOpticalInterfaceList(opticalInterfaceList,
				hardwareModuleInfoList);
	}

	/**
	 * This method takes all the input parameters and
	 * call the respective methods
	 *
	 * @param sfpRamlFileParser
	 * @param opticalInterfaceList
	 * @param hardwareModuleInfoList
	 * @param diagnosticDataList
	 */
	public static void buildData(SFPRamlFileParser sfpRamlFileParser,List<OpticalInterface> opticalInterfaceList, 
			List<HardwareModuleInfo> hardwareModuleInfoList, List<DiagnosticData> diagnosticDataList) 
	{
		// Diagnostic data must be attached first, because the next step removes linked modules
		// from hardwareModuleInfoList and a later lookup by dist name would no longer find them.
		updateDiagnosticDataOfHardwareModuleInfoList(sfpRamlFileParser, opticalInterfaceList,
				hardwareModuleInfoList, diagnosticDataList);

		updateHardwareModuleInfoOfOpticalInterfaceList(opticalInterfaceList,
				hardwareModuleInfoList);	
	}

	/**
	 * Creates link between diagnosticDataList and the hardwareModuleInfoList
	 * based on matching criteria
	 *
	 * @param opticalInterfaceList
	 * @param hardwareModuleInfoList
	 * @param diagnosticDataList
	 */
	private static void updateDiagnosticDataOfHardwareModuleInfoList(SFPRamlFileParser ramlFileparser, 
			List<OpticalInterface> opticalInterfaceList ,List<HardwareModuleInfo> hardwareModuleInfoList,
			List<DiagnosticData> diagnosticDataList) 
	{
		// The index only advances when nothing is removed, since remove(i) shifts the next element
		// down into slot i.
		int i =0;
		while(i<diagnosticDataList.size()) 
		{
			DiagnosticData diagnosticData = diagnosticDataList.get(i);
			HardwareModuleInfo hardwareModuleInfo  = 
					getHWModuleInfoByDistname(ramlFileparser, hardwareModuleInfoList, diagnosticData.getDistName());

			//if the HardwareModuleInfo is in the opticalinterface but not present in raml file(i.e hardwareModleInfoList)
			//then search the the distname of diagnosticData with opticalInterface list and set the HardwareModuleInfo 
			//if it is present in Optical Interface
			if (Objects.nonNull(hardwareModuleInfo)==false) 
			{
				// A module that is only reachable through an interface end point is found here;
				// deleted interfaces are skipped.
				hardwareModuleInfo = getHWModuleInfoByDistnameFromOpticalInterface(ramlFileparser, opticalInterfaceList,
						diagnosticData.getDistName());
			}

			// Entries left in diagnosticDataList afterwards are the ones that matched no module.
			if (Objects.nonNull(hardwareModuleInfo)) 
			{
				((HardwareModuleInfoImpl)hardwareModuleInfo).addDiagnosticData(diagnosticData);
				// successfully inserted the element to list, so remove it form collection
				diagnosticDataList.remove(i);
			}
			else
			{
				i++;
			}
		}
	}

	/**
	 * Creates link between opticalInterfaceList and the hardwareModuleInfoList
	 * based on matching criteria
	 *
	 * @param opticalInterfaceList
	 * @param hardwareModuleInfoList
	 */
	private static void updateHardwareModuleInfoOfOpticalInterfaceList(
			List<OpticalInterface> opticalInterfaceList,
			List<HardwareModuleInfo> hardwareModuleInfoList) 
	{
		// Same removal pattern as above: the index stays put after remove(i) so no element is
		// skipped.
		int i =0;
		while(i<hardwareModuleInfoList.size()) 
		{
			HardwareModuleInfo hardwareModuleInfo = hardwareModuleInfoList.get(i);
			boolean isRemoveHardwareModuleInfoFromList = false;
			// Every interface is checked, so one module can replace the start and end links of
			// several interfaces before it is removed.
			for (OpticalInterface iterator : opticalInterfaceList) 
			{
				HardwareModuleInfo startLink = iterator.getStartLink();
				HardwareModuleInfo endLink = iterator.getEndLink();
				// Both links must be non-null with a non-null dist name, or this throws
				// NullPointerException.
				if (startLink.getDistName().equals(hardwareModuleInfo.getDistName())) {
					((OpticalInterfaceImpl)iterator).setStartLink(hardwareModuleInfo);
					isRemoveHardwareModuleInfoFromList = true;
				}
				if (endLink.getDistName().equals(hardwareModuleInfo.getDistName())) {
					((OpticalInterfaceImpl)iterator).setEndLink(hardwareModuleInfo);
					isRemoveHardwareModuleInfoFromList =true;
				}
			}
			// On return, hardwareModuleInfoList holds only modules that no interface refers to.
			if (isRemoveHardwareModuleInfoFromList) 
			{
				// successfully inserted the element to list, so remove it from hardwareModuleInfoList collection
				hardwareModuleInfoList.remove(i);
			}
			else
			{
				i++;
			}
		}
	}

	/**
	 * Returns the HardwareModuleInfo corresponding to the distName after 
	 * extracting the sfp part
	 *
	 * @param ramlFileparser
	 * @param hardwareModuleInfoList
	 * @param distName
	 *
	 * @return HradwareModuleInfo
	 */
	private static HardwareModuleInfo getHWModuleInfoByDistname(SFPRamlFileParser ramlFileparser, 
			List<HardwareModuleInfo> hardwareModuleInfoList, String distName ) 
	{
		// The diagnostic dist name is reduced by the parser before comparison, so a diagnostic
		// entry can match a module whose name is a prefix form of its own.
		String hwDistName = ramlFileparser.extractDistNameFromDiagData(distName);
		for (HardwareModuleInfo hwModuleInfo : hardwareModuleInfoList) 
		{
			// The first module with an equal dist name wins; later duplicates are never returned.
			if (hwModuleInfo.getDistName().equals(hwDistName)) 
			{
				return hwModuleInfo;
			}
		}
		return null;
	}

	/**
	 * Searching through the opticalInterfaceList to get the HardwareModuleInfo containing
	 * the corresponding distName and present in
	 * the corresponding startLink OR endLink of optical interface
	 *
	 * @param ramlFileparser
	 * @param opticalInterfaceList
	 * @param distName
	 */
	private static HardwareModuleInfo getHWModuleInfoByDistnameFromOpticalInterface(SFPRamlFileParser ramlFileparser,
			List<OpticalInterface> opticalInterfaceList, String distName) 
	{
		String hwDistName = ramlFileparser.extractDistNameFromDiagData(distName);
		for (OpticalInterface opticalInterface : opticalInterfaceList) 
		{
			// Interfaces marked as deleted never supply a module.
			if (opticalInterface.isDeleted()) 
			{
				continue;
			}
			HardwareModuleInfo startLink = opticalInterface.getStartLink();
			HardwareModuleInfo endLink = opticalInterface.getEndLink();
			// The start link is checked before the end link, and the first interface that matches
			// ends the search.
			if (startLink.getDistName().equals(hwDistName)) 
			{
				return startLink;
			}
			else if (endLink.getDistName().equals(hwDistName)) 
			{
				return endLink;
			}
		}
		return null;
	}
}
