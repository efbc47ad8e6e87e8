/*
 * Turns regular MOs in a CM data block back into spare MOs for a SpecialPlmnID, for either a full
 * or a delta file. For each id, a converter holding its MappingInfo is loaded once from
 * MappingInfoRepository and kept in a static map until clearCachedConverter. backConvert pairs
 * each mapping entry with matching regular MOs as remappers, attaches the original MOs, and lets
 * the remappers fill one shared map of spare MOs. It then versions those MOs, adds them, and
 * removes MOs the mapping marks as new classes. Full conversion afterwards adds default values for
 * deleted parameters; delta conversion drops empty "update" MOs.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.MappingInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.ParamMappingInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.remapper.BaseRemapper;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.remapper.DeltaScfRemapper;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.remapper.FullScfRemapper;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.mappingtable.model.SpecialPlmnID;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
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

public class RemapConverter {

  /**
   * Only touched by the synchronized getConverter and clearCachedConverter, so cache reads and
   * writes are serialized on the class.
   */
  private static Map<SpecialPlmnID, RemapConverter> converterMap = new HashMap<>();
  private MappingInfo myMappingInfo;


  private RemapConverter(MappingInfo mappingInfo) {
    myMappingInfo = mappingInfo;
  }

  /**
   * Returns null for a missing entry or root object. Otherwise it returns the copy, and the copy
   * comes back unchanged when no converter exists for plmnId.
   */
  public static RAMLEntry backConvertFullSCFToNewEntry(RAMLEntry nxEntry, RAMLFile oriRamlFile,
      SpecialPlmnID plmnId) {
    if (nxEntry == null || nxEntry.getRootObject() == null) {
      return null;
    }
    // create one deep copy to ensure do not update original input data
    RAMLEntry newNxEntry = new RAMLEntry(RAMLUtils.copy(nxEntry.getRootObject()));
    // do back convert process
    backConvertFullSCF(newNxEntry, oriRamlFile, plmnId);
    return newNxEntry;
  }

  public static void backConvertFullSCF(RAMLEntry nxEntry, RAMLFile oriRamlFile,
      SpecialPlmnID plmnId) {
    RAMLCMData cmData = getCMData(nxEntry);
    if (cmData == null) {
      return;
    }
    backConvertFullSCF(cmData, oriRamlFile, plmnId);
  }

  /**
   * Does nothing when no MappingInfo exists for plmnId. Defaults are added after backConvert, so
   * they go onto the MOs left in cmData after the new-class MOs are removed.
   */
  public static void backConvertFullSCF(RAMLCMData cmData, RAMLFile oriRamlFile,
      SpecialPlmnID plmnId) {
    RemapConverter converter = getConverter(plmnId);
    if (converter != null) {
      // get original regular from original raml file
      List<RAMLManagedObject> oriRegularMoList = getMoListFromRAMLFile(oriRamlFile);
      // convert spare mo to regular mo.
      converter.backConvert(cmData, oriRegularMoList, () -> new FullScfRemapper());
      // fill params
      converter.addDefaultValueForDeletedParameters(cmData);
    }
  }

  /**
   * A null entry, root object or CM data leaves everything unchanged.
   */
  public static void backConvertDeltaSCF(RAMLEntry nxEntry, SpecialPlmnID plmnId) {
    RAMLCMData cmData = getCMData(nxEntry);
    if (cmData == null) {
      return;
    }
    backConvertDeltaSCF(cmData, plmnId);
  }

  public static void backConvertDeltaSCF(RAMLCMData cmData, SpecialPlmnID plmnId) {
    RemapConverter converter = getConverter(plmnId);
    if (converter != null) {
      // convert spare mo to regular mo.
      converter.backConvert(cmData, Collections.emptyList(), () -> new DeltaScfRemapper());
      // delete MO that is 'update' operation and not contains any parameter
      converter.deleteMosWithUpdateOperationButDonnotHaveParameter(cmData);
    }
  }

  /**
   * A null result is not cached, so an id without mapping info is looked up in the repository
   * again on every call.
   */
  private static synchronized RemapConverter getConverter(SpecialPlmnID plmnId) {
    RemapConverter converter = converterMap.get(plmnId);
    if (converter == null) {
      MappingInfo mappingInfo = MappingInfoRepository.getMappingInfo(plmnId);
      if (mappingInfo != null) {
        converter = new RemapConverter(mappingInfo);
        converterMap.put(plmnId, converter);
      }
    }
    return converter;
  }

  public static synchronized void clearCachedConverter() {
    converterMap.clear();
  }

  private static RAMLCMData getCMData(RAMLEntry entry) {
    if (entry == null || entry.getRootObject() == null) {
      return null;
    }
    return entry.getRootObject().getCMData();
  }

  /**
   * Only the first CM data block of the file is read; a null file, or one without CM data, gives
   * an immutable empty list.
   */
  private static List<RAMLManagedObject> getMoListFromRAMLFile(RAMLFile ramlFile) {
    List<RAMLManagedObject> moList = Collections.emptyList();
    if (ramlFile != null) {
      if (ramlFile.getCMData() != null && ramlFile.getCMData().size() > 0) {
        moList = ((RAMLCMData) ramlFile.getCMData().get(0)).getMOs();
      }
    }
    return moList;
  }

  /**
   * For each MO, takes the delete-table entries of its class and adds initial values only for
   * entries whose regular RDN matches that MO's dist name.
   */
  private void addDefaultValueForDeletedParameters(RAMLCMData cmData) {
    if (cmData != null) {
      List<RAMLManagedObject> moList = cmData.getMOs();
      for (RAMLManagedObject mo : moList) {
        // mapping infos of the deleted parameters of this mo class
        List<ParamMappingInfo> mappingInfoList = myMappingInfo.getMappingTableMapDelete(mo
            .getMOClass());
        for (ParamMappingInfo mappingInfo : mappingInfoList) {
          // match mo distname with regular distname on table
          if (myMappingInfo.isDistNameMatch(mappingInfo.getRegularMoRdn(), mo.getDistName())) {
            // initial the regular default value
            addDefaultValueForDeletedParameter(mo, mappingInfo);
          }
        }
      }
    }
  }

  /**
   * Type 0 sets a parameter only if ConvertHelper created one; types 1 and 2 add the list only
   * when it is non-empty; any other type adds nothing.
   */
  private void addDefaultValueForDeletedParameter(RAMLManagedObject mo,
      ParamMappingInfo mappingInfo) {
    // parameter
    if (0 == mappingInfo.getRegularParamType()) {
      RAMLParameter parameter = ConvertHelper.createNInitialParameter(mappingInfo);
      // only set the parameter when an initial one was created
      if (parameter != null) {
        mo.setParameter(parameter);
      }
    }
    // scalar list
    else if (1 == mappingInfo.getRegularParamType()) {
      RAMLParameterList parameterList = ConvertHelper.createNInitialParameterList(mappingInfo);
      if (parameterList.size() > 0) {
        mo.addList(parameterList);
      }
    }
    // item list
    else if (2 == mappingInfo.getRegularParamType()) {
      RAMLItemList parameterItemList = ConvertHelper.createNInitialItemList(mappingInfo);
      if (parameterItemList.size() > 0) {
        mo.addList(parameterItemList);
      }
    }
  }

  /**
   * The order matters: originals are attached before convert runs, versions are set before the
   * spare MOs enter cmData, and new-class MOs are removed last, after mapToBackConvertObj has
   * already read them.
   */
  private void backConvert(RAMLCMData cmData, List<RAMLManagedObject> oriRegularMoList,
      Supplier<BaseRemapper> remapperCreator) {
    // create convert class
    List<BaseRemapper> convertObjs = mapToBackConvertObj(cmData.getMOs(), remapperCreator);
    // attach the original regular mos to the convert objects
    fillOriginalRegularMos(convertObjs, oriRegularMoList);
    // back convert
    Collection<RAMLManagedObject> convertedSpareMoList = convertRegularPToSpareP(convertObjs);
    // update version
    updateVersion(convertedSpareMoList);
    // add spare Mos back to cmData.
    addSpareMos(cmData, convertedSpareMoList);
    // delete new Mos
    deleteMosIsNEWMOC(cmData);
  }

  /**
   * Yields one remapper for each pair of a mapping entry and a regular MO of the same class whose
   * dist name matches the entry's regular RDN. For example, two matching MOs and three entries for
   * their class give six remappers. All remappers share one map from dist name to every input MO.
   */
  private List<BaseRemapper> mapToBackConvertObj(List<RAMLManagedObject> regularMoList,
      Supplier<BaseRemapper> convertObjCreator) {
    Map<String, List<ParamMappingInfo>> mappingTable = myMappingInfo
        .getMappingTableGroupedByRegularMoClass();
    List<BaseRemapper> resultList = new ArrayList<>();
    Map<String, List<RAMLManagedObject>> regularMosGroupedByClassName =
        groupMoByClassName(regularMoList);
    Map<String, RAMLManagedObject> distNameToRegularMo = groupMoByDistName(regularMoList);

    // iterate mos
    for (String moClassName : mappingTable.keySet()) {
      List<RAMLManagedObject> regularMoListWithSameClassName =
          Optional.ofNullable(regularMosGroupedByClassName.get(moClassName))
              .orElse(Collections.emptyList());
      List<ParamMappingInfo> mappingInfoList =
          Optional.ofNullable(mappingTable.get(moClassName)).orElse(Collections.emptyList());
      // iterate ParamMappingInfo
      for (ParamMappingInfo mappingInfo : mappingInfoList) {
        // iterate regular mo
        for (RAMLManagedObject regularMo : regularMoListWithSameClassName) {
          // match a spare item list with an regular mo
          if (myMappingInfo.isDistNameMatch(mappingInfo.getRegularMoRdn(),
              regularMo.getDistName())) {
            BaseRemapper convertObj = convertObjCreator.get();
            convertObj.setMappingInfo(mappingInfo);
            convertObj.setRegularMo(regularMo);
            convertObj.setDistNameToRegularMo(distNameToRegularMo);
            resultList.add(convertObj);
          }
        }
      }
    }
    return resultList;
  }

  private void fillOriginalRegularMos(List<BaseRemapper> convertObjs,
      List<RAMLManagedObject> originalRegularMoList) {
    Map<String, RAMLManagedObject> oriRegularMoGroupedByDistName =
        groupMoByDistName(originalRegularMoList);
    for (BaseRemapper convertObj : convertObjs) {
      RAMLManagedObject oriRegularMo =
          oriRegularMoGroupedByDistName.get(convertObj.getRegularMo().getDistName());
      convertObj.setOriRegularMo(oriRegularMo);
    }
  }

  /**
   * All remappers write into the same spareMoMap, so several regular MOs can add to one spare MO;
   * the returned values view holds whatever the map ends with.
   */
  private Collection<RAMLManagedObject> convertRegularPToSpareP(List<BaseRemapper> convertObjs) {
    Map<String, RAMLManagedObject> spareMoMap = new HashMap<>();
    for (BaseRemapper convertObj : convertObjs) {
      convertObj.convert(spareMoMap);
    }
    return spareMoMap.values();
  }

  private void updateVersion(Collection<RAMLManagedObject> moList) {
    for (RAMLManagedObject mo : moList) {
      // Replaces any version a remapper set with the frozen adaptation version looked up by the
      // MO's class prefix.
      mo.setVersion(ProductInfo.getFrozenAdaptationVersionByName(mo.getMOClassPrefix()));
    }
  }

  private void addSpareMos(RAMLCMData cmData, Collection<RAMLManagedObject> spareMoList) {
    for (RAMLManagedObject spareMo : spareMoList) {
      cmData.addMO(spareMo);
    }
  }

  private Map<String, List<RAMLManagedObject>> groupMoByClassName(List<RAMLManagedObject> moList) {
    // groupingBy keeps the input order of MOs within each class.
    return moList.stream().collect(Collectors.groupingBy(mo -> mo.getMOClass()));
  }

  /**
   * If two MOs share a dist name, the later one in the list wins.
   */
  private Map<String, RAMLManagedObject> groupMoByDistName(List<RAMLManagedObject> moList) {
    Map<String, RAMLManagedObject> resultMap = new HashMap<>();
    for (RAMLManagedObject mo : moList) {
      resultMap.put(mo.getDistName(), mo);
    }
    return resultMap;
  }

  /**
   * Only MOs with operation "update" and neither parameters nor lists are removed; empty MOs with
   * other operations stay.
   */
  private void deleteMosWithUpdateOperationButDonnotHaveParameter(RAMLCMData cmData) {
    if (cmData != null) {
      // delete 'update' MO that does not have attribute/list inside
      List<RAMLManagedObject> moList = cmData.getMOs();
      for (RAMLManagedObject mo : moList) {
        if ("update".equals(mo.getOperation()) && isEmptyMo(mo)) {
          cmData.removeMO(mo);
        }
      }
    }
  }

  private void deleteMosIsNEWMOC(RAMLCMData cmData) {
    if (cmData != null) {
      List<RAMLManagedObject> moList = cmData.getMOs();
      for (RAMLManagedObject mo : moList) {
        if (myMappingInfo.isNewMoc(mo)) {
          cmData.removeMO(mo);
        }
      }
    }
  }

  private boolean isEmptyMo(RAMLManagedObject mo) {
    return mo.getParameters().isEmpty() && mo.getLists().isEmpty();
  }
}
