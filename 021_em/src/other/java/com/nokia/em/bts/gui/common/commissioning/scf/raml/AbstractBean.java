package com.nokia.em.bts.gui.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBooleanValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnumValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLIntegerValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNodeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for RAML beans that read and write parameters as raw strings, converting numbers through
 * the multiplier, divisor and shift in the metadata.
 */
public abstract class AbstractBean implements RAMLNode {
    private List<RAMLNodeListener> myNodeListeners=new ArrayList<RAMLNodeListener>();
    private boolean mySaveEnumsAsText=true;
    private boolean mySaveBooleansAsText=true;
    private boolean myAutoListCreationSupported=false;
    private boolean myAutoDefaultValueSettingSupport=false;

    public void addValueListener(RAMLNodeListener listener) {
        myNodeListeners.add(listener);
    }

    public RAMLValidationResult isValueAllowed(RAMLMetaParameter metaParam, String start) {
    	return RAMLValidationResult.createOkResult();
    }

    public void removeValueListener(RAMLNodeListener listener) {
        myNodeListeners.remove(listener);
    }

    protected void fireValueChanged(RAMLParameter param) {
        // Listeners are called in registration order; a listener that adds or removes listeners
        // during the loop makes the iteration throw.
        for(RAMLNodeListener l : myNodeListeners) {
            l.valueChanged(param);
        }
    }

    protected void fireNameChanged() {
        for(RAMLNodeListener l : myNodeListeners) {
            l.nameChanged();
        }
    }


    public Integer getDoubleParameterValueAsInt(String name) {
        Double val=getDoubleParameterValue(name);

        return (val==null) ? null : new Integer(val.intValue());
    }

    /**
     * Returns parameter value as Integer from RAML data structure. In case
     * parameter given with name did not exist or it has never been set and
     * <strong>parameter has a default value, then its value is used instead of
     * null</strong>.
     *
     * @param name
     *            name of attribute to be get
     * @return value of attribute with given name or default.
     */
    public Integer getIntParameterValue(String name) {
        // Throws if the name has no metadata, because metaPar is dereferenced right away.
        RAMLMetaParameter metaPar = getMetaDataForParameter(name);
        RAMLSimpleType type = (RAMLSimpleType) metaPar.getValueType();

        Integer retVal = null;

        String value = getParameterValue(name);

        // Decimal types go through the double path, so the decimal default applies and the
        // fraction is truncated.
        if ("decimal".equals(type.getBaseType())) {
            return getDoubleParameterValueAsInt(name);
        } else if ("integer".equals(type.getBaseType())) {
            RAMLInteger integerType = (RAMLInteger) metaPar.getValueType();
            Integer multiplier = (Integer) integerType.getMultiplier();
            Integer divisor = (Integer) integerType.getDivisor();
            Integer shift = (Integer) integerType.getShift();

            Integer defaultValue = null;

            RAMLDefaultValue defVal = integerType.getDefaultValue();

            if (defVal != null) {
                defaultValue = (Integer) defVal.getValue();
            }

            if (value != null) {
                try {
                    retVal = Integer.valueOf(Integer.parseInt(value));

                    // Special values are returned unscaled, so markers such as "not set" keep
                    // their stored number.
                    if (!RAMLIntegerValidator.isSpecialValue(retVal,
                        integerType.getSpecialValues())) {
                        // Stored value times multiplier, divided by divisor in integer arithmetic,
                        // plus shift; for example, stored 7 with multiplier 10, divisor 4 and
                        // shift 1 gives 70/4 + 1 = 18.
                        retVal = Integer.valueOf(Integer.valueOf(retVal.intValue() * multiplier.intValue()).intValue()
                            / divisor.intValue())
                            + shift;
                    }
                } catch (NumberFormatException e) {
                    // Non-numeric text is treated like a missing value, so the default is
                    // returned.
                    retVal = defaultValue;
                }
            } else {
                retVal = defaultValue;
            }
        } else {
            // Any other base type is parsed as a double and truncated; non-numeric text throws
            // NumberFormatException here.
            retVal = (value != null) ? Integer.valueOf((int) Double.valueOf(value).doubleValue()) : null;
        }

        return retVal;
    }


