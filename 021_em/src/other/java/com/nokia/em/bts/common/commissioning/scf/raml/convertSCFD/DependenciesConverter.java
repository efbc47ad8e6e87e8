/*
 * Applies conditional conversion rules that edit managed objects under the shared root MO when a
 * key parameter or key list item matches a given value. All public methods but the expression rule
 * follow one pattern. They reset the command's argument cursor and read positional arguments in a
 * fixed order. If any argument is null, they log a parameter error and stop. Otherwise they look
 * up key MOs by class and change parameters, lists, items or whole objects on those MOs or on
 * destination MOs found through ConvertTools. Clamping is delegated to setSlaveParamValue, and the
 * expression rule fills in a per-target expression with produceExpression before ConvertTools
 * evaluates it.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.math.BigDecimal;
import java.util.List;

public class DependenciesConverter extends Converter {

	public DependenciesConverter(RAMLManagedObject mo) {
		super(mo);
	}

	public void dependence_add_param(SCFDCommand command) {
		// Rewinding the cursor makes the reads below start from the first argument, in the order
		// class, key name, key value, slave name, slave value.
		command.resetParaExcludeSeverity();
		String className = command.nextParaExcludeSeverity();
		String keyParamName = command.nextParaExcludeSeverity();
		String keyParamValue = command.nextParaExcludeSeverity();
		String slaveParamName = command.nextParaExcludeSeverity();
		String slaveParamValue = command.nextParaExcludeSeverity();

		// Any null argument stops the rule before any MO is touched.
		if (className == null || keyParamName == null || keyParamValue == null
				|| slaveParamName == null || slaveParamValue == null) {
			logParamError(command);
			return;
		}

		List<RAMLManagedObject> moList = rootMO.getMOByClass(className);
		RAMLParameter param;
		for (RAMLManagedObject mo : moList) {
			param = mo.getParameter(keyParamName);
			// param may be null
			if (null != param && param.getValue().equals(keyParamValue)) {
				RAMLParameter slaveParam = new RAMLParameter(slaveParamName,
						slaveParamValue);
				// A new parameter object is built for each matching MO, so no two MOs share one
				// instance.
				mo.setParameter(slaveParam);
			}
		}
	}

	public void dependence_del_param(SCFDCommand command) {

		command.resetParaExcludeSeverity();
		String className = command.nextParaExcludeSeverity();
		String keyParamName = command.nextParaExcludeSeverity();
		String keyParamValue = command.nextParaExcludeSeverity();
		String slaveParamName = command.nextParaExcludeSeverity();

		if (className == null || keyParamName == null || keyParamValue == null
				|| slaveParamName == null) {
			logParamError(command);
			return;
		}
		RAMLParameter param;
		List<RAMLManagedObject> moList = rootMO.getMOByClass(className);
		for (RAMLManagedObject mo : moList) {
			param = mo.getParameter(keyParamName);
			// param may be null
			if (null != param && param.getValue().equals(keyParamValue)) {
				// The slave parameter is removed by name only from MOs whose key matches; other
				// MOs of the class keep it.
				mo.removeParameter(slaveParamName);
			}
		}
	}

	public void dependence_mod_param(SCFDCommand command) {

		command.resetParaExcludeSeverity();
		String className = command.nextParaExcludeSeverity();
		String keyParamName = command.nextParaExcludeSeverity();
		String keyParamValue = command.nextParaExcludeSeverity();
		String slaveParamName = command.nextParaExcludeSeverity();
		String slaveParamValue = command.nextParaExcludeSeverity();

		if (className == null || keyParamName == null || keyParamValue == null
				|| slaveParamName == null || slaveParamValue == null) {
			logParamError(command);
			return;
		}
		RAMLParameter param;
		List<RAMLManagedObject> moList = rootMO.getMOByClass(className);
		for (RAMLManagedObject mo : moList) {
			param = mo.getParameter(keyParamName);
			// param may be null
			if (null != param && param.getValue().equals(keyParamValue)) {
				RAMLParameter slaveParam = mo.getParameter(slaveParamName);
				// Only an existing slave parameter is changed; unlike dependence_add_param,
				// nothing is created when it is absent.
				if (null != slaveParam) {
					slaveParam.setValue(slaveParamValue);
				}
			}
		}
	}

	/* Add List, e.g. ACLCIE */
	public void dependence_add_param_add_list(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String keyClassName = command.nextParaExcludeSeverity();
		String keyListParamName = command.nextParaExcludeSeverity();
		String keyParamName = command.nextParaExcludeSeverity();
		String keyParValue = command.nextParaExcludeSeverity();
		String destinationClassName = command.nextParaExcludeSeverity();
		String destinationListName = command.nextParaExcludeSeverity();

		if (keyClassName == null || keyListParamName == null
				|| keyParamName == null || keyParValue == null
				|| destinationClassName == null || destinationListName == null) {
			logParamError(command);
			return;
		}
		// Key MOs are scanned until the first one whose key list holds an item with the key
		// parameter equal to the key value.
		List<RAMLManagedObject> moList = rootMO.getMOByClass(keyClassName);
		for (RAMLManagedObject mo : moList) {
			RAMLList<?> list = mo.getList(keyListParamName);
			boolean hasParamInRAMLList = ConvertTools.hasParamInRAMLItemList(
					list, keyParamName, keyParValue);
			if (hasParamInRAMLList) {
				// get the special MO
				List<RAMLManagedObject> destMOs = ConvertTools
						.getMOListByClassInfo(rootMO, destinationClassName);
				for (RAMLManagedObject destMO : destMOs) {
					// A fresh empty item list is built per destination MO. It is added to that MO,
					// then given a back reference to it.
					RAMLItemList newList = new RAMLItemList();
					newList.setName(destinationListName);
					destMO.addList(newList);
					newList.setRAMLManagedObject(destMO);
				}
				// The break means the destination lists are added at most once, however many key
				// MOs would match.
				break;
			}
		}
	}

	/* Move a parameter from matching list items to the destination MOs */
	public void dependence_list_move_param(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String keyClassName = command.nextParaExcludeSeverity();
		String keyListParamName = command.nextParaExcludeSeverity();
		String keyParamName = command.nextParaExcludeSeverity();
		String keyParValue = command.nextParaExcludeSeverity();
		String sourceParamName = command.nextParaExcludeSeverity();
		String destinationClassName = command.nextParaExcludeSeverity();
		String destinationParameterName = command.nextParaExcludeSeverity();

		if (keyClassName == null || keyListParamName == null
				|| keyParamName == null || keyParValue == null
				|| sourceParamName == null || destinationClassName == null
				|| destinationParameterName == null) {
			logParamError(command);
			return;
		}

		List<RAMLManagedObject> moList = rootMO.getMOByClass(keyClassName);
		for (RAMLManagedObject mo : moList) {
			RAMLList<?> rList = mo.getList(keyListParamName);
			// Only item lists are examined; a missing list (instanceof is false for null) or a
			// plain parameter list is skipped.
			if (rList instanceof RAMLItemList) {
				RAMLItemList list = (RAMLItemList) mo.getList(keyListParamName);
				for (RAMLItem item : list.getItems()) {
					RAMLParameter pItem = item.getParameter(keyParamName);
					if (pItem != null && pItem.getValue().equals(keyParValue)) {
						// match do convert
						RAMLParameter srcItem = item
								.getParameter(sourceParamName);
						// An item that matches the key but lacks the source parameter is left as
						// it is.
						if (srcItem == null) {
							continue;
						}
						// The source parameter is taken out of the item, renamed, and that one
						// renamed object is then set on every destination MO of the class. For
						// example, an item whose LUGrpBeId is 0 loses its source parameter, and
						// each destination MO gains it under the destination name.
						item.removeParameter(sourceParamName);
						srcItem.setName(destinationParameterName);

						List<RAMLManagedObject> destMoList = ConvertTools
								.getMOListByClassInfo(rootMO,
										destinationClassName);
						for (RAMLManagedObject destMo : destMoList) {
							destMo.setParameter(srcItem);
						}
					}
				}
			}
		}
	}

	/* RULE dependence_move_list_item(
	 CHR{EmUnit-0}BTSCABINET{CABI-0} LU:mAC
	 Trp.1
	 LUGrpBeId
	 == 0
	 CHR{EmUnit-0}BTSCABINET{CABI-0} LU:mAC
	 _List1
	 )*/
	public void dependence_move_list_item(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String keyClassName = command.nextParaExcludeSeverity();
		String keyListParamName = command.nextParaExcludeSeverity();
		String keyParamName = command.nextParaExcludeSeverity();
		String keyParValue = command.nextParaExcludeSeverity();
		String destinationClassName = command.nextParaExcludeSeverity();
		String destinationListParameterName = command
				.nextParaExcludeSeverity();

		if (keyClassName == null || keyListParamName == null
				|| keyParamName == null || keyParValue == null
				|| destinationClassName == null
				|| destinationListParameterName == null) {
			logParamError(command);
			return;
		}

		// Both class arguments are in RDN form, so they are reduced to class names before lookup.
		// Both MO lists are resolved once, before any item is moved.
		List<RAMLManagedObject> keyMoList = ConvertTools.getMOListByClassInfo(
				rootMO,
				ConvertTools.getClassNameFromClassRDN(keyClassName));
		List<RAMLManagedObject> destinationMoList = ConvertTools
				.getMOListByClassInfo(
						rootMO,
						ConvertTools.getClassNameFromClassRDN(destinationClassName));

		for (RAMLManagedObject keyMo : keyMoList) {
			RAMLList<?> keyListParam = keyMo.getList(keyListParamName);
			if (keyListParam instanceof RAMLItemList) {
				RAMLItemList iList = (RAMLItemList) keyListParam;
				for (RAMLItem item : iList.getItems()) {
					RAMLParameter pItem = item.getParameter(keyParamName);
					// A matching item is removed from the key MO's list and added to a destination
					// MO's list. This happens only where the destination MO has the named list and
					// it is an item list; other destinations are skipped.
					if (pItem != null && pItem.getValue().equals(keyParValue)) {
						// match found, do action
						for (RAMLManagedObject destinationMo : destinationMoList) {
							RAMLList<?> destList = destinationMo
									.getList(destinationListParameterName);
							if (null != destList
									&& destList instanceof RAMLItemList) {
								iList.remove(item);
								((RAMLItemList) destList).add(item);
							}
						}
					}
				}
			}
		}
	}

	public void dependence_add_obj(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String sourceClassName = command.nextParaExcludeSeverity();
		String keyParamName = command.nextParaExcludeSeverity();
		String keyParamValue = command.nextParaExcludeSeverity();
		String destClassRDN = command.nextParaExcludeSeverity();

		if (sourceClassName == null || keyParamName == null
				|| keyParamValue == null || destClassRDN == null) {
			logParamError(command);
			return;
		}
		List<RAMLManagedObject> sourceMoList = rootMO
				.getMOByClass(sourceClassName);
		for (RAMLManagedObject sourceMo : sourceMoList) {
			RAMLParameter param = sourceMo.getParameter(keyParamName);
			// The first source MO whose key parameter matches triggers creation. The break after
			// the loop keeps later matches from repeating it.
			if (null != param && param.getValue().equals(keyParamValue)) {
				String destClassName = ConvertTools
						.getClassNameFromClassRDN(destClassRDN);
				// ConvertTools derives from the destination RDN the distinguished names at which
				// new MOs of the destination class should exist.
				List<String> destDistNames = ConvertTools
						.getDistNameListFromClassRDNForNewMO(rootMO,
								destClassRDN, destClassName);
				for (String destDistName : destDistNames) {
					// A new MO is created and added to the root's CM data only when no MO of that
					// class exists at the name, so existing objects are kept and a second run adds
					// nothing.
					if (null == ConvertTools.getMOByDistName(rootMO,
							destDistName, destClassName)) {
						RAMLManagedObject newMO = new RAMLManagedObject(
								destDistName, destClassName, null);
						rootMO.getCMData().addMO(newMO);
					}
				}
				break;
			}
		}
	}

	// RULE dependence_mod_list_param(BA:mAC LCHAN TYPE == TRAFFIC TCE TRX_TYPE
	// == MAIN PRF RxDiversity <CONVERTFUNC>RxDiversity(NA)[NA,0,2]
	// <CONVERTFUNC>RxDiversity(NA)[NA,2,4])
	public void dependence_mod_list_param(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String keyClassName = command.nextParaExcludeSeverity();
		String keyListParaName = command.nextParaExcludeSeverity();
		String firstKeyParamName = command.nextParaExcludeSeverity();
		String firstKeyParValue = command.nextParaExcludeSeverity();
		String secondKeyParamName = command.nextParaExcludeSeverity();
		String secondKeyParValue = command.nextParaExcludeSeverity();
		String newParameterName = command.nextParaExcludeSeverity();
		String newParameterValue = command.nextParaExcludeSeverity();

		if (keyClassName == null || keyListParaName == null
				|| firstKeyParamName == null || firstKeyParValue == null
				|| secondKeyParamName == null || secondKeyParValue == null
				|| newParameterName == null || newParameterValue == null) {
			logParamError(command);
			return;
		}

		List<RAMLManagedObject> moList = rootMO.getMOByClass(keyClassName);
		for (RAMLManagedObject mo : moList) {
			RAMLList<?> list = mo.getList(keyListParaName);
			if (list instanceof RAMLItemList) {
				RAMLItemList listParam = (RAMLItemList) mo
						.getList(keyListParaName);
				for (RAMLItem item : listParam.getItems()) {
					RAMLParameter p1 = item.getParameter(firstKeyParamName);
					RAMLParameter p2 = item.getParameter(secondKeyParamName);
					// Both key parameters must exist on the item and both values must match
					// exactly; then the new parameter is added to that item. Items missing either
					// key parameter are left alone.
					if (null != p1 && null != p2) {
						// Calling equals on the rule's values, not on the item's values, means an
						// item parameter with a null value simply fails to match.
						boolean needModify = firstKeyParValue.equals(p1
								.getValue())
								&& secondKeyParValue.equals(p2.getValue());

						if (needModify) {
							item.addParameter(new RAMLParameter(
									newParameterName, newParameterValue));
						}
					}
				}
			}
		}
	}

	public void array_to_list(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String className = command.nextParaExcludeSeverity();
		String keyParamName = command.nextParaExcludeSeverity();
		String destListParamName = command.nextParaExcludeSeverity();
		String destParamName = command.nextParaExcludeSeverity();

		if (className == null || keyParamName == null
				|| destListParamName == null || destParamName == null) {
			logParamError(command);
			return;
		}
		List<RAMLManagedObject> moList = rootMO.getMOByClass(className);
		for (RAMLManagedObject mo : moList) {
			RAMLList<?> destList = mo.getList(destListParamName);
			// When the destination list is missing, an empty item list is created and attached
			// first. As a result, every MO of the class ends up with the destination list, even
			// one with no key list.
			if (destList == null) {
				destList = new RAMLItemList();
				destList.setName(destListParamName);
				mo.addList(destList);
				destList.setRAMLManagedObject(mo);
			}
			// keyParam may be Array/List/non
			RAMLList<?> keyList = mo.getList(keyParamName);
			// Conversion happens only when the key is a parameter list and the destination is an
			// item list. Each value is renamed and wrapped in its own item. For example, key
			// values 3 and 5 become two items, each holding one parameter named destParamName with
			// value 3 or 5.
			if (destList instanceof RAMLItemList
					&& keyList instanceof RAMLParameterList) {
				RAMLItemList itemList = (RAMLItemList) destList;
				List<RAMLParameter> keyListParam = ((RAMLParameterList) keyList)
						.getListObjects();
				for (RAMLParameter param : keyListParam) {
					param.setName(destParamName);
					RAMLItem item = new RAMLItem();
					item.addParameter(param);
					itemList.add(item);
				}
			}
			// The key list is removed from every MO of the class, whether or not its values were
			// converted above.
			mo.removeList(keyParamName);
		}
	}

	/*
	 * RULE dependence_limit_param_value_if_keyparam_value_match_relative(
	 * BA:mDE1 LCHANNR1 LCHANNR4CONF 1 BA:mDE1 LCHANNR4 MoId 1 2 13)
	 */
	public void dependence_limit_param_value_if_keyparam_value_match_relative(
			SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String keyRDN = command.nextParaExcludeSeverity();
		String keyListName = command.nextParaExcludeSeverity();
		String keyListParamNameOrKeyParamName = command
				.nextParaExcludeSeverity();
		String keyParamValue = command.nextParaExcludeSeverity();
		String slaveRDN = command.nextParaExcludeSeverity();
		String slaveParamName = command.nextParaExcludeSeverity();
		String slaveParamMinValue = command.nextParaExcludeSeverity();
		String slaveParamMaxValue = command.nextParaExcludeSeverity();

		if (keyRDN == null || keyListName == null
				|| keyListParamNameOrKeyParamName == null
				|| keyParamValue == null || slaveRDN == null
				|| slaveParamName == null || slaveParamMinValue == null
				|| slaveParamMaxValue == null) {
			logParamError(command);
			return;
		}
		// Key and slave MOs are resolved once from the class names in their RDNs and reused for
		// every key MO.
		List<RAMLManagedObject> keyMoList = ConvertTools.getMOListByClassInfo(
				rootMO,
				ConvertTools.getClassNameFromClassRDN(keyRDN));
		List<RAMLManagedObject> slaveMoList = ConvertTools
				.getMOListByClassInfo(rootMO, ConvertTools.getClassNameFromClassRDN(slaveRDN));

		for (RAMLManagedObject keyMo : keyMoList) {
			// A list name of "-" means the key is a plain parameter on the key MO rather than a
			// parameter inside a list item.
			if ("-".equals(keyListName)) {
				RAMLParameter keyParam = keyMo
						.getParameter(keyListParamNameOrKeyParamName);
				if (keyParam != null
						&& keyParamValue.equals(keyParam.getValue())) {
					setSlaveParamValue(slaveRDN, slaveParamName,
							slaveParamMinValue, slaveParamMaxValue, slaveMoList,
							keyMo);
				}
			} else {
				RAMLList<?> keyList = keyMo.getList(keyListName);
				if (keyList != null && keyList instanceof RAMLItemList) {
					RAMLItemList iList = (RAMLItemList) keyList;
					for (RAMLItem item : iList.getItems()) {
						RAMLParameter keyListParam = item
								.getParameter(keyListParamNameOrKeyParamName);
						if (keyListParam != null
								&& keyParamValue.equals(keyListParam.getValue())) {
							// clamp slave value into [min, max]
							setSlaveParamValue(slaveRDN, slaveParamName,
									slaveParamMinValue, slaveParamMaxValue,
									slaveMoList, keyMo);
							// One matching item is enough: the slaves of this key MO are clamped
							// once, and the remaining items are not checked.
							break;
						}
					}
				}
			}
		}
	}

	private void setSlaveParamValue(String slaveRDN, String slaveParamName,
			String slaveParamMinValue, String slaveParamMaxValue,
			List<RAMLManagedObject> slaveMoList, RAMLManagedObject keyMo) {
		String slaveParamValue;
		RAMLParameter slaveParam;
		int slaveParamIntValue;
		int slaveParamMinIntValue;
		int slaveParamMaxIntValue;
		// Only slave MOs whose distinguished name matches the slave RDN relative to the key MO's
		// distinguished name are clamped. Others of the same class are left untouched.
		for (RAMLManagedObject slaveMo : slaveMoList) {
			if (ConvertTools.matchDestinationRDN(slaveRDN, keyMo.getDistName(),
					slaveMo.getDistName())) {
				slaveParam = slaveMo.getParameter(slaveParamName);
				if (slaveParam == null) {
					continue;
				}
				// A slave MO without the parameter is skipped; all three values must parse as int,
				// or the conversion throws.
				slaveParamValue = slaveParam.getValue();

				slaveParamIntValue = Integer.valueOf(slaveParamValue);
				slaveParamMinIntValue = Integer.valueOf(slaveParamMinValue);
				slaveParamMaxIntValue = Integer.valueOf(slaveParamMaxValue);
				// With min 1 and max 2, a value of 5 becomes "2" and a value of 0 becomes "1",
				// while 1 or 2 stay as they are. Written values come from BigDecimal.toPlainString
				// of the int, so they never use exponent notation.
				if (slaveParamIntValue < slaveParamMinIntValue) {
					slaveParam.setValue(BigDecimal.valueOf(
							slaveParamMinIntValue).toPlainString());
				} else if (slaveParamIntValue > slaveParamMaxIntValue) {
					slaveParam.setValue(BigDecimal.valueOf(
							slaveParamMaxIntValue).toPlainString());
				}
			}
		}

	}

	/*
	 * RULE dependence_mod_param_conditional_expression_relative(
	 * BA:mDE 1 (BA:mDE 1 LCHANId) + (TRXSIGConnSCTP mDE 2 adminState) - 1
	 * 
	 * RULE dependence_mod_param_conditional_expression_relative(
	 * BA:mDE 1 TRXSIGConnSCTP mDE 2 adminState)
	 */
	public void dependence_mod_param_conditional_expression_relative(
			SCFDCommand command) {
		// The rule text, without its name and severity, has its CONST parts replaced and is then
		// split into pieces. The first piece names the target MO and parameter; the remaining
		// pieces name source values.
		String expressionContent = ConvertTools
				.replaceCONSTPart(command
						.getRuleContentWithoutNameAndSeverity());
		List<String> splitContentList = ConvertTools
				.getSplitContent(expressionContent);
		if (splitContentList.size() < 1) {
			return;
		}

		String splitContents = splitContentList.get(0);
		// e.g. BA:mDE 1 loadRate
		String[] splitContent = splitContents.split("\\s+");
		// The first piece must have at least three whitespace-separated tokens. Token 1 is used as
		// the target MO RDN and token 2 as the target parameter name.
		if (splitContent.length < 3) {
			return;
		}
		String targetMOName = splitContent[1];
		String targetParamName = splitContent[2];

		expressionContent = ConvertTools.removeLeftContent(expressionContent,
				splitContents);
		List<RAMLManagedObject> targetMoList = ConvertTools
				.getMOListByClassInfo(rootMO, ConvertTools.getClassNameFromClassRDN(targetMOName));

		// Without at least one source piece, or when the target lookup gives null, no parameter is
		// changed.
		if (splitContentList.size() < 2 || null == targetMoList) {
			return;
		}
		for (RAMLManagedObject targetMo : targetMoList) {
			// Each target MO starts from the same unfilled expression, so values substituted for
			// one target never carry over to the next.
			String currentExpressionContent = expressionContent;
			currentExpressionContent = produceExpression(splitContentList,
					targetMo, currentExpressionContent);

			RAMLParameter targetParam = targetMo.getParameter(targetParamName);
			// Target MOs lacking the parameter are skipped after source values are filled in, so
			// their expression is never evaluated.
			if (targetParam == null) {
				continue;
			}
			currentExpressionContent = ConvertTools.addDefaultValue(
					currentExpressionContent, targetParam);
			currentExpressionContent = ConvertTools
					.addBracketForExpression(currentExpressionContent);

			// A null result means the expression could not be evaluated. The rule error is logged
			// together with the filled-in expression, and the target parameter keeps its old
			// value.
			if (null != ConvertTools.getCaculatedValue(currentExpressionContent)) {
				targetParam.setValue(ConvertTools
						.getCaculatedValue(currentExpressionContent));
			} else {
				logRuleErrorWhenGetCaculatedValueWrong(command);
				myLogger.error("Get caculated value wrong from rule "
						+ currentExpressionContent);
			}
		}
	}

	private String produceExpression(List<String> splitContentList,
			RAMLManagedObject targetMo, String currentExpContent) {
		String moName;
		String paraName;
		// Index 0 is the target piece, so substitution starts with the first source piece at index
		// 1.
		for (int index = 1; index < splitContentList.size(); index++) {
			String splitContents = splitContentList.get(index);

			String[] splitContent = splitContents.split("\\s+");
			moName = splitContent[1];
			paraName = splitContent[2];

			List<RAMLManagedObject> sourceMOList = ConvertTools
					.getMOListByClassInfo(rootMO, ConvertTools.getClassNameFromClassRDN(moName));
			if (null == sourceMOList) {
				continue;
			}
			for (RAMLManagedObject sourceMo : sourceMOList) {
				// Only source MOs whose distinguished name matches the piece's RDN relative to the
				// target MO are used. Of those, the first one that has the parameter supplies the
				// value.
				if (!ConvertTools.matchDestinationRDN(moName,
						targetMo.getDistName(), sourceMo.getDistName())) {
					continue;
				}
				RAMLParameter param = sourceMo.getParameter(paraName);
				if (param != null) {
					// The whole piece text in the expression is replaced by the source parameter's
					// processed value. A piece with no matching source MO stays in the expression
					// unreplaced.
					currentExpContent = ConvertTools.replace(
							currentExpContent, splitContents,
							ConvertTools.processValue(param.getValue()));
					break;
				}
			}
		}
		return currentExpContent;
	}
}
