/*
 * Converts regular RAML values into spare-parameter form, and builds regular-form defaults, from a
 * ParamMappingInfo whose spare param infos are matched to values by position. Each spare entry is
 * an item list named after a spare parameter. Its items each carry a "name" and a "value"
 * parameter built by createSpareItem. The three convert overloads handle a single parameter, a
 * parameter list and a structure list. The createNInitial methods go the other way, building a
 * regular-named item list, parameter list or parameter from the initial values on the spare item
 * infos.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.ParamMappingInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.SpareParamInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.SpareParamItemInfo;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConvertHelper {

	/**
	 * Uses only the first spare param info, so a mapping with several still yields one list
	 * holding one item named after the regular parameter. Returns null rather than an empty list
	 * when the parameter is null or no spare infos exist.
	 */
	public static RAMLItemList convertRegularToSpareParameter(RAMLParameter regularP, ParamMappingInfo mappingInfo) {
		if (regularP == null || mappingInfo.getSpareParamInfos().isEmpty()) {
			return null;
		}
			
		SpareParamInfo spareModel = mappingInfo.getSpareParamInfos().get(0);
		RAMLItemList spareItemList = new RAMLItemList();
		spareItemList.setName(spareModel.getSpareParamName());
		RAMLItem spareItem = createSpareItem(regularP.getName(), regularP.getValue());
		spareItemList.add(spareItem);
		return spareItemList;
	}
	
	public static List<RAMLItemList> convertRegularToSpareParameter(RAMLParameterList regularPList, ParamMappingInfo mappingInfo) {
		if (regularPList == null) {
			return Collections.emptyList();
		}
		
		List<RAMLItemList> resultList = new ArrayList<>();
		// Pairs the i-th spare info with the i-th value and stops at the shorter of the two. For
		// example, three spare infos and two values give two item lists, and the third spare info
		// gets nothing.
		for (int i = 0; i < mappingInfo.getSpareParamInfos().size() && i < regularPList.size(); i++) {
			SpareParamInfo spareModel = mappingInfo.getSpareParamInfos().get(i);
			RAMLParameter regularItemP = regularPList.getListObjects().get(i);
			RAMLItemList spareParam = new RAMLItemList();
			spareParam.setName(spareModel.getSpareParamName());
			// Every item takes the list's own name, not a per-element name, so the items differ
			// only by value.
			RAMLItem spareItem = createSpareItem(regularPList.getName(), regularItemP.getValue());
			spareParam.add(spareItem);
			resultList.add(spareParam);
		}
		return resultList;
	}
	
	public static List<RAMLItemList> convertRegularToSpareParameter(RAMLItemList regularItemList, ParamMappingInfo mappingInfo) {
		if (regularItemList == null) {
			return Collections.emptyList();
		}
		
		List<RAMLItemList> resultList = new ArrayList<>();
		for (int i = 0; i < mappingInfo.getSpareParamInfos().size() && i < regularItemList.size(); i++) {
			SpareParamInfo spareParamInfo = mappingInfo.getSpareParamInfos().get(i);
			RAMLItem regularItem = regularItemList.getListObjects().get(i);
			RAMLItemList spareParam = new RAMLItemList();
			spareParam.setName(spareParamInfo.getSpareParamName());
			// Each regular parameter is looked up by the item info's mapped name and emitted under
			// its spare name.
			for (SpareParamItemInfo spareParamItemInfo : spareParamInfo.getAllSpareParamItemInfo()) {
				RAMLParameter regularItemP = regularItem.getParameter(spareParamItemInfo.getMappedName());
				// Missing regular parameters are skipped, but the spare list is still added even
				// when it ends up with no items, keeping one result per pair.
				if (regularItemP != null) {
					RAMLItem spareItem = createSpareItem(spareParamItemInfo.getSpareName(), regularItemP.getValue());
					spareParam.add(spareItem);
				}
			}
			resultList.add(spareParam);
		}
		return resultList;
	}
	

	/**
	 * Builds the fixed two-parameter shape that every spare item shares: "name" first, then
	 * "value".
	 */
	private static RAMLItem createSpareItem(String name, String value) {
		RAMLItem spareItem = new RAMLItem();
		spareItem.addParameter(new RAMLParameter("name", name));
		spareItem.addParameter(new RAMLParameter("value", value));
		return spareItem;
	}

	public static RAMLItemList createNInitialItemList(ParamMappingInfo mappingInfo) {
		RAMLItemList structureList = new RAMLItemList();
		structureList.setName(mappingInfo.getRegularParamName());
		for (SpareParamInfo spareParamInfo : mappingInfo.getSpareParamInfos()) {
			// Each spare info contributes at most one item, holding only those item infos that
			// have an initial value, keyed by mapped name.
			RAMLItem item = new RAMLItem();
			for (SpareParamItemInfo itemInfo : spareParamInfo.getAllSpareParamItemInfo()) {
				if (itemInfo.getInitialValueN() != null) {
					item.addParameter(new RAMLParameter(itemInfo.getMappedName(), itemInfo.getInitialValueN()));
				}
			}
			// Items without any initial value are dropped, so item positions need not match spare
			// info positions.
			if (item.getParameters().size() > 0) {
				structureList.add(item);
			}
					
		}
		return structureList;
	}

	public static RAMLParameterList createNInitialParameterList(ParamMappingInfo mappingInfo) {
		RAMLParameterList parameterList = new RAMLParameterList();
		parameterList.setName(mappingInfo.getRegularParamName());
		for (SpareParamInfo spareParamInfo : mappingInfo.getSpareParamInfos()) {
			for (SpareParamItemInfo itemInfo : spareParamInfo.getAllSpareParamItemInfo()) {
				if (itemInfo.getInitialValueN() != null) {
					// Values are added unnamed and flattened across all spare infos in iteration
					// order.
					parameterList.add(new RAMLParameter(itemInfo.getInitialValueN()));
				}
			}
		}
		return parameterList;
	}

	public static RAMLParameter createNInitialParameter(ParamMappingInfo mappingInfo) {
		RAMLParameter parameter = null;
		for (SpareParamInfo spareParamInfo : mappingInfo.getSpareParamInfos()) {
			for (SpareParamItemInfo itemInfo : spareParamInfo.getAllSpareParamItemInfo()) {
				if (itemInfo.getInitialValueN() != null) {
					parameter = new RAMLParameter(mappingInfo.getRegularParamName(), itemInfo.getInitialValueN());
					// The break leaves only the inner loop, so the result is the first initial
					// value of the last spare info that has one. For example, infos holding [a1,
					// a2] and [b1] return b1. The result is null when no item info has an initial
					// value.
					break;
				}
			}
		}
		return parameter;
	}

}