    /**
     * Get RAMLParameter value if parameter with given name exist otherwise
     * return default value (if exist, or value by RAML specification if not) .
     * This method should be used only if parameter is not set in original xml
     * file, and client requires to know what (default)
     * value this parameter will have if it would be saved. When parameter has
     * been set or it existed in original xml file and had no value, then be
     * aware what value is returned from this method, because it returns default
     * value instead of null value. Default or spec value is set to parameter
     * when it is saved in RAML file.
     *
     * @param name
     *            name of parameter which value is to be get
     * @return value of parameter if set otherwise default or spec value, or
     *         null if no default values is set and parameter was not set or did
     *         not exist in original file
     */
    public Double getDoubleParameterValue(String name) {
        Double value = getNotGuaranteedDoubleParameterValue(name);
        RAMLDecimal decimalType = (RAMLDecimal) getMetaDataForParameter(name).getValueType();
        Double specValue = null; // by specification
        RAMLDefaultValue defVal = decimalType.getDefaultValue();

        if (defVal != null) {
            specValue = (Double) defVal.getValue();
        }

        // A parsed value wins; the default is used only when there is no value or it failed to
        // parse.
        return (value == null) ? specValue : value;
    }

    /**
     * Returns the value saved in RAML file, converted with the multiplier, divisor
     * and shift of the meta data. No default value is used.
     *
     * @param name
     * @return value of parameter or null in case that it is not set, it does
     *         not exist in original file or it is not an integer
     * @see getDoubleParameterValue
     */
    public Double getNotGuaranteedDoubleParameterValue(String name) {
        RAMLDecimal decimalType = (RAMLDecimal) getMetaDataForParameter(name).getValueType();
        Integer multiplier = (Integer) decimalType.getMultiplier();
        Integer divisor = (Integer) decimalType.getDivisor();
        Double shift = (Double) decimalType.getShift();

        Double retVal = null;
        String initialValue = getParameterValue(name);

        if (initialValue != null) {
            try {
                // The stored form is an integer, so text such as "1.5" fails here and the result
                // is null.
                retVal = new Double(Integer.parseInt(initialValue));

                if (!RAMLDecimalValidator.isSpecialValue(retVal,
                    decimalType.getSpecialValues())) {
                    // For example, stored 15 with multiplier 1, divisor 10 and shift 0.5 gives 1.5
                    // + 0.5 = 2.0.
                    retVal = Double.valueOf(Double.valueOf(retVal.doubleValue() * multiplier.intValue()).doubleValue()
                        / divisor.intValue())
                        + shift;
                }
            } catch (NumberFormatException e) {
                retVal = null;
            }
        }

        return retVal;
    }

    /**
     * Returns enumeration parameter index from given enum name.
     *
     * @param name
     *            name of attribute
     * @param enumName
     *            name of enum to get index
     * @return enum index.
     */
    public int getEnumParameterIndex(String name, String enumName) {
        RAMLEnum en = (RAMLEnum) getMetaDataForParameter(name).getValueType();

        return en.getIndex(enumName);
    }


    /**
     * Get String presentation of parameter. If enum are saved as text, then returned value is enum text,
     * but if enums are saved as integer, then value can be either integer or text.
     *
     * @param name
     *            name of parameter to get its value as string
     * @return value as string
     */
    public String getEnumParameterValue(String name) {
        getMetaDataForParameter(name).getValueType();
        return getParameterValue(name);
    }

    protected boolean isEnumsSavedAsText() {
        return mySaveEnumsAsText;
    }

    /**
     *
     * @return true if bean supports automatical list adding. Default is false
     */
    public boolean isAutoListCreationSupported() {
        return myAutoListCreationSupported;
    }

/**
 *
 * @return true if bean supports automatical default value setting. Default is false.
 */
    public boolean isAutoDefaultValueSettingSupported() {
        return myAutoDefaultValueSettingSupport;
    }

    protected boolean isBooleansSavedAsText() {
        return mySaveBooleansAsText;
    }

    public boolean isDeletable() {
        return true;
    }

