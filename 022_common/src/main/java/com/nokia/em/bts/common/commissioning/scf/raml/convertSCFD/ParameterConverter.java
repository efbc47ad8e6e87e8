/*
 * Applies rule commands that edit parameters of managed objects found under the root object:
 * adding, deleting, changing, renaming, moving, copying, clamping and regex-rewriting values, plus
 * one conversion that derives a value from two existing parameters. Each public command reads its
 * arguments in order from an SCFDCommand through nextParaExcludeSeverity. It logs the command and
 * stops when a required argument is null. Target objects are looked up through ConvertTools with a
 * class matcher string, and every change is made in place on the objects returned. The
 * derived-value conversion asks getSystemModelType which table to read, and that call also loads
 * BTS properties and sets the FSM release held by StaticInfo.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ParameterConverter extends Converter {
	/**
	 * Release classes returned by getSystemModelType; RELEASE_1 selects no table, so the converted
	 * value stays at its default of 0.
	 */
	private static enum SYSTEMRELEASETYPE {
		RELEASE_1, RELEASE_2, RELEASE_3
	};

	/**
	 * Lookup table for convert_cn5402_param on release 2. The row is the index from
	 * getMinimumUsersIndex (0 to 13) and the column is the index from getCapacityIndex (0 to 5).
	 * Entries are strings and are passed unchanged to a new RAMLParameter, and row 0 and column 0
	 * are all zero.
	 */
	private static final String[][] NUMOFHSUPA_REL2 = {
			{ "0", "0", "0", "0", "0", "0" }, //
			{ "0", "2", "2", "3", "3", "3" }, //
			{ "0", "2", "2", "3", "3", "4" }, //
			{ "0", "2", "2", "4", "6", "6" }, //
			{ "0", "3", "3", "4", "6", "6" }, //
			{ "0", "3", "3", "6", "6", "7" }, //
			{ "0", "4", "4", "6", "7", "8" }, //
			{ "0", "4", "4", "7", "7", "8" }, //
			{ "0", "6", "6", "7", "7", "8" }, //
			{ "0", "6", "6", "8", "9", "10" }, //
			{ "0", "6", "6", "8", "9", "10" }, //
			{ "0", "6", "6", "8", "9", "11" }, //
			{ "0", "6", "6", "8", "9", "11" }, //
			{ "0", "7", "7", "8", "10", "11" } //
	};

	/**
	 * Same shape and indexing as the release 2 table, read when StaticInfo reports an FSM release
	 * of 3 or higher.
	 */
	private static final String[][] NUMOFHSUPA_REL3 = {
			{ "0", "0", "0", "0", "0", "0" }, //
			{ "0", "1", "2", "3", "3", "3" }, //
			{ "0", "1", "2", "3", "5", "5" }, //
			{ "0", "2", "2", "3", "5", "5" }, //
			{ "0", "2", "2", "3", "5", "5" }, //
			{ "0", "3", "3", "4", "5", "5" }, //
			{ "0", "3", "3", "4", "5", "5" }, //
			{ "0", "3", "3", "4", "6", "6" }, //
			{ "0", "3", "3", "5", "6", "6" }, //
			{ "0", "4", "4", "5", "6", "7" }, //
			{ "0", "4", "4", "5", "7", "7" }, //
			{ "0", "4", "4", "6", "7", "8" }, //
			{ "0", "5", "5", "6", "7", "8" }, //
			{ "0", "5", "5", "6", "8", "8" } //
	};

	public ParameterConverter(RAMLManagedObject mo) {
		super(mo);
	}

	/**
	 * add <class matcher> <param> <value>
	 * 
	 * @param command
	 */
	public void add_param(SCFDCommand command) {
		// Rewinds the argument cursor so the class matcher is read first, even if the command was
		// read before.
		command.resetParaExcludeSeverity();

		String className = command.nextParaExcludeSeverity();
		String paramName = command.nextParaExcludeSeverity();
		String paramValue = command.nextParaExcludeSeverity();

		// All three arguments are required; if one is missing, the command is logged and nothing
		// changes.
		if (className == null || paramName == null || paramValue == null) {
			logParamError(command);
			return;
		}

		// A null lookup result means no object matched, and the command does nothing.
		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(this.rootMO, className);
		if (null != moList) {
			for (RAMLManagedObject mo : moList) {
				ConvertTools.addParameterIfNotExist(mo, paramName, paramValue);
			}
		}
	}

	/**
	 * del_param <class matcher> <param>
	 * 
	 * @param command
	 */
	public void del_param(SCFDCommand command) {
		command.resetParaExcludeSeverity();

		String className = command.nextParaExcludeSeverity();
		String paramName = command.nextParaExcludeSeverity();

		if (className == null || paramName == null) {
			logParamError(command);
			return;
		}

		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(this.rootMO, className);
		if (null != moList) {
			for (RAMLManagedObject mo : moList) {
				// Every matching object is asked to remove the parameter, whether or not it has
				// it.
				mo.removeParameter(paramName);
			}
		}

	}

	/**
	 * mod_param <class matcher> <param> <old value> <new value>
	 * 
	 * @param command
	 */
	public void mod_param(SCFDCommand command) {
		command.resetParaExcludeSeverity();

		String className = command.nextParaExcludeSeverity();
		String paramName = command.nextParaExcludeSeverity();
		String oldValue = command.nextParaExcludeSeverity();
		String newValue = command.nextParaExcludeSeverity();

		if (className == null || paramName == null || oldValue == null || newValue == null) {
			logParamError(command);
			return;
		}

		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(this.rootMO, className);
		if (null != moList) {
			for (RAMLManagedObject mo : moList) {
				RAMLParameter param = mo.getParameter(paramName);
				// Two modes. If the new value text contains the word oldValue, it is treated as a
				// formula applied to the object's current value, and the old value argument is
				// ignored. Otherwise the value is replaced only when it equals the old value
				// exactly. For example, new value oldValue+5 on a parameter holding 10 gives 15.
				if (param != null && newValue.contains("oldValue")) {
					oldValue = param.getValue();
					String newTmpValue = caculateParamNewValue(oldValue, newValue);
					param.setValue(newTmpValue);
				} else if (param != null && param.getValue().equals(oldValue)) {
					param.setValue(newValue);
				}
			}
		}
	}

	/**
	 * rename_param <class matcher> <old param> <new param>
	 * 
	 * @param command
	 */
	public void rename_param(SCFDCommand command) {
		command.resetParaExcludeSeverity();

		String className = command.nextParaExcludeSeverity();
		String oldParamName = command.nextParaExcludeSeverity();
		String newParamName = command.nextParaExcludeSeverity();

		if (className == null || oldParamName == null || newParamName == null) {
			logParamError(command);
			return;
		}

		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(this.rootMO, className);
		if (null != moList) {
			for (RAMLManagedObject mo : moList) {
				RAMLParameter param = mo.getParameter(oldParamName);
				// Objects without the old parameter are skipped. The same parameter object is
				// renamed and stored, and then the entry under the old name is removed.
				if (null != param) {
					param.setName(newParamName);
					mo.setParameter(param);
					mo.removeParameter(oldParamName);
				}
			}
		}
	}

	/**
	 * move_param <source class matcher> <destination class matcher> <param>. With one source and
	 * one destination object, the parameter moves directly. Otherwise each source object is paired
	 * with the single destination whose distinguished name is a prefix of its own, or has its own
	 * name as a prefix. Sources with zero or several such destinations are skipped with a warning.
	 */
	public void move_param(SCFDCommand command) {
		String sourceClassName = command.nextParaExcludeSeverity();
		String destinationClassName = command.nextParaExcludeSeverity();
		String paramName = command.nextParaExcludeSeverity();

		if (sourceClassName == null || destinationClassName == null || paramName == null) {
			logParamError(command);
			return;
		}

		List<RAMLManagedObject> sourceMoList = ConvertTools.getMOListByClassInfo(rootMO, sourceClassName);
		// An empty source or destination list ends the command without a log entry.
		if (sourceMoList.isEmpty()) {
			return;
		}

		List<RAMLManagedObject> destMoList = ConvertTools.getMOListByClassInfo(rootMO, destinationClassName);
		if (destMoList.isEmpty()) {
			return;
		}

		if (sourceMoList.size() == 1 && destMoList.size() == 1) {
			this.moveParam(sourceMoList.get(0), destMoList.get(0), paramName);
		} else {
			for (RAMLManagedObject sourceMO : sourceMoList) {
				// Relation test by name prefix, in either direction: source A-1/B-2 and
				// destination A-1 match because the source name starts with the destination name.
				Predicate<RAMLManagedObject> parentChildRelation = destMO -> sourceMO.getDistName()
						.startsWith(destMO.getDistName()) || destMO.getDistName().startsWith(sourceMO.getDistName());
				List<RAMLManagedObject> parentChildRelationDestMOs = destMoList.stream().filter(parentChildRelation)
						.collect(Collectors.toList());
				if (parentChildRelationDestMOs.size() == 1) {
					this.moveParam(sourceMO, parentChildRelationDestMOs.get(0), paramName);
				} else {
					myLogger.warn("Destination MO instance must be 1 for source instance " + sourceMO.getDistName()
							+ ", but actually found " + parentChildRelationDestMOs.size() + " " + command.toString());
				}
			}
		}
	}

	/**
	 * Removes the parameter from the source and then sets the same object on the destination. A
	 * source without the parameter leaves both objects unchanged.
	 */
	private void moveParam(RAMLManagedObject sourceMO, RAMLManagedObject destMO, String paramName) {
		RAMLParameter param = sourceMO.getParameter(paramName);
		if (param == null) {
			return;
		}
		sourceMO.removeParameter(paramName);
		destMO.setParameter(param);
	}

	/**
	 * copy_param <class matcher> <class matcher> <params> [<params>]
	 * 
	 * @param command
	 */
	public void copy_param(SCFDCommand command) {
		command.resetParaExcludeSeverity();

		String sourceClassName = command.nextParaExcludeSeverity();
		String destinationClassName = command.nextParaExcludeSeverity();
		String sourceParamName = command.nextParaExcludeSeverity();
		// The destination parameter name is optional; when it is absent, copyParamValue reuses the
		// source name.
		String destinationParamName = command.nextParaExcludeSeverity();

		// Only the destination parameter name may be null.
		if (sourceClassName == null || destinationClassName == null || sourceParamName == null) {
			logParamError(command);
			return;
		}

		// Both matchers pass through getClassInstanceFromClassRDN before the lookup, while the raw
		// destination matcher is still used below to choose how instances are paired.
		List<RAMLManagedObject> sourceMoList = ConvertTools.getMOListByClassInfo(rootMO,
				ConvertTools.getClassInstanceFromClassRDN(sourceClassName));
		List<RAMLManagedObject> destMoList = ConvertTools.getMOListByClassInfo(rootMO,
				ConvertTools.getClassInstanceFromClassRDN(destinationClassName));

		// a single source and destination: copy without matching the instances
		if (sourceMoList.size() == 1 && destMoList.size() == 1) {
			RAMLManagedObject sourceMO = sourceMoList.get(0);
			RAMLManagedObject destMO = destMoList.get(0);

			copyParamValue(sourceParamName, destinationParamName, sourceMO, destMO);
		} else {// otherwise copy only between matching source and destination instances
			for (RAMLManagedObject sourceMO : sourceMoList) {
				for (RAMLManagedObject destMO : destMoList) {
					// When ConvertTools.isMOC accepts the destination matcher, objects are paired
					// by equal non-null ids; otherwise matchDestinationRDN decides from the
					// matcher and both distinguished names. Every matching pair gets a copy, so
					// one source can feed several destinations.
					if (ConvertTools.isMOC(destinationClassName)) {
						if (sourceMO.getId() != null && sourceMO.getId().equals(destMO.getId())) {
							copyParamValue(sourceParamName, destinationParamName, sourceMO, destMO);
						}
					} else {
						if (ConvertTools.matchDestinationRDN(destinationClassName, sourceMO.getDistName(),
								destMO.getDistName())) {
							copyParamValue(sourceParamName, destinationParamName, sourceMO, destMO);
						}
					}
				}
			}
		}

	}

	/**
	 * check_param_value <class matcher> <param> <min value> <max value>
	 * 
	 * @param command
	 */
	public void check_param_value(SCFDCommand command) {
		command.resetParaExcludeSeverity();

		String className = command.nextParaExcludeSeverity();
		String paramName = command.nextParaExcludeSeverity();
		String minValue = command.nextParaExcludeSeverity();
		String maxValue = command.nextParaExcludeSeverity();

		if (className == null || paramName == null || minValue == null || maxValue == null) {
			logParamError(command);
			return;
		}

		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(this.rootMO, className);
		for (RAMLManagedObject mo : moList) {
			RAMLParameter param = mo.getParameter(paramName);
			if (param == null) {
				continue;
			}

			String paramValue = param.getValue();
			// check as integer values when none of them has a decimal point
			if (!paramValue.contains(".") && !minValue.contains(".") && !maxValue.contains(".")) {
				// Integer.valueOf throws NumberFormatException on text that is not a whole number,
				// such as an empty value, and that ends the whole command.
				int paramIValue = Integer.valueOf(paramValue);
				int minIValue = Integer.valueOf(minValue);
				int maxIValue = Integer.valueOf(maxValue);

				if (paramIValue < minIValue) {
					param.setValue(String.valueOf(minIValue));
				} else if (paramIValue > maxIValue) {
					param.setValue(String.valueOf(maxIValue));
				}
				// Values already in range keep their original text.
				continue;
			}

			// check as double values otherwise
			double paramDValue = Double.valueOf(paramValue);
			double minDValue = Double.valueOf(minValue);
			double maxDValue = Double.valueOf(maxValue);

			if (paramDValue < minDValue) {
				// BigDecimal.valueOf with toPlainString writes the bound without exponent
				// notation; for example, 1.0E-5 is written as 0.000010.
				param.setValue(BigDecimal.valueOf(minDValue).toPlainString());
			} else if (paramDValue > maxDValue) {
				param.setValue(BigDecimal.valueOf(maxDValue).toPlainString());
			}
		}
	}

	/**
	 * regex_replace {CONST} <target type> <class rdn> <target...> {/CONST}
	 * <regex> <FIRST | ALL> <replacement>
	 * 
	 * @param command
	 */
	public void regex_replace(SCFDCommand command) {
		String targetType, targetClassRDN, regexMatch, which, replacement;
		String[] splitContent;

		// replaceCONSTPart and getSplitContent extract the CONST section, and exactly one piece is
		// required or the rule is ignored.
		String expressionContent = ConvertTools.replaceCONSTPart(command.getRuleContentWithoutNameAndSeverity());
		List<String> splitContentList = ConvertTools.getSplitContent(expressionContent);
		if (splitContentList.size() != 1) {
			return;
		}

		// get content for CONST, e.g. "LISTPARAM <class rdn> <list name>
		// <item index> <param name>"
		String splitContents = splitContentList.get(0);
		splitContent = splitContents.split("\\s+");
		// Handlers read further tokens by position: PARAM uses index 2, LISTVALUE uses indices 2
		// and 3, and LISTPARAM uses indices 2 to 4.
		if (splitContent.length < 3) {
			return;
		}
		// remove the CONST content from the rule; the rest holds the regex,
		// FIRST or ALL and the replacement
		expressionContent = expressionContent.replace(splitContents, "");
		// Exactly four tokens must remain: token 0 is skipped, then come the regex, FIRST or ALL,
		// and the replacement. Because splitting is on whitespace, neither the regex nor the
		// replacement can contain spaces.
		String[] splitExpressionContent = expressionContent.trim().split("\\s+");
		if (splitExpressionContent.length != 4) {
			return;
		}
		regexMatch = splitExpressionContent[1];
		which = splitExpressionContent[2];
		replacement = splitExpressionContent[3];

		targetType = splitContent[0];
		targetClassRDN = splitContent[1];

		List<RAMLManagedObject> targetMoList = ConvertTools.getMOListByClassRDN(rootMO, targetClassRDN);
		for (RAMLManagedObject targetMo : targetMoList) {
			// Type names are compared case-insensitively; an unknown type changes nothing.
			if ("PARAM".equalsIgnoreCase(targetType)) {
				handleParam(splitContent, targetMo, regexMatch, which, replacement);
			} else if ("LISTVALUE".equalsIgnoreCase(targetType)) {
				handleListValue(splitContent, targetMo, regexMatch, which, replacement);
			} else if ("LISTPARAM".equalsIgnoreCase(targetType)) {
				handleListParam(splitContent, targetMo, regexMatch, which, replacement);
			}
		}
	}

	private void handleParam(String[] splitContent, RAMLManagedObject targetMo, String regexMatch, String which,
			String replacement) {
		String targetParamName = splitContent[2];
		RAMLParameter targetParam = targetMo.getParameter(targetParamName);
		updateParameterValue(targetParam, regexMatch, which, replacement);
	}

	private void handleListValue(String[] splitContent, RAMLManagedObject targetMo, String regexMatch, String which,
			String replacement) {
		String targetListName = splitContent[2];
		String paramIndex = splitContent[3];

		RAMLList ramlList = targetMo.getList(targetListName);
		if (ramlList == null || ramlList.getListObjects().isEmpty()) {
			return;
		}

		// The named list must be a RAMLParameterList, or the cast throws ClassCastException; a
		// missing or empty list ends the call first.
		RAMLParameterList targetList = (RAMLParameterList) ramlList;
		List<RAMLParameter> targetParams = targetList.getParameters();
		// Index * rewrites every value. Any other index must be a whole number, and an index at or
		// past the end is ignored.
		if ("*".equals(paramIndex)) {
			for (int i = 0; i < targetParams.size(); i++) {
				updateParameterValue(targetParams.get(i), regexMatch, which, replacement);
			}
		} else {
			int iParamIndex = Integer.valueOf(paramIndex);
			if (iParamIndex >= targetParams.size()) {
				return;
			}

			updateParameterValue(targetParams.get(iParamIndex), regexMatch, which, replacement);
		}
	}

	private void handleListParam(String[] splitContent, RAMLManagedObject targetMo, String regexMatch, String which,
			String replacement) {
		String targetListName = splitContent[2];
		String targetItemIndex = splitContent[3];
		String targetParamName = splitContent[4];

		// Here the list must be a RAMLItemList. A missing list ends the call, and items lacking
		// the parameter are skipped by updateParameterValue.
		RAMLItemList targetList = (RAMLItemList) targetMo.getList(targetListName);
		if (targetList == null) {
			return;
		}

		List<RAMLItem> targetItems = targetList.getItems();
		if ("*".equals(targetItemIndex)) {
			for (int i = 0; i < targetItems.size(); i++) {
				RAMLItem item = targetItems.get(i);
				RAMLParameter targetParam = item.getParameter(targetParamName);
				updateParameterValue(targetParam, regexMatch, which, replacement);
			}
		} else {
			int itemIndex = Integer.valueOf(targetItemIndex);
			if (itemIndex >= targetItems.size()) {
				return;
			}

			RAMLItem item = targetItems.get(itemIndex);
			RAMLParameter targetParam = item.getParameter(targetParamName);
			updateParameterValue(targetParam, regexMatch, which, replacement);
		}
	}

	private void updateParameterValue(RAMLParameter targetParam, String regexMatch, String which, String replacement) {
		if (targetParam != null) {
			String newParamValue = regexReplace(targetParam.getValue(), regexMatch, which, replacement);
			targetParam.setValue(newParamValue);
		}
	}

	/**
	 * FIRST and ALL map to String.replaceFirst and replaceAll, so the replacement can refer to
	 * groups such as $1. Any other mode word, or a null value, returns the value unchanged.
	 */
	private String regexReplace(String value, String regexMatch, String which, String replacement) {
		if (value != null) {
			if ("FIRST".equals(which)) {
				return value.replaceFirst(regexMatch, replacement);
			} else if ("ALL".equals(which)) {
				return value.replaceAll(regexMatch, replacement);
			}
		}

		return value;
	}

	protected void copyParamValue(String sourceParamName, String destinationParamName, RAMLManagedObject sourceMO,
			RAMLManagedObject destMO) {
		// The destination parameter is created with a null value when it is absent and the source
		// has the parameter. If the source lacks the parameter, nothing is created or changed.
		String destName = sourceParamName;
		if (null != destinationParamName) {
			destName = destinationParamName;
		}

		RAMLParameter sourceParam = sourceMO.getParameter(sourceParamName);
		RAMLParameter destParam = destMO.getParameter(destName);

		if (null == destParam && null != sourceParam) {
			destParam = new RAMLParameter(destName, null);
			destMO.setParameter(destParam);
		}

		if (null != sourceParam && null != destParam) {
			String sourceValue = sourceParam.getValue();
			destParam.setValue(sourceValue);
		}
	}

	/**
	 * convert_cn5402_param <class matcher> < src param >
	 * 
	 * @param command
	 */
	public void convert_cn5402_param(SCFDCommand command) {
		command.resetParaExcludeSeverity();

		String className = command.nextParaExcludeSeverity();
		String paramName = command.nextParaExcludeSeverity();

		// A null lookup result or a missing target parameter name logs an error and stops.
		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(this.rootMO, className);
		if (null == paramName || null == moList) {
			logParamError(command);
			return;
		}

		// The release is read once for all objects, and reading it also loads BTS properties and
		// updates StaticInfo.
		SYSTEMRELEASETYPE releaseType = getSystemModelType();
		for (int i = 0; i < moList.size(); i++) {
			RAMLManagedObject sourceMO = moList.get(i);
			RAMLParameter paramCapcity = sourceMO.getParameter("hsupaBbDecodCapacity");
			RAMLParameter paramUsers = sourceMO.getParameter("hsupaBbMinimumUsers");
			if (null == paramCapcity || null == paramUsers || null == releaseType) {
				continue;
			}
			// The default 0 is kept for release 1, and also when an index falls outside a table or
			// a value cannot be read, because the catch only logs.
			String addParaStepsRes = "0";
			try {
				// Example: capacity text 2.8 gives column 3 and 5 minimum users gives row 4.
				// Release 2 then yields NUMOFHSUPA_REL2[4][3] = 4, and release 3 yields
				// NUMOFHSUPA_REL3[4][3] = 3.
				int capacityIndex = getCapacityIndex(paramCapcity.getValue().toLowerCase().trim());
				int minimumUsers = paramUsers.getValueAsInt();
				int minimumUsersIndex = getMinimumUsersIndex(minimumUsers);
				if (SYSTEMRELEASETYPE.RELEASE_2 == releaseType) {
					addParaStepsRes = NUMOFHSUPA_REL2[minimumUsersIndex][capacityIndex];
				} else if (SYSTEMRELEASETYPE.RELEASE_3 == releaseType) {
					addParaStepsRes = NUMOFHSUPA_REL3[minimumUsersIndex][capacityIndex];
				}
			} catch (Exception e) {
				myLogger.error("Exception because: ", e);
			}

			// An existing target parameter keeps its value; the derived value is added only when
			// the parameter is absent.
			RAMLParameter paramStepsRes = sourceMO.getParameter(paramName);
			if (paramStepsRes == null) {
				sourceMO.setParameter(new RAMLParameter(paramName, addParaStepsRes));
			}
		}

		// The source parameters are removed after the loop, so both are read before either is
		// deleted. Removal targets LCELGW objects, not the class matcher given to this command.
		String delParamDecodCapacity = "del_param minor LCELGW hsupaBbDecodCapacity";
		String delMinimumUsers = "del_param minor LCELGW hsupaBbMinimumUsers";
		this.del_param(new SCFDCommand(Arrays.asList(delParamDecodCapacity.split("\\s+"))));
		this.del_param(new SCFDCommand(Arrays.asList(delMinimumUsers.split("\\s+"))));
	}

	/**
	 * Users 0, 1 and 2 map to rows 0 to 2. Above that, each pair shares a row: 3 and 4 give 3, 5
	 * and 6 give 4, and so on up to 23 and 24, which give row 13, the last one. Higher counts
	 * index past the table and land in the caller's catch.
	 */
	private int getMinimumUsersIndex(int minimumUsers) {
		if (minimumUsers < 3)
			return minimumUsers;
		else
			return (minimumUsers - 1) / 2 + 2;
	}

	/**
	 * Checks run in order and the first hit wins. Less than 1.4 is tested before 1.4 because it
	 * also contains 1.4, and any text containing a 0 maps to column 0 ahead of every other check.
	 * Text matching nothing also gives 0.
	 */
	private int getCapacityIndex(String paramDecodCapacity) {
		if (paramDecodCapacity.contains("0"))
			return 0;
		if (paramDecodCapacity.contains("less than 1.4"))
			return 1;
		if (paramDecodCapacity.contains("1.4"))
			return 2;
		if (paramDecodCapacity.contains("2.8"))
			return 3;
		if (paramDecodCapacity.contains("4.2"))
			return 4;
		if (paramDecodCapacity.contains("5.6"))
			return 5;

		return 0;
	}

	/**
	 * The release 1 check comes first; otherwise a StaticInfo release of 3 or higher gives
	 * RELEASE_3, and anything else gives RELEASE_2.
	 */
	private SYSTEMRELEASETYPE getSystemModelType() {
		// load the BTS properties before reading the FSM release from the SCF
		BPFHelper.getBTSProperties();
		StaticInfo.setFSMReleaseVersionFromSCF(new RAMLEntry(rootMO));

		if (isFSMRelease1()) {
			return SYSTEMRELEASETYPE.RELEASE_1;
		}

		if (StaticInfo.isFSMReleaseBiggerOREqual3()) {
			return SYSTEMRELEASETYPE.RELEASE_3;
		}

		return SYSTEMRELEASETYPE.RELEASE_2;
	}

	/**
	 * Release 1 is assumed unless some SMOD object's product code maps to a hardware resource
	 * whose Supports.Flexible.Bb.Configuration property parses as true. An empty list gives true
	 * and a null list gives false. Each SMOD object must carry prodCode, because its value is read
	 * directly.
	 */
	private boolean isFSMRelease1() {
		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(this.rootMO, "SMOD");
		if (null == moList) {
			return false;
		}

		for (int i = 0; i < moList.size(); i++) {
			RAMLManagedObject systemMo = moList.get(i);
			String paraProduceCode = systemMo.getParameter("prodCode").getValue();
			HWResource hw = HWConfigurationModel.getProperties().getHWResourceByProductCode(paraProduceCode);
			if (hw != null) {
				String suppFlexBBConfig = hw.getProperty("Supports.Flexible.Bb.Configuration");
				if (Boolean.parseBoolean(suppFlexBBConfig)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Reads the cabinet of the editable commissioning site model from the hardware model service
	 * registered with the runtime.
	 */
	private AbstractCabinetModel getCabinetModel() {
		BTSHwModelService hwService = PoseidonRuntime.getRuntime()
				.getService(BTSHwModelService.class);
		AbstractCabinetModel cabinetModel = hwService
			.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING")
			.getCabinet();
		return cabinetModel;
	}

	/**
	 * True when any FSM baseband model in the cabinet lacks flexible baseband configuration
	 * support; a missing cabinet gives false.
	 */
	public boolean hasRel1SystemModel() {
		AbstractCabinetModel cabinet = getCabinetModel();
		if (cabinet == null) {
			return false;
		}
		for (BBModel model : cabinet.getBBModels()) {
			if(model.isFSM() && !model.isFlexibleBbConfigurationSupported()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only the first operator followed by digits in the formula is applied, using integer
	 * arithmetic. For example, oldValue*3 on 7 gives 21 and oldValue/2 on 7 gives 3. A formula
	 * with no such operator yields 0, and /0 throws ArithmeticException.
	 */
	private String caculateParamNewValue(String oldValue, String formula) {
		int iOldValue = Integer.valueOf(oldValue);
		int iNewValue = 0;

		String idRegex = "([\\+\\-\\*/])(\\d+)";
		Pattern idPattern = Pattern.compile(idRegex);
		Matcher idMatcher = idPattern.matcher(formula);
		if (idMatcher.find()) {
			String operation = idMatcher.group(1);
			String operator = idMatcher.group(2);
			int iOperator = Integer.valueOf(operator);

			if ("+".equals(operation)) {
				iNewValue = iOldValue + iOperator;
			} else if ("-".equals(operation)) {
				iNewValue = iOldValue - iOperator;
			} else if ("*".equals(operation)) {
				iNewValue = iOldValue * iOperator;
			} else if ("/".equals(operation)) {
				iNewValue = iOldValue / iOperator;
			}
		}

		return String.valueOf(iNewValue);
	}

}
