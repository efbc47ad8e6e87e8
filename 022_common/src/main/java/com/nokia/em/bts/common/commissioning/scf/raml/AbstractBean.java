/*
 * Abstract base for beans that expose the parameters of one RAML node by name, where subclasses
 * supply storage through getParameter and insertParameter and the metadata through
 * getMetaDataForParameter. Numeric getters turn the stored raw text into a display value as raw *
 * multiplier / divisor + shift, with the metadata's special values passed through unchanged. The
 * private setters apply the reverse, (value - shift) / multiplier * divisor. setValue is the one
 * path that normalises booleans and notifies the registered listeners. Flags choose whether enums
 * and booleans are stored as text, and the auto-list and auto-default flags spread to child beans
 * when switched on, which setDefaultValues then uses to fill in mandatory parameters.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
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
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.TextUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

/**
 * AbstractBean class, which acts as Abstract class for all beans of RAML.
 *
 */
public abstract class AbstractBean implements RAMLNode {

    /**
     * Reports the copy flag, which nothing in this class reads; it stays false until
     * setMySourceFromCopy is called.
     */
    public boolean isMySourceFromCopy() {
        return mySourceFromCopy;
    }

    public void setMySourceFromCopy(boolean mySourceFromCopy) {
        this.mySourceFromCopy = mySourceFromCopy;
    }

    /**
     * Listeners are notified in registration order, and because a list is used, a listener added
     * twice is called twice per change.
     */
    private List<RAMLNodeListener> myNodeListeners = new ArrayList<RAMLNodeListener>();
    /**
     * Both storage flags default to true, so enums are kept as their text and booleans as
     * "true"/"false" unless a caller switches them off.
     */
    private boolean mySaveEnumsAsText = true;
    private boolean mySaveBooleansAsText = true;
    private boolean myAutoListCreationSupported = false;
    private boolean myAutoDefaultValueSettingSupport = false;
    private boolean myModifiable = false;
    private boolean mySourceFromCopy;
    /**
     * Only parameters that may occur exactly once get defaults from setDefaultValues.
     */
    private static final int MAX_OCCURS_ONE = 1;

    /**
     * Looks the key up in the resource bundle tied to AbstractBean, not to the runtime subclass,
     * so every subclass shares one bundle.
     */
    public static String getRBString(String key) {
        return I18n.getI18n().getBundle(AbstractBean.class).getString(key);
    }

    public void addValueListener(RAMLNodeListener listener) {
        myNodeListeners.add(listener);
    }

    /**
     * Accepts every value in this class, whatever the metadata says.
     */
    public RAMLValidationResult isValueAllowed(RAMLMetaParameter metaP,
                                               String value) {
        return RAMLValidationResult.createOkResult();
    }
    
    /**
     * A missing parameter counts as false, while "true", "yes", "1" and "on" in any case count as
     * true; so "0", "no" or any other text gives false.
     */
    public boolean isParamValueTrue(String pName) {
    	String value = getParameterValue(pName);
        if(value == null)
        	return false;
    	return Boolean.parseBoolean(value)||
    			"yes".equalsIgnoreCase(value)||
    			"1".equalsIgnoreCase(value) ||
    			"On".equalsIgnoreCase(value);
    }
    
    /**
     * Returns true unless the stored text is "false" ignoring case, so a missing parameter or a
     * value such as "0" also yields true.
     */
    public boolean isParamValueFalse(String pName) {
        String valueString = getParameterValue(pName);
        return !"false".equalsIgnoreCase(valueString);
    }

    /**
     * Only setValue calls this, so the other setters change values without notifying listeners.
     */
    protected void fireValueChanged(RAMLParameter parameter) {
        for (RAMLNodeListener listener : myNodeListeners) {
            listener.valueChanged(parameter);
        }
    }

