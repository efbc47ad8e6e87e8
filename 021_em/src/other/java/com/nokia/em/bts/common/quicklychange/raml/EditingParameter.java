/*
 * Tracks, for one tree node, the values its parameters had before editing and the icon label shown
 * beside each parameter, so later calls can tell whether the node or a single parameter differs
 * from its starting state. Plain nodes keep a map of first-seen values filled by setOriginalValue,
 * while list nodes keep a deep copy of the whole list made by createCopyRAMLList and compare it
 * with equals. Decimal values are normalised through createDecimal on both sides before comparing,
 * so different spellings of the same number do not count as a change. The node id seen at
 * construction is also kept, and any later id change marks the node as edited.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

/**
 * represent an editing parameter or list item, contains the original value and editing icon,
 * related to the parameter or list item, to store the original values and editing icon before
 * editing. so that can compare the change. also contains the deep copy of list bean node, for
 *  table model list dialog to store the original list value.
 *
 */
public class EditingParameter <T> {
	private RAMLNode myRAMLNode;
	private Map<RAMLMetaParameter, JLabel> editingParameterIcons;
	/**
	 * Holds the first value recorded for each parameter; later setOriginalValue calls for the same
	 * key are ignored, so this keeps the value from before editing.
	 */
	private Map<RAMLMetaParameter, String> editingParameterOriginalValues;
	/**
	 * Snapshot of a list node's list, null until createCopyRAMLList runs; while it is null,
	 * isNodeEditing reports the list as unchanged.
	 */
	private RAMLList copyRAMLList;
	/**
	 * Id of the node at construction, compared with the current id so that a renamed node counts
	 * as edited even when no parameter value changed.
	 */
	private String myPreviousId;

    /**
     * Checks if currentValue is empty or not
     *
     * @param currentValue
     *          Value to check
     * @return true if currentValue is null or empty,
     *         otherwise false
     */
    public static boolean isValueEmpty(String currentValue) {
        // Null and the empty string are treated alike, so a missing value and a cleared field
        // compare as equal.
        return ((currentValue == null || "".equals(currentValue)) ? true : false);
    }

	public EditingParameter(RAMLNode ramlNode) {
		myRAMLNode = ramlNode;
		editingParameterOriginalValues = new HashMap<RAMLMetaParameter, String>();
		editingParameterIcons = new HashMap<RAMLMetaParameter, JLabel>();
        // The node must not be null, since its id is read here.
        myPreviousId = ramlNode.getId();
	}
	
	public void createCopyRAMLList() {
	    // Only the first call takes a snapshot, so repeated calls keep the list as it was before
	    // editing began; non-list nodes are ignored.
	    if (myRAMLNode instanceof ListBean && copyRAMLList == null) {
	        copyRAMLList = deepCopy(((ListBean)myRAMLNode).getListObject());
	    }
	}
	
	public void setOriginalValue(RAMLMetaParameter metaData, String originalValue) {
		// First write wins: a later call with the same metadata leaves the stored original
		// untouched, even if it passes a different value.
		if (!editingParameterOriginalValues.containsKey(metaData)) {
			editingParameterOriginalValues.put(metaData, originalValue);
		}
	}
	
