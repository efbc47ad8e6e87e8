/*
 * Converts spare MOs into parameters of regular MOs inside one CM data block. convert splits the
 * MOs into spare and regular ones with MappingInfoRepository.isSpareMo. It builds one ConvertObj
 * per spare distName, regular distName and regular parameter name, and lets each convert into a
 * distName-keyed map seeded with the block's regular MOs. Then it removes the spare MOs and adds
 * only those regular MOs not already present. CCN and SCF conversion differ only in the ConvertObj
 * type created and in SCF using the file's first CM data block.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.convertobj.CcnConvertObj;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.convertobj.ConvertObj;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.convertobj.ConvertObjKey;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.convertobj.ScfConvertObj;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.MappingInfo;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class ConvertUtil {
    private static Logger myLogger = Logger.getLogger(ConvertUtil.class);

    public static void convertCCN(RAMLCMData cmData){
        // cmData must not be null, because convert reads its MOs directly.
        convert(cmData, key-> new CcnConvertObj(key));
    }

    public static void convertSCF(RAMLFile ramlFile){
        // Only the first CM data block is converted; a file without any is left as it is.
        if (ramlFile != null && ramlFile.getCMData().size() > 0) {
            convert(ramlFile.getCMData().get(0), key-> new ScfConvertObj(key));
        }
    }

    public static void convert(RAMLCMData cmData, Function<ConvertObjKey, ConvertObj> convertObjCreator){
        Map<Object, List<RAMLManagedObject>> groupedMoLists = cmData.getMOs().stream()
                .collect(Collectors.groupingBy(mo -> MappingInfoRepository.isSpareMo(mo)));
        List<RAMLManagedObject> spareMoList =  Optional.ofNullable(groupedMoLists.get(true)).orElse(Collections.emptyList());
        List<RAMLManagedObject> regularMoList = Optional.ofNullable(groupedMoLists.get(false)).orElse(Collections.emptyList());
        List<ConvertObj> convertObjs = mapToConvertObj(spareMoList, convertObjCreator);
        Collection<RAMLManagedObject> convertedRegularMoList = convertSparePToRegularP(convertObjs, regularMoList);
        removeSpareMos(cmData, spareMoList);
        addRegularMos(cmData, convertedRegularMoList);
    }

    private static List<ConvertObj> mapToConvertObj(List<RAMLManagedObject> spareMoList, Function<ConvertObjKey, ConvertObj> convertObjCreator) {
        //Spare parameters of one spare mo that map to the same regular parameter share one convertobj
        //The key is generated according to the spareMo's rdn, it is used to differentiate two spare mos with same classname and diff rdn
        Map<ConvertObjKey, ConvertObj> convertObjs = new HashMap<>();
        for (RAMLManagedObject spareMo : spareMoList) {
            List<RAMLList<?>> spareParameters = spareMo.getLists();
            // Only the MO's lists are treated as spare parameters; the plain parameters of a spare
            // MO are not looked up.
            for (RAMLList<?> spareParameter : spareParameters) {
                MappingInfo mappingInfo = MappingInfoRepository.findMappingInfoBySpareInfo(
                        spareMo.getMOClass(), spareMo.getDistName(), spareParameter.getName());
                // Lists missing from the mapping table are only logged and skipped, so they
                // produce no ConvertObj.
                if (mappingInfo == null) {
                    myLogger.info("Spare parameter " + spareMo.getMOClass() + "." + spareParameter.getName() + " not defined in mapping table.");
                    continue;
                }
                String spareMoDn = spareMo.getDistName();
                String regularMoDn = mappingInfo.computeRegularMoDnBySpareMoDn(spareMo.getDistName());
                String regularParamName = mappingInfo.getRegularParamName();
                ConvertObjKey key = new ConvertObjKey(spareMoDn, regularMoDn, regularParamName);
                ConvertObj convertObj = convertObjs.get(key);
                // Example: two lists of one spare MO that map to the same regular parameter of the
                // same regular distName share a key, so only the first list's MappingInfo is
                // stored.
                if (convertObj == null){
                    convertObj = convertObjCreator.apply(key);
                    convertObj.setMappingInfo(mappingInfo);
                    convertObj.setSpareMo(spareMo);
                    convertObjs.put(key, convertObj);
                }
            }
        }
        // The returned order follows HashMap iteration, not the order of the input MOs.
        return new ArrayList<>(convertObjs.values());
    }

    private static Collection<RAMLManagedObject> convertSparePToRegularP(List<ConvertObj> convertObjs, List<RAMLManagedObject> regularMoList) {
        //Search for already exiting regularMOs from reference regular mo List firstly
        Map<String, RAMLManagedObject> regularMoMap = groupMoByDistName(regularMoList);
        for (ConvertObj convertObj : convertObjs) {
            convertObj.convert(regularMoMap);
        }
        return regularMoMap.values();
    }

    private static void removeSpareMos(RAMLCMData cmData, Collection<RAMLManagedObject> spareMoList) {
        cmData.removeMOs(spareMoList);
    }

    private static void addRegularMos(RAMLCMData cmData, Collection<RAMLManagedObject> convertedRegularMoList) {
        List<RAMLManagedObject> newAddedRegularMOs = new ArrayList<>(convertedRegularMoList);
        // removeAll drops MOs already in the block, as judged by equals, so existing regular MOs
        // are not added a second time.
        newAddedRegularMOs.removeAll(cmData.getMOsList());
        for (RAMLManagedObject newAddedRegularMO : newAddedRegularMOs) {
            cmData.addMO(newAddedRegularMO);
        }
    }

    private static Map<String, RAMLManagedObject> groupMoByDistName(List<RAMLManagedObject> moList) {
        Map<String, RAMLManagedObject> resultMap = new HashMap<>();
        for (RAMLManagedObject regularMo : moList) {
            resultMap.put(regularMo.getDistName(), regularMo);
        }
        return resultMap;
    }

}