    protected void fireNameChanged() {
        for (RAMLNodeListener listener : myNodeListeners) {
            listener.nameChanged();
        }
    }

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
        // Goes through the scaled decimal value with its default, then truncates toward zero, e.g.
        // 2.7 becomes 2 and -2.7 becomes -2.
        Double val = getDoubleParameterValue(name);
        return (val == null) ? null : new Integer(val.intValue());
    }

    public Integer getDoubleParameterValueAsInt(String pName) {
        Double tmp =  getDoubleParameterValue(pName);
        return tmp == null ? null : Integer.valueOf(tmp.intValue());
    }

    /**
     * The route depends on the metadata base type: decimal uses the scaled double path, any other
     * non-integer type parses the raw text as a double and truncates it (e.g. "2.9" gives 2), and
     * integer applies the integer scaling below.
     */
    public Integer getIntParameterValue(String pName) {
        RAMLMetaParameter metaP = getMetaDataForParameter(pName);
        if (metaP == null) {
            return null;
        }
        // The cast assumes the parameter's metadata describes a simple type.
        RAMLSimpleType simple = (RAMLSimpleType) metaP.getValueType();
        String strValue = getParameterValue(pName);
        if("decimal".equals(simple.getBaseType())) {
            return getDoubleParameterValueAsInt(pName);
        } else if (! "integer".equals(simple.getBaseType())) {
            // This branch applies no scaling and no default, so a missing value gives null here.
            return strValue != null ? Integer.valueOf(Double.valueOf(strValue).intValue()) : null;
        }
        RAMLInteger intVal = (RAMLInteger) metaP.getValueType();
        Integer multiplier = (Integer) intVal.getMultiplier();
        Integer divider = (Integer) intVal.getDivisor();
        Integer shift = (Integer) intVal.getShift();
        Integer pValue;
        Integer defaultValue = null;
        RAMLDefaultValue<Integer> ramlDefaultValue = intVal.getDefaultValue();
        if (ramlDefaultValue != null) {
            defaultValue = ramlDefaultValue.getValue();
        }
        if (strValue != null) {
            try {
                pValue = Integer.parseInt(strValue);
                // Special values keep their raw number. Other values are scaled with integer
                // arithmetic, so truncation happens at the division: multiplier 1, divisor 10,
                // shift 0 turns stored "25" into 2.
                if (! RAMLIntegerValidator.isSpecialValue(pValue,
                                                          intVal.getSpecialValues())) {
                    pValue = pValue * multiplier;
                    pValue = pValue / divider;
                    pValue = pValue + shift;
                }
            }
            catch (NumberFormatException nfe) {
                // Stored text that is not an integer falls back to the metadata default, or null
                // if none is defined.
                pValue = defaultValue;
            }
            return pValue;
        }
        // A parameter that was never set yields the metadata default, not a scaled value.
        return defaultValue;
    }


    public Double getDoubleParameterValue(String pName) {
        // The scaled value is fetched first; if it is null, because the value is unset or not
        // numeric, the metadata default is used. That default is returned as is, without scaling.
        Double value = getNotGuaranteedDoubleParameterValue(pName);
        RAMLMetaParameter metaP = getMetaDataForParameter(pName);
        if (metaP == null) {
            return null;
        }
        RAMLDecimal doubleVal = (RAMLDecimal) metaP.getValueType();
        Double defaultValue = null;
        RAMLDefaultValue<Double> ramlDefaultValue = doubleVal.getDefaultValue();
        if (ramlDefaultValue != null) {
            defaultValue = ramlDefaultValue.getValue();
        }
        value = (value == null) ? defaultValue : value;
        return value;
    }

    /**
     * Unlike getDoubleParameterValue, this gives null and not the default when the value is
     * missing or not numeric, so callers can tell an unset parameter apart from one set to the
     * default.
     */
    public Double getNotGuaranteedDoubleParameterValue(String pName) {
        RAMLMetaParameter metaP = getMetaDataForParameter(pName);
        if (metaP == null) {
            return null;
        }
        RAMLDecimal doubleVal = (RAMLDecimal) metaP.getValueType();
        Integer multiplier = (Integer) doubleVal.getMultiplier();
        Integer divider = (Integer) doubleVal.getDivisor();
        Double shift = (Double) doubleVal.getShift();
        Double pValue;
        String strValue = getParameterValue(pName);
        // Only text that TextUtils.isNumeric accepts is parsed; anything else returns null at the
        // end.
        if (strValue != null && TextUtils.isNumeric(strValue)) {
            try {
                pValue = Double.parseDouble(strValue);
                // Non-special values become raw * multiplier / divisor + shift in double
                // arithmetic, e.g. stored "15" with multiplier 1, divisor 10 and shift 0.0 reads
                // as 1.5.
                if (! RAMLDecimalValidator.isSpecialValue(pValue,
                                                          doubleVal.getSpecialValues())) {
                    pValue = pValue * multiplier;
                    pValue = pValue / divider;
                    pValue = pValue + shift;
                }
            }
            catch (NumberFormatException nfe) {
                pValue = null;
            }
            return pValue;
        }
        return null;
    }

    /**
     * Returns the stored text as it is, which may be the enum text or its index depending on the
     * storage flag; null when the name has no metadata.
     */
    public String getEnumParameterValue(String parameterName) {
        RAMLMetaParameter metadata = getMetaDataForParameter(parameterName);
        if (metadata == null) {
            return null;
        }
        metadata.getValueType();
        return getParameterValue(parameterName);
    }

    protected boolean isEnumsSavedAsText(){
        return mySaveEnumsAsText;        
    }

    public boolean isAutoListCreationSupported() {
        return myAutoListCreationSupported;
    }

    public boolean isAutoDefaultValueSettingSupported() {
        return myAutoDefaultValueSettingSupport;
    }

    protected boolean isBooleansSavedAsText(){
        return mySaveBooleansAsText;
    }

    
    public void saveEnumsAsText(boolean text){
        mySaveEnumsAsText = text;
    }
    
    public void setAutoListCreationSupport(boolean supported) {
        // Children are updated only when support is switched on; switching it off changes this
        // bean alone.
        myAutoListCreationSupported = supported;
        if (isAutoListCreationSupported()) {
            for (RAMLNode node: getChilds()) {
                if (node instanceof AbstractBean) {
                    ((AbstractBean) node).setAutoListCreationSupport(supported);
                }
            }
        }
        
    }

    /**
     * When switched on, the flag reaches child beans and also each entry of any child ListBean, so
     * list entries can take default values as well; switching it off affects only this bean.
     */
    public void setAutoDefaultValueSettingSupport(boolean supported) {
        myAutoDefaultValueSettingSupport = supported;
        if (isAutoDefaultValueSettingSupported()) {
            for (RAMLNode node : getChilds()) {
                if (node instanceof AbstractBean) {
                    ((AbstractBean) node).setAutoDefaultValueSettingSupport(supported);
                }
                else if (node instanceof ListBean) {
                    ListBean list = (ListBean) node;
                    for (AbstractListEntryBean bean : list.getEntries()) {
                        bean.setAutoDefaultValueSettingSupport(supported);
                    }
                }
            }
        }
    }

    
    public void saveBooleansAsText(boolean text){
        mySaveBooleansAsText = text;
    }
    
    /**
     * Requires metadata for the name, as it is dereferenced without a check, and returns the text
     * that the enum gives for the index.
     */
    public String getEnumParameterText(String parameterName, int index) {
        RAMLMetaParameter metadata = getMetaDataForParameter(parameterName);        
        RAMLEnum ramlEnum = (RAMLEnum) metadata.getValueType();
        return ramlEnum.getText(index);        
    }

    /**
     * Treats a parameter as missing when it does not exist, has no value, or holds only
     * whitespace.
     */
    protected boolean isParameterMissing(RAMLParameter p) {
        return (p == null || p.getValue() == null || p.getValue().trim()
                .isEmpty());
    }

    /**
     * This function is used to know if a parameter is exist or not.
     * 
     * @param parameter
     *            : input parameter to check.
     * @return boolean value of parameter existence.
     */
    public boolean isParameterExist(String parameter) {
        RAMLParameter p = getParameter(parameter);
        if (!(p == null)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The runtime property, read as a Boolean, makes optional parameters get defaults too; when it
     * is absent, only mandatory parameters do.
     */
    protected void setDefaultValues() {
        boolean isDefaultValueNeeded;
        Object property = PoseidonRuntime.getRuntime().getRuntimeProperty(
                "defaultValueNeededInParameterCreation");
        if (null == property) {
            isDefaultValueNeeded = false;
        } else {
            isDefaultValueNeeded = (Boolean) property;
        }

        // Nothing is filled unless auto default setting was enabled on this bean, for example
        // through setAutoDefaultValueSettingSupport.
        if (!this.isAutoDefaultValueSettingSupported()) {
            return;
        }
        for (RAMLMetaParameter metaP : getMetaParameters()) {
            RAMLParameter p = getParameter(metaP.getName());

            // Changeable instance parameters get their own rule; unchangeable parameters are never
            // touched.
            if (metaP.isInstanceParameter() && !metaP.isUnChangeable()) {
                setDefaultValueToInstanceParameter(metaP);
            } else if (!metaP.isUnChangeable()) {
                // Defaults are written only for single, simple, visible parameters that are not
                // deleted, so lists and structures are skipped.
                boolean preCondition = (!metaP.isDeleted()) && (!metaP.isHidden())
                        && (metaP.isSimpleType())
                        && (metaP.getMaxOccurs() == MAX_OCCURS_ONE);

                // A default is written when the parameter is needed and is either absent or fails
                // validation by its metadata; a valid existing value is kept.
                if ((metaP.isMandatory() || isDefaultValueNeeded)
                        && (p == null || !metaP.validate(p)) && preCondition) {
                    RAMLSimpleType simple = (RAMLSimpleType) metaP
                            .getValueType();
                    String defVal;
                    RAMLDefaultValue<Object> defaultValue = (RAMLDefaultValue<Object>) simple
                            .getDefaultValue();
                    if (defaultValue != null && defaultValue.getValue() != null) {
                        if (simple instanceof RAMLDecimal) {
                            RAMLDecimal decimal = (RAMLDecimal) simple;
                            // Decimals without fraction digits get the whole-number form, e.g. a
                            // default of 3.0 is written as "3".
                            if (decimal.getDigits() == 0) {
                                defVal = String
                                        .valueOf((((RAMLDecimal) simple)
                                                .getDefaultValue().getValue())
                                                .intValue());
                            } else {
                                defVal = String.valueOf(((RAMLDecimal) simple)
                                        .getDefaultValue().getValue());
                            }
                        } else {
                            if (simple instanceof RAMLEnum) {
                                // An enum default is taken as an index and turned into its text
                                // before it is stored.
                                String index = defaultValue.getValue().toString();
                                RAMLEnum ramlEnum = (RAMLEnum) simple;
                                defVal = ramlEnum
                                        .getText(Integer.parseInt(index));
                            } else {
                                defVal = defaultValue.getValue().toString();
                            }
                        }
                        this.setValue(metaP, defVal);
                    } else {
                        // With no default defined, the parameter is still created with an empty
                        // value, so it exists for later editing.
                        this.setValue(metaP, "");
                    }
                } else if (metaP.isOptional() && p != null
                        && !p.getValue().isEmpty() && !metaP.validate(p)
                        && preCondition) {
                    this.setValue(metaP, "");
                }
            }
        }
    }

    /**
     * Fills an instance parameter only while this bean's id is empty, and only when the metadata
     * makes a single decimal's minimum equal its maximum, so just one value is possible; that
     * minimum is written as an int, e.g. min = max = 1.0 gives "1".
     */
    private void setDefaultValueToInstanceParameter(RAMLMetaParameter metaP) {
        String entryId = this.getId();
        if (GeneralUtils.isEmptyString(entryId)) {
            RAMLSimpleType simple = (RAMLSimpleType) metaP.getValueType();
            if (simple instanceof RAMLDecimal && metaP.getMaxOccurs() == 1) {
                if (metaP.isMinValueEqualMaxValue()) {
                    this.setValue(metaP,
                            String.valueOf(metaP.getMinValue().intValue()));
                }
            }
        }
    }

    // Hook for subclasses; does nothing by default.
    public void createDefaultMandatoryLists() {}

    /**
     * Returns -1 when the parameter is unset; otherwise the enum's index for the stored text.
     * Metadata must exist for the name.
     */
    public int getEnumParameterIndex(String parameterName) {
        RAMLMetaParameter metadata = getMetaDataForParameter(parameterName);
        RAMLEnum ramlEnum = (RAMLEnum) metadata.getValueType();
        if (getParameterValue(parameterName) != null) {
            return ramlEnum.getIndex(getParameterValue(parameterName));
        }
        return -1;
    }
    
    /**
     * Converts the index to its enum text before storing; nothing happens when the name has no
     * metadata, and no listener is notified.
     */
    public void setEnumParameterValue(String name, int value) {
        RAMLMetaParameter metadata = getMetaDataForParameter(name);
        if (metadata != null) {
            RAMLEnum ramlEnum = (RAMLEnum) metadata.getValueType();
            String text = ramlEnum.getText(value);
            setParameterValue(name, text);
        }
    }
    
    public void setEnumParameterValue(String name, String text) {
        setStringParameter(name, text);
    }

    @Override
    public void setValue(RAMLMetaParameter metaP, String value) {
        if (metaP.isSimpleType()) {
            RAMLSimpleType simple = (RAMLSimpleType) metaP.getValueType();
            RAMLParameter p=null;
            // Empty text and partial numbers such as ".", "-", "+", "-." and "+." count as empty
            // input while the user is still typing.
            boolean emptyValue="".equals(value)||".".equals(value) ||
            "-.".equals(value)||"+.".equals(value)||"+".equals(value)||"-".equals(value);
            if (simple.getBaseType().equals("decimal")) {
            	// For a decimal, empty input is stored verbatim as text and the method returns
            	// before listeners are notified.
            	if(emptyValue) {
            		setStringParameter(metaP.getName(), value);
            		return;
            	}
					double d = 0;
				    try {
						d = Double.parseDouble(value);
					} catch (Exception e) {
						e.printStackTrace();
					}
				    // The parsed value is scaled back to raw form by the private
				    // setDoubleParameter before it is stored.
				    p=setDoubleParameter(metaP.getName(), d,metaP);
            } else if (simple.getBaseType().equals("integer")) {
            	// For an integer, empty input leaves the stored value unchanged and notifies no
            	// one.
            	if(emptyValue) {
            		return;
            	}
            	p=setIntParameter(metaP.getName(), Integer.parseInt(value) ,metaP);
            } else {
                 // Other base types are stored as given; boolean values are then rewritten into
                 // the form chosen by the boolean storage flag.
                 p= setStringParameterWithRetVal(metaP.getName(), value);
                changeBooleanValue(p,metaP,this.isBooleansSavedAsText());
            }

            // Listeners are told about the changed parameter after it has been stored and
            // normalised.
            fireValueChanged(p);
        }
    }
    /**
     * Method to set boolean value. 
     * 
     * @param p the parameter whose value is normalized
     * @param metaP the metadata of the parameter
     * @param areBooleansSavedAsText true to store "true"/"false", false to store "1"/"0"
     */
    public static void changeBooleanValue(RAMLParameter p , RAMLMetaParameter metaP ,boolean areBooleansSavedAsText) {
        // Empty or missing values are left alone, and only parameters whose metadata base type is
        // boolean are rewritten.
        boolean areBooleansSaved = areBooleansSavedAsText;
        if (p == null || p.getValue() == null || p.getValue().trim().isEmpty())
            return;

        boolean valueShouldSet;
        if (metaP != null && metaP.isSimpleType()) {
            RAMLSimpleType simple = (RAMLSimpleType) metaP.getValueType();
            if ("boolean".equals(simple.getBaseType())) {
                if (RAMLBooleanValidator.isValueTrue(p.getValue())) {
                    valueShouldSet = true;
                } else if (RAMLBooleanValidator.isValueFalse(p.getValue())) {
                    valueShouldSet = false;
                } else {
                    // Text that is neither true nor false to RAMLBooleanValidator becomes the
                    // metadata default, and false when no default is set.
                    RAMLDefaultValue<Boolean> ramlDefaultValue = 
                            (RAMLDefaultValue<Boolean>)simple.getDefaultValue();
                    if (ramlDefaultValue != null && ramlDefaultValue.getValue() != null && ramlDefaultValue.getValue()) {
                        valueShouldSet = true;
                    } else {
                        valueShouldSet = false;
                    }
                }
                
                if (!areBooleansSaved) {
                    p.setValue(valueShouldSet ? "1" : "0");
                } else {
                    p.setValue(String.valueOf(valueShouldSet));
                }
            }
        }
    }

    /**
     * Does nothing when the name has no metadata, since the scaling factors come from it.
     */
    public void setDoubleParameter(String pName, double pValue) {
        RAMLMetaParameter metaP = getMetaDataForParameter(pName);
        if (metaP != null) {
            setDoubleParameter(pName, pValue, metaP);
        }
    }

    private RAMLParameter setDoubleParameter(String pName, double pValue, RAMLMetaParameter metaP) {
        RAMLDecimal doubleVal = (RAMLDecimal) metaP.getValueType();
        Integer multiplier = (Integer) doubleVal.getMultiplier();
        Integer divider = (Integer) doubleVal.getDivisor();
        Double shift = (Double) doubleVal.getShift();
        double tmp = pValue;
        String newVal = "0";
        // Reverses the read scaling with BigDecimal built from decimal strings, to avoid binary
        // rounding, e.g. 1.5 with shift 0.0, multiplier 1 and divisor 10 is stored as "15.0".
        // Special values are stored as String.valueOf of the double, e.g. "-1.0".
        if (! RAMLDecimalValidator.isSpecialValue(tmp,
                                                  doubleVal.getSpecialValues())) {
        	BigDecimal bd = new BigDecimal(String.valueOf(pValue));
            bd = bd.subtract(new BigDecimal(String.valueOf(shift)));
            bd = bd.divide(new BigDecimal(String.valueOf(multiplier)),MathContext.DECIMAL128);
            bd = bd.multiply(new BigDecimal(String.valueOf(divider)));
            newVal = bd.toPlainString();
            } else {
            newVal = String.valueOf(tmp);
        }
        // The parameter is created and inserted if absent, bound to whatever getManagedObject
        // returns, or else updated in place.
        RAMLParameter p = getParameter(pName);
        if (p == null) {
            p = new RAMLParameter(pName, newVal);
            p.setRAMLManagedObject(getManagedObject());
            insertParameter(p);
        } else {
            p.setValue(newVal);
        }
        return p;
        }

    /**
     * Returns null in this class; every parameter created by the setters is bound to whatever this
     * returns.
     */
    public RAMLManagedObject getManagedObject() {
        return null;
    }

    public void setIntParameter(String pName, int pValue) {
        RAMLMetaParameter metaP = getMetaDataForParameter(pName);
        if (metaP != null) {
            setIntParameter(pName, pValue, metaP);
        }
    }
    
    /**
     * Only the integer base type is scaled, using int arithmetic in reverse order: subtract the
     * shift, divide by the multiplier and truncate, then multiply by the divisor. E.g. 2 with
     * shift 0, multiplier 1 and divisor 10 is stored as "20". Other base types store the number
     * unscaled.
     */
    private RAMLParameter setIntParameter(String pName, int pValue, RAMLMetaParameter metaP) {
    	RAMLSimpleType simple = (RAMLSimpleType) metaP.getValueType();
        int tmp = pValue;
        if ("integer".equals(simple.getBaseType())) {
	        RAMLInteger intVal = (RAMLInteger) metaP.getValueType();
	        if (! RAMLIntegerValidator.isSpecialValue(tmp,
	                                                  intVal.getSpecialValues())) {
	            Integer multiplier = (Integer) intVal.getMultiplier();
	            Integer divider = (Integer) intVal.getDivisor();
	            Integer shift = (Integer) intVal.getShift();
	            tmp = tmp - shift;
	            tmp = tmp / multiplier;
	            tmp = tmp * divider;
	        }
        }
        String newVal = String.valueOf(tmp);
        RAMLParameter p = getParameter(pName);
        if (p == null) {
            p = new RAMLParameter(pName, newVal);
            p.setRAMLManagedObject(getManagedObject());
            insertParameter(p);
        } else {
            p.setValue(newVal);
        }
        return p;
    }

    /**
     * Stores "true"/"false" when booleans are saved as text, otherwise "1"/"0", without going
     * through setValue, so no listener is notified.
     */
    public void setBooleanParameter(String pName, boolean value) {
        if(isBooleansSavedAsText()){
            Boolean newBoolean = (value == true) ? true : false;
            setStringParameterWithRetVal(pName, newBoolean.toString()
                    .toLowerCase());
        }else
            setStringParameterWithRetVal(pName, (value == true) ? "1" : "0");
    }

    public boolean getBooleanParameterValue(String parameter){
        return isParamValueTrue(parameter);
    }
    
    public void setStringParameter(String pName, String pValue) {
        setStringParameterWithRetVal(pName, pValue);
    }

    private RAMLParameter setStringParameterWithRetVal(String pName, String pValue) {
        RAMLParameter p = getParameter(pName);
        if (p == null) {
            p = new RAMLParameter(pName, pValue);
            p.setRAMLManagedObject(getManagedObject());
            insertParameter(p);
        } else {
            p.setValue(pValue);
        }
        return p;
    }

    protected abstract void insertParameter(RAMLParameter parameter);

    @Override
    public abstract RAMLParameter getParameter(String parameter);

    public void setParameterValue(String name, String value) {
        RAMLParameter p = getParameter(name);
        if (p == null) {
            p = new RAMLParameter(name, value);
            p.setRAMLManagedObject(getManagedObject());
            insertParameter(p);
        } else {
            p.setValue(value);
        }
    }

    /**
     * Sets a parameter that refers to another managed object: its value is the distinguished name
     * of that object.
     */
    public void setParameterValue(String name, RAMLManagedObject reference) {
        // The reference must be non-null, because its distinguished name is read right away.
        setParameterValue(name, reference.getDistName());
    }

    /**
     * Returns the managed object a reference parameter refers to: the object of the CM data whose
     * distinguished name is the parameter's value.
     * 
     * @return the object, or null when the parameter is missing or names no object
     */
    public RAMLManagedObject getParameterRefObject(String parameter) {
        String distName = getParameterValue(parameter);
        // Needs both a bound managed object and its CM data; without them no lookup is possible.
        if (distName == null || getManagedObject() == null || getManagedObject().getCMData() == null) {
            return null;
        }
        List<RAMLManagedObject> mos = getManagedObject().getCMData().getMOsByDistName(distName);
        // When several objects share the distinguished name, the first one returned is used.
        return mos == null || mos.isEmpty() ? null : mos.get(0);
    }

    public String getParameterValue(String parameter) {
        RAMLParameter p = getParameter(parameter);
        if (p != null) {
            return p.getValue();
        }
        return null;
    }

    /**
     * Subclasses return null for names they do not know, and most getters here treat that as "no
     * value".
     */
    public abstract RAMLMetaParameter getMetaDataForParameter(String parameter);

    public boolean isModifiable() {
        return myModifiable;
    }

    public boolean isShowable() {
        return true;
    }

    @Override
    public void setModifiable(boolean modifiable) {
        myModifiable = modifiable;
    }

    /**
     * Only enumeration parameters are converted. In text mode, a numeric value that fails
     * validation is replaced by the text for that index, or kept when the enum has no text for it.
     * In index mode, text that is not a number and fails validation is replaced by its index.
     */
    public static void changeEnumValue( RAMLParameter aParam, RAMLMetaParameter aMetaParam, boolean aUseTextualRepresentation ) {
        if ( aParam == null || aParam.getValue() == null ) {
            return;
        }
        if ( aMetaParam != null && aMetaParam.isSimpleType() ) {
            RAMLSimpleType simpleParam = (RAMLSimpleType) aMetaParam.getValueType();

            if ( !"enumeration".equals( simpleParam.getBaseType() ) ) {
                return;
            }

            if ( aUseTextualRepresentation || RAMLEnumValidator.isNumber( aParam.getValue() ) || aMetaParam.validate( new RAMLValidationContext( "" ), aParam ) ) {
                // otherwise the value is left unchanged
                if ( aUseTextualRepresentation && RAMLEnumValidator.isNumber( aParam.getValue() ) && !aMetaParam.validate( new RAMLValidationContext( "" ), aParam ) ) {
                    // E.g. stored "2" in text mode becomes the enum's text for index 2.
                    RAMLEnum enumV = (RAMLEnum) simpleParam;
                    String textParamValue = enumV.getText( Integer.parseInt( aParam.getValue() ) );
                    aParam.setValue( textParamValue == null ? aParam.getValue() : textParamValue );
                }
            }
            else // we are saving as Integer and it is not a number
            {
                // The index comes from RAMLEnum.getIndex on the stored text, and is stored as a
                // decimal string.
                RAMLEnum enumV = (RAMLEnum) simpleParam;
                int intParamValue = enumV.getIndex( aParam.getValue() );
                aParam.setValue( "" + intParamValue );
            }
        }
    }
}
