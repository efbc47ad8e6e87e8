/*
 * Turns regular MOs in a RAML entry back into spare MOs using the mappings held by
 * MappingInfoRepository. Each back conversion pairs every mapping with each regular MO of its
 * class whose distName matches the mapping's regular RDN pattern. It attaches the MO with the same
 * distName from an original RAML file when one is given. The BackConvertObj objects then fill a
 * distName-keyed map of spare MOs, which get their version stamped and are appended to the entry's
 * CM data. The regular MOs stay in the entry. The delta variant has no original file and
 * afterwards drops "update" MOs that have no parameters and no lists.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.backconvertobj.BackConvertObj;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.backconvertobj.DeltaScfBackConvertObj;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.backconvertobj.ScfBackConvertObj;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.MappingInfo;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class BackConvertUtil {

    /**
     * SCF backconvert on a copy of the given entry; the given entry stays unchanged
     */
    public static RAMLEntry backConvertSCFToNewEntry(RAMLEntry nxEntry, RAMLFile oriRamlFile) {
        // A null entry or root yields null instead of a copy, and no conversion runs.
        if (nxEntry == null || nxEntry.getRootObject() == null) {
            return null;
        }

        RAMLEntry newNxEntry = new RAMLEntry(RAMLUtils.copy(nxEntry.getRootObject()));
        backConvertSCF(newNxEntry, oriRamlFile);

        return newNxEntry;
    }

    /**
     * SCF backconvert on the given entry
     */
    public static void backConvertSCF(RAMLEntry nxEntry, RAMLFile oriRamlFile) {
        // A null file, or one without CM data, gives an empty list, so every BackConvertObj gets a
        // null original MO; only the first CM data block of the file is read.
        List<RAMLManagedObject> oriRegularMoList = getMoListFromRAMLFile(oriRamlFile);
        backConvert(nxEntry, oriRegularMoList, () -> new ScfBackConvertObj());
    }

    /**
     * Delta SCF backconvert on the given entry
     */
    public static void backConvertDeltaSCF(RAMLEntry nxEntry) {
        // With an empty original list, setOriRegularMo receives null for every object in the delta
        // case.
        backConvert(nxEntry, Collections.emptyList(), () -> new DeltaScfBackConvertObj());
        // Runs only after the spare MOs have been added, so the check covers the CM data as it
        // stands after conversion.
        deleteMosWithUpdateOperationButDonnotHaveParameter(nxEntry);
    }

    private static void backConvert(RAMLEntry nxEntry, List<RAMLManagedObject> oriRegularMoList, Supplier<BackConvertObj> backConvertObjCreator) {
        RAMLCMData cmData = getCMData(nxEntry);
        // An entry without a root leaves nothing to convert, and the entry is left unchanged.
        if (cmData == null) {
            return;
        }
        // The order matters: fillOriginalRegularMos needs the pairs built here, and updateVersion
        // and addSpareMos need the finished spare MOs.
        List<BackConvertObj> convertObjs = mapToBackConvertObj(cmData.getMOs(), backConvertObjCreator);
        fillOriginalRegularMos(convertObjs, oriRegularMoList);
        Collection<RAMLManagedObject> convertedSpareMoList = convertRegularPToSpareP(convertObjs);
        updateVersion(convertedSpareMoList);
        addSpareMos(cmData, convertedSpareMoList);
    }

    private static List<BackConvertObj> mapToBackConvertObj(List<RAMLManagedObject> regularMoList, Supplier<BackConvertObj> convertObjCreator) {
        Map<String, List<MappingInfo>> mappingTable = MappingInfoRepository.getMappingTableGroupedByRegularMoClass();
        List<BackConvertObj> resultList = new ArrayList<>();
        Map<String, List<RAMLManagedObject>> regularMosGroupedByClassName = groupMoByClassName(regularMoList);

        // Iterates over mapped classes, not entry MOs, so a regular MO whose class has no mapping
        // yields nothing. Example: 2 MappingInfos for one class and 3 MOs of that class matching
        // both patterns give 6 objects.
        for (String moClassName : mappingTable.keySet()) {
            List<RAMLManagedObject> regularMoListWithSameClassName = Optional.ofNullable(regularMosGroupedByClassName.get(moClassName))
                    .orElse(Collections.emptyList());
            List<MappingInfo> mappingInfoList = Optional.ofNullable(mappingTable.get(moClassName))
                    .orElse(Collections.emptyList());
            for (MappingInfo mappingInfo : mappingInfoList) {
                for (RAMLManagedObject regularMo : regularMoListWithSameClassName) {
                    // A MO matched by several MappingInfos gets one object per match, each a fresh
                    // instance from the supplier.
                    if (MappingInfoRepository.isDistNameMatch(mappingInfo.getRegularMoRdn(), regularMo.getDistName())) {
                        BackConvertObj convertObj = convertObjCreator.get();
                        convertObj.setMappingInfo(mappingInfo);
                        convertObj.setRegularMo(regularMo);
                        resultList.add(convertObj);
                    }
                }
            }
        }
        return resultList;
    }

    private static void fillOriginalRegularMos(List<BackConvertObj> convertObjs, List<RAMLManagedObject> originalRegularMoList) {
        Map<String, RAMLManagedObject> oriRegularMoGroupedByDistName = groupMoByDistName(originalRegularMoList);
        for (BackConvertObj convertObj : convertObjs) {
            // Looks up by distName; a regular MO with no counterpart in the original file gets
            // null.
            RAMLManagedObject oriRegularMo = oriRegularMoGroupedByDistName.get(convertObj.getRegularMo().getDistName());
            convertObj.setOriRegularMo(oriRegularMo);
        }
    }

    private static Collection<RAMLManagedObject> convertRegularPToSpareP(List<BackConvertObj> convertObjs) {
        // use a map here for group the convert result by DistName
        Map<String, RAMLManagedObject> spareMoMap = new HashMap<>();
        for (BackConvertObj convertObj : convertObjs) {
            // All objects write into one shared map, so what one object stores under a distName is
            // what later objects find there.
            convertObj.convert(spareMoMap);
        }
        return spareMoMap.values();
    }

    private static void updateVersion(Collection<RAMLManagedObject> moList) {
        for (RAMLManagedObject mo : moList) {
            // The version is the product adaptation version looked up by each spare MO's class
            // prefix.
            mo.setVersion(ProductInfo.getAdaptationVersionByName(mo.getMOClassPrefix()));
        }
    }

    private static void addSpareMos(RAMLCMData cmData, Collection<RAMLManagedObject> spareMoList) {
        for (RAMLManagedObject spareMo : spareMoList) {
            cmData.addMO(spareMo);
        }
    }

    private static Map<String, List<RAMLManagedObject>> groupMoByClassName(List<RAMLManagedObject> moList) {
        // Classes absent from the entry have no key here; mapToBackConvertObj turns that null into
        // an empty list.
        return moList.stream().collect(Collectors.groupingBy(mo -> mo.getMOClass()));
    }

    private static Map<String, RAMLManagedObject> groupMoByDistName(List<RAMLManagedObject> moList) {
        Map<String, RAMLManagedObject> resultMap = new HashMap<>();
        for (RAMLManagedObject mo : moList) {
            // When distNames repeat, the MO that comes last in the list wins.
            resultMap.put(mo.getDistName(), mo);
        }
        return resultMap;
    }

    private static void deleteMosWithUpdateOperationButDonnotHaveParameter(RAMLEntry nxEntry) {
        RAMLCMData cmData = getCMData(nxEntry);
        if (cmData != null) {
            List<RAMLManagedObject> moList = cmData.getMOs();
            for (RAMLManagedObject mo : moList) {
                // Putting the constant first means a null operation never matches.
                if ("update".equals(mo.getOperation()) && isEmptyMo(mo)) {
                    cmData.removeMO(mo);
                }
            }
        }
    }

    private static boolean isEmptyMo(RAMLManagedObject mo) {
        // A MO counts as empty only when it has neither parameters nor lists.
        return mo.getParameters().isEmpty() && mo.getLists().isEmpty();
    }

    private static List<RAMLManagedObject> getMoListFromRAMLFile(RAMLFile ramlFile) {
        List<RAMLManagedObject> moList = Collections.emptyList();
        if (ramlFile != null && ramlFile.getCMData() != null && ramlFile.getCMData().size() > 0) {
            moList = ramlFile.getCMData().get(0).getMOs();
        }
        return moList;
    }

    private static RAMLCMData getCMData(RAMLEntry entry) {
        if (entry != null && entry.getRootObject() != null) {
            return entry.getRootObject().getCMData();
        }

        return null;
    }
}