    public void saveEnumsAsText(boolean saveEnumsAsText) {
        mySaveEnumsAsText=saveEnumsAsText;

    }

    /**
     * Sets support for automatic list adding for all children that are beans.
     * By default lists are not automatically generated
     * @param supported true if you want to enable this feature and false if disable. Default is false.
     */
    public void setAutoListCreationSupport(boolean supported) {
        myAutoListCreationSupported=supported;
        if (isAutoListCreationSupported()) {
            // Only enabling is propagated to child beans; disabling changes only this bean.
            for(RAMLNode node : (List<RAMLNode>) (List) getChilds()) {
                if (node instanceof AbstractBean) {
                    ((AbstractBean)node).setAutoListCreationSupport(supported);
                }
            }
        }
    }

    /**
     * Sets support for automatic setting of default values
     * @param supported true if you want to enable this feature and false if disable. Default is false.
     */
    public void setAutoDefaultValueSettingSupport(boolean supported) {
        myAutoDefaultValueSettingSupport=supported;
        if (isAutoDefaultValueSettingSupported()) {
            for(RAMLNode node : (List<RAMLNode>) (List) getChilds()) {
                if (node instanceof AbstractBean) {
                    ((AbstractBean)node).setAutoDefaultValueSettingSupport(supported);
                }
            }
        }
    }


    public void saveBooleansAsText(boolean saveBooleansAsText) {
        mySaveBooleansAsText=saveBooleansAsText;
    }

    /**
     * Get text presentation of parameter.
     *
     * @param name
     *            name of parameter to get its value as string
     * @return value as string
     */
    public String getEnumParameterText(String name, int value) {
        RAMLEnum enumType = (RAMLEnum) getMetaDataForParameter(name).getValueType();
        return enumType.getText(value);
    }

    private boolean isParameterMissing(RAMLParameter par) {
        return (par == null || par.getValue() == null || par.getValue().equals(""));
    }

    protected void setDefaultValues()
    {
        for(RAMLMetaParameter metaPar : (List<RAMLMetaParameter>) (List) getMetaParameters()) {
            RAMLParameter par = getParameter(metaPar.getName());
            // Mandatory part
            if (metaPar.isInstanceParameter())
            {
                continue;
            }

            // Skipped when: the parameter is optional and missing, it already validates, it is
            // deleted, it is hidden, it is not a simple type, or it can occur more than once.
            if ((!metaPar.isMandatory() && (metaPar.isMandatory() || isParameterMissing(par)))
                || metaPar.validate(new RAMLValidationContext(""), par)
                || metaPar.isDeleted()
                || metaPar.isHidden()
                || !metaPar.isSimpleType()
                || metaPar.getMaxOccurs() != 1)
            {
                continue;
            }

            // all mandatory, write mandatory and parameters that have value
            RAMLSimpleType simpleType = (RAMLSimpleType) metaPar.getValueType();
            RAMLDefaultValue defaultVal = (RAMLDefaultValue) simpleType.getDefaultValue();
            String value;
            if (defaultVal==null || defaultVal.getValue()==null)
            {
                // An empty string stands for "no default"; setValue writes it as-is for decimals
                // and does nothing for integers.
                value="";
            }
            else if (simpleType instanceof RAMLDecimal) {
                RAMLDecimal decimal=(RAMLDecimal)simpleType;
                // With zero digits the default is written without a fraction, so it parses as an
                // integer when read back.
                if (decimal.getDigits()==0) {
                     value="" + ((Double)decimal.getDefaultValue().getValue()).intValue();
                }
                else
                {
                    value=""+ decimal.getDefaultValue().getValue();
                }
            }
            else if (simpleType instanceof RAMLEnum) {
                value = defaultVal.getValue().toString();
            }
            else {
                value = (defaultVal.getValue().toString());
            }
            setValue(metaPar, value);
        }
    }

    /**
     * Creates default mandatory list, that is those lists that should exist and must have at least one child.
     * Default implementation does nothing.
     */
    public void createDefaultMandatoryLists() {

    }

