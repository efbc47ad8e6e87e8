/*
 * Holds the MappingInfo built for each special PLMN id in a static map, which MapConverter reads
 * when a converter is first needed. addMappingInfo wraps one list of ParamMappingInfo in a single
 * MappingInfo and registers it under every given id.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.MappingInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.ParamMappingInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.mappingtable.model.SpecialPlmnID;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MappingInfoRepository {
	
	private static Logger myLogger = Logger.getLogger(MappingInfoRepository.class);
	
	private static Map<SpecialPlmnID, MappingInfo> mappingInfoMap = new HashMap<>();
	
	public static void addMappingInfo(List<SpecialPlmnID> specialPlmnIDs, List<ParamMappingInfo> paramMappingInfos) {
		myLogger.info("Mapping info addedd");
		MappingInfo mappingInfo = new MappingInfo(paramMappingInfos);
		// All ids in the list share the same MappingInfo, and an id registered again is replaced.
		// Converters already cached in MapConverter keep the old mapping info.
		for (SpecialPlmnID specialPlmnID : specialPlmnIDs) {
			mappingInfoMap.put(specialPlmnID, mappingInfo);
		}
	}
	
	public static MappingInfo getMappingInfo(SpecialPlmnID plmnId) {
		// Returns null for unregistered ids, which MapConverter treats as nothing to convert.
		return mappingInfoMap.get(plmnId);
	}
	
	public static boolean isEmpty() {
		return mappingInfoMap.isEmpty();
	}
	
	public static void clear() {
		mappingInfoMap.clear();
	}
	
}
