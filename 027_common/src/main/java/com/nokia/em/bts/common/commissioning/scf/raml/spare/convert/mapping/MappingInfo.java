/*
 * Indexes a list of parameter mapping entries three ways so conversion code can look them up.
 * Non-delete entries are keyed by spare MO class, then spare MO RDN pattern, then spare parameter
 * name. Non-delete entries are also grouped by regular MO class, and delete entries are grouped by
 * regular MO class in a separate table. The tables are built once in the list constructor and only
 * read afterwards; with the no-argument constructor all three stay empty, so every lookup returns
 * null, false or an empty list. Spare-side lookups test each RDN pattern of a class with
 * isDistNameMatch.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class MappingInfo {
    private final static Logger myLogger = Logger.getLogger(MappingInfo.class);

    // spare Mo class name, spare Mo rdn, spare param name
    private Map<String, Map<String, Map<String, ParamMappingInfo>>> MAPPING_TABLE_FOR_N2NX = new HashMap<>();
    // regular Mo class name
    private Map<String, List<ParamMappingInfo>> MAPPING_TABLE_GROUP_BY_REGULAR_MO_CLASS = new HashMap<>();
    // regular Mo class name
    private Map<String, List<ParamMappingInfo>> MAPPING_TABLE_MAP_DELETE = new HashMap<>();
    
    public MappingInfo() {
        myLogger.info("Empty MappingInfo created");
    }

    /**
     * The three builders each read the whole list independently, so their order does not matter;
     * each entry lands either in the two non-delete tables or in the delete table, never both.
     */
    public MappingInfo(List<ParamMappingInfo> paramMappingInfos) {
        initMappingTableN2NX(paramMappingInfos);
        initMappingTableGroupByRegularMoClass(paramMappingInfos);
        initMappingTableGroupByRegularMoClassAndMappedName(paramMappingInfos);
        myLogger.info("MappingInfo created");
    }

    private void initMappingTableN2NX(List<ParamMappingInfo> paramMappingInfos) {
        Map<String, Map<String, Map<String, ParamMappingInfo>>> tempMappingTable = new HashMap<>();
        // Delete entries are skipped here because they are only looked up through
        // MAPPING_TABLE_MAP_DELETE.
        paramMappingInfos.stream().filter(mappingInfo -> !mappingInfo.isDeleteOperation()).forEach(mappingInfo -> {
            // spare mo class name + spare mo rdn + spare param name
            Map<String, Map<String, ParamMappingInfo>> dnIndexedMap = tempMappingTable.get(mappingInfo.getSpareMoClassName());
            if (dnIndexedMap == null) {
                dnIndexedMap = new HashMap<>();
                tempMappingTable.put(mappingInfo.getSpareMoClassName(), dnIndexedMap);
            }
            Map<String, ParamMappingInfo> spareParamIndexedMap = dnIndexedMap.get(mappingInfo.getSpareMoRdn());
            if (spareParamIndexedMap == null) {
                spareParamIndexedMap = new HashMap<>();
                dnIndexedMap.put(mappingInfo.getSpareMoRdn(), spareParamIndexedMap);
            }
            // One entry is stored under each of its spare parameter names, so a lookup by any of
            // them returns the same entry. If two entries share class, RDN and spare parameter
            // name, the later one in list order wins.
            for (SpareParamInfo spareParamModel : mappingInfo.getSpareParamInfos()) {
                spareParamIndexedMap.put(spareParamModel.getSpareParamName(), mappingInfo);
            }
        });
        MAPPING_TABLE_FOR_N2NX = tempMappingTable;
    }

    private void initMappingTableGroupByRegularMoClass(List<ParamMappingInfo> paramMappingInfos) {
        Map<String, List<ParamMappingInfo>> tempMappingTable = paramMappingInfos.stream().filter(mappingInfo -> !mappingInfo.isDeleteOperation())
                .collect(Collectors.groupingBy(ParamMappingInfo::getRegularMoClassName));
        MAPPING_TABLE_GROUP_BY_REGULAR_MO_CLASS = tempMappingTable;
    }
    
    private void initMappingTableGroupByRegularMoClassAndMappedName(List<ParamMappingInfo> paramMappingInfos) {
        Map<String, List<ParamMappingInfo>> tempMappingTable = paramMappingInfos.stream().filter(mappingInfo -> mappingInfo.isDeleteOperation())
                .collect(Collectors.groupingBy(ParamMappingInfo::getRegularMoClassName));
        MAPPING_TABLE_MAP_DELETE = tempMappingTable;
    }

    public ParamMappingInfo findMappingInfoBySpareInfo(String spareMoClass, String spareMoDn, String spareParamName) {
        Map<String, Map<String, ParamMappingInfo>> mappingInfoGroupedByRDN = MAPPING_TABLE_FOR_N2NX.get(spareMoClass);
        if (mappingInfoGroupedByRDN != null && mappingInfoGroupedByRDN.size() > 0) {
            // Entries come in HashMap order, so when several RDN patterns match the DN, which one
            // is used is not fixed. The parameter is looked up only in the first matching pattern,
            // and null is returned if it is absent there.
            for (Entry<String, Map<String, ParamMappingInfo>> entry : mappingInfoGroupedByRDN.entrySet()) {
                if (isDistNameMatch(entry.getKey(), spareMoDn)) {
                    return entry.getValue().get(spareParamName);
                }
            }
        }
        return null;
    }

    public Map<String, List<ParamMappingInfo>> getMappingTableGroupedByRegularMoClass() {
        // Only the outer map is read-only; the lists it holds are the internal ones.
        return Collections.unmodifiableMap(MAPPING_TABLE_GROUP_BY_REGULAR_MO_CLASS);
    }
    
    public List<ParamMappingInfo> getMappingTableMapDelete(String regularMoClass) {
        List<ParamMappingInfo> result = MAPPING_TABLE_MAP_DELETE.get(regularMoClass);
        // An unknown class yields an empty list instead of null, so callers can iterate without a
        // check.
        return result == null? Collections.emptyList() : Collections.unmodifiableList(result);
    }
    
    /**
     * True as soon as any RDN pattern of the MO's class matches its DN, whatever parameters it
     * maps.
     */
    public boolean isSpareMo(RAMLManagedObject mo) {
        Map<String, Map<String, ParamMappingInfo>> mappingInfoGroupedByRDN = MAPPING_TABLE_FOR_N2NX.get(mo.getMOClass());
        if (mappingInfoGroupedByRDN != null && mappingInfoGroupedByRDN.size() > 0) {
            for (Entry<String, Map<String, ParamMappingInfo>> entry : mappingInfoGroupedByRDN.entrySet()) {
                if (isDistNameMatch(entry.getKey(), mo.getDistName())) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public boolean isNewMoc(RAMLManagedObject mo) {
        List<ParamMappingInfo> paramMappingInfos = MAPPING_TABLE_GROUP_BY_REGULAR_MO_CLASS.get(mo.getMOClass());
        if(paramMappingInfos != null && paramMappingInfos.size() > 0) {
            // Only the first entry of the group is consulted, so this relies on all entries for
            // one regular class sharing the same relationship.
            return paramMappingInfos.get(0).getRegularAndSpareMoRelationship() == ParamMappingInfo.RELATIONSHIP_SIBLING_NEW_MOC;
        } 
        return false;
    }

    public boolean isDistNameMatch(String dnPattern, String dn) {
        if (dnPattern == null || dn == null) {
            return false;
        }
        String[] dnPatternClassInfos = dnPattern.split("/");
        String[] dnClassInfos = dn.split("/");
        if (dnPatternClassInfos.length != dnClassInfos.length) {
            return false;
        }
        // compare every class
        for (int i = 0; i < dnPatternClassInfos.length; i++) {
            String[] dnPatternClassInfo = dnPatternClassInfos[i].split("-");
            String[] dnClassInfo = dnClassInfos[i].split("-");
            // compare class name
            if (!dnPatternClassInfo[0].equals(dnClassInfo[0])) {
                return false;
            }
            // compare instance name
            if (dnPatternClassInfo.length == 2 && dnClassInfo.length == 2) {
                if (!"*".equals(dnPatternClassInfo[1]) && !dnPatternClassInfo[1].equals(dnClassInfo[1])) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