    /**
     * Get index of parameter which has enumeration value.
     *
     * @param name
     *            name of parameter to get its value as string
     * @return index value as integer
     */
    public int getEnumParameterIndex(String name) {
        RAMLEnum indexType = (RAMLEnum) getMetaDataForParameter(name).getValueType();

        return indexType.getIndex(getParameterValue(name));
    }

    /**
     * Set parameter to enumeration value specified by index.
     * @param name name of parameter to set index
     * @param index index to be set
     */
    public void setEnumParameterValue(String name, int index) {
        RAMLEnum indexType = (RAMLEnum) getMetaDataForParameter(name).getValueType();
        setParameterValue(name, indexType.getText(index));
    }

    /**
     * Set enumeration parameter value. Whether it enums will be saved as text or integers is defined in
     * saveEnumsAsText method call
     * @param name name of parameter to be set
     * @param value value to be set. If enums are saved as text, then value must be text otherwise it can be either integer
     * or text. Text presentation of enum is prefered.
     */
    public void setEnumParameterValue(String name, String value) {
        setStringParameter(name, value);
    }

    /**
     * Set value for parameter with exsiting meta data definition
     * @param metaParam required meta data definition of parameter
     * @param value value to be set
     */
    public void setValue(RAMLMetaParameter metaParam, String value)
    {
        if (metaParam.isSimpleType()) {
            RAMLSimpleType simpleType = (RAMLSimpleType) metaParam.getValueType();
            RAMLParameter newParam=null;
            // A null value throws here; callers must pass "" to mean empty.
            boolean isEmptyValue=value.equals("");
            if (simpleType.getBaseType().equals("decimal")) {
                if (isEmptyValue)
                {
                    setStringParameter(metaParam.getName(), value);
                    return;
                }
                double dVal = Double.parseDouble(value);
                newParam=setDoubleParameter(metaParam.getName(), dVal, metaParam);
            } else if (simpleType.getBaseType().equals("integer")) {
                if (isEmptyValue)
                {
                    return;
                }
                int intVal = Integer.parseInt(value);
                newParam=setIntParameter(metaParam.getName(), intVal, metaParam);
            } else {
                newParam=setStringParameterWithRetVal(metaParam.getName(), value);
                changeEnumValue(newParam, metaParam, isEnumsSavedAsText());
                changeBooleanValue(newParam, metaParam, isBooleansSavedAsText());
            }
            // Listeners get null when the integer path did not run, for example when a non-integer
            // base type reached setIntParameter.
            fireValueChanged(newParam);
        }
    }

    /**
     * Checks if enume parameter value is set properly according to rules for RAMLParameter.
     * If enume parameter value is number or text and savedAsText flag is on, then value is set properly, and operation will not do
     * anything and returns of parameter value will not be set.
     * @param param RAMLParameter which value needs to be changed
     * @param metaParam RAML meta data of parameter
     * @param saveAsText flag that tells whether enums should be save as text or integers. If it is on
     * enumes should be text value.
     */
    public static void changeEnumValue(RAMLParameter param, RAMLMetaParameter metaParam, boolean saveAsText)
    {
        if (param==null || param.getValue()==null) {
            return;
        }
        if (metaParam==null || !metaParam.isSimpleType())
        {
            return;
        }
        RAMLSimpleType paramSimpleType = (RAMLSimpleType) metaParam.getValueType();
        if (!"enumeration".equals(paramSimpleType.getBaseType())) {
            return;
        }
        // Converts only values that fail validation, so a value already in a valid form is left
        // unchanged.
        if (!saveAsText && !RAMLEnumValidator.isNumber(param.getValue()) && !metaParam.validate(new RAMLValidationContext(""), param)) {
            int index = ((RAMLEnum) paramSimpleType).getIndex(param.getValue());
            param.setValue("" + index);
        }
        else if (saveAsText && RAMLEnumValidator.isNumber(param.getValue()) && !metaParam.validate(new RAMLValidationContext(""), param)) {
            // Number-to-text keeps the number when the index has no text.
            int value = Integer.parseInt(param.getValue());
            String name = ((RAMLEnum) paramSimpleType).getText(value);
            param.setValue(name==null?param.getValue():name);
        }
    }

