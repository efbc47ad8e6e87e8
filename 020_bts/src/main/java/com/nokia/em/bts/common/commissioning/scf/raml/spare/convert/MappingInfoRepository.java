/*
 * Keeps two static lookup tables built from MappingInfo objects. One maps spare MO class, spare
 * RDN pattern and spare parameter name to a MappingInfo; the other maps a regular MO class to its
 * MappingInfos. The static initializer fills both from the runtime's SpareService when one is
 * registered; otherwise they stay empty until init is called. ConvertUtil uses the spare side to
 * classify and map spare MOs, and BackConvertUtil uses the regular side. Both match distNames
 * against patterns with isDistNameMatch.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.SpareServiceImpl;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.MappingInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.SpareParamModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.services.commission.SpareService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/*
 * MappingInfoRepository is used to separate the mapping table handling logic from the convert logic
 * It provides spareinfo indexed mappinginfo and regularmo indexed mappinginfo
 */

public class MappingInfoRepository {
    private static Logger logger = Logger.getLogger(MappingInfoRepository.class);

    // Structure:
    // Spare MO Class Name ->
    //  Spare Mo RDN ->
    //   Spare Parameter Name -> MappingInfo
    private static Map<String, Map<String, Map<String, MappingInfo>>> MAPPING_TABLE_FOR_N2NX = new HashMap<>();
    /**
     * Built from the same list as the spare-side table and skipping the same InstanceId entries.
     */
    private static Map<String, List<MappingInfo>> MAPPING_TABLE_GROUP_BY_REGULAR_MO_CLASS = new HashMap<>();

    static {
        // Runs once, when the class is first initialized; mapping infos loaded later reach the
        // tables only through another init call. The cast requires the registered SpareService to
        // be a SpareServiceImpl.
        SpareServiceImpl service
                = ((SpareServiceImpl) PoseidonRuntime.getRuntime().getService(SpareService.class));
        if (service != null) {
            logger.info("initializing mapping table.");
            init(service.getMappingInfos());
        }
    }

    public static MappingInfo findMappingInfoBySpareInfo(String spareMoClass, String spareMoDn, String spareParamName) {
        Map<String, Map<String, MappingInfo>> mappingInfoGroupedByRDN = MAPPING_TABLE_FOR_N2NX.get(spareMoClass);
        if (mappingInfoGroupedByRDN != null && mappingInfoGroupedByRDN.size() > 0) {
            // HashMap iteration decides which pattern is tried first. The first matching pattern
            // ends the search, and a parameter missing from its map gives null even if another
            // matching pattern has it.
            for (Map.Entry<String, Map<String, MappingInfo>> entry : mappingInfoGroupedByRDN.entrySet()) {
                if (isDistNameMatch(entry.getKey(), spareMoDn)) {
                    return entry.getValue().get(spareParamName);
                }
            }
        }

        return null;
    }

    public static Map<String, List<MappingInfo>> getMappingTableGroupedByRegularMoClass() {
        // The map is a read-only view, but the lists inside it are the table's own lists.
        return Collections.unmodifiableMap(MAPPING_TABLE_GROUP_BY_REGULAR_MO_CLASS);
    }

    public static boolean isSpareMo(RAMLManagedObject mo) {
        // Walks the patterns like findMappingInfoBySpareInfo, but any matching RDN pattern is
        // enough, whatever parameters it holds.
        Map<String, Map<String, MappingInfo>> mappingInfoGroupedByRDN = MAPPING_TABLE_FOR_N2NX.get(mo.getMOClass());
        if (mappingInfoGroupedByRDN != null && mappingInfoGroupedByRDN.size() > 0) {
            for (Map.Entry<String, Map<String, MappingInfo>> entry : mappingInfoGroupedByRDN.entrySet()) {
                if (isDistNameMatch(entry.getKey(), mo.getDistName())){
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isDistNameMatch(String dnPattern, String dn) {
        String[] dnPatternClassInfos = dnPattern.split("/");
        String[] dnClassInfos = dn.split("/");
        if (dnPatternClassInfos.length != dnClassInfos.length) {
            return false;
        }
        for (int i = 0; i < dnPatternClassInfos.length; i++) {
            String[] dnPatternClassInfo = dnPatternClassInfos[i].split("-");
            String[] dnClassInfo = dnClassInfos[i].split("-");
            // The class name is compared before the part count is checked; a segment without "-"
            // still has element 0, so this cannot go out of range.
            if (!dnPatternClassInfo[0].equals(dnClassInfo[0])) {
                return false;
            }
            if (dnPatternClassInfo.length != 2 || dnClassInfo.length != 2) {
                return false;
            }
            if (!"*".equals(dnPatternClassInfo[1])) {
                if (!dnPatternClassInfo[1].equals(dnClassInfo[1])) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds both tables from the given list; each replaces its old table in one assignment
     * instead of merging into it.
     */
    public static void init(List<MappingInfo> mappingInfoList) {
        initMappingTableN2NX(mappingInfoList);
        initMappingTableGroupByRegularMoClass(mappingInfoList);
    }

    private static void initMappingTableN2NX(List<MappingInfo> mappingInfoList) {
        Map<String, Map<String, Map<String, MappingInfo>>> tempMappingTable = new HashMap<>();
        for (MappingInfo mappingInfo : mappingInfoList) {
            // NOTE: MappingInfos with InstanceId are ignored
            if (mappingInfo.isInstanceId()) {
                continue;
            }

            Map<String, Map<String, MappingInfo>> dnIndexedMap = tempMappingTable.get(mappingInfo.getSpareMoClassName());
            if (dnIndexedMap == null) {
                dnIndexedMap = new HashMap<>();
                tempMappingTable.put(mappingInfo.getSpareMoClassName(), dnIndexedMap);
            }

            Map<String, MappingInfo> spareParamIndexedMap = dnIndexedMap.get(mappingInfo.getSpareMoRdn());
            if (spareParamIndexedMap == null) {
                spareParamIndexedMap = new HashMap<>();
                dnIndexedMap.put(mappingInfo.getSpareMoRdn(), spareParamIndexedMap);
            }

            for (SpareParamModel spareParamModel : mappingInfo.getSpareParamModelList()) {
                // Every spare parameter name of the mapping points to the same MappingInfo; a name
                // repeated under the same class and RDN keeps the MappingInfo seen last.
                spareParamIndexedMap.put(spareParamModel.getSpareParamName(), mappingInfo);
            }
        }
        // Built in a local map and assigned at the end, so the previous table is replaced rather
        // than extended.
        MAPPING_TABLE_FOR_N2NX = tempMappingTable;
    }

    private static void initMappingTableGroupByRegularMoClass(List<MappingInfo> mappingInfoList) {
        Map<String, List<MappingInfo>> tempMappingTable = mappingInfoList.stream()
                .filter(mappinginfo -> !mappinginfo.isInstanceId())
                .collect(Collectors.groupingBy(MappingInfo::getRegularMoClassName));
        MAPPING_TABLE_GROUP_BY_REGULAR_MO_CLASS = tempMappingTable;
    }
}