	/**
	 * For a list node, compares the snapshot with the live list. Otherwise it walks the recorded
	 * originals and stops at the first parameter that differs. A null original counts as changed
	 * only when the current value is non-empty, and instance parameters are skipped because their
	 * change shows up through the id check at the end.
	 */
	public boolean isNodeEditing() {
	    boolean isNodeEditing = false;
	    
		if (myRAMLNode instanceof ListBean) {
		    
		    if (copyRAMLList == null) {
		        isNodeEditing = false;
		    } else {
		        isNodeEditing = !copyRAMLList.equals(((ListBean)myRAMLNode).getListObject());		        
		    }
		} else {
			for (RAMLMetaParameter metaParameter : editingParameterOriginalValues.keySet()) {
	            String parameterName = metaParameter.getName();
	            String originalValue = editingParameterOriginalValues.get(metaParameter);
	            String currentValue = getParameterValue(parameterName, myRAMLNode);
	            
	            if (originalValue != null) {
	                // Decimals are normalised on both sides, so with no scaling and a whole step,
	                // "5.0" and "5" both become "5" and compare as equal.
	                RAMLSimpleType simple = (RAMLSimpleType) metaParameter.getValueType();
	                String type = simple.getBaseType();
	                if (type.equals("decimal")) {
	                    currentValue = createDecimal(currentValue, metaParameter);
	                    originalValue= createDecimal(originalValue, metaParameter);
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
	            // Reached only after a change is found, since one changed parameter is enough.
	            break;
	        }
		}
		
		return isNodeEditing || !myPreviousId.equals(myRAMLNode.getId());
	}

	/**
	 * Converts a raw decimal string into the form it is compared in. Special values are left
	 * unscaled, other numbers are scaled by the multiplier, divisor and shift, and text that is
	 * not a number becomes an empty string. Example with multiplier 1, divisor 10, shift 0 and
	 * step 0.1: "25" becomes 25/10 = "2.5", which is kept because the step is fractional.
	 */
	private String createDecimal(String value, RAMLMetaParameter metaData){
        RAMLDecimal decimal = (RAMLDecimal) metaData.getValueType();
        String tmpValue = value;
        //get the step
        Double step = decimal.getStep();
        Integer divisor = decimal.getDivisor();
        Integer multiplier = decimal.getMultiplier();
        Double shift = decimal.getShift();
        int digits = decimal.getDigits();
        // The raml value can be the special value,it can not change.
        boolean valueIsSpecialValue = false;
        List<RAMLSpecialValue<Double>> specialValues = decimal.getSpecialValues();
        double[] specValArray = new double[specialValues.size()];
        for (int i = 0; i < specialValues.size(); i++) {
            specValArray[i] = specialValues.get(i).getValue();
            // A value matches a special value when their integer parts are equal, so "3.7" matches
            // a special value of 3.
            if (tmpValue != null && tmpValue.length()!=0 && isValidNumber(tmpValue)
                    && specialValues.get(i).getValue().intValue() == new Double(tmpValue).intValue() ) {
                valueIsSpecialValue = true;
            }
        }
        if ((tmpValue != null && tmpValue.length()!=0) && valueIsSpecialValue==false) {
            if(isValidNumber(tmpValue)){
                //get the multiplier and divisor
                if(multiplier.intValue() > 1){
                    // The value is truncated to an integer before multiplying, so "2.5" with
                    // multiplier 4 gives "8", not "10".
                    tmpValue = new Double(tmpValue).intValue() * multiplier.intValue()+"";
                }
                if (divisor.intValue() > 1){
                    tmpValue = (Double.parseDouble(tmpValue)) / divisor.intValue()+"";
                }
                if (shift.doubleValue() != 0){
                    tmpValue = (Double.parseDouble(tmpValue)) + shift.doubleValue()+"";
                    // With a shift and no digits, the shifted result is truncated to a whole
                    // number.
                    if (digits == 0){
                        tmpValue = new Double(tmpValue).intValue()+"";
                    }
                }}else{
                    tmpValue = "";
            }
                }
        if (tmpValue != null && tmpValue.length()>1) {
           // A leading zero that is not followed by a point is removed through integer conversion,
           // so "007" becomes "7".
           if (tmpValue.startsWith("0") && !tmpValue.startsWith("0."))
            {
               tmpValue = new Double(tmpValue).intValue()+"" ;
            }
        }
        if ( tmpValue != null && tmpValue.length()>0) {
            // When the step is absent or whole, the result is cut to its integer part, so "2.5"
            // with step 1 becomes "2"; special values pass through this step too.
            if(step==null || step%1 == 0){
                tmpValue = new Double(tmpValue).intValue()+"" ;
            }
        }
        return tmpValue;
    }

    /**
     * Any string that Double.parseDouble accepts counts as a number, including forms such as
     * "1e3".
     */
    private static boolean isValidNumber(String s){
        try{
            Double.parseDouble(s);
            return true;
        }catch(NumberFormatException nfe){
            return false;
        }
    }

    /**
     * A null metadata or an instance parameter is judged only by whether the node id changed.
     * Otherwise a recorded original is compared with the current value, with decimals normalised
     * first. When there is no original, or it was stored as null, a system-set parameter never
     * counts as edited and any other parameter counts as edited once it has a non-empty value.
     */
    public boolean isParameterEditing(RAMLMetaParameter metaData, String currentValue) {
        if (metaData == null || metaData.isInstanceParameter()) {
            return !myPreviousId.equals(myRAMLNode.getId());
        } else {
            if (editingParameterOriginalValues.get(metaData) != null) {
                RAMLSimpleType simple = (RAMLSimpleType) metaData.getValueType();
                String type = simple.getBaseType();
                String originalValue = editingParameterOriginalValues.get(metaData);
                if (type.equals("decimal")) {
                    currentValue = createDecimal(currentValue, metaData);
                    originalValue = createDecimal(originalValue, metaData);
                }
                return !originalValue.equals(currentValue);
            } else if (metaData.isSetByTheSystem()) {
                return false; //here the parameter can not be changed.
            } else {
                return !isValueEmpty(currentValue);
            }
        }
	}
	
	public RAMLNode getMyRAMLNode() {
		return myRAMLNode;
	}
	
	public JLabel getMyEditingIcon(RAMLMetaParameter metaData) {
        return editingParameterIcons.get(metaData);
    }
	
	/**
	 * Replaces any label already stored for this metadata.
	 */
	public void setMyEditingIcon(RAMLMetaParameter metaData, JLabel editingIcon) {
		editingParameterIcons.put(metaData, editingIcon);
	}

	/**
	 * Reads the current value straight from the node. A managed object is searched by parameter
	 * name and the first match wins. List items and list parameters ask the bean. Any other node
	 * type yields null, which isNodeEditing treats as empty.
	 */
	private String getParameterValue(String parameterName, RAMLNode node) {
        String parameterValue = null;	    
        if (node instanceof ManagedObjectBean) {
            List<RAMLParameter> parameters = ((ManagedObjectBean)node).getManagedObject().getParameters();
            
            for (RAMLParameter parameter : parameters) {
                if (parameter.getName().equals(parameterName)) {
                    parameterValue = parameter.getValue();
                    break;
                }
            }
        } else if (node instanceof ListItemBean || node instanceof ListParamBean) {
            parameterValue = ((AbstractBean)node).getParameterValue(parameterName);
        }
        return parameterValue;
    }
	
    /**
     * Builds a new list with fresh parameter and item objects that carry the same names, values
     * and attributes, so later edits to the live list leave this copy unchanged and equals can
     * detect them. A null list gives an empty list with no name. A list that is neither a
     * parameter list nor an item list gives an empty list that carries only the name.
     */
    public RAMLList deepCopy(RAMLList oldList) {
        RAMLList newList = new RAMLList();
        if (null != oldList) {
            if (oldList instanceof RAMLParameterList) {
                newList = (RAMLList)deepCopy((RAMLParameterList)oldList);                 
            } else if (oldList instanceof RAMLItemList) {
                newList = (RAMLList)deepCopy((RAMLItemList)oldList); 
            }
            newList.setName(oldList.getName());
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
            RAMLParameter newPara = new RAMLParameter(para.getName(), para.getValue());
            newParaList.add(newPara);
        }
        
        return newParaList;
    }
    
    /**
     * Copies each attribute and parameter of the item, and nothing else, into a new item.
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