    /**
     * Checks if boolean parameter value is set properly according to rules for RAMLParameter.
     * If boolean parameter value is number or text and savedAsText flag is on, then value is set properly, and operation will not do
     * anything and parameter value will not be set.
     * @param param RAMLParameter which value needs to be changed
     * @param metaParam RAML meta data of parameter
     * @param savedAsText flag that tells whether booleans should be save as text or integers. If it is on
     * booleans should be text value. Otherwise it should be number
     */
    public static void changeBooleanValue(RAMLParameter param, RAMLMetaParameter metaParam, boolean savedAsText)
    {
        if (param==null || param.getValue()==null || param.getValue().equals("")) {
            return;
        }
        if (metaParam==null || !metaParam.isSimpleType())
        {
            return;
        }
        RAMLSimpleType paramSimpleType = (RAMLSimpleType) metaParam.getValueType();
        if (!"boolean".equals(paramSimpleType.getBaseType())) {
            return;
        }

        // Any value not recognised as true becomes false, so unknown text is normalised to "0" or
        // "false".
        boolean value=RAMLBooleanValidator.isValueTrue(param.getValue());
        Boolean bool= new Boolean(value);
        if (!savedAsText) {
            param.setValue(bool.booleanValue()?"1":"0");
        }
        else
        {
            param.setValue(bool.toString().toLowerCase());
        }
    }

    /**
     * Sets RAMLParameter value with given name. Value will be multiplier by multipler and divisor
     * defined in meta class, the shift value defined in meta class will be substrated.
     * If there exist such parameter, then it value will be overriden.
     * @param name parameter name which value is to be set
     * @param value value that will be logically set. RAMLParameter value will be multiplied by metaclass multiplier and
     * divided by divisor and then shifted by shift witch means that this value must be set. Otherwise multipler, divisor and shift
     * or integer will destroy value and after reading it from RAML we won't have logical value.
     */
    public void setDoubleParameter(String name, double value) {
        setDoubleParameter(name, value, getMetaDataForParameter(name));
    }

    private RAMLParameter setDoubleParameter(String name, double value, RAMLMetaParameter metaClass) {
        RAMLDecimal decimalType = (RAMLDecimal) metaClass.getValueType();
        Integer multiplier = (Integer) decimalType.getMultiplier();
        Integer divisor = (Integer) decimalType.getDivisor();
        Double shift = (Double) decimalType.getShift();
        double realValue = value;

        if (!RAMLDecimalValidator.isSpecialValue(realValue, decimalType.getSpecialValues())) {
            // Inverse of the read conversion; for example, logical 2.0 with multiplier 1, divisor
            // 10 and shift 0.5 stores (2.0 - 0.5)/1*10 = 15.
            realValue = ((realValue - shift.doubleValue()) / multiplier.intValue()) * divisor.intValue();
        }

        // Rounded to the nearest int, so any fractional part is lost.
        String str = "" + (int) Math.round(realValue);

        RAMLParameter param=getParameter(name);
        if (param == null) {
            param=new RAMLParameter(name, str);
            param.setRAMLManagedObject(getManagedObject());
            insertParameter(param);
        }
        else
        {
            param.setValue(str);
        }
        return param;
    }

    /**
     * Returns null by default, so new parameters have no managed object unless a subclass
     * overrides this.
     */
    public RAMLManagedObject getManagedObject() {
        return null;
    }

    /**
     * Sets RAMLParameter value with given name. Value will be multiplier by multipler and divisor
     * defined in meta class, the shift value defined in meta class will be substrated.
     * If there exist such parameter, then it value will be overriden.
     * @param name parameter name which value is to be set
     * @param value value that will be logically set. RAMLParameter value will be multiplied by metaclass multiplier and
     * divided by divisor and then shifted by shift witch means that this value must be set. Otherwise multipler, divisor and shift
     * or integer will destroy value and after reading it from RAML we won't have logical value.
     */
    public void setIntParameter(String name, int value) {
        setIntParameter(name, value, getMetaDataForParameter(name));
    }

