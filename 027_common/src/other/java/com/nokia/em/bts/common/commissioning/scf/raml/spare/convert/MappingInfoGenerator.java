/*
 * Turns a parsed spare mapping table into ParamMappingInfo entries, one per spare MO dist name,
 * mapped class and regular parameter name. Each Spare in a spare MOC becomes one SpareParamInfo.
 * Its first ItemDef picks or creates the ParamMappingInfo it joins, and every ItemDef adds a
 * SpareParamItemInfo to it. Whether an entry maps or deletes is decided by the operation's "del"
 * prefix, and the regular MO class, instance id and prefix are cut out of the mapped class string.
 * Any exception during the build is logged and yields an empty list.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.ParamMappingInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.SpareParamInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.SpareParamItemInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.mappingtable.model.ItemDef;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.mappingtable.model.MappingTable;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.mappingtable.model.Spare;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.mappingtable.model.SpareMOC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MappingInfoGenerator {

	private static Logger myLogger = Logger.getLogger(MappingInfoGenerator.class);
	
	public static List<ParamMappingInfo> buildMappingInfos(MappingTable mappingTable) {
		try {
			Map<String, ParamMappingInfo> mappingInfos = new HashMap<>();
			for (SpareMOC spareMOC : mappingTable.getSpareMOCs()) {
				for (Spare spare : spareMOC.getSpares()) {
					ParamMappingInfo mappingInfo = null;
					SpareParamInfo spareParamInfo = new SpareParamInfo(spare.getSourceParam());
					for (ItemDef itemDef : spare.getItemDefs()) {
						// Only the first ItemDef of a Spare decides the target mapping info; later
						// ItemDefs of the same Spare are added without their own key being
						// checked.
						if (mappingInfo == null) {
							String key = createMappingInfoKey(spareMOC, itemDef);
							mappingInfo = mappingInfos.get(key);
							if (mappingInfo == null) {
								mappingInfo = createMappingInfo(spareMOC, itemDef);
								// Spares whose first ItemDef gives the same key share one
								// ParamMappingInfo, which holds their SpareParamInfos in table
								// order.
								mappingInfos.put(key, mappingInfo);
							}
							mappingInfo.addSpareParamInfo(spareParamInfo);
						}
						spareParamInfo.addSpareItemInfo(createSpareParamItemInfo(itemDef));
					}
				}
			}
			return new ArrayList<>(mappingInfos.values());
		} catch (Exception e) {
			myLogger.error("Build mapping infos failed", e);
			// A failure anywhere discards every entry built so far, including those from earlier
			// spare MOCs.
			return Collections.emptyList();
		}
	}

	private static String createMappingInfoKey(SpareMOC spareMOC, ItemDef itemDef) {
		return spareMOC.getDistName() + "@" + itemDef.getMappedClass() + "@" + getRegularParamName(itemDef);
	}

	private static ParamMappingInfo createMappingInfo(SpareMOC spareMOC, ItemDef itemDef) {
		if (isDeleteOperation(itemDef)) {
			return createDelMappingInfo(spareMOC, itemDef);
		} else {
			return createMapMappingInfo(spareMOC, itemDef);
		}
	}


	private static ParamMappingInfo createDelMappingInfo(SpareMOC spareMOC, ItemDef itemDef) {
		ParamMappingInfo mappingInfo = new ParamMappingInfo();
		
		// A delete entry keeps the spare MOC's dist name as its regular MO rdn and sets no spare
		// MO fields or relationship.
		mappingInfo.setRegularMoRdn(spareMOC.getDistName());
		mappingInfo.setRegularMoClassName(getRegularMoClassName(itemDef.getMappedClass()));
		mappingInfo.setRegularMoInstanceId(getRegularMoInstanceId(itemDef.getMappedClass()));
		mappingInfo.setRegularMoPrefix(getRegularMoPrefix(itemDef.getMappedClass()));
		mappingInfo.setRegularParamName(getRegularParamName(itemDef));
		mappingInfo.setRegularParamType(getRegularParamType(itemDef.getOperation()));
		mappingInfo.setDeleteOperation(true);
		
		return mappingInfo;
	}

	private static ParamMappingInfo createMapMappingInfo(SpareMOC spareMOC, ItemDef itemDef) {
		ParamMappingInfo mappingInfo = new ParamMappingInfo();
		
		mappingInfo.setRegularMoClassName(getRegularMoClassName(itemDef.getMappedClass()));
		mappingInfo.setRegularMoInstanceId(getRegularMoInstanceId(itemDef.getMappedClass()));
		mappingInfo.setRegularMoPrefix(getRegularMoPrefix(itemDef.getMappedClass()));
		mappingInfo.setRegularParamName(getRegularParamName(itemDef));
		mappingInfo.setRegularParamType(getRegularParamType(itemDef.getOperation()));
		mappingInfo.setSpareMoClassName(getSpareMoClassName(spareMOC.getClassName()));
		mappingInfo.setSpareMoPrefix(getSpareMoPrefix(spareMOC.getClassName()));
		mappingInfo.setSpareMoRdn(spareMOC.getDistName());
		// Relationship codes are 1 when the spare class name ends in "NEWMOC" and 0 when the
		// regular class equals the spare MO's parent class. Otherwise the code is 2 and a
		// singleton regular rdn is set.
		if (isNewMOC(mappingInfo.getSpareMoClassName())) { // Spare MO is new MOC
			mappingInfo.setRegularAndSpareMoRelationship(1);
		} else if (mappingInfo.getRegularMoClassName().equals(getSpareParentMoClass(mappingInfo.getSpareMoRdn()))) { // Regular MO and spare MO is parent-child relationship 
			mappingInfo.setRegularAndSpareMoRelationship(0);
		} else { // Regular MO is addressed by a singleton dist name
			mappingInfo.setRegularAndSpareMoRelationship(2);
			// Example: mapped class "X:A-1/C-2" gives the singleton rdn "/A-1/C-2".
			mappingInfo.setSingletonRegularMoRdn("/" + getSingletonRegularMoRdn(itemDef.getMappedClass()));
		}
		// Set last, after the relationship and singleton fields, using the mapping info's own
		// computation from the spare dist name.
		mappingInfo.setRegularMoRdn(mappingInfo.computeRegularMoDnBySpareMoDn(spareMOC.getDistName()));
		
		return mappingInfo;
	}
	
	
	/**
	 * Structure operations target the mapped struct name; every other operation targets the mapped
	 * parameter name.
	 */
	private static String getRegularParamName(ItemDef itemDef) {
		if ("mapStructure".equals(itemDef.getOperation())
			|| "mapStructureList".equals(itemDef.getOperation())
			|| "delStructure".equals(itemDef.getOperation())
			|| "delStructureList".equals(itemDef.getOperation())) {
			return itemDef.getMappedStruct();
		} else {
			return itemDef.getMappedName();
		}
	}

	// 0: parameter, 1: parameter list, 2: structure
	private static int getRegularParamType(String operation) {
		// Structure operations and any unrecognised operation fall to 2. MapConverter removes type
		// 0 as a parameter and every other type as a list.
		if ("mapParam".equals(operation) || "delParam".equals(operation)) {
			return 0;
		} else if ("mapParamList".equals(operation) || "delParamList".equals(operation)) {
			return 1;
		} else {
			return 2;
		}
	}

	private static SpareParamItemInfo createSpareParamItemInfo(ItemDef itemDef) {
		if (isDeleteOperation(itemDef)) {
			// Delete items use the mapped name for both names and pass null in third position,
			// with the parameter initial value last.
			return new SpareParamItemInfo(itemDef.getMappedName(), itemDef.getMappedName(), null, itemDef.getParamInitialValue());
		} else {
			return new SpareParamItemInfo(itemDef.getSpareName(), itemDef.getMappedName(), itemDef.getParamInitialValue(), itemDef.getRegularInitialValue());
		}
	}

	private static boolean isDeleteOperation(ItemDef itemDef) {
		// Throws on a null operation, which buildMappingInfos turns into an empty result.
		return itemDef.getOperation().startsWith("del");
	}

	private static String getRegularMoPrefix(String mappedClass) {
		// Example: "X:A-1/C-2" gives the prefix "X"; a class with no colon gives null.
		if (mappedClass.indexOf(":") > -1) {
			return mappedClass.substring(0, mappedClass.indexOf(":"));
		}
		return null;
	}

	private static String getRegularMoClassName(String mappedClass) {
		String classInfo;
		// Example: "X:A-1/C-2" takes "C-2" after the last slash and returns "C"; "X:C" has no
		// slash and also returns "C".
		if (mappedClass.indexOf("/") > -1) {
			classInfo = mappedClass.substring(mappedClass.lastIndexOf("/") + 1);
		} else {
			classInfo = mappedClass.substring(mappedClass.indexOf(":") + 1);
		}
		
		if (classInfo.indexOf("-") > -1) {
			return classInfo.substring(0, classInfo.indexOf("-"));
		} else {
			return classInfo;
		}
	}

	private static String getRegularMoInstanceId(String mappedClass) {
		if (mappedClass.indexOf("-") > -1) {
			// Takes the text after the last dash, so "X:A-1/C-2" gives "2" and a class without a
			// dash gives null.
			return mappedClass.substring(mappedClass.lastIndexOf("-") + 1);
		} else {
			return null;
		}
	}

	private static String getSingletonRegularMoRdn(String mappedClass) {
		if (mappedClass.indexOf(":") > -1) {
			return mappedClass.substring(mappedClass.indexOf(":") + 1);
		} else {
			return mappedClass;
		}
	}

	private static String getSpareMoPrefix(String spareMoClass) {
		if (spareMoClass.indexOf(":") > -1) {
			return spareMoClass.substring(0, spareMoClass.indexOf(":"));
		}
		return null;
	}

	private static String getSpareMoClassName(String spareMoClass) {
		// Example: "X:SP" gives "SP"; without a colon, the whole string is returned.
		if (spareMoClass.indexOf(":") > -1) {
			return spareMoClass.substring(spareMoClass.indexOf(":") + 1);
		} else {
			return spareMoClass;
		}
	}
	
	private static boolean isNewMOC(String spareMoClassName) {
		return spareMoClassName.endsWith("NEWMOC");
	}

	private static String getSpareParentMoClass(String spareMoRdn) {
		String spareParenetMoDistName = spareMoRdn.substring(0, spareMoRdn.lastIndexOf("/"));
		
		// Take the last parent MO class, without its "-*" instance wildcard
		return spareParenetMoDistName.replaceAll(".*/", "").replace("-*", "");
	}

}
