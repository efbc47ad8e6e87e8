/*
 * Tracks whether one RAML tree node has been edited since it was first shown, by keeping a
 * baseline and comparing the node's live state against it. For list nodes the baseline is a deep
 * copy of the whole list, taken once by createCopyRAMLList and compared with the live list through
 * RAMLList equality. For other nodes it is a map of original string values per meta parameter,
 * filled through setOriginalValue. Decimal values are normalised by createDecimal before they are
 * compared, so numbers written differently can still count as equal. The node id captured at
 * construction is compared too, so a renamed instance also counts as edited, and a map of icon
 * labels per parameter is kept for callers to update.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.AbstractBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListItemBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListParamBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSpecialValue;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.util.GeneralUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class EditingParameter<T> {
	private RAMLNode myRAMLNode;
	private Map<RAMLMetaParameter, JLabel> editingParameterIcons;
	/**
	 * Baseline value per meta parameter; the first value recorded for a key is kept, and a null
	 * value means the parameter had no value when it was recorded.
	 */
	private Map<RAMLMetaParameter, String> editingParameterOriginalValues;
	/**
	 * Snapshot of the list contents for ListBean nodes; it stays null until createCopyRAMLList
	 * runs, and while it is null a list node never reports editing.
	 */
	private RAMLList copyRAMLList;
	/**
	 * Node id at construction time; any later difference from the node's current id makes the node
	 * count as edited.
	 */
	private String myPreviousId;

	public static boolean isValueEmpty(final String currentValue) {
		return currentValue == null || currentValue.isEmpty();
	}

	public EditingParameter(final RAMLNode ramlNode) {
		this.myRAMLNode = ramlNode;
		editingParameterOriginalValues = new HashMap<RAMLMetaParameter, String>();
		editingParameterIcons = new HashMap<RAMLMetaParameter, JLabel>();
		myPreviousId = ramlNode.getId();
	}

	/**
	 * Takes the snapshot only on the first call for a ListBean node, so selecting the node again
	 * keeps the original baseline; other node types are ignored.
	 */
	public void createCopyRAMLList() {
		if (this.myRAMLNode instanceof ListBean) {
			if(copyRAMLList == null) {
				copyRAMLList = deepCopy(((ListBean) this.myRAMLNode).getListObject());
				// The snapshot does not change afterwards, so its empty item parameters are
				// removed once here, as the live list's are before each comparison.
				if (copyRAMLList instanceof RAMLItemList) {
					List<RAMLItem> copyItems = copyRAMLList.getListObjects();
					for (RAMLItem item : copyItems) {
						removeEmptyValue(item.getParameters(), item);
					}
				}
			}
		}
	}

	/**
	 * Keeps only the first value recorded per parameter, so selecting the node again after edits
	 * does not overwrite the baseline.
	 */
	public void setOriginalValue(final RAMLMetaParameter metaData, final String originalValue) {
		if (!editingParameterOriginalValues.containsKey(metaData)) {
			editingParameterOriginalValues.put(metaData, originalValue);
		}
	}

	/**
	 * For non-list nodes, stops at the first parameter that differs. A recorded value must equal
	 * the current one after decimal normalisation, instance parameters are never compared by
	 * value, and a parameter recorded as null counts as edited once it gets a non-empty value.
	 * Expects every recorded parameter's value type to be a RAMLSimpleType, since the cast would
	 * fail otherwise.
	 */
	public boolean isNodeEditing() {
		boolean isNodeEditing = false;
		if (this.myRAMLNode instanceof ListBean) {
			return copyRAMLList == null ? false : !isRAMLListSame();
		} else {
			for (RAMLMetaParameter metaParameter : editingParameterOriginalValues.keySet()) {
				String parameterName = metaParameter.getName();
				String originalValue = editingParameterOriginalValues.get(metaParameter);
				String currentValue = getParameterValue(parameterName, this.myRAMLNode);
				if (originalValue != null) {
					RAMLSimpleType simple = (RAMLSimpleType) metaParameter.getValueType();
					String type = simple.getBaseType();
					if (type.equals("decimal")) {
						currentValue = createDecimal(currentValue, metaParameter);
						originalValue = createDecimal(originalValue, metaParameter);
					}
					if (metaParameter.isInstanceParameter() || originalValue.equals(currentValue)) {
						continue;
					}
					isNodeEditing = true;
				} else {
					if (isValueEmpty(currentValue)) {
						continue;
					}
					isNodeEditing = true;
				}
				break;
			}
		}
		// Even when no value differs, a changed node id reports the node as edited.
		return isNodeEditing || !myPreviousId.equals(myRAMLNode.getId());
	}

	/**
	 * Normalises the live list in place before comparing: decimal parameters are rewritten as
	 * integer strings and empty item parameters are dropped, matching the snapshot, which had its
	 * empty item parameters removed when it was created.
	 */
	private boolean isRAMLListSame() {
		RAMLList targetRAMLList = ((ListBean) myRAMLNode).getListObject();
		if (targetRAMLList != null) {
			if (targetRAMLList instanceof RAMLItemList) {
				List<RAMLItem> targetItems = targetRAMLList.getListObjects();
				for (RAMLItem item : targetItems) {
					List<RAMLParameter> parameters = item.getParameters();
					convertParameterValueAsInt(parameters);
					removeEmptyValue(parameters, item);
				}
			}
			if (targetRAMLList instanceof RAMLParameterList) {
				List<RAMLParameter> targetItems = targetRAMLList.getListObjects();
				convertParameterValueAsInt(targetItems);
			}
		}
		// A null live list is compared as is; the result depends on RAMLList.equals.
		return copyRAMLList.equals(targetRAMLList);
	}

	/**
	 * Names are collected first and removed afterwards, so removal happens only after the iterator
	 * over the parameters has finished.
	 */
	private void removeEmptyValue(final List<RAMLParameter> parameters, final RAMLItem item) {
		Iterator<RAMLParameter> parameterIterator = parameters.iterator();
		List<String> paramsToBeRemoved = new ArrayList<String>();
		while (parameterIterator.hasNext()) {
			RAMLParameter paremter = parameterIterator.next();
			String value = paremter.getValue();
			if (isValueEmpty(value)) {
				paramsToBeRemoved.add(paremter.getName());
			}
		}
		for (String paramToBeRemoved : paramsToBeRemoved) {
			item.removeParameter(paramToBeRemoved);
		}
	}

	/**
	 * Only non-empty values of parameters whose value type is RAMLDecimal are rewritten; a value
	 * that fails integer parsing becomes null instead of propagating the exception.
	 */
	private void convertParameterValueAsInt(final List<RAMLParameter> parameters) {
		for (RAMLParameter parameter : parameters) {
			RAMLMetaParameter metaParameter = parameter.getMetaData();
			if (!"".equals(parameter.getValue()) && metaParameter.getValueType() instanceof RAMLDecimal) {
				try {
					parameter.setValue(parameter.getValueAsInt());
				} catch (final NumberFormatException nfe) {
					parameter.setValue(null);
				}
			}
		}

	}

	/**
	 * Converts a decimal value into the form used for comparison. Non-special numbers are
	 * multiplied, divided and shifted in that order, leading zeros are stripped, and the result is
	 * truncated to an integer when the step is null or whole. With multiplier 1, divisor 10, shift
	 * 0 and step 0.1, "25" becomes "2.5"; with a null step it becomes "2". Null stays null.
	 */
	private String createDecimal(final String value, final RAMLMetaParameter metaData) {
		RAMLDecimal decimal = (RAMLDecimal) metaData.getValueType();
		String tmpValue = value;
		Double step = (Double) decimal.getStep();
		Integer divisor = (Integer) decimal.getDivisor();
		Integer multiplier = (Integer) decimal.getMultiplier();
		Double shift = (Double) decimal.getShift();
		int digits = decimal.getDigits();

		boolean valueIsSpecialValue = false;

		List<RAMLSpecialValue<Double>> specialValues = decimal.getSpecialValues();
		double[] specValArray = new double[specialValues.size()];
		for (int i = 0; i < specialValues.size(); i++) {
			specValArray[i] = specialValues.get(i).getValue().doubleValue();
			// A value whose integer part equals the integer part of any special value is marked
			// special and skips the scaling below.
			if ((tmpValue != null && tmpValue.length() != 0) && isValidNumber(tmpValue) &&
					specialValues.get(i).getValue().intValue() == new Double(tmpValue).intValue()) {
				valueIsSpecialValue = true;
			}
		}
		if (tmpValue != null && tmpValue.length() != 0 && !valueIsSpecialValue) {
			if (isValidNumber(tmpValue)) {
				// The multiplier is applied to the integer part only; for example "3.7" with
				// multiplier 5 gives "15".
				if (multiplier.intValue() > 1) {
					tmpValue = String.valueOf(new Double(tmpValue).intValue() * multiplier.intValue());
				}
				if (divisor.intValue() > 1) {
					tmpValue = String.valueOf(Double.parseDouble(tmpValue) / divisor.intValue());
				}
				if (shift.doubleValue() != 0.0D) {
					tmpValue = String.valueOf(Double.parseDouble(tmpValue) + shift.doubleValue());
					if (digits == 0) {
						tmpValue = String.valueOf(new Double(tmpValue).intValue());
					}
				}
			} else {
				// A non-empty value that is not a number becomes empty rather than failing.
				tmpValue = "";
			}
		}
		// Strips leading zeros, so "007" becomes "7", while a value such as "0.5" keeps its
		// fraction here.
		if (tmpValue != null && tmpValue.length() > 1 && tmpValue.startsWith("0") && !tmpValue.startsWith("0.")) {
			tmpValue = String.valueOf(new Double(tmpValue).intValue());
		}
		// Truncates toward zero, so with a whole-number step "2.9" becomes "2".
		if (tmpValue != null && tmpValue.length() > 0 &&
				(step == null || step.doubleValue() % 1.0D == 0.0D)) {
			tmpValue = String.valueOf(new Double(tmpValue).intValue());
		}

		return tmpValue;
	}

	private static boolean isValidNumber(final String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (final NumberFormatException nfe) {
			return false;
		}
	}

	/**
	 * Null metadata and instance parameters are judged only by a change of node id. Decimal values
	 * are compared numerically after normalisation; when isValueFromUI is true, the current value
	 * is taken as already normalised and only the original is converted. A parameter with no
	 * recorded original counts as edited once it has a non-empty value, unless the system sets it.
	 */
	public boolean isParameterEditing(final RAMLMetaParameter metaData, final String currentValue, final boolean isValueFromUI) {
		if (metaData != null && !metaData.isInstanceParameter()) {
			if (editingParameterOriginalValues.get(metaData) != null) {
				RAMLSimpleType simple = (RAMLSimpleType) metaData.getValueType();
				String type = simple.getBaseType();
				if (type.equals("decimal")) {
					String editingParameterOriginalValue = editingParameterOriginalValues.get(metaData);
					String convertOriginalValue = createDecimal(editingParameterOriginalValue, metaData);
					String convertCurrentValue = isValueFromUI ? currentValue : createDecimal(currentValue, metaData);
					return !decimalEqual(convertOriginalValue, convertCurrentValue);
				} else {
					return !(editingParameterOriginalValues.get(metaData).equals(currentValue));
				}
			} else {
				return metaData.isSetByTheSystem() ? false : !isValueEmpty(currentValue);
			}
		} else {
			return !myPreviousId.equals(myRAMLNode.getId());
		}
	}

	/**
	 * Tries exact string equality first, then numeric equality through GeneralUtils.isEqual; if
	 * either string cannot be parsed, the error is logged and the values count as different.
	 */
	private boolean decimalEqual(final String convertOriginalValue, final String convertCurrentValue) {
		boolean decimalEqual = false;
		if (convertOriginalValue.equals(convertCurrentValue)) {
			decimalEqual = true;
		} else {
			try {
				decimalEqual = GeneralUtils.isEqual(Double.parseDouble(convertOriginalValue), Double.parseDouble(convertCurrentValue));
			} catch (final Exception e) {
				Logger.getLogger(EditingParameter.class).error("decimalEqual encountered exception", e);
			}
		}
		return decimalEqual;
	}

	public RAMLNode getMyRAMLNode() {
		return myRAMLNode;
	}

	public JLabel getMyEditingIcon(final RAMLMetaParameter metaData) {
		return editingParameterIcons.get(metaData);
	}

	public void setMyEditingIcon(final RAMLMetaParameter metaData,
			final JLabel editingIcon) {
		editingParameterIcons.put(metaData, editingIcon);
	}

	/**
	 * Reads the value by name from a ManagedObjectBean's parameter list, or through AbstractBean
	 * for list item and list parameter nodes; any other node type, or a name that is not found,
	 * yields null.
	 */
	private String getParameterValue(final String parameterName,
			final RAMLNode node) {
		String parameterValue = null;
		if (node instanceof ManagedObjectBean) {
			List<RAMLParameter> parameters = ((ManagedObjectBean) node)
					.getManagedObject().getParameters();
			for (RAMLParameter parameter : parameters) {
				if (parameter.getName().equals(parameterName)) {
					parameterValue = parameter.getValue();
					break;
				}
			}
		} else if (node instanceof ListItemBean || node instanceof ListParamBean) {
			parameterValue = ((AbstractBean) node).getParameterValue(parameterName);
		}
		return parameterValue;
	}

	/**
	 * Copies the list through the matching typed overload, then carries over its name and managed
	 * object. A list of neither subtype becomes an empty RAMLList with the same name, and a null
	 * input returns a new empty RAMLList.
	 */
	public RAMLList deepCopy(RAMLList oldList) {
		RAMLList newList = new RAMLList();
		if (null != oldList) {
			if (oldList instanceof RAMLParameterList) {
				newList = (RAMLList) deepCopy((RAMLParameterList) oldList);
			} else if (oldList instanceof RAMLItemList) {
				newList = (RAMLList) deepCopy((RAMLItemList) oldList);
			}
			newList.setName(oldList.getName());
			newList.setRAMLManagedObject(oldList.getManagedObject());
		}
		return newList;
	}

	private RAMLItemList deepCopy(RAMLItemList oldItemList) {
		RAMLItemList newItemList = new RAMLItemList();
		List<RAMLItem> items = oldItemList.getItems();
		for (RAMLItem item : items) {
			newItemList.add(deepCopy(item));
		}
		return newItemList;
	}

	private RAMLParameterList deepCopy(RAMLParameterList oldParaList) {
		RAMLParameterList newParaList = new RAMLParameterList();
		List<RAMLParameter> paras = oldParaList.getParameters();
		for (RAMLParameter para : paras) {
			RAMLParameter newPara = new RAMLParameter(
					para.getName(), para.getValue());
			newParaList.add(newPara);
		}
		return newParaList;
	}

	/**
	 * Copies every attribute and rebuilds each parameter from its name and value, so the snapshot
	 * holds its own parameter objects rather than the live item's.
	 */
	private RAMLItem deepCopy(RAMLItem oldItem) {
		RAMLItem newItem = new RAMLItem();
		List<String> attrKeys = oldItem.getAttributeKeys();
		for (String key : attrKeys) {
			newItem.setAttribute(key, oldItem.getAttribute(key));
		}
		List<RAMLParameter> itemParas = oldItem.getParameters();
		for (RAMLParameter itemPara : itemParas) {
			RAMLParameter newPara = new RAMLParameter(itemPara.getName(), itemPara.getValue());
			newItem.addParameter(newPara);
		}
		return newItem;
	}
}