    private RAMLParameter setIntParameter(String name, int value, RAMLMetaParameter metaClass) {
        RAMLSimpleType type = (RAMLSimpleType) metaClass.getValueType();
        int real=value;

        if ("integer".equals(type.getBaseType())) {
            RAMLInteger integerType = (RAMLInteger) metaClass.getValueType();

            if (!RAMLIntegerValidator.isSpecialValue(real, integerType.getSpecialValues())) {
                Integer multiplier = (Integer) integerType.getMultiplier();
                Integer divisor = (Integer) integerType.getDivisor();
                Integer shift = (Integer) integerType.getShift();
                // Inverse of the read conversion; integer division runs last, so a value not
                // divisible by the multiplier loses precision; for example, value 7 with
                // multiplier 2, divisor 1 and shift 0 stores 3.
                real = (int) (((value - shift.intValue()) * divisor.intValue()) / multiplier.intValue());
            }
        }
        String str = "" + real;
        RAMLParameter param = getParameter(name);
        if (param == null) {
            param = new RAMLParameter(name, str);
            param.setRAMLManagedObject(getManagedObject());
            insertParameter(param);
        }
        else
        {
            param.setValue(str);
        }
        return param;
    }


    public void setBooleanParameter(String name, boolean value) {
        if (isBooleansSavedAsText()) {
            Boolean b=new Boolean(value);
            setStringParameterWithRetVal(name, b.toString().toLowerCase());
        }
        else
        {
            int val = (value) ? 1 : 0;
            setStringParameterWithRetVal(name, "" + val);
        }
    }

    public boolean getBooleanParameterValue(String name) {
        return isParamValueTrue(name);
    }

    public boolean isParamValueTrue(String name) {
        String value=getParameterValue(name);
        if (value==null) {
            return false;
        }
        // "true" is accepted in any case, and so are "yes", "1" and "on"; anything else, including
        // "0", is false.
        boolean isTrue=(Boolean.parseBoolean(value) || "yes".equalsIgnoreCase(value)
                   || "1".equalsIgnoreCase(value) || "On".equalsIgnoreCase(value));
        return isTrue;
    }

    /**
     * Set string parameter value. If there exist parameter it value will be set, otherwise
     * new RAMLParameter will be inserted
     * @param name name of RAMLParameter
     * @param value value to be set
     */
    public void setStringParameter(String name, String value) {
        setStringParameterWithRetVal(name, value);
    }

    private RAMLParameter setStringParameterWithRetVal(String name, String value) {
        RAMLParameter par=getParameter(name);
        if (par==null) {
            par=new RAMLParameter(name, value);
            par.setRAMLManagedObject(getManagedObject());
            insertParameter(par);
        }
        else {
            par.setValue(value);
        }
        return par;
    }

    protected abstract void insertParameter(RAMLParameter par);

    /**
    * Gets parameter with exact name
    * @param atributeName
    * @return parameter with exact name
    */
	public abstract RAMLParameter getParameter(String atributeName);

	/**
	 * Sets parameter value
	 * @param name parameter that needs to be set
	 * @param value value to be set
	 */
	public void setParameterValue(String name, String value)
	{
		RAMLParameter param=getParameter(name);
		if (param==null) {
			param=new RAMLParameter(name, value);
			param.setRAMLManagedObject(getManagedObject());
			insertParameter(param);
		}
		else
		{
			param.setValue(value);
		}
	}

	/**
	 * Gets parameter value.
	 * @param name name of parameter which value needs to be get
	 * @return value of parameter
	 */
	public String getParameterValue(String name)
	{
		RAMLParameter param=getParameter(name);
		if (param!=null) return param.getValue();
		return null;
	}
        public abstract RAMLMetaParameter getMetaDataForParameter(String atributeName);
        /**
         * Returns parameter value as int from RAML data structure. In case
         * parameter given with name was not exist or it has never been set,
         * default value is returned.
         *
         * @param name
         *            name of attribute to be get
         * @return value of attribute with given name or default
         */
        public Integer getDecimalParameterValueAsInt(String name) {
            // Same as getDoubleParameterValueAsInt: the default applies and the fraction is
            // truncated toward zero.
            Double val=getDoubleParameterValue(name);
            return (val==null) ? null : new Integer(val.intValue());
        }
}
