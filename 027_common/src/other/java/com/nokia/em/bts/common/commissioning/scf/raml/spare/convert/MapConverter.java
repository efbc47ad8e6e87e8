/*
 * Rewrites spare-parameter managed objects in RAML CM data into their regular managed objects,
 * using the MappingInfo registered for a special PLMN id. A cached converter per id runs convert.
 * It first strips parameters marked for deletion and splits the MOs into spare and regular. It
 * then builds one mapper per target regular MO and parameter, and lets every mapper work on a
 * dist-name map of the regular MOs. Finally it adds any MO from that map not yet in the data and
 * removes the spare MOs. The CCN and SCF entry points differ only in the mapper type supplied and
 * in SCF taking the first CM data block of a file.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapper.BaseMapper;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapper.CcnMapper;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapper.FullScfMapper;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapper.MapperKey;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.MappingInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.ParamMappingInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.mappingtable.model.SpecialPlmnID;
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

public class MapConverter {

	private static Logger myLogger = Logger.getLogger(MapConverter.class);
	
	/**
	 * Filled lazily by getConverter from MappingInfoRepository, and both access paths are
	 * synchronized on the class. Repository changes reach an id that is already cached only after
	 * clearCachedConverter.
	 */
	private static Map<SpecialPlmnID, MapConverter> converterMap = new HashMap<>();
	private MappingInfo myMappingInfo;
	
	private MapConverter(MappingInfo mappingInfo){
		myMappingInfo = mappingInfo;
	}
	
	public static void convertCCN(RAMLCMData cmData, SpecialPlmnID plmnId){
		MapConverter converter = getConverter(plmnId);
		// No conversion happens when no mapping info is registered for the id.
		if (converter != null) {
			converter.convert(cmData, (key) -> { return new CcnMapper(key); });
		}
	}
	
	public static void convertSCF(RAMLFile ramlFile, SpecialPlmnID plmnId){
		// Only the first CM data block of the file is converted; a file without CM data is left
		// unchanged.
		if(ramlFile != null && ramlFile.getCMData().size() > 0){
			MapConverter converter = getConverter(plmnId);
			if (converter != null) {
				converter.convert(ramlFile.getCMData().get(0), (key) -> { return new FullScfMapper(key); });
			}
		}
	}
	
	private synchronized static MapConverter getConverter(SpecialPlmnID plmnId) {
		MapConverter converter = converterMap.get(plmnId);
		// Ids without mapping info are not cached, so each later call repeats the repository
		// lookup.
		if (converter == null) {
			MappingInfo mappingInfo = MappingInfoRepository.getMappingInfo(plmnId);
			if (mappingInfo != null) {
				converter = new MapConverter(mappingInfo);
				converterMap.put(plmnId, converter);
			}
		}
		
		return converter;
	}

	public synchronized static void clearCachedConverter() {
		converterMap.clear();
	}
	
	private void convert(RAMLCMData cmData, Function<MapperKey, BaseMapper> mapperCreator) {
		// Runs before any mapper, so the delete entries act on the input data and not on values
		// that mappers write afterwards.
		removeMapDeleteParameters(cmData); // remove mapDel parameters firstly
		// The isSpareMo result is the grouping key, so the lookups with true and false rely on it
		// being a Boolean. A side with no MOs becomes an empty list.
		Map<Object, List<RAMLManagedObject>> groupedMoLists = cmData.getMOs()
			.stream()
			.collect(Collectors.groupingBy(mo-> myMappingInfo.isSpareMo(mo)));
		List<RAMLManagedObject> spareMoList  = Optional.ofNullable(groupedMoLists.get(true)).orElse(Collections.emptyList());
		List<RAMLManagedObject> regularMoList = Optional.ofNullable(groupedMoLists.get(false)).orElse(Collections.emptyList());
		List<BaseMapper> mapperList = createMapperForEachSpareParameter(spareMoList, mapperCreator);
		Collection<RAMLManagedObject> convertedRegularMoList = executeMapper(mapperList, regularMoList);
		// New regular MOs are added before the spare MOs are removed; the spare MO list was
		// captured before either step.
		addRegularMos(cmData, convertedRegularMoList);
		removeSpareMos(cmData, spareMoList);
	}
	
	private List<BaseMapper> createMapperForEachSpareParameter(List<RAMLManagedObject> spareMoList, Function<MapperKey, BaseMapper> convertObjCreator) {
		Map<MapperKey, BaseMapper> mapperList = new HashMap<>();
		for (RAMLManagedObject spareMo : spareMoList) {
			List<RAMLList<?>> spareParameters = spareMo.getLists(); // Only handle RAMLList
			for (RAMLList<?> spareParameter : spareParameters) {
				ParamMappingInfo mappingInfo = myMappingInfo.findMappingInfoBySpareInfo(spareMo.getMOClass(), spareMo.getDistName(), spareParameter.getName());
				if (mappingInfo == null) {
					// Unmapped spare parameters are logged and skipped, but their spare MO is
					// still removed at the end of convert.
					myLogger.info("Spare parameter " + spareMo.getMOClass() + "." + spareParameter.getName() + " not defined in mapping table.");
					continue;
				}
				String regularMoDn = mappingInfo.computeRegularMoDnBySpareMoDn(spareMo.getDistName());
				String regularParamName = mappingInfo.getRegularParamName();
				MapperKey key = new MapperKey(regularMoDn, regularParamName);
				// Spare parameters that resolve to an equal key share the first mapper created,
				// which keeps the mapping info and spare MO it was given first. Later spare MOs
				// with the same key are not attached to it.
				BaseMapper mapper = mapperList.get(key);
				if (mapper == null) {
					mapper = convertObjCreator.apply(key);
					mapper.setMappingInfo(mappingInfo);
					mapper.setSpareMo(spareMo);
					mapperList.put(key, mapper);
				}
			}
		}
		return new ArrayList<>(mapperList.values());
	}

	private Collection<RAMLManagedObject> executeMapper(List<BaseMapper> mapperList, List<RAMLManagedObject> regularMoList) {
		Map<String, RAMLManagedObject> regularMoMap = groupMoByDistName(regularMoList);
		for (BaseMapper mapper : mapperList) {
			// All mappers share and may change the same map, so later mappers see earlier mappers'
			// edits; the returned collection is the map's values view.
			mapper.convert(regularMoMap);
		}
		return regularMoMap.values();
	}

	private void removeSpareMos(RAMLCMData cmData, Collection<RAMLManagedObject> spareMoList) {
		cmData.removeMOs(spareMoList);
	}

	private void addRegularMos(RAMLCMData cmData, Collection<RAMLManagedObject> convertedRegularMoList) {
		List<RAMLManagedObject> newAddedRegularMOs = new ArrayList<RAMLManagedObject>(convertedRegularMoList);
		// Drops MOs already present by equals, leaving only those that exist just in the map.
		newAddedRegularMOs.removeAll(cmData.getMOsList());
		for (RAMLManagedObject newAddedRegularMO : newAddedRegularMOs) {
			cmData.addMO(newAddedRegularMO);
		}
	}

	private void removeMapDeleteParameters(RAMLCMData cmData) {
		List<RAMLManagedObject> moList = cmData.getMOsList();
		for (RAMLManagedObject mo : moList) {
			for (ParamMappingInfo mappingInfo : myMappingInfo.getMappingTableMapDelete(mo.getMOClass())) {
				// Delete entries apply only to MOs whose dist name matches the entry's regular MO
				// rdn under MappingInfo's matcher.
				if (myMappingInfo.isDistNameMatch(mappingInfo.getRegularMoRdn(), mo.getDistName())) {
					// 0: plain parameter
					if (mappingInfo.getRegularParamType() == 0) {
						mo.removeParameter(mappingInfo.getRegularParamName());
					} else {
						// Types 1 and 2, parameter list and structure as assigned by
						// MappingInfoGenerator, are both removed as lists.
						mo.removeList(mappingInfo.getRegularParamName());						
					}
				}
			}
		}
	}

	private Map<String, RAMLManagedObject> groupMoByDistName(List<RAMLManagedObject> moList) {
		Map<String, RAMLManagedObject> resultMap = new HashMap<>();
		for (RAMLManagedObject regularMo : moList){
			// For duplicate dist names, the later MO replaces the earlier one.
			resultMap.put(regularMo.getDistName(), regularMo);
		}
		return resultMap;
	}
	
}
